/*
 * Expands three-digit shorthand and passes the string to Color.parseColor; any failure, including
 * a null string, yields black.
 */
package com.zenbefen.android.factory.util;

import android.graphics.Color;

public class ColorUtil {

    /** "#rgb", "#rrggbb" or "#aarrggbb"; black when it can't be read. */
    public static int getColor(String color) {
        try {
            color = color.trim();
            if (color.length() == 4 && color.charAt(0) == '#') {
                // Each digit is doubled, e.g. "#f80" becomes "#ff8800".
                color = "#" + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2)
                        + color.charAt(3) + color.charAt(3);
            }
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }
}
