/*
 * Request built on UserKeyBaseReq that adds a temporary AES key string and a version string.
 */
package com.huawei.hicloud.request.userk.bean;

public class UserKeyReq extends UserKeyBaseReq {
    public String tempAesKey;
    public String version;

    public UserKeyReq(int businessType, String keyType, String tempAesKey, String version) {
        // The superclass gets fixed values here, not from the arguments.
        super(2, "QueryUserKeyReq", "ECDH");
        // keyType and businessType are inherited fields, assigned after the superclass constructor
        // has run.
        this.keyType = keyType;
        this.businessType = businessType;
        this.tempAesKey = tempAesKey;
        this.version = version;
    }

    public String getTempAesKey() {
        return this.tempAesKey;
    }

    public String getVersion() {
        return this.version;
    }

    public void setTempAesKey(String tempAesKey) {
        this.tempAesKey = tempAesKey;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
