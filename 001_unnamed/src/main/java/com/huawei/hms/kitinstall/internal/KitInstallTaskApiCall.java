/*
 * Wraps one named service request and turns its response into a KitInstallOutBean for the task
 * source. doExecute first notifies the client callback with the raw body, then completes the
 * source with an intent. For service code 0 that intent is the returned parcelable, or an empty
 * one; for any other code it is a new intent holding that code under error_code. Both branches set
 * a result rather than an exception, so service errors reach success listeners and are read from
 * the extra. The API level and minimum APK version are read from KitInstallTask's statics on each
 * call.
 */
package com.huawei.hms.kitinstall.internal;

import android.content.Intent;

import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.fwkcom.eventlog.Logger;

import unnamed.TaskCompletionSource;

public class KitInstallTaskApiCall
        extends TaskApiCall<KitInstallClientImp.KitInstallHmsClient, KitInstallOutBean> {
    /**
     * Must equal KitInstallTask.KEY_ERROR_CODE, since KitInstallTask reads the code back under
     * that name.
     */
    public static final String KEY_ERROR_CODE = "error_code";

    public KitInstallClient.Callback callback;

    public KitInstallTaskApiCall(String apiName, String requestBody, KitInstallClient.Callback callback) {
        super(apiName, requestBody);
        this.callback = callback;
    }

    @Override
    public int getApiLevel() {
        return KitInstallTask.API_LEVEL;
    }

    @Override
    public void doExecute(KitInstallClientImp.KitInstallHmsClient kitInstallHmsClient,
                          ResponseErrorCode responseErrorCode, String body, TaskCompletionSource<KitInstallOutBean> resultSource) {
        Logger.i(KitInstallTask.TAG, "doExecute callback body = " + body + "error code "
                + responseErrorCode.getErrorCode());
        if (responseErrorCode.getErrorCode() == 0) {
            // A missing parcelable is replaced by an empty intent, whose error_code then reads as
            // 0.
            Intent intent = (Intent) responseErrorCode.getParcelable();
            if (intent == null) {
                intent = new Intent();
            }

            Logger.i(KitInstallTask.TAG, "response callback intent = " + intent);
            callback.notify(body);

            KitInstallOutBean outBean =
                    new KitInstallOutBean(intent);
            outBean.body = body;

            resultSource.setResult(outBean);

        } else {
            Intent intent = new Intent();
            intent.putExtra(KEY_ERROR_CODE, responseErrorCode.getErrorCode());
            callback.notify(body);

            KitInstallOutBean outBean = new KitInstallOutBean(intent);
            outBean.body = body;

            resultSource.setResult(outBean);

        }
    }

    @Override
    public int getMinApkVersion() {
        return KitInstallTask.KIT_SDK_VERSION;
    }
}
