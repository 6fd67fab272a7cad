/*
 * Declares a field annotation kept at runtime, carrying a message plus string and int arrays that
 * all default to empty, and itself marked with TypeMarkerAnnotation.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@TypeMarkerAnnotation
public @interface FieldMeta {
    String message() default "";

    String[] strArr() default {};

    int[] intArr() default {};
}
