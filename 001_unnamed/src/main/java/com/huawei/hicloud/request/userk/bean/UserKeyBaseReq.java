/*
 * Extends EncryptBaseReq with public keyType and businessType, which stay null and 0 until
 * assigned.
 */
package com.huawei.hicloud.request.userk.bean;

public class UserKeyBaseReq extends EncryptBaseReq {
    public String keyType;
    public int businessType;

    public UserKeyBaseReq(int cmd, String info, String algorithm) {
        super(cmd, info, algorithm);
    }
}
