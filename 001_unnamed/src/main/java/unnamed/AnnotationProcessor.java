package unnamed;

import java.lang.annotation.Annotation;

/**
 * Checks a value against the constraint annotation A (a length range, a maximum, not null...).
 */
public interface AnnotationProcessor<A extends Annotation, T> {
    /** True when value meets the constraint; a null value is left to the not-null check. */
    boolean isValid(T value);
}
