package unnamed;

/**
 * The run state of share uploads: a task runs while ShareUploadManager holds it as uploading with
 * state code 2; an update stores the code that stopped it and whether that ends it for good.
 */
public class TaskStatusManager {
    private static final TaskStatusManager INSTANCE = new TaskStatusManager();

    public static TaskStatusManager getInstance() {
        return INSTANCE;
    }

    public boolean isRunning(UploadTask task) {
        return task != null && task.getStateCode() == 2 && ShareUploadManager.getInstance().isUploading(task);
    }

    public void updateStatus(UploadTask task, int stateCode, boolean finished) {
        if (task == null) {
            return;
        }
        task.setStateCode(stateCode);
        task.setFinished(finished);
    }
}
