/*
 * Holds one sync configuration entry as plain mutable data, with no logic beyond reading and
 * writing its fields. Every field is public and also has a getter and setter that touch the same
 * field, so callers may use either path and will see the same value. No field is checked or
 * converted here: strings start as null and ints start as 0 until they are set.
 */
package com.huawei.android.hicloud.commonlib.db.bean;

/**
 * The class carries no Gson SerializedName annotations, so if Gson maps it, the JSON keys must
 * match these field names exactly as they are spelled, including unstructedPath.
 */
public class SyncConfigVo {
    public String applications;
    public String forceDelete;
    public String icon;
    public String iconPath;
    public String id;
    /**
     * Both version ints default to 0 when never set, so a stored 0 looks the same to callers as a
     * value that was never assigned.
     */
    public int minSyncVersion;
    public int minSyncVersionObs;
    public String name;
    public String notifyType;
    public String record;
    /**
     * Kept as a plain int with no range check, so negative values are stored as given.
     */
    public int recordIndex;
    public String subUser;
    public int supportServer;
    public String unstructedPath;
    public String unstructedPathObs;

    public String getApplications() {
        return this.applications;
    }

    public String getForceDelete() {
        return this.forceDelete;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getIconPath() {
        return this.iconPath;
    }

    public String getId() {
        return this.id;
    }

    public int getMinSyncVersion() {
        return this.minSyncVersion;
    }

    public int getMinSyncVersionObs() {
        return this.minSyncVersionObs;
    }

    public String getName() {
        return this.name;
    }

    public String getNotifyType() {
        return this.notifyType;
    }

    public String getRecord() {
        return this.record;
    }

    public int getRecordIndex() {
        return this.recordIndex;
    }

    public String getSubUser() {
        return this.subUser;
    }

    public int getSupportServer() {
        return this.supportServer;
    }

    public String getUnstructedPath() {
        return this.unstructedPath;
    }

    public String getUnstructedPathObs() {
        return this.unstructedPathObs;
    }

    /**
     * Each setter stores its argument unchanged and accepts null or any int, with no copy or
     * validation.
     */
    public void setApplications(String applications) {
        this.applications = applications;
    }

    public void setForceDelete(String forceDelete) {
        this.forceDelete = forceDelete;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMinSyncVersion(int minSyncVersion) {
        this.minSyncVersion = minSyncVersion;
    }

    public void setMinSyncVersionObs(int minSyncVersionObs) {
        this.minSyncVersionObs = minSyncVersionObs;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public void setRecordIndex(int recordIndex) {
        this.recordIndex = recordIndex;
    }

    public void setSubUser(String subUser) {
        this.subUser = subUser;
    }

    public void setSupportServer(int supportServer) {
        this.supportServer = supportServer;
    }

    public void setUnstructedPath(String unstructedPath) {
        this.unstructedPath = unstructedPath;
    }

    public void setUnstructedPathObs(String unstructedPathObs) {
        this.unstructedPathObs = unstructedPathObs;
    }
}
