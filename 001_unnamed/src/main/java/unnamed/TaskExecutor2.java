/*
 * Runs TaskObject work on a ThreadPoolExecutor and returns a handle that can cancel it. submit
 * wraps each task in a TaskCallable whose listener is the handle, so the handle is marked done
 * when the task ends. It then sets the gated queue so that new tasks start extra threads while
 * fewer than the maximum are active, and queue only once all are busy.
 */
package unnamed;

import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskHandle;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor2 {

    public ThreadPoolExecutor executor = null;

    public int maxPoolSize;

    public int corePoolSize;

    public GatedBlockingQueue<Runnable> workQueue;

    public interface TaskListener {
        void onTaskStart();

        void onTaskEnd();
    }

    /**
     * Blocking queue that can be dynamically throttled via {@link #setAccepting(boolean)}.
     */
    public static class GatedBlockingQueue<E> extends LinkedBlockingQueue<E> {

        public static final long serialVersionUID = -7927047142685926618L;

        /**
         * When false, offer refuses every element, which makes ThreadPoolExecutor create a new
         * thread up to the maximum or else reject the task.
         */
        public boolean accepting;

        public GatedBlockingQueue() {
            accepting = true;
        }

        public void setAccepting(boolean accepting) {
            this.accepting = accepting;
        }

        @Override
        public boolean offer(E e) {
            return accepting && super.offer(e);
        }
    }

    /**
     * 任务监听
     */
    public static class TaskHandle2 implements TaskHandle, TaskListener {

        public final Object lock;

        public boolean done;

        public final TaskObject task;

        public Future<?> future;

        public TaskHandle2(TaskObject task) {
            lock = new Object();
            this.task = task;
        }

        @Override
        public boolean cancel() {
            synchronized (lock) {
                done = true;
                // Returns false when no future was stored yet. done is still set, so a later
                // setFuture is ignored.
                return future != null && future.cancel(true);
            }
        }

        @Override
        public TaskObject getTaskObject() {
            return task;
        }

        @Override
        public void onTaskStart() {
        }

        @Override
        public void onTaskEnd() {
            markDone();
        }

        public final synchronized void markDone() {
            synchronized (lock) {
                done = true;
            }
        }

        public synchronized void setFuture(Future<?> future) {
            synchronized (lock) {
                // A task that finished or was cancelled before submit returned keeps no Future, so
                // a later cancel returns false.
                if (done) {
                    return;
                }
                this.future = future;
            }
        }
    }

    public static class TaskCallable implements Callable<Integer> {

        public final TaskObject task;

        public final TaskListener listener;

        public TaskCallable(TaskObject task, TaskListener listener) {
            this.task = task;
            this.listener = listener;
        }

        @Override
        public Integer call() throws Exception {
            try {
                if (listener != null) {
                    listener.onTaskStart();
                }

                if (task != null) {
                    task.runTask();
                }
            } finally {
                if (listener != null) {
                    listener.onTaskEnd();
                }
            }

            return 0;
        }
    }

    /**
     * 设置corePoolSize、maxPoolSize
     */
    public TaskExecutor2(int corePoolSize, int maxPoolSize) {
        // Negative sizes become 0, and a core size above the maximum is lowered to it. initPool
        // applies the same rules again and also raises a maximum of 0 to 1.
        if (corePoolSize < 0) corePoolSize = 0;
        if (maxPoolSize < 0) maxPoolSize = 0;
        if (corePoolSize > maxPoolSize) corePoolSize = maxPoolSize;
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.initPool(this.corePoolSize, this.maxPoolSize);
    }

    /**
     * 向线程池中添加任务
     *
     * @param task 任务
     * @return TaskHandle
     */
    public TaskHandle submit(TaskObject task) {
        TaskHandle2 handle = new TaskHandle2(task);
        Callable<Integer> callable = new TaskCallable(task, handle);
        // With a maximum of 1 or less the gate is left untouched, so queueing stays on. With a
        // maximum of 4, two active threads close the queue and the pool adds a thread; four active
        // threads open it and the task waits.
        if (maxPoolSize > 1) {
            if (executor.getActiveCount() < maxPoolSize) {
                workQueue.setAccepting(false);
            } else {
                workQueue.setAccepting(true);
            }
        }

        Future<?> future = null;
        try {
            future = executor.submit(callable);
        } catch (RejectedExecutionException ex) {
            workQueue.setAccepting(true);
            future = executor.submit(callable);
        } finally {
            // Runs after either path; if the retry also throws, the handle gets null and the
            // exception propagates.
            handle.setFuture(future);
        }
        return handle;
    }

    public final void initPool(int corePoolSize, int maxPoolSize) {
        if (corePoolSize < 0) corePoolSize = 0;
        // A maximum of 0 or less becomes 1, because ThreadPoolExecutor rejects a maximum below
        // one.
        if (maxPoolSize <= 0) maxPoolSize = 1;
        if (corePoolSize > maxPoolSize) corePoolSize = maxPoolSize;
        final int KEEP_ALIVE_SECONDS = 10;
        workQueue = new GatedBlockingQueue<>();
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, workQueue);
    }
}
