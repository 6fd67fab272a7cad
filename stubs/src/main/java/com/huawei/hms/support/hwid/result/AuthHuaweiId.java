// Stand-in for the HUAWEI ID sign-in SDK's account (the maker's SDK is not served): the signed-in
// account's uid, display name, access token and open id.
package com.huawei.hms.support.hwid.result;

public class AuthHuaweiId {
    private final String uid;

    private final String displayName;

    private final String accessToken;

    private final String openId;

    public AuthHuaweiId(String uid, String displayName, String accessToken) {
        this.uid = uid;
        this.displayName = displayName;
        this.accessToken = accessToken;
        this.openId = uid;
    }

    public AuthHuaweiId(String accessToken, String openId) {
        this.uid = openId;
        this.displayName = null;
        this.accessToken = accessToken;
        this.openId = openId;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }
}
