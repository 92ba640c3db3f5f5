package com.zenbefen.android.factory.interfaces;

/**
 * A page that handles the back key itself.
 */
public interface ModuleBackEvent {
    void goBack();
}
