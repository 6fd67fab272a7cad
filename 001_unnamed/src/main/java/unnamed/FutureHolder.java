/*
 * Tracks the Future of a scheduled Runnable in an atomic reference, so that setFuture and dispose
 * may race from different threads. The reference starts at null, then holds the task's future, and
 * may end at one of two sentinel tasks, DONE or DISPOSED, which are compared by identity. Once a
 * sentinel is in place, setFuture and dispose leave it there.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

public abstract class FutureHolder extends AtomicReference<Future<?>> implements Disposable, Marker {
    public static final long serialVersionUID = 1811839108042568751L;

    /**
     * Indicates that the task has finished.
     */
    public static final FutureTask<Void> DONE;

    /**
     * Indicates that the task has been disposed.
     */
    public static final FutureTask<Void> DISPOSED;

    static {
        DONE = new FutureTask<Void>(Functions.EMPTY_RUNNABLE, null);
        DISPOSED = new FutureTask<Void>(Functions.EMPTY_RUNNABLE, null);
    }

    public final Runnable runnable;
    public Thread runner;
    public final boolean interruptOnCancel;

    public FutureHolder(Runnable runnable, boolean interruptOnCancel) {
        this.runnable = runnable;
        this.interruptOnCancel = interruptOnCancel;
    }

    public final void cancelFuture(Future<?> f) {
        // A task that cancels itself from its own runner thread is never interrupted; other
        // threads interrupt only when interruptOnCancel is set.
        if (runner == Thread.currentThread()) {
            f.cancel(false);
        } else {
            f.cancel(interruptOnCancel);
        }
    }

    public final void setFuture(Future<?> future) {
        // Retries until the compare-and-set wins. A future that arrives after dispose is cancelled
        // at once, and one that arrives after DONE is ignored.
        for (; ; ) {
            Future<?> a = get();
            if (a == DONE) {
                return;
            }
            if (a == DISPOSED) {
                cancelFuture(future);
                return;
            }

            if (compareAndSet(a, future)) {
                return;
            }
        }
    }

    @Override
    public final void dispose() {
        Future<?> a = get();
        // Only the thread whose compare-and-set succeeds cancels the previous future; a null
        // previous value means no future was set yet.
        if (a != DONE && a != DISPOSED && compareAndSet(a, DISPOSED)) {
            if (a != null) {
                cancelFuture(a);
            }
        }
    }

    @Override
    public String toString() {
        Future<?> a = get();
        String s;
        if (a == DONE) {
            s = "Finished";
        } else if (a == DISPOSED) {
            s = "Disposed";
        } else if (runner != null) {
            s = "Running on " + runner;
        } else {
            s = "Waiting";
        }
        return getClass().getSimpleName() + "[" + s + "]";
    }
}
