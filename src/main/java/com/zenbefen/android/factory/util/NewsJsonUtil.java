/*
 * Parses the news-list and ad answers into NewsBean lists and sends click reports for news and
 * slide taps. getNewsList and getNewsBeanList both go through parse, which drops items whose id is
 * already in the comma-joined loaded string or earlier in the same page. Only getNewsList writes
 * the resulting ids and the raw page count into the shared static fields, so a caller paging
 * through a list passes getLoadedId() back as loaded on the next call. The slide, turn and ad
 * readers share array and toBean, and the two click reports are built by report and handed to
 * HGLNewsReport.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.statistics.HGLNewsReport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the news-list answer {"list": [...], "slide": [...], "turn": [...], "tag": [...]} and the
 * ads answer {"list": [...]}. getNewsList keeps the ids loaded so far (comma-joined; an item whose
 * id is already among them is dropped) and the raw item count of the page.
 */
public class NewsJsonUtil {
    /**
     * Comma-joined ids left by the last getNewsList call; static, so it is shared by every caller
     * in the process.
     */
    private static String loadedId = "";
    /**
     * Number of raw "list" entries reached in the last getNewsList page, duplicates included, so
     * it can be larger than the returned list's size.
     */
    private static int loadedCount;

    public static String getLoadedId() {
        return loadedId;
    }

    public static int getLoadedCount() {
        return loadedCount;
    }

    /** Parses a page without touching loadedId / loadedCount (used for the cached answer). */
    public static ArrayList<NewsBean> getNewsBeanList(FinalDb fdb, String json, int offset, String loaded) {
        // An offset of 0 counts as a first page, so loaded is ignored and no earlier ids filter
        // the result.
        return parse(json, offset == 0 ? "" : loaded, false);
    }

    public static ArrayList<NewsBean> getNewsList(FinalDb fdb, String json, int offset, String loaded) {
        return parse(json, offset == 0 ? "" : loaded, true);
    }

    /**
     * keep decides whether loadedId and loadedCount are overwritten. Example: loaded "3,5" and
     * page ids 5, 7, 7 return only the first 7, with ids "3,5,7" and count 3.
     */
    private static ArrayList<NewsBean> parse(String json, String loaded, boolean keep) {
        ArrayList<NewsBean> list = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        // The empty check matters because "".split(",") yields one empty id, which would then drop
        // every item with an empty id.
        if (loaded != null && !loaded.isEmpty()) {
            ids.addAll(Arrays.asList(loaded.split(",")));
        }
        int count = 0;
        try {
            JSONArray arr = new JSONObject(json).optJSONArray("list");
            // count advances with i in the loop update, so every entry reached is counted, kept or
            // not.
            for (int i = 0; arr != null && i < arr.length(); i++, count++) {
                NewsBean bean = toBean(arr.getJSONObject(i), false);
                if (!ids.contains(bean.getId())) {
                    ids.add(bean.getId());
                    list.add(bean);
                }
            }
        } catch (JSONException e) {
            // On a malformed answer or a non-object entry, parsing stops there, but the items read
            // so far are still returned and, with keep, stored.
            e.printStackTrace();
        }
        if (keep) {
            loadedId = String.join(",", ids);
            loadedCount = count;
        }
        return list;
    }

    /** The "slide" items; with more than one, padded with the last first and the first last. */
    public static ArrayList getNewsListOfSlide(JSONObject jobj) {
        // Example: slides A, B, C become C, A, B, C, A; a single slide or none is returned
        // unchanged.
        ArrayList<NewsBean> list = array(jobj.optJSONArray("slide"), false);
        if (list.size() > 1) {
            NewsBean first = list.get(0);
            list.add(0, list.get(list.size() - 1));
            list.add(first);
        }
        return list;
    }

    public static ArrayList<NewsBean> getNewsListOfTurn(JSONObject jobj) {
        return array(jobj.optJSONArray("turn"), false);
    }

    public static List<NewsBean> getNewsAdBean(String json) {
        try {
            // Every entry is marked as an ad because ad is true; a non-JSON answer gives an empty
            // list instead of an exception.
            return array(new JSONObject(json).optJSONArray("list"), true);
        } catch (JSONException e) {
            return new ArrayList<>();
        }
    }

    private static ArrayList<NewsBean> array(JSONArray arr, boolean ad) {
        ArrayList<NewsBean> list = new ArrayList<>();
        for (int i = 0; arr != null && i < arr.length(); i++) {
            // Entries that are not objects are skipped here, whereas parse stops at them.
            JSONObject o = arr.optJSONObject(i);
            if (o != null) {
                list.add(toBean(o, ad));
            }
        }
        return list;
    }

    /**
     * Missing keys become "" through optString; each of the three flags is true only for the exact
     * string "1", and ad forces isAd to true.
     */
    private static NewsBean toBean(JSONObject o, boolean ad) {
        NewsBean b = new NewsBean();
        b.setId(o.optString("id"));
        b.setTitle(o.optString("title"));
        b.setImgUrl(o.optString("imgUrl"));
        b.setModule_id(o.optString("module_id"));
        b.setContent_id(o.optString("content_id"));
        b.setContent_fromid(o.optString("content_fromid"));
        b.setOutlink(o.optString("outlink"));
        b.setPublish_time(o.optString("publish_time"));
        b.setCssid(o.optString("cssid"));
        b.setBundle_id(o.optString("bundle_id"));
        b.setIs_have_content_video(o.optString("is_have_content_video"));
        b.setModule("1".equals(o.optString("is_module")));
        b.setSlide("1".equals(o.optString("is_slide")));
        b.setAd(ad || "1".equals(o.optString("is_ad")));
        return b;
    }

    public static void onNewsStatiticsAction(Context context, NewsBean bean) {
        report("news", bean.getId(), bean.getModule_id(), bean.getTitle(), bean.getOutlink());
    }

    public static void onNewsSlideStatiticsAction(Context context, SliderDataBean bean) {
        report("slide", bean.getId(), bean.getModule_id(), bean.getTitle(), bean.getOutlink());
    }

    /**
     * Every report carries action "click"; type tells news taps from slide taps.
     */
    private static void report(String type, String id, String module, String title, String outlink) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("action", "click");
        map.put("id", id);
        map.put("module_id", module);
        map.put("title", title);
        map.put("outlink", outlink);
        HGLNewsReport.sendNewsReportWithDict(map);
    }
}
