/*
 * Holds the label of one button as a Serializable value; Gson reads and writes btnName under the
 * JSON key name.
 */
package com.huawei.android.hicloud.commonlib.db.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpgradeFirstButton implements Serializable {
    public static final long serialVersionUID = 1;
    @SerializedName("name")
    public String btnName;

    public String getBtnName() {
        return this.btnName;
    }

    public void setBtnName(String btnName) {
        this.btnName = btnName;
    }
}
