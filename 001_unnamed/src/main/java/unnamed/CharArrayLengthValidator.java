/*
 * Validates a char array's length against the inclusive min and max of a LengthRange; init checks
 * the range and builds the failure message from the field name.
 */
package unnamed;

/**
 * Checks that the length of a char array lies within a range.
 */
public class CharArrayLengthValidator implements Validator<LengthRange, char[]> {
    public String message;
    public int minLength;
    public int maxLength;

    @Override
    public void init(String name, LengthRange length) throws ValidationException {
        RangeChecker.checkRange(length);
        minLength = length.min();
        maxLength = length.max();
        message = RuleMessages.messageFor(length, name);
    }

    @Override
    public boolean isValid(char[] value) {
        // A null array counts as valid; with range 2 to 4, length 4 passes and length 5 fails.
        if (value == null) return true;
        int length = value.length;
        return length >= minLength && length <= maxLength;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
