/*
 * Copies or moves dragged files, folders and content URIs into destFolder on a background thread,
 * and reports progress as Handler messages. run() picks one of three paths. With isWindowsCast
 * set, files from srcFileList and uriList are gathered into fileList and pasted by
 * pasteDropDataForFile. Otherwise a non-null srcFileList goes through pasteDropData, and non-media
 * URIs are streamed by writeFileFromUri. The setup methods take a screen-bright wake lock and, in
 * cast modes, report total size and item count and check free space. Release steps then drop the
 * lock and null context, contentResolver and mediaUri, after which methods that need resources
 * return early.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.DragFilePasteProgressInfo;
import com.huawei.hidisk.common.view.dialog.DragFilePasteDialog;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Only isRunning and pasteCancelled are volatile, so the other public fields have no cross-thread
 * visibility guarantee while the thread runs.
 */
public class DragDropDataPasteThread extends Thread {

    /**
     * Created by the workBeforePaste* methods and released only when non-null, since some exits
     * run before any lock exists.
     */
    public PowerManager.WakeLock wakeLock;

    private static final String TAG = "DragDropDataPasteThread";

    /**
     * 2 MiB, that is 2,097,152 bytes. updateProgress compares 100 times this buffer size,
     * 209,715,200 bytes, with each file's size.
     */
    private static final long MAX_CACHE_SIZE = 2 * 1024 * 1024;

    /**
     * Shared by copyFileStream and copyFileStreamForPcCast and allocated once per instance, so the
     * two must not run at the same time on one object. writeStreamToFile uses its own buffer.
     */
    public byte[] copyBuffer = new byte[(int)MAX_CACHE_SIZE];

    /**
     * Gets the final outcome: what 1 for non-cast completion or from sendFinishMessage, or what 2
     * with the success count in arg1 in cast modes.
     */
    public Handler handler;

    /**
     * Set only by the second constructor. Read by the URI path, getUriTotalSize and
     * collectUriFiles.
     */
    public List<Uri> uriList;

    /**
     * MediaStore files table on external storage. procDelSrcAndSystemFile deletes rows from it by
     * their _data path.
     */
    public Uri mediaUri = MediaStore.Files.getContentUri("external");

    /**
     * Taken from the application context at construction, not from the constructor's context
     * argument. Once it is nulled, procDelSrcAndSystemFile skips its MediaStore delete.
     */
    public ContentResolver contentResolver = AppManager.getInstance().getContext().getContentResolver();

    public File destFolder;

    /**
     * Supplies the power service and resources. It is nulled by the release steps, after which
     * getResources returns null.
     */
    public Context context;

    /**
     * Filled by prepareSources for the isWindowsCast path, FileInfo2 sources first and then
     * resolved URI files. It is emptied when any URI contains the destination.
     */
    public ArrayList<File> fileList = new ArrayList<>();

    public ArrayList<FileInfo2> srcFileList;

    /**
     * When true, with a null srcFileList and isWindowsCast false, run copies nothing.
     */
    public boolean isMediaFile = false;

    /**
     * Set only by the second constructor. stopPasting dismisses it if it is showing and drops the
     * reference.
     */
    public DragFilePasteDialog progressDialog;

    /**
     * Progress protocol by what code: 1 carries total bytes and 3 the item count. 4 carries a
     * title with a done count in arg1, or a DragFilePasteProgressInfo. 5 follows a cancel seen by
     * the loop, and 6 then 2 follow a space shortage. 2 also comes at the end, 8 with a failed
     * name, 9 with a name-too-long text, and 10 when destFolder lies inside a source.
     */
    public DragFilePasteHandler pasteHandler;

    // 运行中可能会被其他线程修改
    public volatile boolean isRunning = true;

    /**
     * Tested for the substrings "windowscast end" and "windowscast cancel", and by the second
     * constructor for the prefix "windowscast". A null command suppresses the scan, the success
     * report and the finish message.
     */
    public String command;

    /**
     * When true, or when isWindowsCast is true, sources are only copied and never renamed or
     * deleted. Sizes are announced and checked against free space first.
     */
    public boolean isPcCastMode = false;

    /**
     * Routes run() to pasteFileList and enables progress and size checks in the file-based copy
     * helpers.
     */
    public boolean isWindowsCast = false;

    public String shareName;

    /**
     * Sum of source sizes in bytes, computed before copying in cast modes and compared with
     * FileDeleter.getAvailableSize of the destination.
     */
    public long totalSize;

    /**
     * Running byte total across every file of one paste. Copy loops add each chunk, and progress
     * messages carry the total.
     */
    public long copiedSize;

    // copiedSize when the current file's copy began.
    public long fileStartSize;

    /**
     * Static, so one cancel stops the copy loops of every instance. The URI branch of run and the
     * cast setup methods reset it to false.
     */
    public static volatile boolean pasteCancelled;

    /**
     * Leaves pasteHandler, progressDialog and uriList null and isPcCastMode false. That fits only
     * the FileInfo2 path through pasteDropData, where sources are renamed into place.
     */
    public DragDropDataPasteThread(Context context, File destFolder, ArrayList<FileInfo2> srcFileList, String command, Handler handler) {
        // Brand-dependent name that getSharePathTitle appends when the destination is the share
        // folder.
        shareName = AppConfig.APP_TYPE_WITH_X ? "HONOR Share" : "Huawei Share";
        totalSize = 0;
        copiedSize = 0;
        this.srcFileList = srcFileList;
        this.destFolder = destFolder;
        this.context = context;
        this.command = command;
        this.handler = handler;
    }

    /**
     * The only constructor that sets uriList, progressDialog and isWindowsCast, so both the URI
     * path and the isWindowsCast path depend on it.
     */
    public DragDropDataPasteThread(Context context, File destFolder, List<Uri> uriList, Handler handler, boolean isMediaFile, DragFilePasteDialog progressDialog, DragFilePasteHandler mPasteHandler, String command, ArrayList<FileInfo2> srcFileList, boolean isWindowsCast) {
        shareName = AppConfig.APP_TYPE_WITH_X ? "HONOR Share" : "Huawei Share";
        totalSize = 0;
        copiedSize = 0;
        this.uriList = uriList;
        this.destFolder = destFolder;
        this.context = context;
        this.handler = handler;
        this.srcFileList = srcFileList;
        this.isMediaFile = isMediaFile;
        this.progressDialog = progressDialog;
        this.pasteHandler = mPasteHandler;
        this.command = command;
        // Without isWindowsCast, an empty command or one not starting with "windowscast" forces
        // isPcCastMode to true. Only a "windowscast…" command or isWindowsCast consults
        // HiDiskCommonUtil. A null command gives true, while "windowscast end" gives whatever
        // isPcCastMode() returns.
        if (isWindowsCast) {
            this.isPcCastMode = HiDiskCommonUtil.isPcCastMode();
        } else {
            if (TextUtils.isEmpty(command) || !command.startsWith("windowscast")) {
                this.isPcCastMode = true;
            } else {
                this.isPcCastMode = HiDiskCommonUtil.isPcCastMode();
            }
        }
        this.isWindowsCast = isWindowsCast;
    }

    /**
     * Takes isPcCastMode from the caller and leaves uriList and progressDialog null, so it serves
     * the FileInfo2 path only.
     */
    public DragDropDataPasteThread(Context context, File destFolder, ArrayList<FileInfo2> srcFileList, String command, Handler handler, boolean isPcCastMode, DragFilePasteHandler mPasteHandler) {
        shareName = AppConfig.APP_TYPE_WITH_X ? "HONOR Share" : "Huawei Share";
        totalSize = 0;
        copiedSize = 0;
        this.srcFileList = srcFileList;
        this.destFolder = destFolder;
        this.context = context;
        this.command = command;
        this.handler = handler;
        this.isPcCastMode = isPcCastMode;
        this.pasteHandler = mPasteHandler;
    }

