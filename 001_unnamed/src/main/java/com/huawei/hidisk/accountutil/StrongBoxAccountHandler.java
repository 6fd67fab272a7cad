/*
 * Routes each message by its what code to overridable hook methods, for two codes first making an
 * asynchronous AccountLoginManager request and passing its outcome to the hooks. Every message
 * first calls resetState. Code 1 calls onStart and 1310 calls onReset. Code 1303 passes msg.obj to
 * onInitFailed. Code 1300 runs checkPassword, whose finish calls onInitSuccess. Code 1305 runs
 * getAccounts, whose login callback calls onLoginSuccess. Errors from both requests go to
 * onError2, and any other code gets only the resetState call.
 */
package com.huawei.hidisk.accountutil;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.cloudservice.LoginHandler;
import com.huawei.hwid.core.helper.handler.ErrorStatus;

import unnamed.AccountLoginManager;
import unnamed.FilesLogger;

public class StrongBoxAccountHandler extends Handler {
    private static final String TAG = "StrongBoxAccountHandler";
    /**
     * Passed to both AccountLoginManager requests and held for the handler's lifetime.
     */
    private Context context;

    public StrongBoxAccountHandler(Context context) {
        this.context = context;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        // Runs before the dispatch for every code, including codes that no branch handles.
        resetState();
        int what = msg.what;
        if (what == 1) {
            onStart();
        } else if (what != 1300) {
            if (what != 1303) {
                if (what != 1305) {
                    // A code that reaches this test and is not 1310 falls through with no further
                    // action.
                    if (what == 1310) {
                        onReset();
                    }
                } else {
                    // Only onError and onLogin call a hook, so a finish or logout result for code
                    // 1305 reaches no subclass method.
                    AccountLoginManager.getInstance().getAccounts(this.context, new LoginHandler() {
                        @Override // com.huawei.cloudservice.LoginHandler
                        public void onFinish(CloudAccount[] accounts) {
                        }

                        @Override // com.huawei.cloudservice.LoginHandler
                        public void onError(ErrorStatus errorStatus) {
                            FilesLogger.logError(StrongBoxAccountHandler.TAG, "UNLOGIN_ACCOUNT error reason:" + errorStatus.getErrorReason() + "error code:" + errorStatus.getErrorCode());
                            StrongBoxAccountHandler.this.onError2(errorStatus);
                        }

                        @Override // com.huawei.cloudservice.LoginHandler
                        public void onLogin(CloudAccount[] accounts, int loginAction) {
                            StrongBoxAccountHandler.this.onLoginSuccess();
                        }

                        @Override // com.huawei.cloudservice.LoginHandler
                        public void onLogout(CloudAccount[] accounts, int loginAction) {
                        }
                    });
                }
            } else {
                FilesLogger.logError(TAG, "INIT_FAIL");
                // msg.obj must be an ErrorStatus or null, because any other object makes this cast
                // throw ClassCastException.
                onInitFailed((ErrorStatus) msg.obj);
            }
        } else {
            AccountLoginManager.getInstance().checkPassword(this.context, new CloudRequestHandler() {
                @Override // com.huawei.cloudservice.CloudRequestHandler
                public void onFinish(Bundle result) {
                    StrongBoxAccountHandler.this.onInitSuccess();
                }

                @Override // com.huawei.cloudservice.CloudRequestHandler
                public void onError(ErrorStatus errorStatus) {
                    FilesLogger.logError(StrongBoxAccountHandler.TAG, "INIT_SUCCESS error reason:" + errorStatus.getErrorReason() + "error code:" + errorStatus.getErrorCode());
                    StrongBoxAccountHandler.this.onError2(errorStatus);
                }
            });
        }
    }

    /**
     * Each hook is a no-op here; a subclass overrides the ones it needs.
     */
    public void resetState() {
    }

    public void onReset() {
    }

    public void onStart() {
    }

    public void onInitSuccess() {
    }

    public void onInitFailed(ErrorStatus errorStatus) {
    }

    public void onLoginSuccess() {
    }

    /**
     * Both request paths share this hook, so only the ErrorStatus contents tell which request
     * failed.
     */
    public void onError2(ErrorStatus errorStatus) {
    }
}
