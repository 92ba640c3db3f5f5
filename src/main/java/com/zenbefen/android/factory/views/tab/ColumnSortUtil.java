/*
 * Applies a user-chosen tab order. saveOrder writes each tag's key into a JSON array stored as a
 * DBListBean row under "column_sort/" plus the sign. loadOrder reads that array back, and
 * getComparedList2 rebuilds a tab list from it, keeping the list's own order for tabs with no
 * saved key.
 */
package com.zenbefen.android.factory.views.tab;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;

/** Orders a module's tabs by the order saved from the sort panel (a DBListBean row keyed per sign). */
public class ColumnSortUtil {
    private final FinalDb fdb;
    private final String sign;

    public ColumnSortUtil(FinalDb fdb, String sign) {
        this.fdb = fdb;
        this.sign = sign;
    }

    /** Known tabs in the saved order, then the unknown ones in the server's order. Mode 1 sorts. */
    public List<TagBean> getComparedList2(List<TagBean> list, int mode, Object a, Object b) {
        // A null list, or any mode other than 1, returns the same list object unchanged. The two
        // trailing Object parameters are not read.
        if (list == null || mode != 1) {
            return list;
        }
        List<String> saved = loadOrder(fdb, sign);
        ArrayList<TagBean> sorted = new ArrayList<>();
        // Each saved key takes the first matching tag not yet placed, and keys with no matching
        // tag are skipped. With saved keys [b, a] and a list [a, b, c], the loop yields [b, a] and
        // the pass below appends c.
        for (String key : saved) {
            for (TagBean tag : list) {
                if (key.equals(keyOf(tag)) && !sorted.contains(tag)) {
                    sorted.add(tag);
                    break;
                }
            }
        }
        for (TagBean tag : list) {
            if (!sorted.contains(tag)) {
                sorted.add(tag);
            }
        }
        return sorted;
    }

    static String keyOf(TagBean tag) {
        // An id-less tag is keyed by its name, so it keeps its saved place across loads as long as
        // that name stays the same.
        return TextUtils.isEmpty(tag.getId()) ? "name:" + tag.getName() : tag.getId();
    }

    private static String dbKey(String sign) {
        return "column_sort/" + sign;
    }

    static void saveOrder(FinalDb fdb, String sign, List<TagBean> tags) {
        JSONArray arr = new JSONArray();
        for (TagBean tag : tags) {
            arr.put(keyOf(tag));
        }
        Util.save(fdb, DBListBean.class, arr.toString(), dbKey(sign));
    }

    static List<String> loadOrder(FinalDb fdb, String sign) {
        List<String> keys = new ArrayList<>();
        DBListBean row = (DBListBean) Util.find(fdb, DBListBean.class, dbKey(sign));
        if (row != null) {
            try {
                JSONArray arr = new JSONArray(row.getData());
                for (int i = 0; i < arr.length(); i++) {
                    keys.add(arr.getString(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return keys;
    }
}
