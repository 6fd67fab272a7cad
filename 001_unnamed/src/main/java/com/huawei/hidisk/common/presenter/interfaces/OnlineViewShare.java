package com.huawei.hidisk.common.presenter.interfaces;

/**
 * Result of opening a shared file for online viewing: success, or the share error code.
 */
public interface OnlineViewShare {
    void viewSuccess();

    void viewFailed(int errorCode);
}
