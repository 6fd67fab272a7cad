/*
 * Stand-in for HMS Core's config store (com.huawei.hms.commonkit.config): the values that HMS Core's
 * remote configuration would deliver. None arrives here, so every key reads as null.
 */
package com.huawei.hms.commonkit.config;

public final class Config {
    private Config() {
    }

    public static String getString(String namespace, String key) {
        return null;
    }
}
