/*
 * Wraps a message's Bundle once at construction and serves typed reads from it, each in its own
 * try block that logs under the tag BundleParser.
 */
package unnamed;

import android.os.Bundle;

/**
 * Reads a message's Bundle safely: a missing key or a failed read gives the default value.
 */
public class BundleParser {
    private final Bundle bundle;

    public BundleParser(Bundle bundle) {
        // Putting an empty Bundle in place of null keeps the getters free of null checks: every
        // key is then missing and the default comes back.
        this.bundle = bundle != null ? bundle : new Bundle();
    }

    public long getLong(String key, long defaultValue) {
        try {
            return bundle.getLong(key, defaultValue);
        } catch (RuntimeException e) {
            FilesLogger.logError("BundleParser", "getLong exception: " + e.getMessage());
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return bundle.getBoolean(key, defaultValue);
        } catch (RuntimeException e) {
            FilesLogger.logError("BundleParser", "getBoolean exception: " + e.getMessage());
            return defaultValue;
        }
    }
}
