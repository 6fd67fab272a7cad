/*
 * Extracts, previews and builds 7z archives for an ArchiveManager, and reports each stage to one
 * of the manager's listeners: archiveThread for full extraction, extractThread for preview and
 * listing, deleteThread for compression. Full extraction first runs judgeEncrypt with a separate
 * probe reader, then reopens the archive and checks disk space. It then streams each entry into
 * destFile through prepareOutputEntry and copyStreamData. Single-entry preview and listing open
 * their reader through openArchive into the shared archive field, and their finally blocks close
 * it. Compression writes to a temporary file beside destFile, recursing through folders in
 * compressFile, and renames that file only on success. The long copy and scan loops poll
 * manager.isRunning(), so a stop request takes effect at the next chunk or entry.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 7z压缩包的解压、压缩和预览处理
 */
public class SevenZipWorker extends BaseWorker {

    // 已经跳过的文件大小
    public long skippedSize = 0L;

    // 累计文件大小
    public long previousSize = 0L;

    // 文件解压大小
    public long expandSize = 0L;

    // 7z压缩包
    public SevenZipReader archive = null;

    // 判断是否加密使用
    public SevenZipReader judgeArchive = null;

    // 判断加密时的读取缓冲
    public byte[] judgeBuffer = null;

    // 目录个数
    public int dirCount = 0;

    // 目录是否创建
    public boolean dirCreated = false;

    /**
     * SevenZipWorker构造函数
     *
     * @param manager 归档管理
     * @param context 上下文
     */
    public SevenZipWorker(ArchiveManager manager, Context context) {
        super(manager, context);
    }

    /**
     * Opens a reader without a password when pwd is the "noEncrypt" marker, and with pwd's
     * characters otherwise. On failure it returns null after routing the error to archiveThread. A
     * password error is reported, with code 1, only on a no-password attempt, so a wrong supplied
     * password is not reported here. A null pwd throws NullPointerException in toCharArray, which
     * lands in the generic branch.
     */
    public final SevenZipReader createArchive(File archive, String pwd, File destFile) {
        try {
            if ("noEncrypt".equals(pwd)) {
                return new SevenZipReader(archive);
            } else {
                return new SevenZipReader(archive, pwd.toCharArray());
            }
        } catch (PasswordNeededException e) {
            FilesLogger.i("SevenZipWorking", "createArchive PasswordRequiredException");
            if (manager.archiveThread != null && "noEncrypt".equals(pwd)) {
                manager.archiveThread.onFinishError(e);
                manager.archiveThread.onFileFailed(archive, destFile, e, 1);
            }
        } catch (Exception e) {
            String error = e.toString();
            FilesLogger.e("SevenZipWorking", "createArchive Exception: " + error);
            if (manager.archiveThread != null) {
                // The test is on exception text, so checksum and corruption failures are
                // recognised by message and class name rather than by type; they get failure code
                // 0 plus onError, all else onCancelError.
                if (error.contains("Checksum verification failed")
                        || error.contains("org.tukaani.xz.CorruptedInputException")) {
                    manager.archiveThread.onFinishError(e);
                    manager.archiveThread.onFileFailed(archive, destFile, e, 0);
                    manager.archiveThread.onError(e);
                } else {
                    manager.archiveThread.onCancelError(e);
                }
            }
        }
        return null;
    }

    /**
     * Allocates the 2 MiB shared buffer lazily and reuses it across calls; in this class only
     * finishCompress drops it again, so an extraction after a compression allocates a fresh one.
     */
    public final void ensureBuffer() {
        if (buffer == null) {
            buffer = new byte[2097152];
        }
    }

    /**
     * Rejects any entry name holding a parent-directory step in either separator style, throwing
     * ProcessingException so the caller's catch treats it as an extraction error; a null name
     * passes.
     */
    public final void checkPathSafe(String path) throws Exception {
        if (path != null && (path.contains("/../") || path.contains("../") || path.contains("..\\"))) {
            throw new ProcessingException("illegal file to extract");
        }
    }

    /**
     * True when the manager has no current path, or when it has one and pwd is not the "firstin"
     * marker. With "firstin" and a stored path it is false, which ends waitWhileBusy's polling and
     * makes isExtractedAlready false.
     */
    public final boolean isRetryAllowed(String pwd) {
        return (!TextUtils.equals(pwd, "firstin") && manager.getCurrentPath() != null)
                || (manager.getCurrentPath() == null);
    }

