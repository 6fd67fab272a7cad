package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.compress.PasswordRequiredException;
import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;

public class SevenZipWorking extends ArchiveTask {
    private static final String TAG = "SevenZipWorking";
    /**
     * Sum of the sizes of entries left unwritten because the overwrite was declined; extractEntry
     * adds it to baseProgress when it reports progress.
     */
    public long skippedBytes;
    public long baseProgress = 0;
    /**
     * Total uncompressed size of all entries, set by checkSpace and read afterwards by
     * reportEncrypt, so checkSpace must run first.
     */
    public long expandSize = 0;
    /**
     * Archive being read by the current operation; it is reassigned on each open and closed in
     * each operation's finally block.
     */
    public SevenZFile sevenZFile = null;
    /**
     * Separate probe archive for judgeEncrypt, so probing leaves sevenZFile untouched and extract
     * can open a fresh reader afterwards.
     */
    public SevenZFile judgeFile = null;
    /**
     * Read buffer for the probe, allocated on first use and kept for later probes.
     */
    public byte[] judgeBuffer = null;
    /**
     * Number of directory entries handled by extractEntry in the current extract call; extract
     * resets it to zero before it starts.
     */
    public int dirCount = 0;
    /**
     * Set by prepareDir when it creates the output folder in this run, so checkCancelled removes
     * that folder only when this run made it.
     */
    public boolean needCleanDir = false;

    public SevenZipWorking(ArchiveManager manager, Context context) {
        super(manager, context);
        this.skippedBytes = 0L;
    }

    /**
     * Opens the archive with currentPath and reads one buffer from the first entry with a nonzero
     * size, so a wrong password or corrupt data shows up as an exception before any output is
     * written. It returns true when extraction should not continue: the archive could not be
     * opened, the manager stopped while an archive thread exists, or reading threw. It returns
     * false after one successful read, or when no entry has data, for example an archive that
     * holds only directories.
     */
    public final boolean judgeEncrypt(File archiveFile, File encryptOutDir, String currentPath) {
        boolean inValid = true;
        this.judgeFile = createArchive(archiveFile, currentPath, encryptOutDir);
        if (this.judgeFile == null) {
            return true;
        }
        try {
            if (this.judgeBuffer == null) {
                this.judgeBuffer = new byte[524288];
            }
            boolean foundEntry = false;
            while (true) {
                if (foundEntry) {
                    inValid = false;
                    break;
                }
                if (!this.manager.isRunning()) {
                    ArchiveThread archiveT = this.manager.archiveThread;
                    if (archiveT != null) {
                        archiveT.onStop(null);
                        break;
                    }
                }
                ArchiveEntry ze = this.judgeFile.getNextEntry();
                if (ze != null) {
                    // Entries of size zero are skipped because they give nothing to decode.
                    if (ze.getSize() != 0) {
                        this.judgeFile.read(this.judgeBuffer);
                        foundEntry = true;
                    }
                } else {
                    inValid = false;
                    break;
                }
            }
        } catch (Exception e) {
            FilesLogger.logInfo(TAG, "doJudgeEncrypt extract Exception: " + e.toString());
            // The exception is passed on here, so the listeners hear about a password or
            // corruption error before judgeEncrypt returns true.
            handleExtractException(archiveFile, currentPath, encryptOutDir, e);
        } finally {
            HiDiskCommonUtil.closeCloseable(this.judgeFile, TAG, "doJudgeEncrypt extract mSevenZFile");
        }
        return inValid;
    }

    /**
     * The shared buffer is kept once allocated; extract and extractByName call this before they
     * read entry data, and cleanupArchive drops it.
     */
    public final void allocBuffer() {
        if (this.buffer == null) {
            this.buffer = new byte[2097152];
        }
    }

    /**
     * Sums getSize over every entry the archive lists. Directories usually count as zero bytes. If
     * listing throws, the sum so far is returned, and a null file gives 0.
     */
    public long calculateExpandSize(SevenZFile file) {
        long size = 0;
        if (file != null) {
            try {
                for (ArchiveEntry entry : file.getEntries()) {
                    size += entry.getSize();
                }
            } catch (Exception e) {
                FilesLogger.logError(TAG, "getExpandSize: " + e.toString());
            }
        }
        return size;
    }

    /**
     * Copies the current entry of sevenZFile to out in reads of at most 131072 bytes, which fit in
     * the 2097152-byte buffer. extractedSize carries the running total across entries, so a call
     * that starts at 1000 and reads 300 bytes reports progress 1300 and returns it. Copying stops
     * early if the manager stops running.
     */
    public final long copyStream(FileOutputStream out, long extractedSize) throws IOException {
        while (this.manager.isRunning()) {
            int length = this.sevenZFile.read(this.buffer, 0, 131072);
            if (length <= 0) {
                break;
            }
            out.write(this.buffer, 0, length);
            extractedSize += length;
            ArchiveThread archiveT = this.manager.archiveThread;
            if (archiveT != null) {
                archiveT.onProgress(extractedSize);
            }
        }
        return extractedSize;
    }

