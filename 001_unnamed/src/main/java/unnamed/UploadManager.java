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
import android.view.View;
import android.widget.Toast;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.cloud.base.util.DateTime;
import com.huawei.hidisk.cloud.drive.expand.media.HashFile;
import com.huawei.hidisk.cloud.drive.expand.util.DriveUtil;
import com.huawei.hidisk.cloud.view.activity.CloudDiskActivity;
import com.huawei.hidisk.cloud.view.activity.DownAndUpActivity;
import com.huawei.hidisk.cloud.view.fragment.CloudDiskFragment;
import com.huawei.hidisk.cloud.view.fragment.MyNetDiskListFragment;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.MobileNetPromptDlgParam;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskHandle;
import com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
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
 * Singleton upload coordinator. The single instance is created when the class initializes, and its
 * constructor builds every list; UploadList reaches the manager through getInstance, so list
 * operations only work once that field is set.
 */
public final class UploadManager
{
    private static final String TAG = "UploadManager";

    /**
     * Ascending uploadTime with _id as tie-breaker; used by initUpload for allItems and by
     * queryItemsSorted.
     */
    private static final String UPLOAD_ORDER = "uploadTime, _id";

    /**
     * Selection taking one status argument; initUpload passes 5, so every row whose status is not
     * 5 is loaded into allItems.
     */
    private static final String UPLOAD_EXCLUDED = "( uploadStatus != ? )";

    /**
     * Selection for one exact status; initUpload uses it with 5 to fill pausedList, and
     * resumeAbnormalItem with 4 to find rows to repair.
     */
    private static final String UPLOADED_SHOW = "( uploadStatus = ? )";

    /**
     * Codes posted to the main-thread handler below; the three codes from LOADING onward go to
     * loadingHandler instead.
     */
    private static final int ALREADY_ON_MOBILE = 2440;

    private static final int INIT_UPLOAD = 2448;

    private static final int ON_LOGOUT = 2449;

    private static final int REFRESH_UPLOAD_OK = 2451;

    private static final int REFRESH_CLOUDDISK_SIZE = 2453;

    private static final int UPDATE_NOTIFICATION = 2454;

    private static final int LOADING = 1001;

    private static final int LOADINGCOMPLETE = 1002;

    private static final int SUCCESS = 1003;

    /**
     * Created eagerly; getInstance and isInstanceReady only read it under instanceLock.
     */
    public static UploadManager instance = new UploadManager();

    /**
     * Projection shared by both query helpers. cursorToItem looks columns up by name, so the order
     * here does not matter, but every column cursorToItem reads must stay listed.
     */
    public static final String[] columnNames = {"_id", "localId", "fileParent", "localParent", "parentName",
            "filePath", "fileName", "fileType", "fileSize", "fileCategory", "uploadTime", "uploadLength",
            "uploadStatus", "isAuto", "uploadMobile", "is_auto_upload", "folder_upload"};

    /**
     * Guards the UploadLists and, through their add and remove overrides, the mirrored transfer
     * lists. Because it is reentrant, a method already holding it can call createUploadTask,
     * addOneTask or executeWaitTasks, which lock it again.
     */
    public static final ReentrantLock uploadLock = new ReentrantLock();

    /**
     * Only wraps the reads of instance in getInstance and isInstanceReady.
     */
    public static final ReentrantLock instanceLock = new ReentrantLock();

    /**
     * Serializes queryItemsInto and queryItemsSorted; queryFileIdByLocalId queries without it.
     */
    public static final ReentrantLock cursorLock = new ReentrantLock();

    /**
     * 1 when the network was mobile at the last createUploadTask, syncUpload or
     * uploadFilesToFolder, otherwise 0. resumeTask and removeFailTask compare it with the current
     * network to notice that the connection type has changed since then.
     */
    public int networkType;

    /**
     * Set by deleteAllTasks and clearAllTasks; while true, addOneTask starts nothing and the
     * direct and indirect upload loops stop adding files. Only syncUpload, indirectUpload and
     * directUpload set it back to false.
     */
    public volatile boolean deleting = false;

    /**
     * Written through setStopped; when true the upload loops stop adding files and
     * resumeAbnormalItem returns before removing further items from failedList.
     */
    public volatile boolean stopped = false;

    public ContentResolver resolver = null;

    /**
     * Overwritten in the constructor with AppContext2's context, so this activity value is only
     * held until then.
     */
    public Context context = ActivityCallbacks.getActivity();

    /**
     * Set by onLogin before the asynchronous InitRunnable loads the table, and cleared by
     * onLogout; many public methods return immediately while it is false.
     */
    public volatile boolean initCompleted = false;

    /**
     * Re-entry guard for initUpload: a call made while a load is running returns without loading.
     */
    public volatile boolean initing = false;

    /**
     * Runs on the main looper; handles the progress dialog and the success dialog (see
     * LoadingHandler).
     */
    public LoadingHandler loadingHandler = new LoadingHandler(Looper.getMainLooper());

    /**
     * Each listener receives the waiting-plus-uploading count from notifyListeners, and once more
     * when it is added.
     */
    public ArrayList<DownloadCountListener> listeners = new ArrayList<>();

    /**
     * Main-thread handler that turns posted codes into calls, so worker threads can trigger login,
     * logout, screen refreshes, the mobile toast and notification updates without touching UI from
     * their own thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case UploadManager.INIT_UPLOAD:
                    UploadManager.this.onLogin(true);
                    return;
                case UploadManager.ON_LOGOUT:
                    UploadManager.this.onLogout();
                    return;
                case UploadManager.REFRESH_CLOUDDISK_SIZE:
                    UploadManager.this.refreshCloudDiskUI();
                    UploadManager.this.updateNotification();
                    return;
                case UploadManager.ALREADY_ON_MOBILE:
                    ToastHelper.show(NetworkLabelResources.uploadInfoRes, Toast.LENGTH_SHORT);
                    return;
                case UploadManager.UPDATE_NOTIFICATION:
                    // Drops every further queued UPDATE_NOTIFICATION, so a burst of delayed posts
                    // from updateProgress or the upload loops collapses into this single refresh.
                    removeMessages(UPDATE_NOTIFICATION);
                    UploadManager.this.updateNotification();
                    return;
                default:
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Tasks loaded by initUpload (every row except status 5) plus those added by the upload paths;
     * list type 0, mirrored into transferList.
     */
    public UploadList allItems;

    /**
     * List type 3, mirrored into uploadingTransferList; items here have been handed to
     * createUploadTask or are about to be.
     */
    public UploadList uploadingList;

    /**
     * List type 1, mirrored into uploadedList; initUpload fills it with status-5 rows, newest
     * first, and pauseTask moves items here.
     */
    public UploadList pausedList;

    /**
     * List type 2, mirrored into waitTransferList; the start loops take items from its front.
     */
    public UploadList waitList;

    /**
     * List type 4, mirrored into finishedList.
     */
    public UploadList failedList;

    /**
     * List type 5, mirrored into pausedTransferList; holds items removeFailTask received with
     * status 10 until addOneTask or resumeUpload returns them to waitList.
     */
    public UploadList netFakeFailList;

    /**
     * The six plain lists below are filled only by UploadList and never hold auto tasks, which is
     * why the counts, notification and transfer screens built from them leave auto uploads out.
     */
    public ArrayList<FileUploadInfo> transferList;

    public ArrayList<FileUploadInfo> uploadingTransferList;

    public ArrayList<FileUploadInfo> uploadedList;

    public ArrayList<FileUploadInfo> waitTransferList;

    public ArrayList<FileUploadInfo> finishedList;

    public ArrayList<FileUploadInfo> pausedTransferList;

    /**
     * Builds each UploadList with its mirror type. On a device that AppUtils reports as
     * unsupported it posts INIT_UPLOAD, so onLogin(true) runs later on the main thread instead of
     * inside the constructor.
     */
    public UploadManager()
    {
        context = AppContext2.getContext();
        resolver = context.getContentResolver();
        allItems = new UploadList(0);
        uploadingList = new UploadList(3);
        pausedList = new UploadList(1);
        waitList = new UploadList(2);
        failedList = new UploadList(4);
        netFakeFailList = new UploadList(5);
        transferList = new ArrayList<>();
        uploadingTransferList = new ArrayList<>();
        uploadedList = new ArrayList<>();
        waitTransferList = new ArrayList<>();
        finishedList = new ArrayList<>();
        pausedTransferList = new ArrayList<>();
        if (!AppUtils.isSupportedDevice(context))
        {
            handler.sendEmptyMessage(INIT_UPLOAD);
        }
    }

    public static ReentrantLock getUploadLock()
    {
        return uploadLock;
    }

    public static UploadManager getInstance()
    {
        instanceLock.lock();
        try
        {
            return instance;
        }
        finally
        {
            instanceLock.unlock();
        }
    }

    public static boolean isInstanceReady()
    {
        instanceLock.lock();
        try
        {
            return instance != null;
        }
        finally
        {
            instanceLock.unlock();
        }
    }

    /**
     * Walks a CopyOnWriteArrayList copy so a listener may add or remove listeners during its
     * callback; the count is recomputed for each listener.
     */
    public final void notifyListeners()
    {
        ArrayList<DownloadCountListener> listenerList = this.listeners;
        if (listenerList != null)
        {
            for (DownloadCountListener listener : new CopyOnWriteArrayList<>(listenerList))
            {
                listener.onCountChanged(getWaitAndUploadingCount());
            }
        }
    }

    /**
     * Takes each uploading item that canUpload reports as blocked and returns it to the front of
     * waitList with status 0 through pauseUploadTask; items the network still allows keep running.
     * onNetworkChanged calls it on a switch to mobile data, before resumeUpload refills the slots.
     */
    public final void retryPausedTasks()
    {
        uploadLock.lock();
        try
        {
            if (!uploadingList.isEmpty())
            {
                boolean modified = false;
                // pauseUploadTask removes the item from uploadingList itself, so walk a copy
                for (FileUploadInfo item : new CopyOnWriteArrayList<>(uploadingList))
                {
                    if (item != null && canUpload(item, false))
                    {
                        pauseUploadTask(item);
                        modified = true;
                    }
                }
                if (modified)
                {
                    refreshCloudDiskUI();
                }
            }
        }
        finally
        {
            uploadLock.unlock();
        }
    }

    /**
     * Refreshes only the screen in front: the file-manager activity, recognised by class name,
     * through its current cloud-disk fragment, or a CloudDiskActivity through its content
     * fragment. A null activity or any other activity is ignored.
     */
    public void refreshCloudDiskUI()
    {
        FilesLogger.info(TAG, "refreshCloudDiskUI");
        Activity activity = ActivityCallbacks.getActivity();
        if (activity == null)
        {
            return;
        }
        if ("com.huawei.hidisk.filemanager.FileManager".equals(activity.getClass().getName()))
        {
            refreshFragment(getCurrentFragment(activity));
            return;
        }
        if (activity instanceof CloudDiskActivity)
        {
            refreshFragment(((CloudDiskActivity) activity).getContentFragment());
        }
    }

    /**
     * The fragment refresh is posted with runOnUiThread because callers run on worker threads.
     * Listeners are notified even when no transfer screen is showing.
     */
    public void refreshUploadUI()
    {
        FilesLogger.info(TAG, "refreshUploadUI");
        Activity activity = ActivityCallbacks.getActivity();
        if (activity != null && activity instanceof DownAndUpActivity)
        {
            DownAndUpActivity downAndUpActivity = (DownAndUpActivity) activity;
            FilesLogger.info(TAG, "refreshUploadUI downAndUp.getCurTab is " + downAndUpActivity.getCurTab());
            if (downAndUpActivity.getUploadFragment() != null)
            {
                FilesLogger.info(TAG, "refreshUploadUI " + downAndUpActivity.getUploadFragment().toString());
                downAndUpActivity.runOnUiThread(() -> downAndUpActivity.getUploadFragment().refreshList());
            }
        }
        notifyListeners();
    }

    /**
     * Refills free slots through addOneTask with isNeedResumeFailTask true, which first moves
     * netFakeFailList items back to waitList; does nothing while AppUtils reports a sync in
     * progress.
     */
    public final void resumeUpload()
    {
        if (!AppUtils.isSyncing())
        {
            addOneTask(false, true);
        }
    }

    /**
     * Marks every pending task with the status pair 11 and 9, in the table and in memory, after
     * stopping their handles; used when the account can no longer upload.
     */
    public void setAllTaskStInvalid()
    {
        if (!initCompleted)
        {
            FilesLogger.error(TAG, "setAllTaskSetStInvalid Init Fail!");
            return;
        }
        String[] statusArgs = new String[4];
        boolean invalidated = false;
        statusArgs[0] = String.valueOf(2);
        statusArgs[1] = String.valueOf(1);
        statusArgs[2] = String.valueOf(10);
        statusArgs[3] = String.valueOf(0);
        ContentValues values = new ContentValues();
        // Table first: statuses 2, 1, 10 and 0, passed as selection arguments, are written as 11,
        // then status 4 as 9. The loop further down applies the same mapping in memory, so the two
        // must be changed together.
        values.put("uploadStatus", Integer.valueOf(11));
        UploadDatabaseUtil.getInstance().updateValues(values, statusArgs);
        String[] cancelArgs = {String.valueOf(4)};
        ContentValues cancelValues = new ContentValues();
        cancelValues.put("uploadStatus", Integer.valueOf(9));
        UploadDatabaseUtil.getInstance().updateValues(cancelValues, cancelArgs);
        // Runs before the status loop because it selects items by isUploadPendingStatus, which
        // would no longer match once 11 and 9 have been written; it also empties waitList and
        // uploadingList and appends the items to failedList.
        cancelAllUpload();
        uploadLock.lock();
        try
        {
            for (FileUploadInfo item : new CopyOnWriteArrayList<>(allItems))
            {
                int status = item.getStatus();
                if (isUploadPendingStatus(status))
                {
                    if (status == 4)
                    {
                        item.setStatus(9);
                    }
                    else
                    {
                        item.setStatus(11);
                        UploadNotificationManager.getInstance().onTaskFailed(item);
                        invalidated = true;
                    }
                    refreshUploadItemUI(item.getFileParent(), item.getLocalParentId(), item);
                }
            }
            // One account notification for the whole batch, sent only if at least one item moved
            // to 11; a batch of status-4 items alone triggers none.
            if (invalidated)
            {
                new AccountNotificationManager("Upload").sendAuthFailNotification();
            }
        }
        finally
        {
            uploadLock.unlock();
        }
        UploadNotificationManager.getInstance().cancelNotification();
        refreshUploadUI();
        notifyListeners();
        AutoUploadManager.getInstance().startWaitingTasks();
    }

    /**
     * Reverses setAllTaskStInvalid: in the table 11 becomes 0 and 9 becomes 4, then status-11
     * items in memory are requeued and started while slots are free.
     */
    public void startAllStInvalidTask()
    {
        FilesLogger.info(TAG, "startAllStInvalidTask");
        if (!initCompleted)
        {
            return;
        }
        String[] invalidArgs = {String.valueOf(11)};
        ContentValues values = new ContentValues();
        values.put("uploadStatus", Integer.valueOf(0));
        UploadDatabaseUtil.getInstance().updateValues(values, invalidArgs);
        String[] cancelArgs = {String.valueOf(9)};
        ContentValues cancelValues = new ContentValues();
        cancelValues.put("uploadStatus", Integer.valueOf(4));
        UploadDatabaseUtil.getInstance().updateValues(cancelValues, cancelArgs);
        uploadLock.lock();
        try
        {
            CopyOnWriteArrayList<FileUploadInfo> uploadingViewList = new CopyOnWriteArrayList<>(allItems);
            // If any item is at status 11, the notification data is cleared once before those
            // items are re-added as wait items below.
            clearUploadNotification(uploadingViewList);
            Iterator<FileUploadInfo> itr = uploadingViewList.iterator();
            FilesLogger.info(TAG, "startAllStInvalidTask size:" + allItems.size());
            while (itr.hasNext())
            {
                FileUploadInfo item = itr.next();
                if (item == null || item.getStatus() != 11)
                {
                    continue;
                }
                // Only status-11 items are requeued in memory; procItemProgress sets status 0,
                // re-enables the handler, appends to waitList and removes from failedList.
                procItemProgress(item);
                UploadNotificationManager.getInstance().addWaitItem(false, item);
            }
            FilesLogger.info(TAG, "startAllStInvalidTask uploadingList.size():" + uploadingList.size());
            // Walks a clone because waitList shrinks inside the loop. Status-4 items are skipped,
            // and the loop stops at the first item for which canStartUpload reports no free slot;
            // each started item enters uploadingList before createUploadTask, which returns it to
            // waitList if the network blocks it.
            for (FileUploadInfo item : (UploadList) waitList.clone())
            {
                if (!needSkipUploadTask(item))
                {
                    if (canStartUpload())
                    {
                        uploadingList.add(item);
                        waitList.removeItem(item);
                        createUploadTask(item, false);
                    }
                    else break;
                }
            }
        }
        finally
        {
            uploadLock.unlock();
        }
        refreshUploadUI();
        updateNotification();
        FilesLogger.info(TAG, " startAllStInvalidTask refreshUploadUI!");
        handler.sendEmptyMessage(REFRESH_UPLOAD_OK);
        notifyListeners();
    }

    /**
     * Returns the live uploadedList mirror, not a copy, or a fresh empty list if the field is
     * null.
     */
    public ArrayList<FileUploadInfo> getUploadedItems()
    {
        ArrayList<FileUploadInfo> items = uploadedList;
        return items == null ? new ArrayList<>() : items;
    }

    public ArrayList<FileUploadInfo> getUploadingTransferItems()
    {
        ArrayList<FileUploadInfo> items = uploadingTransferList;
        return items == null ? new ArrayList<>() : items;
    }

    /**
     * Counts auto and manual uploads alike, unlike the mirror-based getters, and reads under this
     * object's monitor rather than uploadLock.
     */
    public synchronized int getUploadingCount()
    {
        return uploadingList != null ? uploadingList.size() : 0;
    }

    public ArrayList<FileUploadInfo> getTransferItems()
    {
        ArrayList<FileUploadInfo> items = transferList;
        return items == null ? new ArrayList<>() : items;
    }

    /**
     * Returns the live mirror, not a copy; the lock only covers reading the field, so the caller
     * iterates it unlocked.
     */
    public ArrayList<FileUploadInfo> getUploadingTransferItemsLocked()
    {
        uploadLock.lock();
        try
        {
            return uploadingTransferList == null ? new ArrayList<>() : uploadingTransferList;
        }
        finally
        {
            uploadLock.unlock();
        }
    }

