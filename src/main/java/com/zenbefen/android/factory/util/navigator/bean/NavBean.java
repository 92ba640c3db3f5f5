package com.zenbefen.android.factory.util.navigator.bean;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.ArrayList;

/** Column bar data already parsed into tags. */
public class NavBean {
    private ArrayList<TagBean> list = new ArrayList<>();

    public ArrayList<TagBean> getList() {
        return list;
    }
}
