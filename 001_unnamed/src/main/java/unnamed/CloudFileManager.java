/*
 * Keeps a cloud drive's upload queue. Each task is a FileUploadInfo that moves between six
 * UploadTaskList queues (all, waiting, uploading, pauseList for finished tasks, failed and
 * fake-failed), while RecycleCacheManager keeps its status code and upload-table row in step.
 * startUploadTask, syncUpload and the resume methods create or requeue tasks. executeWaitingTasks,
 * addOneTask and createUploadTask move tasks to uploadingList and submit UploadTask2 jobs, and
 * removeFailTask and onUploadFinished take them out and refill the slot. List changes hold the
 * reentrant listLock, and each list mirrors its non-auto items into a store that the UI reads.
 * onLogin starts loading and onLogout empties everything.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.cloud.base.util.DateTime;
import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.cloud.drive.expand.media.HashFile;
import com.huawei.hidisk.cloud.drive.expand.util.DriveUtil;
import com.huawei.hidisk.cloud.view.activity.CloudDiskActivity;
import com.huawei.hidisk.cloud.view.activity.DownAndUpActivity;
import com.huawei.hidisk.cloud.view.fragment.CloudDiskFragment;
import com.huawei.hidisk.cloud.view.fragment.MyNetDiskListFragment;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.MobileNetPromptDlgParam;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskHandle;
import com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Singleton holding every upload queue of the app. Background jobs, network callbacks and UI code
 * all call into it, so state shared between threads is guarded by listLock or kept in volatile
 * flags.
 */
public final class CloudFileManager {
    /**
     * Created eagerly when the class loads and never reassigned here. UploadTaskList always
     * mirrors into the stores of the instance returned by getInstance, so a second
     * CloudFileManager built elsewhere would still feed these stores.
     */
    public static CloudFileManager instance = new CloudFileManager();
    /**
     * Projection used by every upload-table query. cursorToItem looks columns up by name, so their
     * order here does not matter. is_auto_upload is fetched but not read back.
     */
    public static final String[] columnNames = {"_id", "localId", "fileParent", "localParent", "parentName",
            "filePath", "fileName", "fileType", "fileSize", "fileCategory", "uploadTime", "uploadLength",
            "uploadStatus", "isAuto", "uploadMobile", "is_auto_upload", "folder_upload"};
    /**
     * Guards all task lists and their mirrored stores. It is reentrant, and many paths rely on
     * that: syncUpload holds it while calling executeWaitingTasks, and the start loops hold it
     * while createUploadTask locks it again.
     */
    public static final ReentrantLock listLock = new ReentrantLock();
    /**
     * Held only while instance is read, so hasInstance and getInstance see the field consistently.
     */
    public static final ReentrantLock instanceLock = new ReentrantLock();
    /**
     * Serializes the two upload-table reads, queryItemsByWhere and loadItemsInto. queryFileId and
     * the RecycleCacheManager writes do not take it.
     */
    public static final ReentrantLock dbLock = new ReentrantLock();
    /**
     * Holds 1 when Wi-Fi was connected the last time it was recorded, otherwise 0. retryUploadTask
     * and removeFailTask restart a task at once only when the current Wi-Fi state differs from
     * this value.
     */
    public int networkType;
    /**
     * Set by deleteAllTask and deleteAllManualTasks, and cleared only by syncUpload, directUpload
     * and indirectUpload. While it is true, addOneTask starts nothing and both upload loops return
     * false at their next file.
     */
    public volatile boolean deleting = false;
    /**
     * Changed only through setUploadNotInit. When true, the directUpload and indirectUpload loops
     * return false and resumeAbnormalItem stops partway.
     */
    public volatile boolean uploadNotInit = false;
    /**
     * Set in the constructor and used for every upload-table and file-table query in this class.
     */
    public ContentResolver contentResolver = null;
    /**
     * Field initializers run before the constructor body, which replaces this top-activity value
     * with AppContext2.getContext(). The top-activity value therefore only lasts until
     * construction finishes.
     */
    public Context context = DeviceInfo.getTopActivity();
    /**
     * onLogin sets this before the asynchronous initUpload has loaded the lists, and onLogout
     * clears it. Most public entry points return early while it is false.
     */
    public volatile boolean initCompleted = false;
    /**
     * Keeps a second initUpload call from running while one is already in progress. The flag is
     * reset when the run ends.
     */
    public volatile boolean initing = false;
    /**
     * Posts loading-indicator messages to the main thread, as used by startLoading, stopLoading
     * and sendUploadLoadingMessage.
     */
    public UploadLoadingHandler uploadLoadingHandler = new UploadLoadingHandler(Looper.getMainLooper());
    /**
     * Observers that notifyListeners and addListener tell the combined waiting, uploading and
     * fake-failed count of non-auto tasks.
     */
    public ArrayList<DownloadListener> listeners = new ArrayList<>();
    /**
     * Main-thread handler through which background code asks for toasts, login and logout
     * handling, list refreshes and notification updates. Routing these through the handler keeps
     * UI work on the main looper.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 2440:
                    MessageSink.show(ErrorCode2.NETWORK_TIP, 0);
                    break;
                case 2448:
                    CloudFileManager.this.onLogin(true);
                    break;
                case 2449:
                    CloudFileManager.this.onLogout();
                    break;
                case 2453:
                    CloudFileManager.this.refreshCloudDiskUI();
                    CloudFileManager.this.changeNotification();
                    break;
                case 2454:
                    // Dropping every other queued 2454 first means a burst of delayed posts, such
                    // as the one indirectUpload makes for each file, ends in a single notification
                    // update.
                    removeMessages(2454);
                    CloudFileManager.this.changeNotification();
                    break;
                case 2455:
                    MessageSink.show(R.string.cloud_init_tip, 0);
                    break;
                default:
                    super.handleMessage(message);
                    break;
            }
        }
    };
    /**
     * Every task not yet finished. waitList, uploadingList, failList and fakeFailList hold subsets
     * of the same objects, and lookups by database id search this list. pauseList holds the tasks
     * onUploadFinished took out of it.
     */
    public UploadTaskList allList;
    public UploadTaskList uploadingList;
    public UploadTaskList pauseList;
    public UploadTaskList waitList;
    public UploadTaskList failList;
    public UploadTaskList fakeFailList;
    /**
     * Stores filled by UploadTaskList with non-auto items only. The UI getters, changeNotification
     * and getWaitAndUploadCount read these stores, so auto tasks do not show in those counts or
     * notifications.
     */
    public ArrayList<FileUploadInfo> allStore;
    public ArrayList<FileUploadInfo> uploadingStore;
    public ArrayList<FileUploadInfo> pauseStore;
    public ArrayList<FileUploadInfo> waitStore;
    public ArrayList<FileUploadInfo> failStore;
    public ArrayList<FileUploadInfo> fakeFailStore;

    /**
     * Builds the empty lists and stores. Unless initialisation is deferred, it posts 2448 so that
     * onLogin runs on the main thread once the message is handled, after construction has
     * finished.
     */
    public CloudFileManager() {
        contentResolver = (context = AppContext2.getContext()).getContentResolver();
        allList = new UploadTaskList(UploadTaskList.ALL_LIST);
        uploadingList = new UploadTaskList(UploadTaskList.UPLOADING_LIST);
        pauseList = new UploadTaskList(UploadTaskList.PAUSE_LIST);
        waitList = new UploadTaskList(UploadTaskList.WAIT_LIST);
        failList = new UploadTaskList(UploadTaskList.FAIL_LIST);
        fakeFailList = new UploadTaskList(UploadTaskList.FAKE_FAIL_LIST);
        allStore = new ArrayList<>();
        uploadingStore = new ArrayList<>();
        pauseStore = new ArrayList<>();
        waitStore = new ArrayList<>();
        failStore = new ArrayList<>();
        fakeFailStore = new ArrayList<>();
        if (!HiDiskCommonUtil.isInitDeferred(context)) {
            messageHandler.sendEmptyMessage(2448);
        }
    }

    /**
     * Always true once the class is loaded, because instance is assigned at class initialisation
     * and never reset in this class.
     */
    public static boolean hasInstance() {
        instanceLock.lock();
        try {
            return instance != null;
        } finally {
            instanceLock.unlock();
        }
    }

    public static CloudFileManager getInstance() {
        instanceLock.lock();
        try {
            return instance;
        } finally {
            instanceLock.unlock();
        }
    }

    /**
     * Stops every task whose status isStatusCancellable accepts (0, 1, 2, 4 or 10). The handler is
     * disabled, the pool handle cancelled and the callback marked cancelled, and the task is
     * appended to failList. Statuses are left as they were, and pauseAllTask and
     * setAllTaskSetStInvalid set them right after this call. waitList and uploadingList are then
     * emptied outright.
     */
    public final void cancelAllUpload() {
        FilesLogger.logError("UploadManager", "cancelAllUpLoad");
        listLock.lock();
        try {
            // Iterating a snapshot keeps failList.add and the later clears from disturbing the
            // loop.
            for (FileUploadInfo item : new CopyOnWriteArrayList<>(allList)) {
                if (isStatusCancellable(item.getStatus())) {
                    MainThreadHandler handler = item.getMainThreadHandler();
                    TaskHandle handle = item.getTaskHandle();
                    UploadProgressCallback callback = item.getProgressCallback();
                    if (handler != null) {
                        handler.setEnabled(false);
                    }
                    if (handle != null) {
                        handle.cancel();
                    }
                    if (callback != null) {
                        callback.setCanceled(true);
                    }
                    item.setUploadTask(null);
                    failList.add(item);
                }
            }
            waitList.clear();
            uploadingList.clear();
            notifyListeners();
        } finally {
            listLock.unlock();
        }
        notifyListeners();
    }

    /**
     * Queues files that already have a local cache copy. It returns false only when init is
     * incomplete or the list is null. Otherwise it returns true, even when an exception stops the
     * loop partway, because the catch sits outside the loop and skips the remaining files.
     */
    public boolean syncUpload(ArrayList<CloudFileInfo> list, boolean forceAuto) {
        if (!(initCompleted && list != null)) {
            return false;
        }
        FilesLogger.logInfo("UploadManager", "sync upload size : " + list.size());
        deleting = false;
        CloudUtil.setShowUpgradeDialog(true);
        if (DeviceUtils.isNetworkAvailable(AppContext2.getContext())) {
            // Records the Wi-Fi state only when some network is available. With no network, the
            // value from the last recording stays.
            networkType = DeviceUtils2.isWifiConnected(context) ? 1 : 0;
        }
        try {
            Looper mainLooper = Looper.getMainLooper();
            for (CloudFileInfo fileInfo : list) {
                String cachePath = fileInfo.getCachePath();
                // Entries without a cache path are skipped, and their file model keeps its upload
                // state.
                if (TextUtils.isEmpty(cachePath)) {
                    continue;
                }
                File file = FileUtils.getFile(cachePath);
                // The cache file is first copied to an upload copy path, and the task uploads that
                // copy. A failed copy throws and ends the whole batch through the outer catch.
                String copyPath = TempFileGuard.getUploadCopyPath(cachePath);
                copyFileByChannel(file, FileUtils.getFile(copyPath));
                FileUploadInfo item = FileUploadInfo.create();
                item.setLocalId(fileInfo.getLocalId());
                String fileParent = fileInfo.getFileParent();
                item.setFileName(fileInfo.getFileName());
                item.setFilePath(copyPath);
                item.setFileType(fileInfo.getCloudFileType());
                item.setFileCategory(fileInfo.getFileCategory());
                item.setUploadTime(fileInfo.getModifyTime());
                item.setFileSize(fileInfo.getSize());
                item.setUploadMobile(0);
                // A file that already has a cloud file id becomes an auto task, and with forceAuto
                // every file does. UploadTaskList keeps auto tasks out of the stores.
                item.setAuto(!TextUtils.isEmpty(fileInfo.getFileId()) || forceAuto);
                listLock.lock();
                try {
                    // Without a cloud parent id the task gets status 4 and is appended to the end.
                    // executeWaitingTasks skips status 4, so the task waits until restartTask or
                    // resumeAbnormalItem finds the parent id.
                    if (TextUtils.isEmpty(fileParent)) {
                        item.setLocalParent(fileInfo.getFileParentLocalId());
                        item.setStatus(4);
                        allList.add(item);
                        waitList.add(item);
                        RecycleCacheManager.getInstance().insert(item);
                    } else {
                        item.setFileParent(fileParent);
                        item.setLocalParent(fileInfo.getFileParentLocalId());
                        // With a parent id the task is made ready to run: it gets a handler and
                        // callback, goes to the front of both lists, and executeWaitingTasks runs
                        // while listLock is still held, which the reentrant lock allows.
                        item.setStatus(0);
                        MainThreadHandler handler = new MainThreadHandler(mainLooper);
                        handler.setUploadItem(item);
                        item.setMainThreadHandler(handler);
                        item.setProgressCallback(new UploadProgressCallback(item));
                        // An earlier failed task with the same local id and status 312 is dropped
                        // first, together with its row and snapshot file, so the same file is not
                        // queued twice.
                        deleteSpaceNotEnoughItem(fileInfo.getLocalId());
                        RecycleCacheManager.getInstance().insert(item);
                        allList.add(0, item);
                        waitList.add(0, item);
                        executeWaitingTasks();
                    }
                } finally {
                    listLock.unlock();
                }
                // Marks the file model as queued in the file database and refreshes the row if its
                // folder is on screen.
                fileInfo.setUploadState(2);
                DatabaseUtil.getInstance().updateSyncFileModel(fileInfo);
                refreshItemUi(fileInfo.getFileParent(), fileInfo.getFileParentLocalId(), item);
            }
        } catch (Exception e) {
            FilesLogger.logError("UploadManager", "syncUpload error : " + e.toString());
        }
        return true;
    }

    /**
     * Shows the first uploading task, or the first waiting one if none is uploading, together with
     * both counts. With neither, a count-only notification is shown. Example: 1 uploading and 3
     * waiting shows the uploading task with counts 1 and 3. Auto tasks are not counted because
     * only the stores are read.
     */
    public void changeNotification() {
        boolean isUploadFinish = UploadNotifier.getInstance().isUploadFinish();
        FilesLogger.logInfo("UploadManager", "changeNotification isUploadFinish = " + isUploadFinish);
        if (isUploadFinish) {
            UploadNotifier.getInstance().refreshNotification();
            return;
        }
        // This method does not take listLock, so it snapshots the stores to avoid reading them
        // while another thread changes the lists.
        CopyOnWriteArrayList<FileUploadInfo> uploadingItems = new CopyOnWriteArrayList<>(uploadingStore);
        CopyOnWriteArrayList<FileUploadInfo> waitItems = new CopyOnWriteArrayList<>(waitStore);
        int uploadingSize = uploadingItems.size();
        int waitSize = waitItems.size();
        FilesLogger.logDebug("UploadManager", "uploadingSize = " + uploadingSize + ",waitSize = " + waitSize);
        FileUploadInfo item;
        if (uploadingSize > 0) {
            item = uploadingItems.get(0);
        } else if (waitSize > 0) {
            item = waitItems.get(0);
        } else {
            item = null;
        }
        if (item != null) {
            UploadNotifier.getInstance().showUploadingNotification(uploadingSize, waitSize, item);
        } else {
            UploadNotifier.getInstance().showCountNotification(uploadingSize, waitSize);
        }
    }

    /**
     * Writes each task's cloud parent id and local parent id back to the file database. With
     * useUploadList the FileUploadInfo list is used as given. Otherwise only file models whose
     * file id is empty are written. Null or empty input is only logged.
     */
    public final void updateDatabaseForCloudFile(boolean useUploadList, ArrayList<FileUploadInfo> uploadList,
            ArrayList<CloudFileInfo> fileModelList) {
        int i = 0;
        if (useUploadList) {
            if (uploadList != null) {
                if (uploadList.size() > 0) {
                    for (; i < uploadList.size(); i++) {
                        DatabaseUtil.getInstance().updateFileParent(uploadList.get(i).getLocalId(),
                                uploadList.get(i).getFileParent(), uploadList.get(i).getLocalParent(), true);
                    }
                } else {
                    FilesLogger.logError("UploadManager", " updateDatabaseForCloudFileinfo uploadList is empty");
                }
            } else {
                FilesLogger.logError("UploadManager", " updateDatabaseForCloudFileinfo uploadList is null");
            }
        } else if (fileModelList != null) {
            if (fileModelList.size() > 0) {
                for (; i < fileModelList.size(); i++) {
                    if (TextUtils.isEmpty(fileModelList.get(i).getFileId())) {
                        DatabaseUtil.getInstance().updateFileParent(fileModelList.get(i).getLocalId(),
                                fileModelList.get(i).getFileParent(), fileModelList.get(i).getFileParentLocalId(),
                                true);
                    }
                }
            } else {
                FilesLogger.logError("UploadManager", "updateDatabaseForCloudFileinfo fileModeList is empty");
            }
        } else {
            FilesLogger.logError("UploadManager", "pdateDatabaseForCloudFileinfo fileModeList is null");
        }
    }

