/*
 * Records and queries per-item read state as rows in FinalDb, keyed by module id and item id.
 */
package com.zenbefen.android.factory.util;

import net.tsz.afinal.db.FinalDb;

/** Read state of list items, one row per (module_id, id), in FinalDb. */
public class ReadedUtil {

    public static class ReadedBean {
        public String module_id;
        public String item_id;
    }

    /**
     * Both ids go through nz so a null id is queried as "" exactly as it was saved; a null
     * database always reports not read.
     */
    public static boolean isReaded(FinalDb fdb, String module_id, String id) {
        return fdb != null && !fdb.findAllByWhere(ReadedBean.class, "module_id=? and item_id=?", nz(module_id), nz(id)).isEmpty();
    }

    /**
     * Checking isReaded first means this method never adds a second row for the same pair.
     */
    public static void saveReaded(FinalDb fdb, String module_id, String id) {
        if (fdb == null || isReaded(fdb, module_id, id)) {
            return;
        }
        ReadedBean bean = new ReadedBean();
        bean.module_id = nz(module_id);
        bean.item_id = nz(id);
        fdb.save(bean);
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }
}
