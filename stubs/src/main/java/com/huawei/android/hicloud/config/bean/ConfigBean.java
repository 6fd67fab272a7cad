/* Stand-in for the cloud common library's config picture bean (com.huawei.android.hicloud.config.bean): holds what the app sets. */
package com.huawei.android.hicloud.config.bean;

public class ConfigBean {
    private String url;

    private String sha256;

    private String resolution;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getUrl() {
        return url;
    }

    /** The picture's size type, which is its resolution ("2304*384"). */
    public String getType() {
        return resolution;
    }
}
