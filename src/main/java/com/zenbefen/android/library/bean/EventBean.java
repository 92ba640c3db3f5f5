package com.zenbefen.android.library.bean;

/**
 * A message on the app's event bus.
 */
public class EventBean {
    public String action;

    public EventBean(String action) {
        this.action = action;
    }
}
