/*
 * A Serializable holder of thirteen String fields describing one item, so it can be put whole into
 * a Bundle or Intent extra. No accessor validates or converts anything, and every field is null
 * until set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Statistics and share payload of one content item.
 */
public class CloudStatisticsShareBean implements Serializable {
    private String id;
    private String site_id;
    /**
     * bundle_id, content_fromid, publish_time and trsThirdId have setters but no getters in this
     * class.
     */
    private String bundle_id;
    private String module_id;
    private String column_id;
    private String column_name;
    private String content_fromid;
    private String content_type;
    private String title;
    /**
     * Held as a string, with no format fixed by this class.
     */
    private String publish_time;
    /**
     * Stored as given; nothing here checks that it is a well-formed URL.
     */
    private String shareUrl;
    /**
     * Held as text, so a count such as "12" must be parsed before it can be incremented, and a
     * null or non-numeric value needs handling there.
     */
    private String praise_num;
    private String trsThirdId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public void setTrsThirdId(String trsThirdId) {
        this.trsThirdId = trsThirdId;
    }
}
