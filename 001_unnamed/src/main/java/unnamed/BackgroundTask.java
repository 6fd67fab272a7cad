package unnamed;

/**
 * A unit of background work for the shared task pool (TaskScheduler3): call() does the work,
 * release() runs afterwards, also after a failure. syncLock() tells whether the task wants the
 * pool's sync lock; cancel() asks it to stop; getTag() names it.
 */
public abstract class BackgroundTask implements Runnable {
    public abstract void call() throws Exception;

    /** The name the pool logs the task under. */
    public String getTag() {
        return getClass().getName();
    }

    public boolean syncLock() {
        return false;
    }

    public boolean cancel() {
        return false;
    }

    public void release() {
    }

    @Override
    public void run() {
        try {
            call();
        } catch (Exception e) {
            FilesLogger.w("BackgroundTask", getClass().getName() + " error: " + e.toString());
        } finally {
            release();
        }
    }
}
