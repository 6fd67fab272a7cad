/*
 * Copies a list of files and folders from a Samba-backed source into a local cache folder,
 * reporting each stage to the supplied Handler as numbered messages. execute checks the first
 * item's path, then cacheSambaFile creates a .nomedia marker, sums the sizes through
 * checkTotalSize, getCacheSize and sizeOf, and walks the list. It copies plain files with
 * copyFileStream and folders recursively through copyEntry and copyFolder. These methods share the
 * three result lists, copiedBytes and the running and error flags. finishCache reads them to send
 * either the success list or a failure message, and to clean up.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 将文件从samba缓存到本地
 */
public class CacheSambaUploadRunnable extends RemoteTask {

    /**
     * Upper limit for the summed cache size. The trailing L makes only the last multiplication
     * long, and 50*1024*1024 = 52,428,800 still fits in an int, so the value is 53,687,091,200
     * bytes with no overflow.
     */
    private static final long MAX_CACHE_SIZE = 50 * 1024 * 1024 * 1024L;

    /**
     * Copy buffer for files shorter than SPLIT_FILE1_SIZE; copyFileStream picks one of the three
     * buffer sizes by file length.
     */
    private static final long NORMAL_BUFFER_SIZE = 48 * 1024;

    /**
     * Thresholds for choosing the buffer: files below 1 MiB use 48 KiB, files above 50 MiB use 1
     * MiB, and lengths from 1 MiB up to exactly 50 MiB use 256 KiB.
     */
    private static final long SPLIT_FILE1_SIZE = 1024 * 1024;

    private static final long SPLIT_FILE2_SIZE = 50 * 1024 * 1024;

    private static final long BIG_FILE_BUFFER_SIZE = 1024 * 1024;

    private static final long MIDDLE_FILE_BUFFER_SIZE = 256 * 1024;

    /**
     * Set only after cacheSambaFile's loop has run to its end or broken out; the early returns
     * leave it false.
     */
    public boolean finished = false;

    /**
     * Sum of getCacheSize over the list, reset at the start of cacheSambaFile and sent with
     * message 91.
     */
    public long totalSize = 0;

    /**
     * Top-level destinations that are complete (already cached, copied, or created folders); sent
     * as the obj of message 90 on success.
     */
    public final ArrayList<File> successFiles = new ArrayList<File>();

    /**
     * Destinations to remove if the run ends with the error flag set; finishCache deletes only the
     * regular files among them.
     */
    public final ArrayList<File> cachedFiles = new ArrayList<File>();

    /**
     * Every destination whose output stream was opened, plus created top-level folders; each is
     * added before any bytes are written.
     */
    public final ArrayList<File> copiedFiles = new ArrayList<File>();

    /**
     * Polled by the copy loops; volatile so that setRunning(false) from another thread is seen
     * mid-copy and stops work at the next check.
     */
    public volatile boolean running = true;

    public Handler handler = null;

    public ArrayList<FileItem2> fileCacheList;

    /**
     * copyFileStream sets this on any stream failure, and finishCache chooses its failure path by
     * it.
     */
    public volatile boolean error = false;

    /**
     * Running byte count across all files of the task, sent with message 78 after each chunk; it
     * is not reset between files or runs.
     */
    public long copiedBytes = 0;

    /**
     * 构造函数
     * 
     * @param handler cache的消息handler
     * @param fileCacheList 待cache的文件对象列表
     */
    public CacheSambaUploadRunnable(Handler handler, ArrayList<FileItem2> fileCacheList) {
        super();
        this.handler = handler;
        this.fileCacheList = fileCacheList;
    }
    
    /**
     * creates a .nomedia file in the cache folder
     */
    public final void createNoMedia(int totalfailreason, long totalover,String folderpath) {
        // Without a cache folder the failure is reported as -10; cacheSambaFile still calls
        // checkTotalSize afterwards, which stops on the same null path.
        if (folderpath == null) {
            FilesLogger.i("CacheSambaUploadFileRunable", "createNoMedia-SMB cache path null");
            handleException("ERR_SAMBA_UPLOAD_CACHE_ERR folderPath == null", -10);
            return;
        }

        File virtualNoMedia = FileUtils.newFile(folderpath + File.separator + ".nomedia");
        // An existing marker is left as is, and a failed creation is only logged without stopping
        // the caching.
        if (!virtualNoMedia.exists())
        {
            try {
                if (!virtualNoMedia.createNewFile()) {
                    FilesLogger.i("CacheSambaUploadFileRunable", "createNoMedia-create .nomedia file error!");
                }
            } catch (IOException e) {
                FilesLogger.e("CacheSambaUploadFileRunable", "createNoMedia-create .nomedia file error: " + e.toString());
            }
        }
    }

