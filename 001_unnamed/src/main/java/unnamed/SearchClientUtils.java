/*
 * Reports whether the search service package is installed, logging the reason and returning false
 * at each step where the check fails.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.huawei.android.os.BuildEx;
import com.huawei.android.os.SystemPropertiesEx;

public class SearchClientUtils {
    private static final String TAG = "SearchClientUtils";

    private static final String KEY_GLOBALSEARCH = "ro.config.hw_globalSearch";

    private static final String HWSEARCHSERVICE_NAME = "com.huawei.searchservice";

    public static boolean isSearchServiceAvailable(Context context) {
        // The system property defaults to true when unset, so only an explicit false turns the
        // feature off, and it does so before any package lookup.
        if (!SystemPropertiesEx.getBoolean(KEY_GLOBALSEARCH, true)) {
            FilesLogger.logError(TAG,
                    "ro.config.hw_globalSearch is false, not support HwSearchService");
            return false;
        }
        if (context == null) {
            FilesLogger.logError(TAG, "context is null");
            return false;
        }

        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return false;
        }

        try {
            // Devices at BuildEx SDK level 25 or higher look up HWSEARCHSERVICE_NAME; lower levels
            // look up the other package name.
            String packageName = (BuildEx.VERSION.EMUI_SDK_INT >= 25) ?
                    HWSEARCHSERVICE_NAME : "com.huawei.nb.service";

            // A missing package surfaces as NameNotFoundException rather than null, so both catch
            // branches fall through to the final false.
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            if (info == null) {
                FilesLogger.logError(TAG, packageName + " is not installed");
                return false;
            }

            return true;
        } catch (RuntimeException ex) {
            FilesLogger.logError(TAG, "getApplicationInfo throws Exception");
        } catch (PackageManager.NameNotFoundException ex) {
            FilesLogger.logError(TAG, "getApplicationInfo throws Exception");
        }

        return false;
    }
}
