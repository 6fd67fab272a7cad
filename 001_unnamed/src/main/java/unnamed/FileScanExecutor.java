/*
 * Runs scan tasks so that only the latest submission survives. submitRunnable sends a
 * SubmitRunnable to a lazily built single-thread executor. On that thread it waits 5 ms, cancels
 * the previous pending task, terminates busy queue threads and then adds the new task to
 * taskQueue. executorLock guards creating and shutting down the executor, queueLock guards
 * taskQueue and pendingTask, and after releaseExecutor the next submission builds a new executor.
 */
package unnamed;

import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskHandle;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskQueue;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class FileScanExecutor {

    /**
     * for executor.
     */
    public final ReentrantLock executorLock = new ReentrantLock();

    /**
     * for taskQueue.
     */
    public final Object queueLock = new Object();

    public volatile ThreadPoolExecutor executor;

    public TaskQueue taskQueue = new TaskQueue(0, 10);

    /**
     * Handle of the last task enqueued. It is cleared after cancellation and left unchanged when
     * the queue is shut down.
     */
    public TaskHandle pendingTask;

    /**
     * submit runnable to executor.
     *
     * @param runnable runnable
     */
    public final void submitToExecutor(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Double-checked creation: the volatile field makes a newly built executor visible, and
        // the check under the lock stops two callers from both building one. A shut-down executor
        // is replaced the same way.
        if (executor == null || executor.isShutdown()) {
            try {
                executorLock.lock();
                if (executor == null || executor.isShutdown()) {
                    // One thread and an unbounded queue, so submissions run one after another in
                    // order.
                    executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
                }
            } finally {
                executorLock.unlock();
            }
        }
        try {
            executor.execute(runnable);
        } catch (Exception e) {
            FilesLogger.e("FileScanner", "executeSubmitThread execute error: " + e.getMessage());
        }
    }

    /**
     * release executor
     *
     */
    public void releaseExecutor() {
        if (executor != null && !executor.isShutdown()) {
            executorLock.lock();
            try {
                if (!executor.isShutdown()) {
                    // shutdownNow interrupts the worker. A SubmitRunnable still in its sleep then
                    // ends with InterruptedException and never enqueues its task.
                    executor.shutdownNow();
                }
            } catch (RuntimeException re) {
                FilesLogger.e("FileScanner", "releaseFileScannerSubmitPool RuntimeException: " + re.toString());
            } catch (Exception e) {
                FilesLogger.e("FileScanner", "releaseFileScannerSubmitPool error: " + e.toString());
            } finally {
                executorLock.unlock();
            }
        }
    }

    public void enqueueTask(BaseTask2 task) {
        synchronized (queueLock) {
            if (!taskQueue.isShutdown()) {
                pendingTask = taskQueue.addTask(task);
            }
        }
    }

    public void terminateTasks() {
        synchronized (queueLock) {
            taskQueue.terminateAllThread();
        }
    }

    public void cancelPendingTask() {
        synchronized (queueLock) {
            if (pendingTask != null) {
                pendingTask.cancel();
                pendingTask = null;
            }
            // Worker threads are terminated only while the queue is busy.
            if (!taskQueue.isTaskQueueIdle()) {
                taskQueue.terminateAllThread();
            }
        }
    }

    public void submitRunnable(BaseTask2 task) {
        submitToExecutor(new SubmitRunnable(task));
    }

    public class SubmitRunnable implements Runnable {
        public BaseTask2 task;

        public SubmitRunnable(BaseTask2 task) {
            this.task = task;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(5);
                FileScanExecutor.this.cancelPendingTask();
                FileScanExecutor.this.enqueueTask(task);
            } catch (InterruptedException e) {
                FilesLogger.e("FileScanner", "SubmitRunnable sleep error");
            }
        }
    }
}
