/*
 * Copies a list of cloud file items into the folder named by sourcePath on a background thread,
 * reporting through a PasteMessageHandler and a shared copy notification. Under "/Netdisk",
 * copyFromCloudToCloud totals sizes and starts a Timer-driven progress notification. copyAll then
 * recreates folders with createDestDirectory and either queues files for one batchCopy call
 * (online) or uploads cached copies (offline). Otherwise prepareCopy sorts the items, checks risk
 * files through the handler and hands the work to a NetDiskPasteThread2 it joins. errorCount and
 * the global AppUtils pause flag are shared by all these steps and decide the final notification
 * and report.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.ConditionVariable;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.cloud.base.util.DateTime;
import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.cloud.view.fragment.BaseFragment;
import com.huawei.hidisk.common.model.been.CloudQueryTaskInfo;
import com.huawei.hidisk.common.model.been.CommonFileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

public class NetdiskCopyTask extends BaseTask2 {
    private static final String TAG = "NetDiskCopyThread";

    /**
     * Static, so it holds the paste thread of whichever task last ran downloadAndCopy;
     * setCancelled forwards to it.
     */
    public static BasePasteThread downloadThread = null;

    public ConditionVariable chooseCondition;

    /**
     * Shared by every task; sendNotification recreates it if it becomes null.
     * updateCopyNotification shows its result notification under id 101011.
     */
    public volatile static CopyAndCutNotification copyNotifier = new CopyAndCutNotification(AppContext2.getContext(), 101009, false);

    public PasteCallback fileCache;

    public PasteMessageHandler handler;

    public String copyingMessage, fileSizeMessage;

    public Context context;

    public int copyType = 0;

    /**
     * fileCount is filled only by addFilesSize. errorCount gathers failures from every path:
     * directory checks, folder-level limits, missing destination ids, offline files and rejected
     * batch items. copyFromCloudToCloud treats the run as successful only when it is zero.
     */
    public int fileCount, successCount, errorCount;

    public CloudManager.CloudAccountInfo callback;

    public String sourcePath;

    public boolean isCopyToCloud;

    public DatabaseUtil cloudDataManager;

    public long totalFileSize = 0;

    public CountSizeAndNumThread copyTask;

    public boolean isNetworkConnected = true;

    /**
     * Maps each created folder and each item returned by batchCopy to its name;
     * postFileNameUpdates posts it once at the end when it is not empty.
     */
    public HashMap<CloudFileInfo, String> fileNameMap = new HashMap<>();

    /**
     * Passed to every isOverFolderLevel call and cleared after the first hit, so later calls in
     * the same task get false.
     */
    public boolean isRisk = true;

    public ArrayList<CloudFileInfo> files = new ArrayList<>();

    /**
     * Per-cause counters logged by copyAll and sent by reportCopyResult; nothing on the
     * prepareCopy path changes them.
     */
    public int noNetworkCount = 0;
    public int uploadCount = 0;
    public int overFolderCount = 0;
    public int destNoIdCount = 0;
    public int batchTotalCount = 0;
    public int batchSuccessCount = 0;
    public int dirCreateErrorCount = 0;
    public int dirCheckErrorCount = 0;
    /**
     * Read once at construction; the batch-time check in createDestDirectory asks AccountManager4
     * again instead of using this field.
     */
    public boolean batchOperEnabled = AccountManager4.getInstance().isBatchOperEnabled();
    public String taskTag;

    /**
     * Filled by checkRiskFiles with the top-level folders, which collectFiles then expands.
     */
    public ArrayList<CloudFileInfo> cloudDirectories = new ArrayList<>();
    /**
     * Items queued by addBatchFile while online; runBatchCopy sends them all in one batchCopy call
     * after the walk.
     */
    public ArrayList<CloudFileInfo> batchFileModels = new ArrayList<>();
    /**
     * Holds only folders that got a server id from createFolder.
     */
    public ArrayList<CloudFileInfo> createdDirectories = new ArrayList<>();
    public Timer updateTimer;
    public TimerTask updateTask;
    /**
     * Milliseconds: the notification timer period and the pause copyFromCloudToCloud sleeps after
     * copying.
     */
    public int updateInterval = 1000;

    /**
     * Copies fileList into the task's own list, so later changes to the caller's list structure do
     * not reach the task. The network state is sampled only here, so isNetworkConnected fixes
     * online or offline handling for the whole run. Resetting the global pause and select-all
     * flags clears a cancel left by an earlier task, since every copy loop stops as soon as
     * AppUtils.isPaused() is true.
     */
    public NetdiskCopyTask(PasteMessageHandler handler, PasteCallback pasteCallback, Context context,
                           ArrayList<CloudFileInfo> fileList, String sourcePath, CloudManager.CloudAccountInfo callback,
                           ConditionVariable conditionVariable, int type, String tag, boolean needRiskCheck) {
        super();
        files.addAll(fileList);
        this.sourcePath = sourcePath;
        this.copyType = type;
        // True for a path under "/Netdisk", such as "/Netdisk/Docs".
        this.isCopyToCloud = sourcePath.startsWith("/Netdisk");
        this.context = context;
        this.callback = callback;
        if (!DeviceUtils.isNetworkConnected(context)) {
            isNetworkConnected = false;
        }
        this.cloudDataManager = DatabaseUtil.getInstance();
        this.handler = handler;
        this.fileCache = pasteCallback;
        this.chooseCondition = conditionVariable;
        this.taskTag = tag;
        this.showNotification = needRiskCheck;
        this.errorCount = 0;
        this.successCount = 0;
        AppUtils.setPaused(false);
        AppUtils.setSelectAll(false);
        AppUtils.setAgreeFlag(true);
    }

    /**
     * Ends a run without copying. The notification reports every item as failed, since count and
     * failCount are both files.size(), and message 51 carries zero bytes. files must not be empty,
     * because updateCopyNotification reads its first element.
     */
    public final void finishCopy() {
        updateCopyNotification(this.files.size(), this.files.size(), false);
        this.handler.obtainMessage(51, Integer.valueOf(0)).sendToTarget();
        AppUtils.setAgreeFlag(false);
        AppUtils.setSelectAll(false);
        HiDiskCommonUtil.setSyncing(false);
    }

    @Override
    public void run() {
        // Gives this worker thread a Looper, which Toast.makeText in handleFileCopy needs when it
        // is called here.
        Looper.prepare();
        FilesLogger.i(TAG, "copy start. isCopyToCloud: " + isCopyToCloud);
        // With a pending local cache clear, nothing is copied and the size-counting task below is
        // not started either.
        if (SpUtil.isCloudClearLocalCache()) {
            FilesLogger.i(TAG, "need clear local cache");
            finishCopy();
            return;
        }

        dispatchCopy();
        LocalFileManager.getInstance().notifyOperationDone("copy");
        // Started only after dispatchCopy returns, and the download branch joins its paste thread,
        // so the copy work is over by then.
        copyTask = new CountSizeAndNumThread("netdisk_copy_file", this.files, copyType, taskTag);
        TaskExecutor3.execute(copyTask);
        AppUtils.setAgreeFlag(false);
        AppUtils.setSelectAll(false);
        HiDiskCommonUtil.setSyncing(false);
        FilesLogger.i(TAG, "copy end");
    }

    public final void dispatchCopy() {
        if (isCopyToCloud) {
            copyFromCloudToCloud();
        } else {
            prepareCopy();
        }
    }

    /**
     * Recreates one folder under destDirFileModle, then copies its database children into the new
     * folder, recursing for subfolders. Only the top-level call passes inBatch true; nested items
     * get false, which sets the batch-time markers in createDestDirectory and addBatchFile. A null
     * destination returns without changing any counter. A self-copy or a failed folder creation
     * adds one to errorCount and skips the whole subtree.
     */
    public final void copyDirectory(final CloudFileInfo srcFile, CloudFileInfo destDirFileModle, boolean inBatch) {
        if (destDirFileModle == null) {
            FilesLogger.e(TAG, "doDirectoryCopy destDirFileModle is null");
            return;
        }
        if (isCopyToSelf(srcFile, destDirFileModle)) {
            FilesLogger.e(TAG, "doDirectoryCopy can not copy to self.");
            showToast(com.huawei.hidisk.cloud.R.string.not_paste_itself);
            ++this.dirCheckErrorCount;
            ++this.errorCount;
            return;
        }
        CloudFileInfo cloudFileItem;
        if ((cloudFileItem = createDestDirectory(srcFile, destDirFileModle, inBatch)) == null) {
            ++dirCreateErrorCount;
            ++this.errorCount;
            return;
        }

        // The new folder model is the destination for each child, so its localId, and its fileId
        // (null when no server id was obtained), flow into the children.
        ArrayList<CloudFileInfo> sourceFiles = this.cloudDataManager.queryRecycledChildren(srcFile.getFileId(), srcFile.getLocalId(), 1, true);
        for (final CloudFileInfo sourceItem : sourceFiles) {
            // A pause stops this level; the callers' loops test the same flag and stop too.
            if (AppUtils.isPaused()) {
                return;
            }
            if (sourceItem.isCloudDirectory()) {
                this.copyDirectory(sourceItem, cloudFileItem, false);
            } else {
                this.copyFileWithCheck(sourceItem, cloudFileItem, false);
            }
        }
    }

    /**
     * Posts to the top activity's UI thread; with no activity on top, no toast is shown.
     */
    public final void showToast(final int resId) {
        Activity topActivity;
        if ((topActivity = ActivityCallbacks.getTopActivity()) != null) {
            topActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.show(context, resId, 1);
                }
            });
        }
    }

    /**
     * Path for destinations outside "/Netdisk". Items already marked downloaded go to
     * needDownloadFiles and other non-risk files go to copyFileModels; both lists are then handed
     * to a NetDiskPasteThread2. Only top-level risk files are reported to the handler; risk files
     * inside folders are skipped silently.
     */
    public final void prepareCopy() {
        ArrayList<CloudFileInfo> needDownloadFiles = new ArrayList<>();
        ArrayList<CloudFileInfo> copyFileModels = new ArrayList<>();
        // Runs before any item's transfer state is read below.
        CacheRefresher.refresh(DownloadDbHelper.getInstance().queryAll());
        // A true result ends the copy here with no further message; the handler was already told
        // through message 25 or 26.
        if (this.checkRiskFiles(this.files, copyFileModels, needDownloadFiles)) {
            FilesLogger.i(TAG, "files contain risk file.");
            return;
        }
        this.collectFiles(this.cloudDirectories, copyFileModels, needDownloadFiles);
        // A cancel during sorting gives a result notification with every item failed, plus message
        // 18 with the cancel text.
        if (AppUtils.isPaused() || HiDiskCommonUtil.isSelectAll()) {
            updateCopyNotification(this.files.size(), this.files.size(), false);
            handler.obtainMessage(18, context.getString(R.string.archive_cancel)).sendToTarget();
        } else if (copyFileModels.size() > 0 || needDownloadFiles.size() > 0) {
            AppUtils.setAgreeFlag(true);
            downloadAndCopy(FileUtils.getFile(sourcePath), needDownloadFiles, copyFileModels);
        } else {
            handler.obtainMessage(18, context.getString(R.string.copy_empty_folder)).sendToTarget();
        }
    }

    /**
     * Turns the global limit-error code into feedback: 1 sends message 56, while 2 and 4 show
     * toasts. Any other value shows nothing. The code is reset to 0 in every case, so a later task
     * does not report it again.
     */
    public final void reportLimitErrors() {
        if (HiDiskCommonUtil.getLimitErrorType() == 1) {
            handler.sendEmptyMessage(56);
        } else if (HiDiskCommonUtil.getLimitErrorType() == 2) {
            showToast(R.string.file_name_out_limit);
        } else if (HiDiskCommonUtil.getLimitErrorType() == 4) {
            showToast(R.string.cloud_disk_folder_limit_create);
        }

        HiDiskCommonUtil.setLimitErrorType(0);
    }

    /**
     * Always cancels the progress notification; only a failed run (success false) then shows a
     * result notification. Callers pass files.size() as count. files must not be empty, because
     * the destination id is taken from the first item's parent.
     */
    public final void updateCopyNotification(int count, int failCount, boolean success) {
        FilesLogger.i(TAG, "the copy status is : " + success);
        if (copyNotifier != null) {
            copyNotifier.cancelProgress();
        }
        if (success) {
            return;
        }

        String location = this.sourcePath;
        // indexOf == 1 means "Netdisk" follows the leading slash. Example: "/Netdisk/Docs" gives
        // title "Docs", while "/Netdisk" becomes "/" plus the localized drive name, and that name
        // becomes the title.
        if (location.indexOf("Netdisk") == 1) {
            location = location.replaceFirst("Netdisk", this.context.getString(R.string.hidisk_my_drive));
        }
        String title = location.substring(location.lastIndexOf("/") + 1);
        String successInfo = this.context.getResources().getQuantityString(R.plurals.past_number, count, count,
                HiDiskCommonUtil.addDoubleQuotes(title, false));

        String failInfo = this.context.getResources().getQuantityString(R.plurals.fail_title_copy, failCount, failCount);
        String destDir = this.files.get(0).getFileParent();
        int localId = this.files.get(0).getFileParentLocalId();
        copyNotifier.showResultNotification(101011, successInfo, failInfo, destDir, localId, copyingMessage, fileSizeMessage);
    }

    /**
     * Walks only the top-level items, all into the cached model for sourcePath: folders recurse
     * through copyDirectory and files go to copyFileWithCheck. Online files are only queued during
     * the walk and are sent afterwards by runBatchCopy.
     */
    public final void copyAll() {
        boolean updateDirectoryCount = false;
        boolean handleBatchOperations = false;
        for (final CloudFileInfo file : files) {
            // On pause, every top-level item not in successCount becomes an error, replacing any
            // earlier value. Example: 5 items with successCount 2 give errorCount 3. The method
            // then returns before runBatchCopy, so queued items are not sent and no report or
            // refresh follows.
            if (AppUtils.isPaused()) {
                FilesLogger.i(TAG, "doCopyFromCloudToCloud task is cancel!");
                AppUtils.setAgreeFlag(false);
                this.errorCount = this.files.size() - this.successCount;
                return;
            }
            if (file.isCloudDirectory()) {
                // The cache map entry may be null; copyDirectory and copyFileWithCheck both test
                // for that.
                this.copyDirectory(file, AppUtils.getCacheMap().get(this.sourcePath), true);
                updateDirectoryCount = true;
            } else {
                this.copyFileWithCheck(file, AppUtils.getCacheMap().get(this.sourcePath), true);
            }
        }

        handleBatchOperations = this.runBatchCopy();
        FilesLogger.i(TAG, "noNetNums: " + this.noNetworkCount + " uploadNums: " + this.uploadCount + " overFolderNums: " + this.overFolderCount
                + " reportDestNoIdNums: " + this.destNoIdCount
                + " dirCreateError: " + this.dirCreateErrorCount + " dirCheckError: " + this.dirCheckErrorCount + " batcheNums: " + this.batchTotalCount
                + " batcheSucess: " + this.batchSuccessCount);
        // Reports when at least one top-level folder was processed, even if it failed, or
        // batchCopy accepted at least one item. A run of only offline uploads reports nothing.
        if (updateDirectoryCount || handleBatchOperations) {
            reportCopyResult();
            StatisticsManager.getInstance().report("update", "properties");
        }
        LocalFileManager.getInstance().notifyRefresh(1);
    }

    // Returns true when the copy must stop because of risk files.
    public final boolean checkRiskFiles(ArrayList<CloudFileInfo> sourceFiles, ArrayList<CloudFileInfo> copyFileModels,
                                   ArrayList<CloudFileInfo> needDownloadFiles) {
        // Sorts only the given top-level items. Folders go to the cloudDirectories field for
        // collectFiles, downloaded files go to needDownloadFiles, non-risk files go to
        // copyFileModels, and risk files are only counted. riskItem keeps the last risk file seen.
        CloudFileInfo riskItem = null;
        int riskCount = 0;
        for (CloudFileInfo sourceItem : sourceFiles) {
            // A pause or select-all returns false, so prepareCopy goes on and reports the cancel
            // itself.
            if (AppUtils.isPaused() || HiDiskCommonUtil.isSelectAll()) {
                return false;
            }

            if (sourceItem.isCloudDirectory()) {
                this.cloudDirectories.add(sourceItem);
            } else {
                CloudUtil.updateFileTransferState(sourceItem);
                if (sourceItem.isDownloaded()) {
                    needDownloadFiles.add(sourceItem);
                } else {
                    if (sourceItem.isRiskFile()) {
                        riskCount++;
                        riskItem = sourceItem;
                    } else {
                        copyFileModels.add(sourceItem);
                    }
                }
            }
        }

        // If anything else is left to copy, message 26 carries the risk count in arg2 and a latch.
        // This thread blocks until the latch is counted down, then asks the handler whether to
        // continue. If every item was a risk file, message 25 carries the count and the last risk
        // file, and the copy stops without waiting.
        if (riskCount > 0) {
            if (needDownloadFiles.size() + this.cloudDirectories.size() + copyFileModels.size() > 0) {
                CountDownLatch latch = new CountDownLatch(1);
                this.sendMessage(26, 0, riskCount, latch);
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    FilesLogger.e(TAG, "wait choose risk file InterruptedException: " + e.getMessage());
                }

                return !this.handler.isContinueCopy();
            } else {
                this.sendMessage(25, 0, riskCount, riskItem);
                return true;
            }
        }
        return false;
    }

    public final void collectFiles(ArrayList<CloudFileInfo> sourceDirs, ArrayList<CloudFileInfo> copyFileModels,
                              ArrayList<CloudFileInfo> needDownloadFiles) {
        // Expands the folders found by checkRiskFiles through their database children and adds
        // files to the same two lists. Risk files inside folders are dropped without being
        // counted, and folders themselves are never added.
        for (CloudFileInfo dirItem : sourceDirs) {
            if (AppUtils.isPaused() || HiDiskCommonUtil.isSelectAll()) {
                break;
            }

            if (dirItem.isCloudDirectory()) {
                ArrayList<CloudFileInfo> children = this.cloudDataManager.queryRecycledChildren(dirItem.getFileId(), dirItem.getLocalId(), 1, true);
                for (CloudFileInfo child : children) {
                    // States are updated for every child before recursing, so file children get
                    // updateFileTransferState twice: once here and once in the recursive call.
                    CloudUtil.updateFileTransferState(child);
                }
                this.collectFiles(children, copyFileModels, needDownloadFiles);
            } else {
                CloudUtil.updateFileTransferState(dirItem);
                if (dirItem.isDownloaded()) {
                    needDownloadFiles.add(dirItem);
                } else if (!dirItem.isRiskFile()) {
                    copyFileModels.add(dirItem);
                }
            }
        }
    }

    /**
     * Gate for a single file. A null destination or a folder-level limit adds one to errorCount.
     * Otherwise the file is queued for batch copy if the task started online, or uploaded from
     * cache if it started offline.
     */
    public final void copyFileWithCheck(CloudFileInfo srcFile, CloudFileInfo destDirFileModle, boolean inBatch) {
        if (destDirFileModle == null) {
            FilesLogger.e(TAG, "copyFileWithCheck destDirFileModle is null");
            ++this.errorCount;
            return;
        }
        if (CacheFileUtil.isOverFolderLevel(srcFile, destDirFileModle.getFilePath(), false, this.isRisk)) {
            this.isRisk = false;
            ++overFolderCount;
            ++this.errorCount;
            return;
        }
        if (this.isNetworkConnected) {
            this.addBatchFile(srcFile, destDirFileModle, inBatch);
        } else {
            this.handleFileCopy(srcFile, destDirFileModle, inBatch);
        }
    }

    /**
     * Ready when cloud init has finished; otherwise the destination folder's query task must be
     * complete. If it is not, message 54 reports failure and a query task is queued for that
     * folder. A destination missing from the cache map, or one without a fileId, counts as ready.
     */
    public final boolean isCloudTaskReady() {
        if (CloudInitManager.getInstance().isInitialized()) {
            return true;
        }

        CloudFileInfo fileModel = AppUtils.getCacheMap().get(sourcePath);
        String fileId = fileModel == null ? "" : fileModel.getFileId();
        if (!TextUtils.isEmpty(fileId)) {
            CloudQueryTaskInfo taskInfo = DatabaseUtil.getInstance().queryCloudQueryTaskInfo(fileId);
            if (taskInfo == null || !taskInfo.isQueryComplete()) {
                handler.obtainMessage(54, context.getString(R.string.operate_failed)).sendToTarget();
                CloudQueryManager.getInstance().addTask(fileId);
                return false;
            }
        }
        return true;
    }

    /**
     * Makes the destination folder for srcFile and returns a local model for it. It returns null
     * when createFolder returns one of the two checked codes, or when the folder-level limit is
     * hit without createFolder. A NameResolution result supplies the name and server id, and the
     * name may differ from the source. Any other result, or skipping createFolder, leaves folderId
     * null: the model is still inserted as locally created. Online, its files then fail in
     * addBatchFile and count in destNoIdCount.
     */
    public final CloudFileInfo createDestDirectory(final CloudFileInfo srcFile, CloudFileInfo destDirFileModle, boolean isForced) {
        String folderName = srcFile.getFileName();
        String folderId = null;
        DriveFileView fileView = ServiceLocator.getInstance().getService(DriveFileView.class);
        if (this.isNetworkConnected && fileView != null) {
            Object createResult = fileView.createFolder(srcFile, destDirFileModle, true, isForced, 3);
            if (createResult instanceof NameResolution) {
                folderName = ((NameResolution)createResult).getFileName();
                folderId = ((NameResolution)createResult).getFileId();
            } else if (createResult instanceof String) {
                if (CommonUtil.isCode4936((String) createResult)) {
                    return null;
                }
                if (CommonUtil.isCode4002((String) createResult)) {
                    return null;
                }
            }
        } else {
            if(CacheFileUtil.isOverFolderLevel(srcFile, destDirFileModle.getFilePath(), false, this.isRisk)) {
                this.isRisk = false;
                return null;
            }
        }


        CloudFileInfo newFileModel = new CloudFileInfo();
        newFileModel.setFileName(folderName);
        newFileModel.setFileSize(0L);
        newFileModel.setFileId(folderId);
        newFileModel.setCachePath(null);
        newFileModel.setCloudDirectory(true);
        newFileModel.setLocalCreated(true);
        newFileModel.setSelected(false);
        newFileModel.setSyncState(1);
        // Only a server id marks the folder cloud-created and records it in createdDirectories;
        // otherwise it stays locally created.
        if (!TextUtils.isEmpty(folderId)) {
            newFileModel.setLocalCreated(false);
            newFileModel.markCloudCreated();
            this.createdDirectories.add(newFileModel);
        }

        // Batch time "1" marks a top-level folder, because isForced comes from copyDirectory's
        // inBatch. addBatchFile gives nested files "0" instead.
        if (isForced && AccountManager4.getInstance().isBatchOperEnabled()) {
            newFileModel.setBatchOperTime("1");
        }

        newFileModel.setFileParent(destDirFileModle.getFileId());
        newFileModel.setFileParentLocalId(destDirFileModle.getLocalId());
        newFileModel.setDownloaded(false);
        if (this.batchOperEnabled) {
            newFileModel.setOperationType(3);
            newFileModel.setDeviceCategory(HiDiskCommonUtil.isPad() ? "pad" : "phone");
        }

        // The modify time is the current instant in UTC, in RFC 3339 form.
        String now = new DateTime(new Date(), TimeZone.getTimeZone("UTC")).toStringRfc3339();
        newFileModel.setModifyTime(now);

        // When insertion returns a uri, the model takes its new localId from it, and children then
        // use that localId as their parent.
        Uri uri = CloudDiskUtil.insertFile(newFileModel);
        if (uri != null) {
            CloudUiUtil.updateLocalIdFromUri(newFileModel, uri);
        }

        // fileNameMap keys on the model object itself; the names are posted after the copy by
        // postFileNameUpdates.
        this.fileNameMap.put(newFileModel, newFileModel.getFileName());
        return newFileModel;
    }

    /**
     * Offline handling of one file. Only a file already marked downloaded is uploaded from its
     * cache path. It counts as a success and an upload without reading the upload's boolean
     * result. Any other file counts as an error and shows a toast on this worker thread, which
     * relies on the Looper prepared in run.
     */
    public final void handleFileCopy(CloudFileInfo srcItem, CloudFileInfo destDir, boolean isForced) {
        ArrayList<CloudFileInfo> uploadItems = new ArrayList();
        boolean showNoNetToast = true;
        if (srcItem.isDownloaded()) {
            ++this.successCount;
            ++this.uploadCount;
            uploadItems.add(srcItem);
            this.copyFilesToCloud(uploadItems, destDir, isForced);
            showNoNetToast = false;
        } else {
            ++this.noNetworkCount;
            ++this.errorCount;
        }

        if (showNoNetToast) {
            Toast.makeText(this.context, R.string.alert_net_disconnect_new, 0).show();
        }
    }

    /**
     * Queues a copy of the source item under destDir; nothing is sent until runBatchCopy. A
     * destination without a server id cannot be a batch target, so the file counts as an error and
     * in destNoIdCount.
     */
    public final void addBatchFile(CloudFileInfo srcItem, CloudFileInfo destDir, boolean isForced) {
        if (destDir.getFileId() == null) {
            ++this.errorCount;
            ++this.destNoIdCount;
            FilesLogger.e(TAG, "destDir isNull" + destDir.getFileName());
            return;
        }
        CommonFileBean batchItem = new CloudFileInfo().copyFrom(srcItem);
        batchItem.setFileParent(destDir.getFileId());
        batchItem.setFileParentLocalId(destDir.getLocalId());
        batchItem.setLocalId(-1);

        if (this.batchOperEnabled) {
            batchItem.setOperationType(3);
            batchItem.setDeviceCategory(HiDiskCommonUtil.isPad() ? "pad" : "phone");
        }

        if (!isForced && this.batchOperEnabled) {
            batchItem.setBatchOperTime("0");
        }

        ((ArrayList) this.batchFileModels).add(batchItem);
    }

    /**
     * Sends all queued items in one batchCopy call and treats each returned item as copied.
     * Example: 10 queued and 7 returned give batchTotalCount 10, batchSuccessCount 7 and three
     * more errors; a null return counts all 10 as errors. Returns true when at least one item came
     * back, which makes copyAll report. An empty queue returns false and changes no counter.
     */
    public final boolean runBatchCopy() {
        FilesLogger.i(TAG, "procBatchCopy begin.");
        if (AppUtils.isCollectionEmpty(this.batchFileModels)) {
            return false;
        }
        this.batchTotalCount = this.batchFileModels.size();
        ArrayList<CommonFileBean> notConflicting = null;
        FilesLogger.i(TAG, "procBatchCopy batchFileModels all Count" + this.batchFileModels.size());
        notConflicting = LocalFileManager.getInstance().batchCopy(this.batchFileModels, false);
        if (notConflicting == null) {
            notConflicting = new ArrayList();
        }

        for (CommonFileBean fileModel : notConflicting) {
            this.fileNameMap.put((CloudFileInfo) fileModel, fileModel.getFileName());
        }
        batchSuccessCount = notConflicting.size();
        this.errorCount = this.errorCount + this.batchFileModels.size() - notConflicting.size();
        FilesLogger.i(TAG, "procBatchCopy 4 end. batchSuccessCount = " + notConflicting.size());
        return notConflicting.size() > 0;
    }
    /**
     * Only folders can be copied into themselves. A folder is rejected when the destination is
     * that same folder or lies anywhere below it; files always pass. The destination record is
     * reloaded from the database, by localId when it has no fileId, and its ancestors are then
     * checked up to the root.
     */
    public final boolean isCopyToSelf(CloudFileInfo srcItem, CloudFileInfo destDir) {
        boolean isSameFile = srcItem.isCloudDirectory() && this.isSameFile(srcItem, destDir);
        boolean isChanged = false;
        if (srcItem.isCloudDirectory()) {
            CloudFileInfo destParent = null;
            if (TextUtils.isEmpty(destDir.getFileId())) {
                destParent = DatabaseUtil.getInstance().getFileById(String.valueOf(destDir.getLocalId()), false);
            } else {
                destParent = DatabaseUtil.getInstance().getFileById(destDir.getFileId(), true);
            }

            if (destParent != null) {
                isChanged = isDestUnderPath(srcItem, destParent, AccountManager4.getInstance().getRootFileId());
            }
        }

        return isSameFile || isChanged;
    }

    // Walks up the destination's parents until the root to check whether the source folder is one of them.
    public final boolean isDestUnderPath(CloudFileInfo srcItem, CloudFileInfo destDir, String destPath) {
        // Returns false when destDir is the root or sits directly under it. Otherwise its parent
        // is loaded, by parent localId when the parent fileId is empty, compared with the source,
        // and the walk repeats one level up. Example: copying folder A into A/B/C loads B (no
        // match), then A (match). A parent missing from the database ends the walk with false.
        // destDir itself is compared in isCopyToSelf, not here.
        if (!Objects.equals(destPath, destDir.getFileParent()) && !Objects.equals(destPath, destDir.getFileId())) {
            CloudFileInfo checkFile = null;
            if (TextUtils.isEmpty(destDir.getFileParent())) {
                checkFile = DatabaseUtil.getInstance().getFileById(String.valueOf(destDir.getFileParentLocalId()), false);
            } else {
                checkFile = DatabaseUtil.getInstance().getFileById(destDir.getFileParent(), true);
            }

            if (checkFile == null) {
                FilesLogger.i(TAG, "parent is null.");
                return false;
            } else if (this.isSameFile(srcItem, checkFile)) {
                FilesLogger.i(TAG, "dest file parent is equals current fileModel: " + srcItem.getFileId());
                return true;
            } else {
                return isDestUnderPath(srcItem, checkFile, destPath);
            }
        } else {
            FilesLogger.i(TAG, "dest file parent is root.");
            return false;
        }
    }

    /**
     * Matches on equal non-empty fileIds or, failing that, on equal localIds, so items sharing a
     * localId count as the same even when their fileIds differ. A null argument gives false.
     */
    public final boolean isSameFile(CloudFileInfo srcFileModel, CloudFileInfo destFileModel) {
        if (srcFileModel != null && destFileModel != null) {
            boolean isEqual = !TextUtils.isEmpty(srcFileModel.getFileId()) && TextUtils.equals(srcFileModel.getFileId(), destFileModel.getFileId());
            return isEqual || srcFileModel.getLocalId() == destFileModel.getLocalId();

        } else {
            return false;
        }
    }

    /**
     * Main path for sourcePath under "/Netdisk", and the order matters. The messages are built
     * first because the paste notification and its timer read copyingMessage and fileSizeMessage.
     * The pause flag is set only after copyAll, so the timer stops before the result notification
     * is shown.
     */
    public final void copyFromCloudToCloud() {
        String title = FileUtils.getFile(this.sourcePath).getName();
        if (title.equals("Netdisk")) {
            title = this.context.getString(com.huawei.hidisk.cloud.R.string.hidisk_my_drive);
        }

        this.addFilesSize(this.files);
        this.copyingMessage = this.context.getResources().getQuantityString(
                com.huawei.hidisk.common.R.plurals.copying_process_dialog_msg, files.size(), files.size(),
                HiDiskCommonUtil.addDoubleQuotes(title, false));

        Context context = this.context;
        this.fileSizeMessage = context.getString(R.string.allFilesSize, CommonUtil.formatFileSize(context, this.totalFileSize));
        this.handler.obtainMessage(50, copyingMessage).sendToTarget();
        this.handler.obtainMessage(52, fileSizeMessage).sendToTarget();

        // When not ready, the method returns after messages 50 and 52 were sent, but without
        // message 51 or any notification.
        if (!this.isCloudTaskReady()) {
            FilesLogger.i(TAG, "doCopyFromCloudToCloud fordler not init.");
            return;
        }
        this.notifyPasteResult(this.files, sourcePath);
        this.copyAll();
        AppUtils.setAgreeFlag(false);
        // The pause flag stops the notification timer at its next tick; sleeping one
        // updateInterval gives that tick a chance to run before the result notification.
        AppUtils.setPaused(true);
        try {
            Thread.sleep(this.updateInterval);
        } catch (InterruptedException e) {
            FilesLogger.i(TAG, "InterruptedException : " + e.toString());
        }
        // With zero errors, updateCopyNotification only cancels the progress notification.
        boolean isSucess = this.errorCount > 0 ? false : true;
        updateCopyNotification(this.files.size(), this.errorCount, isSucess);
        // Message 51 carries the total size here, while finishCopy sends zero.
        this.handler.obtainMessage(51, Long.valueOf(this.totalFileSize)).sendToTarget();
        reportLimitErrors();
        this.postFileNameUpdates();
    }

    /**
     * Uploads each item's cache path with its name into destDir, keeping list order. createTime is
     * "0" for non-top-level items when batch operations are on, and null otherwise. Returns
     * whatever uploadFilesToFolder returns.
     */
    public final boolean copyFilesToCloud(ArrayList<CloudFileInfo> filesList, CloudFileInfo destDir, boolean isCopyDir) {
        String createTime = null;
        ArrayList<String> sourcePaths = new ArrayList();
        ArrayList<String> fileNames = new ArrayList();
        Iterator iterator = filesList.iterator();

        while(iterator.hasNext()) {
            CloudFileInfo fileItem = (CloudFileInfo)iterator.next();
            sourcePaths.add(fileItem.getCachePath());
            fileNames.add(fileItem.getFileName());
        }

        if (!isCopyDir && AccountManager4.getInstance().isBatchOperEnabled()) {
            createTime = "0";
        }
        return UploadManager.getInstance().uploadFilesToFolder(sourcePaths, destDir.getFileId(), destDir.getLocalId(), fileNames, destDir.getFileName(), true, false, false, false, createTime, 3);
    }

    /**
     * Adds up file sizes recursively through the database children; folders add nothing
     * themselves. Example: a folder holding files of 100 and 300 bytes, plus a loose 50-byte file,
     * gives totalFileSize 450 and fileCount 3. Both fields accumulate, so a second call would
     * double them.
     */
    public final void addFilesSize(ArrayList<CloudFileInfo> fileList) {
        for (CloudFileInfo file : fileList) {
            if (file.isCloudDirectory()) {
                ArrayList<CloudFileInfo> children = this.cloudDataManager.queryRecycledChildren(file.getFileId(), file.getLocalId(), 1, true);
                addFilesSize(children);
            } else {
                this.totalFileSize += file.getFileSize();
                ++this.fileCount;
            }
        }
    }

    /**
     * fileNameMap holds created folders and batch-copied items; nothing is posted when it is
     * empty.
     */
    public final void postFileNameUpdates() {
        if (this.fileNameMap.size() > 0) {
            OperationRegistry.getInstance().post(new FileNameUpdateEvent(this.fileNameMap, false, null));
        }
    }

    /**
     * Hands both lists to a NetDiskPasteThread2 and blocks in join until it ends, so the later
     * steps of run start only after the paste work. The thread is stored in the static
     * downloadThread before start, so a cancel during the join reaches it through setCancelled.
     */
    public final void downloadAndCopy(File destDir, ArrayList<CloudFileInfo> needDownloadFiles, ArrayList<CloudFileInfo> copyFileModels) {
        FilesLogger.i(TAG, "noNeedToDownloadFileList:" + needDownloadFiles.size());

        downloadThread = new NetDiskPasteThread2(this.context, false, this.handler, this.callback, destDir,
                needDownloadFiles, this.chooseCondition, this.fileCache, copyFileModels, this.files, this.showNotification);
        BaseFragment.setPasteThread(downloadThread);
        downloadThread.restart();

        downloadThread.start();
        try {
            downloadThread.join();
        } catch (InterruptedException e) {
            FilesLogger.e(TAG, "netdisk downloadAndCopy Exception:" + e.toString());
        }

        // The second call overwrites the first, so the final flag is AppConfig.isNeedRefresh().
        CloudManager.getInstance().setNeedRefresh(true);
        CloudManager.getInstance().setNeedRefresh(AppConfig.isNeedRefresh());
    }

    /**
     * Fills a pooled Message from the handler; a null handler only logs. checkRiskFiles uses this
     * for messages 25 and 26.
     */
    public final void sendMessage(int what, int arg1, int arg2, Object obj) {
        if (this.handler == null) {
            FilesLogger.i(TAG, "sendMessage handler is null");
            return;
        }
        Message message = this.handler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = obj;
        this.handler.sendMessage(message);
    }

    /**
     * Builds an ordered map of counters for the statistics report. The reported success figure is
     * files.size() minus errorCount, counted over top-level items, not the successCount field.
     * Example: 3 items with errorCount 1 report "2".
     */
    public final void reportCopyResult() {
        LinkedHashMap<String, String> cloudDiskMap = new LinkedHashMap();
        cloudDiskMap.put("successCount", String.valueOf(this.files.size() - this.errorCount));
        cloudDiskMap.put("errorCount", String.valueOf(this.errorCount));
        cloudDiskMap.put("noNetFileNum", String.valueOf(this.noNetworkCount));
        cloudDiskMap.put("uploadFileNum", String.valueOf(this.uploadCount));
        cloudDiskMap.put("overFolderNum", String.valueOf(this.overFolderCount));
        cloudDiskMap.put("destNoIdNum", String.valueOf(this.destNoIdCount));
        cloudDiskMap.put("batchTotal", String.valueOf(this.batchTotalCount));
        cloudDiskMap.put("batchSuccess", String.valueOf(this.batchSuccessCount));
        cloudDiskMap.put("dirCreateErr", String.valueOf(this.dirCreateErrorCount));
        cloudDiskMap.put("dirCheckErr", String.valueOf(this.dirCheckErrorCount));
        cloudDiskMap.put("pickPath", this.sourcePath);
        FilesLogger.i(TAG, "cloud disk report disk_copy start");
        ReportUtils.report(0, "success", (String) null, "diskCopyStartSync", cloudDiskMap);
        FilesLogger.i(TAG, "cloud disk report disk_copy end");
    }

    /**
     * Refreshes the paste notification every updateInterval ms on the Timer's own thread, starting
     * at once. Each tick stops the timer when the task is paused or no longer fetching; that is
     * how it ends after copyFromCloudToCloud sets the pause flag.
     */
    public final void startUpdateNotifyTimer() {
        try {
            this.updateTimer = new Timer();
            this.updateTask = new TimerTask() {
                @Override
                public void run() {
                    if (AppUtils.isPaused() || !AppUtils.isFetching()) {
                        FilesLogger.i(TAG, "startUpdateNotifyTimer updatenotify stop for paste end");
                        stopUpdateNotifyTimer();
                    } else {
                        // Same destination text as in updateCopyNotification: "Netdisk" after the
                        // leading slash becomes the localized drive name, and the last segment is
                        // shown. The short style keeps only the pasting text.
                        String actionTxt = context.getString(R.string.hidisk_my_drive) + " · " + context.getString(R.string.pasting);
                        String layoutDestText = sourcePath;
                        if (layoutDestText.indexOf("Netdisk") == 1) {
                            layoutDestText = layoutDestText.replaceFirst("Netdisk", getContext(NetdiskCopyTask.this).getString(R.string.hidisk_my_drive));
                        }
                        String notificationDestName = layoutDestText.substring(layoutDestText.lastIndexOf("/") + 1);
                        String selectedPathInfo =
                            getContext(NetdiskCopyTask.this).getResources().getQuantityString(R.plurals.copy_path_select_title,
                                getFiles(NetdiskCopyTask.this).size(), getFiles(NetdiskCopyTask.this).size(),
                                HiDiskCommonUtil.addDoubleQuotes(notificationDestName, false));

                        if (NetworkUtil.isShortNotificationStyle()) {
                            actionTxt = getContext(NetdiskCopyTask.this).getString(R.string.pasting);
                        }

                        // The notification's target is the parent of the first selected item, so
                        // files must not be empty.
                        copyNotifier.updatePasteNotification(((CloudFileInfo) getFiles(NetdiskCopyTask.this).get(0)).getFileParent(),
                            selectedPathInfo, actionTxt,
                            getCopyingMessage(NetdiskCopyTask.this), getFileSizeMessage(NetdiskCopyTask.this),
                            isStopped(NetdiskCopyTask.this));
                        // When showNotification is false, the progress part is cancelled right
                        // after each update.
                        if (!isStoppedFlag(NetdiskCopyTask.this)) {
                            copyNotifier.cancelProgress();
                        }
                    }
                }
            };
            this.updateTimer.schedule(this.updateTask, 0, this.updateInterval);
            // Checked again right after scheduling, so a task that is already paused or not
            // fetching stops the timer without waiting for a tick.
            if (AppUtils.isPaused() || !AppUtils.isFetching()) {
                FilesLogger.i(TAG, "netdisk startUpdateNotifyTimer updatenotify stop");
                stopUpdateNotifyTimer();
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "netdisk startUpdateNotifyTimer updatenotify Exception : " + e.toString());
            stopUpdateNotifyTimer();
        }
    }

    /**
     * Synchronized because the Timer thread (from a tick) and the task thread can both call it.
     * Nulling both fields makes a second call do nothing.
     */
    public final synchronized void stopUpdateNotifyTimer() {
        if (this.updateTask != null) {
            this.updateTask.cancel();
            this.updateTask = null;
        }
        if (this.updateTimer != null) {
            this.updateTimer.cancel();
            this.updateTimer = null;
        }
    }

    /**
     * Shows the in-progress paste notification using the application context. Notification 101011,
     * which updateCopyNotification uses for results, and 101012 are cancelled first. Any failure
     * is only logged.
     */
    public final void sendNotification(String folderId, int fileCount, String sourcePath) {
        Context appContext = AppContext2.getContext();
        try {
            if (copyNotifier == null) {
                copyNotifier = new CopyAndCutNotification(appContext, 101009, false);
            }
            String actionTxt = appContext.getString(R.string.hidisk_my_drive) + " · " +
                appContext.getString(R.string.pasting);

            String layoutDestText = sourcePath;
            if (layoutDestText.indexOf("Netdisk") == 1) {
                layoutDestText = layoutDestText.replaceFirst("Netdisk", appContext.getString(R.string.hidisk_my_drive));
            }
            String notificationDestName = layoutDestText.substring(layoutDestText.lastIndexOf("/") + 1);

            copyNotifier.cancel(101012);
            copyNotifier.cancel(101011);
            copyNotifier.setOperation("copy");
            copyNotifier.showPasteNotification(folderId, notificationDestName, actionTxt, copyingMessage, fileSizeMessage);

        } catch (Exception e) {
            FilesLogger.e(TAG, "sendNotification Exception:" + e.toString());
        }
    }

    /**
     * Starts the progress notification and its timer only for a non-empty item list and a non-null
     * path; the folder id is the first item's parent.
     */
    public final void notifyPasteResult(ArrayList<CloudFileInfo> fileItems, String sourcePath) {
        FilesLogger.i(TAG, "doForPasteNotify doForPasteNotify");
        String folderId = "";
        if (!AppUtils.isCollectionEmpty(fileItems)) {
            folderId = fileItems.get(0).getFileParent();
        }

        if (fileItems.size() != 0 && sourcePath != null) {
            this.sendNotification(folderId, fileItems.size(), sourcePath);
            this.startUpdateNotifyTimer();
        }
    }

    /**
     * Also cancels the static downloadThread, which belongs to whichever task last called
     * downloadAndCopy.
     */
    @Override
    public void setCancelled(boolean isCancelled) {
        super.setCancelled(isCancelled);
        if (downloadThread != null) {
            downloadThread.setCancelled(isCancelled);
        }
    }

    /**
     * Static accessors through which the TimerTask in startUpdateNotifyTimer reads this task's
     * fields.
     */
    public static Context getContext(NetdiskCopyTask task) {
        return task.context;
    }

    public static String getSourcePath(NetdiskCopyTask task) {
        return task.sourcePath;
    }

    public static ArrayList getFiles(NetdiskCopyTask task) {
        return task.files;
    }

    public static String getCopyingMessage(NetdiskCopyTask task) {
        return task.copyingMessage;
    }

    public static String getFileSizeMessage(NetdiskCopyTask task) {
        return task.fileSizeMessage;
    }

    /**
     * Both this and isStoppedFlag return showNotification, which the constructor sets from
     * needRiskCheck.
     */
    public static boolean isStopped(NetdiskCopyTask task) {
        return task.showNotification;
    }

    public static boolean isStoppedFlag(NetdiskCopyTask task) {
        return task.showNotification;
    }

    public static TimerTask getUpdateTask(NetdiskCopyTask task) {
        return task.updateTask;
    }

    public static Timer getUpdateTimer(NetdiskCopyTask task) {
        return task.updateTimer;
    }

    public static TimerTask setUpdateTask(NetdiskCopyTask task, TimerTask updateTask) {
        return task.updateTask = updateTask;
    }

    public static Timer setUpdateTimer(NetdiskCopyTask task, Timer updateTimer) {
        return task.updateTimer = updateTimer;
    }
}
