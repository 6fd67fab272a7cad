package com.huawei.hidisk.common.presenter.interfaces;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops a second click arriving within 500 ms of the one it handled, so a
 * double tap does not run an action twice.
 */
public abstract class OnNoRepeatClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MS = 500L;

    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onNoRepeatClick(v);
    }

    public abstract void onNoRepeatClick(View v);
}
