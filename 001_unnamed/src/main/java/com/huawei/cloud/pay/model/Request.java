package com.huawei.cloud.pay.model;

/**
 * Base of the pay-service requests: the command name they are sent under.
 */
public class Request {
    private String cmd;

    public Request(String cmd) {
        this.cmd = cmd;
    }

    public String getCmd() {
        return cmd;
    }
}
