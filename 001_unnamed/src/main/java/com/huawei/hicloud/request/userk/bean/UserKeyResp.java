/*
 * Response holder adding three strings, a guid, a user key and a keySHA256 value, to what
 * EncryptBaseResp carries; each defaults to null until set.
 */
package com.huawei.hicloud.request.userk.bean;

public class UserKeyResp extends EncryptBaseResp {
    public String guid;
    public String keySHA256;
    public String userKey;

    public String getGuid() {
        return this.guid;
    }

    public String getKeySHA256() {
        return this.keySHA256;
    }

    public String getUserKey() {
        return this.userKey;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setKeySHA256(String keySHA256) {
        this.keySHA256 = keySHA256;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }
}
