package unnamed;

/**
 * Runs work on the main thread or in the background; AppExecutors2 and TaskRuntime forward to a
 * delegate of this type, by default a DefaultTaskExecutor.
 */
public abstract class TaskExecutor {
    public abstract void postToMainThread(Runnable runnable);

    public abstract boolean isMainThread();

    public abstract void executeOnDiskIO(Runnable runnable);

    public void executeOnBackground(Runnable runnable) {
        executeOnDiskIO(runnable);
    }
}
