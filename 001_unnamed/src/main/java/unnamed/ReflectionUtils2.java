package unnamed;

/**
 * Holds the reflection factory, using the full implementation when it is on the class path.
 */
public class ReflectionUtils2 {
    public static final ReflectionFactoryBase FACTORY;
    public static final KotlinClassRef[] EMPTY_ARRAY;

    static {
        Object localInstance2 = null;
        try {
            localInstance2 = (ReflectionFactoryBase) Class.forName(
                    "kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException |
                IllegalAccessException ignored) {
            // ignored
        }
        if (localInstance2 == null) {
            localInstance2 = new ReflectionFactoryBase();
        }
        FACTORY = (ReflectionFactoryBase) localInstance2;
        EMPTY_ARRAY = new KotlinClassRef[0];
    }

    public static String renderType(TypeDescriptor paramKType) {
        return FACTORY.render(paramKType);
    }

}
