package unnamed;

import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;

import java.util.ArrayList;

/**
 * Pool task that starts the upload of the given files again (files whose upload a revert from the
 * recycle bin left pending).
 */
public class RestartUploadTask implements TaskObject {
    public ArrayList<CloudFileInfo> files;

    public RestartUploadTask(ArrayList<CloudFileInfo> files) {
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
        FilesLogger.i("RestartUploadTask", "restart upload size: " + files.size());
        UploadManager.getInstance().startNoPathListTask(false, false, 0, files);
    }
}
