package com.huawei.android.hicloud.config.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One picture of a cloud config: its url, its sha256 and its resolution ("2304*384"), which is
 * the size type that the banner code picks pictures by.
 */
public class ConfigBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("url")
    private String url;

    @SerializedName("sha256")
    private String sha256;

    @SerializedName("resolution")
    private String resolution;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    /** The size type of the picture: its resolution. */
    public String getType() {
        return resolution;
    }
}
