/*
 * Guards two AppOpsManager calls by API level, returning a fallback below M instead of calling
 * methods that level lacks.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;

public final class AppOpsHelper {
    public static String permissionToOp(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return AppOpsManager.permissionToOp(permission);
        }
        return null;
    }

    public static int noteProxyOp(Context appContext, String op, String packageName) {
        int res;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppOpsManager appOpsManager = appContext.getSystemService(AppOpsManager.class);
            res = appOpsManager.noteProxyOpNoThrow(
                    op, packageName);
        } else {
            // Before M nothing is noted with the system service and MODE_IGNORED is returned
            // directly.
            return AppOpsManager.MODE_IGNORED;
        }
        return res;
    }
}
