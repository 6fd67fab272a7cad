/*
 * Drives a two-colour indeterminate linear progress drawable from one repeating animator. An 1800
 * ms linear ObjectAnimator writes a 0–1 fraction through ANIMATION_FRACTION into
 * setAnimationFraction. That turns it into a play time, fills four segment positions from per-line
 * offsets, durations and interpolators, applies any pending colour change and invalidates the
 * drawable. Each repeat moves on to the next indicator colour, and finishAnimation lets the
 * running cycle end before reporting through the callback.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Property;
import android.view.animation.Interpolator;

import com.google.android.material.R;
import com.google.android.material.progressindicator.LinearProgressIndicatorSpec;

import java.util.Arrays;

public final class LinearIndeterminateAnimator2 extends IndicatorAnimator<ObjectAnimator> {

    public int index = 0;

    public boolean colorsDirty;

    public ObjectAnimator animator;

    public boolean finishing;

    public DrawableListener animatorCallback = null;

    public final ProgressSpec spec;

    public float animationFraction;

    /**
     * Offset plus duration of each line fits within one 1800 ms cycle: 1267+533=1800,
     * 1000+567=1567, 333+850=1183, 0+750=750.
     */
    public static final int[] lineDurations = {533, 567, 850, 750};

    public static final int[] lineOffsets = {1267, 1000, 333, 0};

    public final Interpolator[] interpolators;

    public static final Property<LinearIndeterminateAnimator2, Float> ANIMATION_FRACTION = new Property<LinearIndeterminateAnimator2, Float>(Float.class, "animationFraction") {
        @Override
        public Float get(LinearIndeterminateAnimator2 linearIndeterminateAnimator) {
            return linearIndeterminateAnimator.getFraction();
        }

        @Override
        public void set(LinearIndeterminateAnimator2 linearIndeterminateAnimator, Float fraction) {
            linearIndeterminateAnimator.setAnimationFraction(fraction.floatValue());
        }
    };

    public LinearIndeterminateAnimator2(Context context, LinearProgressIndicatorSpec linearProgressIndicatorSpec) {
        super(2);
        this.spec = linearProgressIndicatorSpec;
        Interpolator[] interpolatorArr = new Interpolator[4];
        this.interpolators = interpolatorArr;
        interpolatorArr[0] = InterpolatorLoader.load(context, R.animator.linear_indeterminate_line1_head_interpolator);
        interpolatorArr[1] = InterpolatorLoader.load(context, R.animator.linear_indeterminate_line1_tail_interpolator);
        interpolatorArr[2] = InterpolatorLoader.load(context, R.animator.linear_indeterminate_line2_head_interpolator);
        interpolatorArr[3] = InterpolatorLoader.load(context, R.animator.linear_indeterminate_line2_tail_interpolator);
    }

    @Override
    public void resetAnimation() {
        resetColors();
    }

    @Override
    public void cancelAnimator() {
        ObjectAnimator objectAnimator = this.animator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
    }

    @Override
    public void finishAnimation() {
        // When visible, the repeat count drops to 0 so the running cycle completes and
        // onAnimationEnd hands over; the animator must already exist, as it is used without a
        // check. When hidden, the animation is cancelled at once.
        if (this.drawable.isVisible()) {
            this.finishing = true;
            this.animator.setRepeatCount(0);
            return;
        }
        cancelAnimator();
    }

    @Override
    public void setAnimationCallback(DrawableListener drawableListener) {
        this.animatorCallback = drawableListener;
    }

    @Override
    public void clearAnimationCallback() {
        this.animatorCallback = null;
    }

    @Override
    public void startAnimator() {
        initAnimator();
        resetColors();
        this.animator.start();
    }

    /**
     * Creates the animator and its listener once, and later calls reuse them; a null interpolator
     * gives linear timing, and a repeat count of -1 repeats forever.
     */
    public final void initAnimator() {
        if (this.animator == null) {
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this, ANIMATION_FRACTION, 0.0f, 1.0f);
            this.animator = ofFloat;
            ofFloat.setDuration(1800L);
            this.animator.setInterpolator(null);
            this.animator.setRepeatCount(-1);
            this.animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    // Only a finish request arrives here with finishing set: infinite repeat is
                    // restored for the next start, and animatorCallback, which must be set by
                    // then, is told the drawable is ready.
                    if (finishing) {
                        LinearIndeterminateAnimator2.this.animator.setRepeatCount(-1);
                        animatorCallback.onDrawableReady(drawable);
                        finishing = false;
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    super.onAnimationRepeat(animator);
                    // With three indicator colours the index runs 0, 1, 2, 0; the new colour
                    // reaches the segments on the next frame through updateColors.
                    index = (index + 1) % spec.indicatorColors.length;
                    colorsDirty = true;
                }
            });
        }
    }

    public final void updateColors() {
        if (this.colorsDirty) {
            Arrays.fill(this.segmentColors, ThemeColorUtils.applyAlpha(this.spec.indicatorColors[this.index], this.drawable.getAlpha()));
            this.colorsDirty = false;
        }
    }

    /**
     * Puts the first colour, with the drawable's alpha, on both segments; colorsDirty is left as
     * it is.
     */
    public void resetColors() {
        this.index = 0;
        int applyAlpha = ThemeColorUtils.applyAlpha(this.spec.indicatorColors[0], this.drawable.getAlpha());
        int[] iArr = this.segmentColors;
        iArr[0] = applyAlpha;
        iArr[1] = applyAlpha;
    }

    public final float getFraction() {
        return this.animationFraction;
    }

    public void setAnimationFraction(float fraction) {
        this.animationFraction = fraction;
        // A fraction of 0.5 gives a play time of 900 ms for the line ranges.
        applyLineFractions((int) (fraction * 1800.0f));
        updateColors();
        this.drawable.invalidateSelf();
    }

    public final void applyLineFractions(int playtime) {
        for (int line = 0; line < 4; line++) {
            float fraction = getFractionInRange(playtime, lineOffsets[line], lineDurations[line]);
            // The interpolator output is clamped to 0–1 before it becomes a segment position.
            this.segmentPositions[line] = Math.max(0.0f, Math.min(1.0f, this.interpolators[line].getInterpolation(fraction)));
        }
    }
}
