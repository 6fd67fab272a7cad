/*
 * Copies, moves or saves files and folders into a destination folder on a worker thread, posting
 * progress and error messages to a caller-supplied Handler and updating a shared progress
 * notification on the main looper. Callers begin with startCopy or startCloudPaste, which take a
 * wake lock, total the bytes to transfer and post the opening messages. The copy work then runs
 * through copyFileIntoFolder, procMultiCopy and copySingleFile down to copySingleStream, which
 * moves bytes in buffer-sized chunks and adds them to bytesDone. Static fields hold process-wide
 * state, such as the notification, the live-instance counter and the dialog's first line. The
 * running flag, shouldStop and the notifier let other threads cancel the work, or release it after
 * a user answers a prompt. finishPaste releases the wake lock and drops references at the end.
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
import com.huawei.hidisk.manager.FileManagerPowerKit;
import com.huawei.hidisk.view.fragment.base.FileBrowserFragment;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Subclasses can override onFileCopied, which notifyCopied calls only after a file or folder has
 * been copied successfully.
 */
public abstract class PasteThread extends Thread {
    private static final String TAG = "PasteThread";

    /**
     * Created once, when the class loads, from the application context. It is shared by every
     * instance: uiHandler, showCompleteNotice and abortProcessing all update or cancel this one
     * notification.
     */
    public static volatile CopyAndCutProgressNotification progressDialog = new CopyAndCutProgressNotification(AppManager.getInstance().getContext(), 101002, false);

    public static int pendingCode = -1;

    /**
     * The constructor increments this counter and finishPaste decrements it. Because the
     * constructor increments before it checks, a second live instance sees a value above 1 and
     * backs out. restartPaste replaces the object instead of resetting it, so later increments and
     * decrements act on the new counter.
     */
    public static AtomicInteger instanceCount = new AtomicInteger(0);

    public static volatile boolean dialogShowing = false;

    public static volatile boolean dialogAllowed = false;

    public static boolean pasteRunning = false;

    /**
     * Static text set by startCopy or startCloudPaste. It is posted with the opening message and
     * copied into every notification bundle built by sendProgressMessage.
     */
    public static String firstLineText = "";

    public static boolean skipNotify = false;

    public static int pasteMode;

    /**
     * Holds the last code returned by SambaFileManager.checkExistByPath in getPasteSize. A
     * non-zero value ends the size count early.
     */
    public int sambaError;

    /**
     * Holds the file names (the last path segment, not full paths) of the destination folder and
     * of each source, filled in by getPasteSize. abortProcessing matches against these names, and
     * finishPaste replaces the set with an empty one.
     */
    public HashSet<String> processedPaths;

    public static int pasteTotal = 0;

    /**
     * Chooses which HiDiskCommonUtil stop check shouldStop uses. Mode 0 alone routes progress to
     * the notification through uiHandler and lets updateProgressText rebuild progressText.
     */
    public int storageMode;

    /**
     * A running total across all files of the paste, not per file. It grows by each chunk written,
     * by renamed file sizes and by created folder sizes, and is compared with totalSize for
     * percentages.
     */
    public long bytesDone = 0;

    /**
     * The byte total computed once at start, by getPasteSize or getCloudTotalSize. When it is
     * zero, checkStorageSpace skips its check.
     */
    public long totalSize = 0;

    /**
     * The bytesDone value at the last free-space check in checkStorageSpace. Both start methods
     * reset it to 0, which forces the first check.
     */
    public long lastBytes = 0;

    /**
     * Volatile because the main-thread handler clears it while the worker sets it through
     * setCopyInProgress.
     */
    public volatile boolean copyInProgress;

    public int updateInterval = 1000;

    public PowerManager.WakeLock wakeLock;

    public Context appContext;

    public ContentResolver resolver;

    // Used to block this thread until the user answers a prompt
    public ConditionVariable notifier;

    /**
     * A single 2097152-byte buffer reused for every read in copySingleStream. Its length also sets
     * the file size below which reportProgress posts after every chunk.
     */
    public byte[] buffer;

    /**
     * Receives all progress, prompt and error messages by their what codes. It must be non-null
     * before startCopy or startCloudPaste runs.
     */
    public Handler workHandler;

    /**
     * Marks the destination as cloud-backed. copySingleStream then syncs the descriptor after
     * every chunk and closes its streams in the background, and display names come from
     * FileHashManager.
     */
    public boolean useCloudPath = false;

    /**
     * Marks the source as remote. updateCurrentName then uses remote display paths, and
     * copySingleStream checks the source with SambaFileManager after a failure.
     */
    public boolean useRemotePath = false;

    /**
     * Set only by abortProcessing. It stops showCompleteNotice from posting a completion
     * notification.
     */
    public boolean abortedByUser = false;

    public PasteManager.CloudOption progressCallback;

    public boolean renameAllowed = false;

    public String progressText;

    public boolean sdCardTarget = false;

    public boolean udiskTarget = false;

    public boolean skipExisting = false;

    /**
     * NO makes every prepare step, and copySingleFile, throw StopOperationException. SKIP_TO_ALL
     * skips the prompt-and-block step for missing sources and copy errors.
     */
    public ConflictChoice conflictPolicy = ConflictChoice.DEFAULT;

    public boolean quietMode = false;

    /**
     * Cleared from other threads by cancel, pause or abortProcessing. Every loop polls it through
     * isRunning and returns what it has so far.
     */
    public volatile boolean running = true;

    /**
     * Created lazily by getDisplayPath and handed to PathManager.replaceDisplayPrefix.
     * releaseResources clears it and sets it back to null.
     */
    public HashMap<String, String> serverPathCache;

    public boolean notifyEnabled = false;

    public boolean overwriteAll = false;

    public int operationType = 0;

    public int completedCount = 0;

    public File destFolder = null;

    public String displayName;

    /**
     * Records the folders this paste created, in creation order. When space runs out,
     * checkStorageSpace deletes them from last to first, so nested folders go before their
     * parents.
     */
    public List<File> createdFiles = new ArrayList<>();

    public Uri mediaUri;

    public File sourceFile;

    public String currentFileName = "";

    public List<FileInfo2> pendingItems = new ArrayList<>();

    public ConflictAction defaultAction;

    /**
     * One chained assignment sets both action and defaultAction to DEFAULT. setConflictAction
     * later changes only defaultAction, and setLastConflictAction only action.
     */
    public ConflictAction action = defaultAction = ConflictAction.DEFAULT;

    public ProgressPhase phase = ProgressPhase.DOWNLOADING;

    /**
     * copySingleFile sets this to true after a successful rename.
     */
    public boolean renamedInPlace = false;

    /**
     * Scheduled in the constructor. stopTimer cancels it and sets it to null once the paste stops
     * or all bytes are done; releaseResources cancels it without setting it to null.
     */
    public Timer sendTimer;

    public Timer checkTimer;

    public TimerTask checkTask;

    public Timer progressTimer;

    public TimerTask progressTask;

    public PasteReporter reporter;

    public boolean notified = false;

    public boolean completedFlag = false;

    public boolean writeFailed = false;

    public volatile boolean localOnly;

    public int itemCount = 0;

