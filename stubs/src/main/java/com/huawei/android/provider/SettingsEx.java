/* Stand-in for the EMUI SDK's per-user settings (com.huawei.android.provider): reads the current user's settings. */
package com.huawei.android.provider;

import android.content.ContentResolver;
import android.provider.Settings;

public final class SettingsEx {
    private SettingsEx() {
    }

    public static final class System {
        private System() {
        }

        public static int getIntForUser(ContentResolver resolver, String name, int defaultValue, int userId) {
            return Settings.System.getInt(resolver, name, defaultValue);
        }
    }
}
