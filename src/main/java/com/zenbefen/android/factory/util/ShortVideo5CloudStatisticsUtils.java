package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ShortVideo5Bean;
import com.zenbefen.android.statistics.bean.StatsContentType;

/** Builds the statistics/share bean of a short video. */
public class ShortVideo5CloudStatisticsUtils {

    /**
     * The bean of item, or null for no item. Its module_id is the local praise tag (the item's own
     * module id when the tag is empty), the key CommomLocalPraiseUtil stores it under.
     */
    public static CloudStatisticsShareBean getCloudStatisticsShareBean(ShortVideo5Bean item, String tag) {
        if (item == null) return null;
        CloudStatisticsShareBean bean = new CloudStatisticsShareBean();
        bean.setId(item.getId());
        bean.setSite_id(item.getSite_id());
        bean.setBundle_id(item.getBundle_id());
        bean.setModule_id(Util.isEmpty(tag) ? item.getModule_id() : tag);
        bean.setColumn_id(item.getColumn_id());
        bean.setColumn_name(item.getColumnName());
        bean.setContent_fromid(item.getContent_fromid());
        bean.setContent_type(String.valueOf(StatsContentType.content));
        bean.setTitle(item.getTitle());
        bean.setPublish_time(item.getPublishTime());
        bean.setShareUrl(item.getContentUrl());
        bean.setPraise_num(item.getPraise_count());
        bean.setTrsThirdId(item.getTrsThirdId());
        return bean;
    }
}
