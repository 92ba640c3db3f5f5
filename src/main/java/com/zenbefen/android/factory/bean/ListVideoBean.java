/*
 * A mutable holder for one playable item; id, columnName and itemBaseBean have setters but no
 * getters in this class.
 */
package com.zenbefen.android.factory.bean;

/**
 * What a list player needs to play one video.
 */
public class ListVideoBean {
    private String title;
    private String url;
    /**
     * 0 until set, so an unset position and position 0 cannot be told apart.
     */
    private int position;
    private String id;
    private String videoId;
    private String columnName;
    /**
     * Stores the given reference, so later changes to that ItemBaseBean show through here.
     */
    private ItemBaseBean itemBaseBean;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setItemBaseBean(ItemBaseBean itemBaseBean) {
        this.itemBaseBean = itemBaseBean;
    }
}