    /**
     * The value comes from the preview listener, and null is returned when no listener is set;
     * reportProgress and extractByName compare it with a preview key.
     */
    public final String currentPassword() {
        PreviewListener listener = this.manager.progressListener;
        if (listener != null) {
            return listener.getCurrentPassword();
        }
        return null;
    }

    /**
     * "firstin" and "noEncrypt" open the archive without a password; any other value is used as
     * the password, so a null value here throws NullPointerException from toCharArray, which the
     * callers' catch blocks receive.
     */
    public final void openArchive(File archiveFile, String password) throws IOException {
        if ("firstin".equals(password) || "noEncrypt".equals(password)) {
            FilesLogger.logInfo(TAG, "SevenZFile(archiveFile) in: " + archiveFile);
            this.sevenZFile = new SevenZFile(archiveFile);
            return;
        }
        FilesLogger.logInfo(TAG, "SevenZFile(archiveFile, pwd.toCharArray()) in: " + archiveFile);
        this.sevenZFile = new SevenZFile(archiveFile, password.toCharArray());
    }

    /**
     * Returns true whenever the manager's current path is null, and otherwise only when password
     * is not "firstin". waitForLock and isPreviewReady use it to decide whether a locked key is
     * worth waiting for and whether an existing preview file counts as ready.
     */
    public final boolean shouldWait(String password) {
        return !TextUtils.equals(password, "firstin") && this.manager.getCurrentPath() != null || this.manager.getCurrentPath() == null;
    }

    /**
     * Matches on the text of the exception, so any message containing "invalid" counts as
     * corruption as well as the xz and checksum failures.
     */
    public final boolean isCorruptedException(Exception e) {
        return e.toString().contains("org.tukaani.xz.CorruptedInputException") || e.toString().contains("invalid") || e.toString().contains("Checksum verification failed");
    }

    /**
     * The listener is told only when the listener's current value equals this preview key, so
     * progress from an extraction the listener no longer shows is dropped.
     */
    public final void reportProgress(String currentPreviewPath, int progress) {
        if (this.manager.progressListener != null && TextUtils.equals(currentPassword(), currentPreviewPath)) {
            this.manager.progressListener.onPreviewProgress(progress);
        }
    }

    /**
     * Does nothing once the manager has stopped or when no listener is set, so a stopped task
     * sends no start or pause event.
     */
    public final void toggleProgress(boolean isStart) {
        PreviewListener listener;
        if (!this.manager.isRunning() || (listener = this.manager.progressListener) == null) {
            return;
        }
        if (isStart) {
            listener.onPreviewStart();
        } else {
            listener.onPreviewPause();
        }
    }

    /**
     * desFile is the last file written, which may be partly written. The output folder is removed
     * only if prepareDir created it in this run.
     */
    public final boolean checkCancelled(File out, File desFile) {
        // The cleanup and onStop run only while an archive thread exists; without one, a stopped
        // manager does not end the extract loop here. Returns true when extraction must end.
        if (!this.manager.isRunning() && this.manager.archiveThread != null) {
            FileDeleter.delete(desFile);
            if (this.needCleanDir && out != null && out.exists()) {
                FileDeleter.delete(out);
            }
            this.manager.archiveThread.onStop(null);
            return true;
        }
        return false;
    }

    /**
     * Archives larger than AppConfig.LARGE_FILE_SIZE are reported as too large instead of passing
     * the exception on.
     */
    public final void reportError(File archiveFile, Exception e) {
        if (this.manager.progressListener != null) {
            if (archiveFile.length() > AppConfig.LARGE_FILE_SIZE) {
                this.manager.progressListener.onPreviewTooLarge();
            } else {
                this.manager.progressListener.onPreviewError(e);
            }
        }
    }

    /**
     * Returns true when the caller should give up quietly: the manager has stopped, or a retry was
     * handed to the listener. Returns false after the error was reported to the listener, or when
     * there is no listener.
     */
    public final boolean handleExtractError(File archiveFile, File entryFile, Exception e, String currentPath, File outFile) {
        if (!this.manager.isRunning()) {
            return true;
        }
        // A retry is offered only when a real password was supplied, because "firstin" and
        // "noEncrypt" mean no password was tried, and only for errors that isCorruptedException
        // matches, which a wrong password can cause.
        boolean canRetry = !"firstin".equals(currentPath) && !"noEncrypt".equals(currentPath) && isCorruptedException(e);
        if (canRetry) {
            toggleProgress(false);
            if (this.manager.progressListener != null) {
                this.manager.progressListener.onRetry(entryFile, archiveFile, entryFile != null ? entryFile.getPath() : null, outFile);
                this.manager.progressListener.onExtractError(e);
                return true;
            }
        }
        PreviewListener listener = this.manager.progressListener;
        if (listener != null) {
            listener.onPreviewError(e);
            return false;
        }
        return false;
    }

