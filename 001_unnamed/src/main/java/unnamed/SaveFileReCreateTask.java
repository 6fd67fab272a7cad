/*
 * Recreates a cloud save-file task on its own thread under the parent folder given by fileItem,
 * then deletes the original. It fetches the existing task from the drive service and copies its
 * fields into a new CloudTaskInfo. It then creates that task remotely, records it locally and
 * queues it for transfer, and deletes the old task remotely and locally. Any exception ends the
 * sequence and is logged. In every case the finally block restarts the refresh timer and refreshes
 * the save-file UI.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.cloud.drive.DriveExpandBuilderManager;
import com.huawei.hidisk.cloud.drive.expand.DriveExpand;
import com.huawei.hidisk.cloud.drive.expand.SyncDriveRequest;
import com.huawei.hidisk.cloud.drive.expand.model.CloudTask;
import com.huawei.hidisk.cloud.drive.expand.model.CloudTaskCreateRequest;
import com.huawei.hidisk.common.presenter.handler.SaveFileHandler;

public class SaveFileReCreateTask extends Thread {
    private static final String TAG = "SaveFileReCreateTask";

    /**
     * 任务
     */
    public CloudTaskInfo task;

    /**
     * 是否包含已创建文件
     */
    public boolean includeFiles;

    /**
     * 添加文件
     */
    public CloudFileInfo fileItem;

    /**
     * May be null. In that case sendMessage only logs and the delete-failure notice is lost.
     */
    public SaveFileHandler handler;

    public SaveFileReCreateTask(CloudTaskInfo task, boolean includeFiles, CloudFileInfo fileItem,
                                SaveFileHandler handler) {
        this.task = task;
        this.includeFiles = includeFiles;
        this.fileItem = fileItem;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // Even these early returns go through the finally block, so the refresh still runs.
            if (task == null || TextUtils.isEmpty(task.getTaskId())) {
                FilesLogger.e(SaveFileReCreateTask.TAG, "src is null");
                return;
            }

            DriveExpand driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
            if (driveExpand == null) {
                return;
            }

            // The same field selection is used for both the get and the create request.
            String taskFields = AppUtils.getRequestFields(task.getTaskType(), true);
            DriveExpand.CloudTasks.Get getTask = driveExpand.cloudTasks().get(task.getTaskId(), taskFields);
            String rootPath = AccountManager4.getInstance().getRootFileId();

            // 云空间处理
            if (!TextUtils.isEmpty(rootPath) && rootPath.equals(fileItem.getFileId())) {
                // When the chosen parent is the drive root, its name is replaced by the localized
                // drive label, and that label becomes the new task's parent name below.
                Resources resources = AppContext2.getContext().getResources();
                if (resources != null) {
                    String driverName = resources.getString(R.string.hidisk_my_drive);
                    fileItem.setFileName(driverName);
                }
            }

            // 获取云端任务
            SyncDriveRequest<CloudTask> syncRequest = new SyncDriveRequest<CloudTask>(getTask);

            // A blocking network call on this thread. Its failure skips straight to the catch, and
            // nothing is created or deleted.
            CloudTask cloudTask = syncRequest.execute();

            // Runs before the copying, so the fields read from task below are whatever this call
            // leaves in it.
            TaskDbManager.getInstance().transferCloudTaskToModel(cloudTask, task, true);
            CloudTaskInfo saveFileTaskInfo = new CloudTaskInfo();
            saveFileTaskInfo.setTaskName(task.getTaskName());
            saveFileTaskInfo.setChannel(task.getChannel());
            saveFileTaskInfo.setAttachments(task.getAttachments());
            saveFileTaskInfo.setTaskType(task.getTaskType());
            // Type 2 tasks carry a share code and share id in place of a source path.
            if (task.getTaskType() == 2) {
                saveFileTaskInfo.setShareCode(task.getShareCode());
                saveFileTaskInfo.setShareId(task.getShareId());
            } else {
                saveFileTaskInfo.setSourcePath(task.getSourcePath());
            }
            saveFileTaskInfo.setParentName(fileItem.getFileName());
            saveFileTaskInfo.setThumbnailType(task.getThumbnailType());
            saveFileTaskInfo.setThumbnailMimeType(task.getThumbnailMimeType());
            saveFileTaskInfo.setParentId(fileItem.getFileId());
            // Built from the new info, so the remote task gets fileItem as its parent.
            CloudTaskCreateRequest taskCreateInfo =
                TaskDbManager.getInstance().buildCreateRequest(saveFileTaskInfo);

            // 创建新任务
            DriveExpand.CloudTasks.Create createTask = driveExpand.cloudTasks().create(taskCreateInfo, taskFields);

            // 执行创建任务请求
            SyncDriveRequest<CloudTask> syncRequestCreate = new SyncDriveRequest<CloudTask>(createTask);
            CloudTask cloudTask2 = syncRequestCreate.execute();

            // 创建的任务入库
            TaskDbManager.getInstance().applyCreatedCloudTask(saveFileTaskInfo, cloudTask2);
            // The order is: apply the server's reply, finish the stage, insert into the database,
            // then queue for transfer.
            TaskDbManager.getInstance().finishCloudTaskStage(saveFileTaskInfo);
            // 插入DB
            DatabaseUtil.getInstance().insertSaveFileTaskInfo(saveFileTaskInfo);
            //添加到队列
            TaskDbManager.getInstance().addToTransferList(saveFileTaskInfo, true);

            // 删除任务
            doDeleteTask(driveExpand);

        } catch (Exception e1) {
            // Only Exception is caught. An Error still runs the finally block but ends the thread.
            FilesLogger.e(SaveFileReCreateTask.TAG, "runTask error: " + e1.toString());
        } finally {
            TaskDbManager.getInstance().startRefreshTimer();
            TaskDbManager.getInstance().refreshSaveFileUI();
        }
    }

    /**
     * Catches its own failures, so a failed delete never reaches run's catch. The local
     * transfer-list and database entries are removed only after the remote delete succeeds.
     */
    public final void doDeleteTask(DriveExpand driveExpand) {
        try {
            FilesLogger.i(SaveFileReCreateTask.TAG, "doDeleteTask");
            DriveExpand.CloudTasks.Delete delete = driveExpand.cloudTasks().delete(task.getTaskId());
            delete.setIncludeFiles(includeFiles);
            SyncDriveRequest<Void> delRequest = new SyncDriveRequest<Void>(delete);
            delRequest.execute();

            //删除数据库和同步线程中的数据库
            TaskDbManager.getInstance().removeFromTransferAndMap(task);
            DatabaseUtil.getInstance().deleteSaveFileTask(task);
        } catch (Exception e2) {
            FilesLogger.i(SaveFileReCreateTask.TAG, "deleteTask error: " + e2.toString());
            // The user is told about the failure only when the delete was meant to remove the
            // files too.
            if (includeFiles) {
                sendMessage(1, R.string.savefile_task_delete_file_fail, null);
            }
        }
    }

    public final void sendMessage(int msgId, int arg1, Object obj) {
        if (handler == null) {
            FilesLogger.i(SaveFileReCreateTask.TAG, "sendMessage handler is null");
            return;
        }

        // Fills what, arg1 and obj of a message taken from the handler, which delivers it on the
        // handler's thread.
        Message msg = handler.obtainMessage();
        msg.what = msgId;
        msg.arg1 = arg1;
        msg.obj = obj;

        handler.sendMessage(msg);
    }
}
