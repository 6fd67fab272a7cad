// Stand-in for the HUAWEI ID sign-in SDK (the maker's SDK is not served). The account it signs in is
// the one a setting names (setSignInAccount; none by default): with none set every sign-in is
// refused. A sign-in registers the account with the platform's AccountManager as type
// com.huawei.hwid, as the HUAWEI ID service does on a phone. A sign-in result intent is signed in
// only when it carries "access_token"; anything else is a failed sign-in.
package com.huawei.hms.support.hwid;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public final class HuaweiIdAuthManager {
    private static volatile AuthHuaweiId signInAccount;

    private HuaweiIdAuthManager() {
    }

    /** The setting: the account that a sign-in signs in (null: none, sign-in is refused). */
    public static void setSignInAccount(AuthHuaweiId account) {
        signInAccount = account;
    }

    /** The account the setting names, or null when none is set. */
    public static AuthHuaweiId getAuthResult() {
        return signInAccount;
    }

    /** Signs in the account the setting names; refused when none is set. */
    public static Task<AuthHuaweiId> signIn(Context context) {
        AuthHuaweiId account = signInAccount;
        if (account == null) {
            return Task.failure(new IllegalStateException("no HUAWEI ID account set"));
        }
        AccountManager.get(context).addAccountExplicitly(new Account(account.getUid(), "com.huawei.hwid"), null, null);
        return Task.success(account);
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        String accessToken = data == null ? null : data.getStringExtra("access_token");
        if (accessToken == null || accessToken.isEmpty()) {
            return Task.failure(new IllegalStateException("sign in failed"));
        }
        return Task.success(new AuthHuaweiId(accessToken, data.getStringExtra("open_id")));
    }
}
