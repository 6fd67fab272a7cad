/*
 * Request with no fields of its own; its constructor hands fixed values to EncryptBaseReq.
 */
package com.huawei.hicloud.request.userk.bean;

public class PublicKeyReq extends EncryptBaseReq {
    public PublicKeyReq() {
        super(1, "QueryPublicKeyReq", "EC_256");
    }
}
