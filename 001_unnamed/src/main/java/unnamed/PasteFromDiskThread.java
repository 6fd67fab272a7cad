/*
 * Runs as a worker thread that brings remote (cloud) file entries onto local storage: it sorts the
 * selected items into cached files, files to download, folders and risk-flagged files, downloads
 * what is missing, then copies each cached file into the target directory and recreates the folder
 * tree. run drives the order processCloudFiles, checkFreeSpace and downloadFiles, prepareCopy,
 * startPasteItems, pasteCloudList and finishPaste. Each step can end the run early, either by
 * returning true or by setting the global pause flag in AppUtils, which later steps and the
 * notification timers poll. Progress, prompts and results go out as numbered handler messages and
 * as notifications. On a name conflict the thread posts a message and blocks on pauseCondition
 * until it is opened (halt and stopRunning open it). Per-file helpers return 0 for done, 1 for
 * failed or cancelled and 2 for skipped, which pasteOneFile turns into failNum and selectedCount.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;

import com.huawei.feedback.log.BaseLogger;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.view.activity.HiDiskBaseActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

/**
 * Extends FilePasteThread and reads and writes its fields directly, such as totalSize, bytesDone,
 * operationType, cancelled, notifier, pauseCondition and pendingOperation.
 */
public class PasteFromDiskThread extends FilePasteThread {
    private static final String TAG = "FileListPasteThreadFromDisk";

    private static final int REQUEST_CODE_CANCEL_DOWNLOAD = 53;
    /**
     * 15 * 1024 * 1024 = 15,728,640 bytes; checkCapacity warns only when the free space left after
     * the transfer is positive but below this.
     */
    private static final int PENDING_QUEUE_MIN_SPACE = 15 * 1024 * 1024;

    /**
     * Limit in UTF-8 bytes for a file name: checkNameLength rejects longer names, and pasteOneFile
     * shortens cloud names to fit while keeping the extension.
     */
    private static final int MAX_FILE_NAME_BYTES = 250;
    /**
     * Values stored in the inherited operationType; they select the notification channel, texts
     * and labels in sendNotification, showCompleteNotify and showFailNotify.
     */
    private static final int PASTING_ACTION = 27;
    private static final int CUT_ACTION = 28;
    private static final int DOWNLOAD_ACTION = 26;
    private static final int SAVE_ACTION = 32;

    private static final String SPLIT_PATH = "/";
    private static final String COPY_TO_LOCAL = "save_copy_to_local";
    private static final String SAVE_FILE = "is_save_file";
    private static final String PASTIC_FILE_NUM = "paset_file_num";
    private static final String SUCCESS = "success";

    private static final String FAIL_NUM = "fail_nums";

    /**
     * Taken from the first entry of fileModelList by loadShareInfo and passed to queryItemsByPath
     * when collectFiles lists folder contents; null until then.
     */
    public String shareId;
    public String shareCode;
    public int failNum = 0; // 复制和下载失败总数
    public FileViewIntents pasteState = new FileViewIntents();
    /**
     * Choice read from PasteHandler: 0 makes downloadFiles set the pause flag and stop, and 2 with
     * a mobile-only connection counts as mobile data allowed in isMobileDataAllowedNow; stays 1
     * when no choice is read.
     */
    public int mobileUseMode = 1;
    /**
     * Failures counted before this thread was created, passed in by the second constructor and
     * added to failNum in reports, counts and notification titles; e.g. failNum 2 plus preFailNum
     * 1 yields a title for 3 failures.
     */
    public int preFailNum = 0;
    /**
     * True only while processCloudFiles walks folders; the heartbeat timer keeps ticking during
     * that phase even when downloadList is still empty.
     */
    public boolean isProcessingFiles = false;
    public Context context;
    public ArrayList<CloudFileInfo> downloadList;
    public File targetDir;
    public boolean isSaveFile;
    /**
     * Added to the item count in sendFailNotify and in the save branch of showFailNotify.
     */
    public int extraCount = 0;
    /**
     * How many times each file id was queued by collectRiskFiles or collectFiles; in save mode
     * pasteOneFile decrements it so that only the last paste of a repeated id runs with
     * shouldCheckFile true.
     */
    public HashMap<String, Integer> fileIdCounts = new HashMap<>();
    /**
     * Set per file by pasteOneFile and ANDed into isCopyEnabled, so it also changes the
     * move-or-copy choice in pasteByState, the name-length wording and whether a media record is
     * deleted.
     */
    public boolean shouldCheckFile = true;
    /**
     * Sent by reportPasteResult; run switches these to 5 and "procFileList" when processCloudFiles
     * ends the run early.
     */
    public int reportCode = 0;
    public String resultStatus = SUCCESS;
    /**
     * Filled from the last poll in downloadFiles and reported as they are, kept apart from
     * failNum, which run resets before pasting.
     */
    public int downloadSuccessNum = 0;
    public int downloadFailNum = 0;
    /**
     * Grows by the size of every list pasteCloudList receives, the top level and each subfolder,
     * so folder entries count too.
     */
    public int pastedNum = 0;
    /**
     * Reading of isMobileDataAllowedNow at the previous download poll; it and the current reading
     * must both be true before updateDownloadProgress sends message 58 instead of a refreshed byte
     * count, and before the heartbeat shows the mobile-network label.
     */
    public boolean lastMobileNetwork = false;
    /**
     * Items as originally selected; pasteCloudList walks it from the top, and several
     * notifications take the parent of its first entry, so code reading index 0 expects it
     * non-empty.
     */
    public ArrayList<CloudFileInfo> fileModelList;
    /**
     * Folder id mapped to its listed children, filled by collectFiles and read by getSubFilesOf in
     * save mode; cleared in finishPaste.
     */
    public HashMap<String, ArrayList<CloudFileInfo>> cloudSubFiles = new HashMap<>();
    /**
     * Items whose local cached copy can be pasted; starts with the constructor's downloaded list,
     * then gains cached items during collection and every downloadList item in prepareCopy.
     */
    public ArrayList<CloudFileInfo> copiedFiles = new ArrayList<>();
    /**
     * Name of the file being pasted, set in pasteOneFile after any shortening; the progress timer
     * shows it and skips its ticks while it is null.
     */
    public String currentFileName;

    public PasteFromDiskThread(Context context, boolean superAdmin, Handler handler, CloudManager.CloudAccountInfo cloudAccountInfo, File targetDir1, ArrayList<CloudFileInfo> downloadedList, ConditionVariable conditionVariable,
        DialogWithProgress dialogWithProgress, ArrayList<CloudFileInfo> downloadList1, ArrayList<CloudFileInfo> fileModelList, boolean isSaveFile) {
        // Passes 0 as the parent's last argument. The downloaded entries are added into a list
        // owned by this thread, while downloadList and fileModelList stay the caller's lists, and
        // downloadList grows during collection.
        super(superAdmin, handler, cloudAccountInfo, 0);
        this.copiedFiles.addAll(downloadedList);
        this.targetDir = targetDir1;
        this.isSaveFile = isSaveFile;
        this.pauseCondition = conditionVariable;
        this.context = context;
        this.pendingOperation = dialogWithProgress;
        this.downloadList = downloadList1;
        this.fileModelList = fileModelList;
        // Clears the global pause flag so that a pause left from an earlier run does not stop this
        // one at its first check.
        AppUtils.setPaused(false);
        // cloudCopy marks a target under the storage path PathManager reports; pasteFileWithRetry
        // and startPasteItems then require external storage to still be present.
        this.cloudCopy = PathManager.getInstance().isUnderStoragePath(targetDir1.getPath());
    }

    public PasteFromDiskThread(Context context, boolean superAdmin, Handler handler, CloudManager.CloudAccountInfo cloudAccountInfo, File targetDir1, ArrayList<CloudFileInfo> downloadedList, ConditionVariable conditionVariable,
        DialogWithProgress dialogWithProgress, ArrayList<CloudFileInfo> downloadList1, ArrayList<CloudFileInfo> fileModelList, boolean isSaveFile, int preFailNum) {
        this(context, superAdmin, handler, cloudAccountInfo, targetDir1, downloadedList, conditionVariable, dialogWithProgress, downloadList1, fileModelList, isSaveFile);
        // Same as the other constructor, plus the failures carried over from earlier.
        this.preFailNum = preFailNum;
    }

    public final void checkCapacity() {
        // Free bytes are available blocks times block size on internal storage. Example: 20 MiB
        // free and totalSize 10 MiB leave 10 MiB, below 15 MiB, so message 6 with a capacity hint
        // goes out; if the transfer exceeds free space, spaceLeft is negative and no warning is
        // sent here.
        long cloudSize = this.totalSize;
        StatFs phoneStatFs = new StatFs(PathManager.getInstance().getInternalStoragePath());
        // The cast to long happens before multiplying, so a large block count times block size
        // does not overflow int.
        long freeSize = (long) phoneStatFs.getAvailableBlocks() * phoneStatFs.getBlockSize();
        long spaceLeft = freeSize - cloudSize;

        if (spaceLeft > 0 && spaceLeft < PENDING_QUEUE_MIN_SPACE) {
            String msg = context.getString(R.string.hint_phone_capacity_new);
            Message mgr = handler.obtainMessage(6, msg);
            handler.sendMessage(mgr);
        }
    }

    public final boolean checkFreeSpace() {
        // Only save runs are checked; returning true tells run to stop before downloading.
        if (!isSaveFile) {
            return false;
        }

        // totalSize has been set by run from downloadList just before; a size equal to the
        // available space still counts as enough.
        boolean isSpaceLacking = totalSize > NoSpaceCheck.getAvailableSpace(targetDir.getPath());
        if (!isSpaceLacking) {
            return false;
        }

        // When the target is under internal items, the save-start notification goes out; otherwise
        // message 53 cancels with a no-space text, notifications are cleared and the pause flag is
        // set. Either way run stops.
        if (PathManager.getInstance().hasInternalItems(FilePathUtils.getFilePathOrDefault(targetDir))) {
            sendSaveStart();
        } else {
            handler.obtainMessage(REQUEST_CODE_CANCEL_DOWNLOAD,
                context.getString(com.huawei.hidisk.filemanager.R.string.hint_no_enough_space)).sendToTarget();
            notifier.cancelAll();
            AppUtils.setPaused(true);
        }
        return true;
    }

