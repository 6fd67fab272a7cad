/*
 * Runs one copy or share-save job on a worker thread, choosing between two paths by whether the
 * pick path starts with "/Netdisk". For that cloud destination, procPickPath sums sizes and walks
 * the selection depth-first: createCloudDirectory makes folders, and copyFile either queues each
 * file in mBatchFiles for a single procBatchCopy call or, offline, uploads files flagged as
 * downloaded. For other destinations, procLocalCopy sorts the selection into two lists (optionally
 * blocking on a risk-file prompt) and hands them to a PasteTaskThread, which it joins. Results
 * reach the UI only as handler messages, toasts and notifications, while per-category counters
 * feed the final report. Global paste flags in HiDiskCommonUtil are raised in the constructor and
 * cleared at the end of run, and the static notification and task are shared by every instance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.ConditionVariable;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.cloud.base.util.DateTime;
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

/**
 * One instance handles one job: the fields hold its inputs, the progress text shown in the dialog
 * and notification, and the failure counters that reportCopyResult sends.
 */
public class FileCopyThread extends StoppableThread {
    public Context mContext;

    /**
     * Not used here except to pass it on to the PasteTaskThread in downloadAndCopy.
     */
    public PasteManager.CloudOption mListener;

    public PasteHandler2 mHandler;

    /**
     * Conflict callback, passed unchanged to the PasteTaskThread.
     */
    public ConflictController mDestination;

    public ConditionVariable mCond;

    /**
     * A new list filled from the caller's list in the constructor, so later changes to the
     * caller's list do not affect it; the elements themselves are the same objects.
     */
    public ArrayList<CloudFileInfo> mFiles = new ArrayList<CloudFileInfo>();

    /**
     * Files that copyFile queued while the network was available; procBatchCopy sends all of them
     * in one batchCopy call.
     */
    public ArrayList<CloudFileInfo> mBatchFiles;

    /**
     * Folders that got a server id when createCloudDirectory made them; only ever appended to
     * here.
     */
    public ArrayList<CloudFileInfo> mCreateDirs;

    public String mPickPath;

    /**
     * Passed to isFolderOverLimit and set to false after the first over-limit result, so later
     * checks in the same job pass false.
     */
    public boolean mIsNeedCheckPending = true;

    /**
     * Set once in the constructor; run uses it to choose procPickPath or procLocalCopy.
     */
    public boolean mIsCopyToNetDisk;

    /**
     * True when the handler's operation equals 3; it switches the operation type (4 versus 3), how
     * folder children are listed and which notification texts are used.
     */
    public boolean mIsShareSave;

    /**
     * Checked once in the constructor and never updated, so a network change during the job does
     * not switch copyFile between its queued and upload paths.
     */
    public boolean mHasNetwork = true;

    /**
     * Dialog title text, built by countAndShowProgress or procPickPath and read by the
     * notification timer and the result notification.
     */
    public String mProgressTips;

    public String mProgressSubTips;

    /**
     * Start time of run in milliseconds, passed to each notification update.
     */
    public long mPastTime;

    /**
     * Timer period in milliseconds used by startUpdateNotifyTimer.
     */
    public int mUpdateInterval = 1000; // update timer interval

    /**
     * In copy mode this is the recursive sum from countAndShowProgress. In share-save mode that
     * sum is 0, and copyFile adds each file's size as it goes.
     */
    public long mTotalSize = 0;

    /**
     * Incremented for each file counted by countFileSize and for each file handled by copyFile in
     * share-save mode; not read within this class.
     */
    public int mFileCount = 0;

    /**
     * Total failures: every failure branch adds one here and one to its own category counter, and
     * procBatchCopy adds the batch shortfall. reportCopyResult reports mFiles.size() minus this as
     * the success count.
     */
    public int mErrorNums;

    /**
     * Offline uploads that succeeded; when procPickPath is cancelled, the failure count it reports
     * is mFiles.size() minus this value.
     */
    public int downloadedCount;

    /**
     * Files skipped offline because they were not flagged as downloaded.
     */
    public int mNoNetNum = 0;

    /**
     * Files uploaded successfully from cache while offline.
     */
    public int mUpLoadNum = 0;

    /**
     * Files that copyFile rejected because isFolderOverLimit returned true.
     */
    public int mOverFolderNums = 0;

    /**
     * Files whose destination was null or, when online, had no file id.
     */
    public int mReportDestNoIdNums = 0;

    /**
     * Items whose getDirectoryStatus result is neither 2 nor 4.
     */
    public int mLinkCheckErrNums = 0;

    /**
     * Folders for which createCloudDirectory returned null.
     */
    public int mDirCriteateError = 0;

    /**
     * Folders that copyCloudDirectory skipped because isSameTarget matched the destination.
     */
    public int mDircheckError = 0;

    /**
     * Size of mBatchFiles when procBatchCopy sends it.
     */
    public int mBatchNums = 0;

    /**
     * Number of entries batchCopy returned as successful.
     */
    public int mBatchSucessNums = 0;

    /**
     * Static, so every instance and its timer tasks share one notification object, created with
     * the application context when the class loads; sendNotification creates it again if it is
     * null.
     */
    public static volatile CopyAndCutProgressNotification mNotification =
            new CopyAndCutProgressNotification(AppManager.getInstance().getContext(),
                    101009, false);

    /**
     * Static reference to the most recent PasteTaskThread, also registered with FileListFragment;
     * setStopped on any instance forwards to it.
     */
    public static PasteThread mcurCopyTask = null;

    /**
     * Origin code passed unchanged to the reporting calls in run.
     */
    public int mFromType = 0;

    /**
     * Top-level folders that procChooseFileList set aside; collectFiles later replaces them with
     * their files.
     */
    public ArrayList<CloudFileInfo> mCloudDiskDirs = new ArrayList<CloudFileInfo>();

