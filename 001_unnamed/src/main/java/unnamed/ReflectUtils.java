/*
 * Provides small reflection helpers that load a class by name, find a public method from parameter
 * types given as Class objects or class names, and invoke it.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {

    public static Class<?> loadClass(String name) throws ClassNotFoundException {
        return Class.forName(name);
    }

    public static Method findMethod(Class<?> cls, String name,
            Object... paramTypes)
            throws ClassNotFoundException, NoSuchMethodException {

        // An argument that is neither a Class nor a String leaves its slot null. getMethod matches
        // only public methods, inherited ones included.
        Class[] params = new Class[paramTypes.length];
        for(int i = 0; i < paramTypes.length; i++) {
            Object o = paramTypes[i];
            if (o instanceof Class) {
                params[i] = (Class) o;
            } else if (o instanceof String) {
                params[i] = ReflectUtils.loadClass((String) o);
            }
        }
        return cls.getMethod(name, params);
    }

    /**
     * The receiver may be null for static methods, and failures inside the target arrive wrapped
     * in InvocationTargetException.
     */
    public static Object invokeMethod(Method method, Object receiver,
            Object... args) throws IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        return method.invoke(receiver, args);
    }
}
