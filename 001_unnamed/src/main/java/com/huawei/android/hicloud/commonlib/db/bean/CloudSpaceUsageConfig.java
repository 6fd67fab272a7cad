/*
 * Gson-mapped settings for how the share page shows cloud space usage. The JSON key items maps to
 * the list of per-type colors, and language maps to the language entry. Both are exposed through
 * plain getters and setters with no checks, so a field stays null when its key is absent.
 */
package com.huawei.android.hicloud.commonlib.db.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** 
 * 分享页面云空间容量配置
 */
public class CloudSpaceUsageConfig {
    /** 
     * 各云空间使用类型颜色列表
     */
    @SerializedName("items")
    public List<CloudSpaceUsageItemColor> itemColorList;

    /** 
     * 当前表示的语言
     */
    @SerializedName("language")
    public CloudSpaceUsageLanguage cloudSpaceUsageLanguage;

    /** 
     * Get cloudSpaceUsageLanguage
     * 
     * @return cloudSpaceUsageLanguage
     */
    public CloudSpaceUsageLanguage getCloudSpaceUsageLanguage() {
        return cloudSpaceUsageLanguage;
    }

    /** 
     * Get itemColorList
     * 
     * @return itemColorList
     */
    public List<CloudSpaceUsageItemColor> getItemColorList() {
        // Returns the stored list itself, so any change a caller makes to it also changes this
        // config.
        return itemColorList;
    }

    /** 
     * set cloudSpaceUsageLanguage
     * 
     * @param cloudSpaceUsageLanguage cloudSpaceUsageLanguage
     */
    public void setCloudSpaceUsageLanguage(CloudSpaceUsageLanguage cloudSpaceUsageLanguage) {
        this.cloudSpaceUsageLanguage = cloudSpaceUsageLanguage;
    }

    /** 
     * set itemColorList
     * 
     * @param itemColorList itemColorList
     */
    public void setItemColorList(List<CloudSpaceUsageItemColor> itemColorList) {
        this.itemColorList = itemColorList;
    }
}
