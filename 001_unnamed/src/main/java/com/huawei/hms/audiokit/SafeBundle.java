package com.huawei.hms.audiokit;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

/**
 * SafeBundle: A class that holds a Bundle.
 * Exposes methods that are safe to call when the hosting class cannot guarantee
 * the integrity of the Bundle
 */
class SafeBundle {
    private final Bundle bundle;

    public SafeBundle(Bundle bundle) {
        // The holder never has a null bundle, so the getters below skip null checks; on an empty
        // bundle they return 0 or null.
        this.bundle = (bundle != null) ? bundle : new Bundle();
    }

    /**
     * getInt
     *
     * @param key key
     * @return value of the given key
     */
    public int getInt(String key) {
        try {
            // Any exception from the read is logged and mapped to 0, so a stored 0 cannot be told
            // apart from a missing key or a failed read.
            return bundle.getInt(key, 0);
        } catch (Exception e) {
            Log.e("SafeBundle", "getInt exception: " + e.getMessage());
            return 0;
        }
    }

    /**
     * getParcelable from Bundle safely
     *
     * @param key key
     * @param <T> type of Parcelable
     * @return null if not found or any exception occurred
     */
    public <T extends Parcelable> T getParcelable(String key) {
        try {
            // The result is cast to T without a check, so a value of another Parcelable type fails
            // at the caller, not here.
            return bundle.getParcelable(key);
        } catch (Exception e) {
            Log.e("SafeBundle", "getParcelable exception: " + e.getMessage());
            return null;
        }
    }
}
