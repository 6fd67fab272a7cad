package unnamed;

import android.accounts.OperationCanceledException;
import android.os.Bundle;

/**
 * Outcome of a HUAWEI ID sign-in or account query: the signed-in account, then its user
 * information, or an error, or the user's cancel.
 */
public interface LoginCallback {
    void onAuthSuccess(Bundle bundle);

    void onUserInfoSuccess(Bundle bundle);

    void onAuthError(Exception e);

    void onAuthCanceled(OperationCanceledException e);
}
