/*
 * Stores plugin configuration in one SharedPreferences file, behind a single process-wide
 * instance. Strings are written with commit, which returns only after the write finishes, while
 * longs are written with apply, which writes in the background. Every accessor catches exceptions:
 * a failure is logged, the write is dropped, and a read returns an empty string.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PluginConfigSpUtils {
    private static final String FILE_NAME = "fm_plugin_config_sp";
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public static volatile PluginConfigSpUtils INSTANCE;

    public PluginConfigSpUtils(Context context) {
        // A null context leaves preferences and editor null, so every method then does nothing or
        // returns an empty string.
        if (context != null) {
            // 使用设备保护存储区的 SharedPreferences
            context = context.createDeviceProtectedStorageContext();
            preferences = context.getSharedPreferences(FILE_NAME, 0);
            editor = preferences.edit();
        }
    }

    /**
     * Only the first call's context is used, and the application context is kept rather than the
     * caller's context; once INSTANCE exists, later contexts are ignored.
     */
    public static synchronized PluginConfigSpUtils getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (PluginConfigSpUtils.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PluginConfigSpUtils(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    public void putString(String key, String value) {
        try {
            if (editor == null) {
                return;
            }
            editor.putString(key, value).commit();
        } catch (Exception e) {
            FilesLogger.error("PluginConfigSpUtils", "setConfigTime exception:" + e.getMessage());
        }
    }

    public String getString(String key) {
        String value = "";
        try {
            if (preferences == null) {
                return value;
            }
            // A missing key yields an empty string, which is the same result as a failure.
            value = preferences.getString(key, "");
        } catch (Exception e) {
            FilesLogger.error("PluginConfigSpUtils", "getConfigTime exception:" + e.getMessage());
        }
        return value;
    }

    public void putLong(String key, long value) {
        try {
            if (editor == null) {
                return;
            }
            editor.putLong(key, value).apply();
        } catch (Exception e) {
            FilesLogger.error("PluginConfigSpUtils", "setConfigTime exception:" + e.getMessage());
        }
    }

    public void putEncryptedString(String key, String value) {
        try {
            if (editor == null) {
                return;
            }

            // The stored text is CryptoUtil's encryption of the value, and getEncryptedString
            // passes what it reads back through CryptoUtil.decrypt.
            editor.putString(key, CryptoUtil.encrypt(value)).commit();
        } catch (Exception e) {
            FilesLogger.error("PluginConfigSpUtils", "setConfigTime exception:" + e.getMessage());
        }
    }

    public String getEncryptedString(String key) {
        String value = "";
        try {
            if (preferences == null) {
                return value;
            }

            value = CryptoUtil.decrypt(preferences.getString(key, ""));
        } catch (Exception e) {
            FilesLogger.error("PluginConfigSpUtils", "getConfigTime exception:" + e.getMessage());
        }
        return value;
    }
}
