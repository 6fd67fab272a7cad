/*
 * Looks up installed-package details through the context from AppContext2 and uses them to tell
 * whether the package named by HmsCoreApkInfoUtils is still at its first install, comparing its
 * install and update times.
 */
package com.huawei.hms.fwkcom.utils;

import unnamed.AppContext2;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.hms.env.HmsCoreApkInfoUtils;
import com.huawei.hms.fwkcom.eventlog.Logger;

/**
 * Package Util. For APP info.
 *
 */
public class PackageInfoUtils {
    public static final String TAG = "PackageInfoUtils";

    /**
     * Returns null when the package is not found or the lookup throws a runtime error, so callers
     * must check for null.
     */
    public static PackageInfo getPackageInfo(String packageName) {
        Context context = AppContext2.getContext();
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            Logger.e(TAG, "get package info error" + e.getMessage());
            return null;
        }
    }

    /**
     * is first install
     *
     * @param context Context
     */
    public static boolean isFirstInstall(Context context) {
        // The caller's context only supplies the package name; the lookup itself uses
        // AppContext2's context.
        PackageInfo packageInfo = getPackageInfo(HmsCoreApkInfoUtils.getPackageName(context));
        if (packageInfo == null) {
            Logger.w(TAG, "Package info is null");
            return false;
        }

        long firstInstallTime = packageInfo.firstInstallTime;
        long lastUpdateTime = packageInfo.lastUpdateTime;
        Logger.i(TAG, "firstInstallTime:" + firstInstallTime + " lastUpdateTime:" + lastUpdateTime);
        // Equal times mean no update since install, e.g. 5000 and 5000 give true.
        boolean flag = firstInstallTime == lastUpdateTime;
        return flag;
    }
}
