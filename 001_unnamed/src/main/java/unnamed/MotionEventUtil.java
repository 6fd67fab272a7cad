package unnamed;

import android.view.MotionEvent;

/**
 * MotionEvent helpers.
 */
public class MotionEventUtil {
    /** The pointer index that a pointer up/down action carries. */
    public static int getActionIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
