// Stand-in for the maker's system-properties wrapper (com.huawei.android.os.SystemPropertiesEx),
// which exists only on the maker's devices: every lookup answers the caller's default.
package com.huawei.android.os;

public class SystemPropertiesEx {
    public static boolean getBoolean(String key, boolean def) {
        return def;
    }

    public static int getInt(String key, int def) {
        return def;
    }

    public static String get(String key, String def) {
        return def;
    }

    public static String get(String key) {
        return "";
    }
}
