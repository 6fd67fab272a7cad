/*
 * Stand-in for the HMS SDK's TaskApiCall: one request to HMS Core and the handling of its reply. It
 * lives here rather than in stubs/ because doExecute completes the project's own
 * unnamed.TaskCompletionSource.
 */
package com.huawei.hms.common.internal;

import java.util.UUID;

import unnamed.TaskCompletionSource;

public abstract class TaskApiCall<TClient extends BaseHmsClient, TResult> {
    private final String uri;

    private final String requestJson;

    private final String transactionId = UUID.randomUUID().toString();

    public TaskApiCall(String uri, String requestJson) {
        this.uri = uri;
        this.requestJson = requestJson;
    }

    public String getUri() {
        return uri;
    }

    public String getRequestJson() {
        return requestJson;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public int getApiLevel() {
        return 1;
    }

    public int getMinApkVersion() {
        return 30000000;
    }

    public abstract void doExecute(TClient client, ResponseErrorCode errorCode, String body,
        TaskCompletionSource<TResult> taskCompletionSource);
}
