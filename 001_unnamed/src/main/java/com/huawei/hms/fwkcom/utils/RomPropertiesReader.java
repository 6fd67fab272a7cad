/*
 * Reads framework configuration values: each key is prefixed with
 * PropertiesReader.FRAMEWORK_PREFIX and looked up through the app-wide context. A missing key
 * yields the caller's default.
 */
package com.huawei.hms.fwkcom.utils;

import unnamed.AppContext2;

/**
 * Values of the ROM's rom.properties, which PropertiesReader keeps under the "framework." prefix.
 */
public final class RomPropertiesReader {
    private static final String CONTAINER_PROCESS_NUM = "container_process_num";

    private static final String ENABLE_CORE_KIT = "enable_core_kit";

    /** Container processes without a configured count: container1 to container3. */
    private static final int DEFAULT_CONTAINER_PROCESS_NUM = 3;

    private RomPropertiesReader() {
    }

    public static String getPropertiesValue(String key, String defaultValue) {
        String value = PropertiesReader.get(AppContext2.getContext(), PropertiesReader.FRAMEWORK_PREFIX + key);
        return value == null ? defaultValue : value;
    }

    public static int getContainerProcessNum() {
        // The default is null so that an absent key can be told apart from a set one.
        String value = getPropertiesValue(CONTAINER_PROCESS_NUM, null);
        if (value == null) {
            return DEFAULT_CONTAINER_PROCESS_NUM;
        }
        try {
            // Whitespace is trimmed first, so " 4 " reads as 4. A non-numeric value such as "four"
            // falls back to 3.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return DEFAULT_CONTAINER_PROCESS_NUM;
        }
    }

    public static boolean isEnableCoreKit() {
        // A value other than a case-insensitive "true" reads as false, but an absent key reads as
        // true.
        return Boolean.parseBoolean(getPropertiesValue(ENABLE_CORE_KIT, "true"));
    }
}
