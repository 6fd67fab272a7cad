/*
 * Picks the Kotlin reflection factory once at class load: the full implementation if it loads by
 * name, else the plain ReflectionFactory.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.ReflectionFactory;
import kotlin.reflect.KClass;

/**
 * Holds the reflection factory, using the full implementation when it is on the class path.
 */
public class ReflectionUtils2 {
    public static final ReflectionFactory FACTORY;
    public static final KClass[] EMPTY_ARRAY;

    static {
        Object factory = null;
        try {
            factory = (ReflectionFactory) Class.forName(
                    "kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException |
                IllegalAccessException ignored) {
            // ignored
        }
        // Any of the caught failures leaves factory null, so the base factory is used.
        if (factory == null) {
            factory = new ReflectionFactory();
        }
        FACTORY = (ReflectionFactory) factory;
        // A single zero-length array for reuse.
        EMPTY_ARRAY = new KClass[0];
    }

    /**
     * Renders the lambda through whichever factory was chosen.
     */
    public static String renderType(Lambda lambda) {
        return FACTORY.renderLambdaToString(lambda);
    }

}
