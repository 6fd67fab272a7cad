package com.huawei.hms.fwkcom.krcfs;

import android.content.Context;

import com.huawei.hms.fwkcom.utils.CommonUtils;

/**
 * The device's kind and properties as the system declares them. Features: 0 phone, 1 tablet,
 * 2 watch, -1 unknown.
 */
public final class DeviceInfoUtil {
    private DeviceInfoUtil() {
    }

    public static int getDeviceFeature(Context context) {
        String characteristics = CommonUtils.getSystemProperties("ro.build.characteristics", "");
        if (characteristics.contains("tablet")) {
            return 1;
        }
        if (characteristics.contains("watch")) {
            return 2;
        }
        if (characteristics.contains("default") || characteristics.contains("phone")) {
            return 0;
        }
        return -1;
    }

    /**
     * "emulator" is "true" on an emulator; "userType" is the system's log user type; others are null.
     */
    public static String getDeviceProperty(String key, Context context) {
        if ("emulator".equals(key)) {
            return String.valueOf("1".equals(CommonUtils.getSystemProperties("ro.kernel.qemu", "0")));
        }
        if ("userType".equals(key)) {
            return CommonUtils.getSystemProperties("ro.logsystem.usertype", null);
        }
        return null;
    }
}
