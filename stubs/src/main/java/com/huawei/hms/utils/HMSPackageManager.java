// Stand-in for HMS Core's package lookup (com.huawei.hms.utils.HMSPackageManager): names the HMS
// Core package; whether it is installed is for the caller's intent resolution to find out.
package com.huawei.hms.utils;

import android.content.Context;

public class HMSPackageManager {
    private static final HMSPackageManager INSTANCE = new HMSPackageManager();

    public static HMSPackageManager getInstance(Context context) {
        return INSTANCE;
    }

    public String getHMSPackageName() {
        return "com.huawei.hwid";
    }
}
