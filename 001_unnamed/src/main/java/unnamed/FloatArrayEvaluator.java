/*
 * Interpolates float arrays element by element for property animators, optionally writing into one
 * reused result array.
 */
package unnamed;

import android.animation.TypeEvaluator;

public class FloatArrayEvaluator implements TypeEvaluator<float[]> {
    public float[] result;

    public FloatArrayEvaluator(float[] result) {
        this.result = result;
    }
    @Override
    public float[] evaluate(float fraction, float[] float1, float[] float2) {
        // When a result array was supplied, every call overwrites and returns that same array, and
        // its length sets how many elements are computed. For example, fraction 0.25 between 2 and
        // 6 gives 2 + 4 × 0.25 = 3.
        float[] resultFloat = result;
        if (resultFloat == null) {
            resultFloat = new float[float1.length];
        }
        for (int index = 0; index < resultFloat.length; index++) {
            float start = float1[index];
            float end = float2[index];
            resultFloat[index] = start + (end - start) * fraction;
        }
        return resultFloat;
    }
}
