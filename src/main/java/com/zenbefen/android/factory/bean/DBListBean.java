/*
 * Holds a cached list response as three Strings. url has only a setter here, while data and
 * save_time can be read back.
 */
package com.zenbefen.android.factory.bean;

/**
 * A cached list answer, stored under its request url.
 */
public class DBListBean {
    private String url;
    private String data;
    private String save_time;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }
}
