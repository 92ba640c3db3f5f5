/*
 * Looks up each child view of the row by id once and caches it in a SparseArray, so repeated binds
 * skip findViewById(). The setters do nothing when the id is missing or the view is not a TextView
 * or ImageView, and images are loaded through ImageLoaderUtil.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/** ViewHolder that caches its view lookups by id and sets text, colour and images on them. */
public class RVBaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public RVBaseViewHolder(View itemView) {
        super(itemView);
    }

    public View retrieveView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // Missing ids are not cached, so each later call searches again and again returns
            // null.
            if (view != null) views.put(id, view);
        }
        return view;
    }

    public void setTextView(int id, String text) {
        View view = retrieveView(id);
        // Null text is shown as an empty string.
        if (view instanceof TextView) ((TextView) view).setText(text == null ? "" : text);
    }

    public void setTexColor(int id, int color) {
        View view = retrieveView(id);
        if (view instanceof TextView) ((TextView) view).setTextColor(color);
    }

    public void setImageView(int id, String url, int width, int height) {
        View view = retrieveView(id);
        if (view instanceof ImageView) ImageLoaderUtil.loadingImg(view.getContext(), url, (ImageView) view, width, height);
    }

    public void setImageView(int id, String url, int width, int height, int placeholder) {
        View view = retrieveView(id);
        // This form passes the placeholder to the loader in place of width and height.
        if (view instanceof ImageView) ImageLoaderUtil.loadingImg(view.getContext(), url, (ImageView) view, placeholder);
    }
}
