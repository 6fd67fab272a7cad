/*
 * Runtime-visible field annotation holding a long range; max must always be given, and min
 * defaults to 0.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@TypeMarkerAnnotation
@Retention(RetentionPolicy.RUNTIME)
public @interface LongRange {
    long max();

    long min() default 0;
}
