/*
 * Copies a list of cloud-drive items on its own thread, either into another cloud folder when the
 * pick path starts with "/Netdisk", or out to a local path. run() calls dispatchCopy, which picks
 * one of two routes. The cloud route totals sizes, shows a progress notification refreshed by a
 * timer, recreates folders and queues file copies, then sends every queued file in one batchCopy
 * call and shows the result. The local route sorts items into downloaded, cloud-only and risk
 * files, gathers folder contents recursively, then hands the lists to a NetDiskPasteThread and
 * waits for it. Progress and outcome are shared through the error and diagnostic counters, the
 * global paste flags in HiDiskCommonUtil, and the static copyNotification and copyThread fields.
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

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

public class CloudCopyTask extends StoppableThread {

    // Refreshes the progress notification while pasting is in progress, and stops itself once it ends.
    class UpdateNotifyTask extends TimerTask
    {
        UpdateNotifyTask() {}

        /**
         * Runs once per updateIntervalMs, starting at once, on the Timer's own thread.
         */
        @Override
        public void run() {
            // Refreshes only while the global pasting flag is set and no cancel was requested;
            // otherwise it falls through and dismantles its own timer.
            if (!HiDiskCommonUtil.isPasteCanceled() && HiDiskCommonUtil.isPasting()) {
                String title = CloudCopyTask.getContext(CloudCopyTask.this).getString(R.string.hidisk_my_drive) + " · " + CloudCopyTask.getContext(CloudCopyTask.this).getString(R.string.pasting);
                String nPickPath = CloudCopyTask.getPickPath(CloudCopyTask.this);
                // An index of 1 means the path is a separator followed by "Netdisk". For example,
                // "/Netdisk/Docs" becomes "/" plus the drive label plus "/Docs", and pickName
                // below is "Docs".
                if (CloudCopyTask.getPickPath(CloudCopyTask.this).indexOf("Netdisk") == 1) {
                    nPickPath = nPickPath.replaceFirst("Netdisk", CloudCopyTask.getContext(CloudCopyTask.this).getString(R.string.hidisk_my_drive));
                }
                String pickName = nPickPath.substring(nPickPath.lastIndexOf("/") + 1);
                // The item count picks the plural form and is also passed as the first format
                // argument, so three items give the plural text for 3.
                String textTitle = CloudCopyTask.getContext(CloudCopyTask.this).getResources().getQuantityString(R.plurals.copy_path_select_title, CloudCopyTask.getFileList(CloudCopyTask.this).size(), Integer.valueOf(CloudCopyTask.getFileList(CloudCopyTask.this).size()), HiDiskCommonUtil.formatDisplayName(pickName, false));
                String subText = DeviceUtils.isSimpleNotification() ? CloudCopyTask.getContext(CloudCopyTask.this).getString(R.string.pasting) : title;
                // Reads the first item of fileList, so the list must be non-empty.
                // notifyPasteDone, the only place that starts this timer, returns early on an
                // empty list.
                CloudCopyTask.copyNotification.updateProgress(((CloudFileInfo) CloudCopyTask.getFileList(CloudCopyTask.this).get(0)).getFileParent(), textTitle, subText, CloudCopyTask.getNotifyTitle(CloudCopyTask.this), CloudCopyTask.getNotifySize(CloudCopyTask.this), CloudCopyTask.isActive(CloudCopyTask.this), CloudCopyTask.getStartTime(CloudCopyTask.this));
                // isPaused reads the stopped flag. When it is set, the progress just posted is
                // removed again on each tick, but the timer keeps running.
                if (CloudCopyTask.isPaused(CloudCopyTask.this)) {
                    CloudCopyTask.copyNotification.cancelProgress();
                    return;
                }
                return;
            }
            FilesLogger.logInfo("NetDiskCopyThread", "startUpdateNotifyTimer updatenotify stop for paste end");
            // Cancels this task and its Timer and clears both fields, so a later
            // startUpdateNotifyTimer begins from null fields.
            cancel();
            CloudCopyTask.setUpdateTask(CloudCopyTask.this, null);
            Timer timer = CloudCopyTask.getUpdateTimer(CloudCopyTask.this);
            if (timer != null) {
                timer.cancel();
            }
            CloudCopyTask.setUpdateTimer(CloudCopyTask.this, null);
        }
    }

    private static final String TAG = "NetDiskCopyThread";

    /**
     * Static and shared by every instance. sendPasteNotification rebuilds it if it has been set to
     * null.
     */
    public static volatile CopyCutNotification copyNotification = new CopyCutNotification(AppContext2.getContext(), 101009, false);

    /**
     * Holds the paste thread most recently started by downloadAndCopy in any instance. setStopped
     * forwards stop requests to it.
     */
    public static FilePasteThread copyThread = null;

    /**
     * Passed unchanged to the NetDiskPasteThread created in downloadAndCopy.
     */
    public ConditionVariable condition;

    public Context context;

    public String copyTag;

    public DatabaseUtil cloudDataManager;

    public PasteManager.CloudOption listener;

    public CancelableTask progressCallback;

    /**
     * Incremented only by uploadLocalFile on the offline route; copyFiles uses it to work out
     * errors after a cancel.
     */
    public int successCount;

    /**
     * Counts failures on both routes, including files and folders nested inside copied folders.
     * batchCopy adds the batch items that came back unconfirmed, and reportCopyResult reports
     * fileList.size() minus this value as successes.
     */
    public int errorCount;

    /**
     * Set at the start of run() and shown in the progress notification.
     */
    public long startTime;

    public int copyFlag;

    /**
     * Built in copyCloudFiles and reused by the progress and result notifications; it stays null
     * on the local route.
     */
    public String progressTitle;

    public String progressSizeText;

    public CloudFileTask fileCopyTask;

    /**
     * Filled by handleRiskFiles with the top-level folders, which collectFiles then descends into.
     */
    public ArrayList<CloudFileInfo> cloudDirectories;

    public ArrayList<CloudFileInfo> fileList;

    /**
     * Copies of source files already re-parented under their destination. addBatchCopyFile fills
     * it and batchCopy sends it in one call.
     */
    public ArrayList<CloudFileInfo> batchFileModels;

    /**
     * Sum of file sizes from accumulateSize. It is never reset, so accumulateSize must run only
     * once per task.
     */
    public long totalSize;

    /**
     * Taken once in the constructor. A change in connectivity during the copy does not switch
     * between batch copy and local upload.
     */
    public boolean networkAvailable;

    /**
     * Chooses the route in dispatchCopy.
     */
    public boolean isCopyToCloud;

    /**
     * Serves both as the timer period and as the pause after copying in copyCloudFiles.
     */
    public int updateIntervalMs;

    public PasteHandler uiHandler;

    public String pickPath;

    public Timer updateTimer;

    public TimerTask updateTask;

    /**
     * New folders and confirmed batch copies mapped to their names, posted as one event by
     * submitFileNames.
     */
    public HashMap<CloudFileInfo, String> fileNameMap;

    /**
     * Cleared after the first folder-depth failure, so later checkFolderLevelForCreate calls get
     * false for this argument.
     */
    public boolean isNeedCheckRiskFile;

    /**
     * Folders whose creation returned a cloud id; only ever added to.
     */
    public ArrayList<CloudFileInfo> createdDirs;

    /**
     * This and the counters below feed only the log line in copyFiles and reportCopyResult.
     */
    public int noNetNums;

    public int uploadNums;

    public int overFolderNums;

    public int reportDestNoIdNums;

    public int dirCreateError;
    public int dirCheckError;

    public int batcheNums;

    public int batcheSucess;

    /**
     * Counted by accumulateSize alongside totalSize.
     */
    public int totalFileCount;
    /**
     * Read once at construction. It decides whether copied items get operation type 3 and a device
     * category.
     */
    public boolean isAutoBackups;

    /**
     * The caller's list is copied into a new list, so later changes to that list do not reach this
     * task, though the CloudFileInfo objects are shared. pickPath must be non-null because
     * startsWith is called on it.
     */
    public CloudCopyTask(PasteHandler actHandler, CancelableTask selectProgressDialog, Context actCon, ArrayList<CloudFileInfo> fileList, String pickPath, PasteManager.CloudOption option, ConditionVariable condition, int copyFlag, String copyTag, boolean isStop) {
        this.totalSize = 0L;
        this.networkAvailable = true;
        this.updateIntervalMs = 1000;
        this.copyFlag = 0;
        this.fileNameMap = new HashMap<>();
        this.isNeedCheckRiskFile = true;
        this.noNetNums = 0;
        this.uploadNums = 0;
        this.overFolderNums = 0;
        this.reportDestNoIdNums = 0;
        this.dirCreateError = 0;
        this.dirCheckError = 0;
        this.batcheNums = 0;
        this.batcheSucess = 0;
        this.isAutoBackups = AccountManager4.getInstance().isAutoBackupEnabled();
        this.cloudDirectories = new ArrayList<>();
        this.fileList = new ArrayList<>();
        this.batchFileModels = new ArrayList<>();
        this.createdDirs = new ArrayList<>();
        this.fileList.addAll(fileList);
        this.pickPath = pickPath;
        this.copyFlag = copyFlag;
        this.isCopyToCloud = pickPath.startsWith("/Netdisk");
        this.context = actCon;
        this.listener = option;
        boolean isNetConnect = DeviceUtils.isNetworkConnected(actCon);
        if (!isNetConnect) {
            this.networkAvailable = false;
        }
        this.cloudDataManager = DatabaseUtil.getInstance();
        this.uiHandler = actHandler;
        this.progressCallback = selectProgressDialog;
        this.condition = condition;
        this.copyTag = copyTag;
        this.stopped = isStop;
        this.errorCount = 0;
        this.successCount = 0;
        // Resets the global paste flags as soon as the task is built, so the notification timer
        // sees pasting as active before run() starts.
        HiDiskCommonUtil.setPasteDone(false);
        HiDiskCommonUtil.setPasteInterrupted(false);
        HiDiskCommonUtil.setPasting(true);
    }

    public final void copyFile(CloudFileInfo srcFileModel, CloudFileInfo destDirFileModel, boolean isAutoBackupScenario) {
        // A true result means the folder depth check failed. The file counts as an error and is
        // neither queued nor uploaded.
        if (CloudFileHelper.checkFolderLevelForCreate(srcFileModel, destDirFileModel.getFilePath(), false, this.isNeedCheckRiskFile)) {
            this.isNeedCheckRiskFile = false;
            this.overFolderNums++;
            this.errorCount++;
            return;
        }
        // Online, the file only joins the batch sent later by batchCopy. Offline, only a copy
        // already downloaded to the device can be uploaded.
        if (this.networkAvailable) {
            addBatchCopyFile(srcFileModel, destDirFileModel, isAutoBackupScenario);
        } else {
            uploadLocalFile(srcFileModel, destDirFileModel, isAutoBackupScenario);
        }
    }

    /**
     * Shows the progress notification and starts the refresh timer. It does not end the paste.
     */
    public final void notifyPasteDone(ArrayList<CloudFileInfo> fileModels, String destPath) {
        FilesLogger.logInfo("NetDiskCopyThread", "doForPasteNotify doForPasteNotify");
        String nSourcePath = "";
        if (!HiDiskCommonUtil.isEmpty(fileModels)) {
            nSourcePath = fileModels.get(0).getFileParent();
        }
        // With an empty list or no destination, nothing is shown and the timer never starts, which
        // keeps UpdateNotifyTask's get(0) from running on an empty list.
        if (fileModels.size() == 0 || destPath == null) {
            return;
        }
        sendPasteNotification(nSourcePath, fileModels.size(), destPath);
        startUpdateNotifyTimer();
    }

    /**
     * prepareDownloadCopy passes the already-downloaded items as downloadList and the cloud-only
     * items as strangersList.
     */
    public final void downloadAndCopy(File destFile, ArrayList<CloudFileInfo> downloadList, ArrayList<CloudFileInfo> strangersList) {
        FilesLogger.logInfo("NetDiskCopyThread", "noNeedToDownloadFileList:" + downloadList.size());
        // Stored in the static copyThread so setStopped on this task can reach the new thread.
        copyThread = new NetDiskPasteThread(this.context, false, this.uiHandler, this.listener, destFile, downloadList, this.condition, this.progressCallback, strangersList, this.fileList, this.stopped);
        BaseFragment.registerPasteThread(copyThread);
        copyThread.initTask();
        copyThread.start();
        try {
            // Blocks this thread until the paste thread ends. An interrupt is only logged, and the
            // lines after it still run.
            copyThread.join();
        } catch (InterruptedException e) {
            FilesLogger.logError("NetDiskCopyThread", "netdisk downloadAndCopy Exception:" + e.toString());
        }
        // PasteManager is reset to finished and the default state however the join ended.
        PasteManager.getInstance().setPasteFinished(true);
        PasteManager.getInstance().setState(AppConfig.getDefaultState());
    }

    /**
     * The toast is posted to the current activity's UI thread. If no activity is current, the
     * message is dropped.
     */
    public final void showUiMessage(final int messageId) {
        Activity activity = ActivityCallbacks.getCurrentActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.showToast(CloudCopyTask.this.context, messageId, 1);
                }
            });
        }
    }

    /**
     * Walks up the ancestors of srcFileModel (the destination, in isCopyIntoSelf) one database
     * lookup at a time. It returns true as soon as an ancestor matches curFileModel. For example,
     * copying folder A into A/B/C visits C, finds parent B with no match, then parent A with a
     * match, and returns true.
     */
    public final boolean checkDestParentChain(CloudFileInfo curFileModel, CloudFileInfo srcFileModel, String rootId) {
        // Stops at the drive root, either when the node's parent is the root or when the node is
        // the root, so the walk always ends.
        if (Objects.equals(rootId, srcFileModel.getFileParent()) || Objects.equals(rootId, srcFileModel.getFileId())) {
            FilesLogger.logInfo("NetDiskCopyThread", "dest file parent is root.");
            return false;
        }
        CloudFileInfo parentFileModel = null;
        // When a node has no cloud parent id yet, its parent is looked up by local id; false marks
        // the key as a local id.
        if (TextUtils.isEmpty(srcFileModel.getFileParent())) {
            parentFileModel = DatabaseUtil.getInstance().queryFileById(String.valueOf(srcFileModel.getFileParentLocalId()), false);
        } else {
            parentFileModel = DatabaseUtil.getInstance().queryFileById(srcFileModel.getFileParent(), true);
        }
        // A parent missing from the database ends the walk with false, so the copy is allowed.
        if (parentFileModel == null) {
            FilesLogger.logInfo("NetDiskCopyThread", "parent is null.");
            return false;
        }
        if (isSameFile(curFileModel, parentFileModel)) {
            FilesLogger.logInfo("NetDiskCopyThread", "dest file parent is equals current fileModel: " + curFileModel.getFileId());
            return true;
        }
        return checkDestParentChain(curFileModel, parentFileModel, rootId);
    }

    /**
     * Returns false only when auto sync is off and the destination has a cloud id whose folder
     * listing query is missing or incomplete. In that case it also posts message 54 with the
     * "operate failed" text and queues a query for that folder.
     */
    public final boolean isFolderReady() {
        if (CloudDiskSyncManager.getInstance().isAutoSyncEnabled()) {
            return true;
        }
        // A destination missing from the path map, or without a cloud id, counts as ready.
        CloudFileInfo parentFM = HiDiskCommonUtil.getPathFileMap().get(this.pickPath);
        String dirId = parentFM == null ? "" : parentFM.getFileId();
        if (!TextUtils.isEmpty(dirId)) {
            CloudQueryTaskInfo queryTaskDbModel = DatabaseUtil.getInstance().queryCloudQueryTask(dirId);
            if (queryTaskDbModel == null || !queryTaskDbModel.isQueryComplete()) {
                this.uiHandler.obtainMessage(54, this.context.getString(R.string.operate_failed)).sendToTarget();
                CloudQueryTaskManager.getInstance().addTask(dirId);
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Sends every queued file in a single call. It returns false when nothing was queued or
     * nothing came back, and true if at least one copy was returned.
     */
    public final boolean batchCopy() {
        FilesLogger.logInfo("NetDiskCopyThread", "procBatchCopy begin.");
        if (HiDiskCommonUtil.isEmpty(this.batchFileModels)) {
            return false;
        }
        this.batcheNums = this.batchFileModels.size();
        FilesLogger.logInfo("NetDiskCopyThread", "procBatchCopy batchFileModels all Count" + this.batchFileModels.size());
        ArrayList<CloudFileInfo> results = CloudSyncOperator.getInstance().batchCopyFromCloudToCloud(this.batchFileModels, false);
        // A null result is handled as if every queued file failed.
        if (results == null) {
            results = new ArrayList<>();
        }
        for (CloudFileInfo fileModel : results) {
            this.fileNameMap.put(fileModel, fileModel.getFileName());
        }
        this.batcheSucess = results.size();
        // Each queued file not returned is one more error. For example, with 10 queued and 7
        // returned, errorCount goes up by 3 and batcheSucess becomes 7.
        this.errorCount = (this.errorCount + this.batchFileModels.size()) - results.size();
        FilesLogger.logInfo("NetDiskCopyThread", "procBatchCopy 4 end. batchSuccessCount = " + results.size());
        return results.size() > 0;
    }

    /**
     * Sorts the top-level items into folders (the cloudDirectories field), downloaded files and
     * cloud-only files, and counts risk files separately. A true result tells prepareDownloadCopy
     * to stop; false lets it go on.
     */
    public final boolean handleRiskFiles(ArrayList<CloudFileInfo> filesToCopy, ArrayList<CloudFileInfo> netDiskFileModels, ArrayList<CloudFileInfo> localFileModels) {
        int riskFileCount = 0;
        CloudFileInfo riskFileModel = null;
        for (CloudFileInfo fileModel : filesToCopy) {
            // On cancel or interrupt it returns false right away. The caller then reaches its own
            // cancel check after collectFiles also returns early.
            if (!HiDiskCommonUtil.isPasteCanceled() && !HiDiskCommonUtil.isPasteInterrupted()) {
                if (fileModel.isCloudDirectory()) {
                    this.cloudDirectories.add(fileModel);
                } else {
                    // The upload status is refreshed before isDownloaded is read, so the sorting
                    // uses current state.
                    CloudUtil.syncUploadStatus(fileModel);
                    if (fileModel.isDownloaded()) {
                        localFileModels.add(fileModel);
                    } else if (fileModel.isRiskFile()) {
                        riskFileCount++;
                        // Only the last risk file seen is kept; it goes out with message 25.
                        riskFileModel = fileModel;
                    } else {
                        netDiskFileModels.add(fileModel);
                    }
                }
            } else {
                return false;
            }
        }
        if (riskFileCount > 0) {
            // When other copyable items exist alongside risk files, message 26 carries the risk
            // count and a latch, and this thread waits until the latch is counted down.
            if (this.cloudDirectories.size() + localFileModels.size() + netDiskFileModels.size() > 0) {
                CountDownLatch latch = new CountDownLatch(1);
                sendMessage(26, 0, riskFileCount, latch);
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    FilesLogger.logError("NetDiskCopyThread", "wait choose risk file InterruptedException: " + e.getMessage());
                }
                // After the wait, the result depends only on the handler's cancel state: not
                // canceled gives true, canceled gives false.
                return !this.uiHandler.isCanceled();
            }
            // If every file is a risk file, message 25 reports the count and the last one, and the
            // caller stops without copying.
            sendMessage(25, 0, riskFileCount, riskFileModel);
            return true;
        }
        return false;
    }

    /**
     * Descends depth-first into folders and appends every file it finds to the two output lists.
     * Risk files are skipped without any message, unlike in handleRiskFiles.
     */
    public final void collectFiles(ArrayList<CloudFileInfo> childFiles, ArrayList<CloudFileInfo> netDiskFileModels, ArrayList<CloudFileInfo> localFileModels) {
        for (CloudFileInfo fileModel : childFiles) {
            if (HiDiskCommonUtil.isPasteCanceled() || HiDiskCommonUtil.isPasteInterrupted()) {
                return;
            }
            if (fileModel.isCloudDirectory()) {
                // Lists a folder's children with the same query arguments used by accumulateSize
                // and copyDirectory.
                ArrayList<CloudFileInfo> subFiles = this.cloudDataManager.queryRecycledByParent(fileModel.getFileId(), fileModel.getLocalId(), 1, true);
                for (CloudFileInfo subFile : subFiles) {
                    CloudUtil.syncUploadStatus(subFile);
                }
                collectFiles(subFiles, netDiskFileModels, localFileModels);
            } else {
                CloudUtil.syncUploadStatus(fileModel);
                if (fileModel.isDownloaded()) {
                    localFileModels.add(fileModel);
                } else if (!fileModel.isRiskFile()) {
                    netDiskFileModels.add(fileModel);
                }
            }
        }
    }

    /**
     * Sends the diagnostic counters as one report. Success is derived, so with 5 top-level items
     * and 2 errors it reports 3.
     */
    public final void reportCopyResult() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("successCount", String.valueOf(this.fileList.size() - this.errorCount));
        params.put("errorCount", String.valueOf(this.errorCount));
        params.put("noNetFileNum", String.valueOf(this.noNetNums));
        params.put("uploadFileNum", String.valueOf(this.uploadNums));
        params.put("overFolderNum", String.valueOf(this.overFolderNums));
        params.put("destNoIdNum", String.valueOf(this.reportDestNoIdNums));
        params.put("batchTotal", String.valueOf(this.batcheNums));
        params.put("batchSuccess", String.valueOf(this.batcheSucess));
        params.put("dirCreateErr", String.valueOf(this.dirCreateError));
        params.put("dirCheckErr", String.valueOf(this.dirCheckError));
        params.put("pickPath", this.pickPath);
        FilesLogger.logInfo("NetDiskCopyThread", "cloud disk report disk_copy start");
        ReportUtils.report(0, "success", null, "diskCopyStartSync", params);
        FilesLogger.logInfo("NetDiskCopyThread", "cloud disk report disk_copy end");
    }

    /**
     * Used when a local cache clear is pending. The result notification counts every item as
     * failed, message 51 is sent with 0, and the paste flags are cleared. updateCopyNotification
     * reads fileList.get(0), so fileList must be non-empty.
     */
    public final void finishWithoutCopy() {
        updateCopyNotification(this.fileList.size(), this.fileList.size(), false);
        this.uiHandler.obtainMessage(51, 0).sendToTarget();
        HiDiskCommonUtil.setPasting(false);
        HiDiskCommonUtil.setPasteInterrupted(false);
        HiDiskCommonUtil.setPasteActive(false);
    }

    /**
     * If there is no handler, the message is only logged.
     */
    public final void sendMessage(int what, int arg1, int arg2, Object obj) {
        if (this.uiHandler == null) {
            FilesLogger.logInfo("NetDiskCopyThread", "sendMessage handler is null");
            return;
        }
        Message msg = this.uiHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        this.uiHandler.sendMessage(msg);
    }

    /**
     * Any exception while building the notification is logged and swallowed, so the copy goes on
     * without a progress notification.
     */
    public final void sendPasteNotification(String backupPath, int pasteNums, String pickPath) {
        Context context = AppContext2.getContext();
        try {
            if (copyNotification == null) {
                copyNotification = new CopyCutNotification(context, 101009, false);
            }
            String title = context.getString(R.string.hidisk_my_drive) + " · " + context.getString(R.string.pasting);
            if (pickPath.indexOf("Netdisk") == 1) {
                pickPath = pickPath.replaceFirst("Netdisk", context.getString(R.string.hidisk_my_drive));
            }
            // Clears 101011 (the id updateCopyNotification uses for results) and 101012 before
            // progress is shown, so an earlier result notification does not stay alongside the new
            // progress.
            copyNotification.cancel(101012);
            copyNotification.cancel(101011);
            copyNotification.setOperation("copy");
            String subtext = title;
            if (DeviceUtils.isSimpleNotification()) {
                subtext = this.context.getString(R.string.pasting);
            }
            // The pick path is shortened to its last segment. For "/Netdisk" alone, the rewrite
            // above turns it into just the drive label.
            copyNotification.showProgress(backupPath, pickPath.substring(pickPath.lastIndexOf("/") + 1), subtext, this.progressTitle, this.progressSizeText);
        } catch (Exception e) {
            FilesLogger.logError("NetDiskCopyThread", "sendNotification Exception:" + e.toString());
        }
    }

    /**
     * The progress notification is always removed. A result notification is shown only when
     * copyStatus is false, which copyCloudFiles passes when at least one error occurred.
     */
    public final void updateCopyNotification(int itemCount, int errCount, boolean copyStatus) {
        int notifyId = 101011;
        FilesLogger.logInfo("NetDiskCopyThread", "the copy status is : " + copyStatus);
        if (copyNotification != null) {
            copyNotification.cancelProgress();
        }
        if (copyStatus) {
            return;
        }
        String nPickPath = this.pickPath;
        if (this.pickPath.indexOf("Netdisk") == 1) {
            nPickPath = nPickPath.replaceFirst("Netdisk", this.context.getString(R.string.hidisk_my_drive));
        }
        String pickName = nPickPath.substring(nPickPath.lastIndexOf("/") + 1);
        // itemCount picks the plural for the headline and errCount the plural for the failure
        // line. finishWithoutCopy passes the list size for both.
        String textTitle = this.context.getResources().getQuantityString(R.plurals.past_number, itemCount, Integer.valueOf(itemCount), HiDiskCommonUtil.formatDisplayName(pickName, false));
        String errTitle = this.context.getResources().getQuantityString(R.plurals.fail_title_copy, errCount, Integer.valueOf(errCount));
        // The result points back to the parent folder of the first item, by cloud id and local id.
        String savePath = this.fileList.get(0).getFileParent();
        int savePathLocalId = this.fileList.get(0).getFileParentLocalId();
        String subtext = textTitle;
        if (DeviceUtils.isSimpleNotification()) {
            subtext = this.context.getString(R.string.ftp_service_opened);
        }
        copyNotification.showResult(notifyId, subtext, errTitle, savePath, savePathLocalId, this.progressTitle, this.progressSizeText);
    }

    /**
     * The first tick runs at once, then every updateIntervalMs.
     */
    public final void startUpdateNotifyTimer() {
        Timer timer = null;
        TimerTask notifyTask = null;
        try {
            timer = new Timer();
            this.updateTimer = timer;
            notifyTask = new UpdateNotifyTask();
            this.updateTask = notifyTask;
            timer.schedule(notifyTask, 0L, this.updateIntervalMs);
            // If the paste already ended or was canceled before scheduling, the timer is torn down
            // at once instead of waiting for its own next tick.
            if (HiDiskCommonUtil.isPasteCanceled() || !HiDiskCommonUtil.isPasting()) {
                FilesLogger.logInfo("NetDiskCopyThread", "netdisk startUpdateNotifyTimer updatenotify stop");
                notifyTask.cancel();
                this.updateTask = null;
                timer.cancel();
                this.updateTimer = null;
            }
        } catch (Exception e) {
            FilesLogger.logError("NetDiskCopyThread", "netdisk startUpdateNotifyTimer updatenotify Exception : " + e.toString());
            if (notifyTask != null) {
                notifyTask.cancel();
            }
            this.updateTask = null;
            if (timer != null) {
                timer.cancel();
            }
            this.updateTimer = null;
        }
    }

    /**
     * Uploads the cached copies under their own names into the destination folder. The two lists
     * are built in step, so index i of paths matches index i of names.
     */
    public final boolean uploadToCloud(ArrayList<CloudFileInfo> filesToUpload, CloudFileInfo destDirFileModel, boolean isAutoBackupScenario) {
        ArrayList<String> srcPaths = new ArrayList<>();
        ArrayList<String> srcFileNames = new ArrayList<>();
        for (CloudFileInfo uploadFileModel : filesToUpload) {
            srcPaths.add(uploadFileModel.getCachePath());
            srcFileNames.add(uploadFileModel.getFileName());
        }
        // The scene value "0" is sent only when the auto-backup scenario flag is false and auto
        // backup is enabled; otherwise it is null.
        String autoBackupScene = (isAutoBackupScenario || !AccountManager4.getInstance().isAutoBackupEnabled()) ? null : "0";
        return UploadManager.getInstance().startUploadTask(srcPaths, destDirFileModel.getFileId(), destDirFileModel.getLocalId(), srcFileNames, destDirFileModel.getFileName(), true, false, false, false, autoBackupScene, 3);
    }

    /**
     * Sets this task's flag and passes the same value on to the paste thread held in the static
     * copyThread field.
     */
    @Override
    public void setStopped(boolean stop) {
        super.setStopped(stop);
        FilePasteThread pasteThread = copyThread;
        if (pasteThread != null) {
            pasteThread.setPasteStopped(stop);
        }
    }

    /**
     * Only folders are checked; a plain file always gives false. It is true when the destination
     * is the source folder itself or lies anywhere beneath it.
     */
    public final boolean isCopyIntoSelf(CloudFileInfo cpFileModel, CloudFileInfo curFileModel) {
        boolean copySelf = cpFileModel.isCloudDirectory() && isSameFile(cpFileModel, curFileModel);
        boolean copy2Child = false;
        if (cpFileModel.isCloudDirectory()) {
            CloudFileInfo destFileModel = null;
            // The destination is read again from the database, by cloud id when it has one and by
            // local id otherwise, so the parent walk starts from stored parent links.
            if (TextUtils.isEmpty(curFileModel.getFileId())) {
                destFileModel = DatabaseUtil.getInstance().queryFileById(String.valueOf(curFileModel.getLocalId()), false);
            } else {
                destFileModel = DatabaseUtil.getInstance().queryFileById(curFileModel.getFileId(), true);
            }
            if (destFileModel != null) {
                String rootFileId = AccountManager4.getInstance().getRootFileId();
                copy2Child = checkDestParentChain(cpFileModel, destFileModel, rootFileId);
            }
        }
        return copySelf || copy2Child;
    }

    /**
     * Two items match when they share a non-empty cloud id, or when their local ids are equal.
     * Items with empty ids therefore match on local id alone.
     */
    public final boolean isSameFile(CloudFileInfo sourceFileModel, CloudFileInfo destFileModel) {
        if (sourceFileModel == null || destFileModel == null) {
            return false;
        }
        return (!TextUtils.isEmpty(sourceFileModel.getFileId()) && TextUtils.equals(sourceFileModel.getFileId(), destFileModel.getFileId())) || sourceFileModel.getLocalId() == destFileModel.getLocalId();
    }

    /**
     * Recurses into folders and adds only file sizes and file counts; folders themselves add
     * nothing.
     */
    public final void accumulateSize(ArrayList<CloudFileInfo> filesToCopy) {
        for (CloudFileInfo file : filesToCopy) {
            if (file.isCloudDirectory()) {
                ArrayList<CloudFileInfo> subFiles = this.cloudDataManager.queryRecycledByParent(file.getFileId(), file.getLocalId(), 1, true);
                accumulateSize(subFiles);
            } else {
                this.totalSize += file.getFileSize();
                this.totalFileCount++;
            }
        }
    }

    /**
     * isIndividual is true only for top-level items from copyFiles. Files inside copied folders
     * get batch operation time "0" when auto backup is on.
     */
    public final void addBatchCopyFile(CloudFileInfo curFileModel, CloudFileInfo destFileModel, boolean isIndividual) {
        CloudFileInfo destFile = destFileModel;
        // A destination without a cloud id, such as a folder created offline and still pending,
        // cannot take a batch copy, so the file counts as an error.
        if (destFile.getFileId() == null) {
            this.errorCount++;
            this.reportDestNoIdNums++;
            FilesLogger.logError("NetDiskCopyThread", "destDir isNull" + destFile.getFileName());
            return;
        }
        // A copy is queued so the source model is left unchanged. The copy is re-parented under
        // the destination and its local id is set to -1.
        CloudFileInfo curFile = new CloudFileInfo().copyFrom(curFileModel);
        curFile.setFileParent(destFile.getFileId());
        curFile.setFileParentLocalId(destFile.getLocalId());
        curFile.setLocalId(-1);
        if (this.isAutoBackups) {
            curFile.setOperationType(3);
            curFile.setDeviceCategory(HiDiskCommonUtil.isPad() ? "pad" : "phone");
        }
        if (!isIndividual && this.isAutoBackups) {
            curFile.setBatchOperTime("0");
        }
        this.batchFileModels.add(curFile);
    }

    /**
     * Returns the model of the new folder, or null when creation failed. A null result makes
     * copyDirectory count an error and skip the folder's contents.
     */
    public final CloudFileInfo createCloudDirectory(CloudFileInfo srcFileModel, CloudFileInfo destFileModel, boolean isAutoBackupScenario) {
        ConfigBean bean;
        String result = srcFileModel.getFileName();
        String fileInfoStr = null;
        CloudDiskService2 cloudDiskService = ServiceLocator.getInstance().getService(CloudDiskService2.class);
        if (this.networkAvailable && cloudDiskService != null) {
            // A ConfigBean result supplies the folder name the service used and its cloud id. A
            // folder-limit or storage-full error string gives null. Any other result falls through
            // and builds a local folder with the source name and no id.
            Object createResult = cloudDiskService.createCloudFolder(srcFileModel, destFileModel, true, isAutoBackupScenario, 3);
            if (createResult instanceof ConfigBean) {
                bean = (ConfigBean) createResult;
                String fileInfoStr2 = bean.getKeyValue();
                result = bean.getKeyName();
                fileInfoStr = fileInfoStr2;
            } else if ((createResult instanceof String) && ((CommonUtil.isFolderLimitError((String) createResult) || CommonUtil.isStorageFullCode((String) createResult)))) {
                return null;
            }
        } else if (CloudFileHelper.checkFolderLevelForCreate(srcFileModel, destFileModel.getFilePath(), false, this.isNeedCheckRiskFile)) {
            this.isNeedCheckRiskFile = false;
            return null;
        }
        CloudFileInfo destFileModel2 = new CloudFileInfo();
        destFileModel2.setFileName(result);
        destFileModel2.setFileSize(0L);
        destFileModel2.setFileId(fileInfoStr);
        destFileModel2.setCachePath(null);
        destFileModel2.setCloudDirectory(true);
        destFileModel2.setPendingCreate(true);
        destFileModel2.setHidden(false);
        destFileModel2.setFileStatus(1);
        // With a cloud id, the folder is marked as created and synced and is recorded in
        // createdDirs; without one it stays pending creation.
        if (!TextUtils.isEmpty(fileInfoStr)) {
            destFileModel2.setPendingCreate(false);
            destFileModel2.markSynced();
            this.createdDirs.add(destFileModel2);
        }
        // Top-level folders under auto backup get batch operation time "1", while nested files get
        // "0" in addBatchCopyFile.
        if (isAutoBackupScenario && AccountManager4.getInstance().isAutoBackupEnabled()) {
            destFileModel2.setBatchOperTime("1");
        }
        destFileModel2.setFileParent(destFileModel.getFileId());
        destFileModel2.setFileParentLocalId(destFileModel.getLocalId());
        destFileModel2.setDownloaded(false);
        if (this.isAutoBackups) {
            destFileModel2.setOperationType(3);
            destFileModel2.setDeviceCategory(HiDiskCommonUtil.isPad() ? "pad" : "phone");
        }
        // The modification time is the current time in UTC, formatted as RFC 3339.
        destFileModel2.setModifyTime(new DateTime(new Date(), TimeZone.getTimeZone("UTC")).toStringRfc3339());
        // When a row is inserted, its local id is read back from the returned Uri. Children can
        // then find this folder by local id even when it has no cloud id.
        Uri insertUri = CloudDiskUtil.insertCloudFileIfAbsent(destFileModel2);
        if (insertUri != null) {
            CloudUiUtil.updateLocalIdFromUri(destFileModel2, insertUri);
        }
        this.fileNameMap.put(destFileModel2, destFileModel2.getFileName());
        return destFileModel2;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Gives this worker thread a Looper so that Toast.makeText in uploadLocalFile can be
        // called from it.
        Looper.prepare();
        FilesLogger.logInfo("NetDiskCopyThread", "copy start. isCopyToCloud: " + this.isCopyToCloud);

        // A pending local cache clear ends the task before startTime is set or any copy starts.
        if (SpUtil.isCloudClearLocalCache()) {
            FilesLogger.logInfo(TAG, "need clear local cache");
            finishWithoutCopy();
            return;
        }
        this.startTime = System.currentTimeMillis();
        // Whatever dispatchCopy did, including returning early, the steps below always run and the
        // global paste flags are always cleared.
        dispatchCopy();
        CloudSyncOperator.getInstance().notifyFileAssistant("copy");
        CloudFileTask cloudFileTask = new CloudFileTask("netdisk_copy_file", this.fileList, this.copyFlag, this.copyTag);
        this.fileCopyTask = cloudFileTask;
        FileDeleter.execute(this.fileCopyTask);
        HiDiskCommonUtil.setPasting(false);
        HiDiskCommonUtil.setPasteInterrupted(false);
        HiDiskCommonUtil.setPasteActive(false);
        FilesLogger.logInfo("NetDiskCopyThread", "copy end");
    }

    /**
     * Offline route for one file: a downloaded file is uploaded from its cache path and counted as
     * a success. Any other file counts as a no-network error and shows a short toast, once per
     * such file.
     */
    public final void uploadLocalFile(CloudFileInfo fileModel, CloudFileInfo destFileModel, boolean isAutoBackupScenario) {
        ArrayList<CloudFileInfo> filesToUpload = new ArrayList<>();
        boolean showNoNetMessage = true;
        if (fileModel.isDownloaded()) {
            this.successCount++;
            this.uploadNums++;
            filesToUpload.add(fileModel);
            uploadToCloud(filesToUpload, destFileModel, isAutoBackupScenario);
            showNoNetMessage = false;
        } else {
            this.noNetNums++;
            this.errorCount++;
        }
        if (showNoNetMessage) {
            Toast.makeText(this.context, R.string.alert_net_disconnect_new, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts one event for every new folder and confirmed batch copy, and posts nothing when the
     * map is empty.
     */
    public final void submitFileNames() {
        if (this.fileNameMap.size() > 0) {
            DataModifyEvent dataModifyEvent = new DataModifyEvent(this.fileNameMap, false, null);
            FileEventDispatcher.getInstance().post(dataModifyEvent);
        }
    }

    /**
     * Reads the limit error type recorded in HiDiskCommonUtil: 1 sends message 56, and 2 and 4
     * show their toasts. Any other value shows nothing. It then resets the type to 0 so the next
     * operation starts clean.
     */
    public final void showLimitMessages() {
        if (HiDiskCommonUtil.getLimitErrorType() == 1) {
            this.uiHandler.sendEmptyMessage(56);
        } else if (HiDiskCommonUtil.getLimitErrorType() == 2) {
            showUiMessage(R.string.file_name_out_limit);
        } else if (HiDiskCommonUtil.getLimitErrorType() == 4) {
            showUiMessage(R.string.cloud_disk_folder_limit_create);
        }
        HiDiskCommonUtil.setLimitErrorType(0);
    }

    /**
     * Walks only the top-level items, all into the folder mapped to pickPath. Folders are rebuilt
     * recursively, and all files go into the one batch sent after the loop.
     */
    public final void copyFiles() {
        boolean fromCloudDir = false;
        for (CloudFileInfo fileModel : this.fileList) {
            // On cancel, every top-level item not counted as a success becomes an error, replacing
            // the running count. The method then returns without sending the queued batch.
            if (HiDiskCommonUtil.isPasteCanceled()) {
                FilesLogger.logInfo("NetDiskCopyThread", "doCopyFromCloudToCloud task is cancel!");
                HiDiskCommonUtil.setPasting(false);
                this.errorCount = this.fileList.size() - this.successCount;
                return;
            }
            if (fileModel.isCloudDirectory()) {
                // The destination is looked up in the path map on every pass. A null result makes
                // copyDirectory log and skip the folder.
                copyDirectory(fileModel, HiDiskCommonUtil.getPathFileMap().get(this.pickPath), true);
                fromCloudDir = true;
            } else {
                copyFile(fileModel, HiDiskCommonUtil.getPathFileMap().get(this.pickPath), true);
            }
        }
        boolean isBatch = batchCopy();
        FilesLogger.logInfo("NetDiskCopyThread", "noNetNums: " + this.noNetNums + " uploadNums: " + this.uploadNums + " overFolderNums: " + this.overFolderNums + " reportDestNoIdNums: " + this.reportDestNoIdNums + " dirCreateError: " + this.dirCreateError + " dirCheckError: " + this.dirCheckError + " batcheNums: " + this.batcheNums + " batcheSucess: " + this.batcheSucess);
        // The report and property sync run only if a folder was copied or the batch returned
        // something. The sync started below runs in every case except cancel.
        if (fromCloudDir || isBatch) {
            reportCopyResult();
            SyncScheduler.getInstance().schedule("update", "properties");
        }
        CloudSyncOperator.getInstance().startSync(1);
    }

    /**
     * Cloud route, run on this thread from start to finish.
     */
    public final void copyCloudFiles() {
        String pickName = FileUtils.getFile(this.pickPath).getName();
        // A pick path ending in "Netdisk" is the drive root and is shown under the drive label.
        if (pickName.equals("Netdisk")) {
            pickName = this.context.getString(R.string.hidisk_my_drive);
        }
        boolean isAddExist = false;
        accumulateSize(this.fileList);
        this.progressTitle = this.context.getResources().getQuantityString(com.huawei.hidisk.common.R.plurals.copying_process_dialog_msg, this.fileList.size(), Integer.valueOf(this.fileList.size()), HiDiskCommonUtil.formatDisplayName(pickName, false));
        this.progressSizeText = this.context.getString(R.string.allFilesSize, CommonUtil.formatFileSizePrecise(this.context, this.totalSize));
        // Messages 50 and 52 pass the title and size text to the UI handler.
        this.uiHandler.obtainMessage(50, this.progressTitle).sendToTarget();
        this.uiHandler.obtainMessage(52, this.progressSizeText).sendToTarget();
        // If the destination listing is not ready, the method returns before any notification or
        // copy. The paste flags are then cleared later by run().
        if (isFolderReady()) {
            notifyPasteDone(this.fileList, this.pickPath);
        } else {
            FilesLogger.logInfo("NetDiskCopyThread", "doCopyFromCloudToCloud fordler not init.");
            return;
        }
        copyFiles();
        // Clearing the pasting flag makes the timer's next tick tear itself down. Sleeping one
        // full interval lets that tick run before the progress notification is removed below, so a
        // late tick cannot show it again.
        HiDiskCommonUtil.setPasting(false);
        HiDiskCommonUtil.setPasteDone(true);
        try {
            Thread.sleep(this.updateIntervalMs);
        } catch (InterruptedException e) {
            FilesLogger.logInfo("NetDiskCopyThread", "InterruptedException : " + e.toString());
        }
        // With no errors, updateCopyNotification only removes the progress notification and shows
        // no result.
        if (this.errorCount <= 0) {
            isAddExist = true;
        }
        updateCopyNotification(this.fileList.size(), this.errorCount, isAddExist);
        // Message 51 carries the total byte count of the copied items.
        this.uiHandler.obtainMessage(51, Long.valueOf(this.totalSize)).sendToTarget();
        showLimitMessages();
        submitFileNames();
    }

    /**
     * Local route. The download records are loaded into the cache first, then the items are
     * sorted, collected and handed to a paste thread.
     */
    public final void prepareDownloadCopy() {
        ArrayList<CloudFileInfo> netDiskFileModels = new ArrayList<>();
        ArrayList<CloudFileInfo> localFileModels = new ArrayList<>();
        CacheManager.setDownloadItems(DownloadDbProcessor.getInstance().queryAllItems());
        if (handleRiskFiles(this.fileList, netDiskFileModels, localFileModels)) {
            FilesLogger.logInfo("NetDiskCopyThread", "files contain risk file.");
            return;
        }
        collectFiles(this.cloudDirectories, netDiskFileModels, localFileModels);
        // On cancel, every item is reported as failed and message 18 carries the cancel text.
        if (HiDiskCommonUtil.isPasteCanceled() || HiDiskCommonUtil.isPasteInterrupted()) {
            updateCopyNotification(this.fileList.size(), this.fileList.size(), false);
            this.uiHandler.obtainMessage(18, this.context.getString(R.string.archive_cancel)).sendToTarget();
        } else if (netDiskFileModels.size() <= 0 && localFileModels.size() <= 0) {
            this.uiHandler.obtainMessage(18, this.context.getString(R.string.copy_empty_folder)).sendToTarget();
        } else {
            // The pasting flag is set again before the hand-off, so the paste thread starts with
            // it true.
            HiDiskCommonUtil.setPasting(true);
            downloadAndCopy(FileUtils.getFile(this.pickPath), localFileModels, netDiskFileModels);
        }
    }

    public final void dispatchCopy() {
        if (this.isCopyToCloud) {
            copyCloudFiles();
        } else {
            prepareDownloadCopy();
        }
    }

    /**
     * Builds the destination folder first, then copies children into it; files only join the
     * batch. Nested calls pass false so that only top-level items count as individual.
     */
    public final void copyDirectory(CloudFileInfo srcDirFileModel, CloudFileInfo destDirFileModel, boolean isIndividual) {
        if (destDirFileModel == null) {
            FilesLogger.logError("NetDiskCopyThread", "doDirectoryCopy destDirFileModle is null");
            return;
        }
        // Copying a folder into itself or into one of its own subfolders is refused with a toast
        // and counted as one folder-check error. This also blocks endless recursion.
        boolean copyInSelf = isCopyIntoSelf(srcDirFileModel, destDirFileModel);
        if (copyInSelf) {
            FilesLogger.logError("NetDiskCopyThread", "doDirectoryCopy can not copy to self.");
            showUiMessage(R.string.not_paste_itself);
            this.dirCheckError++;
            this.errorCount++;
            return;
        }
        CloudFileInfo newDirFileModel = createCloudDirectory(srcDirFileModel, destDirFileModel, isIndividual);
        if (newDirFileModel == null) {
            this.dirCreateError++;
            this.errorCount++;
            return;
        }
        // Children come from the local database, so only items already listed locally are copied.
        ArrayList<CloudFileInfo> subFiles = this.cloudDataManager.queryRecycledByParent(srcDirFileModel.getFileId(), srcDirFileModel.getLocalId(), 1, true);
        for (CloudFileInfo subFile : subFiles) {
            // A cancel stops this folder's remaining children, and each enclosing call stops at
            // its next check.
            if (HiDiskCommonUtil.isPasteCanceled()) {
                return;
            }
            if (subFile.isCloudDirectory()) {
                copyDirectory(subFile, newDirFileModel, false);
            } else {
                copyFile(subFile, newDirFileModel, false);
            }
        }
    }

    /**
     * Static accessors below let UpdateNotifyTask read and clear this task's fields.
     */
    public static Context getContext(CloudCopyTask task) {
        return task.context;
    }

    public static String getPickPath(CloudCopyTask task) {
        return task.pickPath;
    }

    public static ArrayList getFileList(CloudCopyTask task) {
        return task.fileList;
    }

    public static String getNotifyTitle(CloudCopyTask task) {
        return task.progressTitle;
    }

    public static String getNotifySize(CloudCopyTask task) {
        return task.progressSizeText;
    }

    /**
     * Returns the stopped flag, the same value isPaused returns.
     */
    public static boolean isActive(CloudCopyTask task) {
        return task.stopped;
    }

    public static long getStartTime(CloudCopyTask task) {
        return task.startTime;
    }

    public static boolean isPaused(CloudCopyTask task) {
        return task.stopped;
    }

    public static TimerTask getUpdateTask(CloudCopyTask task) {
        return task.updateTask;
    }

    /**
     * Returns the value it stored, which lets the call be used as an expression.
     */
    public static TimerTask setUpdateTask(CloudCopyTask task, TimerTask timerTask) {
        task.updateTask = timerTask;
        return timerTask;
    }

    public static Timer getUpdateTimer(CloudCopyTask task) {
        return task.updateTimer;
    }

    public static Timer setUpdateTimer(CloudCopyTask task, Timer timer) {
        task.updateTimer = timer;
        return timer;
    }
}
