/*
 * Callable wrapper that runs a Runnable on the calling thread and records that thread in runner
 * while it runs.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ScheduledTask extends FutureHolder implements Callable<Void> {
    public static final long serialVersionUID = 1811839108042568751L;

    public ScheduledTask(Runnable runnable, boolean disposeYourMayInterruptRunMayInterrupt) {
        super(runnable, disposeYourMayInterruptRunMayInterrupt);
    }

    @Override // java.util.concurrent.Callable
    public Void call() {
        this.runner = Thread.currentThread();
        try {
            try {
                this.runnable.run();
            } finally {
                lazySet(FutureHolder.DONE);
                this.runner = null;
            }
            return null;
        } catch (Throwable ex) {
            // Failures are handed to RxJavaHooks.onError, then rethrown to the caller.
            rx.plugins.RxJavaHooks.onError(ex);
            throw ex;
        }
    }
}
