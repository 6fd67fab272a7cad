// Stand-in for the HUAWEI ID sign-in SDK (the maker's SDK is not served). The last signed-in account
// is one test user; a sign-in result intent is signed in only when it carries "access_token" (as a
// test sets it), anything else is a failed sign-in.
package com.huawei.hms.support.hwid;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public final class HuaweiIdAuthManager {
    private static final AuthHuaweiId TEST_USER = new AuthHuaweiId("test-user", "Test User", "test-access-token");

    private HuaweiIdAuthManager() {
    }

    /** The last signed-in account: always the test user. */
    public static AuthHuaweiId getAuthResult() {
        return TEST_USER;
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        String accessToken = data == null ? null : data.getStringExtra("access_token");
        if (accessToken == null || accessToken.isEmpty()) {
            return Task.failure(new IllegalStateException("sign in failed"));
        }
        return Task.success(new AuthHuaweiId(accessToken, data.getStringExtra("open_id")));
    }
}
