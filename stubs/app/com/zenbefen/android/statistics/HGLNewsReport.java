/*
 * Stand-in for the statistics reporter SDK (not available here): it logs each report and keeps nothing.
 */
package com.zenbefen.android.statistics;

import android.util.Log;

import java.util.HashMap;

public class HGLNewsReport {
    private static final String TAG = "HGLNewsReport";

    public static void onPageStart(String page) {
        Log.i(TAG, "page start " + page);
    }

    public static void onPageEnd(String page, Object extra) {
        Log.i(TAG, "page end " + page);
    }

    public static void setExtraDatas(HashMap<String, Object> extra) {
        Log.i(TAG, "extra " + extra);
    }

    public static void sendNewsReportByPlat(String plat, HashMap<String, Object> data) {
        Log.i(TAG, "report " + plat + " " + data);
    }

    public static void sendNewsReportWithDict(HashMap<String, Object> data) {
        Log.i(TAG, "report " + data);
    }
}
