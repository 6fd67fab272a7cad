/*
 * Looks up the versionName of an installed package through PackageManager. It returns "" for a
 * null context, a null manager, an unknown package or null package info, and logs each failure
 * except the null context.
 */
package com.huawei.hms.fwkcom.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.hms.fwkcom.eventlog.Logger;

/*
 * Version util
 */
public class VersionUtils {
    /* class tag */
    public static final String TAG = "VersionUtils";

    public static String getVersionName(Context context, String packageName) {
        String version = "";
        if (context == null) {
            return version;
        }
        // get the pm of the application
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            Logger.e(TAG, "getVersionName: packageManager is null");
            return version;
        }
        PackageInfo packageInfo;
        try {
            // get the version name
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "getVersionName: getPackageInfo " + e.getMessage());
            return version;
        }
        if (packageInfo == null) {
            Logger.e(TAG, "getVersionName: packageInfo is null");
            return version;
        }
        Logger.d(TAG, "versionName: " + packageInfo.versionName);
        // PackageInfo.versionName can itself be null, so the result here can be null even though
        // every failure path returns "".
        return packageInfo.versionName;
    }
}
