package com.huawei.hms.fwkcom;

/**
 * KitInfo
 */
public class KitInfo implements Cloneable {
    /**
     * kit name.
     */
    public String kitName;

    /**
     * api level.
     */
    public int apiLevel;

    /**
     * Loader.
     */
    public String loader;

    /**
     * Main entry.
     */
    public String mainEntry;

    /**
     * mainEntryProcessName
     */
    public String mainEntryProcessName;

    /**
     * kit type.
     */
    public int type;

    /**
     * KitInfo
     */
    public KitInfo() {
        // kitName starts null and apiLevel starts at 1. type stays 0, which KitApk.containsKit and
        // containsModule count as neither a kit nor a module.
        this(null, 1);
    }

    /**
     * KitInfo
     *
     * @param kitName
     * @param apiLevel
     */
    public KitInfo(String kitName, int apiLevel) {
        this.kitName = kitName;
        this.apiLevel = apiLevel;
    }

    /**
     * getKitName
     *
     * @return String
     */
    public String getKitName() {
        return kitName;
    }

    /**
     * setKitName
     *
     * @param kitName
     */
    public void setKitName(String kitName) {
        this.kitName = kitName;
    }

    /**
     * getApiLevel
     *
     * @return int
     */
    public int getApiLevel() {
        return apiLevel;
    }

    /**
     * setApiLevel
     *
     * @param apiLevel
     */
    public void setApiLevel(int apiLevel) {
        this.apiLevel = apiLevel;
    }

    /**
     * getLoader
     *
     * @return String
     */
    public String getLoader() {
        return loader;
    }

    /**
     * setLoader
     *
     * @param loader
     */
    public void setLoader(String loader) {
        this.loader = loader;
    }

    /**
     * getMainEntry
     *
     * @return String
     */
    public String getMainEntry() {
        return mainEntry;
    }

    /**
     * setMainEntry
     *
     * @param mainEntry
     */
    public void setMainEntry(String mainEntry) {
        this.mainEntry = mainEntry;
    }

    /**
     * getType
     *
     * @return int
     */
    public int getType() {
        return type;
    }

    /**
     * getMainEntryProcessName
     *
     * @return String
     */
    public String getMainEntryProcessName() {
        return mainEntryProcessName;
    }

    /**
     * setMainEntryProcessName
     *
     * @param mainEntryProcessName
     */
    public void setMainEntryProcessName(String mainEntryProcessName) {
        this.mainEntryProcessName = mainEntryProcessName;
    }

    /**
     * setType
     *
     * @param type
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // A shallow copy is complete here, because every field is a primitive or an immutable
        // String.
        return super.clone();
    }

    @Override
    public String toString() {
        return "KitInfo{" + "kitName=" + kitName + ", apiLevel=" + apiLevel + ", kitType=" + type + '}';
    }
}
