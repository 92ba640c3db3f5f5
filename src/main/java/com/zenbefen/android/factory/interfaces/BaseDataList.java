/*
 * Declares what a module's list screen offers its owner: it receives a load listener, a
 * ViewDataMapping with its FinalDb, an adapter type and its tabs. It can then be shown,
 * reinitialised or torn down, and it exposes its root view, current position and current list
 * layout.
 */
package com.zenbefen.android.factory.interfaces;

import android.view.View;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;

import java.util.ArrayList;

import net.tsz.afinal.db.FinalDb;

/** A module's paged data list: one list per tab. */
public interface BaseDataList {
    void setDataLoadListener(DataLoadListener listener);

    void setMapping(ViewDataMapping mapping, FinalDb fdb);

    void setListAdapterType(int type);

    void setTabs(ArrayList<TabData> tabs);

    void show(boolean isResume);

    boolean isNonLeftView();

    void reinit();

    void setShowHeader(boolean showHeader);

    void destory();

    View getView();

    int getPosition();

    View getCurrentListViewLayout();
}
