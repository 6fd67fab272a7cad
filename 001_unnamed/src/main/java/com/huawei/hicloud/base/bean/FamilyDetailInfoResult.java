/*
 * Extends RetResult with a retBody payload, which stays null until setRetBody is called.
 */
package com.huawei.hicloud.base.bean;

public class FamilyDetailInfoResult extends RetResult {

    /**
     * 返回体
     */
    public FamilyDetailInfoRetBody retBody = null;

    public FamilyDetailInfoRetBody getRetBody() {
        return retBody;
    }

    public void setRetBody(FamilyDetailInfoRetBody retBody) {
        this.retBody = retBody;
    }
}
