/*
 * Gravity helpers that call the layout-direction-aware framework methods on API 17
 * (JELLY_BEAN_MR1) and later. Below that they fall back, and the layoutDirection argument has no
 * effect.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;

public final class GravityUtil {
    public static int resolveAbsoluteGravity(int gravity, int layoutDirection) {
        // Before API 17 only the relative-direction flag is stripped
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? Gravity.getAbsoluteGravity(gravity, layoutDirection) : gravity & ~0x800000;
    }

    /**
     * Below API 17 layoutDirection is dropped, so outRect then depends only on gravity, size and
     * container.
     */
    public static void applyGravity(int gravity, int w, int h, Rect container, Rect outRect, int layoutDirection) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Gravity.apply(gravity, w, h, container, outRect, layoutDirection);
        } else {
            Gravity.apply(gravity, w, h, container, outRect);
        }
    }
}
