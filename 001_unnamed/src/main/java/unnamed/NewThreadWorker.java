/*
 * Runs tasks on a scheduled executor built from the thread factory, at once for a delay of zero or
 * less, otherwise after the delay. Tasks are wrapped before submission and may be registered with
 * a parent, which is told when the executor rejects them. The volatile flag b, set by a or
 * dispose, makes the three-argument a refuse new work.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class NewThreadWorker extends x83.b implements z83 {
    public final ScheduledExecutorService a;
    public volatile boolean b;

    public NewThreadWorker(ThreadFactory threadFactory) {
        this.a = va3.a(threadFactory);
    }

    @Override
    public z83 a(Runnable run, long delay, TimeUnit unit) {
        if (this.b) {
            return r93.INSTANCE;
        }
        return a(run, delay, unit, null);
    }

    @Override
    public z83 b(Runnable run) {
        return a(run, 0L, null);
    }

    public z83 b(Runnable run, long delay, TimeUnit unit) {
        sa3 task = new sa3(ib3.a(run), true);
        try {
            task.b(delay <= 0 ? this.a.submit(task) : this.a.schedule(task, delay, unit));
            return task;
        } catch (RejectedExecutionException ex) {
            ib3.b(ex);
            return r93.INSTANCE;
        }
    }

    public ta3 a(Runnable run, long delay, TimeUnit unit, a93 parent) {
        Runnable decoratedRun = ib3.a(run);
        ta3 task = new ta3(decoratedRun, parent);
        // A task the parent refuses is returned without being scheduled.
        if (parent != null && !parent.b(task)) {
            return task;
        }
        try {
            task.a(delay <= 0 ? this.a.submit((Callable) task) : this.a.schedule((Callable) task, delay, unit));
        } catch (RejectedExecutionException ex) {
            if (parent != null) {
                parent.a(task);
            }
            ib3.b(ex);
        }
        return task;
    }

    /**
     * shutdown lets queued tasks finish while dispose uses shutdownNow; once b is set, later calls
     * to either do nothing.
     */
    public void a() {
        if (!this.b) {
            this.b = true;
            this.a.shutdown();
        }
    }

    @Override
    public void dispose() {
        if (!this.b) {
            this.b = true;
            this.a.shutdownNow();
        }
    }
}
