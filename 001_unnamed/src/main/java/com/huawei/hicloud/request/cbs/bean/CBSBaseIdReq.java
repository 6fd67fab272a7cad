/*
 * Adds nothing to CBSBaseReq; its one constructor forwards the user type and id.
 */
package com.huawei.hicloud.request.cbs.bean;

public class CBSBaseIdReq extends CBSBaseReq {
    public CBSBaseIdReq(int userType, String userID) {
        super(userType, userID);
    }
}
