/*
 * Runs scheduled work on one ScheduledExecutorService that is created at construction and held in
 * an AtomicReference. scheduleDirect() passes a task through SchedulerHooks, wraps it, and submits
 * it at once or after a delay. createWorker() returns an ExecutorWorker that shares that executor
 * and tracks its tasks in a CompositeDisposable, so disposing the worker disposes them all. A
 * RejectedExecutionException is reported to SchedulerHooks and answered with EmptyDisposable
 * instead of being thrown.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class SingleScheduler extends Scheduler {
    public static final ScheduledExecutorService SHUTDOWN;

    static {
        // An executor with zero core threads that is shut down immediately, kept as a shared
        // already-shut-down instance.
        SHUTDOWN = Executors.newScheduledThreadPool(0);
        SHUTDOWN.shutdown();
    }

    public static final NamedThreadFactory SINGLE_THREAD_FACTORY;

    public static ScheduledExecutorService createExecutor(ThreadFactory threadFactory){
        return ScheduledExecutorHelper.create(threadFactory);
    }

    static {
        // Priority comes from a system property, defaulting to normal priority and clamped to 1
        // through MAX_PRIORITY; for example 15 becomes 10 and 0 becomes 1.
        int priority = Math.max(1,Math.min(Thread.MAX_PRIORITY,
                Integer.getInteger("rx3.single-priority", Thread.NORM_PRIORITY)));
        SINGLE_THREAD_FACTORY = new NamedThreadFactory("RxSingleScheduler",priority,true);
    }

    public final AtomicReference<ScheduledExecutorService> executor;

    public final ThreadFactory threadFactory;

    public SingleScheduler(){
        this(SINGLE_THREAD_FACTORY);
    }

    public SingleScheduler(ThreadFactory threadFactory) {
        this.executor = new AtomicReference<>();
        this.threadFactory = threadFactory;
        // Stores the executor built from the given factory; createWorker() and scheduleDirect()
        // read it with get().
        executor.lazySet(createExecutor(threadFactory));
    }

    @Override
    public Worker createWorker() {
        // Each worker shares the scheduler's executor but has its own task set and disposed flag.
        return new ExecutorWorker(executor.get());
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        ScheduledRunnable task = new ScheduledRunnable(SchedulerHooks.onSchedule(run),true);
        try {
            Future<?> f;
            // A delay of zero or less submits at once; otherwise the task is scheduled after the
            // delay in the given unit.
            if (delay <= 0L) {
                f = executor.get().submit(task);
            } else {
                f = executor.get().schedule(task, delay, unit);
            }
            task.setFuture(f);
            return task;
        } catch (RejectedExecutionException ex) {
            SchedulerHooks.onError(ex);
            return EmptyDisposable.INSTANCE;
        }
    }

    public static final class ExecutorWorker extends Worker {

        public final CompositeDisposable tasks;

        public final ScheduledExecutorService executor;

        public volatile boolean disposed;

        public ExecutorWorker(ScheduledExecutorService executor) {
            this.executor = executor;
            this.tasks = new CompositeDisposable();
        }

        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            // Once disposed, a worker accepts nothing and returns EmptyDisposable.
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }

            run = SchedulerHooks.onSchedule(run);

            ScheduledDirectTask task = new ScheduledDirectTask(run, tasks);
            // The task is added before submission, so it is already tracked when it starts
            // running.
            tasks.add(task);
            try {
                Future<?> f;
                if (delay <= 0L) {
                    f = executor.submit((Callable<Object>) task);
                } else {
                    f = executor.schedule((Callable<Object>) task, delay, unit);
                }
                task.setFuture(f);
            } catch (RejectedExecutionException ex) {
                // A rejection disposes the whole worker, so every later schedule() call returns
                // EmptyDisposable.
                dispose();
                SchedulerHooks.onError(ex);
                return EmptyDisposable.INSTANCE;
            }

            return task;
        }

        @Override
        public void dispose() {
            // Calls after the first do nothing.
            if (!disposed) {
                disposed = true;
                tasks.dispose();
            }
        }
    }
}
