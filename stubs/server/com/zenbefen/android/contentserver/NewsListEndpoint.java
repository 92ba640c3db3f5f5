/*
 * Stands in for the content server's news-list API: items of stubs/data/news.json filtered by column_id (none:
 * all) and search_text (titles holding it), paged by offset/count (default 0/20), as {"list", "slide", "turn",
 * "tag"}; the first page carries the column's slide, turn and tag lists. Image paths become addresses on this server.
 */
package com.zenbefen.android.contentserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class NewsListEndpoint implements ContentServer.Endpoint {
    private static final String DATA = ContentServer.data("news.json");

    @Override
    public String answer(Map<String, String> query) {
        try {
            return page(new JSONObject(DATA), query);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String page(JSONObject data, Map<String, String> query) throws JSONException {
        String column = query.getOrDefault("column_id", "");
        int offset = ContentServer.toInt(query.get("offset"), 0);
        int count = ContentServer.toInt(query.get("count"), 20);
        JSONArray items = pick(data.getJSONArray("items"), "column_id", column, false);
        String search = query.getOrDefault("search_text", "");
        for (int i = items.length() - 1; i >= 0; i--) {
            if (!items.getJSONObject(i).optString("title").contains(search)) items.remove(i);
        }
        JSONArray page = new JSONArray();
        for (int i = offset; i < Math.min(items.length(), offset + count); i++) {
            page.put(items.get(i));
        }
        JSONObject answer = new JSONObject().put("list", page);
        for (String key : new String[]{"slide", "turn", "tag"}) {
            answer.put(key, offset == 0 ? pick(data.getJSONArray(key), "column_id", column, false) : new JSONArray());
        }
        return answer.toString();
    }

    /** The entries whose key equals value (all when value is empty; also "" entries when withBlank). */
    static JSONArray pick(JSONArray all, String key, String value, boolean withBlank) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = new JSONObject(all.getJSONObject(i).toString());
            String v = o.optString(key);
            if (value.isEmpty() || v.equals(value) || (withBlank && v.isEmpty())) {
                if (o.optString("imgUrl").startsWith("/")) {
                    o.put("imgUrl", ContentServer.host() + o.getString("imgUrl").substring(1));
                }
                out.put(o);
            }
        }
        return out;
    }
}
