/*
 * Mutable holder for a data string with its edek and key GUID, exposed through plain getters and
 * setters; any field left unset reads as null.
 */
package com.huawei.android.hicloud.security.bean;

public class EncryptedData {

    private String data;
    private String edek;
    private String keyGuid;

    public String getData() {
        return this.data;
    }

    public String getEdek() {
        return this.edek;
    }

    public String getKeyGuid() {
        return this.keyGuid;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setEdek(String edek) {
        this.edek = edek;
    }

    public void setKeyGuid(String keyGuid) {
        this.keyGuid = keyGuid;
    }
}
