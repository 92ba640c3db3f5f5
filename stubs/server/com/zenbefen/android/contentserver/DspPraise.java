/*
 * Content-server endpoint standing in for the app's "dsp_praise" API: changes a video's praise count and state in
 * memory. The action comes as type_id (list) or type (detail page): 1 adds, 2 cancels (the count stays >= 0).
 */
package com.zenbefen.android.contentserver;

import org.json.JSONObject;

import java.util.Map;

public class DspPraise implements ContentServer.Endpoint {

    @Override
    public String answer(Map<String, String> query) {
        String type = query.containsKey("type_id") ? query.get("type_id") : query.get("type");
        synchronized (VideoShow.class) {
            JSONObject video = VideoShow.find(query.get("id"));
            if (video == null || !("1".equals(type) || "2".equals(type))) {
                return "{\"ErrorCode\":\"400\",\"ErrorText\":\"no such video or type\"}";
            }
            int count = ContentServer.toInt(video.optString("praise_count"), 0);
            count = "1".equals(type) ? count + 1 : Math.max(0, count - 1);
            try {
                video.put("praise_count", String.valueOf(count));
                video.put("is_praise", "1".equals(type) ? "1" : "0");
                return new JSONObject().put("id", video.getString("id")).put("praise_count", count)
                        .put("is_praise", video.getString("is_praise")).toString();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
