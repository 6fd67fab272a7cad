/*
 * Response carrying one MemGradeRights. Its accessors are named MemGradeRights while the field is
 * gradeRights, so field-based mapping uses the key gradeRights.
 */
package com.huawei.hicloud.request.basic.bean;

public class QueryUserGradeRightRsp extends BasicBaseResp
{
    public MemGradeRights gradeRights;

    public MemGradeRights getMemGradeRights() {
        return gradeRights;
    }

    public void setMemGradeRights(MemGradeRights memGradeRights) {
        this.gradeRights = memGradeRights;
    }
}
