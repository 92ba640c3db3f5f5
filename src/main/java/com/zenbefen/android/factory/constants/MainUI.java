package com.zenbefen.android.factory.constants;

/**
 * Main UI layouts named by config.json's "mainUI".
 */
public enum MainUI {
    tabbed
}
