/*
 * Reads strings and colours. Without a context it falls back to the BaseApplication instance, so
 * callers that hold no context can still read resources.
 */
package com.zenbefen.android.util;

import android.content.Context;

import com.zenbefen.android.factory.base.BaseApplication;

public class ResourceUtils {

    public static String getString(int id) {
        return getString(BaseApplication.getInstance(), id);
    }

    public static String getString(Context context, int id) {
        return context.getResources().getString(id);
    }

    public static int getColor(int id) {
        return BaseApplication.getInstance().getResources().getColor(id);
    }
}
