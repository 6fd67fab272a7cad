package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.huawei.hwid.core.helper.handler.ErrorStatus;

/**
 * The app's door to the HUAWEI ID account service. This device has no HUAWEI ID service: no
 * account is signed in, every sign-in, account query and account screen ends in an error to the
 * caller's callback, and no token is handed out.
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
        return false;
    }

    public boolean hasLoginAccount(Context context) {
        return false;
    }

    public void signIn(Activity activity, LoginCallback callback, int requestCode, boolean silent) {
        FilesLogger.i(TAG, "signIn: no account service");
        callback.onAuthError(unavailable());
    }

    public void startSignIn(Activity activity, LoginCallback callback, int requestCode, boolean silent) {
        signIn(activity, callback, requestCode, silent);
    }

    public void handleSignInResult(Activity activity, LoginCallback callback, int requestCode, int resultCode,
            Intent data) {
        callback.onAuthError(unavailable());
    }

    public void handleActivityResult(Activity activity, LoginCallback callback, int requestCode, int resultCode,
            Intent data) {
        handleSignInResult(activity, callback, requestCode, resultCode, data);
    }

    public void getAccountInfo(LoginCallback callback, boolean fromCache) {
        callback.onAuthError(unavailable());
    }

    public void fetchUserInfo(LoginCallback callback, boolean fromCache) {
        getAccountInfo(callback, fromCache);
    }

    public void authWithAccountType(Activity activity, String accountType, int requestCode, ErrorListener listener) {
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
        return null;
    }

    public String getAccessToken() {
        return null;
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
