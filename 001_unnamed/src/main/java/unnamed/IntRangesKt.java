/*
 * Static helpers for int ranges and progressions: re-stepping a progression, half-open ranges,
 * clamping a value, and descending progressions.
 */
package unnamed;

public class IntRangesKt extends IntRangesBase {
    /**
     * The step must be positive, and its sign follows the original direction. For a progression
     * from 10 down to 1, step 3 gives fromClosedRange(10, 1, -3), which is 10, 7, 4, 1.
     */
    public static final IntProgression stepBy(IntProgression stepBy, int step) {
        Intrinsics.checkNotNullParameter(stepBy, "<this>");
        IntRangesBase.checkStepIsPositive(step > 0, step);
        return IntProgression.Companion.fromClosedRange(stepBy.getFirst(), stepBy.getLast(), stepBy.getStep() > 0 ? step : -step);
    }

    /**
     * Builds the half-open range from the first argument up to, but not including, other, so
     * rangeUntil(0, 5) is 0..4. An other of Integer.MIN_VALUE returns the empty range, because
     * other - 1 would overflow to Integer.MAX_VALUE.
     */
    public static final IntRange rangeUntil(int rangeUntil, int other) {
        if (other <= Integer.MIN_VALUE) {
            return IntRange.Companion.getEmpty();
        }
        return new IntRange(rangeUntil, other - 1);
    }

    public static final int coerceAtLeast(int coerceAtLeast, int step) {
        return coerceAtLeast < step ? step : coerceAtLeast;
    }

    public static final int coerceAtMost(int coerceAtMost, int step) {
        return coerceAtMost > step ? step : coerceAtMost;
    }

    /**
     * Both bounds are inclusive: coerceIn(15, 0, 10) is 10 and coerceIn(-3, 0, 10) is 0. A minimum
     * above the maximum throws IllegalArgumentException.
     */
    public static final int coerceIn(int coerceIn, int step, int step2) {
        if (step > step2) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + step2 + " is less than minimum " + step + '.');
        } else if (coerceIn < step) {
            return step;
        } else {
            return coerceIn > step2 ? step2 : coerceIn;
        }
    }

    /**
     * Steps by -1 from the first argument down to the second, so downTo(5, 2) gives 5, 4, 3, 2; a
     * second argument above the first gives an empty progression.
     */
    public static final IntProgression downTo(int downTo, int start) {
        return IntProgression.Companion.fromClosedRange(downTo, start, -1);
    }
}
