/*
 * Holds a user key as raw bytes, along with its GUID and SHA256 strings.
 */
package com.huawei.android.hicloud.security.bean;

public class UserKeyObject {

    private byte[] userKey;
    private String userKeyGuid;
    private String userKeySHA256;

    public byte[] getUserKey() {
        // Returns the stored array itself, so a caller that changes its bytes changes this
        // object's key.
        return this.userKey;
    }

    public String getUserKeyGuid() {
        // Unlike the other getters, this one turns an unset or null GUID into an empty string, so
        // callers never get null here.
        String guid = this.userKeyGuid;
        return guid == null ? "" : guid;
    }

    public String getUserKeySHA256() {
        return this.userKeySHA256;
    }

    public void setUserKey(byte[] userKey) {
        this.userKey = userKey;
    }

    public void setUserKeyGuid(String userKeyGuid) {
        this.userKeyGuid = userKeyGuid;
    }

    public void setUserKeySHA256(String userKeySHA256) {
        this.userKeySHA256 = userKeySHA256;
    }
}
