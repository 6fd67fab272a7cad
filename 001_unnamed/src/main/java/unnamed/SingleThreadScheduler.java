/*
 * Runs scheduled work on one executor built by ExecutorFactory with a named thread factory.
 * scheduleDirect submits a wrapped task straight to that executor. createWorker returns a
 * SingleWorker that tracks its tasks in a container, so disposing the worker disposes them
 * together. Both paths pass runnables through SchedulerHooks.onSchedule first and report rejected
 * submissions to SchedulerHooks.onError.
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

public final class SingleThreadScheduler extends U1SwitchToCoordinator {
    public static final ScheduledExecutorService placeholderExecutor;

    public static final NamedThreadFactory threadFactory;

    public final AtomicReference<ScheduledExecutorService> executorRef;

    static {
        placeholderExecutor = Executors.newScheduledThreadPool(0);
        placeholderExecutor.shutdown();
        // Clamps the rx3.single-priority system property into the valid thread priority range.
        // When unset it gives NORM_PRIORITY; for example, 20 becomes MAX_PRIORITY (10).
        int priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY,
                Integer.getInteger("rx3.single-priority", Thread.NORM_PRIORITY)));

        threadFactory = new NamedThreadFactory("RxSingleScheduler", priority, true);
    }

    public SingleThreadScheduler() {
        this(threadFactory);
    }

    public static ScheduledExecutorService createExecutor(ThreadFactory factory) {
        return ExecutorFactory.newScheduledExecutor(factory);
    }

    public SingleThreadScheduler(ThreadFactory factory) {
        executorRef = new AtomicReference<ScheduledExecutorService>();
        // Stores the executor that createWorker and scheduleDirect later read with get.
        executorRef.lazySet(createExecutor(factory));
    }

    @Override
    public U1SwitchToCoordinator.Worker createWorker() {
        // All workers share this one executor; each worker owns only its own task container.
        return new SingleWorker(executorRef.get());
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        ScheduledTask task = new ScheduledTask(SchedulerHooks.onSchedule(run), true);
        try {
            Future<?> f;
            // A zero or negative delay submits the task immediately instead of scheduling it.
            if (delay <= 0L) {
                f = executorRef.get().submit(task);
            } else {
                f = executorRef.get().schedule(task, delay, unit);
            }
            task.setFuture(f);
            return task;
        } catch (RejectedExecutionException ex) {
            SchedulerHooks.onError(ex);
            return EmptyDisposable.INSTANCE;
        }
    }

    public static final class SingleWorker extends U1SwitchToCoordinator.Worker {
        public final ScheduledExecutorService executor;
        public final DisposableContainer tasks;
        public volatile boolean disposed;
        public SingleWorker(ScheduledExecutorService executor) {
            this.executor = executor;
            this.tasks = new DisposableContainer();
        }
        @Override
        public Disposable schedule2(Runnable run, long delay,
                                   TimeUnit unit) {
            // A disposed worker accepts nothing further and hands back the empty disposable.
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }
            run = SchedulerHooks.onSchedule(run);
            ScheduledCallable task = new ScheduledCallable(run, tasks);
            // The task joins the container before submission, so dispose can reach it even if it
            // starts running at once.
            tasks.add(task);

            try {
                Future<?> set;

                if (delay <= 0) {
                    set = executor.submit((Callable<Object>)task);
                } else {
                    set = executor.schedule((Callable<Object>)task, delay, unit);
                }
                task.setFuture(set);

            } catch (RejectedExecutionException ex) {
                // A rejection disposes the whole worker and its task container, not only this
                // task.
                dispose();
                SchedulerHooks.onError(ex);
                return EmptyDisposable.INSTANCE;
            }

            return task;
        }

        @Override
        public void dispose() {
            // The disposed check makes repeat calls do nothing after the first.
            if (!disposed) {
                disposed = true;
                tasks.dispose();
            }
        }
    }
}
