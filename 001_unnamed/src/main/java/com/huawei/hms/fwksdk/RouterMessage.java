package com.huawei.hms.fwksdk;

/**
 * The result of routing a call: the API that serves it.
 */
public class RouterMessage {
    private final String destApiName;

    public RouterMessage(String destApiName) {
        this.destApiName = destApiName;
    }
}
