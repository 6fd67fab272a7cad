/*
 * Checks an Integer against inclusive bounds copied from an IntRangeConstraint annotation.
 * configure must run first; isValid then records in errorMessage the first rule the value breaks.
 */
package unnamed;

public class IntRangeValidator implements AnnotationProcessor<IntRangeConstraint, Integer> {
    public String errorMessage;
    public String fieldName;
    public int maxValue;
    public int minValue;

    /**
     * Without this call both bounds stay 0 and the field name stays null.
     */
    public void configure(String fieldName, IntRangeConstraint intRangeAnnotation) throws MessageException {
        this.minValue = intRangeAnnotation.min();
        this.maxValue = intRangeAnnotation.max();
        this.fieldName = fieldName;
    }

    /**
     * Null is checked first, then the minimum, then the maximum. With min 1, max 10, field "age"
     * and value 12 the message is "age must <= 10". errorMessage is not cleared on success, so it
     * keeps the text of the last failure.
     */
    @Override
    public boolean isValid(Integer value) {
        boolean valid = true;
        if (value == null) {
            this.errorMessage = this.fieldName + " is null";
            valid = false;
        } else if (this.minValue > value.intValue()) {
            this.errorMessage = this.fieldName + " must >= " + this.minValue;
            valid = false;
        } else if (this.maxValue < value.intValue()) {
            this.errorMessage = this.fieldName + " must <= " + this.maxValue;
            valid = false;
        }
        return valid;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }
}
