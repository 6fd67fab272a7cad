// Stand-in for the Honor ROM's com.hihonor.android.util.SystemInfo: the device reports no eMMC size,
// so callers fall back to the size they compute themselves.
package com.hihonor.android.util;

public class SystemInfo {
    public static String getDeviceEmmc() {
        return "";
    }
}
