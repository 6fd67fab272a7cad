/*
 * Static access to one SharedPreferences file, "ucs.sdk", kept in device-protected storage, with
 * typed get and put helpers that all go through getPrefs.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class UcsPrefs {
  public static SharedPreferences prefs;

  public static synchronized SharedPreferences getPrefs(Context context) {
    // Created lazily once under the class lock, so the first caller's context decides the store
    // and later contexts are ignored; device-protected storage can be read before the user first
    // unlocks the device.
    if (prefs == null) {
      prefs =
          context
              .createDeviceProtectedStorageContext()
              .getSharedPreferences("ucs.sdk", Context.MODE_PRIVATE);
    }
    return prefs;
  }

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
    // apply changes the in-memory values at once and writes to disk asynchronously, so a failed
    // write is not reported here.
    getPrefs(context).edit().putInt(key, value).apply();
  }

  public static void putLong(String key, long value, Context context) {
    getPrefs(context).edit().putLong(key, value).apply();
  }

  public static void putString(String key, String value, Context context) {
    getPrefs(context).edit().putString(key, value).apply();
  }
}
