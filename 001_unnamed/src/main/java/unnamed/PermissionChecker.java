/*
 * Checks a permission in two stages. The context's permission check comes first. Then, if the
 * permission maps to an app op, that op is noted as a proxy op for a package. The result is
 * PERMISSION_GRANTED, PERMISSION_DENIED, or -2 when the app op refuses.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionChecker {

    /**
     * Checks the calling process itself, using its own pid, uid and package name.
     */
    public static int checkPermissionForSelf(Context context, String permission) {
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        return checkPermissionForPackage(context, permission, pid, uid, packageName);
    }

    public static int checkPermissionForPackage(Context context, String permission, int pid, int uid, String packageName) {
        int permissionCheckResult = context.checkPermission(permission, pid, uid);
        if (permissionCheckResult == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }
        // A permission with no matching app op is granted on the first check alone.
        String appOpsPermission = AppOpsHelper.permissionToOp(permission);
        if (appOpsPermission == null) {
            return PackageManager.PERMISSION_GRANTED;
        }
        // With no package name, the first package registered for the uid is used; a null or empty
        // package list counts as denied.
        if (packageName == null) {
            String[] packageNames = context.getPackageManager().getPackagesForUid(uid);
            if (packageNames == null || packageNames.length <= 0) {
                return PackageManager.PERMISSION_DENIED;
            }
            packageName = packageNames[0];
        }
        int appOpsResult = AppOpsHelper.noteProxyOp(context, appOpsPermission, packageName);
        // Any mode other than MODE_ALLOWED gives -2, a value distinct from PERMISSION_DENIED (-1).
        if (appOpsResult != AppOpsManager.MODE_ALLOWED) {
            // denied by the app op
            return -2;
        }
        return PackageManager.PERMISSION_GRANTED;
    }
}
