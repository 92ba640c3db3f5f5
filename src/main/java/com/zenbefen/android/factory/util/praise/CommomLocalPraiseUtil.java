package com.zenbefen.android.factory.util.praise;

import android.content.Context;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;

import net.tsz.afinal.db.FinalDb;

import java.util.List;

/** Local praise records in FinalDb, one per (content id, tag). */
public class CommomLocalPraiseUtil {
    private static final String WHERE = "content_id = ? and tag = ?";

    public static DBPraiseBean checkPraise(FinalDb fdb, String id, String tag) {
        List<DBPraiseBean> list = fdb.findAllByWhere(DBPraiseBean.class, WHERE, String.valueOf(id), String.valueOf(tag));
        return list.isEmpty() ? null : list.get(0);
    }

    public static boolean isPraise(FinalDb fdb, String id, String tag) {
        return checkPraise(fdb, id, tag) != null;
    }

    /** Stores the praise of bean (its id, its module_id as the tag, its praise_num), replacing an older one. */
    public static void onPraiseAction(Context context, FinalDb fdb, CloudStatisticsShareBean bean) {
        if (bean == null) return;
        canclePraiseAction(fdb, bean.getId(), bean.getModule_id());
        DBPraiseBean record = new DBPraiseBean();
        record.setContent_id(String.valueOf(bean.getId()));
        record.setTag(String.valueOf(bean.getModule_id()));
        record.setPraiseNum(bean.getPraise_num());
        fdb.save(record);
    }

    public static void canclePraiseAction(FinalDb fdb, String id, String tag) {
        fdb.deleteByWhere(DBPraiseBean.class, WHERE, String.valueOf(id), String.valueOf(tag));
    }
}
