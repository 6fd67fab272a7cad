/*
 * Response holder pairing an integer result and an info string with one KeyInfo; keyInfo is null
 * until it is set or filled in.
 */
package com.huawei.hicloud.request.userk.bean;

public class QueryKeyResp {
    public String info;
    public KeyInfo keyInfo;
    public int result;

    public String getInfo() {
        return this.info;
    }

    public KeyInfo getKeyInfo() {
        return this.keyInfo;
    }

    public int getResult() {
        return this.result;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setKeyInfo(KeyInfo keyInfo) {
        this.keyInfo = keyInfo;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
