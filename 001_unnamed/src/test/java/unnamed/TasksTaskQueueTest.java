/*
 * Exercises the task pools through TaskQueue, TaskPoolManager and ThreadPools. It checks order and
 * cancellation on a single-thread queue, restart after terminateAllThread, and that a shut-down
 * manager drops new work. It also checks that ThreadPools hands out one shared queue per type
 * number. Each test drives real threads and waits on CountDownLatch gates with a 5-second bound,
 * so a broken queue fails the test rather than hanging it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskHandle;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskQueue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The task pools that the cloud transfers and the recycle-bin jobs submit to.
 */
public class TasksTaskQueueTest {

    /**
     * Wraps a Runnable as a TaskObject whose cancel hook does nothing, so a test only observes
     * whether runTask ran.
     */
    private static TaskObject task(Runnable body) {
        return new TaskObject() {
            @Override
            public void onCancelTask() {
            }

            @Override
            public void runTask() {
                body.run();
            }
        };
    }

    @Test
    public void oneThreadQueueRunsInOrderAndCancelledTaskNeverRuns() throws Exception {
        TaskQueue queue = new TaskQueue(1);
        CountDownLatch gate = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);
        List<String> ran = new CopyOnWriteArrayList<>();
        queue.addTask(task(() -> {
            try {
                // Holding the first task here keeps the lone worker busy, so the next two tasks
                // stay queued long enough for one to be cancelled; the timeout bounds the wait if
                // the gate is never opened.
                gate.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching InterruptedException clears.
                Thread.currentThread().interrupt();
            }
            ran.add("first");
        }));
        TaskHandle dropped = queue.addTask(task(() -> ran.add("dropped")));
        queue.addTask(task(() -> {
            ran.add("last");
            done.countDown();
        }));
        // One task is held on the gate and two are waiting, so the queue cannot report itself
        // idle.
        assertFalse(queue.isTaskQueueIdle());
        // The cancel happens before the gate opens, while "dropped" is still waiting; the expected
        // list below proves it never ran and that "last" still did.
        assertTrue(dropped.cancel());
        gate.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("first", "last"), ran);
    }

    @Test
    public void terminatedQueueStartsAgainOnNextTask() throws Exception {
        // The pool is terminated at once, so the test starts from a shut-down queue.
        TaskQueue queue = new TaskQueue(0, 2);
        queue.terminateAllThread();
        assertTrue(queue.isShutdown());
        CountDownLatch done = new CountDownLatch(1);
        // Adding a task to the terminated queue must bring it back, shown by isShutdown turning
        // false and the task running.
        queue.addTask(task(done::countDown));
        assertFalse(queue.isShutdown());
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void poolManagerIgnoresTasksAfterShutdown() throws Exception {
        TaskPoolManager manager = TaskPoolManager.newInstance(0);
        CountDownLatch done = new CountDownLatch(1);
        manager.submitTask(task(done::countDown));
        assertTrue(done.await(5, TimeUnit.SECONDS));
        manager.shutdown();
        manager.submitTask(task(() -> {
            throw new AssertionError("ran after shutdown");
        }));
        // Reads the manager's same-package taskHandles list; after shutdown neither the finished
        // task nor the refused one is kept.
        assertEquals(0, manager.taskHandles.size());
    }

    @Test
    public void poolsKeepOneQueuePerTypeAndUploadQueueSetsTheUploadLimit() {
        // Two lookups of the same type number give the same instance, and a number with no pool
        // gives null.
        assertSame(ThreadPools.getQueue(6), ThreadPools.getQueue(6));
        assertNull(ThreadPools.getQueue(2));
        TaskQueue upload = ThreadPools.getQueue(7);
        // The pool-size limit that ThreadPools reports is the maximum pool size of queue 7, and it
        // allows more than one thread.
        assertEquals(upload.getMaxPoolSize(), ThreadPools.getQueueMaxPoolSize());
        assertTrue(ThreadPools.getQueueMaxPoolSize() > 1);
    }
}
