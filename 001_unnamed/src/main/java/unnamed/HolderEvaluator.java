/*
 * Interpolates between two IntHolder values for an animator, truncating the step: from 10 to 30 at
 * fraction 0.25 gives 15.
 */
package unnamed;

import android.animation.TypeEvaluator;

/**
 * This evaluator can be used to perform type interpolation between integer values.
 */
public class HolderEvaluator implements TypeEvaluator {

    /**
     * Every call reuses and returns this one holder, so read its value before the next evaluate.
     */
    private IntHolder result = new IntHolder();

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        result.reset();
        if (startValue instanceof IntHolder && endValue instanceof IntHolder) {
            int startInt = ((IntHolder) startValue).getValue();
            int endInt = ((IntHolder) endValue).getValue();
            result.setValue(startInt + (int) (fraction * (endInt - startInt)));
        }
        return result;
    }
}
