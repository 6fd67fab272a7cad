/*
 * Request carrying a command code, data type, key type and public key string on top of the name
 * kept by BasicBaseReq. The fields are public, so they can change without the setters.
 */
package com.huawei.hicloud.request.userk.bean;

import com.huawei.hicloud.request.basic.bean.BasicBaseReq;

public class QueryKeyReq extends BasicBaseReq {
    public int cmd;
    public int dataType;
    public int keyType;
    public String publicKey;

    public QueryKeyReq(int cmd, String reqName, int dataType, int keyType, String publicKey) {
        // Only the request name goes to the superclass; the other four arguments are stored
        // unchanged with no checks, so a null publicKey stays null.
        super(reqName);
        this.cmd = cmd;
        this.dataType = dataType;
        this.keyType = keyType;
        this.publicKey = publicKey;
    }

    public int getCmd() {
        return this.cmd;
    }

    public int getDataType() {
        return this.dataType;
    }

    public int getKeyType() {
        return this.keyType;
    }

    public String getPublicKey() {
        return this.publicKey;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}
