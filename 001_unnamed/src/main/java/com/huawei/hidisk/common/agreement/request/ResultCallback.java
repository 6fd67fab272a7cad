package com.huawei.hidisk.common.agreement.request;

/**
 * The outcome of a terms request.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String message);
}