    /**
     * Finds the first failed task with this local id. An auto match is removed from failList, and
     * from allList together with its row, while a non-auto match stays in place. Any match returns
     * true, which makes deleteItem stop without touching the other lists.
     */
    public final boolean removeFromFailList(int localId) {
        Iterator<FileUploadInfo> iterator = failList.iterator();
        while (iterator.hasNext()) {
            FileUploadInfo item = iterator.next();
            if (item.getLocalId() == localId) {
                if (item.isAuto()) {
                    if (removeById(allList, localId)) {
                        RecycleCacheManager.getInstance().deleteByLocalId(localId);
                    }
                    // Removing through the iterator bypasses UploadTaskList.removeItem and so the
                    // store. The store stays consistent only because auto items are never mirrored
                    // into it.
                    iterator.remove();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Resets upload rows to status 0. With updateAll, every row at status 21014041, the status
     * deleteNoPathItemInList assigns, is reset. Otherwise each non-directory file model without a
     * cloud file id has its row reset by local id, and a model that has an id but is not synced is
     * reverted in the file database.
     */
    public final void updateNoPathTaskStatus(boolean updateAll, ArrayList<CloudFileInfo> list) {
        int i = 0;
        Integer initStatus = 0;
        if (updateAll) {
            FilesLogger.logInfo("UploadManager", "update AllList Database For NoPath Task");
            String[] statuses = {String.valueOf(21014041)};
            ContentValues values = new ContentValues();
            values.put("uploadStatus", initStatus);
            RecycleCacheManager.getInstance().updateByStatus(values, statuses);
        } else {
            FilesLogger.logInfo("UploadManager", "update List Database For NoPath Task");
            ContentValues values = new ContentValues();
            if (list != null && list.size() > 0) {
                int[] localIds = new int[list.size()];
                int count = 0;
                for (; i < list.size(); i++) {
                    if (!list.get(i).isDirectory()) {
                        CloudFileInfo fileInfo = list.get(i);
                        String fileId = fileInfo.getFileId();
                        boolean synced = fileInfo.isSynced();
                        if (TextUtils.isEmpty(fileId)) {
                            localIds[count] = list.get(i).getLocalId();
                            FilesLogger.logInfo("UploadManager",
                                    "upload getLocalId :" + list.get(i).getLocalId() + ",FileModel name :"
                                    + list.get(i).getFileName());
                            values.put("uploadStatus", initStatus);
                            RecycleCacheManager.getInstance().updateByLocalIds(values, localIds);
                            count++;
                        } else if (!synced) {
                            FilesLogger.logInfo("UploadManager",
                                    "revert getLocalId :" + list.get(i).getLocalId() + ",FileModel name :"
                                    + list.get(i).getFileName());
                            DatabaseUtil.getInstance().revertFile(list.get(i).getLocalId());
                        }
                    }
                }
            } else {
                FilesLogger.logInfo("UploadManager", " FileModel list is null or empty");
            }
        }
    }

    /**
     * Starts queued tasks only when Wi-Fi is active or some network is connected. Otherwise they
     * stay in waitList until a later call starts them.
     */
    public final void startIfNetworkConnected() {
        if (DeviceUtils2.isWifiActive(null) || DeviceUtils2.isNetworkConnected(null)) {
            executeWaitingTasks();
        }
    }

    /**
     * Reads the task lists, not the stores, so auto tasks count here, unlike in
     * getWaitAndUploadCount.
     */
    public boolean hasPendingTasks() {
        listLock.lock();
        try {
            return !(waitList.isEmpty() && uploadingList.isEmpty());
        } finally {
            listLock.unlock();
        }
    }

    /**
     * Writes a pause to the upload table before pauseAllTask changes the tasks in memory. Rows at
     * 2, 1, 10 or 0 become 6 for a temporary pause and 3 otherwise, and rows at 4 become 8 or 9.
     * These are the same statuses pauseAllTask then sets.
     */
    public final void markPausedInDatabase(boolean tempPause) {
        String[] statuses = {String.valueOf(2), String.valueOf(1), String.valueOf(10), String.valueOf(0)};
        ContentValues values = new ContentValues();
        if (tempPause) {
            values.put("uploadStatus", Integer.valueOf(6));
        } else {
            values.put("uploadStatus", Integer.valueOf(3));
        }
        RecycleCacheManager.getInstance().updateByStatus(values, statuses);
        String[] statuses1 = {String.valueOf(4)};
        ContentValues values1 = new ContentValues();
        if (tempPause) {
            values1.put("uploadStatus", Integer.valueOf(8));
        } else {
            values1.put("uploadStatus", Integer.valueOf(9));
        }
        RecycleCacheManager.getInstance().updateByStatus(values1, statuses1);
    }

    /**
     * Returns true when AutoSyncManager.canTransfer refuses the task for its auto flag, size and
     * mobile setting. With showTip it also posts 2440 so the network tip appears on the main
     * thread. It changes no list, and each caller decides whether to requeue.
     */
    public final boolean checkNetworkBlocked(FileUploadInfo item, boolean showTip) {
        if (AutoSyncManager.canTransfer(item.isAuto(), item.getFileSize(), item.getUploadMobile())) {
            return false;
        }
        if (showTip) {
            messageHandler.sendMessage(messageHandler.obtainMessage(2440));
        }
        return true;
    }

    /**
     * Like hasPendingTasks, this reads the task list, so auto tasks count.
     */
    public boolean hasWaitingTasks() {
        listLock.lock();
        boolean empty;
        try {
            empty = waitList.isEmpty();
        } finally {
            listLock.unlock();
        }
        return !empty;
    }

    /**
     * Reverses pauses and failures in the upload table before startAllTask restarts the tasks. The
     * listed statuses return to 0, and 9, plus 8 unless keepTempPaused is set, returns to 4. With
     * keepTempPaused the statuses a temporary pause writes (6 and 8) stay, and shouldUploadStatus
     * then skips them in memory as well.
     */
    public final void resetTaskStatusInDb(boolean keepTempPaused) {
        String[] statuses = keepTempPaused
                ? new String[]{String.valueOf(3), String.valueOf(10), String.valueOf(11), String.valueOf(312),
                String.valueOf(526), String.valueOf(102), String.valueOf(12)}
                : new String[]{String.valueOf(3), String.valueOf(6), String.valueOf(10), String.valueOf(11),
                String.valueOf(312), String.valueOf(526), String.valueOf(102), String.valueOf(12)};
        ContentValues values = new ContentValues();
        values.put("uploadStatus", Integer.valueOf(0));
        RecycleCacheManager.getInstance().updateByStatus(values, statuses);
        String[] statuses1 = keepTempPaused ? new String[]{String.valueOf(9)}
                : new String[]{String.valueOf(9), String.valueOf(8)};
        ContentValues values1 = new ContentValues();
        values1.put("uploadStatus", Integer.valueOf(4));
        RecycleCacheManager.getInstance().updateByStatus(values1, statuses1);
    }

    /**
     * Empties the pool queues, every list and store, and the notification. It also removes queued
     * login and logout messages so a pending 2448 or 2449 does not act on the emptied state.
     * Clearing a list already clears its store, and the store calls repeat that explicitly.
     */
    public final void clearAllState() {
        listLock.lock();
        try {
            UploadTaskFactory.clearQueue();
            UploadTaskFactory.clearRunning();
            CacheCleaner.reset();
            allList.clear();
            uploadingList.clear();
            waitList.clear();
            failList.clear();
            fakeFailList.clear();
            pauseList.clear();
            allStore.clear();
            uploadingStore.clear();
            waitStore.clear();
            failStore.clear();
            pauseStore.clear();
            fakeFailStore.clear();
            UploadNotifier.getInstance().clearNotification();
            messageHandler.removeMessages(2448);
            messageHandler.removeMessages(2449);
            notifyListeners();
        } finally {
            listLock.unlock();
        }
    }

    /**
     * Makes failed tasks runnable again and moves them from failList to the end of waitList. A
     * task whose file model still exists gets its parent written back and its upload row reset.
     * Otherwise createFileModelByUploadItem inserts a new model with a new local id. usedNames is
     * shared across the loop, so two tasks with the same name get distinct names.
     */
    public final void prepareNoPathItems(ArrayList<FileUploadInfo> list) {
        if (list != null) {
            if (list.size() > 0) {
                ArrayList<String> usedNames = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    FileUploadInfo item = list.get(i);
                    if (item.getMainThreadHandler() != null) {
                        item.getMainThreadHandler().setEnabled(true);
                    }
                    item.setStatus(0);
                    if (DatabaseUtil.getInstance().isFileExists(list.get(i).getLocalId())) {
                        DatabaseUtil.getInstance().updateFileParent(item.getLocalId(), item.getFileParent(),
                                item.getLocalParent(), true);
                        FilesLogger.logInfo("UploadManager",
                                "upload getLocalId :" + item.getLocalId() + ",FileModel name :" + item.getFileName());
                        ContentValues values = new ContentValues();
                        values.put("uploadStatus", Integer.valueOf(0));
                        RecycleCacheManager.getInstance().updateByLocalIds(values, new int[]{item.getLocalId()});
                        DriveUtil.clearAssetDbByLocalId(item.getLocalId());
                    } else {
                        createFileModelByUploadItem(item, usedNames);
                    }
                    // Only the list move runs under listLock. The database work above runs without
                    // it.
                    listLock.lock();
                    try {
                        failList.removeItem(list.get(i));
                        waitList.add(list.get(i));
                        UploadNotifier.getInstance().onTaskAdded(item);
                        UploadNotifier.getInstance().onTaskResumed(item);
                    } finally {
                        listLock.unlock();
                    }
                }
            } else {
                FilesLogger.logError("UploadManager", " updateDatabaseForCloudFileinf0 lits is empty");
            }
        } else {
            FilesLogger.logError("UploadManager", " updateDatabaseForCloudFileinf0 lits is null");
        }
    }

    /**
     * Deletes the task's file only when its path starts with the backup directory and it is a
     * regular file, then removes it from FileCacheCleaner. A null task or an empty path does
     * nothing.
     */
    public void clearSambaUploadCacheFiles(FileUploadInfo item) {
        if (item == null) {
            return;
        }
        String path = item.getFilePath();
        if (TextUtils.isEmpty(path)) {
            FilesLogger.logDebug("UploadManager", "clearSambaUploadCacheFiles mUploadItemPath null");
            return;
        }
        if (path.startsWith(PathManager.getInstance().getBackupPathNoCreate())) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                boolean delete = file.delete();
                FileCacheCleaner.removeCache(path);
                FilesLogger.logInfo("UploadManager", "clearSambaUploadCacheFiles cacheFile.delete(): " + delete);
            }
        }
    }

    /**
     * When the lookup returns no name, the parent name already on the task is kept.
     */
    public final void fillParentName(String fileParent, int localParent, FileUploadInfo item) {
        String parentName = DatabaseUtil.getInstance().queryParentName(fileParent, localParent, false);
        if (!TextUtils.isEmpty(parentName)) {
            item.setParentName(parentName);
        }
    }

    /**
     * Stops and drops every non-auto task in uploadingList, also removing it from allList and
     * waitList, while auto tasks keep running. The collected local ids are deleted from the file
     * database only when deleteFromDb is set.
     */
    public final void cancelUploadingTasks(boolean deleteFromDb) {
        Iterator<FileUploadInfo> iterator = new CopyOnWriteArrayList<>(uploadingList).iterator();
        ArrayList<Integer> localIds = new ArrayList<>();
        while (iterator.hasNext()) {
            FileUploadInfo item = iterator.next();
            if (item.isAuto()) {
                FilesLogger.logInfo("UploadManager", "task is auto");
                continue;
            }
            item.setStatus(0);
            TaskHandle handle = item.getTaskHandle();
            MainThreadHandler handler = item.getMainThreadHandler();
            UploadTask2 task = item.getUploadTask();
            if (task != null) {
                task.onCancelTask();
            }
            cancelProgressCallback(item);
            item.setUploadTask(null);
            if (handle != null) {
                handle.cancel();
            }
            if (handler != null) {
                handler.setEnabled(false);
            }
            uploadingList.removeItem(item);
            allList.removeItem(item);
            waitList.removeItem(item);
            if (item.getStatus() != 5) {
                localIds.add(Integer.valueOf(item.getLocalId()));
            }
        }
        uploadingStore.clear();
        if (deleteFromDb) {
            DatabaseUtil.getInstance().deleteByLocalIds(localIds);
        }
    }

    /**
     * True for a null task or status 4, the status given to tasks queued without a cloud parent
     * id. The start loops pass over such tasks and leave them in waitList.
     */
    public final boolean shouldSkipTask(FileUploadInfo item) {
        if (item == null) {
            FilesLogger.logInfo("UploadManager", " needSkipUploadTask uploadItem is null.");
            return true;
        }
        return 4 == item.getStatus();
    }

    /**
     * Works like cancelUploadingTasks but for waitList. Waiting tasks have no running job, so only
     * the list removal and the optional database delete happen.
     */
    public final void cancelWaitTasks(boolean deleteFromDb) {
        Iterator<FileUploadInfo> iterator = new CopyOnWriteArrayList<>(waitList).iterator();
        ArrayList<Integer> localIds = new ArrayList<>();
        while (iterator.hasNext()) {
            FileUploadInfo item = iterator.next();
            if (item.isAuto()) {
                FilesLogger.logInfo("UploadManager", "task is auto");
                continue;
            }
            waitList.removeItem(item);
            allList.removeItem(item);
            if (item.getStatus() != 5) {
                localIds.add(Integer.valueOf(item.getLocalId()));
            }
        }
        waitStore.clear();
        if (deleteFromDb) {
            DatabaseUtil.getInstance().deleteByLocalIds(localIds);
        }
    }

    /**
     * In the list fragment, the task is refreshed when the current folder's file id equals
     * fileParent or its local id equals localParent. Because && binds tighter than ||, a null
     * current id still allows the local-id match. The cloud disk fragment does its own matching.
     */
    public final void refreshFragmentForItem(Fragment fragment, String fileParent, int localParent,
            FileUploadInfo item) {
        if (fragment != null && fragment instanceof MyNetDiskListFragment) {
            MyNetDiskListFragment listFragment = (MyNetDiskListFragment) fragment;
            String currentFileId = listFragment.currentFileId;
            if (currentFileId != null && currentFileId.equals(fileParent) || listFragment.currentLocalId == localParent) {
                listFragment.refreshUploadItem(item);
            }
        } else if (fragment instanceof CloudDiskFragment) {
            ((CloudDiskFragment) fragment).refreshUploadItem(fileParent, localParent, item);
        }
    }

    /**
     * Main entry for files the user picks. It returns false without queuing when not every account
     * is logged in, when paths is null or empty, or when init is incomplete, in which case the
     * init tip is also posted. An empty fileParent means only the local parent id is known, so
     * indirectUpload is used; otherwise directUpload.
     */
    public boolean startUploadTask(ArrayList<String> paths, String fileParent, int parentLocalId,
            ArrayList<String> names, String parentName, boolean isAuto, boolean needCopy, boolean showLoading,
            boolean z3, String batchOperTime, int operationType) {
        FilesLogger.logInfo("UploadManager", "upload start");
        boolean isLogin = LoginStatusUtil.isAllLoggedIn();
        if (!(isLogin && paths != null && !paths.isEmpty())) {
            FilesLogger.logInfo("UploadManager", "can not upload isLogin = " + isLogin);
            return false;
        }
        if (!initCompleted) {
            FilesLogger.logError("UploadManager", "can not upload not init");
            messageHandler.sendEmptyMessage(2455);
            return false;
        }
        // While queuing runs on the calling thread, the timer refreshes the target folder and the
        // listener counts every 2 s after a 0.5 s delay. It is cancelled once queuing returns.
        Timer timer = new Timer();
        timer.schedule(new RefreshTimerTask(fileParent, parentLocalId), 500L, 2000L);
        GlobalConfig.setTestMode(false);
        boolean result = TextUtils.isEmpty(fileParent)
                ? indirectUpload(paths, parentLocalId, names, parentName, isAuto, needCopy, batchOperTime,
                operationType)
                : directUpload(paths, fileParent, parentLocalId, names, parentName, isAuto, needCopy, showLoading,
                batchOperTime, operationType);
        if (DeviceUtils.isNetworkAvailable(AppContext2.getContext())) {
            networkType = DeviceUtils2.isWifiConnected(context) ? 1 : 0;
        }
        // The final refresh and the 2454 post make the folder view and the notification show the
        // new tasks.
        refreshCloudDiskFolder(fileParent, parentLocalId);
        refreshUploadUi();
        messageHandler.sendEmptyMessage(2454);
        timer.cancel();
        FilesLogger.logInfo("UploadManager", "upload end");
        return result;
    }

    /**
     * Resumes one task from the UI, but only when a top activity exists and is not finishing. The
     * remaining size is checked for a mobile data prompt; for example, a 100 MB file with 30 MB
     * done checks 70 MB. If a prompt is needed, the dialog buttons decide. Otherwise the task
     * resumes with mobile setting 1 when a network is connected, or -1, which keeps the stored
     * setting.
     */
    public void continueUpload(FileUploadInfo item) {
        if (!initCompleted) {
            return;
        }
        Activity activity = DeviceInfo.getTopActivity();
        if (activity != null && !activity.isFinishing()) {
            long remainingSize = item.getFileSize() - item.getUploadLength();
            if (remainingSize > 0L && AutoSyncManager.needMobileDataPrompt(remainingSize)) {
                AlertDialogWrapper dialog = createMobileNetPromptDialog(activity, remainingSize, item);
                if (dialog != null) {
                    dialog.show();
                }
            } else if (DeviceUtils2.isNetworkConnected(null)) {
                continueUploadTask(item, 1);
            } else {
                continueUploadTask(item, -1);
            }
            return;
        }
        FilesLogger.logError("UploadManager", "activity is null or isFinishing");
    }

    /**
     * Restarts the task at once only when the network allows it and the Wi-Fi state has changed
     * since networkType was recorded. In every other case the task leaves uploadingList, gets
     * status 0 and becomes first in waitList. A null task does nothing.
     */
    public void retryUploadTask(FileUploadInfo item) {
        if (!initCompleted) {
            return;
        }
        int wifiState = DeviceUtils2.isWifiConnected(context) ? 1 : 0;
        listLock.lock();
        try {
            if (item != null) {
                if (!checkNetworkBlocked(item, false) && networkType != wifiState) {
                    createUploadTask(item, true);
                } else {
                    uploadingList.removeItem(item);
                    item.setStatus(0);
                    RecycleCacheManager.getInstance().update(item);
                    waitList.add(0, item);
                    changeNotification();
                }
            }
        } finally {
            listLock.unlock();
        }
    }

    /**
     * Puts one task back in the queue and starts it if the pool has room. Statuses 8 and 9 return
     * to 4 and wait for their parent id. A task already at 4 keeps its status and lists, and only
     * the notifications and UI refresh run. uploadMobile -1 keeps the task's stored mobile
     * setting.
     */
    public final void continueUploadTask(FileUploadInfo item, int uploadMobile) {
        listLock.lock();
        try {
            int status = item.getStatus();
            boolean isAbnormal = status == 8 || status == 9;
            if (status != 4 && !isAbnormal) {
                if (item.getMainThreadHandler() == null) {
                    Looper mainLooper = Looper.getMainLooper();
                    item.setMainThreadHandler(new MainThreadHandler(mainLooper));
                    item.getMainThreadHandler().setUploadItem(item);
                }
                FilesLogger.logInfo("UploadManager", "continueUpload setStatus DOWN_WAIT");
                item.setStatus(0);
                updateProgressButton(item);
                item.getMainThreadHandler().setEnabled(true);
                if (uploadMobile != -1) {
                    item.setUploadMobile(uploadMobile);
                }
                RecycleCacheManager.getInstance().update(item);
                // The task is appended first so that, when the pool is full, it stays queued for
                // addOneTask or executeWaitingTasks to start later.
                waitList.add(item);
                FilesLogger.logInfo("UploadManager", "continueUpload uploadingList.size():" + uploadingList.size());
                if (isUploadAllowed()) {
                    // A kept callback is un-cancelled and continues its count. A new callback is
                    // seeded with uploadLength, so progress resumes from the bytes already sent.
                    if (item.getProgressCallback() != null) {
                        item.getProgressCallback().setCanceled(false);
                    } else {
                        UploadProgressCallback callback = new UploadProgressCallback(item);
                        callback.setUploadedLength(item.getUploadLength());
                        item.setProgressCallback(callback);
                    }
                    uploadingList.add(item);
                    waitList.removeItem(item);
                    failList.removeItem(item);
                    createUploadTask(item, true);
                }
            } else if (isAbnormal) {
                item.setStatus(4);
                waitList.add(item);
                RecycleCacheManager.getInstance().update(item);
            }
            UploadNotifier.getInstance().onTaskAdded(item);
            UploadNotifier.getInstance().onTaskResumed(item);
            refreshUploadUi();
        } finally {
            listLock.unlock();
        }
        changeNotification();
        notifyListeners();
    }

    /**
     * Starts initialisation once per login. It returns when already initialised, when not every
     * account is logged in, when onboarding is not done, or when no user id is known.
     * initCompleted is set before InitUploadRunnable runs, so a second call returns at once even
     * while the lists are still loading.
     */
    public void onLogin(boolean notifyAfterInit) {
        boolean userIdIsEmpty = TextUtils.isEmpty(SessionManager.getInstance().getUserId());
        if (initCompleted || !LoginStatusUtil.isAllLoggedIn() || !AppContextHolder.getInstance().isOnboardingDone()
                || userIdIsEmpty) {
            FilesLogger.logInfo("UploadManager", "onLogin return userIdIsEmpty = " + userIdIsEmpty);
            return;
        }
        FilesLogger.logInfo("UploadManager", "onLogin");
        initCompleted = true;
        DriveCloudRequest.executeInfo(new InitUploadRunnable(notifyAfterInit));
    }

    /**
     * Resumes every task whose local id matches the bean, which must be a CloudFileInfo to match
     * anything. Each task is then set to status 0 and persisted, whatever continueUpload did to
     * it.
     */
    public void continueTask(CommonFileBean bean) {
        List<FileUploadInfo> items = findTasksByBean(bean);
        if (items.size() == 0) {
            FilesLogger.logInfo("UploadManager", "continueDownload:continueDownloadItem is empty!");
            return;
        }
        for (FileUploadInfo item : items) {
            continueUpload(item);
            item.setStatus(0);
            RecycleCacheManager.getInstance().update(item);
        }
        refreshCloudDiskUI();
    }

    /**
     * Clears initCompleted first, so most entry points return early while the jobs are stopped.
     * Each uploading task's job, pool handle, handler and callback are cancelled, and the callback
     * is also marked stopped. clearAllState then empties every list.
     */
    public void onLogout() {
        FilesLogger.logInfo("UploadManager", "onLogout");
        initCompleted = false;
        CacheCleaner.clearCacheDirsAsync();
        try {
            listLock.lock();
            for (FileUploadInfo item : uploadingList) {
                if (item != null) {
                    TaskHandle handle = item.getTaskHandle();
                    MainThreadHandler handler = item.getMainThreadHandler();
                    UploadTask2 task = item.getUploadTask();
                    if (task != null) {
                        task.onCancelTask();
                    }
                    UploadProgressCallback callback = item.getProgressCallback();
                    if (callback != null) {
                        callback.setStopped(true);
                        callback.setCanceled(true);
                    }
                    if (handle != null) {
                        handle.cancel();
                    }
                    if (handler != null) {
                        handler.setEnabled(false);
                    }
                    item.setUploadTask(null);
                }
            }
        } finally {
            listLock.unlock();
        }
        UploadNotifier.getInstance().clearNotification();
        clearAllState();
    }

    /**
     * Copies in chunks of 2097152 bytes (2 MiB) until read returns -1. Any exception is logged and
     * gives false. Both streams are closed either way.
     */
    public final boolean copyFile(File source, File target) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = FileUtils.openInputStream(source);
            outputStream = FileUtils.openOutputStream(target);
            byte[] buffer = new byte[2097152];
            while (true) {
                int read = inputStream.read(buffer);
                if (read < 0) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            return true;
        } catch (Exception e) {
            FilesLogger.logError("UploadManager", "copy file exception " + e.toString());
            return false;
        } finally {
            DeviceUtils.closeQuietly(inputStream);
            DeviceUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Reacts to a connectivity change once init is done. On Wi-Fi, fake-failed and waiting tasks
     * are resumed. With no network, every uploading task is cancelled and put back at the front of
     * waitList. On another connected network, tasks the network check now blocks are requeued
     * before the rest are resumed.
     */
    public void onNetworkChanged() {
        if (!initCompleted) {
            return;
        }
        if (DeviceUtils2.isWifiActive(null)) {
            resumeFailedTasks();
        } else if (!DeviceUtils.isNetworkAvailable(context)) {
            listLock.lock();
            try {
                if (!uploadingList.isEmpty()) {
                    for (FileUploadInfo item : new CopyOnWriteArrayList<>(uploadingList)) {
                        if (item != null) {
                            requeueTask(item);
                        }
                    }
                    // requeueTask already removed each task, so this clear only empties anything
                    // left, such as null entries.
                    uploadingList.clear();
                }
                messageHandler.sendEmptyMessage(2454);
                refreshCloudDiskUI();
            } finally {
                listLock.unlock();
            }
        } else if (DeviceUtils2.isNetworkConnected(context)) {
            stopBlockedUploads();
            resumeFailedTasks();
        }
    }

    /**
     * Copies the source to the target with a single FileChannel.transferFrom call over the source
     * size. Any exception is logged and rethrown, so syncUpload abandons the batch. Both channels
     * are closed when they were opened.
     */
    public final void copyFileByChannel(File source, File target) throws Exception {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(source).getChannel();
            outChannel = new FileOutputStream(target).getChannel();
            outChannel.transferFrom(inChannel, 0L, inChannel.size());
        } catch (Exception e) {
            FilesLogger.logError("UploadManager", "copy file exception " + e.toString());
            throw e;
        } finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }

    /**
     * Each listener receives getWaitAndUploadCount. Iterating a snapshot lets a listener add or
     * remove listeners from inside its callback.
     */
    public final void notifyListeners() {
        if (listeners != null) {
            for (DownloadListener listener : new CopyOnWriteArrayList<>(listeners)) {
                listener.onCountChanged(getWaitAndUploadCount());
            }
        }
    }

    /**
     * Sums fileSize minus uploadLength over the tasks whose status shouldUploadStatus accepts.
     * onlyManual is passed as keepTempPaused, so when it is true, tasks at 0, 4, 6 and 8 are left
     * out. Example: a 10 MB task with 4 MB done adds 6 MB. Returns 0 before init.
     */
    public long getRemainingSize(boolean onlyManual) {
        long size = 0L;
        if (!initCompleted) {
            return 0L;
        }
        for (FileUploadInfo item : new CopyOnWriteArrayList<>(allList)) {
            if (item == null || !shouldUploadStatus(item.getStatus(), onlyManual)) {
                continue;
            }
            size += item.getFileSize() - item.getUploadLength();
        }
        return size;
    }

    /**
     * Reports the bytes uploaded since the last report to the notifier and posts a notification
     * refresh 1 s later. Example: reported 3 MB and now 5 MB adds 2 MB and makes 5 MB the reported
     * length. When only the dirty flag is set, the delta can be zero or negative and is passed on
     * as is.
     */
    public void saveUploadProgress(FileUploadInfo item) {
        if (initCompleted && item != null) {
            long uploadLength = item.getUploadLength();
            long reportedLength = item.getReportedLength();
            if (uploadLength > reportedLength || item.isProgressDirty()) {
                long delta = uploadLength - reportedLength;
                item.setReportedLength(uploadLength);
                item.setProgressDirty(false);
                UploadNotifier.getInstance().addUploadedSize(delta);
                messageHandler.sendEmptyMessageDelayed(2454, 1000L);
            }
        }
    }

    /**
     * Inserts a new file model for a task whose model no longer exists. It moves the task and its
     * upload row to the new local id and caches the task under that id. A null task or an empty
     * path does nothing, and errors are only logged.
     */
    public void createFileModelByUploadItem(FileUploadInfo item, ArrayList<String> usedNames) {
        if (item == null) {
            return;
        }
        String path = item.getFilePath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            File file = FileUtils.getFile(path);
            CloudFileInfo fileInfo = new CloudFileInfo();
            fileInfo.setFileSize(file.length());
            fileInfo.setModifyTime(item.getUploadTime());
            fileInfo.setFileParent(item.getFileParent());
            fileInfo.setFileParentLocalId(item.getLocalParent());
            fileInfo.setCloudDirectory(false);
            fileInfo.setRecycled(false);
            fileInfo.setSha256(HashFile.getMd5AndSha256(file).getSha256());
            fileInfo.setCloudFileType(item.getFileType());
            fileInfo.setFileCategory(item.getFileCategory());
            fileInfo.setFileStatus(1);
            fileInfo.setUploadState(0);
            fileInfo.setFileSource(1);
            fileInfo.setUploadFlag(true);
            fileInfo.setUploadState(2);
            // usedNames comes from the caller, so names chosen earlier in the same batch also
            // count as taken.
            String uniqueName = CloudUtil.getUniqueName(item.getFileName(), usedNames);
            usedNames.add(uniqueName);
            fileInfo.setFileName(uniqueName);
            Uri uri = DatabaseUtil.getInstance().insertFileModel(fileInfo);
            if (uri == null) {
                FilesLogger.logInfo("UploadManager", "createFileModelByUploadItem uri is null");
                return;
            }
            FilesLogger.logDebug("UploadManager", "createFileModelByUploadItem query start : " + path);
            int localId;
            // The local id is parsed from the last segment of the insert uri only for a non-empty
            // file. An empty file gets local id 0.
            if (0L != file.length()) {
                String uriString = uri.toString();
                localId = FileIdParser.parseId(uriString.substring(uriString.lastIndexOf(File.separator) + 1));
                fileInfo.setLocalId(localId);
            } else {
                localId = 0;
            }
            // The old id is read before it is overwritten, because the upload row is still keyed
            // by it until the update below rewrites its localId column.
            int oldLocalId = item.getLocalId();
            item.setLocalId(localId);
            item.setFileName(fileInfo.getFileName());
            ContentValues values = new ContentValues();
            values.put("uploadStatus", Integer.valueOf(0));
            values.put("localId", Integer.valueOf(localId));
            RecycleCacheManager.getInstance().updateByLocalIds(values, new int[]{oldLocalId});
            ContentVersionCache.getInstance().put(localId, item);
        } catch (Exception e) {
            FilesLogger.logInfo("UploadManager", "createFileModelByUploadItem error: " + e.toString());
        }
    }

