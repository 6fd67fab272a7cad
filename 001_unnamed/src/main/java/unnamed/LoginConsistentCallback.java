/*
 * Forwards account-consistency results to an Android Handler as empty messages, code 9004 for
 * consistent and 9003 for inconsistent, logging each one.
 */
package unnamed;

import android.os.Handler;

public class LoginConsistentCallback extends AccountConsistencyCallback {
    public Handler handler = null;

    public LoginConsistentCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onAccountConsistent() {
        // With no handler the result is dropped without any message.
        if (this.handler != null) {
            FilesLogger.i("LoginConsistentCallbackHandler", "notifyAccountConsistent");
            this.handler.sendEmptyMessage(9004);
        }

    }

    @Override
    public void onAccountInconsistent() {
        if (this.handler != null) {
            FilesLogger.i("LoginConsistentCallbackHandler", "notifyAccountInConsistent");
            this.handler.sendEmptyMessage(9003);
        }

    }
}
