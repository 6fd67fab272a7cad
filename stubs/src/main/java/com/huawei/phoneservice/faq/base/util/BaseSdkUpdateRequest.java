// Stand-in for the maker's FAQ/feedback SDK (phoneservice) class BaseSdkUpdateRequest: a listener for a changed SDK value (a renewed access token) that carries the request to send again.
package com.huawei.phoneservice.faq.base.util;

public abstract class BaseSdkUpdateRequest<T> {
    private final T request;

    public BaseSdkUpdateRequest(T request) {
        this.request = request;
    }

    public T getRequest() {
        return request;
    }

    public abstract void onCallback(String key, String oldValue, String newValue, T request);
}