    /**
     * Sums the waiting, uploading and netFakeFailList mirrors, so auto tasks are not counted; for
     * example 3 waiting, 2 uploading and 1 held after status 10 give 6. Returns 0 if either of the
     * first two lists is null.
     */
    public int getWaitAndUploadingCount()
    {
        int itemSize;
        if (waitTransferList != null && uploadingTransferList != null)
        {
            FilesLogger.debug(TAG, "waitList4Transfer.size() = " + waitTransferList.size()
                    + "uploadingList4Transfer.size() = " + uploadingTransferList.size());
            itemSize = waitTransferList.size() + uploadingTransferList.size();
            ArrayList<FileUploadInfo> pausedItems = pausedTransferList;
            if (pausedItems != null)
            {
                itemSize += pausedItems.size();
            }
        }
        else
        {
            itemSize = 0;
        }
        return itemSize;
    }

    /**
     * Rebuilds all lists from the table after clearAllLists has emptied them; called from
     * InitRunnable on a worker thread.
     */
    public final void initUpload()
    {
        FilesLogger.info(TAG, "initUpload begin");
        if (initing)
        {
            FilesLogger.info(TAG, "is initing , return");
            return;
        }
        initing = true;
        long startTime = System.currentTimeMillis();
        clearAllLists();
        String[] excludedArgs = {String.valueOf(5)};
        uploadLock.lock();
        try
        {
            queryItemsInto(UPLOAD_EXCLUDED, excludedArgs, allItems, UPLOAD_ORDER);
            FilesLogger.info(TAG, "initUpload uploadingViewList len:" + allItems.size());
            int resumeCount = 0;
            for (FileUploadInfo item : allItems)
            {
                if (item != null)
                {
                    // Handlers are created for loaded rows because cursorToItem builds items
                    // without one, and the start paths call setEnabled on it.
                    FilesLogger.error(TAG, "item.getErrCode():" + item.getErrorCode());
                    if (item.getHandler() == null)
                    {
                        Looper looper = Looper.getMainLooper();
                        item.setHandler(new UploadHandler(looper));
                        item.getHandler().setTask(item);
                    }
                    int status = item.getStatus();
                    switch (status)
                    {
                        // Statuses 0 and 4 are appended to waitList in table order; the start
                        // loops later skip the status-4 ones.
                        case 0:
                        case 4:
                            waitList.add(item);
                            UploadNotificationManager.getInstance().addWaitItem(false, item);
                            break;
                        case 1:
                        case 2:
                            // Items last seen running (1 or 2) go to the front of waitList, at
                            // most getQueueMaxPoolSize() - 1 of them. With a value of 4, three
                            // such rows are queued, and since each is inserted at index 0 the
                            // third ends up first; further ones stay only in allItems.
                            if (resumeCount < ThreadPools.getQueueMaxPoolSize() - 1)
                            {
                                resumeCount++;
                                waitList.add(0, item);
                                UploadNotificationManager.getInstance().addWaitItemAt(false, 0, item);
                            }
                            break;
                        // Status 10 goes to netFakeFailList, where addOneTask with
                        // isNeedResumeFailTask picks it up again.
                        case 10:
                            netFakeFailList.add(item);
                            UploadNotificationManager.getInstance().addWaitItem(false, item);
                            break;
                        // Any other status is placed in failedList and is not started by
                        // initUpload.
                        default:
                            failedList.add(item);
                            break;
                    }
                }
            }
        }
        finally
        {
            uploadLock.unlock();
        }
        String[] uploadedArgs = {String.valueOf(5)};
        uploadLock.lock();
        try
        {
            // Status-5 rows fill pausedList newest first, which is the reverse of the allItems
            // order.
            queryItemsInto(UPLOADED_SHOW, uploadedArgs, pausedList, "uploadTime desc, _id desc");
        }
        finally
        {
            uploadLock.unlock();
        }
        // Logs the load time in seconds; the difference in milliseconds is divided by 1000.
        FilesLogger.info(TAG, "initUpload end totalTime :" + (System.currentTimeMillis() - startTime) / 1000.0F);
        initing = false;
    }

    /**
     * Counts auto tasks too, since it reads the working lists rather than the mirrors.
     */
    public boolean hasPendingTasks()
    {
        uploadLock.lock();
        try
        {
            if (waitList.isEmpty() && uploadingList.isEmpty())
            {
                return false;
            }
            return true;
        }
        finally
        {
            uploadLock.unlock();
        }
    }

    public boolean hasWaitingTasks()
    {
        uploadLock.lock();
        boolean empty;
        try
        {
            empty = waitList.isEmpty();
        }
        finally
        {
            uploadLock.unlock();
        }
        return !empty;
    }

    /**
     * Tears down running uploads and empties all state so a later onLogin starts from a clean
     * load.
     */
    public void onLogout()
    {
        FilesLogger.info(TAG, "onLogout");
        // Cleared first so guarded entry points invoked during the teardown return at once.
        initCompleted = false;
        ThreadPoolHelper.cancelAllTasks();
        try
        {
            uploadLock.lock();
            for (FileUploadInfo item : uploadingList)
            {
                if (item != null)
                {
                    TaskHandle handle = item.getHandle();
                    UploadHandler uploadHandler = item.getHandler();
                    DriveUploadTask task = item.getUploadTask();
                    if (task != null)
                    {
                        // Each uploading item has its task cancelled, its callback marked paused
                        // and cancelled, its handle cancelled and its handler disabled, so late
                        // results from the pool are ignored.
                        task.onCancelTask();
                    }
                    UploadCallback callback = item.getProgressCallback();
                    if (callback != null)
                    {
                        callback.setPaused(true);
                        callback.setCancelled(true);
                    }
                    if (handle != null)
                    {
                        handle.cancel();
                    }
                    if (uploadHandler != null)
                    {
                        uploadHandler.setEnabled(false);
                    }
                    item.setUploadTask(null);
                }
            }
        }
        finally
        {
            uploadLock.unlock();
        }
        // Notification data is dropped before clearAllLists, which clears it again while emptying
        // the lists.
        UploadNotificationManager.getInstance().clearNotificationData();
        clearAllLists();
    }

    /**
     * Reacts to a connectivity change: Wi-Fi resumes queued uploads, no connection parks every
     * running item back in waitList, and mobile data first parks the items it blocks and then
     * resumes the rest.
     */
    public void onNetworkChanged()
    {
        if (!initCompleted)
        {
            return;
        }
        if (AutoUploadSettings.isWifiConnected(null))
        {
            resumeUpload();
        }
        else if (!DeviceUtils.isNetworkConnected(context))
        {
            uploadLock.lock();
            try
            {
                if (!uploadingList.isEmpty())
                {
                    for (FileUploadInfo item : new CopyOnWriteArrayList<>(uploadingList))
                    {
                        if (item != null)
                        {
                            pauseUploadTask(item);
                        }
                    }
                    // pauseUploadTask has already removed each item it handled; clear() also drops
                    // entries the loop skipped because they were null.
                    uploadingList.clear();
                }
                handler.sendEmptyMessage(UPDATE_NOTIFICATION);
                refreshCloudDiskUI();
            }
            finally
            {
                uploadLock.unlock();
            }
        }
        else if (AutoUploadSettings.isMobileConnected(context))
        {
            retryPausedTasks();
            resumeUpload();
        }
    }

    /**
     * Starts one item that the caller has already put into uploadingList. If the network blocks
     * it, the move is undone instead; otherwise a DriveUploadTask is created, wrapped in a handle
     * by UploadCallbackFactory and recorded with status 1.
     */
    public final void createUploadTask(FileUploadInfo task, boolean netUnknown)
    {
        if (task == null)
        {
            return;
        }
        if (canUpload(task, netUnknown))
        {
            uploadLock.lock();
            try
            {
                // Blocked: unless already waiting, the item is set to status 0, saved, appended to
                // waitList and taken out of uploadingList and failedList. With netUnknown,
                // canUpload has already posted the ALREADY_ON_MOBILE toast.
                if (!waitList.contains(task))
                {
                    task.setStatus(0);
                    UploadDatabaseUtil.getInstance().updateTask(task);
                    waitList.add(task);
                    uploadingList.removeItem(task);
                    failedList.removeItem(task);
                }
            }
            finally
            {
                uploadLock.unlock();
            }
            FilesLogger.info(TAG, "waitForUploadList return");
            return;
        }
        // Remembers the network the task starts on, for the change checks in resumeTask and
        // removeFailTask.
        networkType = AutoUploadSettings.isMobileNetwork(context) ? 1 : 0;
        // An existing callback is reused with its paused and cancelled flags cleared; a new one is
        // given the stored uploadLength as start size, e.g. 4096 when 4096 of 10000 bytes were
        // already sent.
        if (task.getProgressCallback() != null)
        {
            FilesLogger.info(TAG, "upload item has progress callback");
            task.getProgressCallback().setPaused(false);
            task.getProgressCallback().setCancelled(false);
        }
        else
        {
            FilesLogger.info(TAG, "upload item new progress callback");
            UploadCallback progressCallback = new UploadCallback(task);
            progressCallback.setStartSize(task.getUploadLength());
            task.setProgressCallback(progressCallback);
        }
        // A handler is created only when missing; it is bound to the item so progress messages
        // reach it.
        if (task.getHandler() == null)
        {
            Looper looper = Looper.getMainLooper();
            task.setHandler(new UploadHandler(looper));
            task.getHandler().setTask(task);
        }
        DriveUploadTask upLoadTask = new DriveUploadTask(task);
        uploadLock.lock();
        try
        {
            task.setStatus(1);
            FilesLogger.info(TAG, "createUploadTask add task");
            task.setTaskHandle(UploadCallbackFactory.createHandle(upLoadTask));
            task.setUploadTask(upLoadTask);
            FilesLogger.debug(TAG, "createUploadTask uploadItem.uploadLen:" + task.getUploadLength());
            UploadDatabaseUtil.getInstance().updateTask(task);
        }
        finally
        {
            uploadLock.unlock();
        }
        notifyListeners();
        // onTaskStarted receives the uploadingList size, which already includes this item because
        // the caller added it first.
        UploadNotificationManager.getInstance().onTaskStarted(task, uploadingList.size());
        refreshUploadItemUI(task.getFileParent(), task.getLocalParentId(), task);
    }

    /**
     * Stops every running (status 1 or 2) non-auto item and resets it to status 0 without moving
     * it between lists; takes no lock itself and iterates a snapshot of allItems.
     */
    public final void cancelAllTransferTask()
    {
        for (FileUploadInfo item : new CopyOnWriteArrayList<>(allItems))
        {
            if (item.isAutoTask())
            {
                FilesLogger.info(TAG, "cancelAllTransferTask task is auto");
                continue;
            }
            int status = item.getStatus();
            if (status != 2 && status != 1)
            {
                continue;
            }
            item.setStatus(0);
            TaskHandle handle = item.getHandle();
            UploadHandler uploadHandler = item.getHandler();
            DriveUploadTask task = item.getUploadTask();
            if (task != null)
            {
                task.onCancelTask();
            }
            stopProgressCallback(item);
            item.setUploadTask(null);
            if (handle != null)
            {
                handle.cancel();
            }
            if (uploadHandler != null)
            {
                uploadHandler.setEnabled(false);
            }
        }
    }

    /**
     * Position indexes the uploadedList mirror (non-auto items of pausedList); a snapshot keeps
     * the bounds check and the get consistent, and an index out of range gives null.
     */
    public FileUploadInfo getUploadedItem(int position)
    {
        try
        {
            CopyOnWriteArrayList<FileUploadInfo> uploadedViewList = new CopyOnWriteArrayList<>(uploadedList);
            if (position >= 0 && position < uploadedViewList.size())
            {
                return uploadedViewList.get(position);
            }
        }
        catch (Exception e)
        {
            FilesLogger.error(TAG, "getUploadedItem error: " + e.toString());
        }
        return null;
    }

    /**
     * Bounds-checked against the live transferList; an index out of range gives null.
     */
    public FileUploadInfo getTransferItem(int position)
    {
        if (position >= 0 && position < transferList.size())
        {
            return transferList.get(position);
        }
        return null;
    }

    /**
     * Only when haveCover: LOADINGCOMPLETE dismisses the progress dialog, drops a pending LOADING
     * message and sets the load state to DONE.
     */
    public final void sendCloudDiskMessage(boolean haveCover)
    {
        if (haveCover)
        {
            loadingHandler.obtainMessage(LOADINGCOMPLETE).sendToTarget();
        }
    }

    /**
     * Starts initialization only once per login: it returns if already initialized, not logged in,
     * onboarding not done, or the user id is empty. With sendDone the cloud-disk size refresh is
     * posted after loading.
     */
    public void onLogin(boolean sendDone)
    {
        boolean userIdIsEmpty = TextUtils.isEmpty(AccountManager2.getInstance().getUserId());
        if (initCompleted || !CloudSyncState.isLoggedIn() || !AppManager.getInstance().isOnboardingDone()
                || userIdIsEmpty)
        {
            FilesLogger.info(TAG, "onLogin return userIdIsEmpty = " + userIdIsEmpty);
            return;
        }
        FilesLogger.info(TAG, "onLogin");
        initCompleted = true;
        // initCompleted is already true while InitRunnable is queued, so a second onLogin returns
        // before the first load has finished.
        CloudDriveRequests.executeInfo(new InitRunnable(sendDone));
    }

    /**
     * Cancels one item on a TaskScheduler3 worker: its handler, handle and callback are stopped,
     * it is moved to failedList with a paused notification, and the freed slot is refilled.
     */
    public void cancelUpload(final FileUploadInfo item)
    {
        if (!initCompleted)
        {
            return;
        }
        BaseTask2 task = new BaseTask2()
        {
            @Override
            public void doTask()
            {
                if (item != null)
                {
                    UploadHandler uploadHandler = item.getHandler();
                    TaskHandle handle = item.getHandle();
                    UploadCallback callback = item.getProgressCallback();
                    if (uploadHandler != null)
                    {
                        uploadHandler.setEnabled(false);
                    }
                    if (handle != null)
                    {
                        handle.cancel();
                    }
                    if (callback != null)
                    {
                        callback.setCancelled(true);
                    }
                    FilesLogger.info(TAG, " cancelUpLoad refreshUploadUI!");
                    UploadManager.this.refreshUploadUI();
                    try
                    {
                        UploadManager.getUploadLock().lock();
                        UploadManager.this.stopProgressCallback(item);
                        UploadManager.this.uploadingList.removeItem(item);
                        UploadManager.this.waitList.removeItem(item);
                        UploadManager.this.netFakeFailList.removeItem(item);
                        // Appended to failedList even when the item was in none of the three lists
                        // removed from just before.
                        UploadManager.this.failedList.add(item);
                        UploadNotificationManager.getInstance().onTaskPaused(item);
                    }
                    finally
                    {
                        UploadManager.getUploadLock().unlock();
                    }
                    item.setUploadTask(null);
                    // Starts the next waiting item in the freed slot without returning
                    // netFakeFailList items to the queue.
                    UploadManager.this.addOneTask(false, false);
                    UploadManager.this.updateNotification();
                    UploadManager.this.notifyListeners();
                }
            }
        };
        TaskScheduler3.getInstance().submit(task);
    }

    /**
     * Calls removeCache for the path of each item in the five lists; an item held by two lists is
     * passed twice, and allItems entries outside them are not visited.
     */
    public void deleteUploadCacheFiles()
    {
        for (FileUploadInfo item : new CopyOnWriteArrayList<>(pausedList))
        {
            CachePathProvider.removeCache(item.getFilePath());
        }
        for (FileUploadInfo item : new CopyOnWriteArrayList<>(waitList))
        {
            CachePathProvider.removeCache(item.getFilePath());
        }
        for (FileUploadInfo item : new CopyOnWriteArrayList<>(uploadingList))
        {
            CachePathProvider.removeCache(item.getFilePath());
        }
        for (FileUploadInfo item : new CopyOnWriteArrayList<>(failedList))
        {
            CachePathProvider.removeCache(item.getFilePath());
        }
        for (FileUploadInfo item : new CopyOnWriteArrayList<>(netFakeFailList))
        {
            CachePathProvider.removeCache(item.getFilePath());
        }
    }

    /**
     * Table-only pause: statuses 2, 1, 10 and 0 become 6 when backgroundPause is true, else 3;
     * status 4 becomes 8 or 9 respectively. pauseAllTask applies the same mapping to the in-memory
     * items.
     */
    public final void updateStatusForPause(boolean backgroundPause)
    {
        String[] selected = {String.valueOf(2), String.valueOf(1), String.valueOf(10), String.valueOf(0)};
        ContentValues values = new ContentValues();
        if (backgroundPause)
        {
            values.put("uploadStatus", Integer.valueOf(6));
        }
        else
        {
            values.put("uploadStatus", Integer.valueOf(3));
        }
        UploadDatabaseUtil.getInstance().updateValues(values, selected);
        String[] cancelSelected = {String.valueOf(4)};
        ContentValues cancelValues = new ContentValues();
        if (backgroundPause)
        {
            cancelValues.put("uploadStatus", Integer.valueOf(8));
        }
        else
        {
            cancelValues.put("uploadStatus", Integer.valueOf(9));
        }
        UploadDatabaseUtil.getInstance().updateValues(cancelValues, cancelSelected);
    }

    /**
     * Table-only reset to 0 of the statuses isUploadStatusActive accepts: 3, 10, 11, 312, 102 and
     * 12 always, 6 only when skipPaused is false. Status 9, and 8 when not skipping, become 4 so
     * they wait for a parent folder again.
     */
    public final void updateStatusForResume(boolean skipPaused)
    {
        String[] processingStates = skipPaused
                ? new String[]{String.valueOf(3), String.valueOf(10), String.valueOf(11), String.valueOf(312),
                String.valueOf(102), String.valueOf(12)}
                : new String[]{String.valueOf(3), String.valueOf(6), String.valueOf(10), String.valueOf(11),
                String.valueOf(312), String.valueOf(102), String.valueOf(12)};
        ContentValues values = new ContentValues();
        values.put("uploadStatus", Integer.valueOf(0));
        UploadDatabaseUtil.getInstance().updateValues(values, processingStates);
        String[] cancelStates = skipPaused ? new String[]{String.valueOf(9)}
                : new String[]{String.valueOf(9), String.valueOf(8)};
        ContentValues cancelValues = new ContentValues();
        cancelValues.put("uploadStatus", Integer.valueOf(4));
        UploadDatabaseUtil.getInstance().updateValues(cancelValues, cancelStates);
    }

