package com.huawei.hidisk.common.model.been.onlineedit;

/**
 * Has a single abstract method, so a lambda can implement it.
 */
public interface CloudOperateCallback {
    /**
     * open local file when file cannot preview
     *
     */
    void openLocalFile();

}
