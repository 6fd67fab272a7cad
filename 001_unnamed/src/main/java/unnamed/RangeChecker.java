/*
 * Validates a length range by throwing ValidationException if min or max is negative or max is
 * below min; min 3 with max 3 passes.
 */
package unnamed;

public class RangeChecker {
    public static void checkRange(LengthRange range) throws ValidationException {
        int minLen = range.min();
        int maxLen = range.max();

        if (minLen < 0)
            throw new ValidationException("min can't be negative");
        if (maxLen < 0)
            throw new ValidationException("max can't be negative");
        if (maxLen < minLen)
            throw new ValidationException("max should be bigger than min");
    }
}