    /**
     * Pauses every cancellable task. The upload table is updated first, cancelAllUpload then stops
     * the jobs and moves the tasks to failList, and finally their statuses are set. A temporary
     * pause gives 8 to status-4 tasks and 6 to the rest, and a normal pause gives 9 and 3,
     * matching what markPausedInDatabase wrote.
     */
    public void pauseAllTask(boolean tempPause) {
        if (!initCompleted) {
            return;
        }
        markPausedInDatabase(tempPause);
        cancelAllUpload();
        listLock.lock();
        try {
            for (FileUploadInfo item : new CopyOnWriteArrayList<>(allList)) {
                int status = item.getStatus();
                if (isStatusCancellable(status)) {
                    if (tempPause) {
                        if (status == 4) {
                            item.setStatus(8);
                        } else {
                            item.setStatus(6);
                        }
                        UploadNotifier.getInstance().onTaskPaused(item);
                        continue;
                    }
                    if (status == 4) {
                        item.setStatus(9);
                    } else {
                        item.setStatus(3);
                    }
                    UploadNotifier.getInstance().onTaskFailed(item);
                }
            }
        } finally {
            listLock.unlock();
        }
        FilesLogger.logInfo("UploadManager", " pauseAllTask refreshUploadUI!");
        UploadNotifier.getInstance().refreshNotification();
        refreshUploadUi();
        notifyListeners();
        // Tells the transfer scheduler to start its waiting work now that these upload jobs have
        // stopped.
        TransferScheduler.getInstance().startWaitingTasks();
    }

    /**
     * pauseUpload only schedules the cancel on a background thread, while status 6 is set and
     * persisted here at once.
     */
    public void pauseTask(CommonFileBean bean) {
        List<FileUploadInfo> items = findTasksByBean(bean);
        if (items.size() == 0) {
            FilesLogger.logInfo("UploadManager", "continueDownload:downloadItemList is empty!");
            return;
        }
        for (FileUploadInfo item : items) {
            pauseUpload(item);
            item.setStatus(6);
            RecycleCacheManager.getInstance().update(item);
        }
        refreshCloudDiskUI();
    }

