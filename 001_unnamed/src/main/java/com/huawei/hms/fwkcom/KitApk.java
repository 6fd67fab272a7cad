/*
 * Describes one APK as the framework sees it: package name, version code, optional split name,
 * file paths, the KitInfo entries it declares and any nested config APKs. Instances sort by
 * priority first (higher first), then by the last segment of the package name. clone deep-copies
 * both lists, cloning config APKs recursively. getUid joins package, version and split into one
 * key. containsKit and containsModule scan the KitInfo types.
 */
package com.huawei.hms.fwkcom;

import android.os.Build;

import com.huawei.hms.fwkcom.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * KitApk
 */
public class KitApk implements Comparable<KitApk>, Cloneable {

    /**
     * Only stored and returned in this class; Source names the known values, with INVALID_KIT at
     * -1, but any int is accepted.
     */
    public int source;
    /**
     * Primary key for compareTo, where a larger value sorts earlier; Priority names levels 1 to 5,
     * though the setter takes any int.
     */
    public int priority;
    public int jsonInfoStatus;
    public String packageName;
    public String futurePackageName;
    public int versionCode;
    /**
     * When non-empty it becomes the third part of getUid, so two entries that differ only in split
     * name still get different keys.
     */
    public String splitName;
    /**
     * Starts non-null and setKitInfoList refuses null, so containsKit and containsModule iterate
     * it without a check; only a direct write to this public field can make it null.
     */
    public List<KitInfo> kitInfoList = new ArrayList<KitInfo>();
    /**
     * These four paths default to the empty string rather than null.
     */
    public String presetPath = "";
    public String kitCodePath = "";
    public String moduleCodePath = "";
    public String srcFilePath = "";
    public String apkFileName;
    public String dependencies;
    public String reservedModulePath;
    /**
     * Stays -1 until setModuleResult is called.
     */
    public int moduleResult = -1;
    public long fileSize = 0L;
    /**
     * Stays -1 until setMinSdkVersion is called.
     */
    public int minSdkVersion = -1;
    public boolean isFeatureSplit = false;
    public boolean isSupportBundle = false;
    /**
     * Nested KitApk entries; clone copies them recursively and toString prints them.
     */
    public List<KitApk> configApks = new ArrayList<KitApk>();
    public List<String> previousPackageNameList = new ArrayList<>();
    public String armeabiType;
    public String extraMsg;

    public KitApk() {
    }

    /**
     * Fields not passed here keep their defaults, so source and priority are 0, and 0 is
     * Source.ASSETS_KIT.
     */
    public KitApk(String apkFileName, String packageName, int versionCode) {
        this.apkFileName = apkFileName;
        this.packageName = packageName;
        this.versionCode = versionCode;
    }

    /**
     * KitApk source types
     */
    public interface Source {
        int INVALID_KIT = -1;
        int ASSETS_KIT = 0;
        int SYSTEM_KIT = 1;
        int PRODUCT_TOTAL_KIT = 2;
        int PRODUCT_MIDDLE_KIT = 3;
        int PRODUCT_MIN_KIT = 4;
        int DOWNLOAD_KIT = 5;
        int PRODUCT_KIT = 6;
        int PRESET_HMSCORE_KIT = 7;
        int REINSTALL_KIT = 8;
        int ANDROID_KIT = 9;
    }

    /**
     * KitApk
     */
    public interface Priority {
        int KIT_CORE = 5;
        int KIT_APP_HIGH = 4;
        int KIT_APP_NORMAL = 3;
        int KIT_OTHER_HIGH = 2;
        int KIT_OTHER_NORMAL = 1;
    }

    /**
     * KitApk JsonInfoStatus
     */
    public interface JsonInfoStatus {
        int JSON_INFO_INVALID = -1;
        int JSON_INFO_COMPLETE = 0;
        int JSON_INFO_NO_MAINENTRY = 1;
        int JSON_INFO_MODULE_NOTCOMPLETE = 2;
        int JSON_INFO_KIT_NOTCOMPLETE = 3;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so until the steps below run, the copy and the
        // source share both lists.
        KitApk kitApk = (KitApk) super.clone();

        // Reads the list from the copy, which at this point is still the source's list object.
        List<KitInfo> kitInfoList = kitApk.getKitInfoList();
        List<KitInfo> copiedList = new ArrayList<KitInfo>();
        if (kitInfoList != null && !kitInfoList.isEmpty()) {
            for (KitInfo kitInfo : kitInfoList) {
                // Each entry is cloned with KitInfo.clone, whose fields are only strings and ints.
                copiedList.add((KitInfo) kitInfo.clone());
            }
        }
        // setKitInfoList copies copiedList once more into its own ArrayList.
        kitApk.setKitInfoList(copiedList);

        List<KitApk> configApks = kitApk.getConfigApks();
        List<KitApk> copiedConfigApks = new ArrayList<KitApk>();
        if (configApks != null && !configApks.isEmpty()) {
            for (KitApk configApk : configApks) {
                // Each config APK runs this same method, so config APKs nested at any depth are
                // also copied.
                copiedConfigApks.add((KitApk) configApk.clone());
            }
        }
        // Passes through setConfigApks, which skips the assignment below Lollipop.
        kitApk.setConfigApks(copiedConfigApks);

