/*
 * Thread-pool task that forwards one file operation parameter to the request sender of the given
 * FileOperationLogic as a message with what code 6; cancelling it does nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.hidisk.common.model.been.recentdelete.FileOperateParam;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;

/**
 * 任务执行单元
 */
public class FileOperateTask implements TaskObject {

    public FileOperationLogic fileOperationLogic;

    public FileOperateParam operateParam;

    public FileOperateTask(FileOperationLogic fileOperationLogic, FileOperateParam fileOperateParam) {
        this.fileOperationLogic = fileOperationLogic;
        this.operateParam = fileOperateParam;
    }

    @Override
    public void onCancelTask() {
    }

    @Override
    public void runTask() throws InterruptedException {
        // The message has no target handler; it only carries the code and the parameter to
        // sendRequestMessage.
        Message obtain = Message.obtain((Handler) null, 6, this.operateParam);
        RequestSender requestSender = this.fileOperationLogic.requestSender;
        requestSender.sendRequestMessage(obtain);
    }
}
