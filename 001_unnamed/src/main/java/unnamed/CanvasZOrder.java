/*
 * Switches Z reordering on or off for what is drawn next on a Canvas, choosing the mechanism by
 * API level. From Q it calls the public enableZ and disableZ, and on Pie it throws. Below Pie it
 * calls two hidden Canvas methods by reflection, looks them up once and keeps them in static
 * fields that every call shares.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CanvasZOrder {

    @SuppressLint("SoonBlockedPrivateApi")
    public static void setCanvasZOrder(Canvas canvas, boolean enable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (enable) {
                canvas.enableZ();
            } else {
                canvas.disableZ();
            }
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            throw new IllegalStateException("This method doesn't work on Pie!");
        } else {
            // look up the hidden barrier methods once
            if (!reflectionReady) {
                // The flag below is set even when a lookup throws, so a missing method is never
                // searched for again. Its field stays null and that case is skipped, and if the
                // first lookup fails the second is not attempted.
                try {
                    CanvasZOrder.reorderBarrierMethod = Canvas.class.getDeclaredMethod("insertReorderBarrier");
                    CanvasZOrder.reorderBarrierMethod.setAccessible(true);
                    CanvasZOrder.inorderBarrierMethod = Canvas.class.getDeclaredMethod("insertInorderBarrier");
                    CanvasZOrder.inorderBarrierMethod.setAccessible(true);
                } catch (NoSuchMethodException ignored) {
                }
                CanvasZOrder.reflectionReady = true;
            }
            try {
                // Enabling inserts a reorder barrier and returns, while disabling inserts an
                // in-order barrier.
                if (!(!enable || CanvasZOrder.reorderBarrierMethod == null)) {
                    CanvasZOrder.reorderBarrierMethod.invoke(canvas);
                }
                if (enable || CanvasZOrder.inorderBarrierMethod == null) {
                    return;
                }
                CanvasZOrder.inorderBarrierMethod.invoke(canvas);
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException e) {
                // Access failures are swallowed, but an exception thrown inside the hidden method
                // is unwrapped and rethrown unchecked.
                throw new RuntimeException(e.getCause());
            }
        }
    }

    public static boolean reflectionReady;

    public static Method reorderBarrierMethod;

    public static Method inorderBarrierMethod;
}
