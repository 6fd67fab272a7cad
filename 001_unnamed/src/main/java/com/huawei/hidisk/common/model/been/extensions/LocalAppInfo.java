/*
 * Holds one app's record as plain fields: identity, display name, the file suffixes it opens, a
 * jump link, timestamps, category data, description parts and thumbnail location. Every field is
 * public and has a getter and a setter that only read or assign it, with no checks or conversions.
 */
package com.huawei.hidisk.common.model.been.extensions;

/**
 * 存储应用信息
 */
public class LocalAppInfo {
    /**
     * Kept as a String; nothing here checks it for null or uniqueness.
     */
    public String id;
    public String displayName; // app名字
    /**
     * The suffixes are held in one String; splitting it into single suffixes is left to whatever
     * code reads the field.
     */
    public String fileExtensions; // 可打开的文件后缀
    public String openUrl; // app跳转链接
    /**
     * Like validTime and createdTime below, this time is stored as a String with no parsing, so
     * its format is whatever the setter was given.
     */
    public String editedTime; // 编辑时间
    public String appType; // 应用类型
    /**
     * status and the two category numbers are boxed Integers that start as null; unboxing an unset
     * one into an int throws NullPointerException.
     */
    public Integer status; // 状态
    public Integer categoryPriority; // 分类优先级
    public Integer categoryStatus; // 分类状态
    public String categoryId; // 分类id
    /**
     * The description data is held here as two separate Strings, not as one nested object.
     */
    public String descriptionCode; // 应用描述信息
    public String descriptionSketch; // 描述信息
    /**
     * No format or range is enforced for position; it is stored and returned as given.
     */
    public String position;
    /**
     * The three thumbnail fields are independent; nothing here keeps the URL, hash and path
     * consistent with one another.
     */
    public String thumbnailUrl; // 缩略图下载地址
    public String validTime; // 有效期
    public String thumbnailHash; // 缩略图hash
    public String thumbnailPath; // 缩略图路径
    public String createdTime; // 创建时间

    public String getAppType() {
        return appType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public Integer getCategoryPriority() {
        return categoryPriority;
    }

    public Integer getCategoryStatus() {
        return categoryStatus;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getDescriptionCode() {
        return descriptionCode;
    }

    public String getDescriptionSketch() {
        return descriptionSketch;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEditedTime() {
        return editedTime;
    }

    public String getFileExtensions() {
        return fileExtensions;
    }

    public String getId() {
        return id;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getPosition() {
        return position;
    }

    /**
     * Returns the boxed value, which stays null until setStatus is given a non-null value.
     */
    public Integer getStatus() {
        return status;
    }

    public String getThumbnailHash() {
        return thumbnailHash;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryPriority(Integer categoryPriority) {
        this.categoryPriority = categoryPriority;
    }

    public void setCategoryStatus(Integer categoryStatus) {
        this.categoryStatus = categoryStatus;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setDescriptionCode(String descriptionCode) {
        this.descriptionCode = descriptionCode;
    }

    public void setDescriptionSketch(String descriptionSketch) {
        this.descriptionSketch = descriptionSketch;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEditedTime(String editedTime) {
        this.editedTime = editedTime;
    }

    public void setFileExtensions(String fileExtensions) {
        this.fileExtensions = fileExtensions;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setThumbnailHash(String thumbnailHash) {
        this.thumbnailHash = thumbnailHash;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }
}
