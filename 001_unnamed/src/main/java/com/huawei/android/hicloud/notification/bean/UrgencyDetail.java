/*
 * Gson-mapped container for a detail entry: title, content, a link with its name, an
 * UrgencyDetailPicture and a list of UrgencyButtons, nested so that one JSON object parses into
 * all three bean types in a single pass. The accessors only read or replace fields; nothing is
 * validated or copied.
 */
package com.huawei.android.hicloud.notification.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UrgencyDetail {
    /**
     * The JSON key is "operButtons", not "buttons", so renaming this annotation breaks parsing. A
     * missing key leaves the list null rather than empty, so callers must check for null.
     */
    @SerializedName("operButtons")
    public List<UrgencyButtons> buttons;
    @SerializedName("content")
    public String content;
    @SerializedName("detailLink")
    public String detailLink;
    @SerializedName("detailLinkName")
    public String detailLinkName;
    @SerializedName("picture")
    public UrgencyDetailPicture picture;
    @SerializedName("title")
    public String title;

    public List<UrgencyButtons> getButtons() {
        return this.buttons;
    }

    public String getContent() {
        return this.content;
    }

    public String getDetailLink() {
        return this.detailLink;
    }

    public String getDetailLinkName() {
        return this.detailLinkName;
    }

    public UrgencyDetailPicture getPicture() {
        return this.picture;
    }

    public String getTitle() {
        return this.title;
    }

    public void setButtons(List<UrgencyButtons> buttons) {
        this.buttons = buttons;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDetailLink(String detailLink) {
        this.detailLink = detailLink;
    }

    public void setDetailLinkName(String detailLinkName) {
        this.detailLinkName = detailLinkName;
    }

    public void setPicture(UrgencyDetailPicture picture) {
        this.picture = picture;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
