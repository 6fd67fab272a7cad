/*
 * Turns raw touch and mouse events into callbacks on an OnGestureListener: clicks, taps, drags and
 * long presses. onTouchEvent routes each event to handleDown, handleMove or handleUp. These share
 * the state code, a stored copy of the last down event, and the cancelled and inLongPress flags.
 * Timing comes from delayed GestureHandler messages: message 1 fires the long press, and a
 * still-pending message 2 marks the double-tap window.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class GestureDetectorCompat {
    /**
     * Read once at class load, in milliseconds; used as the delays of messages 1 and 2.
     */
    public static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
    public static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
    public final Handler handler;
    public final OnGestureListener listener;
    public int touchSlopSquare, doubleTapSlopSquare;
    public boolean cancelled = false;
    /**
     * Private copy of the last down that was not a double tap, recycled when replaced; the click,
     * tap and long-press callbacks receive it.
     */
    public MotionEvent currentDownEvent;
    // 1: primary mouse button, 2: touch or double tap, 3: secondary mouse button, 4: dragging, 6: long press handled
    public int state = -1;
    public boolean inLongPress = false;

    public GestureDetectorCompat(Context context, OnGestureListener listener) {
        this(context, listener, null);
    }

    public GestureDetectorCompat(Context context, OnGestureListener listener, Handler handler) {
        if (handler != null) {
            this.handler = new GestureHandler(handler);
        } else {
            this.handler = new GestureHandler();
        }
        this.listener = listener;
        init(context);
    }

    public interface OnGestureListener {

        boolean onAlternatePrimaryClick(MotionEvent event);

        default boolean onDrag(MotionEvent e) {
            return false;
        }

        boolean onPrimaryClick(MotionEvent event);

        boolean onDebugPrimaryClick(MotionEvent event);

        boolean onSecondaryClick(MotionEvent event);

        boolean onTap(MotionEvent event);

        boolean onDown(MotionEvent event);

        boolean onLongPress(MotionEvent event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = ga.a(event);
        boolean handled = false;
        // A down clears both flags. After an accepted long press the handler sets inLongPress
        // after cancelling, so the next event that is neither down nor move only clears the flag
        // and returns true, and no click follows.
        if (action == 0) {
            cancelled = false;
            inLongPress = false;
        } else if (cancelled && action != 2 && inLongPress) {
            inLongPress = false;
            return false | true;
        }
        switch (action) {
            case 0:
                handled = handleDown(event, false);
                break;
            case 1:
                handled |= handleUp(event, false);
                break;
            case 2:
                handled |= handleMove(event);
                break;
            case 3:
                // Action 3 ends a secondary mouse press through handleUp, so onSecondaryClick
                // still fires; in other states it aborts the gesture.
                if (state == 3) {
                    handled |= handleUp(event, false);
                    return handled;
                } else {
                    cancel();
                    break;
                }
            case MotionEvent.ACTION_POINTER_DOWN:
                cancel();
                break;
        }
        return handled;
    }

    public final boolean handleMove(MotionEvent currentMotionEvent) {
        int currentState = this.state;
        // While dragging, mouse moves return true without onDrag; other moves return onDrag's
        // result.
        if (currentState == 4) {
            if (isMouseEvent(this.currentDownEvent)) {
                return true;
            }
            return false | this.listener.onDrag(currentMotionEvent);
        } else if (currentState != 5) {
            // A move after a long press is rewritten to action 3 and reported unhandled once.
            if (inLongPress) {
                currentMotionEvent.setAction(3);
                inLongPress = false;
                return false;
            } else if (hasMovedBeyondTouchSlop(currentMotionEvent, this.currentDownEvent)) {
                this.state = 4;
                cancel();
                this.listener.onDrag(currentMotionEvent);
                return true;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    public final void cancelPendingMessages() {
        this.handler.removeMessages(1);
        this.handler.removeMessages(2);
    }

    /**
     * Only message 1 is removed, so the double-tap window stays open for the next down. States -1
     * and 6 call nothing and return handled unchanged.
     */
    public final boolean handleUp(MotionEvent motionEvent, boolean handled) {
        inLongPress = false;
        this.handler.removeMessages(1);
        switch (state) {
            case 1:
                // Debug build wins over alternate click mode, which wins over the plain primary
                // click.
                handled |= StateUtils.isDebugBuild() ? this.listener.onDebugPrimaryClick(this.currentDownEvent) : StateUtils.isAlternateClickMode() ? this.listener.onAlternatePrimaryClick(this.currentDownEvent) : this.listener.onPrimaryClick(this.currentDownEvent);
                break;
            case 2:
                handled |= this.listener.onTap(this.currentDownEvent);
                break;
            case 3:
                handled |= this.listener.onSecondaryClick(this.currentDownEvent);
                break;
            case 4:
                handled |= this.listener.onDrag(motionEvent);
                break;
        }
        return handled;
    }

    /**
     * A double-tap down keeps the earlier down event, drops both timers, forces state 2 and skips
     * onDown; otherwise the event is copied, the state chosen, and onDown's result ORed with z.
     */
    public final boolean handleDown(MotionEvent motionEvent, boolean z) {
        if (isConsideredDoubleTap(this.currentDownEvent, motionEvent)) {
            cancelPendingMessages();
            this.state = 2;
            return true;
        } else {
            if (this.currentDownEvent != null) {
                this.currentDownEvent.recycle();
            }
            this.currentDownEvent = MotionEvent.obtain(motionEvent);
            boolean b = false;
            // Only states 1 and 2 start the timers, so a secondary or other-button mouse press can
            // neither long-press nor open a double-tap window.
            if (isMouseEvent(motionEvent)) {
                if (isPrimaryButtonPressed(motionEvent)) {
                    this.state = 1;
                    b = true;
                } else if (isSecondaryButtonPressed(motionEvent)) {
                    this.state = 3;
                } else {
                    this.state = -1;
                }
            } else {
                this.state = 2;
                b = true;
            }
            if (b) {
                this.handler.sendEmptyMessageDelayed(1, (long) LONG_PRESS_TIMEOUT);
                this.handler.sendEmptyMessageDelayed(2, (long) DOUBLE_TAP_TIMEOUT);
                this.handler.sendEmptyMessageDelayed(3, 100);
            }
            return z | this.listener.onDown(motionEvent);
        }
    }

    /**
     * Requires a pending message 2, equal tool type and button state, the primary button alone for
     * a mouse, and a distance under the double-tap slop.
     */
    public final boolean isConsideredDoubleTap(MotionEvent ev1, MotionEvent ev2) {
        if (!this.handler.hasMessages(2)) {
            return false;
        }
        int toolType1 = ev1.getToolType(0);
        int toolType2 = ev2.getToolType(0);
        int buttonState1 = ev1.getButtonState();
        int buttonState2 = ev2.getButtonState();
        if (toolType1 == toolType2 && buttonState1 == buttonState2) {
            if (isMouseEvent(ev2) && !isPrimaryButtonPressed(ev2)) {
                return false;
            }
            return isWithinDistance(ev1, ev2, this.doubleTapSlopSquare);
        }
        return false;
    }

    public final boolean hasMovedBeyondTouchSlop(MotionEvent ev1, MotionEvent ev2) {
        return !isWithinDistance(ev1, ev2, this.touchSlopSquare);
    }

    /**
     * Converts dp to pixels with rounding: at density 2.75, 8 gives 22 (squared 484) and 50 gives
     * 138 (squared 19044). Without a context the raw 8 and 50 are used.
     */
    public final void init(Context context) {
        if (this.listener == null) {
            throw new NullPointerException("OnGestureListener must not be null");
        }
        int touchSlopSquare1;
        int doubleTapSlopSquare1;
        if (context == null) {
            touchSlopSquare1 = 8;
            doubleTapSlopSquare1 = 50;
        } else {
            float density = context.getResources().getDisplayMetrics().density;
            doubleTapSlopSquare1 = (int) ((50.0f * density) + 0.5f);
            touchSlopSquare1 = (int) ((density * 8.0f) + 0.5f);
        }
        touchSlopSquare = touchSlopSquare1 * touchSlopSquare1;
        doubleTapSlopSquare = doubleTapSlopSquare1 * doubleTapSlopSquare1;
    }

    /**
     * The state is kept, so a drag cancelled in handleMove still ends with onDrag in handleUp.
     */
    public void cancel() {
        cancelled = true;
        inLongPress = false;
        cancelPendingMessages();
    }

    public boolean isActionDown(MotionEvent motionEvent) {
        return motionEvent != null && motionEvent.getAction() == 0;
    }

    public void onMotionEvent(MotionEvent motionEvent) {
    }

    public boolean isMouseMove(MotionEvent motionEvent) {
        return motionEvent != null && (motionEvent.getToolType(0) == 3 || motionEvent.getToolType(0) == 0) && motionEvent.getAction() == 2;
    }

    public static boolean isMouseEvent(MotionEvent motionEvent) {
        return motionEvent != null && motionEvent.getToolType(0) == 3;
    }

    public static boolean isPrimaryButtonPressed(MotionEvent motionEvent) {
        // Exact comparison: primary combined with another button returns false.
        return motionEvent != null && 1 == motionEvent.getButtonState();
    }

    public static boolean isSecondaryButtonPressed(MotionEvent motionEvent) {
        return motionEvent != null && 2 == motionEvent.getButtonState();
    }

    /**
     * Deltas are truncated to int and the test is strict, so a distance exactly at the slop, or a
     * null event, counts as outside.
     */
    public final boolean isWithinDistance(MotionEvent firstDown, MotionEvent currentDown, int slop) {
        if (firstDown == null || currentDown == null) {
            return false;
        }
        int deltaX = (int) (firstDown.getX() - currentDown.getX());
        int deltaY = (int) (firstDown.getY() - currentDown.getY());
        return (deltaX * deltaX) + (deltaY * deltaY) < slop;
    }

    public class GestureHandler extends Handler {
        /**
         * The no-argument Handler constructor binds to the calling thread's looper, so the
         * detector must be built on a thread that has one.
         */
        public GestureHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // If onLongPress accepts, cancel runs before inLongPress and state 6 are set, because
            // cancel clears inLongPress. Message 2 needs no work: only its pending presence is
            // checked.
            int what = msg.what;
            if (what == 1) {
                if (listener.onLongPress(GestureDetectorCompat.this.currentDownEvent)) {
                    GestureDetectorCompat.this.cancel();
                    inLongPress = true;
                    state = 6;
                }
            } else if (what != 2 && what != 3) {
                FilesLogger.i("GestureDetector", "Unknown message " + msg);
            }
        }

        public GestureHandler(Handler handler) {
            super(handler.getLooper());
        }
    }
}
