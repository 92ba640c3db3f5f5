/*
 * Creates an oval GradientDrawable filled with one given colour; the private constructor leaves
 * getDotDrawable() as the only way to build one.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * A round indicator dot of one colour.
 */
public class SliderIndicatorDrawable extends GradientDrawable {

    private SliderIndicatorDrawable(int color) {
        setShape(OVAL);
        setColor(color);
    }

    public static Drawable getDotDrawable(int color) {
        return new SliderIndicatorDrawable(color);
    }
}
