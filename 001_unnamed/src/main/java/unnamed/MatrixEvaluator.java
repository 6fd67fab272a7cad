/*
 * Animates a Matrix by interpolating each of its nine values linearly between the start and end
 * matrices. The output array and Matrix are reused, so each call overwrites the matrix returned by
 * the previous call; a caller that keeps a result must copy it.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

public class MatrixEvaluator implements TypeEvaluator<Matrix> {

    public final float[] resultValues = new float[9];

    public final Matrix resultMatrix = new Matrix();

    public final float[] startValues = new float[9];

    @Override

    public android.graphics.Matrix evaluate(float fraction, android.graphics.Matrix startValue, android.graphics.Matrix endValue) {
        startValue.getValues(this.startValues);
        endValue.getValues(this.resultValues);
        for (int i = 0; i < 9; i++) {
            // resultValues first holds the end values, and each slot then becomes start + fraction
            // * (end - start); for example, start 2, end 6 and fraction 0.25 give 3.
            this.resultValues[i] = this.startValues[i] + (fraction * (this.resultValues[i] - this.startValues[i]));
        }

        this.resultMatrix.setValues(this.resultValues);
        return this.resultMatrix;
    }
}
