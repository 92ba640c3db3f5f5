/*
 * Adds row-layout fields to ItemBaseBean; content_url has a getter but no setter in this class.
 */
package com.zenbefen.android.factory.bean;

/**
 * A row of a special-topic page: a column header (cssid "special_header") or an item.
 */
public class SpecialContent extends ItemBaseBean {
    /**
     * Compared as text; this class holds no list of valid values.
     */
    private String cssid;
    private String columnId;
    /**
     * column_num is text, but list_num is an int that reads 0 until set, so callers parse one and
     * not the other.
     */
    private String column_num;
    private int list_num;
    private String content_url;

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColumn_num() {
        return column_num;
    }

    public void setColumn_num(String column_num) {
        this.column_num = column_num;
    }

    public int getList_num() {
        return list_num;
    }

    public void setList_num(int list_num) {
        this.list_num = list_num;
    }

    public String getContent_url() {
        return content_url;
    }
}
