/*
 * Turns raw touch events into drag, fling and pinch-scale callbacks on a GestureListener.
 * onTouchEvent passes each event first to a platform ScaleGestureDetector, which reports scale
 * factors, and then to handleTouch, which follows one active pointer. That pointer's id and index,
 * its last position, the dragging flag and a VelocityTracker are shared state, set on down and
 * used by the move, up and pointer-up steps. A drag starts only once the pointer has moved the
 * touch slop from where it last was, and a fling is reported on release only after a drag.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class TouchGestureDetector {
    public GestureListener listener;
    public final ScaleGestureDetector scaleDetector;
    public VelocityTracker velocityTracker;
    public boolean dragging;
    public float lastX, lastY;
    public final float minFlingVelocity;
    public final float touchSlop;
    public int activePointerId = -1;
    /**
     * Index of the active pointer within the current event, recomputed at the end of every
     * handleTouch call.
     */
    public int activePointerIndex = 0;

    public TouchGestureDetector(Context context, GestureListener listener) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        this.listener = listener;

        ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // A NaN or infinite factor is dropped rather than sent to the listener.
                float scaleFactor = detector.getScaleFactor();
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                } else {
                    TouchGestureDetector.this.listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                    return true;
                }
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        };
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    /**
     * If the stored index is not valid for this event (for example -1 after findPointerIndex finds
     * no pointer), getX throws and the first pointer's coordinate is used instead.
     */
    public final float getTouchX(MotionEvent ev) {
        try {
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    public final float getTouchY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    /**
     * IllegalArgumentException from either detector is swallowed and the event still counts as
     * consumed.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            scaleDetector.onTouchEvent(ev);
            return handleTouch(ev);
        } catch (IllegalArgumentException iae) {
            return true;
        }
    }

    public final boolean handleTouch(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                this.velocityTracker = VelocityTracker.obtain();
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }
                this.lastX = getTouchX(ev);
                this.lastY = getTouchY(ev);
                this.dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = getTouchX(ev);
                float y = getTouchY(ev);
                // lastX and lastY move only while dragging, so before the slop is crossed the
                // distance is measured from the down point. With a touch slop of 8, a move of dx 6
                // and dy 8 gives a distance of 10, so dragging starts and the first onDrag gets
                // the whole (6, 8).
                float dx = x - lastX, dy = y - lastY;
                if (!dragging) {
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }
                if (dragging) {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                handleRelease(ev);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel only drops the tracker and active pointer; dragging stays as it was until
                // the next down.
                activePointerId = -1;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            default:
                break;
        }

        // Pointer ids can map to a different index in each event, so the index is looked up again;
        // with no active pointer, the id 0 is used.
        activePointerIndex = ev.findPointerIndex(
                activePointerId == -1 ? 0 : activePointerId);
        return true;
    }

    public boolean isDragging() {
        return dragging;
    }

    /**
     * Velocity is in pixels per second (units of 1000 ms). A fling is reported when the faster
     * axis reaches the minimum fling velocity, and the listener gets both velocities negated. The
     * tracker is recycled on every release, whether or not there was a drag.
     */
    public final void handleRelease(MotionEvent ev) {
        activePointerId = -1;
        if (dragging && velocityTracker != null) {
            lastX = getTouchX(ev);
            lastY = getTouchY(ev);
            velocityTracker.addMovement(ev);
            velocityTracker.computeCurrentVelocity(1000);
            final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();
            if ((Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity)) {
                listener.onFling(lastX, lastY, -vX, -vY);
            }
        }
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public final void handlePointerUp(MotionEvent ev) {
        final int pointerIndex = MotionEventUtil.getActionIndex(ev.getAction());
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // Hand the gesture over to the remaining pointer
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            activePointerId = ev.getPointerId(newPointerIndex);
            lastX = ev.getX(newPointerIndex);
            lastY = ev.getY(newPointerIndex);
        }
    }

}
