/*
 * Completes a user-data request. After reporting the exit with the HTTP-side status and the error
 * code, doExecute handles a zero code by parsing a non-empty body into a UserDataResp and passing
 * it to taskCompletionSource.setResult. A resolvable code goes to setException as a ResolvableApiException, and any
 * other code goes to setException as an ApiException. The optional callback mirrors the outcome as text.
 */
package com.huawei.hms.support.api.sns.json;

import android.text.TextUtils;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.ResolvableApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.sns.internal.UserDataResp;
import com.huawei.hms.utils.JsonUtil;

import unnamed.TaskCompletionSource;

public class SnsGetUserDataApiCall extends TaskApiCall<SnsHmsClient, UserDataResp> {
    /**
     * Null unless given to the four-argument constructor; every use below checks for null.
     */
    SnsClient.Callback callback;

    private SnsClientImpl clientImpl;
    private String apiName;

    public SnsGetUserDataApiCall(String url, String body) {
        super(url, body);
    }

    public SnsGetUserDataApiCall(String url, String body, SnsClient.Callback callback, SnsClientImpl clientImpl) {
        super(url, body);
        this.callback = callback;
        this.clientImpl = clientImpl;
        // The url doubles as the reported API name.
        this.apiName = url;
    }

    @Override
    public void doExecute(SnsHmsClient client, ResponseErrorCode errorCode, String jsonBody, TaskCompletionSource<UserDataResp> taskCompletionSource) {
        String transactionId = this.getTransactionId();
        int httpkind = errorCode.getStatusCode();
        int status = errorCode.getErrorCode();
        if (clientImpl != null) {
            clientImpl.biReportExit(apiName, transactionId, httpkind, status);
        }
        if (errorCode.getErrorCode() == 0) {
            // With an empty body on success, nothing is passed to c and the callback is skipped,
            // because the notice sits inside this check.
            if (!TextUtils.isEmpty(jsonBody)) {
                IMessageEntity iMessageEntity = JsonUtil.jsonToEntity(jsonBody, new UserDataResp());
                if (iMessageEntity instanceof UserDataResp) {
                    taskCompletionSource.setResult((UserDataResp) iMessageEntity);
                }
                if (callback != null) {
                    callback.notify(jsonBody);
                }
            }
        } else if (errorCode.hasResolution()) {
            taskCompletionSource.setException(new ResolvableApiException(errorCode));
        } else {
            // The reason is read again here and for the callback text, rather than held in a
            // local.
            taskCompletionSource.setException(new ApiException(new Status(errorCode.getErrorCode(), errorCode.getErrorReason())));
            if (callback != null) {
                // An error with a resolution never reaches this notice.
                callback.notify("error " + errorCode.getErrorReason());
            }
        }
    }
}
