/*
 * Callback that takes the position of the selected page.
 */
package com.zenbefen.android.factory.ui.views.interfaces;

public interface OnPageSelectListener {
    void onPageSelect(int position);
}