    /**
     * Bound to the main looper, so notification updates run on the UI thread even though
     * sendProgressMessage runs on the worker. Only what 23 is handled here; everything else goes
     * to the default handling.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 23) {
                // While a dialog is showing during a copy (type 27), clearing copyInProgress sends
                // this message into the early return below instead of the progress display.
                if (PasteThread.isDialogShowing() && PasteThread.this.operationType == 27) {
                    PasteThread.this.copyInProgress = false;
                }
                String fileName = (String) msg.obj;
                Bundle dialogInfo = msg.getData();
                if (dialogInfo == null) {
                    FilesLogger.logError(PasteThread.TAG, "dialogInfo is null");
                    return;
                }
                String firstLineMsg = dialogInfo.getString("firstLineMsg");
                String secLineMsg = dialogInfo.getString("secLineMsg");
                boolean isCopyFromCloud = dialogInfo.getBoolean("isCopyFromCloud", false);
                // The percentage uses the overall bytesDone and totalSize, not the current file.
                // So the bar reflects the whole paste.
                int progress = ProgressCalculator.calculatePercent(PasteThread.this.bytesDone, PasteThread.this.totalSize);
                String progressMsg = buildProgressText(progress);
                // Cloud-flagged updates for anything except type 26 are shown only while
                // copyInProgress is set. Otherwise the texts are stored and the notifications
                // cancelled.
                if (PasteThread.this.operationType != 26 && !PasteThread.this.copyInProgress && isCopyFromCloud) {
                    FilesLogger.logInfo(PasteThread.TAG, "the non-download progress is not displayed.");
                    PasteThread.progressDialog.setTexts(fileName, progressMsg);
                    PasteThread.progressDialog.cancelNotifications();
                    return;
                }
                if (PasteThread.progressDialog != null) {
                    if (isCopyFromCloud) {
                        // The last argument is true only when the shared cloud option's operation
                        // type is 24, the same value that startCloudPaste maps to type 32.
                        if (PasteManager.getInstance().getCloudOption().getOperationType() == 24) {
                            PasteThread.progressDialog.showCompletedNotification(progress, fileName, progressMsg, firstLineMsg, secLineMsg, true);
                        } else {
                            PasteThread.progressDialog.showCompletedNotification(progress, fileName, progressMsg, firstLineMsg, secLineMsg, false);
                        }
                    } else {
                        PasteThread.progressDialog.updateProgress(progress, PathManager.getInstance().getDisplayPathName(fileName), progressMsg);
                    }
                }
            }
            super.handleMessage(msg);
        }

        // Starts from the upload_init string, then replaces it with the string for the current
        // operationType followed by the percentage. For example, type 27 at 42 gives the pasting
        // string followed by " 42%". If appContext is null, it is reloaded for later calls, but
        // this call returns an empty string unless a later check matches.
        public final String buildProgressText(int progress) {
            String downloading = "";
            if (PasteThread.this.appContext != null) {
                downloading = PasteThread.this.appContext.getString(R.string.upload_init);
            } else {
                PasteThread.this.appContext = AppManager.getInstance().getContext();
            }
            if (PasteThread.this.operationType == 28 && downloading != null && PasteThread.this.appContext != null && PasteThread.this.appContext.getString(com.huawei.hidisk.filemanager.R.string.moving) != null) {
                downloading = PasteThread.this.appContext.getString(com.huawei.hidisk.filemanager.R.string.moving) + " " + progress + "%";
            }
            if (PasteThread.this.operationType == 27 && PasteThread.this.appContext != null && PasteThread.this.appContext.getString(R.string.pasting) != null) {
                downloading = PasteThread.this.appContext.getString(R.string.pasting) + " " + progress + "%";
            }
            if (PasteThread.this.operationType == 26 && PasteThread.this.appContext != null && PasteThread.this.appContext.getString(R.string.downloading) != null) {
                downloading = PasteThread.this.appContext.getString(R.string.downloading) + " " + progress + "%";
            }
            // Only type 32 with a context reaches the saving text. Every other type returns
            // whatever the earlier checks left in downloading.
            if (PasteThread.this.operationType != 32 || PasteThread.this.appContext == null || PasteThread.this.appContext.getString(R.string.saving) == null) {
                return downloading;
            }
            return PasteThread.this.appContext.getString(R.string.saving) + " " + progress + "%";
        }
    };

    /**
     * Set through setProgressType and read through getPhase. Nothing else in this class interprets
     * the value.
     */
    public enum ProgressPhase {
        DOWNLOADING,
        COPYING
    }

    /**
     * Stored through setConflictAction and setLastConflictAction and read back by getters. This
     * class does not branch on its values itself.
     */
    public enum ConflictAction {
        PASS,
        REMAIN,
        OVERIDE,
        CANCEL,
        DEFAULT
    }

    /**
     * Of these values, only NO and SKIP_TO_ALL change behaviour here. NO aborts the operation;
     * SKIP_TO_ALL suppresses prompts.
     */
    public enum ConflictChoice {
        SKIP_TO_ALL,
        SKIP,
        NO,
        DEFAULT
    }

    /**
     * Only the first live instance is set up. Any other undoes its increment, calls cancel so
     * running is false, and returns with the context, handler, buffer and timer left unset.
     */
    public PasteThread(boolean localOnly, Handler handler, PasteManager.CloudOption progressCallback, int storageMode) {
        incrementInstanceCount();
        if (instanceCount.get() > 1) {
            FilesLogger.logError(TAG, "The instance of PasteThread must not be lager than 1 , instanceCount = " + instanceCount);
            decrementInstanceCount();
            cancel();
            return;
        }
        this.appContext = AppManager.getInstance().getContext();
        this.sendTimer = new Timer("Can send msg");
        // Fires at once and then every 1000 ms, until stopTimer or releaseResources cancels it.
        this.sendTimer.schedule(new RefreshTask(), 0, 1000);
        this.localOnly = localOnly;
        this.workHandler = handler;
        this.progressCallback = progressCallback;
        this.buffer = new byte[2097152];
        this.mediaUri = MediaStore.Files.getContentUri("external");
        this.resolver = AppManager.getInstance().getContext().getContentResolver();
        this.storageMode = storageMode;
    }

    /**
     * Counts UTF-8 bytes rather than characters, because createCopyFile compares the name against
     * a 250-byte limit. For example, "é" counts as 2. Returns 0 if the encoding lookup fails.
     */
    public final int getNameByteLength(File file) {
        int nameLength = 0;
        try {
            nameLength = file.getName().getBytes("UTF-8").length;
        } catch (UnsupportedEncodingException e) {
            FilesLogger.logError(TAG, "srcFile getName getBytes exception.");
        }
        return nameLength;
    }

    /**
     * Parks the worker until another thread opens notifier, usually after the user answers a
     * prompt posted with what 7. It then closes notifier again, so the next call waits for a fresh
     * answer. With no notifier, it throws StopOperationException, which ends the operation.
     */
    public void blockThread() {
        if (this.notifier != null) {
            FilesLogger.logDebug(TAG, "Block Paste Thread");
            this.notifier.block();
            this.notifier.close();
            return;
        }
        throw new StopOperationException("can not block the current thread!");
    }

    /**
     * Adds up source sizes over a CopyOnWriteArrayList copy, so changes to the caller's list
     * during the walk do not affect it. It returns the partial sum if a global stop occurs,
     * running is cleared, or a Samba source fails its existence check. For example, files of 10,
     * 20 and 30 bytes give 60; if the second is a failing Samba file, the result is 10 and
     * sambaError holds the code. Null paths are skipped and not recorded.
     */
    public long getPasteSize(ArrayList<FileInfo2> fileInfos, File destFolder) {
        FilesLogger.logInfo(TAG, "getPasteSize Start");
        long size = 0;
        this.processedPaths = new HashSet<>();
        this.processedPaths.add(PathManager.getInstance().getFileName(destFolder.getPath()));
        Iterator<FileInfo2> it = new CopyOnWriteArrayList<>(fileInfos).iterator();
        while (it.hasNext()) {
            FileInfo2 info = it.next();
            if (!shouldStop()) {
                if (!isRunning()) {
                    FilesLogger.logInfo(TAG, "getPasteSize End");
                    return size;
                } else if (info.getFilePath() == null) {
                    FilesLogger.logInfo(TAG, "Path null error");
                } else {
                    this.processedPaths.add(PathManager.getInstance().getFileName(info.getFilePath()));
                    // The check runs before the size is added, so a failing Samba file is never
                    // counted. sambaError changes only for Samba files.
                    if (info.isSambaFile() && (this.sambaError = SambaFileManager.checkExistByPath(info.getFilePath())) != 0) {
                        FilesLogger.logInfo(TAG, "getPasteSize End");
                        return size;
                    }
                    size += getFileSize(info.getFile());
                }
            } else {
                FilesLogger.logInfo(TAG, "getPasteSize cancel");
                return size;
            }
        }
        FilesLogger.logInfo(TAG, "getPasteSize End");
        return size;
    }

