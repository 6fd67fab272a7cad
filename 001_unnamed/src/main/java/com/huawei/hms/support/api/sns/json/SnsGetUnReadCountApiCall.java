/*
 * Completes an unread-count request from the service's reply. doExecute first reports the call's
 * exit through clientImpl, then branches on the error code. A zero code parses the JSON body into
 * an UnreadMsg and passes it to taskCompletionSource.setResult. A code with a resolution becomes a
 * ResolvableApiException, and any other code becomes an ApiException carrying the reason; both go
 * to setException. The optional callback gets the raw body or an "error " text.
 */
package com.huawei.hms.support.api.sns.json;

import android.text.TextUtils;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.ResolvableApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.sns.UnreadMsg;
import com.huawei.hms.utils.JsonUtil;

import unnamed.TaskCompletionSource;

public class SnsGetUnReadCountApiCall extends TaskApiCall<SnsHmsClient, UnreadMsg> {
    /**
     * Stays null when the two-argument constructor is used, as do clientImpl and apiName; only the
     * four-argument constructor sets all three.
     */
    SnsClient.Callback callback;

    private SnsClientImpl clientImpl;

    private String apiName;

    public SnsGetUnReadCountApiCall(String url, String body) {
        super(url, body);
    }

    public SnsGetUnReadCountApiCall(String url, String body, SnsClient.Callback callback,SnsClientImpl clientImpl) {
        super(url, body);
        this.callback = callback;
        this.clientImpl = clientImpl;
        // The url doubles as the name under which the exit is reported.
        this.apiName = url;
    }

    @Override
    public void doExecute(SnsHmsClient client, ResponseErrorCode errorCode, String jsonBody, TaskCompletionSource<UnreadMsg> taskCompletionSource) {
        String transactionId = this.getTransactionId();
        int httpkind = errorCode.getStatusCode();
        int status = errorCode.getErrorCode();
        // Reporting happens before any branching, so every reply is reported once (when a
        // clientImpl was given), whether it succeeded or failed.
        if (clientImpl != null) {
            clientImpl.biReportExit(apiName, transactionId, httpkind, status);
        }
        if (errorCode.getErrorCode() == 0) {
            if (!TextUtils.isEmpty(jsonBody)) {
                IMessageEntity result = JsonUtil.jsonToEntity(jsonBody, new UnreadMsg());
                if (result instanceof UnreadMsg) {
                    taskCompletionSource.setResult((UnreadMsg) result);
                }
            }
            // The callback is notified on success even when the body is empty, in which case c is
            // never reached.
            if (callback != null) {
                callback.notify(jsonBody);
            }
        } else if (errorCode.hasResolution()) {
            // The resolvable path notifies no callback.
            taskCompletionSource.setException(new ResolvableApiException(errorCode));
        } else {
            String errorReason = errorCode.getErrorReason();
            taskCompletionSource.setException(new ApiException(new Status(errorCode.getErrorCode(), errorReason)));
            if (callback != null) {
                callback.notify("error " + errorReason);
            }
        }
    }
}
