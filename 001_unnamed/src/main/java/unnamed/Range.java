package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The field is annotated with the range of validity
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@TypeMarkerAnnotation
public @interface Range {
    /**
     * minimum value of annotation element
     *
     */
    long min() default 0x0;

    /**
     * maximum value of annotation element
     *
     */
    long max();
}
