/*
 * Drives an indeterminate linear progress animation. One ObjectAnimator sweeps a fraction from 0
 * to 1 over 1800 ms and repeats without end. Each new fraction becomes a play time that sets four
 * segment positions through their own interpolators. Each repeat moves to the next indicator
 * colour, which is applied on the following frame. A stop request lets the current cycle finish
 * before the callback is told.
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

public final class LinearIndeterminateDrawable extends IndeterminateDrawable<ObjectAnimator> {
    private static final int ANIMATION_DURATION = 1800;

    /**
     * Lets the animator write the fraction through setFraction, so every frame also recomputes the
     * segments and colours and invalidates the drawable.
     */
    public static final Property<LinearIndeterminateDrawable, Float> ANIMATION_FRACTION =
            new Property<LinearIndeterminateDrawable, Float>(Float.class, "animationFraction") {
                @Override
                public Float get(LinearIndeterminateDrawable object) {
                    return object.getFraction();
                }

                @Override
                public void set(LinearIndeterminateDrawable object, Float value) {
                    object.setFraction(value);
                }
            };

    // Per-segment animation durations and start delays, in milliseconds.
    public static final int[] LINE_DURATIONS = new int[]{533, 567, 850, 750};
    public static final int[] LINE_OFFSETS = new int[]{1267, 1000, 333, 0};

    public final ProgressIndicatorSpec spec;
    public final Interpolator[] interpolators;

    public AnimatableCompat.AnimationCallback animationCallback = null;

    public float fraction;

    public ObjectAnimator animator;

    public int colorIndex = 0;
    public boolean colorsInvalid;

    public boolean pendingStop;

    public LinearIndeterminateDrawable(Context context, LinearProgressIndicatorSpec spec) {
        super(2);
        this.spec = spec;
        interpolators =
                new Interpolator[]{
                        InterpolatorLoader.loadInterpolator(context, R.animator.linear_indeterminate_line1_head_interpolator),
                        InterpolatorLoader.loadInterpolator(context, R.animator.linear_indeterminate_line1_tail_interpolator),
                        InterpolatorLoader.loadInterpolator(context, R.animator.linear_indeterminate_line2_head_interpolator),
                        InterpolatorLoader.loadInterpolator(context, R.animator.linear_indeterminate_line2_tail_interpolator)
                };
    }

    /**
     * Created once on first start and reused afterwards; a null interpolator makes the animator
     * run linearly, so all easing comes from the per-segment interpolators.
     */
    public final void ensureAnimator() {
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(this, ANIMATION_FRACTION, 0f, 1f);
            animator.setDuration(1800L);
            animator.setInterpolator(null);
            animator.setRepeatCount(-1);
            animator.addListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Only an end caused by requestStop is reported; the repeat count goes
                            // back to infinite so that a later start loops again.
                            if (pendingStop) {
                                animator.setRepeatCount(-1);
                                animationCallback.onAnimationEnd(drawable);
                                pendingStop = false;
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                            super.onAnimationRepeat(animation);
                            // Example: with three indicator colours the index runs 0, 1, 2, 0;
                            // colorsInvalid defers the fill to the next setFraction.
                            colorIndex = (colorIndex + 1) % spec.indicatorColors.length;
                            colorsInvalid = true;
                        }
                    });
        }
    }

    /**
     * Both segment colours get the first indicator colour blended with the drawable's current
     * alpha at once, without waiting for colorsInvalid.
     */
    public void resetColors() {
        colorIndex = 0;
        int color = ColorAlphaUtil.compositeWithAlpha(spec.indicatorColors[0], drawable.getAlpha());
        segmentColors[0] = color;
        segmentColors[1] = color;
    }

    public final void applyColors() {
        if (colorsInvalid) {
            Arrays.fill(segmentColors, ColorAlphaUtil.compositeWithAlpha(spec.indicatorColors[colorIndex], drawable.getAlpha()));
            colorsInvalid = false;
        }
    }

    // Internal Drawable property setter of fraction property.
    public void setFraction(float fraction) {
        this.fraction = fraction;
        // Converts the fraction into play time, so 0.5 gives 900 ms, which updateSegments weighs
        // against each segment's offset and duration.
        int startInMillis = (int) (fraction * ANIMATION_DURATION);
        updateSegments(startInMillis);
        applyColors();
        drawable.invalidateSelf();
    }

    // Internal Drawable property getter of fraction property.
    public final float getFraction() {
        return fraction;
    }

    @Override
    public void setAnimationCallback(AnimatableCompat.AnimationCallback animationCallback) {
        this.animationCallback = animationCallback;
    }

    @Override
    public void clearCallback() {
        animationCallback = null;
    }

    @Override
    public void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void resetAnimator() {
        resetColors();
    }

    @Override
    public void requestStop() {
        // A hidden drawable is cancelled at once. A visible one finishes its current cycle because
        // the repeat count drops to 0, and the end listener then reports the stop.
        if (!drawable.isVisible()) {
            cancelAnimator();
        } else {
            pendingStop = true;
            animator.setRepeatCount(0);
        }
    }

    @Override
    public void start() {
        // The animator must exist before resetColors and start run, and the colours restart from
        // index 0 on every start.
        ensureAnimator();
        resetColors();
        animator.start();
    }

    // Helper for drawing indeterminate motion with 4 valid segments.
    public final void updateSegments(int playTime) {
        // Segment i uses LINE_OFFSETS[i] and LINE_DURATIONS[i], so at 900 ms index 2 is given
        // offset 333 and duration 850. The interpolated value is clamped to [0, 1] before it is
        // stored.
        for (int i = 0; i < 4; i++) {
            float currentFraction = getFractionInRange(playTime, LINE_OFFSETS[i], LINE_DURATIONS[i]);
            segmentPositions[i] = Math.max(0, Math.min(1, interpolators[i].getInterpolation(currentFraction)));
        }
    }
}
