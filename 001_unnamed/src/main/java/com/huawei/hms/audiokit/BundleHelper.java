package com.huawei.hms.audiokit;

import android.os.Bundle;
import android.os.Parcelable;

/**
 * BundleHelper
 */
public class BundleHelper {
    /**
     * getInt from Bundle safely
     *
     * @param bundle the Bundle
     * @param key    key
     * @return value of the given key
     */
    public static int getInt(Bundle bundle, String key) {
        // A null bundle yields 0, the same value SafeBundle returns for a missing key or a failed
        // read.
        return (bundle == null) ? 0 : new SafeBundle(bundle).getInt(key);
    }

    /**
     * getParcelable from Bundle safely
     *
     * @param bundle the Bundle
     * @param key    key
     * @param <T>    type of parcelable
     * @return null if not found or any exception occurred
     */
    public static <T extends Parcelable> T getParcelable(Bundle bundle, String key) {
        // A null bundle is swapped for an empty one, so the lookup returns null instead of
        // failing.
        if (bundle == null) {
            bundle = new Bundle();
        }

        return new SafeBundle(bundle).getParcelable(key);
    }
}