    /**
     * constructor
     *
     * @param files file lists
     * @param pickPath paste dest path
     * @param listener paste listener
     */
    public FileCopyThread(PasteHandler2 handler, ConflictController conflictCallBack,
            Context context, ArrayList<CloudFileInfo> files, String pickPath,
            PasteManager.CloudOption listener,
            ConditionVariable cond, int fromType, boolean stopped){
        // The list is copied before anything else so that mFiles no longer depends on the caller's
        // list.
        mFiles.addAll(files);
        mBatchFiles = new ArrayList<CloudFileInfo>();
        mCreateDirs = new ArrayList<CloudFileInfo>();
        mPickPath = pickPath;
        // Only the "/Netdisk" prefix decides the branch; any other path, including a relative one,
        // goes through procLocalCopy.
        mIsCopyToNetDisk = mPickPath.startsWith("/Netdisk");
        mIsShareSave = (handler.getOperation() == 3);
        mContext = context;
        mListener = listener;
        // Network availability is sampled here, before the thread starts, not in run.
        if (!DeviceUtils.isNetworkAvailable(mContext)) {
            mHasNetwork = false;
        }
        mHandler = handler;
        mDestination = conflictCallBack;
        mCond = cond;
        mFromType = fromType;
        // Seeds the stopped flag from StoppableThread; the notification timer reads it on every
        // tick.
        this.stopped = stopped;
        // The global flags mark a paste in progress from construction onward, even before start;
        // run resets them when it finishes.
        HiDiskCommonUtil.setPasteStopped(false);
        HiDiskCommonUtil.setChooseCanceled(false);
        HiDiskCommonUtil.setPasting(true);
        HiDiskCommonUtil.setCopying(true);
    }

    /**
     * Uses the parent of the first file as the notification host id. For an empty or null list, or
     * a null path, size stays 0 and neither the notification nor the timer starts.
     */
    public final void startCopyNotify(ArrayList<CloudFileInfo> files, String absolutePath) {
        String hostParent = "";
        int size=0;
        if(!HiDiskCommonUtil.isEmptyList(files)){
            size = files.size();
             hostParent=files.get(0).getFileParent();
        }
        if (size != 0 && absolutePath != null) {
            sendNotification(hostParent, files.size(), absolutePath);
            startUpdateNotifyTimer();
        }
    }

    /**
     * download from net disk and copy to target local path
     *
     * @param dstFile target Local path
     * @param downloadFiles downloadFileList
     * @param fromLocalList fileListFromLocal
     */
    public final void downloadAndCopy(File dstFile, ArrayList<CloudFileInfo> downloadFiles,
                               ArrayList<CloudFileInfo> fromLocalList) {
        // Runs the local paste on a separate PasteTaskThread and blocks on join until it ends. The
        // share-save variant also receives the error count collected so far.
        FilesLogger.logInfo("CopyThread",
                "noNeedToDownloadFileList:" + downloadFiles.size());
        if (mIsShareSave) { //分享、保存
            mcurCopyTask = new PasteTaskThread(mContext, true, mHandler, mListener, dstFile,
                    downloadFiles, mCond, mDestination, fromLocalList, mFiles, true, mErrorNums);
        } else {
            mcurCopyTask = new PasteTaskThread(mContext, false, mHandler, mListener, dstFile,
                    downloadFiles, mCond, mDestination, fromLocalList, mFiles, false);
        }
        // Stored statically and registered with the fragment before start, so setStopped and the
        // UI can reach the task while this thread is waiting.
        FileListFragment.setCopyTask(mcurCopyTask);
        mcurCopyTask.restartPaste();
        mcurCopyTask.start();
        try {
            mcurCopyTask.join();
        } catch (InterruptedException e) {
            FilesLogger.logError("CopyThread",
                    "downloadAndCopy Exception:" + e.toString());
        }
        // These two flags are set after join whether the task finished or the wait was
        // interrupted.
        PasteManager.getInstance().setPasteFinished(true);
        PasteManager.getInstance().setCanPaste(true);
    }

