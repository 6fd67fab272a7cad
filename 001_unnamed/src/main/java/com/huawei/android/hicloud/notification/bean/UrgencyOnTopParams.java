/*
 * Plain holder for five strings, set and read through its accessors; it has no Gson annotations
 * and no defaults, so each field is null until its setter runs.
 */
package com.huawei.android.hicloud.notification.bean;

public class UrgencyOnTopParams {
    /**
     * Every field is public, so callers may bypass the accessors; no setter validates or trims its
     * input.
     */
    public String detailString;
    public String urgencID;
    public String urgencyContent;
    public String urgencyGoto;
    public String url;

    public String getDetailString() {
        return this.detailString;
    }

    public String getUrgencID() {
        return this.urgencID;
    }

    public String getUrgencyContent() {
        return this.urgencyContent;
    }

    public String getUrgencyGoto() {
        return this.urgencyGoto;
    }

    public String getUrl() {
        return this.url;
    }

    public void setDetailString(String detailString) {
        this.detailString = detailString;
    }

    public void setUrgencID(String urgencID) {
        this.urgencID = urgencID;
    }

    public void setUrgencyContent(String urgencyContent) {
        this.urgencyContent = urgencyContent;
    }

    public void setUrgencyGoto(String urgencyGoto) {
        this.urgencyGoto = urgencyGoto;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
