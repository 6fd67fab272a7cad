/*
 * Copies a list of files into a destination folder on its own thread and reports progress to a
 * FileCopyHandler through numbered messages. run calls pasteShareSaveData, which first calls
 * workBeforePaste to take a wake lock, sum the sizes and check free space. It then handles each
 * source in turn: build a destination path, check the name length, pick a name that does not
 * collide, and copy through a ".tmp" file that is renamed on success. Two stop signals are read:
 * the static pasteCancel flag, shared by every instance, and the per-instance running flag set by
 * cancelPaste. Once the main try block is entered, finishPaste runs in its finally, releasing the
 * wake lock and clearing context.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.os.PowerManager;

import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.DragFilePasteProgressInfo;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Share save paste thread
 */
public class SharePasteThread extends Thread {

    /**
     * Static, so one value covers all instances. workBeforePaste sets it false. The copy loop
     * checks it per chunk and pasteShareSaveData checks it before each file; when set,
     * pasteShareSaveData sends message 5 and returns true.
     */
    public static volatile boolean pasteCancel;

    /**
     * Copy buffer
     */
    public byte[] copyBuffer = new byte[131072];

    /**
     * Set to null by finishPaste, so every method that reads it must run before then.
     */
    public Context context;

    public ArrayList<FileInfo2> fileList;

    public File destFolder;

    /**
     * Acquired in workBeforePaste with no timeout; only finishPaste releases it.
     */
    public PowerManager.WakeLock wakeLock;

    /**
     * Receives these message codes: 1 with the Long total size, 2 at finish, 3 with the Integer
     * file count, 4 with a title or progress object, 5 on cancel, 6 when the total exceeds free
     * space, and 9 with a name-too-long text.
     */
    public FileCopyHandler handler;

    /**
     * Per-instance stop flag. It is checked before the file loop, between files, between chunks
     * and while summing sizes.
     */
    public volatile boolean running = true;

    /**
     * paste size
     */
    public long totalSize = 0;

    /**
     * completed size
     */
    public long copiedSize = 0;

    /**
     * Paste thread
     * 
     * @param c context
     * @param folder Target folder
     * @param files The files will be pasted
     * @param copyHandler Progress bar handler
     */
    public SharePasteThread(Context c, File folder, ArrayList<FileInfo2> files,
            FileCopyHandler copyHandler) {
        this.copyBuffer = new byte[131072];
        this.fileList = files;
        this.destFolder = folder;
        this.context = c;
        this.handler = copyHandler;
    }

    /**
     * Every branch returns 1, which makes pasteShareSaveData stop the whole paste and return true.
     * A DestFileException also has its name field logged as the path.
     */
    public final int procPasteError(int errorFileNumber, Exception e) {
        if (e instanceof DestFileException) {
            String errorFilePath = this.getErrorFilePath(e);
            if (errorFilePath != null) {
                FilesLogger.logError("ShareSavePasteThread",
                        "procPasterErr exception errorFilePath:" + errorFilePath);
            }
            return 1;
        } else if (e instanceof StopOperationException2) {
            return 1;
        }
        return 1;
    }

    /**
     * Builds the plural title "<count title>: <display path>" and sends message 4 with that String
     * as obj. arg1 is the number of files copied so far. Nothing is sent when handler is null.
     */
    public final void sendProgressTitle(int currentPasteProgressCount, int size) {
        // refresh processbar
        String destPathStringDisplay = PathManager.getInstance().getDisplayPathName(
                destFolder.getPath());
        String processTitile = null;
        if (null != handler) {
            processTitile = context.getResources().getQuantityString(R.plurals.path_select_title,
                    size, size);
            processTitile += ": " + destPathStringDisplay;
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = processTitile;
            msg.arg1 = currentPasteProgressCount;
            handler.sendMessage(msg);
        }
    }

    /**
     * Same title as sendProgressTitle with arg1 0, but handler is used without a null check.
     */
    public final void sendInitialProgressTitle(int size) {
        String destPathStringDisplay = PathManager.getInstance().getDisplayPathName(
                destFolder.getPath());
        // Message 4 also carries a DragFilePasteProgressInfo from notifyCopyProgress, so its obj
        // is either a String or that type.
        String processTitile = context.getResources().getQuantityString(
                R.plurals.path_select_title, size, size);
        processTitile += ": " + destPathStringDisplay;
        Message msg = Message.obtain();
        msg.what = 4;
        msg.obj = processTitile;
        msg.arg1 = 0;
        handler.sendMessage(msg);
    }

