package unnamed;

import android.os.Handler;

import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskHandle;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskQueue;

/**
 * Search task scheduler to do search task.
 *
 */
public class TaskScheduler {
    public TaskHandle currentTask;

    public TaskQueue taskQueue;

    public TaskScheduler() {
        taskQueue = new TaskQueue(1);
    }

    public static TaskScheduler create() {
        return new TaskScheduler();
    }

    /**
     * submit search query task, replacing the current one
     *
     * @param handler handler
     * @param query   query string
     * @param folder  folder
     * @param widght  category
     * @param isOrder order condition
     * @param manager Instance of CloudSearchUtil
     */
    public void submit(Handler handler, String query, String folder, int widght,
        boolean isOrder, CloudSearchUtil manager) {
        // Each submit cancels the previous query, so only the latest query stays current.
        replaceTask(new QueryTask(handler, query, folder, widght, isOrder, manager));
    }

    /**
     * cancel tasks
     */
    public synchronized void cancelAll() {
        if (currentTask != null) {
            currentTask.cancel();
            // Clearing the reference keeps a later cancel or replace from cancelling the same task
            // again.
            currentTask = null;
        }
        // Besides the current task, all threads of the queue are terminated.
        taskQueue.terminateAllThread();
    }

    /**
     * replace search task
     *
     * @param newTask new search task
     */
    public final synchronized void replaceTask(QueryTask newTask) {
        // The old task is cancelled before the new one is queued. Both this and cancelAll are
        // synchronized, so the two never interleave.
        if (currentTask != null) {
            currentTask.cancel();
            currentTask = null;
        }
        currentTask = taskQueue.addTask(newTask);
    }

    public static final TaskScheduler INSTANCE = new TaskScheduler();

    /** The shared scheduler, whose one queue runs the submitted work in order. */
    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    /** Queues the task on the shared queue; tasks of any key run one after another. */
    public TaskHandle submit(int key, com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject task) {
        return taskQueue.addTask(task);
    }
}
