// Stand-in for the Drive SDK's User model (the maker's SDK is not served).
package com.huawei.cloud.services.drive.model;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;

public final class User extends GenericJson {
    @Key
    private String displayName;

    @Key
    private String userId;

    @Key
    private Boolean me;

    @Key
    private String category;

    @Key
    private String profilePhotoLink;

    /**
     * In this stub profilePhotoLink has only a getter, unlike the SDK model, which also has a
     * setter.
     */
    public String getProfilePhotoLink() {
        return profilePhotoLink;
    }

    public String getDisplayName() {
        return displayName;
    }

    public User setDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public User setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public Boolean getMe() {
        return me;
    }

    public User setMe(Boolean me) {
        this.me = me;
        return this;
    }

    public String getCategory() {
        return category;
    }

    public User setCategory(String category) {
        this.category = category;
        return this;
    }

    @Override
    public User set(String fieldName, Object value) {
        return (User) super.set(fieldName, value);
    }

    @Override
    public User clone() {
        return (User) super.clone();
    }
}