    /**
     * Returns true when the manager has stopped or the listener was asked to retry, and false
     * after onPasswordRequired was sent or when there is no listener.
     */
    public final boolean handlePasswordError(File archiveFile, File entryFile, PasswordRequiredException e, String currentPath, File outFile) {
        if (!this.manager.isRunning()) {
            return true;
        }
        // On the "firstin" attempt a missing password triggers a retry instead of an error, so the
        // listener can ask for a password and call again.
        if ("firstin".equals(currentPath)) {
            toggleProgress(false);
            if (this.manager.progressListener != null) {
                this.manager.progressListener.onRetry(entryFile, archiveFile, entryFile != null ? entryFile.getPath() : null, outFile);
                return true;
            }
        }
        PreviewListener listener = this.manager.progressListener;
        if (listener != null) {
            listener.onPasswordRequired(e);
            return false;
        }
        return false;
    }

    /**
     * Writes each top-level source under the name at the same index of names, so names must hold
     * at least as many entries as resFileList. Returns true when the manager stopped and the
     * callback was told, and then the caller must not rename the temporary archive.
     */
    public final boolean writeFiles(List<File> resFileList, File desFile, SevenZOutputFile out) throws IOException {
        for (int i = 0; i < resFileList.size(); i++) {
            writeEntry(resFileList.get(i), out, this.names.get(i), desFile, true);
            if (!this.manager.isRunning() && this.manager.callback != null) {
                this.manager.callback.onSuccess();
                return true;
            }
        }
        return false;
    }

    /**
     * Files one entry into fileChildMap under its parent path, and the first child of each parent
     * also adds a ".." node. For "a/b/c.txt" the last slash is at index 3, so the key is "a/b". A
     * name with no slash goes under parentPath, the archive's file name, and that key's list is
     * the caller's root list itself.
     */
    public final void addNodeToMap(ArchiveEntry nextEntry, String parentPath, ArrayList<ArchiveNode> root, Map<String, ArrayList<ArchiveNode>> fileChildMap) {
        FileInfoFactory factory;
        String zipEntryName = nextEntry.getName();
        factory = new FileInfoFactory();
        ArchiveNode fileNode = factory.buildFromArchiveEntry(zipEntryName, nextEntry);
        boolean isDir = nextEntry.isDirectory();
        // Directory entries whose names end in a slash also split here, so a name such as "a/b/"
        // is keyed by "a/b".
        int index = zipEntryName.lastIndexOf("/");
        if (index != -1) {
            String parentPathOfChild = zipEntryName.substring(0, index);
            ArchiveNode child = factory.fillSubName(fileNode, zipEntryName, index, isDir);
            if (fileChildMap.get(parentPathOfChild) != null) {
                fileChildMap.get(parentPathOfChild).add(child);
            } else {
                // The ".." node of a new list is built from the child's parent path and
                // parentPath.
                ArchiveNode parent = factory.buildSubPathInfo("..", parentPathOfChild, parentPath, true);
                ArrayList<ArchiveNode> childList = new ArrayList<>();
                childList.add(parent);
                childList.add(child);
                fileChildMap.put(parentPathOfChild, childList);
            }
        } else {
            ArchiveNode child = factory.fillName(fileNode, zipEntryName, isDir);
            if (fileChildMap.get(parentPath) != null) {
                fileChildMap.get(parentPath).add(child);
            } else {
                // The root list gets its ".." node only when parentPath is first seen, and is then
                // stored by reference, so later additions through the map also appear in root.
                root.add(factory.buildOptionalInfo("..", isDir, parentPath, true));
                root.add(child);
                fileChildMap.put(parentPath, root);
            }
        }
    }

    /**
     * Sends the summed entry size with the report, so it relies on checkSpace having set
     * expandSize.
     */
    public final void reportEncrypt(String currentPath) {
        if ("noEncrypt".equals(currentPath)) {
            AppUtils.reportPasswordFile("false", ".7z", this.expandSize);
        } else {
            AppUtils.reportPasswordFile("true", ".7z", this.expandSize);
        }
    }

    /**
     * Clears the manager's current path when it belongs to another archive, so state recorded for
     * one archive is not applied to the next.
     */
    public final void checkPassword(String archive) {
        if (!TextUtils.equals(archive, this.manager.getCurrentPath())) {
            this.manager.setCurrentPath(null);
        }
    }

    /**
     * Finishes with onComplete when at least one file was written, or when every checked entry was
     * a directory (including none at all, since 0 equals 0). If files existed but all were
     * skipped, for example two files declined at overwrite and no directories, 2 differs from 0
     * and onEmpty is sent.
     */
    public final void notifyFileDone(boolean emptyFile, int foldersCount, File desFile) {
        ArchiveThread archiveT = this.manager.archiveThread;
        if (archiveT != null) {
            if (emptyFile || foldersCount == this.dirCount) {
                archiveT.onComplete(desFile);
            } else {
                archiveT.onEmpty();
            }
        }
    }

    /**
     * Polls every 100 ms while another extraction holds the key through addExcludedPath and
     * shouldWait still returns true; an interrupted sleep is logged and the loop goes on.
     */
    public final void waitForLock(String archive, String pwd) {
        while (this.manager.isExcluded(archive) && shouldWait(pwd)) {
            try {
                Thread.sleep(100L);
            } catch (Exception e) {
                FilesLogger.logError(TAG, "extractByName sleep error");
            }
        }
    }

    /**
     * Throws only when an archive thread is set; otherwise it returns and the caller goes on after
     * a failed mkdirs or createNewFile.
     */
    public final void throwError(String info) throws Exception {
        if (this.manager.archiveThread != null) {
            throw new IOException(info);
        }
    }