    @Override
    public void extractArchive(Context context, File srcFile, File destFile, String cmd, String pwd) {
        // Per-run counters are reset so that a reused worker carries no skipped bytes or directory
        // count from an earlier extraction into progress or notifyFinished.
        dirCreated = false;
        dirCount = 0;
        skippedSize = 0L;
        previousSize = 0L;
        // 加密判断
        if (judgeEncrypt(srcFile, destFile, pwd)) {
            // judgeEncrypt has already reported the failure or the stop, so nothing more is sent
            // here.
            return;
        }
        // 实例化7z解压类
        archive = createArchive(srcFile, pwd, destFile);
        // A null reader means createArchive has already notified the listener.
        if (archive == null) {
            return;
        }

        // 判断磁盘空间是否足够
        if (!checkDiskSpace(context, destFile)) {
            // The reader must be closed here because the try/finally below has not started yet.
            // recordEncryptState runs after this step because checkDiskSpace is what fills
            // expandSize.
            AppUtils.closeWithLog(archive, "SevenZipWorking", "extract mSevenZFile");
            return;
        }

        // 记录加密状态
        recordEncryptState(pwd);

        // destFileDtl tracks the entry being written so that cleanupOutput can delete a
        // half-written file when a stop arrives.
        File destFileDtl = null;
        boolean hasExtract = false;
        FileOutputStream outputStream = null;
        ArchiveEntry zipEntry = null;
        // finishCount counts every entry that passed the path checks, directories included, and
        // notifyFinished compares it with dirCount.
        int finishCount = 0;
        try {
            // ensureOutputDir sets dirCreated only when it has to create destFile, so a later stop
            // removes the whole folder only if this run made it.
            ensureOutputDir(destFile, true);
            // 创建缓存空间
            ensureBuffer();
            // Entry paths are built on the canonical destination so the prefix test below compares
            // like with like.
            String cacheDir = FilePathUtils.getCanonicalPath(destFile);
            // readSize is a running byte total across all entries, passed through copyStreamData
            // so progress keeps growing instead of restarting per file.
            long readSize = 0;
            while (true) {
                // 如果线程强制终止了则停止循环
                if (cleanupOutput(destFile, destFileDtl)) {
                    // A stop ends the loop after cleanupOutput has removed the partial output and
                    // sent onFileSaved(null).
                    break;
                }
                // 读取下一个条目
                zipEntry = archive.getNextEntry();
                // 没有下一个条目时结束
                if (zipEntry == null) {
                    // Reaching the end of the entry list is the only path here that sends a
                    // completion callback.
                    notifyFinished(hasExtract, finishCount, destFile);
                    break;
                }

                checkPathSafe(zipEntry.getName());
                // Backslashes are turned into slashes after joining. For example, /out joined with
                // dir\a.txt gives /out/dir\a.txt, which becomes /out/dir/a.txt.
                String outPath = new StringBuilder(cacheDir).append(File.separator)
                        .append(zipEntry.getName())
                        .toString()
                        .replace("\\", "/");
                destFileDtl = FileUtils.newFile(outPath);
                // 校验路径封装对象与初始路径
                if (!destFileDtl.getCanonicalPath().startsWith(outPath)) {
                    // An entry whose canonical path does not start with the built path is skipped
                    // without counting or progress. This happens, for example, when a symbolic
                    // link or a "." component resolves elsewhere.
                    continue;
                }

                if (manager.archiveThread != null) {
                    manager.archiveThread.onMessage(AppUtils.getDisplayName(outPath));
                }

                // The count is taken before prepareOutputEntry, so directories and declined
                // overwrites are included.
                ++finishCount;
                // prepareOutputEntry returns true only for a file to be written now; directories
                // and declined overwrites leave hasExtract unchanged.
                if (prepareOutputEntry(zipEntry, destFileDtl)) {
                    outputStream = FileUtils.openOutputStream(destFileDtl);
                    // copyStreamData reads the reader's current entry, so it must follow
                    // getNextEntry with no other read in between.
                    readSize = copyStreamData(outputStream, readSize);
                    // previousSize keeps the written total so that a later skipped entry reports
                    // progress from the right base.
                    previousSize = readSize;
                    // Each output is closed inside the loop so only one is open at a time; the
                    // finally block closes just the last one again.
                    try {
                        outputStream.close();
                    } catch (IOException ex) {
                        FilesLogger.e("SevenZipWorking", "outputStream.close： " + ex.toString());
                    }
                    // This is set even when a stop cut the copy short, since copyStreamData simply
                    // returns what it wrote.
                    hasExtract = true;
                }
            }
        } catch (OutOfMemoryError e) {
            FilesLogger.e("SevenZipWorking", "extract OutOfMemoryError");
            // Memory errors get their own catch because OutOfMemoryError is not an Exception and
            // would otherwise bypass the listener.
            handleOutOfMemory(e);
        } catch (Exception ex) {
            FilesLogger.e("SevenZipWorking", "extract Exception: " + ex.toString());
            handleExtractError(srcFile, pwd, destFile, ex);
        } finally {
            // The overwrite policy returns to DEFAULT so that an overwrite choice made during this
            // run is not kept for the next one.
            manager.setOverwritePolicy(ArchiveManager.OverwriteMode.DEFAULT);

            AppUtils.closeWithLog(archive, "SevenZipWorking", "extract mSevenZFile");
            AppUtils.closeWithLog(outputStream, "SevenZipWorking", "extract outputStream");
        }
    }

    /**
     * Handles a stop request only when the manager has stopped and an archiveThread exists. It
     * deletes the entry being written, and also deletes destFile if this run created it, then
     * reports onFileSaved(null) and returns true so the caller breaks.
     */
    public final boolean cleanupOutput(File destFile, File destFileDtl) {
        if (!manager.isRunning() && manager.archiveThread != null) {
            TaskExecutor3.deleteFile(destFileDtl);
            if (dirCreated && destFile != null && destFile.exists()) {
                TaskExecutor3.deleteFile(destFile);
            }
            manager.archiveThread.onFileSaved(null);
            return true;
        }
        return false;
    }

