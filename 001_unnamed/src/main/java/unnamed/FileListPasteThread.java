/*
 * Runs one copy or cut of a list of source entries into a destination folder on a worker thread,
 * and reports progress, prompts and results to the UI through handler messages with integer codes.
 * run() converts the source list and checks space in startCopy. A destination under "/Netdisk" is
 * then handed whole to cloud-disk upload through copyOrCutToDisk; any other destination is walked
 * item by item in pasteFiles, where checkSrcFile vets each entry and pasteOneFile or the
 * empty-destination path pastes it. Per-item methods return 0 (done), 1 (stop the loop) or 2 (skip
 * the item). A name conflict blocks the thread on cv until the UI stores a choice in pasteState
 * and opens it, and cancel() and stopForConflict() open it too. Once run() enters its try block,
 * its finally block always calls finishPaste for the completion notice, media scans and finish
 * message.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.cloud.base.util.DateTime;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.UploadLocalInfoBean;
import com.huawei.hidisk.common.view.activity.HiDiskBaseActivity;
import com.huawei.hidisk.manager.FileManagerPowerKit;
import com.huawei.hms.fwkcom.krcfs.HwBuildEx;
import com.huawei.hidisk.samba.FileSharingNativeInterface;
import com.huawei.hidisk.view.activity.recent.quickaccess.QuickAccessDetailActivity;
import com.huawei.hidisk.view.fragment.base.FileBrowserFragment;
import com.huawei.hidisk.view.fragment.base.FileListFragment;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

public class FileListPasteThread extends PasteThread {
    private static final String TAG = "FileListPasteThread";

    /**
     * Static, so every paste thread shares it; it serialises the cloud file table queries in
     * getRecycledName with the row inserts in createCloudFolder.
     */
    public static final ReentrantLock DB_LOCK = new ReentrantLock();

    /**
     * Set after waitUserChoiceOverSize has waited for an answer once, so the over-size prompt
     * appears at most once for this thread.
     */
    public boolean overFolderSizeAsked;

    /**
     * The entry being pasted now. pasteFiles updates it per item and initNotification seeds it
     * with the first source; the progress timer task reads it through getCurrentFile to name the
     * item in its progress message.
     */
    public File currentFile;

    /**
     * Holds the operation mode, the user's last conflict choice, the standing conflict actions and
     * the source path records that finishPaste uses for media scans; it is reset in finishPaste
     * and on run()'s early exit.
     */
    public PasteState pasteState = new PasteState();

    /**
     * Filled by convertSrcFiles and then assigned to srcFileList, so after conversion both fields
     * refer to one list; finishPaste also passes it to scanCopiedFiles after a copy.
     */
    public ArrayList<FileInfo2> cacheFileList = new ArrayList<FileInfo2>();

    public Context context = null;

    /**
     * Passed to CommonUtil.setUploadMode just before uploadToCloud starts an upload; setPasteMode2
     * also cancels notifications for a "/Netdisk" destination.
     */
    public int pasteMode2 = 0;

    /**
     * Looked up once when the thread is built and may be null; copyFolderToDisk and
     * getRecycledName return early when it is null.
     */
    public CloudDiskService2 cloudDiskService = ServiceLocator.getInstance().getService(CloudDiskService2.class);

    /**
     * Destinations made by this paste that the finish scan must cover: copies made beside the
     * source, keep-both renames and merged directory children. finishPaste passes the list to
     * scanCopiedFiles in copy mode.
     */
    public ArrayList<File> createdFiles2 = new ArrayList<File>();

    /**
     * Media-store sources skipped by skipSambaFile in deferred-scan mode; after the loop
     * clearPendingFiles sends message 28 and empties the list.
     */
    public ArrayList<File> pendingFiles = new ArrayList<File>();

    /**
     * Set when copyFolderToDisk meets a folder or uploadToCloud has files to send; needCloudNotify
     * shows its toast only when this is true.
     */
    public boolean hasUploadTask = false;

    /**
     * Set once the folder-depth prompt in checkCloudLimits has been answered. Later sources then
     * skip the prompt, and needCloudNotify returns false.
     */
    public boolean folderLevelAsked = false;

    /**
     * The renamed destination chosen for the current item (unique name, keep-both choice, or a
     * folder pasted over a file). moveOrCopyFile moves the bookmark there instead of to the plain
     * destination and then clears it; pasteFiles clears it before each item.
     */
    public File lastDestFile = null;

    /**
     * The thread's own list. The constructor copies the caller's entries into a new list, so
     * removals in checkSameFilesMove2NetDisk never reach the caller's list.
     */
    public ArrayList<FileInfo2> srcFileList;

    public File destFile;

    /**
     * The gate for the conflict prompt: pasteFileWithConflict blocks on it, and the UI side,
     * cancel() and stopForConflict() open it.
     */
    public ConditionVariable cv;

    /** The paste's progress dialog, whose conflict prompts this thread dismisses on cancel. */
    public ConflictController notifier;

    /**
     * When set, it names the completion notice in place of the destination path; with enableRename
     * it is also the single rename passed to uploadFiles.
     */
    public String localFileName;

    public boolean enableRename;

    /**
     * True for an isLocalOnly() paste in fast-paste mode into an empty destination folder;
     * pasteFiles then sends every item through procCutFromStorageAndDestSizeIsZero, which runs no
     * conflict checks.
     */
    public boolean skipLatch;

    /**
     * The counterpart of skipLatch when isLocalOnly() is false; pasteOneFile then pastes directly
     * even when the destination already exists.
     */
    public boolean skipLatchCloud;

    public FileListPasteThread(Context context, boolean delSrc, Handler uiHandler,
                               PasteManager.CloudOption cloudOption,
                               File destFile, ArrayList<FileInfo2> srcFileList, ConditionVariable cv,
                               ConflictController conflict, boolean enableRename, String localFileName) {

        // The base class sets up the handlers and the cloud option before the fields below are
        // filled in.
        super(delSrc, uiHandler, cloudOption, 2);

        // The entries are copied into a new list so later changes to srcFileList leave the
        // caller's list untouched.
        this.srcFileList = new ArrayList<FileInfo2>();
        this.srcFileList.addAll(srcFileList);
        this.destFile = destFile;

        this.cv = cv;
        // The base class receives the same ConditionVariable in its notifier field, so both share
        // one gate.
        super.notifier = cv;

        this.context = context;
        this.notifier = conflict;
        this.localFileName = localFileName;
        this.enableRename = enableRename;

        // A null destination skips both storage checks; run() later stops at once for a null
        // destFile.
        if (destFile != null) {
            String destPath = destFile.getPath();
            // No progress notifications are kept for a "/Netdisk" destination; cloud uploads
            // report on their own.
            if (progressDialog != null && destPath.startsWith("/Netdisk")) {
                progressDialog.cancelNotifications();
            }
            // The two flags record whether the destination lies under external storage or under a
            // USB disk path.
            sdCardTarget = PathManager.getInstance().isUnderExternalStorage(destFile.getPath());
            udiskTarget = PathManager.getInstance().isUnderUDisk(destFile.getPath());
        }

        // A power kit grant is applied for the whole paste, with a PasteStatsListener as the
        // callback.
        PasteStatsListener statsListener = new PasteStatsListener();
        FileManagerPowerKit.getInstance(this.context).applyPowerKit("user-filemanager_apply", statsListener);
    }

    /**
     * copyOrMoveSingleFileOrDir
     *
     * @param index   index
     * @param srcFile srcFile
     * @param destDir destDir
     * @return result code
     */
    public final int copyOrMoveSingleFileOrDir(int index, File srcFile, File destDir) {
        // Result is 0 when the thread is no longer running (nothing is attempted), 0 when
        // copyFileIntoFolder reports success, 2 when it reports failure, and 1 through handleError
        // for any of the three listed exceptions. destDir is the parent folder, and the source
        // keeps its own name there.
        boolean isSuccess = false;
        if (isRunning()) {
            try {
                isSuccess = copyFileIntoFolder(srcFile, destDir, srcFile.getName());
            } catch (StopOperationException e) {
                FilesLogger.logError(TAG, " StopOperationException: " + e.toString());
                return handleError(index, e);
            } catch (NoSpaceException e) {
                FilesLogger.logError(TAG, "NoSpaceException: " + e.toString());
                return handleError(index, e);
            } catch (DestFileException e) {
                FilesLogger.logError(TAG, "DestFileException: " + e.toString());
                return handleError(index, e);
            }

            if (!isSuccess) {
                return 2;
            }
        }
        return 0;
    }


    /**
     * Turns a failure into UI messages and always returns 1, so the caller's loop stops. Only a
     * failure on the first item (index 0) marks the whole paste failed with error code -1 before
     * message 4 is sent.
     */
    public final int handleError(int index, Exception exception) {
        if (exception instanceof NoSpaceException) {
            if (index == 0) {
                PasteManager.getInstance().setPasteSuccess(false);
                PasteManager.getInstance().setErrorCode(-1);
            }
            workHandler.sendEmptyMessage(4);
        } else if (exception instanceof DestFileException) {
            // Message 16 is sent only when pasteState can work out a destination location from the
            // exception.
            String deslocation = pasteState.getDestLocation(exception);
            if (deslocation != null) {
                workHandler.obtainMessage(16, deslocation).sendToTarget();
            }
        } else if (!(exception instanceof StopOperationException)) {
            workHandler.sendEmptyMessage(15);
        } else {
            return 1;
        }
        return 1;
    }

    /**
     * As in cancel(), cv is left open here, so the next block() returns at once.
     */
    public void stopForConflict() {
        // The base pause() comes first; the fields are then read once into locals, and the prompt
        // reference is dropped after dismissal so a later cancel() does not dismiss it again.
        super.pause();
        FilesLogger.logDebug(TAG, "stopForConflict()");
        ConditionVariable cv = this.cv;
        if (cv != null) {
            cv.open();
        }
        ConflictController notifier = this.notifier;
        if (notifier != null && notifier.isShowing()) {
            this.notifier.dismiss();
            this.notifier = null;
        }
    }

    /**
     * Used for each item when skipLatch is set, so the destination folder is known to have been
     * empty. A regular file is copied straight across with no conflict check. A directory is
     * created if absent, then moved whole by renameFile when renameAllowed (same storage) holds,
     * or else filled child by child through pasteChildren. Any exception goes to
     * handlePasteException, which returns 1.
     */
    public final int procCutFromStorageAndDestSizeIsZero(int index, File destLocation,
                                                         File srcFile) {
        int retCode;
        try {
            FileRedirector srcRecord = new FileRedirector(srcFile);
            boolean isFile = srcRecord.isFile();
            // The default of 2 makes a failed single-file copy count as skipped rather than
            // stopping the loop.
            retCode = 2;
            if (isFile) {
                boolean result = copySingleFile(srcFile, destLocation);
                if (result) {
                    retCode = 0;
                }
                // Only a successful copy adds the result entry through onFileCopied.
                recordIfCopied(srcFile, result, destLocation);
            } else {
                boolean result;
                if (!destLocation.exists()) {
                    result = createFolderInDest(srcFile, destLocation);
                    recordIfCopied(srcFile, result, destLocation);
                } else {
                    // An existing destination folder counts as created, so its children can still
                    // be merged into it.
                    result = true;
                }
                int folderCode = (result) ? 0 : 2;
                File[] files = srcRecord.listFiles();
                // An unreadable source listing returns the folder-creation outcome: 0 if the
                // folder exists or was made, otherwise 2.
                if (files == null) {
                    return folderCode;
                }
                // An empty source folder returns 0 at once, whatever folderCode holds.
                if (files.length < 1) {
                    return 0;
                }

                // On the same storage a rename moves the whole tree in one step. Clearing
                // renamedInPlace then lets canDeleteSrc pass for this item.
                if (renameAllowed) {
                    result = renameFile(srcFile, destLocation);
                    if (result) {
                        renamedInPlace = false;
                        return 0;
                    }
                }
                // Example: a folder with 3 children on another storage gets its folder made, then
                // pasteChildren runs procMultiCopy for each of the 3 children until shouldAbort()
                // reports true.
                retCode = pasteChildren(destLocation, folderCode, result, files, files.length);
            }
        } catch (Exception ex) {
            FilesLogger.logError(TAG, "procCutFromStorageAndDestSizeIsZero Exception " + ex.toString());
            retCode = handlePasteException(index, srcFile, ex);
        }
        return retCode;
    }

    /**
     * Maps the exception like handleError and also returns 1. For a StopOperationException with a
     * network source or destination it checks whether the source still exists; a non-zero code is
     * sent as message 18, marks the paste stopped and cancels the thread.
     */
    public final int handlePasteException(int index, File srcRecordFile, Exception ex) {
        if (ex instanceof NoSpaceException) {
            if (index == 0) {
                PasteManager.getInstance().setPasteSuccess(false);
                PasteManager.getInstance().setErrorCode(-1);
            }
            workHandler.sendEmptyMessage(4);
        } else if (ex instanceof DestFileException) {
            String deslocation = pasteState.getDestLocation(ex);
            if (deslocation != null) {
                workHandler.obtainMessage(16, deslocation).sendToTarget();
            }
        } else if (ex instanceof StopOperationException) {
            // A local-to-local stop sends no message, because neither network flag is set.
            if (useRemotePath) {
                int result = SambaFileManager.checkExistByPath(PathUtils.getFilePath(srcRecordFile));
                if (result != 0) {
                    workHandler.obtainMessage(18, result, 0).sendToTarget();
                    HiDiskCommonUtil.setPasteStopped(true);
                    cancel();
                }
            } else if (useCloudPath) {
                int result = SambaFileManager.checkExistByPath(PathUtils.getFilePath(srcRecordFile));
                if (result != 0) {
                    workHandler.obtainMessage(18, result, 0).sendToTarget();
                    HiDiskCommonUtil.setPasteStopped(true);
                    cancel();
                }
            }
        } else {
            workHandler.sendEmptyMessage(15);
        }
        return 1;
    }

    /**
     * procDelSrcAndSystemFile
     *
     * @param srcFile     srcFile
     * @param isSameCategory isSameCategory
     */
    public final void procDelSrcAndSystemFile(File srcFile, boolean isSameCategory) {
        // Deletes a pasted source for the cut flow. updateDeleteFlag runs first because it may
        // clear renamedInPlace, which canDeleteSrc reads. Deletion needs all four: still running,
        // isLocalOnly(), the item not pasted into its own folder, and canDeleteSrc().
        FilesLogger.logInfo(TAG, "procDelSrcAndSystemFile srcFile:" + srcFile);
        updateDeleteFlag(srcFile);
        if (isRunning() && isLocalOnly() && !isSameCategory && canDeleteSrc()) {
            boolean success = FileDeleter.delete(srcFile);
            FilesLogger.logInfo(TAG, "procDelSrcAndSystemFile srcFile:" + srcFile + "---success:" + success);
            // From the quick-access detail screen the path is also dropped from that category's
            // upload list, whether or not the delete worked.
            if (this.context instanceof QuickAccessDetailActivity) {
                QuickAccessDetailActivity activity = (QuickAccessDetailActivity) this.context;
                QuickAccessUploadManager.getInstance()
                        .removeUploadFile(activity.getCategoryName(), srcFile.getPath());
            }
            // The media store row is removed by its _data path when a media-store file could not
            // be deleted or when the fragment asks for media records to be deleted; a failure here
            // is only logged.
            if ((!success && AppContext.isMediaStorePath(PathUtils.getFilePath(srcFile)))
                    || FileListFragment.isDeleteMediaRecord()) {
                try {
                    resolver.delete(mediaUri, "_data = ?", new String[]{
                            PathUtils.getFilePath(srcFile)});
                } catch (Exception e) {
                    FilesLogger.logError(TAG, "SystemFileDelete Exception " + e.toString());
                }
            }
        }
    }

    /**
     * finishPaste
     */
    @Override
    public void finishPaste() {
        // Order matters here: the network share is unmounted, the completion notice posted and the
        // counters and running flag cleared, pasteState reset, and the finish message sent before
        // the media scans and the delayed message 20 (400 ms).
        super.finishPaste();

        mountSambaPath();
        finishNotification();
        setPasteTotal(0);

        setPasteRunning(false);
        FilesLogger.logInfo(TAG, "copy file end");
        pasteState.reset();
        sendFinishMessage();
        String destPath = PathUtils.getFilePath(destFile);
        // Mode 2 scans source and destination paths after the move; mode 1 scans only the copied
        // results.
        if (pasteState.getOperationMode() == 2) {
            String srcPathRecord = pasteState.getSrcPathRecord();
            ArrayList<String> srcPathList = pasteState.getSrcPathList();

            // A recorded source path outside the internal root is scanned together with the
            // destination by scanPaths; otherwise the list-based scan in workAfterPasteForCut
            // runs.
            boolean checkSize = (srcPathRecord != null && !srcPathRecord.startsWith(AppConfig.getInternalRootPath()));
            if (checkSize) {
                scanPaths(destPath, srcPathRecord);
            } else {
                boolean scanDest = (srcPathList != null && srcPathList.size() > 0) ? true : false;
                workAfterPasteForCut(destPath, srcPathList, scanDest);
            }
        } else if (pasteState.getOperationMode() == 1) {
            FilesLogger.logInfo(TAG, "destPath = " + destPath);
            HiDiskCommonUtil.scanCopiedFiles(context, cacheFileList, destPath, createdFiles2);
        }
        PasteManager.getInstance().setPasteFinished(true);
        Handler workHandler = this.workHandler;
        if (workHandler != null) {
            workHandler.sendEmptyMessageDelayed(20, 400L);
        }
    }

    /**
     * Scans the minimum set of trees: if one path lies inside the other only the outer one is
     * scanned, otherwise both. The separator is appended so "/a/bc" is not taken to lie under
     * "/a/b". Example: source "/sdcard/A/B" and destination "/sdcard/A" scan only "/sdcard/A".
     */
    public final void scanPaths(String destPath, String srcPathRecord) {
        if ((srcPathRecord + File.separator).startsWith(destPath + File.separator)) {
            MediaScanner.scanPath(
                    context, destPath, false, true);
        } else if ((destPath + File.separator).startsWith(srcPathRecord + File.separator)) {
            MediaScanner.scanPath(
                    context, srcPathRecord, false, true);
        } else {
            MediaScanner.scanPath(
                    context, destPath, false, true);
            MediaScanner.scanPath(
                    context, srcPathRecord, false, true);
        }
    }

    /**
     * With a recorded source list, each source is scanned unless it lies inside the destination,
     * and the destination is scanned only when no source contains it, since scanning that source
     * already covers it. The list is cleared afterwards. Without a list, the thread's own entries
     * are grouped into files and directories for notifyMediaScan.
     */
    public final void workAfterPasteForCut(String destPath, ArrayList<String> srcPathList,
                                           boolean scanDest) {
        if (scanDest) {

            boolean ScanSrcPath = true;
            for (String srcPath : srcPathList) {
                boolean needScan = scanSourceAfterCut(srcPath, destPath);
                if (!needScan) {
                    ScanSrcPath = false;
                }
            }
            if (ScanSrcPath) {
                MediaScanner.scanPath(context, destPath, false, true);
                FilesLogger.logInfo(TAG, "workAfterPasteForCut scanDestPath = " + destPath);
            }
            srcPathList.clear();
        } else {
            RecentlyDeletedUtil.getInstance();
            HashMap<String, ArrayList<String>> cutMap =
                    RecentlyDeletedUtil.groupPathsByType(srcFileList, false);
            ArrayList<String> cutFiles = cutMap.get("file");
            ArrayList<String> cutDirs = cutMap.get("directory");
            HiDiskCommonUtil.notifyMediaScan(cutFiles, cutDirs, destPath);
        }
    }

    public final boolean scanSourceAfterCut(String srcPath, String destPath) {
        if (srcPath != null && !srcPath.equals("")) {
            if (srcPath.endsWith("/*/")) {
                srcPath = srcPath.substring(0, srcPath.indexOf("/*/"));
            }
            String separator = File.separator;
            if (!(srcPath + separator).startsWith(destPath + separator)) {
                MediaScanner.scanPath(context, srcPath, false, true);
                FilesLogger.logInfo(TAG, "workAfterPasteForCut scanSrcPath = " + srcPath);
            }
            // False when the destination lies inside (or equals) this source, because the source
            // scan above already covered it.
            return !(destPath + separator).startsWith(srcPath + separator);
        }
        return true;
    }

    @Override
    public void startCopy(ArrayList<FileInfo2> srcFileList, File destFile) {
        // An unusable request sends message 2 and sets abortedByUser; run() then passes doPaste as
        // false, so pasteFiles does nothing.
        if (destFile == null || srcFileList == null || srcFileList.size() < 1) {
            workHandler.sendEmptyMessage(2);
            abortedByUser = true;
            FilesLogger.logInfo(TAG, "workBeforePaste() destFolder == null || resFileList == null "
                    + "|| resFileList.size() < 1 return");
            return;
        }
        // prepareSrcFiles comes first because it sets useCloudPath and renameAllowed, which the
        // space check below reads.
        prepareSrcFiles(srcFileList);
        super.startCopy(srcFileList, destFile);

        long totalSize = this.totalSize;
        String destPath = destFile.getPath();
        FilesLogger.logInfo(TAG, "workBeforePaste() destPath:"
                + destPath + "isDelResource:" + isLocalOnly());

        // A "/Netdisk" destination takes its free space from SizeLimitConfig; any other
        // destination takes it from its file system.
        boolean isCloud = (destPath != null && destPath.startsWith("/Netdisk"));
        long freeSpace = getFreeSpace(destFile, isCloud);

        // The check is skipped for a /Netdisk destination, when useCloudPath is set, and when
        // skipOverSize allows it.
        if (!isCloud && !useCloudPath && totalSize > freeSpace && !skipOverSize(srcFileList)) {
            // A shortage sends messages 4 and 2 and marks the paste stopped; it does not set
            // abortedByUser.
            workHandler.sendEmptyMessage(4);
            workHandler.sendEmptyMessage(2);

            HiDiskCommonUtil.setPasteStopped(true);
        }
        // Only an internal destination on a device that also has external storage gets the
        // low-space warning from checkFreeSpace.
        boolean isDestCheckFreeSpace = PathManager.getInstance().isInternalPath(PathUtils.getFilePath(destFile))
                && PathManager.getInstance().hasExternalStorage();
        if (isDestCheckFreeSpace) {
            checkFreeSpace();
        }
    }

    /**
     * prepareSrcFiles
     */
    public final void prepareSrcFiles(ArrayList<FileInfo2> srcFileList) {
        // Sets the global paste flags and the path flags that later steps read. The running flag
        // is set only in mode 2. Only the first entry is examined, so its origin decides
        // useRemotePath and renameAllowed for the whole list.
        HiDiskCommonUtil.setPasteStarted(true);
        HiDiskCommonUtil.setPasting(true);
        setPasteRunning(false);
        if (pasteState.getOperationMode() == 2) {
            setPasteRunning(true);
        }
        useCloudPath = SambaStorage.isSambaPath(PathUtils.getFilePath(destFile));
        if (srcFileList.size() > 0) {
            FileInfo2 srcFile = srcFileList.get(0);
            if (srcFile != null) {
                useRemotePath = SambaStorage.isSambaPath(PathUtils.getFilePath(srcFile.getFile()));
                // renameAllowed is true when the first source and the destination are on the same
                // storage, which lets folders be moved by rename and the free-space shortage be
                // tolerated.
                renameAllowed = StoragePathChecker.getInstance()
                        .isSameStorage(srcFile.getFile(), destFile);
            }

        }
    }

    /**
     * Used by pasteOneFile when the destination name exists in the item's own folder during an
     * isLocalOnly() paste. Any exception is only logged, and pasteOneFile counts the item as 0
     * either way.
     */
    public final void cutCurrentFile(File currentFile, File destFile) {
        try {
            tryRename(currentFile, destFile);
        } catch (Exception e) {
            FilesLogger.logError(TAG, "cutCurrentFile  error: " + e.toString());
        } finally {
            if (!currentFile.exists()) {
                FilesLogger
                        .logError(TAG, new StringBuilder().append("PasteThread cut Fail:").append(
                                currentFile).toString());
            }
        }
    }

    /**
     * Message 28 is sent only when deferred media-store sources exist; the list is then emptied so
     * a second call sends nothing.
     */
    public final void clearPendingFiles() {
        ArrayList<File> pendingFiles = this.pendingFiles;
        if (pendingFiles != null && !pendingFiles.isEmpty()) {
            workHandler.sendEmptyMessage(28);
            this.pendingFiles.clear();
        }
    }

    /**
     * Dispatch paste operation with different cases for cut/copy.
     */
    public final void pasteFiles(String destPath, int totalCount, boolean doPaste) {
        // doPaste is false after a cancel or an abort in startCopy; in that case no notification,
        // timer or item work starts.
        if (!doPaste)
            return;

        initNotification();

        // checkDestFolderEmpty must run before the two flags below, because it sets skipExisting,
        // which both read.
        checkDestFolderEmpty();

        File destFile = this.destFile;
        // isRootPath is true when the destination is the parent of the first source, that is, a
        // paste back into the entries' own folder; the skipLatch branch uses it for every item.
        boolean isRootPath = destFile != null && destFile.equals(
                FileUtils.getParentFile(srcFileList.get(0).getFile()));
        skipLatch = isLocalOnly() && FileBrowserFragment.isFastPasteMode()
                && this.skipExisting;
        skipLatchCloud = !isLocalOnly() && FileBrowserFragment.isFastPasteMode()
                && this.skipExisting;

        for (int i = 0; i < totalCount; i++) {
            // 1 from checkSrcFile ends the loop; 2 skips this item but lets the next one be
            // checked.
            int srcExistFlag = checkSrcFile(i);
            if (srcExistFlag == 1) { // Indicate break
                break;
            } else if (srcExistFlag == 2) {
                continue;
            }
            renamedInPlace = false;
            File srcFile = srcFileList.get(i).getFile();

            // Deferred media-store sources are collected for clearPendingFiles and skipped here,
            // so they are neither pasted nor counted.
            if (skipSambaFile(srcFile)) {
                continue;
            }
            currentFile = srcFile;
            if (srcFile == null || !isRunning())
                continue;
            // The expected destination is the destination path plus the source's own name;
            // lastDestFile is cleared so a rename from the previous item is not reused.
            File destLocation = FileUtils.newFile(destPath + File.separator + srcFile.getName());
            lastDestFile = null;
            int result;
            boolean istheSameCatergory;
            if (skipLatch) {
                result = procCutFromStorageAndDestSizeIsZero(i, destLocation, srcFile);
                istheSameCatergory = isRootPath;
            } else {
                // Outside the skipLatch path, each item is checked on its own for being pasted
                // into its own parent folder.
                istheSameCatergory = this.destFile.equals(FileUtils.getParentFile(srcFile));
                result = pasteOneFile(i, srcFile, destLocation, istheSameCatergory);
                // Only a network source gets an analytics event for each item.
                if (useRemotePath) {
                    reportPasteResult(srcFileList.get(i), srcFile, destLocation, result);
                }
            }
            FilesLogger.logInfo(TAG, "copy file retCode = " + result);

            // Result 1 stops the whole paste. Result 2 skips the bookmark, deletion and count
            // steps; any other result runs them.
            if (result == 1) {
                break;
            }
            if (result != 2) {
                // An item pasted into its own folder stops the loop if the paste was cancelled
                // meanwhile, before its source could be deleted.
                if (istheSameCatergory && HiDiskCommonUtil.isPasteCanceled()) {
                    break;
                }
                scanAfterPaste(result, srcFile, destLocation, lastDestFile, istheSameCatergory);
                procDelSrcAndSystemFile(srcFile, istheSameCatergory);
                // Example: 3 items where the second returns 2 leave completedCount at 2, which the
                // completion notice then shows.
                setPasteTotal(++completedCount);
            }
        }
        sendResultFileList();

    }

    public final int pasteOneFile(int index, File srcFile, File destLocation, boolean isSameCategory) {
        // The acquire calls made here by reflection on each item are matched by the release calls
        // in run()'s finally block.
        FileUtils.invokeStaticMethod(AppManager.getInstance().getContext(), "acquireSelfRefreshSDCardFS",
                "com.huawei.libcore.io.ExternalStorageFileInputStream");
        FileUtils.invokeStaticMethod(AppManager.getInstance().getContext(), "acquireSelfRefreshSDCardFS",
                "com.huawei.libcore.io.ExternalStorageFileOutputStream");
        // For an isLocalOnly() paste, a leftover "<destination>.tmp" file counts as a conflict
        // even when the destination itself is missing; other pastes ignore it.
        boolean noTmpFile = isLocalOnly()
                ? !FileUtils.newFile(PathUtils.getFilePath(destLocation) + ".tmp").exists() : true;
        int result;
        // A free name with no temp file, or skipLatchCloud, pastes directly. An existing name in
        // the item's own folder makes a copy beside it (isLocalOnly() false) or goes to
        // cutCurrentFile (isLocalOnly() true). Every other case goes through the conflict
        // handling.
        if ((skipLatchCloud || !destLocation.exists()) && noTmpFile) {
            result = pasteFile(index, srcFile, destLocation);
        } else if (isSameCategory) {
            if (!isLocalOnly()) {
                result = createCopyInSameFolder(index, srcFile, destLocation, context, isSameCategory);
            } else {
                cutCurrentFile(srcFile, destLocation);
                result = 0;
            }
        } else {
            result = pasteFileWithConflict(index, srcFile, destLocation);
        }
        return result;
    }

    public final void sendResultFileList() {
        // Message 25 carries the pendingItems list object itself, not a copy, and is sent only
        // when at least one result was recorded.
        if (pendingItems.size() > 0) {
            Message endMessage = new Message();
            endMessage.what = 25;
            endMessage.obj = pendingItems;
            workHandler.sendMessage(endMessage);
        }
    }

    /**
     * Bookmark upkeep runs only for an isLocalOnly() paste that returned 0. For a destination
     * under "/mnt/media_rw" or "/data/samba" a bookmarked source loses its bookmark instead of
     * having it moved.
     */
    public final void scanAfterPaste(int result, File srcFile, File destLocation, File lastDestFile, boolean sameFolder) {
        if (!isLocalOnly()) {
            return;
        }
        if (result != 0) {
            return;
        }

        String destPath = destFile.getPath();

        boolean smbFile = !TextUtils.isEmpty(destPath) && (destPath
                .startsWith("/mnt/media_rw") || destPath
                .startsWith("/data/samba"));

        if (smbFile && BookMarkManager.getInstance().isBookMarked(srcFile)) {
            BookMarkManager.getInstance().removeBookMark(srcFile.getPath(), null);
            return;
        }
        moveOrCopyFile(srcFile, destLocation, lastDestFile, sameFolder);
    }

    public final void moveOrCopyFile(File srcFile, File destLocation, File lastDestFile, boolean sameFolder) {
        // The bookmark follows to the plain destination unless the item was given a new name
        // outside its own folder; in that case it goes to lastDestFile, which is then cleared.
        if (sameFolder || lastDestFile == null) {
            BookMarkManager.getInstance().moveBookMark(srcFile, destLocation);
        } else {
            BookMarkManager.getInstance().moveBookMark(srcFile,
                    lastDestFile);
            this.lastDestFile = null;
        }
    }

    /**
     * Returns true, and queues the file in pendingFiles, for an isLocalOnly() paste in
     * deferred-scan mode whose source is on a media-store path; pasteFiles then skips it.
     */
    public final boolean skipSambaFile(File srcFile) {
        if (isLocalOnly() && FileBrowserFragment.isDeferredScanMode()
                && AppContext.isMediaStorePath(srcFile.getPath())) {
            pendingFiles.add(srcFile);
            return true;
        }
        return false;
    }

    /**
     * The map keeps insertion order, and the status value is the literal "success" or "faild". The
     * event path is "move" for mode 2, "copy" for mode 1 and empty for any other mode; the same
     * map goes to both analytics calls.
     */
    public final void reportPasteResult(FileInfo2 picFile, File srcFile, File destLocation, int result) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        String status = result == 0 ? "success" : "faild";
        String fileSuffix = picFile.getFileSuffix(picFile.getFileName());
        String fileSize = String.valueOf(picFile.getFileSize());
        String startPath = srcFile.getPath();
        String destPath = destLocation.getPath();
        map.put("isAnonymous", String.valueOf(AppConfig.isAnonymous));
        map.put("fileSuffix", fileSuffix);
        map.put("fileSize", fileSize);
        map.put("startPath", startPath);
        map.put("destPath", destPath);
        map.put("isSuccess", status);

        int pasteMode = PasteManager.getInstance().getWorkPtr().getOperationMode();
        String path;
        if (pasteMode == 2) {
            path = "move";
        } else {
            path = "";
        }
        if (pasteMode == 1) {
            path = "copy";
        }
        HiDiskCommonUtil.reportEventWithName(path, map);
        UBAAnalyze.G("PVF", path, "1", "8", map);
    }

    /**
     * Warns through message 6 when the paste would leave some space, but less than 15 MiB
     * (15,728,640 bytes), on internal storage. Example: 20 MiB free and 10 MiB to paste leave 10
     * MiB, so the warning is sent; a result of zero or less sends nothing here.
     */
    public final void checkFreeSpace() {
        long totalSize = this.totalSize;
        StatFs st = new StatFs(PathManager.getInstance().getInternalStoragePath());
        long freeSize = (long) st.getAvailableBlocks() * st.getBlockSize() - totalSize;
        if (freeSize > 0 && freeSize < 15 * 1024 * 1024) {
            String info = context.getString(R.string.hint_phone_capacity_new);
            Message msg = workHandler.obtainMessage(6, info);
            workHandler.sendMessage(msg);
        }
    }

    /**
     * Only mode 2 takes part. PasteManager keeps a shared set of entries already being moved to
     * the net disk. When the set is empty, the whole list seeds it. Otherwise any entry already in
     * the set is removed from this paste and each remaining one is added, so two overlapping moves
     * do not upload an entry twice. Matching uses FileInfo2's equals and hashCode.
     */
    public final void checkSameFilesMove2NetDisk() {
        FilesLogger.logInfo(TAG, "checkSameFilesMove2NetDisk is begin");

        int operateMode = PasteManager.getInstance().getWorkPtr().getOperationMode();
        if (operateMode != 2) {
            return;
        }

        Set<FileInfo2> netDiskSet = PasteManager.getInstance().getNetDiskFileSet();
        if (HiDiskCommonUtil.isEmpty(netDiskSet)) {
            Set<FileInfo2> selectSet = new HashSet<FileInfo2>();
            selectSet.addAll(srcFileList);
            // The cast holds because the set built just above is a HashSet.
            PasteManager.getInstance().setNetDiskFileSet((HashSet<FileInfo2>) selectSet);
            return;
        }

        Iterator<FileInfo2> iterator = srcFileList.iterator();
        while (iterator.hasNext()) {
            FileInfo2 file = iterator.next();
            if (netDiskSet.contains(file)) {
                iterator.remove();
            } else {
                PasteManager.getInstance().getNetDiskFileSet().add(file);
            }
        }

        FilesLogger.logInfo(TAG, "checkSameFilesMove2NetDisk is end, srcFileList size = "
                + srcFileList.size());
    }

    public void sendFinishMessage() {
        Handler workHandler = this.workHandler;
        if (workHandler != null) {
            workHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Clears the shared net-disk set after a move to "/Netdisk", so a later move of the same
     * entries is not filtered out by checkSameFilesMove2NetDisk.
     */
    public final void syncNetDiskList() {
        String sourcePath = PathUtils.getFilePath(destFile);
        if (!sourcePath.startsWith("/Netdisk")) {
            return;
        }
        if (PasteManager.getInstance().getWorkPtr().getOperationMode() != 2) {
            return;
        }
        clearSet(PasteManager.getInstance().getNetDiskFileSet());
    }

    public final void waitUserChoiceOverSize(long overMaxSize, PasteHandler2 handler) {
        // Asks at most once, only for a total of at least 1 GiB (1,073,741,824 bytes), and only if
        // the handler has not already been confirmed. Message 27 carries the size; the paste
        // thread then polls every 500 ms until confirmation. An interrupt is only logged and
        // polling goes on, so the thread stays blocked until the UI confirms.
        if (!overFolderSizeAsked && overMaxSize >= 1024 * 1024 * 1024
                && !handler.isSizeLimitConfirmed()) {
            Message msg = new Message();
            msg.what = 27;
            msg.obj = overMaxSize;
            workHandler.sendMessage(msg);
            do {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    FilesLogger.logError(TAG,
                            "wait user choice overFolderSize Thread.sleep InterruptedException: "
                                    + e.toString());
                }
            } while (!handler.isSizeLimitConfirmed());
            overFolderSizeAsked = true;

        }
    }

    public final void sendNotification(String srcDirectory, String firstView) {
        Context context = AppManager.getInstance().getContext();
        try {
            // The progress notification object is created on first use with the application
            // context; later calls reuse it.
            if (progressDialog == null) {
                progressDialog = new CopyAndCutProgressNotification(context, 101002, false);
            }
            String channel = "";
            String info = this.context.getString(R.string.upload_init);
            int operationType = this.operationType;
            // Operation type 28 shows the moving text and the "cut" channel, and 27 shows the
            // pasting text and the "copy" channel; any other type keeps the initial upload text
            // and an empty channel.
            if (operationType == 28) {
                info = this.context.getString(R.string.moving) + " 0%";
                channel = "cut";
            } else if (operationType == 27) {
                info = this.context.getString(R.string.pasting) + " 0%";
                channel = "copy";
            }
            // Notification 101004 is the one finishNotification posts on completion, so a notice
            // left from an earlier paste is cleared before new progress shows.
            progressDialog.cancelNotificationsFor(101004);
            progressDialog.cancelNotificationsFor(101005);
            progressDialog.setChannelId(channel);
            progressDialog.showMoveProgress(srcDirectory, firstView, totalSize, 0L, info);
        } catch (Exception e) {
            FilesLogger.logError(TAG, new StringBuilder()
                    .append("sendNotification Exception:").append(e.toString()).toString());
        }
    }

    public final void convertSrcFiles() {
        // Entries that are null or have no name are dropped. A cancel returns before srcFileList
        // is replaced, so the unconverted list stays in use.
        for (FileInfo2 file : srcFileList) {
            if (file == null || file.getFileName() == null) {
                continue;
            }
            if (HiDiskCommonUtil.isPasteCanceled()) {
                return;
            }
            cacheFileList.add(FileBeanConverter.convert(file));
        }
        srcFileList = cacheFileList;
    }

    public void setPasteMode2(int pasteMode2) {
        this.pasteMode2 = pasteMode2;
        File destFile = this.destFile;
        if (destFile != null) {
            String destPath = destFile.getPath();
            if (progressDialog != null && destPath.startsWith("/Netdisk")) {
                progressDialog.cancelNotifications();
            }
        }
    }

    /**
     * srcPath receives the destination path from run(). The target folder's cloud ids come from
     * the file cache; the "/Netdisk" root, or an empty cache, uses local id 0 with the root file
     * id. Without write permission on the target, message 54 is sent, a permission refresh is
     * started and nothing is uploaded.
     */
    public final void copyOrCutToDisk(String srcPath) {
        FilesLogger.logInfo(TAG, "copyOrCutToDisk");
        int len = srcFileList.size();
        File[] sourceFiles = new File[len];
        CloudDiskService2 cloudDiskService2 = ServiceLocator.getInstance().getService(
                CloudDiskService2.class);
        int destFileLocalID;
        if (cloudDiskService2 != null) {
            String destFileID = cloudDiskService2.getRootFileId();
            if (!srcPath.equals("/Netdisk")
                    && HiDiskCommonUtil.getCloudFileCache() != null) {
                // A non-root path is assumed to be in the cache; getLocalId is called on the entry
                // without a null check.
                CloudFileInfo destInfo = HiDiskCommonUtil.getCloudFileCache().get(srcPath);
                destFileLocalID = destInfo.getLocalId();
                destFileID = destInfo.getFileId();
            } else {
                destFileLocalID = 0;
            }
            if (!TextUtils.isEmpty(destFileID)
                    && !cloudDiskService2.hasWritePermission(destFileID)) {
                workHandler.obtainMessage(54).sendToTarget();
                cloudDiskService2.refreshFolderPermission(destFileID);
                return;
            }
        } else {
            destFileLocalID = 0;
        }

        // checkCloudLimits also fills sourceFiles from srcFileList, which every step below reads.
        boolean isOverFolderSize = checkCloudLimits(cloudDiskService2, sourceFiles, srcPath, len);
        FilesLogger.logInfo(TAG, "copyOrMoveFolderToDisk");
        boolean isBatch = cloudDiskService.isBatchOperation();
        // The top level is created with batch time "1"; copyFolderToDisk passes "0" to nested
        // folders.
        copyFolderToDisk(sourceFiles, srcPath, destFileLocalID,
                PasteManager.getInstance().getWorkPtr().getOperationMode() == 2, "1", isBatch);
        FilesLogger.logInfo(TAG, "copyToNetDisk startUploadSync now");
        cloudDiskService.startUploadSync(2);

        if (needCloudNotify(sourceFiles, isOverFolderSize)) {
            cloudDiskService.showToast(R.string.clouddisk_upload_normal_toast);
        }

        // For a move, the local sources are deleted only after the upload has been queued.
        cleanupFolders(sourceFiles);

    }

    /**
     * For an isLocalOnly() paste in PC mode, a source that is "/storage/emulated/0/Android" itself
     * or lies under its data or obb folder clears renamedInPlace, so canDeleteSrc no longer blocks
     * deletion on that account.
     */
    public final void updateDeleteFlag(File srcFile) {
        if (srcFile == null) {
            return;
        }
        boolean isSystemPath = srcFile.toString().equals("/storage/emulated/0/Android")
                || srcFile.toString().startsWith("/storage/emulated/0/Android/data")
                || srcFile.toString().startsWith("/storage/emulated/0/Android/obb");
        if (isLocalOnly() && isSystemPath && DeviceUtils.isPcMode()) {
            renamedInPlace = false;
        }
    }

    public final void copyFolderToDisk(File[] sourceFiles, String srcPath, int destFileLocalID,
                                       boolean isCut, String batchOperTime, boolean isBatch) {
        // Returns at once for an empty array, a null array or no cloud service.
        boolean invalid = sourceFiles == null || sourceFiles.length < 1 || cloudDiskService == null;
        if (invalid) {
            return;
        }
        ArrayList<String> fileList = new ArrayList<>();
        // Each directory gets a cloud folder row and is handled by recursion before its parent's
        // files are sent. The files of one level go up in a single uploadToCloud call at the end.
        // Example: a folder holding 2 files and 1 subfolder recurses into the subfolder first,
        // then uploads the 2 files together.
        for (File childFile : sourceFiles) {
            FileRedirector fileRecord = new FileRedirector(childFile);
            if (HiDiskCommonUtil.isPasteCanceled()) {
                FilesLogger.logInfo(TAG, "copyOrMoveFolderToDisk task is cancel!");
                return;
            }
            // Filtered entries and hidden files (when hidden files are not shown) are skipped
            // without counting progress.
            if (cloudDiskService.isFiltered(childFile, srcPath, false)) {
                continue;
            }
            if (fileRecord.isFile()) {
                boolean ignoredHiddenFile = fileRecord.isHidden() && !CacheUtil.isShowHiddenFiles();
                if (ignoredHiddenFile) {
                    continue;
                }
                fileList.add(fileRecord.getPath());
            } else if (fileRecord.isDirectory()) {
                hasUploadTask = true;
                // The folder name is first made unique against recycled entries under the same
                // parent.
                String folderName = getRecycledName(childFile.getName(), destFileLocalID);
                int insertIndex = createCloudFolder(childFile, destFileLocalID, folderName,
                        batchOperTime, isBatch);
                cloudDiskService.addCreatedFolder(insertIndex, folderName);
                String parentPath = srcPath + File.separator + folderName;
                // The new row's local id becomes the parent for the children, and their folder
                // path is built from the unique name.
                copyFolderToDisk(fileRecord.listFiles(), parentPath, insertIndex, isCut, "0", isBatch);
            }
            // Progress grows by one for each file or directory handled at this level.
            progressCallback.increase(1L);
        }
        uploadToCloud(srcPath, destFileLocalID, isCut, batchOperTime, fileList);
    }

    /**
     * Under DB_LOCK, collects the names of recycled entries under the parent, found both by local
     * parent id and by cloud parent id. If the name matches one of them ignoring case,
     * makeUniqueFileName builds a new one starting from 1; otherwise the name is returned
     * unchanged.
     */
    public final String getRecycledName(String fileName, int destFileLocalID) {
        if (cloudDiskService == null) {
            return fileName;
        }

        DB_LOCK.lock();
        try {
            ArrayList<CloudFileInfo> fileInfos = cloudDiskService.queryFileInfos(
                    "_fileParentId = ? And isRecycled = 1",
                    new String[]{String.valueOf(destFileLocalID)});
            // The cloud id can be null when the local id has no row; only the local-id query is
            // used then.
            String fileParentID = getFileIdOf(destFileLocalID, null);
            if (fileParentID != null) {
                fileInfos.addAll(cloudDiskService.queryFileInfos("fileParent = ? And isRecycled = 1",
                        new String[]{fileParentID}));
            }

            ArrayList<String> fileNameList = new ArrayList<>();
            for (CloudFileInfo fileInfo : fileInfos) {
                fileNameList.add(fileInfo.getFileName());
            }

            return HiDiskCommonUtil.containsIgnoreCase(fileName, fileNameList)
                    ? HiDiskCommonUtil.makeUniqueFileName(fileName, 1, fileNameList)
                    : fileName;
        } finally {
            DB_LOCK.unlock();
        }
    }

    /**
     * Builds a new cloud directory row and returns its local id. The modify time is now in UTC in
     * RFC 3339 form. Direct children are counted, and anything that is not a regular file counts
     * as a directory. Batch device and operation fields are set only for batch operations, and the
     * batch time only for the top level ("1").
     */
    public final int createCloudFolder(File srcFile, int destFileLocalID, String folderName,
                                       String batchOperTime, boolean isBatch) {
        CloudFileInfo cloudFileInfo = new CloudFileInfo();
        cloudFileInfo.setFileName(folderName);
        cloudFileInfo.setModifyTime(new DateTime(new Date(),
                TimeZone.getTimeZone("UTC")).toStringRfc3339());
        cloudFileInfo.setFileParent(cloudDiskService.getFileIdByLocalId(destFileLocalID));
        cloudFileInfo.setFileParentLocalId(destFileLocalID);

        cloudFileInfo.setCloudDirectory(true);
        cloudFileInfo.setRecycled(false);
        cloudFileInfo.setCloudFileType(0);

        int fileCount = 0;
        int directoryCount = 0;
        File[] sourceFiles = FileRedirector.listFilesOf(srcFile);
        if (sourceFiles != null && sourceFiles.length > 0) {
            for (int i = 0; i < sourceFiles.length; i++) {
                if (sourceFiles[i].isFile()) {
                    fileCount++;
                } else {
                    directoryCount++;
                }
            }
        }
        cloudFileInfo.setDirCount(directoryCount);
        cloudFileInfo.setFileCount(fileCount);
        cloudFileInfo.setDirStatus(1);

        cloudFileInfo.setUploadStatus(0);
        cloudFileInfo.setDownloadStatus(1);

        if (isBatch) {
            cloudFileInfo.setDeviceCategory(HiDiskCommonUtil.isPad() ? "pad" : "phone");
            cloudFileInfo.setOperationType(1);
        }

        cloudFileInfo.setLocalCreated(true);
        cloudFileInfo.setSynced(false);
        if ("1".equals(batchOperTime) && isBatch) {
            cloudFileInfo.setBatchOperTime("1");
        }

        DB_LOCK.lock();
        try {
            Uri uri = AppManager.getInstance().getContext().getContentResolver().insert(
                    CloudFileInfoContract.CLOUD_FILE_INFO_URI, cloudFileInfo.toContentValues());
            // The new row id is the last segment of the inserted URI; a URI ending in "/57" gives
            // 57.
            String createId = uri.getPath().substring(uri.getPath().lastIndexOf("/") + 1);
            return NumberParser.parseInt(createId);
        } finally {
            DB_LOCK.unlock();
        }
    }

    /**
     * The task runs at once and then every updateInterval milliseconds, sending message 23 to the
     * UI handler with the display name of the current item. It stops itself once the paste is
     * cancelled or stopped, or no source or current file remains. If the paste ended before
     * scheduling finished, the timer is stopped right away.
     */
    public final void startUpdateNotifyTimer() {
        try {
            progressTimer = new Timer();
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    // The static helpers read the outer thread's fields from the anonymous task.
                    boolean updatenotify =
                            !HiDiskCommonUtil.isPasteCanceled()
                                    && isRunning() && getSrcFileListOf(FileListPasteThread.this) != null
                                    && !getSrcFileListOf(FileListPasteThread.this).isEmpty()
                                    && getCurrentFile(FileListPasteThread.this) != null;
                    if (updatenotify) {
                        updateCurrentName(getCurrentFile(FileListPasteThread.this));
                        Message msg = new Message();
                        msg.what = 23;
                        String name = currentFileName;
                        String subPath = "";
                        if (name != null) {
                            // Only the last segment is shown: "/sdcard/DCIM/a.jpg" gives "a.jpg",
                            // and a name with no slash is kept whole (index -1 plus 1 is 0).
                            int index = name.lastIndexOf("/");
                            subPath = name.substring(index + 1);
                        }
                        msg.obj = PathManager.getInstance().getDisplayPathName(subPath);
                        uiHandler.sendMessage(msg);

                    } else {
                        FilesLogger.logInfo(TAG, "startUpdateNotifyTimer updatenotify stop for paste end");
                        stopUpdateTimerOf(FileListPasteThread.this);
                    }
                }
            };
            progressTimer.schedule(progressTask, 0L, updateInterval);
            if (HiDiskCommonUtil.isPasteCanceled() || !isRunning()) {
                FilesLogger.logInfo(TAG, "startUpdateNotifyTimer updatenotify stop");
                stopUpdateTimer();
            }
        } catch (Exception e) {
            FilesLogger.logError(TAG, "startUpdateNotifyTimer updatenotify Exception : " + e.toString());
            stopUpdateTimer();
        }
    }

    public final void stopUpdateTimer() {
        // Task and timer are each cancelled and then nulled, so a second call finds nothing to do
        // and a later start builds new ones.
        TimerTask progressTask = this.progressTask;
        if (progressTask != null) {
            progressTask.cancel();
            this.progressTask = null;
        }
        Timer progressTimer = this.progressTimer;
        if (progressTimer != null) {
            progressTimer.cancel();
            this.progressTimer = null;
        }
    }

    /**
     * Static accessors the progress TimerTask uses to reach this thread's fields and timer.
     */
    public static File getCurrentFile(FileListPasteThread self) {
        return self.currentFile;
    }

    public static void stopUpdateTimerOf(FileListPasteThread self) {
        self.stopUpdateTimer();
    }

    public static ArrayList getSrcFileListOf(FileListPasteThread self) {
        return self.srcFileList;
    }

    public final boolean canDeleteSrc() {
        // Deletion is blocked after a cancel, or while renamedInPlace is set.
        return !HiDiskCommonUtil.isPasteCanceled() && !renamedInPlace;
    }

    public final void recordIfCopied(File srcFile, boolean result, File destLocation) {
        if (result) {
            onFileCopied(srcFile, destLocation);
        }
    }

    public final boolean needFolderLimitCheck(boolean overFolderCount, boolean filterInvalidFile) {
        // True only with a cloud service, at most 100 non-directory entries and the filter
        // condition from needCloudNotify.
        return cloudDiskService != null
                && !overFolderCount && filterInvalidFile;
    }

    public final void clearSet(Set<FileInfo2> netDiskSet) {
        if (netDiskSet != null) {
            netDiskSet.clear();
        }
    }

    public final boolean skipOverSize(ArrayList<FileInfo2> srcFileList) {
        // A free-space shortage is tolerated when in fast-paste mode or with a single entry, and
        // only when source and destination share one storage.
        boolean skipLatchNet = FileBrowserFragment.isFastPasteMode() || srcFileList.size() == 1;
        return skipLatchNet && renameAllowed;
    }

    /**
     * Same mapping as handlePasteException and always returns 1. A StopOperationException checks
     * the source again only for a network source or destination, and a non-zero code sends message
     * 18, marks the paste stopped and cancels.
     */
    public final int handlePasteError(int index, File srcFile, Exception ex) {
        if (ex instanceof NoSpaceException) {
            if (index == 0) {
                PasteManager.getInstance().setPasteSuccess(false);
                PasteManager.getInstance().setErrorCode(-1);
            }
            workHandler.sendEmptyMessage(4);
        } else if (ex instanceof DestFileException) {
            String destLocation = pasteState.getDestLocation(ex);
            if (destLocation != null) {
                workHandler.obtainMessage(16, destLocation).sendToTarget();
            }
        } else if (ex instanceof StopOperationException) {
            if (useRemotePath) {
                int result = SambaFileManager.checkExistByPath(PathUtils.getFilePath(srcFile));
                if (result != 0) {
                    workHandler.obtainMessage(18, result, 0).sendToTarget();
                    HiDiskCommonUtil.setPasteStopped(true);
                    cancel();
                }
            } else if (useCloudPath) {
                int result = SambaFileManager.checkExistByPath(PathUtils.getFilePath(srcFile));
                if (result != 0) {
                    workHandler.obtainMessage(18, result, 0).sendToTarget();
                    HiDiskCommonUtil.setPasteStopped(true);
                    cancel();
                }
            }
        } else {
            workHandler.sendEmptyMessage(15);
        }
        return 1;
    }

    /**
     * open() wakes a worker blocked in pasteFileWithConflict. cv is left open, so the woken worker
     * returns from block() and closes cv itself.
     */
    @Override
    public void cancel() {
        // Besides waking a blocked worker, it dismisses a showing conflict prompt and drops the
        // reference so stopForConflict does not dismiss it again.
        super.cancel();
        FilesLogger.logDebug(TAG, "undo block Paste Thread");
        ConditionVariable cv = this.cv;
        if (cv != null) {
            cv.open();
        }
        ConflictController notifier = this.notifier;
        if (notifier != null && notifier.isShowing()) {
            this.notifier.dismiss();
            this.notifier = null;
        }
    }

    /**
     * Copies into the destination folder under the source's own name; destLocation is used only
     * for the result entry. Returns 0 or 2, or 1 from handlePasteError on any exception.
     */
    public final int pasteFile(int index, File srcFile, File destLocation) {
        int retCode;
        try {
            boolean isSuccess = copyFileIntoFolder(srcFile, destFile, srcFile.getName());
            retCode = !isSuccess ? 2 : 0;
            if (isSuccess) {
                onFileCopied(srcFile, destLocation);
            }
        } catch (Exception ex) {
            FilesLogger.logError(TAG, "pasteFile Exception " + ex.toString());
            retCode = handlePasteError(index, srcFile, ex);
        }
        return retCode;
    }

    /**
     * Makes a copy beside the source when the name already exists in the same folder. A copy made
     * in the item's own folder is added to createdFiles2 for the finish scan. On failure, a
     * missing network source sends message 18, cancels and returns 1; any other failure goes to
     * handleError.
     */
    public final int createCopyInSameFolder(int index, File srcFile, File destLocation, Context context,
                                            boolean isSameCategory) {
        File copyFile = null;
        try {
            copyFile = createCopyFile(srcFile, context);
            if (isSameCategory) {
                createdFiles2.add(copyFile);
            }
        } catch (Exception e) {
            int result = SambaFileManager.checkExistByPath(PathUtils.getFilePath(srcFile));
            if (result != 0) {
                workHandler.obtainMessage(18, result, 0).sendToTarget();
                cancel();
                return 1;
            }
            FilesLogger.logError(TAG, "PasteThread " + e.toString());
            return handleError(index, e);
        } finally {
            if (copyFile == null || !copyFile.exists()) {
                FilesLogger.logError(TAG, "PasteThread createCopy Fail:" + srcFile);
            }
        }
        onFileCopied(srcFile, copyFile);
        return 0;
    }

    /**
     * Checks run in this order: cancel, stopped thread, then a Samba error left by an earlier
     * item. The Samba check below stores its result in sambaError. A missing network source is
     * only skipped here, but the next item's call then returns 1 and stops the loop.
     */
    public final int checkSrcFile(int index) {
        if (HiDiskCommonUtil.isPasteCanceled()) {
            workHandler.sendEmptyMessage(13);
            return 1;
        }
        if (!isRunning()) {
            return 1;
        }
        int errorCode = sambaError;
        if (errorCode != 0) {
            workHandler.obtainMessage(18, errorCode, 0).sendToTarget();
            cancel();
            return 1;
        }
        // A null file in an entry skips only that entry.
        File srcFile = srcFileList.get(index).getFile();
        if (srcFile == null) {
            return 2;
        }
        // The check result is stored in sambaError, so the following item's call sees it and stops
        // the loop.
        if (useRemotePath && (sambaError = SambaFileManager.checkExistByPath(PathUtils.getFilePath(srcFile))) != 0) {
            return 2;
        }
        if (!fileExists(srcFile)) {
            return handleSrcNotExist(srcFile);
        }
        // A name over the byte limit has already produced a message in handleNameLength; the entry
        // is skipped.
        if (!handleNameLength(srcFile, isLocalOnly())) {
            return 2;
        }
        // The destination lies inside the source.
        if (isSubPath(destFile, srcFile)) {
            workHandler.sendEmptyMessage(3);
            return 2;
        }
        return 0;
    }

    /**
     * A missing source is handled by conflictPolicy: skip-to-all skips it silently, NO stops the
     * paste, and otherwise message 7 shows its name and the thread blocks. Resuming skips the
     * entry (2); a StopOperationException stops the paste (1).
     */
    public final int handleSrcNotExist(File srcFile) {
        FilesLogger.logWarn(TAG, "[PasteThread]:srcFile not exist" + srcFile);
        if (ConflictChoice.SKIP_TO_ALL.equals(conflictPolicy)) {
            return 2;
        }
        if (ConflictChoice.NO.equals(conflictPolicy)) {
            return 1;
        }
        workHandler.obtainMessage(7, srcFile.getName()).sendToTarget();
        try {
            blockThread();
            return 2;
        } catch (StopOperationException e) {
            return 1;
        }
    }

    /**
     * Local id 0 stands for the root folder. A local id with no row returns the fileId passed in,
     * which getRecycledName passes as null.
     */
    public final String getFileIdOf(int localId, String fileId) {
        if (localId == 0) {
            fileId = cloudDiskService.getRootFileId();
        } else {
            ArrayList<CloudFileInfo> list = cloudDiskService.queryFileInfos("_id = ?",
                    new String[]{String.valueOf(localId)});
            if (list.size() > 0) {
                fileId = list.get(0).getFileId();
            }
        }
        return fileId;
    }

    /**
     * Copies each child into destLocation with procMultiCopy until shouldAbort() reports true; a
     * NoSpaceException goes up to the caller's catch. retCode changes only on abort, where it
     * follows the last child's outcome. Example: 5 children, abort before the third, second child
     * copied: returns 0; when all children run, the passed-in code is returned.
     */
    public final int pasteChildren(File destLocation, int retCode, boolean result, File[] files, int count)
            throws NoSpaceException {
        int index = 0;
        while (index < count) {
            if (!shouldAbort()) {
                result = procMultiCopy(files[index], destLocation.getPath(), destLocation);
                index++;
                continue;
            }
            retCode = result ? 0 : 2;
            break;
        }
        return retCode;
    }

    public final String getDestDisplayPath() {
        return useCloudPath ? FileHashManager.getInstance().getRemoteDisplayPath(destFile.getPath())
                : PathManager.getInstance().getDisplayPathName(destFile.getPath());
    }

    /**
     * The limit is 250 bytes of UTF-8, not 250 characters: 100 three-byte characters make 300
     * bytes and are refused. An encoding failure counts as length 0 and passes. Any name over 250
     * bytes has at least 63 characters, so the 10-character excerpt always exists. Callers pass
     * isLocalOnly() as isMove, which picks the move or copy wording, and a directory or file text
     * is chosen; message 8 carries the formatted text.
     */
    public boolean handleNameLength(File srcFile, boolean isMove) {
        int nameLen;
        try {
            nameLen = srcFile.getName().getBytes("UTF-8").length;
        } catch (UnsupportedEncodingException e) {
            FilesLogger.logError(TAG, "srcFile getName getBytes exception.");
            nameLen = 0;
        }
        if (nameLen <= 250L) {
            return true;
        }
        String fileName = srcFile.getName().substring(0, 10) + "\u2026";
        String location;
        if (isMove) {
            location = srcFile.exists() && srcFile.isDirectory()
                    ? context.getString(R.string.move_folder_name_too_long)
                    : context.getString(R.string.move_file_name_too_long);
        } else {
            location = srcFile.exists() && srcFile.isDirectory()
                    ? context.getString(R.string.copy_folder_name_too_long)
                    : context.getString(R.string.copy_file_name_too_long);
        }
        Message msg = workHandler.obtainMessage(8, MessageFormat.format(location, fileName));
        workHandler.sendMessage(msg);
        return false;
    }

    public final void uploadToCloud(String srcPath, int destFileLocalID, boolean isCut, String batchOperTime,
                                    ArrayList<String> fileList) {
        // An empty file list uploads nothing and leaves hasUploadTask unchanged.
        if (fileList.size() > 0) {
            hasUploadTask = true;
            CloudFileInfo destInfo = HiDiskCommonUtil.getCloudFileCache().get(srcPath);
            String fileId;
            if (destInfo != null) {
                fileId = destInfo.getFileId();
            } else {
                fileId = null;
            }
            String selection;
            String selectionArg;
            // The target folder is found by cloud file id when the cache knows it, otherwise by
            // local row id; with no local path result an empty string is passed.
            if (!TextUtils.isEmpty(fileId)) {
                selection = "fileId = ? ";
                selectionArg = fileId;
            } else {
                selectionArg = String.valueOf(destFileLocalID);
                selection = "_id = ? ";
            }
            ArrayList<String> localPaths = cloudDiskService.queryLocalPaths(selection, new String[]{selectionArg});
            String localPath = localPaths != null && localPaths.size() > 0 ? localPaths.get(0) : "";
            CommonUtil.setUploadMode(pasteMode2);
            ArrayList<String> renameList;
            if (this.enableRename && !TextUtils.isEmpty(localFileName)) {
                renameList = new ArrayList<>(1);
                renameList.add(localFileName);
            } else {
                renameList = null;
            }
            // The stopped and pasting flags are cleared before the upload starts.
            HiDiskCommonUtil.setPasteStopped(false);
            HiDiskCommonUtil.setPasting(false);
            // Only nested levels ("0") in a batch operation pass a batch time; the top level
            // passes null.
            String uploadBatchTime = "0".equals(batchOperTime) && cloudDiskService.isBatchOperation()
                    ? batchOperTime : null;
            cloudDiskService.uploadFiles(fileList, fileId, destFileLocalID, renameList, localPath, false, isCut,
                    true, uploadBatchTime, 1);
        }
    }

    public final long getFreeSpace(File destFile, boolean isCloud) {
        return isCloud ? SizeLimitConfig.getFreeSpace()
                : FileDeleter.getFreeSpace(destFile.getPath());
    }

    /**
     * A folder pasted onto an existing file gets a free name; lastDestFile records it so the
     * bookmark follows. A name over the byte limit skips the item.
     */
    public final int pasteDirToFile(int index, File srcDir, File newDestFile) {
        if (handleNameLength(newDestFile, isLocalOnly())) {
            this.lastDestFile = newDestFile;
            return moveFileToDir(index, srcDir, newDestFile);
        }
        return 2;
    }

    public final String getPastedHint(String folderName) {
        String quantityString;
        // German and Slovak quote the folder name with low-high quotes, other languages with
        // straight double quotes; completedCount selects the plural form and fills the number.
        if (!LocaleUtil.getLanguage().equals("de") && !LocaleUtil.getLanguage().equals("sk")) {
            Resources resources = context.getResources();
            int count = this.completedCount;
            quantityString = resources.getQuantityString(R.plurals.past_number, count, Integer.valueOf(count),
                    "\"" + folderName + "\"");
        } else {
            Resources resources = context.getResources();
            int count = this.completedCount;
            quantityString = resources.getQuantityString(R.plurals.past_number, count, Integer.valueOf(count),
                    "\u201e" + folderName + "\u201c");
        }
        return quantityString;
    }

    /**
     * Fills sourceFiles, then runs the cloud depth and size prompts and returns true when the
     * uploaded size exceeds 0. A destination already at or past the depth limit shows a toast and
     * returns true at once without prompting; so does a handler that is not a PasteHandler2.
     */
    public final boolean checkCloudLimits(CloudDiskService2 diskService, File[] sourceFiles, String srcPath, int len) {
        for (int i = 0; i < len; ++i) {
            sourceFiles[i] = srcFileList.get(i).getFile();
        }
        long overMaxSize = 0L;
        String parentLocalPath;
        if (diskService != null
                && HiDiskCommonUtil.getCloudFileCache() != null) {
            CloudFileInfo parentInfo = HiDiskCommonUtil.getCloudFileCache().get(srcPath);
            int parentLocalID = parentInfo.getLocalId();
            String parentFileID = parentInfo.getFileId();
            parentLocalPath = diskService.getLocalPath(
                    parentFileID, parentLocalID, diskService.getSourceId(parentFileID, parentLocalID));
        } else {
            parentLocalPath = "";
        }
        // Depth of the destination's local path. Example: destination depth 2, a source folder
        // adds 1 (3) and a folder inside it adds 1 more (4); with a limit of 4 the prompt appears.
        int srcPathLevel = HiDiskCommonUtil.countPathDepth(parentLocalPath, 0);
        int maxLevel = HiDiskCommonUtil.getCloudDiskFolderLevel();
        if (srcPathLevel > 0
                && maxLevel <= srcPathLevel) {
            CloudDiskService2 cloudDiskService = this.cloudDiskService;
            if (cloudDiskService != null) {
                cloudDiskService.showToast(R.string.cloud_disk_folder_limit_create);
                return true;
            }
        }
        Handler workHandler = this.workHandler;
        if (!(workHandler instanceof PasteHandler2)) {
            FilesLogger.logError(TAG, "pasteHandler is null or not PasteHandler");
            return true;
        }
        PasteHandler2 handler = (PasteHandler2) workHandler;
        for (int i = 0; i < len; ++i) {
            UploadLocalInfoBean infoBean = new UploadLocalInfoBean();
            infoBean.setFileSize(overMaxSize);
            // The running total is carried in through the bean, so overMaxSize ends as the total
            // size of every source.
            infoBean = computeFileSize(sourceFiles[i], overMaxSize, srcPathLevel, infoBean);
            overMaxSize = infoBean.getFileSize();
            int overLevel = infoBean.getFolderLevel();
            if (!folderLevelAsked) {
                boolean overFolderLevel = false;
                if (maxLevel > 0 && maxLevel <= overLevel) {
                    overFolderLevel = true;
                }
                FilesLogger.logDebug(TAG, "overFolderLevel: " + overFolderLevel);
                // Message 26 carries the depth limit; the thread then polls every 500 ms until the
                // handler reports the cancel confirmation.
                if (overFolderLevel) {
                    Message msg = new Message();
                    msg.what = 26;
                    msg.arg1 = maxLevel;
                    this.workHandler.sendMessage(msg);
                    do {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            FilesLogger.logError(TAG,
                                    "wait user choice overFolderLevel Thread.sleep InterruptedException: "
                                            + e.toString());
                        }
                    } while (!handler.isCancelConfirmed());
                    folderLevelAsked = true;
                }
            } else {
                // Once the depth prompt has been answered, each later source resets the handler's
                // folder-limit confirmation.
                handler.setFolderLimitConfirmed(false);
            }
        }
        waitUserChoiceOverSize(overMaxSize, handler);
        boolean isOverMaxSize = false;
        if (overMaxSize > 0) {
            isOverMaxSize = true;
        }
        return isOverMaxSize;
    }

    /**
     * folder counts the non-directory entries. The toast appears only when the depth prompt was
     * not shown, an upload task exists, a cloud service is present, there are at most 100
     * non-directory entries, and either the size total was positive or at least one entry is a
     * directory. Example: 3 files and 1 folder give folder 3, and 3 < 4, so the filter holds.
     */
    public final boolean needCloudNotify(File[] sourceFiles, boolean isOverFolderSize) {
        int folder = sourceFiles.length;
        for (File sourceFile : sourceFiles) {
            if (sourceFile.isDirectory()) {
                folder--;
            }
        }
        boolean overFolderCount = folder > 100;
        boolean filterInvalidFile = isOverFolderSize || folder < sourceFiles.length;
        if (!folderLevelAsked
                && hasUploadTask
                && needFolderLimitCheck(overFolderCount, filterInvalidFile)) {
            return true;
        }
        return false;
    }

    /**
     * Only a move (mode 2) cleans up: source files are deleted first, then the emptied folders
     * bottom up.
     */
    public final void cleanupFolders(File[] sourceFiles) {
        if (PasteManager.getInstance().getWorkPtr().getOperationMode() == 2) {
            cleanCutSources(sourceFiles);

            for (File folder : sourceFiles) {
                if (folder.isDirectory()) {
                    deleteEmptyFolders(folder);
                }
            }
        }
    }

    public final void cleanCutSources(File[] sourceFiles) {
        for (File sourceFile : sourceFiles) {
            FileRedirector sourceFileRecord = new FileRedirector(sourceFile);
            // Zero-length files are not deleted here.
            if (sourceFileRecord.isFile() && sourceFileRecord.length() > 0L) {
                procDelSrcAndSystemFile(sourceFile, false);
            }
            if (sourceFileRecord.isDirectory()) {
                File[] children = sourceFileRecord.listFiles();
                if (children != null && children.length > 0)
                    cleanCutSources(children);
            }
        }
    }

    /**
     * An unreadable listing tries to delete the folder directly. Otherwise child folders are
     * cleaned first and the folder is listed again, so it is deleted only once empty. Example: A
     * containing only an empty B removes B, then A.
     */
    public final void deleteEmptyFolders(File folder) {
        FileRedirector sourceFile = new FileRedirector(folder);
        File[] children = sourceFile.listFiles();
        if (children == null) {
            procDelSrcAndSystemFile(folder, false);
            return;
        }

        for (File childFile : children) {
            if (childFile.isDirectory()) {
                deleteEmptyFolders(childFile);
            }
        }
        children = sourceFile.listFiles();
        if (children == null || children.length == 0) {
            procDelSrcAndSystemFile(folder, false);
        }
    }

    /**
     * Walks the tree, adding file lengths to the running total passed in and recording the deepest
     * level reached. Each directory adds one level. An empty or unreadable directory returns
     * before the level update, so it does not count toward depth. An exception is logged and the
     * total so far is kept.
     */
    public final UploadLocalInfoBean computeFileSize(File file, long fileSize, int level,
                                                     UploadLocalInfoBean infoBean) {
        if (file != null) {
            try {
                FileRedirector record = new FileRedirector(file);
                if (record.isDirectory()) {
                    level += 1;
                    File newFiles[] = record.listFiles();
                    if (newFiles == null || newFiles.length == 0) {
                        return infoBean;
                    }

                    for (int j = 0; j < newFiles.length; j++) {
                        infoBean = computeFileSize(newFiles[j], fileSize, level, infoBean);
                        fileSize = infoBean.getFileSize();
                    }

                } else {
                    infoBean.setFileSize(fileSize + record.length());
                }
            } catch (Exception e) {
                FilesLogger.logError(TAG, "getFileSize: " + e.toString());
            }
        }

        if (level > infoBean.getFolderLevel()) {
            infoBean.setFolderLevel(level);
        }
        return infoBean;
    }

    @Override
    public void onFileCopied(File srcFile, File destFile) {
        // A result entry is added only when the result list is enabled and both files are known.
        // It describes the destination, with the source and its parent attached; an equal entry
        // already present is not added twice.
        if (ResultListHelper.isEnabled(context) && srcFile != null && destFile != null) {
            CommonFileBean bean = new FileInfo2(new FileRedirector(destFile));
            bean.setSrcPath(srcFile.getParent());
            bean.setSrcFile(srcFile);
            if (!pendingItems.contains(bean)) {
                ((List) pendingItems).add((Object) bean);
            }
        }
    }

    public final void sendUpdateMessage() {
        // Message 11 is sent only while the conflict prompt is showing.
        if (notifier.isShowing()) {
            workHandler.sendEmptyMessage(11);
        }
    }

    /**
     * Paste file with checking for conflicts.
     */
    public final int pasteFileWithConflict(int index, File srcFile, File destFile) {
        // A file onto a folder is copied under a unique name, and a folder onto a file is pasted
        // under a non-conflicting name. For folder onto folder a standing folder action is applied
        // once isCompleted() holds; for file onto file a standing file action is applied once
        // isNotified() holds. Any other case asks the user.
        lastDestFile = null;
        if (srcFile.isFile() && destFile.isDirectory()) {
            File newDestFile = HiDiskCommonUtil.getUniqueFile(destFile);

            if (handleNameLength(newDestFile, isLocalOnly())) {
                lastDestFile = newDestFile;
                return copySingleFile(index, srcFile, newDestFile);
            }
            return 2;
        }
        if (srcFile.isDirectory() && destFile.isFile()) {
            return pasteDirToFile(index, srcFile, FileHelper
                    .getNonConflictingFile(
                            destFile));
        }
        if (srcFile.isDirectory() && destFile.isDirectory()) {
            if (isCompleted()) {
                return handleConflictAction(index, srcFile, destFile, pasteState.getDirConflictAction(this));
            }
        } else if (isNotified()) {
            return handleConflictAction(index, srcFile, destFile, pasteState.getFileConflictAction(this));
        }

        workHandler.sendEmptyMessage(12);
        // The choice is reset to -1 before asking, so an answer to an earlier prompt cannot be
        // read as this one.
        pasteState.setUserChoice(-1);

        OverwriteInfo srcFileAndDestFile = new OverwriteInfo(srcFile, destFile);
        // Message -1 carries the item index and both files to the prompt.
        Message msg = workHandler.obtainMessage(-1, index, 0, srcFileAndDestFile);
        workHandler.sendMessage(msg);
        FilesLogger.logDebug(TAG, "Block Paste Thread");
        // close() right after block() re-arms the gate so the next conflict blocks again.
        this.cv.block();
        this.cv.close();

        return handleBlockResult(index, srcFile, destFile);
    }

    /**
     * Merges srcDir into newDestFile. If either is missing or not a directory, the whole source
     * goes through moveFileToDir instead. Each child is pasted with pasteWithTarget; result 1
     * stops the merge, and any result other than 2 records the child for the finish scan. The last
     * child's result is returned, and 0 for an empty folder.
     */
    public final int pasteDirectory(int index, File srcDir, File newDestFile) {
        if (srcDir == null || newDestFile == null) {
            return 2;
        }
        FileRedirector srcDirRecord = new FileRedirector(srcDir);
        FileRedirector newDestFileRecord = new FileRedirector(newDestFile);
        if (!srcDirRecord.exists() || !newDestFileRecord.exists() || !srcDirRecord.isDirectory()
                || !newDestFileRecord.isDirectory()) {
            return moveFileToDir(index, srcDir, newDestFile);
        }

        File[] files = srcDirRecord.listFiles();
        int pasteResult = 0;
        if (files == null || files.length <= 0) {
            return pasteResult;
        }

        for (File curSrc : files) {
            // A cancel during the merge sends message 13 and stops the paste.
            if (HiDiskCommonUtil.isPasteCanceled()) {
                workHandler.sendEmptyMessage(13);
                return 1;
            }

            File expected = FileUtils
                    .newFile(newDestFile.getPath() + File.separator
                            + curSrc.getName());
            pasteResult = pasteWithTarget(index, newDestFile, curSrc, expected);
            if (pasteResult == 1) {
                break;
            }
            if (pasteResult != 2) {
                createdFiles2.add(expected);
            }
        }

        lastDestFile = null;
        return pasteResult;
    }

    /**
     * A free name is pasted with copyOrMoveSingleFileOrDir into the folder; a taken name goes
     * through the conflict handling, followed by the bookmark update for that child.
     */
    public final int pasteWithTarget(int index, File newDestFile, File curSrc, File expected) {
        int query;
        if (!expected.exists()) {
            query = copyOrMoveSingleFileOrDir(index, curSrc, newDestFile);
        } else {
            query = pasteFileWithConflict(index, curSrc, expected);
            scanAfterPaste(query, curSrc, expected, lastDestFile, false);
        }
        return query;
    }

    /**
     * Copies a folder into destDir and records the result. Returns 0 when not running or on
     * success, 2 when the copy reports failure, and 1 through handleError for the three listed
     * exceptions.
     */
    public final int moveFileToDir(int index, File srcFile, File destDir) {
        boolean isSuccess = false;
        if (isRunning()) {
            try {
                isSuccess = copyFolderToFolder(srcFile, destDir);
                if (isSuccess) {
                    onFileCopied(srcFile, destDir);
                }

            } catch (NoSpaceException e) {
                FilesLogger.logError(TAG, "NoSpaceException: " + e.toString());
                return handleError(index, e);
            } catch (StopOperationException e) {
                FilesLogger.logError(TAG, " StopOperationException: " + e.toString());
                return handleError(index, e);
            } catch (DestFileException e) {
                FilesLogger.logError(TAG, "DestFileException: " + e.toString());
                return handleError(index, e);
            }
            if (!isSuccess) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * Copy one single file.
     */
    public final int copySingleFile(int index, File currentFile, File destFile) {
        boolean isSuccess = false;
        if (isRunning()) {
            try {
                isSuccess = copySingleFile(currentFile, destFile);
                if (isSuccess) {
                    onFileCopied(currentFile, destFile);
                }
            } catch (Exception e) {
                FilesLogger.logError(TAG, "copy single file error: " + e.toString());
                return handleError(index, e);
            }
            if (!isSuccess) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * CANCEL stops the paste (1) and PASS skips the item with message 11 (2). REMAIN picks a new
     * name beside the existing one and records it for the bookmark and the finish scan. Any other
     * action pastes onto the existing destination path: folders are merged by pasteDirectory,
     * files copied over.
     */
    public final int handleConflictAction(int index, File srcFile, File destFile,
                                          ConflictAction action) {
        if (action == ConflictAction.CANCEL) {
            return 1;
        }
        if (action == ConflictAction.PASS) {
            workHandler.sendEmptyMessage(11);
            return 2;
        }
        if (action == ConflictAction.REMAIN) {
            destFile = FileHelper.resolveTargetFile(srcFile, destFile);
            if (!handleNameLength(destFile, isLocalOnly())) {
                return 2;
            }
            lastDestFile = destFile;
            createdFiles2.add(destFile); // for finish scan
        }
        sendUpdateMessage();
        if (isRunning()) {
            if (srcFile.isDirectory()) {
                return pasteDirectory(index, srcFile, destFile);
            }
            return copySingleFile(index, srcFile, destFile);
        }
        return 0;
    }

    /**
     * Applies the choice from the prompt: 1 stops, 2 skips with message 11, 3 keeps both under a
     * new name. A choice still at -1, as when cancel() or stopForConflict() opened cv, takes the
     * final branch, which pastes only while isRunning() holds. A folder onto an existing file goes
     * to copySingleFile, not pasteDirectory.
     */
    public final int handleBlockResult(int index, File srcFile, File destFile) {
        int retVal = pasteState.getUserChoice();
        if (retVal == 1) {
            return 1;
        }
        if (retVal == 2) {
            workHandler.sendEmptyMessage(11);
            return 2;
        }
        if (retVal == 3) {
            destFile = FileHelper.resolveTargetFile(srcFile, destFile);
            if (!handleNameLength(destFile, isLocalOnly())) {
                return 2;
            }
            lastDestFile = destFile;
            createdFiles2.add(destFile); // for finish scan
        }
        workHandler.sendEmptyMessage(11);
        if (isRunning()) {
            if (srcFile.isDirectory() && (!destFile.exists() || destFile.isDirectory())) {
                retVal = pasteDirectory(index, srcFile, destFile);
                if (retVal == 0) {
                    // A successful merge clears renamedInPlace, so canDeleteSrc allows the source
                    // folder to be deleted.
                    renamedInPlace = false;
                }
                return retVal;
            }
            return copySingleFile(index, srcFile, destFile);
        }
        return 0;
    }

    /**
     * The separator keeps "/a/bc" from counting as under "/a/b". Equal paths count as nested
     * ("/a/" starts with "/a/"), so pasting a folder into itself is caught.
     */
    public boolean isSubPath(File childFile, File parentFile) {
        String childPath = PathUtils.getFilePath(childFile);
        String separator = File.separator;
        return (childPath + separator).startsWith(PathUtils.getFilePath(parentFile) + separator);
    }

    @SuppressLint("InflateParams")
    @Override
    public void run() {
        // When the thread is not running or has no source list or destination, it dismisses the
        // prompt (from a base activity context), resets pasteState and returns without
        // finishPaste.
        boolean paramPass = !(isRunning() && srcFileList != null && destFile != null);

        abortedByUser = false;
        setPasteTotal(0);
        if (paramPass) {
            FilesLogger.logError(TAG,
                    "Thread halt or source file is null!");
            PasteManager.getInstance().setPasteFinished(true);
            if (context instanceof HiDiskBaseActivity) {
                notifier.dismiss();
            }
            pasteState.reset();
            return;
        }
        completedCount = 0;

        FilesLogger.logInfo(TAG, "copy file begin");
        // Conversion comes before startCopy, so the space check and every later step work on the
        // converted list.
        convertSrcFiles();
        startCopy(srcFileList, destFile);
        try {
            // The return inside the try still reaches the finally block, so finishPaste runs after
            // a cancel here.
            if (HiDiskCommonUtil.isPasteCanceled()) {
                workHandler.sendEmptyMessage(13);
                return;
            }
            createdFiles.clear();

            String destPath = PathUtils.getFilePath(destFile);
            int totalCount = srcFileList.size();
            // A "/Netdisk" destination never runs pasteFiles; the whole list goes to the cloud
            // upload path.
            if (destPath.startsWith("/Netdisk")) {
                checkSameFilesMove2NetDisk();
                FileListFragment.setNetdiskPasting(true);

                copyOrCutToDisk(destPath);
                return;
            }

            checkSingleFileOverSize();
            // pasteFiles is skipped after a cancel or an abort in startCopy.
            pasteFiles(destPath, totalCount, !(HiDiskCommonUtil.isPasteCanceled()) && !abortedByUser);
            clearPendingFiles();
        } catch (Exception e) {
            FilesLogger.logError(TAG, "paste other error " + e);
        } finally {
            FileListFragment.setNetdiskPasting(false);
            finishPaste();
            syncNetDiskList();
            // The refresh event is "move" when isLocalOnly() is true and "copy" otherwise.
            String notifyEvent = "move";
            if (!isLocalOnly()) {
                notifyEvent = "copy";
            }
            FaRefreshNotifier.getInstance().postNotify(notifyEvent);
            // These release calls match the acquire calls made for each item in pasteOneFile.
            FileUtils.invokeStaticMethod(AppManager.getInstance().getContext(), "releaseSelfRefreshSDCardFS",
                    "com.huawei.libcore.io.ExternalStorageFileInputStream");
            FileUtils.invokeStaticMethod(AppManager.getInstance().getContext(), "releaseSelfRefreshSDCardFS",
                    "com.huawei.libcore.io.ExternalStorageFileOutputStream");
        }
    }

    /**
     * The pasting flag is cleared even for a /Netdisk destination, which gets no notice. A
     * localFileName replaces the display path. Only its last segment is shown. The plain title is
     * used when nothing was pasted or useCloudPath is set, and no notice appears for a count of 0.
     */
    public final void finishNotification() {
        HiDiskCommonUtil.setPasting(false);
        boolean netdiskFrom =
                destFile != null && destFile.getPath() != null
                        && destFile.getPath().startsWith("/Netdisk");
        if (netdiskFrom) {
            return;
        }
        // abortedByUser, set by startCopy for an unusable request, suppresses the notice entirely.
        if (!abortedByUser) {
            if (progressDialog != null) {
                progressDialog.cancelNotifications();
            }
            PathManager.getInstance().getDisplayPathName(this.destFile.getPath());
            String fileName = localFileName;
            if (fileName == null) {
                fileName = getDestDisplayPath();
            }
            // Only the last segment is shown: "/sdcard/Download" gives "Download".
            fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
            String title = context.getString(R.string.load_complete);
            String content = context.getString(R.string.load_complete);

            // Type 28 uses the move title and plural text; type 27 uses the copy title and
            // getPastedHint.
            if (operationType == 28) {
                title = context.getString(R.string.cut_complete_view);

                content = context.getResources().getQuantityString(
                        R.plurals.move_number,
                        completedCount,
                        Integer.valueOf(completedCount), CommonUtil.quoteForLocale(context, fileName));
            } else if (operationType == 27) {
                title = context.getString(R.string.copy_complete_view);

                content = getPastedHint(fileName);
            }
            if (completedCount == 0 || useCloudPath) {
                title = context.getString(R.string.load_complete);
            }
            if (completedCount > 0) {
                // The notice opens destFolder from the base class and is posted under id 101004,
                // which sendNotification clears on the next paste.
                progressDialog.showFilePasteNotification(101004, content, title, destFolder,
                        false);
            }
        }
    }

    public final void checkSingleFileOverSize() {
        // Calls setWriteFailed(true) only when the list holds exactly one entry and it is a
        // regular file.
        if (isSingleFileSelected()) {
            setWriteFailed(true);
        }
    }

    public final boolean isSingleFileSelected() {
        if (srcFileList.size() != 1)
            return false;
        File selectFile = srcFileList.get(0).getFile();
        if (selectFile == null)
            return false;

        return selectFile.isFile();
    }

    public final void checkDestFolderEmpty() {
        try {
            File destFile = this.destFile;
            if (destFile != null) {
                File[] files = FileRedirector.listFilesOf(destFile);
                if (files != null) {
                    // skipExisting becomes true only for a destination with zero entries; an
                    // unreadable listing leaves it as it was.
                    skipExisting = files.length == 0;
                }
            }
        } catch (Exception ex) {
            FilesLogger.logError(TAG, "isDestFolderExistAndZeroSize Exception "
                    + ex);
        }
    }

    public final void initNotification() {
        File destFile = this.destFile;
        // A "/Netdisk" destination gets neither progress notice nor timer.
        if (destFile != null && destFile.getPath() != null && this.destFile.getPath().startsWith("/Netdisk")) {
            return;
        }
        // pasteFiles reaches this only after startCopy accepted a non-empty list, so the first
        // entry exists.
        if (srcFileList.get(0) != null) {
            this.currentFile = srcFileList.get(0).getFile();
        }
        File currentFile = this.currentFile;
        if (currentFile != null && currentFile.getParentFile() != null) {
            sendNotification(this.currentFile.getParentFile().getPath(), getFirstLineText());
        }
        // The timer starts even when no progress notice could be sent.
        startUpdateNotifyTimer();
    }

    public final void mountSambaPath() {
        // Only for a network source or destination, and only on device types other than 4, the
        // current mount path is unmounted: through CifsMounter when the client is mounted,
        // otherwise through the native interface.
        if (4 != HwBuildEx.getDeviceType(AppManager.getInstance().getContext(), -1)
                && (useRemotePath || useCloudPath)) {
            String mountPath = CifsMounter.getInstance().getCurrentPath();
            FilesLogger.logInfo(TAG, "getCurMountPath:" + mountPath);
            if (SambaStorage.isSambaClientMounted()) {
                CifsMounter.getInstance().unmount(mountPath);
            } else {
                ((FileSharingNativeInterface.NativeCalls) null).unMount(mountPath);
            }
        }
    }
}