    /**
     * The error is handed to the archive thread and not rethrown, so extract ends normally once
     * its finally block has run.
     */
    public final void reportOutOfMemory(OutOfMemoryError error) {
        FilesLogger.logError(TAG, "Occur OutOfMemoryError");
        ArchiveThread archiveT = this.manager.archiveThread;
        if (archiveT != null) {
            archiveT.onOutOfMemory(error);
        }
    }

    /**
     * The file-size check comes first, so an archive larger than AppConfig.LARGE_FILE_SIZE is
     * reported as oversized whatever the exception was. Nothing is sent when no archive thread is
     * set.
     */
    public final void handleExtractException(File archiveFile, String currentPath, File encryptOutDir, Exception e) {
        ArchiveThread archiveT = this.manager.archiveThread;
        if (archiveT != null) {
            if (archiveFile != null && archiveFile.length() > AppConfig.LARGE_FILE_SIZE) {
                this.manager.archiveThread.onSizeExceeded();
            } else if (e instanceof PasswordRequiredException) {
                // A password error is reported, with code 1, only when no password was given; with
                // a password supplied, nothing is sent here.
                if ("noEncrypt".equals(currentPath)) {
                    archiveT.onFailure(e);
                    this.manager.archiveThread.onFileError(archiveFile, encryptOutDir, e, 1);
                }
            } else if (e.toString().contains("org.tukaani.xz.CorruptedInputException") || e.toString().contains("Checksum verification failed")) {
                FilesLogger.logError(TAG, "catchSevenZipOtherException CorruptedInputException e: " + e.toString());
                if (!"noEncrypt".equals(currentPath)) {
                    this.manager.archiveThread.onFailure(e);
                    this.manager.archiveThread.onFileError(archiveFile, encryptOutDir, e, 0);
                }
                this.manager.archiveThread.onDetail(e);
            } else {
                FilesLogger.logError(TAG, "catchSevenZipOtherException e: " + e.toString());
                // With "noEncrypt" an unexpected error is sent only as a warning; otherwise it is
                // a failure with code 0.
                if (!"noEncrypt".equals(currentPath)) {
                    this.manager.archiveThread.onFailure(e);
                    this.manager.archiveThread.onDetail(e);
                    this.manager.archiveThread.onFileError(archiveFile, encryptOutDir, e, 0);
                    return;
                }
                this.manager.archiveThread.onWarning(e);
            }
        }
    }

    /**
     * Rejects names holding "../" or "..\\" anywhere, so "a/../b" and "..\\x" throw, while "a..b"
     * passes; the "/../" test is already covered by "../". A null name passes.
     */
    public final void checkPathSafe(String name) throws Exception {
        if (name != null && (name.contains("/../") || name.contains("../") || name.contains("..\\"))) {
            throw new IOException("illegal file to extract");
        }
    }

    /**
     * Returns true only for a file entry that should be written now; the file and its parent
     * folders exist by then. Directories are created, counted in dirCount and return false, as do
     * files whose overwrite was declined.
     */
    public final boolean extractEntry(ArchiveEntry zipEntry, File destPath) throws Exception {
        if (!zipEntry.isDirectory()) {
            // An existing regular file is overwritten only if the manager confirms; on refusal its
            // size goes into the progress total so progress still reaches the total.
            if (destPath.isFile() && destPath.exists()) {
                if (!this.manager.confirmOverwrite(destPath)) {
                    this.skippedBytes += zipEntry.getSize();
                    ArchiveThread archiveT = this.manager.archiveThread;
                    if (archiveT != null) {
                        archiveT.onProgress(this.baseProgress + this.skippedBytes);
                    }
                    return false;
                }
            } else {
                File fileParentDir = FileUtils.getParentDir(destPath);
                if (fileParentDir != null && !fileParentDir.exists() && !fileParentDir.mkdirs()) {
                    throwError("create fileParentDir error");
                }
                try {
                    // A false return means the file already exists, which openOutput can still
                    // write over, so it is only logged.
                    if (!destPath.createNewFile()) {
                        FilesLogger.logInfo(TAG, "checkDesFile create fail");
                    }
                } catch (IOException e) {
                    throwError("create desFile error");
                }
            }
            return true;
        }
        // An existing directory is counted without being created again.
        if (!destPath.exists() && !destPath.mkdirs()) {
            throwError("create outFolder error");
        }
        this.dirCount++;
        return false;
    }

    /**
     * Must run after sevenZFile is open, because it computes expandSize from its entries. Returns
     * false, after telling the archive thread, when the manager stopped or free space is below the
     * total; with no archive thread it returns true without checking space.
     */
    public final boolean checkSpace(Context context, File out) {
        ArchiveThread archiveT = this.manager.archiveThread;
        if (archiveT != null) {
            archiveT.onPrepare();
            this.expandSize = calculateExpandSize(this.sevenZFile);
            archiveT.onTotalSize(this.expandSize);
            if (!this.manager.isRunning()) {
                archiveT.onStop(null);
                return false;
            } else if (FileHelper.getAvailableSpaceForFile(context, out) < this.expandSize) {
                // Stopping the manager here also makes later isRunning checks in this task fail.
                this.manager.setRunning(false);
                archiveT.onNoSpace();
                return false;
            } else {
                archiveT.onReady();
                return true;
            }
        }
        return true;
    }

