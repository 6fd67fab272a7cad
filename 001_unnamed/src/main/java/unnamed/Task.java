package unnamed;

import java.util.concurrent.Future;

public abstract class Task implements Runnable {
    @Override
    public void run() {
        try {
            call();
        } catch (Exception e) {
            FilesLogger.w("task error: ", e.toString());
        }
    }

    public void setFuture(Future<?> future) {
    }

    // What the share and query tasks take from their base: a task that needs no sync lock, a
    // cancel that has nothing to stop here, and a silent mode in which they report nothing.
    private volatile boolean silence;

    public boolean syncLock() {
        return false;
    }

    public boolean cancel() {
        return false;
    }

    public boolean isSilence() {
        return silence;
    }

    public void setSilence(boolean silence) {
        this.silence = silence;
    }

    /** Drops what the task holds once it is done or cancelled; nothing here. */
    public void release() {
    }

    public abstract void call() throws CloudException;
}
