package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * The drag handler of a net-disk list: on the main looper it takes the drag-and-drop thread's
 * status messages (MixDragDropThread.postStatus) and, as the rows' DragCallback, their drag
 * reports.
 */
public abstract class DragHandler extends Handler implements DragCallback {
    public DragHandler() {
        super(Looper.getMainLooper());
    }
}
