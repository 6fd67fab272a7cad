/*
 * Carries one installed kit's record and derives a few values from it. The full constructor fills
 * most fields and builds UID from kitId and versionCode. The no-argument constructor leaves
 * everything unset for the setters to fill. getOdexPath and getLibPath derive folders beside the
 * APK, and convertToKitInfo passes those plus a subset of fields to KitInfo. Several getter and
 * setter pairs are aliases that read or write the same field.
 */
package com.huawei.hms.fwkcom.utils;

import android.text.TextUtils;

import com.huawei.hms.fwksdk.core.KitInfo;
import com.huawei.secure.android.common.util.SafeString;

import java.io.File;

/**
 * This class describes the installedPlugin.
 */
public class KPMSInstallPlugin {
    /*
     * unique identity of the kit
     */
    public String kitId;
    /**
     * kitApis
     */
    public String kitApis;
    public int apiLevel;
    public String apkName;
    public int versionCode;
    public String pkgName;
    /**
     * APK package path
     */
    public String apkPath;

    /**
     * Neither constructor sets this; only setZipPath assigns it, and it is not passed to KitInfo.
     */
    public String zipPath;
    /**
     * The entrance of the servicePkg package/plugin
     */
    public String appClass;
    /**
     * dependencies kits
     */
    public String dependencies;
    /**
     * 插件安装类型
     */
    public int state;
    /**
     * 插件的属性
     */
    public int type;

    public String mainEntry;

    public String loader;
    public String armeabiType;

    public String UID;

    public String invalidTime;

    /**
     * Only exter_1 has accessors here and appears in toString; the other extra fields are
     * reachable only as public fields.
     */
    public String exter_1;
    public String exter_2;

    public String exter_3;
    public String exter_4;
    public String exter_5;

    public KPMSInstallPlugin(String kitId, String kitApis, int apiLevel, String apkName, int versionCode,
        String pkgName, String apkPath, String appClass, String dependencies, int state, String mainEntry, int type,
        String loader, String armeabiType, String invalidTime) {
        // UID is derived once: kitId "kitA" with versionCode 3 gives "kitA_3". Later setKitId or
        // setVersionCode calls do not refresh it, and the no-argument constructor leaves it null
        // until setUID is called.
        this.UID = kitId + "_" + versionCode;
        this.kitId = kitId;
        this.kitApis = kitApis;
        this.apiLevel = apiLevel;
        this.apkName = apkName;
        this.versionCode = versionCode;
        this.pkgName = pkgName;
        this.apkPath = apkPath;
        this.appClass = appClass;
        this.dependencies = dependencies;
        this.state = state;
        this.mainEntry = mainEntry;
        this.type = type;
        this.loader = loader;
        this.armeabiType = armeabiType;
        this.invalidTime = invalidTime;
    }

    public KPMSInstallPlugin() {
    }

    /**
     * 转换为 KitInfo
     *
     * @return KitInfo
     */
    public KitInfo convertToKitInfo() {
        // The trailing arguments are fixed at 0, 0L and an empty string; kitApis, apkName, loader,
        // armeabiType, zipPath, invalidTime and UID do not reach the KitInfo.
        KitInfo kitInfo = new KitInfo(kitId, apiLevel, versionCode, pkgName, apkPath, getOdexPath(), getLibPath(),
            appClass, dependencies, state, type, mainEntry, 0, 0L, "");
        return kitInfo;
    }

    public int getApiLevel() {
        return apiLevel;
    }

    /**
     * Alias of getApkPath; both read apkPath.
     */
    public String getApkFilePath() {
        return getApkPath();
    }

    public String getApkName() {
        return apkName;
    }

    public String getApkPath() {
        return apkPath;
    }

    public String getAppClass() {
        return appClass;
    }

    public String getAppClassName() {
        return getAppClass();
    }

    public String getArmeabiType() {
        return armeabiType;
    }

