// Stand-in for the HUAWEI ID SDK's HuaweiIdAuthManager. There is no HUAWEI ID service here: the
// sign-in result intent is signed in only when it carries "access_token" (as a test sets it);
// anything else is a failed sign-in.
package com.huawei.hms.support.hwid;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiIdAuthManager {
    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        String accessToken = data == null ? null : data.getStringExtra("access_token");
        if (accessToken == null || accessToken.isEmpty()) {
            return Task.failure(new IllegalStateException("sign in failed"));
        }
        return Task.success(new AuthHuaweiId(accessToken, data.getStringExtra("open_id")));
    }
}