    /**
     * Sum of the uploadedList and transferList mirrors, so auto tasks are not included.
     */
    public int getTotalCount()
    {
        return uploadedList.size() + transferList.size();
    }

    public ArrayList<FileUploadInfo> getFinishedItems()
    {
        ArrayList<FileUploadInfo> items = finishedList;
        return items == null ? new ArrayList<>() : items;
    }

    /**
     * Moves a running item back to the front of waitList with status 0 so it is the first retried;
     * every caller in this class holds uploadLock, since the lists are changed here without
     * locking.
     */
    public final void pauseUploadTask(FileUploadInfo item)
    {
        if (item.getUploadTask() != null)
        {
            item.getUploadTask().onCancelTask();
        }
        TaskHandle handle = item.getHandle();
        if (handle != null)
        {
            handle.cancel();
        }
        item.setStatus(0);
        stopProgressCallback(item);
        UploadDatabaseUtil.getInstance().updateTask(item);
        waitList.add(0, item);
        uploadingList.removeItem(item);
    }

    public ArrayList<FileUploadInfo> getPausedItems()
    {
        ArrayList<FileUploadInfo> items = pausedTransferList;
        return items == null ? new ArrayList<>() : items;
    }

    /**
     * executeWaitTasks runs only while Wi-Fi or mobile data is connected.
     */
    public final void startWaitingTasksHandler()
    {
        if (AutoUploadSettings.isWifiConnected(null) || AutoUploadSettings.isMobileConnected((Context) null))
        {
            executeWaitTasks();
        }
    }

    /**
     * Shows the item's progress button, if it has one, at the percentage CloudUtil.calcPercent
     * gives for uploadLength and fileSize.
     */
    public final void updateProgressButton(FileUploadInfo item)
    {
        HwProgressButton hwProgressButton = item.getProgressButton();
        if (hwProgressButton != null)
        {
            hwProgressButton.setVisibility(View.VISIBLE);
            hwProgressButton.setProgress(CloudUtil.calcPercent(item.getUploadLength(), item.getFileSize()));
            hwProgressButton.incrementProgressBy(0);
        }
    }

    /**
     * Only marks the callback cancelled; list membership and status are left for the caller.
     */
    public final void stopProgressCallback(FileUploadInfo item)
    {
        if (item.getProgressCallback() != null)
        {
            item.getProgressCallback().setCancelled(true);
        }
    }

