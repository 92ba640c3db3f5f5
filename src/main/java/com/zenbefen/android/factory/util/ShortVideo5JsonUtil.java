/*
 * Parses the video_show answer, a JSON array of video objects, into ShortVideo5Bean items, one per
 * object entry, skipping entries that are not objects.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ShortVideo5Bean;
import com.zenbefen.android.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** Parses the video_show answer: a JSON array of videos. */
public class ShortVideo5JsonUtil {

    /** The videos of the answer, or null when it is not a JSON array. */
    public static ArrayList<ShortVideo5Bean> getShortVideoList(String json) {
        // Any exception, including an answer that is not an array, returns null rather than an
        // empty list, so callers must tell null (bad answer) apart from empty (no videos).
        try {
            JSONArray array = new JSONArray(json);
            ArrayList<ShortVideo5Bean> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o == null) continue;
                ShortVideo5Bean bean = new ShortVideo5Bean();
                bean.setId(o.optString("id"));
                bean.setSite_id(o.optString("site_id"));
                bean.setColumn_id(o.optString("column_id"));
                bean.setColumnName(o.optString("column_name"));
                bean.setBundle_id(o.optString("bundle_id"));
                bean.setModule_id(o.optString("module_id"));
                bean.setContent_fromid(o.optString("content_fromid"));
                bean.setTrsThirdId(o.optString("trs_third_id"));
                bean.setTitle(o.optString("title"));
                bean.setBrief(o.optString("brief"));
                bean.setUserName(o.optString("user_name"));
                bean.setVideoUrl(o.optString("video_url"));
                bean.setIndexPic(o.optString("index_pic"));
                bean.setVideoIndexPic(o.optString("video_index_pic"));
                bean.setContentUrl(o.optString("content_url"));
                // The comment, praise-count and is-praise fields default to "0" when missing,
                // while every other field defaults to "".
                bean.setCommentNum(o.optString("comment_num", "0"));
                bean.setPraiseNum(o.optString("praise_count", "0"));
                bean.setIsPraise(o.optString("is_praise", "0"));
                bean.setPublishTime(o.optString("publish_time"));
                bean.setPublish_time_stamp(o.optString("publish_time_stamp"));
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            LogUtil.d("getShortVideoList: " + e);
            return null;
        }
    }
}
