/*
 * Completes a send-message request whose result is an SnsOutIntent built from the JSON body rather
 * than parsed into an entity. After reporting the exit, a zero error code may attach an Intent
 * taken from the reply's parcelable and always passes the SnsOutIntent to taskCompletionSource.setResult.
 * A resolvable code goes to setException as a ResolvableApiException, and any other code goes to setException as an
 * ApiException.
 */
package com.huawei.hms.support.api.sns.json;

import android.content.Intent;
import android.os.Parcelable;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.ResolvableApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.sns.json.SnsOutIntent;

import unnamed.TaskCompletionSource;

public class SnsSendMsgTaskApiCall extends TaskApiCall<SnsHmsClient, SnsOutIntent> {

    /**
     * Optional; only the four-argument constructor sets it.
     */
    SnsClient.Callback callback;

    private SnsClientImpl clientImpl;
    private String apiName;

    public SnsSendMsgTaskApiCall(String url, String body) {
        super(url, body);
    }

    public SnsSendMsgTaskApiCall(String url, String body, SnsClient.Callback callback, SnsClientImpl clientImpl) {
        super(url, body);
        this.callback = callback;
        this.clientImpl = clientImpl;
        this.apiName = url;
    }

    @Override
    public void doExecute(SnsHmsClient client, ResponseErrorCode errorCode, String jsonBody, TaskCompletionSource<SnsOutIntent> taskCompletionSource) {
        String transactionId = this.getTransactionId();
        int httpkind = errorCode.getStatusCode();
        String errorReason = errorCode.getErrorReason();
        int status = errorCode.getErrorCode();
        if (null != clientImpl) {
            clientImpl.biReportExit(apiName,transactionId,httpkind,status);
        }
        // Built before the branch from the original body; the later edit of jsonBody only changes
        // the callback text.
        SnsOutIntent snsOutIntent = new SnsOutIntent(jsonBody);
        if (errorCode.getErrorCode() == 0) {
            Parcelable parcelable = errorCode.getParcelable();
            // When the parcelable is absent or not an Intent, the result is still delivered, just
            // without an intent.
            if (parcelable instanceof Intent) {
                Intent intent = (Intent) parcelable;
                String uri = intent.toUri(0);
                // For example, a body of "{}" and an intent URI of "X" yield the callback text
                // "{}uriX".
                jsonBody += "uri" + uri;
                snsOutIntent.setIntent(intent);
            }
            taskCompletionSource.setResult(snsOutIntent);
            if (null != callback) {
                callback.notify(jsonBody);
            }
        } else if (errorCode.hasResolution()) {
            taskCompletionSource.setException(new ResolvableApiException(errorCode));
        } else {
            taskCompletionSource.setException(new ApiException(new Status(errorCode.getErrorCode(), errorReason)));
            if (null != callback) {
                // Uses the "errorReason: " prefix; no notice is sent for resolvable errors.
                callback.notify("errorReason: " + errorReason);
            }
        }
    }
}