    @Override
    public void run() {
        FilesLogger.i(TAG, "copy file begin");
        if (this.isWindowsCast) {
            pasteFileList();
            return;
        }
        if (this.srcFileList != null && isRunnable()) {
            FilesLogger.i(TAG, "srcFileList != null && isRunnable() in");
            if (!pasteDropData(this.srcFileList)) {
                FilesLogger.i(TAG, "pasteDropData error");
                return;
            }
        } else if (!this.isMediaFile && isRunnable()) {
            FilesLogger.i(TAG, "!isMediaFile && isRunnable() in");
            setPasteCancelled(false);
            // When URI setup fails, which happens only in isPcCastMode when space is short, the
            // lock and references are released here, because pasteFileProviderUriFile, which
            // normally does it, is skipped.
            if (!workBeforePasteUris(uriList)) {
                if (wakeLock != null) {
                    wakeLock.release();
                }
                context = null;
                wakeLock = null;
                mediaUri = null;
                contentResolver = null;
                return;
            }
            pasteFileProviderUriFile();
            FilesLogger.i(TAG, "!isMediaFile && isRunnable() out");
        }
        FilesLogger.i(TAG, "copy file begin out");
    }

    /**
     * Streams each URI in order into destFolder. With no pasteHandler or no resources it only
     * releases the lock and returns, and context and the other references stay set.
     */
    public final void pasteFileProviderUriFile() {
        int len = uriList.size();
        String destPath = destFolder.getPath();
        // Restarts the byte total for this batch. Each file's percentage is measured from
        // fileStartSize, not from 0.
        copiedSize = 0L;
        if (pasteHandler == null) {
            FilesLogger.i(TAG, "pasteFileProviderUriFile mPasteHandler == null");
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
            return;
        }
        Resources resources = getResources();
        if(resources == null) {
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
            return;
        }
        // Sends the destination title with arg1 0 before any URI is written.
        if (isPcCastMode) {
            String desTitle = resources.getQuantityString(R.plurals.path_select_title, len, Integer.valueOf(len));
            String path = getSharePathTitle(destPath, resources, desTitle);
            Message powerSaveModeMessage = Message.obtain();
            powerSaveModeMessage.what = 4;
            powerSaveModeMessage.obj = path;
            powerSaveModeMessage.arg1 = 0;
            pasteHandler.sendMessage(powerSaveModeMessage);
        }

        // isRunning is checked in the loop condition and the static cancel flag once per URI. A
        // cancel sends what 5 once and skips all remaining URIs.
        for (int i = 0; i < len && isRunning; i++) {
            if (isPasteCancelled()) {
                pasteHandler.obtainMessage(5).sendToTarget();
                break;
            }
            Uri uri = uriList.get(i);
            // The result is ignored. writeFileFromUri reports its own failures, so one bad URI
            // does not stop the rest.
            writeFileFromUri(len, uri, i, destPath);
        }
        if (isPcCastMode) {
            pasteHandler.obtainMessage(2).sendToTarget();
        }

        // Scans the parent of destFolder, so the rescan covers the destination together with its
        // siblings.
        MediaScanner.scan(AppContext2.getContext(), destFolder.getParent(), false, true);

        // Order matters: the finish message reads command and handler first, then the lock is
        // released, references are cleared and stopPasting ends isRunning.
        sendFinishMessage();
        if (wakeLock != null) {
            wakeLock.release();
        }
        context = null;
        wakeLock = null;
        mediaUri = null;
        contentResolver = null;
        stopPasting();
    }

    /**
     * Returns the current file's progress step and sends a what-4 DragFilePasteProgressInfo when
     * it should advance. Files up to 209,715,200 bytes report on every chunk and keep progress
     * unchanged. Larger files report only when (copiedSize - fileStartSize) * 100 / size exceeds
     * progress, which then rises by exactly one. For a 1,073,741,824-byte file after 11 chunks,
     * 100 * 23,068,672 / 1,073,741,824 = 2 > 0, so a message is sent and 1 is returned.
     */
    public final int updateProgress(String sourcePath, long srcFileDataSize, int progress, int copyType, String destPath) {
        // A zero size returns 0 without messaging, which also keeps the long division below from
        // throwing.
        if (srcFileDataSize == 0) {
            return 0;
        }
        if (copyBuffer.length * 100L >= srcFileDataSize) {
            pasteHandler.obtainMessage(4, new DragFilePasteProgressInfo(destPath, copiedSize, copyType)).sendToTarget();
        } else if ((100 * (copiedSize - fileStartSize) / srcFileDataSize) > progress) {
            int value = progress + 1;
            pasteHandler.obtainMessage(4, new DragFilePasteProgressInfo(destPath, copiedSize, copyType)).sendToTarget();
            return value;
        }
        return progress;
    }

