package com.zenbefen.android.factory.util.praise;

/** A local praise record (FinalDb row): the content id, the tag it was praised under, and the count. */
public class DBPraiseBean {
    private String content_id;
    private String tag;
    private String praiseNum;

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }
}
