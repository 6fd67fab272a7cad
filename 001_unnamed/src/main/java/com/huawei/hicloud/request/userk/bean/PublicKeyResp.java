package com.huawei.hicloud.request.userk.bean;

/**
 * Answer to the public-key request: result 0 with the server's public key and its version.
 */
public class PublicKeyResp extends EncryptBaseResp {
    public String publicKey;
    public String version;

    public int getResult() {
        return this.result;
    }

    public String getPublicKey() {
        return this.publicKey;
    }

    public String getVersion() {
        return this.version;
    }
}
