/*
 * Lists the tabs vertically, one row each. Every row after the first has an Up control that swaps
 * it with the row above and redraws the whole list. setTagList must run first to fill the tags and
 * the database target. setTabSortVisibility(true, ...) then builds the rows and shows the given
 * views. Closing, by tapping a name or by a call with false, hides those views, saves the order
 * through ColumnSortUtil, and hands a copy of the list with the chosen index to the ITabSort
 * callback.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

/** Column-sort panel: one row per tab; "Up" moves a tab, tapping its name picks it and closes the panel. */
public class TabSortBaseView extends LinearLayout {

    public interface ITabSort {
        void callBack(ArrayList<TagBean> list, int index);
    }

    private final ArrayList<TagBean> tags = new ArrayList<>();
    private FinalDb fdb;
    private String sign;
    private TagBean selectedTag;
    private ITabSort callBack;
    private View topLayout, sortLayout, rightSort;

    public TabSortBaseView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    public void setTagList(ArrayList<TagBean> tagList, List<TagBean> netList, FinalDb fdb, String sign) {
        tags.clear();
        // The saved list is used when it has entries, otherwise the network list. Nulls are then
        // dropped, so rows and saved keys never meet a null tag.
        tags.addAll(tagList != null && !tagList.isEmpty() ? tagList : netList);
        tags.removeAll(Collections.singleton(null));
        this.fdb = fdb;
        this.sign = sign;
    }

    public void setTabSortVisibility(boolean visible, int index, ITabSort callBack, View topLayout, View sortLayout, View rightSort) {
        this.callBack = callBack;
        this.topLayout = topLayout;
        this.sortLayout = sortLayout;
        this.rightSort = rightSort;
        if (visible) {
            // An out-of-range index leaves no tag highlighted.
            selectedTag = index >= 0 && index < tags.size() ? tags.get(index) : null;
            buildRows();
            topLayout.setVisibility(VISIBLE);
            sortLayout.setVisibility(VISIBLE);
            rightSort.setSelected(true);
        } else {
            // Closing without a tap reports where the highlighted tag now sits after any moves.
            // When none is highlighted, indexOf gives -1, which becomes 0.
            close(Math.max(0, tags.indexOf(selectedTag)));
        }
    }

    private void close(int index) {
        topLayout.setVisibility(GONE);
        sortLayout.setVisibility(GONE);
        rightSort.setSelected(false);
        // An empty list is neither saved nor reported, so a stored order is not overwritten with
        // nothing.
        if (tags.isEmpty()) {
            return;
        }
        ColumnSortUtil.saveOrder(fdb, sign, tags);
        if (callBack != null) {
            // The receiver gets a copy, so later Up taps on this panel do not change a list it
            // holds.
            callBack.callBack(new ArrayList<>(tags), index);
        }
    }

    private void buildRows() {
        removeAllViews();
        int pad = Util.dip2px(10);
        for (int i = 0; i < tags.size(); i++) {
            // pos is fixed per row when the rows are built. That is why each swap rebuilds every
            // row, keeping each listener's index matched to the list.
            final int pos = i;
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView name = new TextView(getContext());
            name.setText(tags.get(i).getName());
            name.setPadding(pad, pad, pad, pad);
            // The highlight compares by identity with the tag chosen on opening, so it follows
            // that tag as it moves up.
            name.setTextColor(tags.get(i) == selectedTag ? Color.RED : Color.DKGRAY);
            name.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close(pos);
                }
            });
            row.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            if (i > 0) {
                TextView up = new TextView(getContext());
                up.setText(R.string.tab_sort_up);
                up.setPadding(pad, pad, pad, pad);
                up.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Collections.swap(tags, pos, pos - 1);
                        buildRows();
                    }
                });
                row.addView(up);
            }
            addView(row);
        }
    }
}
