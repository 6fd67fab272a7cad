package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The inclusive int range that IntRangeValidator reads (min and max).
 */
@Target(ElementType.FIELD)
@TypeMarkerAnnotation
@Retention(RetentionPolicy.RUNTIME)
public @interface IntRangeConstraint {
    int max();

    int min();
}
