/*
 * Packs the four TRS report values into a new map under fixed keys; a null argument is stored as a
 * null value, since HashMap accepts null values.
 */
package com.zenbefen.android.factory.util.statistics;

import java.util.HashMap;

/** Extra parameters of a TRS statistics report. */
public class NewsReportExtraUtil {

    public static HashMap<String, Object> getTRSExtraParams(String pageName, String eventName, String contentType, String eventCode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_name", pageName);
        map.put("event_name", eventName);
        map.put("content_type", contentType);
        map.put("event_code", eventCode);
        return map;
    }
}