        return kitApk;
    }

    /**
     * isFeatureSplit
     *
     * @return boolean
     */
    public boolean isFeatureSplit() {
        return isFeatureSplit;
    }

    /**
     * setFeatureSplit
     *
     * @param featureSplit
     */
    public void setFeatureSplit(boolean featureSplit) {
        isFeatureSplit = featureSplit;
    }

    /**
     * getMinSdkVersion
     *
     * @return int
     */
    public int getMinSdkVersion() {
        return minSdkVersion;
    }

    /**
     * setMinSdkVersion
     *
     * @param minSdkVersion
     */
    public void setMinSdkVersion(int minSdkVersion) {
        this.minSdkVersion = minSdkVersion;
    }

    /**
     * getFileSize
     *
     * @return long
     */
    public long getFileSize() {
        return fileSize;
    }

    /**
     * setFileSize
     *
     * @param fileSize
     */
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * getPriority
     *
     * @return int
     */
    public int getPriority() {
        return priority;
    }

    /**
     * setPriority
     *
     * @param priority
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * getApkFileName
     *
     * @return String
     */
    public String getApkFileName() {
        return apkFileName;
    }

    /**
     * setApkFileName
     *
     * @param apkFileName
     */
    public void setApkFileName(String apkFileName) {
        this.apkFileName = apkFileName;
    }

    /**
     * getModuleCodePath
     *
     * @return String
     */
    public String getModuleCodePath() {
        return moduleCodePath;
    }

    /**
     * setModuleCodePath
     *
     * @param moduleCodePath
     */
    public void setModuleCodePath(String moduleCodePath) {
        this.moduleCodePath = moduleCodePath;
    }

    /**
     * getPresetFilePath
     *
     * @return String
     */
    public String getPresetFilePath() {
        return presetPath;
    }

    /**
     * setPresetFilePath
     *
     * @param presetFilePath
     */
    public void setPresetFilePath(String presetFilePath) {
        this.presetPath = presetFilePath;
    }

    /**
     * getKitCodePath
     *
     * @return String
     */
    public String getKitCodePath() {
        return kitCodePath;
    }

    /**
     * setKitCodePath
     *
     * @param kitCodePath
     */
    public void setKitCodePath(String kitCodePath) {
        this.kitCodePath = kitCodePath;
    }

    /**
     * getSrcFilePath
     *
     * @return String
     */
    public String getSrcFilePath() {
        return srcFilePath;
    }

    /**
     * setSrcFilePath
     *
     * @param srcFilePath
     */
    public void setSrcFilePath(String srcFilePath) {
        this.srcFilePath = srcFilePath;
    }

    /**
     * getKitInfoList
     *
     * @return List<KitInfo>
     */
    public List<KitInfo> getKitInfoList() {
        return kitInfoList;
    }

    /**
     * setKitInfoList
     *
     * @param kitInfoList
     */
    public void setKitInfoList(List<KitInfo> kitInfoList) {
        // A null argument is ignored and the current list is kept.
        if (kitInfoList == null) {
            return;
        }
        // Takes a fresh ArrayList, so later changes to the caller's list do not reach this one;
        // the KitInfo objects themselves are shared, not cloned.
        this.kitInfoList = new ArrayList<KitInfo>();
        this.kitInfoList.addAll(kitInfoList);
    }

    /**
     * getVersionCode
     *
     * @return int
     */
    public int getVersionCode() {
        return versionCode;
    }

    /**
     * setVersionCode
     *
     * @param versionCode
     */
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * getPackageName
     *
     * @return String
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * setPackageName
     *
     * @param packageName
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * getUid
     *
     * @return String
     */
    public String getUid() {
        // Example: package com.x.kit, version 3, split cfg gives com.x.kit_3_cfg; with an empty or
        // null split it gives com.x.kit_3. A null package name appears as the text null.
        StringBuilder builder = new StringBuilder();
        builder.append(packageName);
        builder.append("_");
        builder.append(versionCode);
        if (!StringUtils.isEmpty(splitName)) {
            builder.append("_");
            builder.append(splitName);
        }
        return builder.toString();
    }

    /**
     * containsKit
     *
     * @return boolean
     */
    public boolean containsKit() {
        // True as soon as one entry has type 1 or 4; an empty list gives false.
        for (KitInfo kitInfo : kitInfoList) {
            if (kitInfo.getType() == 1 || kitInfo.getType() == 4) {
                return true;
            }
        }
        return false;
    }

    /**
     * containsModule
     *
     * @return boolean
     */
    public boolean containsModule() {
        // True for type 2, 3 or 4; type 4 also satisfies containsKit, so one APK can count as
        // both.
        for (KitInfo kitInfo : kitInfoList) {
            if (kitInfo.getType() == 2 || kitInfo.getType() == 3
                    || kitInfo.getType() == 4) {
                return true;
            }
        }
        return false;
    }

    /**
     * getDependencies
     *
     * @return String
     */
    public String getDependencies() {
        return dependencies;
    }

