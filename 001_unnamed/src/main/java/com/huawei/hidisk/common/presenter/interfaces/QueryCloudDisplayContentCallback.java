package com.huawei.hidisk.common.presenter.interfaces;

/**
 * The result arrives as one raw string. Any parsing is left to the implementer.
 */
public interface QueryCloudDisplayContentCallback {
    /**
     * callback
     *
     * @param content content from cloudPc
     */
    void displayContentResult(String content);
}
