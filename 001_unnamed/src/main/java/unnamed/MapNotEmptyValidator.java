/*
 * Rejects an empty map for an annotated field and accepts null or any non-empty map. initialize
 * sets the message that getMessage returns.
 */
package unnamed;

import java.util.Map;

public class MapNotEmptyValidator implements AnnotationProcessor<FieldValidation, Map> {

    public String message;

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void initialize(String fieldName, FieldValidation annotation) {
        message = AnnotationUtils.messageOf(annotation, fieldName);
    }

    @Override
    public boolean isValid(Map map) {
        if (map == null) {
            return true;
        }
        return map.size() > 0 ? true : false;
    }
}
