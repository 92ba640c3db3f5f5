/*
 * Stands in for the content server's list-ads API (ad_news): the ads of stubs/data/ads.json for the column in
 * colid plus the ads for every column (colid ""), as {"list": [...]}.
 */
package com.zenbefen.android.contentserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class AdsEndpoint implements ContentServer.Endpoint {
    private static final String ADS = ContentServer.data("ads.json");

    @Override
    public String answer(Map<String, String> query) {
        String colid = query.getOrDefault("colid", "");
        try {
            JSONArray ads = new JSONObject(ADS).getJSONArray("list");
            return new JSONObject().put("list", NewsListEndpoint.pick(ads, "colid", colid.isEmpty() ? "-" : colid, true)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
