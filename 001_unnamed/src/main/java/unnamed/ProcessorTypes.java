package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Reads which value type a processor class handles (AnnotationAdapterRegistry files it under it). */
public final class ProcessorTypes {
    private ProcessorTypes() {
    }

    /**
     * The T of {@code AnnotationProcessor<A, T>} as the class or one of its superclasses declares
     * it; null when none declares it with type arguments.
     */
    public static Type getTargetType(Class<?> processorClass) {
        for (Class<?> type = processorClass; type != null && type != Object.class; type = type.getSuperclass()) {
            for (Type implemented : type.getGenericInterfaces()) {
                if (implemented instanceof ParameterizedType
                        && ((ParameterizedType) implemented).getRawType() == AnnotationProcessor.class) {
                    return ((ParameterizedType) implemented).getActualTypeArguments()[1];
                }
            }
        }
        return null;
    }
}