    public final boolean tryResumeSave() {
        // Only for save runs while AppUtils reports display mode 3; the status flag is reset to 0,
        // and prepareCopy then returns true, ending run before any file is pasted.
        if (isSaveFile && AppUtils.getDisplayMode() == 3) {
            AppUtils.setStatusFlag(0);
            sendSaveStart();
            return true;
        }
        return false;
    }

    public final void sendSaveStart() {
        if (isSaveFile) {
            // Messages 57 and 2 go out even when cancelled; only the notification below depends on
            // the cancelled flag.
            handler.sendEmptyMessage(57);
            handler.sendEmptyMessage(2);
            // Counts every item involved: e.g. 2 to download, 3 already cached and 1 earlier
            // failure give 6 for both plural strings.
            int nums = downloadList.size() + copiedFiles.size() + this.preFailNum;
            if (cancelled) {
                return;
            }
            String fileName = PathManager.getInstance().getFileDisplayName(targetDir.getPath());
            // Keeps the text after the last slash; lastIndexOf returns -1 when there is none, so
            // adding 1 keeps the whole name.
            fileName = fileName.substring(fileName.lastIndexOf(SPLIT_PATH) + 1);
            String content = context.getResources().getQuantityString(R.plurals.path_select_title_save, nums, nums, HiDiskCommonUtil.addDoubleQuotes(fileName, false));

            String title = context.getResources().getQuantityString(R.plurals.fail_title_save, nums, nums);
            String parent;
            int parentLocalId;
            // The notification links to the parent of the first cached item, else of the first
            // pending download; with both lists empty get(0) throws IndexOutOfBoundsException.
            if (copiedFiles.size() != 0) {
                parent = copiedFiles.get(0).getFileParent();
                parentLocalId = copiedFiles.get(0).getFileParentLocalId();
            } else {
                parent = downloadList.get(0).getFileParent();
                parentLocalId = downloadList.get(0).getFileParentLocalId();
            }
            sendNotify(title, content, parent, parentLocalId);
        }

    }

    public final boolean prepareCopy() {
        // Returns true when run must stop: a save in display mode 3 has just sent its start
        // notification, or the run is paused, in which case message 2 and a failure notification
        // are sent.
        if (tryResumeSave()) {
            return true;
        }
        if (AppUtils.isPaused()) {
            handler.sendEmptyMessage(2);
            showCompleteNotify(false);
            return true;
        }

        setTransferType(FilePasteThread.TransferType.COPYING);
        if (isSaveFile) {
            operationType = SAVE_ACTION;
        } else {
            operationType = PASTING_ACTION;
        }
        // Downloaded items join the copy list so the counts and labels used while pasting include
        // them; downloadList itself keeps its entries.
        for (CloudFileInfo item : downloadList) {
            copiedFiles.add(item);
        }
        return false;
    }

