package unnamed;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tracks vertical drag gestures on a view and reports them to a
 * {@link DragListener}. When the gesture ends, the view is either handed to
 * the listener or animated back to its original position.
 */
public class SwipeDismissHandler {
    /**
     * The view being swiped on.
     */
    public View view;

    /**
     * Whether a drag is being done.
     */
    public boolean dragging;

    /**
     * Progress of the current drag relative to the view height, capped at 1.
     */
    public float dragProgress;

    /**
     * The vertical translation above which the listener is told to dismiss.
     */
    public float dismissThreshold = 0;

    /**
     * Whether a multi touch is detected. Moves are ignored while it is set.
     */
    public boolean multiTouch = false;

    /**
     * The initial x and y of a drag.
     */
    public float startX = 0, startY = 0;

    /**
     * Whether the drag has gone downward at some point.
     */
    public boolean downwardDrag = false;

    /**
     * Receives the drag progress and the end of the gesture.
     */
    public DragListener listener;

    /**
     * Constructs a SwipeDismissHandler.
     *
     * @param view The view receiving the swipe events.
     */
    public SwipeDismissHandler(View view, DragListener listener) {
        this.view = view;
        this.listener = listener;
    }

    /**
     * Sets the translation above which the view counts as dismissed.
     *
     * @param threshold Threshold in pixels.
     */
    public void setThreshold(float threshold) {
        this.dismissThreshold = threshold;
    }

    /**
     * Sets the listener for various swipe actions.
     *
     * @param listener The listener.
     */
    public void setListener(DragListener listener) {
        this.listener = listener;
    }

    /**
     * Needs to be called for all touch events so the slide can track the
     * finger of the user.
     *
     * @param motionEvent The motion event from the parent view.
     */
    public void handleTouchEvent(MotionEvent motionEvent) {
        switch(motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                multiTouch = false;
                break;
            }
        }

        if (! multiTouch) {
            multiTouch = motionEvent.getPointerCount() >= 2;
        }

        switch(motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                if (multiTouch) {
                    return;
                }

                // If we haven't captured the start position yet, store it now
                if (startX == 0) {
                    startX = motionEvent.getRawX();
                }

                if (startY == 0) {
                    startY = motionEvent.getRawY();
                }

                // Until a drag has started, ignore moves that are not clearly vertical.
                float deltaX = motionEvent.getRawX() - startX;
                float deltaY = motionEvent.getRawY() - startY;

                if ((Math.abs(deltaY) - Math.abs(deltaX)) < 10f
                        && ! dragging) {
                    return;
                }

                if (deltaY > 0) {
                    downwardDrag = true;
                    dragging = true;
                    notifyDragDown(deltaX, deltaY);
                } else if (downwardDrag) {
                    dragging = true;
                    notifyDragBack(deltaX, deltaY);
                }

                return;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                settle();
                return;
            }

            default:
                break;
        }
    }

    /**
     * Reports a drag that is below its start position.
     */
    public final void notifyDragDown(final Float deltaX, final Float deltaY) {
        dragProgress = Math.min(1, deltaY / view.getHeight());

        if (listener != null) {
            listener.onDrag(view, dragProgress, deltaX, deltaY, true);
        }
    }

    /**
     * Reports a drag that has moved back above its start position after a
     * downward drag.
     */
    public final void notifyDragBack(final Float deltaX, final Float deltaY) {
        dragProgress = Math.min(1, deltaY / view.getHeight());

        if (listener != null) {
            listener.onDrag(view, dragProgress, deltaX, deltaY, false);
        }
    }

    /**
     * Called when the user has ended the touch gesture and we decide what to do with
     * the action.
     */
    public final void settle() {
        downwardDrag = false;
        dragging = false;
        multiTouch = true;

        startX = 0;
        startY = 0;

        if (view.getTranslationY() > dismissThreshold) {
            if (listener != null) {
                listener.onDismiss(view, dragProgress);
            } else {
                view.animate()
                        .translationX(0)
                        .translationY(0)
                        .scaleX(1)
                        .scaleY(1)
                        .setDuration(200)
                        .start();
            }

            dragProgress = 0;
        } else {
            // Return the translation back where it came from
            view.animate()
                    .translationX(0)
                    .translationY(0)
                    .scaleX(1)
                    .scaleY(1)
                    .setDuration(200)
                    .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Track the progress while the view moves back.
                            dragProgress = Math.min(1, view.getTranslationY()
                                    / view.getHeight());

                            if (listener != null) {
                                listener.onRestore(view, dragProgress);
                            }
                        }

                    })
                    .start();
        }
    }

    /**
     * Returns whether a drag down or back is in progress.
     */
    public boolean isDragging() {
        return dragging;
    }

}
