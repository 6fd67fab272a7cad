package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class UcsPrefs {
  public static SharedPreferences prefs;

  /**
   * Created once and cached, and synchronized so concurrent first calls share one instance. Later
   * context arguments are ignored. Device-protected storage can be read before the user unlocks
   * the device.
   */
  public static synchronized SharedPreferences getPrefs(Context context) {
    if (prefs == null) {
      prefs =
          context
              .createDeviceProtectedStorageContext()
              .getSharedPreferences("ucs.sdk", Context.MODE_PRIVATE);
    }
    return prefs;
  }

  public static int getInt2(String key, int defaultValue, Context context) {
    return getPrefs(context).getInt(key, defaultValue);
  }

  public static long getLong2(String key, long defaultValue, Context context) {
    return getPrefs(context).getLong(key, defaultValue);
  }

  public static String getString2(String key, String defaultValue, Context context) {
    return getPrefs(context).getString(key, defaultValue);
  }

  public static void putInt2(String key, int value, Context context) {
    // apply() updates memory immediately and writes to disk asynchronously.
    getPrefs(context).edit().putInt(key, value).apply();
  }

  public static void putLong2(String key, long value, Context context) {
    getPrefs(context).edit().putLong(key, value).apply();
  }

  public static void putString2(String key, String value, Context context) {
    getPrefs(context).edit().putString(key, value).apply();
  }
}
