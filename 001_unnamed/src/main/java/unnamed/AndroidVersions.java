package unnamed;

import android.os.Build;

/**
 * These checks compare the running device's SDK_INT, not the app's target SDK.
 */
public class AndroidVersions {

    /**
     * Whether this is device with API level 29(Android 10 OS version) or above.
     *
     * @return Is Android 10 OS version or not.
     */
    public static boolean isAndroid10OrLater() {
        // Q is API level 29.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Whether this is device with API level 30(Android 11 OS version) or above.
     *
     * @return Is Android 11 OS version or not.
     */
    public static boolean isAndroid11OrLater() {
        // R is API level 30.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

}
