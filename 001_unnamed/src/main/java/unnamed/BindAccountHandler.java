package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hwid.core.helper.handler.ErrorStatus;

/**
 * Steps of binding the safe to an account, as the sign-in and bind tasks report them.
 */
public abstract class BindAccountHandler extends Handler {
    public BindAccountHandler() {
        super(Looper.getMainLooper());
    }

    public abstract void onAuthFail(Exception exception);

    public abstract void onShowBindDialog();

    public abstract void onBindResult(boolean checked, String userId);

    public abstract void onBindAccount();

    public abstract void onSignInComplete();

    public abstract void onRetryBind();

    public abstract void onDismissProgress();

    public abstract void onSignInError(ErrorStatus status);

    public abstract void onShowMessage(int messageId);
}
