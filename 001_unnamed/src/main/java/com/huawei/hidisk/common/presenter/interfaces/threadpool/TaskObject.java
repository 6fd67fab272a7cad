package com.huawei.hidisk.common.presenter.interfaces.threadpool;

/**
 * A unit of work that a TaskQueue runs on one of its threads.
 */
public interface TaskObject {

    /**
     * Called by the owner of the task's handle when the task is cancelled.
     */
    void onCancelTask();

    /**
     * runTask
     *
     * @throws InterruptedException when the queue's thread is interrupted
     */
    void runTask() throws InterruptedException;
}
