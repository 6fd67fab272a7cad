package com.huawei.hms.fwkcom.utils;

import android.text.TextUtils;

import com.huawei.hms.fwkcom.eventlog.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * SystemPropTool
 */
public class SystemPropUtils {

    /**
     * class tag identify.
     */
    public static final String TAG = "SystemPropUtils";

    /**
     * method for get system property by reflection on the given class,
     * if failed return default value.
     *
     * @param methodName methodName.
     * @param key key name.
     * @param className full class name.
     * @param defaultValue default value.
     * @return result.
     */
    public static String getProperty(String methodName, String key, String className, String defaultValue) {
        // If any of these is empty, defaultValue is returned without reflection.
        if (TextUtils.isEmpty(methodName) || TextUtils.isEmpty(key) || TextUtils.isEmpty(className)) {
            Logger.w(TAG, "reflect class for method has exception.");
            return defaultValue;
        }

        try {
            Class<?> systemProperties = Class.forName(className);
            // The target must be a public method taking (String, String). Passing the Class as
            // receiver works only because the call expects a static method, where the receiver is
            // ignored.
            Method get = systemProperties.getMethod(methodName, String.class, String.class);
            return (String) get.invoke(systemProperties, key, defaultValue);
        } catch (InvocationTargetException
            | NoSuchMethodException
            | IllegalAccessException
            | ClassNotFoundException e) {
            // Any lookup or invocation failure falls back to defaultValue.
            Logger.e(TAG, "getProperty catch exception: ", e.getMessage());
            return defaultValue;
        }
    }
}
