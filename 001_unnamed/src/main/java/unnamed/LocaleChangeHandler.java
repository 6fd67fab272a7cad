package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * On a locale change, renews what was built from the old locale: the adapters' language flags,
 * the thumbnail helpers' locale and the sort collators.
 */
public class LocaleChangeHandler {
    public static void handle(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
            return;
        }
        FilesLogger.i("LocaleChangeHandler", "locale changed");
        AdapterHelper.refreshLocale();
        FileThumbnailUtils.refreshLocale();
        AppUtils.updateLocale();
    }
}
