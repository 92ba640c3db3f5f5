package com.zenbefen.android.factory.adapter;

/** Callback type a DataListAdapter may be built with; the given adapters pass none. */
public interface ItemViewCallBack {
}
