/*
 * Checks that a float array's length falls within the inclusive bounds taken from a LengthRange
 * annotation. init must run before validate. Until it does, both bounds are 0 and only empty
 * arrays pass.
 */
package unnamed;

/**
 * 校验数组长度
 */
public class LengthRangeValidator implements AnnotationProcessor<LengthRange, float[]> {
    /**
     * 最大值
     */
    public int maxLength;

    /**
     * 最小值
     */
    public int minLength;

    public String key;

    @Override
    public void init(String itemKey, LengthRange validator) throws MessageException {
        // The annotation's bounds are validated before they are stored.
        RangeValidator.validateRange(validator);
        this.minLength = validator.min();
        this.maxLength = validator.max();
        this.key = AnnotationUtils.buildKey(validator, itemKey);
    }

    @Override
    public boolean validate(float[] values) {
        // A null array always passes; only arrays that are present have their length checked.
        if (values == null) {
            return true;
        }
        int len = values.length;
        // For example, with min 2 and max 4, lengths 2 through 4 pass, and 1 or 5 fail.
        if (len < minLength || len > maxLength) {
            return false;
        }
        return true;
    }

    @Override
    public String getKey() {
        return key;
    }
}
