package com.zenbefen.android.factory.listeners;

/** Told when the list video enters (true) or leaves (false) vertical full screen. */
public interface VideoOrientationPortraitFullListener {
    void verticalFull(boolean is_full);
}
