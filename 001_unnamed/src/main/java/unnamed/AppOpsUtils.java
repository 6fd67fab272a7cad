/*
 * Thin wrappers over AppOpsManager: one notes an app-op on a package's behalf without throwing,
 * the other maps a permission name to its op.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;

public final class AppOpsUtils {

    public static int noteProxyOp(Context context, String op, String packageName) {
        AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
        return appOpsManager.noteProxyOpNoThrow(op, packageName);
    }

    public static String toAppOp(String permission) {
        return AppOpsManager.permissionToOp(permission);
    }

}
