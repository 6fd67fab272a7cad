/*
 * Response entity that wraps one packed UserData object; the getter returns whatever was set, or
 * null when nothing was set.
 */
package com.huawei.hms.support.api.entity.sns.internal;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;
import com.huawei.hms.support.api.entity.sns.UserData;

/**
 * UserDataResp
 *
 */
public class UserDataResp implements IMessageEntity {

    @Packed
    UserData userData;

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }
}
