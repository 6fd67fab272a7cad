/*
 * Runs an HMS foreground sign-in and returns its result. When the launching intent has from_hms
 * set to true, onCreate takes the Intent stored under hms_intent_2007 and starts it for a result
 * with SIGN_IN_CODE; onActivityResult then parses the returned AuthHuaweiId and passes it to
 * AccessTokenManager. Each failure or result path sets SwitchState's enabled flag to false and
 * finishes the activity. The launch-failure and result paths also call
 * ForegroundSignInHelper.onSignInFinished.
 */
package com.huawei.hicloud;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.huawei.feedback.log.BaseLogger;
import com.huawei.hmf.tasks.Task;
import com.huawei.hicloud.base.common.HiCloudSafeIntent;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.secure.android.common.activity.SafeActivity;

import unnamed.ForegroundSignInHelper;
import unnamed.AuthException;
import unnamed.AccessTokenManager;
import unnamed.LocaleInfo;
import unnamed.SafeAreaUtils;
import unnamed.SwitchState;
import unnamed.BundleReader;

public class HmsErrorEmptyActivity extends SafeActivity {
    private static final String TAG = "HmsErrorEmptyActivity";
    private static final String FROM_HMS = "from_hms";
    private static final String HMS_INTENT_2007 = "hms_intent_2007";
    private static final String UI_STYLE = "ui_style";
    private static final String LOGIN_TYPE = "0";
    /**
     * Request code for the sign-in launch; onActivityResult only handles results carrying this
     * code and just finishes on any other.
     */
    private static final int SIGN_IN_CODE = 10000;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SafeAreaUtils.applySafeArea(this);
        HiCloudSafeIntent intent = new HiCloudSafeIntent(getIntent());
        // A missing or false from_hms flag starts nothing.
        if (intent.getBooleanExtra(FROM_HMS, false)) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                BundleReader bundleReader = new BundleReader(extras);
                BaseLogger.i(TAG, "start HMS foreground sign in");
                // A null intent leaves nothing to launch, so the switch is cleared and the
                // activity finishes without calling onSignInFinished.
                Intent intentForHms = (Intent) bundleReader.getParcelable(HMS_INTENT_2007);
                if (intentForHms == null) {
                    BaseLogger.e(TAG, "start HMS foreground failed, intentForHms is null");
                    SwitchState.getInstance().setEnabled(false);
                    finish();
                    return;
                }
                // Stamped onto the HMS intent before launch under the ui_style key.
                intentForHms.putExtra(UI_STYLE, LOGIN_TYPE);
                // If no activity can handle the intent, onSignInFinished is still called so
                // whatever waits on the sign-in is released.
                try {
                    startActivityForResult(intentForHms, SIGN_IN_CODE);
                } catch (ActivityNotFoundException e) {
                    BaseLogger.e(TAG, "start HMS error: " + e.getMessage());
                    SwitchState.getInstance().setEnabled(false);
                    ForegroundSignInHelper.getInstance().onSignInFinished();
                    finish();
                }
            } else {
                BaseLogger.e(TAG, "start HMS foreground failed, bundle is null");
                SwitchState.getInstance().setEnabled(false);
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        BaseLogger.i(TAG, "onActivity result, request code is " + requestCode + ", result code is " + resultCode);
        if (requestCode == SIGN_IN_CODE) {
            if (resultCode == RESULT_OK) {
                Task<AuthHuaweiId> authTask = HuaweiIdAuthManager.parseAuthResultFromIntent(intent);
                // A failed task or a non-OK result skips token handling but still falls through to
                // the reset below; an AuthException is only logged.
                if (authTask.isSuccessful()) {
                    try {
                        AccessTokenManager.getInstance().handleSignInResult(authTask.getResult());
                    } catch (AuthException e) {
                        BaseLogger.e(TAG, e.toString());
                    }
                }
            }
            // Reached for every SIGN_IN_CODE result, whether or not it succeeded.
            SwitchState.getInstance().setEnabled(false);
            ForegroundSignInHelper.getInstance().onSignInFinished();
        }
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The locale is reapplied before the superclass handles the configuration change.
        LocaleInfo.applyLocale(this);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        BaseLogger.d(TAG, "onDestroy, enable hms error activity show");
        // Clears the switch again on destroy, which also covers exits that skipped the earlier
        // resets.
        SwitchState.getInstance().setEnabled(false);
    }
}
