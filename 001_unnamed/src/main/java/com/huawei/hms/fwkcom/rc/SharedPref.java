/*
 * Reads and writes int, long and String values in the SHARED_PREFERENCES_NAME preferences file,
 * and can clear the whole file. Every method gets the file through getSettingsPref, which returns
 * null for a null Context. In that case the getters return the supplied default, and the setters
 * and clearSettingsPref do nothing. Writes use commit, so each finishes writing to storage before
 * returning, and its success result is discarded.
 */
package com.huawei.hms.fwkcom.rc;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPref {
    public static final boolean DEBUG = false;
    public static final String SHARED_PREFERENCES_NAME = "hms_settings";
    public static final String TAG = "remoteconfig";

    /**
     * Removes every key in the file, not only the ones written through this class.
     */
    public static void clearSettingsPref(Context context) {
        SharedPreferences pref = getSettingsPref(context);
        if (pref != null) {
            SharedPreferences.Editor edit = pref.edit();
            edit.clear();
            edit.commit();
        }
    }

    public static int getIntSettings(Context context, String key, int def) {
        SharedPreferences pref = getSettingsPref(context);
        if (pref != null) {
            // If the key holds a value of another type, getInt throws ClassCastException instead
            // of returning def.
            return pref.getInt(key, def);
        }
        return def;
    }

    public static long getLongSettings(Context context, String key, long def) {
        SharedPreferences pref = getSettingsPref(context);
        if (pref != null) {
            return pref.getLong(key, def);
        }
        return def;
    }

    /**
     * MODE_PRIVATE limits the file to the app's own user ID, and the framework returns the same
     * cached instance for repeated calls with this name.
     */
    public static SharedPreferences getSettingsPref(Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringSettings(Context context, String key, String def) {
        SharedPreferences pref = getSettingsPref(context);
        if (pref != null) {
            return pref.getString(key, def);
        }
        return def;
    }

    public static void setIntSettings(Context context, String key, int value) {
        SharedPreferences pref = getSettingsPref(context);
        if (pref != null) {
            SharedPreferences.Editor edit = pref.edit();
            edit.putInt(key, value);
            edit.commit();
        }
    }

    public static void setLongSettings(Context context, String key, long value) {
        SharedPreferences pref = getSettingsPref(context);
        if (pref != null) {
            SharedPreferences.Editor edit = pref.edit();
            edit.putLong(key, value);
            edit.commit();
        }
    }

    public static void setStringSettings(Context context, String key, String value) {
        SharedPreferences pref = getSettingsPref(context);
        if (pref != null) {
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(key, value);
            edit.commit();
        }
    }
}