    /**
     * setDependencies
     *
     * @param dependencies
     */
    public void setDependencies(String dependencies) {
        this.dependencies = dependencies;
    }

    /**
     * getModuleResult
     *
     * @return int
     */
    public int getModuleResult() {
        return moduleResult;
    }

    /**
     * setModuleResult
     *
     * @param moduleResult
     */
    public void setModuleResult(int moduleResult) {
        this.moduleResult = moduleResult;
    }

    /**
     * getSource
     *
     * @return int
     */
    public int getSource() {
        return source;
    }

    /**
     * setSource
     *
     * @param source
     */
    public void setSource(int source) {
        this.source = source;
    }

    /**
     * getJsonInfoStatus
     *
     * @return int
     */
    public int getJsonInfoStatus() {
        return jsonInfoStatus;
    }

    /**
     * setJsonInfoStatus
     *
     * @param jsonInfoStatus
     */
    public void setJsonInfoStatus(int jsonInfoStatus) {
        this.jsonInfoStatus = jsonInfoStatus;
    }

    /**
     * compareTo
     *
     * @param compareKitApk other the object to be compared.
     * @return int priority
     */
    @Override
    public int compareTo(KitApk compareKitApk) {
        // Returns the other priority minus this one. Example: this 5, other 3 gives -2, so this
        // sorts first and the order is descending.
        if (compareKitApk.getPriority() != getPriority()) {
            return compareKitApk.getPriority() - getPriority();
        } else {
            // On equal priority, compares last package segments in ascending string order, for
            // example .alpha before .beta.
            return getLastNode(getPackageName()).compareTo(getLastNode(compareKitApk.getPackageName()));
        }
    }

    /**
     * Returns everything from the last dot onward, dot included, so com.a.b gives .b; a name
     * without a dot is returned whole. A null package name throws at contains.
     */
    private String getLastNode(String packageName) {
        if (packageName.contains(".")) {
            return packageName.substring(packageName.lastIndexOf("."));
        } else {
            return packageName;
        }
    }

    /**
     * getConfigApks
     *
     * @return List<KitApk>
     */
    public List<KitApk> getConfigApks() {
        return configApks;
    }

    /**
     * setConfigApks
     *
     * @param configApks
     */
    public void setConfigApks(List<KitApk> configApks) {
        // Below API 21 the call is ignored and the current list stays. From API 21 the given list,
        // null included, is stored as is without a copy.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        this.configApks = configApks;
    }

    /**
     * getReservedModulePath
     *
     * @return String
     */
    public String getReservedModulePath() {
        return reservedModulePath;
    }

    /**
     * setReservedModulePath
     *
     * @param reservedModulePath
     */
    public void setReservedModulePath(String reservedModulePath) {
        this.reservedModulePath = reservedModulePath;
    }

    /**
     * getSplitName
     *
     * @return String
     */
    public String getSplitName() {
        return splitName;
    }

    /**
     * setSplitName
     *
     * @param splitName
     */
    public void setSplitName(String splitName) {
        this.splitName = splitName;
    }

    /**
     * isSupportBundle
     *
     * @return boolean
     */
    public boolean isSupportBundle() {
        return isSupportBundle;
    }

    /**
     * setSupportBundle
     *
     * @param supportBundle
     */
    public void setSupportBundle(boolean supportBundle) {
        isSupportBundle = supportBundle;
    }

    /**
     * getFuturePackageName
     *
     * @return String
     */
    public String getFuturePackageName() {
        return futurePackageName;
    }

    /**
     * setFuturePackageName
     *
     * @param futurePackageName
     */
    public void setFuturePackageName(String futurePackageName) {
        this.futurePackageName = futurePackageName;
    }

    /**
     * setPreviousPackageNameList
     *
     * @param previousPackageNameList
     */
    public void setPreviousPackageNameList(List<String> previousPackageNameList) {
        // Stores the caller's list object as is, null included.
        this.previousPackageNameList = previousPackageNameList;
    }

    /**
     * getPreviousPackageNameList
     *
     * @return List<String>
     */
    public List<String> getPreviousPackageNameList() {
        return previousPackageNameList;
    }

    /**
     * getArmeabiType
     *
     * @return String
     */
    public String getArmeabiType() {
        return armeabiType;
    }

    /**
     * setArmeabiType
     *
     * @param armeabiType
     */
    public void setArmeabiType(String armeabiType) {
        this.armeabiType = armeabiType;
    }

    /**
     * getExtraMsg
     *
     * @return String
     */
    public String getExtraMsg() {
        return extraMsg;
    }

    /**
     * setExtraMsg
     *
     * @param extraMsg
     */
    public void setExtraMsg(String extraMsg) {
        this.extraMsg = extraMsg;
    }

    @Override
    public String toString() {
        // Prints kitInfoList and configApks through their own toString, so nested config APKs
        // appear recursively.
        return "KitApk{" + "packageName=" + packageName + ", versionCode=" + versionCode + ", dependencies=" + dependencies + ", moduleResult=" + moduleResult
                + ", kitInfoList=" + kitInfoList + ", configApks=" + configApks + '}';
    }
}
