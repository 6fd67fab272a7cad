/*
 * An abstract worker thread that copies or moves local files and folders into a destination
 * folder, reporting each step through a caller-supplied Handler, a progress listener and a
 * progress notification. startPaste acquires a wake lock, sizes the job from cloud file records
 * and posts the start messages. copyFileIntoFolder then recurses through copyChild, copyFolder and
 * copyFolderChildren into copySingleFile, which renames in move mode on the same storage and
 * otherwise streams the bytes in copyFileContent. All of these share the running
 * copiedBytes/totalSize counters, the createdFiles list and the overwrite mode. On errors or a
 * missing source the thread posts message 7 and blocks in waitForUser until pauseCondition is
 * opened; release must be called at the end to drop the wake lock, the timer and the instance
 * count.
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

/**
 * A single live instance is enforced through the static instanceCount: a constructor that finds
 * the count above one rolls it back and leaves itself stopped and uninitialised.
 */
public abstract class NetDiskPasteThread2 extends Thread {

    /**
     * TransferStatus是标识传输的类型
     */
    public enum TransferStatus {
        DOWNLOADING,
        COPYING
    }
    /**
     * 文件复制或移动时的覆盖方式
     */
    public enum OverwriteMode {
        /** 全部跳过*/
        SKIP_TO_ALL,
        /** 跳过 */
        SKIP,
        /** 否 */
        NO,
        /** 默认无状态 */
        DEFAULT
    }
    /**
     * 文件存在时处理方式
     */
    public enum ConflictChoice {
        /** 跳过 */
        PASS,
        /** 全部保留 */
        REMAIN,
        /** 全部覆写 */
        OVERIDE,
        /** 取消 */
        CANCEL,
        /** 默认无状态 */
        DEFAULT
    }

    private static final String TAG = "NetDiskPasteThread";
    /**
     * Size of the one reusable copy buffer, 128 × 1024 = 131072 bytes; copyFileContent moves at
     * most this much per loop pass, and notifyProgress compares it with the file size to choose
     * how often to report.
     */
    private static final int READ_BYTE_COUNT = 128 * 1024;
    /**
     * Platform separator used to join a destination folder path and a child name when destination
     * paths are built.
     */
    private static final String PATH_SEPARATOR_KEY = File.separator;

    /**
     * Shared completion state written by setState and read by getPasteState; -1 until someone sets
     * it.
     */
    private static int state = -1;

    private Context context;
    private Handler handler;
    /**
     * waitForUser blocks on this and closes it again after it opens, so each later wait blocks
     * anew; while it is null, waitForUser throws instead of blocking.
     */
    private volatile ConditionVariable pauseCondition;

    /**
     * 是否显示带进度的通知
     */
    private volatile boolean showOtherStatus = false;
    /**
     * 是否为移动模式
     */
    private volatile boolean moveMode = false;

    /**
     * Cleared by stopRunning or pauseRunning and set again by restart; the copy loops check it
     * between children and after every buffer write.
     */
    private volatile boolean isRunning = true;
    private volatile static boolean isBusy = false;
    /**
     * Incremented by every constructor, decremented by release and by a rejected constructor;
     * restart and setInstanceCount replace the whole counter object.
     */
    private static AtomicInteger instanceCount = new AtomicInteger(0);
    /**
     * Created once for the class and shared by all instances; only uiHandler drives it, on the
     * main thread.
     */
    private volatile static CopyAndCutNotification notifier
            = new CopyAndCutNotification(AppContext2.getContext(), 101009, false);
    private ContentResolver resolver;
    private Uri filesUri;

    private TimerTask timerTask;

    private TimerTask spareTimerTask;
    private PowerManager.WakeLock wakeLock;
    /**
     * Allocated once in the constructor and reused for every file, so each copy overwrites the
     * previous file's data.
     */
    private byte[] buffer;
    private int pollInterval = 1000;
    /**
     * Value of copiedBytes at the last free-space check; checkAvailableStorageSpace uses it to run
     * at most one check per whole percentage step.
     */
    private long lastCheckedBytes = 0L;
    /**
     * Folders created by this operation, appended in creation order; a space shortage deletes them
     * from the end backwards so that inner folders go before their parents.
     */
    private List<File> createdFiles = new ArrayList<>();

    private boolean autoOverwrite = false;
    private boolean keepSource = false;
    private ConflictChoice defaultChoice = ConflictChoice.DEFAULT;
    private ConflictChoice conflictChoice = ConflictChoice.DEFAULT;
    private OverwriteMode overwriteMode = OverwriteMode.DEFAULT;
    private boolean writeErrorAllowed = false;
    /**
     * Running byte total for the whole job, not per file: streamed bytes plus the sizes counted
     * for renamed files and newly created folders.
     */
    private long copiedBytes = 0L;
    private long totalSize = 0L;
    /**
     * firstLine is set by startPaste and secondLine by updateProgressText; both go into the
     * notification bundle of every message 23.
     */
    private String firstLine = null;
    private String secondLine = null;
    /**
     * 28 for move and 27 for copy (set in startPaste), 26 for download; it selects the
     * notification status text and the progress sentence built in updateProgressText.
     */
    private int operation = 0;
    /**
     * Created lazily by getDisplayPath and cleared and dropped in cleanup.
     */
    private HashMap<String, String> pathCache;
    private Timer msgTimer = null;
    private int fileCount = 0;
    private PasteManager.CloudOption progressListener;
    private Timer timer;
    private Timer spareTimer;
    /**
     * Read only by handleCopyException to decide whether a copy failure is reported as the card
     * having been removed.
     */
    private boolean copyingToSdCard = false;
    private boolean pendingCancel = false;
    /**
     * Selects the cancel test in isCancelRequested: 0 uses AppUtils.isPaused, any other value uses
     * AppUtils.isConfirmed.
     */
    private int mode;
    private TransferStatus transferState = TransferStatus.DOWNLOADING;

