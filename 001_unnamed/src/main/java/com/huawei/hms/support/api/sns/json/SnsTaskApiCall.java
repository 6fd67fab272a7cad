/*
 * Completes a generic request whose result is an SnsOutIntent wrapping the JSON body. doExecute
 * builds that wrapper first, reports the exit with the status and error codes, then branches. A
 * zero code attaches any Intent found in the reply's parcelable and always passes the wrapper to
 * taskCompletionSource.setResult. A resolvable code goes to setException as a ResolvableApiException, and any other
 * code goes to setException as an ApiException. The optional callback receives matching text.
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

public class SnsTaskApiCall extends TaskApiCall<SnsHmsClient, SnsOutIntent> {

    /**
     * Null unless given to the four-argument constructor, which also supplies clientImpl and
     * apiName.
     */
    SnsClient.Callback callback;

    private SnsClientImpl clientImpl;
    private String apiName;

    public SnsTaskApiCall(String url, String body) {
        super(url, body);
    }

    public SnsTaskApiCall(String url, String body, SnsClient.Callback callback, SnsClientImpl clientImpl) {
        super(url, body);
        this.callback = callback;
        this.clientImpl = clientImpl;
        this.apiName = url;
    }

    @Override
    public void doExecute(SnsHmsClient client, ResponseErrorCode errorCode, String jsonBody, TaskCompletionSource<SnsOutIntent> taskCompletionSource) {
        // Created before jsonBody is changed below, so the wrapper keeps the body exactly as
        // received.
        SnsOutIntent snsOutIntent = new SnsOutIntent(jsonBody);
        String transactionId = this.getTransactionId();
        int httpkind = errorCode.getStatusCode();
        int status = errorCode.getErrorCode();
        String errorReason = errorCode.getErrorReason();
        if (null != clientImpl) {
            clientImpl.biReportExit(apiName,transactionId,httpkind,status);
        }
        if (errorCode.getErrorCode() == 0) {
            Parcelable parcelable = errorCode.getParcelable();
            // The result is delivered even when no Intent is present.
            if (parcelable instanceof Intent) {
                Intent intent = (Intent) parcelable;
                String uri = intent.toUri(0);
                // The intent's URI, from toUri with no flags, is appended after a "uri" marker; it
                // affects only the callback text.
                jsonBody += "uri" + uri;
                snsOutIntent.setIntent(intent);
            }
            taskCompletionSource.setResult(snsOutIntent);
            if (null != callback) {
                callback.notify(jsonBody);
            }
        } else if (errorCode.hasResolution()) {
            // Resolvable errors skip the callback.
            taskCompletionSource.setException(new ResolvableApiException(errorCode));
        } else {
            taskCompletionSource.setException(new ApiException(new Status(errorCode.getErrorCode(), errorReason)));
            if (null != callback) {
                callback.notify("error " + errorReason);
            }
        }
    }
}
