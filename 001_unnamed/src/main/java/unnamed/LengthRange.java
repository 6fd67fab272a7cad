/*
 * Runtime-visible field annotation holding a length range, 0 through Integer.MAX_VALUE by default,
 * plus an optional message.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@TypeMarkerAnnotation
@Retention(RetentionPolicy.RUNTIME)
public @interface LengthRange {
    int max() default Integer.MAX_VALUE;

    String message() default "";

    int min() default 0;
}
