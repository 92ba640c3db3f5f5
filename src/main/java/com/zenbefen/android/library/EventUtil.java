/*
 * Gives the app one shared instance that registers and unregisters subscribers on EventBus's
 * default bus.
 */
package com.zenbefen.android.library;

import de.greenrobot.event.EventBus;

/**
 * The app's event bus: EventBus's default bus.
 */
public class EventUtil {
    private static final EventUtil instance = new EventUtil();

    public static EventUtil getInstance() {
        return instance;
    }

    public void register(Object subscriber) {
        // Checking first makes registering the same subscriber twice harmless, since EventBus
        // throws on a second registration.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

}
