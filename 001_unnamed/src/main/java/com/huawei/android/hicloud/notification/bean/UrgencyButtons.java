/*
 * Holds one button entry parsed by Gson, whose @SerializedName tags bind the JSON keys
 * "actionType" and "name" to public fields read and written through plain accessors.
 */
package com.huawei.android.hicloud.notification.bean;

import com.google.gson.annotations.SerializedName;

public class UrgencyButtons {
    @SerializedName("actionType")
    public String actionType;
    @SerializedName("name")
    public String name;

    public String getActionType() {
        return this.actionType;
    }

    public String getName() {
        return this.name;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setName(String name) {
        this.name = name;
    }
}