    /**
     * With isFolder true, creates the folder and its parents and sets needCleanDir; otherwise
     * creates an empty file. A target that already exists, or a null one, is left alone and
     * needCleanDir is unchanged.
     */
    public final void prepareDir(File desFile, boolean isFolder) throws Exception {
        if (desFile != null && !desFile.exists()) {
            if (isFolder) {
                this.needCleanDir = true;
                if (!desFile.mkdirs()) {
                    throw new IOException("Create fileParentDir error");
                }
                return;
            }
            if (!desFile.exists() && !desFile.createNewFile()) {
                throw new IOException("Create out file error");
            }
        }
    }

    /**
     * Only "noEncrypt" opens without a password here; every other value, "firstin" included, is
     * used as the password. Returns null after any failure, having reported it to the archive
     * thread when one exists.
     */
    public final SevenZFile createArchive(File archiveFile, String currentPath, File desFile) {
        SevenZFile file = null;
        try {
            if ("noEncrypt".equals(currentPath)) {
                file = new SevenZFile(archiveFile);
            } else {
                file = new SevenZFile(archiveFile, currentPath.toCharArray());
            }
        } catch (PasswordRequiredException e) {
            FilesLogger.logInfo(TAG, "createArchive PasswordRequiredException");
            if (this.manager.archiveThread != null && "noEncrypt".equals(currentPath)) {
                this.manager.archiveThread.onFailure(e);
                this.manager.archiveThread.onFileError(archiveFile, desFile, e, 1);
            }
        } catch (Exception e) {
            String error = e.toString();
            FilesLogger.logError(TAG, "createArchive Exception: " + error);
            if (this.manager.archiveThread != null) {
                // Checksum or xz corruption failures are sent as a failure with code 0 and detail;
                // any other open error is only a warning.
                if (!error.contains("Checksum verification failed") && !error.contains("org.tukaani.xz.CorruptedInputException")) {
                    this.manager.archiveThread.onWarning(e);
                } else {
                    this.manager.archiveThread.onFailure(e);
                    this.manager.archiveThread.onFileError(archiveFile, desFile, e, 0);
                    this.manager.archiveThread.onDetail(e);
                }
            }
        }
        return file;
    }

    /**
     * Runs in the finally block of compressFiles after success, failure or stop. It drops the
     * buffer reference, closes the entry and the output, and deletes the temporary archive if the
     * manager is no longer running.
     */
    public final void cleanupArchive(File tempArchiveFile, SevenZOutputFile out) {
        if (this.buffer != null) {
            this.buffer = null;
        }
        if (out != null) {
            try {
                out.closeArchiveEntry();
            } catch (Exception e) {
                FilesLogger.logError(TAG, "compress fail:zipout.closeArchiveEntry(): " + e.getMessage());
            }
        }
        HiDiskCommonUtil.closeCloseable(out, TAG, "compressFiles out");
        if (!this.manager.isRunning() && tempArchiveFile.exists()) {
            FileDeleter.delete(tempArchiveFile);
        }
    }