    /**
     * Opens a second reader and reads once from the first entry that has any compressed or
     * uncompressed bytes, so a password problem surfaces before any output is created. Returns
     * true when the caller must stop: reader creation failed, the manager stopped, or the read
     * threw and was reported through handleExtractError. An archive holding only empty entries
     * returns false without any read.
     */
    public final boolean judgeEncrypt(File srcFile, File destFile, String pwd) {
        judgeArchive = createArchive(srcFile, pwd, destFile);
        if (judgeArchive == null) {
            return true;
        }

        boolean hasData = false;
        try {
            if (judgeBuffer == null) {
                // The 512 KiB probe buffer is allocated once and kept; only one read is issued per
                // call, so just the start of the first non-empty entry is read.
                judgeBuffer = new byte[524288];
            }
            while (!hasData) {
                if (!manager.isRunning() && manager.archiveThread != null) {
                    manager.archiveThread.onFileSaved(null);
                    return true;
                }
                ArchiveEntry entry = judgeArchive.getNextEntry();
                if (entry == null) {
                    break;
                }
                // Directories and zero-byte files report both sizes as zero and are passed over
                // without a read.
                if (entry.getCompressedSize() != 0 || entry.getSize() != 0) {
                    // 有数据
                    judgeArchive.read(judgeBuffer);
                    hasData = true;
                }
            }
            return false;
        } catch (Exception ex) {
            FilesLogger.i("SevenZipWorking", "doJudgeEncrypt extract Exception: " + ex.toString());
            handleExtractError(srcFile, pwd, destFile, ex);
            return true;
        } finally {
            // The probe reader is closed on every exit from the try, including the stop return
            // inside the loop.
            AppUtils.closeWithLog(judgeArchive, "SevenZipWorking", "doJudgeEncrypt extract mSevenZFile");
        }
    }

    /**
     * Any pwd other than "noEncrypt" is reported as encrypted, together with the .7z type and the
     * expanded size stored by checkDiskSpace.
     */
    public final void recordEncryptState(String pwd) {
        if ("noEncrypt".equals(pwd)) {
            HiDiskCommonUtil.reportArchiveInfo("false", ".7z", expandSize);
        } else {
            HiDiskCommonUtil.reportArchiveInfo("true", ".7z", expandSize);
        }
    }

    /**
     * Notifies the preview listener of start or end only while the manager is running, so a
     * stopped preview gets no onPreviewEnd from this path.
     */
    public final void updateRunState(boolean isRunning) {
        if (!manager.isRunning()) {
            return;
        }
        PreviewListener listener = this.manager.extractThread;
        if (listener != null) {
            if (isRunning) {
                listener.onPreviewStart();
            } else {
                listener.onPreviewEnd();
            }
        }
    }

    /**
     * Copies the current entry into outputStream in reads of at most 128 KiB, until the reader
     * returns 0 or -1 or the manager stops. It returns readSize plus the bytes copied. The
     * progress it reports adds skippedSize: for example, 300 KiB written, 100 KiB skipped and one
     * 128 KiB chunk report 528 KiB.
     */
    public final long copyStreamData(FileOutputStream outputStream, long readSize) throws IOException {
        while (manager.isRunning()) {
            // Reads are capped at 131072 bytes even though the buffer holds 2 MiB, so no more than
            // 128 KiB passes between progress updates.
            int size = archive.read(buffer, 0, 131072);
            if (size <= 0) {
                break;
            }
            outputStream.write(buffer, 0, size);

            readSize += size;
            if (manager.archiveThread != null) {
                manager.archiveThread.onProgress(readSize + skippedSize);
            }
        }
        return readSize;
    }

    /**
     * Sends onFinish when nothing was written and some counted entries were not directories, and
     * onFileReady(destFile) otherwise. For example, 3 entries with 1 directory and 2 declined
     * overwrites give 3 against 1, so onFinish is sent. An empty or folders-only archive counts as
     * ready.
     */
    public final void notifyFinished(boolean hasExtract, int finishCount, File destFile) {
        if (manager.archiveThread != null) {
            if (!hasExtract && finishCount != dirCount) {
                manager.archiveThread.onFinish();
            } else {
                manager.archiveThread.onFileReady(destFile);
            }
        }
    }

    /**
     * Forwards the error to archiveThread; with no listener it is only logged.
     */
    public final void handleOutOfMemory(OutOfMemoryError error) {
        FilesLogger.e("SevenZipWorking", "Occur OutOfMemoryError");
        FileTaskListener listener = manager.archiveThread;
        if (listener != null) {
            listener.onOutOfMemory(error);
        }
    }

    /**
     * Maps an extraction failure to archiveThread callbacks. A source longer than
     * AppConfig.LARGE_FILE_SIZE sends only onStart, whatever the cause. A password error is
     * reported, with code 1, only when no password was supplied. Corruption or checksum text
     * always yields onError, preceded by onFinishError and code 0 when a password was used. Any
     * other error sends the failure trio when a password was used and onCancelError when none was.
     */
    public final void handleExtractError(File srcFile, String pwd, File destFile, Exception ex) {
        if (manager.archiveThread != null) {
            if (srcFile != null && srcFile.length() > AppConfig.LARGE_FILE_SIZE) {
                // 大文件单独处理
                manager.archiveThread.onStart();
            } else if (ex instanceof PasswordNeededException) {
                if ("noEncrypt".equals(pwd)) {
                    manager.archiveThread.onFinishError(ex);
                    manager.archiveThread.onFileFailed(srcFile, destFile, ex, 1);
                }
            } else if (ex.toString().contains("org.tukaani.xz.CorruptedInputException")
                    || ex.toString().contains("Checksum verification failed")) {
                FilesLogger.e("SevenZipWorking", "catchSevenZipOtherException CorruptedInputException e: " + ex.toString());
                if (!"noEncrypt".equals(pwd)) {
                    manager.archiveThread.onFinishError(ex);
                    manager.archiveThread.onFileFailed(srcFile, destFile, ex, 0);
                }
                manager.archiveThread.onError(ex);
            } else {
                FilesLogger.e("SevenZipWorking", "catchSevenZipOtherException e: " + ex.toString());
                if (!"noEncrypt".equals(pwd)) {
                    manager.archiveThread.onFinishError(ex);
                    manager.archiveThread.onError(ex);
                    manager.archiveThread.onFileFailed(srcFile, destFile, ex, 0);
                } else {
                    manager.archiveThread.onCancelError(ex);
                }
            }
        }
    }

