// Stand-in for the maker's device SDK class com.huawei.android.os.SystemPropertiesEx (system
// properties). No maker property is set on this device, so each read gives its default.
package com.huawei.android.os;

public class SystemPropertiesEx {
    public static int getInt(String key, int def) {
        return def;
    }

    public static boolean getBoolean(String key, boolean def) {
        return def;
    }
}
