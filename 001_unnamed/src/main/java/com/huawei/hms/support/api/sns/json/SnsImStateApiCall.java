/*
 * Completes an IM-state request. doExecute reports the exit first, then branches on the error
 * code. A zero code with a non-empty body has its JSON parsed into a GetIMStatusResp and handed to
 * taskCompletionSource.setResult. A resolvable code becomes a ResolvableApiException, and any other code
 * an ApiException, both given to setException. The callback, when present, receives the body or an "error "
 * message.
 */
package com.huawei.hms.support.api.sns.json;

import android.text.TextUtils;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.ResolvableApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.sns.internal.GetIMStatusResp;
import com.huawei.hms.utils.JsonUtil;

import unnamed.TaskCompletionSource;

public class SnsImStateApiCall extends TaskApiCall<SnsHmsClient, GetIMStatusResp> {
    /**
     * Optional; only set by the four-argument constructor.
     */
    SnsClient.Callback callback;

    private SnsClientImpl clientImpl;
    private String apiName;

    public SnsImStateApiCall(String url, String body) {
        super(url, body);
    }

    public SnsImStateApiCall(String url, String body, SnsClient.Callback callback, SnsClientImpl clientImpl) {
        super(url, body);
        this.callback = callback;
        this.clientImpl = clientImpl;
        this.apiName = url;
    }

    @Override
    public void doExecute(SnsHmsClient client, ResponseErrorCode errorCode, String jsonBody, TaskCompletionSource<GetIMStatusResp> taskCompletionSource) {
        String transactionId = this.getTransactionId();
        int httpkind = errorCode.getStatusCode();
        int status = errorCode.getErrorCode();
        if (null != clientImpl) {
            clientImpl.biReportExit(apiName,transactionId,httpkind,status);
        }
        if (errorCode.getErrorCode() == 0) {
            if (!TextUtils.isEmpty(jsonBody)) {
                // The parse result is cast straight to GetIMStatusResp with no type check, unlike
                // the sibling calls.
                GetIMStatusResp entity = (GetIMStatusResp) JsonUtil.jsonToEntity(jsonBody, new GetIMStatusResp());
                taskCompletionSource.setResult(entity);
            }
            // Runs on every success, including an empty body that skipped the parse above.
            if (null != callback) {
                callback.notify(jsonBody);
            }
        } else if (errorCode.hasResolution()) {
            // The resolvable branch leaves the callback silent.
            taskCompletionSource.setException(new ResolvableApiException(errorCode));
        } else {
            taskCompletionSource.setException(new ApiException(new Status(errorCode.getErrorCode(), errorCode.getErrorReason())));
            if (null != callback) {
                callback.notify("error " + errorCode.getErrorReason());
            }
        }
    }
}
