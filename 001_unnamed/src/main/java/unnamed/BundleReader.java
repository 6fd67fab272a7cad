/*
 * Keeps the given Bundle as it is, even null, and checks for null on every read, so callers
 * reading the public bundle field directly must still handle null. Each getter logs any
 * RuntimeException under the tag BundleReader and returns its default.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Reads a Bundle without throwing: a missing bundle, a missing key or a value that cannot be read
 * gives the default.
 */
public class BundleReader {
    public final Bundle bundle;

    public BundleReader(Bundle bundle) {
        this.bundle = bundle;
    }

    public Parcelable getParcelable(String key) {
        try {
            // Bundle.getParcelable with no class argument gives null for a missing key or for a
            // value of another type.
            return bundle == null ? null : bundle.getParcelable(key);
        } catch (RuntimeException e) {
            FilesLogger.e("BundleReader", "getParcelable error: " + e.getMessage());
            return null;
        }
    }

    public boolean getBoolean(String key) {
        // Defaults to false, the same default as Bundle.getBoolean(key).
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return bundle == null ? defaultValue : bundle.getBoolean(key, defaultValue);
        } catch (RuntimeException e) {
            FilesLogger.e("BundleReader", "getBoolean error: " + e.getMessage());
            return defaultValue;
        }
    }

    public long getLong(String key, long defaultValue) {
        try {
            return bundle == null ? defaultValue : bundle.getLong(key, defaultValue);
        } catch (RuntimeException e) {
            FilesLogger.e("BundleReader", "getLong error: " + e.getMessage());
            return defaultValue;
        }
    }

    public String getString(String key) {
        try {
            return bundle == null ? null : bundle.getString(key);
        } catch (RuntimeException e) {
            FilesLogger.e("BundleReader", "getString error: " + e.getMessage());
            return null;
        }
    }

    public ArrayList<Integer> getIntList(String key) {
        try {
            // Gives null, not an empty list, when the key is absent, so callers must check for
            // null.
            return bundle == null ? null : bundle.getIntegerArrayList(key);
        } catch (RuntimeException e) {
            FilesLogger.e("BundleReader", "getIntList error: " + e.getMessage());
            return null;
        }
    }
}
