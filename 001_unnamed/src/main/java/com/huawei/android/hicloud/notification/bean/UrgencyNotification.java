/*
 * Gson-mapped notification record carrying a title, content, an int count, a float from "dayonce"
 * and a nested UrgencyGoto from "goto"; the accessors are plain reads and writes.
 */
package com.huawei.android.hicloud.notification.bean;

import com.google.gson.annotations.SerializedName;

public class UrgencyNotification {
    @SerializedName("content")
    public String content;
    /**
     * Declared float, so Gson accepts fractional JSON numbers here; an absent key leaves 0.0.
     */
    @SerializedName("dayonce")
    public float dayonce;
    @SerializedName("times")
    public int times;
    @SerializedName("title")
    public String title;
    /**
     * Named to because goto is a reserved word in Java; the annotation keeps the JSON key "goto".
     */
    @SerializedName("goto")
    public UrgencyGoto to;

    public String getContent() {
        return this.content;
    }

    public float getDayonce() {
        return this.dayonce;
    }

    public int getTimes() {
        return this.times;
    }

    public String getTitle() {
        return this.title;
    }

    public UrgencyGoto getTo() {
        return this.to;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDayonce(float dayonce) {
        this.dayonce = dayonce;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTo(UrgencyGoto to) {
        this.to = to;
    }
}
