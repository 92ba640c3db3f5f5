package com.zenbefen.android.factory.util.statistics;

import android.content.Context;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.statistics.bean.StatsEventType;

import java.util.HashMap;

/** Content data of a statistics report. */
public class NewsReportDataUtil {

    /** The report of event code/eventType on the content of bean (only code and type for no bean). */
    public static HashMap<String, Object> getContentDataByCode(Context context, String code, CloudStatisticsShareBean bean, String eventType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("event_type", eventType);
        if (bean != null) {
            map.put("data_content_id", bean.getId());
            map.put("site_id", bean.getSite_id());
            map.put("data_column_id", bean.getColumn_id());
            map.put("data_column_name", bean.getColumn_name());
            map.put("module_id", bean.getModule_id());
            map.put("data_title", bean.getTitle());
            map.put("content_type", bean.getContent_type());
            map.put("share_url", bean.getShareUrl());
            map.put("praise_num", bean.getPraise_num());
        }
        return map;
    }

    /** The report of a slide tap: the slide's id, module, title and outlink. */
    public static HashMap<String, Object> getSliderDataParams(Context context, NewsBean bean) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("event_type", String.valueOf(StatsEventType.click));
        map.put("content_id", bean.getId());
        map.put("module_id", bean.getModule_id());
        map.put("title", bean.getTitle());
        map.put("outlink", bean.getOutlink());
        return map;
    }
}
