/*
 * Gathers static locale helpers: reading the system language, reapplying the preferred locale,
 * getting device-protected storage and checking right-to-left layout.
 */
package unnamed;

import android.content.Context;
import android.os.LocaleList;

import com.huawei.android.dynamicfeature.plugin.language.LanguageInstaller;

/**
 * utility of language.
 */
public class LocaleUtils {
    public static final String TAG = "bb1";
    public static String getSystemLanguage(Context context) {
        // Only the first entry of the default locale list is used, so lower-priority user
        // languages are ignored.
        String language = LocaleList.getDefault().get(0).getLanguage();
        FilesLogger.logInfo(TAG, "locale:" + language);
        return language;
    }

    public static boolean updateLanguage(Context context) {
        // A failure to apply the locale is only logged; the installer call and the true result
        // still follow, so callers cannot detect the failure from the return value.
        try {
            LocaleHelper.getInstance().applyPreferredLocale(context);
        } catch (Exception e) {
            FilesLogger.logError(TAG, "update configuration failed: " + e.getMessage());
        }

        new LanguageInstaller(context).l();
        return true;
    }

    public static Context getDeviceProtectedContext(Context context) {
        return context.createDeviceProtectedStorageContext();
    }

    /** The context lays out right to left (Arabic, Hebrew, Urdu...). */
    public static boolean isRtlLayout(Context context) {
        // A null context yields false instead of throwing.
        return context != null && context.getResources().getConfiguration().getLayoutDirection()
                == android.view.View.LAYOUT_DIRECTION_RTL;
    }
}
