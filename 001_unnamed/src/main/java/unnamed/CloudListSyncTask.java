package unnamed;

import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;

import java.util.ArrayList;

/**
 * Pool task that sends the pending local changes of the given cloud files to the cloud.
 */
public class CloudListSyncTask implements TaskObject {
    public ArrayList<CloudFileInfo> files;

    public CloudListSyncTask(ArrayList<CloudFileInfo> files) {
        this.files = files;
    }

    @Override
    public void onCancelTask() {
    }

    @Override
    public void runTask() {
        if (files == null || files.isEmpty()) {
            return;
        }
        CloudSyncOperator.getInstance().startBatchUpdate();
    }
}
