/*
 * Runs background auto-upload of files grouped by app package. It is a process-wide singleton that
 * hands one package at a time to the cloud disk service and handles each per-file result.
 * uploadAppFiles passes a package's entries to the service along with mUploadCallback. Each result
 * updates mAutoUploadMap, the pending path lists in mFailFileList and the counters in
 * mUpProgressMap, queues a database write, and may call uploadNextApp. uploadNextApp either takes
 * the next package from mWaitUploadApp or unregisters the receiver, cancels the charge job and
 * releases the power hold. NetworkBatteryReceiver and the charging job pause and resume uploads
 * through mIsStopUploadLowBatteryOrNoWifi, and status goes to a single UploadStatusCallback for
 * the package set by setPrimaryPkg.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.text.TextUtils;

import com.huawei.hidisk.common.model.been.recent.SourceBean;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskQueue;
import com.huawei.hidisk.manager.FileManagerPowerKit;
import com.huawei.hidisk.presenter.file.service.ChargeJobService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 快速访问 - 自动上传管理类
 *
 * 单例，负责管理：
 * - 各 App 上传任务状态跟踪（待传列表、上传中、进度统计）
 * - 上传暂停/恢复（电量不足、无网络、服务器停止）
 * - 任务ID与本地文件路径映射（用于取消）
 * - 上传状态回调通知
 * - 充电 JobScheduler 注册
 */
public class QuickAccessUploadManager {

    private static final String TAG = "QuickAccessUploadManager";
    /**
     * Created eagerly when the class loads. getInstance returns this same object, so every caller
     * shares the maps, lists and flags declared below.
     */
    public static QuickAccessUploadManager INSTANCE = new QuickAccessUploadManager();
    // 充电任务ID
    private static final int JOB_CHARGE_ID = 1121;

    // ==================== 成员变量 ====================
    // 当前正在上传的应用包名
    public String mCurrentUploadApp;
    // 后台自动上传的云存储操作类
    public CloudDiskService2 mCloudDiskService;
    // 网络和电池状态广播接收器
    public NetworkBatteryReceiver mBroadcastReceiver;
    // 自动备份数据待传列表 key:pkgName value: Entry（文件条目列表）
    public Map<String, List<Entry>> mAutoUploadMap;
    // 待上传列表的应用包名
    public List<String> mWaitUploadApp;
    // 需要回调上传状态的应用包名
    public String mFMHighlightApp;
    /**
     * Settings source for one package. getAutoUploadLeftCount, updateUploadRecord,
     * clearUploadState and startCloudFolderUpload read it, and startCloudFolderUpload dereferences
     * it without a null check.
     */
    public SourceBean mCurrentSourceBean = null;
    // 表示云空间目录是否被修改
    public boolean mIsCloudFolderModify = false;
    // 上传进程是否被低电量或无网络停止
    public boolean mIsStopUploadLowBatteryOrNoWifi = false;
    // 标记上传任务被服务器控制停止
    public boolean mIsStopUploadByServer;
    // 正在上传的文件缓存
    public List<Entry> mCurrentFileList;
    /**
     * handleBatteryChanged pauses when the level is less than or equal to this value. A level of
     * 20 therefore pauses, and 21 is the lowest level at which a paused upload can resume.
     */
    private static final int POWER_LEVEL = 20;
    // 自动备份子应用后台上传状态是否为正在上传
    public boolean mIsBackgroundUploading;
    // 各应用全部待上传文件路径
    public Map<String, List<String>> mFailFileList;
    // 存储应用占用的上传文件的任务ID(用于取消请求)
    public Map<String, List<Integer>> mTaskId;
    // 各应用上传进度统计
    public Map<String, AppUploadProgress> mUpProgressMap;
    // 上传状态回调
    public UploadStatusCallback mUploadStatusCallback;
    // 各应用上次上传记录
    public Map<String, UploadRecord> mUploadRecord;

    /**
     * Per-file result handler passed to mCloudDiskService.upload in uploadAppFiles. It must run
     * its steps in order: remove the entry and count it, clear lists on status 525, handle
     * failures, record, notify, queue the database write, and finally decide whether to continue
     * with this package, the folder check or the next package.
     */
    public UploadResultCallback mUploadCallback = new UploadResultCallback() {
        @Override
        public void onUploadResult(FileItem2 fileItem2) {
            // 跳过未在上传或空任务
            if (!mIsBackgroundUploading || isEmptyOrFinishedOf(fileItem2)) {
                return;
            }
            // 检查是否登录了云盘
            if (mCloudDiskService != null && !mCloudDiskService.checkLogStatus()) {
                // The empty package name makes clearUploadState wipe the state of every package.
                // It also stores the hash of the service's user id as the last user id when the
                // source bean is upload-confirmed.
                clearUploadState("");
                return;
            }

            int status = fileItem2.getStatus();
            // True only when an entry with the same path was removed from this package's list in
            // mAutoUploadMap. Status 10113 never counts as finished, so its entry stays in the
            // list.
            boolean isUploadFinished = isCompleteOf(fileItem2);
            if (isUploadFinished) {
                // This runs before updateUploadRecord, so the record saved below already includes
                // this file. updateUploadRecord records nothing when mUpProgressMap has no entry
                // for packageName, and this call is what creates that entry.
                updateUploadCounter(fileItem2);
            }
            String packageName = fileItem2.getTitle();
            // Status 525 drops the package's whole entry list and pending path list. If the result
            // was finished, updateUploadCounter has already set the package's failed count to 0.
            if (status == 525) {
                removeAutoUploadFiles(packageName);
                removePendingFiles(packageName);
            }

            // Every status other than 1 and 525 takes this failure path, including 10113 and
            // 10115.
            if (status != 1 && status != 525) {
                FilesLogger.logInfo(TAG, "autoUpload fail " + "status= " + status
                        + ", filePath= " + fileItem2.getPath());
               // For status 10113 the path is kept in the pending list. onNoPermission below stops
               // the entire upload instead.
               if(status != 10113) {
                   // With updateUI false, the package's failed count still drops by one if the
                   // path was pending, but no status callback is sent.
                   removeFileFromPkg(packageName, fileItem2.getPath(), false);
               }
                onNoPermission(fileItem2);
                if (status == 10115) {
                    // handleCloudFolderChange reads this flag at the end of this same callback.
                    // When its conditions hold, it reruns the folder check instead of moving on to
                    // the next package, and then resets the flag.
                    mIsCloudFolderModify = true;
                }
            }
            // 更新上传记录
            updateUploadRecord(fileItem2, packageName, status);

            if (isUploadFinished) {
                // 通知更新UI
                notifyUploadStatusOf(fileItem2);
            }

            try {
                // A new single-task queue is used for each result. UploadDbTask copies the fields
                // it needs when it is constructed, so later changes to the counters do not reach
                // the write. mUpProgressMap.get also runs inside this try, so a null map is caught
                // and logged here.
                new TaskQueue(1).addTask(new UploadDbTask(fileItem2, mUpProgressMap.get(packageName)));
            } catch (Exception e) {
                FilesLogger.logError(TAG, "exception e: " + e.toString());
            }
            // Runs last so that counters, records and notifications already reflect this result
            // when it chooses what runs next.
            handleCloudFolderChange(fileItem2);
        }
    };

    /**
     * 获取单例实例
     *
     * @return QuickAccessUploadManager单例
     */
    public static QuickAccessUploadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns true when the network is unusable or the battery is too low, provided the stop flag
     * is not already set. Its only caller is startUploadIfNeeded, where true means the upload is
     * deferred. For example, network down with the flag false gives true, and uploadAppFiles
     * returns before calling the service.
     */
    public final boolean canStartUpload() {
        return (!QuickAccessUploadUtil.isNetworkUsable() || QuickAccessUploadUtil.isBatteryTooLow()) && !mIsStopUploadLowBatteryOrNoWifi;
    }

    public Map<String, List<Entry>> getAutoUploadFiles() {
        // Returns the live map itself, so callers that change it change the pending entries the
        // upload works from.
        return mAutoUploadMap;
    }

    /**
     * 获取当前备份的应用包名。
     */
    public String getCurrentUploadPkg() {
        return mCurrentUploadApp;
    }

    public void initCloudDisk(KeyConfig uploadTask) {
        // Looks up the service from the ServiceLocator and stores it. It must run before any
        // upload path: startUploadForApp returns early while mCloudDiskService is null, and most
        // other methods skip their service calls.
        mCloudDiskService = ServiceLocator.getInstance().getService(CloudDiskService2.class);
    }

