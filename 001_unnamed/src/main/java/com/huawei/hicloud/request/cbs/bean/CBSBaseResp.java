package com.huawei.hicloud.request.cbs.bean;

/**
 * Base of the backup-service answers: result code and message.
 */
public class CBSBaseResp {
    public int result;
    public String info;

    public int getResult() {
        return result;
    }
}
