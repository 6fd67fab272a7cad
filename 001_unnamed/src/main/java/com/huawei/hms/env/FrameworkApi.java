/*
 * Reads integer API levels reflectively from classes that may be absent at run time, and keeps
 * them in static fields of the nested VERSION class. The static initializer fills KAMS_INT,
 * KPMS_INT and RUNTIME_INT when VERSION is first loaded, and init() repeats the same three lookups
 * to refresh them later. Every lookup goes through getDynamicFrameworkApiLevel, which returns -1
 * when the class, the field or its value cannot be read, so -1 stands for an unknown level
 * throughout.
 */
package com.huawei.hms.env;

import com.huawei.hms.fwkcom.eventlog.Logger;

import java.lang.reflect.Field;

/**
 * KIT API下发类
 */
public class FrameworkApi {
    // 日志TAG
    public static final String TAG = "FrameworkApi";


    // 版本定义类
    public static class VERSION {

        /**
         * KPMS API 等级
         */
        public static int KPMS_INT = -1;

        /**
         * KAMS API 等级
         */
        public static int KAMS_INT = -1;

        /**
         * Level read from RUNTIME_API_LEVEL; stays -1 while the runtime kit class or field cannot
         * be read, and is not final so init() can overwrite it.
         */
        public static int RUNTIME_INT = -1;

        /**
         * KPMS Version Name
         */
        public static final String KPMS_API_LEVEL = "KPMS_API_LEVEL";

        /**
         * KAMS Version Name
         */
        public static final String KAMS_API_LEVEL = "KAMS_API_LEVEL";

        public static final String RUNTIME_API_LEVEL = "RUNTIME_API_LEVEL";
        /**
         * KPMS Version Interface Class
         */
        public static final String FRAMWORK_API_INTERFACE = "com.huawei.hms.fwkit.FrameworkKitApi";

        public static final String RUNTIME_API_INTERFACE = "com.huawei.hms.runtimekit.RuntimeKitApi";


        // 静态初始化块
        static {
            Logger.d(TAG, "FrameworkApi version init");
            // The three lookups are independent, so their order does not matter, and one that
            // fails only sets its own field to -1.
            KAMS_INT = getKamsApiLevel();
            KPMS_INT = getKpmsApiLevel();
            RUNTIME_INT = getRuntimeKitApiLevel();
        }

        /**
         * 获取变量值的通用方法
         */
        public static final int getDynamicFrameworkApiLevel(String className, String fieldName) {
            // Uses the loader of FrameworkApi itself, so the target class must be visible to that
            // loader; a null loader makes the method return -1 without trying.
            ClassLoader classLoader = FrameworkApi.class.getClassLoader();
            if (classLoader == null) {
                Logger.i(TAG, "classLoader == null");
                return -1;
            }

            Class version = null;
            try {
                version = classLoader.loadClass(className);
            } catch (ClassNotFoundException e) {
                Logger.w(TAG, "ClassNotFoundException");
            }
            if (version == null) {
                Logger.i(TAG, "apiClass == null");
                return -1;
            }

            Field api_level = null;
            try {
                // getDeclaredField finds only fields declared directly on that class, not
                // inherited ones.
                api_level = version.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                Logger.w(TAG, "NoSuchFieldException");
            }
            if (api_level == null) {
                Logger.i(TAG, "api_level == null");
                return -1;
            }
            try {
                // Passing null as the target reads a static field; the boxed value is unboxed to
                // int. A field that is not accessible lands in the IllegalAccessException branch
                // and yields -1.
                return (int) api_level.get(null);
            } catch (IllegalAccessException e) {
                Logger.w(TAG, "IllegalAccessException");
            }
            return -1;

        }

        /**
         * 获取KAMS的API 等级
         */
        public static final int getKamsApiLevel() {
            return getDynamicFrameworkApiLevel(FRAMWORK_API_INTERFACE, KAMS_API_LEVEL);
        }

        /**
         * 获取KPMS的API等级
         */
        public static final int getKpmsApiLevel() {
            return getDynamicFrameworkApiLevel(FRAMWORK_API_INTERFACE, KPMS_API_LEVEL);
        }

        /**
         * instantiate the value of PM and AMS api level
         */
        public static void init() {
            // Same lookups as the static initializer; calling it re-reads the levels into the
            // cached fields.
            Logger.d(TAG, "FrameworkApi version init");
            KAMS_INT = getKamsApiLevel();
            KPMS_INT = getKpmsApiLevel();
            RUNTIME_INT = getRuntimeKitApiLevel();
        }

        /**
         * Reads RUNTIME_API_LEVEL from the runtime kit class rather than the framework kit class
         * that the other two levels use.
         */
        public static final int getRuntimeKitApiLevel() {
            return getDynamicFrameworkApiLevel(RUNTIME_API_INTERFACE, RUNTIME_API_LEVEL);
        }
    }

}
