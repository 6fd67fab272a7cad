/*
 * Singleton front for account operations. signIn, startSignIn, getAccountInfo and fetchUserInfo
 * all end in report(), which turns a HuaweiIdAuthManager task into either onAuthError or
 * onAuthSuccess with a Bundle describing the account. hasLoginAccount and getAccessToken read
 * HuaweiIdAuthManager.getAuthResult() directly. The activity-result handlers and every
 * account-screen method only report an error, and the remaining token methods return null or do
 * nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hwid.core.helper.handler.ErrorStatus;

/**
 * The app's door to the HUAWEI ID account service: sign-in and the account query go to the HUAWEI
 * ID SDK (HuaweiIdAuthManager), which signs in the account it is set to and refuses without one;
 * the account screens end in an error to the caller's callback.
 */
public final class AccountClient {
    private static final String TAG = "AccountClient";

    private static final AccountClient INSTANCE = new AccountClient();

    /** Error code of the account service when it is not installed. */
    private static final int SERVICE_MISSING = 1;

    private AccountClient() {
    }

    public static AccountClient getInstance() {
        return INSTANCE;
    }

    private static Exception unavailable() {
        return new IllegalStateException("HUAWEI ID service not available");
    }

    private static ErrorStatus unavailableStatus() {
        return new ErrorStatus(SERVICE_MISSING, "HUAWEI ID service not available");
    }

    public boolean isSupported(Context context) {
        // Returns false for every context.
        return false;
    }

    public boolean hasLoginAccount(Context context) {
        return HuaweiIdAuthManager.getAuthResult() != null;
    }

    public void signIn(Activity activity, LoginCallback callback, int requestCode, boolean silent) {
        // requestCode and silent are ignored. report() reads the task's outcome at once, without
        // waiting on it or adding a listener.
        report(HuaweiIdAuthManager.signIn(activity), callback);
    }

    /** The account as the callbacks read it: userID, accountName, accountType. */
    private static void report(Task<AuthHuaweiId> task, LoginCallback callback) {
        // On failure, the task's exception is logged and also passed to onAuthError.
        if (!task.isSuccessful()) {
            FilesLogger.i(TAG, "signIn refused: " + task.getException().getMessage());
            callback.onAuthError(task.getException());
            return;
        }
        Bundle account = new Bundle();
        // getUid fills userID and getDisplayName fills accountName. accountType is the same fixed
        // value for every account.
        account.putString("userID", task.getResult().getUid());
        account.putString("accountName", task.getResult().getDisplayName());
        account.putString("accountType", "com.huawei.hwid");
        callback.onAuthSuccess(account);
    }

    public void startSignIn(Activity activity, LoginCallback callback, int requestCode, boolean silent) {
        signIn(activity, callback, requestCode, silent);
    }

    public void handleSignInResult(Activity activity, LoginCallback callback, int requestCode, int resultCode,
            Intent data) {
        // Every result, whatever its codes or data, ends in onAuthError with the
        // IllegalStateException from unavailable(). handleActivityResult delegates here.
        callback.onAuthError(unavailable());
    }

    public void handleActivityResult(Activity activity, LoginCallback callback, int requestCode, int resultCode,
            Intent data) {
        handleSignInResult(activity, callback, requestCode, resultCode, data);
    }

    public void getAccountInfo(LoginCallback callback, boolean fromCache) {
        AuthHuaweiId account = HuaweiIdAuthManager.getAuthResult();
        // Wraps the cached result in a finished task so that it shares report()'s success and
        // error paths. With no result, the error is the IllegalStateException from unavailable().
        // fromCache is ignored.
        report(account == null ? Task.failure(unavailable()) : Task.success(account), callback);
    }

    public void fetchUserInfo(LoginCallback callback, boolean fromCache) {
        getAccountInfo(callback, fromCache);
    }

    public void authWithAccountType(Activity activity, String accountType, int requestCode, ErrorListener listener) {
        // Each account-screen entry point calls onError with SERVICE_MISSING (1) straight away and
        // starts no screen.
        listener.onError(unavailableStatus());
    }

    public void authWithAccountType(Fragment fragment, String accountType, int requestCode, ErrorListener listener) {
        listener.onError(unavailableStatus());
    }

    public void startAccountActivity(Activity activity, String action, int requestCode, ErrorListener listener) {
        listener.onError(unavailableStatus());
    }

    public void startAccountFragment(Fragment fragment, String action, int requestCode, ErrorListener listener) {
        listener.onError(unavailableStatus());
    }

    public String getServiceToken() {
        // Returns null; getAccessToken(String) also returns null for any scope.
        return null;
    }

    public String getAccessToken() {
        AuthHuaweiId account = HuaweiIdAuthManager.getAuthResult();
        // The token comes from the SDK's cached result, not from AccessTokenManager, and is null
        // when getAuthResult() has no result.
        return account == null ? null : account.getAccessToken();
    }

    public String getAccessToken(String scope) {
        return null;
    }

    /** No token is held, so there is nothing to drop. */
    public void invalidateToken() {
    }

    public void clearAccessToken() {
    }

    public void clearAuthState() {
    }

    public void clearAccountCache() {
    }
}
