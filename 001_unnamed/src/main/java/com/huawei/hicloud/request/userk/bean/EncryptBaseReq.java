package com.huawei.hicloud.request.userk.bean;

/**
 * Base of the key-service requests: command, request name and key algorithm.
 */
public class EncryptBaseReq {
    public int cmd;
    public String info;
    public String algorithm;

    public EncryptBaseReq(int cmd, String info, String algorithm) {
        this.cmd = cmd;
        this.info = info;
        this.algorithm = algorithm;
    }
}
