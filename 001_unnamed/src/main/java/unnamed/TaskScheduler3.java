package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the app's background tasks on a shared pool and keeps each running task until it is
 * released or removed.
 */
public class TaskScheduler3 {
    private static final TaskScheduler3 INSTANCE = new TaskScheduler3();

    private final ExecutorService pool = Executors.newCachedThreadPool();

    private final Map<Object, Future<?>> running = new ConcurrentHashMap<>();

    public static TaskScheduler3 getInstance() {
        return INSTANCE;
    }

    public void submit(Runnable task) {
        running.put(task, pool.submit(task));
    }

    public void execute(Runnable task) {
        submit(task);
    }

    /**
     * The flag is accepted for callers that mark a task as exclusive; every task runs on the
     * shared pool.
     */
    public void execute(Runnable task, boolean exclusive) {
        submit(task);
    }

    public void submit(Runnable task, boolean exclusive) {
        submit(task);
    }

    public void submitTask(Runnable task, boolean exclusive) {
        submit(task);
    }

    public void submitExclusive(Runnable task, boolean exclusive) {
        submit(task);
    }

    public void report(Runnable task) {
        submit(task);
    }

    /**
     * Cancels every task that has not finished and forgets them all.
     */
    public void clearTasks() {
        for (Object task : running.keySet()) {
            removeTask(task);
        }
    }

    public void addTask(Runnable task) {
        submit(task);
    }

    public void addTask(Runnable task, boolean exclusive) {
        submit(task);
    }

    public void schedule(Runnable task) {
        submit(task);
    }

    public void post(Runnable task) {
        submit(task);
    }

    public void schedule(Runnable task, boolean exclusive) {
        submit(task);
    }

    public void releaseTask(Object task) {
        running.remove(task);
    }

    /**
     * Cancels the task if it has not finished and forgets it.
     */
    public void removeTask(Object task) {
        Future<?> future = running.remove(task);
        if (future != null) {
            future.cancel(true);
        }
    }

    public static TaskScheduler3 getScheduler() {
        return INSTANCE;
    }
}
