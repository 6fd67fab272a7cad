/*
 * Lets pluggable touch listeners take over a list view's gesture. interceptTouch offers each event
 * to the listeners in the order they were added, and the first one that accepts becomes the active
 * listener. The active listener then receives every later event through handleTouch until the
 * gesture ends. Both entry points return false unless a gate is set and open.
 */
package unnamed;

import android.view.MotionEvent;
import android.widget.AbsListView;

import java.util.ArrayList;

public class ListViewTouchHandler {
    public TouchGate gate;
    public TouchListener listener;
    public final ArrayList<TouchListener> listeners = new ArrayList<>();

    public interface TouchGate {
        boolean isOpen();
    }

    public interface TouchListener {
        boolean tryStart(AbsListView listView, MotionEvent event);

        void onEvent(AbsListView listView, MotionEvent event);
    }

    public boolean interceptTouch(AbsListView listView, MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Each intercept pass starts with no active listener, which drops any listener left over
        // from an earlier gesture.
        listener = null;
        return dispatchToListeners(listView, event);
    }

    public boolean handleTouch(AbsListView listView, MotionEvent event) {
        return !isEnabled() ? false : dispatchTouch(listView, event);
    }

    public final boolean dispatchToListeners(AbsListView listView, MotionEvent event) {
        int action = event.getAction();
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            TouchListener candidate = listeners.get(i);
            // Action 3 is ACTION_CANCEL: tryStart is still called, but a cancel event never makes
            // a listener active. The winning listener turns off long-click and cancels the pending
            // input events.
            if (candidate.tryStart(listView, event) && action != 3) {
                listView.setLongClickable(false);
                listView.onCancelPendingInputEvents();
                listener = candidate;
                return true;
            }
        }
        return false;
    }

    public final boolean dispatchTouch(AbsListView listView, MotionEvent event) {
        if (listener == null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return false;
            }
            return dispatchToListeners(listView, event);
        }
        listener.onEvent(listView, event);
        int action = event.getAction();
        // ACTION_UP (1) or ACTION_CANCEL (3) ends the capture and restores long-click, after the
        // listener has already received the event.
        if (action == 3 || action == 1) {
            listView.setLongClickable(true);
            listener = null;
        }
        return true;
    }

    public boolean isEnabled() {
        return gate != null && gate.isOpen();
    }

    public void setGate(TouchGate touchGate) {
        gate = touchGate;
    }

    public void addListener(TouchListener touchListener) {
        listeners.add(touchListener);
    }
}
