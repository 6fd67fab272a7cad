package com.huawei.hidisk.common.presenter.interfaces;

/**
 * Reports only a yes or no login state, with no error detail.
 */
public interface QueryCloudLoginCallback {
    /**
     * callback
     *
     * @param haveLogin if cloud pc already login
     */
    void loginResult(boolean haveLogin);
}
