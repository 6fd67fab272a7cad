/*
 * Runs Runnables on an Android Handler's thread after a delay, either directly through schedule or
 * through HandlerWorker instances made by createWorker. Each task passes through
 * SchedulerHooks.onSchedule and is wrapped in a ScheduledRunnable. That wrapper is both the
 * Message callback and the returned Disposable, and the message is marked asynchronous when the
 * async flag is set. Exceptions thrown by a task go to SchedulerHooks.onError instead of
 * propagating on the Handler's thread.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

/**
 * Scheduler that posts work to an Android Handler.
 *
 * <p>Work is delivered as messages via {@link Handler#sendMessageDelayed(Message, long)}.
 */
public final class HandlerScheduler extends Scheduler {

    public final Handler handler;
    public final boolean async;

    /**
     * Creates a HandlerScheduler with the given Handler and async flag.
     *
     * @param handler the handler to schedule on
     * @param async whether to use async messages
     */
    public HandlerScheduler(Handler handler, boolean async) {
        this.handler = handler;
        this.async = async;
    }

    @Override
    public Worker createWorker() {
        return new HandlerWorker(handler, async);
    }

    @SuppressLint("NewApi")
    @Override
    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
        if (run == null) {
            throw new NullPointerException("run == null");
        }
        if (unit == null) {
            throw new NullPointerException("unit == null");
        }

        // The hook may return a different runnable, and the returned one is what actually runs.
        Runnable wrapped = SchedulerHooks.onSchedule(run);
        ScheduledRunnable scheduled = new ScheduledRunnable(handler, wrapped);
        // Making the wrapper the message callback means the Handler runs it directly instead of
        // passing it to handleMessage.
        Message message = Message.obtain(handler, scheduled);

        // Asynchronous messages are not held back by the Looper's synchronization barriers.
        if (async) {
            message.setAsynchronous(true);
        }

        // The delay is converted to milliseconds, for example 2 SECONDS becomes 2000. Handler
        // treats a negative delay as 0.
        handler.sendMessageDelayed(message, unit.toMillis(delay));
        return scheduled;
    }

    /**
     * Worker implementation for HandlerScheduler.
     */
    public static final class HandlerWorker extends Worker {

        public final Handler handler;
        public final boolean async;
        /**
         * Volatile so that a dispose on another thread is seen by the next schedule call.
         */
        public volatile boolean disposed;

        public HandlerWorker(Handler handler, boolean async) {
            this.handler = handler;
            this.async = async;
        }

        @SuppressLint("NewApi")
        @Override
        public Disposable schedule(Runnable task, long delay, TimeUnit unit) {
            if (task == null) {
                throw new NullPointerException("run == null");
            }
            if (unit == null) {
                throw new NullPointerException("unit == null");
            }

            // After dispose, nothing is posted and an empty Disposable is returned.
            if (disposed) {
                return Disposable.empty();
            }

            Runnable wrapped = SchedulerHooks.onSchedule(task);
            ScheduledRunnable scheduled = new ScheduledRunnable(handler, wrapped);
            Message message = Message.obtain(handler, scheduled);
            // Tagging obj with the worker lets removeCallbacksAndMessages(this) in dispose find
            // every message this worker posted.
            message.obj = this; // Tag message with worker for cleanup

            if (async) {
                message.setAsynchronous(true);
            }

            handler.sendMessageDelayed(message, unit.toMillis(delay));

            // Re-check disposed after scheduling
            if (disposed) {
                handler.removeCallbacks(scheduled);
                return Disposable.empty();
            }

            return scheduled;
        }

        @Override
        public void dispose() {
            disposed = true;
            // Only messages whose obj is this worker are removed. Tasks posted through the
            // scheduler's own schedule have no such tag and stay queued.
            handler.removeCallbacksAndMessages(this);
        }
    }

    /**
     * Runnable that implements Disposable for cancellation.
     */
    public static final class ScheduledRunnable implements Runnable, Disposable {

        public final Handler handler;
        public final Runnable runnable;
        public volatile boolean disposed;

        public ScheduledRunnable(Handler handler, Runnable runnable) {
            this.handler = handler;
            this.runnable = runnable;
        }

        @Override
        public void run() {
            try {
                runnable.run();
            } catch (Throwable e) {
                // Route to the error hook
                SchedulerHooks.onError(e);
            }
        }

        @Override
        public void dispose() {
            // Removes the pending message whose callback is this runnable. A run that has already
            // started is not stopped, and run does not read the disposed flag.
            handler.removeCallbacks(this);
            disposed = true;
        }
    }
}
