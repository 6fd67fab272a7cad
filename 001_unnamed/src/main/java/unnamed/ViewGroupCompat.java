/*
 * Runs layout suppression, child drawing order and ViewGroupImpl selection on each API level. It
 * uses the public method where the level has it, and a hidden or reflective fallback otherwise.
 * Static fields remember failed lookups so later calls skip them.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewGroupCompat {

    /**
     * Cleared after the first NoSuchMethodError, so later calls on API 18 to 28 skip the call
     * silently.
     */
    public static boolean suppressLayoutAvailable = true;

    public static Method childDrawingOrderMethod;

    /**
     * Set after the first lookup whether or not the method was found, so reflection is tried at
     * most once; the static fields are not synchronized.
     */
    public static boolean reflectionInitialized;

    public static ViewGroupImpl getOverlay(ViewGroup viewGroup) {
        if (Build.VERSION.SDK_INT >= 18) {
            return new ViewGroupImplApi18(viewGroup);
        } else {
            return ViewContainer.forGroup(viewGroup);
        }
    }

    public static void suppressLayout(ViewGroup viewGroup, boolean suppress) {
        if (Build.VERSION.SDK_INT >= 29) {
            viewGroup.suppressLayout(suppress);
        } else if (Build.VERSION.SDK_INT >= 18) {
            suppressLayoutCompat(viewGroup, suppress);
        } else {
            ViewGroupImplLegacy.suppressLayout(viewGroup, suppress);
        }
    }

    @SuppressLint({"NewApi"})
    public static void suppressLayoutCompat(ViewGroup viewGroup, boolean suppress) {
        if (suppressLayoutAvailable) {
            try {
                viewGroup.suppressLayout(suppress);
            } catch (NoSuchMethodError e) {
                suppressLayoutAvailable = false;
            }
        }
    }

    /**
     * Before API 29 the hidden method is called with the child count and index; when it is missing
     * or the call fails, index itself is returned as the drawing order.
     */
    public static int getChildDrawingOrder(ViewGroup viewGroup, int index) {
        if (Build.VERSION.SDK_INT >= 29) {
            return viewGroup.getChildDrawingOrder(index);
        }
        if (!reflectionInitialized) {
            try {
                childDrawingOrderMethod = ViewGroup.class.getDeclaredMethod("getChildDrawingOrder", new Class[]{Integer.TYPE, Integer.TYPE});
                childDrawingOrderMethod.setAccessible(true);
            } catch (NoSuchMethodException ignored) {
            }
            reflectionInitialized = true;
        }
        Method method = childDrawingOrderMethod;
        if (method != null) {
            try {
                return ((Integer) method.invoke(viewGroup, new Object[]{Integer.valueOf(viewGroup.getChildCount()), Integer.valueOf(index)})).intValue();
            } catch (IllegalAccessException | InvocationTargetException ignored) {
            }
        }
        return index;
    }
}
