/*
 * Validates float arrays for a FieldValidation annotation, keeping a value resolved by
 * AnnotationUtils from the annotation and text.
 */
package unnamed;

public class KeyValueCodec implements AnnotationProcessor<FieldValidation, float[]> {
    public String value;

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String text, FieldValidation e) {
        this.value = AnnotationUtils.resolve(e, text);
    }

    @Override
    public boolean isValid(float[] val) {
        boolean ret = true;
        // A null array counts as valid, so only a zero-length array fails.
        if (val == null) {
            return ret;
        }

        if (val.length <= 0) {
            ret = false;
        }

        return ret;
    }
}
