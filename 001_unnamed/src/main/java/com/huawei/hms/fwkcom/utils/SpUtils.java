/*
 * Null-tolerant wrappers around SharedPreferences. getSpref yields null without a Context, and
 * every other method accepts that null: reads return the caller's default, contains returns false,
 * and writes are skipped. Writes are applied asynchronously.
 */
package com.huawei.hms.fwkcom.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences reads and writes that tolerate a missing file.
 */
public final class SpUtils {
    private SpUtils() {
    }

    public static SharedPreferences getSpref(Context context, String name, int mode) {
        // mode is passed straight through, e.g. Context.MODE_PRIVATE.
        return context == null ? null : context.getSharedPreferences(name, mode);
    }

    public static boolean contains(SharedPreferences sp, String key) {
        return sp != null && sp.contains(key);
    }

    public static boolean getValue(SharedPreferences sp, String key, boolean defaultValue) {
        // If the key holds a value of another type, getBoolean throws ClassCastException.
        return sp == null ? defaultValue : sp.getBoolean(key, defaultValue);
    }

    public static String getValue(SharedPreferences sp, String key, String defaultValue) {
        return sp == null ? defaultValue : sp.getString(key, defaultValue);
    }

    public static void setValue(SharedPreferences sp, String key, boolean value) {
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public static void setValue(SharedPreferences sp, String key, String value) {
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }
}
