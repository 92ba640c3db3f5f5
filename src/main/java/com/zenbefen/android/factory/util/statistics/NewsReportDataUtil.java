package com.zenbefen.android.factory.util.statistics;

import android.content.Context;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;

import java.util.HashMap;

/** Content data of a statistics report. */
public class NewsReportDataUtil {

    /** The report of event code/eventType on the content of bean (only code and type for no bean). */
    public static HashMap<String, Object> getContentDataByCode(Context context, String code, CloudStatisticsShareBean bean, String eventType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("event_type", eventType);
        if (bean != null) {
            map.put("content_id", bean.getId());
            map.put("site_id", bean.getSite_id());
            map.put("column_id", bean.getColumn_id());
            map.put("module_id", bean.getModule_id());
            map.put("title", bean.getTitle());
            map.put("content_type", bean.getContent_type());
            map.put("share_url", bean.getShareUrl());
            map.put("praise_num", bean.getPraise_num());
        }
        return map;
    }
}
