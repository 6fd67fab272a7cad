/*
 * Completes a user-search request. doExecute reports the call's exit under apiName, then branches
 * on the error code. A zero code parses a non-empty body into a UserSearchResp for
 * taskCompletionSource.setResult. A resolvable code goes to setException as a ResolvableApiException, and any other
 * code goes to setException as an ApiException. The callback, if set, hears the outcome as text.
 */
package com.huawei.hms.support.api.sns.json;

import android.text.TextUtils;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.ResolvableApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.sns.internal.UserSearchResp;
import com.huawei.hms.utils.JsonUtil;

import unnamed.TaskCompletionSource;

public class SnsSearchReqApiCall extends TaskApiCall<SnsHmsClient, UserSearchResp> {
    /**
     * Null unless passed to the four-argument constructor.
     */
    SnsClient.Callback callback;

    private SnsClientImpl clientImpl;
    private String apiName;

    public SnsSearchReqApiCall(String url, String body) {
        super(url, body);
    }

    public SnsSearchReqApiCall(String url, String body, SnsClient.Callback callback, SnsClientImpl clientImpl) {
        super(url, body);
        this.callback = callback;
        this.clientImpl = clientImpl;
        // The url is reused as the API name for exit reporting.
        this.apiName = url;
    }

    @Override
    public void doExecute(SnsHmsClient client, ResponseErrorCode errorCode, String jsonBody, TaskCompletionSource<UserSearchResp> taskCompletionSource) {
        String transactionId = this.getTransactionId();
        int httpkind = errorCode.getStatusCode();
        int status = errorCode.getErrorCode();
        if (null != clientImpl) {
            clientImpl.biReportExit(apiName,transactionId,httpkind,status);
        }
        if (errorCode.getErrorCode() == 0) {
            if (!TextUtils.isEmpty(jsonBody)) {
                IMessageEntity iMessageEntity = JsonUtil.jsonToEntity(jsonBody, new UserSearchResp());
                // A body that parses to another type is dropped silently, leaving c uncalled.
                if (iMessageEntity instanceof UserSearchResp) {
                    taskCompletionSource.setResult((UserSearchResp) iMessageEntity);
                }
            }
            // Sits outside the body check, so an empty success body is still forwarded, possibly
            // as an empty or null string.
            if (null != callback) {
                callback.notify(jsonBody);
            }
        } else if (errorCode.hasResolution()) {
            taskCompletionSource.setException(new ResolvableApiException(errorCode));
        } else {
            taskCompletionSource.setException(new ApiException(new Status(errorCode.getErrorCode(), errorCode.getErrorReason())));
            if (null != callback) {
                // This call prefixes its error notice with "errorReason " rather than the "error "
                // used by most sibling calls.
                callback.notify("errorReason " + errorCode.getErrorReason());
            }
        }
    }
}
