package unnamed;

import android.os.Handler;

import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskHandle;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskQueue;

/**
 * 串行任务执行器
 *
 */
public class SerialTaskExecutor {

    public TaskQueue queue;

    public TaskHandle currentHandle;

    public SerialTaskExecutor() {
        queue = new TaskQueue(1);
    }

    /**
     * 创建 SerialTaskExecutor
     *
     * @return SerialTaskExecutor
     */
    public static SerialTaskExecutor create() {
        return new SerialTaskExecutor();
    }

    /**
     * submit
     *
     * @param handler       handler
     * @param query         query
     * @param searchPath    searchPath
     * @param page          page
     * @param isSearchEvent isSearchEvent
     * @param callback      callback
     */
    public void submit(Handler handler, final String query, final String searchPath, final int page, boolean isSearchEvent, SearchCallback callback) {
        SearchTask task = new SearchTask(handler, query, searchPath, page, isSearchEvent, callback);
        replaceTask(task);
    }

    /**
     * replaceTask
     *
     * @param task SearchTask
     */
    public final synchronized void replaceTask(SearchTask task) {
        // The newest search wins: the previous handle is cancelled before the new task is queued.
        // Synchronizing keeps a single live handle under concurrent submits.
        if (currentHandle != null) {
            // cancel current task
            currentHandle.cancel();
            currentHandle = null;
        }
        currentHandle = queue.addTask(task);
    }

    /**
     * cancelAll
     */
    public synchronized void cancelAll() {
        if (currentHandle != null) {
            currentHandle.cancel();
            currentHandle = null;
        }
        // Beyond cancelling, this also terminates the queue's threads.
        queue.terminateAllThread();
    }
}
