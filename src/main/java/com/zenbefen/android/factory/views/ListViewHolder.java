/*
 * Holds the views of one row. itemView is set on construction, and the other fields are filled by
 * BaseItemView.initView and stay null when the layout lacks them.
 */
package com.zenbefen.android.factory.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** Views of a BaseItemView row; BaseItemView.initView resolves them. */
public class ListViewHolder {
    public View itemView;
    public ImageView index_img;
    public View play_img;
    public ViewGroup content_layout;
    public TextView title;

    public ListViewHolder(View view) {
        itemView = view;
    }
}
