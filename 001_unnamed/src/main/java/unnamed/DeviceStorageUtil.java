/*
 * Returns a context backed by device-protected storage. Because isDeviceProtectedEnabled always
 * returns true, getProtectedContext always creates one.
 */
package unnamed;

import android.content.Context;

public class DeviceStorageUtil {

    public static Context getProtectedContext(Context context) {
        return isDeviceProtectedEnabled() ? context.createDeviceProtectedStorageContext() : context;
    }

    public static boolean isDeviceProtectedEnabled() {
        return true;
    }
}
