/*
 * Checks that a Map's entry count lies within a LengthRange annotation's bounds; initialize must
 * run first to copy min, max and the message. A null map passes.
 */
package unnamed;

import java.util.Map;

/**
 * 注解数量，集合类型.
 */
public class MapSizeValidator implements AnnotationProcessor<LengthRange, Map> {

    public int minSize;
    public int maxSize;
    public String message;

    @Override
    public boolean isValid(final Map value) {
        if (value == null) {
            return true;
        }
        int size = value.size();
        // Both bounds are inclusive: with min 1 and max 3, sizes 1 to 3 pass and 0 or 4 fail.
        if (size < this.minSize || size > this.maxSize) {
            return false;
        }
        return true;
    }

    @Override
    public void initialize(final String field, final LengthRange annotation) throws MessageException {
        RangeValidator.validateRange(annotation);
        this.minSize = annotation.min();
        this.maxSize = annotation.max();
        this.message = AnnotationUtils.buildMessage(annotation, field);
    }

    @Override
    public String getMessage() {
        return message;
    }

}
