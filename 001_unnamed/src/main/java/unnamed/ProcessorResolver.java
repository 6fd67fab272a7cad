package unnamed;

import java.lang.annotation.Annotation;

/**
 * Resolves processor classes.
 *
 * @param <A> the annotation type handled by the processor.
 */
public interface ProcessorResolver<A extends Annotation> {
    /**
     * Resolves a processor class for the given class.
     *
     * @param annotationClass the class to resolve a processor for.
     * @return the processor class.
     */
    Class<? extends AnnotationProcessor<A, ?>> resolveProcessor(Class<?> annotationClass);
}
