/*
 * Declares an empty annotation kept at runtime, applicable only to annotation types, which
 * annotates itself.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
@TypeMarkerAnnotation
public @interface TypeMarkerAnnotation {
}
