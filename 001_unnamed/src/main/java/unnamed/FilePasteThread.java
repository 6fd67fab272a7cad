/*
 * Copies local files and folders into a target folder on a worker thread. When the cloud flag is
 * set and source and target share storage, it moves them with File.renameTo; otherwise it streams
 * bytes through one 131072-byte buffer. startPaste resets copiedBytes and sets totalSize, so it
 * must run before the copy methods for percentages to mean anything. copyWithRenamedTarget,
 * copyFolderToFolder, copyFileIntoFolder and copySingleFile then recurse down the tree, adding to
 * the shared copiedBytes that feeds handler progress messages and the notification built by
 * pasteHandler. Problems are reported to the handler, after which the thread waits in blockThread,
 * and release must end each instance.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;

import com.huawei.hidisk.common.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class FilePasteThread extends Thread {
    /**
     * Cleared by stopRunning and cancelRunning. The copy loops read it through isRunning between
     * children and after each buffer write, so clearing it stops work at the next check, not at
     * once.
     */
    public volatile boolean running;

    public TimerTask cleanupTask;

    public TimerTask progressTask;

    /**
     * Created on first use by getDisplayPath and handed to PathManager.replaceDisplayPrefix as its
     * cache; releaseResources clears it and sets it back to null.
     */
    public HashMap<String, String> pathCache = null;

    public boolean isStopped() {
        return this.stopped;
    }

    public enum TransferStage {
        DOWNLOADING, COPYING;
    }

    public boolean stopped;

    public boolean paused;

    public abstract boolean checkWritable(File file, boolean isCut);

    public boolean isPaused() {
        return this.paused;
    }

    public static int progressMode = 0;

    public ConflictAction getDefaultConflictAction() {
        return this.defaultConflictAction;
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread posts.
     * Only what 23 is acted on. The header lines come from the message bundle, and the file name
     * comes from obj.
     */
    public Handler pasteHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            FilesLogger.logInfo("NetDiskPasteThread", "enter handleMessage");
            if (23 == msg.what) {
                String fileName = (String)msg.obj;
                Bundle data = msg.getData();
                String firstLintText = data.getString("firstLineMsg");
                String secondLineText = data.getString("secLineMsg");
                if (FilePasteThread.this.context != null) {
                    String content = FilePasteThread.this.context.getString(R.string.upload_init);
                    // The percent is taken from the fields when the message is handled, not when
                    // it was sent, so it can be ahead of the file named in obj.
                    int percent = ProgressCalculator.calculatePercent(FilePasteThread.this.copiedBytes,
                            FilePasteThread.this.totalSize);
                    // The label is picked by operationType: 28, 27 and 26 each get their own text
                    // followed by a space and the percent, for example "label 42%". Any other type
                    // keeps the upload_init text.
                    if (FilePasteThread.this
                            .operationType == 28) {
                        content = (FilePasteThread.this.context
                                .getString(R.string.moving) != null) ? (FilePasteThread.this.context
                                .getString(R.string.moving) + " " + percent + "%") : content;
                    } else if (FilePasteThread.this
                            .operationType == 27) {
                        content = (FilePasteThread.this.context
                                .getString(R.string.pasting) != null) ? (FilePasteThread.this.context
                                .getString(R.string.pasting) + " " + percent + "%") : content;
                    } else if (FilePasteThread.this
                            .operationType == 26) {
                        content = (FilePasteThread.this.context
                                .getString(R.string.downloading) != null) ? (FilePasteThread.this.context
                                .getString(R.string.downloading) + " " + percent + "%") : content;
                    }
                    // A download (26) or showOtherStatus shows the notification with a progress
                    // bar. Otherwise only title and content are set and the progress notification
                    // is cancelled.
                    if (FilePasteThread.this
                            .operationType == 26 || FilePasteThread.this
                            .showOtherStatus) {
                        FilesLogger.logInfo("NetDiskPasteThread", "isShowOtherStatus: " + FilePasteThread.this
                                .showOtherStatus);
                        FilePasteThread.progressNotifier.showNotificationWithProgress(percent, fileName, content, firstLintText, secondLineText);
                    } else {
                        FilePasteThread.progressNotifier.setTitleAndContent(fileName, content);
                        FilePasteThread.progressNotifier.cancelProgressNotification();
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Volatile because it is written through setShowOtherStatus and read in pasteHandler on the
     * main thread.
     */
    public volatile boolean showOtherStatus;

    public Uri filesUri;

    /**
     * startPaste sets this to 28 or 27 from the cloud option type, or leaves it at 0. It selects
     * the label in pasteHandler and the progress text in updateNotification.
     */
    public int operationType;

    /**
     * Supplied by the constructor; it receives every status, progress and error message this class
     * sends by what code.
     */
    public Handler handler;

    public ContentResolver resolver;

    public PowerManager.WakeLock wakeLock;

    /**
     * Holds copiedBytes as of the last real space check. startPaste resets it to 0, which stops
     * checkStorageSpace from skipping the next call for being in the same percent.
     */
    public long lastCheckedBytes;

    /**
     * Header text set by startPaste and sent as "firstLineMsg" with each what 23 notification
     * request.
     */
    public String firstLine;

    public enum ConflictAction {
        PASS, REMAIN, OVERIDE, CANCEL, DEFAULT;
    }

    public static boolean suppressDialog;

    public Timer cleanupTimer;

    public boolean ignoreErrors;

    public int progressStep;

    public TransferStage transferStage;

    /**
     * Folders created during this run, in creation order. checkStorageSpace deletes them newest
     * first when space runs out.
     */
    public List<File> tempDestFileList;

    /**
     * isCanceled uses one stop check when this is 0, and the other check for any other value.
     */
    public int storageMode;

    public static int pasteStatus = -1;

    public enum OverwriteChoice {
        SKIP_TO_ALL, SKIP, NO, DEFAULT;
    }

    public Timer sendTimer;

    /**
     * Run-wide progress counter. It counts raw bytes read for streamed copies, plus FileSizeUtils
     * sizes for renamed files and created folders.
     */
    public long copiedBytes;

    /**
     * Counts live instances. The constructor increments it and backs out when the count exceeds 1,
     * release decrements it, and reset swaps in a fresh counter at zero.
     */
    public static AtomicInteger instanceCount = new AtomicInteger(0);

    public Timer progressTimer;

    public int fileCount;

    /**
     * NO makes the check methods throw StopOperationException2. SKIP_TO_ALL suppresses the
     * missing-source and copy-error reports and the wait in blockThread that follows them.
     */
    public OverwriteChoice overwriteChoice;

    /**
     * Set by startPaste from computeTotalSize. A value of 0 turns checkStorageSpace into a no-op.
     */
    public long totalSize;

    /**
     * When true and no SD path remains after a copy error, handleCopyFailure sends the SD-removal
     * warning instead of the normal error report.
     */
    public boolean targetOnSdCard;

    public static volatile boolean busyFlag = false;

    /**
     * One notifier shared by all instances. It is created when the class loads, from AppContext2's
     * context, and pasteHandler drives it.
     */
    public static volatile CopyAndCutNotification progressNotifier =
            new CopyAndCutNotification(AppContext2.getContext(), 101009, false);

    public CancelableTask listener;

    public volatile boolean cloud;

    public String secondLine;

    public static void unregisterInstance() {
        instanceCount.decrementAndGet();
    }

    public Context context;

    public PasteManager.CloudOption progressCallback;

    /**
     * Chooses the report from the exception's toString text. A "write failed" error while
     * ignoreErrors is set sends what 7 with arg2 2 and a message: the single-file text for EFBIG,
     * the no-space text for EDQUOT, or otherwise the generic failure text. A FileNotFoundException
     * with "Permission denied" sends the permission text the same way. A SyncFailedException sends
     * arg2 3, and anything else sends only the file name.
     */
    public final void showCopyError(CopyException exception, File file) {
        if (exception.toString().contains("write failed") &&
                isIgnoreErrors()) {
            String message;
            if (exception.toString().contains("EFBIG")) {
                message = AppManager.getInstance().getContext().getString(
                        com.huawei.hidisk.cloud.R.string.single_file_copy_fail, file.getName());
            } else if (exception.toString().contains("EDQUOT")) {
                // With no application context the lambda never runs and the message falls back to
                // an empty string instead of throwing.
                message = Optional.ofNullable(AppContext2.getContext()).map(context -> getSpaceNotEnoughMessage(context)

                ).orElse("");
            } else {
                message = Optional.ofNullable(AppContext2.getContext()).map(context -> getOperationFailedMessage(context)

                ).orElse("");
            }
            this.handler.obtainMessage(7, 0, 2, message).sendToTarget();
        } else if (exception.toString().contains("FileNotFoundException") &&
                exception.toString().contains("Permission denied")) {
            String message = Optional.ofNullable(AppContext2.getContext()).map(context -> getPermissionDeniedMessage(context)

            ).orElse("");
            this.handler.obtainMessage(7, 0, 2, message).sendToTarget();
        } else if (exception.toString().contains("SyncFailedException")) {
            this.handler.obtainMessage(7, 0, 3, new Object()).sendToTarget();
        } else {
            this.handler.obtainMessage(7, file.getName()).sendToTarget();
        }
    }

    public static String getPermissionDeniedMessage(Context context) {
        return context.getString(com.huawei.hidisk.cloud.R.string.paste_fails_permission_denied);
    }

    /**
     * Builds a free name in source's own folder from the localized copy prefix, then copies source
     * there. For "a.txt" with prefix P the candidates are "P a.txt", then "P(2) a.txt", "P(3)
     * a.txt", because i starts at 1 and is pre-incremented. A hidden name ".a" keeps its leading
     * dot, giving ".P a" and ".P(2) a". Returns null as soon as a candidate fails checkWritable.
     * When the thread has stopped, it returns the chosen target without copying.
     */
    public File copyWithRenamedTarget(File source, Context paramContext) throws NoSpaceException {
        int i = 1;
        String parentPath = source.getParent();
        String name = source.getName();
        String copyPrefix = paramContext.getString(com.huawei.hidisk.cloud.R.string.copy_file_prefix_name);
        String nameWithoutDot = "";
        String targetPath = null;
        if (name.startsWith(".")) {
            nameWithoutDot = name.substring(1);
            targetPath = parentPath + File.separator + "." + copyPrefix + " " + nameWithoutDot;
        } else {
            targetPath = parentPath + File.separator + copyPrefix + " " + name;
        }
        File firstTarget = FileUtils.getFileByPath(targetPath);
        if (!checkWritable(firstTarget, isCloud())) {
            return null;
        }
        File target = firstTarget;
        // Append an increasing index until a free name is found
        while (target.exists()) {
            if (name.startsWith(".")) {
                targetPath = parentPath + File.separator + "." + copyPrefix + "(" + (++i) + ") " + nameWithoutDot;
            } else {
                targetPath = parentPath + File.separator + copyPrefix + "(" + (++i) + ") " + name;
            }
            target = FileUtils.getFileByPath(targetPath);
            if (!checkWritable(target, isCloud())) {
                return null;
            }
        }
        if (!isRunning())
            return target;
        // The copy result is not checked; the target is returned whether the file or folder copy
        // succeeded or not.
        if (source.isFile()) {
            copySingleFile(source, target);
        } else {
            copyFolderToFolder(source, target);
        }
        return target;
    }

    public static String getSpaceNotEnoughMessage(Context context) {
        return context.getString(com.huawei.hidisk.cloud.R.string.space_not_enough);
    }

    /**
     * Used in copyFileContent's finally block, so a cancellation is reported with what 13 however
     * the copy ended.
     */
    public final void checkCanceled() {
        if (isCanceled())
            this.handler.sendEmptyMessage(13);
    }

    /**
     * Resets per-run state and then registers the instance. If another instance is already
     * counted, it undoes the registration, clears running and returns early, leaving context,
     * handler, buffer and the timer unset. Otherwise it starts sendTimer and stores its arguments.
     */
    public FilePasteThread(boolean cloud, Handler handler,
                           PasteManager.CloudOption progressCallback, int storageMode) {
        this.progressStep = 0;
        this.totalSize = 0L;
        this.tempDestFileList = new ArrayList<>();
        this.overwriteChoice = OverwriteChoice.DEFAULT;
        this.cancelled = false;
        this.copiedBytes = 0L;
        this.fileCount = 0;
        this.operationType = 0;
        this.running = true;
        this.targetOnSdCard = false;
        this.defaultConflictAction = this.conflictAction = ConflictAction.DEFAULT;
        this.paused = false;
        this.stopped = false;
        this.ignoreErrors = false;
        this.transferStage = TransferStage.DOWNLOADING;
        registerInstance();
        if (instanceCount.get() > 1) {
            FilesLogger.logError("NetDiskPasteThread", "The instance of NetDiskPasteThread must not be lager than 1 , instanceCount = " + instanceCount);
            unregisterInstance();
            stopRunning();
            return;
        }
        this.context = AppContext2.getContext();
        if (this.context != null) {
            this.resolver = this.context.getContentResolver();
        }
        this.sendTimer = new Timer("Can send msg");
        // Runs RefreshTask every 1000 ms, starting immediately. stopProgressTimer and
        // releaseResources cancel it.
        this.sendTimer.schedule(new RefreshTask(), 0L, 1000L);
        this.cloud = cloud;
        this.handler = handler;
        this.progressCallback = progressCallback;
        // 131072 bytes is both the read size in copyFileContent and the basis of the small-file
        // threshold in updateProgress.
        this.buffer = new byte[131072];
        this.filesUri = MediaStore.Files.getContentUri("external");
        this.storageMode = storageMode;
    }

    public static String getOperationFailedMessage(Context context) {
        return context.getString(com.huawei.hidisk.cloud.R.string.file_operation_exception_two);
    }

    /**
     * Copies source into folder targetFolder under the given name. A missing source, or an
     * abort before any work, returns true so the caller treats it as handled. An abort after the
     * target folder exists returns false.
     */
    public boolean copyFileIntoFolder(File source, File targetFolder, String name) throws NoSpaceException, StopOperationException2 {
        FilesLogger.logDebug("NetDiskPasteThread", "copyFileIntoFolder start");
        boolean result = checkTargetMissing(source, targetFolder);
        if (result)
            return true;
        if (shouldAbort())
            return true;
        // Creates targetFolder when absent. A failure here ends the call with false before any
        // child is touched.
        if (!ensureFolderExists(targetFolder))
            return false;
        String targetFolderPath = PathUtils.getNormalizedPath(targetFolder);
        // A plain file lands directly in targetFolder under name.
        if (source.isFile()) {
            if (shouldAbort())
                return false;
            return copySingleFile(source, FileUtils.getFileByPath(targetFolderPath + File.separator + name));
        }
        // A folder gets a copy named name inside targetFolder. If that copy already exists, the
        // source's contents are merged into it.
        String targetPath = targetFolderPath + File.separator + name;
        File file = FileUtils.getFileByPath(targetPath);
        if (!file.exists()) {
            if (shouldAbort())
                return false;
            result = createFolder(source, file);
        }
        File[] children = source.listFiles();
        // listFiles returns null when source can't be listed; the result then reflects only the
        // folder creation.
        if (children == null)
            return result;
        // An empty source folder returns true even if createFolder above failed.
        if (children.length < 1)
            return true;
        // With the cloud flag on the same storage, the whole folder is first tried as one rename.
        // Children are copied one by one only when that fails.
        if (isCloud() && StoragePathChecker.getInstance().isSameStorage(source, file)) {
            result = renameFile(source, file);
            if (result)
                return true;
        }
        // result keeps only the last child's outcome. An abort returns it as it stands.
        for (File child : children) {
            if (shouldAbort())
                return result;
            result = copyChild(child, targetPath, file);
        }
        return result;
    }

    /**
     * Acts only on ENOSPC in the exception text. It throws NoSpaceException for the target when
     * that exception reports storage available, and otherwise a CopyException carrying the
     * original text and cause. Any other exception passes through untouched, so the caller must
     * throw its own error afterwards, as copyFileContent does.
     */
    public final void checkNoSpace(File source, File target, Exception exception) throws NoSpaceException, CopyException {
        if (exception.toString().contains("ENOSPC")) {
            NoSpaceException noSpaceException = new NoSpaceException(PathUtils.getNormalizedPath(target));
            if (noSpaceException.isStorageAvailable()) {
                throw noSpaceException;
            }
            throw new CopyException(source.getName(), exception.toString(), exception.getCause());
        }
    }

    /**
     * Runs after each streamed file but acts only when the job is canceled or copiedBytes has
     * reached totalSize. It then reopens the paste message gate and ends sendTimer.
     */
    public final void stopProgressTimer() {
        if (isCanceled() || this.copiedBytes == this.totalSize) {
            AppConfig.setPasteMessageEnabled(true);
            if (this.sendTimer != null) {
                this.sendTimer.cancel();
                this.sendTimer = null;
            }
        }
    }

    /**
     * Synchronized so two callers can't cancel and null the same task and timer at once. Each is
     * cancelled before it is dropped, and null fields are skipped.
     */
    public final synchronized void stopProgressNotifyTimer() {
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Returns false without copying when shouldCopySingleFile rejects the pair. With the cloud
     * flag set and both files on one storage, it first tries File.renameTo and counts the target's
     * size as copied. Otherwise, or when the rename fails, it streams bytes with copyFileContent.
     * A CopyException from streaming goes to handleCopyFailure and the method returns false;
     * NoSpaceException propagates.
     */
    public boolean copySingleFile(File source, File target) throws NoSpaceException, StopOperationException2 {
        boolean shouldCopy = shouldCopySingleFile(source, target);
        if (!shouldCopy)
            return shouldCopy;
        boolean result = false;
        boolean copied = false;
        if (isCloud() && StoragePathChecker.getInstance().isSameStorage(source, target)) {
            // The AppConfig flag lets one what 23 notification request through and then closes.
            // stopProgressTimer and releaseResources set it back to true.
            if (AppConfig.isPasteMessageEnabled()) {
                AppConfig.setPasteMessageEnabled(false);
                Message message = new Message();
                message.what = 23;
                message.obj = target.getName();
                Bundle bundle = new Bundle();
                bundle.putString("firstLineMsg", this.firstLine);
                bundle.putString("secLineMsg", this.secondLine);
                message.setData(bundle);
                this.pasteHandler.sendMessage(message);
            }
            result = source.renameTo(target);
            if (result) {
                this.copiedBytes += FileSizeUtils.getFileSize(target);
                this.handler.obtainMessage(9, Long.valueOf(this.copiedBytes)).sendToTarget();
                updateNotification(this.copiedBytes, 0);
                this.progressCallback.addProgress(1L);
            } else {
                FilesLogger.logError("NetDiskPasteThread", "copySingleFile renamefail: " + target);
            }
        }
        if (!isCloud() || !result) {
            // A NO choice stops the whole operation before any byte is written to target.
            if (OverwriteChoice.NO.equals(this.overwriteChoice)) {
                throw new StopOperationException2("Choose type :" + this.overwriteChoice);
            }
            try {
                copied = copyFileContent(source, target);
            } catch (CopyException e) {
                handleCopyFailure(source, e);
            }
            if (copied)
                this.progressCallback.addProgress(1L);
            result = copied;
        }
        return result;
    }

    /**
     * Each stream is closed in its own try, so a failure closing input still lets output close.
     * Close errors are only logged.
     */
    public final void closeStreams(InputStream input, OutputStream output) {
        if (input != null)
            try {
                input.close();
            } catch (Exception exception) {
                FilesLogger.logError("NetDiskPasteThread", "Close In IO Error: " + exception.toString());
            }
        if (output != null)
            try {
                output.close();
            } catch (Exception exception) {
                FilesLogger.logError("NetDiskPasteThread", "Close Out Error: " + exception.toString());
            }
    }

    /**
     * Checks the preconditions before copying into a folder. It throws StopOperationException2 for
     * choice NO and DestFileException when target exists as a file. A null or missing source
     * returns true, which means skip. Unless the choice is SKIP_TO_ALL, it first waits in
     * blockThread, and a missing non-null source is reported with what 7 before the wait. A null
     * source is not reported but still waits.
     */
    public final boolean checkTargetMissing(File source, File target) {
        if (OverwriteChoice.NO.equals(this.overwriteChoice)) {
            throw new StopOperationException2("Choose type :" + this.overwriteChoice);
        }
        if (target.exists() && target.isFile()) {
            throw new DestFileException(target.getName());
        }
        if (source == null || !source.exists()) {
            if (!OverwriteChoice.SKIP_TO_ALL.equals(this.overwriteChoice)) {
                if (source != null) {
                    this.handler.obtainMessage(7, source.getName()).sendToTarget();
                }
                blockThread();
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true when the file should be copied. A null or directory target throws
     * DestFileException, with a null name for null. A null, missing or directory source returns
     * false. Unless the choice is SKIP_TO_ALL, it first reports the source's display path with
     * what 7 when non-null, and then waits in blockThread.
     */
    public final boolean shouldCopySingleFile(File source, File target) {
        if (OverwriteChoice.NO.equals(this.overwriteChoice)) {
            throw new StopOperationException2("Choose type :" + this.overwriteChoice);
        }
        if (target == null || target.isDirectory()) {
            throw new DestFileException((target == null) ? null : target.getName());
        }
        if (source == null || !source.exists() || source.isDirectory()) {
            if (!OverwriteChoice.SKIP_TO_ALL.equals(this.overwriteChoice)) {
                if (source != null) {
                    String disPlayPath = getDisplayPath(source);
                    this.handler.obtainMessage(7, disPlayPath).sendToTarget();
                }
                blockThread();
            }
            return false;
        }
        return true;
    }

    public boolean isExistingFile(File file) {
        return (file != null && file.exists());
    }

    /**
     * Waits 500 ms and then decides what to report; an interrupt during the wait is only logged.
     * If the target is on an SD card and no SD path remains, it sends what 18 with the removal
     * warning and what 2 without blocking. Otherwise, unless the choice is SKIP_TO_ALL, it shows
     * the error through showCopyError and blocks until resumed.
     */
    public final void handleCopyFailure(File file, CopyException exception) {
        FilesLogger.logError("NetDiskPasteThread", "CopyException: " + exception.toString());
        try {
            Thread.sleep(500L);
        } catch (InterruptedException interruptedException) {
            FilesLogger.logError("NetDiskPasteThread", "InterruptedException: " + exception.toString());
        }
        FilesLogger.logDebug("NetDiskPasteThread", "is2SdCard: " + this.targetOnSdCard + ",isSDCardRemoved: " + (!PathManager.getInstance().hasSdPaths()));
        if (this.targetOnSdCard && !PathManager.getInstance().hasSdPaths()) {
            this.handler
                    .obtainMessage(18, this.context.getString(com.huawei.hidisk.cloud.R.string.remove_sd_card_warning))
                    .sendToTarget();
            this.handler.sendEmptyMessage(2);
        } else if (!OverwriteChoice.SKIP_TO_ALL.equals(this.overwriteChoice)) {
            showCopyError(exception, file);
            blockThread();
        }
    }

    /**
     * On success, adds the new folder's FileSizeUtils size to copiedBytes, sends what 9, refreshes
     * the notification text, adds one to progressCallback, and records the folder in
     * tempDestFileList for rollback.
     */
    public final boolean createFolder(File source, File folder) throws NoSpaceException {
        boolean result = false;
        if (AppConfig.isPasteMessageEnabled()) {
            AppConfig.setPasteMessageEnabled(false);
            Message message = new Message();
            message.what = 23;
            message.obj = folder.getName();
            Bundle bundle = new Bundle();
            bundle.putString("firstLineMsg", this.firstLine);
            bundle.putString("secLineMsg", this.secondLine);
            message.setData(bundle);
            this.pasteHandler.sendMessage(message);
        }
        boolean created = FileHelper.createDirectoryChecked(folder);
        if (created) {
            this.copiedBytes += FileSizeUtils.getFileSize(folder);
            this.handler.obtainMessage(9, Long.valueOf(this.copiedBytes)).sendToTarget();
            updateNotification(this.copiedBytes, 0);
            this.progressCallback.addProgress(1L);
            this.tempDestFileList.add(folder);
            result = true;
        }
        if (!created)
            FilesLogger.logError("NetDiskPasteThread", "copyFileIntoFolder:srcfolder createNewFolder fail:" + folder);
        return result;
    }

    public static boolean isBusyFlag() {
        return busyFlag;
    }

    public void setOverwriteChoice(OverwriteChoice overwriteChoice) {
        this.overwriteChoice = overwriteChoice;
    }

    /**
     * Reports progress for one file of length fileLength; reportedPercent is the last percent step sent,
     * and the new step is returned. Files up to buffer.length * 100 = 13,107,200 bytes send what 9
     * after every read. Larger files send only when 100 * copiedBytes / fileLength exceeds the
     * step, and the step rises by one per send. For example, with length 20,000,000 and
     * copiedBytes 1,310,720, 6 > 0 sends and the step becomes 1. A zero length returns 0 and sends
     * nothing.
     */
    public final int updateProgress(String displayPath, long fileLength, int reportedPercent) {
        if (fileLength == 0L)
            return 0;
        if (this.buffer.length * 100L >= fileLength) {
            this.handler.obtainMessage(9, new ProgressMessage(displayPath, this.copiedBytes)).sendToTarget();
        } else if (100L * this.copiedBytes / fileLength > reportedPercent) {
            this.handler.obtainMessage(9, new ProgressMessage(displayPath, this.copiedBytes)).sendToTarget();
            reportedPercent++;
        }
        updateNotification(this.copiedBytes, 0);
        return reportedPercent;
    }

    /**
     * No instance state except storageMode is read, so the answer can change between two calls
     * without this object changing.
     */
    public final boolean isCanceled() {
        return (this.storageMode == 0) ? HiDiskCommonUtil.shouldStopDefault() : HiDiskCommonUtil.shouldStopMode2();
    }

    public byte[] buffer;

    /**
     * Only an ENOSPC Error with storage reported available becomes a NoSpaceException. Any other
     * Error returns normally, and the caller wraps it in a CopyException.
     */
    public final void checkNoSpaceError(File target, Error error) throws NoSpaceException {
        if (error.toString().contains("ENOSPC")) {
            NoSpaceException noSpaceException = new NoSpaceException(PathUtils.getNormalizedPath(target));
            if (noSpaceException.isStorageAvailable())
                throw noSpaceException;
        }
    }

    public TransferStage getTransferStage() {
        return this.transferStage;
    }

    public boolean cancelled;

    /**
     * Rechecks free space roughly every 10 percent; copyFileContent calls it once per file, before
     * opening. It returns at once when totalSize is 0, or when the whole percent is unchanged and
     * lastCheckedBytes is non-zero. Otherwise it checks only when the percent is a multiple of 10.
     * With totalSize 1,000 and lastCheckedBytes 150, copiedBytes 200 gives 20 against 15, and 20 %
     * 10 is 0, so it checks; 230 gives 23 and is skipped. Free space minus 524,288 bytes must
     * cover totalSize minus copiedBytes on a mounted volume.
     */
    public final void checkStorageSpace(File target) throws NoSpaceException {
        if (this.totalSize == 0L) {
            return;
        }
        if (100L * this.copiedBytes / this.totalSize == 100L * this.lastCheckedBytes / this.totalSize && this.lastCheckedBytes != 0L)
            return;
        if (0L == 100L * this.copiedBytes / this.totalSize % 10L) {
            FilesLogger.logInfo("NetDiskPasteThread", "checkAvailableStorageSpace current: " + this.copiedBytes + ", lastCurrent: " + this.lastCheckedBytes + ", totalSize: " + this.totalSize);
            this.lastCheckedBytes = this.copiedBytes;
            String rootPath = StoragePathChecker.getInstance().getRootPath(false, target);
            long availableSpace = FileHelper.getAvailableStorageSpace(rootPath) - 524288L;
            if (availableSpace < this.totalSize - this.lastCheckedBytes && PathManager.getInstance().isVolumeMounted(rootPath)) {
                // Roll back the folders created so far before reporting the lack of space
                for (int i = this.tempDestFileList.size() - 1; i >= 0; i--) {
                    boolean deleted = this.tempDestFileList.get(i).delete();
                    if (!deleted)
                        FilesLogger.logInfo("NetDiskPasteThread", "delete tempDestFolderFileList failed");
                }
                throw new NoSpaceException(target.getParent());
            }
        }
    }

    /**
     * A cancellation also sends what 13, while a plain stop returns true silently.
     */
    public final boolean shouldAbort() {
        if (isCanceled()) {
            this.handler.sendEmptyMessage(13);
            return true;
        }
        return !isRunning();
    }

    public ConflictAction conflictAction;

    public void setShowOtherStatus(boolean showOtherStatus) {
        this.showOtherStatus = showOtherStatus;
    }

    /**
     * Only rebuilds secondLine, the progress text carried by later what 23 requests. The percent
     * comes from copiedBytes and is capped at 99, so the text never shows 100. The current size
     * shown comes from currentBytes.
     */
    public void updateNotification(long currentBytes, int paramInt) {
        int percent = ProgressCalculator.calculatePercent(this.copiedBytes, this.totalSize);
        String currentText = CommonUtil.formatFileSizePrecise(this.context, currentBytes);
        String totalText = CommonUtil.formatFileSizePrecise(this.context, this.totalSize);
        String percentText = FileHelper.formatPercent((percent > 99) ? 99 : percent);
        this.secondLine = HiDiskCommonUtil.formatProgressMessage(this.operationType, this.context, currentText, totalText, percentText);
    }

    public static void setProgressMode(int mode) {
        progressMode = mode;
    }

    public boolean isRunning() {
        return this.running;
    }

    public boolean isCloud() {
        return this.cloud;
    }

    /**
     * Sets running back to true and swaps instanceCount for a new counter at 0, so the next
     * constructor passes the single-instance check whatever the old count was.
     */
    public void reset() {
        this.running = true;
        setInstanceCount(new AtomicInteger(0));
    }

    /**
     * Prepares a run and returns silently when target or context is null. It acquires a wake lock
     * that release gives up, sends what 14, resets copiedBytes and sums the sizes. Cloud option
     * type 2 selects the cut text and operationType 28, type 1 the copy text and 27, and other
     * types leave both unchanged. Unless canceled, it sends what 1 with firstLine and what 22 with
     * the file count and total size.
     */
    public void startPaste(ArrayList<CloudFileInfo> files, File target) {
        if (target == null)
            return;
        if (this.context == null)
            return;
        PowerManager powerManager = (PowerManager)this.context.getSystemService("power");
        this.wakeLock = powerManager.newWakeLock(10, "NetDiskPasteThread");
        this.wakeLock.acquire();
        this.handler.obtainMessage(14).sendToTarget();
        this.copiedBytes = 0L;
        this.totalSize = computeTotalSize(files);
        this.fileCount = files.size();
        String targetName = PathManager.getInstance().getFileDisplayPath(target);
        // Keeps only the last path segment, so "/x/y/Docs" gives "Docs". A path without a slash is
        // kept whole, because lastIndexOf returns -1.
        targetName = targetName.substring(targetName.lastIndexOf("/") + 1);
        PasteManager.CloudOption cloudOption = PasteManager.getInstance().getCloudOption();
        if (cloudOption.getType() == 2) {
            this.operationType = 28;
            this.firstLine = this.context.getResources().getQuantityString(com.huawei.hidisk.cloud.R.plurals.path_select_title_cut, this.fileCount, new Object[] { Integer.valueOf(this.fileCount) }) + "\"" + targetName + "\"";
        } else if (cloudOption.getType() == 1) {
            this.operationType = 27;
            this.firstLine = this.context.getResources().getQuantityString(com.huawei.hidisk.cloud.R.plurals.copying_process_dialog_msg, this.fileCount, new Object[] { Integer.valueOf(this.fileCount), "\"" + targetName + "\"" });
        }
        if (!isCanceled()) {
            this.handler.obtainMessage(1, 27, 0, this.firstLine).sendToTarget();
            this.handler.obtainMessage(22, this.fileCount, 0, Long.valueOf(this.totalSize)).sendToTarget();
        }
        updateNotification(this.copiedBytes, 0);
        this.lastCheckedBytes = 0L;
    }

    public final boolean isIgnoreErrors() {
        return this.ignoreErrors;
    }

    public void cancelRunning() {
        this.running = false;
    }

    public void stopRunning() {
        this.running = false;
    }

    /**
     * Maps the raw path to its display form through PathManager, reusing pathCache, then adapts
     * the result for right-to-left layouts.
     */
    public final String getDisplayPath(File file) {
        if (this.pathCache == null)
            this.pathCache = new HashMap<>();
        String displayPath = PathManager.getInstance().replaceDisplayPrefix(file.getPath(), this.pathCache);
        return HiDiskCommonUtil.toRtlPath(AppContext2.getContext(), displayPath);
    }

    public void setTransferStage(TransferStage transferStage) {
        this.transferStage = transferStage;
    }

    /**
     * Drops any pending what 19 before posting a new one 300 ms later, so a burst of calls yields
     * one message.
     */
    public void postDelayedUpdate() {
        if (this.handler != null) {
            this.handler.removeMessages(19);
            this.handler.sendEmptyMessageDelayed(19, 300L);
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Copies the contents of source into target, creating target when absent. A missing source
     * returns true once checkFolderTarget has handled it. A stop before creation, or a failed
     * creation, returns false. Unlike createFolder, creating target here adds no bytes to
     * copiedBytes and sends no what 9.
     */
    public boolean copyFolderToFolder(File source, File target) throws NoSpaceException {
        FilesLogger.logDebug("NetDiskPasteThread", "copyFolderToFolder");
        if (checkFolderTarget(source, target))
            return true;
        if (!target.exists()) {
            if (!isRunning())
                return false;
            if (!FileHelper.createDirectoryChecked(target)) {
                FilesLogger.logError("NetDiskPasteThread", "copyFolderToFolder createNewFolder fail: " + target);
                return false;
            }
            this.progressCallback.addProgress(1L);
            this.tempDestFileList.add(target);
        }
        return copyFolderContents(source, target);
    }

    /**
     * Each child goes through copyFileIntoFolder under its own name. Returns false when source
     * can't be listed and true when it is empty; otherwise it returns the last child's result. A
     * cancellation sends what 13 and stops the loop.
     */
    public final boolean copyFolderContents(File source, File target) throws NoSpaceException {
        File[] children = source.listFiles();
        if (children == null)
            return false;
        if (children.length < 1)
            return true;
        boolean result = false;
        for (File file : children) {
            if (isCanceled()) {
                this.handler.sendEmptyMessage(13);
                return result;
            }
            if (!isRunning())
                return result;
            result = copyFileIntoFolder(file, target, file.getName());
        }
        return result;
    }

    public ConflictAction getConflictAction() {
        return this.conflictAction;
    }

    /**
     * Moves source to target's normalized path and returns renameTo's flag. On false, source stays
     * where it was.
     */
    public final boolean renameFile(File source, File target) {
        File file = FileUtils.getFileByPath(PathUtils.getNormalizedPath(target));
        return source.renameTo(file);
    }

    /**
     * Parks the copying thread until another thread opens pauseCondition, then closes it again so
     * the next call blocks too. When no ConditionVariable is set, it throws
     * StopOperationException2 instead of waiting.
     */
    public void blockThread() {
        if (this.pauseCondition == null) {
            throw new StopOperationException2("can not block the current thread!");
        }
        FilesLogger.logDebug("NetDiskPasteThread", "Block Paste Thread");
        this.pauseCondition.block();
        this.pauseCondition.close();
    }

    public ConflictAction defaultConflictAction;

    /**
     * Same checks as checkTargetMissing, except that a null target also throws DestFileException,
     * with a null name.
     */
    public final boolean checkFolderTarget(File source, File target) {
        if (OverwriteChoice.NO.equals(this.overwriteChoice)) {
            throw new StopOperationException2("Choose type :" + this.overwriteChoice);
        }
        if (target == null || (target.exists() && target.isFile())) {
            throw new DestFileException((target == null) ? null : target.getName());
        }
        if (source == null || !source.exists()) {
            if (!OverwriteChoice.SKIP_TO_ALL.equals(this.overwriteChoice)) {
                if (source != null) {
                    this.handler.obtainMessage(7, source.getName()).sendToTarget();
                }
                blockThread();
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true when the folder exists or was created. A new folder is recorded in
     * tempDestFileList and counted once in progressCallback, but adds no bytes to copiedBytes.
     */
    public final boolean ensureFolderExists(File folder) throws NoSpaceException {
        boolean result = true;
        if (!folder.exists()) {
            result = FileHelper.createDirectoryChecked(folder);
            if (result) {
                this.tempDestFileList.add(folder);
                this.progressCallback.addProgress(1L);
            } else {
                FilesLogger.logError("NetDiskPasteThread", "copyFileIntoFolder:createNewFolder: " + folder);
            }
        }
        return result;
    }

    public void setDefaultConflictAction(ConflictAction defaultConflictAction) {
        this.defaultConflictAction = defaultConflictAction;
    }

    /**
     * Drops the wake lock reference without releasing it, so the lock must be released before this
     * runs, as release does. It also reopens the paste message gate and cancels sendTimer when
     * present.
     */
    public final void releaseResources() {
        this.wakeLock = null;
        this.progressCallback = null;
        this.filesUri = null;
        this.resolver = null;
        if (this.pathCache != null) {
            this.pathCache.clear();
            this.pathCache = null;
        }
        AppConfig.setPasteMessageEnabled(true);
        if (this.sendTimer != null)
            this.sendTimer.cancel();
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public void setConflictAction(ConflictAction conflictAction) {
        this.conflictAction = conflictAction;
    }

    /**
     * A file is copied to targetFolderPath plus its name; a folder recurses through copyFileIntoFolder.
     */
    public final boolean copyChild(File child, String targetFolderPath, File targetFolder) throws StopOperationException2, NoSpaceException {
        boolean result = false;
        if (child.isFile()) {
            boolean copied = copySingleFile(child, FileUtils.getFileByPath(targetFolderPath + File.separator + child.getName()));
            if (copied) {
                result = true;
            } else {
                result = false;
            }
            if (!copied)
                FilesLogger.logError("NetDiskPasteThread", "copyFileIntoFolder:copySingleFile fail: " + child.getName());
        } else {
            result = copyFileIntoFolder(child, targetFolder, child.getName());
        }
        return result;
    }

    public static void setSuppressDialog(boolean suppress) {
        suppressDialog = suppress;
    }

    public static void registerInstance() {
        instanceCount.addAndGet(1);
    }

    /**
     * Streams source into target through buffer, checking cancellation before each read and the
     * running flag after each write. Returns true only when input reached its end. A stop, or a
     * cancellation that left data unread, returns false; the extra read after the loop is what
     * detects the unread data. Other failures become CopyException or NoSpaceException, and the
     * finally block reports cancellation and closes both streams.
     */
    public final boolean copyFileContent(File source, File target) throws CopyException, NoSpaceException {
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            String displayPath = getDisplayPath(source);
            if (AppConfig.isPasteMessageEnabled()) {
                AppConfig.setPasteMessageEnabled(false);
                Message message = new Message();
                message.what = 23;
                message.obj = target.getName();
                Bundle bundle = new Bundle();
                bundle.putString("firstLineMsg", this.firstLine);
                bundle.putString("secLineMsg", this.secondLine);
                message.setData(bundle);
                this.pasteHandler.sendMessage(message);
            }
            // Space is checked before the target is opened, so a shortage found here fails before
            // anything is written.
            checkStorageSpace(target);
            fileInputStream = FileUtils.openInputStream(source);
            fileOutputStream = FileUtils.openOutputStream(target);
            fileOutputStream.getFD();
            long length = source.length();
            int reportedPercent = 0;
            boolean interrupted = false;
            while (!isCanceled()) {
                int read = fileInputStream.read(this.buffer);
                if (read < 0)
                    break;
                fileOutputStream.write(this.buffer, 0, read);
                this.copiedBytes += read;
                reportedPercent = updateProgress(displayPath, length, reportedPercent);
                if (!isRunning()) {
                    interrupted = true;
                    break;
                }
            }
            stopProgressTimer();
            if (interrupted || fileInputStream.read(this.buffer) != -1)
                return false;
            return true;
        } catch (NoSpaceException noSpace) {
            FilesLogger.logInfo("NetDiskPasteThread", "NoSpaceException: " + noSpace);
            NoSpaceException noSpaceException = new NoSpaceException(PathUtils.getNormalizedPath(target));
            if (noSpaceException.isStorageAvailable())
                throw noSpaceException;
            throw new CopyException(source.getName(), noSpace
                    .toString(), noSpace.getCause());
        } catch (Exception exception) {
            // Any other exception may still become a NoSpaceException through its ENOSPC text
            // before it is wrapped.
            FilesLogger.logInfo("NetDiskPasteThread", "Exception: " + exception);
            checkNoSpace(source, target, exception);
            throw new CopyException(source.getName(), exception.toString(), exception.getCause());
        } catch (Error error) {
            FilesLogger.logInfo("NetDiskPasteThread", "Error:" + error);
            checkNoSpaceError(target, error);
            throw new CopyException(source.getName(), error.toString(), error.getCause());
        } finally {
            FilesLogger.logDebug("NetDiskPasteThread", "After throw exception procFinally4 thread/IO/File");
            checkCanceled();
            closeStreams(fileInputStream, fileOutputStream);
        }
    }

    public ConditionVariable pauseCondition;

    /**
     * With the cloud flag set and both paths normalizing to the same string, nothing is moved. The
     * target's size is simply counted as copied and progress is reported. In every other case,
     * including a null argument, it returns false and changes nothing.
     */
    public boolean renameInSameFolder(File source, File target) {
        boolean result = false;
        if (source != null && target != null &&
                isCloud() && PathUtils.getNormalizedPath(source).equals(PathUtils.getNormalizedPath(target))) {
            if (AppConfig.isPasteMessageEnabled()) {
                AppConfig.setPasteMessageEnabled(false);
                Message message = new Message();
                message.what = 23;
                message.obj = target.getName();
                Bundle bundle = new Bundle();
                bundle.putString("firstLineMsg", this.firstLine);
                bundle.putString("secLineMsg", this.secondLine);
                message.setData(bundle);
                this.pasteHandler.sendMessage(message);
            }
            this.copiedBytes += FileSizeUtils.getFileSize(target);
            this.handler.obtainMessage(9, Long.valueOf(this.copiedBytes)).sendToTarget();
            updateNotification(this.copiedBytes, 0);
            this.progressCallback.addProgress(1L);
            result = true;
        }
        return result;
    }

    public int pollInterval = 1000;

    public static int getPasteStatus() {
        return pasteStatus;
    }

    public static void setInstanceCount(AtomicInteger count) {
        instanceCount = count;
    }

    public static Context getContextOf(FilePasteThread thread) {
        return thread.context;
    }

    /**
     * Sums sizes recursively. A cloud directory contributes the total of the children DatabaseUtil
     * returns for its file id and local id, and a file contributes its own size. An empty list
     * gives 0, which disables checkStorageSpace.
     */
    public final long computeTotalSize(ArrayList<CloudFileInfo> files) {
        DatabaseUtil databaseUtil = DatabaseUtil.getInstance();
        long total = 0L;
        for (CloudFileInfo cloudFileInfo : files) {
            total += cloudFileInfo.isCloudDirectory() ? computeTotalSize(databaseUtil.queryRecycledByParent(cloudFileInfo.getFileId(), cloudFileInfo.getLocalId(), 1, true)) : cloudFileInfo.getFileSize();
        }
        return total;
    }

    public static void setBusyFlag(boolean busy) {
        busyFlag = busy;
    }

    public static void setPasteStatus(int status) {
        pasteStatus = status;
    }

    /**
     * Ends an instance: it decrements the instance count, releases the wake lock taken in
     * startPaste, then calls releaseResources.
     */
    public void release() {
        unregisterInstance();
        if (this.wakeLock != null)
            this.wakeLock.release();
        releaseResources();
    }
}