    /**
     * Prepares the target for one entry and returns whether its data should be copied. A directory
     * is created if missing, counted in dirCount, and returns false. An existing file whose
     * overwrite is refused adds its size to skippedSize and progress, then returns false; if the
     * overwrite is allowed, the method returns true. Otherwise parent folders and an empty file
     * are created first.
     */
    public final boolean prepareOutputEntry(ArchiveEntry zipEntry, File destFileDtl) throws Exception {
        if (zipEntry.isDirectory()) {
            if (!destFileDtl.exists() && !destFileDtl.mkdirs()) {
                // failWithMessage throws only when an archiveThread exists; without one the
                // directory is still counted.
                failWithMessage("create outFolder error");
            }
            ++dirCount;
            return false;
        }

        if (destFileDtl.isFile() && destFileDtl.exists()) {
            // 处理已存在文件的情况
            if (!manager.confirmOverwrite(destFileDtl)) {
                // 不覆盖，记录跳过的文件大小
                skippedSize += zipEntry.getSize();
                if (manager.archiveThread != null) {
                    manager.archiveThread.onProgress(previousSize + skippedSize);
                }
                return false;
            }
        } else {
            File fileParentDir = FileUtils.getParentFile(destFileDtl);
            if (fileParentDir != null && !fileParentDir.exists() && !fileParentDir.mkdirs()) {
                failWithMessage("create fileParentDir error");
            }
            try {
                // A false result means a file of that name already exists, since createNewFile
                // signals other failures by IOException, so it is only logged.
                if (!destFileDtl.createNewFile()) {
                    FilesLogger.i("SevenZipWorking", "checkDesFile create fail");
                }
            } catch (IOException e) {
                failWithMessage("create desFile error");
            }
        }
        return true;
    }

    /**
     * Creates destFile as a directory or as an empty file when it does not exist, and leaves null
     * or existing paths alone. extractEntry also uses it for the preview folder, which sets the
     * shared dirCreated flag as well.
     */
    public final void ensureOutputDir(File destFile, boolean isDirectory) throws Exception {
        if (destFile == null || destFile.exists()) {
            return;
        }
        if (isDirectory) {
            dirCreated = true;
            if (!destFile.mkdirs()) {
                throw new ProcessingException("Create fileParentDir error");
            }
        } else {
            if (!destFile.exists() && !destFile.createNewFile()) {
                throw new ProcessingException("Create out file error");
            }
        }
    }

    /**
     * Throws ProcessingException only when an archiveThread is attached; otherwise the message is
     * dropped and the caller continues.
     */
    public final void failWithMessage(String message) throws Exception {
        if (manager.archiveThread != null) {
            throw new ProcessingException(message);
        }
    }

    /**
     * Computes and reports the total uncompressed size, then decides whether to continue. It
     * returns false with onFileSaved(null) if a stop arrived meanwhile, and false with onPause and
     * the running flag cleared when free space is below expandSize (for example, 10 MB free for 12
     * MB of entries). Otherwise it returns true after onCancel. Without an archiveThread it
     * returns true at once and expandSize is not recomputed.
     */
    public final boolean checkDiskSpace(Context context, File destFile) {
        FileTaskListener listener = manager.archiveThread;
        if (listener == null) {
            return true;
        }

        listener.onResume();
        // This relies on the caller having set archive before the call.
        expandSize = getExpandSize(archive);
        listener.onSizeKnown(expandSize);

        if (!manager.isRunning()) {
            listener.onFileSaved(null);
            return false;
        }

        if (FileHelper2.getAvailableSpace(context, destFile) < expandSize) {
            manager.setRunning(false);
            listener.onPause();
            return false;
        }

        listener.onCancel();
        return true;
    }

