/*
 * Gson-mapped record pairing content text and an UrgencyGoto target with a list of strings from
 * "showPages".
 */
package com.huawei.android.hicloud.notification.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UrgencyTop {
    @SerializedName("content")
    public String content;
    /**
     * Null, not empty, when the key is absent.
     */
    @SerializedName("showPages")
    public List<String> showPages;
    /**
     * Named to since goto is a reserved Java word; the JSON key stays "goto".
     */
    @SerializedName("goto")
    public UrgencyGoto to;

    public String getContent() {
        return this.content;
    }

    public List<String> getShowPages() {
        return this.showPages;
    }

    public UrgencyGoto getTo() {
        return this.to;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setShowPages(List<String> showPages) {
        this.showPages = showPages;
    }

    public void setTo(UrgencyGoto to) {
        this.to = to;
    }
}
