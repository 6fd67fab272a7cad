/* Stand-in for the HMS upload SDK's string helper (com.huawei.hms.framework.network.upload.internal.utils). */
package com.huawei.hms.framework.network.upload.internal.utils;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