    /**
     * Bound to the main looper, so notification updates run on the UI thread even though the copy
     * runs on this worker thread; only message 23 is acted on.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            FilesLogger.i(TAG, "enter handleMessage");
            // 23: 显示带进度的任务通知
            if (msg.what == 23) {
                String jobName = (String)msg.obj;
                Bundle bundle = msg.getData();
                String firstLine1 = bundle.getString("firstLineMsg");
                String secLine = bundle.getString("secLineMsg");
                if (context != null) {
                    String status = context.getString(R.string.upload_init);
                    // Reads copiedBytes and totalSize, which the worker thread is updating, so the
                    // percent reflects the moment the message is handled rather than the moment it
                    // was posted.
                    int progress = ProgressCalculator.calculatePercent(copiedBytes, totalSize);
                    // When operation is none of 26, 27 or 28 (for example 0 because the account
                    // operation type was neither 1 nor 2), status stays at the upload_init text
                    // with no percent.
                    if (operation == 28
                            && context.getString(R.string.moving) != null) {
                        status = context.getString(R.string.moving);
                        status += " " + progress + "%";
                    } else if (operation == 27 && context.getString(R.string.pasting)!= null) {
                        status = context.getString(R.string.pasting);
                        status += " " + progress + "%";
                    } else if ((operation == 26 )&& context.getString(R.string.downloading)!= null) {
                        status = context.getString(R.string.downloading);
                        status += " " + progress + "%";
                    }
                    // Downloads, or any job when showOtherStatus is set, get the progress-bar
                    // notification; otherwise only title and text are set and any progress
                    // notification is cancelled.
                    if(operation==26||showOtherStatus) {
                        FilesLogger.i(TAG, "isShowOtherStatus: " + showOtherStatus);
                        notifier.showNotificationWithProgress(progress, jobName, status,firstLine1,secLine);
                    }
                    else {
                        notifier.setTitleAndContent(jobName, status);
                        notifier.cancelProgressNotification();
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * @param mode 为0时按下载状态判断是否取消
     */
    public NetDiskPasteThread2(boolean isMoveMode, Handler messageHandler, PasteManager.CloudOption listener, int mode) {
        // Increment comes before the check, so two constructors cannot both see a count of one;
        // the losing instance returns before context, handler and buffer are set, and startPaste
        // then returns early on its null context.
        incrementInstanceCount();
        if (instanceCount.get() > 1) {
            FilesLogger.e(TAG, "The instance of NetDiskPasteThread must not be lager than 1 , instanceCount = "
                    + instanceCount);
            decrementInstanceCount();
            stopRunning();
            return;
        }

        context = AppContext2.getContext();
        if (context != null) {
            resolver = context.getContentResolver();
        }
        // The timer starts at once with a 1000 ms period and keeps running until cleanup or
        // stopTimerIfDone cancels it.
        msgTimer = new Timer("Can send msg");

        msgTimer.schedule(new SyncTimerTask(), 0L, 1000L);


        moveMode = isMoveMode;
        handler = messageHandler;
        progressListener = listener;
        buffer = new byte[READ_BYTE_COUNT];
        // Content Uri of the external MediaStore files table, kept for this thread and nulled in
        // cleanup.
        filesUri = MediaStore.Files.getContentUri("external");
        this.mode = mode;
    }

    private static void incrementInstanceCount() {
        instanceCount.addAndGet(1);
    }

    private static void decrementInstanceCount() {
        instanceCount.decrementAndGet();
    }

    /**
     * 设置默认选择状态
     *
     * @param choice choice
     */
    public void setDefaultChoice(ConflictChoice choice) {
        this.defaultChoice = choice;
    }

    /**
     * 同设备移动
     *
     * @param srcFile srcFile
     * @param dstFile dstFile
     * @return move result
     */
    private boolean moveFile(File srcFile, File dstFile) {
        // The destination is recreated from its path key before the rename; renameTo only works
        // within one file system, which is why callers try it only after isSameStorage is true.
        return srcFile.renameTo(FileUtils.createFile(PathUtils.getPathKey(dstFile)));
    }

    /**
     * 获取默认状态
     *
     * @return default choice
     */
    public ConflictChoice getDefaultChoice() {
        return defaultChoice;
    }

    /**
     * 获取状态
     *
     * @return transfer state
     */
    public TransferStatus getTransferState() {
        return transferState;
    }

    /**
     * 设置传输状态
     *
     * @param status status
     */
    public void setTransferState(TransferStatus status) {
        this.transferState = status;
    }

    /**
     * 停止运行
     */
    public void stopRunning() {
        isRunning = false;
    }

    /**
     * Resetting the show-notify flag to true lets the next operation post its first message 23
     * again; cancelling msgTimer stops its periodic task.
     */
    private void cleanup() {
        wakeLock = null;
        progressListener = null;
        filesUri = null;
        resolver = null;
        if (pathCache != null) {
            pathCache.clear();
            pathCache = null;
        }
        // This flag is what the copy methods test and clear before posting message 23, so at most
        // one such post happens between resets.
        AppConfig.setShowPasteNotify(true);
        if (msgTimer != null) {
            msgTimer.cancel();
        }
    }


    public void setConflictChoice(ConflictChoice choice) {
        this.conflictChoice = choice;
    }

    public void setAutoOverwrite(boolean auto) {
        this.autoOverwrite = auto;
    }

