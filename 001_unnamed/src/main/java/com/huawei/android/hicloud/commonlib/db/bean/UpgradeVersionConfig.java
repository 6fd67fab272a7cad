/*
 * Holds a version range as two strings that Gson maps from the JSON keys high and low; nothing
 * here parses or compares them.
 */
package com.huawei.android.hicloud.commonlib.db.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Unlike the two button beans, this class does not implement Serializable.
 */
public class UpgradeVersionConfig {
    @SerializedName("high")
    public String highestVersion;
    @SerializedName("low")
    public String lowestVersion;

    public String getHighestVersion() {
        return this.highestVersion;
    }

    public String getLowestVersion() {
        return this.lowestVersion;
    }

    public void setHighestVersion(String highestVersion) {
        this.highestVersion = highestVersion;
    }

    public void setLowestVersion(String lowestVersion) {
        this.lowestVersion = lowestVersion;
    }
}
