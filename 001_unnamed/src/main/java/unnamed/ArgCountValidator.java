/*
 * Checks whether an argument array's length lies within the inclusive min and max of a
 * LengthRange, after init validates the range and resolves the reported name.
 */
package unnamed;

public class ArgCountValidator implements AnnotationProcessor<LengthRange, Object[]> {
    public int maxArgs;
    public int minArgs;
    public String name;

    @Override
    public void init(String fieldName, LengthRange range) throws MessageException {
        RangeValidator.validateRange(range);
        this.minArgs = range.min();
        this.maxArgs = range.max();
        this.name = AnnotationUtils.resolveName(range, fieldName);
    }

    @Override
    public boolean matchesArgCount(Object[] arg) {
        // A null array passes; with min 1 and max 3, lengths 1 to 3 pass and 0 or 4 fail.
        if (arg == null) {
            return true;
        }
        int argsLength = arg.length;
        if (argsLength < this.minArgs || argsLength > this.maxArgs) {
            return false;
        }
        return true;
    }

    @Override
    public String getName() {
        return this.name;
    }
}
