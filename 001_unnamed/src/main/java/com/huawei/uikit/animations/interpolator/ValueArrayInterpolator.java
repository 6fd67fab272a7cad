/*
 * Maps an input strictly between 0 and 1 onto a piecewise-linear curve through evenly spaced
 * sample values that a subclass passes to the constructor. Inputs at or beyond either end return
 * exactly 0 or 1.
 */
package com.huawei.uikit.animations.interpolator;

import android.view.animation.Interpolator;

/**
 * It is a value interpolator.
 */
abstract class ValueArrayInterpolator implements Interpolator {
    /**
     * Two, no need to explain.
     */
    private static final int DEGREE = 2;

    private final float[] values;

    private final float step;

    /**
     * Constructor
     *
     * @param values the values to interpolate between
     */
    public ValueArrayInterpolator(float[] values) {
        this.values = values;
        if (values.length > 1) {
            this.step = 1f / (values.length - 1);
        } else {
            this.step = 0;
        }
    }

    @Override
    public float getInterpolation(float input) {
        if (Float.compare(input, 1f) >= 0) {
            return 1f;
        }
        if (Float.compare(input, 0) <= 0) {
            return 0;
        }

        if (values.length <= 1) {
            return values.length > 0 ? values[0] : 0;
        }

        // Picks the segment start and clamps it so preIndex + 1 stays in range. Example: with five
        // values and input 0.6, preIndex is 2, step is 0.25 and subStep is 0.4, so the result is
        // values[2] plus 0.4 of the gap to values[3].
        int preIndex = (int) ((values.length - 1) * input);
        preIndex = preIndex < values.length - DEGREE ? preIndex : values.length - DEGREE;

        final float subStep;
        if (Float.compare(step, 0) != 0) {
            subStep = (input - (preIndex * step)) / step;
        } else {
            subStep = 0;
        }

        final float preValue = values[preIndex];
        final float nextValue = values[preIndex + 1];

        return preValue + subStep * (nextValue - preValue);
    }
}
