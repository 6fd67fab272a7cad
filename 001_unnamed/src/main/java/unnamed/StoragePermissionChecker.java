package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

/**
 * Whether the app may read the shared storage: all-files access, or the storage permission.
 */
public class StoragePermissionChecker {
    private static final StoragePermissionChecker INSTANCE = new StoragePermissionChecker();

    public static StoragePermissionChecker getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(Context context) {
        if (context == null) {
            return false;
        }
        // The shared storage's own directory (the no-argument form reads the first external dir
        // of the user, which is the same on a phone).
        return Environment.isExternalStorageManager(Environment.getExternalStorageDirectory())
                || context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasStoragePermission(Context context) {
        return hasPermission(context);
    }

    public boolean isGranted(Context context) {
        return hasPermission(context);
    }

    public boolean checkPermission(Context context) {
        return hasPermission(context);
    }

    /**
     * Asks for the storage permission when the app does not have it.
     *
     * @return whether the app has it now
     */
    public boolean checkStoragePermission(Activity activity) {
        if (hasPermission(activity)) {
            return true;
        }
        if (activity != null) {
            activity.requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
        return false;
    }
}
