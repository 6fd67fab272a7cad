/*
 * Constant array of two permission names, for external storage writing and the camera.
 */
package unnamed;

public interface PermissionList {
    
    String[] storagePermissions = {
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.CAMERA"
    };
}
