// Stand-in for the HUAWEI ID sign-in SDK's account (the maker's SDK is not served).
package com.huawei.hms.support.hwid.result;

public class AuthHuaweiId {
    private final String uid;

    private final String displayName;

    private final String accessToken;

    public AuthHuaweiId(String uid, String displayName, String accessToken) {
        this.uid = uid;
        this.displayName = displayName;
        this.accessToken = accessToken;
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
}
