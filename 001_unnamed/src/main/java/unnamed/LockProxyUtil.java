package unnamed;

import android.app.Activity;

/**
 * Closes the lock proxy screen that opened the safe's unlock page on another app's behalf.
 */
public class LockProxyUtil {
    public static void finishProxy(Activity activity) {
        Activity parent = activity == null ? null : activity.getParent();
        if (parent != null && !parent.isFinishing()) {
            parent.finish();
        }
    }
}
