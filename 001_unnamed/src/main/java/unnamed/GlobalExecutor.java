/*
 * Runs BaseTask objects on a single, lazily created pool of four threads fed by an unbounded
 * queue. For cancelable tasks, executeTask records the task in the shared pendingTasks list. When
 * executeImmediately is true, it drops the task if one of the same class is already recorded,
 * until removePending takes that entry out. Access to the list and to the executor reference goes
 * through the static LOCK.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 全局异步执行工具类
 */
public class GlobalExecutor {
    public static final Object LOCK = new Object();

    // 单例
    public static final GlobalExecutor INSTANCE = new GlobalExecutor();

    /**
     * Entries stay here until removePending removes them; only the class of each entry matters for
     * the duplicate check.
     */
    public static volatile List<BaseTask> pendingTasks = new ArrayList<BaseTask>();

    public ExecutorService executor = null;

    /**
     * 获取实例
     *
     * @return 单例对象
     */
    public static GlobalExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * 异步执行，并检查是否已有同类任务
     *
     * @param task 任务
     */
    public void execute(BaseTask task) {
        executeTask(task, true);
    }

    public final void addPending(BaseTask task) {
        synchronized (LOCK) {
            pendingTasks.add(task);
        }
    }

    /**
     * 异步执行
     *
     * @param task 要执行的任务
     * @param executeImmediately 为true时，已有同类任务则不再执行
     */
    public void executeTask(BaseTask task, boolean executeImmediately) {
        if (task == null) {
            return;
        }
        try {
            if (!tryQueue(task, executeImmediately)) {
                Future<?> future = submitTask(task);
                task.setFuture(future);
            }
        } catch (RejectedExecutionException e) {
            FilesLogger.logWarn("GlobalExecutor", "rejected execute error.");
        }
    }

    public final Future<?> submitTask(BaseTask task) {
        ensureExecutor();
        return executor.submit(task);
    }

    public final void ensureExecutor() {
        synchronized (LOCK) {
            // A shut-down pool is replaced, so later submissions still run. With four core threads
            // and an unbounded LinkedBlockingQueue, extra tasks wait in the queue instead of
            // spawning threads.
            if (executor == null || executor.isShutdown()) {
                ThreadFactory threadFactory = new ExecutorUtils.NamedThreadFactory("global",
                        android.os.Process.THREAD_PRIORITY_DEFAULT);
                executor = new ThreadPoolExecutor(4, 4, 0L, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>(), threadFactory);
            }
        }
    }

    /**
     * 记录任务；返回true表示已有同类任务，不再执行
     */
    public final boolean tryQueue(BaseTask task, boolean executeImmediately) {
        if (task.isCancelable()) {
            synchronized (LOCK) {
                // With executeImmediately false the task is recorded and always submitted, even if
                // a task of the same class is pending.
                if (!executeImmediately) {
                    addPending(task);
                    return false;
                }
                for (BaseTask baseTask : pendingTasks) {
                    if (baseTask.getClass().equals(task.getClass())) {
                        // Returning true stops the caller from submitting. Non-cancelable tasks
                        // skip this block, so they are never recorded and always submitted.
                        return true;
                    }
                }
                addPending(task);
            }
        }
        return false;
    }

    /**
     * 删除检查的标志
     *
     * @param task 任务
     */
    public void removePending(BaseTask task) {
        synchronized (LOCK) {
            pendingTasks.remove(task);
        }
    }
}
