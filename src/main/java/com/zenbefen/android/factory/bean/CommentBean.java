/*
 * A mutable holder of four String fields for one comment, with no validation.
 */
package com.zenbefen.android.factory.bean;

/**
 * A comment on a short video; pubTime is in seconds.
 */
public class CommentBean {
    private String avatar;
    private String nickName;
    private String content;
    /**
     * Text, not a number: turning it into milliseconds means parsing it and multiplying by 1000,
     * so "60" becomes 60000.
     */
    private String pubTime;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }
}