    /**
     * The positive button resumes with mobile setting 1 and the negative button with 2.
     * getPromptInfo leaves tasks at 2 out of its counts. Both buttons dismiss the dialog first.
     */
    public final AlertDialogWrapper createMobileNetPromptDialog(Context dialogContext, long totalSize,
            final FileUploadInfo item) {
        MobileNetPromptDlgParam param = new MobileNetPromptDlgParam();
        param.setContext(dialogContext);
        param.setType(1);
        param.setTotalSize(totalSize);
        param.setPositive(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                CloudFileManager.this.continueUploadTask(item, 1);
            }
        });
        param.setNegative(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                CloudFileManager.this.continueUploadTask(item, 2);
            }
        });
        return ResourceIds.createMobileNetPromptDialog(param, true);
    }

    /**
     * Runs the pause on TaskDispatcher. The job is cancelled, the task moves from the uploading,
     * waiting or fake-failed list to failList with its status unchanged, and addOneTask fills the
     * freed slot. Does nothing before init or for a null task.
     */
    public void pauseUpload(final FileUploadInfo item) {
        if (!initCompleted) {
            return;
        }
        BackgroundTask task = new BackgroundTask() {
            @Override
            public void call() {
                if (item != null) {
                    MainThreadHandler handler = item.getMainThreadHandler();
                    TaskHandle handle = item.getTaskHandle();
                    UploadProgressCallback callback = item.getProgressCallback();
                    if (handler != null) {
                        handler.setEnabled(false);
                    }
                    if (handle != null) {
                        handle.cancel();
                    }
                    if (callback != null) {
                        callback.setCanceled(true);
                    }
                    FilesLogger.logInfo("UploadManager", " cancelUpLoad refreshUploadUI!");
                    CloudFileManager.this.refreshUploadUi();
                    try {
                        listLock.lock();
                        CloudFileManager.this.cancelProgressCallback(item);
                        CloudFileManager.this.uploadingList.removeItem(item);
                        CloudFileManager.this.waitList.removeItem(item);
                        CloudFileManager.this.fakeFailList.removeItem(item);
                        CloudFileManager.this.failList.add(item);
                        UploadNotifier.getInstance().onTaskPaused(item);
                    } finally {
                        listLock.unlock();
                    }
                    item.setUploadTask(null);
                    CloudFileManager.this.addOneTask(false, false);
                    CloudFileManager.this.changeNotification();
                    CloudFileManager.this.notifyListeners();
                }
            }
        };
        TaskDispatcher.getInstance().execute(task);
    }

    /**
     * Moves waiting tasks to uploadingList in list order and stops at the first refusal from
     * UploadTaskFactory or the upload restriction. Status-4 tasks are skipped. A task the network
     * check blocks stays in waitList, and the loop goes on to the next one. Exceptions are logged
     * and end the pass.
     */
    public final void executeWaitingTasks() {
        listLock.lock();
        try {
            for (FileUploadInfo item : new CopyOnWriteArrayList<>(waitList)) {
                if (shouldSkipTask(item)) {
                    continue;
                }
                // isUploadAllowed does not depend on the task, so once it is false every later
                // task would be refused too, and the loop stops.
                if (!isUploadAllowed()) {
                    changeNotification();
                    FilesLogger.logInfo("UploadManager",
                            item.getFileName() + "can not executeTask  uploading count is " + uploadingList.size());
                    break;
                }
                if (!checkNetworkBlocked(item, false)) {
                    uploadingList.add(item);
                    waitList.removeItem(item);
                    if (item.getProgressCallback() != null) {
                        FilesLogger.logInfo("UploadManager", "upload item has progress callback");
                    } else {
                        FilesLogger.logInfo("UploadManager", "upload item new progress callback");
                        item.setProgressCallback(new UploadProgressCallback(item));
                    }
                    UploadTask2 task = new UploadTask2(item);
                    // Status 1 is set before the job is submitted and then persisted, so an
                    // initUpload after a restart treats the task as interrupted and puts it first.
                    item.setStatus(1);
                    FilesLogger.logInfo("UploadManager", "uploadItem add Task");
                    item.setTaskHandle(UploadTaskFactory.submit(task));
                    item.setUploadTask(task);
                    RecycleCacheManager.getInstance().update(item);
                }
                // The notifier is told for every task not skipped, blocked ones included, together
                // with the current uploading count.
                UploadNotifier.getInstance().onTaskUploading(item, uploadingList.size());
            }
            notifyListeners();
        } catch (RuntimeException e) {
            FilesLogger.logError("UploadManager", "upLoad createUploadTask runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError("UploadManager", "upLoad createUploadTask error: " + e.toString());
        } finally {
            listLock.unlock();
        }
    }

    /**
     * Queues a task again without starting it, and callers hold listLock. For statuses 4, 8 and 9,
     * the parent's cloud id is looked up in the FormatUtils cache and then in the file database,
     * and a database hit is cached. With an id the task is queued at status 0; without one it is
     * queued at status 4 and removed from failList.
     */
    public final void restartTask(FileUploadInfo item) {
        int status = item.getStatus();
        if (status == 4 || status == 8 || status == 9) {
            int localParent = item.getLocalParent();
            String fileId = FormatUtils.getCachedFileId(localParent);
            if (TextUtils.isEmpty(fileId)) {
                fileId = queryFileId(localParent);
                if (!TextUtils.isEmpty(fileId)) {
                    FormatUtils.putCachedFileId(localParent, fileId);
                }
            }
            if (!TextUtils.isEmpty(fileId)) {
                item.setFileParent(fileId);
                prepareItemForWait(item);
            } else {
                item.setStatus(4);
                waitList.add(item);
                failList.removeItem(item);
            }
        } else {
            prepareItemForWait(item);
        }
        UploadNotifier.getInstance().onTaskWaiting(false, item);
    }

    /**
     * Submits a new UploadTask2 for a task the caller has already placed in uploadingList. If the
     * network check blocks it, the task instead gets status 0 and moves to waitList unless it is
     * already there. showTip decides whether the network tip is shown. A null task does nothing.
     */
    public final void createUploadTask(FileUploadInfo item, boolean showTip) {
        if (item == null) {
            return;
        }
        if (checkNetworkBlocked(item, showTip)) {
            listLock.lock();
            try {
                if (!waitList.contains(item)) {
                    item.setStatus(0);
                    RecycleCacheManager.getInstance().update(item);
                    waitList.add(item);
                    uploadingList.removeItem(item);
                    failList.removeItem(item);
                }
            } finally {
                listLock.unlock();
            }
            FilesLogger.logInfo("UploadManager", "waitForUploadList return");
            return;
        }
        // Recorded at each task start, for the Wi-Fi-change check in retryUploadTask and
        // removeFailTask.
        networkType = DeviceUtils2.isWifiConnected(context) ? 1 : 0;
        // An existing callback is reset to running. A new one is seeded with uploadLength, so the
        // job continues from the bytes already sent.
        if (item.getProgressCallback() != null) {
            FilesLogger.logInfo("UploadManager", "upload item has progress callback");
            item.getProgressCallback().setStopped(false);
            item.getProgressCallback().setCanceled(false);
        } else {
            FilesLogger.logInfo("UploadManager", "upload item new progress callback");
            UploadProgressCallback callback = new UploadProgressCallback(item);
            callback.setUploadedLength(item.getUploadLength());
            item.setProgressCallback(callback);
        }
        if (item.getMainThreadHandler() == null) {
            Looper mainLooper = Looper.getMainLooper();
            item.setMainThreadHandler(new MainThreadHandler(mainLooper));
            item.getMainThreadHandler().setUploadItem(item);
        }
        UploadTask2 task = new UploadTask2(item);
        listLock.lock();
        try {
            item.setStatus(1);
            FilesLogger.logInfo("UploadManager", "createUploadTask add task");
            item.setTaskHandle(UploadTaskFactory.submit(task));
            item.setUploadTask(task);
            FilesLogger.logDebug("UploadManager", "createUploadTask uploadItem.uploadLen:" + item.getUploadLength());
            RecycleCacheManager.getInstance().update(item);
        } finally {
            listLock.unlock();
        }
        notifyListeners();
        UploadNotifier.getInstance().onTaskUploading(item, uploadingList.size());
        refreshItemUi(item.getFileParent(), item.getLocalParent(), item);
    }

    public final void sumFakeFailTasks(long taskCount, long promptSize) {
        if (!fakeFailList.isEmpty()) {
            for (FileUploadInfo item : fakeFailList) {
                if (item.getUploadMobile() == 2) {
                    continue;
                }
                item.getFileSize();
                item.getUploadLength();
            }
        }
    }

    /**
     * Drops failed tasks with this local id and status 312 from allList, failList and the upload
     * table. Their file is deleted when its path lies under the .upload folder of TempFileGuard's
     * root. It takes no lock itself, and syncUpload calls it with listLock held.
     */
    public final void deleteSpaceNotEnoughItem(int localId) {
        if (failList.size() > 0) {
            for (FileUploadInfo item : new CopyOnWriteArrayList<>(failList)) {
                if (item.getLocalId() == localId && item.getStatus() == 312) {
                    FilesLogger.logInfo("UploadManager", "delete space not enough item");
                    allList.removeItem(item);
                    failList.removeItem(item);
                    RecycleCacheManager.getInstance().delete(item);
                    String path = item.getFilePath();
                    boolean isSnapshot = false;
                    if (path != null && path.startsWith(TempFileGuard.getRootPath(false) + "/.upload")) {
                        isSnapshot = true;
                    }
                    if (isSnapshot) {
                        FilesLogger.logInfo("UploadManager", "file need delete");
                        File file = FileUtils.getFile(item.getFilePath());
                        if (file.exists() && !file.delete()) {
                            FilesLogger.logWarn("UploadManager", "snapshot file delete fail");
                        }
                    }
                }
            }
        }
    }

    /**
     * Requeues, at the front of waitList, every uploading task that the network check now blocks.
     * The cloud list is refreshed only when something changed.
     */
    public final void stopBlockedUploads() {
        listLock.lock();
        try {
            if (!uploadingList.isEmpty()) {
                Iterator<FileUploadInfo> iterator = new CopyOnWriteArrayList<>(uploadingList).iterator();
                boolean changed = false;
                while (iterator.hasNext()) {
                    FileUploadInfo item = iterator.next();
                    if (item != null && checkNetworkBlocked(item, false)) {
                        requeueTask(item);
                        changed = true;
                    }
                }
                if (changed) {
                    refreshCloudDiskUI();
                }
            }
        } finally {
            listLock.unlock();
        }
    }

    /**
     * Removes every task and wipes the upload table. Setting deleting first makes any running
     * upload loop and addOneTask stop. Running tasks (status 1 or 2) are cancelled. When
     * deleteFromDb is set, the file models of all tasks not at status 5 are deleted. Every list
     * and store is then emptied.
     */
    public void deleteAllTask(boolean deleteFromDb) {
        if (!initCompleted) {
            return;
        }
        deleting = true;
        FilesLogger.logInfo("UploadManager", "deleteAllTask begin");
        listLock.lock();
        try {
            Iterator<FileUploadInfo> iterator = new CopyOnWriteArrayList<>(allList).iterator();
            ArrayList<Integer> localIds = new ArrayList<>();
            while (iterator.hasNext()) {
                FileUploadInfo item = iterator.next();
                int status = item.getStatus();
                if (status == 2 || status == 1) {
                    item.setStatus(0);
                    TaskHandle handle = item.getTaskHandle();
                    MainThreadHandler handler = item.getMainThreadHandler();
                    UploadTask2 task = item.getUploadTask();
                    if (task != null) {
                        task.onCancelTask();
                    }
                    cancelProgressCallback(item);
                    item.setUploadTask(null);
                    if (handle != null) {
                        handle.cancel();
                    }
                    if (handler != null) {
                        handler.setEnabled(false);
                    }
                    uploadingList.removeItem(item);
                    waitList.add(item);
                }
                // status was read before setStatus(0) above, so this check sees each task's
                // original status.
                if (status != 5) {
                    localIds.add(Integer.valueOf(item.getLocalId()));
                }
            }
            if (deleteFromDb) {
                DatabaseUtil.getInstance().deleteByLocalIds(localIds);
            }
            waitList.clear();
            uploadingList.clear();
            failList.clear();
            allList.clear();
            pauseList.clear();
            fakeFailList.clear();
            waitStore.clear();
            uploadingStore.clear();
            failStore.clear();
            allStore.clear();
            pauseStore.clear();
            fakeFailStore.clear();
        } finally {
            listLock.unlock();
        }
        UploadNotifier.getInstance().clearAll();
        notifyListeners();
        RecycleCacheManager.getInstance().deleteAll();
        TransferScheduler.getInstance().startWaitingTasks();
        FilesLogger.logInfo("UploadManager", "deleteAllTask end");
    }

    /**
     * Reloads the visible cloud list. For the activity whose class name equals the file-manager
     * name given here, the fragment comes from FormatUtils. For CloudDiskActivity it comes from
     * getCurrentFragment. Any other top activity is ignored.
     */
    public void refreshCloudDiskUI() {
        FilesLogger.logInfo("UploadManager", "refreshCloudDiskUI");
        Activity activity = DeviceInfo.getTopActivity();
        if (activity == null) {
            return;
        }
        if ("com.huawei.hidisk.filemanager.FileManager".equals(activity.getClass().getName())) {
            refreshFragment(getFragmentOf(activity));
            return;
        }
        if (activity instanceof CloudDiskActivity) {
            refreshFragment(((CloudDiskActivity) activity).getCurrentFragment());
        }
    }

    /**
     * Removes every non-auto task and leaves auto tasks running. The load state is set to DONE
     * first, which makes a directUpload loop with showLoading stop adding files. Running manual
     * jobs are cancelled before the lists are changed.
     */
    public void deleteAllManualTasks(boolean deleteFromDb) {
        if (!initCompleted) {
            return;
        }
        deleting = true;
        FilesLogger.logInfo("UploadManager", "deleteAllTask begin");
        ArrayList<Integer> localIds = new ArrayList<>();
        HiDiskCommonUtil.setUploadLoadState(HiDiskCommonUtil.LoadState.DONE);
        UploadTaskTracker.getInstance().reset();
        cancelAllTransferTask();
        listLock.lock();
        try {
            // The file of every task in the pause, wait, uploading, fail and fake-fail lists, auto
            // ones included, is passed to TempFileGuard.deleteFile.
            deleteAllTempFiles();
            for (FileUploadInfo item : new CopyOnWriteArrayList<>(allList)) {
                if (item.isAuto()) {
                    FilesLogger.logInfo("UploadManager", "task is auto");
                    continue;
                }
                int status = item.getStatus();
                if (status == 2 || status == 1) {
                    item.setStatus(0);
                    TaskHandle handle = item.getTaskHandle();
                    MainThreadHandler handler = item.getMainThreadHandler();
                    UploadTask2 task = item.getUploadTask();
                    if (task != null) {
                        task.onCancelTask();
                    }
                    cancelProgressCallback(item);
                    item.setUploadTask(null);
                    if (handle != null) {
                        handle.cancel();
                    }
                    if (handler != null) {
                        handler.setEnabled(false);
                    }
                    uploadingList.removeItem(item);
                    waitList.add(item);
                }
                if (status != 5) {
                    localIds.add(Integer.valueOf(item.getLocalId()));
                }
                allList.removeItem(item);
                // markedNew makes a later add(item) on any UploadTaskList skip the store, so this
                // object no longer reaches the visible stores if it is queued again.
                item.markedNew = true;
                waitList.removeItem(item);
                uploadingList.removeItem(item);
                failList.removeItem(item);
                fakeFailList.removeItem(item);
                clearSambaUploadCacheFiles(item);
            }
            if (deleteFromDb) {
                DatabaseUtil.getInstance().deleteByLocalIds(localIds);
            }
            pauseList.clear();
        } finally {
            listLock.unlock();
        }
        // Upload rows are deleted by local id after listLock is released.
        RecycleCacheManager.getInstance().deleteByLocalIds(localIds);
        UploadNotifier.getInstance().clearAll();
        notifyListeners();
        listLock.lock();
        try {
            // The second pass runs the manual cancel helpers on whatever the lists still hold.
            cancelUploadingTasks(deleteFromDb);
            cancelWaitTasks(deleteFromDb);
            pauseList.clear();
        } finally {
            listLock.unlock();
        }
        TransferScheduler.getInstance().startWaitingTasks();
        FilesLogger.logInfo("UploadManager", "deleteAllTask end");
    }

    /**
     * Uses the same activity dispatch as refreshCloudDiskUI, but reloads only the folder given by
     * fileParent and localParent.
     */
    public void refreshCloudDiskFolder(String fileParent, int localParent) {
        FilesLogger.logInfo("UploadManager", "refreshCloudDiskUI start");
        Activity activity = DeviceInfo.getTopActivity();
        if (activity == null) {
            return;
        }
        if ("com.huawei.hidisk.filemanager.FileManager".equals(activity.getClass().getName())) {
            refreshFragmentFolder(fileParent, localParent, getFragmentOf(activity));
            return;
        }
        if (activity instanceof CloudDiskActivity) {
            refreshFragmentFolder(fileParent, localParent, ((CloudDiskActivity) activity).getCurrentFragment());
        }
    }

    /**
     * Deletes a task and its local file. The task passed in may be a copy read from the database,
     * so the live object with the same database id is looked up in allList and marked deleted.
     * That object is removed from every list, and its temp file, upload row, file and media
     * records are deleted. Does nothing before init or for null.
     */
    public void deleteTaskAndFile(FileUploadInfo item) {
        if (!initCompleted) {
            return;
        }
        if (item == null) {
            return;
        }
        Context context = this.context;
        for (FileUploadInfo listItem : allList) {
            if (listItem.id == item.id) {
                listItem.setDeleted(true);
                item = listItem;
            }
        }
        listLock.lock();
        try {
            allList.removeItem(item);
            uploadingList.removeItem(item);
            failList.removeItem(item);
            waitList.removeItem(item);
            fakeFailList.removeItem(item);
        } finally {
            listLock.unlock();
        }
        TempFileGuard.deleteFile(item.getFilePath());
        RecycleCacheManager.getInstance().delete(item);
        if (context != null) {
            ImageLoader.deleteFileQuietly(item.getFilePath());
            ImageLoader.deleteMediaRecords(context.getContentResolver(), item.getFilePath());
        }
        refreshCloudDiskUI();
    }

    /**
     * Refreshes one task row: in the cloud list when the top activity shows it, or in the upload
     * fragment of DownAndUpActivity, where the call is posted to the UI thread.
     */
    public void refreshItemUi(String fileParent, int localParent, FileUploadInfo item) {
        Activity activity = DeviceInfo.getTopActivity();
        if (activity == null) {
            return;
        }
        if ("com.huawei.hidisk.filemanager.FileManager".equals(activity.getClass().getName())) {
            refreshFragmentForItem(getFragmentOf(activity), fileParent, localParent, item);
            return;
        }
        if (activity instanceof CloudDiskActivity) {
            FilesLogger.logInfo("UploadManager", "refresh CloudDisk");
            refreshFragmentForItem(((CloudDiskActivity) activity).getCurrentFragment(), fileParent, localParent,
                    item);
        } else if (activity instanceof DownAndUpActivity) {
            DownAndUpActivity downAndUpActivity = (DownAndUpActivity) activity;
            if (downAndUpActivity.getUploadFragment() != null) {
                FilesLogger.logInfo("UploadManager", "refresh DownAndUp");
                downAndUpActivity.runOnUiThread(() -> downAndUpActivity.getUploadFragment().refreshUploadItem(item));
            }
        }
    }

    /**
     * Each list is iterated as a snapshot, so a concurrent list change does not break the loop.
     */
    public void deleteAllTempFiles() {
        for (FileUploadInfo item : new CopyOnWriteArrayList<>(pauseList)) {
            TempFileGuard.deleteFile(item.getFilePath());
        }
        for (FileUploadInfo item : new CopyOnWriteArrayList<>(waitList)) {
            TempFileGuard.deleteFile(item.getFilePath());
        }
        for (FileUploadInfo item : new CopyOnWriteArrayList<>(uploadingList)) {
            TempFileGuard.deleteFile(item.getFilePath());
        }
        for (FileUploadInfo item : new CopyOnWriteArrayList<>(failList)) {
            TempFileGuard.deleteFile(item.getFilePath());
        }
        for (FileUploadInfo item : new CopyOnWriteArrayList<>(fakeFailList)) {
            TempFileGuard.deleteFile(item.getFilePath());
        }
    }

    /**
     * Any other fragment type is left as it is.
     */
    public final void refreshFragment(Fragment fragment) {
        if (fragment instanceof MyNetDiskListFragment) {
            FilesLogger.logInfo("UploadManager", "refreshCloudDiskUI " + fragment.toString());
            ((MyNetDiskListFragment) fragment).refreshList();
        } else if (fragment instanceof CloudDiskFragment) {
            FilesLogger.logInfo("UploadManager", "refreshCloudDiskUI CloudDiskFragment");
            ((CloudDiskFragment) fragment).refreshList();
        }
    }

    /**
     * Removes a task by local id. A match that removeFromFailList handles ends the call. Otherwise
     * the task is removed from allList, with its row deleted, from uploadingList, which starts the
     * next waiting task, and from waitList. Exceptions are logged.
     */
    public void deleteItem(int localId) {
        if (!initCompleted) {
            return;
        }
        listLock.lock();
        try {
            if (removeFromFailList(localId)) {
                return;
            }
            if (removeById(allList, localId)) {
                RecycleCacheManager.getInstance().deleteByLocalId(localId);
            }
            if (removeById(uploadingList, localId)) {
                executeWaitingTasks();
            }
            removeById(waitList, localId);
            notifyListeners();
        } catch (Exception e) {
            FilesLogger.logError("UploadManager", "delete item exception : " + e.toString());
        } finally {
            listLock.unlock();
        }
    }

    /**
     * Matches the folder the same way as refreshFragmentForItem: either the file id or the local
     * id of the current folder has to match.
     */
    public final void refreshFragmentFolder(String fileParent, int localParent, Fragment fragment) {
        if (fragment instanceof MyNetDiskListFragment) {
            MyNetDiskListFragment listFragment = (MyNetDiskListFragment) fragment;
            String currentFileId = listFragment.currentFileId;
            if (currentFileId != null && currentFileId.equals(fileParent) || listFragment.currentLocalId == localParent) {
                listFragment.refreshFolder();
            }
        } else if (fragment instanceof CloudDiskFragment) {
            ((CloudDiskFragment) fragment).refreshFolder(fileParent, localParent);
        }
    }

    /**
     * Removes at most the first task with this local id, after cancelling its pool handle, handler
     * and callback. Returns true when one was removed, and false for a null list.
     */
    public final boolean removeById(UploadTaskList list, int localId) {
        if (list == null) {
            return false;
        }
        ArrayList<FileUploadInfo> removed = new ArrayList<>();
        Iterator<FileUploadInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            FileUploadInfo item = iterator.next();
            if (item.getLocalId() != localId) {
                continue;
            }
            if (item.getTaskHandle() != null) {
                item.getTaskHandle().cancel();
            }
            MainThreadHandler handler = item.getMainThreadHandler();
            if (handler != null) {
                handler.setEnabled(false);
            }
            removed.add(item);
            cancelProgressCallback(item);
            list.removeItem(item);
            break;
        }
        return removed.size() > 0;
    }

    /**
     * The list refresh is posted to the UI thread. Listeners are told the count whichever activity
     * is on top.
     */
    public void refreshUploadUi() {
        FilesLogger.logInfo("UploadManager", "refreshUploadUI");
        Activity activity = DeviceInfo.getTopActivity();
        if (activity != null && activity instanceof DownAndUpActivity) {
            DownAndUpActivity downAndUpActivity = (DownAndUpActivity) activity;
            FilesLogger.logInfo("UploadManager", "refreshUploadUI downAndUp.getCurTab is " + downAndUpActivity.getCurTab());
            if (downAndUpActivity.getUploadFragment() != null) {
                FilesLogger.logInfo("UploadManager", "refreshUploadUI " + downAndUpActivity.getUploadFragment().toString());
                downAndUpActivity.runOnUiThread(() -> downAndUpActivity.getUploadFragment().refreshList());
            }
        }
        notifyListeners();
    }

    /**
     * Marks the first task with this local id as having lost its path. Its job is stopped, it gets
     * status 21014041, and it moves to failList if not already there. It is cached by local id,
     * and both databases are updated. Returns false when no task matches.
     */
    public final boolean deleteNoPathItemInList(UploadTaskList list, CloudFileInfo fileInfo) {
        if (list == null) {
            return false;
        }
        for (FileUploadInfo item : new CopyOnWriteArrayList<>(list)) {
            if (item.getLocalId() == fileInfo.getLocalId()) {
                stopTaskInternal(item);
                FilesLogger.logInfo("UploadManager", "deleteNoPathItemInList pauseOrFailList added");
                item.setUploadTask(null);
                item.setStatus(21014041);
                uploadingList.removeItem(item);
                waitList.removeItem(item);
                if (!failList.contains(item)) {
                    FilesLogger.logInfo("UploadManager", "failList.contains failList size: " + failList.size());
                    failList.add(item);
                }
                ContentVersionCache.getInstance().put(item.getLocalId(), item);
                UploadNotifier.getInstance().onTaskFailed(item);
                RecycleCacheManager.getInstance().updateNoPath(fileInfo);
                DatabaseUtil.getInstance().markNoPath(fileInfo);
                return true;
            }
        }
        return false;
    }

    /**
     * Handles a job that ended with a failure status. It returns false only when the task was
     * restarted at once, because the network allows it and the Wi-Fi state changed since
     * networkType was recorded. Every other path returns true, including before init, with an
     * empty uploadingList, or for a null task.
     */
    public boolean removeFailTask(FileUploadInfo item, int status) {
        FilesLogger.logInfo("UploadManager", " removeFailTask");
        if (!initCompleted) {
            return true;
        }
        listLock.lock();
        try {
            if (uploadingList.isEmpty()) {
                FilesLogger.logError("UploadManager", "removeFailTask empty return");
                return true;
            }
            if (item == null) {
                FilesLogger.logError("UploadManager", "removeFailTask item is null return");
                return true;
            }
            if (!checkNetworkBlocked(item, false)) {
                int wifiState = DeviceUtils2.isWifiConnected(context) ? 1 : 0;
                if (networkType != wifiState) {
                    createUploadTask(item, true);
                    return false;
                }
                item.setStatus(status);
                RecycleCacheManager.getInstance().update(item);
                uploadingList.removeItem(item);
                // Status 10 puts the task in fakeFailList unless its callback reports completion,
                // and resumeFailedTasks later brings such tasks back. Any other status is a real
                // failure that is shown and kept in failList.
                if (10 == status) {
                    if (item.getProgressCallback() != null ? !item.getProgressCallback().isCompleted() : true) {
                        fakeFailList.add(item);
                    }
                    addOneTask(true, false);
                    refreshUploadUi();
                } else {
                    UploadNotifier.getInstance().onTaskFailed(item);
                    cancelProgressCallback(item);
                    failList.add(item);
                    addOneTask(true, false);
                }
            } else {
                // When the network now blocks the task, it is put first in waitList at status 0
                // instead of being marked failed.
                FilesLogger.logInfo("UploadManager", "removeFailTask is not SupportTsf");
                item.setStatus(0);
                RecycleCacheManager.getInstance().update(item);
                uploadingList.removeItem(item);
                waitList.add(0, item);
                refreshUploadUi();
            }
            FilesLogger.logInfo("UploadManager", "removeFailTask pauseOrFailList added");
            item.setUploadTask(null);
        } finally {
            listLock.unlock();
        }
        notifyListeners();
        // The status-10 path has already refreshed the upload list, and it leaves the notification
        // unchanged.
        if (10 != status) {
            changeNotification();
        }
        // Status 11 also brings up the account notification.
        if (11 == status) {
            new AccountNotificationManager("Upload").show();
        }
        return true;
    }

    /**
     * Deletes one task and its upload row. A status-5 task is removed from pauseList, where
     * initUpload loads status 5, and its file model is kept. Any other task also has its file
     * model deleted. The local file and media records are deleted only with deleteLocalFile. A
     * task not at status 5 frees a slot, which addOneTask refills.
     */
    public void deleteTask(FileUploadInfo item, boolean deleteLocalFile) {
        if (!initCompleted) {
            return;
        }
        if (item == null) {
            return;
        }
        listLock.lock();
        Context context;
        try {
            context = this.context;
            UploadTaskList list = item.getStatus() == 5 ? pauseList : allList;
            if (item.getTaskHandle() != null) {
                item.getTaskHandle().cancel();
            }
            if (item.getMainThreadHandler() != null) {
                item.getMainThreadHandler().setEnabled(false);
            }
            list.removeItem(item);
            cancelProgressCallback(item);
        } finally {
            listLock.unlock();
        }
        TempFileGuard.deleteFile(item.getFilePath());
        RecycleCacheManager.getInstance().delete(item);
        if (item.getStatus() != 5) {
            ArrayList<Integer> localIds = new ArrayList<>();
            localIds.add(Integer.valueOf(item.getLocalId()));
            DatabaseUtil.getInstance().deleteByLocalIds(localIds);
        }
        if (deleteLocalFile && context != null) {
            ImageLoader.deleteFileQuietly(item.getFilePath());
            ImageLoader.deleteMediaRecords(context.getContentResolver(), item.getFilePath());
        }
        listLock.lock();
        try {
            uploadingList.removeItem(item);
            failList.removeItem(item);
            waitList.removeItem(item);
            fakeFailList.removeItem(item);
            UploadNotifier.getInstance().onTaskDeleted(item);
        } finally {
            listLock.unlock();
        }
        if (item.getStatus() != 5) {
            addOneTask(false, false);
        }
        changeNotification();
        notifyListeners();
        refreshCloudDiskUI();
    }

    /**
     * Only waitList is searched, and true is returned whether or not a task matched.
     */
    public boolean deleteNoPathItem(CloudFileInfo fileInfo) {
        if (!initCompleted) {
            return true;
        }
        listLock.lock();
        try {
            deleteNoPathItemInList(waitList, fileInfo);
        } finally {
            listLock.unlock();
        }
        notifyListeners();
        return true;
    }

    /**
     * The local file is kept for each matching task, since deleteTask gets false.
     */
    public void deleteTasks(CommonFileBean bean) {
        List<FileUploadInfo> items = findTasksByBean(bean);
        if (items.size() == 0) {
            FilesLogger.logInfo("UploadManager", "deleteTask list is empty!");
            return;
        }
        for (FileUploadInfo item : items) {
            deleteTask(item, false);
        }
    }

    /**
     * Moves the finished task from allList and uploadingList to the front of pauseList, newest
     * first as initUpload loads it. It then cancels the callback and starts the next waiting task.
     * Does nothing before init.
     */
    public void onUploadFinished(FileUploadInfo item) {
        if (!initCompleted) {
            return;
        }
        listLock.lock();
        try {
            if (item != null) {
                allList.removeItem(item);
                uploadingList.removeItem(item);
                pauseList.add(0, item);
                UploadNotifier.getInstance().onTaskFinished(item);
                cancelProgressCallback(item);
                addOneTask(true, false);
                item.setUploadTask(null);
            }
        } finally {
            listLock.unlock();
        }
        notifyListeners();
        changeNotification();
    }

    /**
     * Queues files whose cloud parent id is known. For each path it checks the file, optionally
     * copies it, inserts a file model under a name not taken in the folder, and appends a status-0
     * task to allList and waitList. startIfNetworkConnected starts them at the end. Returns false
     * if deleting or uploadNotInit is set mid-loop, or on an exception.
     */
    public final boolean directUpload(ArrayList<String> paths, String fileParent, int parentLocalId,
            ArrayList<String> names, String parentName, boolean isAuto, boolean needCopy, boolean showLoading,
            String batchOperTime, int operationType) {
        FilesLogger.logInfo("UploadManager",
                "directUpload waitList count is " + waitList.size() + " uploadingList count is " + uploadingList.size());
        ArrayList<String> fileNames = names;
        // A name list whose size differs from paths is ignored. Example: 3 paths with 2 names
        // means every task uses its file name.
        if (!isNameListValid(paths, names)) {
            fileNames = null;
        }
        // The current display mode becomes each task's uploadMobile and is then reset to 0.
        int displayMode = DeviceUtils2.getDisplayMode();
        DeviceUtils2.setDisplayMode(0);
        this.deleting = false;
        CloudUtil.setShowUpgradeDialog(true);
        HiDiskCommonUtil.setUploadLoadState(HiDiskCommonUtil.LoadState.LOADING);
        startLoading(paths, showLoading);
        listLock.lock();
        int successCount = 0;
        try {
            Looper mainLooper = Looper.getMainLooper();
            ArrayList<String> existingNames = DatabaseUtil.getInstance()
                    .queryFileNames("fileParent = ? And isRecycled = 1", new String[]{fileParent});
            boolean recordSupported = AccountManager3.getInstance().isOperationRecordSupported();
            boolean firstCheck = true;
            for (int index = 0; index < paths.size(); index++) {
                if (this.deleting || uploadNotInit) {
                    FilesLogger.logError("UploadManager", "directUpload ClearAllTask");
                    return false;
                }
                String path = paths.get(index);
                FilesLogger.logDebug("UploadManager", "directUpload add upload start :" + path);
                MainThreadHandler handler = new MainThreadHandler(mainLooper);
                if (TextUtils.isEmpty(path)) {
                    FilesLogger.logError("UploadManager", "path is empty");
                    continue;
                }
                // deleteAllManualTasks or the stop-loading message set the load state to DONE,
                // which ends the batch when a loading indicator is shown.
                if (showLoading && HiDiskCommonUtil.getUploadLoadState() == HiDiskCommonUtil.LoadState.DONE) {
                    break;
                }
                File file = FileUtils.getFile(path);
                // firstCheck stays true until a file is rejected, and every later check gets
                // false.
                if (!FileSizeUtils.checkUploadable(DeviceInfo.getTopActivity(), file, handler, firstCheck,
                        !AccountManager3.getInstance().isOperationRecordSupported())) {
                    firstCheck = false;
                    continue;
                }
                FilesLogger.logDebug("UploadManager", "directUpload file to " + path);
                String copyPath = "";
                if (needCopy) {
                    copyPath = TempFileGuard.getUploadCopyPath(file.getCanonicalPath());
                    // A failed copy ends the loop, but the method still returns true with the
                    // files queued so far.
                    if (!copyFile(file, FileUtils.getFile(copyPath))) {
                        FilesLogger.logInfo("UploadManager", "directUpload copy file , upload fail");
                        break;
                    }
                }
                // A null entry in a valid name list falls back to the file's own name.
                String name = fileNames != null && fileNames.get(index) != null ? fileNames.get(index) : file.getName();
                FilesLogger.logDebug("UploadManager", "directUpload insert file model" + path);
                CloudFileInfo fileInfo = new CloudFileInfo();
                fileInfo.setFileSize(file.length());
                // The modify time is the current time written in UTC in RFC 3339 form.
                fileInfo.setModifyTime(new DateTime(new Date(), TimeZone.getTimeZone("UTC")).toStringRfc3339());
                fileInfo.setFileParent(fileParent);
                fileInfo.setFileParentLocalId(parentLocalId);
                fileInfo.setCloudDirectory(false);
                fileInfo.setRecycled(false);
                fileInfo.setCloudFileType(MimeTypeUtils.getTypeInfo(PathUtils.getSuffix(file), false).getFileType());
                fileInfo.setFileCategory(FileCategoryUtil.getCategory(fileInfo.getCloudFileType()));
                fileInfo.setFileStatus(1);
                fileInfo.setUploadState(0);
                fileInfo.setFileSource(1);
                fileInfo.setBatchOperTime(batchOperTime);
                fileInfo.setUploadFlag(true);
                if (recordSupported) {
                    fileInfo.setDeviceCategory(HiDiskCommonUtil.isPad() ? "pad" : "phone");
                    fileInfo.setOperationType(operationType);
                }
                // Each chosen name is added to existingNames, so a second file with the same name
                // in this batch gets yet another name.
                String uniqueName = CloudUtil.getUniqueName(name, existingNames);
                existingNames.add(uniqueName);
                fileInfo.setFileName(uniqueName);
                fileInfo.setInsertMode(1);
                Uri uri = DatabaseUtil.getInstance().insertUploadFileModel(fileInfo);
                FilesLogger.logDebug("UploadManager", "query start : " + path);
                int localId;
                if (uri != null) {
                    String uriString = uri.toString();
                    // The local id comes from the last segment of the insert uri, and is 0 when
                    // the insert returned no uri.
                    localId = FileIdParser.parseId(uriString.substring(uriString.lastIndexOf(File.separator) + 1));
                    fileInfo.setLocalId(localId);
                } else {
                    localId = 0;
                }
                FilesLogger.logDebug("UploadManager", "query end : " + path);
                successCount++;
                FilesLogger.logDebug("UploadManager", "uploadItem start : " + path);
                FileUploadInfo item = FileUploadInfo.create();
                item.setLocalId(localId);
                item.setFileParent(fileParent);
                item.setLocalParent(fileInfo.getFileParentLocalId());
                setParentNameByFileId(item, parentName, fileParent);
                if (needCopy) {
                    item.setFilePath(copyPath);
                } else {
                    item.setFilePath(file.getPath());
                }
                item.setFileName(fileInfo.getFileName());
                item.setFileType(fileInfo.getCloudFileType());
                item.setFileCategory(fileInfo.getFileCategory());
                item.setUploadTime(fileInfo.getModifyTime());
                item.setFileSize(fileInfo.getSize());
                item.setStatus(0);
                item.setAuto(isAuto);
                item.setUploadMobile(displayMode);
                item.setMainThreadHandler(handler);
                item.setFolderUpload(batchOperTime);
                item.setOperationType(operationType);
                // Every new task gets its own progress callback and main-thread handler before it
                // is stored and listed.
                item.setProgressCallback(new UploadProgressCallback(item));
                RecycleCacheManager.getInstance().insert(item);
                item.getMainThreadHandler().setUploadItem(item);
                allList.add(item);
                waitList.add(item);
                UploadNotifier.getInstance().onTaskAdded(item);
                FilesLogger.logDebug("UploadManager", "createTask");
                fileInfo.setUploadState(2);
                DatabaseUtil.getInstance().updateUploadFileModel(fileInfo);
                FilesLogger.logDebug("UploadManager", "directUpload add upload end " + path);
            }
            stopLoading(showLoading);
            sendUploadLoadingMessage(paths, UploadLoadingHandler.MSG_BATCH_UPLOAD_END);
            startIfNetworkConnected();
            FilesLogger.logInfo("UploadManager", "directUpload end");
            return true;
        } catch (Exception e) {
            FilesLogger.logError("UploadManager", "directUpload error : " + e.toString());
            stopLoading(showLoading);
            return false;
        } finally {
            // The report runs on every exit path. Example: 10 paths with 2 rejected by the size
            // check reports an all-count of 10 and a success count of 8.
            listLock.unlock();
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("operation_all_count", String.valueOf(paths.size()));
            map.put("operation_success_count", String.valueOf(successCount));
            HiDiskCommonUtil.reportEvent(744, map);
            UBAAnalyze.G("PVF", String.valueOf(744), "1", "8", map);
        }
    }

    /**
     * Retries tasks stored at status 4 once their parent's cloud id can be found, with local
     * parent 0 falling back to the root id. Each row is swapped for the live task with the same
     * database id, and a row without a live task is handled only if it is auto. Status 4 then
     * becomes 0, so executeWaitingTasks stops skipping it, and the parent id is saved in both
     * tables.
     */
    public void resumeAbnormalItem(int type) {
        FilesLogger.logInfo("UploadManager", "resumeAbnormalItem begin");
        if (!initCompleted) {
            FilesLogger.logWarn("UploadManager", "upload not init when resumeAbnormalItem");
            return;
        }
        for (FileUploadInfo item : queryItemsByWhere("( uploadStatus = ? )", new String[]{String.valueOf(4)})) {
            FilesLogger.logInfo("UploadManager", "resume abnormal name : " + item.getFileName());
            int localParent = item.getLocalParent();
            String fileId = queryFileId(localParent);
            if (TextUtils.isEmpty(fileId) && localParent == 0) {
                fileId = AccountManager3.getInstance().getRootFileId();
            }
            if (!TextUtils.isEmpty(fileId)) {
                FilesLogger.logDebug("UploadManager", "resume name : " + item.getFileName());
                FormatUtils.putFolderName(fileId, item.getParentName());
                boolean found = false;
                listLock.lock();
                try {
                    for (FileUploadInfo listItem : allList) {
                        // item.id holds the row's _id, which is how a database copy is matched to
                        // the live task.
                        if (listItem.id == item.id) {
                            found = true;
                            item = listItem;
                        }
                    }
                } finally {
                    listLock.unlock();
                }
                if (!found && !item.isAuto()) {
                    continue;
                }
                item.setFileParent(fileId);
                if (item.getStatus() == 4) {
                    item.setStatus(0);
                    if (item.getMainThreadHandler() == null) {
                        Looper mainLooper = Looper.getMainLooper();
                        item.setMainThreadHandler(new MainThreadHandler(mainLooper));
                        item.getMainThreadHandler().setUploadItem(item);
                    }
                    item.setProgressCallback(new UploadProgressCallback(item));
                    listLock.lock();
                    try {
                        // A concurrent setUploadNotInit(true) ends the whole resume here, before
                        // any remaining rows are handled.
                        if (uploadNotInit) {
                            FilesLogger.logWarn("UploadManager", "upload not init when resumeAbnormalItem");
                            return;
                        }
                        failList.removeItem(item);
                    } finally {
                        listLock.unlock();
                    }
                    UploadNotifier.getInstance().onTaskAdded(item);
                }
                RecycleCacheManager.getInstance().update(item);
                DatabaseUtil.getInstance().updateFileParent(item.getLocalId(), fileId, localParent, false);
            }
        }
        // Auto tasks in failList are then reset to 0 and moved to waitList. Removing through the
        // iterator bypasses the store, which holds no auto items anyway.
        listLock.lock();
        try {
            UploadTaskList failItems = failList;
            if (failItems != null) {
                Iterator<FileUploadInfo> iterator = failItems.iterator();
                while (iterator.hasNext()) {
                    FileUploadInfo item = iterator.next();
                    if (item.isAuto()) {
                        item.setStatus(0);
                        if (item.getMainThreadHandler() == null) {
                            Looper mainLooper = Looper.getMainLooper();
                            item.setMainThreadHandler(new MainThreadHandler(mainLooper));
                            item.getMainThreadHandler().setUploadItem(item);
                        }
                        item.setProgressCallback(new UploadProgressCallback(item));
                        iterator.remove();
                        waitList.add(item);
                    }
                }
            }
        } finally {
            listLock.unlock();
        }
        // Pending tasks are started unless type is 4 while a network is connected.
        if (type != 4 || !DeviceUtils2.isNetworkConnected(context)) {
            executeWaitingTasks();
        }
        notifyListeners();
    }

    /**
     * Resumes fake-failed tasks as well, through addOneTask's second flag, unless uploads are
     * restricted.
     */
    public final void resumeFailedTasks() {
        if (!HiDiskCommonUtil.isUploadRestricted()) {
            addOneTask(false, true);
        }
    }

    /**
     * Applies the mobile setting to every non-auto waiting task and persists it. Auto tasks keep
     * their own setting.
     */
    public void setWaitTaskUploadMobile(int uploadMobile) {
        listLock.lock();
        try {
            for (FileUploadInfo item : waitList) {
                if (!item.isAuto()) {
                    item.setUploadMobile(uploadMobile);
                    RecycleCacheManager.getInstance().update(item);
                }
            }
        } finally {
            listLock.unlock();
        }
    }

    /**
     * Gathers the numbers a mobile-data prompt needs. Non-auto uploading tasks, and auto ones the
     * network now blocks, are stopped and put first in waitList. Runnable auto waiting tasks are
     * started. Every non-auto waiting task not at mobile setting 2, requeued ones included, adds 1
     * to taskCount and its remaining bytes to promptSize. Example: 10 MB with none done plus 20 MB
     * with 5 MB done gives 2 and 25 MB.
     */
    public Map<String, Long> getPromptInfo() {
        Map<String, Long> map = new HashMap<>();
        listLock.lock();
        boolean changed = false;
        long taskCount = 0L;
        long promptSize = 0L;
        try {
            if (!uploadingList.isEmpty()) {
                for (FileUploadInfo item : new CopyOnWriteArrayList<>(uploadingList)) {
                    if (item.isAuto() && !checkNetworkBlocked(item, false)) {
                        continue;
                    }
                    requeueTask(item);
                    changed = true;
                }
            }
            if (!waitList.isEmpty()) {
                for (FileUploadInfo item : new CopyOnWriteArrayList<>(waitList)) {
                    if (item.isAuto()) {
                        if (UploadTaskFactory.canAddTask(false) && !HiDiskCommonUtil.isUploadRestricted()
                                && !checkNetworkBlocked(item, false)) {
                            resumeTask(item, false);
                            changed = true;
                        }
                        continue;
                    }
                    if (item.getUploadMobile() == 2) {
                        continue;
                    }
                    taskCount += 1L;
                    promptSize += item.getFileSize() - item.getUploadLength();
                }
            }
            sumFakeFailTasks(taskCount, promptSize);
        } finally {
            listLock.unlock();
        }
        if (changed) {
            refreshCloudDiskUI();
        }
        map.put("taskCount", taskCount);
        map.put("promptSize", promptSize);
        return map;
    }

    /**
     * Reads the matching upload rows into new FileUploadInfo objects that are in no list, ordered
     * by upload time and then id. On an error, the rows read so far are returned.
     */
    public final ArrayList<FileUploadInfo> queryItemsByWhere(String selection, String[] selectionArgs) {
        ArrayList<FileUploadInfo> list = new ArrayList<>();
        dbLock.lock();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(UploadTable.CONTENT_URI, columnNames, selection, selectionArgs,
                    "uploadTime, _id");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    list.add(cursorToItem(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            FilesLogger.logError("UploadManager", "select error: " + e.toString());
        } finally {
            dbLock.unlock();
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Runs the same query but adds each task to the given list, so UploadTaskList mirroring also
     * puts non-auto tasks in its store.
     */
    public final void loadItemsInto(String selection, String[] selectionArgs, UploadTaskList list,
            String sortOrder) {
        dbLock.lock();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(UploadTable.CONTENT_URI, columnNames, selection, selectionArgs,
                    sortOrder);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    list.add(cursorToItem(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            FilesLogger.logError("UploadManager", "select error: " + e.toString());
        } finally {
            dbLock.unlock();
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the fileId column of the file row with this _id, or null when there is no such row.
     * Exceptions are not caught here.
     */
    public String queryFileId(int localId) {
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(CloudFileContract.CLOUD_FILE_INFO_URI, new String[]{"fileId"},
                    "_id = ? ", new String[]{String.valueOf(localId)}, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Only batches larger than 100 paths get the message: 101 paths send it, 100 do not.
     */
    public final void sendUploadLoadingMessage(ArrayList<String> paths, int what) {
        if (uploadLoadingHandler == null) {
            FilesLogger.logError("UploadManager", "sendUploadLoadingMessage  uploadLoadingHandler is null.");
            return;
        }
        if (paths.size() > 100) {
            uploadLoadingHandler.obtainMessage(what).sendToTarget();
        }
    }

    /**
     * Only a CloudFileInfo bean can match; any other bean type gives an empty list.
     */
    public final List<FileUploadInfo> findTasksByBean(CommonFileBean bean) {
        if (allList.size() == 0) {
            FilesLogger.logError("UploadManager", "getDownloadItemByFileId:download task is empty!");
            return new ArrayList<>();
        }
        List<FileUploadInfo> list = new ArrayList<>();
        for (FileUploadInfo item : allList) {
            if (bean instanceof CloudFileInfo && item != null && item.getLocalId() == ((CloudFileInfo) bean).getLocalId()) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Marks every active task with status 11, which startAllStInvalidTask looks for. In the upload
     * table, rows at 2, 1, 10 and 0 become 11 and rows at 4 become 9. cancelAllUpload moves the
     * tasks to failList. In memory, status 4 becomes 9 and the rest become 11. The account
     * notification is shown once if any task became 11.
     */
    public void setAllTaskSetStInvalid() {
        if (!initCompleted) {
            FilesLogger.logError("UploadManager", "setAllTaskSetStInvalid Init Fail!");
            return;
        }
        String[] statuses = new String[4];
        String uploading = String.valueOf(2);
        boolean hasInvalid = false;
        statuses[0] = uploading;
        statuses[1] = String.valueOf(1);
        statuses[2] = String.valueOf(10);
        statuses[3] = String.valueOf(0);
        ContentValues values = new ContentValues();
        values.put("uploadStatus", Integer.valueOf(11));
        RecycleCacheManager.getInstance().updateByStatus(values, statuses);
        String[] statuses1 = {String.valueOf(4)};
        ContentValues values1 = new ContentValues();
        values1.put("uploadStatus", Integer.valueOf(9));
        RecycleCacheManager.getInstance().updateByStatus(values1, statuses1);
        cancelAllUpload();
        listLock.lock();
        try {
            for (FileUploadInfo item : new CopyOnWriteArrayList<>(allList)) {
                int status = item.getStatus();
                if (isStatusCancellable(status)) {
                    if (status == 4) {
                        item.setStatus(9);
                    } else {
                        item.setStatus(11);
                        UploadNotifier.getInstance().onTaskFailed(item);
                        hasInvalid = true;
                    }
                    refreshItemUi(item.getFileParent(), item.getLocalParent(), item);
                }
            }
            if (hasInvalid) {
                new AccountNotificationManager("Upload").show();
            }
        } finally {
            listLock.unlock();
        }
        UploadNotifier.getInstance().refreshNotification();
        refreshUploadUi();
        notifyListeners();
        TransferScheduler.getInstance().startWaitingTasks();
    }

    /**
     * Builds a new task from one row. item.id keeps the row's _id, which deleteTaskAndFile and
     * resumeAbnormalItem use to find the live task.
     */
    public final FileUploadInfo cursorToItem(Cursor cursor) {
        FileUploadInfo item = FileUploadInfo.create();
        item.id = cursor.getInt(cursor.getColumnIndex("_id"));
        item.setLocalId(cursor.getInt(cursor.getColumnIndex("localId")));
        item.setFileParent(cursor.getString(cursor.getColumnIndex("fileParent")));
        item.setLocalParent(cursor.getInt(cursor.getColumnIndex("localParent")));
        item.setParentName(cursor.getString(cursor.getColumnIndex("parentName")));
        item.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
        item.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
        item.setFileType(cursor.getInt(cursor.getColumnIndex("fileType")));
        item.setFileSize(cursor.getLong(cursor.getColumnIndex("fileSize")));
        item.setFileCategory(cursor.getInt(cursor.getColumnIndex("fileCategory")));
        item.setUploadTime(cursor.getString(cursor.getColumnIndex("uploadTime")));
        item.setUploadLength(cursor.getLong(cursor.getColumnIndex("uploadLength")));
        item.setStatus(cursor.getInt(cursor.getColumnIndex("uploadStatus")));
        item.setAuto(cursor.getInt(cursor.getColumnIndex("isAuto")) == 0);
        item.setUploadMobile(cursor.getInt(cursor.getColumnIndex("uploadMobile")));
        item.setFolderUpload(cursor.getString(cursor.getColumnIndex("folder_upload")));
        return item;
    }

    /**
     * Counts, per file path, the auto tasks at status 0, 1, 2 or 4 whose file lies under the user
     * cache folder. Example: two such tasks sharing one path map that path to 2. An empty cache
     * path gives an empty map.
     */
    public HashMap<String, Integer> getCloudFilePath() {
        String userCache = TempFileGuard.getUserCachePath();
        HashMap<String, Integer> map = new HashMap<>();
        if (TextUtils.isEmpty(userCache)) {
            FilesLogger.logError("UploadManager", "getCloudFilePath usercache is null");
            return map;
        }
        for (FileUploadInfo item : allList) {
            String path = item.getFilePath();
            int status = item.getStatus();
            if ((status == 0 || status == 1 || status == 2 || status == 4) && item.isAuto()
                    && !TextUtils.isEmpty(path) && path.startsWith(userCache)) {
                map.put(path, map.getOrDefault(path, 0).intValue() + 1);
            }
        }
        return map;
    }

    /**
     * Cancels everything attached to the task, but leaves its lists and status to the caller.
     */
    public final void stopTaskInternal(FileUploadInfo item) {
        if (item.getTaskHandle() != null) {
            item.getTaskHandle().cancel();
        }
        MainThreadHandler handler = item.getMainThreadHandler();
        if (handler != null) {
            handler.setEnabled(false);
        }
        cancelProgressCallback(item);
        UploadTask2 task = item.getUploadTask();
        if (task != null) {
            task.onCancelTask();
        }
        item.setUploadTask(null);
    }

    /**
     * Local parent 0 gets the localised my-drive name, and the name is left unset if no resources
     * are available. Any other id takes parentName as given.
     */
    public final void setParentNameById(FileUploadInfo item, String parentName, int localParent) {
        if (localParent == 0) {
            Context context = this.context;
            Resources resources = (context == null ? AppContext2.getContext() : context).getResources();
            if (resources == null) {
                return;
            }
            item.setParentName(resources.getString(com.huawei.hidisk.common.R.string.hidisk_my_drive));
        } else {
            item.setParentName(parentName);
        }
    }

    /**
     * Indexes a snapshot of pauseStore. An index out of range gives null.
     */
    public FileUploadInfo getUploadedItem(int index) {
        try {
            CopyOnWriteArrayList<FileUploadInfo> list = new CopyOnWriteArrayList<>(pauseStore);
            if (index >= 0 && index < list.size()) {
                return list.get(index);
            }
        } catch (Exception e) {
            FilesLogger.logError("UploadManager", "getUploadedItem error: " + e.toString());
        }
        return null;
    }

    /**
     * fileParent must not be null, since equals is called on it. directUpload calls this only with
     * a non-empty fileParent.
     */
    public final void setParentNameByFileId(FileUploadInfo item, String parentName, String fileParent) {
        if (fileParent.equals(AccountManager3.getInstance().getRootFileId())) {
            Context context = this.context;
            Resources resources = (context == null ? AppContext2.getContext() : context).getResources();
            if (resources == null) {
                return;
            }
            item.setParentName(resources.getString(com.huawei.hidisk.common.R.string.hidisk_my_drive));
        } else {
            item.setParentName(parentName);
        }
    }

    /**
     * Shows the button (visibility 0) and sets its progress from uploadLength and fileSize through
     * CloudUtil.getProgress.
     */
    public final void updateProgressButton(FileUploadInfo item) {
        HwProgressButton button = item.getProgressButton();
        if (button != null) {
            button.setVisibility(0);
            button.setProgress(CloudUtil.getProgress(item.getUploadLength(), item.getFileSize()));
            button.incrementProgressBy(0);
        }
    }

    public final void cancelProgressCallback(FileUploadInfo item) {
        if (item.getProgressCallback() != null) {
            item.getProgressCallback().setCanceled(true);
        }
    }

    /**
     * Synchronizes on the manager instead of listLock and counts the task list, so auto uploads
     * are included.
     */
    public synchronized int getUploadingCount() {
        UploadTaskList list = uploadingList;
        return list != null ? list.size() : 0;
    }

    /**
     * One task at status 11 is enough to clear the notification once.
     */
    public final void stInvalidClearNotificationData(CopyOnWriteArrayList<FileUploadInfo> list) {
        for (FileUploadInfo item : list) {
            if (item != null && item.getStatus() == 11) {
                FilesLogger.logInfo("UploadManager", "stInvalidClearNotificationData");
                UploadNotifier.getInstance().clearNotification();
                break;
            }
        }
    }

    /**
     * Fills free pool slots from waitList. With resumeFakeFail, every fake-failed task first
     * returns to waitList at status 0. Waiting tasks are then started in order until
     * UploadTaskFactory has no room or uploads are restricted, and tasks the network blocks are
     * skipped. Does nothing while deleting.
     */
    public void addOneTask(boolean showTip, boolean resumeFakeFail) {
        if (deleting) {
            return;
        }
        listLock.lock();
        int size;
        try {
            StringBuilder builder = new StringBuilder().append("addOneTask waitList.size = ").append(waitList.size())
                    .append(", netFakeFailList.size = ");
            UploadTaskList fakeFailItems = fakeFailList;
            FilesLogger.logDebug("UploadManager",
                    builder.append(fakeFailItems != null ? (Object) Integer.valueOf(fakeFailItems.size())
                            : "netFakeFailList is null")
                    .append(", isNeedResumeFailTask = ").append(resumeFakeFail).toString());
            if (resumeFakeFail) {
                UploadTaskList fakeFailItems1 = fakeFailList;
                if (fakeFailItems1 != null && fakeFailItems1.size() > 0) {
                    for (FileUploadInfo item : fakeFailList) {
                        waitList.add(item);
                        item.setStatus(0);
                        RecycleCacheManager.getInstance().update(item);
                    }
                    // The clear also empties fakeFailStore, matching the moves to waitList above.
                    fakeFailList.clear();
                }
            }
            if (waitList.size() > 0) {
                for (FileUploadInfo item : new CopyOnWriteArrayList<>(waitList)) {
                    if (!(UploadTaskFactory.canAddTask(false) && !HiDiskCommonUtil.isUploadRestricted())) {
                        FilesLogger.logInfo("UploadManager", "uploading count " + uploadingList.size());
                        break;
                    }
                    if (item != null && !checkNetworkBlocked(item, false)) {
                        resumeTask(item, showTip);
                        continue;
                    }
                    FilesLogger.logError("UploadManager", "addOneTask checkNetwork2Stop is true");
                }
            }
            size = uploadingList.size();
        } finally {
            listLock.unlock();
        }
        // Example: with a pool maximum of 5, fewer than 4 uploading tasks lets the scheduler start
        // its other waiting work.
        if (size < ThreadPools.getQueueMaxPoolSize() - 1) {
            TransferScheduler.getInstance().startWaitingTasks();
        }
    }

    /**
     * Reads the live store without a lock or snapshot. An index out of range gives null.
     */
    public FileUploadInfo getAllStoreItem(int index) {
        if (index >= 0 && index < allStore.size()) {
            return allStore.get(index);
        }
        return null;
    }

    /**
     * Reverses setAllTaskSetStInvalid. Rows at 11 return to 0 and rows at 9 return to 4. Tasks at
     * status 11 are queued at 0, and as many waiting tasks as allowed are started.
     */
    public void startAllStInvalidTask() {
        FilesLogger.logInfo("UploadManager", "startAllStInvalidTask");
        if (!initCompleted) {
            return;
        }
        String[] statuses = {String.valueOf(11)};
        ContentValues values = new ContentValues();
        values.put("uploadStatus", Integer.valueOf(0));
        RecycleCacheManager.getInstance().updateByStatus(values, statuses);
        String[] statuses1 = {String.valueOf(9)};
        ContentValues values1 = new ContentValues();
        values1.put("uploadStatus", Integer.valueOf(4));
        RecycleCacheManager.getInstance().updateByStatus(values1, statuses1);
        listLock.lock();
        try {
            CopyOnWriteArrayList<FileUploadInfo> list = new CopyOnWriteArrayList<>(allList);
            stInvalidClearNotificationData(list);
            Iterator<FileUploadInfo> iterator = list.iterator();
            FilesLogger.logInfo("UploadManager", "startAllStInvalidTask size:" + allList.size());
            while (iterator.hasNext()) {
                FileUploadInfo item = iterator.next();
                if (item == null || item.getStatus() != 11) {
                    continue;
                }
                prepareItemForWait(item);
                UploadNotifier.getInstance().onTaskWaiting(false, item);
            }
            FilesLogger.logInfo("UploadManager", "startAllStInvalidTask uploadingList.size():" + uploadingList.size());
            // Iterating a clone, itself an UploadTaskList, lets removeItem on waitList run inside
            // the loop. The first refusal ends the loop, since later tasks would be refused too.
            for (FileUploadInfo item : (UploadTaskList) waitList.clone()) {
                if (shouldSkipTask(item)) {
                    continue;
                }
                if (isUploadAllowed()) {
                    uploadingList.add(item);
                    waitList.removeItem(item);
                    createUploadTask(item, false);
                    continue;
                }
                break;
            }
        } finally {
            listLock.unlock();
        }
        refreshUploadUi();
        changeNotification();
        FilesLogger.logInfo("UploadManager", " startAllStInvalidTask refreshUploadUI!");
        messageHandler.sendEmptyMessage(2451);
        notifyListeners();
    }

    /**
     * Reports the current count to the new listener at once, so it does not wait for the next
     * change.
     */
    public void addListener(DownloadListener listener) {
        listeners.add(listener);
        listener.onCountChanged(getWaitAndUploadCount());
    }

    /**
     * Restarts every task whose status shouldUploadStatus accepts. Without keepTempPaused,
     * waitList is emptied first, because restartTask appends each restarted task, including those
     * already waiting at 0. With it, tasks at 0, 4, 6 and 8 are not restarted, and the existing
     * waitList is kept. setMobile applies uploadMobile to each restarted task.
     */
    public void startAllTask(boolean keepTempPaused, boolean setMobile, int uploadMobile) {
        if (!initCompleted) {
            return;
        }
        resetTaskStatusInDb(keepTempPaused);
        listLock.lock();
        try {
            if (!keepTempPaused) {
                waitList.clear();
            }
            UploadNotifier.getInstance().clearNotification();
            Iterator<FileUploadInfo> iterator = new CopyOnWriteArrayList<>(allList).iterator();
            FilesLogger.logInfo("UploadManager", "startAllTask size:" + allList.size());
            while (iterator.hasNext()) {
                FileUploadInfo item = iterator.next();
                if (item == null) {
                    continue;
                }
                int status = item.getStatus();
                if (shouldUploadStatus(status, keepTempPaused)) {
                    if (setMobile) {
                        item.setUploadMobile(uploadMobile);
                    }
                    restartTask(item);
                    continue;
                }
                // Tasks that are not restarted still report waiting to the notifier when they are
                // at 0, 1 or 2.
                notifyTaskStatus(status, item);
            }
            FilesLogger.logInfo("UploadManager", "startAllTask uploadingList.size():" + uploadingList.size());
            for (FileUploadInfo item : (UploadTaskList) waitList.clone()) {
                if (shouldSkipTask(item)) {
                    continue;
                }
                if (isUploadAllowed()) {
                    uploadingList.add(item);
                    waitList.removeItem(item);
                    createUploadTask(item, false);
                    continue;
                }
                break;
            }
        } finally {
            listLock.unlock();
        }
        refreshUploadUi();
        changeNotification();
        FilesLogger.logInfo("UploadManager", " startAllTask refreshUploadUI!");
        messageHandler.sendEmptyMessage(2451);
        notifyListeners();
    }

    /**
     * Callers hold listLock. The task is appended at status 0 and taken out of failList, with its
     * handler created or re-enabled.
     */
    public final void prepareItemForWait(FileUploadInfo item) {
        if (item.getMainThreadHandler() == null) {
            Looper mainLooper = Looper.getMainLooper();
            item.setMainThreadHandler(new MainThreadHandler(mainLooper));
            item.getMainThreadHandler().setUploadItem(item);
        }
        FilesLogger.logInfo("UploadManager", "procItemProgress setStatus DOWN_WAIT");
        item.setStatus(0);
        item.getMainThreadHandler().setEnabled(true);
        waitList.add(item);
        failList.removeItem(item);
    }

    /**
     * Returns the live store, not a copy; the lock only covers reading the field.
     */
    public ArrayList<FileUploadInfo> getUploadingItems() {
        listLock.lock();
        try {
            ArrayList<FileUploadInfo> uploadingItems = this.uploadingStore;
            return uploadingItems == null ? new ArrayList<>() : uploadingItems;
        } finally {
            listLock.unlock();
        }
    }

    /**
     * Requeues the given failed tasks through prepareNoPathItems, then starts as many waiting
     * tasks as the pool allows.
     */
    public void startNoPathAllTask(boolean keepWaitList, boolean setMobile, int uploadMobile,
            ArrayList<FileUploadInfo> list) {
        FilesLogger.logInfo("UploadManager", "startNoPathAllTask");
        if (!initCompleted) {
            return;
        }
        prepareNoPathItems(list);
        listLock.lock();
        try {
            if (!keepWaitList) {
                waitList.clear();
            }
            FilesLogger.logInfo("UploadManager", "startAllTask uploadingList.size():" + uploadingList.size());
            for (FileUploadInfo item : (UploadTaskList) waitList.clone()) {
                if (shouldSkipTask(item)) {
                    continue;
                }
                if (isUploadAllowed()) {
                    uploadingList.add(item);
                    waitList.removeItem(item);
                    createUploadTask(item, false);
                    continue;
                }
                break;
            }
        } finally {
            listLock.unlock();
        }
        changeNotification();
        FilesLogger.logInfo("UploadManager", " startAllTask refreshUploadUI!");
        messageHandler.sendEmptyMessage(2451);
        notifyListeners();
    }

    /**
     * Counts non-auto tasks only, from the stores: waiting plus uploading plus fake-failed, for
     * example 2 + 1 + 1 = 4. Returns 0 if the waiting or uploading store is missing.
     */
    public int getWaitAndUploadCount() {
        int count;
        if (waitStore != null && uploadingStore != null) {
            FilesLogger.logDebug("UploadManager", "waitList4Transfer.size() = " + waitStore.size()
                    + "uploadingList4Transfer.size() = " + uploadingStore.size());
            count = waitStore.size() + uploadingStore.size();
            ArrayList<FileUploadInfo> fakeFailItems = this.fakeFailStore;
            if (fakeFailItems != null) {
                count += fakeFailItems.size();
            }
        } else {
            count = 0;
        }
        return count;
    }

    /**
     * Restarts failed tasks for the given files. Each file model is read again by local id, and
     * only models that still lack a cloud file id restart their failed task. Their upload rows and
     * parents are reset first. list must not be null.
     */
    public void startNoPathListTask(boolean keepWaitList, boolean setMobile, int uploadMobile,
            ArrayList<CloudFileInfo> list) {
        if (!initCompleted) {
            FilesLogger.logInfo("UploadManager", " mFlagOfInitCompleted is false");
            return;
        }
        ArrayList<CloudFileInfo> fileModels = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ArrayList<CloudFileInfo> queried = DatabaseUtil.getInstance()
                    .queryFileModels("_id = ? ", new String[]{String.valueOf(list.get(i).getLocalId())}, false);
            if (!queried.isEmpty()) {
                fileModels.add(queried.get(0));
            }
        }
        updateNoPathTaskStatus(false, fileModels);
        updateDatabaseForCloudFile(false, null, fileModels);
        listLock.lock();
        try {
            if (!keepWaitList) {
                waitList.clear();
            }
            UploadNotifier.getInstance().clearNotification();
            Iterator<FileUploadInfo> iterator = new CopyOnWriteArrayList<>(failList).iterator();
            FilesLogger.logInfo("UploadManager", "startNoPathListTask size:" + failList.size());
            while (iterator.hasNext()) {
                FileUploadInfo item = iterator.next();
                if (item == null) {
                    continue;
                }
                int localId = item.getLocalId();
                for (int i = 0; i < fileModels.size(); i++) {
                    // A task is matched by local id against the re-read models, not against the
                    // models passed in.
                    if (fileModels.get(i).getLocalId() == localId && TextUtils.isEmpty(fileModels.get(i).getFileId())) {
                        FilesLogger.logInfo("UploadManager", "sanme temp name  :" + item.getFileName());
                        fillParentName(item.getFileParent(), item.getLocalParent(), item);
                        if (setMobile) {
                            item.setUploadMobile(uploadMobile);
                        }
                        restartTask(item);
                        failList.removeItem(item);
                    }
                }
            }
            FilesLogger.logInfo("UploadManager", "startNoPathListTask uploadingList.size():" + uploadingList.size());
            for (FileUploadInfo item : (UploadTaskList) waitList.clone()) {
                if (shouldSkipTask(item)) {
                    continue;
                }
                if (isUploadAllowed()) {
                    uploadingList.add(item);
                    waitList.removeItem(item);
                    FilesLogger.logInfo("UploadManager",
                            "startNoPathListTask createUploadTask uploadItem name:" + item.getFileName());
                    createUploadTask(item, false);
                    continue;
                }
                break;
            }
        } finally {
            listLock.unlock();
        }
        changeNotification();
        FilesLogger.logInfo("UploadManager", " startNoPathListTask refreshUploadUI!");
        messageHandler.sendEmptyMessage(2451);
        notifyListeners();
        FilesLogger.logInfo("UploadManager", "startNoPathListTask getWaitAndUploadNum:" + getWaitAndUploadCount());
    }

    /**
     * Stops every task at status 1 or 2, auto ones included, and appends it to waitList at 0. Such
     * rows in the upload table are reset too. The tasks are not started here.
     */
    public void requeueAllUploading() {
        listLock.lock();
        try {
            for (FileUploadInfo item : new CopyOnWriteArrayList<>(allList)) {
                int status = item.getStatus();
                if (status != 2 && status != 1) {
                    continue;
                }
                item.setStatus(0);
                TaskHandle handle = item.getTaskHandle();
                MainThreadHandler handler = item.getMainThreadHandler();
                UploadTask2 task = item.getUploadTask();
                if (task != null) {
                    task.onCancelTask();
                }
                cancelProgressCallback(item);
                item.setUploadTask(null);
                if (handle != null) {
                    handle.cancel();
                }
                if (handler != null) {
                    handler.setEnabled(false);
                }
                uploadingList.removeItem(item);
                waitList.add(item);
            }
            notifyListeners();
            String[] statuses = {String.valueOf(2), String.valueOf(1)};
            ContentValues values = new ContentValues();
            values.put("uploadStatus", Integer.valueOf(0));
            RecycleCacheManager.getInstance().updateByStatus(values, statuses);
            refreshCloudDiskUI();
            TransferScheduler.getInstance().startWaitingTasks();
        } finally {
            listLock.unlock();
        }
    }

    /**
     * Queues files whose parent folder is known only by local id. Each task is inserted at status
     * 4, so the start loops skip it until the parent's cloud id is found. Unlike directUpload, a
     * failed copy returns true at once, and a row that cannot be read back returns false.
     */
    public final boolean indirectUpload(ArrayList<String> paths, int parentLocalId, ArrayList<String> names,
            String parentName, boolean isAuto, boolean needCopy, String batchOperTime, int operationType) {
        FilesLogger.logInfo("UploadManager",
                "indirectUpload waitList count is " + waitList.size() + " uploadingList count is " + uploadingList.size());
        // As in directUpload, a name list whose size differs from paths is ignored.
        if (!isNameListValid(paths, names)) {
            names = null;
        }
        int displayMode = DeviceUtils2.getDisplayMode();
        DeviceUtils2.setDisplayMode(0);
        deleting = false;
        boolean firstCheck = true;
        CloudUtil.setShowUpgradeDialog(true);
        boolean recordSupported = AccountManager3.getInstance().isOperationRecordSupported();
        listLock.lock();
        int successCount = 0;
        try {
            String parentId = String.valueOf(parentLocalId);
            DatabaseUtil database = DatabaseUtil.getInstance();
            // Taken names are read by the parent's local id, since no cloud parent id exists yet.
            ArrayList<String> existingNames = database.queryFileNames("_fileParentId = ? And isRecycled = 1",
                    new String[]{parentId});
            Looper mainLooper = Looper.getMainLooper();
            for (int index = 0; index < paths.size(); index++) {
                if (deleting || uploadNotInit) {
                    FilesLogger.logError("UploadManager", "indirectUpload ClearAllTask");
                    return false;
                }
                String path = paths.get(index);
                FilesLogger.logDebug("UploadManager", "indirectUpload upload start " + path);
                MainThreadHandler handler = new MainThreadHandler(mainLooper);
                if (TextUtils.isEmpty(path)) {
                    FilesLogger.logError("UploadManager", "path is empty");
                    continue;
                }
                File file = FileUtils.getFile(path);
                if (!FileSizeUtils.checkUploadable(DeviceInfo.getTopActivity(), file, handler, firstCheck,
                        !AccountManager3.getInstance().isOperationRecordSupported())) {
                    firstCheck = false;
                    continue;
                }
                FilesLogger.logDebug("UploadManager", "directUpload file to " + path);
                String copyPath = "";
                if (needCopy) {
                    copyPath = TempFileGuard.getUploadCopyPath(file.getCanonicalPath());
                    if (!copyFile(file, FileUtils.getFile(copyPath))) {
                        FilesLogger.logInfo("UploadManager", "directUpload copy file , upload fail");
                        return true;
                    }
                }
                String name = names != null && names.get(index) != null ? names.get(index) : file.getName();
                FilesLogger.logDebug("UploadManager", "indirectUpload insert filemodel");
                CloudFileInfo fileInfo = new CloudFileInfo();
                fileInfo.setFileSize(file.length());
                fileInfo.setModifyTime(new DateTime(new Date(), TimeZone.getTimeZone("UTC")).toStringRfc3339());
                fileInfo.setFileParentLocalId(parentLocalId);
                fileInfo.setCloudDirectory(false);
                fileInfo.setRecycled(false);
                fileInfo.setCloudFileType(MimeTypeUtils.getTypeInfo(PathUtils.getSuffix(file), false).getFileType());
                fileInfo.setFileCategory(FileCategoryUtil.getCategory(fileInfo.getCloudFileType()));
                fileInfo.setFileStatus(1);
                fileInfo.setUploadState(0);
                fileInfo.setFileSource(1);
                fileInfo.setBatchOperTime(batchOperTime);
                fileInfo.setUploadFlag(true);
                if (recordSupported) {
                    fileInfo.setDeviceCategory(HiDiskCommonUtil.isPad() ? "pad" : "phone");
                    fileInfo.setOperationType(operationType);
                }
                String uniqueName = CloudUtil.getUniqueName(name, existingNames);
                existingNames.add(uniqueName);
                fileInfo.setFileName(uniqueName);
                Uri uri = DatabaseUtil.getInstance().insertFileModel(fileInfo);
                // The inserted row is read back to confirm that it exists before its id is used.
                Cursor checkCursor = this.contentResolver.query(uri, null, null, null, null);
                if (checkCursor == null) {
                    FilesLogger.logError("UploadManager", "indirectUpload query return null");
                    return false;
                }
                checkCursor.close();
                String uriString = uri.toString();
                int localId = FileIdParser.parseId(uriString.substring(uriString.lastIndexOf(File.separator) + 1));
                successCount++;
                fileInfo.setLocalId(localId);
                FileUploadInfo item = FileUploadInfo.create();
                item.setLocalId(localId);
                item.setLocalParent(parentLocalId);
                setParentNameById(item, parentName, parentLocalId);
                if (needCopy) {
                    item.setFilePath(copyPath);
                } else {
                    item.setFilePath(file.getPath());
                }
                item.setFileName(fileInfo.getFileName());
                item.setFileType(fileInfo.getCloudFileType());
                item.setFileCategory(fileInfo.getFileCategory());
                item.setUploadTime(fileInfo.getModifyTime());
                item.setFileSize(fileInfo.getFileSize());
                item.setStatus(4);
                item.setAuto(isAuto);
                item.setUploadMobile(displayMode);
                item.setFolderUpload(batchOperTime);
                item.setMainThreadHandler(handler);
                item.getMainThreadHandler().setUploadItem(item);
                allList.add(item);
                waitList.add(item);
                UploadNotifier.getInstance().onTaskAdded(item);
                RecycleCacheManager.getInstance().insert(item);
                fileInfo.setUploadState(2);
                DatabaseUtil.getInstance().updateUploadFileModel(fileInfo);
                refreshItemUi(fileInfo.getFileParent(), fileInfo.getFileParentLocalId(), item);
                // One delayed 2454 is posted per file, and the handler removes the rest when one
                // runs, so a batch ends in a single notification update.
                messageHandler.sendEmptyMessageDelayed(2454, 500L);
                FilesLogger.logDebug("UploadManager", "indirectUpload add upload end" + path);
            }
            return true;
        } catch (Exception e) {
            FilesLogger.logError("UploadManager", "indirectUpload error " + e.toString());
            return false;
        } finally {
            listLock.unlock();
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("operation_all_count", String.valueOf(paths.size()));
            map.put("operation_success_count", String.valueOf(successCount));
            HiDiskCommonUtil.reportEvent(744, map);
            UBAAnalyze.G("PVF", String.valueOf(744), "1", "8", map);
        }
    }

    /**
     * Callers hold listLock. The task goes first in waitList, so it is picked before the other
     * waiting tasks.
     */
    public final void requeueTask(FileUploadInfo item) {
        if (item.getUploadTask() != null) {
            item.getUploadTask().onCancelTask();
        }
        TaskHandle handle = item.getTaskHandle();
        if (handle != null) {
            handle.cancel();
        }
        item.setStatus(0);
        cancelProgressCallback(item);
        RecycleCacheManager.getInstance().update(item);
        waitList.add(0, item);
        uploadingList.removeItem(item);
    }

    /**
     * Stops running manual jobs but leaves the tasks in their lists at status 0; the caller
     * removes them afterwards. It takes no lock.
     */
    public final void cancelAllTransferTask() {
        for (FileUploadInfo item : new CopyOnWriteArrayList<>(allList)) {
            if (item.isAuto()) {
                FilesLogger.logInfo("UploadManager", "cancelAllTransferTask task is auto");
                continue;
            }
            int status = item.getStatus();
            if (status != 2 && status != 1) {
                continue;
            }
            item.setStatus(0);
            TaskHandle handle = item.getTaskHandle();
            MainThreadHandler handler = item.getMainThreadHandler();
            UploadTask2 task = item.getUploadTask();
            if (task != null) {
                task.onCancelTask();
            }
            cancelProgressCallback(item);
            item.setUploadTask(null);
            if (handle != null) {
                handle.cancel();
            }
            if (handler != null) {
                handler.setEnabled(false);
            }
        }
    }

    /**
     * Rebuilds the in-memory queues from the upload table after clearAllState. Rows not at 5 are
     * loaded into allList by upload time and sorted by status: 0 and 4 are appended to waitList,
     * 10 goes to fakeFailList, 1 and 2 go to the front of waitList, and all others to failList.
     * Rows at 5 go to pauseList, newest first.
     */
    public final void initUpload() {
        FilesLogger.logInfo("UploadManager", "initUpload begin");
        if (initing) {
            FilesLogger.logInfo("UploadManager", "is initing , return");
            return;
        }
        initing = true;
        long currentTimeMillis = System.currentTimeMillis();
        clearAllState();
        String[] statuses = {String.valueOf(5)};
        listLock.lock();
        try {
            loadItemsInto("( uploadStatus != ? )", statuses, allList, "uploadTime, _id");
            FilesLogger.logInfo("UploadManager", "initUpload uploadingViewList len:" + allList.size());
            int restoredCount = 0;
            for (FileUploadInfo item : allList) {
                if (item == null) {
                    continue;
                }
                FilesLogger.logError("UploadManager", "item.getErrCode():" + item.getErrCode());
                if (item.getMainThreadHandler() == null) {
                    Looper mainLooper = Looper.getMainLooper();
                    item.setMainThreadHandler(new MainThreadHandler(mainLooper));
                    item.getMainThreadHandler().setUploadItem(item);
                }
                int status = item.getStatus();
                if (status != 0 && status != 4) {
                    if (2 != status && 1 != status) {
                        if (status == 10) {
                            fakeFailList.add(item);
                            UploadNotifier.getInstance().onTaskWaiting(false, item);
                            continue;
                        }
                        failList.add(item);
                        continue;
                    }
                    // Only as many interrupted uploads as the pool can run go back to the front of the wait list.
                    if (restoredCount < ThreadPools.getQueueMaxPoolSize() - 1) {
                        restoredCount++;
                        // Each restored task goes in front of the previous one, so they end up in
                        // reverse load order. Example: with a pool maximum of 5, only the first 4
                        // are restored, and later ones stay only in allList.
                        waitList.add(0, item);
                        UploadNotifier.getInstance().onTaskStarted(false, 0, item);
                    }
                    continue;
                }
                waitList.add(item);
                UploadNotifier.getInstance().onTaskWaiting(false, item);
            }
        } finally {
            listLock.unlock();
        }
        String[] statuses1 = {String.valueOf(5)};
        listLock.lock();
        try {
            loadItemsInto("( uploadStatus = ? )", statuses1, pauseList, "uploadTime desc, _id desc");
        } finally {
            listLock.unlock();
        }
        FilesLogger.logInfo("UploadManager",
                "initUpload end totalTime :" + (System.currentTimeMillis() - currentTimeMillis) / 1000.0F);
        initing = false;
    }

    /**
     * Moves a task from waitList to uploadingList, re-enables or creates its handler and callback,
     * and submits it. createUploadTask sends it back to waitList if the network blocks it.
     */
    public final void resumeTask(FileUploadInfo item, boolean showTip) {
        waitList.removeItem(item);
        if (item.getMainThreadHandler() == null) {
            Looper mainLooper = Looper.getMainLooper();
            item.setMainThreadHandler(new MainThreadHandler(mainLooper));
            item.getMainThreadHandler().setUploadItem(item);
        } else {
            item.getMainThreadHandler().setEnabled(true);
        }
        if (item.getProgressCallback() != null) {
            item.getProgressCallback().setCanceled(false);
        } else {
            UploadProgressCallback callback = new UploadProgressCallback(item);
            callback.setUploadedLength(item.getUploadLength());
            item.setProgressCallback(callback);
        }
        uploadingList.add(item);
        createUploadTask(item, showTip);
    }

    /**
     * A null name list counts as valid. Example: 3 paths with 3 names is valid, and 3 paths with 2
     * names is not.
     */
    public final boolean isNameListValid(ArrayList<String> paths, ArrayList<String> names) {
        if (names == null) {
            return true;
        }
        return names.size() == paths.size();
    }

    /**
     * These are the statuses that cancelAllUpload, pauseAllTask and setAllTaskSetStInvalid act on.
     */
    public final boolean isStatusCancellable(int status) {
        return status == 0 || status == 1 || status == 2 || status == 4 || status == 10;
    }

    /**
     * Statuses 3, 9, 10, 11, 12, 102 and 312 always qualify. 0, 4, 6 and 8 qualify only when
     * keepTempPaused is false, and all others, including 1, 2 and 5, never do. Example: status 8
     * hits the switch's break and falls through to the final return.
     */
    public final boolean shouldUploadStatus(int status, boolean keepTempPaused) {
        if (status != 0 && status != 6) {
            if (status == 102 || status == 312 || status == 3) {
                return true;
            }
            if (status != 4) {
                switch (status) {
                    case 8:
                        break;
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                        return true;
                    default:
                        return false;
                }
            }
        }
        return !keepTempPaused;
    }

    /**
     * Uses no batch time and operation type 1.
     */
    public boolean startUploadTask(ArrayList<String> paths, String fileParent, int parentLocalId,
            ArrayList<String> names, String parentName, boolean isAuto, boolean needCopy, boolean showLoading,
            boolean z3) {
        return startUploadTask(paths, fileParent, parentLocalId, names, parentName, isAuto, needCopy, showLoading,
                z3, null, 1);
    }

    public final void startLoading(ArrayList<String> paths, boolean showLoading) {
        if (showLoading) {
            sendUploadLoadingMessage(paths, UploadLoadingHandler.MSG_START_PROGRESS);
        }
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /**
     * Unlike the start message, this is sent whatever the batch size, so a batch of 100 or fewer
     * paths still gets the stop message.
     */
    public final void stopLoading(boolean showLoading) {
        if (showLoading) {
            uploadLoadingHandler.obtainMessage(UploadLoadingHandler.MSG_STOP_PROGRESS).sendToTarget();
        }
    }

    public boolean isInitCompleted() {
        return initCompleted;
    }

    public final Fragment getFragmentOf(Activity activity) {
        return FormatUtils.getCurrentFragment(activity);
    }

    /**
     * Sums pauseStore and allStore, which both hold only non-auto tasks.
     */
    public int getUploadedCount() {
        return pauseStore.size() + allStore.size();
    }

    /**
     * This getter and the store getters below return the live store, not a copy.
     */
    public ArrayList<FileUploadInfo> getFailStore() {
        ArrayList<FileUploadInfo> failItems = this.failStore;
        return failItems == null ? new ArrayList<>() : failItems;
    }

    public void setUploadNotInit(boolean uploadNotInit) {
        this.uploadNotInit = uploadNotInit;
    }

    public ArrayList<FileUploadInfo> getFakeFailStore() {
        ArrayList<FileUploadInfo> fakeFailItems = this.fakeFailStore;
        return fakeFailItems == null ? new ArrayList<>() : fakeFailItems;
    }

    public ArrayList<FileUploadInfo> getPauseStore() {
        ArrayList<FileUploadInfo> pauseItems = pauseStore;
        return pauseItems == null ? new ArrayList<>() : pauseItems;
    }

    public ArrayList<FileUploadInfo> getUploadingStore() {
        ArrayList<FileUploadInfo> uploadingItems = this.uploadingStore;
        return uploadingItems == null ? new ArrayList<>() : uploadingItems;
    }

    public final void notifyTaskStatus(int status, FileUploadInfo item) {
        if (status == 0 || status == 1 || status == 2) {
            UploadNotifier.getInstance().onTaskWaiting(false, item);
        }
    }

    public ArrayList<FileUploadInfo> getAllStore() {
        ArrayList<FileUploadInfo> allItems = allStore;
        return allItems == null ? new ArrayList<>() : allItems;
    }

    /**
     * Does not depend on any task, so a false result stops every start loop at its first
     * candidate.
     */
    public final boolean isUploadAllowed() {
        return UploadTaskFactory.canAddTask(false) && !HiDiskCommonUtil.isUploadRestricted();
    }

    /**
     * Runs on the Timer's own thread, not the main thread, while startUploadTask is queuing files.
     */
    public class RefreshTimerTask extends TimerTask {
        public String parentPath;
        public int parentLocalId;

        public RefreshTimerTask(String parentPath, int parentLocalId) {
            this.parentPath = parentPath;
            this.parentLocalId = parentLocalId;
        }

        @Override
        public void run() {
            CloudFileManager.this.refreshCloudDiskFolder(parentPath, parentLocalId);
            CloudFileManager.this.notifyListeners();
        }
    }

    /**
     * Task list that mirrors every non-auto item into the manager's matching store list.
     */
    public static class UploadTaskList extends ArrayList<FileUploadInfo> {
        public static final int ALL_LIST = 0;
        public static final int PAUSE_LIST = 1;
        public static final int WAIT_LIST = 2;
        public static final int UPLOADING_LIST = 3;
        public static final int FAIL_LIST = 4;
        public static final int FAKE_FAIL_LIST = 5;
        private static final long serialVersionUID = 1L;
        /**
         * Chooses which store this list mirrors. A clone keeps the same type.
         */
        public int listType;

        public UploadTaskList(int listType) {
            this.listType = listType;
        }

        /**
         * Inserts into the store at the same index as in this list. Callers in this class only
         * pass 0, where both indexes agree. Unlike add(item), it does not check markedNew.
         */
        @Override
        public void add(int index, FileUploadInfo item) {
            super.add(index, item);
            if (item.isAuto()) {
                return;
            }
            switch (listType) {
                case ALL_LIST:
                    CloudFileManager.getInstance().allStore.add(index, item);
                    break;
                case PAUSE_LIST:
                    CloudFileManager.getInstance().pauseStore.add(index, item);
                    break;
                case WAIT_LIST:
                    CloudFileManager.getInstance().waitStore.add(index, item);
                    break;
                case UPLOADING_LIST:
                    CloudFileManager.getInstance().uploadingStore.add(index, item);
                    break;
                case FAIL_LIST:
                    CloudFileManager.getInstance().failStore.add(index, item);
                    break;
                case FAKE_FAIL_LIST:
                    CloudFileManager.getInstance().fakeFailStore.add(index, item);
                    break;
                default:
                    break;
            }
        }

        /**
         * Returns the store's result for mirrored tasks, and true for auto or markedNew tasks that
         * are kept out of the store.
         */
        @Override
        public boolean add(FileUploadInfo item) {
            if (super.add(item)) {
                if (item.isAuto()) {
                    return true;
                }
                if (item.markedNew) {
                    return true;
                }
                switch (listType) {
                    case ALL_LIST:
                        return CloudFileManager.getInstance().allStore.add(item);
                    case PAUSE_LIST:
                        return CloudFileManager.getInstance().pauseStore.add(item);
                    case WAIT_LIST:
                        return CloudFileManager.getInstance().waitStore.add(item);
                    case UPLOADING_LIST:
                        return CloudFileManager.getInstance().uploadingStore.add(item);
                    case FAIL_LIST:
                        return CloudFileManager.getInstance().failStore.add(item);
                    case FAKE_FAIL_LIST:
                        return CloudFileManager.getInstance().fakeFailStore.add(item);
                    default:
                        break;
                }
            }
            return false;
        }

        /**
         * Clears the whole store, which holds only this list's non-auto tasks.
         */
        @Override
        public void clear() {
            super.clear();
            switch (listType) {
                case ALL_LIST:
                    CloudFileManager.getInstance().allStore.clear();
                    break;
                case PAUSE_LIST:
                    CloudFileManager.getInstance().pauseStore.clear();
                    break;
                case WAIT_LIST:
                    CloudFileManager.getInstance().waitStore.clear();
                    break;
                case UPLOADING_LIST:
                    CloudFileManager.getInstance().uploadingStore.clear();
                    break;
                case FAIL_LIST:
                    CloudFileManager.getInstance().failStore.clear();
                    break;
                case FAKE_FAIL_LIST:
                    CloudFileManager.getInstance().fakeFailStore.clear();
                    break;
                default:
                    break;
            }
        }

        /**
         * Returns true for an auto task whether or not it was present. Otherwise it returns
         * whether the store held the task.
         */
        public boolean removeItem(FileUploadInfo item) {
            super.remove(item);
            if (item.isAuto()) {
                return true;
            }
            switch (listType) {
                case ALL_LIST:
                    return CloudFileManager.getInstance().allStore.remove(item);
                case PAUSE_LIST:
                    return CloudFileManager.getInstance().pauseStore.remove(item);
                case WAIT_LIST:
                    return CloudFileManager.getInstance().waitStore.remove(item);
                case UPLOADING_LIST:
                    return CloudFileManager.getInstance().uploadingStore.remove(item);
                case FAIL_LIST:
                    return CloudFileManager.getInstance().failStore.remove(item);
                case FAKE_FAIL_LIST:
                    return CloudFileManager.getInstance().fakeFailStore.remove(item);
                default:
                    return false;
            }
        }

        @Override
        public boolean equals(Object obj) {
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    }

    /**
     * Runs on the looper it is given, which is the main looper in this class, and drives the
     * loading indicator and the end-of-batch notice.
     */
    public static class UploadLoadingHandler extends Handler {
        private static final int MSG_START_PROGRESS = 1001;
        private static final int MSG_STOP_PROGRESS = 1002;
        private static final int MSG_BATCH_UPLOAD_END = 1003;

        public UploadLoadingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case MSG_START_PROGRESS:
                    UploadTaskTracker.getInstance().startLoading();
                    break;
                case MSG_STOP_PROGRESS:
                    UploadTaskTracker.getInstance().stopLoading();
                    // Dropping a start message still queued keeps a short batch from showing the
                    // indicator after it has already stopped.
                    removeMessages(MSG_START_PROGRESS);
                    // DONE also makes a running directUpload that shows loading stop adding files.
                    HiDiskCommonUtil.setUploadLoadState(HiDiskCommonUtil.LoadState.DONE);
                    break;
                case MSG_BATCH_UPLOAD_END:
                    ForegroundChecker.notifyUploadEnd();
                    break;
                default:
                    super.handleMessage(message);
                    break;
            }
        }
    }

    /**
     * Runs the initialisation onLogin schedules: initUpload, then a resume of fake-failed and
     * waiting tasks when a network is available, a UI refresh and, if asked, message 2453 for a
     * main-thread refresh.
     */
    public class InitUploadRunnable implements Runnable {
        public boolean notifyAfterInit;

        public InitUploadRunnable(boolean notifyAfterInit) {
            this.notifyAfterInit = notifyAfterInit;
        }

        @Override
        public void run() {
            FilesLogger.logInfo("UploadManager", "InitUploadRunnable run start");
            CloudFileManager.this.initUpload();
            if (DeviceUtils.isNetworkAvailable(CloudFileManager.this.context)) {
                FilesLogger.logInfo("UploadManager", "resume upload");
                CloudFileManager.this.resumeFailedTasks();
            }
            CloudFileManager.this.refreshUploadUi();
            if (notifyAfterInit) {
                CloudFileManager.this.messageHandler.sendEmptyMessage(2453);
            }
        }
    }
}