    private boolean isMoveMode() {
        return moveMode;
    }
    /**
     * 开始复制
     *
     * @param fileInfoList fileInfoList
     * @param destFile destFile
     */
    public void startPaste(ArrayList<CloudFileInfo> fileInfoList, File destFile) {
        // Returning on a null destination or null context happens before the wake lock is taken,
        // so release has nothing to free in that case.
        if (destFile == null) {
            return;
        }

        if (context == null) {
            return;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK is acquired with no timeout; only release() frees it.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "NetDiskPasteThread");
        wakeLock.acquire();

        // Message 14 goes out before the size walk, so the receiver hears of the start even while
        // large cloud folders are still being sized.
        handler.obtainMessage(14).sendToTarget();

        copiedBytes = 0L;

        // 总大小包含云端目录下所有文件的大小
        totalSize = calculateTotalSize(fileInfoList);
        // Counts only the top-level entries passed in, not the files inside cloud directories.
        fileCount = fileInfoList.size();

        String fileName = PathManager.getInstance().getPathOf(destFile);
        // Keeps the text after the last '/'; for "/storage/emulated/0/Download" this gives
        // "Download", and a path with no '/' is kept whole because lastIndexOf returns -1.
        fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
        PasteManager.CloudOption accountInfo = PasteManager.getInstance().getAccountInfo();
        // Operation type 2 means move and 1 means copy; any other value leaves operation at its
        // previous value and firstLine unchanged.
        if(accountInfo.getOperationType() == 2){//移动
            operation = 28;
            firstLine = this.context.getResources().getQuantityString(com.huawei.hidisk.cloud.R.plurals.path_select_title_cut, fileCount, fileCount)
                    +"\"" + fileName + "\"";
        }else if(accountInfo.getOperationType() == 1){//复制
            operation = 27;
            firstLine = this.context.getResources().getQuantityString(com.huawei.hidisk.cloud.R.plurals.copying_process_dialog_msg, fileCount, fileCount, "\""+fileName+"\"");
        }
        // Both start messages are skipped when cancellation is already requested: message 1
        // carries arg1 27 with firstLine, and message 22 carries fileCount as arg1 with totalSize
        // as its object.
        if (!isCancelRequested()) {

            handler.obtainMessage(1, 27, 0,firstLine).sendToTarget();
            handler.obtainMessage(22, fileCount, 0, totalSize)
                    .sendToTarget();
        }
        // Builds the initial secondLine with 0 bytes copied so that the first notification already
        // has a progress line.
        updateProgressText(copiedBytes, 0);
        lastCheckedBytes = 0L;


    }

    /**
     * 设置完成情况
     *
     * @param state state
     */
    public static void setState(int state) {
        NetDiskPasteThread2.state = state;
    }

    /**
     * The answer of the overwrite prompt (0 when no prompt could be shown).
     */
    private static int result = -1;

    public static void setResult(int result) {
        NetDiskPasteThread2.result = result;
    }

    public static void onStateChanged(int state) {
    }

    public static void onBusyChanged(boolean busy) {
    }

    public boolean fileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * 关闭线程
     */
    public void release() {
        // Decrements first so that a new instance can be built even if cleanup fails; the wake
        // lock is only non-null if startPaste got past its early returns.
        decrementInstanceCount();
        if (wakeLock != null) {
            wakeLock.release();
        }
        cleanup();
    }

    /**
     * Removing pending 19 messages before posting a new one 300 ms later collapses calls made
     * within that window into a single message.
     */
    public void scheduleProgressUpdate() {
        if (handler != null) {
            handler.removeMessages(19);
            handler.sendEmptyMessageDelayed(19, 300L);
        }
    }

    /**
     * 按进度发送当前文件的已复制大小
     *
     * @param filename filename
     * @param total total
     * @param percent percent
     * @return pecent result
     */
    private int notifyProgress(String filename, long total, int percent) {
        // A zero-length file returns 0 at once and sends nothing, so an empty file produces no
        // message 9 and no text update.
        int currentPercent = percent;
        if (0L == total) {
            return 0;
        }
        // The right side is always 1 for a non-zero total, so this is true when 131072 × 100 ≥
        // total, i.e. files up to 13107200 bytes, and those report on every chunk; for 13107200
        // the left side is exactly 1.
        if (((long)buffer.length) * 100L / total >= 1L * total / total) {

            handler.obtainMessage(9, new SizeInfo(filename, copiedBytes))
                    .sendToTarget();
        } else {
            // Larger files report only when 100 × copiedBytes / total exceeds the stored percent;
            // for total 20971520 and copiedBytes 524288 that gives 2 > 0, one message is sent and
            // the percent rises by only one step per call.
            if (100L * copiedBytes / total > currentPercent) {

                handler.obtainMessage(9,
                        new SizeInfo(filename, copiedBytes)).sendToTarget();
                ++currentPercent;
            }
        }
        updateProgressText(copiedBytes, 0);
        return currentPercent;
    }

    public void pauseRunning() {
        isRunning = false;
    }

    /**
     * 恢复运行状态并重置实例计数
     */
    public void restart() {
        // Swapping in a fresh zero counter means the next constructor passes the single-instance
        // check whatever instances still exist.
        isRunning = true;
        setInstanceCount(new AtomicInteger(0));
    }

    /**
     * 核对Source文件
     */
    private boolean checkSourceFile(File srcFile, File destFile) {
        // The NO mode aborts before any file is looked at, by throwing ChooseTypeException.
        if (OverwriteMode.NO.equals(overwriteMode)) {
            throw new ChooseTypeException("Choose type :" + overwriteMode);
        }
        // The destination must be a non-null, non-directory path; otherwise FileExistException is
        // thrown with the destination name, or with null when there is no destination.
        if ((null != destFile) && (!destFile.isDirectory())) {
            // A null, missing or directory source returns false so the caller skips it; unless
            // SKIP_TO_ALL is set, message 7 with the display path is posted first and the thread
            // blocks for the user.
            if ((null == srcFile) || (!srcFile.exists()) || (srcFile.isDirectory())) {
                if (!OverwriteMode.SKIP_TO_ALL.equals(overwriteMode)) {
                    if (srcFile != null) {
                        String srcPath = getDisplayPath(srcFile);
                        handler.obtainMessage(7, srcPath).sendToTarget();
                    }
                    waitForUser();
                }
                return false;
            }
            return true;
        }
        throw new FileExistException((null == destFile) ? null : destFile.getName());
    }

    private void sendCancelMessage() {
        // Called from the finally block of copyFileContent, so each file that ends while
        // cancellation is requested emits one message 13.
        if (isCancelRequested()) {
            handler.sendEmptyMessage(13);
        }
    }

    /**
     * 校验生成的副本文件，返回false时放弃创建
     */
    public abstract boolean onFileChecked(File file, boolean inMoveMode);

    /**
     * 获取选择状态
     *
     * @return conflictChoice
     */
    public ConflictChoice getConflictChoice() {
        return conflictChoice;
    }

    /**
     * 是否自动覆盖
     *
     * @return isAutoOverwrite
     */
    public boolean isAutoOverwrite() {
        return autoOverwrite;
    }

    /**
     * 设置keepSource标识
     *
     * @param onlyCopy onlyCopy
     */
    public void setKeepSource(boolean onlyCopy) {
        this.keepSource = onlyCopy;
    }

    /**
     * 返回keepSource标识
     *
     * @return keepSource
     */
    public boolean isKeepSource() {
        return keepSource;
    }

