/*
 * Response bean whose resultMap holds string results by key, and isInActive reads its "userStatus"
 * entry.
 */
package com.huawei.hicloud.request.basic.bean;

import java.util.HashMap;

import unnamed.NetworkUtil;

public class GetUserRegisterResp extends BasicBaseResp
{
    public static final String ACTIVE = "A";
    public static final String IN_ACTIVE = "I";
    public HashMap<String, String> resultMap;

    public HashMap<String, String> getResultMap() {
        return resultMap;
    }

    /**
     * Returns false when resultMap is null. Otherwise a missing "userStatus" key falls back to
     * ACTIVE, so NetworkUtil.isEqual compares "I" with "A" rather than with null.
     */
    public Boolean isInActive() {
        return this.resultMap != null ? NetworkUtil.isEqual(IN_ACTIVE, this.resultMap.getOrDefault("userStatus", ACTIVE)) : false;
    }

    public void setResultMap(HashMap<String, String> resultMap) {
        this.resultMap = resultMap;
    }
}