    /**
     * Builds a 7z archive from srcFiles at destFile. The data is written to a fixed hidden name in
     * destFile's folder and renamed to destFile's name only after every entry is written. When the
     * run ends not running, because of a stop or an exception, finishCompress deletes that
     * temporary file. Callbacks and progress go to deleteThread.
     */
    @Override
    public void compressFiles(Context context, List<File> srcFiles, File destFile, String pwd) {
        // Both early exits, here and at checkCompressTarget, happen before the temporary file is
        // created.
        if (isCompressedAlready(destFile.getName())) {
            return;
        }
        FilesLogger.i("SevenZipWorking", "compressFiles:seven compressFile begin");
        // The running flag is set here, so the later stop checks react to stops requested after
        // this point.
        manager.setRunning(true);

        if (checkCompressTarget(destFile)) {
            return;
        }
        boolean isCreateDirError;
        File fileTemp = FileUtils.newFile(new StringBuilder(destFile.getParent()).append(File.separator)
                .append(".~$temp$archive").toString());
        ArchiveWriter zipOut = null;
        try {
            long sumSize = 0;
            if (manager.deleteThread != null) {
                manager.deleteThread.onPrepare();
                sumSize = getTotalSize(srcFiles);
                manager.deleteThread.onTotalSize(sumSize);
                if (!manager.isRunning()) {
                    manager.deleteThread.onStopped();
                    return;
                }
                manager.deleteThread.onStart();
                // progressBytes restarts at 0 only when deleteThread exists; compressFile keeps
                // adding to it for every file.
                progressBytes = 0;
            }
            File tempDir = FileUtils.getParentFile(fileTemp);
            isCreateDirError = tempDir != null && !tempDir.exists() && !tempDir.mkdirs();
            if (isCreateDirError) {
                FilesLogger.e("SevenZipWorking", "isCreateDirError : true");
                throw new ProcessingException("Create dir error");
            }

            // Free space is checked against the total source size: 50 MB of sources with 40 MB
            // free stops with onNoSpace before the writer is created. Without deleteThread sumSize
            // stays 0.
            if (FileHelper2.getAvailableSpace(context, fileTemp) < sumSize) {
                manager.setRunning(false);
                if (manager.deleteThread != null) {
                    manager.deleteThread.onNoSpace();
                }
                return;
            }
            zipOut = new ArchiveWriter(fileTemp);
            // 开辟一个缓存空间
            allocateBuffer();

            // initEntryNames must run before compressEntries, which reads entryNames at the same
            // index as srcFiles.
            initEntryNames(srcFiles);

            // 依次压缩（流）指定文件列表的每一个文件
            if (compressEntries(srcFiles, destFile, zipOut)) {
                // A stop part-way through the list closes the writer and returns without renaming;
                // finishCompress then deletes the temporary file because the running flag is off.
                FilesLogger.e("SevenZipWorking", "process res file list error");
                zipOut.close();
                return;
            }
            zipOut.close();
            // 把临时压缩文件改名为用户指定的destFile文件名
            FileHelper2.renameFile(fileTemp, destFile.getName());
            if (manager.deleteThread != null) {
                manager.deleteThread.onCompressed(destFile);
            }
        } catch (RuntimeException ex2) {
            FilesLogger.e("SevenZipWorking", "7z compressFiles RuntimeException: " + ex2.getMessage());
            // Clearing the running flag is what makes finishCompress delete the partial temporary
            // file.
            manager.setRunning(false);
            if (manager.deleteThread != null) {
                manager.deleteThread.onError(ex2);
            }
        } catch (Exception ex) {
            FilesLogger.e("SevenZipWorking", "7z compressFiles Exception: " + ex.getMessage());
            manager.setRunning(false);
            if (manager.deleteThread != null) {
                manager.deleteThread.onError(ex);
            }
        } finally {
            finishCompress(fileTemp, zipOut);
        }

        FilesLogger.i("SevenZipWorking", "compressFiles:7z compressFile End");
    }

    /**
     * Compresses each top-level source under its precomputed entry name. It returns true when a
     * stop was seen and reported through deleteThread. destFile is passed down so a source folder
     * that contains it leaves it out.
     */
    public final boolean compressEntries(List<File> srcFiles, File destFile, ArchiveWriter zipOut) throws IOException {
        int compressFileNum = 0;
        while (compressFileNum < srcFiles.size()) {
            compressFile(srcFiles.get(compressFileNum), zipOut, entryNames.get(compressFileNum), destFile, true);
            if (!manager.isRunning()) {
                // 如果线程强制终止了则停止循环
                if (manager.deleteThread != null) {
                    manager.deleteThread.onStopped();
                    return true;
                }
            }
            compressFileNum++;
        }
        return false;
    }

    /**
     * Runs after every compression outcome. It drops the shared buffer, so a later extraction
     * reallocates it through ensureBuffer, closes any open entry and the writer, and deletes the
     * temporary file only when the run is no longer marked running.
     */
    public final void finishCompress(File fileTemp, ArchiveWriter zipOut) {
        if (buffer != null) {
            buffer = null;
        }
        if (zipOut != null) {
            try {
                zipOut.closeArchiveEntry();
            } catch (Exception ex) {
                FilesLogger.e("SevenZipWorking", "compress fail:zipout.closeArchiveEntry(): " + ex.getMessage());
            }
        }
        // 关闭压缩流
        AppUtils.closeWithLog(zipOut, "SevenZipWorking", "compressFiles out");
        // 删除临时文件
        if (!manager.isRunning() && fileTemp.exists()) {
            TaskExecutor3.deleteFile(fileTemp);
        }
    }

    /**
     * 此方法用于压缩一个文件（流）zipfile指明的那一个文件 压缩流zipOut是已实例化的
     * 压缩条目名为zipEntryName 源是一个文件名file，只是一个文件名
     *
     * @param file         源文件
     * @param zipFile      压缩输出流
     * @param zipEntryName 压缩条目名
     * @param src          目标压缩文件，压缩时跳过
     * @param isRoot       是否是根目录
     * @throws IOException 文件异常
     */
    public final void compressFile(File file, ArchiveWriter zipFile, String zipEntryName, File src, boolean isRoot)
            throws IOException {
        // Below the root, the child's name is appended to the parent entry name. Parent docs with
        // file a.txt gives docs/a.txt where / is the separator, and an empty parent gives just
        // a.txt.
        if (!isRoot) {
            zipEntryName = new StringBuilder(zipEntryName)
                    .append(zipEntryName.trim().length() == 0 ? "" : File.separator).append(file.getName())
                    .toString();
        }
        String fileName = getFileDisplayName(file);

        if (manager.deleteThread != null) {
            manager.deleteThread.onCompressing(fileName);
        }
        // A folder gets its own entry before its children, and each child is then added
        // recursively under the folder's entry name.
        if (file.isDirectory()) {
            // 为了不丢失文件夹，创建压缩条目对象
            ArchiveItem holder = (ArchiveItem) zipFile.createArchiveEntry(file, zipEntryName);
            zipFile.putArchiveEntry(holder);
            // 列出当前目录的所有文件（目录）
            File[] files = file.listFiles();
            // 判断该文件数组中是否有数据
            boolean hasChild = files != null && files.length > 0;
            if (hasChild) {
                for (File childFile : files) {
                    // 退出操作，中止递归调用
                    if (!manager.isRunning()) {
                        return;
                    }
                    // src is the target destFile; a child equal to it is left out of the archive.
                    if ((src != null) && (src.equals(childFile))) {
                        continue;
                    }
                    // 每发现下级目录，迭代压缩之
                    compressFile(childFile, zipFile, zipEntryName, src, false);
                }
            }
        } else {
            // 不是目录，即是文件，那么就只是单纯的复制zipOut了。
            BufferedInputStream in = null;
            try {
                ArchiveItem holder = (ArchiveItem) zipFile.createArchiveEntry(file, zipEntryName);
                zipFile.putArchiveEntry(holder);
                // Files over 1 MiB get a 1 MiB read buffer; smaller files use
                // BufferedInputStream's default size.
                if (file.length() > 1048576L) {
                    in = new BufferedInputStream(FileUtils.openInputStream(file), 1048576);
                } else {
                    in = new BufferedInputStream(FileUtils.openInputStream(file));
                }
                int iLength;
                while (manager.isRunning()) {
                    // Reads into the shared buffer set up by allocateBuffer in compressFiles; each
                    // chunk goes straight to the open entry and is added to progressBytes.
                    iLength = in.read(buffer);
                    if (iLength == -1) {
                        break;
                    }

                    // 直接写到压缩流中
                    zipFile.write(buffer, 0, iLength);

                    progressBytes += iLength;
                    updateCompressProgress(progressBytes);
                }
                // Called even when a stop cut the copy short.
                onFileFinished(fileName);
            } finally {
                AppUtils.closeWithLog(in, "SevenZipWorking", "compressFile in");
                // Each file's entry is closed here even after a read failure, so the next file can
                // start a new entry.
                closeArchiveQuietly(zipFile);
            }
        }
    }

