/*
 * Field annotation kept at runtime so reflection can read it, carrying a message string that
 * defaults to empty.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@TypeMarkerAnnotation
public @interface FieldMessage {
    String message() default "";
}
