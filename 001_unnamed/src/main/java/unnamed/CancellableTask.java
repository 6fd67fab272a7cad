/*
 * A Runnable base: run calls doWork and logs any Exception instead of rethrowing it. cancel sets a
 * volatile flag that doWork can poll, then calls the overridable onCancel hook.
 */
package unnamed;

import java.io.IOException;

public abstract class CancellableTask implements Runnable {
    public volatile boolean cancelled = false;

    public abstract void doWork() throws IOException;

    public void onCancel() {
    }

    public void cancel() {
        cancelled = true;
        onCancel();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public final void run() {
        try {
            doWork();
        } catch (Exception e) {
            FilesLogger.e("AbsTask", e.toString());
        }
    }
}
