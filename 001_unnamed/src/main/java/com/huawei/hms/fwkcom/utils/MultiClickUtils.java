/*
 * Detects clicks that come less than WAIT_TIME (1000 ms) apart, using static timestamps shared by
 * all callers. isFastClick keeps one global time. isFastClickWithView also keeps per-view times in
 * a three-entry LruCache keyed by getViewId.
 */
package com.huawei.hms.fwkcom.utils;

import android.util.LruCache;
import android.view.View;

import com.huawei.hms.fwkcom.eventlog.Logger;

/**
 * A util to check if click too fast!
 */
public class MultiClickUtils {
    public static final long WAIT_TIME = 1000;

    public static final String TAG = "fwui_multiclick_util";

    public static LruCache<Integer, Long> CACHES = new LruCache<Integer, Long>(3);

    public static long lastClickTimeWithView = 0;

    public static long lastClickTimeWithoutView = 0;

    public static int getViewId(View view) {
        return view.getId() + view.hashCode();
    }

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeDuration = time - lastClickTimeWithoutView;
        // The time is saved even for a rejected click, so taps every 900 ms stay fast
        // indefinitely; the first call compares against 0 and returns false.
        lastClickTimeWithoutView = time;
        if ((timeDuration < WAIT_TIME)) {
            Logger.d(TAG, "Click so fast.Interval time:" + timeDuration);
            return true;
        }

        return false;
    }

    public static boolean isFastClickWithView(View view) {
        long time = System.currentTimeMillis();
        long timeDuration = time - lastClickTimeWithView;
        lastClickTimeWithView = time;
        Long lastClickTime = null;

        int id = getViewId(view);
        boolean windowFocus = view.hasWindowFocus();
        // A slow click with window focus starts a fresh cache holding only this view and is never
        // fast.
        if ((timeDuration >= WAIT_TIME) && windowFocus) {
            CACHES.evictAll();
            CACHES.put(id, time);
            Logger.d(TAG, "First click! window focus is " + windowFocus);
            return false;
        } else {
            lastClickTime = CACHES.get(id);
            CACHES.put(id, time);
            if (lastClickTime == null) {
                return false;
            } else {
                long doubleClickInterval = time - lastClickTime;
                Logger.d(TAG,
                    "Last click intervalTime:" + doubleClickInterval + " window focus is " + windowFocus);
                // If the same view is clicked again 300 ms later, the cache holds its time, the
                // global gap is also 300, and the last branch returns true. An unfocused repeat of
                // the same view at least 1000 ms later is also reported fast.
                if ((doubleClickInterval >= WAIT_TIME) && !windowFocus) {
                    return true;
                } else {
                    return timeDuration < WAIT_TIME;
                }
            }
        }
    }
}