    /**
     * Logs an IOException instead of throwing it, so that in compressFile's finally it cannot
     * replace an exception already in flight.
     */
    public final void closeArchiveQuietly(ArchiveWriter zipFile) {
        try {
            if (zipFile != null) {
                zipFile.closeArchiveEntry();
            }
        } catch (IOException ioExp) {
            FilesLogger.e("SevenZipWorking", "compressFile zipout.close IOException: " + ioExp.getMessage());
        }
    }

    /**
     * 获取解压文件大小
     *
     * @param sevenZFile 7z解压实例
     * @return 解压后的文件大小
     */
    public long getExpandSize(SevenZipReader sevenZFile) {
        // Sums getSize over all entries. If listing or a size call throws part-way, the partial
        // sum is returned: sizes 10 and 20 followed by a failure give 30.
        long dfstLong = 0;
        if (sevenZFile == null) {
            return dfstLong;
        }

        try {
            for (ArchiveEntry zEntry : sevenZFile.getEntries()) {
                dfstLong += zEntry.getSize();
            }
        } catch (Exception exception) {
            FilesLogger.e("SevenZipWorking", "getExpandSize: " + exception.toString());
            // 以防万一
            return dfstLong;
        }

        return dfstLong;
    }

    /**
     * Scans every entry name without extracting data and groups the entries into folder lists
     * keyed by parent path; the root list is keyed by the archive's file name. The map is sent to
     * onParsed and returned. After an error the partly filled map is still returned, unless the
     * password or failure handler asks the caller to stop, which returns null.
     */
    @Override
    public Map<String, ArrayList<ArchiveNode>> listArchiveEntries(File archiveFile, String cmd, String pwd) {
        FilesLogger.i("SevenZipWorking", "getArchiveFrame begin");
        PreviewListener previewListener = manager.extractThread;
        if (previewListener != null) {
            previewListener.onParseStart();
        }
        ArrayList<ArchiveNode> firstChildInfoList = new ArrayList<ArchiveNode>();
        HashMap<String, ArrayList<ArchiveNode>> multiChildInfoList = new HashMap<String, ArrayList<ArchiveNode>>();

        // 先获取.7z 解析路径文件名
        String fileName = archiveFile.getName();

        SevenZipReader sevenZFile = null;
        ArchiveEntry zipEntry;
        try {
            // 打开7z文件
            openArchive(archiveFile, pwd);
            // openArchive stores its reader in the shared field; a local copy is kept so the
            // finally block closes this very reader.
            sevenZFile = archive;
            while (manager.isRunning()) {
                zipEntry = sevenZFile.getNextEntry();
                // 没有下一个条目时结束
                if (zipEntry == null) {
                    break;
                }
                // An unsafe name aborts the whole listing, not just that entry, through the catch
                // blocks below.
                checkPathSafe(zipEntry.getName());
                addEntryToTree(zipEntry, fileName, firstChildInfoList, multiChildInfoList);
            }

            if (manager.extractThread != null) {
                manager.extractThread.onParsed(multiChildInfoList);
            }
        } catch (RuntimeException eC) {
            FilesLogger.e("SevenZipWorking", "getArchiveFrame RuntimeException: " + eC.toString());
            reportEntryError(archiveFile, eC);
        } catch (PasswordNeededException eO) {
            FilesLogger.e("SevenZipWorking", "extractByName PasswordRequiredException: " + eO.toString());

            if (handlePasswordRequired(null, null, eO, pwd, null)) {
                return null;
            }
        } catch (Exception eE) {
            FilesLogger.e("SevenZipWorking", "getArchiveFrame Exception: " + eE.toString());

            if (handleExtractFailure(null, null, eE, pwd, null)) {
                return null;
            }
            if (manager.extractThread != null && archiveFile.length() > AppConfig.LARGE_FILE_SIZE) {
                manager.extractThread.onFileTooLarge();
            }
        } finally {
            AppUtils.closeWithLog(sevenZFile, "SevenZipWorking", "getArchiveFrame sevenZFile");
        }

        FilesLogger.i("SevenZipWorking", "getArchiveFrame end");
        return multiChildInfoList;
    }

