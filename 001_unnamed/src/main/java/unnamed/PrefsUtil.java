/*
 * Static helpers over SharedPreferences. Every getter and setter first obtains the file through
 * getSharedPreferences, which returns null for a null context. When that happens, getters return
 * the caller's default and setters write nothing. Writes use apply(), so they reach memory at once
 * and disk later, and a failed disk write is not reported to the caller. Many methods are aliases
 * that only forward to a core method with the same arguments.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one key of a named preference file: (context, file, key, default). A null
 * context reads the default and writes nothing.
 */
public class PrefsUtil {

    /**
     * Files opened without a mode are private to the app.
     */
    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return getSharedPreferences(context, name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        // The file comes from SpUtil.getProtectedSharedPreferences. A null context short-circuits
        // to null, which every caller here checks before use.
        return context == null ? null : SpUtil.getProtectedSharedPreferences(context, name, mode);
    }

    public static SharedPreferences getPreferences(Context context, String name) {
        return getSharedPreferences(context, name);
    }

    public static SharedPreferences getPrefs(Context context, String name) {
        return getSharedPreferences(context, name);
    }

    /**
     * Null when there is no file; each writer checks for it before calling put or remove.
     */
    private static SharedPreferences.Editor edit(Context context, String name) {
        SharedPreferences sp = getSharedPreferences(context, name);
        return sp == null ? null : sp.edit();
    }

    public static boolean getBoolean(Context context, String name, String key, boolean def) {
        SharedPreferences sp = getSharedPreferences(context, name);
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // rather than returning def; the same holds for the other typed getters.
        return sp == null ? def : sp.getBoolean(key, def);
    }

    public static boolean getBoolean(Context context, String name, String key) {
        return getBoolean(context, name, key, false);
    }

    public static String getString(Context context, String name, String key, String def) {
        SharedPreferences sp = getSharedPreferences(context, name);
        return sp == null ? def : sp.getString(key, def);
    }

    public static String getPreferenceString(Context context, String name, String key, String def) {
        return getString(context, name, key, def);
    }

    public static int getInt(Context context, String name, String key, int def) {
        SharedPreferences sp = getSharedPreferences(context, name);
        return sp == null ? def : sp.getInt(key, def);
    }

    public static long getLong(Context context, String name, String key, long def) {
        SharedPreferences sp = getSharedPreferences(context, name);
        return sp == null ? def : sp.getLong(key, def);
    }

    public static void putBoolean(Context context, String name, String key, boolean value) {
        SharedPreferences.Editor e = edit(context, name);
        if (e != null) {
            // After apply(), a read on this file sees the new value at once, even before it
            // reaches disk.
            e.putBoolean(key, value).apply();
        }
    }

    public static void putString(Context context, String name, String key, String value) {
        SharedPreferences.Editor e = edit(context, name);
        if (e != null) {
            e.putString(key, value).apply();
        }
    }

    public static void putInt(Context context, String name, String key, int value) {
        SharedPreferences.Editor e = edit(context, name);
        if (e != null) {
            e.putInt(key, value).apply();
        }
    }

    public static void putLong(Context context, String name, String key, long value) {
        SharedPreferences.Editor e = edit(context, name);
        if (e != null) {
            e.putLong(key, value).apply();
        }
    }

    public static void saveBoolean(Context context, String name, String key, boolean value) {
        putBoolean(context, name, key, value);
    }

    public static void saveString(Context context, String name, String key, String value) {
        putString(context, name, key, value);
    }

    public static void saveInt(Context context, String name, String key, int value) {
        putInt(context, name, key, value);
    }

    public static void saveLong(Context context, String name, String key, long value) {
        putLong(context, name, key, value);
    }

    public static void remove(Context context, String name, String key) {
        SharedPreferences.Editor e = edit(context, name);
        if (e != null) {
            // Removing a key that is not there changes nothing.
            e.remove(key).apply();
        }
    }

    public static void removeString(Context context, String name, String key) {
        remove(context, name, key);
    }

    public static void removePreference(Context context, String name, String key) {
        remove(context, name, key);
    }

    public static void clear(Context context, String name) {
        SharedPreferences.Editor e = edit(context, name);
        if (e != null) {
            // Empties only this named file; other preference files are untouched.
            e.clear().apply();
        }
    }

    public static void clear(String name) {
        // Uses the application context from AppContext2; if that is null, nothing is cleared.
        clear(AppContext2.getContext(), name);
    }

    public static void clearPreference(Context context, String name) {
        clear(context, name);
    }
}
