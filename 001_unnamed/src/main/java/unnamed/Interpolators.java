package unnamed;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class Interpolators {
    public static final TimeInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    public static final TimeInterpolator CUSTOM_INTERPOLATOR_1 = new EaseInOutInterpolator();
    public static final TimeInterpolator CUSTOM_INTERPOLATOR_2 = new EaseInInterpolator();
    public static final TimeInterpolator CUSTOM_INTERPOLATOR_3 = new EaseOutInterpolator();
    public static final TimeInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();

    public static int lerpInt(int startValue, int endValue, float progress) {
        return startValue + Math.round(progress * (endValue - startValue));
    }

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

    public static float lerp(float startValue, float endValue, float progress) {
        return startValue + progress * (endValue - startValue);
    }
}
