/*
 * Maps Java types to AnnotationProcessor classes and finds the processor for a given class.
 * registerAdapter files each processor under the target type that ProcessorTypes.getTargetType
 * reports, and also files array targets under their component type. resolveProcessor boxes
 * primitives and checks a catch-all Object entry first, then an exact match. After that it walks
 * superclasses and interfaces through the mutually recursive findInType and findInHierarchy. Any
 * hit is cached back into adapterByType, so all four maps are ConcurrentHashMap instances that
 * lookups as well as registration write to.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnnotationAdapterRegistry<A extends Annotation> implements ProcessorResolver<A> {

    /**
     * Processors keyed by the exact type they handle. resolveProcessor also stores every class it
     * resolves here, so a second lookup for a subclass or a boxed primitive hits directly.
     */
    public final Map<Type, Class<? extends AnnotationProcessor<A, ?>>> adapterByType =
            new ConcurrentHashMap<>();

    /**
     * Processors for array targets, keyed by component type. For example, a Number[] processor
     * sits under Number.class, so Integer[] can reach it by walking Integer's hierarchy.
     */
    public final Map<Type, Class<? extends AnnotationProcessor<A, ?>>> adapterByArrayType =
            new ConcurrentHashMap<>();

    /**
     * Primitive-to-wrapper table for boxIfPrimitive. It has no entry for void, so void.class
     * passes through unchanged.
     */
    public final Map<Class<?>, Class<?>> boxedTypes = new ConcurrentHashMap<Class<?>, Class<?>>() {
        {
            put(byte.class, Byte.class);
            put(short.class, Short.class);
            put(int.class, Integer.class);
            put(long.class, Long.class);
            put(float.class, Float.class);
            put(double.class, Double.class);
            put(char.class, Character.class);
            put(boolean.class, Boolean.class);
        }
    };

    /**
     * Primitive component class to primitive array class. It is used only when a processor's
     * target is a GenericArrayType whose component is a primitive Class.
     */
    public final Map<Class<?>, Class<?>> arrayTypes = new ConcurrentHashMap<Class<?>, Class<?>>() {
        {
            put(byte.class, byte[].class);
            put(short.class, short[].class);
            put(int.class, int[].class);
            put(long.class, long[].class);
            put(float.class, float[].class);
            put(double.class, double[].class);
            put(char.class, char[].class);
            put(boolean.class, boolean[].class);
        }
    };

    /**
     * Registers each class in the given order. A later processor for the same target type replaces
     * an earlier one, because registerAdapter uses a plain put.
     */
    @SafeVarargs
    public AnnotationAdapterRegistry(Class<? extends AnnotationProcessor<A, ?>>... adaptersToRegister) {
        for (Class<? extends AnnotationProcessor<A, ?>> adapter : adaptersToRegister) {
            registerAdapter(adapter);
        }
    }

    @Override
    public Class<? extends AnnotationProcessor<A, ?>> resolveProcessor(Class<?> clazz) {
        // A null class yields null rather than throwing.
        if (clazz == null) {
            return null;
        }

        // Boxing first lets int.class match a processor registered for Integer. Primitive arrays
        // such as int[] are not in the table and stay as they are.
        clazz = boxIfPrimitive(clazz);

        // An Object registration beats every other entry, even an exact match. Once one exists,
        // every non-null class resolves to it.
        if (adapterByType.containsKey(Object.class)) {
            return adapterByType.get(Object.class);
        }

        if (adapterByType.containsKey(clazz)) {
            return adapterByType.get(clazz);
        }

        Class<? extends AnnotationProcessor<A, ?>> converter;
        // Arrays are matched by component type against adapterByArrayType. For Integer[] with a
        // Number[] processor, the component Integer is not a key but its superclass Number is, so
        // that processor is returned.
        if (clazz.isArray()) {
            converter = findInType(adapterByArrayType, clazz.getComponentType());
        } else {
            converter = findInType(adapterByType, clazz);
        }

        // Only hits are cached; a miss is searched again on every call.
        if (converter != null) {
            adapterByType.put(clazz, converter);
        }

        return converter;
    }

    /**
     * Searches depth first: the class itself, then its whole superclass chain through findInType,
     * then each directly declared interface in declaration order along with that interface's own
     * supertypes. For Integer with processors for Number and Comparable, Number is found on the
     * superclass path before Comparable is tried. The search ends with null at Object, whose
     * superclass is null; interfaces also report a null superclass.
     */
    public final Class<? extends AnnotationProcessor<A, ?>> findInHierarchy(
            Map<Type, Class<? extends AnnotationProcessor<A, ?>>> registry, Class<?> type) {
        if (registry.containsKey(type)) {
            return registry.get(type);
        }
        Type genericSuperclass = type.getGenericSuperclass();
        Class<? extends AnnotationProcessor<A, ?>> converter = findInType(registry, genericSuperclass);
        if(converter != null) {
            return converter;
        }

        Type[] genericInterfaces = type.getGenericInterfaces();
        for (Type genericInterface : genericInterfaces) {
            converter = findInType(registry, genericInterface);
            if(converter != null) {
                return converter;
            }
        }
        return null;
    }

    /**
     * Turns a reflective Type into a class to search. A Class is searched directly, and a
     * ParameterizedType through its raw class, ignoring type arguments, so List<String> and
     * List<Integer> both match a List processor. Null, type variables, wildcards and generic array
     * types return null.
     */
    public final Class<? extends AnnotationProcessor<A, ?>> findInType(
            Map<Type, Class<? extends AnnotationProcessor<A, ?>>> registry, Type type) {
        if(type == null) {
            return null;
        }
        if (type instanceof Class) {
            Class<? extends AnnotationProcessor<A, ?>> converter =
                    findInHierarchy(registry, (Class<?>) type);
            if(converter != null) {
                return converter;
            }
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            if (!(parameterizedType.getRawType() instanceof Class)) {
                return null;
            } else {
                return findInHierarchy(registry, (Class<?>) parameterizedType.getRawType());
            }
        }
        return null;
    }

    /**
     * Non-primitive classes, arrays of primitives included, are returned as given.
     */
    public final Class<?> boxIfPrimitive(Class<?> t) {
        return boxedTypes.containsKey(t) ? boxedTypes.get(t) : t;
    }

    /** Registers an {@link AnnotationProcessor} implementation under the type it handles. */
    @SuppressWarnings("unchecked")
    public final void registerAdapter(Class<? extends AnnotationProcessor<A, ?>> adapter) {
        Type type = ProcessorTypes.getTargetType(adapter);
        // A Class target is filed under itself. An array class is also filed under its component
        // type, so resolveProcessor can match arrays of subtypes.
        if (type instanceof Class) {
            Class<?> clazz = (Class<?>) type;
            if (clazz.isArray()) {
                adapterByArrayType.put(clazz.getComponentType(), adapter);
            }
            adapterByType.put(type, adapter);
        } else if (type instanceof GenericArrayType) {
            Type componentType = ((GenericArrayType) type).getGenericComponentType();
            Class<?> componentClass = componentType instanceof Class ? (Class<?>) componentType : null;
            if (componentClass != null && arrayTypes.containsKey(componentClass)) {
                Class<?> arrayClass = arrayTypes.get(componentClass);
                adapterByType.put(arrayClass, adapter);
            }
        }
    }
}
