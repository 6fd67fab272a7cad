package com.huawei.hicloud.base.bean;

/**
 * Base of the family-share answers: return code and description.
 */
public class RetResult {
    public int retCode;
    public String retDesc;

    public int getRetCode() {
        return retCode;
    }

    public String getRetDesc() {
        return retDesc;
    }
}
