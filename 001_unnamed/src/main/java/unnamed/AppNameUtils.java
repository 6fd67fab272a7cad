/*
 * Returns the application's visible label from the package manager, or an empty string when the
 * context supplies no package manager.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppNameUtils {
    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return "";
        }
        return pm.getApplicationLabel(context.getApplicationInfo()).toString();
    }
}
