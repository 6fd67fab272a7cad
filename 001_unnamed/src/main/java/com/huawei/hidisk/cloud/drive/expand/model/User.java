package com.huawei.hidisk.cloud.drive.expand.model;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;

/** The signed-in user as the drive's objects interface gives it. */
public class User extends GenericJson {
    @Key
    private Integer realName;

    @Key
    private String profilePhotoLink;

    public Integer getRealName() {
        return realName;
    }

    public String getProfilePhotoLink() {
        return profilePhotoLink;
    }
}