    /**
     * 创建带前缀的副本文件并复制内容
     */
    public File createUniqueCopy(File file, Context context) throws NoSpaceException {
        // With prefix text P, "/a/b.txt" first tries "/a/P b.txt", then "/a/P(2) b.txt", "/a/P(3)
        // b.txt" until a name is free; for ".cfg" the dot stays in front, as "/a/.P cfg" and
        // "/a/.P(2) cfg".
        String filePath = file.getParent();
        String fileName = file.getName();

        //get file prefix name.
        String namePrefix = context.getString(com.huawei.hidisk.cloud.R.string.copy_file_prefix_name);

        int num = 1;
        String uniqueFileName = "";
        String strippedName = "";
        if (fileName.startsWith(".")) {//to process startsWith "."
            strippedName = fileName.substring(1);
            uniqueFileName = filePath + File.separator + "." + namePrefix + " " + strippedName;
        } else {
            uniqueFileName = filePath + File.separator + namePrefix + " " + fileName;
        }

        File uniqueCopyFile = FileUtils.createFile(uniqueFileName);
        if (!onFileChecked(uniqueCopyFile, isMoveMode())) {
            return null;
        }
        // num starts at 1 and is pre-incremented, so the first numbered retry is (2), never (1).
        while (uniqueCopyFile.exists()) {
            if (fileName.startsWith(".")) {//to process startsWith "."
                uniqueFileName = filePath + File.separator + "." + namePrefix + "(" + ++num + ") " + strippedName;
            } else {
                uniqueFileName = filePath + File.separator + namePrefix + "(" + ++num + ") " + fileName;
            }
            uniqueCopyFile = FileUtils.createFile(uniqueFileName);
            if (!onFileChecked(uniqueCopyFile, isMoveMode())) {
                return null;
            }
        }

        // When the thread has been stopped, the free name is returned without copying anything
        // into it.
        if (!isRunning) {
            return uniqueCopyFile;
        }

        if (file.isFile()) {
            copySingleFile(file, uniqueCopyFile);
        } else {
            copyFolder(file, uniqueCopyFile);
        }
        return uniqueCopyFile;
    }

