/*
 * Acts on a login-state query result. When logged in with a stored user id, it fetches user info
 * and lets UserIdCheckCallback compare the ids; otherwise it clears the owner's account data.
 */
package unnamed;

import android.content.Context;

public class LoginStateVerifyListener implements LoginResultListener {
    public final AccountManager2 owner;
    public final Context context;

    @Override
    public void loginResult(boolean isLogin) {
        boolean hasUserIdSaved = isLogin && owner.accountPrefs != null;
        if (hasUserIdSaved) {
            // The raw stored value is passed on, and the callback decrypts it when is_encrypter is
            // set.
            String userId = owner.accountPrefs.getString("user_id", null);
            if (userId != null) {
                AccountClient.getInstance().fetchUserInfo(new UserIdCheckCallback(this, userId),
                        false);
            } else {
                owner.clearAccountData(context);
            }
        } else {
            owner.clearAccountData(context);
        }
    }

    public LoginStateVerifyListener(AccountManager2 outer, Context context) {
        this.owner = outer;
        this.context = context;
    }
}
