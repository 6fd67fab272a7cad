/*
 * Plain data holder for one key entry: the key string, its UUID and two integer codes for key type
 * and data type, each reachable both as a public field and through a getter and setter pair.
 */
package com.huawei.hicloud.request.userk.bean;

public class KeyInfo {
    public String key;
    public int keyType;
    public String keyUuid;
    public int dataType;

    public int getDataType() {
        return this.dataType;
    }

    public String getKey() {
        return this.key;
    }

    public int getKeyType() {
        return this.keyType;
    }

    public String getKeyUuid() {
        return this.keyUuid;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public void setKeyUuid(String keyUuid) {
        this.keyUuid = keyUuid;
    }
}
