/*
 * Reads an integer from Settings.Secure through the app-wide context. It returns the caller's
 * default when no context is available yet, or when the setting is absent or not an integer.
 */
package com.huawei.hms.fwkcom.utils;

import android.content.Context;
import android.provider.Settings;

import unnamed.AppContext2;

/**
 * Reads the system's secure settings.
 */
public final class SettingsUtils {
    private SettingsUtils() {
    }

    public static int getValue(String name, int defaultValue) {
        Context context = AppContext2.getContext();
        if (context == null) {
            return defaultValue;
        }
        return Settings.Secure.getInt(context.getContentResolver(), name, defaultValue);
    }
}
