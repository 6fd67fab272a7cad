/*
 * Acts on the provider check that checkLoginAndBind starts, on checkLoginAsync's background
 * thread. When an account is signed in and a user id is stored, it asks AccountClient for the
 * current account and lets UserIdAuthCallback compare the two. Otherwise it clears the saved
 * account info and box bindings.
 */
package unnamed;

import android.content.Context;

public class LoginResultHandler implements LoginResultListener {
    public final AccountManager3 manager;
    public final Context context;

    public LoginResultHandler(AccountManager3 manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void loginResult(boolean isLoggedIn) {
        boolean isActionPerformed = false;
        if (isLoggedIn && (manager.accountInfoPrefs != null)) {
            isActionPerformed = true;
        }

        if (isActionPerformed) {
            String userId = manager.accountInfoPrefs.getString("user_id", null);

            if (userId != null) {
                AccountClient.getInstance().getAccountInfo(new UserIdAuthCallback(this, userId), false);
            } else {
                manager.clearAccountInfo(context);
            }
        } else {
            manager.clearAccountInfo(context);
        }
    }
}
