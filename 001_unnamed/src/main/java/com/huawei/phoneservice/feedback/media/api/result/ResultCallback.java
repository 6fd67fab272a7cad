package com.huawei.phoneservice.feedback.media.api.result;

/**
 * 结果回调接口
 */
public interface ResultCallback<T> {

    /**
     * 回调结果
     */
    void onResult(T data);
}
