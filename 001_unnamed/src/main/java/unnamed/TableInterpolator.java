/*
 * Interpolates linearly between table values placed at even steps across 0 to 1, clamping inputs
 * outside that range.
 */
package unnamed;

import android.view.animation.Interpolator;

public abstract class TableInterpolator implements Interpolator {

    public final float[] values;

    public final float step;

    public TableInterpolator(float[] values) {
        this.values = values;
        step = 1f / (this.values.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.0f) return 1.0f;
        if (input <= 0f) return 0f;

        // For 5 values and input 0.6: idx is 2, step is 0.25 and stepInput is 0.4, so the result
        // lies 0.4 of the way from values[2] to values[3]. The min keeps idx+1 inside the array.
        int idx = Math.min((int) (input * (values.length - 1)), values.length - 2);
        float stepInput = (input - idx * step) / step;

        return values[idx] + stepInput * (values[idx + 1] - values[idx]);
    }
}
