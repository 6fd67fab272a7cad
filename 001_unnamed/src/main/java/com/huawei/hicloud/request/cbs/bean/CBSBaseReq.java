package com.huawei.hicloud.request.cbs.bean;

/**
 * Base of the backup-service requests: command number and request name; the user-based ones
 * also carry the user type and id.
 */
public class CBSBaseReq {
    public int cmd;
    public String info;
    public int userType;
    public String userID;

    public CBSBaseReq() {
    }

    public CBSBaseReq(int userType, String userID) {
        this.userType = userType;
        this.userID = userID;
    }
}
