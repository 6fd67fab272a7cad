package unnamed;

/**
 * Base of the background icon and thumbnail loads: a Runnable that can be called off before or
 * while it runs. Subclasses check isCancelled() and stop early.
 */
public abstract class AbsThumbnailThread implements Runnable {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
