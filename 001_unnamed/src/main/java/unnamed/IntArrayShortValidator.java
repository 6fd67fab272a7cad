/*
 * Checks that a Short field holds one of the ints listed in its FieldMeta annotation. initialize
 * must run before isValid, because it builds allowedValues and the error message.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IntArrayShortValidator implements AnnotationProcessor<FieldMeta, Short> {

    public List<Integer> allowedValues;

    public String errorMessage;

    @Override
    public void initialize(String fieldName, FieldMeta meta) {
        allowedValues = new ArrayList<>();

        int[] intValues = meta.intArr();
        for (int intValue : intValues) {
            allowedValues.add(intValue);
        }
        errorMessage =
            AnnotationUtils.messageOrDefault(meta.message(),
                fieldName + " must in intArr:" + Arrays.toString(meta.intArr()));
    }

    @Override
    public boolean isValid(Short value) {
        // A null value passes.
        if (value == null) {
            return true;
        }
        // The short is widened to an Integer because contains uses equals, and a Short never
        // equals an Integer. For example, value 3 with intArr {1, 3} is valid.
        return allowedValues.contains(Integer.valueOf(value.intValue()));
    }

    @Override
    public String getMessage() {
        return errorMessage;
    }
}
