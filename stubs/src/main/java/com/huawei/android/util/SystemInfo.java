// Stand-in for the maker's ROM com.huawei.android.util.SystemInfo: the device reports no eMMC size,
// so callers fall back to the size they compute themselves.
package com.huawei.android.util;

public class SystemInfo {
    public static String getDeviceEmmc() {
        return "";
    }
}
