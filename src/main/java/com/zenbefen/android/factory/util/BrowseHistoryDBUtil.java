/*
 * Builds a BrowseHistoryBean from the given fields, passing each through ReadedUtil.nz and
 * stamping the current time in milliseconds. It then deletes any stored row with the same
 * module_id and item_id before saving the new one.
 */
package com.zenbefen.android.factory.util;

import net.tsz.afinal.db.FinalDb;

/** Local browse history in FinalDb: one row per opened (module_id, id), the latest open kept. */
public class BrowseHistoryDBUtil {

    public static class BrowseHistoryBean {
        public String content_id, item_id, content_fromid, img_url, outlink, module_id, title, publish_time, extra;
        public long save_time;
    }

    public static void save(FinalDb fdb, String content_id, String id, String content_fromid, String imgUrl,
                            String outlink, String module_id, String title, String publish_time, String extra) {
        // Without a database nothing is recorded and no error is raised.
        if (fdb == null) {
            return;
        }
        BrowseHistoryBean b = new BrowseHistoryBean();
        b.content_id = ReadedUtil.nz(content_id);
        b.item_id = ReadedUtil.nz(id);
        b.content_fromid = ReadedUtil.nz(content_fromid);
        b.img_url = ReadedUtil.nz(imgUrl);
        b.outlink = ReadedUtil.nz(outlink);
        b.module_id = ReadedUtil.nz(module_id);
        b.title = ReadedUtil.nz(title);
        b.publish_time = ReadedUtil.nz(publish_time);
        b.extra = ReadedUtil.nz(extra);
        b.save_time = System.currentTimeMillis();
        // The match uses the values after nz, and deleting before saving leaves the newest row for
        // that pair.
        fdb.deleteByWhere(BrowseHistoryBean.class, "module_id=? and item_id=?", b.module_id, b.item_id);
        fdb.save(b);
    }
}
