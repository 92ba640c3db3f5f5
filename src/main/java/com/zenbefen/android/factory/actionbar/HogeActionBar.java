/*
 * Builds a white bar from a centred black title of text size 18, Util.dip2px(44) tall, and a
 * one-pixel divider that a BELOW rule keeps under the title. The click listener reads listView at
 * tap time, not when it is created, so setListView may be called at any point. A view that is not
 * an AbsListView, or null, makes the tap do nothing.
 */
package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;

/**
 * The title bar of a page: a title over a divider. Tapping the title takes the bound list back to its top.
 */
public class HogeActionBar extends RelativeLayout {
    private final TextView title;
    private final View divider;
    private View listView;

    public HogeActionBar(Context context) {
        super(context);
        title = new TextView(context);
        // The divider's BELOW rule refers to this id, so it must be set before that rule is added.
        title.setId(com.zenbefen.android.factory.R.id.actionbar_title);
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(44)));
        divider = new View(context);
        divider.setBackgroundColor(0xffe0e0e0);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        params.addRule(BELOW, title.getId());
        addView(divider, params);
        setBackgroundColor(Color.WHITE);
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listView instanceof AbsListView) {
                    ((AbsListView) listView).setSelection(0);
                }
            }
        });
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    public void setHide_actionBar(boolean hide) {
        // GONE, unlike INVISIBLE, also frees the space the bar takes in its parent's layout.
        setVisibility(hide ? GONE : VISIBLE);
    }

    public void setListView(View listView) {
        this.listView = listView;
    }
}