    /**
     * do cache task
     * 
     */
    @Override
    public void execute() {
        FilesLogger.i("CacheSambaUploadFileRunable", "doTask start");
        // Without a handler no message could be sent, so the task returns silently.
        if (handler == null || fileCacheList == null) {
            FilesLogger.i("CacheSambaUploadFileRunable", "doTask-handler or filecache is null");
            return;
        }
        setError(false);

        Message msg = null;

        // Message 64 is scheduled for one second later and removed once the path check returns, so
        // it only fires if checkPath takes longer than that.
        handler.sendEmptyMessageDelayed(64, 1000);
        long beginSecond = System.currentTimeMillis();

        // An empty fileCacheList skips the path check and uses the generic -10 reason;
        // checkTotalSize then reports the empty list.
        boolean emptyList = fileCacheList.isEmpty();
        FilesLogger.i("CacheSambaUploadFileRunable", "doTask-mFileCacheList.get(0).getFilePath(): " + (emptyList ? null : fileCacheList.get(0).getFilePath()));
        int totalfailreason = emptyList ? -10 : ErrorCodeUtils.checkPath(fileCacheList.get(0).getFilePath());

        handler.removeMessages(64);
        handler.sendEmptyMessage(65);
        // A path check over 5000 ms aborts the task. Message 76 then carries a CacheResult (result
        // -1 when checkPath gave a non-zero reason, else 0), with arg1 holding the elapsed
        // milliseconds, e.g. 6200 for a 6.2 s check.
        if ((int)(System.currentTimeMillis() - beginSecond) > 5000) {
            FilesLogger.i("CacheSambaUploadFileRunable", "doTask-timeout");
            CacheResult cr = new CacheResult();
            cr.setResultCode(totalfailreason != 0 ? -1 : 0);
            cr.setFailReason(totalfailreason);
            cr.setFileList(fileCacheList);

            msg = handler.obtainMessage(76);
            msg.arg1 = (int)(System.currentTimeMillis() - beginSecond);
            msg.obj = cr;
            handler.sendMessage(msg);
            return;
        } else {
            cacheSambaFile(totalfailreason,beginSecond);
        }

        FilesLogger.i("CacheSambaUploadFileRunable", "doTask end");
    }

    /**
     * is stop cache task
     * 
     * @return true:not running , false:running
     */
    public boolean isStopped() {
        return !isRunning();
    }

    /**
     * is error exist
     * 
     * @return true:exist error, false:noerror
     */
    public boolean hasError() {
        return error;
    }

    /**
     * is finished
     * 
     * @return true:finish, false:running
     */
    public boolean isFinished() {
        return finished;
    }

    /**
     * is running
     * 
     * @return true:running false:stoped
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * check state
     */
    public final void verifyState() {
        // Called when a stop is noticed: it reports -10 only if no error was recorded, so a
        // failure already reported by copyFileStream is not sent twice.
        if (!hasError()) {
            handleException("ERR_SAMBA_UPLOAD_CACHE_ERR checkState()", -10);
        }
    }

    /**
     * set the error state
     * 
     * @param bError true/false
     */
    public void setError(boolean bError) {
        error = bError;
    }

