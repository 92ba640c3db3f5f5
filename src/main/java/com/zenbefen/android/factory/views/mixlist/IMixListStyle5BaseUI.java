/*
 * Defines the calls for one row of mix-list style 5. initView() takes the MixStyle5ListViewHolder,
 * the row view and a FinalDb; setData() binds a list of NewsBean into the holder; isReaded() and
 * setReaded() handle read state per item. Sizes and columns are set through setImageSize(),
 * setParams() and setModuleData().
 */
package com.zenbefen.android.factory.views.mixlist;

import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/** One row of the mix list style 5: binding, read state, sizes and item clicks. */
public interface IMixListStyle5BaseUI {
    void setCssid(String cssid);

    void initView(MixStyle5ListViewHolder holder, View view, FinalDb fdb);

    boolean isReaded(NewsBean newsBean);

    boolean setReaded(NewsBean newsBean);

    void setData(MixStyle5ListViewHolder holder, List<NewsBean> newsBeanList);

    void setImageSize();

    void setParams(int columnNum);

    void setModuleData(String sign, Map<String, String> module_data, Map<String, String> list_style_map);

    void resetView(MixStyle5ListViewHolder holder, MixListStyle5BaseUI page);

    void setListener(NewsBean newsBean, TextView tv);
}
