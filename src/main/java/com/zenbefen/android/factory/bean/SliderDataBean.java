/*
 * A mutable holder of ten String fields and an ad flag for one slide. ad_id and clktracker have
 * getters but no setters in this class, so they read null unless filled by other means.
 */
package com.zenbefen.android.factory.bean;

/**
 * One slide of a slider, also an ad slide.
 */
public class SliderDataBean {
    private String id;
    private String title;
    private String imgUrl;
    private String module_id;
    private String outlink;
    /**
     * Plain text; CompSliderBaseView reads it as each slide's date without parsing it.
     */
    private String publish_time;
    /**
     * content_id and content_fromid are distinct from id; nothing here keeps them in step.
     */
    private String content_id;
    private String content_fromid;
    private String ad_id;
    private String clktracker;
    /**
     * False by default, so a slide counts as an ad only after setAd(true); nothing checks that
     * ad_id is set to match.
     */
    private boolean ad;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getAd_id() {
        return ad_id;
    }

    public String getClktracker() {
        return clktracker;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }
}