    public boolean isStoppedByServer() {
        return mIsStopUploadByServer;
    }

    public boolean isUploadRunning() {
        return mIsBackgroundUploading;
    }

    public void setPrimaryPkg(String pkg) {
        // Only events for this package reach mUploadStatusCallback. Almost every notify path
        // compares the package against this field first.
        mFMHighlightApp = pkg;
    }

    public void setCurrentSourceBean(SourceBean bean) {
        mCurrentSourceBean = bean;
    }

    public void setUploadCallback(UploadStatusCallback cb) {
        // Holds a single listener. A later call replaces the earlier one, and null turns off all
        // status callbacks and also makes isUploadBlocked always return false.
        mUploadStatusCallback = cb;
    }

    /**
     * 电池和网络变化广播
     */
    public class NetworkBatteryReceiver extends BroadcastReceiver {
        /**
         * Registered by registerBatteryReceiver for connectivity and battery-changed broadcasts.
         * Any other action, and a null intent, is ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            FilesLogger.logInfo(TAG, "autoUpload BatteryAndWifiBroadCast start");
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // 网络变化
                handleConnectivityChanged();
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // 电池电量变化
                handleBatteryChanged(intent);
            }
        }

        /**
         * 处理网络变化，用户断网或恢复网络。
         */
        public final void handleConnectivityChanged() {
            // When the network drops, the stop flags are set only if the service exists, but the
            // status 6 callback is sent either way. On recovery, only a pause recorded in
            // mIsStopUploadLowBatteryOrNoWifi is resumed, and only while nothing is uploading.
            if (!QuickAccessUploadUtil.isNetworkUsable()) {
                // 无网络则停止上传，记录状态
                if (mCloudDiskService != null) {
                    mCloudDiskService.stopUpload();
                    mIsBackgroundUploading = false;
                    mIsStopUploadLowBatteryOrNoWifi = true;
                }
                if (mUploadStatusCallback != null) {
                    mUploadStatusCallback.onStatusChanged(mFMHighlightApp, 6, 0, 0, null);
                }
            } else if (mIsStopUploadLowBatteryOrNoWifi && !mIsBackgroundUploading) {
                // 恢复网络，继续上传
                mIsStopUploadLowBatteryOrNoWifi = false;
                if (mCurrentUploadApp != null) {
                    // The flags are now clear, so startUploadForApp goes straight to
                    // uploadAppFiles unless the server-stop flag is set, in which case the package
                    // is queued. When the source bean is for this same package, its folder check
                    // is rerun as well.
                    startUploadForApp(mCurrentUploadApp);
                    if(mCurrentSourceBean != null
                            && TextUtils.equals(mCurrentUploadApp,mCurrentSourceBean.getPkgName())){
                        startCloudFolderUpload();
                    }
                } else {
                    // With no current package, the highlighted one is started. If that is null or
                    // empty, startUploadForApp releases the power hold and returns.
                    startUploadForApp(mFMHighlightApp);
                }
            }
        }

