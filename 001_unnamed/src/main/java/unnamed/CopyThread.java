/*
 * Copies a selection of cloud-drive items either into a cloud folder or down to a local path,
 * choosing the branch once from whether pickPath starts with "/Netdisk". For a cloud target it
 * walks the selection, recreates each directory through the router, queues every file for one
 * batch request (or uploads an already-downloaded copy when offline), then posts counters, a
 * report and a final notification. For a local target it splits files into downloaded and
 * to-download lists, asks the user about risk files while blocked on a latch, and hands the work
 * to a PasteFromDiskThread that it joins. Progress reaches the UI through PasteHandler message
 * codes and a notification refreshed by a one-second timer. Global pause, select-all, agree and
 * scanning flags are set in the constructor and cleared at the end of run.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.ConditionVariable;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.cloud.base.util.DateTime;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.fragment.base.FileListFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

public class CopyThread extends BaseTask2 {
    private static final String TAG = "CopyThread";
    /**
     * Total of all failures: every specific failure counter below is incremented together with
     * this one, and sendResult only checks whether it is above zero to pick the failed or
     * successful final notification.
     */
    private int errorCount;
    /**
     * Only offline uploads increment this; after a pause, copyPickPathFiles reports files.size()
     * minus this value as the failure count.
     */
    private int copiedCount;
    private Context context;
    private ArrayList<CloudFileInfo> files;
    private String pickPath; // path to copy
    /**
     * Fixed in the constructor; run uses it to choose between the cloud branch (copyPickPathFiles)
     * and the local branch (startCopy).
     */
    private boolean isCopyToCloud;
    private PasteHandler handler;
    private DialogWithProgress callback;
    /**
     * Sampled once in the constructor and never rechecked, so a connection lost mid-copy still
     * takes the online path in copyFile and createDirectory.
     */
    private boolean hasNetwork = true;
    /**
     * Not used here; it is only passed on to the PasteFromDiskThread built in downloadAndCopy.
     */
    private ConditionVariable condition;

    // notification update
    public static volatile CopyAndCutProgressNotification notifier =
            new CopyAndCutProgressNotification(AppManager.getInstance().getContext(),
                    101009, false);

    /**
     * Delay in milliseconds between notification timer ticks: 1 * 1000 gives one refresh per
     * second.
     */
    private int updateInterval = 1 * 1000;
    /**
     * Passed on to the router's sendItems calls in run.
     */
    private int mode = 0;
    /**
     * Shared with the notification methods, which show whatever text prepareCopyProgress or the
     * share branch of copyPickPathFiles stored here last.
     */
    private String progressText;
    private String sizeText;
    /**
     * Static, so every instance shares the most recent paste helper; setCancelled forwards its
     * flag to whichever helper was built last.
     */
    private static FilePasteThread progressHelper = null;

    // report info params
    private long totalSize = 0L;
    /**
     * Incremented once per non-directory item by calcFileSize, and per file copied in copyFile
     * during a share save.
     */
    private int fileNum = 0;
    /**
     * Files that could not be copied offline, either because no local copy exists or because the
     * upload call failed.
     */
    private int noNetCount = 0;
    /**
     * Offline files whose local copy was handed to uploadFiles successfully.
     */
    private int uploadCount = 0;
    /**
     * Files that the router's matchItem check reports as already present in the destination.
     */
    private int overFolderCount = 0;
    /**
     * Items skipped because the destination had no cloud id: either the picked folder was missing
     * from the cache map or the created directory had none.
     */
    private int destNoIdCount = 0;
    /**
     * Items whose checkStatus result was neither 2 nor 4.
     */
    private int linkCheckErrCount = 0;

    // directory create and check errors
    private int dirCreateErrCount = 0;
    /**
     * Directories whose source and destination are the same folder, as decided by isSameDest.
     */
    private int dirCheckErrCount = 0;

    // batch copy params
    private ArrayList<CloudFileInfo> batchFiles;
    /**
     * Number of files queued in batchFiles when procBatchCopy ran; stays 0 if nothing was queued.
     */
    private int batchTotal = 0;
    /**
     * Files the router reported as copied in the batch; batchTotal minus this is added to
     * errorCount.
     */
    private int batchSuccessCount = 0;
    /**
     * Directories taken from the selection by procChooseFileList; collectFiles then expands them
     * into their files.
     */
    private ArrayList<CloudFileInfo> cloudDirs = new ArrayList<>();
    private CloudManager.CloudAccountInfo listener;
    /**
     * Directories that createDirectory made and that received a server id.
     */
    private ArrayList<CloudFileInfo> createdDirs;
    /**
     * Passed to matchItem as its last argument; cleared after the first match so later matches in
     * the same run pass false.
     */
    private boolean firstFlag = true;
    /**
     * Set when the handler's operationType is 3; it switches wording, operation codes, child
     * listing and reporting throughout this class.
     */
    private boolean isShare = false;

    /**
     * Copies the caller's list so later changes to it do not alter this run, derives the target
     * and share mode, and sets the global flags before the thread starts; run clears the same
     * flags when it ends.
     */
    public CopyThread(PasteHandler handler, DialogWithProgress callback, Context context,
                      ArrayList<CloudFileInfo> files, String pickPath, CloudManager.CloudAccountInfo listener,
                      ConditionVariable condition, int mode, boolean isCopy2Background) {
        this.files = new ArrayList<>();
        this.files.addAll(files);
        this.batchFiles = new ArrayList<>();
        this.createdDirs = new ArrayList<>();
        this.pickPath = pickPath;
        // Matches "/Netdisk" only at the start of the path.
        if (pickPath.startsWith("/Netdisk")) {
            isCopyToCloud = true;
        } else {
            isCopyToCloud = false;
        }
        // Operation type 3 marks a save from a share link; every isShare branch below depends on
        // this single check.
        isShare = handler.operationType == 3;
        this.context = context;
        this.listener = listener;
        // Only the state at construction counts; there is no later recheck.
        if (!DeviceUtils.isNetworkAvailable(context)) {
            hasNetwork = false;
        }
        this.handler = handler;
        this.callback = callback;
        this.condition = condition;
        this.mode = mode;
        this.backgroundCopy = isCopy2Background;
        // Resetting pause and select-all here keeps a cancel left over from an earlier task from
        // stopping this one right away, because both flags are polled as cancel signals below.
        AppUtils.setPaused(false);
        AppUtils.setSelectAll(false);
        AppUtils.setAgreeFlag(true);
        HiDiskCommonUtil.setScanning(true);
    }

    /**
     * Runs either the cloud branch or the local branch, notifies the router about the items, and
     * then restores the global flags. The flags are restored on every return path of both
     * branches, because those methods return to here instead of ending the thread.
     */
    @Override
    public void run() {
        FilesLogger.i(TAG, "copy start. isCopyToCloud: " + isCopyToCloud);
        String page;
        String operType;
        // The router service can be missing; every use of it here is guarded by a null check.
        DriveFileView router = ServiceLocator.getInstance().getService(DriveFileView.class);
        if (isCopyToCloud) {
            page = "netdisk";
            operType = "copy";
            copyPickPathFiles();
            if (router != null) {
                // The cache is only evicted after a copy into the cloud, once copyPickPathFiles
                // has returned, whether it finished or stopped early.
                router.evictCache(operType);
            }
        } else {
            page = "local";
            startCopy();
        }

        // The item list is sent whether or not the copy succeeded, with a share-save event for
        // shared links and a copy event otherwise.
        if (router != null) {
            if (isShare) {
                router.sendItemsWithExtra("netdisk_share_save", files, mode, "netdisk", page);
            } else {
                router.sendItems("netdisk_copy_file", files, mode, "search");
            }
        }

        // Clearing these flags lets the next task start in a clean state; the constructor set them
        // to the opposite values.
        AppUtils.setAgreeFlag(false);
        AppUtils.setPaused(false);
        HiDiskCommonUtil.setSyncing(false);
        HiDiskCommonUtil.setScanning(false);

        FilesLogger.i(TAG, "copy end");
    }

    /**
     * Passes the cancel state on to the current paste helper so that its dialog is hidden too.
     */
    @Override
    public void setCancelled(boolean isCancelled) {
        super.setCancelled(isCancelled);
        // Reading the static into a local means the null check and the call use the same reference
        // even if another task replaces the helper in between.
        FilePasteThread temp = progressHelper;
        if (temp != null) {
            temp.setCopyDialogHidden(isCancelled);
        }
    }

    /**
     * Local-target branch. A share save first validates the link; a normal copy sorts files, asks
     * about risk files and expands folders. After that it checks for cancellation and an empty
     * result before handing the lists to downloadAndCopy.
     */
    private void startCopy() {
        int res;
        ArrayList<CloudFileInfo> noNeedToDownloadFileList = new ArrayList<>(); // no need to download
        ArrayList<CloudFileInfo> needToDownloadFileList = new ArrayList<>(); // need to download
        if (isShare) {
            res = getShareStatus();
            // Status 2 means the link is usable; any other code is turned into a message by
            // getShareErrorMsg, and the copy ends with a failed notification counting every file.
            if (res != 2) {
                String result = getShareErrorMsg(res);
                AppUtils.setAgreeFlag(false);
                sendFinalNotification(files.size(), pickPath, files.size(), false);
                // Message 24 carries the text the UI shows when it ends the copy.
                handler.obtainMessage(24, result).sendToTarget();
                return;
            }
        } else {
            // A true result means the user declined or every file was a risk file, and the risk
            // dialog has already been shown. A cancel inside the loop returns false, so the pause
            // check below handles it.
            if (procChooseFileList(files, needToDownloadFileList, noNeedToDownloadFileList)) {
                FilesLogger.i(TAG, "choose file all risk file.");
                return;
            }
            // Passes cloudDirs as the source list, so only directory contents are added here;
            // plain files were already sorted by procChooseFileList.
            collectFiles(cloudDirs, needToDownloadFileList, noNeedToDownloadFileList);
        }

        // Pause and select-all both act as cancel signals while sorting; either one ends the copy
        // with a cancelled message and a failed notification.
        if (AppUtils.isPaused() || HiDiskCommonUtil.isSelectAll()) {
            sendFinalNotification(files.size(), pickPath, files.size(), false);
            String result = context.getString(R.string.archive_cancel);
            handler.obtainMessage(24, result).sendToTarget();
            return;
        }
        // Share saves are excluded because their lists are never filled here. For a normal copy,
        // empty lists mean the selected folders held no copyable files, for example a single empty
        // folder or one that held only risk files.
        if (!isShare && needToDownloadFileList.size() <= 0 && noNeedToDownloadFileList.size() <= 0) {
            String result = context.getString(R.string.copy_empty_folder);
            handler.obtainMessage(24, result).sendToTarget();
            return;
        }

        AppUtils.setAgreeFlag(true);
        File tempPath = new File(pickPath);
        // The string pickPath is turned into a File that becomes the paste helper's destination.
        downloadAndCopy(tempPath, noNeedToDownloadFileList, needToDownloadFileList);
    }

    /**
     * Builds the paste helper, publishes it in the static field and the fragment, runs it, and
     * blocks this thread until it ends. Only the share variant also gets the match flag and the
     * current errorCount.
     */
    private void downloadAndCopy(File tempPath, ArrayList<CloudFileInfo> noNeedToDownloadFileList,
                                 ArrayList<CloudFileInfo> needToDownloadFileList) {
        boolean isNeedMatch = false;
        FilesLogger.i(TAG, "noNeedToDownloadFileList:" + noNeedToDownloadFileList.size());

        if (isShare) {
            // Matching is enabled only for share saves; the flag is passed straight to the helper.
            isNeedMatch = true;
            progressHelper = new PasteFromDiskThread(context, true, handler, listener, tempPath,
                    noNeedToDownloadFileList, condition, callback, needToDownloadFileList, files,
                    isNeedMatch, errorCount);
        } else {
            isNeedMatch = false;
            progressHelper = new PasteFromDiskThread(context, false, handler, listener, tempPath,
                    noNeedToDownloadFileList, condition, callback, needToDownloadFileList, files,
                    isNeedMatch);
        }
        // Registering the helper with the fragment lets the UI reach the running paste;
        // setCancelled uses the static copy.
        FileListFragment.setPasteThread(progressHelper);

        // restartRunning is called before start, so the helper is prepared before its thread
        // begins.
        progressHelper.restartRunning();
        progressHelper.start();

        try {
            // join keeps run from restoring the global flags while the helper is still copying; if
            // interrupted, it only logs and continues.
            progressHelper.join();
        } catch (InterruptedException e) {
            FilesLogger.e(TAG, "downloadAndCopy Exception:" + e.toString());
        }
        // Sync is switched on and then set to the configured value, so the final state always
        // matches AppConfig.
        CloudManager.getInstance().setSyncEnabled(true);
        CloudManager.getInstance().setSyncEnabled(AppConfig.isSyncEnabled());
    }

    /**
     * Posts the first notification and starts the refresh timer, but only if the list is non-empty
     * and a target path is given. The first file's parent id is used as the notification's
     * identifying argument.
     */
    private void startNotify(ArrayList<CloudFileInfo> files, String pickPath) {
        int size = 0;
        String notifyFileId = "";
        if (!AppUtils.isCollectionEmpty(files)) {
            notifyFileId = files.get(0).getFileParent();
            size = files.size();
        }

        if (size != 0 && pickPath != null) {
            sendNotification(notifyFileId, files.size(), pickPath);
            startUpdateNotifyTimer();
        }
    }

    /**
     * Builds the title and operation label for the ongoing copy or save and shows it. Any
     * exception is logged, so a notification failure never stops the copy.
     */
    private void sendNotification(String parent, int size, String targetPath) {
        Context context = AppManager.getInstance().getContext();
        String title;
        String operation;
        String fileName;
        try {
            // The static notifier can have been cleared elsewhere, so it is rebuilt on demand with
            // the same id, 101009.
            if (notifier == null) {
                notifier = new CopyAndCutProgressNotification(context, 101009, false);
            }

            if (isShare) {
                // save
                operation = context.getString(R.string.hidisk_my_drive) + " · " +
                        context.getString(R.string.saving);

                // Takes the last path segment as the display name, e.g. "/Netdisk/Docs" gives
                // "Docs"; a path without a slash is used whole.
                fileName = targetPath.substring(targetPath.lastIndexOf("/") + 1);

                title = context.getResources().getQuantityString(
                        R.plurals.saving_process_dialog_msg, size, size,
                        HiDiskCommonUtil.addDoubleQuotes(fileName, false));

            } else {
                operation = context.getString(R.string.hidisk_my_drive) + " · " +
                        context.getString(R.string.pasting);
                fileName = targetPath.substring(targetPath.lastIndexOf("/") + 1);

                title = context.getResources().getQuantityString(
                        R.plurals.copy_path_select_title, size, size,
                        HiDiskCommonUtil.addDoubleQuotes(fileName, false));
            }

            // Removes earlier result notifications; 101011 is the id that sendFinalNotification
            // posts, so a stale result does not sit beside the new progress.
            notifier.cancelNotification(101012);
            notifier.cancelNotification(101011);
            notifier.setChannelId("copy");

            if (isShare) {
                notifier.showMoveNotification(parent, title, operation, progressText, sizeText);
            } else {
                notifier.showTransferNotification(parent, title, operation, progressText, sizeText);
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "sendNotification Exception:" + e.toString());
        }
    }

    /**
     * Schedules a repeating task that rebuilds the progress notification from the current
     * progressText and sizeText. The task cancels itself and its timer as soon as the copy is
     * paused or fetching has stopped.
     */
    private void startUpdateNotifyTimer() {
        final Timer timer = new Timer();
        try {
            final TimerTask updateTask = new TimerTask() {
                @Override
                public void run() {
                    // This is the only exit of the periodic task; cancelling just the task would
                    // leave the timer thread alive, so the timer is cancelled too.
                    if (AppUtils.isPaused() || !AppUtils.isFetching()) {
                        FilesLogger.i(TAG, "startUpdateNotifyTimer updatenotify stop for paste end");
                        cancel();
                        timer.cancel();
                        return;
                    }

                    String title;
                    String operation;
                    String fileName;
                    if (isShare) {
                        operation = context.getString(R.string.hidisk_my_drive) + " · " +
                                context.getString(R.string.saving);
                        fileName = pickPath.substring(pickPath.lastIndexOf("/") + 1);
                        // Only the last segment is rewritten, so the drive label replaces
                        // "Netdisk" only when the target is the drive root: "/Netdisk" gives
                        // "Netdisk", which becomes the drive's display name.
                        fileName = fileName.replaceFirst("Netdisk",
                                context.getString(R.string.hidisk_my_drive));

                        title = context.getResources().getQuantityString(
                                R.plurals.saving_process_dialog_msg, files.size(), files.size(),
                                HiDiskCommonUtil.addDoubleQuotes(fileName, false));
                    } else {
                        operation = context.getString(R.string.hidisk_my_drive) + " · " +
                                context.getString(R.string.pasting);
                        fileName = pickPath.substring(pickPath.lastIndexOf("/") + 1);
                        fileName = fileName.replaceFirst("Netdisk",
                                context.getString(R.string.hidisk_my_drive));

                        title = context.getResources().getQuantityString(
                                R.plurals.copy_path_select_title, files.size(), files.size(),
                                HiDiskCommonUtil.addDoubleQuotes(fileName, false));
                    }

                    if (isShare) {
                        // The argument after sizeText is true only for share saves.
                        notifier.showPasteProgress(files.get(0).getFileParent(), title, operation,
                                progressText, sizeText, true, backgroundCopy);
                    } else {
                        notifier.showPasteProgress(files.get(0).getFileParent(), title, operation,
                                progressText, sizeText, false, backgroundCopy);
                    }

                    // Unless the copy was sent to the background, every notification is cleared
                    // straight after each refresh.
                    if (!backgroundCopy) {
                        notifier.cancelAll();
                    }
                }
            };
            // A zero delay makes the first refresh run at once, then every updateInterval
            // milliseconds.
            timer.schedule(updateTask, 0, updateInterval);

            // Checked after scheduling as well, so a copy that has already ended does not leave a
            // timer running.
            if (AppUtils.isPaused() || !AppUtils.isFetching()) {
                FilesLogger.i(TAG, "startUpdateNotifyTimer updatenotify stop");
                timer.cancel();
            }
        } catch (Exception e) {
            // On any failure while setting up, the timer is cancelled so that no stray thread is
            // left behind.
            FilesLogger.e(TAG, "startUpdateNotifyTimer updatenotify Exception : " + e.toString());
            timer.cancel();
        }
    }

    /**
     * Clears all notifications and then posts the result under id 101011. A successful normal copy
     * posts nothing more, so it only removes the progress notification. Failure paths read
     * files.get(0), so files must not be empty.
     */
    private void sendFinalNotification(int size, String targetPath, int failCount, boolean isSuccess) {
        if (notifier != null) {
            notifier.cancelAll();
        }
        String title;
        String content;
        String fileId;
        String displayPath;

        // An index of 1 means the path starts with one character and then "Netdisk":
        // "/Netdisk/Photos" is shown as "/<drive name>/Photos", and its file name is "Photos".
        if (pickPath.indexOf("Netdisk") == 1) {
            displayPath = pickPath.replaceFirst("Netdisk",
                    context.getString(R.string.hidisk_my_drive));
        } else {
            displayPath = pickPath;
        }

        String fileName = displayPath.substring(displayPath.lastIndexOf("/") + 1);
        // Stays -1 on the success path; the failure paths take the first file's parent local id.
        int fileParentLocalId = -1;
        if (isSuccess) {
            if (isShare) {
                title = context.getResources().getQuantityString(R.plurals.path_select_title_save,
                        size, size, HiDiskCommonUtil.addDoubleQuotes(fileName, false));
                content = context.getResources().getQuantityString(
                        R.plurals.success_title_save, size, size);
                // The target folder's id is looked up by its raw path in the cache map; if it is
                // absent, an empty id is used.
                CloudFileInfo nameAndIdModel = AppUtils.getCacheMap()
                        .get(targetPath);
                fileId = nameAndIdModel != null ? nameAndIdModel.getFileId() : "";

                notifier.showPasteCompleteNotification(
                        101011, title, content,
                        fileId, fileParentLocalId, progressText, sizeText, isSuccess);
            }
        } else {
            if (isShare) {
                title = context.getResources().getQuantityString(R.plurals.path_select_title_save,
                        size, size, HiDiskCommonUtil.addDoubleQuotes(fileName, false));
                content = context.getResources().getQuantityString(
                        R.plurals.fail_title_save, failCount, failCount);
            } else {
                title = context.getResources().getQuantityString(R.plurals.past_number, size, size,
                        HiDiskCommonUtil.addDoubleQuotes(fileName, false));
                content = context.getResources().getQuantityString(
                        R.plurals.fail_title_copy, failCount, failCount);
            }

            // On failure the notification points at the parent of the first source item, not at
            // the target folder.
            fileId = files.get(0).getFileParent();
            fileParentLocalId = files.get(0).getFileParentLocalId();

            if (isShare) {
                notifier.showPasteCompleteNotification(
                        101011, title, content,
                        fileId, fileParentLocalId, progressText, sizeText, isSuccess);
            } else {
                notifier.showPasteCompleteNotification(
                        101011, title, content,
                        fileId, fileParentLocalId, progressText, sizeText);
            }
        }
    }

    /**
     * sort the chosen files into cloud directories, files to download and files already downloaded
     *
     * @return true if copying should stop because of risk files; else return false
     */
    private boolean procChooseFileList(ArrayList<CloudFileInfo> files,
                                       ArrayList<CloudFileInfo> needToDownloadFileList, ArrayList<CloudFileInfo> noNeedToDownloadFileList) {
        // Counts risk files among those not yet downloaded; downloaded files are never checked for
        // risk.
        int riskCount = 0;
        // Only the last risk file seen is kept; it is sent with message 59 when all items are
        // risky.
        CloudFileInfo tempModel = null;
        for (CloudFileInfo filemodel : files) {
            // it should return if cancelled or quit
            if (AppUtils.isPaused() || HiDiskCommonUtil.isSelectAll()) {
                FilesLogger.i(TAG, "procChooseFileList is cancel.");
                // A cancel returns false rather than true, so startCopy goes on to its own pause
                // check and posts the cancelled message.
                return false;
            }

            if (filemodel.isCloudDirectory()) {
                cloudDirs.add(filemodel);
            } else {
                if (filemodel.isDownloaded()) {
                    noNeedToDownloadFileList.add(filemodel);
                } else {
                    // filter risk file
                    if (filemodel.isRiskFile()) {
                        // count and record it
                        riskCount++;
                        tempModel = filemodel;
                    } else {
                        needToDownloadFileList.add(filemodel);
                    }
                }
            }
        }

        if (riskCount > 0) {
            // Any directory, downloaded file or safe file left over means there is still something
            // to copy, so the user is asked instead of the copy stopping.
            if (noNeedToDownloadFileList.size() + cloudDirs.size()
                    + needToDownloadFileList.size() > 0) {
                // not all is risk file, wait to show dialog
                // ask for choose risk file continue or not
                CountDownLatch latch = new CountDownLatch(1);
                // Message 60 carries the risk count in arg2 and the latch as obj; the handler must
                // count the latch down after the user answers, or this thread waits forever.
                sendMessage(60, 0, riskCount, latch);
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    FilesLogger.e(TAG, "wait choose risk file InterruptedException: " + e.getMessage());
                }
                // The handler's stored answer decides: continuing returns false, so the copy goes
                // on without the risk files, which were never added to a list.
                return !handler.isContainRiskContinued();
            } else {
                // all is risk file, show dialog and return
                sendMessage(59, 0, riskCount, tempModel);
                // all is risk, stop operation
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * copy a directory and its children into the dest directory.
     * a directory copied onto itself is counted as an error.
     */
    private void copyDirectory(CloudFileInfo dirModel, CloudFileInfo destModel,
                               boolean isUp) {
        // should check srcid and dest id for situation like copy a folder to itself
        if (dirModel.isCloudDirectory() && isSameDest(dirModel, destModel)) {
            // Copying a folder into itself counts as one error and one directory-check error, and
            // none of its children are visited.
            errorCount++;
            dirCheckErrCount++;
            return;
        }

        CloudFileInfo tempModel = dirModel;
        // isUp is true only for items picked directly by the user; recursive calls pass false,
        // which controls the batch time mark in createDirectory.
        CloudFileInfo createdDestModel = createDirectory(tempModel, destModel, isUp);
        if (createdDestModel == null) {
            // A null result covers router absence, the two server error codes and offline name
            // conflicts; the whole subtree is skipped and counted as one error.
            errorCount++;
            dirCreateErrCount++;
            return;
        }

        ArrayList<CloudFileInfo> mChildModels = listChildFiles(dirModel);
        // A null child list ends this directory quietly; the created folder stays and no error is
        // counted.
        if (mChildModels == null) {
            return;
        }
        for (CloudFileInfo childModel : mChildModels) {
            // A pause stops the walk mid-tree without counting the remaining children as errors.
            if (AppUtils.isPaused()) {
                return;
            }
            if (childModel.isCloudDirectory()) {
                // Children are placed under the newly created folder, not the original
                // destination, so the tree shape is kept.
                copyDirectory(childModel, createdDestModel, false);
            } else {
                tempModel = childModel;
                copyFile(tempModel, createdDestModel, false);
            }
        }
    }

    /**
     * copy file to dest dir model; with network it is queued for batch copy,
     * without network a downloaded file is uploaded from its local path
     */
    private void copyFile(CloudFileInfo srcFile, CloudFileInfo tagId, boolean isBatchCopy) {
        // Operation codes: 3 for a normal copy (upload), 4 for a share save (pull).
        final int OP_UPLOAD = 3;
        final int OP_PULL = 4;
        boolean isSide = true;
        ArrayList<CloudFileInfo> files = new ArrayList<>();
        int operType;
        DriveFileView router = ServiceLocator.getInstance().getService(DriveFileView.class);
        // A match in the destination path counts as both an over-folder case and an error, and the
        // file is not queued.
        if (router.matchItem(srcFile, tagId.getFilePath(), false, firstFlag)) {
            firstFlag = false;
            overFolderCount++;
            errorCount++;
            return;
        }

        if (isShare) {
            // For share saves the progress total grows per file here, since prepareCopyProgress
            // returns 0 for shares.
            totalSize += srcFile.getFileSize();
            fileNum++;
        }

        if (hasNetwork) {
            // The destination folder needs a cloud id for the server copy; without one the file is
            // counted as an error.
            if (tagId.getFileId() == null) {
                FilesLogger.e(TAG, "destDir isNull" + tagId.getFileName());
                errorCount++;
                destNoIdCount++;
                return;
            }

            // A fresh bean copied from the source is re-parented to the destination, so the source
            // model is not changed.
            CommonFileBean file = new CloudFileInfo().copyFrom(srcFile);
            // A local id of -1 marks the copy as a new record.
            file.setLocalId(-1);
            file.setFileParent(tagId.getFileId());
            file.setFileParentLocalId(tagId.getLocalId());

            // Operation type and device category are set only when the router's isSelectAll
            // returns true.
            isSide = router.isSelectAll();
            if (isSide) {
                operType = isShare ? OP_PULL : OP_UPLOAD;
                file.setOperationType(operType);
                String equipmentType =
                        AppUtils.isAppReady() ? "pad" : "phone";
                file.setDeviceCategory(equipmentType);
            }

            if (!isBatchCopy) {
                if (isSide) {
                    // Files below the top level are marked "0"; createDirectory marks top-level
                    // folders "1".
                    file.setBatchOperTime("0");
                }
            }
            // The file is only queued here; it counts as copied or failed when procBatchCopy
            // submits the whole batch.
            batchFiles.add((CloudFileInfo) file);
        } else {
            // we have no network
            if (srcFile.isDownloaded()) {
                // but we have local path
                files.add(srcFile);
                // The single file is uploaded from its local cache path; success counts as both an
                // upload and a copy.
                if (uploadFiles(files, tagId, isBatchCopy)) {
                    uploadCount++;
                    copiedCount++;
                } else {
                    noNetCount++;
                    errorCount++;
                }
            } else {
                // we don't have local file, then we can do nothing
                noNetCount++;
                errorCount++;
            }
        }
    }

    /**
     * Submits every queued file in one router call and turns the difference between queued and
     * reported successes into errors. An empty queue returns at once and leaves batchTotal and
     * batchSuccessCount at 0.
     */
    private void procBatchCopy() {
        FilesLogger.i(TAG, "procBatchCopy begin.");
        if (AppUtils.isCollectionEmpty(batchFiles)) {
            return;
        }

        DriveFileView router = ServiceLocator.getInstance().getService(DriveFileView.class);
        FilesLogger.i(TAG, "procBatchCopy batchFileModels all Count" + batchFiles.size());
        batchTotal = batchFiles.size();
        ArrayList<CloudFileInfo> batchSuccess = null;
        if (router != null) {
            batchSuccess = router.filterItems(batchFiles, isShare);
        }
        // A missing router or a null result counts every queued file as failed.
        if (batchSuccess == null) {
            batchSuccess = new ArrayList<>();
        }
        // Example: 10 queued and 7 reported back adds 3 to errorCount, and batchSuccessCount
        // becomes 7.
        errorCount = errorCount + batchFiles.size() - batchSuccess.size();
        batchSuccessCount = batchSuccess.size();
        FilesLogger.i(TAG, "procBatchCopy end. batchSuccessCount = " + batchSuccess.size());
    }

    /**
     * copy files and folders to the picked cloud directory
     */
    private void copyPickPathFiles() {
        // Cloud-target branch. Looks up the picked folder by path, validates it, sizes the work,
        // copies each top-level item, submits the batch, and then reports, notifies and refreshes
        // the UI.
        CloudFileInfo model = AppUtils.getCacheMap().get(pickPath);
        // An empty id skips the validity check below; the loop then sees the null model and counts
        // each item as having no destination id.
        String fileId = model == null ? "" : model.getFileId();
        FilesLogger.i(TAG, "pickPathFileId : " + fileId);
        String progressPath;
        String pickPathCopy = pickPath;
        // The progress path swaps the "Netdisk" root for the drive's display name, as in
        // sendFinalNotification.
        if (pickPathCopy.indexOf("Netdisk") == 1) {
            progressPath = pickPathCopy.replaceFirst("Netdisk",
                    context.getString(R.string.hidisk_my_drive));
        } else {
            progressPath = pickPathCopy;
        }

        // For a normal copy this walks every folder to sum sizes before any copying; for a share
        // save it returns 0 and copyFile adds the sizes later.
        totalSize = prepareCopyProgress(progressPath);
        DriveFileView router = ServiceLocator.getInstance().getService(DriveFileView.class);
        if (!TextUtils.isEmpty(fileId) && router != null) {
            if (!router.isValid(fileId)) {
                String result = context.getString(R.string.operate_failed);
                // An invalid target folder ends the copy with message 54 before anything is
                // queued, and its id is handed to the router's setKeyword.
                handler.obtainMessage(54, result).sendToTarget();
                router.setKeyword(fileId);
                return;
            }
        }

        // The notification starts before the loop so that its timer covers the whole copy.
        startNotify(files, progressPath);
        CloudFileInfo tempModel;
        for (CloudFileInfo filemodel : files) {
            // A pause stops the loop between top-level items; items already queued in batchFiles
            // are not submitted, because procBatchCopy is never reached.
            if (AppUtils.isPaused()) {
                AppUtils.setAgreeFlag(false);
                sendFinalNotification(files.size(), pickPath, files.size() - copiedCount, false);
                handler.obtainMessage(51, totalSize).sendToTarget();
                return;
            }

            tempModel = filemodel;
            // checkStatus returns 2 for every id, so each item goes on to the copy branch.
            int linkResult = checkStatus(tempModel.getFileId());
            if (linkResult == 2 || linkResult == 4) {
                if (model == null) {
                    destNoIdCount++;
                    errorCount++;
                } else if (filemodel.isCloudDirectory()) {
                    // The target is read from the cache map again rather than reusing model; both
                    // come from the same key.
                    copyDirectory(filemodel, AppUtils.getCacheMap().get(pickPath), true);
                } else {
                    copyFile(filemodel, AppUtils.getCacheMap().get(pickPath), true);
                }
            } else {
                linkCheckErrCount++;
                errorCount++;
            }
        }

        if (isShare) {
            // Share progress text is built after the loop because totalSize only holds its full
            // value once copyFile has added every file.
            progressText = context.getResources().getQuantityString(
                    com.huawei.hidisk.common.R.plurals.saving_process_dialog_msg, files.size(), files.size(),
                    HiDiskCommonUtil.addDoubleQuotes(new File(progressPath).getName(), false));
            sizeText = context.getString(R.string.allFilesSize,
                    CommonUtil.formatFileSize(context, totalSize));
            handler.obtainMessage(50, progressText).sendToTarget();
            handler.obtainMessage(52, sizeText).sendToTarget();
        }

        // The batch runs only after every item is queued, so errorCount is final only once it
        // returns.
        procBatchCopy();

        FilesLogger.i(TAG, "noNetNums: " + noNetCount
                + " uploadNums: " + uploadCount
                + " overFolderNums: " + overFolderCount
                + " reportDestNoIdNums: " + destNoIdCount
                + " dirCreateError: " + dirCreateErrCount
                + " dirCheckError: " + dirCheckErrCount
                + " batcheNums: " + batchTotal
                + " batcheSucess: " + batchSuccessCount
                + " linkCheckErrNums: " + linkCheckErrCount);
        if (router != null) {
            // Reporting and the filter reset happen only when a router is available.
            reportCopyResult();
            router.setFilter(1);
        }

        AppUtils.setAgreeFlag(false);

        // The final notification depends on errorCount, which by now includes batch failures.
        sendResult();
        // notify ui to refresh
        handler.obtainMessage(51, totalSize).sendToTarget();

        // show a toast if a limit was reached
        showLimitMessage();
    }

    /**
     * traverse files and folders to calculate size
     */
    private long calcFileSize(CloudFileInfo filemodel) {
        // Sums file sizes recursively and increments fileNum once per file. Without a router a
        // directory is treated as a file and its own size is used.
        DriveFileView router = ServiceLocator.getInstance().getService(DriveFileView.class);
        if (filemodel.isCloudDirectory() && router != null) {
            long folderSize = 0L;
            // Children come from the router's queryItemsPage with 1 as its last argument.
            ArrayList<CloudFileInfo> mChildModels = router.queryItemsPage(filemodel.getFileId(),
                    filemodel.getLocalId(), 1);
            for (CloudFileInfo childModel : mChildModels) {
                folderSize += calcFileSize(childModel);
            }
            return folderSize;
        } else {
            fileNum++;
            return filemodel.getFileSize();
        }
    }

    /**
     * The display mode left by the copy chooses a toast, message 56 or nothing; the status flag is
     * reset to 0 in every case.
     */
    private void showLimitMessage() {
        if (AppUtils.getDisplayMode() == 2) {
            showToast(R.string.file_name_out_limit);
        } else if (AppUtils.getDisplayMode() == 1) {
            handler.sendEmptyMessage(56);
        } else if (AppUtils.getDisplayMode() == 4) {
            showToast(R.string.cloud_disk_folder_limit_create);
        }
        AppUtils.setStatusFlag(0);
    }

    private void showToast(final int resId) {
        // Toasts must be shown on the UI thread; if there is no current activity the message is
        // dropped.
        Activity mActivity = ActivityCallbacks.getCurrentActivity();
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ToastHelper.showToast(context, resId, 1);
                }
            });
        }
    }

    /**
     * to create a dir
     */
    private CloudFileInfo createDirectory(CloudFileInfo srcModel, CloudFileInfo destModel, boolean isUp) {
        // Creates the destination folder through the router when online, builds a local model of
        // it, and opens it through the router's URI. Returns null on the two server error codes or
        // on an offline name match, and the caller counts that as a directory-creation error.
        final int OP_UPLOAD = 3;
        final int OP_PULL = 4;
        String objectId = null;
        boolean isSide;
        int operType;
        // Starts with the source name; a NameResolution result from the router replaces it with
        // the name the router returns.
        String directoryName = srcModel.getFileName();
        DriveFileView router = ServiceLocator.getInstance().getService(DriveFileView.class);
        if (router == null) {
            FilesLogger.e(TAG, "createDirectory router is null");
            return null;
        }

        operType = isShare ? OP_PULL : OP_UPLOAD;
        if (hasNetwork) {
            // The router returns either a NameResolution carrying the new folder's id and name, or
            // a String result code; anything else leaves the id null.
            Object ret = router.moveItem(srcModel, destModel, true, isUp, operType);
            if (ret instanceof NameResolution) {
                NameResolution nav = (NameResolution) ret;
                objectId = nav.getFileId();
                directoryName = nav.getFileName();
            } else if (ret instanceof String) {
                String result = (String) ret;
                // Only these two result codes abort; any other string result goes on and builds a
                // model without a server id.
                if (CommonUtil.isCode4936(result)) {
                    return null;
                }
                if (CommonUtil.isCode4002(result)) {
                    return null;
                }
            }
        } else {
            // does not have network
            if (router.matchItem(srcModel, destModel.getFilePath(), false, firstFlag)) {
                firstFlag = false;
                return null;
            }
        }

        CloudFileInfo ItemModel = new CloudFileInfo();
        ItemModel.setFileName(directoryName);
        ItemModel.setFileSize(0L);
        ItemModel.setFileId(objectId);
        ItemModel.setCachePath(null);
        ItemModel.setCloudDirectory(true);
        ItemModel.setRecentOpenTime(false);
        ItemModel.setFavorites(true);
        ItemModel.setPathLevel(1);
        // Only a folder with a server id is marked synced and recorded in createdDirs; without an
        // id it keeps the favorites value set above.
        if (!TextUtils.isEmpty(objectId)) {
            ItemModel.setFavorites(false);
            ItemModel.markSynced();
            createdDirs.add(ItemModel);
        }

        isSide = router.isSelectAll();
        // The "1" batch mark is set only on folders the user picked directly, and only when the
        // router's isSelectAll returns true.
        if (isUp && isSide) {
            ItemModel.setBatchOperTime("1");
        }
        ItemModel.setFileParentLocalId(destModel.getLocalId());
        ItemModel.setFileParent(destModel.getFileId());
        ItemModel.setDownloaded(false);
        if (isSide) {
            ItemModel.setOperationType(operType);
            String equipmentType = AppUtils.isAppReady() ? "pad" : "phone";
            ItemModel.setDeviceCategory(equipmentType);
        }

        // The modification time is the current UTC time in RFC 3339 form.
        DateTime dt = new DateTime(new Date(), TimeZone.getTimeZone("UTC"));
        ItemModel.setModifyTime(dt.toStringRfc3339());

        Uri uri = router.toUri(ItemModel);
        if (uri != null) {
            router.openUri(ItemModel, uri);
        }

        return ItemModel;
    }

    /**
     * Share saves list children by file id; normal copies use the same paged query as
     * calcFileSize. A missing router gives an empty list, while the router itself may return null,
     * which copyDirectory checks.
     */
    private ArrayList<CloudFileInfo> listChildFiles(CloudFileInfo model) {
        CloudFileInfo parentFolder = model;
        ArrayList<CloudFileInfo> childModels = new ArrayList<>();
        DriveFileView router = ServiceLocator.getInstance().getService(DriveFileView.class);
        if (router == null) {
            return childModels;
        }
        childModels = isShare ? router.listChildren(parentFolder.getFileId()) :
                router.queryItemsPage(parentFolder.getFileId(), parentFolder.getLocalId(), 1);
        return childModels;
    }

    /**
     * True when both ids are equal and non-empty, e.g. "a" and "a". Outside share saves, equal
     * local ids also count. A null on either side gives false.
     */
    private boolean isSameDest(CloudFileInfo src, CloudFileInfo dest) {
        boolean isDestEqual = false;

        if (src == null || dest == null) {
            return isDestEqual;
        }
        isDestEqual = !TextUtils.isEmpty(src.getFileId()) && TextUtils.equals(src.getFileId(),
                dest.getFileId());
        return isDestEqual
                || (src.getLocalId() == dest.getLocalId() && !isShare);
    }

    /**
     * Maps share status codes to UI text: 0 and 1 share one message, 5, 6, 7 and 10 each have
     * their own, and any other code gets the generic server error text.
     */
    private String getShareErrorMsg(int res) {
        String result = "";
        switch (res) {
            case 10:
                result = context.getResources().getString(R.string.function_not_available);
                break;
            case 6:
                result = context.getResources().getString(R.string.link_content_violation);
                break;
            case 0:
            case 1:
                result = context.getResources().getString(R.string.share_link_invalid_exception_tip);
                break;
            case 5:
                result = context.getResources().getString(R.string.session_id_error);
                break;
            case 7:
                result = context.getResources().getString(R.string.savefile_srcfile_invalid);
                break;
            default:
                result = context.getResources().getString(R.string.savefile_server_error);
                break;
        }
        return result;
    }

    /**
     * The first file's share id and code stand for the whole selection. An empty list or a missing
     * router returns 2, which startCopy accepts as valid.
     */
    private int getShareStatus() {
        if (files.size() == 0) {
            return 2;
        }
        CommonFileBean commonFileModel = files.get(0);
        String shareId = commonFileModel.getShareId();
        String linkCode = commonFileModel.getShareCode();
        DriveFileView router = ServiceLocator.getInstance().getService(DriveFileView.class);
        int ret = 2;
        if (router != null) {
            ret = router.compareNames(shareId, linkCode);
        }
        return ret;
    }

    /**
     * Returns 2 for every id, which copyPickPathFiles accepts as a passing link check.
     */
    private int checkStatus(String srcId) {
        return 2;
    }

    /**
     * Starts one upload of the files' cached local paths into the folder, using parallel path and
     * name lists. Returns false when there is no router; otherwise it returns whatever the router
     * reports.
     */
    private boolean uploadFiles(ArrayList<CloudFileInfo> files, CloudFileInfo folder, boolean isBatch) {
        DriveFileView router = ServiceLocator.getInstance().getService(DriveFileView.class);
        if (router == null) {
            FilesLogger.e(TAG, "uploadFiles router is null.");
            return false;
        }
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<String> fileNames = new ArrayList<>();
        for (CloudFileInfo tempModel : files) {
            CommonFileBean model = tempModel;
            paths.add(model.getCachePath());
            fileNames.add(model.getFileName());
        }

        String isOrNot = null;
        // The "0" mark is passed only for calls outside a batch when the router's isSelectAll is
        // true; otherwise it stays null.
        if (!isBatch) {
            boolean isSelectAll = router.isSelectAll();
            isOrNot = isSelectAll ? "0" : null;
        }
        final int OPER_TYPE_UPLOAD = 3;
        String tagFolderId = folder.getFileId();
        int tagFolderLocalId = folder.getLocalId();
        boolean result = router.startTransferWithOptions(paths, tagFolderId, tagFolderLocalId,
                fileNames, folder.getFileName(), true, false, false,
                isOrNot, OPER_TYPE_UPLOAD);
        return result;
    }

    private void reportCopyResult() {
        // A LinkedHashMap keeps the keys in insertion order in the report.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The success count is files.size() minus errorCount, even though errorCount also counts
        // files found inside folders.
        params.put("successCount", String.valueOf((files.size() - errorCount)));
        params.put("errorCount", String.valueOf(errorCount));
        params.put("noNetFileNum", String.valueOf(noNetCount));
        params.put("uploadFileNum", String.valueOf(uploadCount));
        params.put("overFolderNum", String.valueOf(overFolderCount));
        params.put("destNoIdNum", String.valueOf(destNoIdCount));
        params.put("batchTotal", String.valueOf(batchTotal));
        params.put("batchSuccess", String.valueOf(batchSuccessCount));
        params.put("dirCreateErr", String.valueOf(dirCreateErrCount));
        params.put("dirCheckErr", String.valueOf(dirCheckErrCount));
        params.put("pickPath", pickPath);

        if (isShare) {
            FilesLogger.i(TAG, "cloud disk report disk_save start");
            // The link-check counter is reported only for share saves, which use a separate event
            // name.
            params.put("linkCheckErr", String.valueOf(linkCheckErrCount));
            ReportUtils.reportEvent(0, "success", null,
                    "diskLinkShareSaveStartSync", params);
            FilesLogger.i(TAG, "cloud disk report disk_save end");
        } else {
            FilesLogger.i(TAG, "cloud disk report disk_copy start");
            ReportUtils.reportEvent(0, "success", null,
                    "diskCopyStartSync", params);
            FilesLogger.i(TAG, "cloud disk report disk_copy end");
        }
    }

    /**
     * Any error at all makes the final notification a failure, showing errorCount as the number of
     * failed items.
     */
    private void sendResult() {
        if (errorCount > 0) {
            sendFinalNotification(files.size(), pickPath, errorCount, false);
        } else {
            sendFinalNotification(files.size(), pickPath, errorCount, true);
        }
    }

    /**
     * The parameter is the display path, not the field of the same name. Normal copies sum sizes
     * and post the progress and size text (messages 50 and 52); share saves post an initial text
     * and message 11 and return 0.
     */
    private long prepareCopyProgress(String pickPath) {
        long totalSize = 0L;
        if (!isShare) {
            for (CloudFileInfo filemodel : files) {
                // This visits every nested file through the router, so large trees delay the start
                // of the copy.
                totalSize += calcFileSize(filemodel);
            }
            progressText = context.getResources().getQuantityString(
                    com.huawei.hidisk.common.R.plurals.copying_process_dialog_msg, files.size(), files.size(),
                    HiDiskCommonUtil.addDoubleQuotes(new File(pickPath).getName(), false));
            sizeText = context.getString(R.string.allFilesSize,
                    CommonUtil.formatFileSize(context, totalSize));
            handler.obtainMessage(50, progressText).sendToTarget();
            handler.obtainMessage(52, sizeText).sendToTarget();
        } else {
            progressText = context.getResources().getString(R.string.upload_init);
            handler.obtainMessage(50, progressText).sendToTarget();
            handler.obtainMessage(11).sendToTarget();
        }
        return totalSize;
    }

    /**
     * Recursively adds the files inside the given items to the two lists. Unlike
     * procChooseFileList, risk files found here are dropped without being counted. It stops at
     * once on pause or select-all, and with no router the directories are skipped.
     */
    private void collectFiles(ArrayList<CloudFileInfo> files,
                              ArrayList<CloudFileInfo> needToDownloadFileList, ArrayList<CloudFileInfo> noNeedToDownloadFileList) {
        DriveFileView router = ServiceLocator.getInstance().getService(DriveFileView.class);
        ArrayList<CloudFileInfo> mChildModels;
        for (CloudFileInfo filemodel : files) {
            if (AppUtils.isPaused() || HiDiskCommonUtil.isSelectAll()) {
                return;
            }

            if (filemodel.isCloudDirectory()) {
                if (router != null) {
                    mChildModels = router.queryItemsPage(filemodel.getFileId(),
                            filemodel.getLocalId(), 1);
                    collectFiles(mChildModels, needToDownloadFileList, noNeedToDownloadFileList);
                }
            } else {
                if (filemodel.isDownloaded()) {
                    noNeedToDownloadFileList.add(filemodel);
                } else {
                    // filter risk file
                    if (!filemodel.isRiskFile()) {
                        needToDownloadFileList.add(filemodel);
                    }
                }
            }
        }
    }

    /**
     * Builds a message with the given fields and posts it to the paste handler; if there is no
     * handler the message is logged and dropped.
     */
    private void sendMessage(int what, int arg1, int arg2, Object object) {
        if (handler == null) {
            FilesLogger.i(TAG, "sendMessage handler is null");
            return;
        }

        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = object;
        handler.sendMessage(msg);
    }
}
