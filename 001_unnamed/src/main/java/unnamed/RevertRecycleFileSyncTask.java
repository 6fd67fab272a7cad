package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.hidisk.common.model.been.recentdelete.FileOperateParam;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;

/**
 * Pool task of a recycle-bin revert: like FileOperateTask for a hard delete, it posts message 9
 * (revert in the database) with the param through the logic's requestSender.
 */
public class RevertRecycleFileSyncTask implements TaskObject {
    public FileOperationLogic fileOperationLogic;

    public FileOperateParam operateParam;

    public RevertRecycleFileSyncTask(FileOperationLogic fileOperationLogic, FileOperateParam operateParam) {
        this.fileOperationLogic = fileOperationLogic;
        this.operateParam = operateParam;
    }

    @Override
    public void onCancelTask() {
    }

    @Override
    public void runTask() {
        Message message = Message.obtain((Handler) null, 9, operateParam);
        fileOperationLogic.requestSender.sendRequestMessage(message);
    }
}
