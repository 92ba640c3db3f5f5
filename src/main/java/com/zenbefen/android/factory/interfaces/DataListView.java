/*
 * Declares what a single tab list offers its owner: an adapter and a DataLoadListener are
 * attached, and load results come back through showData, showFailure and the refresh-time and
 * new-message calls. Header, card and marquee views each have their own setter and getter, and
 * getTab and getSubTag return the tab being shown.
 */
package com.zenbefen.android.factory.interfaces;

import android.view.View;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;

/** One pull-to-refresh list of a tab, with slider, card and marquee header slots. */
public interface DataListView {
    void setAdapter(DataListAdapter adapter);

    DataListAdapter getAdapter();

    void setListLoadCall(DataLoadListener listener);

    void firstLoad();

    void setPullLoadEnable(boolean enable);

    void showData(boolean finished);

    void showFailure();

    void showRefreshProgress(int height);

    void setRefreshTime(String time);

    void updateRefreshTime();

    void setNewMsg(boolean hasNew);

    void setEmptyImage(int resId);

    void setLocal(boolean local);

    void setTabData(TabData tab);

    TabData getTab();

    TagBean getSubTag();

    void setHeaderView(View view);

    View getHeaderView();

    View getCardView();

    void setMarQHeaderView(View view, boolean show);

    View getMarqueeView();

    View getListView();

    View getView();
}