    /**
     * caceh sambafile
     * 
     * @param totalfailreason failure reason reported on errors
     * @param beginSecond start time of the task
     */
    public final void cacheSambaFile(int totalfailreason, long beginSecond) {
        // Reset so that a repeated run does not add to the previous sum.
        totalSize = 0;

        String folderPath = ArabicTextHelper.getCacheFolderPath();
        createNoMedia(totalfailreason,beginSecond, folderPath);
        // This first 91 always carries 0 because the sum is computed afterwards; the second, after
        // the size check, carries the real total.
        handler.obtainMessage(91, totalSize).sendToTarget();
        // true means stop. If summing the sizes throws, the error is reported and true is
        // returned.
        if (checkTotalSize(totalfailreason, folderPath)) {
            return;
        }
        handler.obtainMessage(91, totalSize).sendToTarget();
        File srcFile = null;
        File destFile = null;
        long filesize = 0;
        // Clearing the lists here keeps results of an earlier run out of this run's success list
        // and cleanup.
        successFiles.clear();
        cachedFiles.clear();
        copiedFiles.clear();
        boolean copyResult = true;
        for (FileItem2 fileTemp : fileCacheList) {
            // A stop between items ends the loop with a failure result, so finishCache either
            // cleans up (error set) or reports the reason.
            if (isStopped()) {
                verifyState();
                copyResult = false;
                break;
            }
            srcFile = fileTemp.getFile();
            // A missing source returns at once, skipping finished and finishCache; only message 76
            // with totalfailreason is sent.
            if (srcFile == null) {
                handleException("cacheSambaFile-srcFile file empty!", totalfailreason);
                return;
            }
            destFile = FileUtils.newFile(folderPath + "/" + fileTemp.getFileName());
            boolean alreadyCached = false;
            filesize = srcFile.length();
            // A destination regular file with the source's length counts as cached and is not
            // copied again; e.g. a 4096-byte destination for a 4096-byte source is reused, while a
            // 4000-byte one is overwritten.
            if (destFile.exists()) {
                if (destFile.isFile() && destFile.length() == filesize) {
                    alreadyCached = true;
                }
            }
            if (alreadyCached) {
                successFiles.add(destFile);
            } else {
                boolean result = copyResult;
                if (srcFile.isFile()) {
                    try {
                        result = copyFileStream(srcFile, destFile, filesize);
                    } catch (Exception e) {
                        FilesLogger.e("CacheSambaUploadFileRunable", "cacheSambaFile Open error: " + e.toString());
                        // copyFileStream has already sent -10 and set the error flag, so
                        // finishCache will take its cleanup path.
                        TaskExecutor3.delete(destFile);
                        copyResult = false;
                        break;
                    }
                    recordCopied(result, destFile);
                } else {
                    try {
                        if (!destFile.exists()) {
                            // Top-level folders are created here and added to all three lists
                            // before their children are copied.
                            if (!destFile.mkdirs()) {
                                handleException("ERR_SAMBA_UPLOAD_CACHE_ERR destFile.mkdirs() error: " 
                                        + destFile.getPath(), -10);
                                copyResult = false;
                                break;
                            }
                        }
                        successFiles.add(destFile);
                        cachedFiles.add(destFile);
                        copiedFiles.add(destFile);
                        File[] files = srcFile.listFiles();
                        // A folder that cannot be listed is treated as a failure of the whole
                        // task.
                        if (files != null) {
                            for (File file : files) {
                                if (isStopped()) {
                                    verifyState();
                                    result = false;
                                    break;
                                }
                                File desinFile = new File(destFile.getPath() + "/" + file.getName());
                                // A failed child keeps result false for the whole directory.
                                result = copyEntry(file, desinFile) && result;
                            }
                        } else {
                            FilesLogger.e("CacheSambaUploadFileRunable", "mkdir files == null");
                            handleException("ERR_SAMBA_UPLOAD_CACHE_ERR files == null", -10);
                            copyResult = false;
                            break;
                        }
                    } catch (Exception e) {
                        FilesLogger.i("CacheSambaUploadFileRunable", "cacheSambaFile Exception: " + e.toString());
                        handleException("ERR_SAMBA_UPLOAD_CACHE_ERR" + e.toString(), -10);
                        copyResult = false;
                        break;
                    }
                }
                copyResult = result;
            }
        }
        FilesLogger.i("CacheSambaUploadFileRunable", "mSuccessCacheFile: " + successFiles);
        finished = true;

        // Message 75 marks the end of the copy loop and comes before the success or failure
        // message from finishCache.
        handler.obtainMessage(75).sendToTarget();

        finishCache(totalfailreason,copyResult);
        return;
    }

    /**
     * set state of running
     * 
     * @param run true/false
     */
    public void setRunning(boolean run) {
        running = run;
    }

