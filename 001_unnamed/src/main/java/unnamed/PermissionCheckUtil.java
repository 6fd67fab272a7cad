package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Permission check helpers
 *
 */
public final class PermissionCheckUtil {
    /**
     * PERMISSION_GRANTED
     */
    public static final int PERMISSION_GRANTED = 0;

    /**
     * PERMISSION_DENIED
     */
    public static final int PERMISSION_DENIED = -1;

    /**
     * PERMISSION_DENIED_APP_OP
     */
    public static final int PERMISSION_DENIED_APP_OP = -2;

    /**
     * Checks whether the given package in the given pid and uid has a given
     * permission and whether the app op that corresponds to this permission is
     * allowed.
     *
     * @param context    The context to use.
     * @param permission the permission to check.
     * @param pid        the process id.
     * @param uid        the user id.
     * @param packageNam the package name, or null to use the first package of the uid.
     * @return PERMISSION_GRANTED, PERMISSION_DENIED or PERMISSION_DENIED_APP_OP.
     */
    public static int checkAppPermission(Context context, String permission, int pid, int uid, String
            packageNam) {
        // A runtime denial returns before any app-op lookup.
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return PERMISSION_DENIED;
        } else {
            String opName = AppOpsUtils.toAppOp(permission);
            // A permission with no matching app op is granted on the runtime check alone.
            if (opName == null) {
                return PERMISSION_GRANTED;
            } else {
                String packageName = packageNam;
                // With no package given, the first package of the uid is used. A uid with no
                // packages is denied.
                if (packageNam == null) {
                    String[] packageNames = context.getPackageManager().getPackagesForUid(uid);
                    if (packageNames == null || packageNames.length <= 0) {
                        return PERMISSION_DENIED;
                    }
                    packageName = packageNames[0];
                }
                // Any mode other than MODE_ALLOWED yields PERMISSION_DENIED_APP_OP, even though
                // the runtime check passed.
                if (AppOpsUtils.noteProxyOp(context, opName, packageName)
                        != AppOpsManager.MODE_ALLOWED) {
                    return PERMISSION_DENIED_APP_OP;
                }
                return PERMISSION_GRANTED;
            }
        }
    }

    /**
     * Checks whether your package and the current process's uid and pid has a given permission
     * and whether the app op that corresponds to this permission is allowed.
     *
     * @param context    Context to use for permission checking.
     * @param permission The permission to check.
     * @return PERMISSION_GRANTED, PERMISSION_DENIED or PERMISSION_DENIED_APP_OP.
     */
    public static int checkCurrentPermission(Context context, String permission) {
        // Passes this app's own package name, so the uid lookup above is skipped.
        return checkAppPermission(context, permission, android.os.Process.myPid(),
                android.os.Process.myUid(), context.getPackageName());
    }
}
