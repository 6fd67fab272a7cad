/*
 * Mutable holder for a parent package's install data (unique id, package name, APK path, entry
 * class, PackageInfo and kit name), kept as public fields with plain getters and setters that do
 * no checks, so any of them may be null.
 */
package com.huawei.hms.fwkcom.utils;

import android.content.pm.PackageInfo;

/**
 * 父pkg包的安装信息.<br>
 */
public class InstallPluginLite {
    /**
     * 包的唯一标志
     */
    public String UID;

    /**
     * 包名
     */
    public String pkgName;

    /**
     * Apk包的路径
     */
    public String apkPath;

    /**
     * service 包的入口Class
     */
    public String appClass;
    /**
     * 父pkg的PackageInfo
     */
    public PackageInfo packageInfo;

    /**
     * No constructor fills this; only setKitName or direct field access sets it.
     */
    public String kitName;

    public String getApkPath() {
        return apkPath;
    }

    public String getAppClass() {
        return appClass;
    }

    public String getKitName() {
        return kitName;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getUID() {
        return UID;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public void setAppClass(String appClass) {
        this.appClass = appClass;
    }

    public void setKitName(String kitName) {
        this.kitName = kitName;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    @Override
    public String toString() {
        // Prints every field, the PackageInfo through its own toString, and writes "null" for
        // unset values.
        return "InstallPluginLite{" + "UID='" + UID + '\'' + ", pkgName='" + pkgName + '\'' + ", apkPath='" + apkPath
            + '\'' + ", appClass='" + appClass + '\'' + ", packageInfo=" + packageInfo + ", kitName='" + kitName + '\''
            + '}';
    }
}
