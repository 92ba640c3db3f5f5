/*
 * Adds news-specific fields to ItemBaseBean. The three flags are independent booleans, false by
 * default. Nothing here stops more than one of them being true, so readers decide which one wins.
 */
package com.zenbefen.android.factory.bean;

/**
 * A news list item; module, slide and ad items are flagged.
 */
public class NewsBean extends ItemBaseBean {
    /**
     * content_id and content_fromid are separate from the inherited id; nothing here keeps them
     * equal.
     */
    private String content_id;
    private String content_fromid;
    private String bundle_id;
    /**
     * Plain text; this class attaches no meaning to particular values.
     */
    private String cssid;
    private String publish_time;
    /**
     * A string rather than a boolean, so callers compare its text themselves.
     */
    private String is_have_content_video;
    private boolean ad;
    private boolean module;
    private boolean slide;
    /**
     * Typed as Object, with a getter but no setter in this class, so callers cast it and it stays
     * null unless filled by other means.
     */
    private Object response;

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

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getIs_have_content_video() {
        return is_have_content_video;
    }

    public void setIs_have_content_video(String is_have_content_video) {
        this.is_have_content_video = is_have_content_video;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public boolean isModule() {
        return module;
    }

    public void setModule(boolean module) {
        this.module = module;
    }

    public boolean isSlide() {
        return slide;
    }

    public void setSlide(boolean slide) {
        this.slide = slide;
    }

    public Object getResponse() {
        return response;
    }
}
