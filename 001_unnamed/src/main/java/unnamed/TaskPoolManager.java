/*
 * Wraps a TaskQueue, recording the handle of every submitted task under one lock so cancelAllTasks
 * and shutdown can cancel them. After shutdown the queue reference is null and further submissions
 * are silently ignored.
 */
package unnamed;

import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskHandle;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskQueue;

import java.util.ArrayList;

public class TaskPoolManager {
    private static final int THREADPOOL_SIZE_RATIO = 3;
    private static final int DEFAULT_THREADPOOL_SIZE = 6;

    public final Object lock = new Object();

    public ArrayList<TaskHandle> taskHandles;
    public TaskQueue taskQueue;

    public TaskPoolManager(int size) {
        this.taskQueue = null;
        this.taskHandles = new ArrayList<>();

        // Zero or negative sizes fall back to 6.
        if (size <= 0) {
            size = DEFAULT_THREADPOOL_SIZE;
        }
        // Second argument is three times the first: size 4 gives TaskQueue(4, 12).
        this.taskQueue = new TaskQueue(size, size * THREADPOOL_SIZE_RATIO);
    }

    public static synchronized TaskPoolManager newInstance(int size) {
        return new TaskPoolManager(size);
    }

    public void cancelAllTasks() {
        synchronized (lock) {
            for (int index = 0; index < taskHandles.size(); index++) {
                taskHandles.get(index).cancel();
            }
            taskHandles.clear();
        }
    }

    public void shutdown() {
        synchronized (lock) {
            for (int index = 0; index < taskHandles.size(); index++) {
                taskHandles.get(index).cancel();
            }
            taskHandles.clear();

            taskQueue.stopAllThread();
            // Nulling the queue makes submitTask skip all later tasks; calling shutdown a second
            // time would dereference null.
            taskQueue = null;
        }
    }

    public void submitTask(TaskObject task) {
        synchronized (lock) {
            if (taskQueue != null && !taskQueue.isShutdown()) {
                // Handles accumulate until a cancel or shutdown clears the list.
                taskHandles.add(taskQueue.addTask(task));
            }
        }
    }
}