    /**
     * Posts the completion notification unless the user aborted. It names the last segment of
     * displayName, or, if that is null, of sourceFile's display path. So sourceFile must be set
     * whenever displayName is null. Moves (28) and copies (27) get their own texts. Nothing is
     * posted when completedCount is 0.
     */
    public void showCompleteNotice() {
        HiDiskCommonUtil.setNotifyVisible(false);
        if (!this.abortedByUser) {
            if (progressDialog != null) {
                progressDialog.cancelNotifications();
            }
            PathManager.getInstance().getDisplayPathName(this.sourceFile.getPath());
            String pathName = this.displayName;
            if (pathName == null) {
                if (this.useCloudPath) {
                    pathName = FileHashManager.getInstance().getRemoteDisplayPath(this.sourceFile.getPath());
                } else {
                    pathName = PathManager.getInstance().getDisplayPathName(this.sourceFile.getPath());
                }
            }
            // Takes the part after the last slash. For example, "Docs/report.pdf" gives
            // "report.pdf"; with no slash, lastIndexOf returns -1 and the whole string is kept.
            String name = pathName.substring(pathName.lastIndexOf("/") + 1);
            String text = this.appContext.getString(R.string.load_complete);
            String content = this.appContext.getString(R.string.load_complete);
            int type = this.operationType;
            if (type == 28) {
                text = this.appContext.getString(R.string.cut_complete_view);
                content = this.appContext.getResources().getQuantityString(R.plurals.move_number, this.completedCount, Integer.valueOf(this.completedCount), CommonUtil.quoteForLocale(this.appContext, name));
            } else if (type == 27) {
                text = this.appContext.getString(R.string.copy_complete_view);
                // German and Slovak get „…“ quotes around the name; other languages get straight
                // double quotes. Moves use CommonUtil.quoteForLocale instead.
                if (LocaleUtil.getLanguage().equals("de") || LocaleUtil.getLanguage().equals("sk")) {
                    content = this.appContext.getResources().getQuantityString(R.plurals.past_number, this.completedCount, Integer.valueOf(this.completedCount), "\u201e" + name + "\u201c");
                } else {
                    content = this.appContext.getResources().getQuantityString(R.plurals.past_number, this.completedCount, Integer.valueOf(this.completedCount), "\"" + name + "\"");
                }
            }
            String screenContent = text;
            // The on-screen text falls back to the generic completion string for cloud paths, or
            // when nothing completed.
            if (this.completedCount == 0 || this.useCloudPath) {
                screenContent = this.appContext.getString(R.string.load_complete);
            }
            if (this.completedCount > 0) {
                progressDialog.showFilePasteNotification(101004, content, screenContent, this.destFolder, false);
            }
        }
    }

    /**
     * Sums cloud sizes recursively. Directories are expanded through the service's getChildFiles
     * when it is available; otherwise a directory's own reported size is used. For example, a
     * 5-byte file plus a folder holding 3- and 4-byte files gives 12.
     */
    public final long getCloudTotalSize(List<CloudFileInfo> fileInfos) {
        long total = 0;
        CloudDiskService2 clouddiskservice = ServiceLocator.getInstance().get(CloudDiskService2.class);
        Iterator<CloudFileInfo> it = fileInfos.iterator();
        while (it.hasNext()) {
            CloudFileInfo info = it.next();
            if (!info.isCloudDirectory() || clouddiskservice == null) {
                total += info.getFileSize();
            } else {
                total += getCloudTotalSize(clouddiskservice.getChildFiles(info.getFileId(), info.getLocalId(), 1));
            }
        }
        return total;
    }

    /**
     * Caches the display name in currentFileName, where createFolderInDest, copySingleFile and
     * tryRename read it right after this call.
     */
    public void updateCurrentName(File file) {
        if (this.useRemotePath) {
            this.currentFileName = FileHashManager.getInstance().getRemoteDisplayPath(file.getPath());
        } else {
            this.currentFileName = PathManager.getInstance().getDisplayPathName(file.getPath());
        }
    }

    /**
     * The percentage comes from the overall bytesDone and totalSize, while currentBytes only
     * supplies the size shown. Capping at 99 keeps the text from reading 100% before the paste
     * ends. Unlike updateProgressText, this runs in every storage mode and uses compact size
     * formatting.
     */
    public void updateProgress(long currentBytes, int progress) {
        int percent = ProgressCalculator.calculatePercent(this.bytesDone, this.totalSize);
        String progressMsg = CommonUtil.formatFileSizeCompact(this.appContext, currentBytes);
        String totalMsg = CommonUtil.formatFileSizeCompact(this.appContext, this.totalSize);
        if (percent > 99) {
            percent = 99;
        }
        this.progressText = HiDiskCommonUtil.formatProgressMessage(this.operationType, this.appContext, progressMsg, totalMsg, FileHelper.formatPercent(percent));
    }

    /**
     * Order matters here: the power kit lookup uses appContext, which releaseResources then sets
     * to null. The abort flag is raised for the shared HiDiskCommonUtil state, and processedPaths
     * is emptied so abortProcessing no longer matches this paste.
     */
    public void finishPaste() {
        decrementInstanceCount();
        if (this.wakeLock != null) {
            this.wakeLock.release();
        }
        FileManagerPowerKit.getInstance(this.appContext).releaseResource("user-filemanager_apply");
        releaseResources();
        HiDiskCommonUtil.setAbortFlag(true);
        this.processedPaths = new HashSet<>();
    }