    /**
     * Files an entry under its parent key: the text before the last slash, or the archive's file
     * name for top-level entries. The first entry seen for a key creates that key's list with a
     * ".." node in front. For example, a/b/c.txt goes into the list under a/b, after a ".." node
     * built from a/b and the archive name.
     */
    public final void addEntryToTree(ArchiveEntry zipEntry, String fileName, ArrayList<ArchiveNode> firstChildInfoList,
            Map<String, ArrayList<ArchiveNode>> multiChildInfoList) {
        String fileNameDtl = zipEntry.getName();
        FileInfoFactory factory = new FileInfoFactory();
        ArchiveNode entryInfo = factory.buildFromEntry(fileNameDtl, zipEntry);
        boolean isDirectory = zipEntry.isDirectory();
        // Only forward slashes split the name; a name that uses backslashes is filed as top-level.
        int dlpos = fileNameDtl.lastIndexOf("/");
        if (dlpos != -1) {
            String dlchild = fileNameDtl.substring(0, dlpos);
            factory.fillSubName(entryInfo, fileNameDtl, dlpos, isDirectory);
            if (multiChildInfoList.get(dlchild) != null) {
                multiChildInfoList.get(dlchild).add(entryInfo);
            } else {
                ArchiveNode parentInfo = factory.buildParentPathInfo(
                        "..", dlchild, fileName, true);
                ArrayList<ArchiveNode> childInfoList = new ArrayList<ArchiveNode>();
                childInfoList.add(parentInfo);
                childInfoList.add(entryInfo);
                multiChildInfoList.put(dlchild, childInfoList);
            }
        } else {
            factory.fillName(entryInfo, fileNameDtl, isDirectory);
            if (multiChildInfoList.get(fileName) != null) {
                multiChildInfoList.get(fileName).add(entryInfo);
            } else {
                ArchiveNode parentInfo = factory.buildOptionalInfo(
                        "..", isDirectory, fileName, true);
                firstChildInfoList.add(parentInfo);
                firstChildInfoList.add(entryInfo);
                multiChildInfoList.put(fileName, firstChildInfoList);
            }
        }
    }

    /**
     * Runtime failures during listing become onFileTooLarge for archives above
     * AppConfig.LARGE_FILE_SIZE and onError for others.
     */
    public final void reportEntryError(File archiveFile, Exception eC) {
        PreviewListener listener = this.manager.extractThread;
        if (listener != null) {
            if (archiveFile.length() > AppConfig.LARGE_FILE_SIZE) {
                listener.onFileTooLarge();
            } else {
                listener.onError(eC);
            }
        }
    }

    /**
     * Polls every 100 ms while the manager marks entryPath as being written, so this call does not
     * start writing the same file meanwhile. It returns once the mark is removed or isRetryAllowed
     * turns false. There is no time limit, and an interrupt is only logged before the wait
     * continues.
     */
    public final void waitWhileBusy(String entryPath, String pwd) {
        // 轮等 给出解压文件的时间
        while (manager.isIgnored(entryPath) && isRetryAllowed(pwd)) {
            try {
                Thread.sleep(100L);
            } catch (Exception err) {
                FilesLogger.e("SevenZipWorking", "extractByName sleep error");
            }
        }
    }

    /**
     * The preview counts as done when a file of exactly the entry's size already exists: a
     * 4096-byte file for a 4096-byte entry is kept, while a 2048-byte partial file is rewritten.
     */
    public final boolean isExtractedAlready(File previewFile, ArchiveEntry entry, String pwd) {
        return previewFile.exists() && (previewFile.length() == entry.getSize()) && isRetryAllowed(pwd);
    }

    /**
     * Opens without a password for the "firstin" and "noEncrypt" markers and with pwd's characters
     * for anything else. The new reader replaces what the archive field held, so the caller must
     * close it. A null pwd throws NullPointerException here.
     */
    public final void openArchive(File archiveFile, String pwd) throws IOException {
        if (!"firstin".equals(pwd) && !"noEncrypt".equals(pwd)) {
            FilesLogger.i("SevenZipWorking", "SevenZFile(archiveFile, pwd.toCharArray()) in: " + archiveFile);
            archive = new SevenZipReader(archiveFile, pwd.toCharArray());
        } else {
            FilesLogger.i("SevenZipWorking", "SevenZFile(archiveFile) in: " + archiveFile);
            archive = new SevenZipReader(archiveFile);
        }
    }

