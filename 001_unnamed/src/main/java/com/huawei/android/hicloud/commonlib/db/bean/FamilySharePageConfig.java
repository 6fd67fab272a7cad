package com.huawei.android.hicloud.commonlib.db.bean;

import com.google.gson.annotations.SerializedName;

/** 
 * 家人共享页面所有配置
 */
public class FamilySharePageConfig {
    /** 
     * 数据版本 id
     */
    public String id;

    /** 
     * 版本时间
     */
    public String date;

    /** 
     * 数据版本号
     */
    public String version;

    /** 
     * 家人共享的资源配置
     */
    @SerializedName("share_family")
    public FamilyShareResource familyShareResource;

    /** 
     * 云空间各配置信息
     */
    @SerializedName("cloud_space_usage")
    public CloudSpaceUsageConfig cloudSpaceUsageConfig;

    /** 
     * get CloudSpaceUsageConfig
     * 
     * @return CloudSpaceUsageConfig
     */
    public CloudSpaceUsageConfig getCloudSpaceUsageConfig() {
        // Parsed from the JSON key "cloud_space_usage". It is null when that key is missing, so
        // check it before reading its colors or language.
        return cloudSpaceUsageConfig;
    }

    /** 
     * get date
     * 
     * @return date
     */
    public String getDate() {
        return date;
    }

    /** 
     * get familyShareResource
     * 
     * @return familyShareResource
     */
    public FamilyShareResource getFamilyShareResource() {
        // Parsed from the JSON key "share_family". It is null when absent.
        return familyShareResource;
    }

    /** 
     * get id
     * 
     * @return id
     */
    public String getId() {
        return id;
    }

    /** 
     * get version
     * 
     * @return version
     */
    public String getVersion() {
        // The version, id and date fields are kept as the strings received. They are not parsed
        // into numbers or dates here.
        return version;
    }

    /** 
     * set cloudSpaceUsageConfig
     * 
     * @param cloudSpaceUsageConfig cloudSpaceUsageConfig
     */
    public void setCloudSpaceUsageConfig(CloudSpaceUsageConfig cloudSpaceUsageConfig) {
        this.cloudSpaceUsageConfig = cloudSpaceUsageConfig;
    }

    /** 
     * set date
     * 
     * @param date date
     */
    public void setDate(String date) {
        this.date = date;
    }

    /** 
     * set familyShareResource
     * 
     * @param familyShareResource familyShareResource
     */
    public void setFamilyShareResource(FamilyShareResource familyShareResource) {
        this.familyShareResource = familyShareResource;
    }

    /** 
     * set id
     * 
     * @param id id
     */
    public void setId(String id) {
        this.id = id;
    }

    /** 
     * set version
     * 
     * @param version version
     */
    public void setVersion(String version) {
        this.version = version;
    }
}
