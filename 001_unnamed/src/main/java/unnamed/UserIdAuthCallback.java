/*
 * Confirms that the signed-in account is the one whose id is stored. The stored id is decrypted
 * when "is_encrypter" is set, then compared with the bundle's "userID", and a mismatch clears the
 * saved account info and box bindings. An empty expected id, a null bundle, an error or a cancel
 * leave everything as is.
 */
package unnamed;

import android.accounts.OperationCanceledException;
import android.os.Bundle;
import android.text.TextUtils;

public class UserIdAuthCallback implements LoginCallback {
    public final LoginResultHandler loginHandler;
    public final String userId;

    public UserIdAuthCallback(LoginResultHandler loginHandler, String userId) {
        this.loginHandler = loginHandler;
        this.userId = userId;
    }

    @Override
    public void onAuthSuccess(Bundle resultBundle) {
        if (resultBundle == null) {
            FilesLogger.e("AccountManager", "bundle is null");
            return;
        }

        String newUserId = resultBundle.getString("userID");
        String expectedUserId = userId;

        if (loginHandler.manager.isEncrypter()) {
            expectedUserId = CtrCipherUtils.decryptSecureCbc(userId);
        }

        if (!TextUtils.isEmpty(expectedUserId)) {
            // equals is called on the expected id, so a null "userID" in the bundle counts as a
            // mismatch and clears the info.
            if (!expectedUserId.equals(newUserId)) {
                loginHandler.manager.clearAccountInfo(loginHandler.context);
            }
        }
    }

    @Override
    public void onUserInfoSuccess(Bundle resultBundle) {
    }

    @Override
    public void onAuthError(Exception e) {
        FilesLogger.i("AccountManager", "authFailed, exception: " + e.toString());
    }

    @Override
    public void onAuthCanceled(OperationCanceledException e) {
    }
}
