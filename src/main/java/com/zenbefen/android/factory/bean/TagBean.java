/*
 * Three String fields plus a public clone that returns TagBean, so callers need no cast.
 */
package com.zenbefen.android.factory.bean;

/**
 * A column (tab) tag: id, name and search keyword.
 */
public class TagBean implements Cloneable {
    private String id;
    private String name;
    private String keyword;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public TagBean clone() {
        try {
            return (TagBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable while the class implements Cloneable, hence the unchecked error.
            throw new AssertionError(e);
        }
    }
}
