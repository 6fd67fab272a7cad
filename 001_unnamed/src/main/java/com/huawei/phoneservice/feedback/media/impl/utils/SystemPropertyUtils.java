package com.huawei.phoneservice.feedback.media.impl.utils;

import java.lang.reflect.Method;

/**
 * Reads a system property through android.os.SystemProperties; "" when it is unset or cannot be
 * read.
 */
public class SystemPropertyUtils {
    public static String get(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class, String.class);
            Object value = method.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return "";
        }
    }
}
