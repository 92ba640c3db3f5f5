/*
 * Writes debug lines under one fixed tag, or info lines under the caller's tag. A null message is
 * logged as "null".
 */
package com.zenbefen.android.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "News";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
