/*
 * Completes a per-user unread-count request. doExecute reports the exit under apiName and the
 * transaction id, then branches on the error code. On zero, a non-empty body is parsed into a
 * UserUnreadMsg for taskCompletionSource.setResult. A resolvable code goes to setException as a
 * ResolvableApiException, and any other code goes to setException as an ApiException built from the code and
 * reason.
 */
package com.huawei.hms.support.api.sns.json;

import android.text.TextUtils;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.ResolvableApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.sns.UserUnreadMsg;
import com.huawei.hms.utils.JsonUtil;

import unnamed.TaskCompletionSource;

public class SnsGetUserCountApiCall extends TaskApiCall<SnsHmsClient, UserUnreadMsg> {
    /**
     * Optional listener; null unless the four-argument constructor supplied it.
     */
    SnsClient.Callback callback;

    private SnsClientImpl clientImpl;
    private String apiName;

    public SnsGetUserCountApiCall(String url, String body) {
        super(url, body);
    }

    public SnsGetUserCountApiCall(String url, String body, SnsClient.Callback callback, SnsClientImpl clientImpl) {
        super(url, body);
        this.callback = callback;
        this.clientImpl = clientImpl;
        this.apiName = url;
    }

    @Override
    public void doExecute(SnsHmsClient client, ResponseErrorCode errorCode, String jsonBody, TaskCompletionSource<UserUnreadMsg> taskCompletionSource) {
        String transactionId = this.getTransactionId();
        int httpkind = errorCode.getStatusCode();
        int status = errorCode.getErrorCode();
        // Read once and reused for both the ApiException status and the callback text.
        String reason = errorCode.getErrorReason();
        if (null != clientImpl) {
            clientImpl.biReportExit(apiName,transactionId,httpkind,status);
        }
        if (errorCode.getErrorCode() == 0) {
            // The callback is notified only inside this check, so an empty success body reaches
            // neither c nor the callback.
            if (!TextUtils.isEmpty(jsonBody)) {
                IMessageEntity iMessageEntity = JsonUtil.jsonToEntity(jsonBody, new UserUnreadMsg());
                if (iMessageEntity instanceof UserUnreadMsg) {
                    // A parse result of another type is dropped without completing the source,
                    // though the callback below still receives the body.
                    taskCompletionSource.setResult((UserUnreadMsg) iMessageEntity);
                }
                if (null != callback) {
                    callback.notify(jsonBody);
                }
            }
        } else if (errorCode.hasResolution()) {
            // No callback notice is sent when the error is resolvable.
            taskCompletionSource.setException(new ResolvableApiException(errorCode));
        } else {
            taskCompletionSource.setException(new ApiException(new Status(errorCode.getErrorCode(), reason)));
            if (null != callback) {
                callback.notify("error " + reason);
            }
        }
    }
}