    /**
     * get file size
     * 
     * @param folder file or folder to measure
     * @return size long
     */
    public final long sizeOf(File folder) {
        // Sums lengths recursively; a null entry or an unlistable folder counts as 0, e.g. a
        // folder holding files of 10 and 20 bytes plus an empty subfolder gives 30.
        if (folder == null) {
            return 0;
        }

        long size = 0L;
        if (folder.isFile()) {
            size += folder.length();
        } else {
            File[] files = folder.listFiles();
            if (files == null) {
                return 0;
            }
            for (File file : files) {
                size += sizeOf(file);
            }
        }
        return size;
    }

    /**
     * 拷贝文件
     * @param srcFile srcFile
     * @param destFile destFile
     * @throws StopOperationException
     *         StopOperationException
     * @throws NoSpaceException
     *         NoSpaceException
     * @return true/false result
     */
    public boolean copyEntry(File srcFile, File destFile) throws StopOperationException, NoSpaceException {
        boolean result = true;
        long size = srcFile.length();
        // Regular files go through copyFileStream and anything else is treated as a folder; only
        // successful entries join cachedFiles.
        if (srcFile.isFile()) {
            try {
                result = copyFileStream(srcFile, destFile, size);
                if (result) {
                    cachedFiles.add(destFile);
                }
            } catch (Exception e) {
                // A failed stream copy removes the partial destination (copyFileStream already
                // reported -10), and the caller keeps going with false.
                FilesLogger.e("CacheSambaUploadFileRunable", "procMulitiCopy Exception: " + e.toString());
                result = false;

                TaskExecutor3.delete(destFile);
            }
        } else {
            result = copyFolder(srcFile, destFile);
            if (result) {
                cachedFiles.add(destFile);
            }
        }
        return result;
    }

    /**
     * recordCopied
     * 
     * @param copyResult boolean
     * @param destFile destFile
     */
    public final void recordCopied(boolean copyResult, File destFile) {
        // Failed copies are not recorded, because copyFileStream has already deleted their partial
        // output.
        if (copyResult) {
            successFiles.add(destFile);
            cachedFiles.add(destFile);
        }
        return;
    }

    /**
     * finish cache
     * 
     * @param failureReason int failreason
     * @param copyResult boolean
     */
    public final void finishCache(int failureReason, boolean copyResult) {
        // Success delivers successFiles with message 90 after a 200 ms delay.
        if (copyResult) {
            Message msg = handler.obtainMessage(90);
            msg.arg1 = 0;
            msg.obj = successFiles;
            handler.sendMessageDelayed(msg, 200);
        } else {
            // With the error flag set, message 92 is sent and each regular file in cachedFiles is
            // deleted; folders created along the way stay on disk.
            if (hasError()) {
                Message msg = handler.obtainMessage(92);
                handler.sendMessage(msg);
                for (File cf : cachedFiles) {
                    if (cf != null) {
                        if (cf.exists()) {
                            if (cf.isFile()) {
                                FilesLogger.i("CacheSambaUploadFileRunable", "file.delete(): " + cf.delete() + " file.getPath(): " + cf.getPath());
                            }
                        }
                    }
                }
                return;
            } else {
                // A failure without a recorded error is reported through message 76 with the
                // caller's reason.
                handleException("cacheSambaFile-SambaConstant.STATE_ERROR", failureReason);
                return;
            }
        }
    }

    /**
     * check total size is lagrage the max
     * 
     * @param failureReason currentval
     * @param folderPath folder name
     * @return true if lagre  false invert
     */
    public final boolean checkTotalSize(int failureReason, String folderPath) {
        // A null folder stops the task with only a log line; createNoMedia has already sent -10
        // for this case.
        if (folderPath == null) {
            FilesLogger.i("CacheSambaUploadFileRunable", "cacheSambaFile-folderpath is null");
            return true;
        }

        // An empty list is reported with the caller's reason, which execute sets to -10 for an
        // empty list.
        if (fileCacheList == null || fileCacheList.size() == 0) {
            handleException("cacheSambaFile-srcFile file empty!", failureReason);
            return true;
        }

        try {
            for (FileItem2 fileTemp : fileCacheList) {
                long filesize = getCacheSize(fileTemp);
                totalSize += filesize;
            }
        } catch (Exception e) {
            handleException("ERR_SAMBA_UPLOAD_CACHE_ERR" + e.toString(), -10);

            FilesLogger.e("CacheSambaUploadFileRunable", "preCacheSambafile getFileSizeForFileCache Exception: " + e.toString());
            return true;
        }
        // Above 53,687,091,200 bytes the task stops with message 76 and arg1 -11; a total exactly
        // at the limit passes.
        if (totalSize > MAX_CACHE_SIZE) {
            FilesLogger.i("CacheSambaUploadFileRunable", "totalSize morethan 50G : " + totalSize);
            Message msg = handler.obtainMessage(76);
            msg.arg1 = -11;
            handler.sendMessage(msg);
            return true;
        }

        return false;
    }

