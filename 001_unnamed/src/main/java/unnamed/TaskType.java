package unnamed;

/**
 * Base of the scheduled tasks: each names its kind and does its work in call(); release() runs
 * after call() ends, also after a failure.
 */
public abstract class TaskType implements Runnable {
    public enum ItemType {
        FIX, SYNC, SYNC_CONFIG, DATA_ANALYZE, RECENT_DELETE, FILEMANAGER_APP_RECOMMOND_DOWNLOAD, EXIT,
        CLOUD_DISK_SUBMIT_BITMAP
    }

    public abstract ItemType getEnum();

    public abstract void call() throws CloudException;

    public void release() {
    }

    public boolean syncLock() {
        return false;
    }

    public boolean cancel() {
        return false;
    }

    @Override
    public void run() {
        try {
            call();
        } catch (Exception e) {
            FilesLogger.w("TaskType", getEnum() + " task error: " + e.toString());
        } finally {
            release();
        }
    }
}