    /**
     * Writes sourceFiles into a temporary 7z file in the archive's folder and renames it to the
     * archive name only after every source is written, so a stopped or failed run leaves no
     * archive at the target name.
     */
    @Override // unnamed.ArchiveTask
    public void compressFiles(Context context, List<File> sourceFiles, File archive, String password) {
        if (isInvalidArchiveName(archive.getName())) {
            return;
        }
        FilesLogger.logInfo(TAG, "compressFiles:seven compressFile begin,setIsRunning:true");
        this.manager.setRunning(true);
        if (isOutFolderInvalid(archive)) {
            return;
        }
        // A fixed name is used for the temporary file, so two compressions into the same folder
        // would share it.
        String nameWithoutExt = ".~$temp$archive";
        File tempArchiveFile = FileUtils.toFile(archive.getParent() + File.separator + nameWithoutExt);
        long total = 0;
        SevenZOutputFile out = null;
        try {
            // The total source size is computed only when a callback exists; without one total
            // stays 0 and the free-space check below cannot fail.
            if (this.manager.callback != null) {
                this.manager.callback.onFinish();
                total = calculateTotalSize(sourceFiles);
                this.manager.callback.onProgress(total);
                if (!this.manager.isRunning()) {
                    this.manager.callback.onSuccess();
                    return;
                }
                this.manager.callback.onResume();
                this.writtenBytes = 0L;
            }
            File tempOutDir = FileUtils.getParentDir(tempArchiveFile);
            if (tempOutDir != null && !tempOutDir.exists() && !tempOutDir.mkdirs()) {
                FilesLogger.logError(TAG, "isCreateDirError : " + true);
                throw new IOException("Create dir error");
            }
            // When free space is below the total, the manager is stopped and the method returns
            // before the temporary file is created, so cleanupArchive finds no file to delete.
            if (FileHelper.getAvailableSpaceForFile(context, tempArchiveFile) < total) {
                this.manager.setRunning(false);
                PasteCallback callback = this.manager.callback;
                if (callback != null) {
                    callback.onStart();
                    return;
                }
                return;
            }
            out = new SevenZOutputFile(tempArchiveFile);

            notifyCompressStart();
            prepareEntryNames(sourceFiles);

            // After a stop, out is closed and the rename skipped; cleanupArchive then deletes the
            // temporary file because the manager is no longer running.
            if (writeFiles(sourceFiles, archive, out)) {
                FilesLogger.logError(TAG, "process res file list error");
                out.close();
                return;
            }
            out.close();
            // Only the file name is passed, so the temporary file is renamed inside its own
            // folder, the same folder as the target.
            FileHelper.renameFile(tempArchiveFile, archive.getName());
            if (this.manager.callback != null) {
                this.manager.callback.onFileCopied(archive);
            }
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "7z compressFiles RuntimeException: " + e.getMessage());
            this.manager.setRunning(false);
            if (this.manager.callback != null) {
                this.manager.callback.onError(e);
            }
        } catch (Exception e) {
            FilesLogger.logError(TAG, "7z compressFiles Exception: " + e.getMessage());
            this.manager.setRunning(false);
            if (this.manager.callback != null) {
                this.manager.callback.onError(e);
            }
        } finally {
            cleanupArchive(tempArchiveFile, out);
        }
        FilesLogger.logInfo(TAG, "compressFiles:7z compressFile End");
    }

    /**
     * Extracts every entry of the archive under encryptOutDir, with currentPath serving as
     * password or marker. Results and failures go to the archive thread instead of being returned.
     */
    @Override // unnamed.ArchiveTask
    public void extract(Context context, File archiveFile, File encryptOutDir, String previewBasePath, String currentPath) {
        // Both values are per run: needCleanDir must not carry over from an earlier folder, and
        // dirCount is compared at the end by notifyFileDone.
        this.needCleanDir = false;
        this.dirCount = 0;
        // The probe reads its own copy of the archive; after a successful probe the archive is
        // opened again because the probe has already moved past the first entries.
        if (judgeEncrypt(archiveFile, encryptOutDir, currentPath)) {
            return;
        }
        this.sevenZFile = createArchive(archiveFile, currentPath, encryptOutDir);
        if (this.sevenZFile == null) {
            return;
        }
        // The archive stays open through the space check because the entry sizes come from it, and
        // it is closed here when extraction will not go on.
        boolean canExtract = checkSpace(context, encryptOutDir);
        if (!canExtract) {
            HiDiskCommonUtil.closeCloseable(this.sevenZFile, TAG, "extract mSevenZFile");
            return;
        }
        reportEncrypt(currentPath);
        FileOutputStream outputStream = null;
        String rootName = null;
        try {
            // Creates the output folder if it is missing, so a cancelled run can remove it through
            // needCleanDir.
            prepareDir(encryptOutDir, true);
            allocBuffer();
            boolean isEmptyFile = false;
            int foldersCount = 0;
            File desFile = null;
            long extractedSize = 0;
            rootName = PathUtils.getAbsolutePath(encryptOutDir);
            while (true) {
                // Checked before each entry, so a stop during the previous copy deletes that
                // partly written file before anything else happens.
                if (checkCancelled(encryptOutDir, desFile)) {
                    break;
                }
                ArchiveEntry zipEntry = this.sevenZFile.getNextEntry();
                if (zipEntry == null) {
                    notifyFileDone(isEmptyFile, foldersCount, encryptOutDir);
                    break;
                }
                checkPathSafe(zipEntry.getName());
                // Entry names are joined to the output folder's absolute path and backslashes
                // become forward slashes, so "dir\\a.txt" turns into rootName + "/dir/a.txt".
                String desPath = new StringBuilder(rootName).append(File.separator).append(zipEntry.getName()).toString().replace("\\", "/");
                desFile = FileUtils.toFile(desPath);
                // An entry is written only when the canonical form of its target still starts with
                // the joined path; other entries are skipped without any report.
                if (desFile.getCanonicalPath().startsWith(desPath)) {
                    ArchiveThread archiveT = this.manager.archiveThread;
                    if (archiveT != null) {
                        archiveT.onCurrentPath(desPath);
                    }
                    // Counts every entry that passes the path check, files and directories alike,
                    // for the comparison with dirCount in notifyFileDone.
                    foldersCount++;
                    if (extractEntry(zipEntry, desFile)) {
                        outputStream = FileUtils.openOutput(desFile);
                        extractedSize = copyStream(outputStream, extractedSize);
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            FilesLogger.logError(TAG, "outputStream.close： " + e.toString());
                        }
                        // Despite its name, this flag records that at least one file has been
                        // written.
                        isEmptyFile = true;
                    } else {
                        // Cleared so that checkCancelled does not delete a directory or a file
                        // whose overwrite was declined.
                        desFile = null;
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            FilesLogger.logError(TAG, "extract OutOfMemoryError");
            reportOutOfMemory(e);
        } catch (Exception e) {
            FilesLogger.logError(TAG, "extract Exception: " + e.toString());
            handleExtractException(archiveFile, currentPath, encryptOutDir, e);
        } finally {
            // Resets the overwrite choice after success, failure or stop, so an answer given in
            // this run does not carry into the next.
            this.manager.setOverwriteMode(ArchiveManager.OverwriteMode.DEFAULT);
            HiDiskCommonUtil.closeCloseable(this.sevenZFile, TAG, "extract mSevenZFile");
            HiDiskCommonUtil.closeCloseable(outputStream, TAG, "extract outputStream");
        }
    }

    /**
     * Extracts the single entry named zipEntryName to the file at key, or reuses that file when it
     * already has the entry's size. Returns the key's file even after an error, so it may be
     * missing or partly written; null comes back only for a null archive or an error before key is
     * resolved.
     */
    @Override // unnamed.ArchiveTask
    public File extractByName(File archiveFile, String key, String zipEntryName, String previewBasePath, String currentPath) {
        FilesLogger.logInfo(TAG, "extractByName begin");
        toggleProgress(true);
        if (archiveFile == null) {
            FilesLogger.logError(TAG, "extractByName archiveFile is null");
            return null;
        }
        String path = archiveFile.getPath();
        FileOutputStream outputStream = null;
        File currentFile = null;
        try {
            // Must run before the archive is opened, so a current path recorded for another
            // archive is cleared first.
            checkPassword(path);
            currentFile = FileUtils.toFile(key);
            // Opened through openArchive, so "firstin" and "noEncrypt" mean no password here.
            openArchive(archiveFile, currentPath);
            File parentDir = FileUtils.getParentDir(currentFile);
            prepareDir(parentDir, true);
            allocBuffer();
            // Entries are read in order until the name matches exactly; a missing name reads to
            // the end and returns the key's file unwritten.
            while (true) {
                if (this.manager.isRunning()) {
                    ArchiveEntry entry = this.sevenZFile.getNextEntry();
                    if (entry == null) {
                        break;
                    }
                    if (entry.getName().equals(zipEntryName)) {
                        checkPathSafe(zipEntryName);
                        // Waits while another extraction is writing the same key, then resolves
                        // the file again because that extraction may have produced it.
                        waitForLock(key, currentPath);
                        currentFile = FileUtils.toFile(key);
                        // A preview file whose length equals the entry size is taken as complete
                        // and used without writing it again.
                        if (isPreviewReady(currentFile, entry, currentPath)) {
                            FilesLogger.logInfo(TAG, "extractByName preview file exists: " + key + ", " + currentFile.length());
                            break;
                        }
                        FilesLogger.logInfo(TAG, "extractByName start write");
                        // Marks the key as busy so other calls wait in waitForLock; the finally
                        // block releases it on every path.
                        this.manager.addExcludedPath(key);
                        outputStream = FileUtils.openOutput(currentFile);
                        int totalRead = 0;
                        while (this.manager.isRunning()) {
                            int length = this.sevenZFile.read(this.buffer);
                            if (length <= 0) {
                                break;
                            }
                            outputStream.write(this.buffer, 0, length);
                            totalRead += length;
                            // totalRead is the byte count for this entry alone, passed as the
                            // progress value.
                            reportProgress(key, totalRead);
                        }
                        FilesLogger.logInfo(TAG, "extractByName end write");
                        break;
                    }
                } else {
                    break;
                }
            }
            // The progress display is paused only if the listener is still showing this key.
            if (TextUtils.equals(currentPassword(), key)) {
                toggleProgress(false);
            }
        } catch (PasswordRequiredException e) {
            FilesLogger.logError(TAG, "extractByName PasswordRequiredException: " + e.toString());
            this.manager.setCurrentPath(path);
            handlePasswordError(archiveFile, new File(zipEntryName), e, currentPath, currentFile);
        } catch (Exception e) {
            FilesLogger.logError(TAG, "extractByName Exception: " + e.toString());
            handleExtractError(archiveFile, new File(zipEntryName), e, currentPath, currentFile);
        } finally {
            this.manager.removeExcludedPath(key);
            HiDiskCommonUtil.closeCloseable(outputStream, TAG, "extractByName out");
            HiDiskCommonUtil.closeCloseable(this.sevenZFile, TAG, "extractByName 7zf");
        }
        FilesLogger.logInfo(TAG, "extractByName end");
        return currentFile;
    }

    /**
     * Reads the entry list into a map from parent path to child nodes and sends it to the
     * listener. A stop part way through returns the entries read so far; null comes back only when
     * the password or error handler says the caller should give up.
     */
    @Override // unnamed.ArchiveTask
    public Map<String, ArrayList<ArchiveNode>> getArchiveFrame(File archiveFile, String key, String currentPath) {
        boolean isReturn;
        FilesLogger.logInfo(TAG, "getArchiveFrame begin");
        if (this.manager.progressListener != null) {
            this.manager.progressListener.onListStart();
        }
        ArrayList<ArchiveNode> root = new ArrayList<>();
        Map<String, ArrayList<ArchiveNode>> fileChildMap = new HashMap<>();
        String parentPath = archiveFile.getName();
        SevenZFile tmpFile = null;
        try {
            openArchive(archiveFile, currentPath);
            // Kept in a local so the finally block closes exactly the archive this call opened.
            tmpFile = this.sevenZFile;
            while (this.manager.isRunning()) {
                ArchiveEntry zipEntry = tmpFile.getNextEntry();
                if (zipEntry == null) {
                    break;
                }
                checkPathSafe(zipEntry.getName());
                // Names are checked before they are added, so one name with "../" aborts the
                // listing through the exception handlers.
                addNodeToMap(zipEntry, parentPath, root, fileChildMap);
            }
            if (this.manager.progressListener != null) {
                this.manager.progressListener.onListReady(fileChildMap);
            }
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "getArchiveFrame RuntimeException: " + e.toString());
            reportError(archiveFile, e);
        } catch (PasswordRequiredException e) {
            FilesLogger.logError(TAG, "extractByName PasswordRequiredException: " + e.toString());
            // No files are given, so a retry offered to the listener carries no archive or entry.
            isReturn = handlePasswordError(null, null, e, currentPath, null);
            if (isReturn) {
                return null;
            }
        } catch (Exception e) {
            FilesLogger.logError(TAG, "getArchiveFrame Exception: " + e.toString());
            isReturn = handleExtractError(null, null, e, currentPath, null);
            if (isReturn) {
                return null;
            }
            // When the error was reported to the listener, a large archive also gets
            // onPreviewTooLarge.
            if (this.manager.progressListener != null && archiveFile.length() > AppConfig.LARGE_FILE_SIZE) {
                this.manager.progressListener.onPreviewTooLarge();
            }
        } finally {
            HiDiskCommonUtil.closeCloseable(tmpFile, TAG, "getArchiveFrame sevenZFile");
        }
        FilesLogger.logInfo(TAG, "getArchiveFrame end");
        // On errors that are not handed back as null, the map may be empty or hold only the
        // entries read before the failure.
        return fileChildMap;
    }

    /**
     * Closes the current entry and logs any IOException, so closing in a finally block does not
     * replace an exception already thrown.
     */
    public final void closeOutput(SevenZOutputFile out) {
        if (out != null) {
            try {
                out.closeArchiveEntry();
            } catch (IOException e) {
                FilesLogger.logError(TAG, "compressFile zipout.close IOException: " + e.getMessage());
            }
        }
    }

    /**
     * Adds file, or a directory with all its contents, to out under path. For a top-level call
     * path is used as given; below it the file name is appended, so path "docs" and file "a.txt"
     * give "docs" + File.separator + "a.txt", and a blank path gives just "a.txt". Children equal
     * to excludeFile are skipped, and the walk stops once the manager stops running.
     */
    public final void writeEntry(File file, SevenZOutputFile out, String path, File excludeFile, boolean isTop) throws IOException {
        InputStream inputStream = null;
        if (!isTop) {
            path = new StringBuilder(path).append(path.trim().length() == 0 ? "" : File.separator).append(file.getName()).toString();
        }
        String compressedPath = getRelativePath(file);
        PasteCallback callback = this.manager.callback;
        if (callback != null) {
            callback.onCurrentPath(compressedPath);
        }
        if (file.isDirectory()) {
            // The directory gets its own entry before its children, so empty directories also
            // appear in the archive.
            out.putArchiveEntry(out.createArchiveEntry(file, path));
            File[] subFiles = file.listFiles();
            if (subFiles != null && subFiles.length > 0) {
                for (File subFile : subFiles) {
                    if (this.manager.isRunning()) {
                        // Skipping excludeFile keeps the archive being written from being added to
                        // itself when it lies inside a source directory.
                        boolean isSame = excludeFile != null ? excludeFile.equals(subFile) : false;
                        if (!isSame) {
                            writeEntry(subFile, out, path, excludeFile, false);
                        }
                    } else {
                        return;
                    }
                }
            }
            return;
        }

        try {
            out.putArchiveEntry(out.createArchiveEntry(file, path));
            // Files over 1048576 bytes are read through a 1048576-byte buffered stream; smaller
            // ones use the default buffer size.
            if (file.length() > 1048576L) {
                inputStream = new BufferedInputStream(FileUtils.openInput(file), 1048576);
            } else {
                inputStream = new BufferedInputStream(FileUtils.openInput(file));
            }
            while (this.manager.isRunning()) {
                int len = inputStream.read(this.buffer);
                if (len == -1) {
                    break;
                }
                out.write(this.buffer, 0, len);
                // writtenBytes is the running byte total across every file of this compression,
                // not just this file.
                updateProgress(this.writtenBytes += len);
            }
            notifyEntryDone(compressedPath);
        } finally {
            HiDiskCommonUtil.closeCloseable(inputStream, TAG, "compressFile in");
            // The entry is closed even when reading fails, and the input stream is closed before
            // it.
            closeOutput(out);
        }
    }

    /**
     * An existing file is reused only when its length equals the entry size and shouldWait allows
     * it, so a file of matching length is treated as not ready on a "firstin" call while the
     * manager has a current path.
     */
    public final boolean isPreviewReady(File currentFile, ArchiveEntry cEntry, String currentPath) {
        return currentFile.exists() && currentFile.length() == cEntry.getSize() && shouldWait(currentPath);
    }
}
