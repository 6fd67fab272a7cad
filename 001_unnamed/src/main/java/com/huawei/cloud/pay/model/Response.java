package com.huawei.cloud.pay.model;

/**
 * Base of the pay-service answers: result code and description.
 */
public class Response {
    private int resultCode;
    private String resultDesc;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }
}
