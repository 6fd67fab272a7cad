/*
 * Tracks share-link uploads of local files, keyed by notification id, across three maps: tasks
 * move into uploadingMap when submitted, into stoppedMap when removed with a nonzero state, and
 * into finishedMap once link creation reports success or failure. uploadFile or retryTask builds
 * or reuses an UploadTask and hands it to createUploadTask, which shows a progress notification
 * and submits a ShareLinkUploadTask. Progress and result events come back through
 * onUploadFinished, notifyActivities, updateUploadNotification and the onLinkCreate methods, which
 * reach registered LinkShareActivity instances whose notify id matches the task's. Only singleton
 * creation is locked; the maps and activity list have no locking of their own.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.cloud.drive.asset.db.AssetDBManager;
import com.huawei.hidisk.cloud.drive.expand.util.DriveUtil;
import com.huawei.hidisk.cloud.view.activity.LinkShareActivity;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.MimeType;
import com.huawei.hidisk.common.model.been.linkshare.Share;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskHandle;
import unnamed.UploadTask.ProgressCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class ShareUploadManager {
    private static final String TAG = "ShareUploadManager";
    public static ShareUploadManager instance;
    /**
     * Held only while getInstance checks and creates the singleton; no other method takes it.
     */
    public static final ReentrantLock lock = new ReentrantLock();
    /**
     * Insertion-ordered map of tasks currently submitted, keyed by notify id; its size is what
     * retryTask compares against its limit.
     */
    public final LinkedHashMap<Integer, UploadTask> uploadingMap = new LinkedHashMap<>();
    /**
     * Tasks removed with a nonzero state code, kept so getStoppedTask, findTask and retryTask can
     * reach them again.
     */
    public final LinkedHashMap<Integer, UploadTask> stoppedMap = new LinkedHashMap<>();
    /**
     * Tasks whose link creation has reported success or failure; entries stay until
     * removeFinishedTask drops them.
     */
    public final HashMap<Integer, UploadTask> finishedMap = new HashMap<>();
    /**
     * Screens registered by registerActivity; callbacks reach only those whose getNotifyId equals
     * the task's notify id, and a notify id of -1 never matches.
     */
    public final ArrayList<LinkShareActivity> activities = new ArrayList<>();

    public static ShareUploadManager getInstance() {
        lock.lock();
        try {
            if (instance == null) {
                instance = new ShareUploadManager();
            }
            return instance;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns false without creating a task when the path is empty or names no existing file;
     * otherwise builds a task in state 2 with fresh listener and callback and starts it
     * immediately. This path does not check the three-upload limit that retryTask applies.
     */
    public boolean uploadFile(String path, int sourceType, int notifyId, String fromPage) {
        if (isInvalidPath(path)) {
            return false;
        }
        File file = FileUtils.newFile(path);
        String localName = PathUtils.getCanonicalPath(file);
        // The MIME type is resolved from the normalized path, and its file type then drives both
        // the stored type and the file category.
        MimeType mimeType = MimeTypeUtils.resolve(localName, false);
        UploadTask shareFile = new UploadTask();
        shareFile.setFileName(file.getName());
        shareFile.setFileSize(file.length());
        shareFile.setFilePath(path);
        shareFile.setFileType(mimeType.getFileType());
        shareFile.setMimeType(mimeType.getMimeType());
        shareFile.setFileCategory(FileCategoryUtil.getFileCategory(shareFile.getFileType()));
        shareFile.setDataVersion(AccountManager4.getInstance().getDataVersion());
        // Transfer state starts at 0 and state code at 2, the same code retryTask sets before
        // resubmitting.
        shareFile.setTransferState(0);
        UploadProgressListener progressListener = new UploadProgressListener(shareFile);
        shareFile.setProgressListener(progressListener);
        ProgressCallback callback = new ProgressCallback(shareFile);
        shareFile.setCallback(callback);
        shareFile.setSourceType(sourceType);
        shareFile.setFromPage(fromPage);
        shareFile.setNotifyId(notifyId);
        shareFile.setStateCode(2);
        FilesLogger.i(TAG, "start upload ");
        createUploadTask(shareFile, notifyId);
        return true;
    }

    public UploadTask getStoppedTask(int notifyId) {
        return stoppedMap.get(notifyId);
    }

    /**
     * Compares by value, so it is true only while this exact task object is still in uploadingMap.
     */
    public boolean isUploading(UploadTask task) {
        return uploadingMap.containsValue(task);
    }

    public void removeFinishedTask(int notifyId) {
        finishedMap.remove(notifyId);
    }

    public void failLinkCreate(UploadTask task) {
        onLinkCreateFailed(task, false);
    }

    /**
     * Refuses with a toast once three or more tasks are uploading; this check runs before the null
     * check, so a null task at the limit still shows the toast. Missing listener and callback are
     * recreated, and the old notification is cancelled because createUploadTask posts a new one.
     */
    public void retryTask(UploadTask task) {
        if (uploadingMap.size() >= 3) {
            FilesLogger.e(TAG, "uploading size limit !");
            ToastHelper.showToast(R.string.share_upload_size_limit, Toast.LENGTH_SHORT);
            return;
        }
        if (task == null) {
            FilesLogger.e(TAG, "retry task item is null");
            return;
        }
        if (task.getProgressListener() == null) {
            task.setProgressListener(new UploadProgressListener(task));
        }
        LinkShareNotifier linkShareUploadNotification = task.getNotification();
        if (linkShareUploadNotification != null) {
            linkShareUploadNotification.cancelNotification();
        }
        if (task.getCallback() == null) {
            task.setCallback(new ProgressCallback(task));
        }
        task.setStateCode(2);
        // The task is put into uploadingMap here and again inside createUploadTask with the same
        // key, so the second put only replaces it.
        uploadingMap.put(task.getNotifyId(), task);
        stoppedMap.remove(task.getNotifyId());
        createUploadTask(task, task.getNotifyId());
    }

    /**
     * Sets only the suspended flag on the task's callback; null tasks and tasks without a callback
     * are ignored.
     */
    public final void suspendCallback(UploadTask shareFile) {
        if (shareFile != null) {
            ProgressCallback callback = shareFile.getCallback();
            if (callback != null) {
                callback.setSuspended(true);
            }
        }
    }

    /**
     * Sets the callback's canceled flag, which createUploadTask clears again if the task is
     * resubmitted.
     */
    public final void cancelCallback(UploadTask shareFile) {
        if (shareFile != null) {
            ProgressCallback callback = shareFile.getCallback();
            if (callback != null) {
                callback.setCanceled(true);
            }
        }
    }

    /**
     * Builds two separate one-element bean lists with the same fields: the first goes into the
     * ShareLinkUtil singleton to build the batch share request, and the second is stored on the
     * task. The task's progress listener is passed to createShareLink as its listener.
     */
    public void recordLocalFile(UploadTask task) {
        String fileName = task.getFileName();
        List<CommonFileBean> commonFileBeanList = new ArrayList<>();
        CommonFileBean cloudBaseFile = new CommonFileBean();
        cloudBaseFile.setFileName(fileName);
        cloudBaseFile.setFileId(task.getFileId());
        cloudBaseFile.setMimeType(task.getMimeType());
        cloudBaseFile.setFileSize(task.getFileSize());
        cloudBaseFile.setCloudFileType(task.getFileType());
        commonFileBeanList.add(cloudBaseFile);
        ShareLinkUtil.getInstance().setSelectedFiles(commonFileBeanList);
        // Share type 0 is set on the shared util before buildBatchShareBean runs, so the request
        // is built with that type.
        ShareLinkUtil.getInstance().setPosition(0);
        ShareOperateUtil.newCreateShareLinkTask(
                ShareLinkUtil.getInstance()
                        .createShare(task.getShareType(), fileName, task.getShareInfo()),
                task.getProgressListener());
        CommonFileBean taskFile = new CommonFileBean();
        taskFile.setCloudFileType(task.getFileType());
        taskFile.setFileSize(task.getFileSize());
        taskFile.setFileName(fileName);
        taskFile.setFileId(task.getFileId());
        taskFile.setMimeType(task.getMimeType());
        List<CommonFileBean> cloudBaseFileList = new ArrayList<>();
        cloudBaseFileList.add(taskFile);
        task.setFileList(cloudBaseFileList);
    }

    /**
     * Looks in uploadingMap, then finishedMap, then stoppedMap, and returns the first hit or null.
     * A notify id present in both finishedMap and stoppedMap returns the finished entry.
     */
    public UploadTask findTask(int notifyId) {
        UploadTask uploadTask = uploadingMap.containsKey(notifyId) ? uploadingMap.get(notifyId) : null;
        if (uploadTask == null) {
            uploadTask = finishedMap.containsKey(notifyId) ? finishedMap.get(notifyId) : null;
        }
        if (uploadTask == null) {
            uploadTask = stoppedMap.containsKey(notifyId) ? stoppedMap.get(notifyId) : null;
        }
        return uploadTask;
    }

    /**
     * Matching activities are told after a delay of 500 ms minus the task's elapsed time, floored
     * at 0. For example, an elapsed time of 200 gives a 300 ms delay, and 700 gives none. The
     * no-argument Handler posts to the calling thread's Looper, so this must run on a thread that
     * has one.
     */
    public void onUploadFinished(UploadTask task) {
        for (final LinkShareActivity activity : activities) {
            int notifyId = task.getNotifyId();
            if (notifyId != -1 && notifyId == activity.getNotifyId()) {
                long delT = 500L - task.getElapsedTime();
                if (delT <= 0) {
                    delT = 0;
                }
                new Handler().postDelayed(() -> {
                    activity.onUploadFinished();
                }, delT);
            }
        }
        // The local file list is refreshed and the share link is requested after the activities
        // have been scheduled, regardless of whether any activity matched.
        LocalFileManager.getInstance().notifyChanged("localShareUpload");
        recordLocalFile(task);
    }

    /**
     * Despite its name, this marks every uploading task's callback as canceled rather than
     * suspended; the tasks stay in uploadingMap.
     */
    public void suspendAllCallbacks() {
        if (uploadingMap.isEmpty()) {
            return;
        }
        for (UploadTask task : uploadingMap.values()) {
            cancelCallback(task);
        }
    }

    public void notifyActivities(UploadTask task) {
        if (task == null) {
            return;
        }
        for (LinkShareActivity activity : activities) {
            int notifyId = task.getNotifyId();
            if (notifyId != -1 && notifyId == activity.getNotifyId()) {
                activity.refreshProgress(task);
            }
        }
    }

    public int getUploadingCount() {
        return uploadingMap.size();
    }

    /**
     * Acts only when the network is reported unavailable. Each uploading task gets state 2022, its
     * callback is canceled and then given a 2022 result, and its task handle is cancelled. Tasks
     * are not removed from uploadingMap here. Any exception is only logged at debug level.
     */
    public void onNetworkChanged() {
        try {
            if (!DeviceUtils.isNetworkAvailable(AppContext2.getContext())) {
                if (uploadingMap.isEmpty()) {
                    FilesLogger.d(TAG, "share link networkStatusChanged mUploadingMap is empty");
                    return;
                }
                for (Map.Entry<Integer, UploadTask> entry : uploadingMap.entrySet()) {
                    UploadTask shareFiles = entry.getValue();
                    if (shareFiles == null) {
                        continue;
                    }
                    shareFiles.setStateCode(2022);
                    ProgressCallback callback = shareFiles.getCallback();
                    if (callback != null) {
                        callback.setCanceled(true);
                        callback.onResult(2022, 0, shareFiles);
                    }
                    TaskHandle taskHandle = shareFiles.getTaskHandle();
                    if (taskHandle != null) {
                        taskHandle.cancel();
                    }
                }
            }
        } catch (Exception e) {
            FilesLogger.d(TAG, "share link networkStatusChanged exception: " + e.toString());
        }
    }

    /**
     * Empty or null paths and paths with no existing file are both treated as invalid; each case
     * is logged separately.
     */
    public final boolean isInvalidPath(String path) {
        if (TextUtils.isEmpty(path)) {
            FilesLogger.e(TAG, "file path is null");
            return true;
        }
        if (!FileUtils.newFile(path).exists()) {
            FilesLogger.e(TAG, "file not exist");
            return true;
        }
        return false;
    }

    public void unregisterActivity(LinkShareActivity activity) {
        activities.remove(activity);
    }

    /**
     * Sums file size minus uploaded size over uploading tasks only. For example, a 1000-byte task
     * with 400 uploaded plus a 500-byte task with 0 uploaded gives 1100.
     */
    public long getPendingBytes() {
        if (uploadingMap.isEmpty()) {
            return 0;
        }
        long pendingBytes = 0;
        for (UploadTask task : uploadingMap.values()) {
            pendingBytes += (task.getFileSize() - task.getUploadedSize());
        }
        return pendingBytes;
    }

    /**
     * A reused callback has both flags cleared so an earlier suspend or cancel does not stop the
     * resubmitted run. The task enters uploadingMap and gets its notification and start time
     * before it is submitted, and the returned handle is stored so deleteTask and onNetworkChanged
     * can cancel it.
     */
    public final void createUploadTask(UploadTask task, int notifyId) {
        ProgressCallback callback = task.getCallback();
        if (callback != null) {
            FilesLogger.i(TAG, "share upload item has callback");
            callback.setSuspended(false);
            callback.setCanceled(false);
        } else {
            callback = new ProgressCallback(task);
            task.setCallback(callback);
        }
        ShareLinkUploadTask shareLinkUploadTask = new ShareLinkUploadTask(task);
        FilesLogger.i(TAG, "create upload task");
        uploadingMap.put(notifyId, task);
        FilesLogger.i(TAG, "createUploadTask notifyId ：" + notifyId);
        Context context = AppContext2.getContext();
        LinkShareNotifier linkShareUploadNotification = new LinkShareNotifier(context, notifyId, false);
        // The first notification shows the already-uploaded size against the total with progress
        // 0, so a retried task shows the bytes it had already uploaded.
        linkShareUploadNotification.showLinkShare(context.getString(R.string.create_share_linking_notify, task.getDisplayName()),
                        context.getString(R.string.cloud_share_upload_length, HiDiskCommonUtil.formatSize(task.getUploadedSize()),
                                HiDiskCommonUtil.formatSize(task.getFileSize())), 0, task.getNotifyExtra());
        task.setNotification(linkShareUploadNotification);
        task.setStartTime(System.currentTimeMillis());
        TaskHandle submit = TaskSubmitManager.executeShareUpload(shareLinkUploadTask);
        task.setTaskHandle(submit);
    }

    /**
     * Looks in uploadingMap first and, only if the id is absent there, in stoppedMap; finishedMap
     * is never touched. An uploading task has its asset DB rows cleared, its handle cancelled, and
     * its callback both canceled and suspended before removal. A stopped task only has its DB rows
     * cleared and is removed. An unknown id does nothing.
     */
    public void deleteTask(int notifyId) {
        UploadTask uploadingTask = uploadingMap.get(notifyId);
        FilesLogger.i(TAG, "delete task ,uploading size : " + uploadingMap.size());
        if (uploadingTask != null) {
            try {
                String shareUploadLocalId = DriveUtil.getShareUploadLocalId(uploadingTask);
                // Clears both the task's local asset id and the same id with a "_thumbnail"
                // suffix; a CloudException is logged and deletion still continues.
                DriveUtil.clearAssetDb(shareUploadLocalId, shareUploadLocalId + "_thumbnail", AssetDBManager.getDB());
            } catch (CloudException e) {
                FilesLogger.e(TAG, "deleteTask clearAssetDb error");
            }
            if (uploadingTask.getTaskHandle() != null) {
                uploadingTask.getTaskHandle().cancel();
            }
            cancelCallback(uploadingTask);
            suspendCallback(uploadingTask);
            uploadingMap.remove(notifyId);
            uploadingTask.getNotification().cancelNotification();
        } else {
            uploadingTask = stoppedMap.get(notifyId);
            if (uploadingTask != null) {
                try {
                    String shareUploadLocalId = DriveUtil.getShareUploadLocalId(uploadingTask);
                    DriveUtil.clearAssetDb(shareUploadLocalId, shareUploadLocalId + "_thumbnail", AssetDBManager.getDB());
                } catch (CloudException e) {
                    FilesLogger.e(TAG, "deleteTask clearAssetDb error");
                }
                stoppedMap.remove(notifyId);
                uploadingTask.getNotification().cancelNotification();
            }
        }
    }

    /**
     * Unlike deleteTask, clearing the asset DB is optional here, and the task is always taken out
     * of uploadingMap. The state code is stored on the task before it is filed, so a task kept in
     * stoppedMap carries the code that stopped it. A null task is logged and ignored.
     */
    public void removeTask(UploadTask task, int stateCode, boolean deleteUploadDb) {
        FilesLogger.i(TAG, "removeTask , stateCode = " + stateCode + ", " + "deleteUploadDb = " + deleteUploadDb);
        if (task == null) {
            FilesLogger.e(TAG, "share upload item is null");
            return;
        }
        if (deleteUploadDb) {
            try {
                String shareUploadLocalId = DriveUtil.getShareUploadLocalId(task);
                DriveUtil.clearAssetDb(shareUploadLocalId, shareUploadLocalId + "_thumbnail",
                        AssetDBManager.getDB());
            } catch (CloudException e) {
                FilesLogger.e(TAG, "removeTask clearAssetDb error");
            }
        }
        cancelCallback(task);
        task.setStateCode(stateCode);
        uploadingMap.remove(task.getNotifyId());
        task.getNotification().cancelNotification();
        // Tasks that did not end with state 0 are kept so they can be retried
        if (stateCode != 0) {
            stoppedMap.put(task.getNotifyId(), task);
        }
    }

    /**
     * Unlike createUploadTask, this reads its strings from AppManager's context and passes a
     * computed percentage from uploaded and total size. A task without a notification is only
     * logged.
     */
    public void updateUploadNotification(UploadTask task) {
        LinkShareNotifier linkShareUploadNotification = task.getNotification();
        if (linkShareUploadNotification == null) {
            FilesLogger.e(TAG, "linkShareUploadNotification is null");
        } else {
            linkShareUploadNotification.updateLinkShare(AppManager.getInstance().getContext().getString(R.string.create_share_linking_notify, task.getDisplayName()),
                    AppManager.getInstance().getContext().getString(R.string.cloud_share_upload_length,
                            HiDiskCommonUtil.formatSize(task.getUploadedSize()), HiDiskCommonUtil.formatSize(task.getFileSize())),
                    CloudUtil.calcPercent(task.getUploadedSize(), task.getFileSize()));
        }
    }

    /**
     * A new notifier with the same notify id replaces the task's progress notification with a
     * success result. The task is added to finishedMap without being removed from uploadingMap or
     * stoppedMap, and matching activities receive the Share.
     */
    public void onLinkCreateSuccess(UploadTask task, Share share) {
        int notifyId = task.getNotifyId();
        Context appContext = AppContext2.getContext();
        LinkShareNotifier shareLinkNotify = new LinkShareNotifier(appContext, notifyId, false);
        shareLinkNotify.showUploadProgress(appContext.getString(R.string.share_link_create_success, task.getDisplayName()),
                appContext.getString(R.string.click_view_link), notifyId);
        FilesLogger.d(TAG, "refreshLinkCreateSuccess notify id : " + notifyId);
        finishedMap.put(notifyId, task);
        task.setNotification(shareLinkNotify);
        for (LinkShareActivity activity : activities) {
            int notifyId2 = task.getNotifyId();
            if (notifyId2 != -1 && notifyId2 == activity.getNotifyId()) {
                activity.onLinkCreateSuccess(share, task);
            }
        }
    }

    /**
     * Mirrors onLinkCreateSuccess, but the result text comes from getErrorMessage, which reads the
     * task's state code. That code must therefore already be set before this is called, and
     * isFinished is recorded on the task. failLinkCreate calls this with false.
     */
    public void onLinkCreateFailed(UploadTask task, boolean isFinished) {
        int notifyId = task.getNotifyId();
        Context appContext = AppContext2.getContext();
        LinkShareNotifier shareLinkNotify = new LinkShareNotifier(appContext, notifyId, false);
        String errorMessage = getErrorMessage(task, appContext);
        shareLinkNotify.showUploadProgress(appContext.getString(R.string.share_link_create_fail, task.getDisplayName()), errorMessage, notifyId);
        FilesLogger.d(TAG, "refreshCreateFail notify id : " + notifyId);
        finishedMap.put(notifyId, task);
        task.setNotification(shareLinkNotify);
        task.setFinished(isFinished);
        for (LinkShareActivity activity : activities) {
            int notifyId2 = task.getNotifyId();
            if (notifyId2 != -1 && notifyId2 == activity.getNotifyId()) {
                activity.onLinkCreateFailed(task);
            }
        }
    }

    /**
     * Maps known state codes to resource strings. 9008 and any unlisted code, including 0 and 2,
     * fall to the generic server error message; 2022 is the code onNetworkChanged sets.
     */
    public final String getErrorMessage(UploadTask task, Context appContext) {
        String errorMessage;
        switch (task.getStateCode()) {
            case 10:
                errorMessage = appContext.getString(R.string.server_exception_create_share_link_failed);
                break;
            case 11:
                errorMessage = appContext.getString(R.string.hidisk_cloud_disk_reauth_upload_fail);
                break;
            case 34:
                errorMessage = appContext.getString(R.string.account_exception_create_share_link_failed);
                break;
            case 36:
                errorMessage = appContext.getString(R.string.seleted_files_forbidden_share);
                break;
            case 38:
                errorMessage = appContext.getString(R.string.file_name_forbidden);
                break;
            case 102:
                errorMessage = appContext.getString(R.string.link_share_file_not_exist_error);
                break;
            case 203:
                errorMessage = appContext.getString(R.string.link_share_illegal_name_error);
                break;
            case 430:
                errorMessage = appContext.getString(R.string.link_share_network_error);
                break;
            case 2022:
                errorMessage = appContext.getString(R.string.alert_net_disconnect_new);
                break;
            case 10113:
                errorMessage = appContext.getString(R.string.link_share_space_not_enough_error);
                break;
            case 20220128:
                errorMessage = appContext.getString(R.string.function_not_available);
                break;
            case 9008:
            default:
                errorMessage = appContext.getString(R.string.link_share_server_error);
                break;
        }
        return errorMessage;
    }

    public void registerActivity(LinkShareActivity activity) {
        activities.add(activity);
    }

    /**
     * Returns the live list rather than a copy, so callers can change it without going through
     * registerActivity or unregisterActivity.
     */
    public ArrayList<LinkShareActivity> getActivities() {
        return activities;
    }
}
