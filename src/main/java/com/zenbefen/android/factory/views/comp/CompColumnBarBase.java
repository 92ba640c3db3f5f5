/*
 * Builds a horizontally scrolling row of text tabs, one per TabData title, and draws the selected
 * tab in red while scrolling it toward the centre. setTagsList() stores the tabs and
 * showColunmBar() builds the TextViews. A tap goes through onTabClick(), which selects the tab,
 * tells the OnPageSelectListener and, when that column has an outlink, opens it through Go2Util.
 * initNavigatorData() fetches the module's columns and fills the outlinks map, keyed by column id,
 * so outlinks take effect only after a valid answer. The position field is shared by selection,
 * isOutLinkTag() and rebuilds of the bar.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** Column bar: one tab per TabData; tapping a tab selects its page. */
public class CompColumnBarBase extends HorizontalScrollView {

    public interface IColumnNavigatorListener {
        void success(NavBean navBean, String json);

        void error();
    }

    /**
     * Module config; only its "api" entry is read, in initNavigatorData().
     */
    private final Map<String, String> module_data;
    private final LinearLayout tabContainer;
    private ArrayList<TabData> tabs = new ArrayList<>();
    /**
     * Maps a column id to its outlink; readOutlinks() rebuilds it from each valid columns answer.
     */
    private final Map<String, String> outlinks = new HashMap<>();
    private OnPageSelectListener pageSelectListener;
    /**
     * Index of the selected tab; it survives showColunmBar() rebuilds and is clamped there.
     */
    private int position;

    public CompColumnBarBase(Context context, Map<String, String> module_data) {
        super(context);
        this.module_data = module_data;
        setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(tabContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public CompColumnBarBase setTagsList(ArrayList<TabData> tabs) {
        // A null list becomes empty; the bar is not redrawn until showColunmBar() is called.
        this.tabs = tabs == null ? new ArrayList<TabData>() : tabs;
        return this;
    }

    public void showColunmBar() {
        tabContainer.removeAllViews();
        // Side padding of 12 dp for each tab, converted to pixels.
        int pad = Util.dip2px(12);
        for (int i = 0; i < tabs.size(); i++) {
            final int pos = i;
            TextView tv = new TextView(getContext());
            tv.setText(tabs.get(i).getTitle());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, 0, pad, 0);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(pos);
                }
            });
            tabContainer.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Restores the previous selection, clamped to the last tab. For example, position 5 with 3
        // tabs selects index 2, and with no tabs the index becomes 0.
        setCurrentIndex(Math.min(position, Math.max(0, tabs.size() - 1)));
    }

    private void onTabClick(int pos) {
        // Selecting first matters, because isOutLinkTag() reads the position that this call has
        // just stored.
        setCurrentIndex(pos);
        if (pageSelectListener != null) {
            pageSelectListener.onPageSelect(pos);
        }
        if (isOutLinkTag()) {
            // Passes the tapped column's outlink and its tab title to Go2Util.
            Go2Util.goTo(getContext(), "", outlinks.get(tagId(pos)), tabs.get(pos).getTitle(), null);
        }
    }

    public void setCurrentIndex(int index) {
        // The index is stored even when it is past the last tab; in that case no tab is
        // highlighted and no scroll is posted.
        position = index;
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            TextView tv = (TextView) tabContainer.getChildAt(i);
            tv.setTextColor(i == index ? Color.RED : Color.DKGRAY);
            tv.setSelected(i == index);
        }
        if (index < tabContainer.getChildCount()) {
            final View tab = tabContainer.getChildAt(index);
            // The scroll is posted so that it runs after layout, when getLeft() and getWidth()
            // hold real values.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab in the bar. For example, tab left 600, tab width 100 and bar
                    // width 400 give 600 - 200 + 50 = 450; negative results clamp to 0.
                    smoothScrollTo(Math.max(0, tab.getLeft() - getWidth() / 2 + tab.getWidth() / 2), 0);
                }
            });
        }
    }

    public void setPageSelectListener(OnPageSelectListener listener) {
        this.pageSelectListener = listener;
    }

    public int getPosition() {
        return position;
    }

    /** The selected tab is a column that the columns answer gave an outlink. */
    public boolean isOutLinkTag() {
        return !TextUtils.isEmpty(outlinks.get(tagId(position)));
    }

    private String tagId(int pos) {
        // A position out of range, or a tag that is not a TagBean, yields the empty id.
        if (pos < 0 || pos >= tabs.size() || !(tabs.get(pos).getTag() instanceof TagBean)) {
            return "";
        }
        return ((TagBean) tabs.get(pos).getTag()).getId();
    }

    /** Requests the module's columns (api key apiKey, plus mxu_param) and answers with the raw json. */
    public void initNavigatorData(final Context context, String apiKey, String mxu_param, final IColumnNavigatorListener listener) {
        // The url comes from the module's "api" config under apiKey; a non-empty mxu_param is
        // appended after "&" as an extra query part.
        Map<String, String> api_data = ConfigureUtils.toMap(module_data.get("api"));
        String url = ConfigureUtils.getUrl(api_data, apiKey);
        if (!TextUtils.isEmpty(mxu_param)) {
            url += "&" + mxu_param;
        }
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // An answer that fails the validity check goes to error() and leaves the outlinks
                // map as it was.
                if (!ValidateHelper.isHogeValidData(context, json, false)) {
                    listener.error();
                    return;
                }
                readOutlinks(json);
                // The NavBean argument is always null here, so listeners get only the raw json.
                listener.success(null, json);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                listener.error();
            }
        });
    }

    private void readOutlinks(String json) {
        outlinks.clear();
        try {
            // Accepts either a bare JSON array or an object whose "list" member is the array; when
            // "list" is missing, arr is null and the map stays empty.
            JSONArray arr = json.trim().startsWith("[") ? new JSONArray(json) : new JSONObject(json).optJSONArray("list");
            for (int i = 0; arr != null && i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                // Only entries with a non-empty outlink are stored, keyed by their "id".
                if (!TextUtils.isEmpty(o.optString("outlink"))) {
                    outlinks.put(o.optString("id"), o.optString("outlink"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
