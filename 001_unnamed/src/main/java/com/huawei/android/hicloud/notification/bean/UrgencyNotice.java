/*
 * Wraps one Gson-mapped field read from the key "AppConfig"; key matching is case-sensitive, so
 * "appConfig" would not bind.
 */
package com.huawei.android.hicloud.notification.bean;

import com.google.gson.annotations.SerializedName;

public class UrgencyNotice {
    @SerializedName("AppConfig")
    public UrgencyAppConfig appConfig;

    public UrgencyAppConfig getAppConfig() {
        return this.appConfig;
    }

    public void setAppConfig(UrgencyAppConfig appConfig) {
        this.appConfig = appConfig;
    }
}
