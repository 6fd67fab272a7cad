// Stand-in for the HUAWEI ID sign-in SDK (the maker's SDK is not served): it reports one signed-in
// test user.
package com.huawei.hms.support.hwid;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public final class HuaweiIdAuthManager {
    private static final AuthHuaweiId TEST_USER = new AuthHuaweiId("test-user", "Test User", "test-access-token");

    private HuaweiIdAuthManager() {
    }

    /** The last signed-in account: always the test user. */
    public static AuthHuaweiId getAuthResult() {
        return TEST_USER;
    }
}
