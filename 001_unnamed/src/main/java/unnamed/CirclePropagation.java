/*
 * Computes a start delay for each view in a visibility transition from how far the view's center
 * lies from the transition's epicenter, relative to the scene root's diagonal. The delay scales
 * with the transition duration divided by speed, so a larger speed narrows the spread, and the
 * sign comes from the direction chosen for each view.
 */
package unnamed;

import android.graphics.Rect;
import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;
import androidx.transition.VisibilityPropagation;

public class CirclePropagation extends VisibilityPropagation {

    /**
     * Divides the duration in the delay formula; the constructor sets it to 3.
     */
    public float speed;

    public CirclePropagation() {
        speed = 3.0f;
    }

    @Override
    public long getStartDelay(ViewGroup viewGroup, Transition animator, TransitionValues animatorSet, TransitionValues endValues) {
        TransitionValues animatorSet2 = animatorSet;
        if (animatorSet == null && endValues == null) {
            // With neither start nor end values there is no position to measure, so the view gets
            // no delay.
            return 0L;
        }
        // Defaults to -1 with the start values. It switches to 1 and the end values when end
        // values exist and the start values' view visibility is nonzero.
        int direction = -1;
        if (!(endValues == null || getViewVisibility(animatorSet) == 0)) {
            direction = 1;
            animatorSet2 = endValues;
        }
        int centerX = getViewX(animatorSet2);
        int centerY = getViewY(animatorSet2);
        Rect epicenter = animator.getEpicenter();
        int epicenterX;
        int epicenterY;
        if (epicenter != null) {
            epicenterX = epicenter.centerX();
            epicenterY = epicenter.centerY();
        } else {
            int[] loc = new int[2];
            viewGroup.getLocationOnScreen(loc);
            epicenterX = Math.round((loc[0] + (viewGroup.getWidth() / 2) + viewGroup.getTranslationX()));
            epicenterY = Math.round(loc[1] + (viewGroup.getHeight() / 2) + viewGroup.getTranslationY());
        }
        // Example: a 300x400 root has a diagonal of 500, so a view 150 px from the epicenter gives
        // 0.3.
        float tan = distance(centerX, centerY, epicenterX, epicenterY) / distance(0.0f, 0.0f, (float) viewGroup.getWidth(), (float) viewGroup.getHeight());
        long duration = animator.getDuration();
        if (duration < 0) {
            // A negative duration is replaced by 300 so that the delay stays defined.
            duration = 300;
        }
        // Continuing the example: 300 / 3 * 0.3 = 30 ms, which becomes -30 when direction is -1.
        return Math.round((((float) (direction * duration)) / speed) * tan);
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        x2 -= x1;
        y2 -= y1;
        return (float) Math.sqrt(x2 * x2 + y2 * y2);
    }
}
