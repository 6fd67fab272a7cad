/*
 * Copies a list of files and folders into a cache folder and reports every stage to a Handler as
 * numbered messages. doTask first times an existence check on the first entry's path; if it took
 * too long, it sends the result and stops, otherwise doCopy runs. doCopy sizes the job with
 * preCacheCheck, then copies each entry, reusing files already cached at the same length and
 * recursing into folders through copyEntry and copyFolder. copyFile streams the bytes and reports
 * a hash and the running byte count. Copying stops when running is cleared through setRunning.
 * Copy exceptions set stateError, which makes finishCache delete the partial files in tempFiles.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class SambaFileCacheTask extends BaseTask2
{
    /**
     * Set once doCopy leaves its loop, whether the copy succeeded or not.
     */
    public boolean completed = false;

    public long totalSize = 0L;

    public final ArrayList<File> successFiles = new ArrayList<>(); // 已复制成功的文件

    public final ArrayList<File> tempFiles = new ArrayList<>(); // 正在复制的文件

    public final ArrayList<File> createdFolders = new ArrayList<>(); // 已经创建的文件和文件夹

    /**
     * Checked after every buffer written and before each entry, so clearing it stops a copy
     * between chunks.
     */
    public volatile boolean running = true;

    /**
     * Set by copyFile when it catches a failure and cleared at the start of doTask; finishCache
     * uses it to decide between cleanup and a plain error report.
     */
    public volatile boolean stateError = false;

    /**
     * 已传输的字节数
     */
    public long copiedBytes = 0;

    public Handler handler;

    public ArrayList<FileInfo2> fileCacheList;

    public SambaFileCacheTask(Handler handler, ArrayList<FileInfo2> list)
    {
        this.handler = handler;
        this.fileCacheList = list;
    }

    /**
     * 缓存完成
     * 1. 缓存成功处理
     * 2. 缓存失败或取消处理
     *
     * @param result
     * @param cacheResult
     */
    public final void finishCache(int result, boolean cacheResult)
    {
        // On success, message 90 carries the successFiles list itself, with arg1 0, and is sent
        // 200 ms later.
        if (cacheResult)
        {
            // 发送通用的任务成功消息和缓存路径
            final Message message = handler.obtainMessage(90);
            message.arg1 = 0;
            message.obj = successFiles;
            handler.sendMessageDelayed(message, 200);
        }
        else
        {
            // After a copy failure, message 92 is sent and every tempFiles entry that is still a
            // plain file is deleted; folders are left. Any other failure sends message 76 with res
            // as its code.
            if (isStateError())
            {
                // 对于一个复制任务来说,如果复制没有完成就退出,就要删除已经创建的文件和文件夹
                Message errorMessage = handler.obtainMessage(92);
                handler.sendMessage(errorMessage);
                for (File f : tempFiles)
                {
                    if (f != null && (f.exists() && f.isFile()))
                    {
                        FilesLogger.logInfo("CacheSambaUploadFileRunable", "file.delete(): " + f.delete() + " file.getPath(): " + f.getPath());
                    }
                }
            }
            else
            {
                reportError("cacheSambaFile-SambaConstant.STATE_ERROR", result);
            }
        }
    }

    @Override
    public void doTask()
    {
        FilesLogger.logInfo("CacheSambaUploadFileRunable", "doTask start");
        // Both are required; without them the task returns without sending any message.
        if (handler == null || fileCacheList == null)
        {
            FilesLogger.logInfo("CacheSambaUploadFileRunable", "doTask-handler or filecache is null");
            return;
        }

        // Clears any error left from an earlier run of this task.
        setStateError(false);
        // 发送延时消息
        handler.sendEmptyMessageDelayed(64, 1000);
        // 记录当前时间
        long beginTime = System.currentTimeMillis();

        // 步骤2 检查第一个文件的路径
        FilesLogger.logInfo("CacheSambaUploadFileRunable", "doTask-mFileCacheList.get(0).getFilePath(): " + fileCacheList.get(
                0).getFilePath());
        // Only the first entry's path is checked. res is passed on to later error reports as their
        // code.
        int res = SambaFileManager.checkExistByPath(fileCacheList.get(0).getFilePath());

        // 取消延时消息
        handler.removeMessages(64);
        // Message 64 is removed before it fires if the check ended within 1000 ms; message 65 is
        // sent in every case.
        handler.sendEmptyMessage(65);

        // Example: a check taking 6200 ms with res 0 sends message 76 with arg1 6200 and an
        // OpenResult with error code 0; any non-zero res gives error code -1. No copying happens
        // on this path.
        if ((int) (System.currentTimeMillis() - beginTime) > 5000)
        {
            FilesLogger.logInfo("CacheSambaUploadFileRunable", "doTask-timeout");
            // 超时，发送检查结果
            OpenResult mOpenResult = new OpenResult();
            if (res == 0)
            {
                mOpenResult.setErrorCode(0);
            }
            else
            {
                mOpenResult.setErrorCode(-1);
            }
            mOpenResult.setResult(res);
            mOpenResult.setFileList(fileCacheList);

            Message message = handler.obtainMessage(76);
            message.arg1 = (int) (System.currentTimeMillis() - beginTime);
            message.obj = mOpenResult;
            handler.sendMessage(message);

            return;
        }

        doCopy(res, beginTime);

        FilesLogger.logInfo("CacheSambaUploadFileRunable", "doTask end");
    }

    public final void addCacheFile(boolean result, File destFile)
    {
        // Only successful copies are recorded, in both lists.
        if (result)
        {
            successFiles.add(destFile);
            tempFiles.add(destFile);
        }
    }

    /**
     * copy处理
     *
     * @param res
     * @param beginTime
     */
    public final void doCopy(int res, long beginTime)
    {
        // 步骤3 处理将文件copy到目录的逻辑
        final String folderPath = SambaStorage.getCachePath();
        // 创建.nomedia文件
        createNoMedia(res, beginTime, folderPath);

        // Starts true and is ANDed with each entry's result, so one failed entry makes the whole
        // cache fail.
        boolean result = true;
        totalSize = 0;
        // Message 91 goes out once with 0 here and again with the computed total after sizing.
        handler.obtainMessage(91, Long.valueOf(totalSize)).sendToTarget();

        // 计算要复制的文件集的大小
        if (preCacheCheck(res, folderPath))
        {
            // true means stop; preCacheCheck has already sent any message needed.
            return;
        }

        handler.obtainMessage(91, Long.valueOf(totalSize)).sendToTarget();
        // The lists are cleared after sizing so each run starts with empty lists.
        successFiles.clear();
        tempFiles.clear();
        createdFolders.clear();

        // 开始批量copy文件
        for (FileInfo2 fileCache : fileCacheList)
        {
            // Checked before each top-level entry. assertStateOk reports a stop only when no copy
            // error was flagged.
            if (isCancelled())
            {
                // 发现取消复制，跳出
                assertStateOk();
                result = false;
                break;
            }

            File srcFile = fileCache.getFile();
            if (srcFile == null)
            {
                // A null source ends doCopy at once, without marking it completed or calling
                // finishCache.
                reportError("cacheSambaFile-srcFile file empty!", res);
                return;
            }

            // 在目标目录创建新的文件时应以原始文件文件名为命名
            File destFile = FileUtils.newFile(folderPath + "/" + fileCache.getFileName());

            // 检查缓存文件是否存在，存在并且文件大小与原始文件一样，则不需要重新复制，直接使用，否则进行复制流程
            long srcFileSize = srcFile.length();
            // Reuse rule: a cached file of 1024 bytes is reused for a 1024-byte source without
            // copying, but is copied again for a 1000-byte source.
            if (destFile.exists() && destFile.isFile() && destFile.length() == srcFileSize)
            {
                successFiles.add(destFile);
            }
            else if (srcFile.isFile())
            {

                try
                {
                    // A stopped copy returns false; the result is recorded and the loop goes on to
                    // the next entry.
                    boolean copied = copyFile(srcFile, destFile, srcFileSize);
                    addCacheFile(copied, destFile);
                    result = copied && result;
                }
                catch (Exception e)
                {
                    // copyFile has already reported the error and set stateError; the partial file
                    // is deleted and the whole loop ends.
                    FilesLogger.logError("CacheSambaUploadFileRunable", "cacheSambaFile Open error: " + e.toString());
                    FileDeleter.deleteFile(destFile);
                    result = false;
                    break;
                }

            } // endif copy file
            else
            {
                try
                {
                    // 目标文件若不存在则创建
                    if (!destFile.exists() && !destFile.mkdirs())
                    {
                        // A missing folder that mkdirs cannot create fails the whole job with code
                        // -10.
                        result = false;
                        reportError("ERR_SAMBA_UPLOAD_CACHE_ERR destFile.mkdirs() error: " + destFile.getPath(),
                                -10);
                        break;
                    }
                    else
                    {
                        // 3. 记录已创建的目标文件夹
                        successFiles.add(destFile);
                        // The folder is recorded as a success and for cleanup before any of its
                        // contents are copied.
                        tempFiles.add(destFile);
                        createdFolders.add(destFile);

                        // 4. 循环文件夹中的文件，开始进行复制操作
                        File[] subFiles = srcFile.listFiles();
                        // 文件不为空时
                        if (null != subFiles)
                        {
                            // Each child goes through copyEntry. A failed child makes result false
                            // but the loop continues; a stop only ends this inner loop, and the
                            // outer check ends the rest.
                            for (File file : subFiles)
                            {
                                if (isCancelled())
                                {
                                    // 发现取消复制，跳出
                                    assertStateOk();
                                    result = false;
                                    break;
                                }
                                final File newFile = new File(destFile.getPath() + "/" + file.getName());
                                result = copyEntry(file, newFile) && result;
                            }
                        }
                        else
                        {
                            // A null listing, which listFiles returns when the path is not a
                            // readable folder, fails the job.
                            FilesLogger.logError("CacheSambaUploadFileRunable", "mkdir files == null");
                            reportError("ERR_SAMBA_UPLOAD_CACHE_ERR files == null", -10);
                            result = false;
                            break;
                        }

                    } // endif mkdir
                }
                catch (Exception e)
                {
                    // Other exceptions in the folder branch are only logged before the loop ends
                    // with failure.
                    FilesLogger.logInfo("CacheSambaUploadFileRunable",
                            "cacheSambaFile Exception: " + e.toString());
                    result = false;
                    break;
                }
            } // endif copy dir
        } // endfor copy file list

        // The logged list includes entries that were reused without copying.
        FilesLogger.logInfo("CacheSambaUploadFileRunable", "mSuccessCacheFile: " + successFiles);
        // 5. 设置状态
        completed = true;

        // 发送copy完成消息
        handler.obtainMessage(75).sendToTarget();

        // 6. 缓存完成判断
        finishCache(res, result);
    }

    /**
     * Returns false without reporting when stopped before starting, when the folder cannot be
     * created or when listing fails. It returns true for an empty folder and otherwise the AND of
     * all children. A stop partway through reports code -10 and returns false.
     */
    public final boolean copyFolder(File srcFile, File destFile) throws NoSpaceException, StopOperationException
    {
        FilesLogger.logDebug("CacheSambaUploadFileRunable", "copyFileIntoFolder start");
        boolean result = false;
        if (isCancelled())
        {
            FilesLogger.logError("CacheSambaUploadFileRunable", "copyFileIntoFolder checkState Exception");
            return result;
        }

        if (!createDestFolder(destFile))
        {
            FilesLogger.logError("CacheSambaUploadFileRunable", "copyFileIntoFolder createDestFolder Exception");
            return result;
        }

        File[] files = srcFile.listFiles();
        if (files == null)
        {
            FilesLogger.logError("CacheSambaUploadFileRunable", "copyFileIntoFolder files == null");
            return result;
        }

        int filesLength = files.length;
        if (filesLength < 1)
        {
            return true;
        }

        result = true;
        for (int i = 0; i < filesLength; i++)
        {
            if (isCancelled())
            {
                reportError("ERR_SAMBA_UPLOAD_CACHE_ERR copyFileIntoFolder checkState() ",
                        -10);
                return false;
            }
            File newFile = new File(destFile.getPath() + "/" + files[i].getName());
            result = copyEntry(files[i], newFile) && result;
        }
        return result;
    }

    /**
     * Buffer size: over 52428800 bytes uses 1048576, under 1048576 uses 49152, otherwise 262144.
     * Example: a 10485760-byte file gets a 262144-byte buffer.
     */
    public final boolean copyFile(File srcFile, File destFile, long fileSize) throws CopyException
    {
        boolean result = false;
        byte[] buffer = new byte[fileSize > 52428800L ? 1048576 : (
                fileSize < 1048576L ? 49152 : 262144)];

        FileInputStream in = null;
        FileOutputStream out = null;
        try
        {
            // The hash of the whole source is computed before copying begins and sent as message
            // 77.
            String fileHash = FileHashManager.getInstance().computeHash(PathUtils.toPathString(srcFile));
            handler.obtainMessage(77, fileHash).sendToTarget();
            in = FileUtils.openInputStream(srcFile);
            out = FileUtils.openOutputStream(destFile);

            // The destination is recorded once its output stream is open.
            createdFolders.add(destFile);

            boolean stopped = false;
            while (true)
            {
                // After each chunk is written, the running total for the whole task goes out as
                // message 78. The stop flag is then checked, so at most one chunk is written after
                // a stop.
                int n = in.read(buffer);
                if (n < 0)
                {
                    break;
                }
                out.write(buffer, 0, n);

                copiedBytes += n;
                handler.obtainMessage(78, copiedBytes).sendToTarget();
                if (!isRunning())
                {
                    stopped = true;
                    break;
                }
            }

            // 未被停止且已读到文件末尾时表示复制成功
            if (!stopped && in.read(buffer) == -1)
            {
                // Success needs both a full read to end of stream and no stop.
                result = true;
            }

            // A copy that ended without an exception is added for cleanup only if an earlier file
            // already set stateError.
            if (!result)
            {
                if (isStateError())
                {
                    tempFiles.add(destFile);
                }
            }

            FilesLogger.logError("CacheSambaUploadFileRunable", "copyFileSream result: " + result);
        }
        catch (Exception e)
        {
            // Any exception reports code -10, sets stateError and is rethrown as CopyException.
            // The finally block still deletes the partial file.
            FilesLogger.logError("CacheSambaUploadFileRunable", "copyFileSream Exception: " + e.toString());
            result = false;
            reportError("ERR_SAMBA_UPLOAD_CACHE_ERR " + e.toString(), -10);
            setStateError(true);
            throw new CopyException(srcFile.getName(), e.toString(), e.getCause());
        }
        catch (Error e)
        {
            /* CHECKSTYLE:OFF */
            FilesLogger.logError("CacheSambaUploadFileRunable", "copyFileSream error: " + e.toString());
            /* CHECKSTYLE:ON */
            result = false;
            // Errors are handled the same way as exceptions.
            reportError("ERR_SAMBA_UPLOAD_CACHE_ERR " + e.toString(), -10);
            setStateError(true);
            throw new CopyException(srcFile.getName(), e.toString(), e.getCause());
        }
        finally
        {
            // Runs on every exit. in or out may still be null if opening failed; closing is handed
            // to SambaStorage.execute rather than done inline.
            deleteIfFailed(destFile, result);

            SambaStorage.execute(new StreamCloseTask(in, out));
            // The buffer is zeroed on every exit.
            Arrays.fill(buffer, (byte) 0);
        }

        return result;
    }

    /**
     * 创建目标文件夹
     *
     * @param destFile 目标文件夹
     * @return true 表示创建成功或者已存在，false表示创建失败
     * @throws NoSpaceException 空间不足异常
     */
    public final boolean createDestFolder(File destFile) throws NoSpaceException
    {
        // Any existing entry at the path, file or folder, counts as success without any check.
        boolean result = true;
        // 目标文件若不存在则创建
        if (!destFile.exists())
        {
            result = FileHelper.createDirectoryChecked(destFile);
            if (!result)
            {
                FilesLogger.logError("CacheSambaUploadFileRunable", "createDestFolder Error: " + destFile);
            }
        }
        return result;
    }

    public final void createNoMedia(int res, long beginTime, String folderPath)
    {
        if (folderPath == null)
        {
            //we are unable to get cache path, just return;
            FilesLogger.logInfo("CacheSambaUploadFileRunable", "createNoMedia-SMB cache path null");
            reportError("ERR_SAMBA_UPLOAD_CACHE_ERR folderPath == null", -10);
            return;
        }

        // 存在.nomedia文件时，直接返回
        File file = FileUtils.newFile(folderPath + File.separator + ".nomedia");
        // The marker file is created only when absent. A failure to create it is only logged, and
        // copying goes on.
        if (!file.exists())
        {
            try
            {
                if (!file.createNewFile())
                {
                    FilesLogger.logInfo("CacheSambaUploadFileRunable", "createNoMedia-create .nomedia file error!");
                }
            }
            catch (IOException e)
            {
                FilesLogger.logError("CacheSambaUploadFileRunable", "createNoMedia-create .nomedia file error: " + e.toString());
            }
        }
    }

    /**
     * 复制失败时需要删除目标文件
     * 对于一个复制任务来说，如果复制没有完成就退出，就要删除已经创建的文件和文件夹
     *
     * @param f
     * @param ret
     */
    public final void deleteIfFailed(File f, boolean ret)
    {
        // Deletes only on failure; the result of delete is logged, not acted on.
        if (!ret && f != null && f.exists())
        {
            FilesLogger.logInfo("CacheSambaUploadFileRunable", "deleteRetFail file.delete(): " + f.delete() + " destFile.getPath(): " + f.getPath());
        }
    }

    /**
     * Sums sizes recursively and counts null or unlistable entries as 0. Example: a folder holding
     * a 100-byte file and a subfolder with a 50-byte file gives 150.
     */
    public final long calcFileSize(File srcFile)
    {
        // 文件不存在
        if (null == srcFile)
        {
            return 0;
        }

        // 是文件直接获取到文件大小
        if (srcFile.isFile())
        {
            return srcFile.length();
        }
        else
        {
            File[] subFiles = srcFile.listFiles();
            if (null == subFiles)
            {
                return 0;
            }

            // 当为文件夹的时候会调用当前方法递归算出文件的大小进行累加.
            long size = 0;
            for (File file : subFiles)
            {
                size += calcFileSize(file);
            }
            return size;
        }
    }

    /**
     * 计算此缓存文件的大小
     *
     * @param fileCache
     * @return
     */
    public final long calcCacheSize(FileInfo2 fileCache)
    {
        long needCopySize = 0;
        if (null == fileCache)
        {
            return 0;
        }

        // Plain files use the size stored in FileInfo2, not the file's length on disk. Folders sum
        // their children through calcFileSize.
        if (fileCache.isFile())
        {
            return fileCache.getFileSize();
        }

        if (fileCache.getFile() == null)
        {
            FilesLogger.logInfo("CacheSambaUploadFileRunable", "fileCache.getFile() == null ");
            return 0;
        }

        File[] childFiles = fileCache.getFile().listFiles();
        if (childFiles == null)
        {
            FilesLogger.logInfo("CacheSambaUploadFileRunable", "childFiles == null ");
            return 0;
        }

        for (File child : childFiles)
        {
            needCopySize += calcFileSize(child);
        }
        return needCopySize;
    }

    public final boolean preCacheCheck(int res, String folderPath)
    {
        // Returns true to stop doCopy. With a null path nothing is sent here, since createNoMedia
        // has already reported it.
        if (folderPath == null)
        {
            //we are unable to get cache path, just return;
            FilesLogger.logInfo("CacheSambaUploadFileRunable", "cacheSambaFile-folderpath is null");
            return true;
        }
        if (fileCacheList == null || fileCacheList.size() == 0)
        {
            reportError("cacheSambaFile-srcFile file empty!", res);
            return true;
        }

        try
        {
            for (FileInfo2 fileCache : fileCacheList)
            {
                // totalSize accumulates on top of the 0 that doCopy sets first.
                totalSize += calcCacheSize(fileCache);
            }
        }
        catch (Exception e)
        {
            reportError("ERR_SAMBA_UPLOAD_CACHE_ERR" + e.toString(), -10);
            FilesLogger.logError("CacheSambaUploadFileRunable", "preCacheSambafile getFileSizeForFileCache Exception: " + e.toString());
            // A sizing exception reports code -10 but returns false, so doCopy goes on with the
            // partial total.
            return false;
        }

        // Exceeding the limit sends message 76 with arg1 -11 and stops before any copy.
        if (totalSize > 53687091200L)
        {
            // 发送大小大于50G异常
            FilesLogger.logInfo("CacheSambaUploadFileRunable", "totalSize morethan 50G : " + totalSize);
            Message message = handler.obtainMessage(76);
            message.arg1 = -11;
            handler.sendMessage(message);
            return true;
        }

        return false;
    }

    /**
     * 复制过程中出现异常时，发送异常消息。
     *
     * @param logInfo       Log信息
     * @param noErrorOrCode 有错误或者错误码
     */
    public final void reportError(String logInfo, int noErrorOrCode)
    {
        // Every error reaches the handler as message 76, with the code or result in arg1.
        FilesLogger.logInfo("CacheSambaUploadFileRunable", "proSambaFileCacheException " + logInfo);
        Message message = handler.obtainMessage(76);
        message.arg1 = noErrorOrCode;
        handler.sendMessage(message);
    }

    //检测是否取消
    public final void assertStateOk()
    {
        // Skips the report when stateError is set, so a stop after an error that is already
        // flagged is not reported again.
        if (!isStateError())
        {
            reportError("ERR_SAMBA_UPLOAD_CACHE_ERR checkState()", -10);
        }
    }

    /**
     * 复制一个文件或复制指定路径下的目录
     *
     * @param srcFile  源文件
     * @param destFile 目标文件
     * @return true - 表示复制成功
     * @throws StopOperationException
     * @throws NoSpaceException
     */
    public boolean copyEntry(File srcFile, File destFile)
            throws StopOperationException, NoSpaceException
    {
        boolean result = false;
        // Files are copied through copyFile. Its exceptions are caught here: the destination is
        // deleted and false is returned, so siblings still get copied. Folders go through
        // copyFolder, whose NoSpaceException propagates.
        if (srcFile.isFile())
        {
            try
            {
                result = copyFile(srcFile, destFile, srcFile.length());
                if (result)
                {
                    tempFiles.add(destFile);
                }
            }
            catch (Exception e)
            {
                FilesLogger.logError("CacheSambaUploadFileRunable", "procMulitiCopy Exception: " + e.toString());
                FileDeleter.deleteFile(destFile);
            }
        }
        else
        {
            result = copyFolder(srcFile, destFile);
            if (result)
            {
                tempFiles.add(destFile);
            }
        }
        return result;
    }

    public void setRunning(boolean flag)
    {
        // Passing false is how the copy is stopped; the loops notice it at their next check.
        running = flag;
    }

    /**
     * 停止时发送消息
     */
    @Override
    public void onStop()
    {
        // Message 79 signals the stop to the handler.
        Message message = handler.obtainMessage(79);
        message.sendToTarget();
    }

    public boolean isCancelled()
    {
        // Cancellation means only that running is false.
        return !isRunning();
    }

    public boolean isStateError()
    {
        return stateError;
    }

    public boolean isCompleted()
    {
        return completed;
    }

    public boolean isRunning()
    {
        return running;
    }

    public void setStateError(boolean flag)
    {
        stateError = flag;
    }
}
