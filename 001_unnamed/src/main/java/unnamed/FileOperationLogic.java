/*
 * Runs recycle-bin operations: list, permanent delete and restore of cloud files. Requests arrive
 * as Messages on requestSender, whose handler routes each what code to a method here. Those
 * methods either queue a task on taskQueue (or TaskScheduler), or update the database directly and
 * report results back through sendMessage to MessageDispatcher. Shared state is operateType, sent
 * as arg1 of every list refresh and reset to 0 after a finished delete or restore, and
 * currentTask, which only restores set and cancelTask reads. A subclass supplies createConfig,
 * which runs inside this constructor.
 */
package unnamed;

import android.os.Message;

import com.huawei.hidisk.common.model.been.recentdelete.FileOperateParam;
import com.huawei.hidisk.common.presenter.interfaces.RecycleOperateListener;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskHandle;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskQueue;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The logic abstraction of file operations.
 */
public abstract class FileOperationLogic {

    /**
     * Carries a listener as msg.obj for code 1, since a Message holds a single object;
     * loadRecycleList reads holder.listener back out.
     */
    public static class OperateListenerHolder {
        public RecycleOperateListener listener;
    }

    /**
     * Built in the constructor; the list loads, upload restarts and the delete and restore tasks
     * go through this queue, and its idle state is only logged.
     */
    public TaskQueue taskQueue;
    /**
     * The handler below runs the request for each incoming code; send failures are only logged.
     */
    public RequestSender requestSender =
            new RequestSender(new RequestSender.Callback() {

                @Override
                public void onError(Exception e) {
                    FilesLogger.e("AbsFileOperationLogic", "mRequestSender error: " + e.toString());
                }

                @Override
                public boolean handleMessage(Message msg) {
                    // Routing: 11 cancels currentTask, 1 loads the list, 5 and 8 queue delete and
                    // restore tasks, 6 and 9 update the database directly, 7 and 10 re-dispatch
                    // arg1 as codes 401 and 403, 12 refreshes, and any other code is ignored.
                    switch (msg.what) {
                        case 11:
                            cancelTask();
                            break;
                        case 1:
                            // arg2 is the screen state; loadRecycleList turns 0 into a
                            // database-sync request.
                            loadRecycleList((OperateListenerHolder) msg.obj, msg.arg2);
                            break;
                        case 5:
                            FilesLogger.i("AbsFileOperationLogic", "recent delete receive hard delete message");
                            deleteRecycleListSync((FileOperateParam) msg.obj);
                            break;
                        case 7:
                            // Forwards arg1 unchanged as the count under 401 with no object; code
                            // 10 does the same for 403 but keeps msg.obj.
                            sendMessage(401, msg.arg1, 0, null);
                            break;
                        case 6:
                            FilesLogger.i("AbsFileOperationLogic", "recent delete receive hard delete db message");
                            hardDeleteCloudList((FileOperateParam) msg.obj);
                            break;
                        case 8:
                            FilesLogger.i("AbsFileOperationLogic", "recent delete receive revert message");
                            revertRecycleListSync((FileOperateParam) msg.obj);
                            break;
                        case 9:
                            FilesLogger.i("AbsFileOperationLogic", "recent delete receive revert db message");
                            revertCloudRecycle((FileOperateParam) msg.obj);
                            break;
                        case 10:
                            sendMessage(403, msg.arg1, 0, msg.obj);
                            break;
                        case 12:
                            refreshCurrentList(true);
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });


    /**
     * operate type
     */
    public int operateType;
    /**
     * Only revertRecycleListSync assigns this, so cancelTask can stop the latest queued restore,
     * and each new restore replaces the handle.
     */
    public TaskHandle currentTask;

    /**
     * constructor.
     */
    public FileOperationLogic() {
        // createConfig is abstract and called from this constructor, so a subclass override runs
        // before that subclass's own field initializers; the getFileManager result is discarded.
        CloudFactory config = createConfig();

        config.getFileManager();
        taskQueue = new TaskQueue(0, 2);
    }

    // -----------------------------------------------------------------------
    // Public methods
    // -----------------------------------------------------------------------

    public void startRecycleOperation(int operateType, RecycleOperateListener listener,
            int screenState) {
        // Fixes the path to "/Recycle" and passes the screen state on as the filter.
        startRecycleListOperation("/Recycle",
            operateType, listener, screenState);
    }

    /**
     * Queues a sync task for the given cloud files.
     *
     * @param itemList cloud file list
     */
    public void enqueueCloudTask(ArrayList<CloudFileInfo> itemList) {
        CloudListSyncTask task = new CloudListSyncTask(itemList);
        taskQueue.addTask(task);
    }

    /**
     * Method for restart upload uploading/pending list.
     *
     * @param list all cloud file list to be restart upload
     */
    public void restartUpload(ArrayList<CloudFileInfo> list) {
        // A null or empty list is logged and returns, so no task is queued.
        if (null == list || list.size() == 0) {
            FilesLogger.i("AbsFileOperationLogic", "restartUploadDueSyncRevert list is null.");
            return;
        }

        RestartUploadTask task = new RestartUploadTask(list);
        taskQueue.addTask(task);
    }

    /**
     * Method for stop upload uploading/pending list.
     *
     * @param list all cloud file list to be stop upload
     */
    public void stopUpload(ArrayList<CloudFileInfo> list) {
        // Same guard as restartUpload: nothing is queued for a null or empty list.
        if (null == list || list.size() == 0) {
            FilesLogger.i("AbsFileOperationLogic", "stopUploadDueSoftDelete list is null.");
            return;
        }

        SoftDeleteStopUploadTask task = new SoftDeleteStopUploadTask(list);
        taskQueue.addTask(task);
    }

    /**
     * Revert files in Recycle
     *
     * @param param operate item list
     */
    public void revertRecycleList(FileOperateParam param) {
        // param must be non-null because isCancel is called unchecked; the restore itself happens
        // when the handler receives code 8 and calls revertRecycleListSync.
        FilesLogger.i("AbsFileOperationLogic", "recent delete revertRecycleList idle: " + taskQueue.isTaskQueueIdle());
        if (!param.isCancel()) {
            FilesLogger.i("AbsFileOperationLogic", "recent delete revertRecycleList send message");
            // Wraps param as obj under code 8; requestSender's handler does the routing.
            Message message = Message.obtain(null, 8, param);
            requestSender.sendRequestMessage(message);
        }
    }

    public void startRecycleListOperation(String path, int operateType,
            RecycleOperateListener listener, int currentFilter) {
        this.operateType = operateType;
        // A filter of 0 becomes the sync flag; unlike getRecycleList, the task goes to
        // TaskScheduler under a key from the tag string's hash code, not to taskQueue.
        ListRecycleFileSyncTask task = new ListRecycleFileSyncTask(listener, currentFilter == 0);
        TaskScheduler.getInstance().submit("AbsFileOperationLogic".hashCode(), task);
    }

    /**
     * revert recycle file with backend thread.
     *
     * @param param operate item list
     */
    public void revertRecycleListSync(FileOperateParam param) {
        // A null param returns silently; a cancelled one also queues nothing and leaves
        // currentTask as it was.
        if (param == null) {
            return;
        }
        if (!param.isCancel()) {
            FilesLogger.i("AbsFileOperationLogic", "recent delete procRevertRecycleListSync isTaskQueueIdle: "
                    + taskQueue.isTaskQueueIdle());
            RevertRecycleFileSyncTask task = new RevertRecycleFileSyncTask(this, param);
            // Keeping the handle lets code 11 cancel this restore through cancelTask.
            currentTask = taskQueue.addTask(task);
        }
    }

    /**
     * delete permanently with sync cloud file.
     *
     * @param param FileOperateParam
     */
    public void hardDeleteCloudList(FileOperateParam param) {
        // Handler for code 6; the list is copied so the asynchronous cache clearing keeps its own
        // items even if the param's list changes later.
        ArrayList<CloudFileInfo> itemList = param.getCloudOperateList();

        ArrayList<CloudFileInfo> list = new ArrayList<CloudFileInfo>(itemList);
        if (itemList.isEmpty() || param.isCancel()) {
            // Empty or cancelled input reports 401 with count 0 and leaves the database untouched.
            sendMessage(401, 0, 0, null);
            return;
        }
        // Cache clearing runs on another thread and may finish after the database update and the
        // messages below.
        TaskExecutor3.execute(() -> CloudCacheUtil.clearItemCachesOptional(list, false));

        // Marks the rows hard-deleted, then tells the file manager about the deletion.
        DatabaseUtil.getInstance().markHardDelete(param);
        LocalFileManager.getInstance().notifyDelete(2);

        // notify the result of the operation
        sendMessage(400, itemList.size(), 0, null);
        // Reset before the refresh, so the 404 message that follows carries arg1 0.
        operateType = 0;

        // refreshCurrentList(true) passes an empty list, which refreshList still sends as 404.
        refreshCurrentList(true);
    }

    /**
     * get Recycle Items.
     */
    public final void getRecycleList(RecycleOperateListener listener, boolean syncDatedb) {
        FilesLogger.i("AbsFileOperationLogic", "recent delete startGetRecycleList idle: " + taskQueue.isTaskQueueIdle());
        ListRecycleFileSyncTask task = new ListRecycleFileSyncTask(listener, syncDatedb);
        taskQueue.addTask(task);
    }

    /**
     * delete recycle file with backend thread.
     *
     * @param param operate item list
     */
    public void deleteRecycleListSync(FileOperateParam param) {
        if (param == null) {
            return;
        }
        if (!param.isCancel()) {
            FilesLogger.i("AbsFileOperationLogic", "recent delete procDeleteRecycleListSync isTaskQueueIdle: "
                    + taskQueue.isTaskQueueIdle());
            FileOperateTask task = new FileOperateTask(this, param);
            taskQueue.addTask(task);
        }
    }

    /**
     * revert cloud recycle.
     *
     * @param param operate item list
     */
    public void revertCloudRecycle(FileOperateParam param) {
        // Handler for code 9; a null, empty or cancelled list reports 401 with count 0 and
        // returns.
        ArrayList<CloudFileInfo> itemList = param.getCloudOperateList();
        if (itemList == null || itemList.isEmpty() || param.isCancel()) {
            sendMessage(401, 0, 0, null);
            return;
        }

        // refresh DB under the lock of the sync's reads and writes of the rows: a sync that read a
        // row before the restore and wrote it after undid the restore, which never reached the drive.
        synchronized (CloudDiskUtil.lock) {
            DatabaseUtil.getInstance().markRevert(param);
        }

        // Upload restart runs on another thread only after markRevert has returned and the lock is
        // released.
        TaskExecutor3.execute(() -> startListUpload());

        // Cloud space is refreshed before the 400 result and the list refresh go out; notifyUpdate
        // comes last.
        LocalFileManager.getInstance().refreshCloudSpace();

        // notify the result of the operation
        sendMessage(400, itemList.size(), 0, null);
        operateType = 0;

        refreshCurrentList(true);

        LocalFileManager.getInstance().notifyUpdate("revert");
    }

    /**
     * delete recycle.
     */
    public void deleteRecycleList(FileOperateParam param) {
        FilesLogger.i("AbsFileOperationLogic", "recent delete deleteRecycleList idle: " + taskQueue.isTaskQueueIdle());
        // Mirrors revertRecycleList with code 5, which the handler sends to deleteRecycleListSync;
        // param must be non-null.
        if (!param.isCancel()) {
            FilesLogger.i("AbsFileOperationLogic", "recent delete deleteRecycleList send message");
            Message message = Message.obtain(null, 5, param);
            requestSender.sendRequestMessage(message);
        }
    }

    public void loadRecycleList(OperateListenerHolder holder, int screenState) {
        // Screen state 0 means the list task also syncs the database; holder must be non-null.
        getRecycleList(holder.listener, screenState == 0);
    }

    public void cancelTask() {
        // No-op until a restore has been queued through revertRecycleListSync.
        if (currentTask != null) {
            currentTask.cancel();
        }
    }

    /**
     * start uploading the pending files.
     */
    public void startListUpload() {
        // Takes the file list from the database and hands it to UploadManager as a task with no
        // path.
        ArrayList<CloudFileInfo> list = DatabaseUtil.getCloudFileList();
        FilesLogger.i("AbsFileOperationLogic", "startListUpload ");

        UploadManager.getInstance().startNoPathListTask(true, false, 0, list);
    }

    public void refreshCurrentList(boolean isRecent) {
        // The list is always new and empty, so refreshList skips sorting: with true it sends an
        // empty 404, with false nothing is sent.
        ArrayList<CloudFileInfo> cloudList = new ArrayList<CloudFileInfo>();
        refreshList(cloudList, isRecent);
    }

    /**
     * Every result goes out through MessageDispatcher as a new Message built from the four
     * arguments.
     */
    public synchronized void sendMessage(int what, int arg1, int arg2, Object object) {
        // The method is synchronized on this instance, so handler calls and task callbacks
        // dispatch one message at a time.
        Message message = Message.obtain(null, what, arg1, arg2, object);
        MessageDispatcher.getInstance().dispatchMessage(message);
    }

    public final void refreshList(ArrayList<CloudFileInfo> list, boolean mSortByNameEnable) {
        // A null list dispatches nothing.
        if (list == null) {
            return;
        }
        if (!list.isEmpty()) {
            // Sorting uses the elements' natural order and only runs for menu states 0, 1 and 2;
            // other states keep the given order.
            int menuState = HiDiskCommonUtil.getMenuState(10);
            if (menuState == 1 || menuState == 0 || menuState == 2) {
                try {
                    Collections.sort(list);
                } catch (Exception e) {
                    // A sort failure is logged and the list is still dispatched.
                    FilesLogger.e("AbsFileOperationLogic", "refreshList sort error: " + e.toString());
                }
            }
        } else if (!mSortByNameEnable) {
            return;
        }
        // arg1 carries the current operateType so receivers can tell which operation produced the
        // list.
        sendMessage(404, operateType, 0, list);
    }

    /**
     * Clears the caches of the given items, marks them as hard deleted and refreshes the list.
     */
    public void uploadCloudList(ArrayList<CloudFileInfo> itemList) {

        // Null or empty input returns without any message; unlike hardDeleteCloudList, caches are
        // cleared on the calling thread and no 400 count is sent.
        if (itemList == null || itemList.isEmpty()) {
            return;
        }

        CloudCacheUtil.clearItemCaches(itemList);

        // A new param holds only the cloud list, so it has none of a caller's cancel state.
        FileOperateParam param = new FileOperateParam().setCloudOperateList(itemList);
        DatabaseUtil.getInstance().markHardDelete(param);

        LocalFileManager.getInstance().notifyDelete(2);
        // finally, update UI
        operateType = 0;
        refreshCurrentList(true);
    }

    /**
     * Prepare operation.
     *
     * @return a factory instance.
     */
    public abstract CloudFactory createConfig();
}
