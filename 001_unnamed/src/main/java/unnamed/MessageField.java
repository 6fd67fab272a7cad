/*
 * Runtime-retained field annotation, itself marked @ConstraintAnnotation, carrying a message
 * string readable through reflection.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@ConstraintAnnotation
public @interface MessageField {
    String message() default "";
}
