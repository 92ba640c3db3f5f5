/*
 * Turns column answers into TagBean lists, either by parsing JSON or by copying a NavBean's tags
 * one at a time through clone.
 */
package com.zenbefen.android.factory.util.json;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {

    /** Columns answer: an array, or an object with a "list" array, of {id, name, keyword}. */
    public static ArrayList<TagBean> getTagBeanList(String json) {
        ArrayList<TagBean> tags = new ArrayList<>();
        try {
            String s = json == null ? "" : json.trim();
            // Example: "[{...}]" and {"list":[{...}]} both work; an object without a "list" array
            // gives an empty list.
            JSONArray arr = s.startsWith("[") ? new JSONArray(s) : new JSONObject(s).optJSONArray("list");
            for (int i = 0; arr != null && i < arr.length(); i++) {
                JSONObject o = arr.optJSONObject(i);
                if (o == null) continue;
                TagBean tag = new TagBean();
                tag.setId(o.optString("id"));
                // The name falls back to "title", then to "". After a parse failure, the tags read
                // so far are still returned.
                tag.setName(o.optString("name", o.optString("title")));
                tag.setKeyword(o.optString("keyword"));
                tags.add(tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tags;
    }

    /** New TagBean instances on every call, so two calls share none. */
    public static ArrayList<TagBean> convertNavList2TagList(NavBean navBean) {
        ArrayList<TagBean> tags = new ArrayList<>();
        // A null navBean or a null list gives an empty list.
        if (navBean != null && navBean.getList() != null) {
            for (TagBean tag : navBean.getList()) {
                tags.add(tag.clone());
            }
        }
        return tags;
    }
}
