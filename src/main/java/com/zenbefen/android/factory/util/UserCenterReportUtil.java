package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.statistics.HGLNewsReport;

import java.util.HashMap;

public class UserCenterReportUtil {

    /** Reports a user-centre menu tap: the page sign and the menu name. */
    public static void reportUCenterMenu(Context context, String sign, String menuName) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("sign", sign);
        data.put("menu_name", menuName);
        HGLNewsReport.sendNewsReportWithDict(data);
    }
}
