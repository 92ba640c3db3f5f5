/*
 * Stands in for the content server's list-ads API (ad_news): the ads of stubs/data/ads.json for the column in
 * colid plus the ads for every column (colid ""), as {"list": [...]}.
 */
package com.zenbefen.android.contentserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public class AdsEndpoint implements ContentServer.Endpoint {
    private static final JSONArray ADS = new JSONObject(ContentServer.data("ads.json")).getJSONArray("list");

    @Override
    public String answer(Map<String, String> query) {
        String colid = query.getOrDefault("colid", "");
        return new JSONObject().put("list", NewsListEndpoint.pick(ADS, "colid", colid.isEmpty() ? "-" : colid, true)).toString();
    }
}
