/*
 * Holds shared TimeInterpolator instances and plain helpers that blend numbers between two ends by
 * a progress fraction.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class Interpolators {
    public static final TimeInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    public static final TimeInterpolator CUSTOM_INTERPOLATOR_1 = new FastOutSlowInInterpolator();
    public static final TimeInterpolator CUSTOM_INTERPOLATOR_2 = new FastOutLinearInInterpolator();
    public static final TimeInterpolator CUSTOM_INTERPOLATOR_3 = new LinearOutSlowInInterpolator();
    public static final TimeInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();

    /**
     * Rounds the scaled difference, so going from 0 to 10 at progress 0.25 gives 2.5, which rounds
     * to 3.
     */
    public static int lerpInt(int startValue, int endValue, float progress) {
        return startValue + Math.round(progress * (endValue - startValue));
    }

    /**
     * Inputs outside the source range clamp to the matching result end. Inside the range, the
     * input's fraction of that range drives lerp, so mapping 10..20 onto 0..100 turns 15 into 50.
     */
    public static float mapRange(float resultStart, float resultEnd,
                                 float sourceStart, float sourceEnd, float input) {
        if (input < sourceStart) {
            return resultStart;
        }
        if (input > sourceEnd) {
            return resultEnd;
        }
        return lerp(resultStart, resultEnd, (input - sourceStart) / (sourceEnd - sourceStart));
    }

    /**
     * Progress is not clamped, so values past 0 or 1 extrapolate beyond the ends.
     */
    public static float lerp(float startValue, float endValue, float progress) {
        return startValue + progress * (endValue - startValue);
    }
}
