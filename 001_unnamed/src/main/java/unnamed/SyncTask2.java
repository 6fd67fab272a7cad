/*
 * A base for tasks reported as SYNC that never take the sync lock. Both cancel and release remove
 * taskKey from CloudQueryManager. Cancel also cancels the task's future with interruption when one
 * exists, and returns false when there is none.
 */
package unnamed;

import java.util.concurrent.Future;

public abstract class SyncTask2 extends TaskType {
    public long timestamp;
    public String taskKey;


    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public boolean syncLock() {
        return false;
    }

    @Override
    public TaskType.ItemType getEnum() {
        return TaskType.ItemType.SYNC;
    }


    @Override
    public boolean cancel() {
        CloudQueryManager.getInstance().removeTask(taskKey);
        Future future = this.getFuture();
        if (null != future) {
            return future.cancel(true);
        }
        return false;
    }

    @Override
    public void release() {
        CloudQueryManager.getInstance().removeTask(taskKey);
    }
}
