/*
 * Holds a button's label and a nested UpgradeJumpObject, which Gson maps from the JSON keys name
 * and goto.
 */
package com.huawei.android.hicloud.commonlib.db.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpgradeSecondButton implements Serializable {
    public static final long serialVersionUID = 1;
    @SerializedName("name")
    public String btnName;
    /**
     * Java serialization of this button fails unless this nested object is itself Serializable; a
     * missing goto key leaves it null.
     */
    @SerializedName("goto")
    public UpgradeJumpObject upgradeJumpObject;

    public String getBtnName() {
        return this.btnName;
    }

    public UpgradeJumpObject getUpgradeJumpObject() {
        return this.upgradeJumpObject;
    }

    public void setBtnName(String btnName) {
        this.btnName = btnName;
    }

    public void setUpgradeJumpObject(UpgradeJumpObject upgradeJumpObject) {
        this.upgradeJumpObject = upgradeJumpObject;
    }
}
