/*
 * Static accessors for one SharedPreferences file named "ucs.sdk", opened once and kept in prefs.
 * Every get and put goes through getPrefs, and puts use apply, which writes to disk
 * asynchronously.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class SharedPrefsHelper {
    public static SharedPreferences prefs;

    public static int getInt(String key, int defaultValue, Context context) {
        return getPrefs(context).getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue, Context context) {
        return getPrefs(context).getLong(key, defaultValue);
    }

    public static String getString(String key, String defaultValue, Context context) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static void putInt(String key, int value, Context context) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value, Context context) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value, Context context) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    /**
     * Synchronized so that concurrent first calls open the file only once.
     */
    public static synchronized SharedPreferences getPrefs(Context context) {
        // Only the first caller's context is used; later contexts are ignored.
        if (prefs == null) {
            int apiLevel = Build.VERSION.SDK_INT;
            // From API 24 the file lives in device-protected storage, which is readable before the
            // user unlocks the device; older versions use the application context.
            prefs = apiLevel >= 24 ? context.createDeviceProtectedStorageContext().getSharedPreferences("ucs.sdk", Context.MODE_PRIVATE) : context.getApplicationContext().getSharedPreferences("ucs.sdk", Context.MODE_PRIVATE);
        }
        return prefs;
    }


}
