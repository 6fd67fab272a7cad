/*
 * Checks that a Long lies within the inclusive min and max copied from a Range annotation in init,
 * and stores a failure reason that getMessage returns afterwards.
 */
package unnamed;

/**
 * Range注解的长整型数据有效性检测器
 */
public class LongRangeValidator implements Validator<Range, Long> {
    public Long min;
    public Long max;
    public String name;
    public String message;

    @Override
    public void init(String name, Range annotation) throws ValidationException {
        this.min = annotation.min();
        this.max = annotation.max();
        this.name = name;
    }

    @Override
    public boolean isValid(Long field) {
        if (field == null) {
            message = name + " is null";
            return false;
        }
        // init must run before isValid. Both bounds are inclusive: with min 1 and max 10, the
        // values 1 and 10 pass and 0 fails.
        if (field < min) {
            message = name + " must >= " + min;
            return false;
        }
        if (field > max) {
            message = name + " must <= " + max;
            return false;
        }
        return true;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
