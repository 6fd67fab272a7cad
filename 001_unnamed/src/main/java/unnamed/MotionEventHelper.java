/*
 * Thin static wrappers over MotionEvent queries.
 */
package unnamed;

import android.view.MotionEvent;

public final class MotionEventHelper {

    @Deprecated
    public static int getActionMasked(MotionEvent motionEvent) {
        return motionEvent.getActionMasked();
    }

    /**
     * True only if every bit of i is set in the event's source. For example, i = 0x3 needs both
     * low bits, and i = 0 always gives true.
     */
    public static boolean hasSourceFlags(MotionEvent motionEvent, int i) {
        return (motionEvent.getSource() & i) == i;
    }
}
