package unnamed;

import android.os.Handler;
import android.widget.Toast;

import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.recentdelete.FileOperateParam;
import com.huawei.hidisk.view.fragment.base.FileListFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runs the delete of a file list: one delete thread at a time, reporting to the handler, with
 * the progress dialog that FileDeleteHandler updates.
 */
public class FileOpManager {
    private static final String TAG = "FileOpManager";
    private static final FileOpManager INSTANCE = new FileOpManager();

    private ConflictController progressDialog;
    private FileDeleteThread deleteThread;

    public static FileOpManager getInstance() {
        return INSTANCE;
    }

    public ConflictController getProgressDialog() {
        return progressDialog;
    }

    /**
     * A null dialog keeps the previous one. While a delete runs, a new one is not started.
     */
    public void executeOperate(FileListFragment fragment, Handler handler, ConflictController dialog,
            FileOperateParam param) {
        if (deleteThread != null && deleteThread.isAlive()) {
            FilesLogger.logInfo(TAG, "delete thread is running, return");
            return;
        }
        if (dialog != null) {
            progressDialog = dialog;
        }
        deleteThread = new FileDeleteThread(fragment, handler, param) { };
        deleteThread.start();
    }

    /**
     * The delete ended (done or failed): the thread is dropped and the progress dialog closed.
     */
    public void finishDeleteTask() {
        deleteThread = null;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The result of a split delete: failMap holds the paths that failed. The task ends, a failure
     * is told to the user and the list is read again.
     */
    public void handleDeleteResult(HashMap<String, Integer> failMap, FileListFragment fragment, int failFlag,
            ArrayList<FileListItem> buckets) {
        finishDeleteTask();
        if (failMap != null && !failMap.isEmpty()) {
            ToastHelper.showToast(R.string.multiple_delete_fail, Toast.LENGTH_SHORT);
        }
        if (fragment != null && fragment.isAdded()) {
            fragment.refresh();
        }
    }
}
