package com.huawei.hms.audiokit.player.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Checks that HMS Core (com.huawei.hwid) is installed, enabled and at least the given version.
 * Returns 0 when it is, 1 when it is missing, 2 when it is older, 3 when it is disabled.
 */
public final class HmsAvailabilityChecker {
    private static final String HMS_CORE_PACKAGE = "com.huawei.hwid";

    private HmsAvailabilityChecker() {
    }

    public static int checkAvailability(Context context, int minVersion) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(HMS_CORE_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
        if (info.applicationInfo != null && !info.applicationInfo.enabled) {
            return 3;
        }
        return info.getLongVersionCode() < minVersion ? 2 : 0;
    }
}
