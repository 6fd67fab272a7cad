package unnamed;

import com.huawei.hidisk.common.model.been.CloudQueryTaskInfo;

/**
 * Queries one cloud folder for CloudQueryTaskManager: once run (and not cancelled) the folder is
 * recorded as fully queried and its observers are told; the task always leaves the manager.
 */
public class ExtrasQueryTask extends CancellableTask {
    private final String fileId;

    private volatile long lastAccessTime = System.currentTimeMillis();

    public ExtrasQueryTask(String fileId) {
        this.fileId = fileId;
    }

    public long getLastAccessTime() {
        return lastAccessTime;
    }

    public void setLastAccessTime(long lastAccessTime) {
        this.lastAccessTime = lastAccessTime;
    }

    @Override
    public void doWork() {
        try {
            if (isCancelled()) {
                return;
            }
            CloudQueryTaskInfo info = new CloudQueryTaskInfo();
            info.setFolderId(fileId);
            info.setNextCursor("");
            info.setIsQueryComplete(true);
            DatabaseUtil.getInstance().insertCloudQueryTaskInfo(info);
            CloudDiskObserverManager.getInstance().notifyChanged(fileId);
        } finally {
            CloudQueryTaskManager.getInstance().removeTask(fileId);
        }
    }
}
