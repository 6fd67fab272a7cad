/*
 * Loads the recycled-file list from the database and passes it synchronously to the listener,
 * unless the task was cancelled by the time the query returns. The task passes itself to the
 * query. onCancelTask sets a volatile flag that isTaskCancelled reads.
 */
package unnamed;

import com.huawei.hidisk.common.presenter.interfaces.RecycleOperateListener;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskCancel;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;

import java.util.ArrayList;

public class ListRecycleFileSyncTask implements TaskObject, TaskCancel {
    private static final String TAG = "ListRecycleFileSyncTask";
    public RecycleOperateListener listener;
    public boolean loadAll;
    /**
     * Volatile so a cancel made on another thread is seen by the thread running runTask.
     */
    public volatile boolean cancelled;

    public ListRecycleFileSyncTask(RecycleOperateListener recycleOperateListener, boolean isAll) {
        this.listener = recycleOperateListener;
        this.loadAll = isAll;
    }

    @Override
    public boolean isTaskCancelled() {
        return cancelled;
    }

    @Override
    public void onCancelTask() {
        cancelled = true;
    }

    @Override
    public void runTask() {
        FilesLogger.i(TAG, "rent delete ListRecycleFileSyncTask start");
        ArrayList<CloudFileInfo> recycleList = DatabaseUtil.getInstance().getFilteredRecycledFiles(loadAll, this);
        // A cancelled run drops the loaded entries and never calls the listener.
        if (isTaskCancelled()) {
            FilesLogger.i(TAG, "rent delete ListRecycleFileSyncTask taskCancelled");
            recycleList.clear();
            return;
        }
        // A null listener still lets the query run, but its result is discarded.
        if (this.listener != null) {
            this.listener.onGetRecycleListSync(recycleList);
            FilesLogger.i(TAG, "rent delete ListRecycleFileSyncTask onGetRecycleListSync");
        }
        FilesLogger.i(TAG, "rent delete ListRecycleFileSyncTask end");
    }
}