    /**
     * Takes the wake lock and returns true at once outside isPcCastMode. In that mode it sends the
     * total (what 1) and URI count (what 3) unless already cancelled. It returns false after what
     * 6 and what 2 when the total exceeds free space.
     */
    public final boolean workBeforePasteUris(List<Uri> uriList) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
        wakeLock.acquire();
        if (!isPcCastMode) {
            return true;
        }
        long srcFileNum = uriList.size();
        totalSize = getUriTotalSize();
        if (!pasteCancelled) {
            pasteHandler.obtainMessage(1, totalSize).sendToTarget();
            pasteHandler.obtainMessage(3, srcFileNum).sendToTarget();
        }
        String dstPath = destFolder.getPath();
        long maxCapability = FileDeleter.getAvailableSize(dstPath);
        if (totalSize > maxCapability) {
            pasteHandler.sendEmptyMessage(6);
            pasteHandler.sendEmptyMessage(2);
            return false;
        }
        return true;
    }

    /**
     * Resets the totalSize field and adds the size column of each URI's first row. A stop, a null
     * cursor or any exception ends the loop and returns the partial sum. For example, sizes 100
     * and 250 followed by a null cursor give 350.
     */
    public final long getUriTotalSize() {
        totalSize = 0;
        int uriListSize = uriList.size();
        try {
            for (int i = 0; i < uriListSize; i++) {
                if (!isRunnable()) {
                    break;
                }
                Uri uri = uriList.get(i);
                Cursor cursor = contentResolver.query(uri, null, null, null, null);
                if (cursor == null) {
                    FilesLogger.e(TAG, "query return null");
                    break;
                }
                try {
                    int sizeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
                    cursor.moveToFirst();
                    long size = cursor.getLong(sizeIndex);
                    totalSize += size;
                } finally {
                    // Closing in finally releases the cursor even when reading the size throws.
                    cursor.close();
                }
            }
        } catch (Exception exception) {
            FilesLogger.e(TAG, "getTotalSize Exception: " + exception.toString());
        }
        return totalSize;
    }

    /**
     * Sums getFileTotalSize over a CopyOnWriteArrayList copy whose iterator walks a snapshot. A
     * stop returns the sum counted so far.
     */
    public final long getPasteSizeForFile(ArrayList<File> srcFileList) {
        FilesLogger.i(TAG, "getPasteSize Start");
        long totalSize = 0L;
        CopyOnWriteArrayList inThreadCpyList = new CopyOnWriteArrayList();
        inThreadCpyList.addAll(srcFileList);
        for (Iterator it = inThreadCpyList.iterator(); it.hasNext();) {
            File fileCasted = (File) it.next();
            if (!isRunnable()) {
                FilesLogger.i(TAG, "getPasteSize End");
                return totalSize;
            }
            totalSize += getFileTotalSize(fileCasted);
        }
        FilesLogger.i(TAG, "getPasteSize End");
        return totalSize;
    }

    /**
     * Recursively adds file lengths through FileRedirector. A null file, a stop, or a directory
     * that is empty or cannot be listed counts as 0. A folder with a 10-byte file and a subfolder
     * holding a 5-byte file gives 15.
     */
    public final long getFileTotalSize(File srcFileCasted) {
        if (srcFileCasted == null || !isRunnable()) {
            return 0L;
        }
        long totalSize = 0L;
        FileRedirector fileCasted = new FileRedirector(srcFileCasted);
        if (fileCasted.isDirectory()) {
            File[] listFiles = fileCasted.listFiles();
            if ((listFiles == null) || (listFiles.length == 0)) {
                return 0L;
            }
            for (int index = 0; index < listFiles.length; index++) {
                File tempFile = listFiles[index];
                totalSize += getFileTotalSize(tempFile);
            }
            return totalSize;
        } else {
            totalSize = fileCasted.length();
            return totalSize;
        }
    }

    /**
     * Like getPasteSizeForFile, but uses each FileInfo2's stored size instead of walking the file
     * system.
     */
    public final long getPasteSize(ArrayList<FileInfo2> srcFileList) {
        FilesLogger.i(TAG, "getPasteSize Start");
        long totalSize = 0L;
        CopyOnWriteArrayList<FileInfo2> inThreadCpyList = new CopyOnWriteArrayList();
        inThreadCpyList.addAll(srcFileList);
        for (Iterator it = inThreadCpyList.iterator(); it.hasNext();) {
            FileInfo2 fileInfo = (FileInfo2) it.next();
            if (!isRunnable()) {
                FilesLogger.i(TAG, "getPasteSize End");
                return totalSize;
            }
            totalSize += fileInfo.getFileSize();
        }
        FilesLogger.i(TAG, "getPasteSize End");
        return totalSize;
    }

    /**
     * Setup for pasteDropData. It takes the lock, and only in isPcCastMode resets the cancel flag,
     * announces size and count, and halts the paste when space is short.
     */
    public final void workBeforePaste(ArrayList<FileInfo2> srcFileList) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (null != pm) {
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
        }
        wakeLock.acquire();
        if (isPcCastMode) {
            setPasteCancelled(false);
            totalSize = getPasteSize(this.srcFileList);
            FilesLogger.i(TAG, "pasteDropData workBeforePaste totalsize: " + totalSize + " isPasteCancel: " + isPasteCancelled());
            if (!isPasteCancelled()) {
                pasteHandler.obtainMessage(1, totalSize).sendToTarget();
                pasteHandler.obtainMessage(3, srcFileList.size()).sendToTarget();
            }
            String dstPath = destFolder.getPath();
            long maxCapability = FileDeleter.getAvailableSize(dstPath);
            // The shortage is reported and the paste stops.
            if (totalSize > maxCapability) {
                pasteHandler.sendEmptyMessage(6);
                pasteHandler.sendEmptyMessage(2);
                // With isRunnable false, the loop in pasteDropData never starts, yet its finally
                // block still releases resources.
                stopPasting();
            }
        }
    }

    /**
     * File-based version of workBeforePaste that also checks size under isWindowsCast. It returns
     * before locking when context or the power service is missing, and pasteDropDataForFile
     * proceeds either way.
     */
    public final void workBeforePasteForFile(ArrayList<File> srcFileList) {
        if (null == context) {
            return;
        }
        Object pmObj = context.getSystemService(Context.POWER_SERVICE);
        if (null == pmObj) {
            return;
        }
        PowerManager pm = (PowerManager) pmObj;
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
        wakeLock.acquire();
        if (isPcCastMode || isWindowsCast) {
            setPasteCancelled(false);
            totalSize = getPasteSizeForFile(srcFileList);
            FilesLogger.i(TAG, "pasteDropData workBeforePaste totalsize: " + totalSize + " isPasteCancel: " + isPasteCancelled());
            if (!isPasteCancelled()) {
                pasteHandler.obtainMessage(1, totalSize).sendToTarget();
                pasteHandler.obtainMessage(3, srcFileList.size()).sendToTarget();
            }
            String dstPath = destFolder.getPath();
            long maxCapability = FileDeleter.getAvailableSize(dstPath);
            if (totalSize > maxCapability) {
                pasteHandler.sendEmptyMessage(6);
                pasteHandler.sendEmptyMessage(2);
                stopPasting();
            }
        }
    }

    /**
     * Writes the static flag, so it affects every instance at once.
     */
    public static void setPasteCancelled(boolean isPasteCancelled2) {
        pasteCancelled = isPasteCancelled2;
    }

    public static boolean isPasteCancelled() {
        return pasteCancelled;
    }

    public boolean isRunnable() {
        return isRunning;
    }

    /**
     * Ends every copy loop of this instance at its next isRunnable check and closes the dialog.
     */
    public void stopPasting() {
        isRunning = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void startRunning() {
        isRunning = true;
    }


    /**
     * isWindowsCast entry point. An empty fileList, including one emptied by the containment
     * check, returns before setup or copying.
     */
    public final void pasteFileList() {
        prepareSources();
        FilesLogger.i(TAG, "fileList.size(): " + fileList.size());
        if (fileList.size() == 0) {
            FilesLogger.i(TAG, "pasteDropData fileList.size() == 0");
            return;
        }
        if (!pasteDropDataForFile(fileList)) {
            FilesLogger.i(TAG, "pasteDropDataForFile error");
        }
    }

    /**
     * Call order fixes the order of fileList: FileInfo2 sources, then URI files.
     */
    public final void prepareSources() {
        collectSrcFiles();
        collectUriFiles();
    }

    /**
     * Resolves each non-null URI to a file path. If any one contains destFolder, it sends what 10,
     * releases resources with zero successes and empties fileList, so nothing from either list is
     * pasted. An exception while resolving or during the share-path check skips only that URI.
     */
    public final void collectUriFiles() {
        Exception exception;
        for (int index = 0; index < uriList.size(); index++) {
            Uri uri = uriList.get(index);
            if (uri != null) {
                try {
                    String uriFilePath = FilePathUtils.getPath(false, "", uri, AppContext2.getContext());
                    HiDiskCommonUtil.getSafeSharePath(uriFilePath, context);
                    File uriFile = new File(uriFilePath);
                    if (isDestInsideSource(uriFile)) {
                        pasteHandler.obtainMessage(10).sendToTarget();
                        releaseWorkResources(0);
                        fileList.clear();
                        return;
                    }
                    fileList.add(uriFile);
                } catch (Exception ee) {
                    exception = ee;
                    FilesLogger.i(TAG, "Exception: " + exception.toString());
                }
            }
        }
    }

    /**
     * Unlike collectUriFiles, an exception from the share-path check is logged and the file is
     * still added, and no containment check is made.
     */
    public final void collectSrcFiles() {
        Exception exception;
        if (this.srcFileList != null && this.srcFileList.size() != 0) {
            for (int index = 0; index < this.srcFileList.size(); index++) {
                try {
                    HiDiskCommonUtil.getSafeSharePath(this.srcFileList.get(index).getFile().getPath(), context);
                } catch (Exception ee) {
                    exception = ee;
                    FilesLogger.i(TAG, "Exception: " + exception.toString());
                }
                fileList.add(this.srcFileList.get(index).getFile());
            }
        }
    }

    /**
     * 判断粘贴目录是否位于源文件（或其子目录）之内。
     */
    public boolean isDestInsideSource(File srcFile) {
        // Appending the separator to both sides matches whole path components. With source
        // /sdcard/a, destination /sdcard/a/b gives "/sdcard/a/b/", which starts with "/sdcard/a/",
        // so the result is true. Destination /sdcard/ab gives "/sdcard/ab/", so the result is
        // false. A destination equal to the source returns true.
        String destFullPath = PathUtils.getFullPath(destFolder);
        String separator = File.separator;
        return (destFullPath + separator).startsWith(PathUtils.getFullPath(srcFile) + separator);
    }

    /**
     * An empty list returns false before any lock is taken. Otherwise the result is false only on
     * an unexpected exception, and true even when an item's error code ends the loop early. The
     * finally block releases the lock and reports the count reached.
     */
    public final boolean pasteDropData(ArrayList<FileInfo2> srcFileList) {
        if (srcFileList.size() < 1) {
            FilesLogger.e(TAG, "pasteDropData srcFileList.size() < 1");
            return false;
        }
        FilesLogger.i(TAG, "pasteDropData workBeforePaste in");
        workBeforePaste(srcFileList);
        FilesLogger.i(TAG, "pasteDropData workBeforePaste out");
        int successPasteNum = 0;
        try {
            String dstPath = PathUtils.getFullPath(destFolder);
            int len = srcFileList.size();
            if (isPcCastMode) {
                sendPasteProgressMessage(dstPath,  len);
            }
            FilesLogger.i(TAG, "pasteDropData len: " + len);
            int retNum;
            for (int i = 0; i < len && isRunnable(); i++) {
                // The cancel flag stops this loop only in isPcCastMode. Otherwise only isRunnable
                // ends it.
                if (isPcCastMode && isPasteCancelled()) {
                    FilesLogger.e(TAG, "pasteDropData isPcCastMode && isPasteCancel() ");
                    pasteHandler.obtainMessage(5).sendToTarget();
                    break;
                }
                File srcFile = srcFileList.get(i).getFile();
                // A null source or an over-long name skips the item. getDestFile already picks a
                // free name, so the else branch below is reached mainly when a leftover ".tmp" of
                // that name exists.
                File destFile = getDestFile(dstPath, srcFile, "pasteDropData srcFile == null");
                if (destFile == null) {
                    continue;
                }
                File tmpDestFile = FileUtils.newFile(PathUtils.getFullPath(destFile) + ".tmp");
                // A source whose parent is destFolder is never deleted afterwards, even when files
                // are being moved.
                boolean isSameFolder = destFolder.equals(FileUtils.getParentFile(srcFile));
                if (!destFile.exists() && !tmpDestFile.exists()) {
                    // destFile 不存在，直接执行复制或移动逻辑
                    String srcFileName = srcFile.getName();
                    long srcFileSize = srcFile.length();
                    // Argument order matters: the source name fills the destFolderPath parameter
                    // and dstPath fills destFolderPath2.
                    retNum = procDestFileNotExist(srcFile, destFile, srcFileName, dstPath, srcFileSize, i, len);
                } else {
                    // destFile 或其临时文件已存在
                    retNum = copyIntoExistingFolder(i, srcFile, destFile);
                }
                // A 1 ends the whole paste, not just this item.
                if (retNum == 1) { // 1 - 异常
                    return true;
                } else if (retNum == 2) { // 2 - 跳过
                    continue;
                }
                successPasteNum++;
                sendProgressMessage(successPasteNum, dstPath, len);
                // The source is deleted only after its item succeeds, which turns the copy into a
                // move outside cast modes.
                procDelSrcAndSystemFile(srcFile, isSameFolder);
            }
            return true;
        } catch (Exception e) {
            FilesLogger.e(TAG, "pasteDropData paste other error " + e.toString());
            return false;
        } finally {
            releaseWorkResources(successPasteNum);
        }
    }

    /**
     * Builds destFolder/name, rejects names over 250 UTF-8 bytes, then chooses a free variant such
     * as name(1).ext. Each rejection returns null and sends what 9 when a handler exists.
     */
    public final File getDestFile(String dstPath, File srcFile, String logMessage) {
        if (srcFile == null) {
            FilesLogger.e(TAG, logMessage);
            return null;
        }
        File destFile = FileUtils.newFile(buildDestPath(dstPath, srcFile));
        if (!ensureFileNameLength(destFile)) {
            FilesLogger.e(TAG, "ensureFileNameLength(destFile) == false");
            return null;
        }
        File renamedDestFile = getRenamedDestFile(srcFile.getName(), destFile);
        // Checked again because the "(n)" suffix can push a name over the limit. For example, a
        // 248-byte name becomes 251 bytes with "(1)".
        if (!ensureFileNameLength(renamedDestFile)) {
            FilesLogger.e(TAG, "getRenamedDestFile ensureFileNameLength(destFile) == false");
            return null;
        }
        return renamedDestFile;
    }


    /**
     * For a dot-prefixed name, "." plus the rest rebuilds the same name. Both branches therefore
     * give destFolderPath + separator + source name, such as /sdcard/Download/.nomedia.
     */
    public final String buildDestPath(String destFolderPath, File srcFile) {
        String destPath;
        if (srcFile.getName().startsWith(".")) {
            String fullName = srcFile.getName().substring(1, srcFile.getName().length());
            destPath = new StringBuilder(destFolderPath)
                .append(File.separator)
                .append(".")
                .append(fullName)
                .toString();
        } else {
            destPath = new StringBuilder(destFolderPath)
                .append(File.separator)
                .append(srcFile.getName())
                .toString();
        }
        return destPath;
    }

    /**
     * @return 0 - 正常, 1 - 异常, 2 - 跳过
     */
    public final int procDestFileNotExist(File srcFile, File destFile, String destFolderPath,
        String destFolderPath2, long destFileSize, int fileIndex, int len) {
        // Folders go to copyFolder, which rebuilds its target from the name and ignores destFile.
        // Files go to copySingleFileNew with the source size for progress.
        if (srcFile.isDirectory()) {
            // copyFolder's code is passed through unchanged, so a failed mkdirs or failed child
            // yields 1 and ends the caller's loop.
            return copyFolder(srcFile, destFolderPath, destFolderPath2, 0);
        } else {
            try {
                if (!copySingleFileNew(srcFile, destFile, destFolderPath, destFolderPath2, destFileSize, fileIndex, len)) {
                    // A false copy result, including a swallowed CopyException, skips
                    // the file instead of aborting.
                    return 2;
                }
            } catch (Exception e) {
                // Only exceptions that copySingleFileNew does not catch itself reach here. They
                // become 1 and end the paste.
                FilesLogger.e(TAG, "procDestFileNotExist Exception " + e.toString());
                return 1;
            }
        }
        return 0;
    }

    /**
     * 处理目标已存在的情况：源为文件且目标为文件夹时复制到唯一命名的目标文件
     * @param index 索引
     * @param srcFile 源文件
     * @param destFile 目标文件
     * @return 0 - 正常, 1 - 异常, 2 - 跳过
     */
    public final int copyIntoExistingFolder(int index, File srcFile, File destFile) {
        // Copies to HiDiskCommonUtil.getUniqueFile(destFile) after the name-length check. An
        // over-long unique name also returns 2.
        if (srcFile.isFile() && destFile.isDirectory()) {
            File uniqueDest = HiDiskCommonUtil.getUniqueFile(destFile);
            if(ensureFileNameLength(uniqueDest)) {
                return copyFileOrHandleError(index, srcFile, uniqueDest);
            }
            return 2;
        }
        return 2;
    }

    /**
     * Maps the copy outcome to the codes: false gives 2 to skip the item, and an exception goes to
     * procPasteError.
     */
    public final int copyFileOrHandleError(int index, File srcFile, File uniqueDest) {
        boolean result;
        try {
            result = copySingleFile(srcFile, uniqueDest);
        } catch (Exception e) {
            FilesLogger.e(TAG, e.toString());
            return procPasteError(index, e);
        }
        if (!result) {
            return 2;
        }
        return 0;
    }

    /**
     * Runs only outside cast modes and only for sources from another folder. If FileDeleter.delete
     * returns false for an internal-storage path, the matching MediaStore row is removed by its
     * _data path. The contentResolver check covers calls after release.
     */
    public final void procDelSrcAndSystemFile(File src2File, boolean isSameFolder) {
        if (!isSameFolder && !isPcCastMode && !isWindowsCast && !FileDeleter.delete(src2File)) {
            if (PathManager.getInstance().isInternalPath(PathUtils.getFullPath(src2File))) {
                try {
                    if (contentResolver != null) {
                        contentResolver.delete(mediaUri, "_data = ?", new String[] { PathUtils.getFullPath(src2File) });
                    }
                } catch (Exception exception) {
                    FilesLogger.e(TAG, " procDelSrcAndSystemFile SystemFileDelete Exception " + exception.toString());
                }
            }
        }
    }

    /**
     * Returns 1 for every exception. A DestFileException also logs its name when that name is
     * non-null.
     */
    public final int procPasteError(int index, Exception e) {
        if (e instanceof DestFileException) {
            String errorFilePath = getErrorFilePath(e);
            if (errorFilePath != null) {
                FilesLogger.e(TAG, "procPasterErr exception errorFilePath:" + errorFilePath);
            }
            return 1;
        }
        boolean isStopOperation = e instanceof StopOperationException2;
        return 1;
    }

    public final String getErrorFilePath(Exception fileException) {
        return ((fileException instanceof DestFileException) ? ((DestFileException) fileException).name : "");
    }

    /**
     * Creates destFolderPath/lastDestFolderPath, renamed to name(n) if taken, then copies each
     * child into it. Pasting folder Photos into /sdcard/Download where Photos exists targets
     * /sdcard/Download/Photos(1). Returns 2 for an over-long name and 1 when the directory cannot
     * be made. Otherwise returns retCode, set to 1 if any child fails, and the remaining children
     * are still tried.
     */
    public final int copyFolder(File fileCasted, String lastDestFolderPath, String destFolderPath, int retCode) {
        File lastDestFolder = FileUtils.newFile(destFolderPath + File.separator + lastDestFolderPath);
        File destFile = getRenamedDestFile(fileCasted.getName(), lastDestFolder);
        if (!ensureFileNameLength(destFile)) {
            FilesLogger.e(TAG, "getRenamedDestFile ensureFileNameLength(lastDestFolder) == false");
            return 2;
        }
        boolean mkdirState = false;
        if (!destFile.exists()) {
            if (PathManager.getInstance().isInternalPath(PathUtils.getFullPath(destFile))) {
                mkdirState = destFile.mkdirs();
            } else {
                String rootPath = PathManager.getInstance().getRootPath(PathUtils.getFullPath(destFile));
                // Low free space on a non-internal root is only logged, and mkdirs is attempted
                // anyway.
                if (ApkInfoReader.getFreeSize(rootPath) <= 2048) {
                    FilesLogger.e(TAG, "NoSpace error!");
                }
                mkdirState = destFile.mkdirs();
            }
        }
        // A failed mkdirs returns 1, which aborts the caller's whole paste loop.
        if (!mkdirState) {
            return 1;
        }
        File[] childInfo = FileRedirector.listFilesOf(fileCasted);
        // An empty or unlistable source folder still counts as copied once the directory exists.
        if (childInfo == null) {
            return retCode;
        }
        if (childInfo.length < 1) {
            return retCode;
        }
        for (File child : childInfo) {
            if (!copyFileIntoFolder(child, destFile.getPath(), destFolderPath)) {
                retCode = 1;
            }
        }
        return retCode;
    }

    /**
     * Files are copied to destPath/name with no collision renaming, since destPath is a directory
     * copyFolder has just created. Subfolders recurse through copyFolder with destPath as their
     * parent.
     */
    public boolean copyFileIntoFolder(File srcFileCasted, String destPath, String destFolderPath) {
        boolean uic;
        if (srcFileCasted.isFile()) {
            uic = copySingleFile(srcFileCasted, FileUtils.newFile(destPath + File.separator + srcFileCasted.getName()));
            if (!uic) {
                FilesLogger.e(TAG, "copyFileIntoFolder:copySingleFile fail: " + srcFileCasted.getName());
                return false;
            }
        } else {
            // Only 1 counts as failure here, so a 2 from an over-long subfolder name passes as
            // success.
            uic = copyFolder(srcFileCasted, srcFileCasted.getName(), destPath, 0) != 1;
            if (!uic) {
                return false;
            }
        }
        return true;
    }

    /**
     * Outside cast modes it first tries renameTo, which moves the file. If that returns false, or
     * in cast modes, it streams a copy. isPcCastMode without isWindowsCast uses the
     * progress-reporting stream. A CopyException is logged and becomes false.
     */
    public final boolean copySingleFileNew(File srcFileCasted, File destFile, String destFolderPath, String destFolderPath2, long destFileSize, int fileIndex, int len) throws CopyException {
        boolean renameResult = false;
        if (!isPcCastMode && !isWindowsCast) {
            renameResult = srcFileCasted.renameTo(destFile);
        }
        if (!renameResult) {
            try {
                if (isPcCastMode && !isWindowsCast) {
                    renameResult = copyFileStreamForPcCast(srcFileCasted, destFile, destFolderPath, destFolderPath2, destFileSize, fileIndex, len);
                } else {
                    renameResult = copyFileStream(srcFileCasted, destFile);
                }
            } catch (CopyException exception) {
                FilesLogger.e(TAG, " copySingleFilenNew CopyException :" + exception.toString());
            }
        }
        return renameResult;
    }

    private  void  finishCopyForPcCast(boolean allOK, File destFile, File tmp) {
        procFinally4File(allOK, destFile, tmp);
    }

    /**
     * Same as copySingleFileNew but always falls back to copyFileStream, whose progress runs only
     * under isWindowsCast.
     */
    public final boolean copySingleFile(File srcFileCasted, File destFile) {
        boolean renameResult = false;
        if (!isPcCastMode && !isWindowsCast) {
            renameResult = srcFileCasted.renameTo(destFile);
        }
        if (!renameResult) {
            try {
                renameResult = copyFileStream(srcFileCasted, destFile);
            } catch (CopyException exception) {
                FilesLogger.e(TAG, " copySingleFile CopyException :" + exception.toString());
            }
        }
        return renameResult;
    }

    /**
     * Copies into destFile + ".tmp" and renames on success, calling updateProgress per chunk with
     * srcFilePosition as the copy type and the share-path title as its title. The loop ends at end
     * of input, on cancel, or on stop. Any Exception or Error is rethrown as CopyException after
     * the finally block has cleaned up.
     */
    public final boolean copyFileStreamForPcCast(File srcFileCasted, File destFile, String uriPath,
        String destFolderPath, long srcFileDataSize, int srcFilePosition, int len)
        throws CopyException {
        boolean allOK = false;
        int progress = 0;
        // Marks where this file starts in the running total, so updateProgress can compute
        // per-file percentages.
        fileStartSize = copiedSize;
        Resources resources = getResources();
        if(resources == null) {
            return false;
        }
        String title = resources.getQuantityString(R.plurals.path_select_title, len, Integer.valueOf(len));
        String path = getSharePathTitle(destFolderPath, resources, title);
        File tmp = FileUtils.newFile(destFile + ".tmp");
        InputStream input = null;
        OutputStream output = null;
        try {
            input = FileUtils.openInputStream(srcFileCasted);
            output = FileUtils.openOutputStream(tmp);
            int readLen;
            String targetPath = destFolderPath + "/" + uriPath;
            while (!pasteCancelled && (readLen = input.read(copyBuffer)) != -1) {
                output.write(copyBuffer, 0, readLen);
                copiedSize += readLen;
                progress = updateProgress(targetPath, srcFileDataSize, progress, srcFilePosition, path);
                if (!isRunnable()) {
                    break;
                }
            }
            // On a cancel in isPcCastMode or on a cast path, the partial temporary file is deleted
            // at once.
            if ((isPcCastMode || PathUtils.isCastPath(destFile.getPath())) && pasteCancelled) {
                FileDeleter.delete(tmp);
            }
            // One extra read tells a finished copy from an early exit: only an exhausted stream
            // returns -1.
            allOK = input.read(copyBuffer) == -1;
        } catch (Exception exception2) {
            FilesLogger.e(TAG, "copyFileStreamForPcCast Exception: " + exception2);
            throw new CopyException(srcFileCasted.getName(), exception2.toString(), exception2.getCause());
        } catch (Error error) {
            FilesLogger.i(TAG, "copyFileStreamForPcCast Error:" + error);
            throw new CopyException(srcFileCasted.getName(), error.toString(), error.getCause());
        } finally {
            FilesLogger.i(TAG, "copyFileStreamForPcCast After throw exception procFinally4 thread/IO/File");
            closeStreams(input, output);
            boolean allOKMarked = allOK;
            // The temporary file is renamed before this method returns. When allOK is false, only
            // the partial ".tmp" is deleted.
            finishCopyForPcCast(allOKMarked, destFile, tmp);
            // The result also requires destFile to exist after the rename, so a failed rename
            // reports false.
            allOK = allOK && destFile.exists();
        }
        return allOK;
    }

    /**
     * Copies through a ".tmp" sibling, syncing the descriptor after every chunk so written data
     * reaches storage before the next read, then renames the sibling into place. Progress and stop
     * checks run only under isWindowsCast, so otherwise the whole source is always read.
     */
    public final boolean copyFileStream(File srcFileCasted, File destFile) throws CopyException {
        boolean allOK = false;
        int progress = 0;
        fileStartSize = copiedSize;
        File tmp = FileUtils.newFile(destFile + ".tmp");
        InputStream input = null;
        FileOutputStream output = null;
        try {
            input = FileUtils.openInputStream(srcFileCasted);
            output = FileUtils.openOutputStream(tmp);
            FileDescriptor fd = output.getFD();
            int readLen;
            // With a non-empty buffer, read never returns 0, so >= 0 behaves like != -1.
            while ((readLen = input.read(copyBuffer)) >= 0) {
                output.write(copyBuffer, 0, readLen);
                fd.sync();
                if (isWindowsCast) {
                    String targetPath = destFile.getPath();
                    copiedSize += readLen;
                    // Uses copy type 1 and the destination path as the title, and reads the source
                    // length again for each chunk.
                    progress = updateProgress(targetPath, srcFileCasted.length(), progress, 1, destFile.getPath());
                    if (!isRunnable()) {
                        break;
                    }
                }
            }
            output.flush();
            // A stop mid-file leaves allOK false, so procFinally4File deletes the temporary file
            // instead of renaming it.
            allOK = input.read(copyBuffer) == -1;
        } catch (Exception exception2) {
            FilesLogger.i(TAG, "copyFileStream Exception: " + exception2);
            throw new CopyException(srcFileCasted.getName(), exception2.toString(), exception2.getCause());
        } catch (Error error) {
            FilesLogger.i(TAG, "Error:" + error);
            throw new CopyException(srcFileCasted.getName(), error.toString(), error.getCause());
        } finally {
            FilesLogger.i(TAG, "After throw exception procFinally4 thread/IO/File");
            closeStreams(input, output);
            procFinally4File(allOK, destFile, tmp);
            allOK = allOK && destFile.exists();
        }
        return allOK;
    }

    /**
     * Sends the destination title with arg1 0 before the first item. It returns silently once
     * resources are gone.
     */
    public final void sendPasteProgressMessage(String destPath, int len) {
        Resources resources = getResources();
        if(resources == null) {
            return;
        }
        String desTitle = resources.getQuantityString(R.plurals.path_select_title, len, Integer.valueOf(len));
        String path = getSharePathTitle(destPath, resources, desTitle);
        Message progressMessage = Message.obtain();
        progressMessage.what = 4;
        progressMessage.obj = path;
        progressMessage.arg1 = 0;
        pasteHandler.sendMessage(progressMessage);
    }

    /**
     * Returns null after a release step has cleared context, and every caller treats that as a
     * reason to stop.
     */
    public final Resources getResources() {
        if (context == null) {
            return null;
        }
        Resources resources = context.getResources();
        if((resources == null))
            return null;
        return resources;
    }

    /**
     * For the share folder the result is desTitle + ": " + the share root name + "/" + shareName.
     * For /sdcard/Download it is desTitle + ": /sdcard/Download".
     */
    public final String getSharePathTitle(String fileDestFolder, Resources resources, String desTitle) {
        if (desTitle != null && fileDestFolder != null && fileDestFolder.equals(AppConfig.getShareFolderPath())) {
            return desTitle + ": "
                +         resources.getString(UIUtil.getShareRootNameResId())
                + "/"
                + shareName;

        } else {
            desTitle += ": " + fileDestFolder;
            return desTitle;
        }
    }

    /**
     * On success it renames tmp over destFile and stamps it with the current time, so the copy's
     * modified time is the paste time, not the source's. Anything still at tmp afterwards, from a
     * failed copy or a failed rename, is deleted.
     */
    public final void procFinally4File(boolean allOK, File destFile, File tmp) {
        if (allOK) {
            FilesLogger.e(TAG, "procFinally4File  tmp.renameTo(dest) start ");
            if (!tmp.renameTo(destFile)) {
                FilesLogger.e(TAG, "copyFileStream renamefail:"+destFile);
            }
            FilesLogger.e(TAG, "procFinally4File  tmp.renameTo(dest)  end ");
            if (destFile.setLastModified(System.currentTimeMillis())) {
                FilesLogger.i(TAG, "setLastModified success!");
            }
        }
        if (tmp.exists()) {
            FilesLogger.i(TAG, "copyFileStream tmp.exists()");
            FileDeleter.delete(tmp);
        }
    }

    /**
     * Limits the name, not the whole path, to 250 UTF-8 bytes, so 84 CJK characters (252 bytes)
     * fail. If encoding throws, the length stays 0 and the name passes.
     */
    public final boolean ensureFileNameLength(File destFile) {
        int nameBytesLength = 0;
        try {
            byte[] nameBytes = destFile.getName().getBytes("UTF-8");
            if (nameBytes != null) {
                nameBytesLength = nameBytes.length;
            }
        } catch (UnsupportedEncodingException uee) {
            FilesLogger.e(TAG, "ensureFileNameLength srcFile getName getBytes exception.");
        }
        if (nameBytesLength > 250) {
            if (pasteHandler != null) {
                // Without context no message text can be built, so the name is rejected without a
                // message.
                if (this.context == null) {
                    return false;
                }
                String pattern = null;
                if (destFile.exists() && destFile.isDirectory()) {
                    pattern = this.context.getString(R.string.copy_folder_name_too_long);
                } else {
                    pattern = this.context.getString(R.string.copy_file_name_too_long);
                }
                // A name over 250 bytes has at least 84 UTF-16 units, since each unit encodes to
                // at most 3 bytes, so taking the first 10 is always in range.
                String substr = destFile.getName().substring(0, 10) + "…";
                String msg = MessageFormat.format(pattern, substr);
                Message msgObj = pasteHandler.obtainMessage(9, msg);
                pasteHandler.sendMessage(msgObj);
            }
            return false;
        }
        return true;
    }

    /**
     * Returns destFile unchanged when it does not exist. Otherwise it tries name(1), name(2) and
     * so on in destFile's parent, inserting the counter before the last dot of destFilePath.
     * "report.pdf" gives "report(1).pdf", "a.tar.gz" gives "a.tar(1).gz", and ".nomedia", whose
     * only dot is at index 0, gives ".nomedia(1)". Each candidate starts from the original name,
     * so suffixes never pile up.
     */
    public final File getRenamedDestFile(String destFilePath, File destFile) {
        File finalFile = destFile;
        String finalFilePath = finalFile.getParent();
        FilesLogger.i(TAG, "getRenamedDestFile  destFile.exists(): " + finalFile.exists());
        int seq = 1;
        while (finalFile.exists()) {
            StringBuilder sb = new StringBuilder();
            int index = destFilePath.lastIndexOf(".");
            if (index > 0) {
                String ext = destFilePath.substring(index, destFilePath.length());
                sb.append(destFilePath.substring(0, index));
                sb.append("(");
                sb.append(seq);
                sb.append(")");
                sb.append(ext);
            } else {
                sb.append(destFilePath);
                sb.append("(");
                sb.append(seq);
                sb.append(")");
            }
            String fileNewName = sb.toString();
            String newPath = new StringBuilder(finalFilePath)
                .append(File.separator)
                .append(fileNewName)
                .toString();
            finalFile = FileUtils.newFile(newPath);
            seq++;
        }
        return finalFile;
    }

    /**
     * Each stream is closed in its own try, so failing to close the input still lets the output
     * close.
     */
    public final void closeStreams(InputStream input, OutputStream output) {
        if (input != null) {
            try {
                input.close();
            } catch (Exception exception) {
                FilesLogger.e(TAG, "Close In IO e:" + exception.toString());
            }
        }
        if (output != null) {
            try {
                output.close();
            } catch (Exception exception) {
                FilesLogger.e(TAG, "Close Out IO e:" + exception.toString());
            }
        }
    }

    /**
     * Opens the URI through the given context's resolver and writes it to dir/path with
     * writeStreamToFile. In isPcCastMode a completed write sends what 4 with arg1 =
     * srcFilePosition + 1, so 3 for the third URI. Any exception sends what 8 with the display
     * name.
     */
    public final void writeFileFromInputStreamUri(final Context context, Uri uri, String path,
        String dir, long srcFileDataSize, int srcFilePosition, int len) {
        Resources resources = getResources();
        if(resources == null) {
            return;
        }
        String desTitle = resources.getQuantityString(R.plurals.path_select_title, len, Integer.valueOf(len));
        String sharePathTitle = getSharePathTitle(dir, resources, desTitle);
        // A URI without an authority is dropped without any message.
        if (uri.getAuthority() == null) {
            return;
        }
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            writeStreamToFile(context, in, path, dir, srcFileDataSize, srcFilePosition, sharePathTitle);
            if (pasteHandler != null && isPcCastMode) {
                int currProgress = srcFilePosition + 1;
                Message powerSaveModeMessage = Message.obtain();
                powerSaveModeMessage.what = 4;
                powerSaveModeMessage.obj = sharePathTitle;
                powerSaveModeMessage.arg1 = currProgress;
                pasteHandler.sendMessage(powerSaveModeMessage);
            }
        } catch (Exception exception2) {
            FilesLogger.e(TAG, "getPathFromInputStreamUri Exception:" + exception2.toString());
            if (pasteHandler != null) {
                pasteHandler.sendMessage(pasteHandler.obtainMessage(8, path));
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception exx) {
                   FilesLogger.e(TAG, "getPathFromInputStreamUri Exception111:" + exx.toString());
                }
            }
        }
    }

    /**
     * Writes straight to the final file with no ".tmp" step. The target must resolve inside dir
     * and pass the name-length check, and is then moved to a free name(n) if taken. A cancel
     * deletes the written file after the loop. An exception deletes it and is rethrown as
     * IOException.
     */
    public final void writeStreamToFile(Context context, InputStream in, String path, String dir,
        long srcFileDataSize, int srcFilePosition, String title) throws IOException {
        if (null == in) {
            return;
        }
        int bufFileLen = 2 * 1024 * 1024;
        byte[] buf = new byte[bufFileLen];
        File destFile = new File(dir, path);
        // Blocks display names such as "../x" that would resolve outside dir, and skips such a URI
        // without a message.
        if (!isInsideFolder(destFile, dir)) {
            FilesLogger.e(TAG, "writeStreamToFile destFile is outside of dir");
            return;
        }
        if (!ensureFileNameLength(destFile)) {
            FilesLogger.e(TAG, "getPathFromMediaProvider ensureFileNameLength(destFile) == false");
            return;
        }
        File destFileInfo = getRenamedDestFile(path, destFile);
        OutputStream out = null;
        try {
            out = new FileOutputStream(destFileInfo);
            int progress = 0;
            fileStartSize = copiedSize;
            String targetPath = dir + "/" + path;
            int readLen;
            // The cancel flag is checked before every read, so a cancel takes effect within one 2
            // MiB chunk.
            while (!isPasteCancelled() && (readLen = in.read(buf)) != -1) {
                out.write(buf, 0, readLen);
                copiedSize += readLen;
                if (isPcCastMode) {
                    progress = updateProgress(targetPath, srcFileDataSize, progress, srcFilePosition, title);
                }
                if (!isRunnable()) {
                    break;
                }
            }
            out.flush();
            if (isPasteCancelled()) {
                FileDeleter.delete(destFileInfo);
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "createTemporalFileFrom Exception:" + e.toString());
            FileDeleter.delete(destFileInfo);
            throw new IOException(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException eio) {
                    FilesLogger.e(TAG, "outputStream.close() Exception:" + eio.toString());
                }
            }
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. With dir
     * /storage/x, "../y" becomes /storage/y, lacks the prefix "/storage/x/" and fails. The
     * separator is added only when missing, so a root dir still works.
     */
    private boolean isInsideFolder(File file, String dir) throws IOException {
        String basePath = new File(dir).getCanonicalPath();
        String targetPath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.startsWith(prefix);
    }

    /**
     * Reads the display name and size from the URI's first row, then streams the content. It
     * returns false only when the query yields no cursor. An exception sends what 8 only if the
     * name had already been read.
     */
    public final boolean writeFileFromUri(int len, Uri uri, int srcFilePosition, String dir) {
        String path = null;
        try {
            Cursor cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor == null) {
                FilesLogger.e(TAG, "query return null");
                return false;
            }
            long srcFileDataSize;
            try {
                int nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                int sizeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
                cursor.moveToFirst();
                path = cursor.getString(nameIndex);
                srcFileDataSize = cursor.getLong(sizeIndex);
            } finally {
                cursor.close();
            }
            // The cursor is already closed here, so it is not held open during the transfer.
            writeFileFromInputStreamUri(context, uri, path, dir, srcFileDataSize, srcFilePosition, len);
        } catch (Exception exception) {
            FilesLogger.e(TAG, "writeFileFromFileProviderUri Exception:" + exception.toString());
            if (pasteHandler != null && path != null) {
                Message msgObj = pasteHandler.obtainMessage(8, path);
                pasteHandler.sendMessage(msgObj);
            }
        }
        return true;
    }

    /**
     * File-based counterpart of pasteDropData for the isWindowsCast path. It always sends the
     * opening title and checks only isRunnable between items. When the target or its ".tmp"
     * exists, it copies to a renamed target instead of calling copyIntoExistingFolder. Return
     * values and cleanup match pasteDropData.
     */
    public final boolean pasteDropDataForFile(ArrayList<File> srcFileList) {
        if (srcFileList.size() < 1) {
            FilesLogger.e(TAG, "pasteDropDataForFile srcFileList.size() < 1");
            return false;
        }
        FilesLogger.i(TAG, "pasteDropDataForFile workBeforePaste in");
        workBeforePasteForFile(srcFileList);
        FilesLogger.i(TAG, "pasteDropDataForFile workBeforePaste out");
        int successPasteNum = 0;
        try {
            String dstPath = PathUtils.getFullPath(destFolder);
            int len = srcFileList.size();
            sendPasteProgressMessage(dstPath, len);
            FilesLogger.i(TAG, "pasteDropDataForFile len: " + len);
            int retNum;
            for (int index = 0; index < len && isRunnable(); index++) {
                File srcFile = srcFileList.get(index);
                File destFile = getDestFile(dstPath, srcFile, "pasteDropDataForFile srcFile == null");
                if (destFile == null) {
                        continue;
                }
                File tmpDestFile = FileUtils.newFile(PathUtils.getFullPath(destFile) + ".tmp");
                boolean isSameFolder = destFolder.equals(FileUtils.getParentFile(srcFile));
                if (!destFile.exists() && !tmpDestFile.exists()) {
                    // destFile 不存在，直接执行复制或移动逻辑
                    String srcFileName = srcFile.getName();
                    long srcFileSize = srcFile.length();
                    retNum = procDestFileNotExist(srcFile, destFile, srcFileName, dstPath, srcFileSize, index, len);
                } else {
                    // destFile 或其临时文件已存在，换用重命名后的目标文件
                    FilesLogger.i(TAG, "procNotSameFolder destFile.getPath(): " + destFile.getPath());
                    // When destFile itself is absent and only its ".tmp" exists, this returns
                    // destFile unchanged, so the copy goes to that same name.
                    File renamedDestFile = getRenamedDestFile(srcFile.getName(), destFile);
                    if (!ensureFileNameLength(renamedDestFile)) {
                        FilesLogger.e(TAG, "getRenamedDestFile ensureFileNameLength(destFile) == false");
                        continue;
                    }
                    String srcFileName = srcFile.getName();
                    long srcFileSize = srcFile.length();
                    retNum = procDestFileNotExist(srcFile, renamedDestFile, srcFileName, dstPath, srcFileSize, index, len);
                }
                FilesLogger.i(TAG, "pasteDropDataForFile retCode: " + retNum);
                if (retNum == 1) { // 1 - 异常
                    return true;
                } else if (retNum == 2) { // 2 - 跳过
                    continue;
                }
                successPasteNum++;
                sendProgressMessage(successPasteNum, dstPath, len);
                procDelSrcAndSystemFile(srcFile, isSameFolder);
            }
            return true;
        } catch (Exception e) {
            FilesLogger.e(TAG, "pasteDropDataForFile paste other error " + e.toString());
            return false;
        } finally {
            releaseWorkResources(successPasteNum);
        }
    }

    /**
     * Final step of both file paths. With a non-null command that is an end or cancel command, or
     * with either cast mode on, it rescans destFolder and reports the count. It then releases the
     * lock and clears the references. The scan must run first because it uses context. A null
     * command skips scan and report even in cast modes.
     */
    public final void releaseWorkResources(int successPasteNum) {
        boolean isCtrlX = false;
        if (command != null && (command.contains("windowscast end") || command.contains("windowscast cancel")
                || isPcCastMode)) {
            isCtrlX = true;
        }
        if (command != null && (isCtrlX || isWindowsCast)) {
            MediaScanner.scan(this.context, destFolder.getPath(), false, true);
            sendSuccessMessage(successPasteNum);
        }
        if (wakeLock != null) {
            wakeLock.release();
        }
        context = null;
        wakeLock = null;
        mediaUri = null;
        contentResolver = null;
    }

    /**
     * Runs only in cast modes with a handler, and sends arg1 = items finished so far, for example
     * 2 after the second success.
     */
    public final void sendProgressMessage(int successPasteNum, String path, int targetFiles) {
        if ((isPcCastMode || isWindowsCast) && pasteHandler != null) {
            Resources resources = getResources();
            if(resources == null) {
                return;
            }
            String desTitle = resources.getQuantityString(R.plurals.path_select_title, targetFiles, Integer.valueOf(targetFiles));
            String title = getSharePathTitle(path, resources, desTitle);
            Message powerSaveModeMessage = Message.obtain();
            powerSaveModeMessage.what = 4;
            powerSaveModeMessage.obj = title;
            powerSaveModeMessage.arg1 = successPasteNum;
            pasteHandler.sendMessage(powerSaveModeMessage);
        }
    }

    /**
     * In cast modes, zero successes sends nothing. Otherwise pasteHandler gets what 2 and handler
     * gets what 2 with the count. Outside cast modes handler gets what 1 whatever the count.
     */
    public final void sendSuccessMessage(int successPasteNum) {
        Message message = new Message();
        if (isPcCastMode || isWindowsCast) {
            if (successPasteNum == 0) {
                return;
            } else {
                if (pasteHandler != null) {
                    FilesLogger.i(TAG, "isPcCastMode mPasteHandler.sendMessage");
                    pasteHandler.obtainMessage(2).sendToTarget();
                }
                FilesLogger.i(TAG, "isPcCastMode sendMessage4Paste.sendMessage successPasteNum: " + successPasteNum);
                message.what = 2;
                message.arg1 = successPasteNum;
            }
        } else {
            message.what = 1;
        }

        if (handler != null) {
            FilesLogger.i(TAG, "mHandler.sendMessage");
            handler.sendMessage(message);
        }
    }

    /**
     * Called at the end of the URI path. It sends what 1 to handler when command is non-null and
     * is an end or cancel command, or when isPcCastMode is on.
     */
    public final void sendFinishMessage() {
        if (command != null) {
            if ((command.contains("windowscast end")
                    || command.contains("windowscast cancel")
                    || isPcCastMode) && handler != null) {
                Message message = new Message();
                message.what = 1;
                FilesLogger.i(TAG, "mHandler.sendMessage");
                handler.sendMessage(message);
            }
        }
    }
}
