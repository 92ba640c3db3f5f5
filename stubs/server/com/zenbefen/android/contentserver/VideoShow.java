/*
 * Content-server endpoint standing in for the app's "video_show" API: the short videos of stubs/data/video_show.json,
 * filtered by column_id and paged by offset/count. Each comment_num is the count of the video's comments in
 * stubs/data/comment_list.json. Paths starting with "/" get the server's own address.
 */
package com.zenbefen.android.contentserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public class VideoShow implements ContentServer.Endpoint {
    private static JSONArray videos;

    /** A new endpoint starts again from the data file. */
    public VideoShow() {
        synchronized (VideoShow.class) {
            videos = null;
        }
    }

    /** The videos, loaded once and kept in memory (DspPraise changes their counts). */
    static synchronized JSONArray videos() {
        if (videos == null) {
            try {
                String host = ContentServer.host().replaceAll("/$", "");
                videos = new JSONArray(ContentServer.data("video_show.json"));
                JSONObject comments = new JSONObject(ContentServer.data("comment_list.json"));
                for (int i = 0; i < videos.length(); i++) {
                    JSONObject v = videos.getJSONObject(i);
                    JSONArray own = comments.optJSONArray(v.getString("id"));
                    v.put("comment_num", String.valueOf(own == null ? 0 : own.length()));
                    for (String key : new String[]{"index_pic", "video_index_pic", "video_url"}) {
                        if (v.optString(key).startsWith("/")) v.put(key, host + v.getString(key));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return videos;
    }

    static synchronized JSONObject find(String id) {
        JSONArray all = videos();
        for (int i = 0; i < all.length(); i++) {
            if (all.optJSONObject(i).optString("id").equals(id)) return all.optJSONObject(i);
        }
        return null;
    }

    @Override
    public String answer(Map<String, String> query) {
        String column = query.get("column_id");
        int offset = ContentServer.toInt(query.get("offset"), 0);
        int count = ContentServer.toInt(query.get("count"), 10);
        synchronized (VideoShow.class) {
            JSONArray all = videos(), page = new JSONArray();
            int seen = 0;
            for (int i = 0; i < all.length() && page.length() < count; i++) {
                JSONObject v = all.optJSONObject(i);
                if (column != null && !column.isEmpty() && !column.equals(v.optString("column_id"))) continue;
                if (seen++ >= offset) page.put(v);
            }
            return page.toString();
        }
    }
}
