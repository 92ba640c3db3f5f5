package com.zenbefen.android.factory.listeners;

import android.os.SystemClock;
import android.view.View;

/** Click listener that ignores a second tap within MIN_INTERVAL ms of the last effective one. */
public abstract class OnClickEffectiveListener implements View.OnClickListener {
    public static final long MIN_INTERVAL = 500;
    private long lastClick = -1;

    public abstract void onClickEffective(View view);

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick >= 0 && now - lastClick < MIN_INTERVAL) return;
        lastClick = now;
        onClickEffective(view);
    }
}
