package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class ThemeUtil {

    public static void setImageResource(Context context, ImageView imageView, int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    /** A solid background of the colour with rounded corners (radius in px). */
    public static void setSolideBg(View view, int color, int radius) {
        if (view != null) {
            view.setBackground(ShapeUtil.getDrawable(radius, color));
        }
    }
}
