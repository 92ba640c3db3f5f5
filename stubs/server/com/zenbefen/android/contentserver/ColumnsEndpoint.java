/*
 * Stands in for the content server's columns API (the mix-list page's column_url): answers the module's
 * columns from stubs/data/columns.json as {"list": [{id, name, keyword, outlink}]}, the shape JsonUtil reads.
 */
package com.zenbefen.android.contentserver;

import java.util.Map;

public class ColumnsEndpoint implements ContentServer.Endpoint {
    @Override
    public String answer(Map<String, String> query) {
        return ContentServer.data("columns.json");
    }
}
