/*
 * Wraps private-mode SharedPreferences files, and each call names the file and key it works on.
 * Every method resolves the file through sp() first, so a null Context turns reads into the
 * defaults and writes into no-ops. The save methods end in done(), which picks commit or apply;
 * put and clear always apply.
 */
package com.huawei.hms.fwkcom.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * One key of a named preference file. Missing values read as "", 0 or 0L. The trailing boolean of
 * the save methods asks for a synchronous commit instead of apply.
 */
public class SharedPrefUtil {

    /**
     * Returns null when there is no Context, and callers treat that as a missing file.
     */
    private static SharedPreferences sp(Context context, String name) {
        return context == null ? null : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void done(SharedPreferences.Editor editor, boolean isSync) {
        if (isSync) {
            // commit writes to disk before returning. apply updates memory at once and writes to
            // disk later.
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static void put(Context context, String name, String key, Object value) {
        SharedPreferences prefs = sp(context, name);
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // The boxed types are matched in order. Any other object, e.g. a Double 1.5, is stored as
        // its string "1.5", so reading it back needs getString.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Putting a null string removes the key instead of storing a value.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    public static String getStringFromSP(Context context, String name, String key) {
        SharedPreferences prefs = sp(context, name);
        return prefs == null ? "" : prefs.getString(key, "");
    }

    public static int getIntValueFromSP(Context context, String name, String key) {
        SharedPreferences prefs = sp(context, name);
        return prefs == null ? 0 : prefs.getInt(key, 0);
    }

    public static long getLongValueFromSP(Context context, String name, String key) {
        SharedPreferences prefs = sp(context, name);
        return prefs == null ? 0L : prefs.getLong(key, 0L);
    }

    public static void saveStringToSP(Context context, String name, String key, String value) {
        saveStringToSP(context, name, key, value, false);
    }

    public static void saveStringToSP(Context context, String name, String key, String value, boolean isSync) {
        SharedPreferences prefs = sp(context, name);
        if (prefs != null) {
            done(prefs.edit().putString(key, value), isSync);
        }
    }

    public static void saveIntToSP(Context context, String name, String key, int value, boolean isSync) {
        SharedPreferences prefs = sp(context, name);
        if (prefs != null) {
            done(prefs.edit().putInt(key, value), isSync);
        }
    }

    public static void clear(Context context, String name) {
        SharedPreferences prefs = sp(context, name);
        if (prefs != null) {
            // Removes every key of the file asynchronously.
            prefs.edit().clear().apply();
        }
    }

    public static Set<String> getAllKeys(Context context, String name) {
        SharedPreferences prefs = sp(context, name);
        // Copies the keys, so callers may change the set without touching the preferences. The set
        // is empty when there is no Context.
        return prefs == null ? new HashSet<>() : new HashSet<>(prefs.getAll().keySet());
    }
}
