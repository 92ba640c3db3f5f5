/*
 * A Serializable holder of twenty String fields for one short video, so it can travel whole in a
 * Bundle or Intent extra. Counts, flags and times are all kept as text, so callers parse them.
 * Nothing here validates any value.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One short video. The praise count is one field, read as praiseNum and as praise_count.
 */
public class ShortVideo5Bean implements Serializable {
    /**
     * id is separate from content_fromid and trsThirdId; nothing keeps them in step.
     */
    private String id;
    private String site_id;
    private String column_id;
    private String columnName;
    private String bundle_id;
    private String module_id;
    private String content_fromid;
    private String trsThirdId;
    private String title;
    private String brief;
    private String userName;
    /**
     * Kept as given; no check is made on what it points to.
     */
    private String videoUrl;
    private String indexPic;
    /**
     * indexPic and videoIndexPic are two separate fields; neither falls back to the other here.
     */
    private String videoIndexPic;
    private String contentUrl;
    /**
     * Text, so a count such as "7" must be parsed before one can be added, and a null or
     * non-numeric value handled there.
     */
    private String commentNum;
    private String praiseNum;
    /**
     * A string, not a boolean; this class gives no meaning to its values, so readers compare text.
     */
    private String isPraise;
    /**
     * publishTime and publish_time_stamp are set independently. Nothing derives one from the
     * other, so they can disagree.
     */
    private String publishTime;
    private String publish_time_stamp;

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

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getBundle_id() {
        return bundle_id;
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

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getTrsThirdId() {
        return trsThirdId;
    }

    public void setTrsThirdId(String trsThirdId) {
        this.trsThirdId = trsThirdId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    public String getVideoIndexPic() {
        return videoIndexPic;
    }

    public void setVideoIndexPic(String videoIndexPic) {
        this.videoIndexPic = videoIndexPic;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        // Also changes what getPraise_count returns, since both read this field.
        this.praiseNum = praiseNum;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getPublish_time_stamp() {
        return publish_time_stamp;
    }

    public void setPublish_time_stamp(String publish_time_stamp) {
        this.publish_time_stamp = publish_time_stamp;
    }

    /**
     * A second name for the praiseNum field, with no setter of its own. After setPraiseNum("12"),
     * both getPraiseNum() and getPraise_count() return "12".
     */
    public String getPraise_count() {
        return praiseNum;
    }
}