    /**
     * Each stream is closed in its own try, so a failing input close does not skip closing the
     * output. Close errors are only logged.
     */
    public final void closeStreams(InputStream in, OutputStream out) {
        try {
            if (in != null) {
                in.close();
            }
        } catch (Exception e) {
            FilesLogger.logError("ShareSavePasteThread", "Close In IO e:" + e.toString());
        }
        try {
            if (out != null) {
                out.close();
            }
        } catch (Exception e) {
            FilesLogger.logError("ShareSavePasteThread", "Close Out IO e:" + e.toString());
        }
    }

    /**
     * Whole-file copy with no cancel checks and no progress messages. Bytes go to destFile +
     * ".tmp", and finishCopiedFile moves them into place.
     */
    public final boolean copyFile(File srcFile, File destFile) throws CopyException {
        File tempFile = FileUtils.getFile(destFile + ".tmp");
        boolean isSuccess = false;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = FileUtils.openInput(srcFile);
            out = FileUtils.openOutput(tempFile);
            int byteCount = 0;
            while ((byteCount = in.read(copyBuffer)) >= 0) {
                out.write(copyBuffer, 0, byteCount);
            }
            // The loop only ends when read returns -1 or throws, so this extra read confirms the
            // end of the stream before success is set.
            byteCount = in.read(copyBuffer);

            if (byteCount == -1) {
                isSuccess = true;
            }
        } catch (Exception e) {
            FilesLogger.logInfo("ShareSavePasteThread", "copyFileStream Exception: " + e);
            // Exceptions and Errors are both wrapped in CopyException. The finally still closes
            // the streams, and finishCopiedFile then sees isSuccess false and leaves destFile
            // untouched.
            throw new CopyException(srcFile.getName(), e.toString(), e.getCause());
        } catch (Error e) {
            FilesLogger.logInfo("ShareSavePasteThread", "Error:" + e);
            throw new CopyException(srcFile.getName(), e.toString(), e.getCause());
        } finally {
            FilesLogger.logInfo("ShareSavePasteThread",
                    "After throw exception procFinally4 thread/IO/File");
            closeStreams(in, out);
            // Rename and cleanup run here, after the streams close.
            isSuccess = finishCopiedFile(isSuccess, destFile, tempFile);
        }
        return isSuccess;
    }

    /**
     * Does nothing when isSuccess is false. Returns whether the copy succeeded and destFile
     * exists.
     */
    public final boolean finishCopiedFile(boolean isSuccess, File destFile, File tempFile) {
        if (isSuccess) {
            // A failed rename is only logged. The return value below decides the result by whether
            // destFile exists.
            boolean renameFailed = !tempFile.renameTo(destFile);
            if (renameFailed) {
                FilesLogger.logError("ShareSavePasteThread", "copyFileStream renamefail:" + destFile);
            }
            // Stamps the destination with the current time rather than keeping the source's time.
            boolean flag = destFile.setLastModified(System.currentTimeMillis());
            if (!flag) {
                FilesLogger.logInfo("ShareSavePasteThread", "setLastModified success!");
            }
            // Removes the temp file if it is still there, for example after a failed rename.
            boolean needDeleteTempFile = tempFile.exists();
            if (needDeleteTempFile) {
                FileDeleter.deleteFile(tempFile);
            }
        }
        // Example: the copy succeeds but the rename fails and destFile was absent, so the method
        // returns false.
        return isSuccess && destFile.exists();
    }

    /**
     * Copy with cancel support and progress. Each chunk checks pasteCancel and running, adds to
     * the thread-wide copiedSize and this file's fileCopiedSize, and asks notifyCopyProgress
     * whether to report.
     */
    public final boolean copyFileForShareSave(File srcFile, File destFile, String srcDirectory,
            String destDirectory, long fileSize, int currentPasteProgressCount, int size)
            throws CopyException {
        InputStream in = null;
        OutputStream out = null;
        String destPathStringDisplay = PathManager.getInstance().getDisplayPathName(
                destFolder.getPath());
        String processTitile = context.getResources().getQuantityString(R.plurals.path_select_title,
                size, size);
        processTitile += ": " + destPathStringDisplay;
        File tempFile = FileUtils.getFile(destFile + ".tmp");
        // Holds the percent counter returned by notifyCopyProgress between chunks. It starts at 0
        // for each file.
        int recordPreTime = 0;
        boolean isSuccess = false;
        try {
            in = FileUtils.openInput(srcFile);
            out = FileUtils.openOutput(tempFile);
            int byteCount = 0;
            long fileCopiedSize = 0;
            while (!pasteCancel && (byteCount = in.read(copyBuffer)) != -1) {
                out.write(copyBuffer, 0, byteCount);
                // copiedSize is never reset, so it is the running total over all files of this
                // paste, and that total is what the progress messages carry.
                copiedSize += byteCount;
                fileCopiedSize += byteCount;
                recordPreTime = notifyCopyProgress(fileSize, fileCopiedSize, recordPreTime,
                        currentPasteProgressCount, processTitile);

                if (!isRunning()) {
                    break;
                }
            }
            // After an early stop the source still has data, so this read returns a count rather
            // than -1 and isSuccess stays false. Only a stream read to its end counts as a
            // success; the partial temp file of an early stop is deleted.
            byteCount = in.read(copyBuffer);

            if (byteCount == -1) {
                isSuccess = true;
            } else {
                FileDeleter.deleteFile(tempFile);
            }
        } catch (Exception e) {
            FilesLogger.logError("ShareSavePasteThread", "copyFileStreamForShareSave Exception: " + e);
            throw new CopyException(srcFile.getName(), e.toString(), e.getCause());
        } catch (Error e) {
            FilesLogger.logError("ShareSavePasteThread", "copyFileStreamForShareSave Error:" + e);
            throw new CopyException(srcFile.getName(), e.toString(), e.getCause());
        } finally {
            FilesLogger.logInfo("ShareSavePasteThread", "copyFileStreamForShareSave finally in");
            closeStreams(in, out);
            isSuccess = finishCopiedFile(isSuccess, destFile, tempFile);
        }
        return isSuccess;
    }

    /**
     * Turns a CopyException into false. Any other exception propagates to copyFileHandleError.
     */
    public final boolean copySingleFile(File srcFile, File fixedDestFile) {
        boolean result = false;
        try {
            result = copyFile(srcFile, fixedDestFile);
        } catch (CopyException av) {
            FilesLogger.logError("ShareSavePasteThread",
                    " copySingleFile CopyException :" + av.toString());
            result = false;
        }
        return result;
    }

    /**
     * Turns a CopyException into false. procDestFileNotExist maps false to 2 and a propagated
     * exception to 1.
     */
    public final boolean copySingleFileNew(File srcFile, File fixedDestFile, String srcDirectory,
            String destDirectory, long fileSize, int currentPasteProgressCount, int size) {
        boolean result = false;
        try {
            result = copyFileForShareSave(srcFile, fixedDestFile, srcDirectory, destDirectory,
                    fileSize, currentPasteProgressCount, size);
        } catch (CopyException av) {
            FilesLogger.logError("ShareSavePasteThread", " copySingleFilenNew CopyException :"
                    + av.toString());
            result = false;
        }
        return result;
    }

    /**
     * Rejects names over 250 bytes in UTF-8. Example: 84 three-byte characters make 252 bytes and
     * are rejected. Each UTF-16 char encodes to at most 3 bytes, so a rejected name has at least
     * 84 chars and substring(0, 10) stays in range.
     */
    public final boolean ensureFileNameLength(File file) {
        int lengthForCurrentFileName = 0;
        try {
            lengthForCurrentFileName = file.getName().getBytes("UTF-8").length;
        } catch (UnsupportedEncodingException e1) {
            FilesLogger.logError("ShareSavePasteThread",
                    "ensureFileNameLength srcFile getName getBytes exception.");
        }
        if (lengthForCurrentFileName > 250) {
            if (null != handler && null != context) {
                int fileName;
                // Chooses the folder or file wording of message 9, depending on whether the path
                // is an existing directory.
                if (file.exists() && file.isDirectory()) {
                    fileName = R.string.copy_folder_name_too_long;
                } else {
                    fileName = R.string.copy_file_name_too_long;
                }
                String text = MessageFormat.format(context.getString(fileName), file.getName()
                        .substring(0, 10) + "\u2026");
                Message msg = handler.obtainMessage(9, text);
                handler.sendMessage(msg);
            }
            return false;
        }
        return true;
    }

    /**
     * Returns 0 when the copy succeeded, 2 when it failed, and procPasteError's 1 when an
     * exception escaped.
     */
    public final int copyFileHandleError(int currentPasteProgressCount, File srcFile,
            File fixedDestFile) {
        boolean result = false;
        try {
            result = copySingleFile(srcFile, fixedDestFile);
        } catch (Exception e) {
            FilesLogger.logError("ShareSavePasteThread", e.toString());
            currentPasteProgressCount = procPasteError(currentPasteProgressCount, e);
            return currentPasteProgressCount;
        }
        if (!result) {
            return 2;
        }
        return 0;
    }

    /**
     * Returns "" unless e is a DestFileException.
     */
    public final String getErrorFilePath(Exception e) {
        String errorFilePath = "";
        if (e instanceof DestFileException) {
            errorFilePath = ((DestFileException) e).name;
        }
        return errorFilePath;
    }

    /**
     * Clears only this instance's running flag. The static pasteCancel is left unchanged.
     */
    public void cancelPaste() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void resumeRunning() {
        running = true;
    }

    /**
     * The boolean from pasteShareSaveData is not used. Completion is signalled only through
     * handler messages.
     */
    @Override
    public void run() {
        FilesLogger.logInfo("ShareSavePasteThread", "copy file begin");
        if (null != fileList && isRunning()) {
            FilesLogger.logInfo("ShareSavePasteThread", "pasteShareSaveData in");
            pasteShareSaveData(fileList);
        }
        FilesLogger.logInfo("ShareSavePasteThread", "copy file end");
    }

    /**
     * build destination file name
     * 
     * @param destDirName destination folder file path
     * @param srcFile source file
     * @return The file name composed of destination folder file path + Source
     *         file name
     */
    public final String buildDestPath(String destDirName, File srcFile) {
        // The leading dot is stripped and added back, so both branches give destDirName +
        // separator + name. Example: ".nomedia" gives "dir/.nomedia".
        String destPathString = null;
        boolean needAddPrePoint = srcFile.getName().startsWith(".");
        if (needAddPrePoint) {
            String hiddenFileName = srcFile.getName().substring(1, srcFile.getName().length());
            destPathString = destDirName + File.separator + "." + hiddenFileName;
        } else {

            destPathString = destDirName + File.separator + srcFile.getName();
        }
        return destPathString;
    }

    /**
     * Rename the destination file to prevent the same destination file
     * 
     * @param srcFile source file name
     * @param reName destination file
     * @return Returns a destination file that is not repeated after renaming
     */
    public final File getRenamedDestFile(String srcFile, File reName) {
        // Tries numbered names in the parent folder until one does not exist, always building them
        // from srcFile. Example: with "a.jpg" and "a(1).jpg" present, the result is "a(2).jpg". A
        // name whose only dot is at index 0 gets the number at the end, as in ".bashrc(1)". The
        // ".tmp" companion is not checked here.
        int n = 1;
        File destFile = reName;
        String downPath = destFile.getParent();
        while (destFile.exists()) {
            String postfix = "";
            String camera = "";
            int pointIdx = srcFile.lastIndexOf(".");
            StringBuilder outputName = new StringBuilder();
            if (pointIdx > 0) {
                postfix = srcFile.substring(pointIdx, srcFile.length());
                camera = srcFile.substring(0, pointIdx);
                outputName.append(camera);
                outputName.append("(");
                outputName.append(n++);
                outputName.append(")");
                outputName.append(postfix);
            } else {
                outputName.append(srcFile);
                outputName.append("(");
                outputName.append(n++);
                outputName.append(")");
            }
            destFile = FileUtils.getFile(downPath + File.separator + outputName.toString() + "");
        }
        return destFile;
    }

    /**
     * Get paste size
     */
    public final long getPasteSize(ArrayList<FileInfo2> mFileList) {
        // Sums getFileSize over a snapshot copy of the list. If running turns false midway, the
        // partial sum is returned.
        FilesLogger.logInfo("ShareSavePasteThread", "getPasteSize Start");
        long totalPasteSize = 0;
        CopyOnWriteArrayList<FileInfo2> tempfileList = new CopyOnWriteArrayList<>(
                mFileList);
        for (FileInfo2 fileInfo : tempfileList) {
            if (isRunning()) {
                totalPasteSize += fileInfo.getFileSize();
            } else {
                FilesLogger.logInfo("ShareSavePasteThread", "getPasteSize End");
                return totalPasteSize;
            }
        }
        FilesLogger.logInfo("ShareSavePasteThread", "getPasteSize End");
        return totalPasteSize;
    }

    /**
     * Processing when another file with the same file already exists
     */
    public final int procDestFileExists(int currentPasteProgressCount, File srcFile,
            File fixedDestFile) {
        // Only reached when the destination or its ".tmp" exists. A copy happens only when the
        // source is a file and the destination is a directory, under a unique name from
        // TaskExecutor3.getPathWithDepth. Everything else is skipped with 2.
        if (srcFile.isFile() && fixedDestFile.isDirectory()) {
            fixedDestFile = FileUtils.toFile(TaskExecutor3.getPathWithDepth(fixedDestFile, 1));
            // The name from getPathWithDepth is checked again. A name over the limit falls through
            // to 2 and is skipped.
            boolean lengthSucc = ensureFileNameLength(fixedDestFile);
            if (lengthSucc) {
                currentPasteProgressCount = copyFileHandleError(currentPasteProgressCount, srcFile,
                        fixedDestFile);
                return currentPasteProgressCount;
            }
        }
        return 2;
    }

    public final int notifyCopyProgress(long fileSize, long fileCopiedSize, int recordPreTime,
            int currentPasteProgressCount, String processTitile) {
        int timePass = recordPreTime;
        // A zero-length file sends nothing and resets the counter to 0, which also avoids dividing
        // by zero below.
        if (0 == fileSize) {
            return 0;
        }
        // A file no larger than 100 buffers, 100 × 131072 = 13,107,200 bytes, reports after every
        // chunk. Larger files report only when this file's copied bytes*100/fileSize pass the
        // counter, which rises by one per report. For a 104,857,600-byte file that means about one
        // report every 8 chunks.
        if (copyBuffer.length * 100L >= fileSize) {
            handler.obtainMessage(4,
                    new DragFilePasteProgressInfo(processTitile, copiedSize, currentPasteProgressCount))
                    .sendToTarget();
        } else if (fileCopiedSize * 100 / fileSize > recordPreTime) {
            handler.obtainMessage(4,
                    new DragFilePasteProgressInfo(processTitile, copiedSize, currentPasteProgressCount))
                    .sendToTarget();
            // The counter rises by one per report, not to the current percent.
            timePass++;
        }
        return timePass;
    }

    /**
     * paste share save data
     */
    public final boolean pasteShareSaveData(ArrayList<FileInfo2> srcFileList) {
        // File count
        int fileNum = srcFileList.size();
        String destPathString;

        // An empty list returns before workBeforePaste, so there is no wake lock, no messages and
        // no finishPaste.
        if (fileNum < 1) {
            FilesLogger.logError("ShareSavePasteThread", "pasteShareSaveData srcFileList.size() < 1");
            return false;
        }
        FilesLogger.logInfo("ShareSavePasteThread", "pasteShareSaveData workBeforePaste in");
        // This may call cancelPaste on low space. The loop then never runs, but the finally still
        // calls finishPaste.
        workBeforePaste(srcFileList);
        FilesLogger.logInfo("ShareSavePasteThread", "pasteShareSaveData workBeforePaste out");
        boolean pasteSucc = true;

        try {
            // Destination path
            destPathString = PathUtils.getRealPath(destFolder);
            int size = srcFileList.size();
            sendInitialProgressTitle(size);

            FilesLogger.logInfo("ShareSavePasteThread", "pasteShareSaveData len: " + size);

            // Counts only files whose result is 0. Skipped files with result 2 do not advance the
            // title count.
            int currentPastProgressCount2 = 0;
            for (int i = 0; i < size && isRunning(); i++) {
                // The cancel path returns true, and the finally still runs finishPaste.
                if (isPasteCancel()) {
                    FilesLogger.logError("ShareSavePasteThread", "pasteShareSaveData isPasteCancel() ");
                    handler.obtainMessage(5).sendToTarget();
                    return true;
                }
                File srcFile2 = srcFileList.get(i).getFile();
                // A null source file is logged and skipped without counting.
                if (srcFile2 == null) {
                    FilesLogger.logError("ShareSavePasteThread", "pasteShareSaveData srcFile == null");
                } else {
                    File destFile2 = FileUtils.getFile(buildDestPath(destPathString, srcFile2));
                    boolean lengthSucc = ensureFileNameLength(destFile2);
                    if (!lengthSucc) {
                        FilesLogger.logError("ShareSavePasteThread",
                                "ensureFileNameLength(destFile) == false");
                    } else {
                        // The name is checked again after renaming, because the "(n)" suffix can
                        // push it over 250 bytes.
                        destFile2 = getRenamedDestFile(srcFile2.getName(), destFile2);
                        lengthSucc = ensureFileNameLength(destFile2);
                        if (!lengthSucc) {
                            FilesLogger.logError("ShareSavePasteThread",
                                    "getRenamedDestFile ensureFileNameLength(destFile) == false");
                        } else {
                            // getRenamedDestFile already chose a name that did not exist, so the
                            // else branch is mainly reached when that name's ".tmp" file is
                            // present.
                            File mDestFile = FileUtils.getFile(PathUtils.getRealPath(destFile2)
                                    + ".tmp");
                            int result;
                            if (!destFile2.exists() && !mDestFile.exists()) {
                                result = procDestFileNotExist(srcFile2, destFile2,
                                        srcFile2.getName(), destPathString, srcFile2.length(), i,
                                        size);
                            } else {
                                result = procDestFileExists(i, srcFile2, destFile2);
                            }
                            // Result 1 stops the whole paste, result 2 skips the file, and
                            // anything else counts as copied and refreshes the title.
                            if (result == 1) {
                                return true;
                            } else if (result != 2) {
                                currentPastProgressCount2 = currentPastProgressCount2 + 1;
                                sendProgressTitle(currentPastProgressCount2, size);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any other exception ends the loop, and the method returns false after finishPaste.
            FilesLogger.logError("ShareSavePasteThread",
                    "pasteShareSaveData paste other error " + e.toString());
            pasteSucc = false;
        } finally {
            finishPaste();
        }
        return pasteSucc;
    }

    /**
     * i is the file's index in the list and is passed on as the progress count, while the title
     * count in pasteShareSaveData counts only copied files.
     */
    public final int procDestFileNotExist(File srcFile, File fixedDestFile, String srcPathString,
            String destPathString, long fileLen, int i, int size) {
        int errorType = 0;
        try {
            boolean result = copySingleFileNew(srcFile, fixedDestFile, srcPathString,
                    destPathString, fileLen, i, size);
            if (!result) {
                errorType = 2;
            }
        } catch (Exception e) {
            FilesLogger.logError("ShareSavePasteThread",
                    "procDestFileNotExist Exception " + e.toString());
            errorType = 1;
        }
        return errorType;
    }

    public final void workBeforePaste(ArrayList<FileInfo2> filesList) {
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on during the whole paste until finishPaste
        // releases it.
        this.wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "ShareSavePasteThread");
        this.wakeLock.acquire();
        // Clears the static flag, which affects every instance, before sizes are summed.
        setPasteCancel(false);
        // Sums this.fileList, not the filesList parameter; pasteShareSaveData passes the same
        // list, so the two match.
        this.totalSize = this.getPasteSize(this.fileList);
        FilesLogger.logInfo("ShareSavePasteThread", "workBeforePaste totalsize: " + totalSize
                + " isPasteCancel: " + isPasteCancel());
        // Messages 1 and 3 are skipped if pasteCancel was set again while the sizes were being
        // summed.
        if (!SharePasteThread.isPasteCancel()) {
            handler.obtainMessage(1, Long.valueOf(totalSize)).sendToTarget();
            int num = filesList.size();
            Message msg = handler.obtainMessage(3, Integer.valueOf(num));
            msg.sendToTarget();
        }
        String destPath = destFolder.getPath();
        // With too little free space, message 6 is sent and the paste stops. finishPaste sends
        // message 2.
        if (totalSize > FileDeleter.getFreeSpace(destPath)) {
            handler.sendEmptyMessage(6);
            cancelPaste();
        }
    }

    /**
     * Sends 2, lets PasteManager accept a new paste, asks MediaScanner to scan the destination
     * folder, releases the wake lock and nulls context.
     */
    public final void finishPaste() {
        handler.sendEmptyMessage(2);
        PasteManager.getInstance().setCanPaste(true);

        MediaScanner.scanFile(context, destFolder.getPath(), false, true);

        if (null != this.wakeLock) {
            wakeLock.release();
        }
        this.context = null;
        wakeLock = null;
    }

    /**
     * Static setter; it affects every instance at once.
     */
    public static void setPasteCancel(boolean isCancel) {
        pasteCancel = isCancel;
    }

    public static boolean isPasteCancel() {
        return pasteCancel;
    }
}
