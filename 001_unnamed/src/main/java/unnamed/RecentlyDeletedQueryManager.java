/*
 * Submits recycle-bin query tasks to one shared queue and keeps the handle of the latest task per
 * request code, so starting a query cancels the earlier one with the same code. Entries leave the
 * map only through cancelTask or cancelAll, both synchronized like startTask.
 */
package unnamed;

import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskHandle;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskQueue;

import java.util.HashMap;
import java.util.Map.Entry;

/**
 * Runs recycle-bin queries on a single-thread queue, keeping one pending task per request code.
 */
public class RecentlyDeletedQueryManager {
    public TaskQueue taskQueue = new TaskQueue(1);

    /**
     * Handles of pending tasks, keyed by request code
     */
    public HashMap<Integer, TaskHandle> taskHandles;

    public static final RecentlyDeletedQueryManager INSTANCE = new RecentlyDeletedQueryManager();

    public static RecentlyDeletedQueryManager getInstance() {
        return INSTANCE;
    }

    public RecentlyDeletedQueryManager() {
        taskHandles = new HashMap<Integer, TaskHandle>();
    }

    /**
     * Cancels every non-null handle, then empties the map.
     */
    public synchronized void cancelAll() {
        for (Entry<Integer, TaskHandle> handle : taskHandles
                .entrySet()) {
            if (handle.getValue() != null) {
                handle.getValue().cancel();
            }
        }
        taskHandles.clear();
    }

    public final synchronized void cancelTask(int msgWhat) {
        TaskHandle handle = taskHandles.get(msgWhat);
        if (handle != null) {
            handle.cancel();
            taskHandles.remove(msgWhat);
        }
    }

    /**
     * Logs the request code, then defers to startTask.
     */
    public void queryRecycleFileList(int msgWhat, TaskObject task) {
        FilesLogger.logInfo("RecentlyDeletedQueryManager",
                "recent delete queryRecycleFileList start: " + msgWhat);
        startTask(msgWhat, task);
    }

    /**
     * Cancels and removes any handle for msgWhat before storing the new one; the nested
     * synchronized call is allowed because the monitor is reentrant.
     */
    public final synchronized void startTask(int msgWhat, TaskObject task) {
        cancelTask(msgWhat);
        taskHandles.put(msgWhat, taskQueue.addTask(task));
    }
}