    private void closeStreams(InputStream inputStream, OutputStream outputStream) {
        // Each stream is closed in its own try, so a failure closing the input still lets the
        // output be closed; close errors are only logged.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
                FilesLogger.e(TAG, "Close In IO Error: " + e.toString());
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (Exception e) {
                FilesLogger.e(TAG, "Close Out Error: " + e.toString());
            }
        }
    }

    /**
     * 设置覆盖方式
     *
     * @param choice overwrite mode
     */
    public void setOverwriteMode(OverwriteMode choice) {
        this.overwriteMode = choice;
    }

    /**
     * 计算总文件大小
     *
     * @param selectedFiles selectedFiles
     * @return long result
     */
    public long calculateTotalSize(ArrayList<CloudFileInfo> selectedFiles) {
        // An empty list gives 0; a cloud directory contributes the recursive sum of the children
        // returned by queryRecycledChildren, e.g. a folder holding 3- and 5-byte files beside a
        // 2-byte file gives 10.
        long totalSize = 0L;
        DatabaseUtil cloudTable = DatabaseUtil.getInstance();
        for (CloudFileInfo cloudFileInfo : selectedFiles) {
            if (cloudFileInfo.isCloudDirectory()) {
                totalSize += calculateTotalSize(cloudTable.queryRecycledChildren(cloudFileInfo.getFileId(), cloudFileInfo.getLocalId(), 1, true));
            }else {
                totalSize += cloudFileInfo.getFileSize();
            }
        }
        return totalSize;
    }

    private boolean copyFolder(File srcFolder, File destFolder) throws NoSpaceException {
        boolean success = true;
        FilesLogger.d(TAG, "copyFolderToFolder");
        // A missing source folder makes shouldSkipFolder return true, and that value is returned
        // at once as a success.
        success = shouldSkipFolder(srcFolder, destFolder);
        if (success) {
            return success;
        }
        // If the thread was stopped before the folder exists, success is still false from the skip
        // check, so false is returned.
        if (!destFolder.exists()) {
            if (!isRunning) {
                return success;
            }
            // A newly created folder counts as one progress unit and is recorded in createdFiles
            // so that a later space shortage can delete it.
            if (!FileHelper.createDirectoryChecked(destFolder)) {
                FilesLogger.e(TAG, "copyFolderToFolder createNewFolder fail: " + destFolder);
                return false;
            }

            progressListener.onProgress(1L);
            createdFiles.add(destFolder);
        }

        return copyFolderChildren(srcFolder, destFolder);
    }

    private boolean handleMissingSource(File srcFile, File destFile) {
        // destFile is used without a null check, so callers must pass a destination; NO mode
        // throws before any file check.
        if (OverwriteMode.NO.equals(overwriteMode)) {
            throw new ChooseTypeException("Choose type :" + overwriteMode);
        }

        if ((destFile.exists()) && (destFile.isFile())) {
            throw new FileExistException(destFile.getName());
        }

        // 源为null或不存在时进入等待状态
        boolean sourceMissing = srcFile == null || !srcFile.exists();
        // The result is true only for a null or missing source, after the user prompt and wait
        // unless SKIP_TO_ALL; an existing source yields false and the copy goes on.
        if (sourceMissing) {
            if (!OverwriteMode.SKIP_TO_ALL.equals(overwriteMode)) {
                if (srcFile != null) {

                    handler.obtainMessage(7, srcFile.getName()).sendToTarget();
                }
                waitForUser();
            }

            return sourceMissing;
        }

        return sourceMissing;
    }

    private boolean shouldSkipFolder(File srcFolder, File destFolder) {
        if (OverwriteMode.NO.equals(overwriteMode)) {
            throw new ChooseTypeException("Choose type :" + overwriteMode);
        }

        // Unlike handleMissingSource, a null destination is accepted here and reported as
        // FileExistException with a null name.
        if (destFolder == null || (destFolder.exists() && destFolder.isFile())) {

            throw new FileExistException(destFolder == null ? null : destFolder.getName());
        }

        boolean sourceMissing = srcFolder == null || !srcFolder.exists();
        if (sourceMissing) {
            if (OverwriteMode.SKIP_TO_ALL.equals(overwriteMode)) {
                return true;
            }

            if (srcFolder != null) {

                handler.obtainMessage(7, srcFolder.getName()).sendToTarget();
            }
            waitForUser();

            return true;
        }
        return false;
    }

    /**
     * 复制文件或文件夹到目标文件夹
     */
    public boolean copyFileIntoFolder(File srcFile, File destFile, String fileName) throws NoSpaceException, ChooseTypeException {
        FilesLogger.d(TAG, "copyFileIntoFolder start");


        // A missing source, or cancellation before any work, returns true, so callers do not treat
        // a skipped item as a failure.
        if (handleMissingSource(srcFile, destFile)) {
            return true;
        }
        if (isCancelled()) {
            return true;
        }

        // The destination folder must exist before either branch runs; failing to create it is the
        // only early false.
        if (!ensureFolderExists(destFile)) {
            return false;
        }
        boolean isCopyFolderSuccess = false;
        // destFolderPath是目标文件夹的路径
        String destFolderPath = PathUtils.getPathKey(destFile);
        //复制文件到目标文件
        if (srcFile.isFile()) {
            if (isCancelled()) {
                return isCopyFolderSuccess;
            }



            // A single file lands at destination folder + separator + fileName and its result is
            // returned directly.
            destFolderPath = destFolderPath + PATH_SEPARATOR_KEY + fileName;
            return copySingleFile(srcFile, FileUtils.createFile(destFolderPath));

        } else {
            /**
             * 复制文件夹到目标文件夹，在目标文件夹创建文件夹
             */
            //在目标文件夹中创建一个文件夹：新的文件夹为复制的文件夹的名称
            String newSubSrcFilePath = destFolderPath + PATH_SEPARATOR_KEY + fileName;
            File newSubSrcFile = FileUtils.createFile(newSubSrcFilePath);
            // The subfolder is created only if absent; if it already exists its children are
            // merged into it.
            if (!newSubSrcFile.exists()) {
                if (isCancelled()) {
                    return isCopyFolderSuccess;
                }

                isCopyFolderSuccess = createFolderCopy(srcFile, newSubSrcFile);
            }
            //复制文件夹到”新的文件夹“
            File[] listFiles = srcFile.listFiles();
            // A folder that cannot be listed returns whatever the folder creation reported, while
            // an empty folder counts as success.
            if (listFiles == null) {
                return isCopyFolderSuccess;
            }
            if (listFiles.length < 1) {
                return true;
            }

            // In move mode on the same storage the whole source folder is first renamed onto the
            // new subfolder; only if that rename fails are the children copied one by one.
            boolean sameDevice = (
                    (isMoveMode())
                            && (StoragePathChecker.getInstance().isSameStorage(srcFile, newSubSrcFile)));
            if (sameDevice) {
                isCopyFolderSuccess = moveFile(srcFile, newSubSrcFile);
                if (isCopyFolderSuccess) {
                    return isCopyFolderSuccess;
                }
            }
            File[] arrayOfFile1 = listFiles;
            int i = arrayOfFile1.length;
            // The result is overwritten on each pass, so the returned value is that of the last
            // child processed, or of the child being handled when cancellation stopped the loop.
            for (int j = 0; j < i; j++) {
                if (isCancelled()) {
                    return isCopyFolderSuccess;
                }
                isCopyFolderSuccess = copyChild(arrayOfFile1[j], newSubSrcFilePath, newSubSrcFile);
            }
        }

        return isCopyFolderSuccess;
    }

    private boolean isCancelled() {
        // A cancellation request also sends message 13, while a plain stop returns true silently.
        if (isCancelRequested()) {
            handler.sendEmptyMessage(13);
            return true;
        } else if (!isRunning) {
            return true;
        }
        return false;
    }


    /**
     * 检查、创建文件夹
     *
     * @param file file
     * @return boolean
     */
    private boolean ensureFolderExists(File file) throws NoSpaceException {
        boolean result = true;
        // An existing path, whether folder or file, is accepted as is; only a newly created folder
        // is recorded and counted as one progress unit.
        if (!file.exists()) {

            boolean success = FileHelper.createDirectoryChecked(file);
            if (success) {
                createdFiles.add(file);
                progressListener.onProgress(1L);
            } else {
                FilesLogger.e(TAG, "copyFileIntoFolder:createNewFolder: " + file);
                result = false;
            }
        }

        return result;
    }

    /**
     * 移动模式下源与目标路径相同时，直接计入进度
     *
     * @param srcFile srcFile
     * @param destFile destFile
     * @return 是否为同一路径
     */
    public boolean handleSamePathMove(File srcFile, File destFile) {
        if (srcFile != null && destFile != null) {
            boolean result;
            // In move mode a source whose path key equals the destination's is left in place, but
            // its size is still added to copiedBytes so that the totals reach the expected sum.
            if (isMoveMode() && PathUtils.getPathKey(srcFile).equals(PathUtils.getPathKey(destFile))) {
                // Like the other copy steps, this posts the notification message only while the
                // shared flag is still true and clears it first, so only the first step of a job
                // posts it.
                if (AppConfig.isShowPasteNotify()) {
                    AppConfig.setShowPasteNotify(false);

                    Message msg = new Message();
                    msg.what = 23;
                    msg.obj = destFile.getName();
                    Bundle bundle = new Bundle();
                    bundle.putString("firstLineMsg", firstLine);
                    bundle.putString("secLineMsg", secondLine);
                    msg.setData(bundle);
                    uiHandler.sendMessage(msg);
                }
                result = true;
                copiedBytes += FileDeleteThread.getFileSize(destFile);

                handler.obtainMessage(9, Long.valueOf(copiedBytes)).sendToTarget();
                updateProgressText(copiedBytes, 0);
                progressListener.onProgress(1L);
            } else {
                result = false;
            }
            return result;
        }
        return false;
    }

    private boolean createFolderCopy(File srcFolder, File newSubDestFolder) throws NoSpaceException {
        boolean createFolderCopySuccess = true;
        if (AppConfig.isShowPasteNotify()) {
            AppConfig.setShowPasteNotify(false);

            Message msg = new Message();
            msg.what = 23;
            msg.obj = newSubDestFolder.getName();
            Bundle bundle = new Bundle();
            bundle.putString("firstLineMsg", firstLine);
            bundle.putString("secLineMsg", secondLine);
            msg.setData(bundle);
            uiHandler.sendMessage(msg);
        }
        // Whatever FileDeleteThread.getFileSize reports for the new folder is added to copiedBytes
        // before message 9 and the text update.
        createFolderCopySuccess = FileHelper.createDirectoryChecked(newSubDestFolder);
        if (createFolderCopySuccess) {
            copiedBytes += FileDeleteThread.getFileSize(newSubDestFolder);

            handler.obtainMessage(9, copiedBytes).sendToTarget();
            updateProgressText(copiedBytes, 0);
            progressListener.onProgress(1L);
            createdFiles.add(newSubDestFolder);
            return true;
        }
        if (!createFolderCopySuccess) {
            FilesLogger.e(TAG, "copyFileIntoFolder:srcfolder createNewFolder fail:" + newSubDestFolder);
        }
        return createFolderCopySuccess;
    }

    private boolean copyChild(File child, String parentPath, File parentFolder) throws NoSpaceException,
            ChooseTypeException {
        boolean result = true;
        if (child.isFile()) {
            // A file child is copied straight into parentPath/name; a folder child recurses
            // through copyFileIntoFolder, which builds its own subfolder under parentFolder.
            String childPath = parentPath + PATH_SEPARATOR_KEY + child.getName();
            result = copySingleFile(child, FileUtils.createFile(childPath));
            if (!result) {
                FilesLogger.e(TAG, "copyFileIntoFolder:copySingleFile fail: " + child.getName());
            }
        } else {
            result = copyFileIntoFolder(child, parentFolder, child.getName());
        }

        return result;
    }
    private boolean copyFolderChildren(File srcFolder, File destFolder) throws NoSpaceException {
        boolean actionFlag = false;
        // A listing of null returns false and an empty folder returns true; otherwise the result
        // is that of the last child copied.
        File[] childFiles = srcFolder.listFiles();
        if (childFiles == null) {
            return false;
        }
        if (childFiles.length < 1) {
            return true;
        }

        // Cancellation is checked before each child, so a child that has started is finished or
        // fails on its own before the loop stops.
        for (File file : childFiles) {
            if (isCancelRequested()) {
                handler.sendEmptyMessage(13);
                return actionFlag;
            } else if (!isRunning) {
                return actionFlag;
            }

            actionFlag = copyFileIntoFolder(file, destFolder, file.getName());
        }

        return actionFlag;
    }
    public void setShowOtherStatus(boolean isShowOtherStatus) {
        this.showOtherStatus= isShowOtherStatus;
    }

    private String getDisplayPath(File file) {
        if (pathCache == null) {
            pathCache = new HashMap<>();
        }

        String path = PathManager.getInstance().replaceDisplayPrefix(file.getPath(), pathCache);
        path = AppUtils.wrapRtlText(AppContext2.getContext(), path);

        return path;
    }

    /**
     * 更新进度文字
     *
     * @param current current
     * @param flag flag
     */
    public void updateProgressText(long current, int flag) {
        // The percent uses the copiedBytes field, while the size text uses the current argument
        // passed in.
        int percent = ProgressCalculator.calculatePercent(copiedBytes, totalSize);
        String currentString = CommonUtil.formatFileSize(context, current);
        String totalSizeString = CommonUtil.formatFileSize(context, totalSize);
        // The shown percent is capped at 99, so with totalSize 100 and copiedBytes 100 the text
        // reads 99 while the job is still being wrapped up.
        String percentString = FileHelper.formatPercent((percent > 99 ? 99 : percent));

        secondLine = AppUtils.getOperationMessage(operation, context, currentString, totalSizeString,
                percentString);
    }


    private void sendCopyErrorMessage(OperationException2 e, File srcFile) {
        // Errors are classified by searching the exception text, in this order: write failures
        // (only while writeErrorAllowed is set), permission-denied opens, sync failures, then
        // everything else.
        boolean isWriteError = e.toString().contains("write failed")
                && isWriteErrorAllowed();

        if (isWriteError) {
            String writeErrorMessage;
            // EFBIG gives a per-file failure text, EDQUOT a space message and any other write
            // error a generic text; a missing context gives an empty string.
            if (e.toString().contains("EFBIG")) {
                writeErrorMessage = AppManager.getInstance().getContext()
                        .getString(com.huawei.hidisk.cloud.R.string.single_file_copy_fail, srcFile.getName());
                //空间不足时错误提示
            } else if (e.toString().contains("EDQUOT")) {
                writeErrorMessage = Optional.ofNullable(AppContext2.getContext())
                        .map(context -> context.getString(com.huawei.hidisk.cloud.R.string.space_not_enough))
                        .orElse("");
            } else {
                writeErrorMessage = Optional.ofNullable(AppContext2.getContext())
                        .map(context -> context.getString(com.huawei.hidisk.cloud.R.string.file_operation_exception_two))
                        .orElse("");
            }

            handler.obtainMessage(7, 0, 2,
                    writeErrorMessage).sendToTarget();
        } else if (e.toString().contains("FileNotFoundException")
                && e.toString().contains("Permission denied")) {
            // Permission-denied messages use the same shape as write errors: message 7 with arg2 2
            // and the text as the object.
            String writeErrorMessage = Optional.ofNullable(AppContext2.getContext())
                    .map(context -> context.getString(com.huawei.hidisk.cloud.R.string.paste_fails_permission_denied))
                    .orElse("");
            handler.obtainMessage(7, 0, 2,
                    writeErrorMessage).sendToTarget();
        } else if (e.toString().contains("SyncFailedException")) {

            // Sync failures send arg2 3 with a bare Object, so the receiver must rely on arg2
            // rather than read the object as text.
            handler.obtainMessage(7, 0, 3,
                    new Object()).sendToTarget();
        } else {

            // The fallback sends only the source file name as the object of message 7.
            handler.obtainMessage(7, srcFile.getName()).sendToTarget();
        }
    }

    /**
     * 判断是否取消
     *
     * @return cancel result
     */
    protected boolean isCancelRequested() {
        // Queried before each buffer read and between files, so a change in the paused or
        // confirmed state is seen within one 128 KiB chunk.
        return mode == 0
                ? AppUtils.isPaused() : AppUtils.isConfirmed();
    }

    /**
     * 复制文件
     */
    public boolean copySingleFile(File srcFile, File destFile) throws NoSpaceException, ChooseTypeException {
        // A false from checkSourceFile means the source was skipped, and false is returned without
        // touching the destination.
        boolean result = checkSourceFile(srcFile, destFile);
        if (!result) {
            return result;
        }

        boolean existsInMediaStore = false;
        // Same-storage moves are tried as a rename first; a failed rename is only logged and the
        // method falls through to a byte copy below.
        boolean sameDevice = (isMoveMode())
                && (StoragePathChecker.getInstance().isSameStorage(srcFile, destFile));
        if (sameDevice) {
            if (AppConfig.isShowPasteNotify()) {
                AppConfig.setShowPasteNotify(false);

                Message msg = new Message();
                msg.what = 23;
                msg.obj = destFile.getName();
                Bundle bundle = new Bundle();
                bundle.putString("firstLineMsg", firstLine);
                bundle.putString("secLineMsg", secondLine);
                msg.setData(bundle);
                uiHandler.sendMessage(msg);
            }
            // existsInMediaStore holds the rename result, and it decides whether the streaming
            // copy is still needed.
            existsInMediaStore = srcFile.renameTo(destFile);
            if (existsInMediaStore) {
                copiedBytes += FileDeleteThread.getFileSize(destFile);

                handler.obtainMessage(9, Long.valueOf(copiedBytes))
                        .sendToTarget();
                updateProgressText(copiedBytes, 0);

                progressListener.onProgress(1L);
            } else {
                //移动失败，继续拷贝
                FilesLogger.e(TAG, "copySingleFile renamefail: " + destFile);

            }
        }


        // The streaming copy runs for every copy and for a move whose rename failed; a successful
        // rename skips it and returns true.
        if ((!isMoveMode()) || (!existsInMediaStore)) {
            boolean copyFlag = false;
            if (OverwriteMode.NO.equals(overwriteMode)) {
                throw new ChooseTypeException("Choose type :" + overwriteMode);
            }
            try {
                // OperationException2 is reported and waited on in handleCopyException, leaving
                // copyFlag false; NoSpaceException is not caught here and goes to the caller.
                copyFlag = copyFileContent(srcFile, destFile);
            } catch (OperationException2 ex) {
                handleCopyException(srcFile, ex);
            }
            if (copyFlag) {
                progressListener.onProgress(1L);
            }

            result = copyFlag;
        } else {
            result = true;
        }

        return result;
    }

    private void handleCopyException(File srcFile, OperationException2 exception) {
        FilesLogger.e(TAG, "SingleFileCopyException: " + exception.toString());

        try {
            // The handler waits 500 ms before probing external storage, and an interrupt during
            // that pause is only logged.
            Thread.sleep(500L);
        } catch (InterruptedException ex) {
            FilesLogger.e(TAG, "InterruptedException: " + exception.toString());
        }

        boolean isSDCardRemoved = !PathManager.getInstance().hasExternalStorage();
        FilesLogger.d(TAG, "is2SdCard: " + copyingToSdCard + ",isSDCardRemoved: " + isSDCardRemoved);
        // When copying to the card and the card is gone, messages 18 and 2 are sent and the thread
        // does not block for the user.
        if (copyingToSdCard && !PathManager.getInstance().hasExternalStorage()) {
            //send error message tosd card remove waring.
            String errorMsg = context.getString(com.huawei.hidisk.cloud.R.string.remove_sd_card_warning);
            handler.obtainMessage(18, errorMsg).sendToTarget();
            handler.sendEmptyMessage(2);
        } else {
            // Other failures send the classified message and block for the user, unless
            // SKIP_TO_ALL is set, in which case the file is skipped silently.
            if (!OverwriteMode.SKIP_TO_ALL.equals(overwriteMode)) {

                sendCopyErrorMessage(exception, srcFile);

                waitForUser();
            }
        }
    }

    private boolean copyFileContent(File srcFile, File destFile) throws OperationException2, NoSpaceException {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        int percent = 0;
        boolean flag = true;

        try {
            String srcDecodedPath = getDisplayPath(srcFile);

            if (AppConfig.isShowPasteNotify()) {
                AppConfig.setShowPasteNotify(false);

                Message msg = new Message();
                msg.what = 23;
                msg.obj = destFile.getName();
                Bundle bundle = new Bundle();
                bundle.putString("firstLineMsg", firstLine);
                bundle.putString("secLineMsg", secondLine);
                msg.setData(bundle);
                uiHandler.sendMessage(msg);
            }
            // copyFileContent passes the destination here, so the free-space check looks at the
            // target volume before each file is opened.
            checkAvailableStorageSpace(destFile);
            inputStream = FileUtils.openInputStream(srcFile);
            outputStream = FileUtils.openOutputStream(destFile);
            outputStream.getFD();
            long fileSize = srcFile.length();
            boolean stopped = false;
            // The loop ends on a cancel request before a read, at end of input, or after a write
            // once isRunning is false.
            while (!isCancelRequested()) {
                int len = inputStream.read(buffer);
                if (len < 0) {
                    break;
                }

                outputStream.write(buffer, 0, len);

                copiedBytes += len;

                // The progress percent is carried between chunks of this file through the return
                // value, starting from 0.
                percent = notifyProgress(srcDecodedPath, fileSize, percent);

                if (!isRunning) {
                    stopped = true;
                    break;
                }
            }

            // This may cancel the message timer as soon as the last byte of the whole job is
            // counted.
            stopTimerIfDone();

            // Success needs both no stop and one more read returning -1; a cancel that arrives
            // exactly at end of file still counts as a full copy.
            if ((!stopped) && (inputStream.read(buffer) == -1)) {
                flag = true;
            } else {
                flag = false;
            }

            return flag;
        } catch (NoSpaceException noSpaceException) {
            FilesLogger.i(TAG, "NoSpaceException: " + noSpaceException);

            // A fresh NoSpaceException is built for the destination path; only if it reports the
            // space exhausted is it rethrown, otherwise the failure becomes an ordinary
            // OperationException2.
            NoSpaceException newNoSpaceException = new NoSpaceException(PathUtils.getPathKey(destFile));
            if (newNoSpaceException.isSpaceExhausted()) {
                throw newNoSpaceException;
            } else {
                throw new OperationException2(srcFile.getName(), noSpaceException.toString(),
                        noSpaceException.getCause());
            }

        } catch (Exception exception) {
            FilesLogger.i(TAG, "Exception: " + exception);

            // ENOSPC in the message text is turned into NoSpaceException when the space is truly
            // exhausted; every other exception is wrapped.
            checkNoSpaceException(srcFile, destFile, exception);
            throw new OperationException2(srcFile.getName(), exception.toString(),
                    exception.getCause());

        } catch (Error error) {
            FilesLogger.i(TAG, "Error:" + error);

            // Errors such as those raised by the VM get the same ENOSPC test and are otherwise
            // wrapped like exceptions.
            checkNoSpaceError(destFile, error);
            throw new OperationException2(srcFile.getName(), error.toString(), error.getCause());

        } finally {
            FilesLogger.d(TAG, "After throw exception procFinally4 thread/IO/File");

            // The finally block also runs after a normal return, so the cancel message and stream
            // closing happen on every path.
            sendCancelMessage();
            closeStreams(inputStream, outputStream);
        }
    }

    private void stopTimerIfDone() {
        // Equality is exact: with totalSize 10 the timer stops once copiedBytes reaches 10, while
        // a job whose counted bytes never equal the total stops only on cancel or cleanup.
        if ((isCancelRequested()) || (copiedBytes == totalSize)) {
            AppConfig.setShowPasteNotify(true);
            if (msgTimer != null) {
                msgTimer.cancel();
                msgTimer = null;
            }
        }
    }

    private void checkNoSpaceException(File srcFile, File destFile, Exception exception)
            throws NoSpaceException, OperationException2 {
        // The ENOSPC search on the exception text is the only test; other text falls through so
        // the caller can wrap it.
        if (exception.toString().contains("ENOSPC")) {

            NoSpaceException newSpaceException = new NoSpaceException(PathUtils.getPathKey(destFile));
            if (newSpaceException.isSpaceExhausted()) {
                throw newSpaceException;
            } else {
                throw new OperationException2(srcFile.getName(), exception.toString(),
                        exception.getCause());
            }
        }
    }

    private void checkNoSpaceError(File destFile, Error error) throws NoSpaceException {
        // Unlike the exception variant, an ENOSPC error that is not exhausted returns normally,
        // and the caller wraps it.
        if (error.toString().contains("ENOSPC")) {

            NoSpaceException newSpaceError = new NoSpaceException(PathUtils.getPathKey(destFile));
            if (newSpaceError.isSpaceExhausted()) {
                throw newSpaceError;
            }
        }
    }

    private boolean isWriteErrorAllowed() {
        return writeErrorAllowed;
    }

    protected void waitForUser() {
        // Without a condition to wait on, throwing ChooseTypeException ends the current file step
        // instead of continuing past a prompt unanswered.
        if (pauseCondition == null) {
            throw new ChooseTypeException("can not block the current thread!");
        }
        FilesLogger.d(TAG, "Block Paste Thread");
        // Waits until another thread opens the condition; closing it right after makes the next
        // waitForUser call block again.
        pauseCondition.block();
        pauseCondition.close();
    }

    private void checkAvailableStorageSpace(File srcFile) throws NoSpaceException {
        // A job of zero total size never checks space, which also keeps the divisions below from
        // dividing by zero.
        if (totalSize == 0) {
            return;
        }
        long operationPercent = copiedBytes * 100 / totalSize;
        long lastCheckedPercent = lastCheckedBytes * 100 / totalSize;
        // Repeated calls within the same whole percent are skipped, but while lastCheckedBytes is
        // still 0 the check repeats for every file that starts at 0%.
        if (operationPercent == lastCheckedPercent && lastCheckedBytes != 0) {
            return;
        }
        // Checks run only at 0, 10, 20 … 100 percent; with totalSize 1000000, copiedBytes 100000
        // gives 10% and triggers a check.
        long pickCheck = operationPercent % 10;
        if (0 == pickCheck) {
            FilesLogger.i(TAG, "checkAvailableStorageSpace current: " + copiedBytes
                    + ", lastCurrent: " + lastCheckedBytes + ", totalSize: " + totalSize);

            lastCheckedBytes = copiedBytes;

            String srcRoot = PathManager.getInstance().getRootPath(srcFile.getPath());
            // 512 × 1024 = 524288 bytes are held back, so with 1400000 bytes free only 875712
            // count; if 900000 bytes remain to copy the check fails.
            long availableSpace = FileHelper.getAvailableStorageSpace(srcRoot) - 512 * 1024;
            long lackSpace = totalSize - lastCheckedBytes;
            // Only internal storage triggers the rollback; on other volumes a shortage is left for
            // the write itself to report.
            if (availableSpace < lackSpace
                    && PathManager.getInstance().isInternalStorage(srcRoot)) {
                // Deleting from the end removes inner folders before their parents; File.delete
                // fails on a folder that still holds files, and that failure is only logged.
                for (int index = createdFiles.size() - 1; index >= 0; index--) {
                    boolean success = createdFiles.get(index).delete();
                    if (!success) {
                        FilesLogger.i(TAG, "delete tempDestFolderFileList failed");
                    }
                }

                // The exception carries the parent of the destination path handed in.
                throw new NoSpaceException(srcFile.getParent());
            }
        }
    }

    /**
     * 判断线程是否启动
     *
     * @return current status
     */
    public boolean isRunning() {
        return isRunning;
    }

    /**
     * 是否繁忙
     *
     * @return busy
     */
    public static boolean isBusy() {
        return isBusy;
    }

    /**
     * 获取状态
     *
     * @return int state
     */
    public static int getPasteState() {
        return state;
    }

    /**
     * Replaces the shared counter object itself, so any increments made on the old object no
     * longer count.
     */
    public static void setInstanceCount(AtomicInteger instanceCount) {
        NetDiskPasteThread2.instanceCount = instanceCount;
    }
    /**
     * Sets the shared busy flag read by isBusy.
     */
    public static void setBusy(boolean busy) {
        isBusy = busy;
    }
}
