package com.zenbefen.android.factory.bean;

/**
 * Field mapping of a data list; the pages here pass none.
 */
public class ViewDataMapping {
}
