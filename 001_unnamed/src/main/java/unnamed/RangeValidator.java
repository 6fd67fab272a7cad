package unnamed;

/**
 * Range validator class
 *
 */
public class RangeValidator {
    /**
     * Check whether the input is valid
     *
     * @param range input
     * @throws MessageException Throw Exception if invalid
     */
    public static void validateRange(LengthRange range) throws MessageException {
        // Both bounds must be non-negative and min may equal max, so a 0..0 range passes.
        int min = range.min();
        int max = range.max();
        if (min < 0) {
            throw new MessageException("min can't be negative");
        }
        if (max < 0) {
            throw new MessageException("max can't be negative");
        }
        if (max < min) {
            throw new MessageException("max should be bigger than min");
        }
    }
}
