/*
 * Runs one clear pass. The upload manager is marked not initialised and all its tasks are deleted
 * before clearTask.clear() runs. The finally block resets the flag even when a step throws.
 */
package unnamed;

public class ClearTaskRunnable implements Runnable {
    public ClearTask clearTask;

    public ClearTaskRunnable(ClearTask task) {
        clearTask = task;
    }

    @Override
    public void run() {
        try {
            // The flag is raised before any deletion, so it covers both the task deletion and the
            // clear.
            UploadManager.getInstance().setUploadNotInit(true);
            UploadManager.getInstance().deleteAllTasksFull(true);
            clearTask.clear();
        } catch (Exception e) {
            FilesLogger.logError(TAG, "run task error:" + e.toString());
        } finally {
            UploadManager.getInstance().setUploadNotInit(false);
        }
    }

    private static final String TAG = "ClearTaskRunnable";
}
