/*
 * A piecewise-linear interpolator over evenly spaced sample values. The constructor derives the
 * spacing `step` from the array length. `getInterpolation` pins inputs at or past the ends to
 * exactly 0 or 1, finds the segment that holds the input and blends that segment's two endpoint
 * values.
 */
package com.huawei.uikit.animations.interpolator;

import android.view.animation.Interpolator;

/**
 * Float array interpolator
 */
public abstract class FloatArrayInterpolator implements Interpolator {
    public static final int MIN_POINT_COUNT = 2;

    public final float[] values;

    public final float step;

    public FloatArrayInterpolator(float[] values) {
        this.values = values;
        if (values.length > 1) {
            step = 1f / (values.length - 1);
        } else {
            step = 0f;
        }
    }


    @Override
    public float getInterpolation(float input) {
        if (Float.compare(input, 1f) >= 0) {
            return 1f;
        }
        if (Float.compare(input, 0f) <= 0) {
            return 0f;
        }
        if (values.length <= 1) {
            return values.length > 0 ? values[0] : 0f;
        }
        // Picks the segment start, e.g. with 5 values (step 0.25) and input 0.6: index (int) 2.4 =
        // 2, fraction (0.6 - 0.5) / 0.25 = 0.4, result values[2] + 0.4 * (values[3] - values[2]).
        int startNodeIndex = (int) ((values.length - 1) * input);
        // Keeps `startNodeIndex + 1` inside the array even if the float product rounds up to
        // length - 1.
        if (startNodeIndex >= values.length - MIN_POINT_COUNT) {
            startNodeIndex = values.length - MIN_POINT_COUNT;
        }
        float fraction = Float.compare(step, 0f) == 0 ? 0f
            : (input - startNodeIndex * step) / step;
        return values[startNodeIndex] + fraction * (values[startNodeIndex + 1] - values[startNodeIndex]);
    }
}
