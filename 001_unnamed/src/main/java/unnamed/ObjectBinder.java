/*
 * Builds a list of FieldValidator objects, taken from a class and its superclasses, for the fields
 * that have validators, and runs them against an instance in bindValues. The constructor sets
 * className before calling collectFields, which passes it to every FieldValidator.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ObjectBinder<T> {
    public final String className;
    public final List<FieldValidator> fieldWrappers = new ArrayList<>();

    public ObjectBinder(Class<T> clazz) throws ValidationException {
        this(null, clazz);
    }

    public ObjectBinder(String parentName, Class<?> clazz) throws ValidationException {
        // With parent "Order" and class Item this gives "Order.Item"; without a parent it is just
        // "Item".
        className = (parentName != null ? parentName + "." : "") + clazz.getSimpleName();
        collectFields(clazz);
    }

    public boolean hasFields() {
        return fieldWrappers.size() > 0;
    }

    public void bindValues(T object) throws ValidationException {
        if (object == null) {
            return;
        }
        for (FieldValidator wrapper : fieldWrappers) {
            if (wrapper.hasValidators()) {
                wrapper.validate(object);
            }
        }
    }

    public final void collectFields(Class<?> clazz) throws ValidationException {
        if (clazz == null) {
            return;
        }
        Class<?> parentClass = clazz.getSuperclass();
        // Recursing first puts superclass fields ahead of subclass fields; the recursion ends at
        // Object's null superclass.
        collectFields(parentClass);
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            FieldValidator fieldWrapper = new FieldValidator(className, field);
            if (fieldWrapper.hasValidators()) {
                fieldWrappers.add(fieldWrapper);
            }
        }
    }
}
