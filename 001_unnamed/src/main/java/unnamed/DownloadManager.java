/*
 * Keeps the in-memory and database state of cloud file download tasks and moves each task between
 * waiting, downloading, paused, failed and completed lists as it is added, started, paused,
 * resumed, failed, finished, cancelled or deleted. The single instance holds all lists behind the
 * static ReentrantLock, and each TaskList mirrors its automatic items of operation type 3 or 7
 * into a parallel ArrayList; those mirrors feed the listener count and the progress notification.
 * Items are persisted through dbHelper and the content resolver and are started by handing a
 * DownloadTask to TaskSubmitManager. The lists are filled only when onLogin runs initDownloadList
 * and then sets initDataFlag, which many entry points check first. Toasts, progress views and
 * fragment refreshes are routed through uiHandler on the main looper.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.feedback.log.BaseLogger;
import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.cloud.drive.asset.db.AssetDBManager;
import com.huawei.hidisk.cloud.drive.expand.db.DriveDBManager;
import com.huawei.hidisk.cloud.view.activity.CloudDiskActivity;
import com.huawei.hidisk.cloud.view.activity.DownAndUpActivity;
import com.huawei.hidisk.cloud.view.fragment.CloudDiskFragment;
import com.huawei.hidisk.cloud.view.fragment.DownloadFragment;
import com.huawei.hidisk.cloud.view.fragment.MyNetDiskListFragment;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.MobileNetPromptDlgParam;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskHandle;
import com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class DownloadManager {
    private static final String TAG = "DownloadManager";

    /**
     * Cleared by resetAll on reset and on logout.
     */
    public static Map<String, Boolean> sLoginFlagMap = new HashMap<String, Boolean>();

    /**
     * Static, reentrant lock guarding the task lists and database writes; reentrancy matters
     * because many methods that hold it call others, such as addOneTask, updateItem and
     * TaskList.removeTask, that take it again.
     */
    public static final ReentrantLock LOCK = new ReentrantLock();

    /**
     * Created eagerly during class initialisation, before dbHelper and TASK_TYPES below are
     * assigned, so the constructor must not touch those two static fields.
     */
    public static DownloadManager instance = new DownloadManager();

    /**
     * Database helper for row updates and deletes; the wrappers in this class call it while
     * holding LOCK.
     */
    public static DownloadDbProcessor dbHelper = DownloadDbProcessor.getInstance();

    /**
     * Operation types that removeTypeFromTasks may remove; items of any other type are left in
     * place by removeTypeTasks.
     */
    public static ArrayList<Integer> TASK_TYPES;

    static {
        TASK_TYPES = new ArrayList<>();
        TASK_TYPES.add(1);
        TASK_TYPES.add(5);
        TASK_TYPES.add(4);
    }

    /**
     * Set by executeTask to 1 on Wi-Fi and 0 otherwise; onTaskFailed compares it with the current
     * value to tell whether the connection changed since the task was started.
     */
    public int networkType;

    /**
     * Last item found by checkExistingTask or checkExistingItem, or null when nothing matched;
     * read and written under LOCK.
     */
    public DownloadItem2 currentItem = null;

    /**
     * Used only by startInitDownload, for operation type 3 while checkFlag is set.
     */
    public CloudService cloudService = ServiceLocator.getInstance().getService(CloudService.class);

    /**
     * Scratch total written by sumSizeByType and reset to 0 by startInsertDownload and resetAll.
     */
    public long sumSize = 0L;

    /**
     * Set by onLogin after initDownloadList has loaded the lists and cleared by onLogout; many
     * entry points return early while it is false. Volatile so a write on one thread is seen by
     * the background tasks and the main looper.
     */
    public volatile boolean initDataFlag = false;

    /**
     * Re-entry guard for initDownloadList: set on entry and cleared at the end, so a call made
     * while it is set returns at once.
     */
    public volatile boolean actViceOpenFlag = false;

    /**
     * Set by handleStartFailure when the network allows a non-premium request; the next run of
     * startDownloadTask or startInsertDownloadTask then sends message 871 with
     * R.string.downloading and clears it.
     */
    public boolean activFlag = false;

    /**
     * While true, startInitDownload calls cloudService.prepareDownload for operation type 3;
     * setAutoCheck writes it, and startInitDownload sets it true again right after that check.
     */
    public boolean checkFlag = true;

    /**
     * Bound to the main looper so toasts, view updates and notification refreshes posted from
     * worker threads run on the main thread.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only the codes listed here are handled; any other code falls through to the default
            // Handler behaviour.
            switch (msg.what) {
                case 2440:
                    ToastHelper.showToast(TipStrings.networkNotAllowed, Toast.LENGTH_SHORT);
                    break;
                case 2441:
                    // Posted by the constructor; onLogin re-checks init, unlock, account and user
                    // id state itself before loading anything.
                    DownloadManager.this.onLogin(true);
                    break;
                case 2448:
                    DownloadManager.this.onLogout();
                    break;
                case 2449:
                    // For 2449, 2450 and 2454 msg.obj is the item that onTaskFailed attaches.
                    DownloadManager.this.showPauseUi((DownloadItem2) msg.obj);
                    break;
                case 2450:
                    DownloadManager.this.showWaitingUi((DownloadItem2) msg.obj);
                    break;
                case 2451:
                    // Refreshes the visible cloud list and then the progress notification with no
                    // particular item.
                    DownloadManager.this.refreshCloudDiskUI();
                    DownloadManager.this.notifyChangeWithoutTask();
                    break;
                case 2452:
                    // Drops any other queued 2452 so a burst of progress updates, each posting
                    // 2452 one second later, ends in a single notification refresh.
                    removeMessages(2452);
                    DownloadManager.this.notifyChangeWithoutTask();
                    break;
                case 2453:
                    ToastHelper.showToast(TipStrings.autoNetworkNotAllowed, Toast.LENGTH_SHORT);
                    break;
                case 2454:
                    DownloadManager.this.showWaitingNetwork((DownloadItem2) msg.obj);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * Copy-on-write so notifyListeners can iterate while addListener or removeListener change the
     * set on another thread.
     */
    public CopyOnWriteArrayList<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();

    public Context context;

    /**
     * All unfinished tasks; its automatic items of operation type 3 or 7 are mirrored into
     * pendingTasks (TaskList type 0).
     */
    public TaskList allTasks;

    /**
     * Tasks with status 2, filled by initDownloadList and onTaskFinished; mirrored into readyTasks
     * (type 1).
     */
    public TaskList completedTasks;

    /**
     * Tasks queued to start; mirrored into waitingDownloads (type 2), which notifyChange and
     * getTotalTaskCount read.
     */
    public TaskList waitingTasks;

    /**
     * Tasks stopped by pause, error or invalidation; mirrored into finishedTasks (type 4).
     */
    public TaskList pausedTasks;

    /**
     * Tasks handed to TaskSubmitManager; mirrored into runningTasks (type 3).
     */
    public TaskList downloadingTasks;

    /**
     * Tasks that markTaskError moved here for error 7, or rows loaded with status 7; addOneTask
     * can move them back to waiting. Mirrored into invalidTasks (type 5).
     */
    public TaskList failedTasks;

    /**
     * Filled by startInsertDownloadTask and scanned by sumSizeByType, collectTasksByType and
     * removeItemsByType. Copy-on-write so removeItemsByType can remove entries during its loop.
     */
    public CopyOnWriteArrayList<DownloadItem2> itemList;

    /**
     * Mirror of allTasks kept by TaskList for automatic items of operation type 3 or 7; add and
     * remove go through the TaskList, not this list, so the two stay in step.
     */
    public ArrayList<DownloadItem2> pendingTasks;

    /**
     * Mirror of downloadingTasks; getTotalTaskCount and notifyChange read it.
     */
    public ArrayList<DownloadItem2> runningTasks;

    /**
     * Mirror of completedTasks.
     */
    public ArrayList<DownloadItem2> readyTasks;

    /**
     * Mirror of waitingTasks; getTotalTaskCount and notifyChange read it.
     */
    public ArrayList<DownloadItem2> waitingDownloads;

    /**
     * Mirror of pausedTasks.
     */
    public ArrayList<DownloadItem2> finishedTasks;

    /**
     * Mirror of failedTasks; an indexed add appends here instead of inserting, and
     * getTotalTaskCount counts it.
     */
    public ArrayList<DownloadItem2> invalidTasks;

    /**
     * Shared main-looper handler given to items loaded from the database; removeHandlerMessages
     * clears some of its queued codes on reset.
     */
    public final DownloadHandler handler;

    /**
     * Content resolver for the download item and cloud file tables; several methods return early
     * when it is null.
     */
    public ContentResolver resolver;

    /**
     * Builds the empty lists and handlers; it runs inside class initialisation of the static
     * instance field, before the static fields declared after it are set.
     */
    public DownloadManager() {
        FilesLogger.logInfo(TAG, "DownloadManager create");

        context = AppContext2.getContext();
        // Each list gets the type number that TaskList uses to pick its mirror list; these numbers
        // must match the switches in TaskList.
        allTasks = new TaskList(0);
        completedTasks = new TaskList(1);
        waitingTasks = new TaskList(2);
        pausedTasks = new TaskList(4);
        downloadingTasks = new TaskList(3);
        failedTasks = new TaskList(5);
        itemList = new CopyOnWriteArrayList<DownloadItem2>();
        pendingTasks = new ArrayList<>();
        runningTasks = new ArrayList<>();
        readyTasks = new ArrayList<>();
        waitingDownloads = new ArrayList<>();
        finishedTasks = new ArrayList<>();
        invalidTasks = new ArrayList<>();
        handler = new DownloadHandler(Looper.getMainLooper());
        resolver = context.getContentResolver();
        // Without a resolver the login message is not posted, so onLogin is not triggered from
        // here.
        if (resolver == null) {
            return;
        }
        // Posts 2441 instead of calling onLogin directly, so the login runs later on the main
        // looper after construction and static initialisation have finished.
        if (!HiDiskCommonUtil.isLoggedIn(context)) {
            uiHandler.sendEmptyMessage(2441);
        }
    }

    /**
     * Returns the eagerly created instance; taking LOCK here makes the call wait while another
     * thread holds the lock.
     */
    public static DownloadManager getInstance() {
        LOCK.lock();

        try {
            return instance;
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * Reads the public static field under LOCK.
     */
    public static boolean hasInstance() {
        LOCK.lock();

        try {
            return instance != null;
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * Adds the listener only once, then reports the current count from getTotalTaskCount right
     * away so a new listener does not wait for the next change.
     */
    public void addListener(DownloadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

        listener.onCountChanged(getTotalTaskCount());
    }

    /**
     * For every task of the given file found by findTasksByFile, calls pauseTask, which cancels
     * the running work, sets status 4 and moves the item to pausedTasks.
     */
    public void continueDownload(CommonFileBean downFile) {
        List<DownloadItem2> downloadItemList = findTasksByFile(downFile);
        if (downloadItemList.size() == 0) {
            FilesLogger.logInfo(TAG, "continueDownload:downloadItemList is empty!");
            return;
        }

        for (DownloadItem2 item : downloadItemList) {
            pauseTask(item);
        }
    }

    /**
     * Counts items in downloadingTasks whose manualDownload flag is set; synchronized on this
     * object, which is a different lock from LOCK.
     */
    public synchronized int getPausedCount() {
        if (downloadingTasks == null) {
            return 0;
        }

        int paused = 0;
        for (DownloadItem2 item : downloadingTasks) {
            if (item.manualDownload) {
                ++paused;
            }
        }
        return paused;
    }

    /**
     * Used by onTaskFinished for operation type 6: deletes the item's row and its entry in the
     * CacheRefresher task map, then stores savePath as the file's cachePath, keyed by fileId.
     */
    public final void clearCachePath(DownloadItem2 item) {
        deleteItemDb(item);
        CacheRefresher.getDownloadTasks().remove(item.fileId);
        ContentValues values = new ContentValues();
        values.put("cachePath", item.savePath);
        DatabaseUtil.getInstance().updateByFileId(item.fileId, values);
    }

    /**
     * Starts queued tasks in list order until downloads are globally paused or TaskSubmitManager
     * refuses one; items that fail the network check or duplicate a running download stay queued.
     */
    public final void addOneTask(boolean isCheckNetwork, boolean isNeedResumeFailTask) {
        LOCK.lock();
        try {
            FilesLogger.logDebug(TAG, "addOneTask waitForDownloadList.size = "
                    + waitingTasks.size() + ", isNeedResumeFailTask = " + isNeedResumeFailTask);

            // With isNeedResumeFailTask, every failed item is requeued with status 3 and saved
            // before the scan, which is how startWaitingTasks restarts them.
            if (isNeedResumeFailTask && failedTasks != null && failedTasks.size() > 0) {
                FilesLogger.logDebug(TAG, "downNetFakeFailList.size = " + this.failedTasks.size()
                        + ", isNeedResumeFailTask = " + isNeedResumeFailTask);

                for (DownloadItem2 item : failedTasks) {
                    waitingTasks.add(item);
                    item.setItemStatus(3);
                    updateItem(item);
                }
                failedTasks.clear();
            }
            // Iterates a copy because resumeDownloading removes items from waitingTasks during the
            // loop.
            CopyOnWriteArrayList<DownloadItem2> cloneList = new CopyOnWriteArrayList<DownloadItem2>(waitingTasks);

            for (DownloadItem2 item : cloneList) {
                // A global pause ends the whole scan rather than skipping one item.
                if (HiDiskCommonUtil.isDownloadPaused()) {
                    break;
                }
                if (item == null) {
                    continue;
                }
                // A refusal ends the scan; later items are not tried even when their
                // manualDownload flag differs.
                if (!TaskSubmitManager.canExecuteDownloadTask(item.manualDownload)) {
                    break;
                }
                // With isCheckNetwork true, checkNetwork also posts a toast; either way the item
                // stays in waitingTasks.
                if (checkNetwork(item, isCheckNetwork) || isDuplicate(item)) {
                    continue;
                }
                resumeDownloading(item);
            }
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * Sums the downloaded bytes of itemList entries of the given type into the sumSize field and
     * returns it; cancelInsertDelay polls it to see whether any such download has begun.
     */
    public long sumSizeByType(int operationType) {
        sumSize = 0L;
        for (DownloadItem2 item : itemList) {
            if (item.operationType == operationType) {
                sumSize += item.getFileDownlen();
            }
        }
        return sumSize;
    }

    /**
     * Decides from the status whether startAllItems requeues an item: status 3 or 4 only when
     * allItem is false, and status 5, 7, 4309, 9 or 10 in both cases. For example status 4 with
     * allItem true is not requeued and only reaches notifyIfCloudType.
     */
    public final void dispatchTask(int status, boolean allItem, boolean isPremium, int premium,
            DownloadItem2 item) {
        boolean isRestart;
        if (status == 3 || status == 4) {
            isRestart = !allItem;
        } else {
            isRestart = status == 5 || status == 7 || status == 4309 || status == 9 || status == 10;
        }

        if (!isRestart) {
            notifyIfCloudType(status, item);
            return;
        }
        LOCK.lock();
        try {
            // With isPremium the caller's mobileDownload choice replaces the item's own.
            if (isPremium) {
                item.setMobileDownload(premium);
            }
            // When allItem is false startAllItems empties waitingTasks before this loop, so items
            // with status 3 are added back once here.
            waitingTasks.add(item);
            failedTasks.removeTask(item);
            pausedTasks.removeTask(item);
            DownloadNotificationManager.getInstance().appendDownloadTask(item);
            item.setItemStatus(3);
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * Reads the int list under key "download", looks up each id in the cloud file table and starts
     * each found file as operation type 3 without a toast; ids with no row are skipped.
     */
    public void addTasks(Bundle bundle, Handler handler) {
        if (!initDataFlag) {
            FilesLogger.logError(TAG, "addTask not init");
            return;
        }
        BundleReader bundleReader = new BundleReader(bundle);
        ArrayList<Integer> downlist = bundleReader.getIntList("download");
        if (downlist == null) {
            return;
        }
        int size = downlist.size();
        for (int i = 0; i < size; i++) {
            CloudFileInfo cloudFile = queryFileInfo(downlist.get(i));
            if (cloudFile == null) {
                continue;
            }
            startInitDownloadForFile(handler, cloudFile, false, null, 3);
        }
    }

    /**
     * Maps the current row of the cursor to a new item; the cursor must already sit on a row and
     * have every named column, since getColumnIndex gives -1 for a missing column.
     */
    public final DownloadItem2 buildItemFromCursor(Cursor itemCursor) {
        DownloadItem2 item = new DownloadItem2();
        item.itemName = itemCursor.getString(itemCursor.getColumnIndex("itemName"));
        item.downloadUrl = itemCursor.getString(itemCursor.getColumnIndex("downloadURL"));
        // A NumberFormatException on itemSize is logged and the row is still loaded with the
        // item's default size.
        try {
            String size = itemCursor.getString(itemCursor.getColumnIndex("itemSize"));
            item.setItemSize(NumberParser.parseLong(size));
        } catch (NumberFormatException e) {
            FilesLogger.logError(TAG, "getDownItemFromCursor parse long err");
        }
        item.id = itemCursor.getInt(itemCursor.getColumnIndex("_id"));
        item.savePath = itemCursor.getString(itemCursor.getColumnIndex("savePath"));
        item.saveName = itemCursor.getString(itemCursor.getColumnIndex("saveName"));
        item.setItemStatus(itemCursor.getInt(itemCursor.getColumnIndex("itemStatus")));
        item.downloadTime = itemCursor.getString(itemCursor.getColumnIndex("downloadTime"));
        item.fromWhere = itemCursor.getString(itemCursor.getColumnIndex("fromWhere"));
        item.fileMd5 = itemCursor.getString(itemCursor.getColumnIndex("fileMD5"));
        item.fileType = itemCursor.getInt(itemCursor.getColumnIndex("filetype"));
        item.fileCategory = itemCursor.getInt(itemCursor.getColumnIndex("fileCategory"));

        item.isFavorite = itemCursor.getInt(itemCursor.getColumnIndex("isFavorite"));
        String fileDownLen = itemCursor.getString(itemCursor.getColumnIndex("fileDownlen"));
        if (null != fileDownLen) {
            item.setFileDownlen(NumberParser.parseLong(fileDownLen));
        }
        String actualSize = itemCursor.getString(itemCursor.getColumnIndex("actualSize"));
        if (null != actualSize) {
            item.setActualSize(NumberParser.parseLong(actualSize));
        }
        // The isAuto column is stored inverted: 0 means the item is manual.
        item.manualDownload = itemCursor.getInt(itemCursor.getColumnIndex("isAuto")) == 0;
        item.operationType = itemCursor.getInt(itemCursor.getColumnIndex("operationType"));

        item.fileId = itemCursor.getString(itemCursor.getColumnIndex("fileId"));

        item.setMobileDownload(itemCursor.getInt(itemCursor.getColumnIndex("mobileDownload")));
        return item;
    }

    /**
     * Acts on an existing task found by checkExistingTask and returns true when the request counts
     * as handled, or false when the caller should insert a new task instead.
     */
    public final boolean handleItemStatus(DownloadItem2 item, DownloadItem2 localItem, Handler handler,
            boolean mobileDownload, boolean isPremium) {
        int status = item.getItemStatus();
        switch (status) {
            // Status 1, which markTaskDownloading sets: asks the caller's handler to show the item
            // (message 863) if the network allows.
            case 1:
                startInitDownload2Ui(handler, item);
                return true;
            // Status 2 is the status onTaskFinished sets; the stale entry leaves allTasks and
            // false lets the caller insert a fresh task.
            case 2:
                allTasks.removeTask(item);
                return false;
            case 3:
                // Status 3: the task is already queued, so only feedback about the network and the
                // request is given.
                handleStartFailure(mobileDownload, isPremium, handler, item);
                return true;
            case 4:
                // Status 4, which pauseTask sets, goes back to the queue when the network allows
                // or its mobile choice is 2.
                resumeTask(item);
                return true;
            case 0:
            case 5:
            case 7:
            case 4309:
            case 9:
            case 10:
            case 11:
                // An existing task of another type is not reused for a type 3 request: an existing
                // type 4 item with a requested type 3 returns false and the caller inserts a new
                // task.
                if (item.operationType != 3 && localItem.operationType == 3) {
                    return false;
                }

                resumeTask(item);
                return true;
            // Statuses not listed count as handled, so no new task is created.
            default:
                return true;
        }
    }

    /**
     * Moves an item to the given position of waitingTasks, removing an earlier copy first so it
     * appears once; a negative position appends. Callers pass 0 to put the item at the head.
     */
    public final void insertTask(int position, DownloadItem2 item) {
        if (waitingTasks.contains(item)) {
            waitingTasks.removeTask(item);
        }
        if (position >= 0) {
            waitingTasks.add(position, item);
        } else {
            waitingTasks.add(item);
        }
    }

    public final void notifyProgress(long taskCount, long promptSize) {
        if (failedTasks.isEmpty()) {
            return;
        }

        for (DownloadItem2 downloadItem2 : failedTasks) {
            if (downloadItem2.getMobileDownload() == 2) {
                continue;
            }

            downloadItem2.getItemSize();
            downloadItem2.getFileDownlen();
        }
    }

    /**
     * Restarts stopped tasks: first rewrites matching statuses in the database to 3, then requeues
     * items through dispatchTask, then starts queued items until the executor refuses or downloads
     * are paused.
     */
    public void startAllItems(boolean isCheckNetwork2Stop, boolean isPremium, int mobileDownload) {
        if (!initDataFlag) {
            FilesLogger.logError(TAG, "allItemStart Init Fail!");
            return;
        }
        String[] statusList;
        // With isCheckNetwork2Stop, status 4 is left out of the database update, matching
        // dispatchTask, which only requeues status 4 when allItem is false.
        if (isCheckNetwork2Stop) {
            statusList = new String[]{String.valueOf(5), String.valueOf(9), String.valueOf(7),
                    String.valueOf(4309), String.valueOf(10)};
        } else {
            statusList = new String[]{String.valueOf(5), String.valueOf(9), String.valueOf(7),
                    String.valueOf(4), String.valueOf(4309), String.valueOf(10)};
        }

        ContentValues values = new ContentValues();
        values.put("itemStatus", 3);
        updateItemStatus(values, statusList);
        // Only the full restart empties the queue first, because dispatchTask re-adds status 3
        // items in that case.
        if (!isCheckNetwork2Stop) {
            waitingTasks.clear();
        }

        // resetAllTasks runs before the loop so dispatchTask and notifyIfCloudType can re-append
        // each task to the notification counts.
        GlobalConfig.setPremium(false);
        DownloadNotificationManager.getInstance().resetAllTasks();
        for (DownloadItem2 item : allTasks) {
            if (item == null) {
                continue;
            }
            dispatchTask(item.getItemStatus(), isCheckNetwork2Stop, isPremium, mobileDownload, item);
        }

        LOCK.lock();
        try {
            // Iterates a clone because items are removed from waitingTasks inside the loop.
            TaskList cloneList = (TaskList) waitingTasks.clone();
            for (DownloadItem2 item : cloneList) {
                // Items blocked by the network stay queued and the scan goes on, whereas the
                // executor or pause check below ends it.
                if (checkNetwork(item, false)) {
                    FilesLogger.logError(TAG, "allItemStart checkNetwork2Stop is true");
                    continue;
                }
                boolean isDwonloadAllowed = TaskSubmitManager.canExecuteDownloadTask(item.manualDownload);
                boolean isDownloadPasued = HiDiskCommonUtil.isDownloadPaused();
                if (!(isDwonloadAllowed && !isDownloadPasued)) {
                    notifyChangeWithoutTask();
                    break;
                }

                // Clears the stop and pause flags left by an earlier stop or pause so they are not
                // carried into the new run.
                if (item.getCallback() != null) {
                    item.getCallback().setStopped(false);
                    item.getCallback().setPaused(false);
                }

                // The item enters downloadingTasks before startTask, so isDuplicate and the counts
                // already see it.
                downloadingTasks.add(item);

                waitingTasks.removeTask(item);
                startTask(item);
            }
            notifyListeners();
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * Returns the live mirror of pausedTasks, not a copy.
     */
    public ArrayList<DownloadItem2> getFinishedTasks() {
        LOCK.lock();
        try {
            if (finishedTasks == null) {
                ArrayList<DownloadItem2> files = new ArrayList<DownloadItem2>();
                return files;
            }

            return finishedTasks;
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * Only error 9, the status markTaskInvalid and invalidateAllDownloading set, sends the account
     * notification.
     */
    public final void reportDownload(int errorCode) {
        if (9 == errorCode) {
            AccountNotificationManager accountNotifyManagerDownload = new AccountNotificationManager("Download");
            accountNotifyManagerDownload.sendAuthFailNotification();
        }
    }

    /**
     * Like startAllItems but limited to status 9: rewrites those rows to 3, requeues the matching
     * in-memory items and starts what the network, executor and pause state allow.
     */
    public void startInvalidItems() throws CloneNotSupportedException {
        FilesLogger.logInfo(TAG, "allStInvalidItemStart");
        if (!initDataFlag) {
            FilesLogger.logError(TAG, "allItemStart Init Fail!");
            return;
        }
        String[] statusStInvalidArray = new String[]{String.valueOf(9)};
        FilesLogger.logInfo(TAG,
                "allStInvalidItemStart statusStInvalidArray size = " + statusStInvalidArray.length);

        ContentValues values = new ContentValues();
        values.put("itemStatus", 3);
        updateItemStatus(values, statusStInvalidArray);
        DownloadNotificationManager.getInstance().resetAllTasks();

        for (DownloadItem2 item : allTasks) {
            if (item == null) {
                continue;
            }
            int status = item.getItemStatus();
            // Same requeue steps as dispatchTask, without its mobileDownload override.
            if (status == 9) {
                LOCK.lock();
                try {
                    waitingTasks.add(item);
                    failedTasks.removeTask(item);
                    pausedTasks.removeTask(item);
                    DownloadNotificationManager.getInstance().appendDownloadTask(item);
                    item.setItemStatus(3);
                } finally {
                    LOCK.unlock();
                }
            }
        }

        LOCK.lock();
        try {
            TaskList cloneList = (TaskList) waitingTasks.clone();
            for (DownloadItem2 item : cloneList) {
                if (checkNetwork(item, false)) {
                    FilesLogger.logError(TAG, "allItemStart checkNetwork2Stop is true");
                    continue;
                }
                boolean isDwonloadAllowed = TaskSubmitManager.canExecuteDownloadTask(item.manualDownload);
                boolean isDownloadPasued = HiDiskCommonUtil.isDownloadPaused();
                if (!(isDwonloadAllowed && !isDownloadPasued)) {
                    notifyChangeWithoutTask();
                    break;
                }

                if (item.getCallback() != null) {
                    item.getCallback().setStopped(false);
                    item.getCallback().setPaused(false);
                }

                downloadingTasks.add(item);

                waitingTasks.removeTask(item);
                startTask(item);
            }
            notifyListeners();
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * Sorts names of itemList entries of one type into two output lists: status 2 into listFiles
     * and statuses 5, 4309, 9, 10 and 11 into initFiles; other statuses are left out. Both lists
     * must be non-null.
     */
    public void collectTasksByType(ArrayList<String> initFiles, ArrayList<String> listFiles, int operationType) {
        for (DownloadItem2 item : itemList) {
            if (item.operationType != operationType) {
                continue;
            }

            switch (item.getItemStatus()) {
                case 2:
                    listFiles.add(item.itemName);
                    break;
                case 5:
                case 4309:
                case 9:
                case 10:
                case 11:
                    initFiles.add(item.itemName);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called on a mobile connection: moves each downloading item that checkNetwork now rejects
     * back to the head of the waiting queue.
     */
    public final void refreshDownloadUIIfNeeded() {
        if (downloadingTasks.isEmpty()) {
            return;
        }
        LOCK.lock();
        try {
            // Iterates a copy because items are removed from downloadingTasks inside the loop.
            for (DownloadItem2 item : new CopyOnWriteArrayList<>(downloadingTasks)) {
                if (item != null && checkNetwork(item, false)) {
                    // false because switchDownloadingToWait returns early for status 2 without
                    // removing the item; removeTask removes it here in every case.
                    switchDownloadingToWait(item, false);
                    downloadingTasks.removeTask(item);
                }
            }
        } catch (Exception e) {
            FilesLogger.logError(TAG, "onTsfSupportStatusChanged is fail >" + e.getMessage());
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * Inserts a batch of download rows and, when the provider returns one result per item, takes
     * each row id from the result URI and puts the item at the head of waitingTasks and allTasks.
     * Results are paired with items by position, so operations and downloadItemList must be in the
     * same order.
     */
    public final void applyBatchInsert(ArrayList<ContentProviderOperation> operations,
            ArrayList<DownloadItem2> downloadItemList) {
        LOCK.lock();
        try {
            ContentProviderResult[] results =
                    resolver.applyBatch("com.huawei.hidisk.provider.DBank", operations);
            if (results != null && results.length == downloadItemList.size()) {
                int index = 0;
                for (ContentProviderResult result : results) {
                    DownloadItem2 item = downloadItemList.get(index++);
                    if (result == null || result.uri == null || null == item) {
                        continue;
                    }
                    try {
                        // The id is the last path segment of the result URI; a URI ending in "/17"
                        // gives id 17.
                        String resultStr = result.uri.getPath().substring(
                                result.uri.getPath().lastIndexOf("/") + 1);
                        item.id = NumberParser.parseInt(resultStr);
                    } catch (NumberFormatException e) {
                        FilesLogger.logError(TAG, "applyBatchDownloadItem parse int err");
                    }

                    // Each item goes to index 0 in batch order, so the last item of a batch ends
                    // up at the head.
                    waitingTasks.add(0, item);
                    DownloadNotificationManager.getInstance().appendDownloadTask(item);
                    allTasks.add(0, item);
                }
            }
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "[startInitDownload] runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(TAG, "[startInitDownload] error: " + e.toString());
        } finally {
            LOCK.unlock();
        }
        // Listeners are told after the lock is released.
        notifyListeners();
    }

    /**
     * Collects every unfinished task whose fileId equals the bean's fileId, across all operation
     * types; returns a fresh empty list when allTasks is empty.
     */
    public final List<DownloadItem2> findTasksByFile(CommonFileBean fileBean) {
        if (allTasks.size() == 0) {
            FilesLogger.logError(TAG, "getDownloadItemByFileId:download task is empty!");
            List<DownloadItem2> emptyItemList = new ArrayList<>();
            return emptyItemList;
        }

        List<DownloadItem2> list = new ArrayList<>();
        for (DownloadItem2 item : allTasks) {
            String itemFileId = item.fileId;
            if (itemFileId != null && itemFileId.equals(fileBean.getFileId())) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * With no network, stops every downloading item and puts it back at the head of the waiting
     * queue, then clears downloadingTasks in one step and refreshes both screens; 2452 refreshes
     * the notification on the main looper.
     */
    public final void handleNoNetwork() {
        if (downloadingTasks.isEmpty()) {
            refreshCloudDiskUI();
            refreshDownloadUI();
            uiHandler.sendEmptyMessage(2452);
            return;
        }

        LOCK.lock();
        try {
            for (DownloadItem2 item : downloadingTasks) {
                if (item == null) {
                    continue;
                }
                // false keeps downloadingTasks unchanged while this loop iterates it directly; the
                // clear below removes all the items at once.
                switchDownloadingToWait(item, false);
            }
            // TaskList.clear also empties the runningTasks mirror.
            downloadingTasks.clear();
            refreshCloudDiskUI();
            refreshDownloadUI();
            uiHandler.sendEmptyMessage(2452);
        } catch (Exception e) {
            FilesLogger.logError(TAG, "onTsfSupportStatusChanged is fail >" + e.toString());
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * True when the network check passes (posting a toast if not), downloads are not globally
     * paused and no running task duplicates the item.
     */
    public final boolean canStart(DownloadItem2 item) {
        return !checkNetwork(item, true)
                && !HiDiskCommonUtil.isDownloadPaused()
                && !isDuplicate(item);
    }

    /**
     * For type 7 with a non-empty savePath, joins that folder and saveName; otherwise copies the
     * file's cache path when there is one and leaves savePath unchanged when there is not. Unlike
     * resolveSavePath, it never creates a cache path.
     */
    public final void setSavePathForType(DownloadItem2 item, CloudFileInfo fileInfo, String savePath,
            int operationType) {
        if (operationType == 7 && !TextUtils.isEmpty(savePath)) {
            item.savePath = savePath + File.separator + item.saveName;
        } else if (!TextUtils.isEmpty(fileInfo.getCachePath())) {
            item.savePath = fileInfo.getCachePath();
        }
    }

    /**
     * Refreshes the list fragment of the activity in front: the file manager activity is matched
     * by class name, the cloud disk activity by type, and other activities are ignored.
     */
    public void refreshCloudDiskUI() {
        FilesLogger.logInfo(TAG, "refreshCloudDiskUI");

        Activity curActivity = ActivityCallbacks.getCurrentActivity();
        if (curActivity == null) {
            return;
        }

        if ("com.huawei.hidisk.filemanager.FileManager".equals(curActivity.getClass().getName())) {
            refreshFragment(getActiveFragment(curActivity));
            return;
        }
        if (curActivity instanceof CloudDiskActivity) {
            refreshFragment(((CloudDiskActivity) curActivity).getCurrentFragment());
        }
    }

    /**
     * Cancels and forgets every unfinished task of one type: stops its callback, cancels its
     * running work, deletes its row and its file, and takes it out of the lists, then starts
     * queued tasks in the freed slots.
     */
    public void cancelTasksByType(int operationType) {
        LOCK.lock();
        try {
            Iterator<DownloadItem2> iterator = allTasks.iterator();
            while (iterator.hasNext()) {
                DownloadItem2 item = iterator.next();
                if (operationType == item.operationType) {
                    setStopFlag(item, true);
                    if (null != item.getTaskHandle()) {
                        item.getTaskHandle().cancel();
                    }
                    deleteItemDb(item);
                    item.setFileDownlen(0L);
                    iterator.remove();

                    waitingTasks.removeTask(item);
                    downloadingTasks.removeTask(item);
                    pausedTasks.removeTask(item);
                    failedTasks.removeTask(item);

                    itemList.remove(item);
                    CloudFileHelper.deleteFileQuietly(item.savePath);
                }
            }
            // addOneTask takes LOCK again, which works because the lock is reentrant.
            addOneTask(false, false);
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * Returns the live failedTasks list itself; its mirror stays in step only through the TaskList
     * add and removeTask methods.
     */
    public ArrayList<DownloadItem2> getFailedTasks() {
        LOCK.lock();
        try {
            if (failedTasks == null) {
                ArrayList<DownloadItem2> files = new ArrayList<DownloadItem2>();
                return files;
            }

            return failedTasks;
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * Only the download fragment of the transfer activity is redrawn, on the UI thread through
     * runOnUiThread; listeners are told in every case.
     */
    public void refreshDownloadUI() {
        FilesLogger.logInfo(TAG, "refreshDownloadUI");
        Activity curActivity = ActivityCallbacks.getCurrentActivity();

        if (curActivity != null && curActivity instanceof DownAndUpActivity) {
            final DownAndUpActivity downAndUp = (DownAndUpActivity) curActivity;
            FilesLogger.logInfo(TAG,
                    "refreshDownloadUI downAndUp.getCurTab is " + downAndUp.getCurrentTab());
            final DownloadFragment fragment = downAndUp.getDownloadFragment();
            if (fragment != null) {
                downAndUp.runOnUiThread(() -> fragment.updateView(null));
            }
        }

        notifyListeners();
    }

    /**
     * Sets every unfinished task not already at 5, 4 or 9 back to status 3 at the head of the
     * queue after stopping its work. Returns false when nothing was waiting or downloading, and
     * startInsertDownload then inserts without its 2 s wait.
     */
    public final boolean cancelAllProcessing() {
        LOCK.lock();
        try {
            boolean hasWaitingTasks = !waitingTasks.isEmpty();
            boolean hasDownloadingTasks = !downloadingTasks.isEmpty();

            if (!hasWaitingTasks && !hasDownloadingTasks) {
                FilesLogger.logInfo(TAG,
                        "cancelAllProcessingTasks!" + hasWaitingTasks + hasDownloadingTasks);
                return false;
            }
        } finally {
            LOCK.unlock();
        }

        // Rows with status 1 become 3 in the database before the items themselves are changed.
        String[] statusArray = new String[]{String.valueOf(1)};
        ContentValues values = new ContentValues();
        values.put("itemStatus", 3);
        updateItemStatus(values, statusArray);

        if (allTasks == null) {
            return false;
        }

        CopyOnWriteArrayList<DownloadItem2> cloneList = new CopyOnWriteArrayList<DownloadItem2>(allTasks);

        for (DownloadItem2 item : cloneList) {
            if (item == null) {
                continue;
            }
            int status = item.getItemStatus();
            // Statuses 5, 4 and 9 are left alone; every other status, including items that are
            // already waiting, is reset to 3.
            boolean isAlreadyStopped = 5 == status || 4 == status || 9 == status;
            if (isAlreadyStopped) {
                continue;
            }
            setStopFlag(item, true);
            setPausedFlag(item, true);

            final Handler downLoadItemHandler = item.getHandler();
            final TaskHandle downLoadTaskItme = item.getTaskHandle();
            if (downLoadItemHandler != null) {
                Message updateMsg = downLoadItemHandler.obtainMessage(900, null);
                final long DOWNLOAD_STOP_INTERGAL = 500L;
                downLoadItemHandler.sendMessageDelayed(updateMsg, DOWNLOAD_STOP_INTERGAL);
            }
            if (downLoadTaskItme != null) {
                downLoadTaskItme.cancel();
            }
            item.setItemStatus(3);

            LOCK.lock();
            try {
                downloadingTasks.removeTask(item);
                // Each stopped item goes to index 0, so for items A then B in allTasks the queue
                // ends up B, A.
                insertTask(0, item);
            } finally {
                LOCK.unlock();
            }
        }

        return true;
    }

    /**
     * Bounds-checked read from readyTasks, the mirror of completedTasks; an index out of range
     * gives null instead of throwing.
     */
    public DownloadItem2 getReadyTaskAt(int location) {
        LOCK.lock();
        try {
            if (location < 0 || location >= readyTasks.size()) {
                return null;
            }
            DownloadItem2 file = readyTasks.get(location);
            return file;
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * instanceof is false for null, so a null fragment does nothing in either branch.
     */
    public final void refreshFragment(Fragment fragment) {
        if (fragment != null && fragment instanceof MyNetDiskListFragment) {
            FilesLogger.logInfo(TAG, "refreshCloudDiskUI " + fragment.toString());
            ((MyNetDiskListFragment) fragment).refreshList();
        } else if (fragment instanceof CloudDiskFragment) {
            ((CloudDiskFragment) fragment).refreshView();
        }
    }

    /**
     * Stops tasks with status 1, 7, 9, 3, 4 or 5 through stopTask, which deletes their row and
     * file; with isPending true, operation type 1 tasks are skipped. The items stay in the lists,
     * and the callers clear or remove them afterwards.
     */
    public final void cancelUnfinished(boolean isPending) {
        if (resolver == null) {
            return;
        }
        // An index loop works here because stopTask does not remove items from allTasks.
        for (int index = 0; index < allTasks.size(); ++index) {
            DownloadItem2 item = allTasks.get(index);
            if (isPending && item.operationType == 1) {
                continue;
            }
            int status = item.getItemStatus();
            if (status == 1 || status == 7 || status == 9 || status == 3 || status == 4 || status == 5) {
                stopTask(item);
            }
        }
    }

    public ArrayList<DownloadItem2> getReadyTasks() {
        LOCK.lock();
        try {
            if (readyTasks == null) {
                ArrayList<DownloadItem2> files = new ArrayList<DownloadItem2>();
                return files;
            }

            return readyTasks;
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * For every plain file in the list, skipping cloud folders and uploads, cancels its tasks
     * through cancelTask. Unless isServerSide, operation type 7 tasks are kept.
     */
    public void cancelDownloading(ArrayList<CommonFileBean> fileTypeList, boolean isServerSide) {
        FilesLogger.logInfo(TAG, "cancelDownloadingTask  is begin.");
        if (fileTypeList == null || fileTypeList.size() == 0) {
            FilesLogger.logInfo(TAG, "fms  is empty.");
            return;
        }
        if (allTasks.size() == 0) {
            return;
        }
        for (CommonFileBean downFile : fileTypeList) {
            if (downFile.isCloudDirectory() || downFile.isUpLoad()) {
                continue;
            }

            List<DownloadItem2> downloadList = findTasksByFile(downFile);

            if (!isServerSide) {
                // Removing through the iterator works here because downloadList is a fresh
                // ArrayList returned by findTasksByFile.
                Iterator<DownloadItem2> iterator = downloadList.iterator();
                while (iterator.hasNext()) {
                    DownloadItem2 downloadItem = iterator.next();
                    if (downloadItem.operationType == 7) {
                        iterator.remove();
                    }
                }
            }
            for (DownloadItem2 item : downloadList) {
                cancelTask(item);
            }
        }

        FilesLogger.logInfo(TAG, "cancelDownloadingTask  is end.");
    }

    /**
     * Returns the live mirror of downloadingTasks.
     */
    public ArrayList<DownloadItem2> getRunningTasks() {
        LOCK.lock();
        try {
            if (runningTasks == null) {
                ArrayList<DownloadItem2> files = new ArrayList<DownloadItem2>();
                return files;
            }

            return runningTasks;
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * Handles a download that ended with an error. If the network check still passes, the task
     * either restarts at once when the connection type changed or is marked with the error while
     * another queued task starts; if the check fails, it goes back to the head of the queue with
     * status 3. The screen is then updated through uiHandler and, except for error 7, the
     * notification too.
     */
    public void onTaskFailed(DownloadItem2 item, int error) {
        if (!initDataFlag) {
            return;
        }
        if (item == null) {
            return;
        }
        FilesLogger.logError(TAG, "removeFailTask ErrCode:" + error);
        if (!checkNetwork(item, false)) {
            // Computed the same way executeTask sets networkType: 1 for Wi-Fi, 0 otherwise.
            int newNetworkType = CommonUtil.isWifiConnected(context) ? 1 : 0;
            // network type changed since start: restart the task directly
            if (networkType != newNetworkType) {
                LOCK.lock();
                try {
                    // The item is still in downloadingTasks, so it is restarted in place without
                    // moving lists.
                    startTask(item);
                } finally {
                    LOCK.unlock();
                }
                return;
            }

            // Error 7 moves the item to failedTasks, any other code to pausedTasks; see
            // markTaskError.
            markTaskError(item, error);
            // Starts the next queued task in the slot freed by this one, with a toast if the
            // network blocks it.
            addOneTask(true, false);

            final Handler downLoadItemHandler = item.getHandler();
            if (downLoadItemHandler != null) {
                Message updateMsg = downLoadItemHandler.obtainMessage(900, null);
                downLoadItemHandler.sendMessage(updateMsg);
            }
            Message msg;
            // Error 7 shows the waiting-for-network state (2454); other errors show the pause
            // state (2449).
            if (7 == error) {
                msg = Message.obtain(uiHandler, 2454);
            } else {
                msg = Message.obtain(uiHandler, 2449);
            }
            msg.obj = item;
            msg.sendToTarget();
        } else {
            LOCK.lock();
            try {
                downloadingTasks.removeTask(item);
                item.setItemStatus(3);
                updateItem(item);
                // Put at the head of the queue so it starts first when the network returns.
                insertTask(0, item);
            } finally {
                LOCK.unlock();
            }

            final Handler downLoadItemHandler = item.getHandler();
            if (downLoadItemHandler != null) {
                Message updateMsg = downLoadItemHandler.obtainMessage(900, null);
                downLoadItemHandler.sendMessage(updateMsg);
            }

            Message msg = Message.obtain(uiHandler, 2450);
            msg.obj = item;
            msg.sendToTarget();
        }
        refreshDownloadUI();

        // Error 7 skips the notification refresh.
        if (7 != error) {
            notifyChange(item);
        }

        reportDownload(error);
    }

    /**
     * Polls every 100 ms until some item of the type has downloaded bytes or more than 200 ms have
     * passed, then cancels every task of the type. It blocks the calling thread; when nothing
     * starts, the checks at about 100 and 200 ms keep looping and the loop ends after about 300
     * ms.
     */
    public void cancelInsertDelay(int type) {
        FilesLogger.logInfo(TAG, "cancelInsertDownloadTasksByDelay begin");
        long startTime = System.currentTimeMillis();
        long typeSize;
        long endTime;
        // wait briefly until the inserted tasks of this type have started or 200 ms passed
        do {
            typeSize = sumSizeByType(type);
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                BaseLogger.e(TAG, "cancelInsertDownloadTasksByDelay exception:", e.toString());
            }
            endTime = System.currentTimeMillis();
        } while (typeSize == 0L && endTime - startTime <= 200L);

        cancelTasksByType(type);
        FilesLogger.logInfo(TAG, "cancelInsertDownloadTasksByDelay end");
    }

    /**
     * Bounds-checked read from pendingTasks, the mirror of allTasks; an index out of range gives
     * null.
     */
    public DownloadItem2 getPendingTaskAt(int location) {
        LOCK.lock();
        try {
            if (location < 0 || location >= pendingTasks.size()) {
                return null;
            }
            DownloadItem2 file = pendingTasks.get(location);
            return file;
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * Removes one operation type from all six lists; row deletes are batched only for the allTasks
     * and completedTasks entries. Only types in TASK_TYPES are removed, so for type 3 nothing
     * changes.
     */
    public final void removeTypeTasks(int operationType) {
        LOCK.lock();
        try {
            removeTypeFromTasks(allTasks, operationType, true);
            removeTypeFromTasks(waitingTasks, operationType, false);
            removeTypeFromTasks(downloadingTasks, operationType, false);
            removeTypeFromTasks(pausedTasks, operationType, false);
            removeTypeFromTasks(failedTasks, operationType, false);
            removeTypeFromTasks(completedTasks, operationType, true);
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * True for type 5 or 4 when mobile data is allowed and for type 1 in Wi-Fi-only mode; false
     * for any other type. startInsertDownloadTask ends its batch when this is true.
     */
    public boolean isNetworkAllowed(int itemType) {
        if ((itemType == 5 || itemType == 4) && HiDiskCommonUtil.isMobileDataAllowed()) {
            return true;
        }

        return itemType == 1 && HiDiskCommonUtil.isWifiOnlyMode();
    }

    /**
     * Returns the live mirror of allTasks.
     */
    public ArrayList<DownloadItem2> getPendingTasks() {
        LOCK.lock();
        try {
            if (pendingTasks == null) {
                ArrayList<DownloadItem2> files = new ArrayList<DownloadItem2>();
                return files;
            }

            return pendingTasks;
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * Drops the matching entry from completedTasks before a new task for the file is inserted; its
     * database row is kept. fileType is passed to findTaskById as the parent path.
     */
    public final void updateStatusAndSetSelection(String fileId, String fileType, int operationType) {
        TaskList finishList = completedTasks;
        if (finishList == null) {
            return;
        }
        DownloadItem2 downloadItem = findTaskById(fileId, finishList, fileType, operationType);
        if (downloadItem != null) {
            completedTasks.removeTask(downloadItem);
        }
    }

    /**
     * Cancels one unfinished task: stops it, deletes its row and partial file, takes it out of
     * every list and starts the next queued task. Items in completedTasks are ignored.
     */
    public void cancelTask(DownloadItem2 item) {
        if (!initDataFlag || item == null) {
            return;
        }

        if (completedTasks.contains(item)) {
            return;
        }

        // Removes the file's entry, keyed by fileId, from the map that CacheRefresher keeps.
        CacheRefresher.getDownloadTasks().remove(item.fileId);

        setStopFlag(item, true);
        if (item.getTaskHandle() != null) {
            item.getTaskHandle().cancel();
        }
        if (allTasks.contains(item)) {
            allTasks.removeTask(item);
        }

        deleteItemDb(item);

        // Only operation type 1 items get status 5 here; others keep their status after removal.
        if (item.operationType == 1) {
            item.setItemStatus(5);
        }

        item.setFileDownlen(0L);

        // With no unfinished task left, the notifications are cancelled.
        if (allTasks.isEmpty()) {
            DownloadNotificationManager.getInstance().cancelNotifications();
        }

        if (!TextUtils.isEmpty(item.savePath)) {
            CloudFileHelper.deleteFileQuietly(item.savePath);
        }
        LOCK.lock();
        try {
            downloadingTasks.removeTask(item);
            pausedTasks.removeTask(item);
            waitingTasks.removeTask(item);
            failedTasks.removeTask(item);
            DownloadNotificationManager.getInstance().addCancelTask(item);
        } finally {
            LOCK.unlock();
        }

        addOneTask(false, false);

        notifyChange(item);
        notifyListeners();
    }

    /**
     * Looks up one cloud file row by local _id; returns null when nothing matches or the query
     * fails, and closes the cursor in every case.
     */
    public final CloudFileInfo queryFileInfo(int cloudFileId) {
        Cursor cursor = null;
        String[] selectionArgs = {String.valueOf(cloudFileId)};
        CloudFileInfo cloudFileInfo = null;
        try {
            cursor = resolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, null, "_id= ?", selectionArgs, null);
            cloudFileInfo = buildFileInfo(cursor);
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "getFileInfo runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(TAG, "getFileInfo error: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cloudFileInfo;
    }

    /**
     * Removes items of the given type from one list when the type is in TASK_TYPES; for type 3,
     * which is not, nothing is removed. With needDelete the row deletes are collected and run as
     * one batch, which may be empty.
     */
    public final void removeTypeFromTasks(TaskList list, int operationType, boolean needDelete) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        // A copy so removeTask can change list during the loop; the local name hides the itemList
        // field.
        CopyOnWriteArrayList<DownloadItem2> itemList = new CopyOnWriteArrayList<DownloadItem2>(list);
        for (DownloadItem2 item : itemList) {
            if (item == null) {
                continue;
            }
            if (item.operationType == operationType && TASK_TYPES.contains(item.operationType)) {
                list.removeTask(item);
                if (needDelete) {
                    DownloadDbProcessor.getInstance().addDeleteOperation(operations, item.id);
                }
            }
        }

        DownloadDbProcessor.getInstance().executeBatch(operations);
    }

    /**
     * Acts only on items with a task handle; others are left untouched, rows included. For
     * operation type 7 the file on disk is kept.
     */
    public final void stopTask(DownloadItem2 item) {
        if (item.getTaskHandle() == null) {
            return;
        }
        setStopFlag(item, true);
        item.getTaskHandle().cancel();

        final Handler downLoadItemHandler = item.getHandler();
        if (downLoadItemHandler != null) {
            downLoadItemHandler.sendMessage(downLoadItemHandler.obtainMessage(900, null));
        }
        deleteItemDb(item);

        item.setFileDownlen(0L);

        if (item.operationType == 7) {
            return;
        }
        CloudFileHelper.deleteFileQuietly(item.savePath);
    }

    /**
     * Walks every row and returns the info built from the last one; null when the cursor is null
     * or has no rows.
     */
    public final CloudFileInfo buildFileInfo(Cursor cursor) {
        CloudFileInfo fileInfo;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                fileInfo = new CloudFileInfo();
                fileInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                fileInfo.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
                fileInfo.setFileParent(cursor.getString(cursor.getColumnIndex("fileParent")));
                fileInfo.setFileId(cursor.getString(cursor.getColumnIndex("fileId")));
                fileInfo.setFileSize(cursor.getLong(cursor.getColumnIndex("fileSize")));
                fileInfo.setFileSHA256(cursor.getString(cursor.getColumnIndex("fileSha256")));
                fileInfo.setNameForSort(cursor.getString(cursor.getColumnIndex("nameForSort")));
            } while (cursor.moveToNext());
        } else {
            fileInfo = null;
        }
        return fileInfo;
    }

    /**
     * Takes an item out of downloadingTasks and the notification counts, cancels its work and sets
     * the stop flag, then starts the next queued task. The notification update runs after the lock
     * is released.
     */
    public void updateTaskStatusAndRemove(DownloadItem2 item) {
        if (!initDataFlag) {
            return;
        }
        LOCK.lock();
        try {
            downloadingTasks.removeTask(item);
            if (item != null) {
                DownloadNotificationManager.getInstance().removeDownloadTask(item);
                if (item.getTaskHandle() != null) {
                    item.getTaskHandle().cancel();
                }
                setStopFlag(item, true);
            }
            addOneTask(false, false);
        } finally {
            LOCK.unlock();
        }
        notifyChange(item);
    }

    /**
     * Skipped while downloads are globally paused; otherwise failed tasks are requeued along with
     * the waiting ones.
     */
    public final void startWaitingTasks() {
        if (!HiDiskCommonUtil.isDownloadPaused()) {
            addOneTask(false, true);
        }
    }

    /**
     * Updates the progress notification. If checkAllFinished reports completion it stops there;
     * otherwise the first running automatic item, or failing that the first waiting one, drives
     * the progress display with both counts. With neither, the completed notification is shown for
     * the first unfinished task's type, or for the passed item's.
     */
    public final void notifyChange(DownloadItem2 item) {
        if (checkAllFinished(item)) {
            return;
        }
        // Copies so that the counts and the first item come from one snapshot of each mirror.
        CopyOnWriteArrayList<DownloadItem2> downloadingList = new CopyOnWriteArrayList<>(runningTasks);
        CopyOnWriteArrayList<DownloadItem2> waitingList = new CopyOnWriteArrayList<>(waitingDownloads);
        int downloadingCount = downloadingList.size();
        int waitDownloadCount = waitingList.size();
        FilesLogger.logDebug(TAG, "changeNotification1 downloadingCount = " + downloadingCount
                + ",waitDownloadCount = " + waitDownloadCount);
        DownloadItem2 firstItem;
        if (downloadingCount > 0) {
            firstItem = downloadingList.get(0);
        } else if (waitDownloadCount > 0) {
            firstItem = waitingList.get(0);
        } else {
            firstItem = null;
        }
        if (firstItem != null) {
            DownloadNotificationManager.getInstance().showProgress(downloadingCount, waitDownloadCount, firstItem);
            return;
        }
        FilesLogger.logDebug(TAG, "changeNotification1 downloadListSize = " + allTasks.size());
        if (allTasks.size() > 0) {
            // Operation type 7 selects the isNotifyOnly variant, as in checkAllFinished.
            DownloadNotificationManager.getInstance().showCompleted(allTasks.get(0).operationType == 7);
        } else if (item != null) {
            DownloadNotificationManager.getInstance().showCompleted(item.operationType == 7);
        } else {
            DownloadNotificationManager.getInstance().updateNotification();
        }
    }

    /**
     * Moves every manual paused item back to the waiting queue with status 3 and cleared flags;
     * automatic paused items stay paused. Waiting tasks are then started, unless networkState is 4
     * while a mobile connection is up.
     */
    public void resumeAbnormalItems(int networkState) {
        FilesLogger.logInfo(TAG, "resumeAbnormalItem begin");
        if (pausedTasks != null) {
            Iterator<DownloadItem2> iterator = pausedTasks.iterator();
            while (iterator.hasNext()) {
                DownloadItem2 item = iterator.next();
                if (item.manualDownload) {
                    setStopFlag(item, false);
                    setPausedFlag(item, false);
                    item.setItemStatus(3);
                    iterator.remove();
                    waitingTasks.add(item);
                }
            }
        }
        if (networkState != 4 || !CommonUtil.isMobileConnected(context)) {
            scheduleWaitingTasks();
        }
        notifyListeners();
    }

    /** Whether the cloud file has a completed download whose file is whole on disk. */
    public boolean isDownloaded(CloudFileInfo fileInfo) {
        // Looks only in completedTasks with no parent path and type 0, so findTaskById gives the
        // first completed entry for the file whose type is not 7.
        return fileInfo != null && isTaskCompleted(fileInfo.getFileId(), null, 0);
    }

    public boolean isFileDownloaded(CloudFileInfo fileInfo) {
        return isDownloaded(fileInfo);
    }

    /**
     * A completed entry counts only if its file exists and its length equals the expected size;
     * the useItemSize setting picks itemSize instead of actualSize. For example actualSize 1000
     * and a 998-byte file give false. An entry with an empty savePath counts as completed without
     * a file check.
     */
    public boolean isTaskCompleted(String fileId, String parentPath, int operationType) {
        if (!initDataFlag) {
            return false;
        }
        if (fileId == null) {
            return false;
        }
        DownloadItem2 item = findTaskById(fileId, completedTasks, parentPath, operationType);
        if (item != null && item.fileId != null) {
            String savePath = item.savePath;
            if (!TextUtils.isEmpty(savePath)) {
                File file = FileUtils.getFile(savePath);
                long expectedSize = !CommonConfigSp.getInstance().getBoolean("useItemSize")
                        ? item.getActualSize() : item.getItemSize();
                return file.exists() && expectedSize == file.length();
            }
            return true;
        }
        return false;
    }

    public DownloadItem2 getCurrentItem() {
        LOCK.lock();
        try {
            return currentItem;
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * Applies a new mobile data choice to every automatic waiting item and saves each one; manual
     * items keep theirs.
     */
    public void updateMobileDownload(int mobileDownload) {
        LOCK.lock();
        try {
            for (DownloadItem2 item : waitingTasks) {
                if (!item.manualDownload) {
                    item.setMobileDownload(mobileDownload);
                    updateItem(item);
                }
            }
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * Exact string match on savePath; null entries and null paths never match.
     */
    public final boolean containsSavePath(String savePath, ArrayList<DownloadItem2> list) {
        for (DownloadItem2 item : list) {
            if (item != null) {
                String itemPath = item.savePath;
                if (itemPath != null && itemPath.equals(savePath)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * downloadingTasks size minus the manual items counted by getPausedCount, which leaves the
     * automatic ones: 5 downloading with 2 manual gives 3. Both methods synchronize on this
     * object.
     */
    public synchronized int getAutoDownloadingCount() {
        if (downloadingTasks == null) {
            return 0;
        }
        return downloadingTasks.size() - getPausedCount();
    }

    public int countAutoTasks() {
        return getAutoDownloadingCount();
    }

    /** The manual items among those downloading. */
    public int getWaitingCount() {
        return getPausedCount();
    }

    /**
     * Returns true when the item must not download now; NetworkPolicy decides from the manual
     * flag, size and mobile data choice. With isToast, a blocked operation type 1 item posts 2453
     * and any other type posts 2440, so the toast shows on the main thread.
     */
    public final boolean checkNetwork(DownloadItem2 item, boolean isToast) {
        if (NetworkPolicy.canDownload(item.manualDownload, item.getItemSize(), item.getMobileDownload())) {
            return false;
        }
        FilesLogger.logInfo(TAG, "checkNetwork2Stop: isToast = " + isToast + ", operationType = " + item.operationType);
        if (isToast) {
            if (item.operationType == 1) {
                uiHandler.sendEmptyMessage(2453);
            } else {
                uiHandler.sendEmptyMessage(2440);
            }
        }
        return true;
    }

    /**
     * Prepares the mobile data prompt: moves downloading items that are automatic, or manual but
     * blocked by the network, back to the queue; starts manual waiting items that may run now; and
     * totals the remaining bytes of automatic waiting items whose mobile choice is not 2. The
     * totals are returned under "taskCount" and "promptSize".
     */
    public Map<String, Long> getMobilePromptInfo() {
        Map<String, Long> result = new HashMap<>();
        boolean hasSwitched = false;
        long taskCount = 0L;
        long promptSize = 0L;
        LOCK.lock();
        try {
            if (!downloadingTasks.isEmpty()) {
                for (DownloadItem2 item : new CopyOnWriteArrayList<>(downloadingTasks)) {
                    // A manual item that passes the network check keeps downloading; every other
                    // item is moved back to the queue.
                    if (item.manualDownload && !checkNetwork(item, false)) {
                        continue;
                    }
                    FilesLogger.logDebug(TAG, "getNeedChoiceMobileTask start.");
                    switchDownloadingToWait(item, true);
                    hasSwitched = true;
                }
            }
            if (!waitingTasks.isEmpty()) {
                for (DownloadItem2 item : new CopyOnWriteArrayList<>(waitingTasks)) {
                    if (item.manualDownload) {
                        if (TaskSubmitManager.canExecuteDownloadTask(true) && !HiDiskCommonUtil.isDownloadPaused()
                                && !checkNetwork(item, false)) {
                            resumeDownloading(item);
                        }
                        continue;
                    }
                    if (item.getMobileDownload() == 2) {
                        continue;
                    }
                    taskCount += 1L;
                    // Remaining bytes: itemSize 500 with 120 downloaded adds 380.
                    promptSize += item.getItemSize() - item.getFileDownlen();
                }
            }
            notifyProgress(taskCount, promptSize);
        } finally {
            LOCK.unlock();
        }
        // The screens are refreshed after the lock is released.
        if (hasSwitched) {
            refreshCloudDiskUI();
            notifyChangeWithoutTask();
        }
        result.put("taskCount", taskCount);
        result.put("promptSize", promptSize);
        return result;
    }

    /**
     * Appends each matching row to tasks, newest downloadTime first and then highest _id; an error
     * is logged and leaves the rows read so far in the list.
     */
    public final void queryDownloadItems(String selection, String[] selectionArgs, TaskList tasks) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(DownloadItemContract.CONTENT_URI, null, selection, selectionArgs,
                    "downloadTime desc, _id desc");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    tasks.add(buildItemFromCursor(cursor));
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "select runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(TAG, "select error: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * True when a running task has the same non-empty fileId and either the same operation type or
     * the same non-empty savePath. For example a running type 3 download of a file blocks another
     * type 3 task for it, while a type 7 task is blocked only when it writes to the same path.
     */
    public final boolean isDuplicate(DownloadItem2 item) {
        if (downloadingTasks != null && downloadingTasks.size() != 0) {
            for (DownloadItem2 running : new CopyOnWriteArrayList<>(downloadingTasks)) {
                if (!TextUtils.isEmpty(running.fileId) && running.fileId.equals(item.fileId)) {
                    if (running.operationType == item.operationType) {
                        return true;
                    }
                    if (!TextUtils.isEmpty(running.savePath) && running.savePath.equals(item.savePath)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * For type 7 with a folder, saves into that folder under saveName; otherwise reuses the file's
     * cache path, and creates one from the file name and stores it in the file table when none
     * exists yet.
     */
    public final void resolveSavePath(DownloadItem2 item, CloudFileInfo fileInfo, String savePath, int operationType) {
        if (operationType == 7 && !TextUtils.isEmpty(savePath)) {
            item.savePath = savePath + File.separator + item.saveName;
        } else if (TextUtils.isEmpty(fileInfo.getCachePath())) {
            item.savePath = PathUtil.getCloudFilePath(fileInfo.getFileName());
            // Stored on the file info and in the table, so later downloads of the file reuse this
            // path.
            fileInfo.setCachePath(item.savePath);
            DatabaseUtil.getInstance().updateCachePath(fileInfo.getLocalId(), fileInfo.getCachePath());
        } else {
            item.savePath = fileInfo.getCachePath();
        }
    }

    /**
     * Marks every unfinished task not already at 5, 4 or 9 with status 9: stops its work, saves it
     * and moves it to pausedTasks. Sends the account notification when at least one task changed.
     */
    public void invalidateAllDownloading() {
        if (!initDataFlag) {
            FilesLogger.logError(TAG, "setAllDownloadingTaskSetStInvalid Init Fail!");
            return;
        }
        LOCK.lock();
        try {
            boolean hasWaitingTasks = !waitingTasks.isEmpty();
            boolean hasDownloadingTasks = !downloadingTasks.isEmpty();
            if (!hasWaitingTasks && !hasDownloadingTasks) {
                FilesLogger.logInfo(TAG,
                        "setAllDownloadingTaskSetStInvalid!" + hasWaitingTasks + hasDownloadingTasks);
                return;
            }
        } finally {
            LOCK.unlock();
        }
        // Rows at status 1, 6, 3 or 7 are rewritten to 9 before the in-memory items are changed.
        String[] statusArray = {String.valueOf(1), String.valueOf(6), String.valueOf(3), String.valueOf(7)};
        ContentValues values = new ContentValues();
        values.put("itemStatus", 9);
        updateItemStatus(values, statusArray);
        if (allTasks == null) {
            return;
        }
        CopyOnWriteArrayList<DownloadItem2> cloneList = new CopyOnWriteArrayList<DownloadItem2>(allTasks);
        if (resolver != null) {
            boolean hasInvalidated = false;
            for (DownloadItem2 item : cloneList) {
                if (item == null) {
                    continue;
                }
                LOCK.lock();
                try {
                    int status = item.getItemStatus();
                    // Items already at 5, 4 or 9 only leave downloadingTasks.
                    if (5 == status || 4 == status || 9 == status) {
                        downloadingTasks.removeTask(item);
                        continue;
                    }
                } finally {
                    LOCK.unlock();
                }
                setStopFlag(item, true);
                Handler downLoadItemHandler = item.getHandler();
                TaskHandle downLoadTaskItme = item.getTaskHandle();
                if (downLoadItemHandler != null) {
                    downLoadItemHandler.sendMessageDelayed(downLoadItemHandler.obtainMessage(900, null), 500L);
                }
                if (downLoadTaskItme != null) {
                    downLoadTaskItme.cancel();
                }
                LOCK.lock();
                try {
                    item.setItemStatus(9);
                    DownloadNotificationManager.getInstance().onTaskFailed(item);
                    CacheRefresher.refresh(item);
                } finally {
                    LOCK.unlock();
                }
                updateItem(item);
                LOCK.lock();
                try {
                    downloadingTasks.removeTask(item);
                    waitingTasks.removeTask(item);
                    failedTasks.removeTask(item);
                    // The contains check keeps the item from being listed twice.
                    if (!pausedTasks.contains(item)) {
                        pausedTasks.add(item);
                    }
                } finally {
                    LOCK.unlock();
                }
                hasInvalidated = true;
            }
            DownloadNotificationManager.getInstance().updateNotification();
            if (hasInvalidated) {
                new AccountNotificationManager("Download").sendAuthFailNotification();
            }
        }
    }

    /**
     * Looks for a task for the same file. An unfinished one takes the request's mobile choice,
     * path and name and is handled by handleItemStatus; a completed one whose file still exists is
     * reported through message 860 and counts as handled; a completed one whose file is gone is
     * dropped with its row. Returns false when a new task must be inserted.
     */
    public final boolean checkExistingTask(DownloadItem2 item, boolean mobileDownload, boolean isPremium,
            String parentPath, int operationType) {
        Handler itemHandler = item.getHandler();
        DownloadItem2 existItem = findTaskById(item.fileId, allTasks, parentPath, operationType);
        LOCK.lock();
        try {
            // currentItem becomes null here when no unfinished task matched.
            currentItem = existItem;
        } finally {
            LOCK.unlock();
        }
        if (existItem != null) {
            existItem.setMobileDownload(item.getMobileDownload());
            existItem.savePath = item.savePath;
            existItem.itemName = item.itemName;
            if (itemHandler != null) {
                // Message -1 hands the existing item to the caller's handler.
                itemHandler.sendMessage(itemHandler.obtainMessage(-1, existItem));
            }
            // An existing item without a handler takes the caller's, plus a fresh callback seeded
            // with the request's progress.
            if (existItem.getHandler() == null) {
                existItem.setHandler(itemHandler);
                FileDownloadCallback callback = new FileDownloadCallback(existItem);
                callback.setProgress(CloudUiUtil.calcProgress(item.getFileDownlen(), item.getItemSize()));
                existItem.setCallback(callback);
            }
            FilesLogger.logInfo(TAG, "downloadmanager -> itemCheck.getStatus(): " + existItem.getItemStatus());
            return handleItemStatus(existItem, item, itemHandler, mobileDownload, isPremium);
        }
        DownloadItem2 finishedItem = findTaskById(item.fileId, completedTasks, parentPath, operationType);
        LOCK.lock();
        try {
            currentItem = finishedItem;
        } finally {
            LOCK.unlock();
        }
        // Without a save path the file cannot be checked, so a new task is requested.
        if (TextUtils.isEmpty(item.savePath)) {
            return false;
        }
        File file = FileUtils.getFile(item.savePath);
        if (finishedItem != null && file.exists()) {
            finishedItem.manualDownload = item.manualDownload;
            finishedItem.setItemSize(item.getItemSize());
            finishedItem.itemName = item.itemName;
            if (itemHandler != null) {
                itemHandler.sendMessageAtFrontOfQueue(itemHandler.obtainMessage(860, finishedItem));
            }
            return true;
        }
        // A completed entry whose file is gone is removed from memory and database, and false asks
        // for a new download.
        if (finishedItem != null && !file.exists()) {
            if (completedTasks.contains(finishedItem)) {
                completedTasks.removeTask(finishedItem);
            }
            deleteItemDb(finishedItem);
        }
        return false;
    }

    public void setCurrentItem(DownloadItem2 item) {
        LOCK.lock();
        try {
            currentItem = item;
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * Variant used by startInitDownloadForFile that matches fileId, the parent folder of savePath
     * and the operation type through findTask. An unfinished match is updated and, as its status
     * allows, the caller's handler is asked to resume it (861) or show it running (863); status 2
     * entries are removed and false is returned. A completed match is reported through 860.
     */
    public final boolean checkExistingItem(DownloadItem2 item) {
        // Without a fileId there is nothing to look up, so the caller inserts a new task.
        if (item.fileId == null) {
            return false;
        }
        Handler itemHandler = item.getHandler();
        DownloadItem2 existItem = findTask(item, allTasks);
        LOCK.lock();
        try {
            currentItem = existItem;
        } finally {
            LOCK.unlock();
        }
        if (existItem != null) {
            existItem.setMobileDownload(item.getMobileDownload());
            existItem.savePath = item.savePath;
            existItem.itemName = item.itemName;
            if (itemHandler != null) {
                itemHandler.sendMessage(itemHandler.obtainMessage(-2, existItem));
            }
            if (existItem.getItemStatus() == 4 || existItem.getItemStatus() == 9
                    || existItem.getItemStatus() == 5 || existItem.getItemStatus() == 7) {
                // checkNetwork may post a toast; the resume message goes out only when the network
                // allows.
                if (!checkNetwork(existItem, true) && itemHandler != null) {
                    itemHandler.sendMessageAtFrontOfQueue(itemHandler.obtainMessage(861, existItem));
                }
            } else if (existItem.getItemStatus() == 1) {
                if (ActivityCallbacks.getCurrentActivity() != null && !checkNetwork(existItem, true) && itemHandler != null) {
                    itemHandler.sendMessageAtFrontOfQueue(itemHandler.obtainMessage(863, existItem));
                }
            } else if (existItem.getItemStatus() == 2) {
                allTasks.removeTask(existItem);
                return false;
            }
            // Other statuses, such as 3, count as handled without a message.
            return true;
        }
        DownloadItem2 finishedItem = findTask(item, completedTasks);
        LOCK.lock();
        try {
            currentItem = finishedItem;
        } finally {
            LOCK.unlock();
        }
        if (finishedItem != null) {
            finishedItem.savePath = item.savePath;
            finishedItem.setMobileDownload(item.getMobileDownload());
            finishedItem.itemName = item.itemName;
            if (itemHandler != null) {
                itemHandler.sendMessageAtFrontOfQueue(itemHandler.obtainMessage(860, finishedItem));
            }
            return true;
        }
        return false;
    }

    /**
     * Sum of the mirrors of waitingTasks, downloadingTasks and failedTasks, so only automatic
     * items of operation type 3 or 7 count: 2 waiting, 1 running and 1 failed such items give 4.
     */
    public int getTotalTaskCount() {
        int count;
        if (waitingDownloads != null && runningTasks != null) {
            count = waitingDownloads.size() + runningTasks.size();
            if (invalidTasks != null) {
                count += invalidTasks.size();
            }
        } else {
            count = 0;
        }
        return count;
    }

    /**
     * Empties every list, mirrors included, drops some queued handler messages and currentItem,
     * and tells listeners the count, now 0. Database rows are kept.
     */
    public final void resetAll() {
        LOCK.lock();
        try {
            // TaskList.clear also clears each mirror, so the explicit mirror clears below find
            // them empty.
            allTasks.clear();
            completedTasks.clear();
            waitingTasks.clear();
            pausedTasks.clear();
            downloadingTasks.clear();
            itemList.clear();
            pendingTasks.clear();
            readyTasks.clear();
            failedTasks.clear();
            waitingDownloads.clear();
            finishedTasks.clear();
            invalidTasks.clear();
            runningTasks.clear();
            sumSize = 0L;
            DownloadNotificationManager.getInstance().resetAllTasks();
            removeHandlerMessages();
            currentItem = null;
            sLoginFlagMap.clear();
            notifyListeners();
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * Saves the error code as the item's status. Error 7 moves the item to failedTasks unless its
     * callback reports stopped; any other code stops the item, moves it to pausedTasks and reports
     * the failure to the notification manager.
     */
    public final void markTaskError(DownloadItem2 item, int error) {
        LOCK.lock();
        try {
            item.setItemStatus(error);
            CacheRefresher.refresh(item);
            updateItem(item);
            if (7 == error) {
                downloadingTasks.removeTask(item);
                // An item whose callback reports stopped leaves downloadingTasks without joining
                // failedTasks.
                if (item.getCallback() == null || !item.getCallback().isStopped()) {
                    failedTasks.add(item);
                }
            } else {
                setStopFlag(item, true);
                downloadingTasks.removeTask(item);
                if (!pausedTasks.contains(item)) {
                    pausedTasks.add(item);
                }
                DownloadNotificationManager.getInstance().onTaskFailed(item);
            }
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * Sets the status text to waiting and the progress button to the current percentage; either
     * view may be absent.
     */
    public final void showWaitingState(DownloadItem2 item) {
        TextView view = item.getStatusView();
        HwProgressButton button = item.getProgressButton();
        if (view != null) {
            view.setText(R.string.download_waiting);
        }
        if (button != null) {
            button.setVisibility(View.VISIBLE);
            button.setProgress(CloudUiUtil.calcProgress(item.getFileDownlen(), item.getItemSize()));
            button.incrementProgressBy(0);
        }
    }

    /**
     * Empties completedTasks and deletes all status 2 rows; with deleteFiles the files are deleted
     * on a background task that works on a copy taken before the clear.
     */
    public final void clearFinished(boolean deleteFiles) {
        if (deleteFiles) {
            deleteAllFilesAsync(completedTasks);
            completedTasks.clear();
            deleteFinishedRecords();
        } else {
            completedTasks.clear();
            deleteFinishedRecords();
        }
        notifyListeners();
    }

    /**
     * Loads the lists from the database after a reset: unfinished rows go to allTasks and are
     * sorted into waitingTasks, failedTasks or pausedTasks by status, and status 2 rows go to
     * completedTasks.
     */
    public final void initDownloadList() {
        FilesLogger.logInfo(TAG, "initDownload begin");
        if (actViceOpenFlag) {
            FilesLogger.logInfo(TAG, "is initing , return");
            return;
        }
        actViceOpenFlag = true;
        long startTime = System.currentTimeMillis();
        resetAll();
        String[] unfinishedArgs = {String.valueOf(2)};
        LOCK.lock();
        try {
            queryDownloadItems("( itemStatus != ? )", unfinishedArgs, allTasks);
            Iterator<DownloadItem2> iterator = allTasks.iterator();
            int resumedCount = 0;
            while (iterator.hasNext()) {
                DownloadItem2 item = iterator.next();
                if (item == null) {
                    continue;
                }
                // Every loaded item gets the manager's shared handler until a screen sets its own.
                item.setHandler(handler);
                if (3 == item.getItemStatus()) {
                    waitingTasks.add(item);
                    DownloadNotificationManager.getInstance().appendDownloadTask(item);
                    continue;
                }
                // Rows arrive newest first and each kept item goes to index 0, so of interrupted
                // items A (newest) to D the queue starts D, C, B, A; a fifth gets status 4 in
                // memory only and is paused.
                if (1 == item.getItemStatus()) {
                    // at most four interrupted downloads are put back at the head of the queue
                    if (resumedCount < 4) {
                        resumedCount++;
                        waitingTasks.add(0, item);
                        DownloadNotificationManager.getInstance().insertDownloadTask(0, item);
                        continue;
                    }
                    item.setItemStatus(4);
                    pausedTasks.add(item);
                    continue;
                }
                if (7 == item.getItemStatus()) {
                    failedTasks.add(item);
                    DownloadNotificationManager.getInstance().appendDownloadTask(item);
                    continue;
                }
                // Any other status, such as 4, 5 or 9, lands in pausedTasks.
                pausedTasks.add(item);
            }
        } finally {
            LOCK.unlock();
        }
        String[] finishedArgs = {String.valueOf(2)};
        LOCK.lock();
        try {
            queryDownloadItems("( itemStatus = ? )", finishedArgs, completedTasks);
        } finally {
            LOCK.unlock();
        }
        notifyListeners();
        FilesLogger.logInfo(TAG,
                "initDownload end totalTime :" + (System.currentTimeMillis() - startTime) / 1000.0F);
        actViceOpenFlag = false;
    }

    /**
     * Empties allTasks, deleting its files in the background when deleteFiles is set, and deletes
     * the status 2 rows; deleteAllTasks removes the other rows later through dbHelper.deleteAll.
     */
    public final void clearDownloadQueue(boolean deleteFiles) {
        if (deleteFiles) {
            deleteAllFilesAsync(allTasks);
            allTasks.clear();
            deleteFinishedRecords();
        } else {
            allTasks.clear();
            deleteFinishedRecords();
        }
        notifyListeners();
    }

    /**
     * When the notification manager reports every task of the item's kind finished, shows the
     * completed notification and returns true so notifyChange stops; a null item gives false.
     */
    public final boolean checkAllFinished(DownloadItem2 item) {
        if (item == null) {
            return false;
        }
        boolean isNotifyOnly = item.operationType == 7;
        if (DownloadNotificationManager.getInstance().isAllFinished(isNotifyOnly)) {
            DownloadNotificationManager.getInstance().showCompleted(isNotifyOnly);
            return true;
        }
        return false;
    }

    /**
     * Sets the pause flag on the item's callback and applies it; an item with no callback gets a
     * new one seeded with its current progress, so the flag is kept. Null items are ignored.
     */
    public final void setPausedFlag(DownloadItem2 item, boolean paused) {
        if (item == null) {
            return;
        }
        if (item.getCallback() != null) {
            item.getCallback().setPaused(paused);
            item.getCallback().applyPause();
        } else {
            FileDownloadCallback callback = new FileDownloadCallback(item);
            callback.setProgress(CloudUiUtil.calcProgress(item.getFileDownlen(), item.getItemSize()));
            callback.setPaused(paused);
            callback.applyPause();
            item.setCallback(callback);
        }
    }

    /**
     * Only these codes are removed from the shared handler; messages with other codes, such as 900
     * or 4, stay queued.
     */
    public final void removeHandlerMessages() {
        handler.removeMessages(1014);
        handler.removeMessages(1016);
        handler.removeMessages(860);
        handler.removeMessages(861);
        handler.removeMessages(55555);
        handler.removeMessages(1021);
        handler.removeMessages(520);
        handler.removeMessages(505);
        handler.removeMessages(9005);
    }

    /**
     * Exact string match against completed entries; null entries and null paths never match.
     */
    public final boolean isSavePathInCompleted(String savePath) {
        if (completedTasks != null) {
            for (DownloadItem2 item : completedTasks) {
                if (item != null) {
                    String itemPath = item.savePath;
                    if (itemPath != null && itemPath.equals(savePath)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Sets the stop flag on the item's callback and applies it; an item with no callback gets a
     * new one seeded with its current progress. Null items are ignored.
     */
    public final void setStopFlag(DownloadItem2 item, boolean stopped) {
        if (item == null) {
            return;
        }
        if (item.getCallback() != null) {
            item.getCallback().setStopped(stopped);
            item.getCallback().applyStop();
        } else {
            FileDownloadCallback callback = new FileDownloadCallback(item);
            callback.setProgress(CloudUiUtil.calcProgress(item.getFileDownlen(), item.getItemSize()));
            callback.setStopped(stopped);
            callback.applyStop();
            item.setCallback(callback);
        }
    }

    /**
     * Removing while iterating works because itemList is copy-on-write and the loop walks the
     * snapshot taken at its start.
     */
    public final void removeItemsByType(int operationType) {
        for (DownloadItem2 item : itemList) {
            if (item.operationType == operationType) {
                itemList.remove(item);
            }
        }
    }

    /**
     * Creates download items for a list of cloud files on a background task: files with an
     * existing task are handled by checkExistingTask, the rest are inserted in batches, and queued
     * tasks are started after each batch. Afterwards the caller's handler gets 865, possibly 871,
     * and, except for operation type 6, 870 with the mobile choice.
     */
    public final void startDownloadTask(final Handler callbackHandler, final ArrayList<CloudFileInfo> fileList,
            final String parentPath, final int operationType) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                FilesLogger.logInfo(TAG, "startDownloadTask begin");
                long startTime = System.currentTimeMillis();
                // The pending mobile data choice is read once and reset to 0, so it applies to
                // this request only.
                int mobileDownload = CommonUtil.getMobileDownloadChoice();
                CommonUtil.setMobileDownloadChoice(0);
                ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                ArrayList<DownloadItem2> newItems = new ArrayList<>();
                int size = fileList.size();
                int index = 0;
                int pendingCount = 0;
                for (CloudFileInfo fileInfo : fileList) {
                    DownloadItem2 item = createDownloadItem(callbackHandler, fileInfo, false, parentPath, operationType);
                    item.setMobileDownload(mobileDownload);
                    index++;
                    // Operation type 6 skips the existing-task check and every file is inserted.
                    if (operationType != 6 && checkExistingTask(item, false, false, parentPath, operationType)) {
                        // An existing task with mobile choice 2 has its cached view refreshed.
                        if (item.getMobileDownload() == 2) {
                            CacheRefresher.refresh(findTaskById(item.fileId, allTasks, parentPath, operationType));
                        }
                    } else {
                        if (operationType != 6) {
                            // A previous completed entry for the file is dropped before the new
                            // row is queued.
                            updateStatusAndSetSelection(fileInfo.getFileId(), parentPath, operationType);
                        }
                        item.setItemStatus(3);
                        ContentProviderOperation.Builder builder =
                                ContentProviderOperation.newInsert(DownloadItemContract.CONTENT_URI);
                        builder.withValues(item.toContentValues());
                        operations.add(builder.build());
                        newItems.add(item);
                        CacheRefresher.refresh(item);
                        pendingCount++;
                    }
                    // insert in batches of 200 and at the end of the list
                    if (pendingCount > 0 && (pendingCount % 200 == 0 || size == index)) {
                        // 450 new files are written in batches of 200, 200 and 50; a batch is also
                        // flushed when the last file already had a task.
                        applyBatchInsert(operations, newItems);
                        newItems.clear();
                        operations.clear();
                        notifyListeners();
                        scheduleWaitingTasks();
                        pendingCount = 0;
                    }
                }
                Message message = callbackHandler.obtainMessage(865, Integer.valueOf(operationType));
                callbackHandler.sendMessage(message);
                if (activFlag && operationType != 6) {
                    Message toastMsg = callbackHandler.obtainMessage();
                    toastMsg.what = 871;
                    toastMsg.arg1 = R.string.downloading;
                    callbackHandler.sendMessage(toastMsg);
                    activFlag = false;
                }
                scheduleWaitingTasks();
                FilesLogger.logInfo(TAG,
                        "startDownloadTask end totalTime :" + (System.currentTimeMillis() - startTime) / 1000.0F);
                if (operationType == 6) {
                    return;
                }
                Message resultMsg = callbackHandler.obtainMessage();
                resultMsg.what = 870;
                resultMsg.obj = operationType;
                resultMsg.arg1 = mobileDownload;
                callbackHandler.sendMessage(resultMsg);
            }
        };
        // Listeners are told before the work starts, and again after each batch.
        notifyListeners();
        // The work runs on the FileDeleter executor, not on the calling thread.
        FileDeleter.execute(task);
    }

    /**
     * Resumes a paused task from the current screen. If NetworkPolicy wants a prompt for the
     * remaining bytes, the mobile data dialog is shown and its buttons resume with choice 1 or 2;
     * otherwise it resumes with choice 1 on a mobile connection and keeps the item's own choice
     * (-1) elsewhere. Without a live activity it only logs.
     */
    public void continueTask(DownloadItem2 item) {
        if (!initDataFlag) {
            return;
        }
        Activity activity = ActivityCallbacks.getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            // Remaining bytes: itemSize 1000 with 400 downloaded gives 600; 0 or less skips the
            // prompt.
            long remainSize = item.getItemSize() - item.getFileDownlen();
            if (remainSize > 0L && NetworkPolicy.needPromptForSize(remainSize)) {
                AlertDialogWrapper dialog = createMobilePromptDialog(activity, remainSize, item);
                if (dialog != null) {
                    dialog.show();
                }
            } else if (CommonUtil.isMobileConnected(null)) {
                resumeWithMobileChoice(item, 1);
            } else {
                resumeWithMobileChoice(item, -1);
            }
            return;
        }
        FilesLogger.logError(TAG, "activity is null or isFinishing");
    }

    /**
     * True when any unfinished list or completedTasks holds the path; redownloadTask calls it
     * after removing the item itself from completedTasks.
     */
    public boolean isSavePathInUse(String savePath) {
        if (!initDataFlag) {
            return false;
        }
        LOCK.lock();
        try {
            if (containsSavePath(savePath, downloadingTasks) || containsSavePath(savePath, pausedTasks)
                    || containsSavePath(savePath, waitingTasks) || containsSavePath(savePath, failedTasks)) {
                return true;
            }
        } finally {
            LOCK.unlock();
        }
        return isSavePathInCompleted(savePath);
    }

    /**
     * Entry for downloading a list of cloud files: after the init, network and list checks it
     * hands the work to startDownloadTask and returns true, which means only that the work was
     * queued.
     */
    public boolean startInitDownload(Handler handler, ArrayList<CloudFileInfo> list, String parentPath,
            int operationType, Context context) {
        if (operationType == 3 && checkFlag) {
            cloudService.prepareDownload(context);
        }
        // Sets checkFlag back to true after the check above, so a caller that cleared it with
        // setAutoCheck(false) skips prepareDownload for this one call only.
        setAutoCheck(true);
        if (!initDataFlag) {
            FilesLogger.logError(TAG, "startInitDownload item null");
            ToastHelper.showToast(R.string.cloud_init_tip, Toast.LENGTH_LONG);
            return false;
        }
        if (handler == null) {
            FilesLogger.logError(TAG, "startInitDownload handler null");
        }
        if (!DeviceUtils.isNetworkAvailable(AppContext2.getContext())) {
            ToastHelper.showToast(R.string.alert_net_disconnect_new, Toast.LENGTH_LONG);
            return false;
        }
        if (list == null || list.isEmpty()) {
            FilesLogger.logError(TAG, "itemList null");
            return false;
        }
        FilesLogger.logInfo(TAG, "startInitDownload itemList size= " + list.size());
        startDownloadTask(handler, list, parentPath, operationType);
        GlobalConfig.setPremium(false);
        uiHandler.sendEmptyMessage(2452);
        notifyListeners();
        return true;
    }

    /**
     * Resumes one item: clears its flags, sets status 3 and shows it as waiting, stores the mobile
     * choice unless it is -1, then puts it at the head of the queue and starts it at once when the
     * executor, network and pause state allow.
     */
    public final void resumeWithMobileChoice(DownloadItem2 item, int mobileDownload) {
        if (item != null) {
            setStopFlag(item, false);
            setPausedFlag(item, false);
            item.setItemStatus(3);
            showWaitingState(item);
            if (mobileDownload != -1) {
                item.setMobileDownload(mobileDownload);
            }
            updateItem(item);
            handler.sendEmptyMessage(55555);
            LOCK.lock();
            try {
                insertTask(0, item);
                DownloadNotificationManager.getInstance().appendDownloadTask(item);
                pausedTasks.removeTask(item);
                DownloadNotificationManager.getInstance().onTaskResumed(item);
                // checkNetwork here may post a toast.
                if (TaskSubmitManager.canExecuteDownloadTask(item.manualDownload) && !checkNetwork(item, true)
                        && !HiDiskCommonUtil.isDownloadPaused()) {
                    downloadingTasks.add(item);
                    waitingTasks.removeTask(item);
                    startTask(item);
                }
            } finally {
                LOCK.unlock();
            }
        }
        uiHandler.sendEmptyMessage(2452);
        notifyListeners();
    }

    /**
     * Replaces earlier tasks of one operation type with a new list: forgets itemList entries of
     * the type, sends the other unfinished tasks back to the queue, removes the type's tasks and
     * then inserts the new files on a background task. When anything was waiting or downloading,
     * the insert waits 2 s first.
     */
    public boolean startInsertDownload(Handler handler, ArrayList<CloudFileInfo> list, int operationType,
            boolean isShare) {
        if (!initDataFlag) {
            FilesLogger.logError(TAG, "startInsertDownload item null");
            return false;
        }
        if (!DeviceUtils.isNetworkAvailable(AppContext2.getContext())) {
            return false;
        }
        if (list == null || list.isEmpty()) {
            FilesLogger.logError(TAG, "itemList null");
            return false;
        }
        sumSize = 0L;
        removeItemsByType(operationType);
        boolean hasDownloading = cancelAllProcessing();
        FilesLogger.logInfo(TAG, "startInsertDownload hasDownloading = " + hasDownloading);
        removeTypeTasks(operationType);
        startInsertDownloadTask(handler, list, operationType, hasDownloading, isShare);
        return true;
    }

    /**
     * Calls continueTask for each unfinished task of the file.
     */
    public void resumeDownload(CommonFileBean downFile, boolean isServerSide) {
        List<DownloadItem2> downloadItemList = findTasksByFile(downFile);
        if (downloadItemList.size() == 0) {
            FilesLogger.logInfo(TAG, "continueDownload:continueDownloadItem is empty!");
            return;
        }
        for (DownloadItem2 item : downloadItemList) {
            continueTask(item);
        }
    }

    /**
     * Downloads a completed task again from the start: deletes its file unless it is operation
     * type 7, resets status, callback and progress, moves it from completedTasks into allTasks and
     * the queue, and starts it when allowed.
     */
    public void restartCompletedTask(DownloadItem2 item) {
        if (!initDataFlag) {
            FilesLogger.logError(TAG, "[moveTask1] not init");
            return;
        }
        if (item == null) {
            FilesLogger.logError(TAG, "[moveTask1] null");
            return;
        }
        if (item.operationType != 7) {
            CloudFileHelper.deleteFileQuietly(item.savePath);
        }
        item.setItemStatus(3);
        // A fresh callback drops the stop or pause flags left from the finished run.
        item.setCallback(new FileDownloadCallback(item));
        item.setFileDownlen(0L);
        allTasks.add(item);
        LOCK.lock();
        try {
            completedTasks.removeTask(item);
        } finally {
            LOCK.unlock();
        }
        updateItem(item);
        LOCK.lock();
        try {
            waitingTasks.add(item);
            DownloadNotificationManager.getInstance().appendDownloadTask(item);
            if (TaskSubmitManager.canExecuteDownloadTask(item.manualDownload) && !checkNetwork(item, false)
                    && !HiDiskCommonUtil.isDownloadPaused()) {
                downloadingTasks.add(item);
                waitingTasks.removeTask(item);
                startTask(item);
            }
        } finally {
            LOCK.unlock();
        }
        notifyListeners();
        notifyChangeWithoutTask();
    }

    /**
     * Background part of startInsertDownload: each file becomes a row and goes to the head of the
     * waiting queue, and queued tasks are started after every 200 files and after the last. When
     * isNetworkAllowed is true for the type, the current item's row is deleted, every task of the
     * type is cancelled and the run returns without the final messages.
     */
    public final void startInsertDownloadTask(final Handler callbackHandler, final ArrayList<CloudFileInfo> fileList,
            final int operationType, final boolean needWait, final boolean isShare) {
        FileDeleter.execute(new Runnable() {
            @Override
            public void run() {
                // The 2 s pause happens only when cancelAllProcessing reported work in progress.
                if (needWait) {
                    try {
                        Thread.sleep(2000L);
                    } catch (InterruptedException e) {
                        FilesLogger.logError(TAG, "startInsertDownloadTask sleep exception:" + e.toString());
                    }
                }
                FilesLogger.logInfo(TAG, "startInsertDownloadTask begin");
                int mobileDownload = CommonUtil.getMobileDownloadChoice();
                CommonUtil.setMobileDownloadChoice(0);
                int count = 0;
                for (CloudFileInfo fileInfo : fileList) {
                    DownloadItem2 item = createDownloadItem(callbackHandler, fileInfo, false, null, operationType);
                    item.setMobileDownload(mobileDownload);
                    // Share codes are copied only for share requests where both values are
                    // present.
                    if (isShare && !TextUtils.isEmpty(fileInfo.getShareCode())
                            && !TextUtils.isEmpty(fileInfo.getShareId())) {
                        item.setShareCode(fileInfo.getShareCode());
                        item.setShareId(fileInfo.getShareId());
                    }
                    try {
                        Uri uri = resolver.insert(DownloadItemContract.CONTENT_URI, item.toContentValues());
                        // The row id is the last path segment of the returned URI; on failure the
                        // id keeps its default.
                        item.id = NumberParser.parseInt(uri.getPath().substring(uri.getPath().lastIndexOf("/") + 1));
                    } catch (NumberFormatException e) {
                        FilesLogger.logError(TAG, "startInsertDownloadTask parse int err");
                    } catch (Exception e) {
                        FilesLogger.logError(TAG, "startInsertDownloadTask get downItem id error=" + e.toString());
                    }
                    if (isNetworkAllowed(operationType)) {
                        deleteItemDb(item);
                        DownloadManager.getInstance().cancelTasksByType(operationType);
                        return;
                    }
                    item.setItemStatus(3);
                    LOCK.lock();
                    try {
                        // Each new item goes to the head, so the last file of the list ends up
                        // first in the queue.
                        insertTask(0, item);
                        itemList.add(item);
                        allTasks.add(item);
                    } finally {
                        LOCK.unlock();
                    }
                    DownloadNotificationManager.getInstance().insertDownloadTask(0, item);
                    if (isNetworkAllowed(operationType)) {
                        DownloadManager.getInstance().cancelTasksByType(operationType);
                        return;
                    }
                    count++;
                    // With 450 files, queued tasks are started after files 200, 400 and 450.
                    if (count % 200 != 0 && fileList.size() != count) {
                        continue;
                    }
                    scheduleWaitingTasks();
                }
                Message message = callbackHandler.obtainMessage(865, Integer.valueOf(operationType));
                callbackHandler.sendMessage(message);
                if (activFlag) {
                    Message toastMsg = callbackHandler.obtainMessage();
                    toastMsg.what = 871;
                    toastMsg.arg1 = R.string.downloading;
                    callbackHandler.sendMessage(toastMsg);
                    activFlag = false;
                }
                scheduleWaitingTasks();
                if (itemList.isEmpty()) {
                    return;
                }
                Message resultMsg = callbackHandler.obtainMessage();
                resultMsg.what = 870;
                resultMsg.arg1 = mobileDownload;
                resultMsg.obj = operationType;
                callbackHandler.sendMessage(resultMsg);
            }
        });
    }

    /**
     * Starts an item at once when the executor and pause state allow, moving it out of waiting and
     * paused and into downloadingTasks exactly once; the network check is left to executeTask.
     */
    public void startTaskImmediately(DownloadItem2 item) {
        if (TaskSubmitManager.canExecuteDownloadTask(item.manualDownload) && !HiDiskCommonUtil.isDownloadPaused()) {
            if (downloadingTasks.contains(item)) {
                downloadingTasks.removeTask(item);
            }
            downloadingTasks.add(item);
            waitingTasks.removeTask(item);
            pausedTasks.removeTask(item);
            executeTask(item);
        }
    }

    /**
     * Downloads a completed task again after deleting its old file. If the old path is still used
     * by another task, the new name gets the current time in milliseconds before the extension, so
     * report.pdf becomes report, the millisecond value and .pdf.
     */
    public void redownloadTask(DownloadItem2 item, boolean isServerSide) {
        if (!initDataFlag) {
            FilesLogger.logError(TAG, "[moveTask2] not init");
            return;
        }
        if (item == null) {
            FilesLogger.logError(TAG, "[moveTask2] null");
            return;
        }
        String savePath = item.savePath;
        CloudFileHelper.deleteFileQuietly(savePath);
        // parentPath is savePath up to the first occurrence of saveName, trailing separator
        // included; savePath must contain saveName, or substring throws.
        String parentPath = savePath.substring(0, savePath.indexOf(item.saveName));
        // The item leaves completedTasks before the check so that its own entry does not count as
        // a user of the path.
        completedTasks.removeTask(item);
        // pick a new file name when the path is still used by another task
        if (isSavePathInUse(savePath)) {
            if (item.saveName.indexOf(".") != -1) {
                String itemName = item.itemName;
                String suffix = itemName.substring(itemName.lastIndexOf("."));
                String name = item.itemName;
                item.saveName = name.substring(0, name.lastIndexOf(".")) + System.currentTimeMillis() + suffix;
            } else {
                item.saveName = item.saveName + System.currentTimeMillis();
            }
            item.savePath = parentPath + item.saveName;
        }
        item.setItemStatus(3);
        updateItem(item);
        item.setFileDownlen(0L);
        allTasks.add(0, item);
        completedTasks.removeTask(item);
        updateItem(item);
        // The shared handler replaces the caller's.
        item.setHandler(handler);
        LOCK.lock();
        try {
            waitingTasks.add(item);
            if (TaskSubmitManager.canExecuteDownloadTask(item.manualDownload) && !HiDiskCommonUtil.isDownloadPaused()) {
                downloadingTasks.add(item);
                waitingTasks.removeTask(item);
                startTask(item);
            }
        } finally {
            LOCK.unlock();
        }
        notifyListeners();
        notifyChangeWithoutTask();
    }

    /**
     * Starts one file as operation type 4: reuses an existing task when checkExistingTask finds
     * one, otherwise inserts a row, queues the item and starts it at once when executor, network
     * and pause state allow. The caller's handler gets 55555 in both cases, so it must not be
     * null.
     */
    public void startSingleDownload(Handler handler, CloudFileInfo fileInfo, boolean startedByUser,
            boolean showToast) {
        if (!initDataFlag) {
            FilesLogger.logError(TAG, "[startInitDownload] not init");
            ToastHelper.showToast(R.string.cloud_init_tip, Toast.LENGTH_LONG);
            return;
        }
        if (!DeviceUtils.isNetworkAvailable(AppContext2.getContext())) {
            ToastHelper.showToast(R.string.alert_net_disconnect_new, Toast.LENGTH_LONG);
            return;
        }
        if (fileInfo == null) {
            FilesLogger.logError(TAG, "[startInitDownload] not null");
            return;
        }
        DownloadItem2 item = createDownloadItem(handler, fileInfo, startedByUser, null, 4);
        item.setMobileDownload(CommonUtil.getMobileDownloadChoice());
        CommonUtil.setMobileDownloadChoice(0);
        // true for both flags makes handleStartFailure report a queued task to the caller's
        // handler or by toast.
        if (checkExistingTask(item, true, true, null, 4)) {
            FilesLogger.logInfo(TAG, "[startInitDownload] task exist");
            startExistingTask(item);
            DownloadItem2 existItem = findTaskById(item.fileId, allTasks, null, 4);
            CacheRefresher.refresh(existItem);
            handler.sendMessage(handler.obtainMessage(55555, existItem));
            return;
        }
        updateStatusAndSetSelection(fileInfo.getFileId(), null, 4);
        item.setItemStatus(3);
        try {
            Uri uri = resolver.insert(DownloadItemContract.CONTENT_URI, item.toContentValues());
            item.id = NumberParser.parseInt(uri.getPath().substring(uri.getPath().lastIndexOf("/") + 1));
        } catch (NumberFormatException e) {
            FilesLogger.logError(TAG, "startInitDownload parse int err");
        } catch (Exception e) {
            FilesLogger.logError(TAG, "startInitDownload get downItem id err= " + e.toString());
        }
        allTasks.add(item);
        LOCK.lock();
        try {
            waitingTasks.add(item);
            DownloadNotificationManager.getInstance().appendDownloadTask(item);
            if (TaskSubmitManager.canExecuteDownloadTask(item.manualDownload)) {
                if (!checkNetwork(item, true) && !HiDiskCommonUtil.isDownloadPaused()) {
                    downloadingTasks.add(item);
                    waitingTasks.removeTask(item);
                    startTask(item);
                } else if (showToast) {
                    ToastHelper.showToast(TipStrings.waitingForNetwork, Toast.LENGTH_SHORT);
                }
            } else {
                notifyChangeWithoutTask();
            }
            CacheRefresher.refresh(item);
            handler.sendMessage(handler.obtainMessage(55555, item));
        } finally {
            LOCK.unlock();
        }
        notifyListeners();
    }

    /**
     * Sums the remaining bytes of tasks that startAllItems would requeue with the same flag, using
     * the status rule of dispatchTask. A paused task of 1000 bytes with 300 done adds 700 unless
     * isCheckNetwork2Stop is true.
     */
    public long calcRemainingSize(boolean isCheckNetwork2Stop) {
        long remainSize = 0L;
        if (!initDataFlag) {
            FilesLogger.logError(TAG, "allItemStart Init Fail!");
            return 0L;
        }
        for (DownloadItem2 item : allTasks) {
            if (item == null) {
                continue;
            }
            int status = item.getItemStatus();
            boolean needCount;
            if (status == 3 || status == 4) {
                needCount = !isCheckNetwork2Stop;
            } else {
                needCount = status == 5 || status == 7 || status == 4309 || status == 9 || status == 10;
            }
            if (needCount) {
                remainSize += item.getItemSize() - item.getFileDownlen();
            }
        }
        return remainSize;
    }

    /**
     * Sets status 5 and stops the work; the item stays in its lists and its row is not updated.
     */
    public void markTaskPaused(DownloadItem2 item) {
        item.setItemStatus(5);
        setStopFlag(item, true);
        if (item.getTaskHandle() != null) {
            item.getTaskHandle().cancel();
        }
    }

    /**
     * Single-file start used by addTasks. On failure it resets DownloadTask and calls
     * setResult(null), which does nothing for a null listener. An existing task is handled by
     * checkExistingItem; otherwise a row is inserted, the item queued, 867 sent, and 864 sent when
     * it starts.
     */
    public boolean startInitDownloadForFile(Handler handler, CloudFileInfo fileInfo, boolean showToast,
            String parentPath, int operationType) {
        if (!initDataFlag) {
            FilesLogger.logError(TAG, "[startInitDownload2] not init");
            ToastHelper.showToast(R.string.cloud_init_tip, Toast.LENGTH_LONG);
            DownloadTask.reset();
            setResult(null);
            return false;
        }
        if (!DeviceUtils.isNetworkAvailable(AppContext2.getContext())) {
            ToastHelper.showToast(R.string.alert_net_disconnect_new, Toast.LENGTH_LONG);
            DownloadTask.reset();
            setResult(null);
            return false;
        }
        if (fileInfo == null) {
            FilesLogger.logError(TAG, "[startInitDownload2] null");
            DownloadTask.reset();
            setResult(null);
            return false;
        }
        DownloadItem2 item = createDownloadItem(handler, fileInfo, false, parentPath, operationType);
        item.setMobileDownload(CommonUtil.getMobileDownloadChoice());
        CommonUtil.setMobileDownloadChoice(0);
        if (checkExistingItem(item)) {
            // true only says the existing task was handled, not that it was restarted.
            return true;
        }
        item.setItemStatus(3);
        GlobalConfig.setPremium(false);
        try {
            Uri uri = resolver.insert(DownloadItemContract.CONTENT_URI, item.toContentValues());
            item.id = NumberParser.parseInt(uri.getPath().substring(uri.getPath().lastIndexOf("/") + 1));
        } catch (NumberFormatException e) {
            FilesLogger.logError(TAG, "startInitDownload2 parse int err");
        } catch (Exception e) {
            FilesLogger.logError(TAG, "startInitDownload2 get downItem id error=" + e.toString());
        }
        allTasks.add(item);
        LOCK.lock();
        try {
            waitingTasks.add(item);
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(867, item));
            }
            if (TaskSubmitManager.canExecuteDownloadTask(item.manualDownload)) {
                if (canStart(item)) {
                    downloadingTasks.add(item);
                    waitingTasks.removeTask(item);
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(864, item));
                    }
                    executeTask(item);
                } else if (showToast) {
                    ToastHelper.showToast(TipStrings.waitingForNetwork, Toast.LENGTH_SHORT);
                }
            } else {
                notifyChangeWithoutTask();
            }
        } finally {
            LOCK.unlock();
        }
        return true;
    }

    /**
     * Builds an unsaved item from cloud file info; manualDownload is true only for operation type
     * 6. For type 3 the save path comes from the cache path and saveName is the truncated file
     * name; for other types resolveSavePath may create and store a cache path, and saveName is the
     * last segment of savePath, so /a/b/x.jpg gives x.jpg.
     */
    public final DownloadItem2 createDownloadItem(Handler handler, CloudFileInfo fileInfo, boolean startedByUser,
            String parentPath, int operationType) {
        DownloadItem2 item = new DownloadItem2();
        item.itemName = fileInfo.getFileName();
        item.fileId = fileInfo.getFileId();
        item.setItemSize(fileInfo.getFileSize());
        item.setActualSize(fileInfo.getFileSize());
        item.saveName = fileInfo.getFileName();
        item.fileMd5 = fileInfo.getFileMD5();
        item.downloadTime = TimeUtil.getLocalTimeNow();
        item.startedByUser = startedByUser;
        item.operationType = operationType;
        item.manualDownload = operationType == 6;
        item.setThumbnailPath(fileInfo.getThumbnailPath());
        if (operationType == 3) {
            setSavePathForType(item, fileInfo, parentPath, operationType);
            item.saveName = PathUtil.truncateFileName(fileInfo.getFileName(), new String[2]);
        } else {
            resolveSavePath(item, fileInfo, parentPath, operationType);
            String saveName;
            if (TextUtils.isEmpty(item.savePath)) {
                // An empty savePath leaves saveName null.
                saveName = null;
            } else {
                String savePath = item.savePath;
                saveName = savePath.substring(savePath.lastIndexOf(File.separator) + 1);
            }
            item.saveName = saveName;
        }
        FilesLogger.logInfo(TAG, "createDownloadItem saveName=" + item.saveName);
        item.fileType = fileInfo.getCloudFileType();
        item.fileCategory = fileInfo.getFileCategory();
        item.setHandler(handler);
        item.setCallback(new FileDownloadCallback(item));
        return item;
    }

    /**
     * Sets status 7, stops the item and shows its size and percentage when both views exist, then
     * cancels its work. A null item only reaches setStopFlag, which ignores null.
     */
    public void markNetworkFailed(DownloadItem2 item) {
        if (item != null) {
            item.setItemStatus(7);
        }
        HwProgressButton button = null;
        TextView view;
        if (item != null) {
            view = item.getStatusView();
        } else {
            view = null;
        }
        if (item != null) {
            button = item.getProgressButton();
        }
        setStopFlag(item, true);
        if (view != null && button != null) {
            view.setText(CloudUiUtil.formatFileSize(item.getItemSize(), true));
            button.setProgress(calcPercent(item.getFileDownlen(), item.getItemSize()));
            button.incrementProgressBy(0);
        }
        if (item != null && item.getTaskHandle() != null) {
            item.getTaskHandle().cancel();
        }
    }

    /**
     * Requeues a task with status 3 when the network allows or its mobile choice is 2, clearing
     * only the stop flag and saving it; otherwise nothing changes.
     */
    public final void resumeTask(DownloadItem2 item) {
        if (!checkNetwork(item, false) || item.getMobileDownload() == 2) {
            LOCK.lock();
            try {
                if (item.getCallback() != null) {
                    item.getCallback().setStopped(false);
                    FilesLogger.logInfo(TAG, "isStop" + item.getCallback().isStopped());
                }
                item.setItemStatus(3);
                waitingTasks.add(item);
                DownloadNotificationManager.getInstance().appendDownloadTask(item);
                pausedTasks.removeTask(item);
                updateItem(item);
            } finally {
                LOCK.unlock();
            }
        }
    }

    /**
     * Builds the type 2 mobile data prompt for the remaining size; the positive button resumes
     * with choice 1 and the negative with choice 2, each dismissing the dialog first. continueTask
     * checks the result for null.
     */
    public final AlertDialogWrapper createMobilePromptDialog(Context context, long totalSize, final DownloadItem2 item) {
        MobileNetPromptDlgParam param = new MobileNetPromptDlgParam();
        param.setContext(context);
        param.setType(2);
        param.setTotalSize(totalSize);
        param.setPositive(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                resumeWithMobileChoice(item, 1);
            }
        });
        param.setNegative(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                resumeWithMobileChoice(item, 2);
            }
        });
        return DialogFactory.createMobileNetDialog(param, true);
    }

    /**
     * Progress entry point; ignored before init and for null items.
     */
    public void updateProgress(DownloadItem2 item) {
        if (initDataFlag && item != null) {
            updateNotificationProgress(item);
        }
    }

    /**
     * Sends 863 to the front of the caller's queue only with an activity in front, a passing
     * network check (a toast otherwise) and a non-null handler.
     */
    public final void startInitDownload2Ui(Handler handler, DownloadItem2 item) {
        if (ActivityCallbacks.getCurrentActivity() != null && !checkNetwork(item, true) && handler != null) {
            handler.sendMessageAtFrontOfQueue(handler.obtainMessage(863, item));
        }
    }

    /**
     * Does nothing before init; callers move the item into downloadingTasks themselves before
     * calling.
     */
    public void startTask(DownloadItem2 item) {
        if (!initDataFlag) {
            return;
        }
        executeTask(item);
    }

    /**
     * Sets status 11 and stops the work; the item stays in its lists and its row is not updated.
     */
    public void markTaskBlocked(DownloadItem2 item) {
        item.setItemStatus(11);
        setStopFlag(item, true);
        if (item.getTaskHandle() != null) {
            item.getTaskHandle().cancel();
        }
    }

    /**
     * Feedback for a request whose task is already queued. When the network allows, premium
     * requests get 871 with R.string.downloading at once and others set activFlag so the batch
     * code sends it later. When blocked, requests with mobileDownload get the waiting-for-network
     * message and toast, and the rest get nothing.
     */
    public final void handleStartFailure(boolean mobileDownload, boolean isPremium, Handler handler,
            DownloadItem2 item) {
        if (!checkNetwork(item, false)) {
            if (isPremium) {
                if (handler != null) {
                    Message message = handler.obtainMessage();
                    message.what = 871;
                    message.arg1 = R.string.downloading;
                    handler.sendMessage(message);
                }
            } else {
                activFlag = true;
            }
        } else if (mobileDownload) {
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.what = 871;
                message.arg1 = TipStrings.waitingForNetwork;
                handler.sendMessage(message);
            }
            ToastHelper.showToast(TipStrings.waitingForNetwork, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Submits a DownloadTask for the item or, when the network check fails, moves it back to the
     * waiting queue with status 3. Records the connection type in networkType for onTaskFailed,
     * gives the item a handler and callback when it has none, and clears its flags after
     * submission.
     */
    public final void executeTask(DownloadItem2 item) {
        if (item == null) {
            return;
        }
        LOCK.lock();
        try {
            if (checkNetwork(item, false)) {
                // An item already in waitingTasks is left unchanged.
                if (!waitingTasks.contains(item)) {
                    item.setItemStatus(3);
                    updateItem(item);
                    waitingTasks.add(item);
                    downloadingTasks.removeTask(item);
                    pausedTasks.removeTask(item);
                }
                return;
            }
        } finally {
            LOCK.unlock();
        }
        networkType = CommonUtil.isWifiConnected(context) ? 1 : 0;
        if (item.getHandler() == null) {
            FilesLogger.logInfo(TAG, "item handler is null,new handler");
            item.setHandler(new DownloadHandler(Looper.getMainLooper()));
            FileDownloadCallback callback = new FileDownloadCallback(item);
            callback.setProgress(CloudUiUtil.calcProgress(item.getFileDownlen(), item.getItemSize()));
            item.setCallback(callback);
        }
        DownloadTask task = new DownloadTask(item);
        // TaskSubmitManager returns the handle that pause, stop and cancel use later.
        item.setTaskHandle(TaskSubmitManager.executeDownload(task));
        setStopFlag(item, false);
        setPausedFlag(item, false);
        item.setDownloadTask(task);
        refreshDownloadUI();
        DownloadNotificationManager.getInstance().appendDownloadTask(item);
        // The count passed includes this item when the caller added it to downloadingTasks before
        // calling.
        DownloadNotificationManager.getInstance().onTaskStarted(item, downloadingTasks.size());
    }

    /**
     * Sets status 9 and stops the work; the item stays in its lists and its row is not updated.
     */
    public void markTaskInvalid(DownloadItem2 item) {
        item.setItemStatus(9);
        setStopFlag(item, true);
        if (item.getTaskHandle() != null) {
            item.getTaskHandle().cancel();
        }
    }

    /**
     * Cancels the running task and puts the item at the head of the waiting queue with status 3;
     * with removeFromDownloading it also leaves downloadingTasks. Status 2 items are left alone.
     */
    public final void switchDownloadingToWait(DownloadItem2 item, boolean removeFromDownloading) {
        FilesLogger.logInfo(TAG, "switchDownloadingToWait start.");
        if (item.getItemStatus() == 2) {
            return;
        }
        if (item.getDownloadTask() != null) {
            item.getDownloadTask().onCancelTask();
        }
        if (item.getTaskHandle() != null) {
            item.getTaskHandle().cancel();
        }
        item.setItemStatus(3);
        updateItem(item);
        insertTask(0, item);
        if (removeFromDownloading) {
            downloadingTasks.removeTask(item);
        }
        FilesLogger.logInfo(TAG, "switchDownloadingToWait end.");
    }

    /**
     * Starts each queued item that passes the network, pause and duplicate checks, in queue order;
     * the scan ends at the first item the executor refuses, after a notification refresh.
     */
    public final void scheduleWaitingTasks() {
        LOCK.lock();
        try {
            // Iterates a copy because items move out of waitingTasks inside the loop.
            for (DownloadItem2 item : new CopyOnWriteArrayList<>(waitingTasks)) {
                if (!TaskSubmitManager.canExecuteDownloadTask(item.manualDownload)) {
                    notifyChangeWithoutTask();
                    break;
                }
                if (!checkNetwork(item, false) && !HiDiskCommonUtil.isDownloadPaused() && !isDuplicate(item)) {
                    waitingTasks.removeTask(item);
                    downloadingTasks.add(item);
                    startTask(item);
                }
            }
            notifyListeners();
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * Finalises a finished download: status 2 and a new time, out of allTasks and to the head of
     * completedTasks. For type 6 the row is deleted and the file's cachePath set; for other types
     * the row is saved and a single matching file row gets the hashes and cache path. Then the
     * media scanner, the item's handler and a local broadcast are told, and task and callback are
     * released.
     */
    public void onTaskFinished(DownloadItem2 item) {
        if (!initDataFlag) {
            return;
        }
        if (item != null && resolver != null) {
            item.setItemStatus(2);
            item.downloadTime = TimeUtil.getLocalTimeNow();
            allTasks.removeTask(item);
            if (item.operationType == 6) {
                clearCachePath(item);
            } else {
                saveItem(item);
                ArrayList<CloudFileInfo> fileInfos = DatabaseUtil.getInstance().queryFilesByFileId(item.fileId);
                // With zero or several rows for the fileId the file table is left unchanged.
                if (fileInfos != null && fileInfos.size() == 1) {
                    CloudFileInfo fileInfo = fileInfos.get(0);
                    if (!TextUtils.isEmpty(item.fileMd5)) {
                        fileInfo.setFileMD5(item.fileMd5);
                    }
                    if (!TextUtils.isEmpty(item.getFileSha256())) {
                        fileInfo.setFileSHA256(item.getFileSha256());
                    }
                    if (!TextUtils.isEmpty(item.getContentHash())) {
                        fileInfo.setContentHash(item.getContentHash());
                    }
                    // An existing cache path is kept, and type 7 items never set one here.
                    if (TextUtils.isEmpty(fileInfo.getCachePath()) && item.operationType != 7) {
                        fileInfo.setCachePath(item.savePath);
                    }
                    fileInfo.setDownloading(false);
                    DatabaseUtil.getInstance().updateFileModel(fileInfo);
                }
            }
            completedTasks.add(0, item);
            if (context != null) {
                MediaScanner.scanFile(context, item.savePath, false);
            }
            Handler itemHandler = item.getHandler();
            if (itemHandler != null && context != null) {
                Message message = new Message();
                message.what = 55555;
                message.arg1 = 2;
                message.obj = item;
                itemHandler.sendMessage(message);
                Intent intent = new Intent("hidisk.multi_download_finish");
                // The broadcast carries a Message with what 2 and the item, obtained from the
                // item's handler.
                intent.putExtra("hidisk.multi_download_finish", itemHandler.obtainMessage(2, item));
                LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
            }
            item.setDownloadTask(null);
            // With the callback gone, later setStopFlag or setPausedFlag calls create a new one.
            item.setCallback(null);
        }
        refreshDownloadUI();
    }

    /**
     * Moves an item from waiting to downloading and starts it; addOneTask and getMobilePromptInfo
     * call it while holding LOCK. An existing callback has both flags cleared; a missing one is
     * created with the current progress.
     */
    public final void resumeDownloading(DownloadItem2 item) {
        waitingTasks.removeTask(item);
        if (item.getHandler() == null) {
            item.setHandler(new DownloadHandler());
        }
        if (item.getCallback() != null) {
            item.getCallback().setStopped(false);
            item.getCallback().setPaused(false);
        } else {
            FileDownloadCallback callback = new FileDownloadCallback(item);
            callback.setProgress(CloudUiUtil.calcProgress(item.getFileDownlen(), item.getItemSize()));
            item.setCallback(callback);
        }
        downloadingTasks.add(item);
        startTask(item);
    }

    /**
     * Posts 4 to the shared handler and moves the item into pausedTasks once; status and row are
     * unchanged.
     */
    public void moveToPaused(DownloadItem2 item) {
        handler.sendMessage(handler.obtainMessage(4, item));
        LOCK.lock();
        try {
            downloadingTasks.removeTask(item);
            waitingTasks.removeTask(item);
            failedTasks.removeTask(item);
            if (!pausedTasks.contains(item)) {
                pausedTasks.add(item);
            }
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * Stops the item and shows its size and percentage when both views exist; status, lists and
     * running work are unchanged.
     */
    public void showStopped(DownloadItem2 item) {
        if (!initDataFlag) {
            return;
        }
        HwProgressButton button = null;
        TextView view;
        if (item != null) {
            view = item.getStatusView();
        } else {
            view = null;
        }
        if (item != null) {
            button = item.getProgressButton();
        }
        setStopFlag(item, true);
        if (view != null && button != null) {
            view.setText(CloudUiUtil.formatFileSize(item.getItemSize(), true));
            button.setProgress(calcPercent(item.getFileDownlen(), item.getItemSize()));
            button.incrementProgressBy(0);
        }
    }

    /**
     * Downloads files as operation type 6, whose items are manual and are always inserted, on a
     * new main-looper handler. Before init it calls onLogin(false) and carries on whatever the
     * outcome.
     */
    public boolean syncDownloadFileCache(ArrayList<CloudFileInfo> list) {
        if (!initDataFlag) {
            FilesLogger.logError(TAG, "syncDownloadFileCache mFlagOfInitCompleted is false");
            onLogin(false);
        }
        if (!DeviceUtils.isNetworkAvailable(AppContext2.getContext())) {
            FilesLogger.logError(TAG, "syncDownloadFileCache the network unavailable ");
            return false;
        }
        if (list == null || list.isEmpty()) {
            FilesLogger.logError(TAG, "syncDownloadFileCache itemList null");
            return false;
        }
        startDownloadTask(new DownloadHandler(Looper.getMainLooper()), list, null, 6);
        return true;
    }

    /**
     * Deletes the files of items not of type 7 in the background; the list itself is handed over,
     * so the caller must not change it afterwards.
     */
    public final void deleteFilesAsync(ArrayList<DownloadItem2> list) {
        FileDeleter.execute(new DeleteNonCloudFilesTask(list));
    }

    /**
     * Reports getTotalTaskCount to each listener on the calling thread; the count is recomputed
     * for each listener.
     */
    public final void notifyListeners() {
        if (listeners != null) {
            for (DownloadListener listener : listeners) {
                listener.onCountChanged(getTotalTaskCount());
            }
        }
    }

    /**
     * Writes the item's row through dbHelper under LOCK, the same as updateItem.
     */
    public void saveItem(DownloadItem2 item) {
        LOCK.lock();
        try {
            dbHelper.updateItem(item);
        } finally {
            LOCK.unlock();
        }
    }

    public final void deleteAllFilesAsync(ArrayList<DownloadItem2> list) {
        // the caller clears the list right afterwards, so the task works on a copy
        FileDeleter.execute(new DeleteFilesTask(new ArrayList<>(list)));
    }

    /**
     * Loads the lists once per login: returns at once when already initialised, the user is
     * locked, the account manager is disabled or there is no user id. After loading it sets
     * initDataFlag, restarts waiting and failed tasks when a network is up, and refreshes the
     * screens. Synchronized on this object, so a second caller waits and then sees initDataFlag
     * set.
     */
    public synchronized void onLogin(boolean refreshUi) {
        boolean userIdIsEmpty = TextUtils.isEmpty(AccountInfo.getInstance().getUserId());
        if (initDataFlag || !DeviceUtils.isUserUnlocked(context) || !AccountManager4.getInstance().isEnabled() || userIdIsEmpty) {
            FilesLogger.logInfo(TAG, "onLogin return, mFlagOfInitCompleted = " + initDataFlag
                    + ",userIdIsEmpty = " + userIdIsEmpty);
            return;
        }
        FilesLogger.logInfo(TAG, "onLogin init");
        initDownloadList();
        // initDataFlag is set only after loading, so calls made during the load see the manager as
        // not initialised.
        initDataFlag = true;
        if (DeviceUtils.isNetworkAvailable(context)) {
            startWaitingTasks();
        }
        refreshDownloadUI();
        if (refreshUi) {
            refreshCloudDiskUI();
        }
    }

    /**
     * Tracks downloaded bytes in the notification for types 3 and 7. With one task the total is
     * set to its downloaded length; with several only the increase since the last call is added,
     * so lastDownlen 4000 and downlen 6500 add 2500. A 2452 a second later then refreshes the
     * notification once per burst.
     */
    public final void updateNotificationProgress(DownloadItem2 item) {
        if (item == null) {
            return;
        }
        int operationType = item.operationType;
        boolean isNormalDownload = operationType == 3;
        boolean isNotifyOnly = operationType == 7;
        if (!isNormalDownload && !isNotifyOnly) {
            return;
        }
        if (DownloadNotificationManager.getInstance().getTaskCount(isNotifyOnly) == 1) {
            long downlen = item.getFileDownlen();
            item.setLastDownlen(downlen);
            DownloadNotificationManager.getInstance().setDownloadedSize(downlen, isNotifyOnly);
        } else {
            long downlen = item.getFileDownlen();
            long lastDownlen = item.getLastDownlen();
            if (downlen > lastDownlen) {
                item.setLastDownlen(downlen);
                DownloadNotificationManager.getInstance().addDownloadedSize(downlen - lastDownlen, isNotifyOnly);
            }
        }
        uiHandler.sendEmptyMessageDelayed(2452, 1000L);
    }

    /**
     * Deletes everything: stops unfinished tasks, clears notifications, both in-memory lists and
     * their files, every row and the per-state lists.
     */
    public void deleteAllTasks() {
        if (!initDataFlag) {
            return;
        }
        CacheRefresher.getDownloadTasks().clear();
        // Must run while allTasks still holds the items, before clearDownloadQueue empties it.
        cancelUnfinished(false);
        DownloadNotificationManager.getInstance().clearAll();
        clearFinished(false);
        clearDownloadQueue(true);
        LOCK.lock();
        try {
            dbHelper.deleteAll();
            waitingTasks.clear();
            downloadingTasks.clear();
            pausedTasks.clear();
            failedTasks.clear();
        } finally {
            LOCK.unlock();
        }
        notifyChangeWithoutTask();
        notifyListeners();
    }

    /**
     * Clears initDataFlag first so entry points stop accepting work, cancels each running task
     * handle and empties all lists; rows stay in the database for the next login.
     */
    public void onLogout() {
        FilesLogger.logInfo(TAG, "onLogout");
        initDataFlag = false;
        if (allTasks != null) {
            for (DownloadItem2 item : allTasks) {
                if (item != null) {
                    TaskHandle taskHandle = item.getTaskHandle();
                    if (taskHandle != null) {
                        taskHandle.cancel();
                    }
                }
            }
        } else {
            FilesLogger.logInfo(TAG, "onLogout cancel null.");
        }
        resetAll();
    }

    /**
     * Writes the item's row through dbHelper under LOCK.
     */
    public void updateItem(DownloadItem2 item) {
        LOCK.lock();
        try {
            dbHelper.updateItem(item);
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * Like deleteAllTasks but keeps operation type 1 unfinished tasks: every other one is stopped,
     * removed from the lists, its slice caches cleared and its file deleted in the background.
     * completedTasks and pausedTasks are then emptied entirely, and dbHelper.deleteNonTypeOne
     * removes the rows.
     */
    public void deleteAllTransferTask() {
        if (!initDataFlag) {
            return;
        }
        FilesLogger.logInfo(TAG, "deleteAllTransferTask start");
        CacheRefresher.getDownloadTasks().clear();
        cancelUnfinished(true);
        DownloadNotificationManager.getInstance().clearAll();
        LOCK.lock();
        try {
            ArrayList<DownloadItem2> deleteList = new ArrayList<>();
            for (DownloadItem2 item : new CopyOnWriteArrayList<>(allTasks)) {
                if (item.operationType == 1) {
                    continue;
                }
                deleteList.add(item);
                allTasks.removeTask(item);
                waitingTasks.removeTask(item);
                downloadingTasks.removeTask(item);
                pausedTasks.removeTask(item);
                failedTasks.removeTask(item);
                DriveDBManager.clearFileSliceCache(item.getDriveId(), item.getTempFilePath());
                AssetDBManager.clearFileAssetSliceCache(item.getDriveId(), item.getTempFilePath());
            }
            completedTasks.clear();
            pausedTasks.clear();
            deleteFilesAsync(deleteList);
            dbHelper.deleteNonTypeOne();
            FilesLogger.logInfo(TAG, "deleteAllTransferTask end");
        } finally {
            LOCK.unlock();
        }
        DownloadNotificationManager.getInstance().updateNotification();
        notifyListeners();
    }

    /**
     * Sets both flags and cancels the work; the item keeps its lists and status.
     */
    public void stopTaskFully(DownloadItem2 item) {
        if (!initDataFlag) {
            return;
        }
        if (item != null && resolver != null) {
            setStopFlag(item, true);
            setPausedFlag(item, true);
            if (item.getTaskHandle() != null) {
                item.getTaskHandle().cancel();
                item.setDownloadTask(null);
            }
        }
    }

    /**
     * Rewrites every row whose status is in statusList with values, as one bulk update.
     */
    public final void updateItemStatus(ContentValues values, String[] statusList) {
        LOCK.lock();
        try {
            dbHelper.updateByStatuses(values, statusList);
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * Deletes every row with status 2.
     */
    public final void deleteFinishedRecords() {
        LOCK.lock();
        try {
            dbHelper.deleteByStatus(2);
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * Sets status 1 and saves, except when the item is at 4, so a status 4 set by pauseTask is
     * kept.
     */
    public void markTaskDownloading(DownloadItem2 item) {
        if (!initDataFlag) {
            return;
        }
        if (item != null && item.getItemStatus() != 4) {
            item.setItemStatus(1);
            updateItem(item);
        }
    }

    /**
     * Deletes the item's row through dbHelper under LOCK.
     */
    public final void deleteItemDb(DownloadItem2 item) {
        LOCK.lock();
        try {
            dbHelper.deleteItem(item);
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * Reacts to a connectivity change: on Wi-Fi it starts waiting and failed tasks; with no
     * network it moves downloads back to the queue; on mobile it first moves downloads that may
     * not use mobile data back to the queue and then starts what may run.
     */
    public void processNetworkChange() {
        if (!initDataFlag) {
            return;
        }
        if (CommonUtil.isWifiActive(null)) {
            startWaitingTasks();
        } else if (!DeviceUtils.isNetworkAvailable(context)) {
            FilesLogger.logDebug(TAG, "processDownloadingItemNoNetWork start.");
            handleNoNetwork();
        } else if (CommonUtil.isMobileConnected(context)) {
            FilesLogger.logDebug(TAG, "processDownloadingItemInMobile start.");
            refreshDownloadUIIfNeeded();
            startWaitingTasks();
        }
    }

    /**
     * Deletes one task from its owning list, completedTasks for status 2 and allTasks otherwise:
     * cancels it, deletes its row and slice caches, and with deleteFile or status 5 or 9 also
     * deletes its file, the empty parent folder and the file's record. Deleting an unfinished task
     * frees a slot that addOneTask fills.
     */
    public void deleteTask(DownloadItem2 item, boolean deleteFile) {
        FilesLogger.logInfo(TAG, "user click deleteTask");
        if (!initDataFlag) {
            return;
        }
        if (item == null) {
            return;
        }
        TaskList ownerList;
        if (item.getItemStatus() == 2) {
            ownerList = completedTasks;
        } else {
            ownerList = allTasks;
        }
        CacheRefresher.getDownloadTasks().remove(item.fileId);
        if (item.getTaskHandle() != null) {
            FilesLogger.logInfo(TAG, "deleteTask--cancel()");
            item.getTaskHandle().cancel();
        }
        if (ownerList.contains(item)) {
            ownerList.removeTask(item);
        }
        setStopFlag(item, true);
        deleteItemDb(item);
        DriveDBManager.clearFileSliceCache(item.getDriveId(), item.savePath);
        AssetDBManager.clearFileAssetSliceCache(item.getDriveId(), item.savePath);
        if (deleteFile || item.getItemStatus() == 5 || item.getItemStatus() == 9) {
            String basePath = PathUtil.getCloudFileDir();
            CloudFileHelper.deleteFileAndEmptyParent(item.savePath, basePath);
            CloudFileHelper.deleteRecord(context.getContentResolver(), item.fileId);
        }
        LOCK.lock();
        try {
            downloadingTasks.removeTask(item);
            pausedTasks.removeTask(item);
            waitingTasks.removeTask(item);
            failedTasks.removeTask(item);
            DownloadNotificationManager.getInstance().addCancelTask(item);
        } finally {
            LOCK.unlock();
        }
        if (item.getItemStatus() != 2) {
            addOneTask(false, false);
        }
        notifyChange(item);
    }

    /**
     * Shows a paused task: the status text gets the size and the progress button gets the resume
     * label and stops.
     */
    public final void showPauseUi(DownloadItem2 item) {
        if (initDataFlag && item != null) {
            TextView view = item.getStatusView();
            if (view != null) {
                view.setText(CloudUiUtil.formatFileSize(item.getItemSize(), true));
            }
            HwProgressButton button = item.getProgressButton();
            if (button != null) {
                button.setPauseText(context.getString(R.string.download_resume));
                button.stop();
            }
        }
    }

    /**
     * Starts the stored task matching the request, or the request item itself when none is found,
     * giving the stored task the request's handler. It starts only when waitingTasks is not empty,
     * the executor allows and downloads are not paused.
     */
    public final void startExistingTask(DownloadItem2 item) {
        DownloadItem2 existItem = findTask(item, allTasks);
        if (existItem == null) {
            existItem = item;
        } else {
            existItem.setHandler(item.getHandler());
        }
        if (TaskSubmitManager.canExecuteDownloadTask(item.manualDownload) && waitingTasks.size() > 0
                && !HiDiskCommonUtil.isDownloadPaused()) {
            downloadingTasks.add(existItem);
            waitingTasks.removeTask(existItem);
            startTask(existItem);
        }
        notifyChangeWithoutTask();
    }

    /**
     * Shows the waiting-for-network text and current percentage when both views exist, then
     * refreshes the cloud list.
     */
    public final void showWaitingNetwork(DownloadItem2 item) {
        if (initDataFlag && item != null) {
            TextView view = item.getStatusView();
            HwProgressButton button = item.getProgressButton();
            if (view != null && button != null) {
                view.setText(R.string.hidisk_cloud_disk_waiting_network);
                button.setProgress(calcPercent(item.getFileDownlen(), item.getItemSize()));
            }
            refreshCloudDiskUI();
        }
    }

    /**
     * Refreshes the item's row in the main cloud list and in the search list, each only when it
     * has an adapter, if CloudUiUtil says the item needs a refresh.
     */
    public void refreshCloudDiskItem(DownloadItem2 item) {
        FilesLogger.logDebug(TAG, "downloadRefreshCloudDiskItem");
        if (!CloudUiUtil.shouldRefreshItem(item)) {
            return;
        }
        CloudListController listController = CloudUiUtil.getListController();
        if (listController != null && listController.getAdapter() != null) {
            ItemRefresher.refresh(item, listController.getAdapter());
        }
        CloudListController searchController = CloudUiUtil.getSearchController();
        if (searchController != null && searchController.getAdapter() != null) {
            ItemRefresher.refresh(item, searchController.getAdapter());
        }
    }

    /**
     * Shows the waiting text and current percentage when both views exist, then refreshes the
     * cloud list.
     */
    public final void showWaitingUi(DownloadItem2 item) {
        if (initDataFlag && item != null) {
            TextView view = item.getStatusView();
            HwProgressButton button = item.getProgressButton();
            if (view != null && button != null) {
                view.setText(R.string.download_waiting);
                button.setProgress(calcPercent(item.getFileDownlen(), item.getItemSize()));
            }
            refreshCloudDiskUI();
        }
    }

    /**
     * Looks up by fileId, using the parent folder of savePath as parentPath, so /x/y/f.txt gives
     * /x/y; an empty savePath gives an empty parent, which findTaskById treats as no parent.
     */
    public final DownloadItem2 findTask(DownloadItem2 item, ArrayList<DownloadItem2> list) {
        String fileId = item.fileId;
        String savePath = item.savePath;
        return findTaskById(fileId, list,
                TextUtils.isEmpty(savePath) ? "" : savePath.substring(0, item.savePath.lastIndexOf(File.separator)),
                item.operationType);
    }

    /**
     * Stops every unfinished task not already at 5, 4 or 9 and moves it to pausedTasks; isPremium
     * picks status 4 with the paused notification, or status 5 with the failed notification. Rows
     * at 1, 6, 3 or 7 are rewritten first in one update.
     */
    public void pauseAllDownloading(boolean isPremium) {
        if (!initDataFlag) {
            FilesLogger.logError(TAG, "pauseAllDownloadingTask Init Fail!");
            return;
        }
        LOCK.lock();
        try {
            boolean hasWaitingTasks = !waitingTasks.isEmpty();
            boolean hasDownloadingTasks = !downloadingTasks.isEmpty();
            if (!hasWaitingTasks && !hasDownloadingTasks) {
                FilesLogger.logInfo(TAG, "pauseAllDownloadingTask!" + hasWaitingTasks + hasDownloadingTasks);
                return;
            }
        } finally {
            LOCK.unlock();
        }
        String[] statusArray = {String.valueOf(1), String.valueOf(6), String.valueOf(3), String.valueOf(7)};
        ContentValues values = new ContentValues();
        if (isPremium) {
            values.put("itemStatus", 4);
        } else {
            values.put("itemStatus", 5);
        }
        updateItemStatus(values, statusArray);
        if (allTasks == null) {
            return;
        }
        CopyOnWriteArrayList<DownloadItem2> cloneList = new CopyOnWriteArrayList<DownloadItem2>(allTasks);
        if (resolver != null) {
            for (DownloadItem2 item : cloneList) {
                if (item == null) {
                    continue;
                }
                LOCK.lock();
                try {
                    int status = item.getItemStatus();
                    if (5 == status || 4 == status || 9 == status) {
                        downloadingTasks.removeTask(item);
                        continue;
                    }
                } finally {
                    LOCK.unlock();
                }
                setStopFlag(item, true);
                setPausedFlag(item, true);
                Handler downLoadItemHandler = item.getHandler();
                TaskHandle downLoadTaskItme = item.getTaskHandle();
                if (downLoadItemHandler != null) {
                    downLoadItemHandler.sendMessageDelayed(downLoadItemHandler.obtainMessage(900, null), 500L);
                }
                if (downLoadTaskItme != null) {
                    downLoadTaskItme.cancel();
                }
                if (isPremium) {
                    item.setItemStatus(4);
                    DownloadNotificationManager.getInstance().onTaskPaused(item);
                } else {
                    item.setItemStatus(5);
                    DownloadNotificationManager.getInstance().onTaskFailed(item);
                }
                CacheRefresher.refresh(item);
                updateItem(item);
                LOCK.lock();
                try {
                    downloadingTasks.removeTask(item);
                    waitingTasks.removeTask(item);
                    failedTasks.removeTask(item);
                    pausedTasks.add(item);
                } finally {
                    LOCK.unlock();
                }
            }
            DownloadNotificationManager.getInstance().updateNotification();
        }
    }

    /**
     * Finds the first entry for fileId. With a non-empty parentPath and type 7, it matches an
     * entry whose savePath folder equals parentPath, so such entries need a savePath; otherwise it
     * returns the first entry whose type is not 7. For entries type 7 then type 3 and a type 3
     * request, the type 3 entry is returned.
     */
    public final DownloadItem2 findTaskById(String fileId, ArrayList<DownloadItem2> list, String parentPath,
            int operationType) {
        if (list != null && fileId != null) {
            for (DownloadItem2 item : new CopyOnWriteArrayList<>(list)) {
                if (item == null) {
                    // A null entry ends the search with null rather than being skipped.
                    return null;
                }
                if (!fileId.equals(item.fileId)) {
                    continue;
                }
                if (!TextUtils.isEmpty(parentPath) && operationType == 7) {
                    String savePath = item.savePath;
                    if (parentPath.equals(savePath.substring(0, savePath.lastIndexOf(File.separator)))) {
                        return item;
                    }
                    continue;
                }
                if (item.operationType != 7) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Pauses one task: cancels its DownloadTask if one is running, sets both flags and status 4,
     * saves it, moves it to pausedTasks and starts the next queued task. With a null item only
     * addOneTask and notifyChange(null) run.
     */
    public void pauseTask(DownloadItem2 item) {
        if (!initDataFlag) {
            return;
        }
        if (item != null) {
            // The handle is cancelled only when its task object is a DownloadTask.
            if (item.getTaskHandle() != null && item.getTaskHandle().getTaskObject() != null
                    && item.getTaskHandle().getTaskObject() instanceof DownloadTask) {
                item.getTaskHandle().cancel();
                item.setDownloadTask(null);
            }
            setStopFlag(item, true);
            setPausedFlag(item, true);
            item.setItemStatus(4);
            CacheRefresher.refresh(item);
            handler.sendMessage(handler.obtainMessage(4, item));
            updateItem(item);
            LOCK.lock();
            try {
                downloadingTasks.removeTask(item);
                waitingTasks.removeTask(item);
                failedTasks.removeTask(item);
                pausedTasks.add(item);
                DownloadNotificationManager.getInstance().onTaskPaused(item);
            } finally {
                LOCK.unlock();
            }
        }
        addOneTask(false, false);
        notifyChange(item);
    }

    /**
     * Whole percent, rounded down: 250 of 1000 gives 25; a total of 0 gives 0 rather than dividing
     * by zero.
     */
    public final int calcPercent(long cursize, long tatolsize) {
        if (tatolsize != 0L) {
            return (int) (cursize * 100L / tatolsize);
        }
        return 0;
    }

    /**
     * Statuses 3, 6 and 1 are added back to the notification counts after resetAllTasks, although
     * the task is not requeued.
     */
    public final void notifyIfCloudType(int status, DownloadItem2 item) {
        if (status == 3 || status == 6 || status == 1) {
            DownloadNotificationManager.getInstance().appendDownloadTask(item);
        }
    }

    /**
     * Sizes of the mirrors of completedTasks and allTasks.
     */
    public int getReadyAndPendingCount() {
        return readyTasks.size() + pendingTasks.size();
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    public final void notifyChangeWithoutTask() {
        notifyChange(null);
    }

    public DownloadHandler getHandler() {
        return handler;
    }

    /**
     * Reports 8 with 100 to the listener; every caller in this class passes null, which does
     * nothing.
     */
    public final void setResult(TransferListener listener) {
        if (listener != null) {
            listener.onTransfer(8, 100);
        }
    }

    public final Fragment getActiveFragment(Activity curActivity) {
        return FragmentUtil.getCurrentFragment(curActivity);
    }

    /**
     * Attaches the shared handler to the item.
     */
    public void setItemSelection(DownloadItem2 item) {
        if (item != null) {
            item.setHandler(handler);
        }
    }

    public void setAutoCheck(boolean checkFlag) {
        this.checkFlag = checkFlag;
    }

    /**
     * Task list that mirrors its automatic download items of operation types 3 and 7
     * into the matching visible list of the manager.
     */
    public static class TaskList extends ArrayList<DownloadItem2> {
        private static final long serialVersionUID = 1L;

        /**
         * Picks the mirror list in the switches below: 0 pendingTasks, 1 readyTasks, 2
         * waitingDownloads, 3 runningTasks, 4 finishedTasks, 5 invalidTasks.
         */
        public int type;

        public TaskList(int type) {
            this.type = type;
        }

        /**
         * Inserts at location in this list and at the same location in the mirror, so location
         * must not exceed the mirror's size; callers in this class pass 0.
         */
        @Override
        public void add(int location, DownloadItem2 task) {
            super.add(location, task);
            if (task.manualDownload) {
                return;
            }

            int operationType = task.operationType;
            if (operationType != 3 && operationType != 7) {
                return;
            }
            switch (type) {
                case 0:
                    // getInstance takes LOCK, which callers that already hold it can take again.
                    getInstance().pendingTasks.add(location, task);
                    break;
                case 1:
                    getInstance().readyTasks.add(location, task);
                    break;
                case 2:
                    getInstance().waitingDownloads.add(location, task);
                    break;
                case 3:
                    getInstance().runningTasks.add(location, task);
                    break;
                case 4:
                    getInstance().finishedTasks.add(location, task);
                    break;
                case 5:
                    // The location is not used here; the item is appended.
                    getInstance().invalidTasks.add(task);
                    break;
                default:
                    break;
            }
        }

        @Override
        public boolean add(DownloadItem2 task) {
            if (super.add(task)) {
                if (task.manualDownload) {
                    return true;
                }

                int operationType = task.operationType;
                if (operationType != 3 && operationType != 7) {
                    return true;
                }
                switch (type) {
                    case 0:
                        return getInstance().pendingTasks.add(task);
                    case 1:
                        return getInstance().readyTasks.add(task);
                    case 2:
                        return getInstance().waitingDownloads.add(task);
                    case 3:
                        return getInstance().runningTasks.add(task);
                    case 4:
                        return getInstance().finishedTasks.add(task);
                    case 5:
                        return getInstance().invalidTasks.add(task);
                    default:
                        return false;
                }
            }
            return false;
        }

        /**
         * Clears the mirror too, whatever kinds of items were in this list.
         */
        @Override
        public void clear() {
            super.clear();
            switch (type) {
                case 0:
                    getInstance().pendingTasks.clear();
                    break;
                case 1:
                    getInstance().readyTasks.clear();
                    break;
                case 2:
                    getInstance().waitingDownloads.clear();
                    break;
                case 3:
                    getInstance().runningTasks.clear();
                    break;
                case 4:
                    getInstance().finishedTasks.clear();
                    break;
                case 5:
                    getInstance().invalidTasks.clear();
                    break;
                default:
                    break;
            }
        }

        /**
         * Removal that keeps the mirror in step: removes from this list and, for automatic items
         * of type 3 or 7, from the mirror, all under LOCK. Returns false when the item was not in
         * this list. Only this method updates the mirror on removal.
         */
        public boolean removeTask(DownloadItem2 task) {
            boolean result;
            LOCK.lock();
            try {
                // super.remove(Object) removes the first entry equal to task.
                if (!super.remove(task)) {
                    return false;
                }

                if (task.manualDownload) {
                    return true;
                }

                int operationType = task.operationType;
                if (operationType != 3 && operationType != 7) {
                    return true;
                }
                switch (type) {
                    case 0:
                        result = getInstance().pendingTasks.remove(task);
                        break;
                    case 1:
                        result = getInstance().readyTasks.remove(task);
                        break;
                    case 2:
                        result = getInstance().waitingDownloads.remove(task);
                        break;
                    case 3:
                        result = getInstance().runningTasks.remove(task);
                        break;
                    case 4:
                        result = getInstance().finishedTasks.remove(task);
                        break;
                    case 5:
                        result = getInstance().invalidTasks.remove(task);
                        break;
                    default:
                        return false;
                }
            } finally {
                LOCK.unlock();
            }
            return result;
        }

        /**
         * Keeps ArrayList's element-by-element equality; the type field is not compared.
         */
        @Override
        public boolean equals(Object that) {
            return super.equals(that);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    }

    /**
     * Deletes each item's file, and its parent folder when left empty, with the cloud file
     * directory as base path; runs on the FileDeleter executor.
     */
    public static class DeleteFilesTask implements Runnable {
        public ArrayList<DownloadItem2> fileList;

        public DeleteFilesTask(ArrayList<DownloadItem2> list) {
            this.fileList = list;
        }

        @Override
        public void run() {
            if (this.fileList == null) {
                return;
            }
            String basePath = PathUtil.getCloudFileDir();

            for (int index = 0; index < fileList.size(); ++index) {
                CloudFileHelper.deleteFileAndEmptyParent(fileList.get(index).savePath, basePath);
            }
        }
    }

    /**
     * Same as DeleteFilesTask but returns early on an empty list and skips operation type 7 items.
     */
    public static class DeleteNonCloudFilesTask implements Runnable {
        public ArrayList<DownloadItem2> fileList;

        public DeleteNonCloudFilesTask(ArrayList<DownloadItem2> list) {
            this.fileList = list;
        }

        @Override
        public void run() {
            if (this.fileList == null || fileList.isEmpty()) {
                return;
            }
            String basePath = PathUtil.getCloudFileDir();

            for (int index = 0; index < fileList.size(); ++index) {
                DownloadItem2 file = fileList.get(index);
                if (file.operationType != 7) {
                    CloudFileHelper.deleteFileAndEmptyParent(file.savePath, basePath);
                }
            }
        }
    }
}