    /**
     * Appends matching rows to items without clearing it, so callers empty the list first, as
     * initUpload does through clearAllLists. A failure during the query is logged and leaves the
     * rows read so far in the list.
     */
    public final void queryItemsInto(String selection, String[] selectionArgs, UploadList items, String sortOrder)
    {
        cursorLock.lock();
        Cursor cursor = null;
        try
        {
            cursor = resolver.query(UploadItemColumns.CONTENT_URI, columnNames, selection, selectionArgs, sortOrder);
            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    items.add(cursorToItem(cursor));
                }
                while (cursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            FilesLogger.error(TAG, "select error: " + e.toString());
        }
        finally
        {
            cursorLock.unlock();
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    /**
     * Removes every non-auto task from memory, the upload table and, when removeFilesInDb is set,
     * the file table, then lets auto uploads continue; auto tasks stay in all lists.
     */
    public void deleteAllTasks(boolean removeFilesInDb)
    {
        if (!initCompleted)
        {
            return;
        }
        // Raised first so addOneTask and the upload loops stop adding work while deletion runs; it
        // stays set until an upload path clears it.
        deleting = true;
        FilesLogger.info(TAG, "deleteAllTask begin");
        ArrayList<Integer> localIdList = new ArrayList<>();
        // Setting DONE also makes a directUpload running with haveCover stop at its next file.
        AppUtils.setLoadStatus(AppUtils.LoadState.DONE);
        UploadDialogHolder.getInstance().hide();
        cancelAllTransferTask();
        uploadLock.lock();
        try
        {
            deleteUploadCacheFiles();
            for (FileUploadInfo item : new CopyOnWriteArrayList<>(allItems))
            {
                if (item.isAutoTask())
                {
                    FilesLogger.info(TAG, "task is auto");
                    continue;
                }
                int status = item.getStatus();
                // Running items are stopped and moved to waitList here only to be removed again
                // below; the stop has to happen before the task is dropped.
                if (status == 2 || status == 1)
                {
                    item.setStatus(0);
                    TaskHandle handle = item.getHandle();
                    UploadHandler uploadHandler = item.getHandler();
                    DriveUploadTask task = item.getUploadTask();
                    if (task != null)
                    {
                        task.onCancelTask();
                    }
                    stopProgressCallback(item);
                    item.setUploadTask(null);
                    if (handle != null)
                    {
                        handle.cancel();
                    }
                    if (uploadHandler != null)
                    {
                        uploadHandler.setEnabled(false);
                    }
                    uploadingList.removeItem(item);
                    waitList.add(item);
                }
                // Local ids are collected only for items not at status 5; these ids drive both
                // table deletions.
                if (status != 5)
                {
                    localIdList.add(Integer.valueOf(item.getLocalId()));
                }
                allItems.removeItem(item);
                // Marked deleted after leaving allItems, so any later UploadList.add of this item
                // skips the mirror.
                item.deleted = true;
                waitList.removeItem(item);
                uploadingList.removeItem(item);
                failedList.removeItem(item);
                netFakeFailList.removeItem(item);
                clearCacheFile(item);
            }
            if (removeFilesInDb)
            {
                DatabaseUtil.getInstance().deleteDataByLocalId(localIdList);
            }
            pausedList.clear();
        }
        finally
        {
            uploadLock.unlock();
        }
        // Upload rows are deleted outside the lock, after memory no longer holds the items.
        UploadDatabaseUtil.getInstance().deleteByLocalIds(localIdList);
        UploadNotificationManager.getInstance().clearAll();
        notifyListeners();
        uploadLock.lock();
        try
        {
            // Second pass for items still in uploadingList and waitList; both methods also clear
            // their mirrors outright.
            removeAllUploaded(removeFilesInDb);
            clearWaitTasks(removeFilesInDb);
            pausedList.clear();
        }
        finally
        {
            uploadLock.unlock();
        }
        AutoUploadManager.getInstance().startWaitingTasks();
        FilesLogger.info(TAG, "deleteAllTask end");
    }

    /**
     * Requeues one item at the front of waitList with status 0. Only when canUpload reports a
     * block and the network type differs from networkType is createUploadTask called, which
     * returns it to waitList and shows the mobile toast.
     */
    public void resumeTask(FileUploadInfo item)
    {
        if (!initCompleted)
        {
            return;
        }
        int currentNetwork = AutoUploadSettings.isMobileNetwork(context) ? 1 : 0;
        uploadLock.lock();
        try
        {
            if (item != null)
            {
                // Example: a task started on mobile data (networkType 1) is blocked after a switch
                // to Wi-Fi (current 0), so createUploadTask(item, true) runs; blocked on the same
                // network, or not blocked at all, it is simply requeued.
                if (!canUpload(item, false) && networkType != currentNetwork)
                {
                    createUploadTask(item, true);
                }
                else
                {
                    uploadingList.removeItem(item);
                    item.setStatus(0);
                    UploadDatabaseUtil.getInstance().updateTask(item);
                    waitList.add(0, item);
                    updateNotification();
                }
            }
        }
        finally
        {
            uploadLock.unlock();
        }
    }

    /**
     * Pauses every pending item, updating the table first and then memory with the same mapping as
     * updateStatusForPause, and lets auto uploads continue afterwards.
     */
    public void pauseAllTask(boolean isOnline)
    {
        if (!initCompleted)
        {
            return;
        }
        updateStatusForPause(isOnline);
        cancelAllUpload();
        uploadLock.lock();
        try
        {
            for (FileUploadInfo item : new CopyOnWriteArrayList<>(allItems))
            {
                int status = item.getStatus();
                if (isUploadPendingStatus(status))
                {
                    // isOnline: status 4 becomes 8, other pending statuses 6, reported as paused;
                    // otherwise 4 becomes 9 and the others 3, reported as failed.
                    if (isOnline)
                    {
                        if (status == 4)
                        {
                            item.setStatus(8);
                        }
                        else
                        {
                            item.setStatus(6);
                        }
                        UploadNotificationManager.getInstance().onTaskPaused(item);
                        continue;
                    }
                    if (status == 4)
                    {
                        item.setStatus(9);
                    }
                    else
                    {
                        item.setStatus(3);
                    }
                    UploadNotificationManager.getInstance().onTaskFailed(item);
                }
            }
        }
        finally
        {
            uploadLock.unlock();
        }
        FilesLogger.info(TAG, " pauseAllTask refreshUploadUI!");
        UploadNotificationManager.getInstance().cancelNotification();
        refreshUploadUI();
        notifyListeners();
        AutoUploadManager.getInstance().startWaitingTasks();
    }

    /**
     * Like deleteAllTasks but for auto tasks as well: every list and mirror is emptied and the
     * whole upload table cleared; cache files are not removed here.
     */
    public void clearAllTasks(boolean removeFilesInDb)
    {
        if (!initCompleted)
        {
            return;
        }
        deleting = true;
        FilesLogger.info(TAG, "deleteAllTask begin");
        uploadLock.lock();
        try
        {
            ArrayList<Integer> localIdList = new ArrayList<>();
            for (FileUploadInfo item : new CopyOnWriteArrayList<>(allItems))
            {
                int status = item.getStatus();
                if (status == 2 || status == 1)
                {
                    item.setStatus(0);
                    TaskHandle handle = item.getHandle();
                    UploadHandler uploadHandler = item.getHandler();
                    DriveUploadTask task = item.getUploadTask();
                    if (task != null)
                    {
                        task.onCancelTask();
                    }
                    stopProgressCallback(item);
                    item.setUploadTask(null);
                    if (handle != null)
                    {
                        handle.cancel();
                    }
                    if (uploadHandler != null)
                    {
                        uploadHandler.setEnabled(false);
                    }
                    uploadingList.removeItem(item);
                    waitList.add(item);
                }
                if (status != 5)
                {
                    localIdList.add(Integer.valueOf(item.getLocalId()));
                }
            }
            if (removeFilesInDb)
            {
                DatabaseUtil.getInstance().deleteDataByLocalId(localIdList);
            }
            waitList.clear();
            uploadingList.clear();
            failedList.clear();
            allItems.clear();
            pausedList.clear();
            netFakeFailList.clear();
            waitTransferList.clear();
            uploadingTransferList.clear();
            finishedList.clear();
            transferList.clear();
            uploadedList.clear();
            pausedTransferList.clear();
        }
        finally
        {
            uploadLock.unlock();
        }
        UploadNotificationManager.getInstance().clearAll();
        notifyListeners();
        UploadDatabaseUtil.getInstance().clearAll();
        AutoUploadManager.getInstance().startWaitingTasks();
        FilesLogger.info(TAG, "deleteAllTask end");
    }

    /**
     * Cancels queued and running callbacks and pool tasks, empties all twelve lists and the
     * notification data, and drops queued INIT_UPLOAD and ON_LOGOUT messages so a pending login or
     * logout does not run on the emptied state.
     */
    public final void clearAllLists()
    {
        uploadLock.lock();
        try
        {
            UploadCallbackFactory.cancelAll();
            UploadCallbackFactory.clearQueue();
            ThreadPoolHelper.clearTasks();
            allItems.clear();
            uploadingList.clear();
            waitList.clear();
            failedList.clear();
            netFakeFailList.clear();
            pausedList.clear();
            transferList.clear();
            uploadingTransferList.clear();
            waitTransferList.clear();
            finishedList.clear();
            uploadedList.clear();
            pausedTransferList.clear();
            UploadNotificationManager.getInstance().clearNotificationData();
            handler.removeMessages(INIT_UPLOAD);
            handler.removeMessages(ON_LOGOUT);
            notifyListeners();
        }
        finally
        {
            uploadLock.unlock();
        }
    }

    /**
     * Counts active (0, 1, 2 or 4) auto tasks per path inside the user cache directory; two auto
     * tasks on the same cache path give that path 2. An empty cache path yields an empty map.
     */
    public HashMap<String, Integer> getAutoUploadPathCount()
    {
        String userCachePath = CachePathProvider.getUserCachePath();
        HashMap<String, Integer> map = new HashMap<>();
        if (TextUtils.isEmpty(userCachePath))
        {
            FilesLogger.error(TAG, "getCloudFilePath usercache is null");
            return map;
        }
        for (FileUploadInfo item : allItems)
        {
            String filePath = item.getFilePath();
            int status = item.getStatus();
            boolean active = status == 0 || status == 1 || status == 2 || status == 4;
            if (active && item.isAutoTask() && !TextUtils.isEmpty(filePath) && filePath.startsWith(userCachePath))
            {
                map.put(filePath, map.getOrDefault(filePath, 0).intValue() + 1);
            }
        }
        return map;
    }

    /**
     * Takes one item out of allItems and uploadingList, puts it at the front of pausedList with a
     * finished notification, stops its callback and starts the next waiting item.
     */
    public void pauseTask(FileUploadInfo item)
    {
        if (!initCompleted)
        {
            return;
        }
        uploadLock.lock();
        try
        {
            if (item != null)
            {
                allItems.removeItem(item);
                uploadingList.removeItem(item);
                pausedList.add(0, item);
                UploadNotificationManager.getInstance().onTaskFinished(item);
                stopProgressCallback(item);
                addOneTask(true, false);
                item.setUploadTask(null);
            }
        }
        finally
        {
            uploadLock.unlock();
        }
        notifyListeners();
        updateNotification();
    }

    /**
     * Same query as queryItemsInto, returned as a new list in UPLOAD_ORDER; a failure yields the
     * rows read so far.
     */
    public final ArrayList<FileUploadInfo> queryItemsSorted(String selection, String[] selectionArgs)
    {
        ArrayList<FileUploadInfo> items = new ArrayList<>();
        cursorLock.lock();
        Cursor cursor = null;
        try
        {
            cursor = resolver.query(UploadItemColumns.CONTENT_URI, columnNames, selection, selectionArgs,
                    UPLOAD_ORDER);
            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    items.add(cursorToItem(cursor));
                }
                while (cursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            FilesLogger.error(TAG, "select error: " + e.toString());
        }
        finally
        {
            cursorLock.unlock();
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Requeues one item. Statuses 4, 8 and 9 first need the parent folder's file id, taken from
     * CloudFileHelper's cache or the file table and cached when found; other statuses are requeued
     * directly.
     */
    public final void procAllItemProgress(FileUploadInfo item)
    {
        int status = item.getStatus();
        if (status == 4 || status == 8 || status == 9)
        {
            int parentLocalId = item.getLocalParentId();
            String fileId = CloudFileHelper.getCachedFileId(parentLocalId);
            if (TextUtils.isEmpty(fileId))
            {
                fileId = queryFileIdByLocalId(parentLocalId);
                if (!TextUtils.isEmpty(fileId))
                {
                    CloudFileHelper.cacheFileId(parentLocalId, fileId);
                }
            }
            if (!TextUtils.isEmpty(fileId))
            {
                item.setFileParent(fileId);
                procItemProgress(item);
            }
            else
            {
                // Parent id still unknown: status 4 and appended to waitList, where
                // needSkipUploadTask keeps it out of the start loops.
                item.setStatus(4);
                waitList.add(item);
                failedList.removeItem(item);
            }
        }
        else
        {
            procItemProgress(item);
        }
        UploadNotificationManager.getInstance().addWaitItem(false, item);
    }

    /**
     * Deletes one task from memory, the upload table, the file table (unless status 5) and, with
     * deleteCache, from disk and media records, then refills the freed slot.
     */
    public void deleteTask(FileUploadInfo item, boolean deleteCache)
    {
        if (!initCompleted)
        {
            return;
        }
        if (item == null)
        {
            return;
        }
        uploadLock.lock();
        Context currentContext;
        try
        {
            currentContext = this.context;
            // Status-5 items are held in pausedList and not in allItems, so the list to remove
            // from depends on status.
            UploadList ownerList = item.getStatus() == 5 ? pausedList : allItems;
            if (item.getHandle() != null)
            {
                item.getHandle().cancel();
            }
            if (item.getHandler() != null)
            {
                item.getHandler().setEnabled(false);
            }
            ownerList.removeItem(item);
            stopProgressCallback(item);
        }
        finally
        {
            uploadLock.unlock();
        }
        CachePathProvider.removeCache(item.getFilePath());
        UploadDatabaseUtil.getInstance().deleteTask(item);
        // The file-table row is kept for status 5 and deleted otherwise.
        if (item.getStatus() != 5)
        {
            ArrayList<Integer> localIdList = new ArrayList<>();
            localIdList.add(Integer.valueOf(item.getLocalId()));
            DatabaseUtil.getInstance().deleteDataByLocalId(localIdList);
        }
        if (deleteCache && currentContext != null)
        {
            CloudFileHelper.deleteFileQuietly(item.getFilePath());
            CloudFileHelper.deleteMediaRecords(currentContext.getContentResolver(), item.getFilePath());
        }
        uploadLock.lock();
        try
        {
            uploadingList.removeItem(item);
            failedList.removeItem(item);
            waitList.removeItem(item);
            netFakeFailList.removeItem(item);
            UploadNotificationManager.getInstance().onTaskDeleted(item);
        }
        finally
        {
            uploadLock.unlock();
        }
        if (item.getStatus() != 5)
        {
            // A status-5 item held no slot, so no new task is started for it.
            addOneTask(false, false);
        }
        updateNotification();
        notifyListeners();
        refreshCloudDiskUI();
    }

    /**
     * Full teardown of one item's handle, handler, callback and task; deleteNoPathItem uses it.
     */
    public final void cancelTaskHandles(FileUploadInfo item)
    {
        if (item.getHandle() != null)
        {
            item.getHandle().cancel();
        }
        UploadHandler uploadHandler = item.getHandler();
        if (uploadHandler != null)
        {
            uploadHandler.setEnabled(false);
        }
        stopProgressCallback(item);
        DriveUploadTask task = item.getUploadTask();
        if (task != null)
        {
            task.onCancelTask();
        }
        item.setUploadTask(null);
    }

    /**
     * Starts waiting items in order until no slot is free. Unlike createUploadTask it adds no
     * handler and no start size; exceptions are logged and the lock is still released.
     */
    public final void executeWaitTasks()
    {
        uploadLock.lock();
        try
        {
            for (FileUploadInfo item : new CopyOnWriteArrayList<>(waitList))
            {
                if (needSkipUploadTask(item))
                {
                    continue;
                }
                if (!canStartUpload())
                {
                    updateNotification();
                    FilesLogger.info(TAG, item.getFileName() + "can not executeTask  uploading count is "
                            + uploadingList.size());
                    break;
                }
                // Blocked items stay in waitList and the loop moves on to the next item.
                if (!canUpload(item, false))
                {
                    uploadingList.add(item);
                    waitList.removeItem(item);
                    if (item.getProgressCallback() != null)
                    {
                        FilesLogger.info(TAG, "upload item has progress callback");
                    }
                    else
                    {
                        FilesLogger.info(TAG, "upload item new progress callback");
                        item.setProgressCallback(new UploadCallback(item));
                    }
                    DriveUploadTask uploadTask = new DriveUploadTask(item);
                    item.setStatus(1);
                    FilesLogger.info(TAG, "uploadItem add Task");
                    item.setTaskHandle(UploadCallbackFactory.createHandle(uploadTask));
                    item.setUploadTask(uploadTask);
                    UploadDatabaseUtil.getInstance().updateTask(item);
                }
                UploadNotificationManager.getInstance().onTaskStarted(item, uploadingList.size());
            }
            notifyListeners();
        }
        catch (RuntimeException e)
        {
            FilesLogger.error(TAG, "upLoad createUploadTask runtime error: " + e.toString());
        }
        catch (Exception e)
        {
            FilesLogger.error(TAG, "upLoad createUploadTask error: " + e.toString());
        }
        finally
        {
            uploadLock.unlock();
        }
    }

    public boolean isInitCompleted()
    {
        return initCompleted;
    }

    /**
     * Maps one row to a new item; the handler, callback and task are left unset for the caller.
     */
    public final FileUploadInfo cursorToItem(Cursor cursor)
    {
        FileUploadInfo item = FileUploadInfo.create();
        item.id = cursor.getInt(cursor.getColumnIndex("_id"));
        item.setLocalId(cursor.getInt(cursor.getColumnIndex("localId")));
        item.setFileParent(cursor.getString(cursor.getColumnIndex("fileParent")));
        item.setLocalParentId(cursor.getInt(cursor.getColumnIndex("localParent")));
        item.setParentName(cursor.getString(cursor.getColumnIndex("parentName")));
        item.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
        item.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
        item.setFileType(cursor.getInt(cursor.getColumnIndex("fileType")));
        item.setFileSize(cursor.getLong(cursor.getColumnIndex("fileSize")));
        item.setFileCategory(cursor.getInt(cursor.getColumnIndex("fileCategory")));
        item.setUploadTime(cursor.getString(cursor.getColumnIndex("uploadTime")));
        item.setUploadLength(cursor.getLong(cursor.getColumnIndex("uploadLength")));
        item.setStatus(cursor.getInt(cursor.getColumnIndex("uploadStatus")));
        // The in-memory auto flag is true exactly when the stored isAuto value is 0.
        item.setAuto(cursor.getInt(cursor.getColumnIndex("isAuto")) == 0);
        item.setUploadMobile(cursor.getInt(cursor.getColumnIndex("uploadMobile")));
        item.setFolderUpload(cursor.getString(cursor.getColumnIndex("folder_upload")));
        return item;
    }

    /**
     * Repairs rows at status 4 whose parent folder now has a file id, requeues failed auto tasks,
     * and starts waiting tasks unless networkState is 4 while mobile data is connected.
     */
    public void resumeAbnormalItem(int networkState)
    {
        FilesLogger.info(TAG, "resumeAbnormalItem begin");
        if (!initCompleted)
        {
            FilesLogger.warn(TAG, "upload not init when resumeAbnormalItem");
            return;
        }
        for (FileUploadInfo abnormalItem : queryItemsSorted(UPLOADED_SHOW, new String[]{String.valueOf(4)}))
        {
            FileUploadInfo item = abnormalItem;
            FilesLogger.info(TAG, "resume abnormal name : " + item.getFileName());
            int parentLocalId = item.getLocalParentId();
            String fileId = queryFileIdByLocalId(parentLocalId);
            // A parent local id of 0 with no row in the file table falls back to the account's
            // root folder id.
            if (TextUtils.isEmpty(fileId) && parentLocalId == 0)
            {
                fileId = AccountManager4.getInstance().getRootFolderId();
            }
            if (TextUtils.isEmpty(fileId))
            {
                continue;
            }
            FilesLogger.debug(TAG, "resume name : " + item.getFileName());
            CloudUiUtil.putName(fileId, item.getParentName());
            boolean found = false;
            uploadLock.lock();
            try
            {
                // The in-memory item replaces the row copy so the changes below reach the lists;
                // with several matches the last one wins.
                for (FileUploadInfo existing : allItems)
                {
                    if (existing.id == item.id)
                    {
                        found = true;
                        item = existing;
                    }
                }
            }
            finally
            {
                uploadLock.unlock();
            }
            // Rows without an in-memory item are skipped unless auto; auto ones still get their
            // table rows updated.
            if (!found && !item.isAutoTask())
            {
                continue;
            }
            item.setFileParent(fileId);
            if (item.getStatus() == 4)
            {
                item.setStatus(0);
                if (item.getHandler() == null)
                {
                    Looper looper = Looper.getMainLooper();
                    item.setHandler(new UploadHandler(looper));
                    item.getHandler().setTask(item);
                }
                item.setProgressCallback(new UploadCallback(item));
                uploadLock.lock();
                try
                {
                    // Returning here leaves the remaining rows and the failed-list pass
                    // unprocessed.
                    if (stopped)
                    {
                        FilesLogger.warn(TAG, "upload not init when resumeAbnormalItem");
                        return;
                    }
                    failedList.removeItem(item);
                }
                finally
                {
                    uploadLock.unlock();
                }
                UploadNotificationManager.getInstance().onTaskAdded(item);
            }
            UploadDatabaseUtil.getInstance().updateTask(item);
            DatabaseUtil.getInstance().updateDataInDbByLocalId(item.getLocalId(), fileId, parentLocalId, false);
        }
        uploadLock.lock();
        try
        {
            ArrayList<FileUploadInfo> failedItems = failedList;
            if (failedItems != null)
            {
                // iterator.remove skips removeItem's mirror update; auto items are never mirrored,
                // so the finishedList mirror needs no change.
                Iterator<FileUploadInfo> iterator = failedItems.iterator();
                while (iterator.hasNext())
                {
                    FileUploadInfo item = iterator.next();
                    if (item.isAutoTask())
                    {
                        item.setStatus(0);
                        if (item.getHandler() == null)
                        {
                            Looper looper = Looper.getMainLooper();
                            item.setHandler(new UploadHandler(looper));
                            item.getHandler().setTask(item);
                        }
                        item.setProgressCallback(new UploadCallback(item));
                        iterator.remove();
                        waitList.add(item);
                    }
                }
            }
        }
        finally
        {
            uploadLock.unlock();
        }
        if (networkState != 4 || !AutoUploadSettings.isMobileConnected(context))
        {
            executeWaitTasks();
        }
        notifyListeners();
    }

    /**
     * fileId of the file-table row with that _id, or null when there is none; exceptions are not
     * caught here.
     */
    public String queryFileIdByLocalId(int localId)
    {
        Cursor cursor = null;
        try
        {
            cursor = resolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, new String[]{"fileId"}, "_id = ? ",
                    new String[]{String.valueOf(localId)}, null);
            if (cursor == null || !cursor.moveToFirst())
            {
                return null;
            }
            return cursor.getString(0);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    /**
     * Prepares a mobile-data prompt: running items are parked except auto ones the network allows,
     * allowed auto waiting items are started while slots last, and the remaining manual work is
     * summed. Two manual waiting files, 10 MB with 4 MB sent and 5 MB unsent, give taskCount 2 and
     * promptSize 11 MB.
     */
    public Map<String, Long> checkMobileUploadTasks()
    {
        Map<String, Long> map = new HashMap<>();
        uploadLock.lock();
        boolean modified;
        long taskCount;
        long promptSize;
        try
        {
            modified = false;
            if (!uploadingList.isEmpty())
            {
                for (FileUploadInfo item : new CopyOnWriteArrayList<>(uploadingList))
                {
                    // Only allowed auto uploads keep running; every manual item and every blocked
                    // auto item goes back to waitList.
                    if (item.isAutoTask() && !canUpload(item, false))
                    {
                        continue;
                    }
                    pauseUploadTask(item);
                    modified = true;
                }
            }
            taskCount = 0L;
            promptSize = 0L;
            if (!waitList.isEmpty())
            {
                for (FileUploadInfo item : new CopyOnWriteArrayList<>(waitList))
                {
                    if (item.isAutoTask())
                    {
                        if (UploadCallbackFactory.canExecuteUploadTask(false) && !AppUtils.isSyncing()
                                && !canUpload(item, false))
                        {
                            moveToUploading(item, false);
                            modified = true;
                        }
                        continue;
                    }
                    // Items of upload type 2 are left out of both sums.
                    if (item.getUploadType() == 2)
                    {
                        continue;
                    }
                    taskCount += 1L;
                    promptSize += item.getFileSize() - item.getUploadLength();
                }
            }
            updateFakeFailList(taskCount, promptSize);
        }
        finally
        {
            uploadLock.unlock();
        }
        if (modified)
        {
            refreshCloudDiskUI();
        }
        map.put("taskCount", taskCount);
        map.put("promptSize", promptSize);
        return map;
    }

    /**
     * Read by indirectUpload, directUpload and resumeAbnormalItem, which stop their work when it
     * is true.
     */
    public void setStopped(boolean value)
    {
        this.stopped = value;
    }

    public void removeListener(DownloadCountListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Deletes the item's file only when its path lies under the backup directory; other paths and
     * missing files are left untouched.
     */
    public void clearCacheFile(FileUploadInfo item)
    {
        if (item == null)
        {
            return;
        }
        String uploadItemPath = item.getFilePath();
        if (TextUtils.isEmpty(uploadItemPath))
        {
            FilesLogger.debug(TAG, "clearSambaUploadCacheFiles mUploadItemPath null");
            return;
        }
        if (uploadItemPath.startsWith(PathManager.getInstance().getBackupPathNoCreate()))
        {
            File cacheFile = new File(uploadItemPath);
            if (cacheFile.exists() && cacheFile.isFile())
            {
                boolean delete = cacheFile.delete();
                CloudFileHelper.deleteFileQuietly(uploadItemPath);
                FilesLogger.info(TAG, "clearSambaUploadCacheFiles cacheFile.delete(): " + delete);
            }
        }
    }

    /**
     * The new listener gets the current count immediately instead of waiting for the next change.
     */
    public void addListener(DownloadCountListener listener)
    {
        listeners.add(listener);
        listener.onCountChanged(getWaitAndUploadingCount());
    }

    /**
     * Returns true when the current network does not allow this item to upload; optionally shows a prompt.
     */
    public final boolean canUpload(FileUploadInfo item, boolean netUnknown)
    {
        if (UploadStatusManager.canUploadNow(item.isAutoTask(), item.getFileSize(), item.getUploadType()))
        {
            return false;
        }
        // With netUnknown a blocked result also posts ALREADY_ON_MOBILE, which the handler shows
        // as a short toast.
        if (netUnknown)
        {
            Handler messageHandler = this.handler;
            messageHandler.sendMessage(messageHandler.obtainMessage(ALREADY_ON_MOBILE));
        }
        return true;
    }

    /**
     * Removes one task completely: the in-memory copy with the same id is flagged removed and
     * used, it leaves every working list, and its cache entry, table row, file and media records
     * are deleted.
     */
    public void addToUploading(FileUploadInfo item)
    {
        if (!initCompleted)
        {
            return;
        }
        if (item == null)
        {
            return;
        }
        Context currentContext = this.context;
        for (FileUploadInfo tempItem : allItems)
        {
            if (tempItem.id == item.id)
            {
                tempItem.setRemoved(true);
                item = tempItem;
            }
        }
        uploadLock.lock();
        try
        {
            allItems.removeItem(item);
            uploadingList.removeItem(item);
            failedList.removeItem(item);
            waitList.removeItem(item);
            netFakeFailList.removeItem(item);
        }
        finally
        {
            uploadLock.unlock();
        }
        CachePathProvider.removeCache(item.getFilePath());
        UploadDatabaseUtil.getInstance().deleteTask(item);
        if (currentContext != null)
        {
            CloudFileHelper.deleteFileQuietly(item.getFilePath());
            CloudFileHelper.deleteMediaRecords(currentContext.getContentResolver(), item.getFilePath());
        }
        refreshCloudDiskUI();
    }

    /**
     * Stops and drops every non-auto item in uploadingList, also removing it from allItems and
     * waitList, then clears the whole uploading mirror; with removeFilesInDb their file rows are
     * deleted.
     */
    public final void removeAllUploaded(boolean removeFilesInDb)
    {
        ArrayList<Integer> localIdList = new ArrayList<>();
        for (FileUploadInfo item : new CopyOnWriteArrayList<>(uploadingList))
        {
            if (item.isAutoTask())
            {
                FilesLogger.info(TAG, "task is auto");
                continue;
            }
            item.setStatus(0);
            TaskHandle handle = item.getHandle();
            UploadHandler uploadHandler = item.getHandler();
            DriveUploadTask task = item.getUploadTask();
            if (task != null)
            {
                task.onCancelTask();
            }
            stopProgressCallback(item);
            item.setUploadTask(null);
            if (handle != null)
            {
                handle.cancel();
            }
            if (uploadHandler != null)
            {
                uploadHandler.setEnabled(false);
            }
            uploadingList.removeItem(item);
            allItems.removeItem(item);
            waitList.removeItem(item);
            if (item.getStatus() != 5)
            {
                localIdList.add(Integer.valueOf(item.getLocalId()));
            }
        }
        uploadingTransferList.clear();
        if (removeFilesInDb)
        {
            DatabaseUtil.getInstance().deleteDataByLocalId(localIdList);
        }
    }

    /**
     * Drops every non-auto item from waitList and allItems, clears the whole waiting mirror and,
     * with removeFilesInDb, deletes their file rows.
     */
    public final void clearWaitTasks(boolean removeFilesInDb)
    {
        ArrayList<Integer> localIdList = new ArrayList<>();
        for (FileUploadInfo item : new CopyOnWriteArrayList<>(waitList))
        {
            if (item.isAutoTask())
            {
                FilesLogger.info(TAG, "task is auto");
                continue;
            }
            waitList.removeItem(item);
            allItems.removeItem(item);
            if (item.getStatus() != 5)
            {
                localIdList.add(Integer.valueOf(item.getLocalId()));
            }
        }
        waitTransferList.clear();
        if (removeFilesInDb)
        {
            DatabaseUtil.getInstance().deleteDataByLocalId(localIdList);
        }
    }

    /**
     * Only a CloudFileInfo bean can match, by local id; any other bean type, or an empty allItems,
     * yields an empty list.
     */
    public final List<FileUploadInfo> getUploadItemsByFile(CommonFileBean bean)
    {
        if (allItems.size() == 0)
        {
            FilesLogger.error(TAG, "getDownloadItemByFileId:download task is empty!");
            return new ArrayList<>();
        }
        List<FileUploadInfo> items = new ArrayList<>();
        for (FileUploadInfo item : allItems)
        {
            if (bean instanceof CloudFileInfo && item != null
                    && item.getLocalId() == ((CloudFileInfo) bean).getLocalId())
            {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Start loops skip null items and status-4 items, which still lack a parent folder id.
     */
    public final boolean needSkipUploadTask(FileUploadInfo item)
    {
        if (item == null)
        {
            FilesLogger.info(TAG, " needSkipUploadTask uploadItem is null.");
            return true;
        }
        return item.getStatus() == 4;
    }

    /**
     * Cancels the notification once the notification manager reports the uploads finished;
     * otherwise shows progress for the first uploading item, or the first waiting one if none
     * upload, with both counts from the mirrors (so no auto tasks).
     */
    public void updateNotification()
    {
        boolean isUploadFinish = UploadNotificationManager.getInstance().isUploadFinish();
        FilesLogger.info(TAG, "changeNotification isUploadFinish = " + isUploadFinish);
        if (isUploadFinish)
        {
            UploadNotificationManager.getInstance().cancelNotification();
            return;
        }
        CopyOnWriteArrayList<FileUploadInfo> uploadingViewList = new CopyOnWriteArrayList<>(uploadingTransferList);
        CopyOnWriteArrayList<FileUploadInfo> waitViewList = new CopyOnWriteArrayList<>(waitTransferList);
        int uploadingSize = uploadingViewList.size();
        int waitSize = waitViewList.size();
        FilesLogger.debug(TAG, "uploadingSize = " + uploadingSize + ",waitSize = " + waitSize);
        FileUploadInfo tempItem = null;
        if (uploadingSize > 0)
        {
            tempItem = uploadingViewList.get(0);
        }
        else if (waitSize > 0)
        {
            tempItem = waitViewList.get(0);
        }
        if (tempItem != null)
        {
            UploadNotificationManager.getInstance().showProgress(uploadingSize, waitSize, tempItem);
        }
        else
        {
            UploadNotificationManager.getInstance().showCount(uploadingSize, waitSize);
        }
    }

    /**
     * Applies the mobile-data choice to every non-auto waiting item and saves each row.
     */
    public void setUploadMobileForWaitList(int uploadMobile)
    {
        uploadLock.lock();
        try
        {
            for (FileUploadInfo item : waitList)
            {
                if (!item.isAutoTask())
                {
                    item.setUploadMobile(uploadMobile);
                    UploadDatabaseUtil.getInstance().updateTask(item);
                }
            }
        }
        finally
        {
            uploadLock.unlock();
        }
    }

    /**
     * Resumes one item from a screen. With remaining bytes that need a mobile prompt it shows a
     * dialog whose answer passes 1 or 2; otherwise 1 on mobile data and -1, which keeps the stored
     * choice, elsewhere. A fully sent item (remaining 0) never prompts.
     */
    public void continueUploadByFile(FileUploadInfo item)
    {
        if (!initCompleted)
        {
            return;
        }
        Activity activity = ActivityCallbacks.getActivity();
        if (activity != null && !activity.isFinishing())
        {
            long remainSize = item.getFileSize() - item.getUploadLength();
            if (remainSize > 0L && UploadStatusManager.needMobilePrompt(remainSize))
            {
                AlertDialogWrapper dialog = createMobileNetDialog(activity, remainSize, item);
                if (dialog != null)
                {
                    dialog.show();
                }
            }
            else if (AutoUploadSettings.isMobileConnected((Context) null))
            {
                continueUploadItem(item, 1);
            }
            else
            {
                continueUploadItem(item, -1);
            }
            return;
        }
        FilesLogger.error(TAG, "activity is null or isFinishing");
    }

    /**
     * Deletes each task matching the file's local id without removing the local file.
     */
    public void deleteTaskByFile(CommonFileBean bean)
    {
        List<FileUploadInfo> items = getUploadItemsByFile(bean);
        if (items.size() == 0)
        {
            FilesLogger.info(TAG, "deleteTask list is empty!");
            return;
        }
        for (FileUploadInfo item : items)
        {
            deleteTask(item, false);
        }
    }

    /**
     * cancelUpload only queues the cancellation, while status 6 is set and saved right away.
     */
    public void pauseTaskByFile(CommonFileBean bean)
    {
        List<FileUploadInfo> items = getUploadItemsByFile(bean);
        if (items.size() == 0)
        {
            FilesLogger.info(TAG, "continueDownload:downloadItemList is empty!");
            return;
        }
        for (FileUploadInfo item : items)
        {
            cancelUpload(item);
            item.setStatus(6);
            UploadDatabaseUtil.getInstance().updateTask(item);
        }
        refreshCloudDiskUI();
    }

    /**
     * Re-resolves each selected file from the file table, resets the table rows of those without a
     * file id, requeues matching failed items and starts them while slots are free.
     */
    public void startNoPathListTask(boolean isAllSelected, boolean changeMobile, int uploadMobile,
            ArrayList<CloudFileInfo> selectedFiles)
    {
        if (!this.initCompleted)
        {
            FilesLogger.info(TAG, " mFlagOfInitCompleted is false");
            return;
        }
        ArrayList<CloudFileInfo> fileInfos = new ArrayList<>();
        for (int index = 0; index < selectedFiles.size(); index++)
        {
            ArrayList<CloudFileInfo> found = DatabaseUtil.getInstance().queryFileInfos("_id = ? ",
                    new String[]{String.valueOf(selectedFiles.get(index).getLocalId())}, false);
            if (!found.isEmpty())
            {
                fileInfos.add(found.get(0));
            }
        }
        updateDatabaseForNoPathTask(false, fileInfos);
        updateDatabaseForCloudFileinfo(false, null, fileInfos);
        uploadLock.lock();
        try
        {
            if (!isAllSelected)
            {
                // Unless everything was selected, the waiting queue is emptied so only the items
                // requeued below are started.
                waitList.clear();
            }
            UploadNotificationManager.getInstance().clearNotificationData();
            Iterator<FileUploadInfo> iterator = new CopyOnWriteArrayList<>(failedList).iterator();
            FilesLogger.info(TAG, "startNoPathListTask size:" + failedList.size());
            while (iterator.hasNext())
            {
                FileUploadInfo item = iterator.next();
                if (item == null)
                {
                    continue;
                }
                int localId = item.getLocalId();
                for (int index = 0; index < fileInfos.size(); index++)
                {
                    // Only failed items whose selected file still has no file id are requeued;
                    // their parent name is refreshed from the file table first.
                    if (fileInfos.get(index).getLocalId() == localId
                            && TextUtils.isEmpty(fileInfos.get(index).getFileId()))
                    {
                        FilesLogger.info(TAG, "sanme temp name  :" + item.getFileName());
                        updateParentName(item.getFileParent(), item.getLocalParentId(), item);
                        if (changeMobile)
                        {
                            item.setUploadMobile(uploadMobile);
                        }
                        procAllItemProgress(item);
                        failedList.removeItem(item);
                    }
                }
            }
            FilesLogger.info(TAG, "startNoPathListTask uploadingList.size():" + uploadingList.size());
            for (FileUploadInfo item : (UploadList) waitList.clone())
            {
                if (!needSkipUploadTask(item))
                {
                    if (canStartUpload())
                    {
                        uploadingList.add(item);
                        waitList.removeItem(item);
                        FilesLogger.info(TAG, "startNoPathListTask createUploadTask uploadItem name:"
                                + item.getFileName());
                        createUploadTask(item, false);
                    }
                    else break;
                }
            }
        }
        finally
        {
            uploadLock.unlock();
        }
        updateNotification();
        FilesLogger.info(TAG, " startNoPathListTask refreshUploadUI!");
        handler.sendEmptyMessage(REFRESH_UPLOAD_OK);
        notifyListeners();
        FilesLogger.info(TAG, "startNoPathListTask getWaitAndUploadNum:" + getWaitAndUploadingCount());
    }

    /**
     * Bytes still to send for items isUploadStatusActive accepts; an item of 500 bytes with 200
     * sent at status 3 adds 300. Returns 0 before initialization.
     */
    public long getRemainSize(boolean skipPaused)
    {
        boolean completed = this.initCompleted;
        long remainSize = 0L;
        if (!completed)
        {
            return 0L;
        }
        for (FileUploadInfo item : new CopyOnWriteArrayList<>(allItems))
        {
            if (item == null || !isUploadStatusActive(item.getStatus(), skipPaused))
            {
                continue;
            }
            remainSize += item.getFileSize() - item.getUploadLength();
        }
        return remainSize;
    }

    /**
     * Sets status 0 and saves it after continueUploadByFile returns, which happens before a shown
     * dialog is answered.
     */
    public void continueTaskByFile(CommonFileBean bean)
    {
        List<FileUploadInfo> items = getUploadItemsByFile(bean);
        if (items.size() == 0)
        {
            FilesLogger.info(TAG, "continueDownload:continueDownloadItem is empty!");
            return;
        }
        for (FileUploadInfo item : items)
        {
            continueUploadByFile(item);
            item.setStatus(0);
            UploadDatabaseUtil.getInstance().updateTask(item);
        }
        refreshCloudDiskUI();
    }

    /**
     * Stops every pending item (0, 1, 2, 4 or 10) and appends it to failedList without changing
     * its status, then empties waitList and uploadingList; netFakeFailList is left as it is.
     */
    public final void cancelAllUpload()
    {
        FilesLogger.error(TAG, "cancelAllUpLoad");
        uploadLock.lock();
        try
        {
            for (FileUploadInfo item : new CopyOnWriteArrayList<>(allItems))
            {
                if (isUploadPendingStatus(item.getStatus()))
                {
                    UploadHandler uploadHandler = item.getHandler();
                    TaskHandle handle = item.getHandle();
                    UploadCallback progressCallback = item.getProgressCallback();
                    if (uploadHandler != null)
                    {
                        uploadHandler.setEnabled(false);
                    }
                    if (handle != null)
                    {
                        handle.cancel();
                    }
                    if (progressCallback != null)
                    {
                        progressCallback.setCancelled(true);
                    }
                    item.setUploadTask(null);
                    failedList.add(item);
                }
            }
            waitList.clear();
            uploadingList.clear();
            notifyListeners();
        }
        finally
        {
            uploadLock.unlock();
        }
        notifyListeners();
    }

    /**
     * Removes one task by local id. A hit in failedList ends the search there; otherwise it is
     * removed from allItems (with its row), from uploadingList (then the freed slot is refilled)
     * and from waitList.
     */
    public void deleteByLocalId(int localId)
    {
        if (!initCompleted)
        {
            return;
        }
        uploadLock.lock();
        try
        {
            if (!removeFromFailList(localId))
            {
                if (removeItemByLocalId(allItems, localId))
                {
                    UploadDatabaseUtil.getInstance().deleteByLocalId(localId);
                }
                if (removeItemByLocalId(uploadingList, localId))
                {
                    executeWaitTasks();
                }
                removeItemByLocalId(waitList, localId);
                notifyListeners();
            }
        }
        catch (Exception e)
        {
            FilesLogger.error(TAG, "delete item exception : " + e.toString());
        }
        finally
        {
            uploadLock.unlock();
        }
    }

    /**
     * Requeues one item and starts it at once when a slot is free; uploadMobile -1 keeps the
     * stored mobile choice.
     */
    public final void continueUploadItem(FileUploadInfo item, int uploadMobile)
    {
        uploadLock.lock();
        try
        {
            int status = item.getStatus();
            // Statuses 8 and 9 go back to 4 and wait for a parent folder id; status 4 itself
            // changes nothing except the notifications below.
            boolean cancelled = status == 8 || status == 9;
            if (status != 4 && !cancelled)
            {
                if (item.getHandler() == null)
                {
                    Looper looper = Looper.getMainLooper();
                    item.setHandler(new UploadHandler(looper));
                    item.getHandler().setTask(item);
                }
                FilesLogger.info(TAG, "continueUpload setStatus DOWN_WAIT");
                item.setStatus(0);
                updateProgressButton(item);
                item.getHandler().setEnabled(true);
                if (uploadMobile != -1)
                {
                    item.setUploadMobile(uploadMobile);
                }
                UploadDatabaseUtil.getInstance().updateTask(item);
                waitList.add(item);
                FilesLogger.info(TAG, "continueUpload uploadingList.size():" + uploadingList.size());
                // With a free slot the item moves straight into uploadingList and createUploadTask
                // runs with netUnknown, so a block is reported by toast.
                if (canStartUpload())
                {
                    if (item.getProgressCallback() != null)
                    {
                        item.getProgressCallback().setCancelled(false);
                    }
                    else
                    {
                        UploadCallback progressCallback = new UploadCallback(item);
                        progressCallback.setStartSize(item.getUploadLength());
                        item.setProgressCallback(progressCallback);
                    }
                    uploadingList.add(item);
                    waitList.removeItem(item);
                    failedList.removeItem(item);
                    createUploadTask(item, true);
                }
            }
            else if (cancelled)
            {
                item.setStatus(4);
                waitList.add(item);
                UploadDatabaseUtil.getInstance().updateTask(item);
            }
            UploadNotificationManager.getInstance().onTaskAdded(item);
            UploadNotificationManager.getInstance().onTaskResumed(item);
            refreshUploadUI();
        }
        finally
        {
            uploadLock.unlock();
        }
        updateNotification();
        notifyListeners();
    }

    /**
     * Reports only the new bytes to the notification manager. With 3000 reported and 5000 sent,
     * 2000 is added and 5000 becomes the reported length; when only the dirty flag is set, the
     * difference can be zero or negative. The notification refresh is posted one second later and
     * coalesced by the handler.
     */
    public void updateProgress(FileUploadInfo item)
    {
        if (initCompleted && item != null)
        {
            long uploadLength = item.getUploadLength();
            long reportedLength = item.getReportedLength();
            if (uploadLength > reportedLength || item.isProgressDirty())
            {
                long delta = uploadLength - reportedLength;
                item.setReportedLength(uploadLength);
                item.setProgressDirty(false);
                UploadNotificationManager.getInstance().addUploadedSize(delta);
                handler.sendEmptyMessageDelayed(UPDATE_NOTIFICATION, 1000L);
            }
        }
    }

    /**
     * Moves one waiting item into uploadingList with an enabled handler and a live callback, then
     * lets createUploadTask start it or send it back; callers hold uploadLock.
     */
    public final void moveToUploading(FileUploadInfo item, boolean netUnknown)
    {
        waitList.removeItem(item);
        if (item.getHandler() == null)
        {
            Looper looper = Looper.getMainLooper();
            item.setHandler(new UploadHandler(looper));
            item.getHandler().setTask(item);
        }
        else
        {
            item.getHandler().setEnabled(true);
        }
        if (item.getProgressCallback() != null)
        {
            item.getProgressCallback().setCancelled(false);
        }
        else
        {
            UploadCallback progressCallback = new UploadCallback(item);
            progressCallback.setStartSize(item.getUploadLength());
            item.setProgressCallback(progressCallback);
        }
        uploadingList.add(item);
        createUploadTask(item, netUnknown);
    }

    /**
     * Resets the table through updateStatusForResume, requeues in memory the items whose status it
     * covers, then starts waiting items while slots are free.
     */
    public void startAllTask(boolean skipPaused, boolean changeMobile, int uploadMobile)
    {
        if (!initCompleted)
        {
            return;
        }
        updateStatusForResume(skipPaused);
        uploadLock.lock();
        try
        {
            // Without skipPaused the queue is rebuilt from scratch; with it, already-waiting items
            // stay and requeued ones are appended.
            if (!skipPaused)
            {
                waitList.clear();
            }
            UploadNotificationManager.getInstance().clearNotificationData();
            Iterator<FileUploadInfo> it = new CopyOnWriteArrayList<>(allItems).iterator();
            FilesLogger.info(TAG, "startAllTask size:" + allItems.size());
            while (it.hasNext())
            {
                FileUploadInfo item = it.next();
                if (item == null)
                {
                    continue;
                }
                int status = item.getStatus();
                if (isUploadStatusActive(status, skipPaused))
                {
                    if (changeMobile)
                    {
                        item.setUploadMobile(uploadMobile);
                    }
                    procAllItemProgress(item);
                    continue;
                }
                // Items not requeued but at 0, 1 or 2 are still registered as waiting in the
                // notification rebuilt above.
                addWaitNotificationIfActive(status, item);
            }
            FilesLogger.info(TAG, "startAllTask uploadingList.size():" + uploadingList.size());
            for (FileUploadInfo item : (UploadList) waitList.clone())
            {
                if (!needSkipUploadTask(item))
                {
                    if (canStartUpload())
                    {
                        uploadingList.add(item);
                        waitList.removeItem(item);
                        createUploadTask(item, false);
                    }
                    else break;
                }
            }
        }
        finally
        {
            uploadLock.unlock();
        }
        refreshUploadUI();
        updateNotification();
        FilesLogger.info(TAG, " startAllTask refreshUploadUI!");
        handler.sendEmptyMessage(REFRESH_UPLOAD_OK);
        notifyListeners();
    }

    /**
     * Keeps the current parent name when the file table returns none.
     */
    public final void updateParentName(String fileParent, int parentLocalId, FileUploadInfo item)
    {
        String parentName = DatabaseUtil.getInstance().getParentName(fileParent, parentLocalId, false);
        if (!TextUtils.isEmpty(parentName))
        {
            item.setParentName(parentName);
        }
    }

    /**
     * Stops every running item, appends it to waitList with status 0, writes 0 over statuses 2 and
     * 1 in the table, and lets auto uploads continue; all of this happens under uploadLock.
     */
    public void resetUploadingTasks()
    {
        uploadLock.lock();
        try
        {
            for (FileUploadInfo item : new CopyOnWriteArrayList<>(allItems))
            {
                int status = item.getStatus();
                if (status != 2 && status != 1)
                {
                    continue;
                }
                item.setStatus(0);
                TaskHandle handle = item.getHandle();
                UploadHandler uploadHandler = item.getHandler();
                DriveUploadTask task = item.getUploadTask();
                if (task != null)
                {
                    task.onCancelTask();
                }
                stopProgressCallback(item);
                item.setUploadTask(null);
                if (handle != null)
                {
                    handle.cancel();
                }
                if (uploadHandler != null)
                {
                    uploadHandler.setEnabled(false);
                }
                uploadingList.removeItem(item);
                waitList.add(item);
            }
            notifyListeners();
            String[] selectArgs = {String.valueOf(2), String.valueOf(1)};
            ContentValues values = new ContentValues();
            values.put("uploadStatus", Integer.valueOf(0));
            UploadDatabaseUtil.getInstance().updateValues(values, selectArgs);
            refreshCloudDiskUI();
            AutoUploadManager.getInstance().startWaitingTasks();
        }
        finally
        {
            uploadLock.unlock();
        }
    }

    public final void addWaitNotificationIfActive(int status, FileUploadInfo item)
    {
        if (status == 0 || status == 1 || status == 2)
        {
            UploadNotificationManager.getInstance().addWaitItem(false, item);
        }
    }

    /**
     * Clears notification data at most once, when any item in the list is at status 11.
     */
    public final void clearUploadNotification(CopyOnWriteArrayList<FileUploadInfo> allUploadList)
    {
        for (FileUploadInfo item : allUploadList)
        {
            if (item != null && item.getStatus() == 11)
            {
                FilesLogger.info(TAG, "stInvalidClearNotificationData");
                UploadNotificationManager.getInstance().clearNotificationData();
                break;
            }
        }
    }

    /**
     * Handles a failed upload: returns false only when the network type changed since networkType
     * was recorded and the item was re-submitted; every other path returns true.
     */
    public boolean removeFailTask(FileUploadInfo item, int status)
    {
        FilesLogger.info(TAG, " removeFailTask");
        if (!initCompleted)
        {
            return true;
        }
        uploadLock.lock();
        try
        {
            if (uploadingList.isEmpty())
            {
                FilesLogger.error(TAG, "removeFailTask empty return");
                return true;
            }
            if (item == null)
            {
                FilesLogger.error(TAG, "removeFailTask item is null return");
                return true;
            }
            // Blocked by the network: on a changed network the item is re-submitted through
            // createUploadTask with the toast; on the same network it takes the given status and
            // leaves uploadingList.
            if (!canUpload(item, false))
            {
                int currentNetwork = AutoUploadSettings.isMobileNetwork(context) ? 1 : 0;
                if (networkType != currentNetwork)
                {
                    createUploadTask(item, true);
                    return false;
                }
                item.setStatus(status);
                UploadDatabaseUtil.getInstance().updateTask(item);
                uploadingList.removeItem(item);
                if (10 == status)
                {
                    // Status 10 items are kept in netFakeFailList for a later retry unless their
                    // callback was cancelled; other failures go to failedList with a failed
                    // notification.
                    boolean notCancelled = item.getProgressCallback() != null
                            ? !item.getProgressCallback().isCancelled()
                            : true;
                    if (notCancelled)
                    {
                        netFakeFailList.add(item);
                    }
                    addOneTask(true, false);
                    refreshUploadUI();
                }
                else
                {
                    UploadNotificationManager.getInstance().onTaskFailed(item);
                    stopProgressCallback(item);
                    failedList.add(item);
                    addOneTask(true, false);
                }
            }
            else
            {
                // Not blocked: the item returns to the front of waitList with status 0 for a
                // retry.
                FilesLogger.info(TAG, "removeFailTask is not SupportTsf");
                item.setStatus(0);
                UploadDatabaseUtil.getInstance().updateTask(item);
                uploadingList.removeItem(item);
                waitList.add(0, item);
                refreshUploadUI();
            }
            FilesLogger.info(TAG, "removeFailTask pauseOrFailList added");
            item.setUploadTask(null);
        }
        finally
        {
            uploadLock.unlock();
        }
        notifyListeners();
        // Status 10 skips the notification refresh, and status 11 also sends the account
        // notification.
        if (10 != status)
        {
            updateNotification();
        }
        if (11 == status)
        {
            new AccountNotificationManager("Upload").sendAuthFailNotification();
        }
        return true;
    }

    /**
     * A slot is free when UploadCallbackFactory can execute another task and no sync is running.
     */
    public final boolean canStartUpload()
    {
        return UploadCallbackFactory.canExecuteUploadTask(false) && !AppUtils.isSyncing();
    }

    /**
     * Requeues the given items through resumeNoPathItems, then starts waiting items while slots
     * are free.
     */
    public void startNoPathAllTask(boolean isAllSelected, boolean changeMobile, int uploadMobile,
            ArrayList<FileUploadInfo> selectedItems)
    {
        FilesLogger.info(TAG, "startNoPathAllTask");
        if (!initCompleted)
        {
            return;
        }
        resumeNoPathItems(selectedItems);
        uploadLock.lock();
        try
        {
            if (!isAllSelected)
            {
                waitList.clear();
            }
            FilesLogger.info(TAG, "startAllTask uploadingList.size():" + uploadingList.size());
            for (FileUploadInfo item : (UploadList) waitList.clone())
            {
                if (!needSkipUploadTask(item))
                {
                    if (canStartUpload())
                    {
                        uploadingList.add(item);
                        waitList.removeItem(item);
                        createUploadTask(item, false);
                    }
                    else break;
                }
            }
        }
        finally
        {
            uploadLock.unlock();
        }
        updateNotification();
        FilesLogger.info(TAG, " startAllTask refreshUploadUI!");
        handler.sendEmptyMessage(REFRESH_UPLOAD_OK);
        notifyListeners();
    }

    /**
     * For each item: status 0 and handler enabled; an existing file row is re-parented and its
     * upload row reset, otherwise a new file row is created, which can change the item's local id.
     * The item then leaves failedList and joins waitList.
     */
    public final void resumeNoPathItems(ArrayList<FileUploadInfo> items)
    {
        if (items != null)
        {
            if (items.size() > 0)
            {
                ArrayList<String> nameRecords = new ArrayList<>();
                for (int index = 0; index < items.size(); index++)
                {
                    FileUploadInfo item = items.get(index);
                    if (item.getHandler() != null)
                    {
                        item.getHandler().setEnabled(true);
                    }
                    item.setStatus(0);
                    if (DatabaseUtil.getInstance().existsByLocalId(items.get(index).getLocalId()))
                    {
                        DatabaseUtil.getInstance().updateDataInDbByLocalId(item.getLocalId(), item.getFileParent(),
                                item.getLocalParentId(), true);
                        FilesLogger.info(TAG, "upload getLocalId :" + item.getLocalId() + ",FileModel name :"
                                + item.getFileName());
                        ContentValues values = new ContentValues();
                        values.put("uploadStatus", Integer.valueOf(0));
                        UploadDatabaseUtil.getInstance().updateValuesByLocalIds(values, new int[]{item.getLocalId()});
                        DriveUtil.clearAssetDbByLocalId(item.getLocalId());
                    }
                    else
                    {
                        createFileModelByUploadItem(item, nameRecords);
                    }
                    uploadLock.lock();
                    try
                    {
                        failedList.removeItem(items.get(index));
                        waitList.add(items.get(index));
                        UploadNotificationManager.getInstance().onTaskAdded(item);
                        UploadNotificationManager.getInstance().onTaskResumed(item);
                    }
                    finally
                    {
                        uploadLock.unlock();
                    }
                }
            }
            else
            {
                FilesLogger.error(TAG, " updateDatabaseForCloudFileinf0 lits is empty");
            }
        }
        else
        {
            FilesLogger.error(TAG, " updateDatabaseForCloudFileinf0 lits is null");
        }
    }

    /**
     * Queues files from the file table: each cache file is copied to an upload cache path and
     * inserted as a task. Returns false only before the loop; an exception ends the loop, is
     * logged, and true is still returned.
     */
    public boolean syncUpload(ArrayList<CloudFileInfo> fileInfos, boolean isAuto)
    {
        if (!initCompleted || fileInfos == null)
        {
            return false;
        }
        FilesLogger.info(TAG, "sync upload size : " + fileInfos.size());
        deleting = false;
        CloudUtil.setShowUpgradeDialog(true);
        if (DeviceUtils.isNetworkConnected(AppContext2.getContext()))
        {
            networkType = AutoUploadSettings.isMobileNetwork(context) ? 1 : 0;
        }
        try
        {
            Looper looper = Looper.getMainLooper();
            for (CloudFileInfo fileInfo : fileInfos)
            {
                String cachePath = fileInfo.getCachePath();
                if (TextUtils.isEmpty(cachePath))
                {
                    continue;
                }
                File sourceFile = FileUtils.create(cachePath);
                String uploadPath = CachePathProvider.toCachePath(cachePath);
                copyFileByChannel(sourceFile, FileUtils.create(uploadPath));
                FileUploadInfo item = FileUploadInfo.create();
                item.setLocalId(fileInfo.getLocalId());
                String fileParent = fileInfo.getFileParent();
                item.setFileName(fileInfo.getFileName());
                item.setFilePath(uploadPath);
                item.setFileType(fileInfo.getCloudFileType());
                item.setFileCategory(fileInfo.getFileCategory());
                item.setUploadTime(fileInfo.getModifyTime());
                item.setFileSize(fileInfo.getSize());
                item.setUploadMobile(0);
                // A file that already has a cloud file id is always queued as auto.
                item.setAuto(!TextUtils.isEmpty(fileInfo.getFileId()) || isAuto);
                uploadLock.lock();
                try
                {
                    // No parent file id yet: status 4, appended, and not started until a parent is
                    // found.
                    if (TextUtils.isEmpty(fileParent))
                    {
                        item.setLocalParentId(fileInfo.getFileParentLocalId());
                        item.setStatus(4);
                        allItems.add(item);
                        waitList.add(item);
                        UploadDatabaseUtil.getInstance().insertTask(item);
                    }
                    else
                    {
                        item.setFileParent(fileParent);
                        item.setLocalParentId(fileInfo.getFileParentLocalId());
                        item.setStatus(0);
                        UploadHandler uploadHandler = new UploadHandler(looper);
                        uploadHandler.setTask(item);
                        item.setHandler(uploadHandler);
                        item.setProgressCallback(new UploadCallback(item));
                        // Drops an earlier failed copy of the same file at status 312 before
                        // inserting the new task.
                        deleteSpaceNotEnoughItem(fileInfo.getLocalId());
                        UploadDatabaseUtil.getInstance().insertTask(item);
                        allItems.add(0, item);
                        waitList.add(0, item);
                        // Starting inside the loop lets the first files begin uploading while
                        // later ones are still being copied.
                        executeWaitTasks();
                    }
                }
                finally
                {
                    uploadLock.unlock();
                }
                fileInfo.setUploadState(2);
                DatabaseUtil.getInstance().updateFileInfo(fileInfo);
                refreshUploadItemUI(fileInfo.getFileParent(), fileInfo.getFileParentLocalId(), item);
            }
        }
        catch (Exception e)
        {
            FilesLogger.error(TAG, "syncUpload error : " + e.toString());
        }
        return true;
    }

    /**
     * isAllList resets every row at status 21014041 to 0. Otherwise, for non-directory files,
     * those without a file id have their upload rows reset to 0, and those with one that are not
     * recycled are reverted in the file table.
     */
    public final void updateDatabaseForNoPathTask(boolean isAllList, ArrayList<CloudFileInfo> fileModeList)
    {
        int index = 0;
        Integer waitStatus = 0;
        if (isAllList)
        {
            FilesLogger.info(TAG, "update AllList Database For NoPath Task");
            String[] selectionArguments = {String.valueOf(21014041)};
            ContentValues values = new ContentValues();
            values.put("uploadStatus", waitStatus);
            UploadDatabaseUtil.getInstance().updateValues(values, selectionArguments);
        }
        else
        {
            FilesLogger.info(TAG, "update List Database For NoPath Task");
            ContentValues values = new ContentValues();
            if (fileModeList != null && fileModeList.size() > 0)
            {
                int[] localIds = new int[fileModeList.size()];
                int arrayId = 0;
                for (; index < fileModeList.size(); index++)
                {
                    if (!fileModeList.get(index).isDirectory())
                    {
                        CloudFileInfo fileModel = fileModeList.get(index);
                        String fileId = fileModel.getFileId();
                        boolean isRecycled = fileModel.isRecycled();
                        if (TextUtils.isEmpty(fileId))
                        {
                            localIds[arrayId] = fileModeList.get(index).getLocalId();
                            FilesLogger.info(TAG, "upload getLocalId :" + fileModeList.get(index).getLocalId()
                                    + ",FileModel name :" + fileModeList.get(index).getFileName());
                            values.put("uploadStatus", waitStatus);
                            UploadDatabaseUtil.getInstance().updateValuesByLocalIds(values, localIds);
                            arrayId++;
                        }
                        else if (!isRecycled)
                        {
                            FilesLogger.info(TAG, "revert getLocalId :" + fileModeList.get(index).getLocalId()
                                    + ",FileModel name :" + fileModeList.get(index).getFileName());
                            DatabaseUtil.getInstance().revertNoPathFileInfo(fileModeList.get(index).getLocalId());
                        }
                    }
                }
            }
            else
            {
                FilesLogger.info(TAG, " FileModel list is null or empty");
            }
        }
    }

    /**
     * With haveCover each upload item's file row is re-parented to the item's parent; otherwise
     * only cloud files still lacking a file id are updated with their own parent.
     */
    public final void updateDatabaseForCloudFileinfo(boolean haveCover, ArrayList<FileUploadInfo> uploadList,
            ArrayList<CloudFileInfo> cloudFileList)
    {
        int index = 0;
        if (haveCover)
        {
            if (uploadList != null)
            {
                if (uploadList.size() > 0)
                {
                    for (; index < uploadList.size(); index++)
                    {
                        DatabaseUtil.getInstance().updateDataInDbByLocalId(uploadList.get(index).getLocalId(),
                                uploadList.get(index).getFileParent(), uploadList.get(index).getLocalParentId(), true);
                    }
                }
                else
                {
                    FilesLogger.error(TAG, " updateDatabaseForCloudFileinfo uploadList is empty");
                }
            }
            else
            {
                FilesLogger.error(TAG, " updateDatabaseForCloudFileinfo uploadList is null");
            }
        }
        else if (cloudFileList != null)
        {
            if (cloudFileList.size() > 0)
            {
                for (; index < cloudFileList.size(); index++)
                {
                    if (TextUtils.isEmpty(cloudFileList.get(index).getFileId()))
                    {
                        DatabaseUtil.getInstance().updateDataInDbByLocalId(cloudFileList.get(index).getLocalId(),
                                cloudFileList.get(index).getFileParent(),
                                cloudFileList.get(index).getFileParentLocalId(), true);
                    }
                }
            }
            else
            {
                FilesLogger.error(TAG, "updateDatabaseForCloudFileinfo fileModeList is empty");
            }
        }
        else
        {
            FilesLogger.error(TAG, "pdateDatabaseForCloudFileinfo fileModeList is null");
        }
    }

    /**
     * Copies the whole file with one transferFrom over its current size; errors are logged and
     * rethrown, and both channels are closed either way.
     */
    public final void copyFileByChannel(File source, File target) throws Exception
    {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try
        {
            inChannel = new FileInputStream(source).getChannel();
            outChannel = new FileOutputStream(target).getChannel();
            outChannel.transferFrom(inChannel, 0L, inChannel.size());
        }
        catch (Exception e)
        {
            FilesLogger.error(TAG, "copy file exception " + e.toString());
            throw e;
        }
        finally
        {
            if (inChannel != null)
            {
                inChannel.close();
            }
            if (outChannel != null)
            {
                outChannel.close();
            }
        }
    }

    /**
     * Deletes failed items with this local id at status 312 from memory and the table, and deletes
     * their files only when they lie under the cache's .upload directory.
     */
    public final void deleteSpaceNotEnoughItem(int localId)
    {
        if (failedList.size() > 0)
        {
            for (FileUploadInfo item : new CopyOnWriteArrayList<>(failedList))
            {
                if (item.getLocalId() == localId && item.getStatus() == 312)
                {
                    FilesLogger.info(TAG, "delete space not enough item");
                    allItems.removeItem(item);
                    failedList.removeItem(item);
                    UploadDatabaseUtil.getInstance().deleteTask(item);
                    String filePath = item.getFilePath();
                    boolean needDelete = false;
                    if (filePath != null && filePath.startsWith(CachePathProvider.getCachePath(false) + "/.upload"))
                    {
                        needDelete = true;
                    }
                    if (needDelete)
                    {
                        FilesLogger.info(TAG, "file need delete");
                        File file = FileUtils.create(item.getFilePath());
                        if (file.exists() && !file.delete())
                        {
                            FilesLogger.warn(TAG, "snapshot file delete fail");
                        }
                    }
                }
            }
        }
    }

    /**
     * Requeues one item with status 0, creating an enabled handler when missing; the item is
     * appended to waitList without a check for an existing entry.
     */
    public final void procItemProgress(FileUploadInfo item)
    {
        if (item.getHandler() == null)
        {
            Looper looper = Looper.getMainLooper();
            item.setHandler(new UploadHandler(looper));
            item.getHandler().setTask(item);
        }
        FilesLogger.info(TAG, "procItemProgress setStatus DOWN_WAIT");
        item.setStatus(0);
        item.getHandler().setEnabled(true);
        waitList.add(item);
        failedList.removeItem(item);
    }

    /**
     * Cancels and removes the first item with the local id; returning right after the removal
     * avoids continuing the for-each over a list that just changed.
     */
    public final boolean removeItemByLocalId(UploadList tasks, int localId)
    {
        if (tasks == null)
        {
            return false;
        }
        for (FileUploadInfo item : tasks)
        {
            if (item.getLocalId() != localId)
            {
                continue;
            }
            if (item.getHandle() != null)
            {
                item.getHandle().cancel();
            }
            UploadHandler uploadHandler = item.getHandler();
            if (uploadHandler != null)
            {
                uploadHandler.setEnabled(false);
            }
            stopProgressCallback(item);
            tasks.removeItem(item);
            return true;
        }
        return false;
    }

    /**
     * Finds the first failed item with the local id and returns true, which ends deleteByLocalId.
     * Only auto items are removed, from allItems with their row and from failedList; manual ones
     * stay.
     */
    public final boolean removeFromFailList(int localId)
    {
        Iterator<FileUploadInfo> iterator = failedList.iterator();
        while (iterator.hasNext())
        {
            FileUploadInfo item = iterator.next();
            if (item.getLocalId() == localId)
            {
                if (item.isAutoTask())
                {
                    if (removeItemByLocalId(allItems, localId))
                    {
                        UploadDatabaseUtil.getInstance().deleteByLocalId(localId);
                    }
                    iterator.remove();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Moves the first matching item to failedList at status 21014041, caches it in TaskCache, and
     * marks the file as having no path in both tables.
     */
    public final boolean deleteNoPathItem(UploadList noPathItems, CloudFileInfo info)
    {
        if (noPathItems == null)
        {
            return false;
        }
        for (FileUploadInfo item : new CopyOnWriteArrayList<>(noPathItems))
        {
            if (item.getLocalId() == info.getLocalId())
            {
                cancelTaskHandles(item);
                FilesLogger.info(TAG, "deleteNoPathItemInList pauseOrFailList added");
                item.setUploadTask(null);
                item.setStatus(21014041);
                uploadingList.removeItem(item);
                waitList.removeItem(item);
                if (!failedList.contains(item))
                {
                    FilesLogger.info(TAG, "failList.contains failList size: " + failedList.size());
                    failedList.add(item);
                }
                TaskCache.getInstance().put(item.getLocalId(), item);
                UploadNotificationManager.getInstance().onTaskFailed(item);
                UploadDatabaseUtil.getInstance().markNoPath(info);
                DatabaseUtil.getInstance().markNoPath(info);
                return true;
            }
        }
        return false;
    }

    /**
     * Only waiting items are checked; always returns true.
     */
    public boolean removeFileModel(CloudFileInfo info)
    {
        if (!initCompleted)
        {
            return true;
        }
        uploadLock.lock();
        try
        {
            deleteNoPathItem(waitList, info);
        }
        finally
        {
            uploadLock.unlock();
        }
        notifyListeners();
        return true;
    }

    /**
     * Fills free slots from waitList, first returning netFakeFailList items when asked, then lets
     * auto uploads start if enough slots remain. Does nothing while deleting is set.
     */
    public void addOneTask(boolean netUnknown, boolean isNeedResumeFailTask)
    {
        if (deleting)
        {
            return;
        }
        uploadLock.lock();
        int uploadingCount;
        try
        {
            FilesLogger.debug(TAG, "addOneTask waitList.size = " + waitList.size()
                    + ", netFakeFailList.size = "
                    + (netFakeFailList != null
                            ? (Object) Integer.valueOf(netFakeFailList.size())
                            : "netFakeFailList is null")
                    + ", isNeedResumeFailTask = " + isNeedResumeFailTask);
            // Returned items are set to 0, saved and appended; the list is cleared only after the
            // loop so it is not changed during iteration.
            if (isNeedResumeFailTask && netFakeFailList != null && netFakeFailList.size() > 0)
            {
                for (FileUploadInfo itemNetTimeout : netFakeFailList)
                {
                    waitList.add(itemNetTimeout);
                    itemNetTimeout.setStatus(0);
                    UploadDatabaseUtil.getInstance().updateTask(itemNetTimeout);
                }
                netFakeFailList.clear();
            }
            if (waitList.size() > 0)
            {
                for (FileUploadInfo item : new CopyOnWriteArrayList<>(waitList))
                {
                    if (!canStartUpload())
                    {
                        FilesLogger.info(TAG, "uploading count " + uploadingList.size());
                        break;
                    }
                    if (item != null && !canUpload(item, false))
                    {
                        moveToUploading(item, netUnknown);
                        continue;
                    }
                    FilesLogger.error(TAG, "addOneTask checkNetwork2Stop is true");
                }
            }
            uploadingCount = uploadingList.size();
        }
        finally
        {
            uploadLock.unlock();
        }
        // Auto uploads start only below getQueueMaxPoolSize() - 1 running tasks; with a value of
        // 4, two running tasks still let them start and three do not.
        if (uploadingCount < ThreadPools.getQueueMaxPoolSize() - 1)
        {
            AutoUploadManager.getInstance().startWaitingTasks();
        }
    }

    /**
     * Mobile-data prompt for one item: the positive button resumes with uploadMobile 1, the
     * negative one with 2.
     */
    public final AlertDialogWrapper createMobileNetDialog(Context ctx, long totalSize, final FileUploadInfo item)
    {
        MobileNetPromptDlgParam param = new MobileNetPromptDlgParam();
        param.setContext(ctx);
        param.setType(1);
        param.setTotalSize(totalSize);
        param.setPositive(new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                UploadManager.this.continueUploadItem(item, 1);
            }
        });
        param.setNegative(new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                UploadManager.this.continueUploadItem(item, 2);
            }
        });
        return UIUtil.createMobileNetPromptDialog(param, true);
    }

    /**
     * Upload without a batch time, using operation type 1.
     */
    public boolean uploadFiles(ArrayList<String> pathList, String fileParent,
            int fileParentLocalId, ArrayList<String> nameList, String parentName,
            boolean auto, boolean needCopy, boolean haveCover, boolean needAutoDiff)
    {
        return uploadFilesToFolder(pathList, fileParent, fileParentLocalId,
                nameList, parentName, auto, needCopy, haveCover, needAutoDiff,
                null, 1);
    }

    /**
     * Adds files to a folder: without a parent file id they go through indirectUpload as waiting
     * rows, otherwise through directUpload, which can start them. Returns false when not logged
     * in.
     */
    public boolean uploadFilesToFolder(ArrayList<String> pathList, String fileParent,
            int fileParentLocalId, ArrayList<String> nameList, String parentName,
            boolean auto, boolean needCopy, boolean haveCover, boolean needAutoDiff,
            String batchOperTime, int operationType)
    {
        FilesLogger.info(TAG, "upload start");
        if (!CloudSyncState.isLoggedIn())
        {
            FilesLogger.info(TAG, "upload not login");
            return false;
        }
        // Refreshes the folder 0.5 s after start and every 2 s after that while files are being
        // added; adding for 5 s refreshes at 0.5, 2.5 and 4.5 s. The timer is cancelled once
        // adding ends.
        Timer timer = new Timer();
        timer.schedule(new RefreshTask(fileParent, fileParentLocalId), 500L, 2000L);
        GlobalConfig.setTestMode(false);
        boolean isuploading;
        if (TextUtils.isEmpty(fileParent))
        {
            isuploading = indirectUpload(pathList, fileParentLocalId, nameList,
                    parentName, auto, needCopy, batchOperTime, operationType);
        }
        else
        {
            isuploading = directUpload(pathList, fileParent, fileParentLocalId, nameList,
                    parentName, auto, needCopy, haveCover, batchOperTime, operationType);
        }
        if (DeviceUtils.isNetworkConnected(AppContext2.getContext()))
        {
            networkType = AutoUploadSettings.isMobileNetwork(context) ? 1 : 0;
        }
        refreshCloudDiskUIFor(fileParent, fileParentLocalId);
        refreshUploadUI();
        handler.sendEmptyMessage(UPDATE_NOTIFICATION);
        timer.cancel();
        FilesLogger.info(TAG, "upload end");
        return isuploading;
    }

    /**
     * Adds files to a folder that has no cloud file id yet: each gets a file row and a task at
     * status 4, which the start loops skip until the parent resolves.
     */
    public final boolean indirectUpload(ArrayList<String> pathList, int fileParentLocalId,
            ArrayList<String> nameList, String parentName, boolean auto, boolean needCopy,
            String batchOperTime, int operationType)
    {
        FilesLogger.info(TAG, "indirectUpload waitList count is " + waitList.size() + " uploadingList count is "
                + uploadingList.size());
        boolean completed = this.initCompleted;
        boolean isQpuUploadTaskStart = true;
        if (!(completed && pathList != null && !pathList.isEmpty()))
        {
            FilesLogger.error(TAG, "can not upload mFlagOfInitCompleted :" + this.initCompleted);
            return false;
        }
        // As in directUpload, a name list whose size differs from pathList is ignored and the file
        // names are used.
        if (!isSameSize(pathList, nameList))
        {
            nameList = null;
        }
        // The stored mobile choice is read once for the whole batch and reset to 0, so later
        // batches start from 0.
        int autoUploadMobile = AutoUploadSettings.getUploadMobileFlag();
        AutoUploadSettings.setUploadMobileFlag(0);
        deleting = false;
        CloudUtil.setShowUpgradeDialog(true);
        boolean reportRecycle = AccountManager4.getInstance().isRecordOperator();
        uploadLock.lock();
        int number = 0;
        boolean result = false;
        try
        {
            ArrayList<String> nameRecycle = DatabaseUtil.getInstance().queryFileNames(
                    "_fileParentId = ? And isRecycled = 1", new String[]{String.valueOf(fileParentLocalId)});
            Looper looper = Looper.getMainLooper();
            result = true;
            for (int index = 0; index < pathList.size(); index++)
            {
                if (deleting || stopped)
                {
                    FilesLogger.error(TAG, "indirectUpload ClearAllTask");
                    result = false;
                    break;
                }
                String path = pathList.get(index);
                FilesLogger.debug(TAG, "indirectUpload upload start " + path);
                UploadHandler uploadHandler = new UploadHandler(looper);
                if (TextUtils.isEmpty(path))
                {
                    FilesLogger.error(TAG, "path is empty");
                    continue;
                }
                File file = FileUtils.create(path);
                // The flag passed to the size check is true only until the first file fails it.
                if (!FileSizeLimit.checkLimit(ActivityCallbacks.getActivity(), file, uploadHandler, isQpuUploadTaskStart,
                        !AccountManager4.getInstance().isRecordOperator()))
                {
                    isQpuUploadTaskStart = false;
                    continue;
                }
                FilesLogger.debug(TAG, "directUpload file to " + path);
                String cachePathMs = "";
                if (needCopy)
                {
                    cachePathMs = CachePathProvider.toCachePath(file.getCanonicalPath());
                    // A failed copy ends the loop without changing result.
                    if (!copyFile(file, FileUtils.create(cachePathMs)))
                    {
                        FilesLogger.info(TAG, "directUpload copy file , upload fail");
                        break;
                    }
                }
                String fileName = nameList != null && nameList.get(index) != null
                        ? nameList.get(index) : file.getName();
                FilesLogger.debug(TAG, "indirectUpload insert filemodel");
                CloudFileInfo cloudFileInfo = new CloudFileInfo();
                cloudFileInfo.setFileSize(file.length());
                cloudFileInfo.setModifyTime(new DateTime(new Date(), TimeZone.getTimeZone("UTC")).toStringRfc3339());
                cloudFileInfo.setFileParentLocalId(fileParentLocalId);
                cloudFileInfo.setCloudDirectory(false);
                cloudFileInfo.setSyncFlag(false);
                cloudFileInfo.setCloudFileType(MimeTypeUtils.resolve(PathUtils.getPath(file), false).getFileType());
                cloudFileInfo.setFileCategory(FileCategory.categoryOf(cloudFileInfo.getCloudFileType()));
                cloudFileInfo.setUploadStatus(1);
                cloudFileInfo.setUploadState(0);
                cloudFileInfo.setSyncState(1);
                cloudFileInfo.setBatchOperTime(batchOperTime);
                cloudFileInfo.setFromUpload(true);
                if (reportRecycle)
                {
                    cloudFileInfo.setDeviceCategory(AppUtils.isAppReady() ? "pad" : "phone");
                    cloudFileInfo.setOperationType(operationType);
                }
                // The name is made unique against recycled names in the parent folder and the
                // names already used in this batch.
                String uniqueName = CloudUtil.getUniqueName(fileName, nameRecycle);
                nameRecycle.add(uniqueName);
                cloudFileInfo.setFileName(uniqueName);
                Uri uri = DatabaseUtil.getInstance().insertCloudFileInfo(cloudFileInfo);
                Cursor cursor = resolver.query(uri, null, null, null, null);
                if (cursor == null)
                {
                    FilesLogger.error(TAG, "indirectUpload query return null");
                    result = false;
                    break;
                }
                cursor.close();
                String uriString = uri.toString();
                // The local id is the last segment of the returned URI: a URI ending in /57 gives
                // 57.
                int locId = NumberParser.parse(uriString.substring(uriString.lastIndexOf(File.separator) + 1));
                number++;
                cloudFileInfo.setLocalId(locId);
                FileUploadInfo uploadItem = FileUploadInfo.create();
                uploadItem.setLocalId(locId);
                uploadItem.setLocalParentId(fileParentLocalId);
                setItemNameByLocalId(uploadItem, parentName, fileParentLocalId);
                uploadItem.setParentName(parentName);
                if (needCopy)
                {
                    uploadItem.setFilePath(cachePathMs);
                }
                else
                {
                    uploadItem.setFilePath(file.getPath());
                }
                uploadItem.setFileName(cloudFileInfo.getFileName());
                uploadItem.setFileType(cloudFileInfo.getCloudFileType());
                uploadItem.setFileCategory(cloudFileInfo.getFileCategory());
                uploadItem.setUploadTime(cloudFileInfo.getModifyTime());
                uploadItem.setModifyTime(file.lastModified());
                uploadItem.setFileSize(cloudFileInfo.getFileSize());
                uploadItem.setStatus(4);
                uploadItem.setAuto(auto);
                uploadItem.setUploadMobile(autoUploadMobile);
                uploadItem.setFolderUpload(batchOperTime);
                uploadItem.setHandler(uploadHandler);
                uploadItem.getHandler().setTask(uploadItem);
                allItems.add(uploadItem);
                waitList.add(uploadItem);
                UploadNotificationManager.getInstance().onTaskAdded(uploadItem);
                UploadDatabaseUtil.getInstance().insertTask(uploadItem);
                cloudFileInfo.setUploadState(2);
                DatabaseUtil.getInstance().updateFileModel(cloudFileInfo);
                refreshUploadItemUI(cloudFileInfo.getFileParent(), cloudFileInfo.getFileParentLocalId(), uploadItem);
                // Delayed half a second, so several files added in quick succession collapse into
                // one notification refresh.
                handler.sendEmptyMessageDelayed(UPDATE_NOTIFICATION, 500L);
                FilesLogger.debug(TAG, "indirectUpload add upload end" + path);
            }
        }
        catch (Exception e)
        {
            FilesLogger.error(TAG, "indirectUpload error " + e.toString());
            result = false;
        }
        finally
        {
            uploadLock.unlock();
            // Reports the number of paths given and the number of rows inserted; with 5 paths and
            // 3 inserted rows, 5 and 3.
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("operation_all_count", String.valueOf(pathList.size()));
            map.put("operation_success_count", String.valueOf(number));
            AppUtils.reportHiAnalyticsEvent(744, map);
            UBAAnalyze.a("PVF", String.valueOf(744), "1", "8", map);
        }
        return result;
    }

    /**
     * A null name list counts as matching; otherwise the sizes must be equal.
     */
    public final boolean isSameSize(ArrayList<String> fileCloudPathList, ArrayList<String> autoUploadfileList)
    {
        if (autoUploadfileList == null)
        {
            return true;
        }
        return autoUploadfileList.size() == fileCloudPathList.size();
    }

    /**
     * Adds files to a folder with a known file id: each gets a file row and a task at status 0
     * with handler and callback; when the batch finishes, waiting tasks start if a network is
     * connected.
     */
    public final boolean directUpload(ArrayList<String> pathList, String fileParent,
            int fileParentLocalId, ArrayList<String> nameList, String parentName,
            boolean auto, boolean needCopy, boolean haveCover, String batchOperTime,
            int operationType)
    {
        FilesLogger.info(TAG, "directUpload waitList count is " + waitList.size() + " uploadingList count is "
                + uploadingList.size());
        if (!(initCompleted && pathList != null && !pathList.isEmpty()))
        {
            return false;
        }
        ArrayList<String> fileNames = nameList;
        if (!isSameSize(pathList, nameList))
        {
            fileNames = null;
        }
        int autoUploadMobile = AutoUploadSettings.getUploadMobileFlag();
        AutoUploadSettings.setUploadMobileFlag(0);
        deleting = false;
        CloudUtil.setShowUpgradeDialog(true);
        AppUtils.setLoadStatus(AppUtils.LoadState.LOADING);
        // With haveCover and more than 100 paths a progress dialog is shown; it is dismissed
        // through sendCloudDiskMessage.
        sendLoadingMessageIf(pathList, haveCover);
        uploadLock.lock();
        int successNumber = 0;
        boolean result = false;
        try
        {
            Looper looper = Looper.getMainLooper();
            ArrayList<String> nameRecycle = DatabaseUtil.getInstance().queryFileNames(
                    "fileParent = ? And isRecycled = 1", new String[]{fileParent});
            boolean dbExtendedSync = AccountManager4.getInstance().isRecordOperator();
            boolean continueTask = true;
            boolean finished = true;
            for (int index = 0; index < pathList.size(); index++)
            {
                if (deleting || stopped)
                {
                    FilesLogger.error(TAG, "directUpload ClearAllTask");
                    finished = false;
                    break;
                }
                String path = pathList.get(index);
                FilesLogger.debug(TAG, "directUpload add upload start :" + path);
                UploadHandler uploadHandler = new UploadHandler(looper);
                if (TextUtils.isEmpty(path))
                {
                    FilesLogger.error(TAG, "path is empty");
                    continue;
                }
                // A DONE load state, set when the dialog completes or by deleteAllTasks, ends the
                // batch early.
                if (haveCover && AppUtils.getLoadState() == AppUtils.LoadState.DONE)
                {
                    break;
                }
                File file = FileUtils.create(path);
                if (!FileSizeLimit.checkLimit(ActivityCallbacks.getActivity(), file, uploadHandler, continueTask,
                        !AccountManager4.getInstance().isRecordOperator()))
                {
                    continueTask = false;
                    continue;
                }
                FilesLogger.debug(TAG, "directUpload file to " + path);
                String cachePathMs = "";
                if (needCopy)
                {
                    cachePathMs = CachePathProvider.toCachePath(file.getCanonicalPath());
                    if (!copyFile(file, FileUtils.create(cachePathMs)))
                    {
                        FilesLogger.info(TAG, "directUpload copy file , upload fail");
                        break;
                    }
                }
                String nameForModel = fileNames != null && fileNames.get(index) != null
                        ? fileNames.get(index) : file.getName();
                FilesLogger.debug(TAG, "directUpload insert file model" + path);
                CloudFileInfo fileModel = new CloudFileInfo();
                fileModel.setFileSize(file.length());
                fileModel.setModifyTime(new DateTime(new Date(), TimeZone.getTimeZone("UTC")).toStringRfc3339());
                fileModel.setFileParent(fileParent);
                fileModel.setFileParentLocalId(fileParentLocalId);
                fileModel.setCloudDirectory(false);
                fileModel.setSyncFlag(false);
                fileModel.setCloudFileType(MimeTypeUtils.resolve(PathUtils.getPath(file), false).getFileType());
                fileModel.setFileCategory(FileCategory.categoryOf(fileModel.getCloudFileType()));
                fileModel.setUploadStatus(1);
                fileModel.setUploadState(0);
                fileModel.setSyncState(1);
                fileModel.setBatchOperTime(batchOperTime);
                fileModel.setFromUpload(true);
                if (dbExtendedSync)
                {
                    fileModel.setDeviceCategory(AppUtils.isAppReady() ? "pad" : "phone");
                    fileModel.setOperationType(operationType);
                }
                String names = CloudUtil.getUniqueName(nameForModel, nameRecycle);
                nameRecycle.add(names);
                fileModel.setFileName(names);
                fileModel.setUploadFlag(Integer.valueOf(1));
                Uri uri = DatabaseUtil.getInstance().insertFileInfo(fileModel);
                FilesLogger.debug(TAG, "query start : " + path);
                int locId;
                // Without a returned URI the task keeps local id 0.
                if (uri != null)
                {
                    String uriString = uri.toString();
                    locId = NumberParser.parse(uriString.substring(uriString.lastIndexOf(File.separator) + 1));
                    fileModel.setLocalId(locId);
                }
                else
                {
                    locId = 0;
                }
                FilesLogger.debug(TAG, "query end : " + path);
                successNumber++;
                FilesLogger.debug(TAG, "uploadItem start : " + path);
                FileUploadInfo uploadItem = FileUploadInfo.create();
                uploadItem.setLocalId(locId);
                uploadItem.setFileParent(fileParent);
                uploadItem.setLocalParentId(fileModel.getFileParentLocalId());
                setItemName(uploadItem, parentName, fileParent);
                if (needCopy)
                {
                    uploadItem.setFilePath(cachePathMs);
                }
                else
                {
                    uploadItem.setFilePath(file.getPath());
                }
                uploadItem.setFileName(fileModel.getFileName());
                uploadItem.setFileType(fileModel.getCloudFileType());
                uploadItem.setFileCategory(fileModel.getFileCategory());
                uploadItem.setUploadTime(fileModel.getModifyTime());
                uploadItem.setModifyTime(file.lastModified());
                uploadItem.setFileSize(fileModel.getSize());
                uploadItem.setStatus(0);
                uploadItem.setAuto(auto);
                uploadItem.setUploadMobile(autoUploadMobile);
                uploadItem.setHandler(uploadHandler);
                uploadItem.setFolderUpload(batchOperTime);
                uploadItem.setOperationType(operationType);
                uploadItem.setProgressCallback(new UploadCallback(uploadItem));
                UploadDatabaseUtil.getInstance().insertTask(uploadItem);
                uploadItem.getHandler().setTask(uploadItem);
                allItems.add(uploadItem);
                waitList.add(uploadItem);
                UploadNotificationManager.getInstance().onTaskAdded(uploadItem);
                FilesLogger.debug(TAG, "createTask");
                fileModel.setUploadState(2);
                DatabaseUtil.getInstance().updateFileModel(fileModel);
                FilesLogger.debug(TAG, "directUpload add upload end " + path);
            }
            // A break on DONE or a failed copy leaves finished true; only deleting or stopped
            // makes the result false.
            if (finished)
            {
                sendCloudDiskMessage(haveCover);
                sendUploadLoadingMessage(pathList, SUCCESS);
                startWaitingTasksHandler();
                FilesLogger.info(TAG, "directUpload end");
                result = true;
            }
        }
        catch (Exception e)
        {
            FilesLogger.error(TAG, "directUpload error : " + e.toString());
            sendCloudDiskMessage(haveCover);
            result = false;
        }
        finally
        {
            uploadLock.unlock();
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("operation_all_count", String.valueOf(pathList.size()));
            map.put("operation_success_count", String.valueOf(successNumber));
            AppUtils.reportHiAnalyticsEvent(744, map);
            UBAAnalyze.a("PVF", String.valueOf(744), "1", "8", map);
        }
        return result;
    }

    /**
     * Creates a new file row for an item whose old row is gone and re-keys the item and its upload
     * row to the new local id; errors are logged and the item is left as far as it got.
     */
    public void createFileModelByUploadItem(FileUploadInfo item, ArrayList<String> nameRecords)
    {
        if (item == null)
        {
            return;
        }
        String filePath = item.getFilePath();
        if (TextUtils.isEmpty(filePath))
        {
            return;
        }
        try
        {
            File file = FileUtils.create(filePath);
            CloudFileInfo fileModel = new CloudFileInfo();
            fileModel.setFileSize(file.length());
            fileModel.setModifyTime(item.getUploadTime());
            fileModel.setFileParent(item.getFileParent());
            fileModel.setFileParentLocalId(item.getLocalParentId());
            fileModel.setCloudDirectory(false);
            fileModel.setSyncFlag(false);
            fileModel.setSha256(HashFile.getMd5AndSha256(file).getSha256());
            fileModel.setCloudFileType(item.getFileType());
            fileModel.setFileCategory(item.getFileCategory());
            fileModel.setUploadStatus(1);
            fileModel.setUploadState(0);
            fileModel.setSyncState(1);
            fileModel.setFromUpload(true);
            fileModel.setUploadState(2);
            String names = CloudUtil.getUniqueName(item.getFileName(), nameRecords);
            nameRecords.add(names);
            fileModel.setFileName(names);
            Uri uri = DatabaseUtil.getInstance().insertCloudFileInfo(fileModel);
            if (uri == null)
            {
                FilesLogger.info(TAG, "createFileModelByUploadItem uri is null");
                return;
            }
            FilesLogger.debug(TAG, "createFileModelByUploadItem query start : " + filePath);
            int locId;
            // An empty file keeps local id 0 even though a row was inserted.
            if (0L != file.length())
            {
                String uriString = uri.toString();
                locId = NumberParser.parse(uriString.substring(uriString.lastIndexOf(File.separator) + 1));
                fileModel.setLocalId(locId);
            }
            else
            {
                locId = 0;
            }
            int oldLocalId = item.getLocalId();
            item.setLocalId(locId);
            item.setFileName(fileModel.getFileName());
            ContentValues cv = new ContentValues();
            cv.put("uploadStatus", Integer.valueOf(0));
            cv.put("localId", Integer.valueOf(locId));
            // The upload row is found by the old local id, then given the new id and status 0.
            UploadDatabaseUtil.getInstance().updateValuesByLocalIds(cv, new int[]{oldLocalId});
            TaskCache.getInstance().put(locId, item);
        }
        catch (Exception e)
        {
            FilesLogger.info(TAG, "createFileModelByUploadItem error: " + e.toString());
        }
    }

    public final void sendLoadingMessageIf(ArrayList<String> pathList, boolean haveCover)
    {
        if (haveCover)
        {
            sendUploadLoadingMessage(pathList, LOADING);
        }
    }

    /**
     * Only batches of more than 100 paths get a message: 150 paths post it, 20 post nothing.
     */
    public final void sendUploadLoadingMessage(ArrayList<String> pathList, int what)
    {
        if (loadingHandler == null)
        {
            FilesLogger.error(TAG, "sendUploadLoadingMessage  uploadLoadingHandler is null.");
            return;
        }
        if (pathList.size() > 100)
        {
            loadingHandler.obtainMessage(what).sendToTarget();
        }
    }

    /**
     * The root folder gets the localized drive name; other folders keep the given parent name.
     */
    public final void setItemName(FileUploadInfo item, String parentName, String fileParent)
    {
        if (fileParent.equals(AccountManager4.getInstance().getRootFolderId()))
        {
            Context currentContext = this.context;
            Resources resources = (currentContext == null ? AppContext2.getContext() : currentContext)
                    .getResources();
            if (resources == null)
            {
                return;
            }
            item.setParentName(resources.getString(R.string.hidisk_my_drive));
        }
        else
        {
            item.setParentName(parentName);
        }
    }

    /**
     * Parent local id 0 is treated as the root folder and gets the localized drive name.
     */
    public final void setItemNameByLocalId(FileUploadInfo item, String parentName, int fileParentLocalId)
    {
        if (fileParentLocalId == 0)
        {
            Context currentContext = this.context;
            Resources resources = (currentContext == null ? AppContext2.getContext() : currentContext)
                    .getResources();
            if (resources == null)
            {
                return;
            }
            item.setParentName(resources.getString(R.string.hidisk_my_drive));
        }
        else
        {
            item.setParentName(parentName);
        }
    }

    /**
     * Copies through a 2 MiB buffer until read returns -1; returns false on any exception, and
     * close errors are only logged.
     */
    public final boolean copyFile(File source, File target)
    {
        FileInputStream input = null;
        FileOutputStream output = null;
        try
        {
            input = FileUtils.openInputStream(source);
            output = FileUtils.openOutputStream(target);
            byte[] buffer = new byte[2097152];
            int read;
            while ((read = input.read(buffer)) >= 0)
            {
                output.write(buffer, 0, read);
            }
            return true;
        }
        catch (Exception e)
        {
            FilesLogger.error(TAG, "copy file exception " + e.toString());
            return false;
        }
        finally
        {
            try
            {
                if (input != null)
                {
                    input.close();
                }
                if (output != null)
                {
                    output.close();
                }
            }
            catch (IOException e)
            {
                FilesLogger.error(TAG, "copy file exception " + e.toString());
            }
        }
    }

    /**
     * Reloads a list fragment fully, or a cloud-disk fragment through refresh; other fragments are
     * ignored.
     */
    public final void refreshFragment(Fragment frag)
    {
        if (frag instanceof MyNetDiskListFragment)
        {
            FilesLogger.info(TAG, "refreshCloudDiskUI " + frag.toString());
            ((MyNetDiskListFragment) frag).refreshData();
        }
        else if (frag instanceof CloudDiskFragment)
        {
            FilesLogger.info(TAG, "refreshCloudDiskUI CloudDiskFragment");
            ((CloudDiskFragment) frag).refresh();
        }
    }

    /**
     * Same dispatch as refreshCloudDiskUI, limited to the given folder.
     */
    public void refreshCloudDiskUIFor(String fileParent, int parentLocalId)
    {
        FilesLogger.info(TAG, "refreshCloudDiskUI start");
        Activity activity = ActivityCallbacks.getActivity();
        if (activity == null)
        {
            return;
        }
        if ("com.huawei.hidisk.filemanager.FileManager".equals(activity.getClass().getName()))
        {
            refreshFragmentFor(fileParent, parentLocalId, getCurrentFragment(activity));
            return;
        }
        if (activity instanceof CloudDiskActivity)
        {
            refreshFragmentFor(fileParent, parentLocalId, ((CloudDiskActivity) activity).getContentFragment());
        }
    }

    /**
     * The list fragment reloads when its current parent id or its local id matches, since && binds
     * tighter than ||; a screen showing local id 7 reloads for parentLocalId 7 even when
     * fileParent is null.
     */
    public final void refreshFragmentFor(String fileParent, int parentLocalId, Fragment frag)
    {
        if (frag instanceof MyNetDiskListFragment)
        {
            MyNetDiskListFragment myNetDiskListFragment = (MyNetDiskListFragment) frag;
            String currentParent = myNetDiskListFragment.currentFileParent;
            if (currentParent != null && currentParent.equals(fileParent)
                    || myNetDiskListFragment.currentParentLocalId == parentLocalId)
            {
                myNetDiskListFragment.refreshList();
            }
        }
        else if (frag instanceof CloudDiskFragment)
        {
            ((CloudDiskFragment) frag).refreshFolder(fileParent, parentLocalId);
        }
    }

    /**
     * An upload ended: its row in the open list of its folder (groupId is the folder's file id,
     * taskId its local id) shows the new state.
     */
    public void onUploadFinish(String groupId, int taskId, FileUploadInfo item)
    {
        refreshUploadItemUI(groupId, taskId, item);
    }

    /** The folder's rows changed (duplicates removed): its open list reloads. */
    public void notifyTaskChanged(String groupId, int taskId)
    {
        refreshCloudDiskUIFor(groupId, taskId);
    }

    /**
     * Updates one upload row: in the folder screen when it shows the item's folder, or in the
     * transfer screen, posted to the UI thread.
     */
    public void refreshUploadItemUI(String fileParent, int parentLocalId, FileUploadInfo item)
    {
        Activity activity = ActivityCallbacks.getActivity();
        if (activity == null)
        {
            return;
        }
        if ("com.huawei.hidisk.filemanager.FileManager".equals(activity.getClass().getName()))
        {
            refreshFragmentItem(getCurrentFragment(activity), fileParent, parentLocalId, item);
            return;
        }
        if (activity instanceof CloudDiskActivity)
        {
            FilesLogger.info(TAG, "refresh CloudDisk");
            refreshFragmentItem(((CloudDiskActivity) activity).getContentFragment(), fileParent, parentLocalId, item);
        }
        else if (activity instanceof DownAndUpActivity)
        {
            DownAndUpActivity downAndUpActivity = (DownAndUpActivity) activity;
            if (downAndUpActivity.getUploadFragment() != null)
            {
                FilesLogger.info(TAG, "refresh DownAndUp");
                downAndUpActivity.runOnUiThread(() -> downAndUpActivity.getUploadFragment().refreshItem(item));
            }
        }
    }

    public final Fragment getCurrentFragment(Activity activity)
    {
        return CloudUiUtil.getCloudDiskFragment(activity);
    }

    /**
     * Same folder match as refreshFragmentFor; a cloud-disk fragment decides for itself.
     */
    public final void refreshFragmentItem(Fragment frag, String fileParent, int parentLocalId, FileUploadInfo item)
    {
        if (frag != null && frag instanceof MyNetDiskListFragment)
        {
            MyNetDiskListFragment myNetDiskListFragment = (MyNetDiskListFragment) frag;
            String currentParent = myNetDiskListFragment.currentFileParent;
            if (currentParent != null && currentParent.equals(fileParent)
                    || myNetDiskListFragment.currentParentLocalId == parentLocalId)
            {
                myNetDiskListFragment.refreshUploadItem(fileParent, parentLocalId, item);
            }
        }
        else if (frag instanceof CloudDiskFragment)
        {
            ((CloudDiskFragment) frag).refreshUploadItem(fileParent, parentLocalId, item);
        }
    }

    public final void updateFakeFailList(long taskCount, long promptSize)
    {
        if (!netFakeFailList.isEmpty())
        {
            for (FileUploadInfo item : netFakeFailList)
            {
                if (item.getUploadType() == 2)
                {
                    continue;
                }
                item.getFileSize();
                item.getUploadLength();
            }
        }
    }

    /**
     * 102, 312, 3, 9, 10, 11 and 12 always count; 0, 6, 4 and 8 only when skipPaused is false.
     * Status 6 with skipPaused gives false, without it true, and status 1 gives false either way.
     */
    public final boolean isUploadStatusActive(int status, boolean skipPaused)
    {
        if (status == 102 || status == 312 || status == 3 || status == 9 || status == 10 || status == 11
                || status == 12)
        {
            return true;
        }
        if (status != 0 && status != 6 && status != 4 && status != 8)
        {
            return false;
        }
        return !skipPaused;
    }

    /**
     * Statuses 0, 1, 2, 4 and 10 are the ones cancelAllUpload, setAllTaskStInvalid and
     * pauseAllTask act on.
     */
    public final boolean isUploadPendingStatus(int status)
    {
        return status == 0 || status == 1 || status == 2 || status == 4 || status == 10;
    }

    /**
     * Runs on the Timer thread, so the refresh and listener calls come from that thread; type
     * carries the parent local id.
     */
    public class RefreshTask extends TimerTask
    {
        public String path;

        public int type;

        public RefreshTask(String tempPath, int tempType)
        {
            this.path = tempPath;
            this.type = tempType;
        }

        @Override
        public void run()
        {
            UploadManager.this.refreshCloudDiskUIFor(path, type);
            UploadManager.this.notifyListeners();
        }
    }

    /**
     * Task list that mirrors every non-auto item into the matching transfer list of the manager.
     */
    public static class UploadList extends ArrayList<FileUploadInfo>
    {
        public static final long serialVersionUID = 1L;

        /**
         * Selects the mirror: 0 transferList, 1 uploadedList, 2 waitTransferList, 3
         * uploadingTransferList, 4 finishedList, 5 pausedTransferList.
         */
        public int listType;

        public UploadList(int type)
        {
            this.listType = type;
        }

        /**
         * Auto items and items flagged deleted are stored but not mirrored; otherwise the result
         * is the mirror's add.
         */
        @Override
        public boolean add(FileUploadInfo item)
        {
            if (super.add(item))
            {
                if (item.isAutoTask())
                {
                    return true;
                }
                if (item.deleted)
                {
                    return true;
                }
                switch (listType)
                {
                    case 0:
                        return UploadManager.getInstance().transferList.add(item);
                    case 1:
                        return UploadManager.getInstance().uploadedList.add(item);
                    case 2:
                        return UploadManager.getInstance().waitTransferList.add(item);
                    case 3:
                        return UploadManager.getInstance().uploadingTransferList.add(item);
                    case 4:
                        return UploadManager.getInstance().finishedList.add(item);
                    case 5:
                        return UploadManager.getInstance().pausedTransferList.add(item);
                    default:
                        break;
                }
            }
            return false;
        }

        /**
         * Removes from this list in every case; auto items return true, others return whether the
         * mirror held the item.
         */
        public boolean removeItem(FileUploadInfo item)
        {
            super.remove(item);
            if (item.isAutoTask())
            {
                return true;
            }
            switch (listType)
            {
                case 0:
                    return UploadManager.getInstance().transferList.remove(item);
                case 1:
                    return UploadManager.getInstance().uploadedList.remove(item);
                case 2:
                    return UploadManager.getInstance().waitTransferList.remove(item);
                case 3:
                    return UploadManager.getInstance().uploadingTransferList.remove(item);
                case 4:
                    return UploadManager.getInstance().finishedList.remove(item);
                case 5:
                    return UploadManager.getInstance().pausedTransferList.remove(item);
                default:
                    return false;
            }
        }

        /**
         * Clears the mirror completely as well.
         */
        @Override
        public void clear()
        {
            super.clear();
            switch (listType)
            {
                case 0:
                    UploadManager.getInstance().transferList.clear();
                    break;
                case 1:
                    UploadManager.getInstance().uploadedList.clear();
                    break;
                case 2:
                    UploadManager.getInstance().waitTransferList.clear();
                    break;
                case 3:
                    UploadManager.getInstance().uploadingTransferList.clear();
                    break;
                case 4:
                    UploadManager.getInstance().finishedList.clear();
                    break;
                case 5:
                    UploadManager.getInstance().pausedTransferList.clear();
                    break;
                default:
                    break;
            }
        }

        @Override
        public boolean equals(Object o)
        {
            return super.equals(o);
        }

        @Override
        public int hashCode()
        {
            return super.hashCode();
        }

        /**
         * The mirror gets the same index; every call in this class passes 0, so both lists gain
         * the item at the front. The deleted flag is not checked here.
         */
        @Override
        public void add(int location, FileUploadInfo item)
        {
            super.add(location, item);
            if (item.isAutoTask())
            {
                return;
            }
            switch (listType)
            {
                case 0:
                    UploadManager.getInstance().transferList.add(location, item);
                    break;
                case 1:
                    UploadManager.getInstance().uploadedList.add(location, item);
                    break;
                case 2:
                    UploadManager.getInstance().waitTransferList.add(location, item);
                    break;
                case 3:
                    UploadManager.getInstance().uploadingTransferList.add(location, item);
                    break;
                case 4:
                    UploadManager.getInstance().finishedList.add(location, item);
                    break;
                case 5:
                    UploadManager.getInstance().pausedTransferList.add(location, item);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Main-thread handler for the progress and success dialogs raised by the directUpload batches.
     */
    public static class LoadingHandler extends Handler
    {
        public LoadingHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case UploadManager.LOADING:
                    UploadDialogHolder.getInstance().show();
                    break;
                case UploadManager.LOADINGCOMPLETE:
                    UploadDialogHolder.getInstance().dismiss();
                    // A LOADING still queued after completion is dropped, and the DONE state lets
                    // a running directUpload with haveCover stop.
                    removeMessages(UploadManager.LOADING);
                    AppUtils.setLoadStatus(AppUtils.LoadState.DONE);
                    break;
                case UploadManager.SUCCESS:
                    UpgradeDialogHelper.showUploadSuccessDialog();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Initialization run queued by onLogin: loads the lists, resumes uploads when a network is
     * connected, refreshes the transfer screen, and with sendDone posts REFRESH_CLOUDDISK_SIZE.
     */
    public class InitRunnable implements Runnable
    {
        public boolean sendDone;

        public InitRunnable(boolean sendDone2)
        {
            sendDone = sendDone2;
        }

        @Override
        public void run()
        {
            FilesLogger.info(TAG, "InitUploadRunnable run start");
            UploadManager.this.initUpload();
            if (DeviceUtils.isNetworkConnected(UploadManager.this.context))
            {
                FilesLogger.info(TAG, "resume upload");
                UploadManager.this.resumeUpload();
            }
            UploadManager.this.refreshUploadUI();
            if (sendDone)
            {
                UploadManager.this.handler.sendEmptyMessage(UploadManager.REFRESH_CLOUDDISK_SIZE);
            }
        }
    }

    /**
     * Both methods below delegate to deleteByLocalId unchanged.
     */
    public void deleteTaskById(int localId)
    {
        deleteByLocalId(localId);
    }

    public void removeTaskById(int localId)
    {
        deleteByLocalId(localId);
    }

    /**
     * Delegates to getAutoUploadPathCount.
     */
    public HashMap<String, Integer> getCloudFilePathCounts()
    {
        return getAutoUploadPathCount();
    }

    /**
     * Delegates to addOneTask.
     */
    public void tryAddTasks(boolean netUnknown, boolean isNeedResumeFailTask)
    {
        addOneTask(netUnknown, isNeedResumeFailTask);
    }
}
