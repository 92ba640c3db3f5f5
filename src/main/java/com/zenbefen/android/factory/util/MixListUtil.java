package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.SliderDataBean;

/** Helpers of the mix list. */
public class MixListUtil {

    /** The slider entry for a slide item of the list. */
    public static SliderDataBean formatterBean(NewsBean n) {
        SliderDataBean s = new SliderDataBean();
        s.setId(n.getId());
        s.setTitle(n.getTitle());
        s.setImgUrl(n.getImgUrl());
        s.setModule_id(n.getModule_id());
        s.setOutlink(n.getOutlink());
        s.setPublish_time(n.getPublish_time());
        s.setContent_id(n.getContent_id());
        s.setContent_fromid(n.getContent_fromid());
        s.setAd(n.isAd());
        return s;
    }
}
