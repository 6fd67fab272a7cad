/*
 * Reads a package's ApplicationInfo from the package manager to tell whether it is a system app or
 * a privileged system app. A null context, an empty package name or an uninstalled package gives
 * false for both checks.
 */
package com.huawei.hms.fwkcom.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Whether a package came with the system image.
 */
public final class PresetUtil {
    /** ApplicationInfo.PRIVATE_FLAG_PRIVILEGED, hidden from apps. */
    private static final int PRIVATE_FLAG_PRIVILEGED = 1 << 3;

    private PresetUtil() {
    }

    public static boolean isSystemApp(Context context, String packageName) {
        ApplicationInfo info = getApplicationInfo(context, packageName);
        // A package that has only FLAG_UPDATED_SYSTEM_APP set also counts, since either flag is
        // enough.
        return info != null && (info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
    }

    public static boolean isPrivApp(Context context, String packageName) {
        ApplicationInfo info = getApplicationInfo(context, packageName);
        // Needs both FLAG_SYSTEM and the privileged bit; for example, FLAG_SYSTEM with
        // privateFlags 0 gives false.
        return info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0
            && (info.privateFlags & PRIVATE_FLAG_PRIVILEGED) != 0;
    }

    private static ApplicationInfo getApplicationInfo(Context context, String packageName) {
        if (context == null || StringUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            // Flags 0 asks for no extra data, since only flags and privateFlags are read.
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
