/*
 * Runnable that, when run, asks the DownloadManager singleton to cancel the delayed insert for its
 * stored task id.
 */
package unnamed;

public class TaskIdRunnable implements Runnable {
    public int taskId;

    public TaskIdRunnable(final int taskId) {
        this.taskId = taskId;
    }

    @Override
    public void run() {
        DownloadManager.getInstance().cancelInsertDelay(this.taskId);
    }
}