    /**
     * The toast is posted to the current activity's UI thread, because this method is called from
     * the worker thread. If no activity is current, the message is dropped.
     */
    public final void showMessage(final int message) {
        Activity act = ActivityCallbacks.getCurrentActivity();
        if (act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.showToast(mContext, message, 1);
                }
            });
        }
    }

    /**
     * Recursive size count. A folder contributes the sum of its children from getChildFiles, and
     * any other entry adds its own size and increments mFileCount. Example: a folder holding files
     * of 10 and 20 bytes and a subfolder with a 5-byte file returns 35 and adds 3 to mFileCount.
     * If the service is missing, a folder falls into the else branch and counts as one file of its
     * own size.
     */
    public final long countFileSize(CloudFileInfo fileModel) {
        CloudDiskService2 cloudDiskService =
                ServiceLocator.getInstance().getService(CloudDiskService2.class);
        long totalSize = 0;
        if (fileModel.isCloudDirectory() && cloudDiskService != null) {
            ArrayList<CloudFileInfo> fileModelList = cloudDiskService.getChildFiles(
                    fileModel.getFileId(), fileModel.getLocalId(), 1
            );
            for (CloudFileInfo model : fileModelList) {
                totalSize += countFileSize(model);
            }
            return totalSize;
        } else {
            totalSize += fileModel.getFileSize();
            mFileCount++;
            return totalSize;
        }
    }

    /**
     * Maps a share status code to a resource string. Codes 0 and 1 share a message, and any code
     * not listed gets the generic server-error text.
     */
    public final String getErrorMessage(int errorCode) {
        String errMsg;
        switch (errorCode) {
            case 0:
            case 1:
                errMsg = mContext.getResources().getString(R.string.share_link_invalid_exception_tip);
                break;
            case 5:
                errMsg = mContext.getResources().getString(R.string.session_id_error);
                break;
            case 6:
                errMsg = mContext.getResources().getString(R.string.link_content_violation);
                break;
            case 7:
                errMsg = mContext.getResources().getString(R.string.savefile_srcfile_invalid);
                break;
            case 10:
                errMsg = mContext.getResources().getString(R.string.function_not_available);
                break;
            default:
                errMsg = mContext.getResources().getString(R.string.savefile_server_error);
                break;
        }
        return errMsg;
    }

    /**
     * Checks the share link of the first selected entry only, using its share id and share code.
     * An empty selection or a missing service returns 2, which procLocalCopy treats as success.
     */
    public final int checkShareStatus() {
        if (mFiles.size() == 0) {
            return 2;
        }
        CloudFileInfo cloudOption = mFiles.get(0);
        String serverId = cloudOption.getShareId();
        String svrSrcPath = cloudOption.getShareCode();
        CloudDiskService2 cloudDiskService =
                ServiceLocator.getInstance().getService(CloudDiskService2.class);
        if (cloudDiskService != null) {
            return cloudDiskService.checkShareStatus(serverId, svrSrcPath);
        } else {
            return 2;
        }
    }

    /**
     * procPickPath accepts 2, so every selected item goes on to copyCloudDirectory or copyFile.
     */
    public final int getDirectoryStatus(String directoryFileId) {
        // No status check is made; every directory is treated as available.
        return 2;
    }

    /**
     * Makes one folder under destFileInfo and records it locally. Online, the server result is
     * checked: a CloudConfigEntry gives the new id (key name) and the name to use (key value),
     * while a String matching the folder-limit or 4002 checks returns null. Offline, only the
     * folder limit is checked. Callers count a null return as a folder-creation error.
     */
    public final CloudFileInfo createCloudDirectory(CloudFileInfo srcFileInfo, CloudFileInfo destFileInfo,
            boolean isFirstDir) {
        CloudFileInfo dirFile;
        String name = srcFileInfo.getFileName();
        String newDirectoryServerId = null;
        CloudDiskService2 cloudDiskService =
                ServiceLocator.getInstance().getService(CloudDiskService2.class);
        if (cloudDiskService == null) {
            FilesLogger.logError("CopyThread", "createDirectory router is null");
            return null;
        }

        // The same 4-for-share-save, 3-for-copy mapping is used in copyFile, so folders and files
        // in one job carry the same operation type.
        int operationType = mIsShareSave ? 4 : 3;
        if (mHasNetwork) {
            Object jsonObject = cloudDiskService.createDirectory(srcFileInfo, destFileInfo, true,
                    isFirstDir, operationType);
            // Any other result, such as a different error string, falls through with a null id,
            // and the folder is still recorded locally with needCreate left true.
            Object result = jsonObject;
            if (result instanceof CloudConfigEntry) {
                newDirectoryServerId = ((CloudConfigEntry) result).getKeyName();
                name = ((CloudConfigEntry) result).getKeyValue();
            } else if ((result instanceof String) && (CommonUtil.isFolderLimitError(
                    (String) result) || CommonUtil.checkErrorCode4002((String) result))) {
                return null;
            }
        } else {
            // After the first over-limit result, mIsNeedCheckPending goes false, so later checks
            // in this job pass false.
            if (cloudDiskService.isFolderOverLimit(srcFileInfo, destFileInfo.getFilePath(), false,
                    mIsNeedCheckPending)) {
                mIsNeedCheckPending = false;
                return null;
            }
        }

        // The record is built new rather than copied from the source, so only the fields set below
        // carry over; size 0 and no cache path mark it as a folder.
        dirFile = new CloudFileInfo();
        dirFile.setFileName(name);
        dirFile.setFileSize(0);
        dirFile.setFileId(newDirectoryServerId);
        dirFile.setCachePath(null);
        dirFile.setCloudDirectory(true);// setIsDir()

        dirFile.setCanceled(false);
        dirFile.setNeedCreate(true);
        dirFile.setSyncStatus(1);

        //新建的文件要与原文件分开，存储new filemodel
        if (!TextUtils.isEmpty(newDirectoryServerId)) {
            dirFile.setNeedCreate(false);
            dirFile.markCreated();
            mCreateDirs.add(dirFile);
        }

        boolean isSupportBatchOper = cloudDiskService.isSupportBatchOper();
        // Top-level folders are marked "1" and nested files are marked "0" by copyFile and
        // uploadFiles, but only when the service supports batch operations.
        if (isFirstDir && isSupportBatchOper) {
            dirFile.setBatchOperTime("1");
        }
        dirFile.setFileParentLocalId(destFileInfo.getLocalId());
        dirFile.setFileParent(destFileInfo.getFileId());
        dirFile.setDownloaded(false);
        if (isSupportBatchOper) {
            dirFile.setOperationType(operationType);
            dirFile.setDeviceCategory((HiDiskCommonUtil.isPad()) ?
                    "pad" : "phone");
        }
        // The modification time is the current moment in UTC, formatted as RFC 3339.
        Date nowTime = new Date();
        DateTime time = new DateTime(nowTime, TimeZone.getTimeZone("UTC"));
        dirFile.setModifyTime(time.toStringRfc3339());
        // The record is inserted even when the server call failed; the returned uri is written
        // back only when non-null, and the record is returned either way.
        Uri fileUri = cloudDiskService.insertFile(dirFile);
        if (fileUri != null) {
            cloudDiskService.updateFileUri(dirFile, fileUri);
        }
        return dirFile;
    }

    /**
     * Two entries count as the same target when they share a non-empty file id, or, outside
     * share-save, when their local ids are equal. Example: empty ids and local ids 7 and 7 give
     * true in copy mode and false in share-save mode. A null on either side gives false.
     */
    public final boolean isSameTarget(CloudFileInfo sourceFileModel, CloudFileInfo destFileModel) {
        boolean isSameTarget = false;
        if (sourceFileModel != null && destFileModel != null) {
            isSameTarget = ((!TextUtils.isEmpty(sourceFileModel.getFileId())
                    && TextUtils.equals(sourceFileModel.getFileId(), destFileModel.getFileId()))
                    || (sourceFileModel.getLocalId() == destFileModel.getLocalId()
                    && !mIsShareSave));
        }
        return isSameTarget;
    }

    /**
     * Uploads files from their cache paths into destFileModel. The cachePaths and fileNames lists
     * are built in the same order, so index i of each refers to the same source. Returns false if
     * the service is missing or the upload reports failure.
     */
    public final boolean uploadFiles(ArrayList<CloudFileInfo> srcFileModels,
            CloudFileInfo destFileModel, boolean isFirstDir) {
        CloudDiskService2 cloudDiskService =
                ServiceLocator.getInstance().getService(CloudDiskService2.class);
        if (cloudDiskService == null) {
            FilesLogger.logError("CopyThread", "uploadFiles router is null.");
            return false;
        }

        ArrayList<String> cachePaths = new ArrayList<String>();
        ArrayList<String> fileNames = new ArrayList<String>();
        for (CloudFileInfo tmpFileModel : srcFileModels) {
            cachePaths.add(tmpFileModel.getCachePath());
            fileNames.add(tmpFileModel.getFileName());
        }

        String destFileName = destFileModel.getFileName();
        String destDir = destFileModel.getFileId();
        String operTime = null;
        // Nested uploads are tagged "0" only when batch operations are supported; top-level
        // uploads pass null.
        if (!isFirstDir && cloudDiskService.isSupportBatchOper()) {
            operTime = "0";
        }
        boolean status = cloudDiskService.uploadFiles(cachePaths, destDir,
                destFileModel.getLocalId(),
                fileNames, destFileName, true, false, false, operTime,
                3);
        if (status) {
            return true;
        }
        return false;
    }

    /**
     * Cloud-destination job: counts sizes and posts progress text, checks the target folder,
     * copies each selected item, sends the queued batch, then reports and posts the finish
     * notification. A pick path missing from the path map gives an empty id, which skips the
     * existence check and treats the target as readable.
     */
    public final void procPickPath(){
        CloudFileInfo pickPathFile =
                HiDiskCommonUtil.getPathFileMap().get(mPickPath);

        String pickPathFileId = (pickPathFile == null) ? "" : pickPathFile.getFileId();
        FilesLogger.logInfo("CopyThread", "pickPathFileId : " + pickPathFileId);

        String dstPath = mPickPath;
        // A match at index 1 means "Netdisk" follows the leading slash. "/Netdisk/Docs" becomes
        // the drive's display name followed by "/Docs"; this value is used only for display, and
        // lookups keep using mPickPath.
        if(mPickPath.indexOf("Netdisk") == 1){
            dstPath = mPickPath.replaceFirst("Netdisk",
                    (mContext.getString(R.string.hidisk_my_drive)));
        }
        // Sizes are summed before the notification starts so that the first progress text already
        // holds the total.
        mTotalSize = countAndShowProgress(dstPath);

        CloudDiskService2 cloudDiskService =
                ServiceLocator.getInstance().getService(CloudDiskService2.class);
        boolean isTargetDirReadable = true;
        if (!TextUtils.isEmpty(pickPathFileId) && cloudDiskService != null) {
            isTargetDirReadable = cloudDiskService.isDirectoryExist(pickPathFileId);
        }

        if (isTargetDirReadable) {
            startCopyNotify(mFiles, dstPath);
        } else {
            String message = mContext.getString(R.string.operate_failed);
            mHandler.obtainMessage(54, message).sendToTarget();
            cloudDiskService.removeDirectory(pickPathFileId);
            return;
        }
        for (CloudFileInfo fileModel : mFiles) {
            // Cancellation is checked before each top-level item. On cancel, the failure count is
            // mFiles.size() minus downloadedCount, and the return skips procBatchCopy, so files
            // already queued in mBatchFiles are not sent.
            if (HiDiskCommonUtil.isPasteCanceled()) {
                HiDiskCommonUtil.setPasting(false);
                sendResultNotification(mFiles.size(), mPickPath,
                        mFiles.size() - downloadedCount, false);
                mHandler.obtainMessage(51, mTotalSize).sendToTarget();
                return;
            }
            int status = getDirectoryStatus(fileModel.getFileId());
            if (status == 2
                    || status == 4) {
                if (fileModel.isCloudDirectory()) {
                    // The destination is looked up again from the path map on each pass, and may
                    // be null; copyFile counts a null destination, while copyCloudDirectory passes
                    // it to isSameTarget and createCloudDirectory.
                    copyCloudDirectory(fileModel,
                            HiDiskCommonUtil.getPathFileMap().get(
                                    mPickPath), true);
                } else {
                    copyFile(fileModel,
                            HiDiskCommonUtil.getPathFileMap().get(
                                    mPickPath), true);
                }
            } else {
                mLinkCheckErrNums++;
                mErrorNums++;
            }
        }
        // In share-save mode mTotalSize only becomes known while copyFile adds each file's size,
        // so the progress title and size text are rebuilt here after the loop.
        if (mIsShareSave) {
            mProgressTips = mContext.getResources().getQuantityString(
                    com.huawei.hidisk.common.R.plurals.saving_process_dialog_msg, mFiles.size(), mFiles.size(),
                    HiDiskCommonUtil.addDoubleQuotes(new File(dstPath).getName(), false));
            mProgressSubTips = mContext.getString(
                    R.string.allFilesSize, CommonUtil.formatFileSizePrecise(mContext, mTotalSize));
            mHandler.obtainMessage(50, mProgressTips).sendToTarget();
            mHandler.obtainMessage(52,
                    mProgressSubTips).sendToTarget();
        }

        // The batch is sent once, after every item has been walked, so batch results are added to
        // mErrorNums before the report and finish notification read it.
        procBatchCopy();
        FilesLogger.logInfo("CopyThread"
                , "noNetNums: " + mNoNetNum
                + " uploadNums: " + mUpLoadNum
                + " overFolderNums: " + mOverFolderNums
                + " reportDestNoIdNums: " + mReportDestNoIdNums
                + " dirCreateError: " + mDirCriteateError
                + " dirCheckError: " + mDircheckError
                + " batcheNums: " + mBatchNums
                + " batcheSucess: " + mBatchSucessNums
                + " linkCheckErrNums: " + mLinkCheckErrNums);
        // The report and the operation-finished call both need the service, so both are skipped
        // without it.
        if (cloudDiskService != null) {
            reportCopyResult();
            cloudDiskService.notifyOperationFinished(1);
        }
        // Pasting is cleared before the finish notification; the timer sees this on its next tick
        // and cancels itself.
        HiDiskCommonUtil.setPasting(false);
        sendFinishNotification();
        mHandler.obtainMessage(51, mTotalSize).sendToTarget();
        showLimitMessage();
    }

    /**
     * Success means no failure at all. In copy mode sendResultNotification shows nothing on
     * success, so only share-save jobs get a success notification.
     */
    public final void sendFinishNotification() {
        if (mErrorNums > 0) {
            sendResultNotification(mFiles.size(), mPickPath, mErrorNums, false);
        } else {
            sendResultNotification(mFiles.size(), mPickPath, mErrorNums, true);
        }
    }

    /**
     * Local-destination job. Share-save only checks the link status and leaves both lists empty,
     * which the mIsShareSave clause below still allows. Copy mode sorts the selection, may stop
     * after the risk-file prompt, and expands the set-aside folders with collectFiles before the
     * paste starts.
     */
    public final void procLocalCopy(){
        ArrayList<CloudFileInfo> fromLocalList = new ArrayList<CloudFileInfo>();
        ArrayList<CloudFileInfo> downloadList = new ArrayList<CloudFileInfo>();
        if (mIsShareSave) {
            int nStatus = checkShareStatus();
            if (nStatus != 2) {
                String errorMsg = getErrorMessage(nStatus);
                HiDiskCommonUtil.setPasting(false);
                sendResultNotification(mFiles.size(), mPickPath, mFiles.size(), false);
                mHandler.obtainMessage(24, errorMsg).sendToTarget();
                return;
            }
        } else {
            boolean isAllRiskFile = procChooseFileList(mFiles, fromLocalList,
                     downloadList);
            // When procChooseFileList returns true, the prompt or message has already been posted
            // from inside it, so this returns without a further notification.
            if (isAllRiskFile) {
                FilesLogger.logInfo("CopyThread",
                        "choose file all risk file.");
                return;
            }
            collectFiles(mCloudDiskDirs, fromLocalList, downloadList);
        }
        if (!HiDiskCommonUtil.isPasteCanceled() && !HiDiskCommonUtil.isChooseCanceled()) {
            // Something must be left to paste: an empty result after sorting and expanding, or an
            // unavailable path, posts a message instead of starting the task.
            if (DeviceUtils.isPathAvailable(mPickPath) && (mIsShareSave
                    || fromLocalList.size() > 0 || downloadList.size() > 0)) {
                HiDiskCommonUtil.setPasting(true);
                downloadAndCopy(new File(mPickPath), downloadList, fromLocalList);
            } else {
                String message = mContext.getString(R.string.copy_empty_folder);
                mHandler.obtainMessage(24, message).sendToTarget();
            }
        } else {
            sendResultNotification(mFiles.size(), mPickPath, mFiles.size(), false);
            mHandler.obtainMessage(24, mContext.getString(R.string.archive_cancel)).sendToTarget();
        }
    }

    /**
     * Reads a folder-limit type set outside this class: 2 and 4 show toasts, 1 posts an empty
     * handler message, and any other value shows nothing. It always resets the type to 0 so the
     * next job starts clear.
     */
    public final void showLimitMessage(){
        if (HiDiskCommonUtil.getFolderLimitType()
                == 2) {
            showMessage(R.string.file_name_out_limit);
        } else if (HiDiskCommonUtil.getFolderLimitType()
                == 1) {
            mHandler.sendEmptyMessage(56);
        } else if (HiDiskCommonUtil.getFolderLimitType()
                == 4) {
            showMessage(R.string.cloud_disk_folder_limit_create);
        }

        HiDiskCommonUtil.setFolderLimitType(0);
    }

    /**
     * Copy mode sums sizes recursively and posts the title and total-size text. Share-save mode
     * posts a preparing title plus message 11 and returns 0, because copyFile collects the size
     * later.
     */
    public final long countAndShowProgress(String dstPath){
        long totalSize = 0;
        if (!mIsShareSave) {
            for (CloudFileInfo cloudFileModel : mFiles) {
                totalSize += countFileSize(cloudFileModel);
            }

            mProgressTips = mContext.getResources().getQuantityString(
                    com.huawei.hidisk.common.R.plurals.copying_process_dialog_msg, mFiles.size(), mFiles.size(),
                    HiDiskCommonUtil.addDoubleQuotes(new File(dstPath).getName(), false));
            mProgressSubTips = mContext.getString(R.string.allFilesSize,
                    CommonUtil.formatFileSizePrecise(mContext, totalSize));
            // Message to show title on dialog
            mHandler.obtainMessage(50, mProgressTips).sendToTarget();
            // Message to show total file size on dialog
            mHandler.obtainMessage(52,
                    mProgressSubTips).sendToTarget();
        } else {
            mProgressTips = mContext.getResources().getString(R.string.upload_init);
            mHandler.obtainMessage(50, mProgressTips).sendToTarget();
            mHandler.obtainMessage(11).sendToTarget();
        }
        return totalSize;
    }

    /**
     * Depth-first folder copy: create the folder under the destination, then copy each child into
     * the new folder with isFirstDir false. A source that matches its destination, or a failed
     * creation, counts one error and copies nothing below it. Cancellation returns between
     * children without counting an error.
     */
    public final void copyCloudDirectory(CloudFileInfo srcFileModel, CloudFileInfo destFileModel,
            boolean isFirstDir) {
        if(srcFileModel.isCloudDirectory()
                && isSameTarget(srcFileModel, destFileModel)){
            mErrorNums++;
            mDircheckError++;
            return;
        }
        CloudFileInfo newDirectoryFileModel = createCloudDirectory(srcFileModel, destFileModel,
                isFirstDir);
        if (newDirectoryFileModel == null) {
            mErrorNums++;
            mDirCriteateError++;
            return;
        }

        ArrayList<CloudFileInfo> fileModelList = listChildren(srcFileModel);
        // listChildren never returns null in the shown code, but the folder has already been
        // created by this point either way.
        if(fileModelList == null){
            return;
        }

        for (CloudFileInfo fileModel : fileModelList) {
            if (HiDiskCommonUtil.isPasteCanceled()) {
                return;
            }
            if (fileModel.isCloudDirectory()) {
                copyCloudDirectory(fileModel, newDirectoryFileModel, false);
            } else {
                copyFile(fileModel, newDirectoryFileModel, false);
            }
        }
    }

    /**
     * Flattens folders recursively into the two lists: folders are replaced by their children,
     * files flagged as downloaded go to downloadList, and other files go to fromLocalList unless
     * they are risk files. Nested risk files are dropped without a prompt, unlike top-level ones
     * in procChooseFileList.
     */
    public final void collectFiles(ArrayList<CloudFileInfo> fromCloudList,
            ArrayList<CloudFileInfo> fromLocalList,
            ArrayList<CloudFileInfo> downloadList) {
        CloudDiskService2 cloudDiskService =
                ServiceLocator.getInstance().getService(CloudDiskService2.class);
        for (CloudFileInfo fileModel : fromCloudList) {
            // On cancellation only this level stops looping; each outer level stops at its own
            // next check.
            if (HiDiskCommonUtil.isPasteCanceled() || HiDiskCommonUtil.isChooseCanceled()) {
                break;
            }
            if (fileModel.isCloudDirectory()) {
                ArrayList<CloudFileInfo> fileModelList = new ArrayList<CloudFileInfo>();
                // Without the service the child list stays empty, so the folder contributes
                // nothing.
                if (cloudDiskService != null) {
                    fileModelList = cloudDiskService.getChildFiles(
                            fileModel.getFileId(), fileModel.getLocalId(), 1
                    );
                }
                collectFiles(fileModelList, fromLocalList, downloadList);
                continue;
            }
            if (fileModel.isDownloaded()) {
                downloadList.add(fileModel);
            } else {
                if (!fileModel.isRiskFile()) {
                    fromLocalList.add(fileModel);
                }
            }
        }
    }

    /**
     * Children of a share-save folder come from the share query by file id; otherwise from local
     * records by file id and local id. A missing service gives an empty list, so the new folder
     * stays empty.
     */
    public final ArrayList<CloudFileInfo> listChildren(CloudFileInfo dirFileModel) {
        CloudDiskService2 cloudDiskService =
                ServiceLocator.getInstance().getService(CloudDiskService2.class);
        if (cloudDiskService == null) {
            return new ArrayList<CloudFileInfo>();
        }
        // shared links list their children through the share query
        return mIsShareSave ? cloudDiskService.getShareChildFiles(dirFileModel.getFileId())
                : cloudDiskService.getChildFiles(dirFileModel.getFileId(), dirFileModel.getLocalId(), 1);
    }

    /**
     * Sends every queued file in one batchCopy call. A null result counts as zero successes.
     * Example: 5 queued and 3 returned adds 2 to mErrorNums and sets mBatchSucessNums to 3.
     */
    public final void procBatchCopy(){
        FilesLogger.logInfo("CopyThread", "procBatchCopy begin.");
        if (HiDiskCommonUtil.isEmptyList(mBatchFiles)) {
            return;
        }
        CloudDiskService2 service =
                ServiceLocator.getInstance().getService(CloudDiskService2.class);

        FilesLogger.logInfo("CopyThread", "procBatchCopy batchFileModels all Count"
                + mBatchFiles.size());
        mBatchNums = mBatchFiles.size();
        ArrayList<?> successList = null;
        if (service != null) {
            successList =  service.batchCopy(mBatchFiles, mIsShareSave);
        }
        if (successList == null) {
            successList = new ArrayList<>();
        }
        mErrorNums = mErrorNums + mBatchFiles.size() - successList.size();
        mBatchSucessNums = successList.size();
        FilesLogger.logInfo("CopyThread",
                "procBatchCopy end. batchSuccessCount = " + successList.size());
    }

    /**
     * Returns true when the caller should stop. It sorts top-level entries: folders to
     * mCloudDiskDirs, downloaded files to downloadList, other non-risk files to fromLocalList, and
     * risk files are only counted. Cancellation returns false, so procLocalCopy goes on to its own
     * cancel check.
     */
    public final boolean procChooseFileList(ArrayList<CloudFileInfo> files,
            ArrayList<CloudFileInfo> fromLocalList,
            ArrayList<CloudFileInfo> downloadList) {
        int riskCount = 0;
        CloudFileInfo firstRiskFile = null;
        for (CloudFileInfo fileModel : files) {
            if(HiDiskCommonUtil.isPasteCanceled() || HiDiskCommonUtil.isChooseCanceled()){
                FilesLogger.logInfo("CopyThread",
                        "procChooseFileList is cancel.");
                return false;
            }
            if (fileModel.isCloudDirectory()) {
                mCloudDiskDirs.add(fileModel);
                continue;
            }
            if (fileModel.isDownloaded()) {
                downloadList.add(fileModel);
            } else {
                if (fileModel.isRiskFile()) {
                    riskCount++;
                    firstRiskFile = fileModel;
                } else {
                    fromLocalList.add(fileModel);
                }
            }
        }
        if (riskCount <= 0) {
            return false;
        } else {
            // When other items remain, the thread posts message 60 with the latch and blocks until
            // the handler counts it down. The job then stops unless the handler reports that risk
            // files should be continued; an interrupt is logged and the same check still runs.
            if ((downloadList.size() + mCloudDiskDirs.size() + fromLocalList.size()) > 0) {
                CountDownLatch latch = new CountDownLatch(1);
                sendMessage(60, 0, riskCount, latch);
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    FilesLogger.logError("CopyThread",
                            "wait choose risk file InterruptedException: " + e.getMessage());
                }
                return !mHandler.isRiskContinued();
            } else
                sendMessage(59, 0, riskCount, firstRiskFile);
        }
        return true;
    }

    /**
     * Handles one file into a cloud folder. It rejects a null destination or an over-limit folder.
     * Online, it queues a copy of the record in mBatchFiles for procBatchCopy. Offline, it uploads
     * the file from cache only if it is flagged as downloaded. Each failure adds to mErrorNums and
     * one category counter.
     */
    public final void copyFile(CloudFileInfo srcFileModel, CloudFileInfo destFileModel,
            boolean isFirstDir) {
        if(destFileModel == null){
            FilesLogger.logWarn("CopyThread",
                    "destDir isNull");
            mErrorNums++;
            mReportDestNoIdNums++;
            return;
        }
        ArrayList<CloudFileInfo> fileModels = new ArrayList<CloudFileInfo>();
        CloudDiskService2 cloudDiskService =
                ServiceLocator.getInstance().getService(CloudDiskService2.class);

        boolean isDuplicateFolder = cloudDiskService.isFolderOverLimit(srcFileModel,
                destFileModel.getFilePath(), false, mIsNeedCheckPending);
        if(isDuplicateFolder){
            mIsNeedCheckPending = false;
            mOverFolderNums++;
            mErrorNums++;
            return;
        }
        // Share-save mode totals sizes here, because countAndShowProgress skipped the count.
        if(mIsShareSave){
            mTotalSize += srcFileModel.getFileSize();
            mFileCount++;
        }
        if (mHasNetwork) {
            // The batch entry needs the destination's server id as its parent, so a destination
            // without one counts as an error.
            if(destFileModel.getFileId() == null){
                FilesLogger.logError("CopyThread", "destDir isNull"
                        + destFileModel.getFileName());
                mErrorNums++;
                mReportDestNoIdNums++;
                return;
            }
            // The queued entry is a copy with local id -1 and its parent set to the destination,
            // so the source record is not changed.
            CloudFileInfo fileModel = new CloudFileInfo().copyFrom(srcFileModel);
            fileModel.setLocalId(-1);
            fileModel.setFileParent(destFileModel.getFileId());
            fileModel.setFileParentLocalId(destFileModel.getLocalId());
            boolean isSupportBatchOper = cloudDiskService.isSupportBatchOper();
            if(isSupportBatchOper){
                int operationType = mIsShareSave
                        ? 4 : 3;
                fileModel.setOperationType(operationType);
                fileModel.setDeviceCategory((HiDiskCommonUtil.isPad())
                        ? "pad" : "phone");
            }
            if(!isFirstDir && isSupportBatchOper){
                fileModel.setBatchOperTime("0");
            }
            mBatchFiles.add(fileModel);
        } else {
            // Offline, only files flagged as downloaded can be uploaded, one at a time; the rest
            // count as no-network failures.
            if (srcFileModel.isDownloaded()) {
                fileModels.add(srcFileModel);
                if (uploadFiles(fileModels, destFileModel, isFirstDir)) {
                    mUpLoadNum++;
                    downloadedCount++;
                } else {
                    mErrorNums++;
                }
            } else {
                mNoNetNum++;
                mErrorNums++;
            }
        }
    }

    /**
     * start update timer
     */
    public final void startUpdateNotifyTimer() {
        // Schedules a task that first runs at once and then every mUpdateInterval ms on the
        // Timer's own thread. Each tick rebuilds the title and content from mPickPath and updates
        // the shared notification, and cancels itself and the timer once the paste is cancelled or
        // pasting is false.
        final Timer updateTimer = new Timer();
        try {
            final TimerTask updateTask = new TimerTask() {
                @Override
                public void run() {
                    if (HiDiskCommonUtil.isPasteCanceled() || !HiDiskCommonUtil.isPasting()) {
                        FilesLogger.logInfo("CopyThread",
                                "startUpdateNotifyTimer updatenotify stop for paste end");
                        cancel();
                        updateTimer.cancel();
                    } else {
                        String notifyParentPath;
                        String notifyTitle;
                        if (mIsShareSave) {
                            notifyTitle = mContext.getString(
                                    R.string.hidisk_my_drive) + " · "
                                    + mContext.getString(
                                    R.string.saving);
                            String copySingleProcessMessage;

                            // Only the last path segment is shown: "/Netdisk/Docs" gives "Docs",
                            // while "/Netdisk" gives "Netdisk", which replaceFirst then turns into
                            // the drive's display name.
                            String dstPath =
                                    mPickPath.substring(mPickPath.lastIndexOf("/") + 1);
                            copySingleProcessMessage = mContext.getResources().
                                    getQuantityString(
                                            R.plurals.saving_process_dialog_msg,
                                            mFiles.size(), mFiles.size(),
                                            HiDiskCommonUtil.addDoubleQuotes(
                                                    dstPath.replaceFirst(
                                                            "Netdisk", mContext.getString(
                                                                    R.string.hidisk_my_drive)
                                                    ), false));
                            notifyParentPath = copySingleProcessMessage;
                        } else {
                            notifyTitle = mContext.getString(
                                    R.string.hidisk_my_drive) + " · "
                                    +
                                    mContext.getString(
                                            R.string.pasting);
                            String copySingleProcessMessage;

                            String dstPath =
                                    mPickPath.substring(mPickPath.lastIndexOf("/") + 1);
                            copySingleProcessMessage =
                                    mContext.getResources().getQuantityString(
                                            R.plurals.copy_path_select_title, mFiles.size(),
                                            mFiles.size(), HiDiskCommonUtil.addDoubleQuotes(
                                                    dstPath.replaceFirst(
                                                            "Netdisk",
                                                            mContext.getString(
                                                                    R.string.hidisk_my_drive)
                                                    ), false));
                            notifyParentPath = copySingleProcessMessage;
                        }
                        // mFiles.get(0) needs a non-empty selection; startCopyNotify only starts
                        // the timer when the list is non-empty.
                        if (mIsShareSave) {
                            mNotification.updateNotificationWithShare(
                                    mFiles.get(0).getFileParent(), notifyParentPath, notifyTitle,
                                    mProgressTips,
                                    mProgressSubTips,
                                    true, stopped, mPastTime);
                        } else {
                            mNotification.updateNotificationWithShare(
                                    mFiles.get(0).getFileParent(), notifyParentPath, notifyTitle,
                                    mProgressTips,
                                    mProgressSubTips, false, stopped, mPastTime);
                        }
                        if (!stopped) {
                            mNotification.cancelNotifications();
                        }
                    }
                }
            };

            updateTimer.schedule(updateTask, 0, mUpdateInterval);
            // delay 0s run updateTask，run period is  mUpdateInterval

            if (HiDiskCommonUtil.isPasteCanceled() || !HiDiskCommonUtil.isPasting()) {
                FilesLogger.logInfo("CopyThread",
                        "startUpdateNotifyTimer updatenotify stop");
                updateTask.cancel();
                updateTimer.cancel();
            }
        } catch (Exception e) {
            FilesLogger.logError("CopyThread",
                    "startUpdateNotifyTimer updatenotify Exception : " + e.toString());
            // On any exception from building or scheduling the task, the timer is cancelled so its
            // thread does not stay alive.
            updateTimer.cancel();
        }
    }

    /**
     * send copy progress notification
     *
     * @param fileNum file num to copy
     * @param absolutePath cloud path or target path
     */
    public final void sendNotification(String hostId, int fileNum, String absolutePath) {
        // Shows the first progress notification: it clears the two result notifications left by an
        // earlier job, sets the channel, and picks the save or paste text by mode. Exceptions are
        // logged, not thrown.
        Context context = AppManager.getInstance().getContext();
        try {
            if(mNotification == null){
                mNotification = new CopyAndCutProgressNotification(context,
                        101009, false);
            }
            String notifyTitle; // notify bar title
            String content;     // notify bar content

            if (mIsShareSave) {
                notifyTitle = context.getString(R.string.hidisk_my_drive) + " · " +
                        context.getString(R.string.saving);
                String dstPath = absolutePath
                        .substring(absolutePath.lastIndexOf("/") + 1);
                content = context.getResources().getQuantityString(
                        R.plurals.saving_process_dialog_msg, fileNum, fileNum,
                        HiDiskCommonUtil.addDoubleQuotes(dstPath, false));
            } else {
                notifyTitle = context.getString(R.string.hidisk_my_drive) + " · " +
                        context.getString(R.string.pasting);
                String dstPath = absolutePath
                        .substring(absolutePath.lastIndexOf("/") + 1);
                content = context.getResources().getQuantityString(
                        R.plurals.copy_path_select_title, fileNum, fileNum,
                        HiDiskCommonUtil.addDoubleQuotes(dstPath, false));
            }
            mNotification.cancelNotificationsFor(101012);
            mNotification.cancelNotificationsFor(101011);
            mNotification.setChannelId("copy");
            if (mIsShareSave) {
                mNotification.showMoveNotificationShared(hostId, content, notifyTitle,
                        mProgressTips, mProgressSubTips);
            } else {
                mNotification.showMoveNotification(hostId, content, notifyTitle, mProgressTips,
                        mProgressSubTips);
            }
        } catch (Exception exception) {
            FilesLogger.logError("CopyThread",
                    "sendNotification Exception:" + exception.toString());
        }
    }

    /**
     * end copy thread by send finish notification
     *
     * @param fileNum file num
     * @param absolutePath file path
     * @param errorCount error count
     * @param isSuccess success or not
     */
    public final void sendResultNotification(int fileNum,
            String absolutePath, int errorCount, boolean isSuccess) {
        // Clears the progress notification, then builds the result notification from the last
        // segment of mPickPath; absolutePath is only used to find the host id on success. Example:
        // "/Netdisk/Docs/Work" displays "Work". Copy-mode success returns after clearing, so no
        // result notification is shown.
        if(mNotification != null){
            mNotification.cancelNotifications();
        }
        String dstPath = mPickPath;
        if (mPickPath.indexOf("Netdisk") == 1) {
            dstPath = mPickPath.replaceFirst("Netdisk",
                    mContext.getString(R.string.hidisk_my_drive));
        }
        dstPath = dstPath.substring(dstPath.lastIndexOf("/") + 1);
        String title;
        String content;
        String hostId;
        int localId;
        if (isSuccess) {
            if (!mIsShareSave) {
                return;
            }
            title = mContext.getResources().getQuantityString(
                    R.plurals.path_select_title_save, fileNum, fileNum,
                    HiDiskCommonUtil.addDoubleQuotes(dstPath, false));
            content = mContext.getResources().getQuantityString(
                    R.plurals.success_title_save, fileNum, fileNum);
            // On success the host is the destination folder's id, found from the path map or "" if
            // missing, with local id -1. On failure it is the parent of the first selected file.
            CloudFileInfo pathFile = HiDiskCommonUtil.getPathFileMap().get(absolutePath);
            hostId = (pathFile != null) ? pathFile.getFileId() : "";
            localId = -1;
        } else {
            if (mIsShareSave) {
                title = mContext.getResources().getQuantityString(
                        R.plurals.path_select_title_save, fileNum, fileNum,
                        HiDiskCommonUtil.addDoubleQuotes(dstPath, false));
                content = mContext.getResources().getQuantityString(
                        R.plurals.fail_title_save, errorCount, errorCount);
            } else {
                title = mContext.getResources().getQuantityString(
                        R.plurals.past_number, fileNum, fileNum,
                        HiDiskCommonUtil.addDoubleQuotes(dstPath, false));
                content = mContext.getResources().getQuantityString(
                        R.plurals.fail_title_copy, errorCount, errorCount);
            }
            hostId = mFiles.get(0).getFileParent();
            localId = mFiles.get(0).getFileParentLocalId();
        }

        if (mIsShareSave) {
            mNotification.showPasteNotificationWithExtra(101011,
                    title, content, hostId, localId, mProgressTips, mProgressSubTips,
                    isSuccess);
        } else {
            mNotification.showPasteNotification(101011,
                    title, content, hostId, localId, mProgressTips, mProgressSubTips);
        }
    }

    /**
     * Builds and sends a handler message with all four fields; without a handler the message is
     * logged and dropped.
     */
    public final void sendMessage(int what, int arg1, int arg2, Object obj) {
        if (null == mHandler) {
            FilesLogger.logInfo("CopyThread", "sendMessage handler is null");
            return;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    /**
     * Reports every counter as a string. The success count is mFiles.size() minus mErrorNums: 4
     * selected with 1 error reports 3. The link-check count is added only for share-save, which
     * also uses a different event name.
     */
    public final void reportCopyResult() {
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        reportMap.put("successCount", String.valueOf(mFiles.size() - mErrorNums));
        reportMap.put("errorCount", String.valueOf(mErrorNums));
        reportMap.put("noNetFileNum", String.valueOf(mNoNetNum));
        reportMap.put("uploadFileNum", String.valueOf(mUpLoadNum));
        reportMap.put("overFolderNum", String.valueOf(mOverFolderNums));
        reportMap.put("destNoIdNum", String.valueOf(mReportDestNoIdNums));
        reportMap.put("batchTotal", String.valueOf(mBatchNums));
        reportMap.put("batchSuccess", String.valueOf(mBatchSucessNums));
        reportMap.put("dirCreateErr", String.valueOf(mDirCriteateError));
        reportMap.put("dirCheckErr", String.valueOf(mDircheckError));
        reportMap.put("pickPath", mPickPath);
        if (mIsShareSave) {
            FilesLogger.logInfo("CopyThread", "cloud disk report disk_save start");
            reportMap.put("linkCheckErr", String.valueOf(mLinkCheckErrNums));
            ReportUtils.reportEvent(0,
                    "success", null,
                    "diskLinkShareSaveStartSync", reportMap);
            FilesLogger.logInfo("CopyThread", "cloud disk report disk_save end");
        } else {
            FilesLogger.logInfo("CopyThread", "cloud disk report disk_copy start");
            ReportUtils.reportEvent(0,
                    "success", null,
                    "diskCopyStartSync", reportMap);
            FilesLogger.logInfo("CopyThread", "cloud disk report disk_copy end");
        }
    }

    /**
     * copy thread start entrance
     */
    @Override
    public void run() {
        // Entry point: records the start time, runs the branch chosen in the constructor, reports
        // the job, then clears the global paste flags on every path, including early returns
        // inside the branches.
        FilesLogger.logInfo("CopyThread",
                "copy start. isCopyToCloud: " + mIsCopyToNetDisk);
        CloudDiskService2 cloudDiskService =
                ServiceLocator.getInstance().getService(CloudDiskService2.class);
        mPastTime = System.currentTimeMillis();
        String fromType = "local";
        if (mIsCopyToNetDisk) {
            procPickPath();
            if (cloudDiskService != null) {
                cloudDiskService.reportPasteType("copy");
            }
            // This label is only passed to the share-save report; it stays "local" for the
            // procLocalCopy branch.
            fromType = "netdisk";
        } else {
            procLocalCopy();
        }
        if(cloudDiskService != null){
            if (mIsShareSave) {
                cloudDiskService.reportShareSave("netdisk_share_save",
                        mFiles, mFromType, "netdisk", fromType);
            } else {
                cloudDiskService.reportCopyFile("netdisk_copy_file",
                        mFiles, mFromType, "search");
            }
        }
        HiDiskCommonUtil.setPasting(false);
        HiDiskCommonUtil.setPasteStopped(false);
        HiDiskCommonUtil.setPastePending(false);
        HiDiskCommonUtil.setCopying(false);
        FilesLogger.logInfo("CopyThread",
                "copy end");
    }

    /**
     * cancel copy task and pasteThread
     *
     * @param isStop cancel or not
     */
    @Override
    public void setStopped(boolean isStop) {
        // Forwards the same flag to the static current task, which may have been started by
        // another instance, since mcurCopyTask is shared.
        super.setStopped(isStop);
        if (mcurCopyTask != null) {
            mcurCopyTask.setCopyInProgress(isStop);
        }
    }

}