    /**
     * get folder (local)
     * 
     * @param fileCache to get by file size
     * @return size long
     */
    public final long getCacheSize(FileItem2 fileCache) {
        if (fileCache == null) {
            return 0L;
        }

        long size = 0L;
        // A file item uses its recorded size rather than reading the disk. A folder item sums its
        // children through sizeOf, and a missing or unlistable folder counts as 0.
        if (fileCache.isFile()) {
            size = fileCache.getFileSize();
        } else {
            if (fileCache.getFile() == null) {
                FilesLogger.i("CacheSambaUploadFileRunable", "fileCache.getFile() == null ");
                return 0L;
            }
            File[] childFiles = fileCache.getFile().listFiles();
            if (childFiles == null) {
                FilesLogger.i("CacheSambaUploadFileRunable", "childFiles == null ");
                return 0L;
            }
            for (File childFile : childFiles) {
                size += sizeOf(childFile);
            }
        }
        return size;
    }

    /**
     * handle the exception from something
     * @param err String
     * @param failureReason currentval
     */
    public final void handleException(String err, int failureReason) {
        FilesLogger.i("CacheSambaUploadFileRunable", "proSambaFileCacheException " + err);
        // Every failure report uses message 76 with the reason in arg1; this method does not set
        // the error flag.
        Message msg = handler.obtainMessage(76);
        msg.arg1 = failureReason;
        handler.sendMessage(msg);
    }
    /**
     * @param sourceFile 源文件
     * @param destFolder 粘帖的目的地
     * @return 执行结果
     * @throws NoSpaceException 没有空间
     * @throws StopOperationException 停止操作异常
     */
    public final boolean copyFolder(File sourceFile, File destFolder) throws NoSpaceException, StopOperationException {
        FilesLogger.d("CacheSambaUploadFileRunable", "copyFileIntoFolder start");
        boolean result = true;
        // A stop before the folder is created returns false without a message. A stop between
        // children reports -10 each time, whatever the error flag holds.
        if (isStopped()) {
            FilesLogger.e("CacheSambaUploadFileRunable", "copyFileIntoFolder checkState Exception");
            return false;
        }

        if (!createDestFolder(destFolder)) {
            FilesLogger.e("CacheSambaUploadFileRunable", "copyFileIntoFolder createDestFolder Exception");
            return false;
        }

        File[] files = sourceFile.listFiles();
        if (files == null) {
            FilesLogger.e("CacheSambaUploadFileRunable", "copyFileIntoFolder files == null");
            return false;
        }
        // An empty source folder succeeds once the destination exists.
        if (files.length < 1) {
            return true;
        }

        for (File file : files) {
            if (isStopped()) {
                handleException("ERR_SAMBA_UPLOAD_CACHE_ERR copyFileIntoFolder checkState() ", -10);
                return false;
            }

            File desinFile = new File(destFolder.getPath() + "/" + file.getName());
            // result stays false once any child fails.
            result = copyEntry(file, desinFile) && result;
        }
        return result;
    }

    public final boolean createDestFolder(File destFolder) throws NoSpaceException {
        // An existing destination is accepted as is; otherwise StorageUtils.mkdirs must succeed or
        // false is returned.
        if (!destFolder.exists()) {
            boolean fileCreated = StorageUtils.mkdirs(destFolder);
            if (!fileCreated) {
                FilesLogger.e("CacheSambaUploadFileRunable", "createDestFolder Error: " + destFolder);
                return fileCreated;
            }
        }
        return true;
    }

