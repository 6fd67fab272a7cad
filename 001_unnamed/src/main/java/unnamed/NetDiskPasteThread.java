/*
 * Runs a paste of cloud-drive entries into a local folder on a worker thread. Entries not yet held
 * locally are first downloaded through DownloadManager. Each source entry is then looked up again
 * in the local database, and its cached copy is copied into the target folder, with folders
 * recreated recursively. run drives the order: downloadAndPaste, then startPaste, pasteCloudFiles
 * and finally release, which ends the paste and posts the completion notice. The per-file steps
 * return 0 for done, 1 for failed or stopped, and 2 for skipped, and only 1 raises failCount. On a
 * name conflict the thread blocks on pauseCondition until the UI side stores a decision in
 * pasteErrorHelper and opens it, while timers and handler messages carry progress out.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.feedback.log.BaseLogger;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.view.activity.HiDiskBaseActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NetDiskPasteThread extends FilePasteThread {
    private static final String TAG = "FileListNetDiskPasteThread";

    /**
     * Count of entries that did not paste. downloadAndPaste sets it, run resets it to 0 before the
     * copy stage, and the per-file steps raise it on result 1. release treats zero as a finished
     * paste.
     */
    public int failCount = 0;

    /**
     * Entries that must be downloaded before copying. After the download stage, run appends them
     * to copyCutFiles. Notification code reads their size and first name, so those paths expect
     * the list to be non-empty.
     */
    public ArrayList<CloudFileInfo> downloadFiles;

    /**
     * Entries walked by pasteCloudFiles in the copy stage. startProgressTimer reads index 0, so it
     * must not be empty when a timer is started.
     */
    public ArrayList<CloudFileInfo> sourceFiles;

    /**
     * Owned list. The constructor copies the caller's entries into a new ArrayList, so the
     * download entries that run appends later do not reach the caller's list.
     */
    public ArrayList<CloudFileInfo> copyCutFiles;

    /**
     * Destination folder. It is also compared with each source's parent to detect a paste into the
     * same folder, and tested by isInsideDirectory to refuse pasting a folder into itself.
     */
    public File targetDir;

    /**
     * Shared with the UI side: it stores the conflict decision read after pauseCondition is
     * opened, and maps DestFileException to a user message.
     */
    public PasteErrorHelper pasteErrorHelper = new PasteErrorHelper();

    public Context context;

    public DatabaseUtil fileDatabase;

    /**
     * Read from the timer thread in startUpdateNotifyTimer. While it is null the timer tick sends
     * nothing.
     */
    public String currentFileName;

    /**
     * The user's mobile-data answer, read from PasteHandler.getIndex. 0 makes downloadAndPaste
     * stop the paste. 2 lets needsMobileConfirm report true when Wi-Fi is off. The default of 1
     * applies when no prompt was shown.
     */
    public int mobileChoice = 1;

    /**
     * needsMobileConfirm's result from the previous progress tick. Only when it was already true
     * and is still true does updateDownloadProgress stop refreshing the byte count.
     */
    public boolean mobileBlocked = false;

    /**
     * Refreshed on each poll of the download loop; run only logs it, together with
     * downloadFailCount.
     */
    public int downloadSuccessCount = 0;

    public int downloadFailCount = 0;

    /**
     * Stores the shared pauseCondition and the cancel listener, and remembers whether the target
     * lies on external storage. The pause and listener fields are set here, so stopRunning and
     * cancelRunning can release them later.
     */
    public NetDiskPasteThread(Context context, boolean isUp, Handler handler, PasteManager.CloudOption cloudOpton,
        File file, ArrayList<CloudFileInfo> list, ConditionVariable condition, CancelableTask listener,
        ArrayList<CloudFileInfo> downloadList, ArrayList<CloudFileInfo> sourceList, boolean showOtherStatus) {
        super(isUp, handler, cloudOpton, 0);
        copyCutFiles = new ArrayList<>();
        copyCutFiles.addAll(list);
        targetDir = file;
        this.pauseCondition = condition;
        this.context = context;
        this.listener = listener;
        this.downloadFiles = downloadList;
        this.sourceFiles = sourceList;
        fileDatabase = DatabaseUtil.getInstance();
        // Decided once from the target path. pasteLocalFile and startPaste pair it with hasSdPaths
        // to detect that the card is no longer present.
        targetOnSdCard = PathManager.getInstance().isUnderExternalStorage(file.getPath());
        this.showOtherStatus = showOtherStatus;
    }

    @Override
    public void stopRunning() {
        super.stopRunning();
        FilesLogger.logDebug(TAG, "undo block Paste Thread");
        // Opening wakes a thread waiting in pasteWithConflict, which closes the condition again
        // after it wakes.
        if (pauseCondition != null) {
            pauseCondition.open();
        }
        // The listener is cancelled only while active, then dropped, so a later stop or cancel
        // call does not cancel it a second time.
        if (listener != null && listener.isActive()) {
            listener.cancel();
            listener = null;
        }
    }

    /**
     * Checks one source before copying and returns 0 to go on, 1 to count a failure, or 2 to skip
     * quietly. A cancelled paste sends message 13 and returns 1. A stopped thread returns 1 and a
     * null file returns 2.
     */
    public final int checkAndPrepareFile(File file) {
        if (HiDiskCommonUtil.isPasteCancelled()) {
            handler.sendEmptyMessage(13);
            return 1;
        }
        if (!isRunning()) {
            return 1;
        }
        if (file == null) {
            return 2;
        }
        // Missing source: SKIP_TO_ALL skips it and NO fails it. Otherwise message 7 asks the user
        // and the thread blocks. A StopOperationException2 while blocked counts as a failure; any
        // other answer skips the file.
        if (!isExistingFile(file)) {
            FilesLogger.logWarn(TAG, "[NetDiskPasteThread]:srcFile not exist" + file);
            if (FilePasteThread.OverwriteChoice.SKIP_TO_ALL.equals(overwriteChoice)) {
                return 2;
            }
            if (FilePasteThread.OverwriteChoice.NO.equals(overwriteChoice)) {
                return 1;
            }
            handler.obtainMessage(7, file.getName()).sendToTarget();
            try {
                blockThread();
            } catch (StopOperationException2 stopEx) {
                return 1;
            }
            return 2;
        }
        // A source folder that contains the target, or equals it, is refused with message 3. For
        // example, pasting /a/b into /a/b/c is refused, because "/a/b/c/" starts with "/a/b/".
        if (isInsideDirectory(targetDir, file)) {
            handler.sendEmptyMessage(3);
            return 2;
        }
        return 0;
    }

    /**
     * Warns when, after this paste, the internal storage would be left with more than 0 but fewer
     * than 15728640 bytes (15 MiB). With 20 MiB free and totalSize at 10 MiB, 10 MiB would remain,
     * so message 6 is sent. When the paste would not fit at all, the result is negative and no
     * warning is sent here.
     */
    public final void checkStorageCapacity() {
        long totalBytes = totalSize;
        StatFs phoneStat =
            new StatFs(PathManager.getInstance().getInternalStoragePath());
        // The block count is cast to long before multiplying, so the product of the two int values
        // cannot overflow int range on large volumes.
        long freeFlash = (long) phoneStat.getAvailableBlocks() * phoneStat.getBlockSize();
        freeFlash -= totalBytes;
        if ((freeFlash > 0) && (freeFlash < 15728640L)) {
            Message msg = this.handler.obtainMessage(6,
                this.context.getString(R.string.hint_phone_capacity_new));
            this.handler.sendMessage(msg);
        }
    }

    /**
     * Download stage. It asks about mobile data if needed, starts the tasks, then polls
     * DownloadManager once a second until every task has succeeded, the tasks have all settled
     * with failures, the network drops, or the paste is cancelled. Task type 1 marks this paste's
     * downloads in every DownloadManager call.
     */
    public final void downloadAndPaste() {
        totalSize = sumFileSize(downloadFiles);
        int totalCount = downloadFiles.size();
        FilesLogger.logInfo(TAG, "total size : " + totalSize);
        // This may block until the user answers the mobile-data prompt. An answer of 0 ends the
        // paste before any download starts.
        waitForMobileChoice();
        if (mobileChoice == 0) {
            HiDiskCommonUtil.setPasteStopped(true);
            return;
        }
        handler.obtainMessage(14).sendToTarget();
        prepareNotifyTitle();
        long downloadedSize = DownloadManager.getInstance().sumSizeByType(1);
        updateNotification(downloadedSize, downloadFiles.size());
        // operationType must be 26 before startProgressTimer runs, because sendNotification
        // chooses the downloading text from it.
        operationType = 26;
        if (!HiDiskCommonUtil.isPasteCancelled()) {
            handler.obtainMessage(1, operationType, 0, firstLine).sendToTarget();
            handler.obtainMessage(22, totalCount, 0, Long.valueOf(totalSize)).sendToTarget();
        }
        setTransferStage(FilePasteThread.TransferStage.DOWNLOADING);
        startProgressTimer();
        // This starts the download tasks. A non-zero result means nothing was started, or the
        // failure was already reported, so the polling loop is skipped.
        if (checkDownloadPrerequisites() != 0) {
            return;
        }
        ArrayList<String> failedFiles = new ArrayList<>();
        ArrayList<String> succFiles = new ArrayList<>();
        // The exit checks run in order on each pass. For example, with 5 downloads, 3 succeeded
        // and 2 failed, the third check sets failCount to 2 and ends the loop. If all 5 failed and
        // copyCutFiles is empty, the second check cancels the tasks and ends the paste with an
        // error instead.
        while (true) {
            failedFiles.clear();
            succFiles.clear();
            DownloadManager.getInstance().collectTasksByType(failedFiles, succFiles, 1);
            downloadSuccessCount = succFiles.size();
            downloadFailCount = failedFiles.size();

            if (succFiles.size() == downloadFiles.size()) {
                break;
            }
            if (failedFiles.size() == downloadFiles.size() && copyCutFiles.size() == 0) {
                DownloadManager.getInstance().cancelTasksByType(1);
                handler.obtainMessage(53, context.getString(R.string.downloadFailAndCopyFailed)).sendToTarget();
                FilesLogger.logInfo(TAG, "Downloads Files Error");
                failCount = failedFiles.size();
                endPasteOnError();
                break;
            }
            if (failedFiles.size() > 0 && failedFiles.size() + succFiles.size() == downloadFiles.size()) {
                failCount = failedFiles.size();
                break;
            }
            // Losing the network or cancelling counts every unfinished task as failed: with 5
            // downloads and 2 done, failCount becomes 3.
            if (!DeviceUtils.isNetworkAvailable(context)) {
                DownloadManager.getInstance().cancelTasksByType(1);
                failCount = downloadFiles.size() - succFiles.size();
                break;
            }
            if (HiDiskCommonUtil.isPasteCancelled()) {
                DownloadManager.getInstance().cancelTasksByType(1);
                failCount = downloadFiles.size() - succFiles.size();
                break;
            }
            // Progress is refreshed before the one-second sleep. The check after the sleep can end
            // the loop once the byte count reaches totalSize and every task has settled.
            updateDownloadProgress();
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                BaseLogger.i(TAG, "download exception:", e.getMessage());
                endPasteOnError();
            }
            if (copiedBytes >= totalSize && failedFiles.size() + succFiles.size() == downloadFiles.size()) {
                break;
            }
        }
    }

    /**
     * Picks the ticker for the current stage. Downloading uses startNotifyTimer with the first
     * download's name; copying uses startUpdateNotifyTimer with the first source. Both paths read
     * index 0 of sourceFiles, and downloading also reads downloadFiles, so these must be
     * non-empty.
     */
    public final void startProgressTimer() {
        if (getTransferStage() == FilePasteThread.TransferStage.DOWNLOADING) {
            String dirName = sourceFiles.get(0).getFileParent();
            sendNotification(dirName, downloadFiles.get(0).getFileName());
            startNotifyTimer();
        } else {
            sendNotification(sourceFiles.get(0).getFileParent(), sourceFiles.get(0).getFileName());
            startUpdateNotifyTimer();
        }
    }

    /**
     * Copies one cached file to target and returns 0, 1 or 2 as checkAndPrepareFile does. The
     * external-storage hooks acquired here for each file are released once, in run's finally
     * block.
     */
    public final int pasteOneFile(int index, File srcFile, File target, File tempTarget, boolean isSameDirSrc,
        String fileName) {
        FileUtils.callSdCardMethod(AppContext2.getContext(), "acquireSelfRefreshSDCardFS",
            "com.huawei.libcore.io.ExternalStorageFileInputStream");
        FileUtils.callSdCardMethod(AppContext2.getContext(), "acquireSelfRefreshSDCardFS",
            "com.huawei.libcore.io.ExternalStorageFileOutputStream");
        int result = 0;

        // Without the target or its .tmp sibling there is no conflict, so this is a plain copy.
        // When the source already sits in the target folder, a non-cloud paste makes a renamed
        // copy and a cloud paste renames in place, leaving the result at 0. Any other existing
        // target goes through conflict handling.
        if (!target.exists() && !tempTarget.exists()) {
            result = pasteLocalFile(index, srcFile, target, fileName);
        } else if (isSameDirSrc) {
            if (!isCloud()) {
                result = createCopy(index, srcFile, this.context);
            } else {
                if (isCloud()) {
                    cutCurrentFile(srcFile, target);
                }
            }
        } else {
            result = pasteWithConflict(index, srcFile, target);
        }
        return result;
    }

    /**
     * Walks the entries recursively, re-reading each one by fileId from the local database.
     * Entries not found are skipped without counting a failure. A folder is created under
     * targetDir and its children are pasted into it. A file must already be downloaded, or it
     * counts as failed. j is the index within the current level, so index 0 recurs at every depth.
     */
    public final void pasteCloudFiles(String targetDir, ArrayList<CloudFileInfo> filesToPaste) {
        if (filesToPaste == null || filesToPaste.size() == 0) {
            return;
        }
        for (int j = 0; j < filesToPaste.size(); j++) {
            CloudFileInfo srcfileInfo = filesToPaste.get(j);
            List<CloudFileInfo> list = fileDatabase
                    .queryFilesInDefaultDir("fileId = ?", new String[]{srcfileInfo.getFileId()}, false);
            if (list.isEmpty()) {
                continue;
            }
            CloudFileInfo fileInfo = list.get(0);
            if (fileInfo.isCloudDirectory()) {
                // For example, targetDir "/storage/Target" and folder "Photos" give
                // "/storage/Target/Photos".
                String subPath = targetDir + File.separator + fileInfo.getFileName();
                // If the folder cannot be prepared, the whole paste ends, whether from lack of
                // space or any other exception. This is done through showErrorAndStop, not by
                // counting a single failure.
                try {
                    FileNameUtils.ensureSpace(FileUtils.toFile(subPath));
                } catch (NoSpaceException e) {
                    FilesLogger.logError(TAG, " NoSpaceException:" + e.toString());
                    showErrorAndStop(context.getString(R.string.hint_no_enough_space));
                    return;
                } catch (Exception e) {
                    FilesLogger.logError(TAG, "Exception: " + e.toString());
                    showErrorAndStop(context.getString(R.string.hint_unknown_execption));
                    return;
                }
                subPath = targetDir + File.separator + fileInfo.getFileName();
                ArrayList<CloudFileInfo> subs =
                        fileDatabase.queryRecycledByParent(fileInfo.getFileId(), fileInfo.getLocalId(), 1, true);
                pasteCloudFiles(subPath, subs);
            } else {
                // The upload state is synced before isDownloaded is read, so the check uses
                // current data.
                CloudUtil.syncUploadStatus(fileInfo);
                if (!fileInfo.isDownloaded()) {
                    failCount++;
                    continue;
                }
                pasteDownloadedFile(j, fileInfo, targetDir);
            }
        }
    }

    /**
     * Pastes one downloaded entry from its cache path into targetDir. Results 1 from the check or
     * the copy raise failCount and results 2 are skipped silently. Only a copy that returns 0
     * advances progressStep, which the completion notice uses as its count.
     */
    public final void pasteDownloadedFile(int index, CloudFileInfo fileInfo, String targetDir) {
        File srcFile = new File(fileInfo.getCachePath());
        int check = checkAndPrepareFile(srcFile);
        if (check == 1) {
            failCount++;
            return;
        }
        if (check == 2) {
            return;
        }
        String displayName = fileInfo.getFileName();
        if (FileDeleter.isNameTooLong(displayName)) {
            String ext = "";
            if (displayName.lastIndexOf(".") != -1) {
                ext = displayName.substring(displayName.lastIndexOf("."));
            }
            displayName = FileDeleter.truncateName(displayName, 250 - ext.length()) + ext;
            fileInfo.setFileName(displayName);
        }
        this.currentFileName = fileInfo.getFileName();
        File target = FileUtils.toFile(targetDir + File.separator + fileInfo.getFileName());
        // The .tmp sibling path is checked in pasteOneFile, so a leftover partial copy also counts
        // as an existing target.
        File tempTarget = FileUtils.toFile(PathUtils.getPath(target) + ".tmp");
        boolean isSameDirSrc = this.targetDir.equals(FileUtils.getParentDir(srcFile));
        if (isRunning()) {
            int result = pasteOneFile(index, srcFile, target, tempTarget, isSameDirSrc, fileInfo.getFileName());
            FilesLogger.logInfo(TAG, "copy file retCode = " + result);
            if (result == 1) {
                failCount++;
                return;
            }
            if (result == 2) {
                return;
            }
            this.progressStep++;
            // Runs only after a successful copy, so the media entry of a source that failed or was
            // skipped is kept.
            deleteSystemMediaEntry(srcFile, isSameDirSrc);
        }
    }

    public final void hideActivityDialog() {
        if (this.context instanceof HiDiskBaseActivity) {
            ((HiDiskBaseActivity) this.context).getProgressDialog().dismiss();
        }
    }

    /**
     * Sum of the listed sizes; an empty list gives 0.
     */
    public final long sumFileSize(ArrayList<CloudFileInfo> list) {
        long size = 0;
        for (CloudFileInfo file : list) {
            size += file.getFileSize();
        }
        return size;
    }

    /**
     * Copies a folder onto target. When both exist as folders, the children are merged one by one.
     * Any other case copies the folder whole through copyFolderOrFile. The loop stops at the first
     * child that returns 1. Skips (2) do not stop it, and the value returned is the last child's
     * result; for example, children giving 0, 2, 0 return 0.
     */
    public final int pasteDirectory(int index, File srcFile, File target) {
        if (srcFile == null || target == null) {
            return 2;
        }
        boolean merge = srcFile.exists() && target.exists()
                && srcFile.isDirectory() && target.isDirectory();
        if (!merge) {
            return copyFolderOrFile(index, srcFile, target);
        }
        // listFiles returns null on an I/O error, and this is treated like an empty folder,
        // returning 0.
        File[] children = srcFile.listFiles();
        if ((children == null) || (children.length <= 0)) {
            return 0;
        }
        int result = 0;
        int count = children.length;
        for (int i = 0; i < count; i++) {
            File child = children[i];
            if (HiDiskCommonUtil.isPasteCancelled()) {
                handler.sendEmptyMessage(13);
                return 1;
            }
            File targetChild = FileUtils.toFile(target.getPath() + File.separator + child.getName());
            if (!targetChild.exists()) {
                result = copyFileToDir(index, child, target);
            } else {
                result = pasteWithConflict(index, child, targetChild);
            }
            if (result == 1) {
                break;
            }
        }
        return result;
    }

    /**
     * Returns 2 when copyFileTo reports false, and maps any exception through handleException to
     * 1. When the thread is no longer running nothing is copied and 0 is returned.
     */
    public final int copySingleFile(int index, File srcFile, File target) {
        if (isRunning()) {
            try {
                if (! copyFileTo(srcFile, target)) {
                    return 2;
                }
            } catch (Exception e) {
                FilesLogger.logError(TAG, "copy single file error: " + e.toString());
                return handleException(index, e);
            }
        }
        return 0;
    }

    /**
     * Copies srcFile into target's parent under fileName, which may be the truncated name rather
     * than the source's own name. A missing SD card is checked first, before the exception type,
     * so message 18 and then message 2 are sent. The other exception cases mirror handleException
     * and all return 1.
     */
    public final int pasteLocalFile(int index, File srcFile, File targetFile, String fileName) {
        int result = 0;
        try {
            if (!copyFileIntoFolder(srcFile, targetFile.getParentFile(), fileName)) {
                result = 2;
            }
        } catch (Exception e) {
            FilesLogger.logError(TAG, "pasteFile Exception " + e.toString());
            if (targetOnSdCard && !PathManager.getInstance().hasSdPaths()) {
                handler.obtainMessage(18,
                        this.context.getString(R.string.remove_sd_card_warning))
                    .sendToTarget();
                handler.sendEmptyMessage(2);
                return 1;
            }
            if (e instanceof NoSpaceException) {
                if (index == 0) {
                    PasteManager.getInstance().setPasting(false);
                    PasteManager.getInstance().setCurrentIndex(-1);
                }
                handler.sendEmptyMessage(4);
            } else if (e instanceof DestFileException) {
                String msg = pasteErrorHelper.getErrorMessage(e);
                if (msg != null) {
                    handler.obtainMessage(16, msg).sendToTarget();
                }
            } else if (e instanceof StopOperationException2) {
                return 1;
            } else {
                handler.sendEmptyMessage(15);
            }
            return 1;
        }
        return result;
    }

    /**
     * Resolves a name clash between srcFile and an existing target. A file over a folder gets a
     * unique file name, and a folder over a file gets the directory from
     * FileNameUtils.getDirectoryFor. Otherwise, when isStopped (for folders) or isPaused (for
     * files) is true, pasteErrorHelper supplies the action. In all remaining cases the user is
     * asked.
     */
    public final int pasteWithConflict(int index, File srcFile, File target) {
        if (srcFile.isFile() && target.isDirectory()) {
            File newTarget = HiDiskCommonUtil.getUniqueFile(target);
            return copySingleFile(index, srcFile, newTarget);
        }
        if (srcFile.isDirectory() && target.isFile()) {
            File newTarget = FileNameUtils.getDirectoryFor(target);
            return copyFolderOrFile(index, srcFile, newTarget);
        }
        if (srcFile.isDirectory() && target.isDirectory()) {
            if (isStopped()) {
                ConflictAction action = pasteErrorHelper.getFolderConflictAction(this);
                return pasteWithUserChoice(index, srcFile, target, action);
            }
        } else {
            if (isPaused()) {
                ConflictAction action = pasteErrorHelper.getFileConflictAction(this);
                return pasteWithUserChoice(index, srcFile, target, action);
            }
        }
        // The decision is reset to -1 before asking, so pasteAfterBlock never reads an answer left
        // from an earlier conflict. Message -1 carries the FilePair and index to the UI side.
        handler.sendEmptyMessage(12);
        pasteErrorHelper.setDecision(-1);
        FilePair filePair = new FilePair(srcFile, target);
        Message msg = handler.obtainMessage(-1, index, 0, filePair);
        handler.sendMessage(msg);
        FilesLogger.logDebug(TAG, "Block Paste Thread");
        // The thread waits until the condition is opened, by the UI's answer or by stopRunning or
        // cancelRunning. close afterwards re-arms it so the next conflict blocks again.
        pauseCondition.block();
        pauseCondition.close();
        return pasteAfterBlock(index, srcFile, target);
    }

    /**
     * Applies a ConflictAction. CANCEL fails this item (1) and PASS skips it (2). REMAIN copies to
     * a renamed target, and any other action copies over the given target. When the thread has
     * stopped, nothing is copied and 0 is returned.
     */
    public final int pasteWithUserChoice(int index, File srcFile, File target, ConflictAction action) {
        if (action == ConflictAction.CANCEL) { // one file canceled
            return 1;
        }
        if (action != ConflictAction.PASS) {
            if (action == ConflictAction.REMAIN) {
                target = FileNameUtils.resolveRename(srcFile, target);
            }
            if (isRunning()) {
                if (srcFile.isDirectory()) {
                    return pasteDirectory(index, srcFile, target);
                }
                return copySingleFile(index, srcFile, target);
            }
            return 0;
        }
        return 2;
    }

    /**
     * Applies the decision the UI stored while the thread was blocked: 1 fails and 2 skips. 3
     * renames the target, and any other value, including -1, copies onto the existing target.
     * Message 11 is sent on each path except 1, before any copying.
     */
    public final int pasteAfterBlock(int index, File srcFile, File target) {
        int confirm = pasteErrorHelper.getDecision();
        if (confirm == 1) {
            return 1;
        }
        if (confirm == 2) {
            handler.sendEmptyMessage(11);
            return 2;
        }
        if (confirm == 3) {
            target = FileNameUtils.resolveRename(srcFile, target);
        }
        handler.sendEmptyMessage(11);
        if (isRunning()) {
            // A source folder goes through the merge logic when the target is absent or a folder;
            // every other case goes to copySingleFile.
            if (srcFile.isDirectory() && (!target.exists() || target.isDirectory())) {
                return pasteDirectory(index, srcFile, target);
            }
            return copySingleFile(index, srcFile, target);
        }
        return 0;
    }

    /**
     * Maps a copy exception to message codes and always returns 1. NoSpaceException on the first
     * item (index 0) also clears PasteManager's pasting flag and sets its current index to -1.
     * DestFileException sends message 16 only when pasteErrorHelper has a text for it.
     * StopOperationException2 sends nothing.
     */
    public final int handleException(int index, Exception e) {
        if (e instanceof NoSpaceException) {
            if (index == 0) {
                PasteManager.getInstance().setPasting(false);
                PasteManager.getInstance().setCurrentIndex(-1);
            }
            handler.sendEmptyMessage(4);
        } else if (e instanceof DestFileException) {
            String msg = pasteErrorHelper.getErrorMessage(e);
            if (msg != null) {
                handler.obtainMessage(16, msg).sendToTarget();
            }
        } else if (e instanceof StopOperationException2) {
            return 1;
        } else {
            handler.sendEmptyMessage(15);
        }
        return 1;
    }

    /**
     * Renames the source within its own folder. Exceptions are only logged, so the caller's result
     * stays 0 whatever happens.
     */
    public final void cutCurrentFile(File srcFile, File target) {
        try {
            renameInSameFolder(srcFile, target);
        } catch (Exception e) {
            FilesLogger.logError(TAG, "cutCurrentFile  error: " + e.toString());
        } finally {
            if (!srcFile.exists()) {
                FilesLogger.logError(TAG, "NetDiskPasteThread cut Fail:" + srcFile);
            }
        }
    }

    /**
     * Creates a renamed copy beside the source. Exceptions go through handleException and return
     * 1; otherwise 0 is returned. The finally block only logs when no copy file was produced.
     */
    public final int createCopy(int index, File srcFile, Context mContext) {
        File targetFile = null;
        try {
            targetFile = copyWithRenamedTarget(srcFile, mContext);
        } catch (Exception e) {
            FilesLogger.logError(TAG, "NetDiskPasteThread " + e.toString());
            return handleException(index, e);
        } finally {
            if (targetFile == null || !targetFile.exists()) {
                FilesLogger.logError(TAG, "NetDiskPasteThread createCopy Fail:" + srcFile);
            }
        }
        return 0;
    }

    /**
     * A separator is appended to both paths, so a sibling with a longer name does not match. For
     * example, "/a/bc/" does not start with "/a/b/", while "/a/b/c/" does. Equal paths also match.
     */
    public final boolean isInsideDirectory(File target, File sourceFile) {
        String targetPath = PathUtils.getPath(target) + File.separator;
        String sourcePath = PathUtils.getPath(sourceFile) + File.separator;
        return targetPath.startsWith(sourcePath);
    }

    /**
     * Copies one child into target, keeping its own name. Three exception types map to result 1
     * through handleException; other exceptions propagate to the caller.
     */
    public final int copyFileToDir(int index, File srcFile, File target) {
        int result = 0;
        if (isRunning()) {
            try {
                if (!copyFileIntoFolder(srcFile, target, srcFile.getName())) {
                    result = 2;
                }
            } catch (StopOperationException2 e) {
                FilesLogger.logError(TAG, " StopOperationException: " + e.toString());
                return handleException(index, e);
            } catch (NoSpaceException e2) {
                FilesLogger.logError(TAG, "NoSpaceException: " + e2.toString());
                return handleException(index, e2);
            } catch (DestFileException e3) {
                FilesLogger.logError(TAG, "DestFileException: " + e3.toString());
                return handleException(index, e3);
            }
        }
        return result;
    }

    /**
     * Same shape as copyFileToDir, but copies a whole folder with copyFolderToFolder. Result 2
     * means the copy reported false.
     */
    public final int copyFolderOrFile(int index, File srcFile, File target) {
        int result = 0;
        if (isRunning()) {
            try {
                if (!copyFolderToFolder(srcFile, target)) {
                    result = 2;
                }
            } catch (NoSpaceException e) {
                FilesLogger.logError(TAG, "NoSpaceException: " + e.toString());
                return handleException(index, e);
            } catch (StopOperationException2 e2) {
                FilesLogger.logError(TAG, " StopOperationException: " + e2.toString());
                return handleException(index, e2);
            } catch (DestFileException e3) {
                FilesLogger.logError(TAG, "DestFileException: " + e3.toString());
                return handleException(index, e3);
            }
        }
        return result;
    }

    /**
     * After a successful cloud paste from another folder, removes the source path's row from the
     * media database unless the source is a system file. A failed delete is only logged and does
     * not change the paste result.
     */
    public final void deleteSystemMediaEntry(File file, boolean sameTargetAndSrc) {
        if (isRunning() && isCloud() && !sameTargetAndSrc && !HiDiskCommonUtil.isPasteCancelled()) {
            boolean needDelete = !FileDeleter.isSystemFile(file)
                    && AppContext.isInMediaStore(PathUtils.getPath(file));
            if (needDelete) {
                try {
                    this.resolver.delete(this.filesUri, "_data = ?",
                        new String[]{PathUtils.getPath(file)});
                } catch (Exception e) {
                    FilesLogger.logError(TAG, "SystemFileDelete Exception " + e.toString());
                }
            }
        }
    }

    /**
     * Ends a paste that failed during download. The progress flag is cleared, one refresh interval
     * passes, the failure notice is shown, and only then is the paste marked stopped.
     */
    public final void endPasteOnError() {
        HiDiskCommonUtil.setProgressShowing(false);
        try {
            Thread.sleep(this.refreshInterval);
        } catch (Exception e) {
            FilesLogger.logInfo(TAG, "sleep refresh Time");
        }
        showCompleteNotify(false);
        HiDiskCommonUtil.setPasteStopped(true);
    }

    /**
     * Prompts only when there is data to fetch, MobileDataChecker asks for it, and the handler is
     * a PasteHandler. Message 24 carries the size with the cancel button hidden. The thread then
     * polls every second until PasteHandler reports it was skipped, and the interrupts are only
     * logged. The chosen index becomes mobileChoice.
     */
    public final void waitForMobileChoice() {
        if (totalSize > 0 && MobileDataChecker.needsMobileCheck(totalSize) && handler instanceof PasteHandler) {
            Message message = new Message();
            message.what = 24;
            Bundle bundle = new Bundle();
            bundle.putLong("totalSize", totalSize);
            bundle.putBoolean("isShowCancel", false);
            message.setData(bundle);
            handler.sendMessage(message);
            do {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    FilesLogger.logError(TAG,
                            "wait user choice mobile network Thread.sleep InterruptedException: " + e.toString());
                }
            } while (!((PasteHandler) handler).isSkipped());
            if (handler instanceof PasteHandler) {
                mobileChoice = ((PasteHandler) handler).getIndex();
                FilesLogger.logInfo(TAG, "mobileUse" + mobileChoice);
            }
        }
    }

    /**
     * Shows errorMsg through message 53, posts the failure notice, and marks the paste stopped.
     * Callers return straight afterwards.
     */
    public final void showErrorAndStop(String errorMsg) {
        handler.obtainMessage(53, errorMsg).sendToTarget();
        HiDiskCommonUtil.setProgressShowing(false);
        showCompleteNotify(false);
        HiDiskCommonUtil.setPasteStopped(true);
        FilesLogger.logError(TAG, errorMsg);
    }

    /**
     * Sends the current downloaded byte count once per loop pass. When confirmation was needed on
     * the previous tick and is still needed, it sends message 57 with the last count instead. For
     * example, ticks where the need is false, true, true refresh, refresh, then freeze, because
     * the first blocked tick still refreshes.
     */
    public final void updateDownloadProgress() {
        boolean needToConfirm = needsMobileConfirm();
        if (needToConfirm && this.mobileBlocked) {
            handler.obtainMessage(57, Long.valueOf(copiedBytes)).sendToTarget();
        } else {
            copiedBytes = DownloadManager.getInstance().sumSizeByType(1);
            handler.obtainMessage(9, Long.valueOf(copiedBytes)).sendToTarget();
            updateNotification(copiedBytes, downloadFiles.size());
        }
        this.mobileBlocked = needToConfirm;
    }

    /**
     * Opens the progress notification for the current stage, creating the shared notifier on first
     * use. The texts come from operationType: 28 moving, 27 pasting, 26 downloading. A plural
     * "name and N more" line is used when the relevant list has more than one entry. Callers pass
     * a parent folder as fileName.
     */
    public final void sendNotification(String fileName, String secondName) {
        FilesLogger.logInfo(TAG, "enter sendNotification");
        Context context = AppContext2.getContext();
        String copyMsg;
        String modifyMsg;
        try {
            if (progressNotifier == null) {
                progressNotifier = new CopyCutNotification(context, 101009, false);
            }
            String channelId = "";
            copyMsg = this.context.getString(R.string.upload_init);
            modifyMsg = secondName + " ";
            if (operationType == 28) {
                copyMsg = this.context.getString(R.string.moving) + " 0%";
                channelId = "cut";
                if (copyCutFiles.size() > 1) {
                    modifyMsg = this.context.getResources().getQuantityString(R.plurals.number_in_copy_and_cut1,
                            copyCutFiles.size(), copyCutFiles.get(0).getFileName(), copyCutFiles.size());
                }
            } else if (operationType == 27) {
                copyMsg = this.context.getString(R.string.pasting) + " 0%";
                channelId = "copy";
                if (copyCutFiles.size() > 1) {
                    modifyMsg = this.context.getResources().getQuantityString(R.plurals.number_in_copy_and_cut1,
                            copyCutFiles.size(), copyCutFiles.get(0).getFileName(), copyCutFiles.size());
                }
            } else if (operationType == 26) {
                copyMsg = this.context.getString(R.string.downloading) + " 0%";
                channelId = "downloading";
                if (downloadFiles.size() > 1) {
                    modifyMsg = this.context.getResources().getQuantityString(R.plurals.number_in_copy_and_cut1,
                            downloadFiles.size(), downloadFiles.get(0).getFileName(), downloadFiles.size());
                }
            }
            // When showOtherStatus is false, a non-download stage only sets the texts and cancels
            // the move notification instead of showing progress.
            if (operationType != 26 && !showOtherStatus) {
                FilesLogger.logInfo(TAG, "the non-download progress is not displayed.");
                progressNotifier.setTitleAndContent(modifyMsg, copyMsg);
                progressNotifier.cancelMoveNotification();
                return;
            }
            progressNotifier.cancelPasteNotification(101011);
            progressNotifier.cancelPasteNotification(101012);
            progressNotifier.setChannelId(channelId);
            progressNotifier.showMoveProgress(fileName, modifyMsg, totalSize, 0L, copyMsg,
                firstLine, this.secondLine);
        } catch (Exception e) {
            FilesLogger.logError(TAG, "sendNotification Exception:" + e.toString());
        }
    }

    /**
     * Posts the end-of-paste notice unless cancelled is set. The folder label is the last segment
     * of the target's display path, so "Internal/Download" gives "Download". Only a cut (28)
     * builds the move text; when progressStep is 0 the second line falls back to the plain
     * completion text.
     */
    public final void showCompleteNotify(boolean finish) {
        if (cancelled) {
            FilesLogger.logInfo(TAG, "is not need notify");
        } else {
            try {
                dismissNotification();
                String path = this.targetDir.getPath();
                path = PathManager.getInstance().getDisplayPathName(path);
                String fake = path.substring(path.lastIndexOf("/") + 1);
                String secondLine = this.context.getString(R.string.load_complete);
                String firstLine = this.context.getString(R.string.load_complete);
                if (operationType == 28) {
                    secondLine = this.context.getString(R.string.cut_complete_view);
                    firstLine = this.context.getResources().getQuantityString(R.plurals.move_number,
                            progressStep, Integer.valueOf(progressStep), CommonUtil.quoteForLocale(context, fake));
                }
                if (this.progressStep == 0) {
                    secondLine = this.context.getString(R.string.load_complete);
                }
                showNotification(finish, fake, secondLine, firstLine);
            } catch (Exception e) {
                FilesLogger.logInfo(TAG, "showCompleteNotify error: " + e.toString());
            }
        }
    }

    /**
     * Replaces the passed texts with totals and failure counts for operations 26, 28 and 27; any
     * other operationType keeps them. The notice links to the first copyCutFiles entry's parent,
     * or to the first download's parent when there is no copy entry, so one of the two lists must
     * hold an entry.
     */
    public final void buildCompleteNotify(String fake, String secondLine, String firstLine) {
        if (operationType == 26) {
            firstLine = this.context.getResources().getQuantityString(R.plurals.path_select_title_download2,
                    downloadFiles.size(), Integer.valueOf(downloadFiles.size()),
                    HiDiskCommonUtil.addDoubleQuotes(fake, false));
            secondLine = this.context.getResources().getQuantityString(R.plurals.fail_download_title, failCount,
                    Integer.valueOf(failCount));
        } else if (operationType == 28) {
            firstLine = this.context.getResources().getQuantityString(R.plurals.path_select_title_cut,
                    copyCutFiles.size(), Integer.valueOf(copyCutFiles.size()))
                    + HiDiskCommonUtil.addDoubleQuotes(fake, true);
            secondLine = this.context.getResources().getQuantityString(R.plurals.fail_title_cut, failCount,
                    Integer.valueOf(failCount));
        } else if (operationType == 27) {
            firstLine = this.context.getResources().getQuantityString(R.plurals.past_number,
                    copyCutFiles.size(), Integer.valueOf(copyCutFiles.size()),
                    HiDiskCommonUtil.addDoubleQuotes(fake, false));
            secondLine = this.context.getResources().getQuantityString(R.plurals.fail_title_copy, failCount,
                    Integer.valueOf(failCount));
        }
        String fileParent;
        int fileParentLocalId;
        if (copyCutFiles.size() != 0) {
            fileParent = copyCutFiles.get(0).getFileParent();
            fileParentLocalId = copyCutFiles.get(0).getFileParentLocalId();
        } else {
            fileParent = downloadFiles.get(0).getFileParent();
            fileParentLocalId = downloadFiles.get(0).getFileParentLocalId();
        }
        progressNotifier.showCopyProgress(101011, firstLine, secondLine,
                fileParent, fileParentLocalId, this.firstLine, this.secondLine);
    }

    /**
     * A finished paste (no failures) shows a done notice that opens targetDir, except that a copy
     * (27) shows nothing. Since run sets 27 before its copy stage, a fully successful run that
     * reaches release ends with no notice here. An unfinished paste shows the summary built by
     * buildCompleteNotify.
     */
    public final void showNotification(boolean finish, String fake, String secondLine, String firstLine) {
        FilesLogger.logInfo(TAG, "enter showNotification");
        if (finish) {
            if (operationType == 27) {
                return;
            }
            progressNotifier.showFileDone(101011, firstLine, secondLine, this.targetDir);
        } else {
            buildCompleteNotify(fake, secondLine, firstLine);
        }
    }

    /**
     * Copy-stage ticker. Starting at once and then every refreshInterval, it sends message 23 with
     * the current file name and both title lines through pasteHandler. The check right after
     * scheduling stops the timer if the paste ended before it started; any exception while setting
     * up stops it too.
     */
    public final void startUpdateNotifyTimer() {
        try {
            progressTimer = new Timer();
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    // The task cancels its own timer once the paste is cancelled or no longer in
                    // progress, and skips the tick while there is no current file.
                    if (HiDiskCommonUtil.isPasteCancelled() || !HiDiskCommonUtil.isPasteInProgress()) {
                        FilesLogger.logInfo(TAG, "startUpdateNotifyTimer updatenotify stop for paste end");
                        stopProgressNotifyTimer();
                        return;
                    }
                    if (currentFileName == null) {
                        return;
                    }
                    Message message = new Message();
                    message.what = 23;
                    message.obj = currentFileName;
                    Bundle bundle = new Bundle();
                    bundle.putString("firstLineMsg", firstLine);
                    bundle.putString("secLineMsg", secondLine);
                    message.setData(bundle);
                    pasteHandler.sendMessage(message);
                }
            };
            progressTimer.schedule(progressTask, 0L, this.refreshInterval);
            if (HiDiskCommonUtil.isPasteCancelled() || !HiDiskCommonUtil.isPasteInProgress()) {
                FilesLogger.logInfo(TAG, "startUpdateNotifyTimer updatenotify stop");
                stopProgressNotifyTimer();
            }
        } catch (Exception e) {
            FilesLogger.logError(TAG, "startUpdateNotifyTimer updatenotify Exception : " + e.toString());
            stopProgressNotifyTimer();
        }
    }

    /**
     * Synchronized because it runs both from the timer's own thread and from the thread that
     * starts the timer. Fields are nulled, so a second call does nothing.
     */
    public final synchronized void stopCleanupTimer() {
        if (cleanupTask != null) {
            cleanupTask.cancel();
            cleanupTask = null;
        }
        if (cleanupTimer != null) {
            cleanupTimer.cancel();
            cleanupTimer = null;
        }
    }

    /**
     * Download-stage ticker, sending message 23 every refreshInterval. It stops itself when the
     * paste ends or there are no downloads. Each tick chooses one line: the first download's name,
     * a plural line for several downloads (26) or several copies (27) while showOtherStatus holds,
     * and the mobile-blocked text, which overrides both.
     */
    public final void startNotifyTimer() {
        try {
            cleanupTimer = new Timer();
            cleanupTask = new TimerTask() {
                @Override
                public void run() {
                    if (HiDiskCommonUtil.isPasteCancelled() || !HiDiskCommonUtil.isPasteInProgress()
                            || downloadFiles == null || downloadFiles.isEmpty()) {
                        FilesLogger.logInfo(TAG, "startUpdateNotifyTimer updatenotify stop for paste end.");
                        stopCleanupTimer();
                        return;
                    }
                    // Once the busy flag is seen during a copy, showOtherStatus is turned off for
                    // the rest of this paste, which also affects sendNotification.
                    if (FilePasteThread.isBusyFlag() && operationType == 27) {
                        showOtherStatus = false;
                    }
                    Message message = new Message();
                    message.what = 23;
                    Bundle bundle = new Bundle();
                    String modifyMsg = downloadFiles.get(0).getFileName() + " ";
                    if (operationType == 26 && downloadFiles.size() > 1) {
                        modifyMsg = context.getResources().getQuantityString(R.plurals.number_in_copy_and_cut1,
                                downloadFiles.size(), downloadFiles.get(0).getFileName(), downloadFiles.size());
                    }
                    if (operationType == 27 && copyCutFiles.size() > 1 && showOtherStatus) {
                        modifyMsg = context.getResources().getQuantityString(R.plurals.number_in_copy_and_cut1,
                                copyCutFiles.size(), copyCutFiles.get(0).getFileName(), copyCutFiles.size());
                    }
                    if (mobileBlocked && needsMobileConfirm()) {
                        modifyMsg = context.getString(CommonSting.MOBILE_BLOCKED);
                    }
                    message.obj = modifyMsg;
                    bundle.putString("firstLineMsg", firstLine);
                    bundle.putString("secLineMsg", secondLine);
                    message.setData(bundle);
                    pasteHandler.sendMessage(message);
                }
            };
            cleanupTimer.schedule(cleanupTask, 0L, this.refreshInterval);
            if (HiDiskCommonUtil.isPasteCancelled() || !HiDiskCommonUtil.isPasteInProgress()) {
                FilesLogger.logInfo(TAG, "startUpdateNotifyTimer updateNotify stop");
                stopCleanupTimer();
            }
        } catch (Exception e) {
            FilesLogger.logError(TAG, "startUpdateNotifyTimer updateNotify Exception : " + e.toString());
            stopCleanupTimer();
        }
    }

    /**
     * Builds firstLine from PasteManager's current option: type 2 uses the move title and type 1
     * the copy title. Any other type leaves firstLine as it was. The count covers both lists; for
     * example, 3 downloads and 2 copies give 5.
     */
    public final void prepareNotifyTitle() {
        String targetFolders = PathManager.getInstance().getFileDisplayPath(targetDir);
        String fake = targetFolders.substring(targetFolders.lastIndexOf("/") + 1);
        PasteManager.CloudOption option = PasteManager.getInstance().getCurrentOption();
        int fileNum = downloadFiles.size() + copyCutFiles.size();
        if (option.getOperationType() == 2) {
            firstLine = this.context.getResources().getQuantityString(R.plurals.path_select_title_cut,
                    fileNum, Integer.valueOf(fileNum)) + HiDiskCommonUtil.addDoubleQuotes(fake, true);
        } else if (option.getOperationType() == 1) {
            firstLine = this.context.getResources().getQuantityString(R.plurals.copying_process_dialog_msg,
                    fileNum, Integer.valueOf(fileNum), HiDiskCommonUtil.addDoubleQuotes(fake, false));
        }
    }

    /**
     * Releases the thread blocked in pasteWithConflict and cancels the listener the same way as
     * stopRunning does.
     */
    @Override
    public void cancelRunning() {
        super.cancelRunning();
        FilesLogger.logDebug(TAG, "undo block NetdiskPaste Thread");
        if (pauseCondition != null) {
            pauseCondition.open();
        }
        if (listener != null && listener.isActive()) {
            listener.cancel();
            listener = null;
        }
    }

    /**
     * Final teardown, run on each path that reaches the copy stage or is cancelled. The flags are
     * cleared, one refresh interval passes, and the completion notice is posted, finished only
     * when failCount is 0. Then come the dialog and helper reset, message 2, a media scan of
     * targetDir, and message 20 after 400 ms.
     */
    @Override
    public void release() {
        super.release();
        HiDiskCommonUtil.setProgressShowing(false);
        HiDiskCommonUtil.setPasteStopped(true);
        try {
            Thread.sleep(this.refreshInterval);
        } catch (Exception e) {
            FilesLogger.logInfo(TAG, "sleep refresh Time");
        }
        showCompleteNotify(failCount == 0);
        PasteManager.getInstance().setActive(false);
        FilePasteThread.setSuppressDialog(false);
        hideActivityDialog();
        FilesLogger.logInfo(TAG, "copy file end");
        pasteErrorHelper.reset();
        handler.sendEmptyMessage(2);
        String path = PathUtils.getPath(targetDir);
        MediaScanner.scanPath(context, path, false, true);
        handler.sendEmptyMessageDelayed(20, 400L);
    }

    /**
     * Validates the paste before copying. An empty request sends message 2, ends the paste and
     * sets cancelled, which makes run count every source as failed. After the super call,
     * totalSize is the required byte count. A missing SD card stops the paste and returns. Too
     * little free space sends messages 4 and 2 and marks it stopped, and then the
     * internal-capacity warning is still checked.
     */
    @Override
    public void startPaste(ArrayList<CloudFileInfo> srcFiles, File target) {
        if ((target == null) || (srcFiles == null) || (srcFiles.size() == 0)) {
            handler.sendEmptyMessage(2);
            endPasteOnError();
            cancelled = true;
            return;
        }
        super.startPaste(srcFiles, target);
        long required = totalSize;
        if (targetOnSdCard && !PathManager.getInstance().hasSdPaths()) {
            handler.obtainMessage(18,
                    this.context.getString(R.string.remove_sd_card_warning))
                .sendToTarget();
            handler.sendEmptyMessage(2);
            HiDiskCommonUtil.setPasteStopped(true);
            return;
        }
        long freeSpace = FileDeleter.getFreeSpace(target.getPath());
        if (required > freeSpace) {
            handler.sendEmptyMessage(4);
            handler.sendEmptyMessage(2);
            HiDiskCommonUtil.setPasteStopped(true);
        }
        if (PathManager.getInstance().isInternalPath(PathUtils.getPath(target))
                && PathManager.getInstance().hasExternalStorage()) {
            checkStorageCapacity();
        }
    }

    /**
     * Thread body. It downloads first when downloadFiles is non-empty, then pastes every source
     * entry from cache. It also finishes through release and drops the external-storage hooks in
     * finally. A thread that is not running only clears the active flag, dismisses the dialog and
     * resets the helper.
     */
    @Override
    @SuppressLint("InflateParams")
    public void run() {
        boolean haltThread = !isRunning() || copyCutFiles == null;
        cancelled = false;
        if (haltThread) {
            FilesLogger.logError(TAG, "Thread halt or source file is null!");
            PasteManager.getInstance().setActive(false);
            if (this.context instanceof HiDiskBaseActivity) {
                ((HiDiskBaseActivity) this.context).getProgressDialog().dismiss();
            }
            pasteErrorHelper.reset();
            return;
        }
        this.progressStep = 0;

        FilesLogger.logInfo(TAG, "copy file begin needDownload: " + downloadFiles.size());
        // Looper.prepare gives this thread a message queue. The library throws if it is called
        // twice on one thread, so run must execute once per thread.
        Looper.prepare();

        boolean needCopyOrCut = false;
        if (downloadFiles.size() > 0) {
            downloadAndPaste();
            FilesLogger.logInfo(TAG, "copy download fail size: " + downloadFailCount + " success size: "
                    + downloadSuccessCount);
        } else {
            needCopyOrCut = true;
        }

        // When the user refused mobile data (choice 0), no completion notification is shown.
        // release then ends the paste as on every other path; cancelled keeps it from showing a
        // second notification, and it sends message 2.
        if (HiDiskCommonUtil.isPasteCancelled()) {
            if (mobileChoice != 0) {
                showCompleteNotify(false);
            }
            cancelled = true;
            release();
            return;
        }

        setTransferStage(FilePasteThread.TransferStage.COPYING);
        operationType = 27;
        // The downloaded entries join copyCutFiles so that startPaste, the titles and the counts
        // cover them too.
        for (CloudFileInfo downloadCloudFileInfo : downloadFiles) {
            copyCutFiles.add(downloadCloudFileInfo);
        }
        copiedBytes = 0;
        startPaste(copyCutFiles, targetDir);
        // The download stage has already started its ticker in downloadAndPaste, so a second one
        // is started only when no download happened.
        if (needCopyOrCut) {
            startProgressTimer();
        }
        tempDestFileList.clear();
        failCount = 0;
        try {
            String destPath = PathUtils.getPath(targetDir);
            if (!HiDiskCommonUtil.isPasteCancelled() && !cancelled) {
                // The download records are cached before the walk, and fileInfo.isDownloaded reads
                // them per entry in pasteCloudFiles.
                CacheManager.cacheItems(DownloadDbProcessor.getInstance().queryAllItems());
                pasteCloudFiles(destPath, sourceFiles);
            } else {
                // When the paste was cancelled or rejected by startPaste, every top-level source
                // counts as failed, so release shows the failure summary.
                failCount = sourceFiles.size();
            }
            HiDiskCommonUtil.reportEntry(743);
            UBAAnalyze.E("PVF", String.valueOf(743), "1", "8");
        } catch (Exception e) {
            FilesLogger.logError(TAG, "paste other error " + e.toString());
        } finally {
            release();
            FileUtils.callSdCardMethod(AppContext2.getContext(), "releaseSelfRefreshSDCardFS",
                    "com.huawei.libcore.io.ExternalStorageFileInputStream");
            FileUtils.callSdCardMethod(AppContext2.getContext(), "releaseSelfRefreshSDCardFS",
                    "com.huawei.libcore.io.ExternalStorageFileOutputStream");
        }
    }

    /**
     * Rejects names longer than 250 UTF-8 bytes, so the limit is in bytes, not characters; 100
     * three-byte characters make 300 bytes and are refused. Each UTF-16 char encodes to at most 3
     * bytes, so an over-limit name has at least 84 chars and taking the first 10 stays in range.
     * Message 8 carries the move or copy, folder or file text.
     */
    @Override
    public boolean checkWritable(File file, boolean isCut) {
        byte[] fileNameLengthBit = file.getName().getBytes(StandardCharsets.UTF_8);
        if (fileNameLengthBit.length > 250L) {
            String message =
                    isCut ? context.getString(
                            (file.exists() && file.isDirectory()) ? R.string.move_folder_name_too_long
                                    : R.string.move_file_name_too_long)
                            : context.getString((file.exists() && file.isDirectory()) ? R.string.copy_folder_name_too_long
                                    : R.string.copy_file_name_too_long);
            String information = file.getName().substring(0, 10) + "\u2026";
            message = MessageFormat.format(message, information);
            Message msg = handler.obtainMessage(8, message);
            handler.sendMessage(msg);
            return false;
        }
        return true;
    }

    /**
     * Re-reads the mobile choice and applies it through setListStyle. It then starts the download
     * tasks on a handler bound to the main looper and returns 0. Returns 1 when there is nothing
     * to download, and also when the network is down or the tasks could not be started. In those
     * last two cases every download counts as failed, and a start failure also shows message 53
     * and ends the paste.
     */
    public final int checkDownloadPrerequisites() {
        if (downloadFiles.size() > 0) {
            if (handler instanceof PasteHandler) {
                mobileChoice = ((PasteHandler) handler).getIndex();
                FilesLogger.logInfo(TAG, "mobileUse" + mobileChoice);
                CommonUtil.setListStyle(mobileChoice);
            }

            if (!DeviceUtils.isNetworkAvailable(AppContext2.getContext())) {
                failCount = downloadFiles.size();
                return 1;
            }
        } else {
            return 1;
        }
        DownloadHandler mHandler = new DownloadHandler(Looper.getMainLooper());
        boolean flag = DownloadManager.getInstance().startInsertDownload(mHandler, downloadFiles, 1, false);
        if (!flag) {
            handler.obtainMessage(53,
                    this.context.getString(R.string.downloadFailAndCopyFailed)).sendToTarget();
            failCount = downloadFiles.size();
            endPasteOnError();
            return 1;
        }
        return 0;
    }

    /**
     * True only when Wi-Fi is off, some network is connected, and the user's mobile choice is 2.
     */
    public final boolean needsMobileConfirm() {
        return !CommonUtil.isWifiActive(null) && CommonUtil.isNetworkConnected(this.context)
                && mobileChoice == 2;
    }

    /**
     * Static because it works on the shared notifier; it does nothing before sendNotification has
     * created one.
     */
    public static void dismissNotification() {
        if (progressNotifier != null) {
            progressNotifier.cancelMoveNotification();
        }
    }
}