    /**
     * Does nothing without a destination or context; otherwise the wake lock is held until
     * finishPaste. The size walk runs before itemCount and destFolder are set. Only cloud option
     * types 2 (move, 28) and 1 (copy, 27) set operationType and firstLineText; any other type
     * keeps the previous values. The opening messages are skipped if a global stop is already in
     * effect.
     */
    public void startCopy(ArrayList<FileInfo2> list, File destFolder) {
        if (destFolder == null || this.appContext == null) {
            return;
        }
        // A new paste starts afresh: the last one's finishPaste left the abort flag raised.
        HiDiskCommonUtil.setAbortFlag(false);
        this.wakeLock = ((PowerManager) this.appContext.getSystemService("power")).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "PasteThread");
        this.wakeLock.acquire();
        this.workHandler.obtainMessage(14).sendToTarget();
        this.bytesDone = 0;
        this.totalSize = getPasteSize(list, destFolder);
        this.itemCount = list.size();
        this.destFolder = destFolder;
        String name = this.displayName;
        if (name == null) {
            if (this.useCloudPath) {
                name = FileHashManager.getInstance().getRemoteDisplayPath(destFolder.getPath());
                // Remote names are cut down to their last path segment, while local names keep
                // PathManager's full display path.
                name = name.substring(name.lastIndexOf("/") + 1);
            } else {
                name = PathManager.getInstance().getPathDisplayNameOf(destFolder);
            }
        }
        PasteManager.CloudOption cloudOption = PasteManager.getInstance().getCloudOption();
        if (cloudOption.getOperationType() == 2) {
            this.operationType = 28;
            setFirstLineText(this.appContext.getResources().getQuantityString(com.huawei.hidisk.filemanager.R.plurals.moving_process_dialog_msg_new, this.itemCount, Integer.valueOf(this.itemCount), "\"" + name + "\""));
        } else if (cloudOption.getOperationType() == 1) {
            this.operationType = 27;
            setFirstLineText(this.appContext.getResources().getQuantityString(com.huawei.hidisk.filemanager.R.plurals.copying_process_dialog_msg, this.itemCount, Integer.valueOf(this.itemCount), "\"" + name + "\""));
        }
        if (!shouldStop()) {
            // arg1 carries operationType and obj the first line. The second message carries the
            // item count in arg1 and the byte total in obj.
            this.workHandler.obtainMessage(1, this.operationType, 0, getFirstLineText()).sendToTarget();
            this.workHandler.obtainMessage(22, this.itemCount, 0, Long.valueOf(this.totalSize)).sendToTarget();
        }
        updateProgress(this.bytesDone, 0);
        this.lastBytes = 0;
    }

    /**
     * Differs from startCopy in four ways: sizes come from cloud metadata, the name is always the
     * local display path, option type 24 maps to save (32), and progress text goes through
     * updateProgressText, which builds text only in storage mode 0. For a move, the quoted name is
     * appended after the plural string instead of being passed to it.
     */
    public void startCloudPaste(ArrayList<CloudFileInfo> list, File destFolder) {
        if (destFolder == null) {
            return;
        }
        // As in startCopy: the last paste's finishPaste left the abort flag raised.
        HiDiskCommonUtil.setAbortFlag(false);
        this.wakeLock = ((PowerManager) this.appContext.getSystemService("power")).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "PasteThread");
        this.wakeLock.acquire();
        this.workHandler.obtainMessage(14).sendToTarget();
        this.bytesDone = 0;
        this.totalSize = getCloudTotalSize(list);
        this.itemCount = list.size();
        this.destFolder = destFolder;
        String name = PathManager.getInstance().getPathDisplayNameOf(destFolder);
        PasteManager.CloudOption cloudOption = PasteManager.getInstance().getCloudOption();
        if (cloudOption.getOperationType() == 2) {
            this.operationType = 28;
            setFirstLineText(this.appContext.getResources().getQuantityString(com.huawei.hidisk.filemanager.R.plurals.path_select_title_cut, this.itemCount, Integer.valueOf(this.itemCount)) + "\"" + name + "\"");
        } else if (cloudOption.getOperationType() == 1) {
            this.operationType = 27;
            setFirstLineText(this.appContext.getResources().getQuantityString(com.huawei.hidisk.filemanager.R.plurals.copying_process_dialog_msg, this.itemCount, Integer.valueOf(this.itemCount), "\"" + name + "\""));
        } else if (cloudOption.getOperationType() == 24) {
            this.operationType = 32;
            setFirstLineText(this.appContext.getResources().getQuantityString(com.huawei.hidisk.filemanager.R.plurals.path_select_title_save, this.itemCount, Integer.valueOf(this.itemCount), "\"" + name + "\""));
        }
        if (!shouldStop()) {
            this.workHandler.obtainMessage(1, this.operationType, 0, getFirstLineText()).sendToTarget();
            this.workHandler.obtainMessage(22, this.itemCount, 0, Long.valueOf(this.totalSize)).sendToTarget();
        }
        updateProgressText(this.bytesDone);
        this.lastBytes = 0;
    }

    /**
     * Compares strPath by exact equality with each recorded file name, so callers must pass the
     * same form that PathManager.getFileName produced. On a match, it raises the global abort flag
     * and clears running. If the notification exists, it cancels it and marks the abort as
     * user-driven, which suppresses showCompleteNotice.
     */
    public void abortProcessing(String strPath) {
        if (strPath != null && this.processedPaths != null) {
            FilesLogger.logInfo(TAG, "handleAbortProcessing  strPath" + strPath);
            Iterator<String> it = this.processedPaths.iterator();
            while (it.hasNext()) {
                String path = it.next();
                FilesLogger.logInfo(TAG, "handleAbortProcessing  path" + path);
                if (strPath.equals(path)) {
                    HiDiskCommonUtil.setAbortFlag(true);
                    this.running = false;
                    if (progressDialog != null) {
                        progressDialog.cancelNotifications();
                        this.abortedByUser = true;
                    }
                }
            }
        }
    }

    /**
     * Global stop conditions kept in HiDiskCommonUtil, chosen by storageMode: 0, 1, or any other
     * value. This differs from running, which belongs to this instance only.
     */
    public final boolean shouldStop() {
        int mode = this.storageMode;
        if (mode == 0) {
            return HiDiskCommonUtil.shouldStopDefault();
        }
        if (mode == 1) {
            return HiDiskCommonUtil.shouldStopMode1();
        }
        return HiDiskCommonUtil.shouldStopMode2();
    }

    /**
     * Posts a byte-count update for the current file and returns the updated counter. When the
     * file is no larger than 100 buffers (209715200 bytes), every chunk is posted. Otherwise a
     * post happens only when bytesDone*100/totalBytes exceeds the counter, and the counter then
     * rises by one. A zero-length file returns 0 without posting.
     */
    public final int reportProgress(String displayPath, long totalBytes, int lastBytes) {
        if (totalBytes == 0) {
            return 0;
        }
        // The left side is widened to long before multiplying, so 2097152*100 does not overflow an
        // int.
        if (((long) this.buffer.length) * 100 >= totalBytes) {
            this.workHandler.obtainMessage(9, new PasteSizeHolder(displayPath, this.bytesDone)).sendToTarget();
        } else if ((this.bytesDone * 100) / totalBytes > ((long) lastBytes)) {
            this.workHandler.obtainMessage(9, new PasteSizeHolder(displayPath, this.bytesDone)).sendToTarget();
            lastBytes++;
        }
        updateProgressText(this.bytesDone);
        return lastBytes;
    }

    /**
     * Sends at most one progress message while the shared send flag is set, clearing the flag
     * first so others wait. After a successful create, it adds the folder's bytes, posts the new
     * total, counts one item and records the folder for cleanup. Failures are logged and reported,
     * and return false.
     */
    public boolean createFolderInDest(File src, File dest) throws NoSpaceException {
        boolean isCreated;
        if (AppConfig.canSendMessage()) {
            AppConfig.setCanSendMessage(false);
            updateCurrentName(src);
            String strDest = this.currentFileName.substring(this.currentFileName.lastIndexOf("/") + 1);
            sendProgressMessage(23, strDest, dest);
        }
        boolean isDirCreated = FileHelper.createDirectoryChecked(dest);
        if (isDirCreated) {
            this.bytesDone += getTotalBytes(dest);
            this.workHandler.obtainMessage(9, Long.valueOf(this.bytesDone)).sendToTarget();
            updateProgressText(this.bytesDone);
            this.progressCallback.addProgress(1);
            this.createdFiles.add(dest);
            isCreated = true;
        } else {
            isCreated = false;
        }
        if (!isDirCreated) {
            FilesLogger.logError(TAG, "copyFileIntoFolder:srcfolder createNewFolder fail:" + dest);
            AnalyticsReportUtil.reportSensitiveOper("copyFileIntoFolder() createFail:" + dest, "10013");
        }
        return isCreated;
    }

    /**
     * Returns true when the copy should go ahead. It throws if the policy is NO or the destination
     * is null or a directory. A missing or directory source returns false after prompting with
     * what 7 and blocking, unless the policy is SKIP_TO_ALL. Note that the two folder checks below
     * use the opposite meaning for their result.
     */
    public final boolean prepareCopySingleFile(File srcFile, File destFile) {
        if (ConflictChoice.NO.equals(this.conflictPolicy)) {
            throw new StopOperationException("Choose type :" + this.conflictPolicy);
        } else if (destFile == null || destFile.isDirectory()) {
            throw new DestFileException(destFile == null ? null : destFile.getName());
        } else if (srcFile == null || !srcFile.exists() || srcFile.isDirectory()) {
            if (!ConflictChoice.SKIP_TO_ALL.equals(this.conflictPolicy)) {
                if (srcFile != null) {
                    String strName = getDisplayPath(srcFile);
                    FilesLogger.logInfo(TAG, strName + " not exists or isDirectory");
                    AnalyticsReportUtil.reportSensitiveOper(strName + " not exists or isDirectory", "10012");
                    this.workHandler.obtainMessage(7, strName).sendToTarget();
                }
                blockThread();
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns true when the caller should stop and return at once, because the source is missing
     * (after a prompt and block, unless SKIP_TO_ALL). Returns false to continue. It throws for
     * policy NO or when the destination exists as a file.
     */
    public final boolean prepareCopyFileIntoFolder(File src, File dest) {
        if (ConflictChoice.NO.equals(this.conflictPolicy)) {
            throw new StopOperationException("Choose type :" + this.conflictPolicy);
        } else if (dest.exists() && dest.isFile()) {
            throw new DestFileException(dest.getName());
        } else if (src == null || !src.exists()) {
            if (!ConflictChoice.SKIP_TO_ALL.equals(this.conflictPolicy)) {
                if (src != null) {
                    FilesLogger.logInfo(TAG, "prepareCopyFileIntoFolder() hint_file_exception srcFile no exists");
                    this.workHandler.obtainMessage(7, src.getName()).sendToTarget();
                }
                blockThread();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the same true-means-skip convention as prepareCopyFileIntoFolder, and also throws for
     * a null destination. Missing sources are additionally reported through AnalyticsReportUtil.
     */
    public final boolean prepareCopyFolderIntoFolder(File srcFolder, File destFolder) {
        if (ConflictChoice.NO.equals(this.conflictPolicy)) {
            throw new StopOperationException("Choose type :" + this.conflictPolicy);
        } else if (destFolder == null || (destFolder.exists() && destFolder.isFile())) {
            throw new DestFileException(destFolder == null ? null : destFolder.getName());
        } else if (srcFolder == null || !srcFolder.exists()) {
            if (!ConflictChoice.SKIP_TO_ALL.equals(this.conflictPolicy)) {
                if (srcFolder != null) {
                    FilesLogger.logInfo(TAG, "prepareCopyFolderIntoFolder():" + srcFolder + " no exists");
                    this.workHandler.obtainMessage(7, srcFolder.getName()).sendToTarget();
                    AnalyticsReportUtil.reportSensitiveOper("prepareCopyFolderIntoFolder():" + srcFolder + " no exists", "10013");
                }
                blockThread();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false if the listing is null and true if the folder is empty. Otherwise each child
     * overwrites copyResult, so the return value reflects the last child copied. A global stop
     * posts what 13 and returns the result so far.
     */
    public final boolean copyChildren(File sourceFolder, File dest) throws NoSpaceException {
        File[] children = FileRedirector.listFilesOf(sourceFolder);
        if (children == null) {
            return false;
        }
        if (children.length < 1) {
            return true;
        }
        boolean copyResult = false;
        for (File file : children) {
            if (shouldStop()) {
                this.workHandler.sendEmptyMessage(13);
                return copyResult;
            } else if (!isRunning()) {
                return copyResult;
            } else {
                copyResult = copyFileIntoFolder(file, dest, file.getName());
            }
        }
        return copyResult;
    }

    /**
     * Waits 500 ms and then checks whether any SD or USB paths remain. If the target card or disk
     * is gone, it posts what 2 (with a removal warning first for SD) and does not prompt. For any
     * other failure, it posts the copy error and blocks for an answer, unless the policy is
     * SKIP_TO_ALL.
     */
    public final void handleSingleFileError(File srcFile, File tempDestFile, CopyException cpe) {
        boolean isSDCardRemoved;
        boolean isUdiskRemoved;
        FilesLogger.logError(TAG, "SingleFileCopyException: " + cpe.toString());
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            FilesLogger.logError(TAG, "InterruptedException: " + cpe.toString());
        }
        if (PathManager.getInstance().hasSdPaths()) {
            isSDCardRemoved = false;
        } else {
            isSDCardRemoved = true;
        }
        if (PathManager.getInstance().hasUDiskPaths()) {
            isUdiskRemoved = false;
        } else {
            isUdiskRemoved = true;
        }
        FilesLogger.logDebug(TAG, "is2SdCard: " + this.sdCardTarget + ",isSDCardRemoved: " + isSDCardRemoved + "---is2Udisk:" + this.udiskTarget + "----isUdiskRemoved:" + isUdiskRemoved);
        if (this.sdCardTarget && isSDCardRemoved) {
            this.workHandler.obtainMessage(24, this.appContext.getString(com.huawei.hidisk.filemanager.R.string.remove_sd_card_warning)).sendToTarget();
            this.workHandler.sendEmptyMessage(2);
        } else if (!this.udiskTarget || !isUdiskRemoved) {
            if (!ConflictChoice.SKIP_TO_ALL.equals(this.conflictPolicy)) {
                sendCopyError(cpe, srcFile, tempDestFile);
                blockThread();
            }
        } else {
            this.workHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Closes each stream in its own try, so a failure closing the input still lets the output
     * close.
     */
    public final void closeStreams(InputStream in, OutputStream out) {
        if (in != null) {
            try {
                in.close();
            } catch (Exception e) {
                FilesLogger.logError(TAG, "Close In IO Error: " + e.toString());
            }
        }
        if (out != null) {
            try {
                out.close();
            } catch (Exception e) {
                FilesLogger.logError(TAG, "Close Out Error: " + e.toString());
            }
        }
    }

    /**
     * Runs from copySingleStream's finally block on every exit, including success. Both codes are
     * then 0 and only the stop message can be sent. A copy error takes precedence, and the code
     * travels in arg1 of a single what 18 message.
     */
    public final void sendErrorMessage(int samCopyError, int samReadError) {
        if (shouldStop()) {
            this.workHandler.sendEmptyMessage(13);
        }
        if (samCopyError != 0) {
            this.workHandler.obtainMessage(18, samCopyError, 0).sendToTarget();
        } else if (samReadError != 0) {
            this.workHandler.obtainMessage(18, samReadError, 0).sendToTarget();
        }
    }

    /**
     * Files go to destPath plus the file name and count one item on success. Directories recurse
     * through copyFileIntoFolder into dest, which counts their items itself.
     */
    public boolean procMultiCopy(File file, String destPath, File dest) throws StopOperationException, NoSpaceException {
        boolean isCopied;
        if (file.isFile()) {
            isCopied = copySingleFile(file, FileUtils.createFile(destPath + File.separator + file.getName()));
            if (!isCopied) {
                String simpleName = file.getName();
                FilesLogger.logError(TAG, "copyFileIntoFolder:copySingleFile fail: " + simpleName);
                AnalyticsReportUtil.reportSensitiveOper("procMulitiCopy() fail:" + simpleName, "10013");
            }
        } else {
            isCopied = copyFileIntoFolder(file, dest, file.getName());
        }
        return isCopied;
    }

    /**
     * Acts only once a global stop is in effect or every byte has been written. Then it re-enables
     * sending and cancels the timer, so no more timed progress follows.
     */
    public void stopTimer() {
        if (shouldStop() || this.bytesDone == this.totalSize) {
            AppConfig.setCanSendMessage(true);
            if (this.sendTimer != null) {
                this.sendTimer.cancel();
                this.sendTimer = null;
            }
        }
    }

    /**
     * Looks only for "ENOSPC" in the exception text; any other exception returns quietly, so the
     * caller keeps classifying it. If the destination storage is still available, NoSpaceException
     * is thrown; otherwise a CopyException carries the source name.
     */
    public final void checkNoSpace(File srcFile, File destFile, Exception e) throws NoSpaceException, CopyException {
        if (e.toString().contains("ENOSPC")) {
            NoSpaceException ns = new NoSpaceException(PathUtils.normalizePath(destFile));
            if (ns.isStorageAvailable()) {
                throw ns;
            }
            throw new CopyException(srcFile.getName(), e.toString(), e.getCause());
        }
    }

    /**
     * Checks free space only when the whole-paste percentage has moved since the last check (or no
     * check has run yet) and sits on a multiple of 10. For example, with totalSize 1000, lastBytes
     * 250 and bytesDone 300, the percentage changes from 25 to 30, so the check runs. It then
     * requires 700 bytes plus a 524288-byte reserve. On failure, it deletes the created folders
     * and throws.
     */
    public void checkStorageSpace(File destFile) throws NoSpaceException {
        if (this.totalSize != 0) {
            long progress = (this.bytesDone * 100) / this.totalSize;
            if (progress != (this.lastBytes * 100) / this.totalSize || this.lastBytes == 0) {
                if (0 == progress % 10) {
                    FilesLogger.logInfo(TAG, "checkAvailableStorageSpace current: " + this.bytesDone + ", lastCurrent: " + this.lastBytes + ", totalSize: " + this.totalSize);
                    this.lastBytes = this.bytesDone;
                    String targetRoot = StoragePathChecker.getInstance().getRootPath(this.useCloudPath, destFile);
                    // The volume must also still be mounted for the shortage to count. This keeps
                    // an unmounted target from being reported as full.
                    if (FileHelper.getAvailableStorageSpace(targetRoot) - 524288 < this.totalSize - this.lastBytes && PathManager.getInstance().isVolumeMounted(targetRoot)) {
                        for (int i = this.createdFiles.size() - 1; i >= 0; i--) {
                            if (!this.createdFiles.get(i).delete()) {
                                FilesLogger.logInfo(TAG, "delete tempDestFolderFileList failed");
                            }
                        }
                        throw new NoSpaceException(destFile.getParent());
                    }
                }
            }
        }
    }

    /**
     * The Error counterpart of checkNoSpace. It throws only when ENOSPC appears and storage is
     * available; the caller then throws its own CopyException.
     */
    public void checkNoSpaceError(File destFile, Error error) throws NoSpaceException {
        if (error.toString().contains("ENOSPC")) {
            NoSpaceException ns = new NoSpaceException(PathUtils.normalizePath(destFile));
            if (ns.isStorageAvailable()) {
                throw ns;
            }
        }
    }

    /**
     * Unlike a plain isRunning check, a global stop also posts what 13 before returning true.
     */
    public boolean shouldAbort() {
        if (shouldStop()) {
            this.workHandler.sendEmptyMessage(13);
            return true;
        } else if (!isRunning()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets a fresh zero counter rather than zeroing the old one. So any instance still holding a
     * count is forgotten, and its later decrement acts on the new counter.
     */
    public void restartPaste() {
        this.running = true;
        setInstanceCount(new AtomicInteger(0));
    }

    /**
     * Sets the context, wake lock, callback, media URI and resolver to null, so anything that
     * reads them afterwards sees null. It also re-enables sending and cancels the send timer.
     */
    public void releaseResources() {
        this.appContext = null;
        this.wakeLock = null;
        this.progressCallback = null;
        this.mediaUri = null;
        this.resolver = null;
        if (this.serverPathCache != null) {
            this.serverPathCache.clear();
            this.serverPathCache = null;
        }
        AppConfig.setCanSendMessage(true);
        if (this.sendTimer != null) {
            this.sendTimer.cancel();
        }
    }

    /**
     * Only storage mode 0 rebuilds the text; other modes leave progressText unchanged. The
     * percentage is capped at 99, and sizes use precise formatting, unlike the compact formatting
     * in updateProgress.
     */
    public void updateProgressText(long currentBytes) {
        if (this.storageMode == 0) {
            int percent = ProgressCalculator.calculatePercent(currentBytes, this.totalSize);
            String totalStr = CommonUtil.formatFileSizePrecise(this.appContext, this.totalSize);
            String currentSize = CommonUtil.formatFileSizePrecise(this.appContext, currentBytes);
            if (percent > 99) {
                percent = 99;
            }
            this.progressText = HiDiskCommonUtil.formatProgressMessage(this.operationType, this.appContext, currentSize, totalStr, FileHelper.formatPercent(percent));
        }
    }

    /**
     * Sorts the failure by its exception text. A write failure, when writeFailed is also set,
     * becomes a message for EFBIG, EDQUOT or a generic case. Then come permission-denied opens and
     * sync failures; anything else reports just the source name. Text messages use arg2 2, while
     * the sync case uses arg2 3 with the cloud flag, or a plain Object when destFile is null.
     */
    public final void sendCopyError(CopyException cpe, File srcFile, File destFile) {
        boolean writeFailedError = false;
        if (cpe.toString().contains("write failed") && isWriteFailed()) {
            writeFailedError = true;
        }
        boolean result = false;
        if (destFile != null) {
            result = this.useCloudPath;
        }
        FilesLogger.logDebug(TAG, "sendMessage() destFile:" + destFile + "|result:" + result);
        if (writeFailedError) {
            String errorMsg;
            if (cpe.toString().contains("EFBIG")) {
                errorMsg = AppManager.getInstance().getContext().getString(com.huawei.hidisk.filemanager.R.string.single_file_copy_fail, srcFile.getName());
            } else if (cpe.toString().contains("EDQUOT")) {
                errorMsg = AppManager.getInstance().getContext().getString(com.huawei.hidisk.filemanager.R.string.space_not_enough);
            } else {
                errorMsg = AppManager.getInstance().getContext().getString(com.huawei.hidisk.filemanager.R.string.file_operation_exception_two);
            }
            this.workHandler.obtainMessage(7, 0, 2, errorMsg).sendToTarget();
        } else if (cpe.toString().contains("FileNotFoundException") && cpe.toString().contains("Permission denied")) {
            this.workHandler.obtainMessage(7, 0, 2, AppManager.getInstance().getContext().getString(com.huawei.hidisk.filemanager.R.string.paste_fails_permission_denied)).sendToTarget();
        } else if (cpe.toString().contains("SyncFailedException")) {
            this.workHandler.obtainMessage(7, 0, 3, destFile == null ? new Object() : Boolean.valueOf(result)).sendToTarget();
        } else {
            this.workHandler.obtainMessage(7, srcFile.getName()).sendToTarget();
        }
    }

    /**
     * Returns true early when the source is missing or a stop is requested. A file is streamed to
     * dest/newName. A folder gets its target created if needed; then either the whole source is
     * renamed onto it, or each child is copied in turn. An empty folder returns true, a null
     * listing returns the creation result, and otherwise the last child's result is returned.
     */
    public boolean copyFileIntoFolder(File src, File dest, String newName) throws NoSpaceException, StopOperationException {
        FilesLogger.logDebug(TAG, "copyFileIntoFolder start");
        boolean result = prepareCopyFileIntoFolder(src, dest);
        if (result) {
            return result;
        }
        if (shouldAbort()) {
            return true;
        }
        if (!ensureFolderExists(dest)) {
            return false;
        }
        String destPath = PathUtils.normalizePath(dest);
        FileRedirector redirector = new FileRedirector(src);
        if (redirector.isFile()) {
            File file = FileUtils.createFile(destPath + File.separator + newName);
            boolean isCopied = copySingleFile(src, file);
            notifyCopied(src, isCopied, file);
            return isCopied;
        }
        String destFolderName = destPath + File.separator + newName;
        File targetFolder = FileUtils.createFile(destFolderName);
        if (!targetFolder.exists()) {
            if (shouldAbort()) {
                return result;
            }
            result = createFolderInDest(src, targetFolder);
            notifyCopied(src, result, targetFolder);
        }
        File[] files = redirector.listFiles();
        if (files == null) {
            return result;
        }
        if (files.length < 1) {
            return true;
        }
        // Renaming is tried only for local-only pastes. When the browser is in move-by-rename
        // mode, renameAllowed decides; otherwise both paths must be on the same storage. A
        // successful rename skips the per-child copy.
        boolean movedInPlace = isLocalOnly() && (FileBrowserFragment.isMoveByRename() ? this.renameAllowed : StoragePathChecker.getInstance().isSameStorage(src, dest));
        if (movedInPlace) {
            result = renameFile(src, targetFolder);
            if (result) {
                this.renamedInPlace = false;
                return result;
            }
        }
        for (File file : files) {
            if (shouldAbort()) {
                return result;
            }
            result = procMultiCopy(file, destFolderName, targetFolder);
        }
        return result;
    }

    /**
     * In storage mode 0 it ignores what and src, and always posts what 23 to uiHandler with the
     * destination's name and a bundle flagged isCopyFromCloud. Other modes forward what and src to
     * workHandler.
     */
    public final void sendProgressMessage(int what, String src, File destFile) {
        if (this.storageMode == 0) {
            Message msg = new Message();
            msg.what = 23;
            msg.obj = destFile.getName();
            Bundle data = new Bundle();
            data.putString("firstLineMsg", firstLineText);
            data.putString("secLineMsg", this.progressText);
            data.putBoolean("isCopyFromCloud", true);
            msg.setData(data);
            this.uiHandler.sendMessage(msg);
            return;
        }
        this.workHandler.obtainMessage(what, src).sendToTarget();
    }

    /**
     * Writes straight to destFile; the ".tmp" path is only passed to CopyResultTask for cleanup.
     * Each pass reads up to one buffer, writes it, adds it to bytesDone, syncs for cloud targets
     * and reports progress. The loop ends at end of input, on a global stop, or when running is
     * cleared. Exceptions are turned into NoSpaceException, StopOperationException or
     * CopyException.
     */
    public final boolean copySingleStream(File srcFile, File destFile) throws CopyException, NoSpaceException {
        File tempFile = FileUtils.createFile(destFile + ".tmp");
        FileInputStream fisInput = null;
        FileOutputStream fosOutput = null;
        boolean isRemoteSrc = false;
        boolean isCloudDest = false;
        int samReadError = 0;
        int samCopyError = 0;
        boolean isCopyComplete = false;
        try {
            String displayPath = getDisplayPath(srcFile);
            if (AppConfig.canSendMessage()) {
                AppConfig.setCanSendMessage(false);
                sendProgressMessage(10, displayPath, destFile);
            }
            isRemoteSrc = this.useRemotePath;
            isCloudDest = this.useCloudPath;
            checkStorageSpace(destFile);
            fisInput = FileUtils.openInputStream(srcFile);
            fosOutput = FileUtils.openOutputStream(destFile);
            FileDescriptor outFD = fosOutput.getFD();
            long totalBytes = srcFile.length();
            int lastPercent = 0;
            boolean isStopped = false;
            while (!shouldStop()) {
                int readSize = fisInput.read(this.buffer);
                if (readSize < 0) {
                    break;
                }
                fosOutput.write(this.buffer, 0, readSize);
                this.bytesDone += (long) readSize;
                if (isCloudDest) {
                    outFD.sync();
                }
                lastPercent = reportProgress(displayPath, totalBytes, lastPercent);
                if (!isRunning()) {
                    isStopped = true;
                    break;
                }
            }
            stopTimer();
            // The extra read tells a clean end from a shouldStop exit: it returns -1 only if the
            // source was fully read. A cleared running flag counts as incomplete on its own.
            isCopyComplete = !isStopped && fisInput.read(this.buffer) == -1;
            FilesLogger.logInfo(TAG, "destFile length: " + destFile.length());
            return isCopyComplete;
        } catch (NoSpaceException noSpace) {
            FilesLogger.logInfo(TAG, "NoSpaceException: " + noSpace);
            isCopyComplete = false;
            NoSpaceException ns = new NoSpaceException(PathUtils.normalizePath(destFile));
            if (ns.isStorageAvailable()) {
                throw ns;
            }
            throw new CopyException(srcFile.getName(), noSpace.toString(), noSpace.getCause());
        } catch (Exception ex) {
            FilesLogger.logInfo(TAG, "Exception: " + ex);
            isCopyComplete = false;
            checkNoSpace(srcFile, destFile, ex);
            // For remote or cloud copies, an access or missing-entry failure stops the whole
            // operation. The -4 codes set first are what the finally block then sends as what 18.
            if ((isRemoteSrc || isCloudDest) && (ex.toString().contains("EACCES") || ex.toString().contains("ENOENT"))) {
                samReadError = -4;
                samCopyError = -4;
                throw new StopOperationException("CopyStream SambaError, ACCESS_DENIED");
            }
            // The source is checked only when it is remote. The destination is checked only when
            // the target is cloud and the source check passed, so one failure produces one code.
            samReadError = getSambaCode(srcFile, 0, isRemoteSrc);
            samCopyError = getSambaCode(destFile, 0, isCloudDest && samReadError == 0);
            if (samReadError != 0 || samCopyError != 0) {
                HiDiskCommonUtil.setAbortFlag(true);
                throw new StopOperationException("CopyStream SambaError:");
            }
            throw new CopyException(srcFile.getName(), ex.toString(), ex.getCause());
        } catch (Error err) {
            FilesLogger.logInfo(TAG, "Error:" + err);
            isCopyComplete = false;
            checkNoSpaceError(destFile, err);
            throw new CopyException(srcFile.getName(), err.toString(), err.getCause());
        } finally {
            FilesLogger.logDebug(TAG, "After throw exception procFinally4 thread/IO/File");
            // Runs on every exit, so the error codes set in the catch blocks are always reported.
            sendErrorMessage(samCopyError, samReadError);
            // Unfinished or remote copies close and clean up in the background
            if (isRemoteSrc || isCloudDest || shouldStop() || !isCopyComplete) {
                SambaStorage.execute(new StreamCloseTask(fisInput, fosOutput));
                SambaStorage.execute(new CopyResultTask(isCopyComplete, srcFile, destFile, tempFile));
            } else {
                closeStreams(fisInput, fosOutput);
            }
        }
    }

    /**
     * Debounces: any pending what 19 is removed before a new one is posted 300 ms later. So a
     * burst of calls yields one message, 300 ms after the last.
     */
    public void scheduleMessage() {
        Handler handler = this.workHandler;
        if (handler != null) {
            handler.removeMessages(19);
            this.workHandler.sendEmptyMessageDelayed(19, 300);
        }
    }

    /**
     * Returns true at once when the source is missing, because prepareCopyFolderIntoFolder
     * returns true to mean skip. A new destination is created only while running, counted as one
     * item and recorded for cleanup, before the children are copied.
     */
    public boolean copyFolderToFolder(File src, File dest) throws NoSpaceException {
        FilesLogger.logDebug(TAG, "copyFolderToFolder");
        boolean result = prepareCopyFolderIntoFolder(src, dest);
        if (result) {
            return result;
        }
        if (!dest.exists()) {
            if (!isRunning()) {
                return result;
            }
            if (!FileHelper.createDirectoryChecked(dest)) {
                FilesLogger.logError(TAG, "copyFolderToFolder createNewFolder fail: " + dest);
                return false;
            }
            this.progressCallback.addProgress(1);
            this.createdFiles.add(dest);
        }
        return copyChildren(src, dest);
    }

    /**
     * Refuses any path under /storage/emulated/0/Android/data when
     * DeviceUtils.canAccessAndroidData() is true, returning false. In copyFileIntoFolder that
     * sends the work to the per-child copy.
     */
    public boolean renameFile(File srcFile, File destFile) {
        boolean result;
        File newFile = FileUtils.createFile(PathUtils.normalizePath(destFile));
        if ((srcFile.toString().startsWith("/storage/emulated/0/Android/data") || destFile.toString().startsWith("/storage/emulated/0/Android/data")) && DeviceUtils.canAccessAndroidData()) {
            result = false;
        } else {
            result = srcFile.renameTo(newFile);
        }
        return result;
    }

    /**
     * Local-only pastes first try a rename. On success, the file's bytes and one item are counted
     * and true is returned without streaming. Otherwise it checks the NO policy again and streams
     * the data. A CopyException is handled by handleSingleFileError, which may prompt and block,
     * and false is returned.
     */
    public boolean copySingleFile(File src, File dest) throws NoSpaceException, StopOperationException {
        boolean result = prepareCopySingleFile(src, dest);
        if (!result) {
            return result;
        }
        boolean movedInPlace = isLocalOnly() && (FileBrowserFragment.isMoveByRename() ? this.renameAllowed : StoragePathChecker.getInstance().isSameStorage(src, dest));
        if (movedInPlace) {
            if (AppConfig.canSendMessage()) {
                AppConfig.setCanSendMessage(false);
                updateCurrentName(src);
                sendProgressMessage(23, this.currentFileName, dest);
            }
            // Same Android/data guard as renameFile. When it applies, result stays false, so the
            // file is streamed instead.
            if ((src.toString().startsWith("/storage/emulated/0/Android/data") || dest.toString().startsWith("/storage/emulated/0/Android/data")) && DeviceUtils.canAccessAndroidData()) {
                result = false;
            } else {
                result = src.renameTo(dest);
            }
            if (result) {
                this.renamedInPlace = true;
                this.bytesDone += getTotalBytes(dest);
                this.workHandler.obtainMessage(9, Long.valueOf(this.bytesDone)).sendToTarget();
                updateProgressText(this.bytesDone);
                this.progressCallback.addProgress(1);
            } else {
                FilesLogger.logError(TAG, "copySingleFile renamefail: " + dest);
            }
        } else {
            result = false;
        }
        if (isLocalOnly() && result) {
            return result;
        }
        if (ConflictChoice.NO.equals(this.conflictPolicy)) {
            throw new StopOperationException("Choose type :" + this.conflictPolicy);
        }
        boolean isCopied = false;
        try {
            isCopied = copySingleStream(src, dest);
        } catch (CopyException cpe) {
            handleSingleFileError(src, dest, cpe);
        }
        if (isCopied) {
            this.progressCallback.addProgress(1);
        }
        return isCopied;
    }

    /**
     * Builds a name of the form prefix plus the original name in the source's folder, and numbers
     * it until free. For example, "a.txt" becomes "P a.txt", then "P(2) a.txt", "P(3) a.txt",
     * where P is the prefix string. Hidden names keep their leading dot: ".x" becomes ".P x". It
     * then copies the source to that file, and returns the chosen file even when running is
     * already cleared.
     */
    public File createCopyFile(File src, Context context) throws NoSpaceException, CopyException {
        String prefixPath = src.getParent();
        String name = src.getName();
        String copyfilePrefixName = context.getString(com.huawei.hidisk.filemanager.R.string.copy_file_prefix_name);
        int copyNumber = 1;
        String hiddenName;
        String copyPathPrefix;
        if (name.startsWith(".")) {
            hiddenName = name.substring(1);
            copyPathPrefix = prefixPath + File.separator + "." + copyfilePrefixName + " " + hiddenName;
        } else {
            copyPathPrefix = prefixPath + File.separator + copyfilePrefixName + " " + name;
            hiddenName = "";
        }
        File result = FileUtils.createFile(copyPathPrefix);
        // Names over 250 UTF-8 bytes are handed to HiDiskCommonUtil.getUniqueFile, both before and
        // during numbering.
        if (getNameByteLength(result) > 250) {
            result = HiDiskCommonUtil.getUniqueFile(src);
        } else {
            // Number the copy until a free name is found; fall back to a unique name when it gets too long
            while (result.exists()) {
                copyNumber++;
                if (name.startsWith(".")) {
                    result = FileUtils.createFile(prefixPath + File.separator + "." + copyfilePrefixName + "(" + copyNumber + ") " + hiddenName);
                } else {
                    result = FileUtils.createFile(prefixPath + File.separator + copyfilePrefixName + "(" + copyNumber + ") " + name);
                }
                if (getNameByteLength(result) > 250) {
                    result = HiDiskCommonUtil.getUniqueFile(result);
                    break;
                }
            }
        }
        if (!isRunning()) {
            return result;
        }
        if (src.isFile()) {
            copySingleFile(src, result);
        } else {
            copyFolderToFolder(src, result);
        }
        return result;
    }

    /**
     * An existing folder returns true without being counted or recorded. Only a folder created
     * here is added to createdFiles and counted as one item.
     */
    public final boolean ensureFolderExists(File destFolder) throws NoSpaceException {
        boolean result;
        if (!destFolder.exists()) {
            result = FileHelper.createDirectoryChecked(destFolder);
            if (result) {
                this.createdFiles.add(destFolder);
                this.progressCallback.addProgress(1);
            } else {
                FilesLogger.logError(TAG, "copyFileIntoFolder:createNewFolder: " + destFolder);
                AnalyticsReportUtil.reportSensitiveOper("createDestFolder() createFail:" + destFolder, "10013");
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Performs no rename. When a local-only source and destination normalize to the same path, it
     * counts the bytes and one item as done and returns true. Otherwise it returns false. A null
     * argument posts what 7 with the current path, or an empty string, and returns false.
     */
    public boolean tryRename(File srcFile, File destFile) throws NoSpaceException {
        if (srcFile != null && destFile != null) {
            boolean result = false;
            if (isLocalOnly() && PathUtils.normalizePath(srcFile).equals(PathUtils.normalizePath(destFile))) {
                if (AppConfig.canSendMessage()) {
                    AppConfig.setCanSendMessage(false);
                    updateCurrentName(srcFile);
                    sendProgressMessage(23, this.currentFileName, destFile);
                }
                this.bytesDone += getTotalBytes(destFile);
                this.workHandler.obtainMessage(9, Long.valueOf(this.bytesDone)).sendToTarget();
                updateProgressText(this.bytesDone);
                this.progressCallback.addProgress(1);
                result = true;
            }
            return result;
        }
        String path = "";
        if (PasteManager.getInstance().getCurrentPath() != null) {
            path = PasteManager.getInstance().getCurrentPath();
        }
        this.workHandler.obtainMessage(7, path).sendToTarget();
        return false;
    }

    /**
     * When PasteManager has a current path, it uses the cloud display path for that target;
     * otherwise it uses the local prefix replacement with the shared cache. Either result is then
     * adjusted for right-to-left layouts.
     */
    public final String getDisplayPath(File file) {
        String actualDisplayPath;
        if (PasteManager.getInstance().getCurrentPath() != null) {
            actualDisplayPath = FileHashManager.getInstance().getCloudDisplayPath(PasteManager.getInstance().getCurrentTarget(), PasteManager.getInstance().getCurrentPath(), file.getPath());
        } else {
            if (this.serverPathCache == null) {
                this.serverPathCache = new HashMap<>();
            }
            actualDisplayPath = PathManager.getInstance().replaceDisplayPrefix(file.getPath(), this.serverPathCache);
        }
        return HiDiskCommonUtil.toRtlPath(AppManager.getInstance().getContext(), actualDisplayPath);
    }

    /**
     * Returns 0 for null files or once stopping, so getPasteSize totals stay partial rather than
     * blocking on further lookups.
     */
    public final long getFileSize(File file) {
        if (file == null || !isRunning() || shouldStop()) {
            return 0;
        }
        return SambaFileManager.getFileSize(file);
    }

    /**
     * Sums file lengths recursively, with empty or unlistable directories counting 0. For example,
     * a folder with files of 3 and 5 bytes and a subfolder holding 2 bytes gives 10.
     */
    public final long getTotalBytes(File file) {
        long total;
        if (file == null) {
            return 0;
        }
        FileRedirector redirector = new FileRedirector(file);
        if (redirector.isDirectory()) {
            total = 0;
            File[] children = redirector.listFiles();
            if (!(children == null || children.length == 0)) {
                for (File child : children) {
                    total += getTotalBytes(child);
                }
            }
        } else {
            total = redirector.length();
        }
        return total;
    }

    public static int getPendingCode() {
        return pendingCode;
    }

    public static int getPasteTotal() {
        return pasteTotal;
    }

    public static void incrementInstanceCount() {
        instanceCount.addAndGet(1);
    }

    public static boolean isSkipNotify() {
        return skipNotify;
    }

    public static boolean isPasteRunning() {
        return pasteRunning;
    }

    public static void setSkipNotify(boolean setSkip) {
        skipNotify = setSkip;
    }

    public static void setFirstLineText(String text) {
        firstLineText = text;
    }

    public static void setInstanceCount(AtomicInteger atomic) {
        instanceCount = atomic;
    }

    public static void setPasteRunning(boolean pasteRun) {
        pasteRunning = pasteRun;
    }

    public static void decrementInstanceCount() {
        instanceCount.decrementAndGet();
    }

    public static void setDialogAllowed(boolean allow) {
        dialogAllowed = allow;
    }

    public static void setDialogShowing(boolean showing) {
        dialogShowing = showing;
    }

    public static void setPendingCode(int pCode) {
        pendingCode = pCode;
    }

    public static String getFirstLineText() {
        return firstLineText;
    }

    public static boolean isDialogAllowed() {
        return dialogAllowed;
    }

    public static void setPasteMode(int mode) {
        pasteMode = mode;
    }

    public static boolean isDialogShowing() {
        return dialogShowing;
    }

    public static void setPasteTotal(int total) {
        pasteTotal = total;
    }

    public void setProgressType(ProgressPhase progressType) {
        this.phase = progressType;
    }

    /**
     * Has the same effect as cancel: running goes false and the loops exit at their next check.
     */
    public void pause() {
        this.running = false;
    }

    /**
     * Checks the path with SambaFileManager only when asked to; otherwise it returns defaultError
     * unchanged.
     */
    public final int getSambaCode(File file, int defaultError, boolean needCheckExistByPath) {
        if (needCheckExistByPath) {
            return SambaFileManager.checkExistByPath(PathUtils.normalizePath(file));
        }
        return defaultError;
    }

    public ProgressPhase getPhase() {
        return this.phase;
    }

    public void cancel() {
        this.running = false;
    }

    public boolean isLocalOnly() {
        return this.localOnly;
    }

    public boolean isNotified() {
        return this.notified;
    }

    public boolean isCompleted() {
        return this.completedFlag;
    }

    public boolean isRunning() {
        return this.running;
    }

    public boolean isWriteFailed() {
        return this.writeFailed;
    }

    public void onFileCopied(File src, File dest) {
    }

    public final void notifyCopied(File src, boolean success, File dest) {
        if (success) {
            onFileCopied(src, dest);
        }
    }

    public void setConflictAction(ConflictAction conflictAction) {
        this.defaultAction = conflictAction;
    }

    public void setLastConflictAction(ConflictAction conflictAction) {
        this.action = conflictAction;
    }

    /** The dialogs' choice for the conflict at hand (their first button). */
    public void applyConflictToCurrent(ConflictAction conflictAction) {
        setLastConflictAction(conflictAction);
    }

    /** The dialogs' choice for every further conflict (their second button). */
    public void applyConflictToAll(ConflictAction conflictAction) {
        setConflictAction(conflictAction);
    }

    public void applyToFiles(ConflictAction conflictAction) {
        setLastConflictAction(conflictAction);
    }

    public void applyToFolders(ConflictAction conflictAction) {
        setConflictAction(conflictAction);
    }

    public void applyFileConflict(ConflictAction conflictAction) {
        setLastConflictAction(conflictAction);
    }

    public void applyFolderConflict(ConflictAction conflictAction) {
        setConflictAction(conflictAction);
    }

    public ConflictAction getConflictAction() {
        return this.action;
    }

    public void setConflictChoice(ConflictChoice choice) {
        setOverwriteOption(choice);
    }

    public void applyChoice(ConflictChoice choice) {
        setOverwriteOption(choice);
    }

    /** The cloud paste's overwrite answer; "no" ends the paste like ConflictChoice.NO. */
    public void setOverwriteMode(NetDiskPasteThread2.OverwriteMode mode) {
        if (mode == NetDiskPasteThread2.OverwriteMode.NO) {
            setOverwriteOption(ConflictChoice.NO);
        }
    }

    public void stopRunning() {
        cancel();
    }

    public void release() {
        releaseResources();
    }

    public boolean fileExists(File file) {
        return file != null && file.exists();
    }

    public ConflictAction getDefaultAction() {
        return this.defaultAction;
    }

    public void setNotified(boolean flag) {
        this.notified = flag;
    }

    public void setCompleted(boolean flag) {
        this.completedFlag = flag;
    }

    public void setOverwriteOption(ConflictChoice option) {
        this.conflictPolicy = option;
    }

    public void setCopyInProgress(boolean flag) {
        this.copyInProgress = flag;
    }

    public ConflictAction getAction() {
        return this.action;
    }

    public void setWriteFailed(boolean failed) {
        this.writeFailed = failed;
    }
}
