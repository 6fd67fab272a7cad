package unnamed;

import android.content.res.Resources;

/**
 * Screen density of the device.
 */
public final class DisplayUtil {
    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
