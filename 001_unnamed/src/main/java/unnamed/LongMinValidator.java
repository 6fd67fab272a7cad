/*
 * Checks that a Long is at least the minimum of a LongRange. initialize must run first, because it
 * sets both the minimum and the formatted message.
 */
package unnamed;

public class LongMinValidator implements Validator<LongRange, Long> {
    public String message;
    public long min;

    @Override
    public void initialize(String fieldName, LongRange longRange) {
        this.message = RuleMessages.format(longRange, fieldName);
        this.min = longRange.min();
    }
    @Override
    public boolean isValid(Long value) {
        // A null value always counts as valid.
        if (value == null) {
            return true;
        }
        return value.compareTo(this.min) >= 0;
    }
    @Override
    public String getMessage() {
        return this.message;
    }

}
