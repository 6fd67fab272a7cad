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

    /** The items a file stands for: one for a file, a folder and everything in it for a folder. */
    public static int countFiles(java.io.File file) {
        int count = 1;
        java.io.File[] children = file.listFiles();
        if (children != null) {
            for (java.io.File child : children) {
                count += countFiles(child);
            }
        }
        return count;
    }
}
