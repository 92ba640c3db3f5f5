/*
 * Content-server endpoint standing in for the app's short-video comment API: the comments of one video (id) from
 * stubs/data/comment_list.json, paged by offset/count. Avatar paths starting with "/" get the server's own address.
 */
package com.zenbefen.android.contentserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public class CommentList implements ContentServer.Endpoint {

    @Override
    public String answer(Map<String, String> query) {
        try {
            String host = ContentServer.host().replaceAll("/$", "");
            JSONArray all = new JSONObject(ContentServer.data("comment_list.json")).optJSONArray(String.valueOf(query.get("id")));
            JSONArray page = new JSONArray();
            int offset = ContentServer.toInt(query.get("offset"), 0), count = ContentServer.toInt(query.get("count"), 10);
            for (int i = offset; all != null && i < all.length() && page.length() < count; i++) {
                JSONObject c = all.getJSONObject(i);
                if (c.optString("avatar").startsWith("/")) c.put("avatar", host + c.getString("avatar"));
                page.put(c);
            }
            return page.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
