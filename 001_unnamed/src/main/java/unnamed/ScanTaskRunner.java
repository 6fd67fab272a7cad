/*
 * Queues scan tasks on a TaskQueue and keeps a handle to the most recently submitted one so it can
 * be cancelled. submit pauses 10 ms before adding each task. cancelCurrentTask notifies and
 * cancels that task, drops the handle, and stops all queue threads if the queue is still busy.
 */
package unnamed;

import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskHandle;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskQueue;

/**
 * Runner to scan file system.
 * 
 */
public class ScanTaskRunner {

    public TaskQueue taskQueue = new TaskQueue(0, 10);

    public TaskHandle currentTask;

    public void submit(BaseTask baseTask) {
        try {
            Thread.sleep(10L); // sleep 10 毫秒
        } catch (InterruptedException e) {
            FilesLogger.e("FileScanner", "sleep error: " + e.toString());
            // Restores the interrupt flag that the catch cleared; the task is still queued
            // afterwards.
            Thread.currentThread().interrupt();
        }
        // Overwrites the handle, so only the latest task can be cancelled through it.
        currentTask = taskQueue.addTask(baseTask);
    }

    public void cancelCurrentTask() {
        if (currentTask != null) {
            if (currentTask.getTaskObject() != null) {
                currentTask.getTaskObject().onCancelTask();
            }
            currentTask.cancel();
            currentTask = null;
        }
        if (!taskQueue.isTaskQueueIdle()) {
            terminateQueue();
        }
    }

    public void terminateQueue() {
        taskQueue.terminateAllThread();
    }
}
