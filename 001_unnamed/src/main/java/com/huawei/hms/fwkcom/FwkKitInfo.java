/*
 * Mutable description of one kit: its names, package, install path, lock files, a version and name
 * taken from JSON, and flags for asset availability, early install and system-app status.
 * FwkKitMapper.getFwkKitInfo sets every field except mTargetDirPath. Every field is public and
 * also has a plain getter and setter, so direct access and accessors touch the same state.
 */
package com.huawei.hms.fwkcom;

/**
 * Framework Kit Info
 *
 */
public class FwkKitInfo {
    public String fwkKitName; // e.g. commonkit, account...

    public String kitApkName; // e.g. AccountKit.apk, GameServiceKit.apk

    public String kitPkgName; // e.g. com.huawei.hms.XXX

    public String installedKitName; // e.g. com.huawei.hms.XXX.apk

    public String installedKitPath; // e.g. /kits/com.huawei.hms.XXX/

    public String keyToInstalledKitPath; // e.g. frameworkApkPath etc

    public String lockFileName; // e.g. fwkit.lock

    public String lockApkName; // e.g. fwkit.apk

    /**
     * Defaults to 0, and getFwkKitInfo also sets 0 explicitly.
     */
    public int kitApkVerInJson = 0; // kit version in json

    public String kitApkNameInJson; // kit name in json

    /**
     * Defaults to false and is also reset to false by getFwkKitInfo.
     */
    public boolean isApkInAssetOk;

    /**
     * Starts as an empty string rather than null. getFwkKitInfo never sets it, so it stays empty
     * until setTargetDirPath is called.
     */
    public String mTargetDirPath = "";

    /**
     * getFwkKitInfo sets this to true only when the table's type entry equals
     * kit_type_early_install.
     */
    public boolean mEarlyInstall = false;

    public boolean isSystemApp;

    public String getFwkKitName() {
        return fwkKitName;
    }

    public void setFwkKitName(String fwkKitName) {
        this.fwkKitName = fwkKitName;
    }

    public String getInstalledKitName() {
        return installedKitName;
    }

    public void setInstalledKitName(String installedKitName) {
        this.installedKitName = installedKitName;
    }

    public String getInstalledKitPath() {
        return installedKitPath;
    }

    public void setInstalledKitPath(String installedKitPath) {
        this.installedKitPath = installedKitPath;
    }

    public String getKeyToInstalledKitPath() {
        return keyToInstalledKitPath;
    }

    public void setKeyToInstalledKitPath(String keyToInstalledKitPath) {
        this.keyToInstalledKitPath = keyToInstalledKitPath;
    }

    public String getKitApkName() {
        return kitApkName;
    }

    public void setKitApkName(String kitApkName) {
        this.kitApkName = kitApkName;
    }

    public String getKitPkgName() {
        return kitPkgName;
    }

    public void setKitPkgName(String kitPkgName) {
        this.kitPkgName = kitPkgName;
    }

    public String getLockApkName() {
        return lockApkName;
    }

    public void setLockApkName(String lockApkName) {
        this.lockApkName = lockApkName;
    }

    public String getLockFileName() {
        return lockFileName;
    }

    public void setLockFileName(String lockFileName) {
        this.lockFileName = lockFileName;
    }

    public String getKitApkNameInJson() {
        return kitApkNameInJson;
    }

    public void setKitApkNameInJson(String kitApkNameInJson) {
        this.kitApkNameInJson = kitApkNameInJson;
    }

    public int getKitApkVerInJson() {
        return kitApkVerInJson;
    }

    public void setKitApkVerInJson(int kitApkVerInJson) {
        this.kitApkVerInJson = kitApkVerInJson;
    }

    public boolean isApkInAssetOk() {
        return isApkInAssetOk;
    }

    /**
     * The setter drops the "is" prefix of the field name, while the getter keeps it.
     */
    public void setApkInAssetOk(boolean isApkInAssetOk) {
        this.isApkInAssetOk = isApkInAssetOk;
    }

    public String getTargetDirPath() {
        return mTargetDirPath;
    }

    public void setTargetDirPath(String targetDirPath) {
        this.mTargetDirPath = targetDirPath;
    }

    public boolean isEarlyInstall() {
        return mEarlyInstall;
    }

    public void setEarlyInstall(boolean earlyInstall) {
        mEarlyInstall = earlyInstall;
    }

    public boolean isSystemApp() {
        return isSystemApp;
    }

    public void setSystemApp(boolean isSystemApp) {
        this.isSystemApp = isSystemApp;
    }

    @Override
    public String toString() {
        // String concatenation prints unset fields as null. mTargetDirPath is labelled
        // targetDirPath and mEarlyInstall is labelled earlyInstall.
        return "FwkKitInfo fwkKitName=" + fwkKitName + ", kitApkName=" + kitApkName + ", kitPkgName=" + kitPkgName
                + ", installedKitName=" + installedKitName + ", installedKitPath=" + installedKitPath
                + ", keyToInstalledKitPath=" + keyToInstalledKitPath + ", lockFileName=" + lockFileName
                + ", lockApkName=" + lockApkName + ", kitApkVerInJson=" + kitApkVerInJson + ", kitApkNameInJson="
                + kitApkNameInJson + ", isApkInAssetOk=" + isApkInAssetOk + ", targetDirPath=" + mTargetDirPath
                + ", earlyInstall=" + mEarlyInstall + ", isSystemApp=" + isSystemApp;
    }
}