        /**
         * 处理电池电量变化，电量不高于 20% 时暂停上传，高于 20% 时继续上传。
         */
        public final void handleBatteryChanged(Intent intent) {
            // get battery charging state
            int status = 1;
            try {
                // If reading the extra throws, the default 1 is kept, which is not the charging
                // value, so the level check still runs.
                status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 1);
            } catch (RuntimeException e) {
                FilesLogger.logError(TAG, "intent Serializable error: " + e.toString());
            }
            // While charging, the level is ignored, so this broadcast neither pauses nor resumes
            // anything.
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                return;
            }
            // get battery level
            int batteryLevel = 100;
            try {
                // A failed read leaves 100, which is treated as a full battery and can only lead
                // to a resume.
                batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
            } catch (RuntimeException e) {
                FilesLogger.logError(TAG, "intent Serializable error: " + e.toString());
            }
            FilesLogger.logInfo(TAG, "battery changed batteryLevel= " + batteryLevel);
            // For example, level 15 stops the service and sends status 5. Level 60 resumes only
            // when a low-battery or no-network pause is recorded, nothing is uploading and the
            // network is usable.
            if (batteryLevel <= POWER_LEVEL) {
                // 低电量停止上传任务
                if (mCloudDiskService != null) {
                    mCloudDiskService.stopUpload();
                    mIsBackgroundUploading = false;
                    mIsStopUploadLowBatteryOrNoWifi = true;
                }
                if (mUploadStatusCallback != null) {
                    mUploadStatusCallback.onStatusChanged(mFMHighlightApp, 5, 0, 0, null);
                }
            } else if (mIsStopUploadLowBatteryOrNoWifi && !mIsBackgroundUploading
                    && QuickAccessUploadUtil.isNetworkUsable()) {
                // 恢复上传点位
                mIsStopUploadLowBatteryOrNoWifi = false;
                if (mCurrentUploadApp != null) {
                    // Unlike the connectivity path, resuming here never reruns the folder check.
                    startUploadForApp(mCurrentUploadApp);
                } else {
                    startUploadForApp(mFMHighlightApp);
                }
            }
        }
    }

    /**
     * 存储上传进度信息类
     */
    public static class AppUploadProgress {
        /**
         * Per-package counters. mTotalCountFail holds the number of pending files:
         * updateUploadTotal and updateUploadCounter set it, and updateRemainingCount lowers it.
         * mCompleteCount counts successes, and mTotalCount is only ever set to 0 in the shown
         * code. Every caller computes remaining as fail minus (complete plus total), for example
         * 10 minus (3 plus 0) gives 7.
         */
        public int mTotalCountFail;
        public int mTotalCount;
        public int mCompleteCount;

        public int getTotalCount() {
            return mTotalCount;
        }

        public int getUploadedCount() {
            return mCompleteCount;
        }

        public int getFailedCount() {
            return mTotalCountFail;
        }

        public void setTotalCount(int totalCount) {
            this.mTotalCount = totalCount;
        }

        public void setUploadedCount(int uploadedCount) {
            this.mCompleteCount = uploadedCount;
        }

        public void setFailedCount(int failedCount) {
            this.mTotalCountFail = failedCount;
        }
    }

    /**
     * 数据库操作的类
     */
    public static class UploadDbTask extends RemoteTask {
        /**
         * Snapshot of the result to write. It stays a fresh FileItem2 when either constructor
         * argument is null.
         */
        public FileItem2 mUploadInfo = new FileItem2();

        public UploadDbTask(FileItem2 info, AppUploadProgress progress) {
            // With a null info or progress nothing is copied, so the task writes only what a
            // default FileItem2 allows.
            if (info == null || progress == null) {
                return;
            }
            // 将FileItem2中的数据填入 mUploadInfo 中，以更新数据库中的数据
            mUploadInfo.setTitle(info.getTitle());
            mUploadInfo.setPath(info.getPath());
            mUploadInfo.setStatus(info.getStatus());
            // Stores the package's running success count, not the file's own count. execute passes
            // it on to SourceBeanPresenter.updateUploadState.
            mUploadInfo.setCount(progress.getUploadedCount());
            mUploadInfo.setSummary(info.getSummary());
            mUploadInfo.setTimestamp(info.getTimestamp());
        }

        @Override
        public void onTaskCancelled() {
        }

        @Override
        public void execute() {
            // Locks on this task object. Each result creates its own task, so this only serializes
            // calls made on the same instance.
            synchronized (this) {
                try {
                    // The table row is only touched when the status is nonzero and a path exists.
                    // The upload-state update below is checked separately.
                    if (mUploadInfo.getStatus() != 0 && mUploadInfo.getPath() != null) {
                        Context context = AppManager.getInstance().getContext();
                        SQLiteDatabase writableDb = null;
                        if (context != null) {
                            writableDb = RecentDbHelper.getInstance(context).getWritableDatabase();
                        }
                        if (writableDb != null) {
                            // 更新状态为mUploadInfo.getStatus()
                            ContentValues values = new ContentValues();
                            values.put("status", mUploadInfo.getStatus());
                            // cloud_file_name is written only when a summary exists, so an empty
                            // summary leaves the stored name unchanged.
                            if (!TextUtils.isEmpty(mUploadInfo.getSummary())) {
                                values.put("cloud_file_name", mUploadInfo.getSummary());
                            }
                            StringBuilder whereSql = new StringBuilder(256);
                            whereSql.append("(").append("local_path").append(" = '");
                            // Single quotes are doubled so the path stays one SQL string literal.
                            // For example, /a/it's.jpg becomes '/a/it''s.jpg'.
                            whereSql.append(mUploadInfo.getPath().replaceAll("'", "''")).append("')");
                            // Matches rows by exact local_path. The final argument 1 is passed
                            // through unchanged to operateUploadTable.
                            QuickAccessUploadUtil.operateUploadTable(writableDb, values, whereSql.toString(), 1);
                        }
                    }
                    int alreadyUploadedCount = mUploadInfo.getCount();
                    long uploadFinishedTime = mUploadInfo.getTimestamp();
                    // Only a successful status 1 with a positive running count and a positive
                    // timestamp updates the source state.
                    if (alreadyUploadedCount > 0 && mUploadInfo.getStatus() == 1
                            && uploadFinishedTime > 0) {
                        // The long timestamp is narrowed to int, which keeps only its low 32 bits.
                        SourceBeanPresenter.updateUploadState(mUploadInfo.getTitle(), (int) uploadFinishedTime,
                                alreadyUploadedCount);
                    }
                } catch (Exception e) {
                    FilesLogger.logError(TAG, "auUpload InsertTableTaskWhenUploaded Exception: " + e.toString());
                }
            }
        }
    }

    /**
     * 上传记录内部类
     */
    public static class UploadRecord {
        public int mCount; // 上传成功文件总数
        public int mTime;  // 上传完成的时间戳

        public int getCount() {
            return mCount;
        }

        public int getTime() {
            return mTime;
        }

        public void setCount(int count) {
            this.mCount = count;
        }

        public void setTime(int time) {
            this.mTime = time;
        }
    }

    // ==================== 普通方法（可调用） ====================

    /**
     * 获取自动上传待上传的文件的数量。
     */
    public int getAutoUploadLeftCount() {
        // Counts entries for mCurrentSourceBean's package, which need not be the package currently
        // uploading.
        if (mCurrentSourceBean == null) {
            FilesLogger.logInfo(TAG, "getAutoUploadLeftCount mCurrentSourceBean is null");
            return 0;
        }
        String pkgName = mCurrentSourceBean.getPkgName();
        if (mAutoUploadMap == null || mAutoUploadMap.size() < 1) {
            FilesLogger.logInfo(TAG, "getAutoUploadLeftCount autoUploadMap is null");
            return 0;
        }
        List<Entry> autoFileList = mAutoUploadMap.get(pkgName);
        if (autoFileList == null) {
            FilesLogger.logInfo(TAG, "getAutoUploadLeftCount autoUploadFileInfos is null");
            return 0;
        }
        // Gives the number of entries still in the map list, which drops as isCompleteOf and
        // removeItemsByType remove entries.
        return autoFileList.size();
    }

    /**
     * 获取待上传的文件的taskId的集合。
     */
    public List<Integer> getTaskIds(String mPkg) {
        // Returns the stored list itself, or null when the package has no ids. Changes made by the
        // caller change mTaskId.
        if (mTaskId == null) {
            return null;
        }
        return mTaskId.get(mPkg);
    }

    /**
     * 清除指定app的状态，与clearUploadState的方法不一致，此方法清除的内容并未暂停正在上传的内容。
     */
    public final void clearAppState(String mPkg) {
        // mTaskId and mWaitUploadApp are left alone, so a queued package stays queued with no
        // entries. uploadNextApp then clears its leftovers when it reaches it.
        if (mAutoUploadMap != null) {
            mAutoUploadMap.remove(mPkg);
        }
        if (mUpProgressMap != null) {
            mUpProgressMap.remove(mPkg);
        }
        if (mFailFileList != null) {
            mFailFileList.remove(mPkg);
        }
    }

    // ==================== 单例核心方法（供外部调用） ====================

    /**
     * 网络可用且电量充足时清除低电量或无网络的停止标记
     */
    public void resetStoppedState() {
        // Only clears the flag. Nothing is restarted, so the caller must start the upload itself
        // afterwards.
        if (mIsStopUploadLowBatteryOrNoWifi && QuickAccessUploadUtil.isNetworkUsable()
                && !QuickAccessUploadUtil.isBatteryTooLow()) {
            mIsStopUploadLowBatteryOrNoWifi = false;
        }
    }

    /**
     * 网络可用时恢复被低电量或无网络停止的上传
     */
    public void resumeUpload() {
        // Battery level is not checked here, unlike resetStoppedState. It resumes whenever the
        // network is usable, a pause is recorded and nothing is uploading.
        if (QuickAccessUploadUtil.isNetworkUsable() && mIsStopUploadLowBatteryOrNoWifi && !mIsBackgroundUploading) {
            mIsStopUploadLowBatteryOrNoWifi = false;
            if (mCurrentUploadApp != null) {
                startUploadForApp(mCurrentUploadApp);
            } else {
                startUploadForApp(mFMHighlightApp);
            }
        }
    }

    /**
     * 断开电源时，低电量则停止上传，并重新注册充电任务
     */
    public void doPowerDisconnected() {
        // The stop flags are set only when the service exists, but the status 5 callback is sent
        // either way.
        FilesLogger.logInfo(TAG, "doPowerDisConnected");
        if (QuickAccessUploadUtil.isBatteryTooLow()) {
            if (mCloudDiskService != null) {
                mCloudDiskService.stopUpload();
                mIsBackgroundUploading = false;
                mIsStopUploadLowBatteryOrNoWifi = true;
            }
            if (mUploadStatusCallback != null) {
                mUploadStatusCallback.onStatusChanged(mFMHighlightApp, 5, 0, 0, null);
            }
        }
        // Cancel comes first because registerChargeJob does nothing while a job with the same id
        // is still pending. This pair therefore always leaves a fresh job that waits for charging.
        unregisterChargeScheduler();
        registerChargeJob();
    }

    /**
     * 完成应用的上传任务时的状态回调
     */
    public void notifyUploadEnd(String pkgName) {
        // Status 4 reaches the callback only for the highlighted package. uploadNextApp runs for
        // any package.
        if (mUploadStatusCallback != null &&
                TextUtils.equals(pkgName, mFMHighlightApp)) {
            mUploadStatusCallback.onStatusChanged(pkgName, 4, 0, 0, null);
        }
        uploadNextApp();
    }

    /**
     * 当前的上传任务状态回调（例如低电量，无网络）
     */
    public void notifyUploadStatus(String pkgName, int uploadCount) {
        // Checks run in priority order: no network gives 6, a low battery gives 5, and otherwise 2
        // or 1 is sent with uploadCount. All of them require the callback and the highlighted
        // package.
        if (!QuickAccessUploadUtil.isNetworkUsable() && mUploadStatusCallback != null &&
                TextUtils.equals(mFMHighlightApp, pkgName)) {
            mUploadStatusCallback.onStatusChanged(pkgName, 6, 0, 0, null);
        } else if (QuickAccessUploadUtil.isBatteryTooLow() && mUploadStatusCallback != null &&
                TextUtils.equals(mFMHighlightApp, pkgName)) {
            mUploadStatusCallback.onStatusChanged(pkgName, 5, 0, 0, null);
        } else if (mUploadStatusCallback != null && TextUtils.equals(mFMHighlightApp, pkgName)) {
            // Status 2 is sent only when the highlighted package is in the wait list and the
            // service reports that it is uploading. Every other case sends 1 with the same count.
            if (mWaitUploadApp != null && mWaitUploadApp.contains(mFMHighlightApp)) {
                if (mCloudDiskService != null && mCloudDiskService.isUploading()) {
                    mUploadStatusCallback.onStatusChanged(pkgName, 2, uploadCount, 0, null);
                } else {
                    mUploadStatusCallback.onStatusChanged(pkgName, 1, uploadCount, 0, null);
                }
            } else {
                mUploadStatusCallback.onStatusChanged(pkgName, 1, uploadCount, 0, null);
            }
        }
    }

    /**
     * 通知回调附带信息的上传状态
     */
    public void notifyUploadMessage(String pkgName, String message) {
        if (mUploadStatusCallback != null && TextUtils.equals(pkgName, mFMHighlightApp)) {
            // Status 8 is the only status that carries a message string.
            mUploadStatusCallback.onStatusChanged(pkgName, 8, 0, 0, message);
        }
    }

    /**
     * 增加或者删减上传列表待传列表之后，通知更新UI
     */
    public final void notifyCountChanged(String packageName) {
        // Only the package that is uploading right now reports a count change. Changes to queued
        // packages stay silent until they start.
        if (!mIsBackgroundUploading || !TextUtils.equals(mCurrentUploadApp, packageName)) {
            return;
        }
        if (mUploadStatusCallback != null && TextUtils.equals(mCurrentUploadApp, mFMHighlightApp)) {
            // isUploadBlocked may itself send status 6 or 5 before returning true. That replaces
            // the count update.
            if (mUpProgressMap == null || isUploadBlocked(packageName)) {
                return;
            }
            AppUploadProgress appUploadProgress = mUpProgressMap.get(packageName);
            if (appUploadProgress != null) {
                int status = mCloudDiskService != null && mCloudDiskService.isUploading() ? 2 : 1;
                // Sends the remaining count. For example, a failed count of 12, 4 uploaded and a
                // total of 0 gives 8, with status 2 while the service uploads and 1 otherwise.
                mUploadStatusCallback.onStatusChanged(packageName, status,
                        appUploadProgress.getFailedCount() -
                                (appUploadProgress.getUploadedCount() + appUploadProgress.getTotalCount()), 0, null);
            }
        }
    }

    /**
     * 单个文件上传回调后通知上传进度
     */
    public final void notifyUploadStatusOf(FileItem2 info) {
        // mUploadCallback calls this only after updateUploadCounter has run for the same item, and
        // that call creates the map and this entry.
        AppUploadProgress mAppUploadProgress = mUpProgressMap.get(info.getTitle());
        if (mAppUploadProgress == null || !mIsBackgroundUploading) {
            return;
        }
        // 更新待传数目
        if (TextUtils.equals(mCurrentUploadApp, info.getTitle())) {
            // For example, a failed count of 5 with 2 uploaded and a total of 0 gives remCount 3.
            int remCount = mAppUploadProgress.getFailedCount() -
                    (mAppUploadProgress.getUploadedCount() + mAppUploadProgress.getTotalCount());
            int failFlag = 0;
            // Status 1 becomes 2 while files remain and 3 once none remain. Any other status is
            // passed to the callback unchanged.
            if (info.getStatus() == 1) {
                failFlag = 1;
            }

            if (mUploadStatusCallback != null && TextUtils.equals(info.getTitle(), mFMHighlightApp)) {
                // Same test as remCount greater than 0. For example, with 5 pending and 5
                // uploaded, the else branch sends 3 with a count of 0.
                if (mAppUploadProgress.getFailedCount() > mAppUploadProgress.getUploadedCount() + mAppUploadProgress.getTotalCount()) {
                    mUploadStatusCallback.onStatusChanged(mFMHighlightApp, failFlag != 0 ? 2 : info.getStatus(),
                            remCount, info.getTimestamp(), info.getPath());
                } else {
                    FilesLogger.logInfo(TAG, "autoUpload Complete all= " + mAppUploadProgress.getUploadedCount());
                    mUploadStatusCallback.onStatusChanged(mFMHighlightApp, failFlag != 0 ? 3 : info.getStatus(),
                            remCount, info.getTimestamp(), info.getPath());
                }
            }
        }
    }

    /**
     * 上传成功后更新应用的上传记录
     */
    public final void updateUploadRecord(FileItem2 fileItem2, String pkgName, int status) {
        // Only a status 1 result with a positive count is recorded. Nothing is recorded when no
        // progress entry exists for pkgName.
        AppUploadProgress progress = mUpProgressMap == null ? null : mUpProgressMap.get(pkgName);
        if (fileItem2.getCount() > 0 && status == 1 && progress != null) {
            int uploadedCount = progress.getUploadedCount();
            // Narrowed from long to int. saveUploadRecord then skips the record if the result is
            // 0.
            int uploadedTime = (int) fileItem2.getTimestamp();
            saveUploadRecord(pkgName, uploadedCount, uploadedTime);
            if (mCurrentSourceBean != null && TextUtils.equals(mFMHighlightApp, pkgName)) {
                // Keeps the shown source bean in step with the stored record, but only for the
                // highlighted package.
                mCurrentSourceBean.setUploadedLastCount(uploadedCount);
                mCurrentSourceBean.setUpLoadedLastTime(uploadedTime);
            }
        }
    }

    /**
     * 停止指定应用的上传任务
     */
    public void stopUploadForApp(String pkgName) {
        FilesLogger.logInfo(TAG, "autoUpload stopUploadForApp: " + pkgName);
        // For the running package, the service is stopped and its entries are cleared first, so
        // uploadNextApp finds nothing left and moves on to the next waiting package. With no
        // service, nothing happens in this branch.
        if (mIsBackgroundUploading && TextUtils.equals(mCurrentUploadApp, pkgName)) {
            if (mCloudDiskService != null) {
                mCloudDiskService.stopUpload();
                clearAppState(pkgName);
                uploadNextApp();
            }
        } else {
            // 清除该应用的上传状态
            clearAppState(pkgName);
        }
    }

    /**
     * 记录应用的全部待上传文件路径
     */
    public void addPendingPaths(String pkgName, List<String> paths) {
        // An empty or null input changes nothing. The first call stores a copy of paths, and later
        // calls append to it, keeping any duplicates.
        if (TextUtils.isEmpty(pkgName) || paths == null || paths.isEmpty()) {
            return;
        }
        if (mFailFileList == null) {
            mFailFileList = new HashMap<>();
        }
        List<String> uploadPaths = mFailFileList.get(pkgName);
        if (uploadPaths == null) {
            List<String> fileList = new ArrayList<>(paths);
            mFailFileList.put(pkgName, fileList);
        } else {
            uploadPaths.addAll(paths);
        }
    }

    /**
     * 移除指定应用的待上传文件列表
     */
    public final void removePendingFiles(String pkgName) {
        // Drops the package's whole pending path list without touching its counters or entries.
        if (mFailFileList != null) {
            mFailFileList.remove(pkgName);
        }
    }

    /**
     * Has the same effect as removePendingFiles.
     */
    public void removePendingPkgFiles(String pkgName) {
        if (mFailFileList == null) {
            return;
        }
        mFailFileList.remove(pkgName);
    }

    /**
     * 用于清除待上传文件列表并且取消上传
     */
    public void clearUploadState(final String pkgName) {
        // Stops work only when an upload or a folder check is running. moveCurrentPkgToPending
        // clears the current package and both flags, and the package it queues is dropped again
        // when mWaitUploadApp is cleared below.
        if (mIsBackgroundUploading || QuickAccessUploadCheckManager.getInstance().isRunning()) {
            QuickAccessUploadCheckManager.getInstance().cancelCurrentCheck();
            if (mCloudDiskService != null) {
                mCloudDiskService.stopUpload();
            }
            moveCurrentPkgToPending();
        }
        // Runs only for a source bean marked upload-confirmed. It sends status 7, clears the mark
        // and stores a hashed id: the service user id when pkgName is empty, and otherwise pkgName
        // itself.
        if (mUploadStatusCallback != null && mCurrentSourceBean != null && mCurrentSourceBean.isUploadConfirm()) {
            FilesLogger.logInfo(TAG, "autoUpload clear setting callback");
            mUploadStatusCallback.onStatusChanged(mFMHighlightApp, 7, 0, 0, null);
            mCurrentSourceBean.setUploadConfirm(false);
            if (TextUtils.isEmpty(pkgName) && mCloudDiskService != null) {
                mCurrentSourceBean.setLastUserId(HashUtils.hashString(mCloudDiskService.getUserId()));
            } else {
                mCurrentSourceBean.setLastUserId(HashUtils.hashString(pkgName));
            }
        }
        if (QuickAccessUploadCheckManager.getInstance().getCheckListItems() != null) {
            QuickAccessUploadCheckManager.getInstance().getCheckListItems().clear();
        }
        if (mWaitUploadApp != null) {
            mWaitUploadApp.clear();
        }
        // getAutoUploadLeftCount is read before mAutoUploadMap is cleared below, so the report
        // carries the count that was still pending.
        AnalyticsReportUtil.reportAutoUploadExceptionFileCount(
                "abnormal_of_account_log_out_num", getAutoUploadLeftCount());
        mCurrentUploadApp = null;
        // pkgName is passed through unchanged, including the empty string used by logout callers.
        QuickAccessUploadUtil.deleteUploadRecords(AppManager.getInstance().getContext(), pkgName);
        if (mAutoUploadMap != null) {
            mAutoUploadMap.clear();
        }
        if (mFailFileList != null) {
            mFailFileList.clear();
        }
        if (mUpProgressMap != null) {
            mUpProgressMap.clear();
        }
        FileManagerPowerKit powerKit = FileManagerPowerKit.getInstance(AppManager.getInstance().getContext());
        // Releases the same power-hold tag that the other exits from an upload release.
        powerKit.release("user-autoupload_apply");
    }

    /**
     * 将当前应用移至待上传列表并重置上传状态
     */
    public void moveCurrentPkgToPending() {
        // The package is added at most once. Both flags are reset even when no package was
        // current.
        if (mCurrentUploadApp != null) {
            if (mWaitUploadApp == null) {
                mWaitUploadApp = new ArrayList<>();
            }
            if (!mWaitUploadApp.contains(mCurrentUploadApp)) {
                mWaitUploadApp.add(mCurrentUploadApp);
            }
            mCurrentUploadApp = null;
        }
        mIsBackgroundUploading = false;
        mIsStopUploadLowBatteryOrNoWifi = false;
    }

    /**
     * 获取应用待上传文件的列表
     */
    public List<String> getPendingFiles(String pkgName) {
        if (mFailFileList == null) {
            // The new empty list is not stored, so adding to it does not record any pending path.
            return new ArrayList<>();
        }
        List<String> files = mFailFileList.get(pkgName);
        return files != null ? files : new ArrayList<>();
    }

    /**
     * 获取上传记录信息
     */
    public UploadRecord getUploadRecord(String pkgName) {
        if (TextUtils.isEmpty(pkgName) || mUploadRecord == null) {
            return null;
        }
        return mUploadRecord.get(pkgName);
    }

    /**
     * 无网络或低电量时通知回调并返回 true。
     *
     * @param packageName 应用包名
     */
    public boolean isUploadBlocked(String packageName) {
        // Without a callback nothing ever counts as blocked, even when offline or low on battery,
        // because the check is tied to reporting.
        if (mUploadStatusCallback == null) {
            return false;
        }
        if (!QuickAccessUploadUtil.isNetworkUsable()) {
            mUploadStatusCallback.onStatusChanged(packageName, 6, 0, 0, null);
            return true;
        } else if (QuickAccessUploadUtil.isBatteryTooLow()) {
            mUploadStatusCallback.onStatusChanged(packageName, 5, 0, 0, null);
            return true;
        }
        return false;
    }

    /**
     * 存储应用占用的上传文件的任务ID(用于取消请求)
     */
    public void addUploadTaskId(Integer taskId, String pkgName) {
        // Records the id for the package. When this package is the one uploading, it also
        // registers the id with the service and takes the paths the service holds for it. Matching
        // entries are then removed from the auto map and from the pending paths, and counts drop
        // with a UI update.
        if (mTaskId == null) {
            mTaskId = new HashMap<>();
        }
        List<Integer> itemTaskId = mTaskId.get(pkgName);
        if (itemTaskId == null) {
            itemTaskId = new ArrayList<>();
        }
        itemTaskId.add(taskId);

        // Stays empty unless the package is uploading now. With an empty list removeItemsByType
        // removes nothing, so a queued package only gets its id recorded.
        List<String> pathList = new ArrayList<>();
        mTaskId.put(pkgName, itemTaskId);
        if (TextUtils.equals(mCurrentUploadApp, pkgName) && mIsBackgroundUploading && mCloudDiskService != null) {
            mCloudDiskService.addTaskId(taskId, pkgName);
            pathList = mCloudDiskService.getTaskPaths(taskId);
        }
        List<String> removePaths = removeItemsByType(taskId, pkgName, pathList);
        removePathsFromPkg(pkgName, removePaths);
        // Includes the service paths plus any entries with this task id that were not in
        // mCurrentFileList.
        int removeCount = removePaths.size();
        FilesLogger.logInfo(TAG, "removeCount= " + removeCount);
        if (removeCount > 0) {
            updateRemainingCount(pkgName, removeCount, true);
        }
    }

    /**
     * 删除占用的上传任务ID(因为已经取消了请求 或 已经上传完毕)
     */
    public void removeUploadTaskId(Integer taskId, String pkgName) {
        // List.remove with an Integer removes by value, not by index, so only the matching id
        // goes.
        if (mTaskId != null) {
            List<Integer> mTaskList = mTaskId.get(pkgName);
            if (mTaskList != null) {
                mTaskList.remove(taskId);
            }
        }
        if (TextUtils.equals(mCurrentUploadApp, pkgName) && mIsBackgroundUploading) {
            if (mCloudDiskService != null) {
                mCloudDiskService.removeTaskId(taskId, pkgName);
            }
        }
    }

    /**
     * 查询充电任务是否已在等待执行
     */
    public final boolean isChargeJobScheduled() {
        // Looks for the fixed job id among pending jobs. No context or no scheduler counts as not
        // scheduled.
        Context context = AppManager.getInstance().getContext();
        if (context == null) {
            FilesLogger.logError(TAG, "context is null");
            return false;
        }
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            FilesLogger.logError(TAG, "job scheduler is null");
            return false;
        }
        boolean isJobScheduled = false;
        List<JobInfo> mJobInfos = jobScheduler.getAllPendingJobs();
        for (JobInfo jobInfo : mJobInfos) {
            if (JOB_CHARGE_ID == jobInfo.getId()) {
                isJobScheduled = true;
                break;
            }
        }
        return isJobScheduled;
    }

    /**
     * 注销充电任务。
     */
    public void unregisterChargeScheduler() {
        FilesLogger.logInfo(TAG, "unRegisterInChargeScheduler");
        cancelChargeJob();
    }

    /**
     * 取消充电任务
     */
    public final void cancelChargeJob() {
        Context context = AppManager.getInstance().getContext();
        if (context == null) {
            FilesLogger.logError(TAG, "context is null");
            return;
        }
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            FilesLogger.logInfo(TAG, "cancel job, scheduler is null.");
            return;
        }
        // Cancels by id, so nothing happens when no such job is pending.
        jobScheduler.cancel(JOB_CHARGE_ID);
    }

    /**
     * 注册充电任务
     */
    @SuppressLint("MissingPermission")
    public final void registerChargeJob() {
        FilesLogger.logInfo(TAG, "registerInChargeScheduler");
        // Prevents a duplicate schedule. doPowerDisconnected cancels first when it needs a fresh
        // job.
        if (isChargeJobScheduled()) {
            FilesLogger.logInfo(TAG, "job in charge have been on");
            return;
        }
        Context context = AppManager.getInstance().getContext();
        if (context == null) {
            FilesLogger.logError(TAG, "registerInChargeScheduler context null");
            return;
        }
        ComponentName serviceName = new ComponentName(context, ChargeJobService.class);
        JobInfo.Builder builder = new JobInfo.Builder(JOB_CHARGE_ID, serviceName);
        // Charging is the only constraint, so the scheduler starts ChargeJobService once the
        // device is charging.
        builder.setRequiresCharging(true);
        scheduleChargeJob(builder.build());
    }

    /**
     * 调度充电任务
     */
    public final void scheduleChargeJob(JobInfo jobInfo) {
        Context context = AppManager.getInstance().getContext();
        if (context == null) {
            FilesLogger.logError(TAG, "context is null");
            return;
        }
        final JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            FilesLogger.logWarn(TAG, "scheduler job, scheduler is null");
            return;
        }
        jobScheduler.schedule(jobInfo);
    }

    /**
     * 移除自动上传文件，根据包(pkg)和文件路径(path)。
     */
    public void removeUploadFile(String pkg, String path) {
        // Acts only when the path is still pending for the package. The service is told to cancel
        // before the entry is removed, and at most the first entry with that path is removed.
        if (mAutoUploadMap != null && pkg != null && mFailFileList != null) {
            List<String> failList = mFailFileList.get(pkg);
            if (failList != null && failList.contains(path)) {
                List<Entry> itemListInfo = mAutoUploadMap.get(pkg);
                // With no entries, the method returns before cancelling, and the path stays in the
                // pending list.
                if (itemListInfo == null || itemListInfo.isEmpty()) {
                    return;
                }
                if (mCloudDiskService != null) {
                    ArrayList<String> pathList = new ArrayList<>();
                    pathList.add(path);
                    mCloudDiskService.cancelUploadFiles(pathList);
                }
                try {
                    Iterator<Entry> itemListIt = itemListInfo.iterator();
                    while (itemListIt.hasNext()) {
                        Entry itemInfo = itemListIt.next();
                        if (TextUtils.equals(itemInfo.getPath(), path)) {
                            itemListIt.remove();
                            removeFileFromPkg(pkg, path, true);
                            break;
                        }
                    }
                } catch (Exception e) {
                    FilesLogger.logError(TAG, "removeUploadFile exception: " + e.toString());
                }
            } else {
                FilesLogger.logInfo(TAG, "not need removeUploadFile");
            }
        }
    }

    /**
     * 添加新文件到待上传列表
     */
    public void addAutoUploadFiles(String pkgName, List<Entry> fileItemInfos) {
        // The map is created even on an early return. mFailFileList must already exist, normally
        // through addPendingPaths, or the new entries are ignored.
        if (mAutoUploadMap == null) {
            mAutoUploadMap = new HashMap<>();
        }
        if (TextUtils.isEmpty(pkgName) || fileItemInfos == null ||
                fileItemInfos.size() <= 0 || mFailFileList == null) {
            return;
        }
        List<Entry> itemListInfo = mAutoUploadMap.get(pkgName);
        if (itemListInfo == null) {
            itemListInfo = new ArrayList<>();
            mAutoUploadMap.put(pkgName, itemListInfo);
        }
        // collectUploadedPaths strips entries whose task id is already recorded out of
        // fileItemInfos itself. The check below must use the list after that stripping.
        List<String> uploadPaths = collectUploadedPaths(fileItemInfos, pkgName);
        // Every input entry already had a recorded task id, so nothing is added and no count
        // changes.
        if (fileItemInfos.isEmpty()) {
            return;
        }
        // totalCount starts as the entry count but is replaced by the pending path count when that
        // list exists. For example, 10 pending paths with 2 already under recorded ids gives 8.
        itemListInfo.addAll(fileItemInfos);
        int totalCount = itemListInfo.size();
        List<String> pathList = mFailFileList.get(pkgName);
        if (pathList != null) {
            FilesLogger.logInfo(TAG, "removeFileList= " + uploadPaths.size());
            pathList.removeAll(uploadPaths);
            totalCount = pathList.size();
        }
        FilesLogger.logInfo(TAG, "appUpload total= " + totalCount);
        // Overwrites the package's failed count with the new total rather than adding to it.
        updateUploadTotal(pkgName, totalCount);
        notifyCountChanged(pkgName);
    }

    /**
     * 上传文件数据
     */
    public final void uploadAppFiles(String pkgName) {
        // collectUploadedPaths removes from the map's own list the entries whose task ids are
        // recorded. Their paths are then dropped from the pending list without changing counters.
        if (mAutoUploadMap == null) {
            return;
        }
        List<Entry> itemList = mAutoUploadMap.get(pkgName);
        List<String> uploadPaths = collectUploadedPaths(itemList, pkgName);
        if (!uploadPaths.isEmpty()) {
            removePathsFromPkg(pkgName, uploadPaths);
        }
        // The highlighted package's status is reported before the deferral check, so the UI gets a
        // count even when the upload is then deferred.
        if (TextUtils.equals(pkgName, mFMHighlightApp)) {
            if (mUploadStatusCallback != null) {
                if (itemList != null && itemList.size() > 0) {
                    notifyUploadStatus(pkgName, itemList.size());
                } else {
                    // An empty list ends the package here. notifyUploadEnd calls uploadNextApp
                    // before this method goes on, and the else branch below then releases the
                    // power hold.
                    notifyUploadEnd(pkgName);
                }
            }
        }
        // Returns when the upload was deferred for no network or a low battery. The receiver
        // registered there resumes it later.
        if (startUploadIfNeeded(itemList, pkgName)) {
            return;
        }

        if (itemList != null && itemList.size() > 0) {
            if (mCloudDiskService != null) {
                mIsBackgroundUploading = true;
                if (mWaitUploadApp != null) {
                    mWaitUploadApp.remove(pkgName);
                }
                // Snapshot of the entries handed to the service. removeItemsByType leaves these in
                // place and removes only entries added later under the same task id.
                if (mCurrentFileList == null) {
                    mCurrentFileList = new ArrayList<>();
                } else {
                    mCurrentFileList.clear();
                }
                mCurrentFileList.addAll(itemList);
                // Registration happens before upload is called, so network and battery changes
                // during the upload are seen. Both calls skip duplicates.
                registerBatteryReceiver();
                registerChargeJob();
                mCurrentUploadApp = pkgName;
                ItemGroup itemGroup = new ItemGroup();
                itemGroup.setName(pkgName);
                // The group gets its own copy of the entries, so later removals from the map list
                // do not change what the service was given.
                itemGroup.setEntries(new ArrayList<>(itemList));
                FilesLogger.logInfo(TAG, "QuickAccessUploadTask invoke CloudDiskRouter upload start");
                mCloudDiskService.upload(itemGroup, mUploadCallback);
            }
        } else {
            FileManagerPowerKit powerKit = FileManagerPowerKit.getInstance(AppManager.getInstance().getContext());
            // With nothing to upload, the power hold is released here instead of in uploadNextApp.
            powerKit.release("user-autoupload_apply");
        }
    }

    /**
     * 无网络或低电量时标记为停止状态，并注册广播和充电任务等待恢复
     */
    public final boolean startUploadIfNeeded(List<Entry> fileItemInfos, String pkgName) {
        // Returns true only when it deferred the upload. The flag and current package set here are
        // what the receiver and resumeUpload use to restart.
        if (!canStartUpload() || fileItemInfos == null || fileItemInfos.isEmpty()) {
            return false;
        }
        mIsStopUploadLowBatteryOrNoWifi = true;
        mCurrentUploadApp = pkgName;
        registerBatteryReceiver();
        registerChargeJob();
        return true;
    }

    /**
     * 从待上传列表中移除指定路径的文件，以及属于该任务ID但不在当前上传中的文件
     */
    public final List<String> removeItemsByType(Integer taskId, String pkgName, List<String> moveList) {
        // Adds to and returns moveList itself. When the package has no entries, the same list
        // comes back unchanged.
        if (mAutoUploadMap == null) {
            return moveList;
        }
        List<Entry> autoFileInfos = mAutoUploadMap.get(pkgName);
        if (autoFileInfos == null) {
            return moveList;
        }
        Iterator<Entry> autoFileIt = autoFileInfos.iterator();
        try {
            while (autoFileIt.hasNext()) {
                Entry autoFileInfo = autoFileIt.next();
                // Entries whose path the service reported are removed whatever their task id.
                if (moveList.contains(autoFileInfo.getPath())) {
                    autoFileIt.remove();
                } else if (TextUtils.equals(mCurrentUploadApp, pkgName)
                        && mIsBackgroundUploading && autoFileInfo.getTaskId() == taskId.intValue()) {
                    // Entries already in mCurrentFileList stay, since they are part of the running
                    // upload. Others with this task id are removed and their paths added to
                    // moveList.
                    if (mCurrentFileList != null && !mCurrentFileList.contains(autoFileInfo)) {
                        moveList.add(autoFileInfo.getPath());
                        autoFileIt.remove();
                    }
                }
            }
        } catch (Exception e) {
            FilesLogger.logError(TAG, "removeItemsFromUploadListByType exception: " + e.toString());
        }
        return moveList;
    }

    /**
     * 保存上传记录
     */
    public final void saveUploadRecord(String pkgName, int count, int time) {
        // A zero count or time stores nothing, for example a timestamp that narrowed to 0. The
        // previous record is then kept.
        if (TextUtils.isEmpty(pkgName) || count == 0 || time == 0) {
            return;
        }
        if (mUploadRecord == null) {
            mUploadRecord = new HashMap<>();
        }
        // Replaces any earlier record for the package with a new object.
        mUploadRecord.remove(pkgName);
        UploadRecord backRecord = new UploadRecord();
        backRecord.setCount(count);
        backRecord.setTime(time);
        mUploadRecord.put(pkgName, backRecord);
    }

    /**
     * 注册網絡電量廣播
     */
    public final void registerBatteryReceiver() {
        // Registers only once, until uploadNextApp unregisters it and sets the field back to null.
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so handleBatteryChanged runs with the
        // current state soon after registering.
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new NetworkBatteryReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            Context context = AppManager.getInstance().getContext();
            if (context != null) {
                context.registerReceiver(mBroadcastReceiver, filter);
            }
        }
    }

    /**
     * 收集并移除属于已记录任务ID的文件路径。
     */
    public final List<String> collectUploadedPaths(List<Entry> autoFileInfos, String pkgName) {
        // Changes autoFileInfos in place by removing every entry whose task id is recorded for the
        // package, and returns their paths. A null list or no ids gives an empty result.
        List<String> uploadPaths = new ArrayList<>();

        if (mTaskId == null || autoFileInfos == null) {
            return uploadPaths;
        }

        List<Integer> cachedTaskIds = mTaskId.get(pkgName);
        if (cachedTaskIds == null) {
            return uploadPaths;
        }

        Iterator<Entry> fileItemIterator = autoFileInfos.iterator();
        while (fileItemIterator.hasNext()) {
            Entry autoFileInfo = fileItemIterator.next();
            if (cachedTaskIds.contains(autoFileInfo.getTaskId())) {
                uploadPaths.add(autoFileInfo.getPath());
                fileItemIterator.remove();
            }
        }

        return uploadPaths;
    }

    /**
     * 从应用的待上传文件路径列表中移除指定路径。
     */
    public final void removePathsFromPkg(String pkgName, List<String> fileNames) {
        // removeAll drops every copy of each given path. Counters are not changed here.
        if (mFailFileList == null) {
            return;
        }
        List<String> pandingList = mFailFileList.get(pkgName);
        if (pandingList != null) {
            pandingList.removeAll(fileNames);
        }
    }

    /**
     * 更新对应应用未完成上传的待上传文件的总数量。
     */
    public final void updateUploadTotal(String pkgName, int totalCount) {
        // Creates the map and entry when missing. It sets the failed count directly, so earlier
        // decrements are replaced.
        if (mUpProgressMap == null) {
            mUpProgressMap = new HashMap<>();
        }
        AppUploadProgress upItem = mUpProgressMap.get(pkgName);
        if (upItem == null) {
            upItem = new AppUploadProgress();
            mUpProgressMap.put(pkgName, upItem);
        }
        upItem.setFailedCount(totalCount);
    }

    /**
     * 按当前来源设置的文件类型和目录创建上传任务并启动。
     */
    public final void startCloudFolderUpload() {
        // mCurrentSourceBean must be non-null here. The check is always queued, but the queue is
        // only started when no check is running.
        KeyConfig uploadTasks = QuickAccessUploadUtil.buildUploadTask(mCurrentSourceBean.getPkgName(),
                QuickAccessUploadUtil.getFileTypeArray(mCurrentSourceBean.getUpLoadCategoryList()),
                mCurrentSourceBean.getSourceFolder());
        QuickAccessUploadCheckManager.getInstance().addCheck(uploadTasks);

        if (!QuickAccessUploadCheckManager.getInstance().isRunning()) {
            QuickAccessUploadCheckManager.getInstance().initUploadQueue();
            QuickAccessUploadCheckManager.getInstance().startNextCheck();
        }
    }

    /**
     * 从应用的待上传文件路径列表中移除指定文件，并更新剩余数量。
     */
    public final void removeFileFromPkg(String pkgName, String fileName, boolean updateUI) {
        // Does nothing when the path is not pending, so removing the same path twice lowers the
        // count only once.
        if (mFailFileList == null) {
            return;
        }
        List<String> pandingList = mFailFileList.get(pkgName);
        if (pandingList == null || !pandingList.contains(fileName)) {
            return;
        }
        pandingList.remove(fileName);
        FilesLogger.logInfo(TAG, "removeFromAppAllUploadFiles oldPath= " + fileName);
        // Exactly one file is taken off the failed count.
        updateRemainingCount(pkgName, 1, updateUI);
    }

    /**
     * 从待上传列表中移除已回调的文件，移除成功返回 true
     */
    public final boolean isCompleteOf(FileItem2 fileItem2) {
        // Status 10113 is skipped so its entry stays listed. Only the first entry with a matching
        // path is removed.
        if (mAutoUploadMap != null && fileItem2.getStatus() != 10113) {
            String itemTitle = fileItem2.getTitle();
            String itemPath = fileItem2.getPath();
            List<Entry> itemListInfo = mAutoUploadMap.get(itemTitle);
            if (itemListInfo != null && itemListInfo.size() > 0) {
                Iterator<Entry> itemListIt = itemListInfo.iterator();
                while (itemListIt.hasNext()) {
                    Entry itemInfo = itemListIt.next();
                    if (itemInfo != null && TextUtils.equals(itemInfo.getPath(), itemPath)) {
                        try {
                            itemListIt.remove();
                            return true;
                        } catch (Exception e) {
                            FilesLogger.logError(TAG, "remove exception: " + e.toString());
                        }
                        // A failed removal counts as not finished, so the result is not counted.
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断回调是否为空或为无需继续处理的状态回调
     */
    public final boolean isEmptyOrFinishedOf(FileItem2 fileItem2) {
        // A null item ends the callback. A status 1 with count 0 and index 0 is treated as a
        // progress marker rather than a file result.
        if (fileItem2 == null) {
            return true;
        }
        int count = fileItem2.getCount();
        if (fileItem2.getStatus() == 1 && count == 0
                && fileItem2.getIndex() == 0) {
            // The count falls back first to the item's type and then to the size of the package's
            // entry list when that list exists.
            count = fileItem2.getType();
            if (mAutoUploadMap != null) {
                List<Entry> itemListInfo = mAutoUploadMap.get(fileItem2.getTitle());
                if (itemListInfo != null) {
                    count = itemListInfo.size();
                }
            }
            if (mUploadStatusCallback != null && TextUtils.equals(fileItem2.getTitle(), mFMHighlightApp)) {
                mUploadStatusCallback.onStatusChanged(mFMHighlightApp, 2, count, 0, null);
            }
            return true;
        }
        return false;
    }

    /**
     * 更新应用的上传进度统计
     */
    public final void updateUploadCounter(FileItem2 fileItem2) {
        // The first result for a package seeds its failed count from the pending path list size,
        // or from the item's type when no list exists. Later results only change the counters
        // below.
        if (mUpProgressMap == null) {
            mUpProgressMap = new HashMap<>();
        }
        AppUploadProgress mItem = mUpProgressMap.get(fileItem2.getTitle());
        if (mItem == null) {
            mItem = new AppUploadProgress();
            List<String> fileList = null;
            if (mFailFileList != null) {
                fileList = mFailFileList.get(fileItem2.getTitle());
            }
            if (fileList != null) {
                mItem.setFailedCount(fileList.size());
            } else {
                mItem.setFailedCount(fileItem2.getType());
            }
            mItem.setUploadedCount(0);
            mItem.setTotalCount(0);
            mUpProgressMap.put(fileItem2.getTitle(), mItem);
        }

        int status = fileItem2.getStatus();
        // Only status 1 with a positive count raises the success count, by exactly one per result.
        if (status == 1 && fileItem2.getCount() > 0) {
            mItem.setUploadedCount(mItem.getUploadedCount() + 1);
        } else if (status == 525) {
            // Status 525 sets the failed count to 0, so remaining becomes 0 minus the uploaded
            // count.
            mItem.setFailedCount(0);
        }
    }

    /**
     * 移除指定应用的自动上传状态数据
     */
    public final void removeAutoUploadFiles(String pkgName) {
        // Removes only the entries. Pending paths and counters stay unless other code clears them.
        if (mAutoUploadMap != null) {
            mAutoUploadMap.remove(pkgName);
        }
    }

    /**
     * 状态为 10113 时停止上传并通知回调
     */
    public final void onNoPermission(FileItem2 fileItem2) {
        // Cancels the folder check and stops the service. Only the upload flag is cleared, so
        // mCurrentUploadApp stays set and the stop flag is not raised.
        if (fileItem2.getStatus() == 10113) {
            QuickAccessUploadCheckManager.getInstance().cancelCurrentCheck();
            if (mCloudDiskService != null) {
                mCloudDiskService.stopUpload();
            }
            mIsBackgroundUploading = false;
            if (mUploadStatusCallback != null && TextUtils.equals(fileItem2.getTitle(), mFMHighlightApp)) {
                mUploadStatusCallback.onStatusChanged(mFMHighlightApp, 10113, 0, 0, fileItem2.getPath());
            }
        }
    }

    /**
     * 回调结束时处理云空间目录修改或继续上传下一个应用
     */
    public final void handleCloudFolderChange(FileItem2 fileItem2) {
        // Acts only on selected results for the uploading package while no low-battery or
        // no-network pause is recorded. Any other result leaves the next step to later results.
        if (fileItem2.isSelected() && mIsBackgroundUploading && !mIsStopUploadLowBatteryOrNoWifi &&
                TextUtils.equals(mCurrentUploadApp, fileItem2.getTitle())) {
            // 上传完成后判断是否需要继续上传
            if (mIsCloudFolderModify) {
                FilesLogger.logInfo(TAG, "cloud folder modify");
                // The upload flag is cleared before the folder check restarts. The modify flag is
                // reset only afterwards.
                mIsBackgroundUploading = false;
                startCloudFolderUpload();
                mIsCloudFolderModify = false;
            } else {
                uploadNextApp();
            }
        }
    }

    /**
     * 检查更新剩余待上传文件的数量，决定是否开始上传后续应用数据
     */
    public final void updateRemainingCount(String pkgName, int removeCount, boolean updateUI) {
        // 更新指定app的待上传文件数和已上传成功的文件数
        if (mUpProgressMap != null) {
            // For example, a failed count of 10 with 6 uploaded, a total of 0 and 4 removed
            // becomes 6, so remain is 0. That sends status 3 with 6, then finishUpload or the next
            // package.
            AppUploadProgress mItem = mUpProgressMap.get(pkgName);
            if (mItem != null) {
                mItem.setFailedCount(mItem.getFailedCount() - removeCount);
                int remainCount = mItem.getFailedCount() -
                        (mItem.getTotalCount() + mItem.getUploadedCount());
                if (mUploadStatusCallback != null && TextUtils.equals(mFMHighlightApp, pkgName) && updateUI) {
                    if (remainCount > 0) {
                        // A blocked state sends 6 or 5 in place of the count and skips the rest.
                        if (isUploadBlocked(pkgName)) {
                            return;
                        }
                        if (mCloudDiskService != null && mCloudDiskService.isUploading()) {
                            mUploadStatusCallback.onStatusChanged(pkgName, 2, remainCount, 0, null);
                        } else {
                            mUploadStatusCallback.onStatusChanged(pkgName, 1, remainCount, 0, null);
                        }
                    } else {
                        FilesLogger.logInfo(TAG, "autoUpload complete " + mItem.getUploadedCount()
                                + ", " + mItem.getFailedCount());
                        mUploadStatusCallback.onStatusChanged(pkgName, 3, mItem.getUploadedCount(), 0, null);
                        if (mCloudDiskService != null) {
                            // While the service still uploads, it is asked to finish. Otherwise
                            // the next package starts right away.
                            if (mCloudDiskService.isUploading()) {
                                mCloudDiskService.finishUpload();
                            } else {
                                uploadNextApp();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 当前应用上传完成，继续上传下一个应用。
     */
    public final void uploadNextApp() {
        // If the current package still has entries, they are uploaded again. Otherwise its pending
        // paths, counters, task ids and service tasks are cleared and the first waiting package is
        // started.
        if (mAutoUploadMap == null || mAutoUploadMap.get(mCurrentUploadApp) == null
                || mAutoUploadMap.get(mCurrentUploadApp).size() <= 0) {
            FilesLogger.logInfo(TAG, "autoUpload check upload other App");
            if (mFailFileList != null) {
                mFailFileList.remove(mCurrentUploadApp);
            }
            if (mUpProgressMap != null) {
                mUpProgressMap.remove(mCurrentUploadApp);
            }
            // clearTaskIds keys on mCurrentUploadApp, so it must run before that field changes.
            clearTaskIds();
            if (mCloudDiskService != null) {
                mCloudDiskService.clearAppTask(mCurrentUploadApp);
            }
            if (mWaitUploadApp != null && mWaitUploadApp.size() > 0) {
                Iterator<String> appIt = mWaitUploadApp.iterator();
                if (appIt.hasNext()) {
                    String item = appIt.next();
                    appIt.remove();
                    FilesLogger.logInfo(TAG, "autoUpload continue upload other App " + item);
                    // uploadAppFiles may call back into this method through notifyUploadEnd when
                    // the package has no entries and is highlighted.
                    uploadAppFiles(item);
                    FilesLogger.logInfo(TAG, "autoUploadProcess.getCurrentUploadStatus wait= " + mWaitUploadApp.size());
                }
            } else {
                mIsBackgroundUploading = false;
                Context context = AppManager.getInstance().getContext();
                if (mBroadcastReceiver != null && context != null) {
                    // The charge job is cancelled only when a receiver had been registered. The
                    // power hold is released in either case.
                    context.unregisterReceiver(mBroadcastReceiver);
                    unregisterChargeScheduler();
                    mBroadcastReceiver = null;
                }
                mCurrentUploadApp = null;
                FileManagerPowerKit powerKit = FileManagerPowerKit.getInstance(context);
                powerKit.release("user-autoupload_apply");
            }
        } else {
            FilesLogger.logInfo(TAG, "autoUpload continue upload currentUploadApp " + mCurrentUploadApp);
            uploadAppFiles(mCurrentUploadApp);
        }
    }

    /**
     * 清除上传文件任务ID。
     */
    public final void clearTaskIds() {
        // Clears and removes only the current package's ids. Ids recorded for other packages are
        // kept.
        if (mTaskId != null) {
            List<Integer> itemTaskId = mTaskId.get(mCurrentUploadApp);
            if (itemTaskId != null) {
                itemTaskId.clear();
                mTaskId.remove(mCurrentUploadApp);
            }
        }
    }

    /**
     * 处理非上传中的待上传列表，判断是否需要加入待上传列表
     */
    public final void enqueueApp(String pkgName) {
        // The wait list is created anew whenever either collection is missing, which drops any
        // earlier waiting packages.
        if (mWaitUploadApp == null || mAutoUploadMap == null) {
            mWaitUploadApp = new ArrayList<>();
        }

        // 非上传中的应用加入上传列表
        List<Entry> entryList = mAutoUploadMap.get(pkgName);
        // Only packages with entries are queued, each once, and the current package is never
        // queued.
        if (entryList != null && !entryList.isEmpty() && !mWaitUploadApp.contains(pkgName)) {
            if (!TextUtils.equals(pkgName, mCurrentUploadApp)) {
                mWaitUploadApp.add(pkgName);
            }
        }
        // 被服务器停止且没有当前上传应用时，记录为当前上传应用
        if (mIsStopUploadByServer && TextUtils.isEmpty(mCurrentUploadApp)) {
            mCurrentUploadApp = pkgName;
        }
    }

    /**
     * 开始执行上传指定应用的文件任务。
     */
    public void startUploadForApp(String pkgName) {
        // Missing input, map or service ends the attempt and releases the power hold.
        if (TextUtils.isEmpty(pkgName) || mAutoUploadMap == null ||
                mCloudDiskService == null) {
            FileManagerPowerKit powerKit = FileManagerPowerKit.getInstance(AppManager.getInstance().getContext());
            powerKit.release("user-autoupload_apply");
            return;
        }
        // A logged-out service wipes the state of every package instead of starting.
        if (!mCloudDiskService.checkLogStatus()) {
            clearUploadState("");
            return;
        }
        FilesLogger.logInfo(TAG, "startUploadForApp check isUploading= " + mIsBackgroundUploading +
                ", isStoppedByLowBatteryOrNoWifi= " + mIsStopUploadLowBatteryOrNoWifi +
                ", isStoppedByServerControl= " + mIsStopUploadByServer);
        // While uploading, paused or server-stopped, the package is queued rather than started.
        // Otherwise it starts at once.
        if (mIsBackgroundUploading || mIsStopUploadLowBatteryOrNoWifi || mIsStopUploadByServer) {
            enqueueApp(pkgName);
        } else {
            uploadAppFiles(pkgName);
        }
    }

    /** Stops the running background upload (the router does this on a back press). */
    public void stop() {
        // Leaves the current package, the queues and the stop flag unchanged. With that flag
        // unset, the receiver and resumeUpload do not restart this upload.
        mIsBackgroundUploading = false;
        if (mCloudDiskService != null) {
            mCloudDiskService.stopUpload();
        }
    }
}
