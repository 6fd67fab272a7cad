/*
 * Serializable holder for sync settings, with Gson mapping the JSON keys "language" and "service"
 * onto its two fields. The service array is cloned both when it is read and when it is written. As
 * a result, callers never share the internal array, and the getter returns an empty array instead
 * of null.
 */
package com.huawei.android.hicloud.commonlib.db.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SyncConfig implements Serializable {
    /**
     * With this ID fixed, a serialized instance can be read back as long as the ID stays the same;
     * changing it makes older serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 1189226533314779828L;

    @SerializedName("language")
    private CommonLanguage syncConfigLanguage;
    @SerializedName("service")
    private SyncConfigService[] syncConfigService;

    public SyncConfig() {
    }

    public CommonLanguage getSyncConfigLanguage() {
        return this.syncConfigLanguage;
    }

    public void setSyncConfigLanguage(CommonLanguage syncConfigLanguage) {
        this.syncConfigLanguage = syncConfigLanguage;
    }

    public SyncConfigService[] getSyncConfigService() {
        // The clone copies the array but not its elements, so the SyncConfigService objects stay
        // shared; a null field gives a new zero-length array.
        return this.syncConfigService != null
            ? this.syncConfigService.clone() : new SyncConfigService[0];
    }

    public void setSyncConfigService(SyncConfigService[] services) {
        if (services != null) {
            // Copying means later changes to the caller's array do not affect this object; passing
            // null clears the field.
            this.syncConfigService = services.clone();
        } else {
            this.syncConfigService = null;
        }
    }
}
