package unnamed;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

/**
 * A helper class used to drag a target view, the drag action will shift the view themselves
 *
 */
public class DragToDismissHelper {

    public View view;

    public float dismissThreshold = 0.0F; // When dragging down guesture ends, if the vertical offset ( this.view.getTranslationY() ) is greater than the threshold, then dismiss the activity.

    /**
     * 0 marks an unset start point. A drag whose raw start coordinate is exactly 0 gets its start
     * taken from a later move event instead.
     */
    public float downX = 0.0F;

    public float downY = 0.0F;

    public boolean swipingDown = false; // used in the onTouchEvent

    /**
     * Once two pointers are seen, moves are ignored until the next ACTION_DOWN. onRelease also
     * sets this, so stray moves after release are dropped.
     */
    public boolean mutiTouch = false;

    public boolean dragStarted = false;

    public float dragProgress; // 0 ~ 1, 0 => initial value, 1 => dismiss

    public ViewTransformListener listener;

    /**
     * Init with a target view and drag callback
     *
     * @param view     drag target
     * @param listener drag callback
     */
    public DragToDismissHelper(View view, ViewTransformListener listener) {
        this.view = view;
        this.listener = listener;
    }

    /**
     * Progress is shiftY divided by view height, capped at 1. For example, a shift of 500 on a
     * height of 2000 gives 0.25. An upward shift gives a negative value. This class never moves
     * the view itself; the listener does.
     */
    public final void onDragDown(Float shiftX, Float shiftY) {

        // callback the listener about the dragging progress
        dragProgress = Math.min(1.0F, shiftY / (float) this.view.getHeight());
        if (listener != null) {
            listener.onViewTransformed(this.view, dragProgress, shiftX, shiftY, true);
        }
    }

    public final void onDragMoved(Float shiftX, Float shiftY) {

        // callback the listener about the dragging progress
        dragProgress = Math.min(1.0F, shiftY / (float) this.view.getHeight());

        if (listener != null) {
            listener.onViewTransformed(this.view, dragProgress, shiftX, shiftY, false);
        }
    }

    public final void onRelease() {
        swipingDown = false;
        dragStarted = false;
        mutiTouch = true;
        downX = 0.0F;
        downY = 0.0F;
        // With the default threshold of 0, any downward translation at release dismisses.
        if (this.view.getTranslationY() > dismissThreshold) {

            if (this.listener != null) {
                this.listener.onViewMoved(this.view, dragProgress);
            } else {
                // Without a listener there is no one to dismiss, so the view springs back instead.
                this.view.animate().translationX(0)
                        .translationY(0)
                        .scaleX(1.0F)
                        .scaleY(1.0F)
                        .setDuration(200L)
                        .start();
            }
            dragProgress = 0;

        } else {
            this.view.animate().translationX(0)
                    .translationY(0)
                    .scaleX(1.0F)
                    .scaleY(1.0F)
                    .setDuration(200L)
                    .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Progress is recomputed on every frame from the current translation,
                            // so the listener sees it fall to 0 as the view returns.
                            dragProgress = Math
                                    .min(1.0F, view.getTranslationY() / (float) view
                                            .getHeight());
                            // callback the listener about the scale progress
                            if (listener != null) {
                                listener.onViewScaled(view, dragProgress);
                            }
                        }
                    })
                    .start();
        }
    }

    /**
     * Set drag threshold
     *
     * @param dismissThreshold dismissThreshold
     */
    public void setDismissThreshold(float dismissThreshold) {
        this.dismissThreshold = dismissThreshold;
    }

    /**
     * Set touch callback
     *
     * @param listener ViewTransformListener
     */
    public void setListener(ViewTransformListener listener) {
        this.listener = listener;
    }

    /**
     * whether dragging is in progress
     *
     * @return true if dragging progress is enabled. Otherwise, false.
     */
    public boolean isDragging() {
        return dragStarted;
    }

    /**
     * Touch event handling
     *
     * @param event MotionEvent
     */
    public void onTouchEvent(MotionEvent event) {

        // The start point is not taken on ACTION_DOWN; the first ACTION_MOVE sets it, so that move
        // has a shift of 0.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mutiTouch = false;
        }
        if (!mutiTouch) {
            mutiTouch = event.getPointerCount() >= 2;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                onRelease();
                break;

            case MotionEvent.ACTION_MOVE:
                if (mutiTouch) {
                    return;
                }
                // The start point stays fixed until onRelease resets it.
                if (downX == 0.0F) {
                    downX = event.getRawX();
                }

                if (downY == 0.0F) {
                    downY = event.getRawY();
                }

                float shiftX = event.getRawX() - downX;
                float shiftY = event.getRawY() - downY;

                // if the drag progress has not been initiated, we run a pre-check to see if moving event should be triggered.
                if (!dragStarted) {

                    // A threshold, making sure that a big difference bewteen horizontal and vertical movement is needed.
                    final int threshold = 10;
                    float absShiftY = Math.abs(shiftY);
                    float absShiftX = Math.abs(shiftX);
                    // A drag starts only when the vertical shift exceeds the horizontal one by at
                    // least 10 px. For example, Y 15 and X 3 gives 12, so the drag starts. After
                    // the drag starts this check is skipped.
                    if (Float.compare(absShiftY - absShiftX, threshold) < 0) {

                        return;
                    }

                }
                // set swipting flag, start dragging
                if (shiftY > 0.0F) {
                    // Only a downward shift can start a drag.
                    swipingDown = true;
                    dragStarted = true;
                    onDragDown(shiftX, shiftY);

                    // when drag happens in a not allowed direction
                } else {
                    // we need to check if swiping down has been triggered before
                    if (swipingDown) {    // drag has been triggered
                        // Upward shifts are forwarded only after a downward drag has begun, so the
                        // view can be dragged back up.
                        dragStarted = true;
                        onDragMoved(shiftX, shiftY);
                    }
                }
                break;

            default:
                break;
        }
    }
}
