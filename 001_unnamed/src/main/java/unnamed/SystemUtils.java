package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.os.SystemClock;

/**
 * Device and user facts the safe's unlock screen asks for.
 */
public class SystemUtils {
    private static final long FAST_CLICK_MILLIS = 500L;
    private static long lastClick = -FAST_CLICK_MILLIS;

    /** The secure setting that tells whether the under-screen fingerprint is enabled. */
    public static String getUnderScreenSettingKey() {
        return "fingerprint_under_screen";
    }

    /** True for a click within half a second of the previous one. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClick < FAST_CLICK_MILLIS;
        lastClick = now;
        return fast;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The device owner (user 0), the only user that may bind biometrics to the safe. */
    public static boolean isOwnerUser() {
        return Process.myUid() / 100000 == 0;
    }

    public static boolean isTabletDevice() {
        Context context = AppManager.getInstance().getContext();
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
