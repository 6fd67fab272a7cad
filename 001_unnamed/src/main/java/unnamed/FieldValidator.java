package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the constraint validators declared on one field. It is built once per field and then run
 * against any number of instances.
 */
public class FieldValidator {

    public final List<Validator> validators = new ArrayList<>();
    public final String path;
    public final Field field;
    public ObjectBinder groupValidator;

    /**
     * @param path  Root path.
     * @param field Target field to be validated.
     * @throws ValidationException If a validator for this field cannot be created.
     */
    public FieldValidator(String path, Field field) throws ValidationException {
        this.path = path;
        this.field = field;
        // Lets field.get in validate read private fields as well.
        this.field.setAccessible(true);
        for (Annotation annotation : field.getDeclaredAnnotations()) {
            Constraint constraint = annotation.annotationType().getAnnotation(Constraint.class);
            if (constraint != null) {
                // A GroupValidation field gets an ObjectBinder for its own type instead of a
                // Validator.
                if (annotation.annotationType() != GroupValidation.class) {
                    // Validators get the dotted name, e.g. path "user" and field "age" give
                    // "user.age".
                    validators.add(new Validator(getFullName(), annotation, field.getType()));
                } else {
                    groupValidator = new ObjectBinder<>(getFullName(), field.getType());
                }
            }
        }
    }

    public final String getFullName() {
        return path + "." + field.getName();
    }

    /**
     * Weather this field should be validated.
     *
     * @return True if this field has validators.
     */
    public boolean hasValidators() {
        return validators.size() > 0 || groupValidator != null;
    }

    /**
     * Get object's specified field with reflect and then validate it.
     * <b>NOTE:</b>No null check.
     *
     * @param t Validate instance.
     * @throws ValidationException Throw this when {@link IllegalAccessException} occurred
     *                             or validate failed. {@link Validator#validate(Object)}.
     */
    public <T> void validate(T t) throws ValidationException {
        try {
            // A null value is passed as is to every validator and to the binder.
            Object value = field.get(t);
            for (Validator validator : validators) {
                validator.validate(value);
            }
            if (groupValidator != null) {
                groupValidator.bindValues(value);
            }
        } catch (IllegalAccessException e) {
            throw new ValidationException("field validate failed:" + e.getMessage());
        }
    }
}
