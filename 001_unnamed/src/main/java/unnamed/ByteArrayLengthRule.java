/*
 * Checks that a byte array's length falls inside an inclusive range that init copies from a
 * LengthRange. init must run before isValid, or both bounds stay at 0.
 */
package unnamed;

public class ByteArrayLengthRule implements Validator<LengthRange, byte[]> {
    public String name;

    public int minLength;

    public int maxLength;

    @Override
    public void init(String valueName, LengthRange length) throws ValidationException {
        RangeChecker.checkRange(length);
        this.minLength = length.min();
        this.maxLength = length.max();
        this.name = RuleMessages.resolveName(length, valueName);
    }

    @Override
    public boolean isValid(byte[] value) {
        if (value == null) {
            return true;
        }

        int length = value.length;
        // Both ends are inclusive: with min 2 and max 4, lengths 2, 3 and 4 pass and 5 fails.
        return length >= this.minLength && length <= this.maxLength;
    }

    @Override
    public String getName() {
        return this.name;
    }
}