    /**
     * Extracts the single entry whose name equals entryName into the file at entryPath for
     * preview, and returns that File, which may be unwritten or partial after a stop or error. The
     * reader is walked from the start until the name matches. While writing, entryPath is marked
     * in the manager so that a parallel call for the same path waits in waitWhileBusy. A null
     * archiveFile returns null at once.
     */
    @Override
    public File extractEntry(File archiveFile, String entryPath, String entryName, String cmd, String pwd) {
        FilesLogger.i("SevenZipWorking", "extractByName begin");
        updateRunState(true);

        if (archiveFile == null) {
            FilesLogger.e("SevenZipWorking", "extractByName archiveFile is null");
            return null;
        }
        String currentPath = archiveFile.getPath();
        File previewFile = null;
        FileOutputStream out = null;
        try {
            // A stored path that belongs to another archive is cleared, so it does not influence
            // isRetryAllowed for this one.
            clearPathIfChanged(currentPath);

            previewFile = FileUtils.newFile(entryPath);
            openArchive(archiveFile, pwd);

            // 确保预览文件的父目录存在
            ensureOutputDir(FileUtils.getParentFile(previewFile), true);

            // 创建缓存空间
            ensureBuffer();
            ArchiveEntry zipEntry;
            int wrLength = 0;

            while (manager.isRunning()) {
                zipEntry = archive.getNextEntry();
                if (zipEntry == null) {
                    break;
                }
                if (!zipEntry.getName().equals(entryName)) {
                    continue;
                }

                // The name is checked only once it matches, so unsafe names on other entries do
                // not stop a preview.
                checkPathSafe(entryName);
                waitWhileBusy(entryPath, pwd);
                previewFile = FileUtils.newFile(entryPath);

                if (isExtractedAlready(previewFile, zipEntry, pwd)) {
                    FilesLogger.i("SevenZipWorking",
                            "extractByName preview file exists: " + entryPath + ", " + previewFile.length());
                    // 轮等需要解压的文件跳过 不解压
                    // break 的目的在于接下来会处理线程结束等后续步骤
                    break;
                }

                FilesLogger.i("SevenZipWorking", "extractByName start write");
                // The path is marked before the output opens; removeIgnoredName in the finally
                // clears the mark even on failure.
                manager.addIgnoredName(entryPath);
                out = FileUtils.openOutputStream(previewFile);
                wrLength = 0;
                while (manager.isRunning()) {
                    int readLength = archive.read(buffer);
                    if (readLength <= 0) {
                        break;
                    }
                    out.write(buffer, 0, readLength);
                    wrLength += readLength;
                    reportProgress(entryPath, wrLength);
                }
                FilesLogger.i("SevenZipWorking", "extractByName end write");
                // At most one entry is written per call, even if the archive holds the same name
                // twice.
                break;
            }

            // onPreviewEnd is sent only while the listener's preview path still equals this entry,
            // so a finished background extraction does not end a different preview.
            if (TextUtils.equals(getCurrentPath(), entryPath)) {
                updateRunState(false);
            }
        } catch (PasswordNeededException eO) {
            FilesLogger.e("SevenZipWorking", "extractByName PasswordRequiredException: " + eO.toString());
            // Stores this archive's path so that isRetryAllowed sees a current path when the call
            // is retried with a password.
            manager.setCurrentPath(currentPath);

            handlePasswordRequired(archiveFile, new File(entryName), eO, pwd, previewFile);
        } catch (Exception eE) {
            FilesLogger.e("SevenZipWorking", "extractByName Exception: " + eE.toString());

            handleExtractFailure(archiveFile, new File(entryName), eE, pwd, previewFile);
        } finally {
            manager.removeIgnoredName(entryPath);
            AppUtils.closeWithLog(out, "SevenZipWorking", "extractByName out");
            AppUtils.closeWithLog(archive, "SevenZipWorking", "extractByName 7zf");
        }

        FilesLogger.i("SevenZipWorking", "extractByName end");
        return previewFile;
    }

    /**
     * Progress goes only to the preview whose path matches this entry.
     */
    public final void reportProgress(String entryPath, int wrLength) {
        if (manager.extractThread != null && TextUtils.equals(getCurrentPath(), entryPath)) {
            manager.extractThread.onExtractProgress(wrLength);
        }
    }

    public final String getCurrentPath() {
        PreviewListener listener = this.manager.extractThread;
        if (listener != null) {
            return listener.getPreviewPath();
        }
        return null;
    }

    public final void clearPathIfChanged(String currentPath) {
        if (!TextUtils.equals(currentPath, manager.getCurrentPath())) {
            manager.setCurrentPath(null);
        }
    }

    /**
     * Returns true when the caller should give up without more callbacks. That happens when the
     * manager has stopped, or when pwd is "firstin" and a preview listener exists; in the second
     * case the preview ends and the listener is asked for a password for this entry. Otherwise it
     * sends onPasswordException and returns false.
     */
    public final boolean handlePasswordRequired(File archiveFile, File entryFile, PasswordNeededException eO,
            String pwd, File previewFile) {
        if (!manager.isRunning()) {
            return true;
        }
        boolean needPwd = "firstin".equals(pwd);
        if (needPwd) {
            updateRunState(false);
            if (manager.extractThread != null) {
                String entryPath = entryFile != null ? entryFile.getPath() : null;
                manager.extractThread.requestPassword(archiveFile, entryFile, entryPath, previewFile);
                return true;
            }
        }
        if (manager.extractThread != null) {
            manager.extractThread.onPasswordException(eO);
        }
        return false;
    }

    /**
     * For a failure with a real password, not a marker, whose text looks like corruption, the
     * error is treated as a decryption error. The preview ends, a password is requested again, and
     * onDecryptError follows. Other cases send onError and return false.
     */
    public final boolean handleExtractFailure(File archiveFile, File entryFile, Exception eE, String pwd,
            File previewFile) {
        if (!manager.isRunning()) {
            return true;
        }
        boolean readFailure = !"firstin".equals(pwd) && !"noEncrypt".equals(pwd) && isCorruptionError(eE);
        if (readFailure) {
            updateRunState(false);
            if (manager.extractThread != null) {
                String entryPath = entryFile != null ? entryFile.getPath() : null;
                manager.extractThread.requestPassword(archiveFile, entryFile, entryPath, previewFile);
                manager.extractThread.onDecryptError(eE);
                return true;
            }
        }
        if (manager.extractThread != null) {
            manager.extractThread.onError(eE);
        }
        return false;
    }

    /**
     * Matches on exception text; any message containing invalid also counts, which makes this test
     * broader than the two text checks used in createArchive and handleExtractError.
     */
    public final boolean isCorruptionError(Exception eE) {
        return eE.toString().contains("org.tukaani.xz.CorruptedInputException")
                || eE.toString().contains("invalid")
                || eE.toString().contains("Checksum verification failed");
    }
}
