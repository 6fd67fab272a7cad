package com.huawei.hicloud.request.basic.bean;

/**
 * Base of the basic-service requests: the request name they are sent under.
 */
public class BasicBaseReq {
    public String info;

    public BasicBaseReq(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}
