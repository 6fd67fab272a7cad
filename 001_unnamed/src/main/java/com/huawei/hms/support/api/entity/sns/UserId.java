/*
 * Holds a single user id as a packed long field, so message entities extending it carry that id.
 */
package com.huawei.hms.support.api.entity.sns;

import com.huawei.hms.core.aidl.annotation.Packed;

/**
 * 带有用户Id
 */
public class UserId {
    /**
     * 用户id
     */
    @Packed
    protected long userId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
