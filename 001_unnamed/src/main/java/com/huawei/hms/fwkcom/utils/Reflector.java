/*
 * Holds one class, one chosen method and an optional receiver, each kept in fields. method and
 * bind replace those fields for later calls, so one Reflector holds one call at a time. Every
 * failure is rethrown as ReflectedException with the original cause kept.
 */
package com.huawei.hms.fwkcom.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls a method by name: Reflector.on(className).method(name, types).bind(target).call(args).
 * Without bind the method is called as a static one.
 */
public final class Reflector {
    private final Class<?> type;

    private Method method;

    private Object target;

    private Reflector(Class<?> type) {
        this.type = type;
    }

    public static Reflector on(String className) throws ReflectedException {
        try {
            return new Reflector(Class.forName(className));
        } catch (ClassNotFoundException | LinkageError e) {
            // Class.forName also initializes the class, so an initializer failure (a LinkageError)
            // ends up here too.
            throw new ReflectedException("no class " + className, e);
        }
    }

    public Reflector method(String name, Class<?>... parameterTypes) throws ReflectedException {
        try {
            // Finds private methods declared on this class, but not inherited ones.
            method = type.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return this;
        } catch (NoSuchMethodException | SecurityException e) {
            throw new ReflectedException("no method " + name + " in " + type.getName(), e);
        }
    }

    public Reflector bind(Object target) {
        this.target = target;
        return this;
    }

    public Object call(Object... args) throws ReflectedException {
        if (method == null) {
            throw new ReflectedException("no method chosen in " + type.getName(), null);
        }
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            // An exception thrown by the called method itself arrives wrapped in
            // InvocationTargetException as the cause.
            throw new ReflectedException("call of " + method.getName() + " failed", e);
        }
    }
}
