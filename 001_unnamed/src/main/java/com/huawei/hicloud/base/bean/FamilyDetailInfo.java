/*
 * Holds one family member's details as public fields with matching getters and setters. The
 * accessors add no checks, so a field written directly is exactly what the getter returns. Numeric
 * and boolean fields start at 0 and false, while name and imageURL stay null until set.
 */
package com.huawei.hicloud.base.bean;

public class FamilyDetailInfo {

    /**
     * 用户ID
     */
    public long uid = 0;

    /**
     * 用户名
     */
    public String name;

    /**
     * 用户头像URL
     */
    public String imageURL;

    /**
     * 用户权限是否开启
     */
    public boolean enable = false;

    /**
     * 是否拥有者
     */
    public boolean owner = false;

    /**
     * 已使用空间
     */
    public long used = 0;

    /**
     * Boolean accessors here use the get prefix, not is, so callers look for getEnable and
     * getOwner.
     */
    public boolean getEnable() {
        return enable;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getName() {
        return name;
    }

    public boolean getOwner() {
        return owner;
    }

    public long getUid() {
        return uid;
    }

    public long getUsed() {
        return used;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUsed(long used) {
        this.used = used;
    }
}