    public final void downloadFiles() {
        int downloadNum = downloadList.size();
        FilesLogger.i(TAG, "total size : " + totalSize);
        // May block this thread, polling once a second until the mobile-data prompt is dismissed.
        waitMobileChoice();
        if (mobileUseMode == 0) {
            AppUtils.setPaused(true);
            return;
        }
        // Without a DriveFileView service nothing is downloaded and run goes on to the copy stage.
        DriveFileView fileView = ServiceLocator.getInstance().get(DriveFileView.class);
        if (fileView == null) {
            return;
        }
        handler.obtainMessage(14).sendToTarget();
        updateStartNotification();
        // The value from getTimestamp(1) is used as the byte count for the progress label, as
        // updateDownloadProgress does too.
        long lastDownloadTime = fileView.getTimestamp(1);
        updateProgressLabel(lastDownloadTime);
        operationType = DOWNLOAD_ACTION;
        // Messages 1 and 22 go out only when not paused; 22 carries the file count and the total
        // size.
        if (!AppUtils.isPaused()) {
            handler.obtainMessage(1, operationType, 0, getFirstLineText()).sendToTarget();
            handler.obtainMessage(22, downloadNum, 0, totalSize).sendToTarget();
        }

        setTransferType(FilePasteThread.TransferType.DOWNLOADING);
        if (!isSaveFile) {
            updateNotifyProgress();
        }

        // A non-zero code means the download did not start, with failNum already set to every
        // pending item; run then continues to prepareCopy, which stops if the pause flag was set.
        int startRetCode = downloadFilesInto(fileView);
        if (startRetCode != 0) {
            return;
        }
        ArrayList<String> downloadFilesList = new ArrayList<>();
        ArrayList<String> failedFilesList = new ArrayList<>();
        // Polls once a second: setSelection fills the finished and failed id lists afresh, and the
        // loop ends once every item is accounted for or an exit below applies.
        do {
            downloadFilesList.clear();
            failedFilesList.clear();
            fileView.setSelection(failedFilesList, downloadFilesList, 1);
            downloadSuccessNum = downloadFilesList.size();
            downloadFailNum = failedFilesList.size();

            // Example with 5 items: 5 done returns at once; 5 failed ends the run with an error; 3
            // done and 2 failed records failNum 2 and returns; 3 done and 0 failed keeps polling.
            if (downloadFilesList.size() == downloadList.size()) { // 全部下载成功
                return;
            }
            if (failedFilesList.size() == downloadList.size()) { // 全部下载失败
                fileView.setColumnCount(1);
                notifyDownloadError(failedFilesList.size());
                finishWithError();

                return;
            }
            if (failedFilesList.size() > 0 && downloadFilesList.size() + failedFilesList.size() == downloadList.size()) { // 部分下载失败
                this.failNum = failedFilesList.size();
                return;
            }

            // When the network drops or the run is paused, setColumnCount(1) is called as in the
            // all-failed case and every item not yet finished counts as failed.
            if (!DeviceUtils.isNetworkAvailable(context)) {
                fileView.setColumnCount(1);

                this.failNum = downloadList.size() - downloadFilesList.size();
                return;
            }
            if (AppUtils.isPaused()) {
                fileView.setColumnCount(1);
                this.failNum =  downloadList.size() - downloadFilesList.size();
                return;
            }

            // 更新进度提示
            updateDownloadProgress(fileView);
            // An interrupt is logged and passed to finishWithError, which sets the pause flag, so
            // the next pass, if the loop condition still holds, leaves via the paused branch.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                BaseLogger.i(TAG, "download exception:", e.getMessage());
                finishWithError();
            }
            // 判断是否完全下载
        } while (!(bytesDone >= totalSize && (failedFilesList.size() + downloadFilesList.size()) == downloadList.size()));
    }

    public final void updateNotifyProgress() {
        // While downloading, the name shown comes from the first selected item in save mode or the
        // first download otherwise, and the heartbeat timer starts; in other stages the first
        // selected item is shown and the progress timer starts. Each branch reads index 0, so the
        // lists used must be non-empty.
        if (getTransferType() == FilePasteThread.TransferType.DOWNLOADING) {
            if (isSaveFile) {
                sendNotification(fileModelList.get(0).getFileParent(), fileModelList.get(0).getFileName());
            } else {
                String fileName = downloadList.get(0).getFileName();
                sendNotification(fileModelList.get(0).getFileParent(), fileName);
            }
            startPasteNotifyTimer();
        } else {
            String fileParent = fileModelList.get(0).getFileParent();
            String fileName = fileModelList.get(0).getFileName();
            sendNotification(fileParent, fileName);
            startProgressNotifyTimer();
        }
    }

    public final void loadShareInfo() {
        // An absent or empty selection leaves shareId and shareCode unchanged, so folder queries
        // then get null for both.
        if (fileModelList == null || fileModelList.size() == 0) {
            FilesLogger.i(TAG, "fileModel is null");
            return;
        }
        CloudFileInfo fileModel = fileModelList.get(0);
        shareId = fileModel.getShareId();
        shareCode = fileModel.getShareCode();
    }

    public final boolean isNotPaused() {
        // Returns the negation of the handler's risk-continued flag, and true for any other
        // handler; collectRiskFiles returns this value, where true stops the run.
        if (handler instanceof PasteHandler) {
            return !((PasteHandler) handler).isContainRiskContinued();
        }
        return true;
    }

    public final boolean isMobileDataAllowedNow() {
        // True only with Wi-Fi inactive, mobile data connected and the user having chosen mode 2;
        // isWifiActive receives null here.
        return !CommonUtil.isWifiActive(null) && CommonUtil.isMobileConnected(context) && mobileUseMode == 2;
    }

    public final void finishWithError() {
        // Order: agreement flag off, failure notification, then the pause flag that later stages
        // and both timers check.
        AppUtils.setAgreeFlag(false);
        showCompleteNotify(false);
        AppUtils.setPaused(true);
    }

    public final boolean processCloudFiles() {
        // Only save runs sort items here; other runs return false and use downloadList as
        // supplied. True means run must report and stop.
        if (!isSaveFile) {
            return false;
        }

        if (this.fileModelList == null || this.fileModelList.isEmpty()) {
            FilesLogger.e(TAG, "fileModel list is null");
            return true;
        }
        ArrayList<CloudFileInfo> cloudFolders = new ArrayList<>();
        // Besides the risk check, collectRiskFiles sorts the top-level files into copiedFiles and
        // downloadList and gathers folders into cloudFolders for the walk below.
        if (collectRiskFiles(cloudFolders)) {
            FilesLogger.i(TAG, "choose file contain risk file");
            return true;
        }
        // 文件处理阶段
        isProcessingFiles = true;
        // Message 14 and the init text are shown before the folder walk, since each folder costs a
        // query.
        handler.obtainMessage(14).sendToTarget();
        setFirstLineText(context.getString(com.huawei.hidisk.filemanager.R.string.upload_init));
        if (!AppUtils.isPaused()) {
            handler.obtainMessage(1, operationType, 0, getFirstLineText()).sendToTarget();
        }
        // The transfer type is set before updateNotifyProgress so that it starts the heartbeat
        // timer, which keeps ticking while isProcessingFiles is true.
        setTransferType(FilePasteThread.TransferType.DOWNLOADING);
        updateNotifyProgress();
        // Share id and code must be loaded before collectFiles, which passes them to every folder
        // query.
        loadShareInfo();
        collectFiles(cloudFolders);
        isProcessingFiles = false;

        // The walk returns early on pause or on the select-all flag; either case cancels with
        // message 53 and clears notifications.
        if (AppUtils.isPaused() || HiDiskCommonUtil.isSelectAll()) {
            handler.obtainMessage(REQUEST_CODE_CANCEL_DOWNLOAD,
                context.getString(com.huawei.hidisk.filemanager.R.string.archive_cancel)).sendToTarget();
            notifier.cancelAll();
            return true;
        }
        int downLoadNum = downloadList.size();
        // With downloads pending, run continues to the download stage.
        if (downLoadNum != 0) {
            return false;
        }
        // Nothing to download: with no failures counted, message 53 reports an empty folder;
        // otherwise, with nothing cached either, a failure notification is sent. The run ends in
        // every case of this branch.
        if (failNum == 0) {
            String showText = context.getString(com.huawei.hidisk.filemanager.R.string.save_empty_folder);
            handler.obtainMessage(REQUEST_CODE_CANCEL_DOWNLOAD, showText).sendToTarget();
            notifier.cancelAll();
        } else if (copiedFiles.size() == 0) {
            handler.sendEmptyMessage(2);
            sendFailNotify();
        }
        return true;
    }

    public final void waitMobileChoice() {
        // Prompts only for a positive size over the FileSizeChecker limit and only with a
        // PasteHandler, since the answer is read back from it; otherwise mobileUseMode keeps its
        // value.
        if (this.totalSize > 0 && FileSizeChecker.exceedsLimit(this.totalSize) && this.handler instanceof PasteHandler) {
            Message msg = new Message();
            msg.what = 55;
            // The bundle gives the prompt the total size and hides its cancel option.
            Bundle bundle = new Bundle();
            bundle.putLong("totalSize", this.totalSize);
            bundle.putBoolean("isShowCancel", false);
            msg.setData(bundle);
            this.handler.sendMessage(msg);
            // Polls once a second until the handler reports the prompt dismissed; an interrupt is
            // logged and polling continues, so this thread waits as long as the prompt stays open.
            do {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    FilesLogger.e(TAG, "wait user choice mobile network Thread.sleep InterruptedException: " + e.toString());
                }
            } while (!((PasteHandler) this.handler).isMobileNetDismissed());
            if (handler instanceof PasteHandler) {
                this.mobileUseMode = ((PasteHandler) handler).getMobileNetChoice();
                FilesLogger.i(TAG, "mobileUse" + mobileUseMode);
            }
        }
    }

    public final void reportPasteResult() {
        // LinkedHashMap keeps the keys in insertion order for the report. The failure count sent
        // is failNum plus preFailNum, e.g. 2 + 1 reported as 3.
        LinkedHashMap<String, String> result = new LinkedHashMap<>();
        result.put("download_success_num", String.valueOf(this.downloadSuccessNum));
        result.put("download_fail_num", String.valueOf(this.downloadFailNum));
        result.put(FAIL_NUM, String.valueOf(this.failNum + this.preFailNum));
        result.put(PASTIC_FILE_NUM, String.valueOf(this.pastedNum));
        result.put(SAVE_FILE, String.valueOf(isSaveFile));

        ReportUtils.report(reportCode, resultStatus, null, COPY_TO_LOCAL, result);
    }

    public final void sendFailNotify() {
        // Nothing is shown after cancellation. The plural form is chosen by cached items plus
        // earlier and extra failures, while the number shown is cached items plus earlier failures
        // plus failNum: e.g. 4 cached, 1 earlier, 2 failed show 7.
        if (cancelled) {
            return;
        }
        if (notifier != null) {
            notifier.cancelAll();
        }
        String fileName = PathManager.getInstance().getFileDisplayName(targetDir.getPath());
        fileName = fileName.substring(fileName.lastIndexOf(SPLIT_PATH) + 1);
        int nums = copiedFiles.size() + this.preFailNum + extraCount;
        String progress = context.getResources().getQuantityString(R.plurals.path_select_title_save, nums,
            copiedFiles.size() + this.preFailNum + this.failNum, HiDiskCommonUtil.addDoubleQuotes(fileName, false));
        String title = context.getResources()
            .getQuantityString(R.plurals.fail_title_save, failNum + preFailNum, failNum + preFailNum);
        // Uses the parent of the first selected item, so fileModelList must be non-empty.
        sendNotify(title, progress, fileModelList.get(0).getFileParent(), fileModelList.get(0).getFileParentLocalId());
    }

    public final void startProgressNotifyTimer() {
        // 定时器，定时刷新通知栏上的进度
        try {
            // A new Timer thread ticks from 0 at notifyInterval and stops itself once paused or no
            // longer fetching.
            progressTimer = new Timer();
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    // Each tick reads this thread's fields through the static accessors below and
                    // posts message 23 to uiHandler with both notification lines.
                    if (!AppUtils.isPaused() && AppUtils.isFetching()) {
                        // The tick is skipped until the first file name is set.
                        if (getCurrentFileName(PasteFromDiskThread.this) == null) {
                            return;
                        }
                        Message msg = new Message();
                        msg.what = 23;
                        msg.obj = getCurrentFileName(PasteFromDiskThread.this);
                        Bundle bundle = new Bundle();
                        bundle.putString("firstLineMsg", getFirstLineText());
                        bundle.putString("secLineMsg", progressText);
                        bundle.putBoolean("isCopyFromCloud", true);
                        msg.setData(bundle);
                        uiHandler.sendMessage(msg);
                    } else {
                        FilesLogger.i(TAG, "startUpdateNotifyTimer updatenotify stop for paste end");
                        stopProgressNotifyTimer();
                    }
                }
            };
            progressTimer.schedule(progressTask, 0, notifyInterval);
            // Checked again right after scheduling, so a run already paused or not fetching does
            // not leave the timer running.
            if (AppUtils.isPaused() || !AppUtils.isFetching()) {
                FilesLogger.i(TAG, "startUpdateNotifyTimer updatenotify stop");
                stopProgressNotifyTimer();
            }
        } catch (Exception e) {
            // Any failure while creating or scheduling stops the timer instead of propagating to
            // run.
            FilesLogger.e(TAG, "startUpdateNotifyTimer updatenotify Exception : " + e.toString());
            stopProgressNotifyTimer();
        }
    }

    public final void startPasteNotifyTimer() {
        // 定时器，定时刷新通知栏上的进度
        try {
            // Same scheduling as startProgressNotifyTimer but on heartbeatTimer, with its own stop
            // rule and label choice.
            heartbeatTimer = new Timer();
            heartbeatTask = new TimerTask() {
                @Override
                public void run() {
                    boolean isFetching = !AppUtils.isPaused() && AppUtils.isFetching();
                    boolean isDownloadList = getDownloadList(PasteFromDiskThread.this) != null && !getDownloadList(PasteFromDiskThread.this).isEmpty();
                    // Stops when paused or not fetching, or when neither the folder walk is
                    // running nor any download is queued.
                    if (!isFetching || !(isProcessing(PasteFromDiskThread.this) || isDownloadList)) {
                        FilesLogger.i(TAG, "startUpdateNotifyTimer updatenotify stop for paste end");
                        stopHeartbeatTimer();
                        return;
                    }
                    Message msg = new Message();
                    msg.what = 23;
                    Bundle bundle = new Bundle();
                    String fileName;
                    // With downloads queued the label is the first download name, or a count label
                    // when downloading several or pasting several copied files; otherwise the
                    // first selected item or a count over the whole selection. Example: 3
                    // downloads in DOWNLOAD_ACTION give the plural with the first name and 3.
                    if (getDownloadList(PasteFromDiskThread.this) != null && getDownloadList(PasteFromDiskThread.this).size() != 0) {
                        fileName = getDownloadList(PasteFromDiskThread.this).get(0).getFileName();
                        if (operationType == DOWNLOAD_ACTION && getDownloadList(PasteFromDiskThread.this).size() > 1) {
                            fileName = getContext(PasteFromDiskThread.this).getResources().getQuantityString(R.plurals.number_in_copy_and_cut1, getDownloadList(PasteFromDiskThread.this).size(), getDownloadList(PasteFromDiskThread.this).get(0).getFileName(), getDownloadList(PasteFromDiskThread.this).size());
                        }
                        if (operationType == PASTING_ACTION && getCopiedFiles(PasteFromDiskThread.this).size() > 1) {
                            fileName = getContext(PasteFromDiskThread.this).getResources().getQuantityString(R.plurals.number_in_copy_and_cut1, getCopiedFiles(PasteFromDiskThread.this).size(), getCopiedFiles(PasteFromDiskThread.this).get(0).getFileName(), getCopiedFiles(PasteFromDiskThread.this).size());
                        }
                    } else {
                        fileName = getFileModelList(PasteFromDiskThread.this).get(0).getFileName();
                        if (getFileModelList(PasteFromDiskThread.this).size() > 1) {
                            fileName = getContext(PasteFromDiskThread.this).getResources().getQuantityString(R.plurals.number_in_copy_and_cut1, getFileModelList(PasteFromDiskThread.this).size(), getFileModelList(PasteFromDiskThread.this).get(0).getFileName(), getFileModelList(PasteFromDiskThread.this).size());
                        }
                    }
                    // After two consecutive polls allowing mobile data, the label is replaced by
                    // the network notice text.
                    if (isLastMobileNetwork(PasteFromDiskThread.this) && isMobileDataAllowed(PasteFromDiskThread.this)) {
                        fileName = getContext(PasteFromDiskThread.this).getString(NetworkLabelResources.notificationToastOffRes);
                    }
                    msg.obj = fileName;
                    bundle.putString("firstLineMsg", getFirstLineText());
                    bundle.putString("secLineMsg", progressText);
                    bundle.putBoolean("isCopyFromCloud", true);
                    msg.setData(bundle);
                    uiHandler.sendMessage(msg);
                }
            };
            heartbeatTimer.schedule(heartbeatTask, 0, notifyInterval);

            if (AppUtils.isPaused() || !AppUtils.isFetching()) {
                FilesLogger.i(TAG, "startUpdateNotifyTimer updatenotify stop");
                stopHeartbeatTimer();
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "startUpdateNotifyTimer updatenotify Exception : " + e.toString());
            stopHeartbeatTimer();
        }
    }

    /**
     * Synchronized because both the timer's own thread and this paste thread call it; each
     * reference is cancelled and nulled, so a repeated call does nothing.
     */
    private synchronized void stopHeartbeatTimer() {
        if (heartbeatTask != null) {
            heartbeatTask.cancel();
            heartbeatTask = null;
        }
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    /**
     * Static accessors through which the anonymous timer tasks read this thread's fields.
     */
    public static ArrayList<CloudFileInfo> getDownloadList(PasteFromDiskThread thread) {
        return thread.downloadList;
    }

    public static boolean isProcessing(PasteFromDiskThread thread) {
        return thread.isProcessingFiles;
    }

    public static ArrayList<CloudFileInfo> getFileModelList(PasteFromDiskThread thread) {
        return thread.fileModelList;
    }

    public static Context getContext(PasteFromDiskThread thread) {
        return thread.context;
    }

    public static ArrayList<CloudFileInfo> getCopiedFiles(PasteFromDiskThread thread) {
        return thread.copiedFiles;
    }

    public static boolean isLastMobileNetwork(PasteFromDiskThread thread) {
        return thread.lastMobileNetwork;
    }

    /**
     * Evaluates the mobile-data check at each call instead of reading a stored value.
     */
    public static boolean isMobileDataAllowed(PasteFromDiskThread thread) {
        return thread.isMobileDataAllowedNow();
    }

    public static String getCurrentFileName(PasteFromDiskThread thread) {
        return thread.currentFileName;
    }

    public final void updateStartNotification() {
        // Builds the first notification line from the last part of the target path and the item
        // count, downloads plus cached: e.g. 2 + 3 gives 5 for the plural. Account types other
        // than 2, 1 and 24 leave the text as it was; getCurrentAccount must return an account,
        // since getType is called on it.
        String fileName = PathManager.getInstance().getPathOf(targetDir);
        fileName = fileName.substring(fileName.lastIndexOf(SPLIT_PATH) + 1);

        CloudManager.CloudAccountInfo cloudInfo = CloudManager.getInstance().getCurrentAccount();
        int iIndex = downloadList.size() + copiedFiles.size();
        if (cloudInfo.getType() == 2) {
            setFirstLineText((context.getResources()
                .getQuantityString(R.plurals.path_select_title_cut, iIndex, iIndex)) + HiDiskCommonUtil.addDoubleQuotes(fileName, true));
        } else if (cloudInfo.getType() == 1) {
            setFirstLineText((context.getResources().getQuantityString(R.plurals.copying_process_dialog_msg, iIndex, iIndex, HiDiskCommonUtil.addDoubleQuotes(fileName, false))));
        } else if (cloudInfo.getType() == 24) {
            setFirstLineText((context.getResources().getQuantityString(R.plurals.path_select_title_save, iIndex, iIndex, HiDiskCommonUtil.addDoubleQuotes(fileName, false))));
        }
    }

    public final int checkPasteFile(File srcFile) {
        // Returns 1 to fail the file (paused or stopped), 2 to skip it and 0 to go on;
        // pasteOneFile counts only 1 as a failure.
        boolean paused = AppUtils.isPaused();
        if (paused) {
            handler.sendEmptyMessage(13);
            return 1;
        }
        if (!isRunning()) {
            return 1;
        }
        if (srcFile == null) {
            return 2;
        }

        // A missing source follows the stored overwrite policy: skip-all skips, no fails;
        // otherwise message 7 with the name is posted and the thread blocks for an answer, where a
        // ChooseTypeException means fail and anything else skips.
        if (!isExistingFile(srcFile)) {
            FilesLogger.w(TAG, "[PasteThread]:srcFile not exist" + srcFile);
            if (FilePasteThread.OverwriteChoice.SKIP_TO_ALL.equals(overwritePolicy)) {
                return 2;
            }
            if (FilePasteThread.OverwriteChoice.NO.equals(overwritePolicy)) {
                return 1;
            }

            handler.obtainMessage(7, srcFile.getName()).sendToTarget();
            try {
                blockPasteThread();
            } catch (ChooseTypeException e) {
                return 1;
            }
            return 2;
        }

        // The name is judged with the move or copy wording that isCopyEnabled selects.
        boolean canCopy = isCopyEnabled();
        if (!checkNameLength(srcFile, canCopy)) {
            return 2;
        }

        // Rejects a target directory that lies inside the source, e.g. target /a/b with source /a,
        // sending message 3.
        if (isSubDirectory(targetDir, srcFile)) {
            handler.sendEmptyMessage(3);
            return 2;
        }
        return 0;
    }

    public final boolean cutFile(File src, File dst) {
        // Returns false instead of throwing when moveFile fails; the error is logged.
        try {
            moveFile(src, dst);
            return true;
        } catch (Exception e) {
            FilesLogger.e(TAG, "cutCurrentFile  error " + e.toString());
            return false;
        } finally {
            if (!src.exists()) {
                FilesLogger.e(TAG, "PasteThread cut Fail:" + src);
            }
        }
    }

    public final boolean isSubDirectory(File fromFile, File toFile) {
        // True when fromFile equals or lies inside toFile. Appending the separator keeps /ab from
        // matching /a: /ab/ does not start with /a/, while /a/b/ does. Paths come from
        // getFilePathOrDefault, not in canonical form.
        String fromPath = FilePathUtils.getFilePathOrDefault(fromFile) + File.separator;
        String toPath = FilePathUtils.getFilePathOrDefault(toFile) + File.separator;
        return fromPath.startsWith(toPath);
    }

    @Override
    public void stopRunning() {
        // After stopping, a thread blocked on pauseCondition is released and any showing progress
        // dialog is dismissed; the reference is dropped so it is dismissed only once.
        super.stopRunning();
        FilesLogger.d(TAG, "undo block NetDiskPaste Thread");
        if (pauseCondition != null) {
            pauseCondition.open();
        }
        if (pendingOperation != null && pendingOperation.isShowing()) {
            pendingOperation.dismissDialog();
            pendingOperation = null;
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public void run() {
        // Stops at once if the thread is not running or has no copy list, releasing the progress
        // helper and resetting the selection mode.
        boolean threadNotRunning = !isRunning() || copiedFiles == null;
        // cancelled starts false; startPasteItems sets it when there is nothing to paste.
        cancelled = false;
        if (threadNotRunning) {
            FilesLogger.e(TAG, "Thread halt or source file is null.");
            CloudManager.getInstance().setActive(false);
            if (context instanceof HiDiskBaseActivity) {
                ((HiDiskBaseActivity) context).getProgressHelper().release();
            }
            pasteState.resetSelectionMode();
            return;
        }

        // selectedCount counts files pasted successfully and feeds the completion notification.
        selectedCount = 0;
        FilesLogger.i(TAG, "copy file begin.");

        boolean isDownload = false;
        // A true result ends the run after message 2 and a report with code 5.
        if (processCloudFiles()) {
            resultStatus = "procFileList";
            reportCode = 5;
            handler.sendEmptyMessage(2);
            reportPasteResult();
            return;
        }
        FilesLogger.i(TAG, "needDownload size(): " + downloadList.size());
        if (downloadList.size() > 0) {
            isDownload = true;
            // totalSize is the sum of the sizes of the files still to download, used by the space
            // check, the mobile-data prompt and the download progress.
            totalSize = getFileListSize(downloadList);
            if (checkFreeSpace()) {
                return;
            }
            downloadFiles();
            FilesLogger.i(TAG, "download success num: " + downloadSuccessNum + " failNum: " + downloadFailNum);
        }

        if (prepareCopy()) {
            return;
        }


        // Byte progress is reset before pasting since downloadFiles used it for downloaded bytes.
        bytesDone = 0;
        startPasteItems(copiedFiles, targetDir);
        // A run that downloaded has already started its notification timer; a copy-only run starts
        // one here.
        if (!isDownload) {
            updateNotifyProgress();
        }
        createdFolders.clear();
        // failNum is reset because pasteCloudList counts every item again: a file whose download
        // failed is still not cached and counts as a failure there.
        failNum = 0;
        try {
            String path = FilePathUtils.getFilePathOrDefault(targetDir);
            // A pause or cancel, including one set by startPasteItems, marks every top-level item
            // as failed without pasting.
            if (AppUtils.isPaused() || cancelled) {
                failNum = fileModelList.size();
            } else {
                pasteCloudList(path, fileModelList);
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "paste other error: " + e.toString());
        } finally {
            // finally makes the end-of-run notification, the report and the release of the stream
            // hooks acquired in pasteByState happen even after an exception.
            finishPaste();
            reportPasteResult();
            FileUtils.invokeMethod(AppManager.getInstance().getContext(), "releaseSelfRefreshSDCardFS", "com.huawei.libcore.io.ExternalStorageFileInputStream");
            FileUtils.invokeMethod(AppManager.getInstance().getContext(), "releaseSelfRefreshSDCardFS", "com.huawei.libcore.io.ExternalStorageFileOutputStream");
        }
    }

    @Override
    public void finishPaste() {
        // Sets the global pause flag, which both timers see on their next tick. Success is shown
        // only when neither this run nor earlier ones failed. The target is scanned into the media
        // store, and message 20 follows after 400 ms.
        super.finishPaste();
        cloudSubFiles.clear();
        AppUtils.setAgreeFlag(false);
        AppUtils.setPaused(true);
        showCompleteNotify(this.failNum + this.preFailNum == 0);
        CloudManager.getInstance().setActive(false);
        FilePasteThread.setDialogShown(false);
        if (context instanceof HiDiskBaseActivity) {
            ((HiDiskBaseActivity) context).getProgressHelper().release();
        }
        FilesLogger.i(TAG, "copy file end fail num: " + (this.failNum + this.preFailNum) + " paste num: " + pastedNum);
        pasteState.resetSelectionMode();
        handler.sendEmptyMessage(2);
        String path = FilePathUtils.getFilePathOrDefault(targetDir);
        MediaScanner.scanPath(context, path, false, true);
        handler.sendEmptyMessageDelayed(20, 400);
    }

    public final int pasteFileWithRetry(int objTp, File srcFile, File dstFile, String fileName) {
        // Copies the source into the destination's parent under the given name: true gives 0,
        // false 2. On an exception with a cloud-copy target whose external storage is gone, it
        // warns with message 24, pauses and returns 1; other exceptions go through
        // handlePasteException.
        try {
            if (copyIntoFolder(srcFile, dstFile.getParentFile(), fileName)) {
                return 0;
            }
            return 2;
        } catch (Exception e) {
            FilesLogger.e(TAG, "pasteFile Exception: " + e.toString());
            if (!cloudCopy || PathManager.getInstance().hasExternalStorage()) {
                return handlePasteException(objTp, e);
            }
            String content = context.getString(com.huawei.hidisk.filemanager.R.string.remove_sd_card_warning);
            handler.obtainMessage(24, content).sendToTarget();
            handler.sendEmptyMessage(2);
            AppUtils.setPaused(true);
        }
        return 1;
    }

    public final int handleCopySingleFile(int objTp, File cashDir, File targetDir1) {
        // Returns 0 without copying once the thread stops; a false copy result skips with 2, and
        // an exception maps through handlePasteException.
        if (!isRunning()) {
            return 0;
        }
        try {
            if (!copySingleFile(cashDir, targetDir1)) {
                return 2;
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "handleCopySingleFile copy single file error: " + e.toString());
            return handlePasteException(objTp, e);
        }
        return 0;
    }

    public final int pasteFileOrDir(int objTp, File srcFile, File dstFile) {
        // A file meeting an existing directory is copied to the name from toDirectoryFile, and a
        // folder meeting an existing file to the name from getDirectoryFile, each after a
        // name-length check.
        if (srcFile.isFile() && dstFile.isDirectory()) {
            File destFile = HiDiskCommonUtil.toDirectoryFile(dstFile);
            if (!checkNameLength(destFile, isCopyEnabled())) {
                return 2;
            }
            return handleCopySingleFile(objTp, srcFile, destFile);
        } else if (srcFile.isDirectory() && dstFile.isFile()) {
            File destFile = StorageUtils.getDirectoryFile(dstFile);
            if (!checkNameLength(destFile, isCopyEnabled())) {
                return 2;
            }
            return copyFolderFromDisk(objTp, srcFile, destFile);
        }
        // Same-kind conflicts reuse a choice remembered for all when one exists.
        if (srcFile.isDirectory() && dstFile.isDirectory()) {
            if (hasFolderChoiceForAll()) {
                return pasteWithChoice(objTp, srcFile, dstFile, pasteState.getFolderChoice(this));
            }
        } else if (hasFileChoiceForAll()) {
            return pasteWithChoice(objTp, srcFile, dstFile, pasteState.getFileChoice(this));
        }
        // Otherwise the user is asked: status is set to -1, message -1 carries the conflict, and
        // this thread blocks until pauseCondition opens. Closing it afterwards makes the next
        // conflict block again.
        handler.sendEmptyMessage(12);
        pasteState.setStatusCode(-1);
        PasteConflictInfo conflictInfo = new PasteConflictInfo(srcFile, dstFile);
        Message message = handler.obtainMessage(-1, objTp, 0, conflictInfo);
        handler.sendMessage(message);

        FilesLogger.d(TAG, "Block Paste Thread");
        pauseCondition.block();
        pauseCondition.close();
        return pasteFileAfterBlock(objTp, srcFile, dstFile);
    }

    public final int pasteFileAfterBlock(int objTp, File srcFile, File dstFile) {
        // The status set while blocked picks the action: 1 cancels (fail), 2 skips, 3 pastes under
        // a renamed target, anything else overwrites the same target. Message 11 is sent in all
        // but the cancel case.
        int processCode = pasteState.getStatusCode();
        File newFileName;
        if (processCode == 1) {
            return 1;
        } else if (processCode == 2) {
            handler.sendEmptyMessage(11);
            return 2;
        } else if (processCode == 3) {
            newFileName = StorageUtils.resolveRenamedFile(srcFile, dstFile);
        } else {
            newFileName = dstFile;
        }

        handler.sendEmptyMessage(11);
        if (!isRunning()) {
            return 0;
        }
        // A folder is merged when the chosen target is absent or a directory; otherwise the source
        // goes through the single-file copy.
        if (srcFile.isDirectory() && (!newFileName.exists() || newFileName.isDirectory())) {
            return pasteDirectory(objTp, srcFile, newFileName);
        }

        return handleCopySingleFile(objTp, srcFile, newFileName);
    }

    public final int copyFileFromDisk(int objTp, File srcFile, File dstFile) {
        // Copies into dstFile as a folder under the source's own name; the three caught exceptions
        // map through handlePasteException, and any other is not caught here.
        if (!isRunning()) {
            return 0;
        }
        try {
            if (copyIntoFolder(srcFile, dstFile, srcFile.getName())) {
                return 0;
            } else {
                return 2;
            }
        } catch (ChooseTypeException e) {
            FilesLogger.e(TAG, "From DiskFile， StopOperationException: " + e.toString());
            return handlePasteException(objTp, e);
        } catch (NoSpaceException e) {
            FilesLogger.e(TAG, "From DiskFile，NoSpaceException: " + e.toString());
            return handlePasteException(objTp, e);
        } catch (FileExistException e) {
            FilesLogger.e(TAG, "From DiskFile，DestFileException: " + e.toString());
            return handlePasteException(objTp, e);
        }
    }

    public final int copyFolderFromDisk(int objTp, File srcFile, File dstFile) {
        // Copies a whole folder: true gives 0, while false falls through to 2, a skip.
        if (!isRunning()) {
            return 0;
        }

        try {
            if (copyFolderToFolder(srcFile, dstFile)) {
                return 0;
            }
        } catch (NoSpaceException e) {
            FilesLogger.e(TAG, "From DiskFolder ，NoSpaceException: " + e.toString());
            return handlePasteException(objTp, e);
        } catch (ChooseTypeException e) {
            FilesLogger.e(TAG, "From DiskFolder ， StopOperationException: " + e.toString());
            return handlePasteException(objTp, e);
        } catch (FileExistException e) {
            FilesLogger.e(TAG, "From DiskFolder ，DestFileException: " + e.toString());
            return handlePasteException(objTp, e);
        }
        return 2;
    }

    @Override
    public void halt() {
        super.halt();
        FilesLogger.d(TAG, "undo block Paste Thread.");
        // Opening releases a thread blocked on a conflict or missing-file prompt. The woken waiter
        // closes the condition itself, so a later prompt blocks again.
        if (pauseCondition != null) {
            pauseCondition.open();
        }
        // The dialog reference is cleared so a later halt or stopRunning does not dismiss it
        // again.
        if (pendingOperation != null && pendingOperation.isShowing()) {
            pendingOperation.dismissDialog();
            pendingOperation = null;
        }
    }

    public final void deleteSystemFileRecord(File srcFile, boolean isCutOperation) {
        // Runs only while copying rather than cutting, running and not paused, and only for source
        // paths not excluded and reported in use by ActivityTracker2. It deletes the content
        // resolver rows whose _data column equals the source path, binding the path as an
        // argument; failures are logged and ignored.
        if (isRunning() && isCopyEnabled() && !isCutOperation && !AppUtils.isPaused()) {
            if (NoSpaceCheck.isExcluded(srcFile)
                || !ActivityTracker2.isInUse(FilePathUtils.getFilePathOrDefault(srcFile))) {
                return;
            }
            try {
                String[] args = new String[1];
                args[0] = FilePathUtils.getFilePathOrDefault(srcFile);
                resolver.delete(contentUri, "_data = ?", args);
            } catch (Exception e) {
                FilesLogger.e(TAG, "SystemFileDelete Exception: " + e.toString());
            }
        }
    }

    public final void notifyDownloadError(int failedCount) {
        // Save runs in display mode 3 return without a message and without setting failNum.
        if (isSaveFile && AppUtils.getDisplayMode() == 3) {
            return;
        }
        String msg = isSaveFile ? context.getString(R.string.downloadFailAndSaveFailed)
            : context.getString(R.string.downloadFailAndCopyFailed);
        handler.obtainMessage(REQUEST_CODE_CANCEL_DOWNLOAD, msg).sendToTarget();
        FilesLogger.i(TAG, "Downloads Files Error");
        this.failNum = failedCount;
    }

    public final void updateDownloadProgress(DriveFileView fileView) {
        // While mobile data was allowed at this and the previous poll, message 58 carries the
        // unchanged byte count; otherwise bytesDone is refreshed from the view, sent with message
        // 9 and shown in the label. The current reading is kept for the next poll.
        if (fileView == null) {
            return;
        }
        boolean mobileDataAllowedNow;
        mobileDataAllowedNow = isMobileDataAllowedNow();
        if (mobileDataAllowedNow && lastMobileNetwork) { // 允许下载
            handler.obtainMessage(58, bytesDone).sendToTarget();
        } else {// 未允许下载
            bytesDone = fileView.getTimestamp(1);
            handler.obtainMessage(9, bytesDone).sendToTarget();
            updateProgressLabel(bytesDone);
        }
        lastMobileNetwork = mobileDataAllowedNow;
    }

    @Override
    public boolean isCopyEnabled() {
        // Both the parent's setting and the per-file flag from pasteOneFile must be true.
        return super.isCopyEnabled() && shouldCheckFile;
    }

    public final void showCompleteNotify(boolean isComplete) {
        // Skipped after cancellation. Title and content default to the load-complete text;
        // CUT_ACTION and SAVE_ACTION replace them with counts from selectedCount, and a count of 0
        // resets the title. Exceptions are logged and not rethrown.
        try {
            if (cancelled) {
                return;
            }
            if (notifier != null) {
                notifier.cancelAll();
            }
            String fileName = PathManager.getInstance().getFileDisplayName(targetDir.getPath());
            fileName = fileName.substring(fileName.lastIndexOf(SPLIT_PATH) + 1);
            String title = context.getString(R.string.load_complete);
            String progress = context.getString(R.string.load_complete);
            if (operationType == CUT_ACTION) {
                title = context.getString(R.string.cut_complete_view);
                progress = context.getResources().getQuantityString(R.plurals.move_number, selectedCount, selectedCount,
                    CommonUtil.wrapQuotes(context, fileName));
            } else if (operationType == SAVE_ACTION) {
                title = context.getString(R.string.save_complete_view);
                progress = context.getResources().getQuantityString(R.plurals.path_select_title_save, selectedCount, selectedCount, HiDiskCommonUtil.addDoubleQuotes(fileName, false));
            }

            if (selectedCount == 0) {
                title = context.getString(R.string.load_complete);
            }

            showResultNotify(isComplete, fileName, title, progress);
        } catch (Exception e) {
            FilesLogger.i(TAG, "showCompleteNotify error: " + e.toString());
        }
    }

    public final void collectFiles(ArrayList<CloudFileInfo> sourceList) {
        // Walks the folder tree depth-first: each folder's children are queried with the share id
        // and code, stored in cloudSubFiles under the folder id, then walked. Cached files go to
        // copiedFiles and uncached non-risk files to downloadList, both raising fileIdCounts; risk
        // files inside folders join neither list. Without the DriveFileView service folders are
        // not expanded.
        DriveFileView fileView = ServiceLocator.getInstance().get(DriveFileView.class);
        if (sourceList == null || sourceList.size() == 0) {
            return;
        }
        for (CloudFileInfo cloudItem : sourceList) {
            // Pause or the select-all flag stops the walk mid-way; processCloudFiles checks the
            // same flags afterwards.
            if (AppUtils.isPaused() || HiDiskCommonUtil.isSelectAll()) {
                return;
            }
            if (cloudItem.isCloudDirectory()) {
                if (fileView != null) {
                    ArrayList<CloudFileInfo> subFileOfFolder = fileView.queryItemsByPath(cloudItem.getFileId(), shareId, shareCode);
                    cloudSubFiles.put(cloudItem.getFileId(), subFileOfFolder);
                    collectFiles(subFileOfFolder);
                }
            } else {
                if (cloudItem.isDownloaded()) {
                    int fileNums = fileIdCounts.getOrDefault(cloudItem.getFileId(), 0) + 1;
                    fileIdCounts.put(cloudItem.getFileId(), fileNums);
                    copiedFiles.add(cloudItem);
                    continue;
                }
                if (cloudItem.isRiskFile()) {
                    continue;
                }
                int fileNums = fileIdCounts.getOrDefault(cloudItem.getFileId(), 0) + 1;
                fileIdCounts.put(cloudItem.getFileId(), fileNums);
                downloadList.add(cloudItem);
            }
        }

    }

    public final int createCopyWithCheck(int objTp, File dstFile, Context copyContext) {
        // Returns 0 unless createCopyFile throws; a null or missing result is only logged.
        File copyFile = null;
        try {
            copyFile = createCopyFile(dstFile, copyContext);
        } catch (Exception e) {
            FilesLogger.e(TAG, "PasteThread " + e.toString());
            return handlePasteException(objTp, e);
        } finally {
            if (copyFile == null || !copyFile.exists()) {
                FilesLogger.e(TAG, "PasteThread createCopy Fail:" + dstFile);
            }
        }
        return 0;
    }

    public final ArrayList<CloudFileInfo> getSubFilesOf(CloudFileInfo folderFile) {
        // Returns an empty list when there is no copy list or the folder has no id, and null when
        // the folder was never listed. Each listed child is replaced by the copiedFiles entry with
        // the same id, so an entry downloaded later is used in place of its uncached listing.
        ArrayList<CloudFileInfo> resultList = new ArrayList<>();
        if (copiedFiles == null || TextUtils.isEmpty(folderFile.getFileId())) {
            return resultList;
        }
        ArrayList<CloudFileInfo> queryList = cloudSubFiles.get(folderFile.getFileId());
        if (queryList == null) {
            FilesLogger.i(TAG, "shareLinkQuerySubFile queryList is null.");
            return queryList;
        }
        HashMap<String, CloudFileInfo> downloadedMap = new HashMap<>();
        for (CloudFileInfo cfi : copiedFiles) {
            // Entries without an id stay out of the map, so listed children lacking one are kept
            // as listed.
            if (TextUtils.isEmpty(cfi.getFileId())) {
                continue;
            }
            downloadedMap.put(cfi.getFileId(), cfi);
        }

        ArrayList<CloudFileInfo> subFileList = new ArrayList<>();
        for (CloudFileInfo cfi : queryList) {
            subFileList.add(downloadedMap.getOrDefault(cfi.getFileId(), cfi));
        }
        return subFileList;

    }

    public final long getFileListSize(ArrayList<CloudFileInfo> fileModels) {
        // Sums getFileSize over the list; an empty list gives 0.
        long size = 0;
        for (CloudFileInfo ci : fileModels) {
            size += ci.getFileSize();
        }
        return size;
    }

    public final int handlePasteException(int objTp, Exception e) {
        // Always returns 1, so any mapped exception counts as a failure. No space sends message 4
        // and, for objTp 0, resets CloudManager's dirty flag and status; pasteOneFile passes the
        // item's list index as objTp, so that reset happens for the first item of a list. An
        // existing-file error sends 16 when pasteState has a text, a choice exception sends
        // nothing, anything else sends 15.
        if (e instanceof NoSpaceException) {
            // 磁盘空间已满
            if (objTp == 0) {
                CloudManager.getInstance().setDirty(false);
                CloudManager.getInstance().setStatus(-1);
            }
            handler.sendEmptyMessage(4);
        } else if (e instanceof FileExistException) {
            String title = pasteState.getErrorMessage(e);
            if (title != null) {
                handler.obtainMessage(16, title).sendToTarget();
            }
        } else if (e instanceof ChooseTypeException) {
            return 1;
        } else {
            handler.sendEmptyMessage(15);
        }
        return 1;
    }

    @Override
    public void startPasteItems(ArrayList<CloudFileInfo> copiedFiles, File targetDir2) {
        // An empty copy list or missing target ends with an error and sets cancelled, which makes
        // run count every selected item as failed. Otherwise the parent prepares the paste first.
        if (targetDir2 == null || copiedFiles == null || copiedFiles.size() == 0) {
            handler.sendEmptyMessage(2);
            finishWithError();
            cancelled = true;
            return;
        }
        super.startPasteItems(copiedFiles, targetDir2);
        long size = this.totalSize;
        // A cloud-copy target with no external storage stops with message 24 and the pause flag.
        if (cloudCopy && !PathManager.getInstance().hasExternalStorage()) {
            String content = context.getString(com.huawei.hidisk.filemanager.R.string.remove_sd_card_warning);
            handler.obtainMessage(24, content).sendToTarget();
            handler.sendEmptyMessage(2);
            AppUtils.setPaused(true);
            return;
        }

        // Lack of space sends 4 and 2 and pauses without returning, so the capacity check below
        // may still run; run then marks all items failed because of the pause.
        if (size > NoSpaceCheck.getAvailableSpace(targetDir2.getPath())) {
            handler.sendEmptyMessage(4);
            handler.sendEmptyMessage(2);
            AppUtils.setPaused(true);
        }
        String directory = FilePathUtils.getFilePathOrDefault(targetDir2);
        PathManager pathManager = PathManager.getInstance();
        if (pathManager.hasInternalItems(directory) && pathManager.needCheckCapacity()) {
            checkCapacity();
        }
    }

    public final ArrayList<CloudFileInfo> getSubFiles(CloudFileInfo fileModel, DriveFileView fileView) {
        ArrayList<CloudFileInfo> fileModelsNeedCreate;
        /*
         * 保存到手机时，存在文件夹与其子文件被同时选择的情况。
         * 处理方式：将文件夹对应的子文件列表与已选择的文件列表匹配
         */
        if (this.isSaveFile) {
            fileModelsNeedCreate = getSubFilesOf(fileModel);
        } else {
            // Outside save mode, children come from a view query by file id and local id, page 1.
            fileModelsNeedCreate = fileView.queryItemsPage(fileModel.getFileId(),fileModel.getLocalId(),1);
        }
        return fileModelsNeedCreate;
    }

    public final boolean isDownloaded(CloudFileInfo fileModel) {
        // Judges from the file system, not the stored flag: true only when a cache path is set and
        // that file exists.
        if (fileModel == null) {
            FilesLogger.i(TAG, "checkDownloaded fileModel is null.");
            return false;
        }
        String cachePath = fileModel.getCachePath();
        return cachePath != null && FileUtils.toFile(cachePath).exists();
    }

    public final void sendHandlerMessage(int messageId, int arg1, int arg2, Object obj) {
        // Fills the obtained message's fields; skipped with a log when there is no handler.
        if (handler == null) {
            FilesLogger.i(TAG, "sendMessage handler is null");
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = messageId;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    // 更新复制进度通知
    public final void sendNotification(String parent, String childName) {
        // The notifier is created once with id 101009 and reused later. Each operation type picks
        // a channel, a 0% status text and a label, with a count label when its list holds more
        // than one item: e.g. 4 copied files show the first name and 4.
        Context contextStub = AppManager.getInstance().getContext();
        try {
            if (notifier == null) {
                notifier = new CopyAndCutProgressNotification(contextStub, 101009, false);
            }
            String channelId = "";
            String text = context.getString(R.string.upload_init);
            String displayName;
            if (operationType == CUT_ACTION) {
                channelId = "cut";
                text = context.getString(R.string.moving) + " 0%";
                if (copiedFiles.size() > 1) {
                    displayName = context.getResources().getQuantityString(R.plurals.number_in_copy_and_cut1,
                        copiedFiles.size(), copiedFiles.get(0).getFileName(), copiedFiles.size());
                } else {
                    displayName = childName;
                }
            } else if (operationType == PASTING_ACTION) {
                channelId = "copy";
                text = context.getString(R.string.pasting) + " 0%";
                if (copiedFiles.size() > 1) {
                    displayName = context.getResources().getQuantityString(R.plurals.number_in_copy_and_cut1, copiedFiles.size(),
                        copiedFiles.get(0).getFileName(), copiedFiles.size());
                }else{
                    displayName = childName;
                }
            } else if (operationType == SAVE_ACTION) {
                channelId = "copy";
                text = context.getString(R.string.saving) + " 0%";
                if (copiedFiles.size() > 1) {
                    displayName = context.getResources().getQuantityString(R.plurals.number_in_copy_and_cut1, copiedFiles.size(),
                        copiedFiles.get(0).getFileName(), copiedFiles.size());
                }else{
                    displayName = childName;
                }
            } else if (operationType == DOWNLOAD_ACTION) {
                channelId = "downloading";
                text = context.getString(R.string.downloading) + " 0%";
                if (downloadList.size() > 1) {
                    displayName = context.getResources().getQuantityString(R.plurals.number_in_copy_and_cut1, downloadList.size(), downloadList.get(0).getFileName(), downloadList.size());
                }else{
                    displayName = childName;
                }
            } else {
                displayName = childName;
            }

            // A progress notification is shown only while downloading or when the copy dialog is
            // hidden; otherwise the text is updated and all notifications are cancelled.
            // Exceptions are logged only.
            if (operationType == DOWNLOAD_ACTION || copyDialogHidden) {
                notifier.cancelNotification(101011);
                notifier.cancelNotification(101012);
                notifier.setChannelId(channelId);
                notifier.showProgressWithLink(parent, displayName, totalSize, 0L, text, getFirstLineText(), progressText, isSaveFile);
            } else {
                FilesLogger.i(TAG, "the non-download progress is not displayed.");
                notifier.updateTextInfo(displayName, text);
                notifier.cancelAll();
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "sendNotification Exception: " + e.toString());
        }
    }

    public final int downloadFilesInto(DriveFileView fileView) {
        // Returns 0 only when downloads are pending, the network is up and the view accepts the
        // items, 1 otherwise. The mobile choice is re-read and handed to CommonUtil first. No
        // network marks every pending item failed without pausing; rejected items also send
        // message 53 and end with an error.
        if (downloadList.size() > 0) {
            if (handler instanceof PasteHandler) {
                mobileUseMode = ((PasteHandler) handler).getMobileNetChoice();
                FilesLogger.i(TAG, "mobileUse" + mobileUseMode);
                CommonUtil.setCachedHeight(mobileUseMode);
            }
            Context applicationContext = AppManager.getInstance().getContext();
            if (!DeviceUtils.isNetworkAvailable(applicationContext)) {
                failNum = downloadList.size();
            } else if (!fileView.checkItemsAllowed(downloadList, 1, isSaveFile)) {
                String msg = isSaveFile ? context.getString(R.string.downloadFailAndSaveFailed)
                    : context.getString(R.string.downloadFailAndCopyFailed);
                handler.obtainMessage(REQUEST_CODE_CANCEL_DOWNLOAD, msg).sendToTarget();
                failNum = downloadList.size();
                finishWithError();
            } else {
                return 0;
            }
        }
        return 1;
    }

    public final void pasteCloudList(String directory, ArrayList<CloudFileInfo> fileModelsNeedCreate) {
        // Recursive: recreates folders below directory and pastes cached files. Save mode uses the
        // given entries and refreshes the cached flag from the cache path; other modes re-query
        // each entry by file id and skip ids with no result. Uncached non-risk files count as
        // failures; risk files are passed over without counting.
        if (fileModelsNeedCreate == null || fileModelsNeedCreate.size() == 0) {
            return;
        }
        pastedNum += fileModelsNeedCreate.size();
        DriveFileView fileView = ServiceLocator.getInstance().get(DriveFileView.class);
        if (fileView == null) {
            return;
        }
        for (int index = 0; index < fileModelsNeedCreate.size(); index++) {
            CloudFileInfo itemTemp = fileModelsNeedCreate.get(index);
            CloudFileInfo child;
            if (isSaveFile) {
                child = fileModelsNeedCreate.get(index);
                if (!child.isCloudDirectory()) {
                    child.setDownloaded(isDownloaded(child));
                }
            } else {
                List<CloudFileInfo> fileList = fileView.queryItemsByIds("fileId = ?", new String[]{itemTemp.getFileId()});
                if (fileList.isEmpty()) {
                    continue;
                }
                child = fileList.get(0);
            }

            // Folder paths are checked against the target before creation, so a name such as ..
            // cannot lead out of it; a rejected folder counts one failure and its contents are not
            // visited.
            if (child.isCloudDirectory()) {
                String subPath = directory + File.separator + child.getFileName();
                if (!isInsideTargetDir(FileUtils.toFile(subPath))) {
                    FilesLogger.e(TAG, "folder path outside target directory");
                    failNum++;
                    continue;
                }
                // A creation error shows a message, sends the failure notification and sets the
                // pause flag; the children are still visited, and pasteOneFile then sees the pause
                // and fails each file.
                try {
                    StorageUtils.createDirectories(FileUtils.toFile(subPath));
                } catch (NoSpaceException e) {
                    FilesLogger.e(TAG, " NoSpaceException:" + e.toString());
                    String msg = context.getString(R.string.hint_no_enough_space);
                    onPasteError(msg);
                } catch (Exception e) {
                    FilesLogger.e(TAG, "Exception: " + e.toString());
                    String msg = context.getString(R.string.hint_unknown_execption);
                    onPasteError(msg);
                }
                ArrayList<CloudFileInfo> subFileList = getSubFiles(child, fileView);
                pasteCloudList(directory + File.separator + child.getFileName(), subFileList);
            } else if (child.isDownloaded()) {
                // The list index is passed on as objTp.
                pasteOneFile(index, child, directory);
            } else if (!child.isRiskFile()) {
                failNum++;
            }
        }

    }

    private boolean isInsideTargetDir(File file) {
        // Compares canonical paths, which resolve ., .. and symbolic links. Example: target /t and
        // file /t/../x resolve to /x and fail; /t/a passes, and /tt fails because the base must be
        // followed by a separator. An IOException counts as outside.
        try {
            String basePath = targetDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.equals(basePath) || filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            FilesLogger.e(TAG, "resolve path error: " + e.toString());
            return false;
        }
    }

    public final void onPasteError(String msg) {
        // Same end-of-run steps as finishWithError, preceded by message 53 with the text and
        // followed by a log entry.
        handler.obtainMessage(REQUEST_CODE_CANCEL_DOWNLOAD, msg).sendToTarget();
        AppUtils.setAgreeFlag(false);
        showCompleteNotify(false);
        AppUtils.setPaused(true);
        FilesLogger.e(TAG, msg);
    }

    public final void pasteOneFile(int objTp, CloudFileInfo child, String directory) {
        // Checks the cached source, shortens an overlong name, confirms the target stays inside
        // targetDir, then delegates to pasteByState. Code 1 adds a failure, 2 skips, and anything
        // else adds to selectedCount and may delete the media record.
        File cashDir = new File(child.getCachePath());
        int checkCode = checkPasteFile(cashDir);
        if (checkCode == 1) {
            failNum++;
            return;
        } else if (checkCode == 2) {
            return;
        }

        String fileName = child.getFileName();
        // Shortening keeps the extension: for a name ending in .txt the stem is cut with limit 246
        // and .txt appended. The new name is written back to the item.
        if (NoSpaceCheck.isNameTooLong(fileName)) {
            String extend = "";
            if (fileName.lastIndexOf(".") != -1) {
                extend = fileName.substring(fileName.lastIndexOf("."));
            }
            fileName = NoSpaceCheck.truncateName(fileName, (MAX_FILE_NAME_BYTES - extend.length())) + extend;
            child.setFileName(fileName);
        }
        this.currentFileName = child.getFileName();
        File dstFile = FileUtils.toFile(directory + File.separator + child.getFileName());
        if (!isInsideTargetDir(dstFile)) {
            FilesLogger.e(TAG, "file path outside target directory");
            failNum++;
            return;
        }
        // pasteByState checks this .tmp sibling too, so a leftover partial copy also counts as an
        // existing target.
        File tmpFile = FileUtils.toFile(FilePathUtils.getFilePathOrDefault(dstFile) + ".tmp");
        // The paste counts as a cut when the cache file's normalized parent is the target itself.
        boolean isCutOperate = targetDir.equals(FileUtils.normalize(cashDir.getParentFile()));
        if (isRunning()) {
            // 同一 fileId 还剩多份时计数减一，本次不检查源文件
            boolean checkFile = true;
            if (isSaveFile) {
                // Example: an id queued twice reads 2 on its first paste, drops to 1 and skips the
                // source check; the second paste reads 1 and checks.
                int fileNums = fileIdCounts.getOrDefault(child.getFileId(), 0);
                if (fileNums > 1) {
                    fileIdCounts.put(child.getFileId(), fileNums - 1);
                    checkFile = false;
                }
            }
            shouldCheckFile = checkFile;
            int retCode = pasteByState(objTp, cashDir, dstFile, tmpFile, isCutOperate, child.getFileName());
            FilesLogger.i(TAG, "copy file retCode: "+ retCode);
            // 如果是取消的话,直接返回
            if (retCode == 1) {
                failNum++;
                return;
            } else if (retCode == 2) {
                return;
            } else {
                selectedCount++;
                deleteSystemFileRecord(cashDir, isCutOperate);
            }
        }
    }

    public final int pasteByState(int objTp, File cashDir, File dstFile, File tmpFile, boolean isCutOperate, String name) {
        // Acquires the stream hooks released at the end of run. An existing target goes to
        // conflict handling, or for a cut to a move or a renamed copy depending on isCopyEnabled;
        // otherwise the file is copied straight in.
        FileUtils.invokeMethod(AppManager.getInstance().getContext(), "acquireSelfRefreshSDCardFS", "com.huawei.libcore.io.ExternalStorageFileInputStream");
        FileUtils.invokeMethod(AppManager.getInstance().getContext(), "acquireSelfRefreshSDCardFS", "com.huawei.libcore.io.ExternalStorageFileOutputStream");
        boolean targetExists = dstFile.exists() || tmpFile.exists();
        int codeNum;
        if (targetExists && isCutOperate) {
            if (isCopyEnabled()) {
                codeNum = cutFile(cashDir, dstFile) ? 0 : 1;
            } else {
                codeNum = createCopyWithCheck(objTp, cashDir, context);
            }
        } else if (targetExists) {
            codeNum = pasteFileOrDir(objTp, cashDir, dstFile);
        } else {
            codeNum = pasteFileWithRetry(objTp, cashDir, dstFile, name);
        }
        return codeNum;
    }

    /**
     * 检验文件名是否合法
     * @param sourceFile 目标文件
     * @param isMove 是否提示移动的文案
     * @return 文件名是否合法
     */
    public boolean checkNameLength(File sourceFile, boolean isMove) {
        boolean isExistAndDirectory = sourceFile.exists() && sourceFile.isDirectory();
        int messageId = 0;
        // Length is measured in UTF-8. A name over 250 bytes has at least 84 chars, since each
        // UTF-16 char encodes to at most 3 bytes, so the 10-char prefix below exists.
        if (sourceFile.getName().getBytes(StandardCharsets.UTF_8).length > MAX_FILE_NAME_BYTES) {
            if (isMove) {
                messageId = isExistAndDirectory ? R.string.move_folder_name_too_long : R.string.move_file_name_too_long;
            } else {
                messageId = isExistAndDirectory ? R.string.copy_folder_name_too_long : R.string.copy_file_name_too_long;
            }

            // The first 10 chars and an ellipsis fill placeholder {0} of the chosen text, sent as
            // message 8.
            String nameMsg = sourceFile.getName().substring(0, 10) + "…";
            String message = context.getString(messageId);
            message =  MessageFormat.format(message, nameMsg);
            Message msg = handler.obtainMessage(8, message);

            handler.sendMessage(msg);
            return false;
        }
        return true;
    }

    public final void showResultNotify(boolean isComplete, String displayName, String title, String content) {
        // Failures always notify; a successful paste-mode run shows nothing, and other successes
        // show the finished notification linked to the target.
        if (!isComplete) {
            showFailNotify(displayName, title, content);
            return;
        }
        if (operationType == PASTING_ACTION) {
            return;
        }
        notifier.showFinishedNotification(101011, content, title, targetDir, true);
    }

    public final void showFailNotify(String fileName, String title, String progress) {
        // The title and content passed in are replaced per operation type with counts of the
        // relevant list and failNum; save mode also adds preFailNum and extraCount. Example: save
        // with 4 cached, 1 earlier, 0 extra and 2 failed gives 5 items and a 3-failure title.
        if (operationType == DOWNLOAD_ACTION) {
            progress = context.getResources().getQuantityString(R.plurals.path_select_title_download2, downloadList.size(), downloadList.size(), HiDiskCommonUtil.addDoubleQuotes(fileName, false));
            title = context.getResources().getQuantityString(R.plurals.fail_download_title, failNum, failNum);

        } else if (operationType == CUT_ACTION) {
            progress = context.getResources().getQuantityString(R.plurals.path_select_title_cut, copiedFiles.size(), copiedFiles.size()) + HiDiskCommonUtil.addDoubleQuotes(fileName, true);
            title = context.getResources().getQuantityString(R.plurals.fail_title_cut, failNum, failNum);
        } else if (operationType == PASTING_ACTION) {
            progress = context.getResources().getQuantityString(R.plurals.past_number, copiedFiles.size(), copiedFiles.size(), HiDiskCommonUtil.addDoubleQuotes(fileName,false));
            title = context.getResources().getQuantityString(R.plurals.fail_title_copy, failNum, failNum);
        } else if (operationType == SAVE_ACTION) {
            int selectFailNum = copiedFiles.size() + preFailNum + extraCount;
            progress = context.getResources().getQuantityString(R.plurals.path_select_title_save, selectFailNum, selectFailNum, HiDiskCommonUtil.addDoubleQuotes(fileName,false));
            title = context.getResources().getQuantityString(R.plurals.fail_title_save, failNum + preFailNum, failNum + preFailNum);
        }
        String parent;
        int parentLocalId;
        // The link parent comes from the first cached item, else the first download, else the
        // first selected item.
        if (copiedFiles.size() != 0) {
            parent = copiedFiles.get(0).getFileParent();
            parentLocalId = copiedFiles.get(0).getFileParentLocalId();
        } else if (downloadList.size() != 0) {
            parent = downloadList.get(0).getFileParent();
            parentLocalId = downloadList.get(0).getFileParentLocalId();
        } else {
            parent = fileModelList.get(0).getFileParent();
            parentLocalId = fileModelList.get(0).getFileParentLocalId();
        }
        sendNotify(title, progress, parent, parentLocalId);
    }

    public final void sendNotify(String title, String content, String parent, int parentLocalId) {
        // Save runs use the save-complete notification, others the paste-complete one, both with
        // id 101011 and the current two progress lines.
        if (this.isSaveFile) {
            notifier.showSaveCompleteNotification(101011, content, title, parent, parentLocalId, getFirstLineText(), progressText, false);
        } else {
            notifier.showPasteCompleteNotification(101011, content, title, parent, parentLocalId, getFirstLineText(), progressText);
        }
    }

    public final boolean collectRiskFiles(ArrayList<CloudFileInfo> cloudFolders) {
        // Sorts only the top-level selection and returns true to stop the run. A pause or the
        // select-all flag returns false mid-way, leaving processCloudFiles to detect it.
        if (this.fileModelList == null || this.fileModelList.size() == 0) {
            return false;
        }
        int riskNum = 0;
        CloudFileInfo currentRiskFile = null;
        for (CloudFileInfo item : this.fileModelList) {
            if (AppUtils.isPaused() || HiDiskCommonUtil.isSelectAll()) {
                return false;
            }
            if (item.isCloudDirectory()) {
                cloudFolders.add(item);
            } else {
                if (item.isDownloaded()) {
                    int fileNums = fileIdCounts.getOrDefault(item.getFileId(), 0) + 1;
                    fileIdCounts.put(item.getFileId(), fileNums);
                    copiedFiles.add(item);
                } else if (item.isRiskFile()) {
                    currentRiskFile = item;
                    riskNum++;
                } else {
                    int fileNums = fileIdCounts.getOrDefault(item.getFileId(), 0) + 1;
                    fileIdCounts.put(item.getFileId(), fileNums);
                    downloadList.add(item);
                }
            }
        }
        // With risk files beside other items, message 60 carries a latch and this thread waits
        // until the handler counts it down; the handler's risk answer then decides. With only risk
        // files, message 59 names the last one found and the run stops. Example: 2 risk files and
        // 1 folder send 60 with count 2.
        if (riskNum > 0) {
            if ((copiedFiles.size() + cloudFolders.size() + downloadList.size()) > 0) {
                CountDownLatch countDownLatch = new CountDownLatch(1);
                sendHandlerMessage(60, 2, riskNum, countDownLatch);
                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    FilesLogger.e(TAG, "wait choose risk file InterruptedException: " + e.getMessage());
                }
                return isNotPaused();
            }
            sendHandlerMessage(59, 2, riskNum, currentRiskFile);
            return true;
        }
        return false;
    }

    public final int pasteWithChoice(int objTp, File srcFile, File dstFile, FilePasteThread.ConflictChoice choice) {
        // Applies a choice remembered for all conflicts: cancel fails, pass skips, remain pastes
        // under a renamed target, and any other choice overwrites. A stopped thread returns 0.
        if (choice == FilePasteThread.ConflictChoice.CANCEL) {
            return 1;
        }
        if (choice == FilePasteThread.ConflictChoice.PASS) {
            return 2;
        }
        if (choice == FilePasteThread.ConflictChoice.REMAIN) {
            dstFile = StorageUtils.resolveRenamedFile(srcFile, dstFile);
        }
        if (isRunning()) {
            if (srcFile.isDirectory()) {
                return pasteDirectory(objTp, srcFile, dstFile);
            }
            return handleCopySingleFile(objTp, srcFile, dstFile);
        }
        return 0;
    }

    public final int pasteDirectory(int objTp, File srcFile, File dstFile) {
        // Merges a folder into an existing one child by child: a child with no counterpart is
        // copied into dstFile, one with a counterpart goes through conflict handling. The first
        // failure ends the merge; otherwise the last child's code is returned, and an empty or
        // unreadable folder gives 0. When either side is not an existing directory the folder is
        // copied whole.
        if (srcFile == null || dstFile == null) {
            return 2;
        }
        if (srcFile.exists() && dstFile.exists() && srcFile.isDirectory() && dstFile.isDirectory()) {
            File[] children = srcFile.listFiles();
            if (children == null || children.length == 0) {
                return 0;
            }
            int retCode = 0;
            for (File child : children) {
                // Pause is checked before each child; it sends message 13 and fails the merge.
                if (AppUtils.isPaused()) {
                    handler.sendEmptyMessage(13);
                    return 1;
                }
                File target = FileUtils.toFile(dstFile.getPath() + File.separator + child.getName());
                if (!target.exists()) {
                    retCode = copyFileFromDisk(objTp, child, dstFile);
                } else {
                    retCode = pasteFileOrDir(objTp, child, target);
                }
                if (retCode == 1) {
                    return retCode;
                }
            }
            return retCode;
        }
        return copyFolderFromDisk(objTp, srcFile, dstFile);
    }
}
