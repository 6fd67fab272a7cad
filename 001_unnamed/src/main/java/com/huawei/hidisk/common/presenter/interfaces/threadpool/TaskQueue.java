package com.huawei.hidisk.common.presenter.interfaces.threadpool;

import com.huawei.android.hicloud.cs.bean.DriveUploadThreadConfig;

import unnamed.TaskExecutor2;

/**
 * A pool of threads that runs TaskObjects. addTask returns a handle that cancels the task.
 * After terminateAllThread or stopAllThread the queue reports isShutdown until the next addTask,
 * which starts a fresh pool of the same size.
 */
public class TaskQueue {
    private final int corePoolSize;

    private final int maxPoolSize;

    private final int maxSliceNum;

    private TaskExecutor2 executor;

    public TaskQueue(int poolSize) {
        this(poolSize, poolSize);
    }

    public TaskQueue(int corePoolSize, int maxPoolSize) {
        this(corePoolSize, maxPoolSize, 0);
    }

    public TaskQueue(DriveUploadThreadConfig config) {
        this(config.getMaxPoolSize(), config.getMaxPoolSize(), config.getMaxSliceNum());
    }

    private TaskQueue(int corePoolSize, int maxPoolSize, int maxSliceNum) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.maxSliceNum = maxSliceNum;
        this.executor = new TaskExecutor2(corePoolSize, maxPoolSize);
    }

    public synchronized TaskHandle addTask(TaskObject task) {
        if (executor.executor.isShutdown()) {
            executor = new TaskExecutor2(corePoolSize, maxPoolSize);
        }
        return executor.submit(task);
    }

    public synchronized boolean isShutdown() {
        return executor.executor.isShutdown();
    }

    /**
     * True when no task runs and none waits.
     */
    public synchronized boolean isTaskQueueIdle() {
        return executor.executor.getActiveCount() == 0 && executor.workQueue.isEmpty();
    }

    /**
     * Lets running and queued tasks finish, then ends the threads.
     */
    public synchronized void stopAllThread() {
        executor.executor.shutdown();
    }

    /**
     * Drops queued tasks and interrupts running ones.
     */
    public synchronized void terminateAllThread() {
        executor.executor.shutdownNow();
    }

    public int getMaxPoolSize() {
        return maxPoolSize;
    }

    public int getMaxSliceNum() {
        return maxSliceNum;
    }
}
