package com.huawei.hicloud.request.basic.bean;

/**
 * Base of the basic-service answers: result code and message.
 */
public class BasicBaseResp {
    public int result;
    public String info;

    public int getResult() {
        return result;
    }

    public String getInfo() {
        return info;
    }
}
