/*
 * Holds a forced-upgrade notification config parsed by Gson: date and version strings, a language
 * object, and a notification array read from the key "notifications". Only the array accessors
 * copy; the others pass references through unchanged.
 */
package com.huawei.android.hicloud.commonlib.db.bean;

import com.google.gson.annotations.SerializedName;

public class ForcedUpgradeNotifyConfig {
    @SerializedName("date")
    public String date;
    @SerializedName("notifications")
    public ForcedUpgradeNotifications[] notification;
    @SerializedName("language")
    public UpgradeConfigLanguage upgradeConfigLanguage;
    @SerializedName("version")
    public String version;

    public String getDate() {
        return this.date;
    }

    /**
     * Returns a shallow clone, so callers can replace entries without touching the stored array,
     * though the element objects stay shared; a null field yields a new empty array, so this never
     * returns null.
     */
    public ForcedUpgradeNotifications[] getNotification() {
        if (this.notification != null) {
            return this.notification.clone();
        }
        return new ForcedUpgradeNotifications[0];
    }

    public UpgradeConfigLanguage getUpgradeConfigLanguage() {
        return this.upgradeConfigLanguage;
    }

    public String getVersion() {
        return this.version;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Stores a clone of the given array, or null for null; after setNotification(null),
     * getNotification still returns a length-0 array.
     */
    public void setNotification(ForcedUpgradeNotifications[] notification) {
        if (notification != null) {
            this.notification = notification.clone();
        } else {
            this.notification = null;
        }
    }

    public void setUpgradeConfigLanguage(UpgradeConfigLanguage upgradeConfigLanguage) {
        this.upgradeConfigLanguage = upgradeConfigLanguage;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
