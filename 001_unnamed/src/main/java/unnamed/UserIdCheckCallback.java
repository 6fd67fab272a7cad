/*
 * Compares the user id stored before sign-in with the one the account client returns, and clears
 * the owner's account data when they differ. Cancellation and errors leave the data untouched.
 */
package unnamed;

import android.accounts.OperationCanceledException;
import android.os.Bundle;
import android.text.TextUtils;

public class UserIdCheckCallback implements LoginCallback {
    public final LoginStateVerifyListener parent;
    public final String userId;

    public UserIdCheckCallback(LoginStateVerifyListener loginResultListener, String userId) {
        this.parent = loginResultListener;
        this.userId = userId;
    }

    @Override
    public void onAuthSuccess(Bundle bundle) {
        if (bundle == null) {
            FilesLogger.e(AccountManager2.TAG, "bundle is null");
            return;
        }
        String newUserId = bundle.getString("userID");
        String oldUserId = userId;
        if (parent.owner.isEncrypter()) {
            oldUserId = CtrCipherUtils.decryptSecureCbc(userId);
        }
        // Example: stored "u1" against "u2" clears the data, while "u1" against "u1" keeps it. An
        // empty stored id never clears, and a null userID from the bundle counts as different.
        if (!TextUtils.isEmpty(oldUserId) && !oldUserId.equals(newUserId)) {
            parent.owner.clearAccountData(parent.context);
        }
    }

    @Override
    public void onUserInfoSuccess(Bundle bundle) {
    }

    @Override
    public void onAuthCanceled(OperationCanceledException e) {
    }

    @Override
    public void onAuthError(Exception e) {
        FilesLogger.i(AccountManager2.TAG, "authFailed, exception: " + e.toString());
    }
}
