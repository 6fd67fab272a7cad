package com.huawei.hidisk.common.presenter.interfaces.threadpool;

/**
 * Lets running work check whether it has been cancelled.
 */
public interface TaskCancel {

    /**
     * isTaskCancelled
     *
     * @return boolean boolean
     */
    public boolean isTaskCancelled();
}
