package com.huawei.hidisk.common.presenter.interfaces.threadpool;

/**
 * Handle to a submitted task, used to cancel it or reach its TaskObject.
 */
public interface TaskHandle {

    /**
     * cancel
     *
     * @return boolean boolean
     */
    boolean cancel();

    /**
     * getTaskObject
     *
     * @return TaskObject task object
     */
    TaskObject getTaskObject();
}
