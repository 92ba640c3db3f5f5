package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.SpecialContent;

public class SpecialDataUtil {

    /** The statistics payload of a special-page row, with its content url as the share url. */
    public static CloudStatisticsShareBean getCloudShareBean(SpecialContent bean, String contentUrl) {
        CloudStatisticsShareBean share = new CloudStatisticsShareBean();
        share.setId(bean.getId());
        share.setTitle(bean.getTitle());
        share.setModule_id(bean.getModule_id());
        share.setColumn_id(bean.getColumnId());
        share.setColumn_name(bean.getColumn_name());
        share.setShareUrl(contentUrl);
        return share;
    }
}
