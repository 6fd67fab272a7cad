/*
 * Coordinates recycle-bin work for cloud files: listing, hard delete, revert, and restarting or
 * stopping uploads. deleteRecycleList and revertRecycleList post a Message to requestSender, whose
 * callback switches on the private codes and calls the matching proc or Db method. The proc
 * methods build tasks on the shared taskQueue and keep their handles in deleteTask, revertTask and
 * listTask. Every UI result leaves through sendUiMessage to MessageDispatcher. listState is shared
 * state carried as arg1 of each list update, and it is reset to 0 after a delete or revert.
 */
package unnamed;

import android.os.Message;

import com.huawei.hidisk.common.model.been.recentdelete.FileOperateParam;
import com.huawei.hidisk.common.presenter.interfaces.RecycleOperateListener;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskHandle;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskQueue;

import java.util.ArrayList;
import java.util.Collections;

public abstract class AbsFileOperationLogic {
    private static final String TAG = "AbsFileOperationLogic";

    /**
     * The private codes, from this one through MESSAGE_UPDATE_EMPTY, are the what values the
     * requestSender callback switches on; the protected MESSAGE_LIST codes are what goes to the
     * UI.
     */
    private static final int MESSAGE_GET_RECYCLE_LIST = 0x0001;

    private static final int MESSAGE_HARD_DELETE = 0x0005;

    private static final int MESSAGE_HARD_DELETE_DB = 0x0006;

    private static final int MESSAGE_HARD_DELETE_FAILED = 0x0007;

    private static final int MESSAGE_REVERT_ALL = 0x0008;

    private static final int MESSAGE_REVERT_DB = 0x0009;

    private static final int MESSAGE_REVERT_FAILED = 0x000a;

    private static final int MESSAGE_CANCEL_REVERT = 0x000b;

    private static final int MESSAGE_UPDATE_EMPTY = 0x000c;

    // 发送给UI的消息
    protected static final int MESSAGE_LIST_DELETE_END = 0x0190;

    protected static final int MESSAGE_LIST_DELETE_FAILED = 0x0191;

    protected static final int MESSAGE_LIST_REVERT_FAILED = 0x0193;

    protected static final int MESSAGE_LIST_UPDATE = 0x0194;

    public TaskQueue taskQueue;

    /**
     * Sent as arg1 of every MESSAGE_LIST_UPDATE; prepareRecycleList sets it, and deleteCloud,
     * hardDeleteFromDb and revertRecycleFromDb reset it to 0 just before their empty refresh.
     */
    public int listState;

    public String recyclePath;

    /**
     * Handle of the latest list or cloud sync task; startGetRecycleList and startCloudSync each
     * overwrite it, so whichever ran last owns it.
     */
    public TaskHandle listTask;

    public RecycleOperator operator;

