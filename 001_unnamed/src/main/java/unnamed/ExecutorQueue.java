/*
 * Runs every enqueued TaskObject on one named daemon thread, one at a time, in the order enqueue
 * was called. An InterruptedException from a task ends only that task, and the queue goes on to
 * the next one.
 */
package unnamed;

import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A named queue that runs its tasks one after the other on its own thread.
 */
public class ExecutorQueue {
    private final ExecutorService executor;

    public ExecutorQueue(String name) {
        // Daemon threads do not keep the process alive, so tasks still queued at exit may never
        // run.
        executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        });
    }

    public void enqueue(TaskObject task) {
        executor.execute(() -> {
            try {
                task.runTask();
            } catch (InterruptedException e) {
                // The Runnable cannot rethrow the checked exception, so the interrupt flag is
                // restored for the thread to see.
                Thread.currentThread().interrupt();
            }
        });
    }
}
