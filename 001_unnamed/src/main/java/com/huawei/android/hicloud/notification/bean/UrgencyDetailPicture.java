/*
 * Gson-mapped picture record nested under UrgencyDetail's "picture" key, holding three strings
 * taken from the JSON keys "hash", "resolution" and "url".
 */
package com.huawei.android.hicloud.notification.bean;

import com.google.gson.annotations.SerializedName;

public class UrgencyDetailPicture {
    /**
     * Each field stays null when its key is absent from the JSON.
     */
    @SerializedName("hash")
    public String hash;
    @SerializedName("resolution")
    public String resolution;
    @SerializedName("url")
    public String url;

    public String getHash() {
        return this.hash;
    }

    public String getResolution() {
        return this.resolution;
    }

    public String getUrl() {
        return this.url;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
