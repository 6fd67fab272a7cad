/*
 * Applies the top entry of the system locale list to the application context's resource
 * configuration, reached through a lazily created singleton.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.Locale;

/**
 * Helper functions related to locale.
 */
public class LocaleHelper {
    public static final String TAG = "ll1";

    /**
     * volatile, so the double-checked lock in getInstance never hands out a partly built instance.
     */
    public static volatile LocaleHelper instance = null;

    /**
     * @return the default instance of LocaleHelper
     */
    public static LocaleHelper getInstance() {
        // The outer check skips locking once the instance exists. The inner check, under the class
        // lock, stops two threads from both creating one.
        if (instance == null) {
            synchronized (LocaleHelper.class) {
                if (instance == null) {
                    instance = new LocaleHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Applies system preferred locale and updates configuration automatically.
     *
     * @param context
     *            context
     */
    public void applyPreferredLocale(Context context) {
        if (context == null) {
            FilesLogger.logError(TAG,
                    "context is null in applySysPreferredLocaleToConfig()!");
            return;
        }
        // Works on the application context; the passed context is used only to reach it.
        Context applicationContext = context.getApplicationContext();
        Locale locale = getPreferredLocale();
        FilesLogger.logInfo(TAG, "Set to preferred locale: " + locale);
        Configuration configuration = applicationContext.getResources()
                .getConfiguration();
        configuration.setLocale(locale);
        applicationContext.getResources().updateConfiguration(configuration,
                applicationContext.getResources().getDisplayMetrics());
    }

    /**
     * @return user's preferred locale
     */
    public Locale getPreferredLocale() {
        // LocaleList.getDefault() is ordered by user preference, so index 0 is the top choice.
        return LocaleList.getDefault().get(0);
    }
}
