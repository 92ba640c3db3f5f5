/*
 * Fills a BaseItemView with layout view_39, followed by the h_line_e0 layout. Both are inflated
 * without a parent, so the root layout attributes in their XML are dropped.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.views.BaseItemView;

public class ItemView39 extends BaseItemView {

    public ItemView39(Context context) {
        super(context);
        addView(LayoutInflater.from(context).inflate(R.layout.view_39, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
    }
}
