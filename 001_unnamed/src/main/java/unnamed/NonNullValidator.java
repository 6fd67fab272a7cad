/*
 * Checks that a value is present, and after validate has run it holds the message to report when
 * the check fails.
 */
package unnamed;

public class NonNullValidator implements AnnotationProcessor<FieldMessage, Object> {
    public String message;

    @Override
    public void validate(String field, FieldMessage annotation) {
        // Takes the annotation's message, or falls back to one naming the field, for example "size
        // can't be null" for field size; getMessage returns null until this runs.
        this.message = AnnotationUtils.getOrDefault(annotation.message(), field + " can't be null");
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    @Override
    public boolean isValid(Object value) {
        if (value != null) {
            return true;
        }
        return false;
    }
}
