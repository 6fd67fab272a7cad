package com.huawei.android.hicloud.commonlib.db.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the notify config's "notifications": the upgrade action and type it answers and
 * the version range it covers.
 */
public class ForcedUpgradeNotifications {
    @SerializedName("upgradeAction")
    public int upgradeAction;

    @SerializedName("upgradeType")
    public int upgradeType;

    @SerializedName("version")
    public UpgradeVersionConfig upgradeVersionConfig;

    public int getUpgradeAction() {
        return this.upgradeAction;
    }

    public int getUpgradeType() {
        return this.upgradeType;
    }

    public UpgradeVersionConfig getUpgradeVersionConfig() {
        return this.upgradeVersionConfig;
    }
}
