/*
 * Reflection helpers that log each failure under one tag and return null instead of throwing. They
 * look up a class by name, find a method declared on a class, and invoke a method with access
 * checks turned off. findMethod can feed invokeMethod directly, because invokeMethod accepts the
 * null that a failed lookup returns.
 */
package unnamed;

import android.text.TextUtils;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {
    private static final String TAG = "HiDiskReflectionUtils";

    public static Class<?> forName(String className) {
        // An empty or null name returns null without logging.
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            FilesLogger.logError(TAG, "className not found:" + className);
            return null;
        }
    }

    public static Method findMethod(Class<?> targetClass, String name, Class<?>... parameterTypes) {
        Method method = null;
        if (targetClass == null || name == null) {
            FilesLogger.logError(TAG, "targetClass is  null pr name is null");
            return null;
        }
        try {
            // getDeclaredMethod sees only methods declared on targetClass itself, private ones
            // included, but not inherited ones.
            method = targetClass.getDeclaredMethod(name, parameterTypes);
        } catch (SecurityException e) {
            FilesLogger.logError(TAG, "SecurityException");
        } catch (NoSuchMethodException e) {
            FilesLogger.logError(TAG, name + ", no such method.");
        } catch (Exception e) {
            FilesLogger.logError(TAG, "getMethod exception: " + name);
        }
        return method;
    }

    public static Object invokeMethod(Object targetObject, Method method, Object... objects) throws UnsupportedOperationException {
        if (method == null) {
            return null;
        }
        Object objReturn = null;
        try {
            // Lets private or otherwise inaccessible methods be called.
            AccessibleObject.setAccessible(new Method[]{method}, true);
            // A null result can mean failure, a void method or a real null return; pass a null
            // targetObject for static methods.
            return method.invoke(targetObject, objects);
        } catch (IllegalAccessException e) {
            FilesLogger.logError(TAG, "IllegalAccessException in invoke");
            return objReturn;
        } catch (IllegalArgumentException e) {
            FilesLogger.logError(TAG, "IllegalArgumentException in invoke");
            return objReturn;
        } catch (InvocationTargetException e) {
            FilesLogger.logError(TAG, "InvocationTargetException in invoke");
            return objReturn;
        } catch (Exception e) {
            FilesLogger.logError(TAG, "Exception in invoke: " + e.toString());
            return objReturn;
        }
    }
}
