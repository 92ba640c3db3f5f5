package com.zenbefen.android.factory.views.comp.slider;

/**
 * Binds one slider page; position indexes the padded page list.
 */
public interface LoadImageCallback {
    void loadImage(int position, SliderImageViewItem item);
}
