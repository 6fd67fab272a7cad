/*
 * Checks runtime permissions through ContextCompat and steers the caller through a
 * PermissionCallback. The caller is told that everything is granted, that a rationale should be
 * shown, or that a request should be made. Only the denied subset is handed on. The rationale
 * check and the request cast the Context to Activity, so those paths need an Activity context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public static boolean isPermissionGranted(Context context, String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(context,permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Keeps the input order; an empty array yields an empty list.
     */
    public static List<String> getDeniedPermissions(Context context,String[] permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (!isPermissionGranted(context, permissions[i])) {
                deniedPermissions.add(permissions[i]);
            }
        }
        return deniedPermissions;
    }

    public static void requestPermissionsWithCallback(Context context,String[] permissions, PermissionCallback callback) {
        List<String> deniedPermissions = getDeniedPermissions(context,permissions);
        // Each call fires exactly one of the three callback methods.
        if (deniedPermissions.size() == 0) {
            callback.onAllGranted();
        } else {
            // A rationale is needed as soon as one denied permission asks for it
            boolean shouldShowRationale = false;
            for (int i = 0; i < deniedPermissions.size(); i++) {
                if (shouldShowRationale(context,deniedPermissions.get(i))) {
                    shouldShowRationale = true;
                    break;
                }
            }
            // Example: camera and storage requested with only storage denied passes just storage
            // to the callback.
            String[] deniedPermissionsArray = deniedPermissions.toArray(new String[]{});
            if (shouldShowRationale) {
                callback.onRationaleNeeded(deniedPermissionsArray);
            } else {
                callback.onRequestPermissions(deniedPermissionsArray);
            }
        }
    }

    public static boolean shouldShowRationale(Context context,String permission) {
        // The cast throws ClassCastException when the context is not an Activity.
        if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,permission)) {
            return true;
        }
        return false;
    }

    /**
     * The outcome is delivered to the Activity's onRequestPermissionsResult with this requestCode.
     */
    public static void requestPermissions(Context context,String[] permissions, int requestCode) {
        androidx.core.app.ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }

    public interface PermissionCallback {
        void onAllGranted();

        void onRationaleNeeded(String... permissions);

        void onRequestPermissions(String... permissions);
    }
}
