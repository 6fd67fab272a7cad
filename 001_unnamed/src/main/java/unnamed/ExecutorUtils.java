package unnamed;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ExecutorUtils {
    public static ThreadPoolExecutor newThreadPool(
            String namePrefix, int priority, int keepAliveTime) {
        ThreadFactory factory = new NamedThreadFactory(namePrefix, priority);
        // Core 0 with an unbounded queue gives at most one worker thread. Tasks run one at a time
        // in submit order. keepAliveTime is in milliseconds.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                0, 1, keepAliveTime, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<>(), factory);
        // ThreadPoolExecutor rejects this call when keepAliveTime is not positive, so
        // keepAliveTime must be above 0.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * The task runs on the executor and its result is delivered on the main thread.
     */
    public static <T> void executeAsync(Executor executor, Callable<T> task, ResultAcceptor<T> callback) {
        Handler mainHandler = new Handler(android.os.Looper.getMainLooper());
        executor.execute(new CallbackTask<>(mainHandler, task, callback));
    }

    /**
     * Submits a task to a thread-pool and waits at most the given time for its result.
     * @param <T> type of the result to return.
     * @param executorService the thread-pool that runs the task.
     * @param task the task to be processed.
     * @param timeoutMs the maximum time to wait, in milliseconds.
     * @return the result of <code>task</code>.
     * @throws InterruptedException if timed-out or the current thread is interrupted.
     */
    public static <T> T submitWithTimeout(ExecutorService executorService, Callable<T> task, int timeoutMs)
            throws InterruptedException {
        Future<T> future = executorService.submit(task);
        try {
            return future.get(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            // the task's failure is rethrown wrapped.
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            // prevent replacing interruption exception by timeoutException
            throw e;
        } catch (TimeoutException e) {
            // A timeout is reported as an InterruptedException with message "timeout". The future
            // is not cancelled, so the task keeps running.
            throw new InterruptedException("timeout");
        }
    }

    public static class NamedThreadFactory implements ThreadFactory {
        public String namePrefix;
        public int priority;

        public NamedThreadFactory(String namePrefix, int priority) {
            this.namePrefix = namePrefix;
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            return new PriorityThread(r, namePrefix, priority);
        }

        public static class PriorityThread extends Thread {
            public final int priority;

            public PriorityThread(Runnable r, String name, int priority) {
                super(r, name);
                this.priority = priority;
            }

            @Override
            public void run() {
                // Set here, not in the constructor, because setThreadPriority affects the calling
                // thread, which must be the new thread.
                android.os.Process.setThreadPriority(priority);
                super.run();
            }
        }
    }

    public static class CallbackTask<T> implements Runnable {
        public Callable<T> task;
        public ResultAcceptor<T> callback;
        public Handler handler;

        public CallbackTask(Handler handler, Callable<T> task, ResultAcceptor<T> callback) {
            this.task = task;
            this.callback = callback;
            this.handler = handler;
        }

        @Override
        public void run() {
            T value = null;
            try {
                value = task.call();
            } catch (Exception e) {
            }
            final T finalValue = value;
            final ResultAcceptor<T> delegate = callback;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.accept(finalValue);
                }
            });
        }
    }
}
