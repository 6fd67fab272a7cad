/*
 * Carries the outcome of a family member invitation: a return code, a message and the list of
 * members whose invitations failed.
 */
package com.huawei.hicloud.base.bean;

import java.util.List;

/**
 *  邀请家庭云成员返回结果
 *
 */
public class InviteFamilyMemberResult {
    /**
     * 返回码：0
     */
    public static final int STATUS_OK = 0;

    /**
     * 返回码
     */
    public int retCode = STATUS_OK;

    /**
     * 返回消息
     */
    public String retDesc;

    /**
     * 邀请失败的成员列表
     */
    public List<FailedFamilyMemberInfo> failedFamilyMembers;

    /**
     * InviteFamilyMemberResult构造函数
     */
    public InviteFamilyMemberResult() {

    }

    /**
     * Returns null when no list was set, so callers must check before iterating.
     */
    public List<FailedFamilyMemberInfo> getFailedFamilyMembers() {
        return failedFamilyMembers;
    }

    /**
     * retCode starts at STATUS_OK (0), so an instance that was never given a code reads as
     * success.
     */
    public int getRetCode() {
        return retCode;
    }

    public String getRetDesc() {
        return retDesc;
    }

    public void setFailedFamilyMembers(List<FailedFamilyMemberInfo> failedFamilyMembers) {
        this.failedFamilyMembers = failedFamilyMembers;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setRetDesc(String retDesc) {
        this.retDesc = retDesc;
    }
}