    public String getDependencies() {
        return dependencies;
    }

    public String getExter1() {
        return exter_1;
    }

    public String getInvalidTime() {
        return invalidTime;
    }

    public String getKitApis() {
        return kitApis;
    }

    public String getKitId() {
        return kitId;
    }

    public String getLibPath() {
        // A null or empty apkPath yields an empty string; otherwise the result is everything
        // before the last '/' plus "lib", so "/data/kits/A/base.apk" becomes "/data/kits/A/lib".
        return TextUtils.isEmpty(apkPath) ? ""
            : SafeString.substring(apkPath, 0, apkPath.lastIndexOf("/")) + File.separator + "lib";
    }

    public String getLoader() {
        return loader;
    }

    public String getMainEntry() {
        return mainEntry;
    }

    public String getOdexPath() {
        // Same derivation as getLibPath, but with "oat": "/data/kits/A/base.apk" becomes
        // "/data/kits/A/oat".
        return TextUtils.isEmpty(apkPath) ? ""
            : SafeString.substring(apkPath, 0, apkPath.lastIndexOf("/")) + File.separator + "oat";
    }

    public String getPackageID() {

        // Built from pkgName rather than kitId, so it can differ from UID: pkgName "com.x.kit"
        // with versionCode 3 gives "com.x.kit_3".
        String packageId = getPkgName() + "_" + getVersionCode();
        return packageId;
    }

    public String getPkgName() {
        return pkgName;
    }

    /**
     * The plugin name is the package name; setPluginName writes pkgName as well.
     */
    public String getPluginName() {
        return getPkgName();
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public String getUID() {
        return UID;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setApiLevel(int apiLevel) {
        this.apiLevel = apiLevel;
    }

    public void setApkFilePath(String apkFilePath) {
        // Writes apkPath, so getOdexPath and getLibPath change with it.
        this.setApkPath(apkFilePath);
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public void setAppClass(String appClass) {
        this.appClass = appClass;
    }

    public void setAppClassName(String appClassName) {
        this.setAppClass(appClassName);
    }

    public void setArmeabiType(String armeabiType) {
        this.armeabiType = armeabiType;
    }

    public void setDependencies(String dependencies) {
        this.dependencies = dependencies;
    }

    public void setExter1(String exter_1) {
        this.exter_1 = exter_1;
    }

    public void setInvalidTime(String invalidTime) {
        this.invalidTime = invalidTime;
    }

    public void setKitApis(String kitApis) {
        this.kitApis = kitApis;
    }

    public void setKitId(String kitId) {
        this.kitId = kitId;
    }

    public void setLoader(String loader) {
        this.loader = loader;
    }

    public void setMainEntry(String mainEntry) {
        this.mainEntry = mainEntry;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPluginName(String pluginName) {
        this.setPkgName(pluginName);
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    @Override
    public String toString() {
        // Includes the odex and lib paths, recomputed from apkPath at call time.
        return "InstalledPlugin{" + "kitId='" + kitId + '\'' + ", kitApis='" + kitApis + '\'' + ", apiLevel='"
            + apiLevel + '\'' + ", apkName='" + apkName + '\'' + ", versionCode=" + versionCode + '\''
            + ", pkgName=" + pkgName + '\'' + ", apkPath='" + apkPath + '\'' + ", zipPath='" + zipPath + '\''
            + ", odexPath='" + getOdexPath() + '\'' + ", libPath='" + getLibPath() + '\'' + ", appClass='" + appClass
            + '\'' + ", dependencies='" + dependencies + '\'' + ", state='" + state + '\'' + ", type='" + type + '\''
            + ", mainEntry='" + mainEntry + '\'' + ", type='" + type + '\'' + ", loader='" + loader + '\''
            + ", armeabiType='" + armeabiType + '\'' + ", invalidTime='" + invalidTime + '\'' + ", exter_1='" + exter_1
            + '\'' + '}';
    }
}
