/*
 * Keeps one shared registry of cloud save tasks, either share-copy saves (task type 2) or offline
 * downloads (other task types), and moves each task between queues as it is created, polled,
 * deleted, retried or finished. Items are built by shareSaveFile or downloadSaveFile, queued in
 * saveFileWaitList, and moved to saveFileRunList when executeSaveFileTasks hands them to
 * NetCheckUtil. Server replies come back through applyCreatedCloudTask and
 * transferCloudTaskToModel. A 500 ms Timer runs QueryTimerTask, which calls addItemsToQueryList;
 * that method picks the items whose poll is due and executeQueryTasks submits them, high-priority
 * list first. setItemStatus keeps runningAndWaitingMap and completedMap in step with each item's
 * request state, and every change ends with notifyListeners or refreshSaveFileUI so counters and
 * the open task tab stay current.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hidisk.cloud.drive.expand.DriveExpand;
import com.huawei.hidisk.cloud.drive.expand.SyncDriveRequest;
import com.huawei.hidisk.cloud.drive.expand.model.CloudTask;
import com.huawei.hidisk.cloud.drive.expand.model.CloudTaskCreateRequest;
import com.huawei.hidisk.cloud.drive.expand.model.CopyStatus;
import com.huawei.hidisk.cloud.drive.expand.model.DownloadDetails;
import com.huawei.hidisk.cloud.drive.expand.model.DownloadRequest;
import com.huawei.hidisk.cloud.drive.expand.model.DownloadSelectedFile;
import com.huawei.hidisk.cloud.drive.expand.model.DownloadStatus;
import com.huawei.hidisk.cloud.drive.expand.model.LinkedFile;
import com.huawei.hidisk.cloud.drive.expand.model.ShareCopyDetails;
import com.huawei.hidisk.cloud.drive.expand.model.ShareCopyRequest;
import com.huawei.hidisk.cloud.drive.expand.model.SharecopySelectedFile;
import com.huawei.hidisk.cloud.view.activity.DownAndUpActivity;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.presenter.handler.SaveFileHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class SaveFileCloudManager {
    private static final String TAG = "SaveFileCloudManager" ;

    /**
     * Created once when the class loads and handed out by getInstance; because the field is public
     * and not final, any reassignment changes what every getInstance caller receives.
     */
    public static SaveFileCloudManager instance = new SaveFileCloudManager();

    /**
     * Set through setQueryRunning and cleared by onLogout; loadData submits no new
     * QuerySaveFileTask while it is true, so only one full task query is in flight at a time.
     */
    public volatile boolean queryRunning = false;

    //正在查询的任务
    public CopyOnWriteArrayList<SaveFileItem> queryRunList;

    //等待普通任务查询
    public CopyOnWriteArrayList<SaveFileItem> queryWaitNormalList;

    //等待高优先级任务查询
    public CopyOnWriteArrayList<SaveFileItem> queryWaitHighList;

    /**
     * Non-null only between startRefreshTimer and cancelRefreshTimer; startRefreshTimer returns
     * early while it is set, which keeps a second polling timer from being created.
     */
    public volatile Timer refreshTimer;

    public volatile TimerTask refreshTask;

    //用于发送错误提示消息的Handler
    public  WeakReference<SaveFileHandler> handlerRef;

    /**
     * Taken in moveToTransferList so that the contains check and the insert into transferList
     * happen as one step and an item is not added twice by concurrent query results.
     */
    public static final ReentrantLock transferLock = new ReentrantLock();

    /**
     * Guards the read of instance in hasInstance.
     */
    public static final ReentrantLock instanceLock = new ReentrantLock();

    /**
     * Each listener receives the size of runningAndWaitingMap through onCountChanged whenever
     * notifyListeners runs; the copy-on-write list lets listeners be added or removed while a
     * notification loop is iterating.
     */
    public CopyOnWriteArrayList<DownloadListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Items waiting for a save slot; createSaveFileTask moves an item from here to saveFileRunList
     * when NetCheckUtil.canSubmitSave allows it.
     */
    public CopyOnWriteArrayList<SaveFileItem> saveFileWaitList;

    public CopyOnWriteArrayList<SaveFileItem> saveFileRunList;

    /**
     * Delete requests queued for submission; executeDeleteTasks moves them to deleteRunList as
     * capacity allows, and removeFromDeleteRunList removes finished ones.
     */
    public CopyOnWriteArrayList<SaveFileItem> deleteWaitList;

    public CopyOnWriteArrayList<SaveFileItem> deleteRunList;

    /**
     * Counter maintained through increaseRunCount and decreaseRunCount, both of which keep it at
     * zero or above; QueryTimerTask cancels the refresh timer when it is zero or less.
     */
    public int runningCount = 0;

    //传输完成列表， 已经失败取消的加进去
    public CopyOnWriteArrayList<SaveFileItem> transferList;

    //正在进行的分享和等待的分享
    public CopyOnWriteArrayList<SaveFileItem> shareCopyTransferList;

    //正在下载和等待下载的任务
    public CopyOnWriteArrayList<SaveFileItem> downloadTransferList;

    //正在进行和等待的任务
    public ConcurrentHashMap<String, SaveFileItem> runningAndWaitingMap;

    //完成和失败的任务
    public ConcurrentHashMap<String, SaveFileItem> completedMap;

    /**
     * Creates every list and map empty, so the other methods can call size, add and remove on them
     * without null checks until setTransferLists replaces some of them.
     */
    public SaveFileCloudManager() {
        FilesLogger.i(TAG, "SaveFileCloudManager onCreate");
        queryRunList = new CopyOnWriteArrayList<>() ;
        queryWaitNormalList = new CopyOnWriteArrayList<>();
        queryWaitHighList = new CopyOnWriteArrayList<>();
        saveFileWaitList = new CopyOnWriteArrayList<>();
        saveFileRunList = new CopyOnWriteArrayList<>();
        deleteWaitList = new CopyOnWriteArrayList<>();
        deleteRunList = new CopyOnWriteArrayList<>();
        transferList = new CopyOnWriteArrayList<>();
        shareCopyTransferList = new CopyOnWriteArrayList<>();
        downloadTransferList = new CopyOnWriteArrayList<>();
        runningAndWaitingMap = new ConcurrentHashMap<>();
        completedMap = new ConcurrentHashMap<>();
    }

    // 解码成为一个Bitmap的方法
    public static Bitmap decodeBitmapFile(File localpath){
        Bitmap bitmap = null;
        FileInputStream inStream = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 1 decodes the image at full resolution; large files therefore go
            // through ActivityUtils.loadSizedBitmap in loadThumbnail instead of this method.
            options.inSampleSize = 1;
            inStream = FileUtils.openInputStream(localpath);
            bitmap = BitmapFactory.decodeStream(inStream, null, options);

        } catch (FileNotFoundException e) {
            FilesLogger.e(TAG, "FileNotFoundException");
        } catch (OutOfMemoryError e) {
            FilesLogger.e(TAG, "OutOfMemoryError");
        } catch (Exception e) {
            FilesLogger.e(TAG, "exception = " + e.getMessage());
        } finally {
            // The stream is closed in finally so it is released both after a successful decode and
            // after any of the caught failures.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    FilesLogger.e(TAG, "IOException" + e.toString());
                }
            }
        }
        return bitmap;
    }

    public static Bitmap loadThumbnail(String thumbnailPath) {
        if (TextUtils.isEmpty(thumbnailPath)) {
            return null;
        }

        Bitmap bitmap = null;
        File file = FileUtils.getFileFromPath(thumbnailPath);
        //如果本地文件存在且大于1M或者等于0时取小图
        if(file.exists() && (file.length() > 1024*1024 * 1L || file.length() == 0 * 1L )) {
            String localPath = thumbnailPath;
            // Files over 1 MiB (1048576 bytes) or of zero length are loaded through
            // ActivityUtils.loadSizedBitmap with argument 3; for example a 2 MiB image takes this
            // branch while a 500 KiB image is decoded at full size below.
            bitmap = ActivityUtils.loadSizedBitmap(localPath, 3);

        } else {
            // A file that does not exist also lands here, and decodeBitmapFile then returns null
            // after logging the failure.
            bitmap = decodeBitmapFile(file);
        }

        return bitmap;
    }

    public static boolean hasInstance() {
        instanceLock.lock();
        try {
            // True unless the public static instance field has been set to null somewhere, since
            // it is assigned at class load.
            return instance != null;
        } finally {
            instanceLock.unlock();
        }
    }

    public void stopSaveFile(SaveFileItem item) {
        // Items without a task id have never been created on the server, so there is nothing to
        // stop and no list is changed.
        if (item == null || TextUtils.isEmpty(item.getTaskId())) {
            return;
        }

        item.setRequestState(0);

        // The item leaves the run list, goes to the head of transferList, and is dropped from its
        // share-copy or download list and from runningAndWaitingMap, so it no longer counts as
        // running.
        saveFileRunList.remove(item);
        if (item.getRequestState() == 0) {
            addToTransferList(item, true);
            removeFromRunningMaps(item);
        }

        // Listeners are told the new running count before the open tab is redrawn;
        // refreshSaveFileUI notifies listeners again on its own.
        notifyListeners();
        refreshSaveFileUI();
    }

    public void startRefreshTimer() {
        try {
            boolean hiDiskSupport = HiDiskCommonUtil.isPersonalizationEnabled(AccountManager4.getInstance().isEnabled());
            if (!hiDiskSupport) {
                FilesLogger.i(TAG, "noSuport");
                return;
            }

            // An existing timer is kept as it is; a second schedule would poll twice per tick.
            if (refreshTimer != null) {
                return;
            }

            // Without a network the polling timer is stopped rather than left to fail every 500
            // ms.
            boolean isNetworkConnect = DeviceUtils.isNetworkConnected(AppContext2.getContext());
            if (!isNetworkConnect) {
                cancelRefreshTimer();
                return;
            }

            // Nothing waiting to be queried and nothing running or waiting means there is nothing
            // to poll, so no timer is created.
            if (hasNoQueuedQueries()
                    && runningAndWaitingMap.isEmpty()) {
                FilesLogger.i(TAG, "startRefreshTimer waitQueryList is null.");
                return;
            }

            FilesLogger.i(TAG, "startRefreshTimer.");
            refreshTimer = new Timer("query");
            refreshTask = new QueryTimerTask();
            // Delay 0 makes the first QueryTimerTask run immediately, and it then repeats every
            // 500 ms until cancelRefreshTimer is called.
            refreshTimer.schedule(refreshTask, 0, 500);
        } catch (Exception e) {
            FilesLogger.e(TAG, "startTimer Exception : " + e.toString());
            // Any failure while creating or scheduling the timer cancels whatever was partially
            // set up, leaving both fields null so a later call can start cleanly.
            cancelRefreshTimer();
        }
    }

    public void startSaveFileTask() {
        boolean hiDiskSupport = HiDiskCommonUtil
                .isPersonalizationEnabled(AccountManager4.getInstance().isEnabled());
        if (!hiDiskSupport) {
            FilesLogger.i(TAG, "noSuport");
            return;
        }
        FilesLogger.i(TAG, "startSaveFileTask");
        //刷新tab显示
        refreshSaveFileUI();
        //先判断是否连接
        if (!DeviceUtils.isNetworkConnected(AppContext2.getContext())) {
            FilesLogger.i(TAG, "startSaveFileTask net is not connect");
            return;
        }
        // Save and delete requests are submitted before polling starts, so tasks created here can
        // be picked up by the first query pass.
        executeSaveFileTasks();
        executeDeleteTasks();

        //查询前开始定时器
        startRefreshTimer();
        //刷新后马上查询
        executeQueryTasks();
    }

    public void retryFailedSaveFileTasks(Handler handler, boolean isViewUpdate) {
        FilesLogger.i(TAG, "retrySaveFileTask");
        // The whole retry pass runs inside RetryTask on NetCheckUtil's executor; this method only
        // builds and submits it.
        RetryTask runnable = new RetryTask(handler, isViewUpdate);
        NetCheckUtil.submitTask(runnable);
    }

    public void transferCloudTaskToModel(CloudTask task, SaveFileItem item, boolean isRetry) {
        if (task == null) {
            return;
        }

        if (TextUtils.isEmpty(task.getId())) {
            FilesLogger.e(TAG, "transferCloudTaskToModel is null.");
            return;
        }

        // A task without a type cannot be routed to the share-copy or download branch, so the item
        // is left unchanged.
        Integer operationType = task.getTaskType();
        if (operationType == null) {
            FilesLogger.i(TAG, "transferCloudTaskToModel taskType is null");
            return;
        }

        // Fields up to the channel are written before the detail checks below, so a task whose
        // details are missing still updates the id, type, name, error code, interval, status and
        // channel.
        item.setTaskId(task.getId());
        item.setTaskType(operationType);

        String name = task.getName();
        if (!TextUtils.isEmpty(name)) {
            item.setTaskName(name);
        }

        item.setErrorCode(task.getFailureCode());
        item.setRefreshInterval(task.getRefreshInterval());
        if (task.getStatus() != null) {
            // On retry the status goes through setItemStatus, which also recomputes
            // runningAndWaitingMap and completedMap membership; otherwise only the status field
            // changes.
            if (isRetry) {
                getInstance().setItemStatus(item, task.getStatus());
            } else {
                item.setStatus(task.getStatus());
            }
        }
        // 如果时间不为空，则更新时间
        if (!TextUtils.isEmpty(task.getCreatedTime())) {
            item.setCreatedTime(task.getCreatedTime());
        }
        item.setChannel(task.getChannel());

        String directoryName = null;
        String directoryId = null;
        List<LinkedFile> selectedList = null;
        // Type 2 reads share-copy details; every other type is treated as an offline download.
        if (operationType == 2) {
            // 分享文件类型
            ShareCopyDetails shareCopyDetails = task.getSharecopyDetails();
            if (shareCopyDetails == null) {
                return;
            }
            directoryId = shareCopyDetails.getDirectoryId();
            directoryName = shareCopyDetails.getDirectoryName();
            selectedList = shareCopyDetails.getFileList();
            item.setShareId(shareCopyDetails.getShareId());
            item.setShareCode(shareCopyDetails.getShareCode());

            // 更新是否存在不合法文件或者保存中文件为0这些状态
            updateCopyStatus(shareCopyDetails.getCopyStatus(), item);
        } else {
            //离线下载的任务类型
            //获取任务下载状态
            DownloadDetails downloadDetails = task.getDownloadDetails();
            if (downloadDetails == null) {
                FilesLogger.i(TAG, "transferCloudTaskToModel downloadDetails is null");
                return;
            }

            directoryId = downloadDetails.getDirectoryId();
            directoryName = downloadDetails.getDirectoryName();
            selectedList = downloadDetails.getFileList();
            // Link URL and total size are only overwritten when the server sends them, so an empty
            // value does not erase what the item already holds.
            if (!TextUtils.isEmpty(downloadDetails.getLinkUrl())) {
                item.setLinkUrl(downloadDetails.getLinkUrl());
            }

            if (downloadDetails.getLength() != null) {
                item.setTotalSize(downloadDetails.getLength());
            }

            // Records the server's downloaded length and speed and sets the time base that
            // updateDownloadProgress uses to estimate progress between polls.
            dealDownloadStatus(downloadDetails.getDownloadStatus(), item);
        }

        item.setDirectoryId(directoryId);

        if (!TextUtils.isEmpty(directoryName)) {
            item.setDirectoryName(directoryName);
        }

        // Without a server file list the item keeps its previous file list and category.
        if (selectedList == null) {
            FilesLogger.d(TAG, "transferCloudTaskToModel list is null.");
            return;
        }

        //可以在这完成filelist的转换
        ArrayList<SaveFileInfo> templist = new ArrayList<>();
        // The new list is built into templist and summed first; resetTotalSize can then raise an
        // offline download's total to this sum, for example from 500 to 800 when the files add up
        // to 800.
        long totalSize = setSaveFileList(selectedList, item.getTaskId(), templist);
        resetTotalSize(totalSize, item);
        ArrayList<SaveFileInfo> fileList = item.getFileList();
        item.setFileList(templist);
        // The server list and the item's previous file list are cleared only after the item points
        // at templist, so anyone still holding the old list reference sees it empty.
        selectedList.clear();
        if (fileList != null) {
            fileList.clear();
        }

        // Category 100 marks an item with no files, 101 one with several files; with exactly one
        // file the item takes that file's type, MIME type, name and id.
        if (templist.size() == 0) {
            item.setFileCategory(100);
        } else if (templist.size() > 1) {
            item.setFileCategory(101);
        } else {
            SaveFileInfo transferFileItem = templist.get(0);
            int fileType = transferFileItem.getFileType();
            item.setMimeType(transferFileItem.getMimeType());
            item.setFileCategory(fileType);
            item.setFileName(transferFileItem.getFileName());
            item.setFileId(transferFileItem.getFileId());
        }
    }

    public void removeSaveFileItem(SaveFileItem item) {
        // Both maps are keyed by task id, so the entries are removed whatever the item's request
        // state.
        String taskId = item.getTaskId();
        if (runningAndWaitingMap .containsKey(taskId)) {
            runningAndWaitingMap.remove(taskId);
        }

        if (completedMap.containsKey(taskId)) {
            completedMap.remove(taskId);
        }

        // Request state 0 items live only in transferList; items in any other state may sit in
        // their share-copy or download list and in any save or query queue, so all of those are
        // cleared.
        int status = item.getRequestState();

        if (status == 0) {
            transferList.remove(item);
        } else {
            if (item.getTaskType() == 2) {
                shareCopyTransferList.remove(item);
            }else {
                downloadTransferList.remove(item);
            }

            saveFileWaitList.remove(item);
            saveFileRunList.remove(item);

            queryRunList.remove(item);
            queryWaitHighList.remove(item);
            queryWaitNormalList.remove(item);
        }
    }

    public final SaveFileInfo transferFileModelToSaveFileItem(CloudFileInfo fm,
            boolean isPersonal) {
        if (fm == null) {
            FilesLogger.e(TAG, "transferFileModelToSaveFileItem fm is null");
            return null;
        }

        SaveFileInfo item = new SaveFileInfo();
        item.setFileName(fm.getFileName());

        // Share-copy items (isPersonal false) need the source id and thumbnail to copy from;
        // offline download items (isPersonal true) need the parent path and size to send in the
        // download request.
        if (!isPersonal) {
            item.setSourceId(fm.getFileId());
            item.setThumbnailPath(fm.getThumbnailPath());
        } else {
            item.setParentNames(fm.getParentNames());
            item.setFileLength(fm.getFileSize());
        }


        item.setFileType(fm.getFileCategory());
        // Category 7 gets the fixed folder MIME type; any other file uses its own MIME type, or
        // one guessed from the file name when that is empty.
        if (fm.getFileCategory() == 7) {
            item.setMimeType("application/vnd.huawei-apps.folder");
        } else {
            String mimeType = fm.getMineType();
            if (TextUtils.isEmpty(mimeType)) {
                mimeType = MimeTypeUtils.getMimeInfo(fm.getFileName(), false).getMimeType();
            }
            item.setMimeType(mimeType);
        }

        return item;
    }

    public void retrySaveFileItem(SaveFileItem item, Handler handler, boolean isViewUpdate) {
        FilesLogger.i(TAG, "retrySaveFileTask");
        if (item == null) {
            FilesLogger.i(TAG, "retrySaveFileTask item is null.");
            return;
        }
        RetryTask runnable = new RetryTask(handler, isViewUpdate, item);
        NetCheckUtil.submitTask(runnable);
    }

    public void createCloudTask(DriveExpand driveExpand, SaveFileItem item) throws Exception {
        // A missing client or item ends the call quietly, with no request sent and no database row
        // written.
        if (driveExpand == null || item == null) {
            return;
        }
        // build request
        CloudTaskCreateRequest content = getInstance().buildCreateRequest(item);
        // The second argument to getTaskFields and the item's task type select which response
        // fields the create call asks for.
        String taskType = HiDiskCommonUtil.getTaskFields(item.getTaskType(), true);
        DriveExpand.CloudTasks.Create create = driveExpand.cloudTasks().create(content, taskType);

        // do request and set created cloudTask to model
        CloudTask task = new SyncDriveRequest<CloudTask>(create).execute();
        getInstance().applyCreatedCloudTask(item, task);

        // create request normal finish, reset to transfer list, update UI(notifyListener)
        getInstance().resetToTransferList(item);
        notifyListeners();
        refreshSaveFileUI();

        // save to database
        DatabaseUtil.getInstance().insertSaveFileTaskInfo(item);
    }

    public SaveFileItem downloadSaveFile(ArrayList<CloudFileInfo> list, CloudFileInfo parent, String linkUrl)
    {
        if (list == null || list.size() == 0) {
            FilesLogger.e(TAG, "downloadSaveFile list is null");
            return null;
        }

        if (parent == null) {
            FilesLogger.e(TAG, "downloadSaveFile parent is null");
            return null;
        }

        if (TextUtils.isEmpty(linkUrl)) {
            FilesLogger.e(TAG, "downloadSaveFile linkUrl is null");
            return null;
        }

        if (TextUtils.isEmpty(parent.getFileId())) {
            return null;
        }

        // Only builds the item; it is not added to any queue or sent to the server here.
        SaveFileItem item = buildDownloadItem(list, parent, linkUrl);

        return item;
    }

    // 根据速度和经过的时间模拟离线下载进度，有更新时返回true
    public boolean updateDownloadProgress(SaveFileItem item, long timeMillis, boolean isForeground) {
        if (item == null) {
            FilesLogger.i(TAG, "downloadTypePrograss item is null.");
            return false;
        }

        // Progress is estimated only for task type 1; share-copy items return false.
        if (item.getTaskType() != 1) {
            FilesLogger.d(TAG, "downloadTypePrograss task type is not meet.");
            return false;
        }

        // 总长度，如果没有，那么不需要进行下面的逻辑
        if (item.getTotalSize() == 0) {
            FilesLogger.d(TAG, "total size is zero.");
            return false;
        }

        // Estimation only happens while the request state is 2; any other state returns false
        // without touching the item.
        if (item.getRequestState() == 2) {
            // 速度也不能等于0，不然没有意义
            if (item.getSpeed() == 0) {
                FilesLogger.d(TAG, "speed is zero.");
                return false;
            }

            // -1 is the value dealDownloadStatus stores when the server gave no length or no
            // speed, so there is no base to extrapolate from.
            if (item.getSimulationTime() == -1L) {
                FilesLogger.d(TAG, "simulationTime is default.");
                return false;
            }

            // 如果不在前台，那么时间的基准需要进行重置
            if (isForeground == false) {
                item.setSimulationTime(timeMillis);
                FilesLogger.d(TAG, "simulationTime is default.");
                return false;
            }

            // A clock earlier than the stored base would give a negative elapsed time, so the item
            // is left as it is.
            if (timeMillis < item.getSimulationTime()) {
                FilesLogger.d(TAG, "time is error.");
                return false;
            }

            long downloadSize = item.getBaseSize();
            // 下载尺寸 = 网络速度 * 持续时间 / 数据单位转换(除以8) / 时间单位转换(除以1000)
            downloadSize += item.getSpeed() * (timeMillis - item.getSimulationTime()) / 8 / 1000;
            // Example: base 1000, speed 8000, 2000 ms elapsed gives 1000 + 8000 * 2000 / 8 / 1000
            // = 3000; the current size only moves forward, so a lower estimate never lowers the
            // shown progress.
            if (item.getCurrentSize() < downloadSize) {
                item.setCurrentSize(downloadSize);
                return true;
            }
        }

        return false;
    }

    public void executeDeleteTasks() {
        FilesLogger.i(TAG, "executeDeleteTask: deleteWaitList: " + deleteWaitList.size() + " deleteRunList: " + deleteRunList.size());

        boolean isNetworkConnect = DeviceUtils.isNetworkConnected(AppContext2.getContext());
        if (!isNetworkConnect) {
            FilesLogger.i(TAG, "executeDeleteNextTask net is not connect");
            return;
        }

        if (CloudUtil.checkStStatusBackground("netDiskSaveFileTask")) {
            FilesLogger.i(TAG, " executeNextTask st invalid");
            return;
        }

        //如果删除任务数量小于删除队列的限制时可以提交
        CopyOnWriteArrayList<SaveFileItem> tmpList = new CopyOnWriteArrayList<SaveFileItem>(deleteWaitList);
        for (SaveFileItem fileItem : tmpList) {
            // The limit is rechecked with the current deleteRunList size on every item, so
            // submission stops as soon as the run list is full and the rest stay in
            // deleteWaitList.
            if (!NetCheckUtil.canSubmitDelete(deleteRunList.size())) {
                break;
            }
            // The item is in deleteRunList before its task is submitted, so the next capacity
            // check already counts it.
            deleteRunList.add(fileItem);
            deleteWaitList.remove(fileItem);
            // Operation types 1 to 6 pass through unchanged and every other value becomes 0 before
            // the SaveFileTask is built.
            int operationType = normalizeOperationType(fileItem.getOperationType());
            SaveFileTask task = new SaveFileTask(2,
                    operationType, fileItem);
            NetCheckUtil.submitTask(task);
        }
    }

    /**
     * 获取转存任务，有就执行
     */
    public void executeSaveFileTasks() {
        FilesLogger.i(TAG, "executeNextTask: saveFileWaitList: " + saveFileWaitList.size() + " saveFileRunList: " + saveFileRunList.size());

        boolean isNetworkConnect = DeviceUtils.isNetworkConnected(AppContext2.getContext());
        if (!isNetworkConnect) {
            FilesLogger.i(TAG, "executeNextTask net is not connect");
            return;
        }

        // When CloudUtil.checkStStatusBackground returns true, no save task is submitted on this
        // pass.
        if (CloudUtil.checkStStatusBackground("netDiskSaveFileTask")) {
            FilesLogger.i(TAG, " executeNextTask st invalid");
            return;
        }

        //如果转存任务数量小于转存队列的限制时可以提交
        //一个一个添加到队列中
        for (SaveFileItem fileItem : saveFileWaitList) {
            if (!NetCheckUtil.canSubmitSave(saveFileRunList.size())) {
                break;
            }

            // The copy-on-write iterator works on a snapshot, so createSaveFileTask removing the
            // item from saveFileWaitList does not disturb this loop.
            createSaveFileTask(fileItem);
        }
    }

    /**
     * 提交等待中的查询任务，高优先级的先提交
     */
    public void executeQueryTasks() {
        FilesLogger.i(TAG, "executeQueryNextTask queryWaitNomalList: " + queryWaitNormalList.size() + " queryWaitHighList: " + queryWaitHighList.size());

        boolean isNetworkConnect = DeviceUtils.isNetworkConnected(AppContext2.getContext());
        if (!isNetworkConnect) {
            FilesLogger.i(TAG, "executeQueryNextTask net is not connect");
            return;
        }

        if (CloudUtil.checkStStatusBackground("netDiskSaveFileTask")) {
            FilesLogger.i(TAG, " executeNextTask st invalid");
            return;
        }

        //如果查询任务数量小于查询队列的限制时可以提交
        //一个一个添加到队列中
        CopyOnWriteArrayList<SaveFileItem> tmpList = new CopyOnWriteArrayList<SaveFileItem>(queryWaitHighList);
        for (SaveFileItem fileItem : tmpList) {
            // Each submission adds to queryRunList first, so the limit applies to the high and
            // normal lists together and normal items only get slots the high ones left.
            if (!NetCheckUtil.canSubmitQuery(queryRunList.size())) {
                break;
            }
            queryRunList.add(fileItem);
            queryWaitHighList.remove(fileItem);
            NetCheckUtil.submitQueryTask(new SaveFileTask(2,
                    7, fileItem));
        }

        // A fresh snapshot is taken after the high-priority pass so the normal loop sees the list
        // as it stands now.
        tmpList = new CopyOnWriteArrayList<SaveFileItem>(queryWaitNormalList);
        for (SaveFileItem fileItem : tmpList) {
            if (!NetCheckUtil.canSubmitQuery(queryRunList.size())) {
                break;
            }

            queryRunList.add(fileItem);
            queryWaitNormalList.remove(fileItem);
            NetCheckUtil.submitQueryTask(new SaveFileTask(2,
                    7, fileItem));
        }
    }

    public void createSaveFileTask(SaveFileItem item) {
        if (item == null) {
            FilesLogger.i(TAG, "createSaveFileTask item is null");
            return;
        }
        // The task is stored on the item through setSaveFileTask before submission, so the item
        // refers to its running SaveFileTask.
        int operationType = normalizeOperationType(item.getOperationType());
        SaveFileTask fileTask = new SaveFileTask(2,
                operationType, item);
        item.setSaveFileTask(fileTask);
        // Moving the item to saveFileRunList before submitting makes the next canSubmitSave check
        // count it.
        saveFileWaitList.remove(item);
        saveFileRunList.add(item);
        NetCheckUtil.submitSaveFileTask(fileTask);
        notifyListeners();
    }

    public SaveFileItem getItemFromTransferByTaskId(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            FilesLogger.i(TAG, "getItemFromTransferByTaskId taskId is null");
            return null;
        }

        // Returns the first match in list order; share-copy and download lists are not searched.
        for (SaveFileItem temp : transferList) {
            if (taskId.equals(temp.getTaskId())) {
                return temp;
            }
        }

        return null;
    }

    public SaveFileItem getItemFromTransferByThumbnailId(String thunbnailFileId) {
        if (TextUtils.isEmpty(thunbnailFileId)) {
            FilesLogger.i(TAG, "getItemFromTransfer thunbnailFileId is null");
            return null;
        }

        // Searches transferList, then shareCopyTransferList, then downloadTransferList, and
        // returns the first match found.
        for (SaveFileItem temp : transferList) {
            if (thunbnailFileId.equals(temp.getThumbnailFileId())) {
                return temp;
            }
        }

        for (SaveFileItem temp : shareCopyTransferList) {
            if (thunbnailFileId.equals(temp.getThumbnailFileId())) {
                return temp;
            }
        }

        for (SaveFileItem temp : downloadTransferList) {
            if (thunbnailFileId.equals(temp.getThumbnailFileId())) {
                return temp;
            }
        }

        return null;
    }

    public HashMap<String, SaveFileItem> getValidTransferMap() {
        HashMap<String, SaveFileItem> validSet = new HashMap<>();

        for (SaveFileItem item : transferList) {
            if (TextUtils.isEmpty(item.getTaskId()))
            {
                continue;
            }

            // Only items whose thumbnail path HiDiskCommonUtil.isTempThumbnailName accepts are
            // collected; when two items share a task id the later one in transferList replaces the
            // earlier.
            if (!HiDiskCommonUtil.isTempThumbnailName(item.getThumbnailPath()))
            {
                continue;
            }

            validSet.put(item.getTaskId(), item);
        }

        return validSet;
    }

    public final int getQueryInterval(SaveFileItem item, boolean isForeground, int minNormalQueryInterval) {

        // Returns seconds. Example for a download with server interval 30 and minimum 10: 10 in
        // the foreground, 30 in the background, and 10 when the server sent nothing or 0.
        int queryInterval = 1;
        Integer intervalObj = item.getRefreshInterval();

        if (1 == item.getTaskType()) {
            // 离线下载：没有服务器间隔时用默认间隔，前台时取两者中较小的
            if(intervalObj == null || intervalObj == 0) {
                queryInterval = minNormalQueryInterval;
            } else {
                queryInterval = intervalObj;
                if (isForeground) {
                    queryInterval = Math.min(queryInterval, minNormalQueryInterval);
                }
            }
        } else {
            // 分享保存：没有服务器间隔时为1秒
            if (intervalObj == null || intervalObj == 0) {
                queryInterval = 1;
            } else {
                queryInterval = intervalObj;
            }
        }

        return queryInterval;
    }

    /**
     * 得到运行和等待表的大小
     */
    public int getRunningAndWaitingCount() {
        int runningCount = 0;
        // Returns 0 when the map is null; this size is the count that every listener receives.
        if (runningAndWaitingMap != null) {
            FilesLogger.d(TAG, "runningAndWaitingMap " + runningAndWaitingMap.size());
            runningCount = runningAndWaitingMap.size();
        }

        return runningCount;
    }

    public HashMap<String,SaveFileItem> getDeleteMap() {
        HashMap<String,SaveFileItem> deleteMap = new HashMap<>();
        for (SaveFileItem item : deleteWaitList) {
            if (TextUtils.isEmpty(item.getTaskId())) {
                continue;
            }

            deleteMap.put(item.getTaskId(), item);
        }

        // Run-list entries are added after wait-list ones, so an item present in both under the
        // same task id ends up as the run-list entry.
        for (SaveFileItem item : deleteRunList) {
            if (TextUtils.isEmpty(item.getTaskId())) {
                continue;
            }

            deleteMap.put(item.getTaskId(), item);
        }

        return deleteMap;
    }

    public HashMap<String, SaveFileItem> getSaveFileMap() {
        HashMap<String, SaveFileItem> saveFileMap = new HashMap<>();
        for (SaveFileItem item : saveFileWaitList) {
            if (TextUtils.isEmpty(item.getTaskId())) {
                continue;
            }

            saveFileMap.put(item.getTaskId(), item);
        }

        for (SaveFileItem item : saveFileRunList) {
            if (TextUtils.isEmpty(item.getTaskId())) {
                continue;
            }

            saveFileMap.put(item.getTaskId(), item);
        }

        return saveFileMap;
    }

    public CloudTaskCreateRequest buildCreateRequest(SaveFileItem item) {
        if (item == null) {
            return null;
        }

        // Each entry of the item's file list becomes one selected file in the request; the branch
        // on task type decides whether the share-copy or the download form is filled.
        ArrayList<SaveFileInfo> transferFileItemList = item.getFileList();
        CloudTaskCreateRequest content = new CloudTaskCreateRequest();

        // 1.base param
        content.setName(item.getTaskName());
        content.setChannel(item.getChannel());
        content.setTaskType(item.getTaskType());

        if (item.getTaskType() == 2) {
            FilesLogger.i(TAG, "initCreateRequest shareCopy");
            // 2.sharecopy param
            ShareCopyRequest request = new ShareCopyRequest();
            request.setDirectoryId(item.getDirectoryId());
            request.setDirectoryName(item.getDirectoryName());
            request.setShareId(item.getShareId());
            request.setShareCode(item.getShareCode());
            ArrayList<SharecopySelectedFile> selectedFiles = new ArrayList<>();
            for (SaveFileInfo fileItem : transferFileItemList) {
                SharecopySelectedFile sharecopyFile = new SharecopySelectedFile();
                sharecopyFile.setId(fileItem.getSourceId());
                // MIME type fallback for share copies: the folder type is kept as is, then the
                // item's own type, then one guessed from the name, and finally
                // application/octet-stream, so the request never carries an empty type.
                if("application/vnd.huawei-apps.folder".equals(fileItem.getMimeType())) {
                    sharecopyFile.setMimeType("application/vnd.huawei-apps.folder");
                } else {
                    String mimeType = fileItem.getMimeType();
                    if (TextUtils.isEmpty(mimeType)) {
                        mimeType = MimeTypeUtils.getMimeInfo(fileItem.getFileName(), false).getMimeType();
                    }

                    if (TextUtils.isEmpty(mimeType)) {
                        mimeType = "application/octet-stream";
                    }
                    sharecopyFile.setMimeType(mimeType);
                }

                selectedFiles.add(sharecopyFile);
            }
            request.setSelectedFiles(selectedFiles);
            content.setSharecopyRequest(request);
        } else {
            FilesLogger.i(TAG, "initCreateRequest download");
            // 3.download param
            DownloadRequest downloadRequest = new DownloadRequest();
            downloadRequest.setDirectoryId(item.getDirectoryId());
            downloadRequest.setDirectoryName(item.getDirectoryName());
            downloadRequest.setLinkUrl(item.getLinkUrl());
            ArrayList<DownloadSelectedFile> selectedFiles = new ArrayList<>();
            for (SaveFileInfo fileItem : transferFileItemList) {
                DownloadSelectedFile selectedFile = new DownloadSelectedFile();
                selectedFile.setName(fileItem.getFileName());

                // A length of -1 means no known size, so the length is left out of the request
                // instead of being sent as -1.
                if (fileItem.getFileLength() != -1) {
                    selectedFile.setLength(fileItem.getFileLength());
                }

                selectedFile.setMimeType(fileItem.getMimeType());
                // The parent names gathered in transferFileModelToSaveFileItem become the path of
                // each file in the download request.
                selectedFile.setPath(fileItem.getParentNames());
                selectedFiles.add(selectedFile);
            }
            downloadRequest.setSelectedFiles(selectedFiles);
            content.setDownloadRequest(downloadRequest);
        }

        return content;
    }


    public void setTransferLists(CopyOnWriteArrayList<SaveFileItem> shareCopyList,
            CopyOnWriteArrayList<SaveFileItem> downloadTransferList,
            CopyOnWriteArrayList<SaveFileItem> list,
            ConcurrentHashMap<String, SaveFileItem> runningAndWaitingMap,
            ConcurrentHashMap<String, SaveFileItem> completedMap) {
        //更新内存
        transferList = list;
        // Only references are swapped; code that kept the previous list or map objects keeps
        // working on those old instances.
        shareCopyTransferList = shareCopyList;
        this.downloadTransferList = downloadTransferList;
        this.runningAndWaitingMap = runningAndWaitingMap;
        this.completedMap = completedMap;

    }

    public final void resetItemForRetry(SaveFileItem item) {
        if (item == null) {
            FilesLogger.i(TAG, "initRetrySaveFileItem item is null.");
            return;
        }

        // Items in request states 1, 2 or 5 are already running or waiting and are left alone.
        int requestState = item.getRequestState();
        if (requestState == 2 ||
                requestState == 1 ||
                requestState == 5) {
            return;
        }

        int operationType = item.getOperationType();
        FilesLogger.i(TAG, "initRetrySaveFileItem opertiontType: " + operationType);
        // Only operation types outside 1, 2, 5 and 6 are reset here; items with those types return
        // unchanged.
        if (operationType == 1 || operationType == 5 || operationType == 6 || operationType == 2) {
            return;
        }

        // setItemStatus also recomputes map membership, using the request state the item reports
        // at this point.
        setItemStatus(item, 1);

        // Operation type 0 items are only queued here; executeSaveFileTasks is what later submits
        // them.
        if (operationType == 0) {
            //在executeSaveFileTasks真正的去放到线程池中执行
            saveFileWaitList.add(item);
        }

        // Without a server task id the item still has to be created (state 1); with one it only
        // needs polling again (state 2), which is also what sends it to the high-priority query
        // list.
        if (TextUtils.isEmpty(item.getTaskId())) {
            item.setRequestState(1);
        } else {
            item.setRequestState(2);
        }
    }

    public void updateCompletedMap(SaveFileItem item) {
        if (item == null || TextUtils.isEmpty(item.getTaskId())) {
            return;
        }

        int requestState = item.getRequestState();
        String taskId = item.getTaskId();

        // Request states 3 and 4 put the item in completedMap; any other state takes it out, and
        // the two-argument remove only removes the entry when it maps to this same instance.
        if (requestState == 4 ||
                requestState == 3) {
            if (!completedMap.containsKey(taskId)) {
                completedMap.put(taskId, item);
            }
        } else {
            if (completedMap.containsKey(taskId)) {
                completedMap.remove(taskId, item);
            }
        }

    }

    public void addToTransferList(SaveFileItem item, boolean isFront) {
        if (item == null) {
            return;
        }

        // Front insertion puts newly finished items at the head of the completed list.
        if (isFront) {
            transferList.add(0, item);
        } else {
            transferList.add(item);
        }
    }

    public void increaseRunCount() {
        // Clamps a negative count back to 0 before incrementing, so after any underflow the count
        // restarts at 1.
        if (runningCount < 0) {
            runningCount = 0;
        }

        ++runningCount;
    }

    public void addItemsToQueryList() {
        FilesLogger.i(TAG, "addItemToQueryList runningAndWaitingMap: " + runningAndWaitingMap.size() + " queryWaitNomalList: " + queryWaitNormalList.size() +
                " queryWaitHighList: " + queryWaitHighList.size() + " queryRunList: " + queryRunList.size());

        // The iterator of a ConcurrentHashMap does not throw when other threads change the map
        // during the loop, so items added meanwhile may or may not be visited.
        Iterator<Map.Entry<String, SaveFileItem>> iterator = runningAndWaitingMap.entrySet().iterator();

        // The foreground flag (DownAndUpActivity on top) feeds both progress estimation and the
        // shorter foreground interval in getQueryInterval.
        boolean isForeground = DeviceUtils.isTopActivity(AppContext2.getContext(), DownAndUpActivity.class.getName());
        long now = System.currentTimeMillis();
        boolean needUpdateUI = false;
        int defaultInterval = 10;

        // The query limit from FileDeleter.getQueryLimit serves as the minimum interval in
        // seconds, with 10 when it returns null.
        Integer queryLimit = FileDeleter.getQueryLimit();
        if (queryLimit == null) {
            queryLimit = defaultInterval;
        }

        while (iterator.hasNext()) {
            Map.Entry<String, SaveFileItem> entry = iterator.next();
            SaveFileItem saveFileItem = entry.getValue();
            // Only operation type 0 items are polled here.
            if (saveFileItem.getOperationType() != 0) {
                continue;
            }

            long nextQueryTime = saveFileItem.getNextQueryTime();
            // -1 marks an item already put on a query list; it is skipped until something sets a
            // new next-query time.
            if (nextQueryTime == -1) {
                continue;
            }

            // 模拟进度有更新时需要刷新UI
            if (updateDownloadProgress(saveFileItem, now, isForeground) == true) {
                needUpdateUI = true;
            }

            boolean isMeetQuery = false;
            // A next-query time in the future is pulled back to now, giving an elapsed time of 0,
            // so the item is not due on this tick.
            if (now < nextQueryTime) {
                saveFileItem.setNextQueryTime(now);
                nextQueryTime = now;
            }

            long interval = now - nextQueryTime;
            int queryInterval = getQueryInterval(saveFileItem, isForeground, queryLimit);

            // Example: queried 11000 ms ago with a 10 s interval gives 11000 > 10000, so the item
            // is due; at exactly 10000 ms it waits for the next tick.
            if( interval > queryInterval * 1000L) {
                isMeetQuery = true;
            }

            if (isMeetQuery == false) {
                continue;
            }

            // Items in request state 2 go to the high-priority list, which executeQueryTasks
            // drains first.
            if (saveFileItem.getRequestState() == 2) {
                queryWaitHighList.add(saveFileItem);
            } else {
                queryWaitNormalList.add(saveFileItem);
            }

            // Setting -1 keeps the item from being queued again on later ticks while its query is
            // waiting or running.
            saveFileItem.setNextQueryTime(-1);
        }

        if (needUpdateUI) {
            // 刷新bar
            refreshSaveFileUI();
        }
        // Due items are submitted straight away rather than on the next tick.
        executeQueryTasks();
    }

    public void loadData(Handler handler) {
        boolean hiDiskSupport = HiDiskCommonUtil
                .isPersonalizationEnabled(AccountManager4.getInstance().isEnabled());
        if (!hiDiskSupport) {
            FilesLogger.i(TAG, "loadDate noSuport");
            return;
        }

        // While a previous full query is still marked running, the request is dropped rather than
        // queued.
        if (queryRunning == true) {
            FilesLogger.i(TAG, "loadDate last query is running.");
            return;
        }
        QuerySaveFileTask task = new QuerySaveFileTask(handler);
        NetCheckUtil.submitSaveFileTask(task);
    }

    public void updateRunningMap(SaveFileItem item) {
        if (item == null) {
            return;
        }

        if (TextUtils.isEmpty(item.getTaskId())) {
            return;
        }

        // Operation types 5 and 6 never enter runningAndWaitingMap.
        if (item.getOperationType() == 5 ||
                item.getOperationType() == 6) {
            return;
        }

        int requestState = item.getRequestState();
        String taskId = item.getTaskId();

        // Request states 1, 2 and 5 count as running or waiting; any other state removes the entry
        // only if it maps to this same instance.
        if (requestState == 1 ||
                requestState == 5 ||
                requestState == 2) {
            if (!runningAndWaitingMap .containsKey(taskId)) {
                runningAndWaitingMap.put(taskId, item);
            }
        } else {
            if (runningAndWaitingMap.containsKey(taskId)) {
                runningAndWaitingMap.remove(taskId, item);
            }
        }
    }

    public void onLogout() {
        FilesLogger.i(TAG, "onLogout");
        // Cleared first so a loadData after the next login is not blocked by a query that was
        // running at logout.
        queryRunning = false;
        clearAllLists();
        refreshSaveFileUI();
    }

    public void addListener(DownloadListener listener) {
        listeners.add(listener);
        // The new listener is given the current count at once so it does not wait for the next
        // change.
        listener.onCountChanged(getRunningAndWaitingCount());
    }

    public final void notifyListeners() {
        if (listeners != null) {
            for (DownloadListener listener : listeners) {
                listener.onCountChanged(getRunningAndWaitingCount());
            }
        }
    }

    /**
     * 加到分享保存或离线下载的列表中
     */
    public void addToShareCopyOrDownloadList(SaveFileItem item, boolean isFront) {
        if (item == null) {
            return;
        }

        if (item.getTaskType() == 2) {
            if (isFront) {
                shareCopyTransferList.add(0, item);
            } else {
                shareCopyTransferList.add(item);
            }
        } else {
            if (isFront) {
                downloadTransferList.add(0, item);
            } else {
                downloadTransferList.add(item);
            }
        }

        // Both maps are updated from the item's current request state, so one call places the item
        // in the list and in whichever map fits.
        updateRunningMap(item);
        updateCompletedMap(item);
    }

    public static SaveFileCloudManager getInstance() {
        return instance;
    }

    public void decreaseRunCount() {
        // Decrements and clamps at 0, so extra calls cannot push the count negative.
        --runningCount;
        if (runningCount < 0) {
            runningCount = 0;
        }
    }

    /**
     * 清空查询列表和传输列表，转存和删除队列保留
     */
    public void clearQueryLists() {
        // Unlike clearAllLists, this leaves saveFileWaitList, saveFileRunList and both delete
        // lists as they are.
        queryWaitHighList.clear();
        queryWaitNormalList.clear();
        queryRunList.clear();
        transferList.clear();
        shareCopyTransferList.clear();
        downloadTransferList.clear();
        runningAndWaitingMap.clear();
        completedMap.clear();
    }

    /**
     *更新分享中copy状态
     */
    public final void updateCopyStatus(CopyStatus copyStatus, SaveFileItem item) {
        if (copyStatus == null) {
            return;
        }

        // The copy count never goes down: with local 3 and server 2 the item keeps 3, and a result
        // of 0 is not written.
        Integer copyCount = copyStatus.getCopyCount();

        // 如果本地大于服务器，那么用本地的个数
        if (copyCount != null) {
            int count = copyCount;
            if (item.getCopyCount() > copyCount) {
                count = item.getCopyCount();
            }

            if (count != 0) {
              item.setCopyCount(count);
            }
        }

        // Error codes are only set for request state 0; when the server reports a zero copy count
        // the code "5003" is written after the risk-file check, so it replaces "5005" if both
        // apply.
        if (item.getRequestState() == 0) {
            if (copyStatus.isExistRiskFile() == true) {
                item.setErrorCode("5005");
            }

            // 服务器返回的保存个数为0时记为错误
            if (copyCount != null && copyCount == 0) {
                item.setErrorCode("5003");
            }
        }

    }

    public void clearAllLists() {
        // Empties every queue, list and map, including save and delete queues.
        queryWaitHighList.clear();
        queryWaitNormalList.clear();
        queryRunList.clear();
        saveFileRunList.clear();
        saveFileWaitList.clear();
        deleteWaitList.clear();
        deleteRunList.clear();
        transferList.clear();
        shareCopyTransferList.clear();
        downloadTransferList.clear();
        runningAndWaitingMap.clear();
        completedMap.clear();
    }

    public void refreshSaveFileUI() {
        FilesLogger.i(TAG, "refreshSaveFileUI");
        // The tab is only redrawn when the top activity is DownAndUpActivity with a selected tab
        // view; in every case listeners are still notified below.
        Activity topActivity = ActivityCallbacks.getCurrentActivity();
        if (topActivity != null) {
            if (topActivity instanceof DownAndUpActivity) {
                DownAndUpActivity downAndUp = (DownAndUpActivity) topActivity;
                FilesLogger.i(TAG, "refreshSaveFileUI downAndUp.getCurTab is " + downAndUp.getCurTab());
                if (downAndUp.getSelectTabView() != null) {
                    FilesLogger.i(TAG, "refreshSaveFileUI " + downAndUp.getSelectTabView().toString());
                    // The redraw is posted to the activity's UI thread because this method is
                    // called from timer and worker threads.
                    topActivity.runOnUiThread(() -> refreshTabView(downAndUp));
                }
            }
        }
        notifyListeners();
    }

    public void cancelRefreshTimer() {
        // The task is cancelled before the timer, and both fields are nulled so startRefreshTimer
        // can build a new pair.
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    public void removeFromMaps(SaveFileItem item) {
        if (item == null || TextUtils.isEmpty(item.getTaskId())) {
            return;
        }
        // The two-argument remove leaves an entry alone when the task id now maps to a different
        // item instance.
        runningAndWaitingMap.remove(item.getTaskId(), item);
        completedMap.remove(item.getTaskId(), item);
    }

    public SaveFileItem buildDownloadItem(ArrayList<CloudFileInfo> list, CloudFileInfo parent, String linkUrl) {
        if (list == null || list.size() == 0) {
            FilesLogger.i(TAG, "createDownloadSaveFileTaskItem list is null.");
            return null;
        }

        FilesLogger.i(TAG, "createDownloadSaveFileTaskItem");
        SaveFileItem saveFileItem = new SaveFileItem();

        //先获取第一个元素进行类型的判定
        CommonFileBean fileModel = list.get(0);

        // Several files give category 101; a single file gives its own category, and the first
        // file's name becomes the task name in both cases.
        if (list.size() > 1) {
            saveFileItem.setFileCategory(101);
        } else {
            saveFileItem.setFileCategory(fileModel.getFileCategory());
        }

        //存入保存文件的操作信息
        saveFileItem.setTaskName(fileModel.getFileName());
        saveFileItem.setLocalId(parent.getLocalId());
        saveFileItem.setDirectoryName(parent.getFileName());
        saveFileItem.setDirectoryId(parent.getFileId());

        // The item starts at operation type 1 with request state 1, and the channel is 1 when
        // HiDiskCommonUtil.isDeviceFlagSet is true, otherwise 0.
        saveFileItem.setOperationType(1);
        saveFileItem.setChannel(HiDiskCommonUtil.isDeviceFlagSet() ? 1 : 0);
        setItemStatus(saveFileItem, 1);
        saveFileItem.setRequestState(1);
        saveFileItem.setLinkUrl(linkUrl);

        //设置链接的fileModel
        ArrayList<SaveFileInfo> trasferList = new ArrayList<>();
        Iterator<CloudFileInfo> iterator = list.iterator();
        SaveFileInfo tempItem;
        while (iterator.hasNext()) {
            CloudFileInfo tempFile = iterator.next();
            // Conversion in personal mode copies parent names and sizes; null results are skipped,
            // so the list can be shorter than the input.
            tempItem = transferFileModelToSaveFileItem(tempFile, true);
            if (tempItem != null) {
                trasferList.add(tempItem);
            }
        }

        // The item's MIME type is only set when exactly one file survived conversion.
        if (trasferList.size() == 1) {
            saveFileItem.setMimeType(trasferList.get(0).getMimeType());
        }

        saveFileItem.setFileList(trasferList);

        return saveFileItem;
    }

    public void removeFromRunningMaps(SaveFileItem item) {
        if (item == null)
        {
            return;
        }

        // Type 2 items live in shareCopyTransferList; all others in downloadTransferList.
        if (item.getTaskType() == 2) {
            shareCopyTransferList.remove(item);
        }else {
            downloadTransferList.remove(item);
        }

        String taskId = item.getTaskId();
        // Removal happens only when the task id maps to this same item instance.
        if (runningAndWaitingMap.containsKey(taskId)) {
            runningAndWaitingMap.remove(taskId, item);
        }
    }

    public SaveFileItem buildDirectSaveItem(ArrayList<CloudFileInfo> list, CloudFileInfo parent, String shareId, String shareCode) {
        if (list == null || list.size() == 0) {
            FilesLogger.i(TAG, "directSaveFile list is null.");
            return null;
        }

        FilesLogger.i(TAG, "directSaveFile");
        //建立SaveFileItem
        SaveFileItem saveFileItem = new SaveFileItem();

        //先获取第一个元素进行类型的判定
        CommonFileBean fileModel = list.get(0);
        String fileName = fileModel.getFileName();

        if (list.size() > 1) {
            saveFileItem.setFileCategory(101);
        } else {
            saveFileItem.setFileCategory(fileModel.getFileCategory());
        }
        //存入保存文件的操作信息
        saveFileItem.setTaskName(fileName);
        saveFileItem.setLocalId(parent.getLocalId());
        saveFileItem.setDirectoryName(parent.getFileName());
        saveFileItem.setDirectoryId(parent.getFileId());

        // Set to task type 2 so buildCreateRequest later fills the share-copy request with the
        // share id and code below.
        saveFileItem.setTaskType(2);
        saveFileItem.setOperationType(1);
        saveFileItem.setChannel(HiDiskCommonUtil.isDeviceFlagSet() ? 1 : 0);
        setItemStatus(saveFileItem, 1);
        saveFileItem.setRequestState(1);
        saveFileItem.setShareCode(shareCode);
        saveFileItem.setShareId(shareId);

        //设置链接的fileModel
        ArrayList<SaveFileInfo> trasferList = new ArrayList<>();
        Iterator<CloudFileInfo> iterator = list.iterator();
        SaveFileInfo tempItem;
        while (iterator.hasNext()) {
            CloudFileInfo tempFile = iterator.next();
            // Non-personal conversion keeps each file's source id and thumbnail, which
            // buildCreateRequest sends as the ids to copy.
            tempItem = transferFileModelToSaveFileItem(tempFile, false);
            if (tempItem != null) {
                trasferList.add(tempItem);
            }
        }

        if (trasferList.size() == 1) {
            saveFileItem.setMimeType(trasferList.get(0).getMimeType());
        }

        saveFileItem.setFileList(trasferList);

        return saveFileItem;
    }

    /**
     * 处理创建成功的云任务
     * @param item 创建的本地任务
     * @param cloudTask 创建的云任务数据
     */
    public void applyCreatedCloudTask(SaveFileItem item, CloudTask cloudTask) {
        if (cloudTask == null) {
            FilesLogger.i(TAG, "dealcreateSuccessCloudTask is null.");
            return;
        }

        item.setTaskId(cloudTask.getId());
        item.setTaskName(cloudTask.getName());

        String time = cloudTask.getCreatedTime();
        if (!TextUtils.isEmpty(time)) {
            item.setCreatedTime(time);
        }

        // setItemStatus also recomputes map membership from the item's request state.
        if (cloudTask.getStatus() != null) {
            getInstance().setItemStatus(item, cloudTask.getStatus());
        }
        // A share save that the server failed at once (e.g. 26084039, the drive is full) is told now.
        item.setErrorCode(cloudTask.getFailureCode());
        // For share copies the error code is checked against the known server codes right away,
        // which may post a message through the handler.
        if (item.getTaskType() == 2) {
            dealShareCopyFailure(item);
        }

        //设置服务器规定的时间间隔
        item.setRefreshInterval(cloudTask.getRefreshInterval());

        if (item.getTaskType() == 2) {
            ShareCopyDetails shareCopyDetails = cloudTask.getSharecopyDetails();
            if (shareCopyDetails == null) {
                // A share copy reply without details leaves the copy count at 0 and skips the
                // directory name update.
                item.setCopyCount(0);
                return;
            }

            CopyStatus copyStatus = shareCopyDetails.getCopyStatus();

            // 首先需要文件个数
            if (copyStatus != null) {
                // The server's count replaces the local one here, unlike updateCopyStatus, which
                // keeps the larger value.
                Integer copyCount = copyStatus.getCopyCount();
                if (copyCount != null) {
                    item.setCopyCount(copyCount);
                }

            }

            String directoryName = shareCopyDetails.getDirectoryName();
            if (!TextUtils.isEmpty(directoryName)) {
                item.setDirectoryName(directoryName);
            }
        } else {
            //获取任务下载状态
            DownloadDetails downloadDetails = cloudTask.getDownloadDetails();
            if (downloadDetails == null) {
                FilesLogger.i(TAG, "dealCreateCloudTask DownloadDetails is null");
                return;
            }

            String path = downloadDetails.getDirectoryName();
            // The total size and directory name are only written when the server sends them.
            if (downloadDetails.getLength() != null) {
                item.setTotalSize(downloadDetails.getLength());
            }

            if (!TextUtils.isEmpty(path)) {
                item.setDirectoryName(path);
            }
        }
    }

    // 重置总长度
    public final void resetTotalSize(long totalSize, SaveFileItem item) {
        if (item == null) {
            FilesLogger.i(TAG, "resetTotalSize item is null.");
            return;
        }

        boolean isReset = false;

        // 只有请求状态为0的离线下载任务，且文件列表总长度更大时才重置
        if (item.getRequestState() == 0 &&
                item.getTotalSize() < totalSize &&
                item.getTaskType() == 1) {
            isReset = true;
        }

        if (isReset) {
            item.setTotalSize(totalSize);
        }
    }

    public void setTransferCancelled(SaveFileItem item)
    {
        if (item == null) {
            return;
        }
        //更新列表的标识
        getInstance().setItemStatus(item, 4);
        item.setRequestState(0);

        // Only saveFileRunList is cleared here; the item stays in its transfer list and maps as
        // setItemStatus left them.
        saveFileRunList.remove(item);
        notifyListeners();
        refreshSaveFileUI();
    }

    public void retryTransferList() {
        FilesLogger.i(TAG, "shareCopyTransferList size: " + shareCopyTransferList.size());
        boolean isQueryStarted = false;
        // Works on a snapshot of both lists so createSaveFileTask and resetItemForRetry can change
        // the live lists during the loop.
        CopyOnWriteArrayList<SaveFileItem> tempList = new CopyOnWriteArrayList<SaveFileItem>(shareCopyTransferList);
        tempList.addAll(downloadTransferList);
        for (SaveFileItem item : tempList) {
            // Items carrying error "5003" are skipped, as are their timer start and submission.
            if ("5003".equals(item.getErrorCode())) {
                continue;
            }
            // The state is read before the reset, because resetItemForRetry returns early for
            // active items and changes the state of the others.
            int prevState = item.getRequestState();
            boolean isActive = prevState == 1 || prevState == 2 || prevState == 5;
            resetItemForRetry(item);

            // Only items that were not already active are submitted, and only while
            // NetCheckUtil.canSubmitSave accepts the current saveFileRunList size.
            if (!isActive && NetCheckUtil.canSubmitSave(saveFileRunList.size())) {
                createSaveFileTask(item);
            }

            // The timer is started at most once per call, and only if some item got past the
            // "5003" check; startRefreshTimer itself checks the network and whether there is work.
            if (!isQueryStarted) {
                //查询内部有逻辑会考虑网络之类的
                startRefreshTimer();
                isQueryStarted = true;
            }
        }
        notifyListeners();
        refreshSaveFileUI();
    }

    public void resetToTransferList(SaveFileItem item) {
        if (item == null || TextUtils.isEmpty(item.getTaskId())) {
            return;
        }

        // Same moves as stopSaveFile but without notifying listeners or refreshing the UI;
        // createCloudTask does both itself afterwards.
        item.setRequestState(0);
        saveFileRunList.remove(item);
        if (item.getRequestState() == 0) {
            addToTransferList(item, true);
            removeFromRunningMaps(item);
        }
    }

    public void retryItemNow(SaveFileItem item) {
        FilesLogger.i(TAG, "retrySaveFileTask");
        if (item == null) {
            FilesLogger.i(TAG, "retrySaveFileTask item is null.");
            return;
        }

        // The retry flag makes retryFailedItem report the error once if this retry later ends in
        // request state 4.
        item.setRetry(true);

        //将任务转换为等待状态
        resetItemForRetry(item);

        // The timer starts before the save queue runs, so the recreated task is polled once it has
        // an id.
        startRefreshTimer();
        executeSaveFileTasks();
        notifyListeners();
        refreshSaveFileUI();
    }

    public void removeFromDeleteRunList(SaveFileItem item) {
        if (item == null) {
            return;
        }

        deleteRunList.remove(item);
        notifyListeners();
        refreshSaveFileUI();
    }

    public void sendMessage(int what, int arg1, Object obj) {
        // The handler is held weakly; once it has been collected or was never set, the message is
        // dropped with a log line.
        Handler handler = getHandler();
        if (handler == null) {
            FilesLogger.i(TAG, "sendMessage handler is null");
            return;
        }

        Message message = handler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.obj = obj;
        handler.sendMessage(message);
    }

    /**
     * 从download状态中获取下载速度数据
     */
    public final void dealDownloadStatus(DownloadStatus downloadStatus, SaveFileItem item) {
        // With no download status the time base still moves to now, so any speed and base size
        // left from earlier apply from this moment.
        if (downloadStatus == null) {
            FilesLogger.d(TAG, "has no download status");
            item.setSimulationTime(System.currentTimeMillis());
            return;
        }

        boolean hasLength = (downloadStatus.getLength() != null);
        boolean hasSpeed = (downloadStatus.getSpeed() != null);

        FilesLogger.i(TAG, "dealDownloadStatus has length: " + hasLength + " hasSpeed: " + hasSpeed);

        if (hasLength) {
            FilesLogger.i(TAG, "dealDownloadStatus length: " + downloadStatus.getLength());
            // The server length becomes the base for extrapolation and raises the current size if
            // it was behind; current size never drops here.
            item.setBaseSize(downloadStatus.getLength());
            if (item.getCurrentSize() < item.getBaseSize()) {
                item.setCurrentSize(item.getBaseSize());
            }
        }

        if (hasSpeed) {
            FilesLogger.i(TAG, "dealDownloadStatus speed: " + downloadStatus.getSpeed());
            item.setSpeed(downloadStatus.getSpeed());
        }

        // Simulation needs both values; if either is missing the base time becomes -1 and
        // updateDownloadProgress returns false until a later status supplies both.
        if (hasSpeed && hasLength) {
            item.setSimulationTime(System.currentTimeMillis());
        } else {
            // 缺少长度或速度时不进行进度模拟
            item.setSimulationTime(-1L);
        }
    }

    // 从查询运行队列移除，请求状态为0的移入传输完成列表
    public void moveToTransferList(SaveFileItem item) {
        if (item == null || TextUtils.isEmpty(item.getTaskId())) {
            return;
        }

        int requestState = item.getRequestState();
        // The item leaves queryRunList in every case, which frees a query slot for
        // executeQueryTasks.
        queryRunList.remove(item);
        if (requestState == 0) {
            // Items in request state 0 are finished: under transferLock they leave the running
            // structures and are added to the front of transferList once only.
            transferLock.lock();
            try {
                removeFromRunningMaps(item);
                if (!transferList.contains(item)) {
                    addToTransferList(item, true);
                }
            } finally {
                transferLock.unlock();
            }
        }
        refreshSaveFileUI();
    }

    /**
     * 分享保存处理错误回调
     */
    public void dealShareCopyFailure(SaveFileItem item) {
        String errorCode = item.getErrorCode();

        // 按服务器错误码发送对应的提示消息
        if ("26084039".equals(errorCode)) {
            // Codes 26084039 and 26004934 both send message 3 with no object, code 26084936 sends
            // message 7 with the item, and any other code sends nothing.
            sendMessage(3, 0, null);
        } else if ("26084936".equals(errorCode)) {
            sendMessage(7, 0, item);
        } else if ("26004934".equals(errorCode)) {
            sendMessage(3, 0, null);
        }
    }

    public final long setSaveFileList(final List<LinkedFile> fileList, String taskId, ArrayList<SaveFileInfo> templist) {
        if (fileList == null || fileList.size() == 0) {
            FilesLogger.i(TAG, "setSaveFileList list is null");
            return 0;
        }

        SaveFileInfo transferFileItem;
        long totalSize = 0;
        Iterator<LinkedFile> iterator = fileList.iterator();

        while (iterator.hasNext()) {
            LinkedFile nextModel = iterator.next();
            // Null entries are skipped and add neither to the list nor to the total.
            if (nextModel == null) {
                continue;
            }

            transferFileItem = new SaveFileInfo(nextModel, taskId);
            // Only files with a non-empty file id add to the total, though every non-null entry is
            // listed; lengths 100 and 200 with ids plus 50 without give 300.
            if (!TextUtils.isEmpty(nextModel.getFileId())) {
                totalSize += transferFileItem.getFileLength();
            }

            templist.add(transferFileItem);
        }

        return totalSize;
    }

    // 重试的任务失败后按错误码提示
    public void retryFailedItem(SaveFileItem item) {

        // Only items retried through retryItemNow that have reached request state 4 are reported.
        if (!item.isRetry()) {
            return;
        }

        if (item.getRequestState() != 4) {
            return;
        }

        // The flag is cleared first, so the error message is sent once per retry.
        item.setRetry(false);
        if (item.getTaskType() == 2) {
            dealShareCopyFailure(item);
        } else {
            handleDownloadError(item);
        }
    }

    public void setItemStatus(SaveFileItem item, int status) {
        if (item == null) {
            return;
        }

        // The maps are recomputed from the request state the item reports after setStatus, so
        // callers that set a status need no separate map update.
        item.setStatus(status);
        updateRunningMap(item);
        updateCompletedMap(item);
    }

    /**
     * 离线下载错误回调步骤
     */
    public void handleDownloadError(SaveFileItem item) {
        String errorCode = item.getErrorCode();

        // 按服务器错误码发送对应的提示消息
        if ("26001012".equals(errorCode)
                || "26001013".equals(errorCode)) {
            // Codes 26001012 and 26001013 send message 6 with the item, 26001002 sends message 3,
            // 26001011 sends message 7 with the item, and 26001008 and 26001006 send message 9
            // with arg1 1.
            sendMessage(6, 0, item);
        } else if ("26001002".equals(errorCode)) {
            sendMessage(3, 0, null);
        } else if ("26001011".equals(errorCode)) {
            sendMessage(7, 0, item);
        } else if ("26001008".equals(errorCode)) {
            sendMessage(9, 1, null);
        } else if ("26001006".equals(errorCode)) {
            sendMessage(9, 1, null);
        }
    }

    // 已有同一任务时，保留较大的进度和重试标志
    public void mergeWithExisting(SaveFileItem item) {
        // The running map is checked before the completed map; a task id found in neither leaves
        // the item unchanged.
        if (runningAndWaitingMap.containsKey(item.getTaskId())) {
            SaveFileItem temp = runningAndWaitingMap.get(item.getTaskId());
            if (temp.getTaskType() == 2) {
                // Keeps the larger copy count, for example local 4 against stored 6 gives 6, so a
                // refreshed item does not show less progress than the one it replaces.
                item.setCopyCount(temp.getCopyCount() > item.getCopyCount() ? temp.getCopyCount() : item.getCopyCount());
                item.setRetry(temp.isRetry());
            } else if (temp.getTaskType() == 1) {
                // Downloads keep the larger current size and carry over the stored retry flag;
                // items of other task types in the map are not merged.
                item.setCurrentSize(temp.getCurrentSize() > item.getCurrentSize() ? temp.getCurrentSize() : item.getCurrentSize());
                item.setRetry(temp.isRetry());
            }
        } else if (completedMap.containsKey(item.getTaskId())) {
            SaveFileItem temp = completedMap.get(item.getTaskId());
            if (temp.getTaskType() == 2) {
                item.setCopyCount(temp.getCopyCount() > item.getCopyCount() ? temp.getCopyCount() : item.getCopyCount());
                item.setRetry(temp.isRetry());
            } else if (temp.getTaskType() == 1) {
                item.setCurrentSize(temp.getCurrentSize() > item.getCurrentSize() ? temp.getCurrentSize() : item.getCurrentSize());
                item.setRetry(temp.isRetry());
            }
        }
    }

    public void pauseItem(SaveFileItem item) {
        if (item == null) {
            return;
        }
        //更新列表的标识
        getInstance().setItemStatus(item, 4);
        // Same steps as setTransferCancelled: status 4 through setItemStatus, then request state 0
        // and removal from saveFileRunList.
        item.setRequestState(0);

        saveFileRunList.remove(item);
        notifyListeners();
        refreshSaveFileUI();
    }

    // 1-6保持不变，其余操作类型归为0
    public int normalizeOperationType(int operationType) {
        // Operation types 1 to 6 are returned as they are; any other value, for example 7 or -1,
        // becomes 0.
        int savefileOperationType = 0;
        switch(operationType) {
            case 1: {
                savefileOperationType = 1;
                break;
            }
            case 2: {
                savefileOperationType = 2;
                break;
            }
            case 3: {
                savefileOperationType = 3;
                break;
            }
            case 4: {
                savefileOperationType = 4;
                break;
            }
            case 5: {
                savefileOperationType = 5;
                break;
            }
            case 6: {
                savefileOperationType = 6;
                break;
            }
            default: {
                savefileOperationType = 0;
                break;
            }
        }

        return savefileOperationType;
    }


    public CopyOnWriteArrayList<SaveFileItem> getTransferList() {
        return transferList;
    }

    public CopyOnWriteArrayList<SaveFileItem> getDownloadTransferList() {
        return downloadTransferList;
    }

    public static void refreshTabView(DownAndUpActivity downAndUp) {
        // Must run on the UI thread; refreshSaveFileUI calls it through runOnUiThread after
        // checking that the tab view is not null.
        downAndUp.getSelectTabView().refreshTaskList();
    }

    public SaveFileHandler getHandler() {
        // Returns null both when no handler was set and when the weakly held handler has been
        // collected.
        return handlerRef == null ? null : handlerRef.get();
    }

    public CopyOnWriteArrayList<SaveFileItem> getShareCopyTransferList() {
        return shareCopyTransferList;
    }

    public final boolean hasNoQueuedQueries() {
        // Counts only the two waiting lists; queries already in queryRunList are not included.
        int queryListSize = queryWaitHighList.size() + queryWaitNormalList.size();
        return queryListSize == 0;
    }

    public boolean hasTransferItems() {
        // True when any of the share-copy, download or completed transfer lists holds an item.
        return shareCopyTransferList.size() + downloadTransferList.size() + transferList.size() > 0;
    }

    public boolean hasCompletedItems() {
        return completedMap.size() > 0;
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    public void setQueryRunning(boolean queryRunning) {
        this.queryRunning = queryRunning;
    }

    public class QueryTimerTask extends TimerTask {
        @Override
        public void run() {
            // Cancelling stops later runs only; the rest of this run, including
            // addItemsToQueryList, still executes.
            if (hasNoQueuedQueries() && runningAndWaitingMap.isEmpty()) {
                cancelRefreshTimer();
            }

            boolean isNetworkConnect = DeviceUtils.isNetworkConnected(AppContext2.getContext());
            if (!isNetworkConnect) {
                cancelRefreshTimer();
            }

            // A run count of zero or less also stops the timer.
            if (runningCount <= 0) {
                cancelRefreshTimer();
            }
            // Runs on the Timer's own thread, so the due-item scan and query submission happen off
            // the UI thread.
            addItemsToQueryList();
        }
    }

    public SaveFileItem shareSaveFile(ArrayList<CloudFileInfo> list, CloudFileInfo parent, String shareId, String shareCode) {
        if (list == null || list.size() == 0) {
            FilesLogger.e(TAG, "shareSaveFile list is null");
            return null;
        }

        if (parent == null) {
            FilesLogger.e(TAG, "shareSaveFile parent is null");
            return null;
        }

        if (TextUtils.isEmpty(parent.getFileId())) {
            return null;
        }

        // The share id and code are passed on unchecked; only the file list and the parent folder
        // are validated above.
        return buildDirectSaveItem(list, parent, shareId, shareCode);
    }

    public void setHandler(SaveFileHandler handler) {
        // Holding the handler weakly means the manager does not keep it alive; sendMessage drops
        // messages once it is gone.
        this.handlerRef = new WeakReference<>(handler);
    }
}