    /**
     * set the task cancel
     */
    @Override
    public void onTaskCancelled() {
        // Cancellation is only signalled with message 79; stopping the loops depends on the
        // running flag.
        handler.obtainMessage(79).sendToTarget();
    }

    /**
     * @param srcFile 源文件 srcFile
     * @param destFile 目标文件 destFile
     * @param filesize 文件大小 filesize
     * @return 执行结果
     * @throws CopyException
     * 执行异常
     */
    public final boolean copyFileStream(File srcFile, File destFile, long filesize) throws CopyException {
        boolean result = false;
        InputStream in = null;
        OutputStream ot = null;

        long bufLen = NORMAL_BUFFER_SIZE;
        // Buffer by length: e.g. a 10 MiB file gets 256 KiB, a 500 KiB file 48 KiB and a 100 MiB
        // file 1 MiB.
        if (filesize > SPLIT_FILE2_SIZE) {
            bufLen = BIG_FILE_BUFFER_SIZE;
        } else if (filesize < SPLIT_FILE1_SIZE) {
            bufLen = NORMAL_BUFFER_SIZE;
        } else {
            bufLen = MIDDLE_FILE_BUFFER_SIZE;
        }
        byte[] buffer = new byte[(int) bufLen];

        try {
            String folder = FilePathUtils.getFolderPath(srcFile);
            String remoteRootPath = SambaPathManager.getInstance().getServerPath(folder);
            // Message 77 carries the server path of the source's folder before the copy starts.
            handler.obtainMessage(77, remoteRootPath).sendToTarget();

            int ret = 0;
            in = FileUtils.openInputStream(srcFile);
            ot = FileUtils.openOutputStream(destFile);
            // The destination is recorded as soon as its stream is open, before any data is
            // written.
            copiedFiles.add(destFile);
            while ((ret = in.read(buffer)) >= 0) {

                ot.write(buffer, 0, ret);

                copiedBytes += ret;


                // Message 78 goes out after each chunk with the running total, so a 100 MiB file
                // sends at least 100 progress messages.
                handler.obtainMessage(78, copiedBytes).sendToTarget();
                // A stop leaves the loop with ret at or above 0, so result stays false and the
                // partial file is removed in finally.
                if (!isRunning()) {

                    break;
                }
            }
            // Success needs the loop to have ended on end-of-stream and a second read to confirm
            // it.
            if (ret == -1 && in.read(buffer) == -1) {
                result = true;
            }
            // On a failed copy with the error flag set, the destination joins cachedFiles for
            // finishCache's cleanup.
            if (!result && hasError()) {
                cachedFiles.add(destFile);
            }
            FilesLogger.e("CacheSambaUploadFileRunable", "copyFileSream result: " + result);
        } catch (Exception e) {
            // Exceptions and Errors alike are reported as -10, set the error flag and are rethrown
            // as CopyException, which callers treat as a failed entry.
            FilesLogger.e("CacheSambaUploadFileRunable", "copyFileSream Exception: " + e.toString());

            handleException("ERR_SAMBA_UPLOAD_CACHE_ERR " + e.toString(), -10);
            setError(true);
            throw new CopyException(srcFile.getName(), e.toString(), e.getCause());
        } catch (Error e) {
            FilesLogger.e("CacheSambaUploadFileRunable", "copyFileSream error: " + e.toString());
            handleException("ERR_SAMBA_UPLOAD_CACHE_ERR " + e.toString(), -10);
            setError(true);
            throw new CopyException(srcFile.getName(), e.toString(), e.getCause());
        } finally {
            // On every path, including thrown ones, the destination is deleted unless the copy
            // succeeded, both streams are closed and the buffer is zeroed.
            deleteRetFail(destFile, result);
            ArabicTextHelper.close(new StreamCloser(in, ot));
            Arrays.fill(buffer, (byte) 0);
        }

        return result;
    }

    public final void deleteRetFail(File destFile, boolean result) {
        // Deletion happens only for a failed result with an existing destination; the delete
        // outcome is logged, not checked.
        if (!result && destFile != null) {
            if (destFile.exists()) {
                FilesLogger.i("CacheSambaUploadFileRunable", "deleteRetFail file.delete(): " + destFile.delete() + " destFile.getPath(): " + destFile.getPath());
            }
        }
    }
}
