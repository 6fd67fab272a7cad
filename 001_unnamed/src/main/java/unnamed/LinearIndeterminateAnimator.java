/*
 * Lets an ObjectAnimator drive this animator's animation fraction. ANIMATION_FRACTION is an
 * Android Property whose get and set forward to getAnimationFraction and setAnimationFraction,
 * which this class inherits.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.util.Property;

import com.google.android.material.progressindicator.LinearProgressIndicatorSpec;

import java.util.Arrays;

public final class LinearIndeterminateAnimator extends ProgressAnimatorBase<ObjectAnimator> {

    /**
     * Passing this Property to an ObjectAnimator makes each animation frame call set with the next
     * Float value.
     */
    public static final Property<LinearIndeterminateAnimator, Float> ANIMATION_FRACTION =
            new Property<LinearIndeterminateAnimator, Float>(Float.class, "animationFraction") {
                @Override
                public Float get(LinearIndeterminateAnimator animator) {
                    return animator.getAnimationFraction();
                }

                @Override
                public void set(LinearIndeterminateAnimator animator, Float value) {
                    animator.setAnimationFraction(value);
                }
            };

    public ObjectAnimator animator;
    public tf0Holder interpolatorHolderPlaceholder;
}