    /**
     * Built by a field initializer, so it exists before the constructor body runs and before
     * createOperator is called.
     */
    public RequestSender requestSender = new RequestSender(new RequestSender.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MESSAGE_GET_RECYCLE_LIST:
                    // The message carries a ListenerHolder as obj and the refresh flag in arg2,
                    // where 0 means refresh.
                    dispatchListener((ListenerHolder) message.obj, message.arg2);
                    break;
                case MESSAGE_HARD_DELETE:
                    FilesLogger.logInfo(TAG, "recent delete receive hard delete message");
                    procDeleteRecycleList((FileOperateParam) message.obj);
                    break;
                case MESSAGE_HARD_DELETE_DB:
                    FilesLogger.logInfo(TAG, "recent delete receive hard delete db message");
                    hardDeleteFromDb((FileOperateParam) message.obj);
                    break;
                // Failure codes only forward arg1 to the UI; the revert case also forwards obj,
                // while the delete case sends null.
                case MESSAGE_HARD_DELETE_FAILED:
                    sendUiMessage(MESSAGE_LIST_DELETE_FAILED, message.arg1, 0, null);
                    break;
                case MESSAGE_REVERT_ALL:
                    FilesLogger.logInfo(TAG, "recent delete receive revert message");
                    procRevertRecycleList((FileOperateParam) message.obj);
                    break;
                case MESSAGE_REVERT_DB:
                    FilesLogger.logInfo(TAG, "recent delete receive revert db message");
                    revertRecycleFromDb((FileOperateParam) message.obj);
                    break;
                case MESSAGE_REVERT_FAILED:
                    sendUiMessage(MESSAGE_LIST_REVERT_FAILED, message.arg1, 0, message.obj);
                    break;
                case MESSAGE_CANCEL_REVERT:
                    cancelRevertTask();
                    break;
                // refreshEmpty(true) forces an update even though the list is empty.
                case MESSAGE_UPDATE_EMPTY:
                    refreshEmpty(true);
                    break;
                default:
                    break;
            }
            return false;
        }


        @Override
        public void onError(Exception exception) {
            FilesLogger.logError(TAG, "mRequestSender error: " + exception.toString());
        }
    });

    /**
     * 构造函数
     */
    public AbsFileOperationLogic() {
        // createOperator is an overridable call made from the constructor, so a subclass override
        // runs before that subclass's own fields are initialized.
        this.operator = createOperator().getOperator();
        this.taskQueue = new TaskQueue(0, 2);
    }

    /**
     * 提供操作类
     *
     * @return 提供操作类的对象
     */
    public abstract RecycleOperatorProvider createOperator();

    /**
     * 删除云端文件
     *
     * @param cloudList 要删除的云端文件
     */
    public void deleteCloud(ArrayList<CloudFileInfo> cloudList) {
        // Null or empty input does nothing: no database mark, no sync and no UI refresh.
        if (cloudList == null || cloudList.isEmpty()) {
            return;
        }

        // These steps run in order on the caller's thread: hand the files to FileDeleter, mark
        // them hard deleted in the database, start sync with argument 2, then reset listState and
        // push an empty list update.
        FileDeleter.downloadFiles(cloudList);
        DatabaseUtil.getInstance().markHardDelete(new FileOperateParam().setCloudOperateList(cloudList));
        CloudSyncOperator.getInstance().startSync(2);
        listState = 0;
        refreshEmpty(true);
    }

    /**
     * 删除回收站文件
     *
     * @param param 文件操作参数
     */
    public void deleteRecycleList(FileOperateParam param) {
        FilesLogger.logInfo(TAG, "recent delete deleteRecycleList idle: " + taskQueue.isTaskQueueIdle());
        // A cancelled param posts nothing; procDeleteRecycleList checks isCancel again when the
        // message is handled.
        if (!param.isCancel()) {
            FilesLogger.logInfo(TAG, "recent delete deleteRecycleList send message");
            Message message = Message.obtain(null, MESSAGE_HARD_DELETE, param);
            requestSender.sendRequestMessage(message);
        }
    }

    /**
     * 记录查询位置和列表状态，并提交获取回收站列表的任务
     *
     * @param path                            查询的位置
     * @param state                           当前列表的状态
     * @param operateListener                 列表获取的回调
     * @param isFirst 为0时刷新列表
     */
    public void prepareRecycleList(final String path, final int state,
                                      final RecycleOperateListener operateListener, int isFirst) {
        recyclePath = path;
        listState = state;
        // isFirst 0 gives a refresh task; any other value, such as 1, gives a plain load.
        GetRecycleListTask prepareTask = new GetRecycleListTask(operateListener, isFirst == 0);
        // The task goes to the query manager, not to taskQueue, so listTask is not updated here.
        RecentlyDeletedQueryManager.getInstance().queryRecycleFileList(583923397, prepareTask);
    }

    /**
     * 加载回收站文件列表
     *
     * @param state           当前列表的状态
     * @param operateListener 列表获取的回调
     * @param isFirst 为0时刷新列表
     */
    public void loadRecycleList(final int state, final RecycleOperateListener operateListener, int isFirst) {
        prepareRecycleList("/Recycle", state, operateListener, isFirst);
    }

    /**
     * 发送更新UI的message
     *
     * @param message 对应UI的动作
     * @param arg1    附带参数
     * @param arg2    附带参数
     * @param obj     对应msgWhat的obj
     */
    public synchronized void sendUiMessage(int message, int arg1, int arg2, Object obj) {
        // Message.obtain takes a pooled message and fills what, arg1, arg2 and obj from the
        // arguments; synchronized serializes senders on this instance.
        Message sendMessage = Message.obtain(null, message, arg1, arg2, obj);
        MessageDispatcher.getInstance().dispatchMessage(sendMessage);
    }

    /**
     * 取消恢复任务
     */
    public void cancelRevertTask() {
        // Only the revert handle is cancelled; before any revert is queued this does nothing, and
        // the handle stays set after cancel.
        if (revertTask != null) {
            revertTask.cancel();
        }
    }

    public void hardDeleteFromDb(FileOperateParam param) {
        ArrayList<CloudFileInfo> cloudFiles = param.getCloudOperateList();
        // The copy is taken before the background job starts, so updateCloudList works on its own
        // list even if the caller's list changes later.
        ArrayList<CloudFileInfo> copyList = new ArrayList<>(cloudFiles);
        // An empty list or a cancelled param ends with a failure message carrying count 0 and
        // leaves the database untouched.
        if (cloudFiles.isEmpty() || param.isCancel()) {
            sendUiMessage(MESSAGE_LIST_DELETE_FAILED, 0, 0, null);
            return;
        }
        AsyncExecutor.execute(() -> updateCloudList(copyList));
        DatabaseUtil.getInstance().markHardDelete(param);
        CloudSyncOperator.getInstance().startSync(2);
        // arg1 is the number of files, so 3 files give arg1 3; the empty list update follows this
        // end message.
        sendUiMessage(MESSAGE_LIST_DELETE_END, cloudFiles.size(), 0, null);
        listState = 0;
        refreshEmpty(true);
    }

    public static void updateCloudList(ArrayList<CloudFileInfo> copyList) {
        FileDeleter.downloadFiles(copyList, false);
    }

    public void procDeleteRecycleList(final FileOperateParam fileOperateParam) {
        if (fileOperateParam == null || fileOperateParam.isCancel()) {
            return;
        }
        FilesLogger.logInfo(TAG, "recent delete procDeleteRecycleListSync isTaskQueueIdle: "
                + taskQueue.isTaskQueueIdle());

        HardDeleteTask task = new HardDeleteTask(this, fileOperateParam);
        // Only the latest hard-delete handle is kept; a second call overwrites deleteTask.
        deleteTask = taskQueue.addTask(task);
    }

    public TaskHandle revertTask;

    public TaskHandle deleteTask;

    public void revertRecycleFromDb(FileOperateParam param) {
        ArrayList<CloudFileInfo> cloudFiles = param.getCloudOperateList();
        // Null, empty or cancelled input sends a failure message with count 0 and marks nothing.
        if (cloudFiles == null || cloudFiles.isEmpty() || param.isCancel()) {
            sendUiMessage(MESSAGE_LIST_DELETE_FAILED, 0, 0, null);
            return;
        }
        // The revert mark is made before the upload job is submitted; that job reads its list back
        // from DatabaseUtil rather than from param.
        DatabaseUtil.getInstance().markReverted(param);
        AsyncExecutor.execute(this::runUploadList);
        CloudSyncOperator.getInstance().startBatchUpdate();
        sendUiMessage(MESSAGE_LIST_DELETE_END, cloudFiles.size(), 0, null);
        listState = 0;
        refreshEmpty(true);
        CloudSyncOperator.getInstance().notifyFileAssistant("revert");
    }

    private void runUploadList() {
        startListUpload();
    }

    public void procRevertRecycleList(final FileOperateParam fileOperateParam) {
        if (fileOperateParam == null || fileOperateParam.isCancel()) {
            return;
        }
        FilesLogger.logInfo(TAG, "recent delete procRevertRecycleListSync isTaskQueueIdle: "
                + taskQueue.isTaskQueueIdle());

        RevertTask task = new RevertTask(this, fileOperateParam);
        // cancelRevertTask acts on this handle, and a newer revert replaces it.
        revertTask = taskQueue.addTask(task);
    }

    public void startCloudSync(ArrayList<CloudFileInfo> cloudFiles) {
        CloudSyncTask task = new CloudSyncTask(cloudFiles);
        listTask = taskQueue.addTask(task);
    }

    public final void refreshList(ArrayList<CloudFileInfo> recycleList, boolean forceSync) {
        if (recycleList == null) {
            return;
        }
        // An empty list is sent only when forceSync is true: refreshEmpty(false) sends nothing,
        // while refreshEmpty(true) sends an update with an empty list.
        if (recycleList.isEmpty()) {
            if (!forceSync) {
                return;
            }
        } else {
            // Sorting happens only when getLowBits(10) returns 0, 1 or 2; any other value sends
            // the list in its given order.
            int storageType = FileUtils.getLowBits(10);
            if (storageType == 1 || storageType == 0 || storageType == 2) {
                try {
                    Collections.sort(recycleList);
                } catch (Exception e) {
                    FilesLogger.logError(TAG, "refreshList sort error: " + e.toString());
                }
            }
        }
        // The list object itself travels as obj, so later changes to it are visible to the
        // receiver.
        sendUiMessage(MESSAGE_LIST_UPDATE, listState, 0, recycleList);
    }

    public void refreshEmpty(boolean forceSync) {
        refreshList(new ArrayList<>(), forceSync);
    }

    public void restartUpload(ArrayList<CloudFileInfo> list) {
        // Null or empty lists are only logged; otherwise the task is queued without keeping its
        // handle, so no field can cancel it.
        if (list == null || list.size() == 0) {
            FilesLogger.logInfo(TAG, "restartUploadDueSyncRevert list is null.");
            return;
        }
        RestartUploadTask task = new RestartUploadTask(list);
        taskQueue.addTask(task);
    }

    public void stopUpload(ArrayList<CloudFileInfo> list) {
        // Uses the same guard and untracked queueing as restartUpload.
        if (list == null || list.size() == 0) {
            FilesLogger.logInfo(TAG, "stopUploadDueSoftDelete list is null.");
            return;
        }
        SoftDeleteStopUploadTask task = new SoftDeleteStopUploadTask(list);
        taskQueue.addTask(task);
    }

    public void revertRecycleList(final FileOperateParam fileOperateParam) {
        FilesLogger.logInfo(TAG, "recent delete revertRecycleList idle: " + taskQueue.isTaskQueueIdle());
        // A cancelled param posts nothing; procRevertRecycleList checks isCancel again when
        // MESSAGE_REVERT_ALL is handled.
        if (!fileOperateParam.isCancel()) {
            FilesLogger.logInfo(TAG, "recent delete revertRecycleList send message");
            Message message = Message.obtain(null, MESSAGE_REVERT_ALL, fileOperateParam);
            requestSender.sendRequestMessage(message);
        }
    }

    /**
     * 启动获取回收站列表的任务。
     *
     * @param operateListener  列表获取的回调
     * @param isRefreshRequest 是否刷新列表
     */
    public final void startGetRecycleList(RecycleOperateListener operateListener, boolean isRefreshRequest) {
        FilesLogger.logInfo(TAG, "recent delete startGetRecycleList idle: " + taskQueue.isTaskQueueIdle());
        GetRecycleListTask getListTask = new GetRecycleListTask(operateListener, isRefreshRequest);
        listTask = taskQueue.addTask(getListTask);
    }

    public void dispatchListener(ListenerHolder operateListener, int isRefreshRequest) {
        // Converts the int flag: 0 becomes a refresh request, and any other value a plain load.
        startGetRecycleList(operateListener.listener, isRefreshRequest == 0);
    }

    public void startListUpload() {
        ArrayList<CloudFileInfo> condList = DatabaseUtil.getCloudFileList();
        FilesLogger.logInfo(TAG, "startListUpload ");
        UploadManager.getInstance().startNoPathListTasks(true, false, 0, condList);
    }

    /**
     * Wraps the listener so it can travel as Message.obj and be read back in the
     * MESSAGE_GET_RECYCLE_LIST case.
     */
    public static class ListenerHolder {
        public RecycleOperateListener listener;
    }
}
