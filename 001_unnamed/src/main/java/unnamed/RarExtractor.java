/*
 * Extracts RAR archives through DataSource and reports to the two listener fields of an
 * ArchiveManager: archiveThread for full extraction, and extractThread for listing and
 * single-entry preview. A full run goes extract → createArchive → checkDiskSpace → prepareOutFile,
 * then for each entry checkExtractFolder or prepareExtractFile and procExtractFile, and ends with
 * notifyFinish. Failures go to procRarException, notifyOutOfMemory or notifyArchiveError.
 * getArchiveFrame builds a folder-to-entries map for browsing, and extractByName writes one named
 * entry to a file. The instance fields hold state shared across these steps, and the loops check
 * listeners.isRunning() to stop on cancellation.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RarExtractor extends BaseExtractor {


    /**
     * Set by extract (through createArchive) and by extractByName. Read by procExtractFile and
     * calculateTotalSize, and closed in each caller's finally block.
     */
    public DataSource archive;
    /**
     * Sum of the unpacked sizes of entries whose overwrite was declined, so skipped bytes still
     * count toward reported progress.
     */
    public long unpackedBytes = 0;
    /**
     * Latest progress from ExtractProgressListener, already scaled to unpacked bytes.
     */
    public long processedBytes = 0;
    /**
     * Sum of all unpacked entry sizes, set in checkDiskSpace only when archiveThread is non-null.
     * It is the numerator of the progress scale factor.
     */
    public long totalBytes = 0;
    public ArchiveManager listeners = null;
    /**
     * True only when prepareOutFile created the output folder in this run. handleCrcError then
     * deletes the whole folder as well as the partial file.
     */
    public boolean outFolderCreated = false;
    /**
     * Counts directory entries so notifyFinish can tell whether every counted entry was a
     * directory.
     */
    public int dirCount = 0;

    /**
     * With a null cb the constructor returns early and listeners keeps its null default.
     */
    public RarExtractor(ArchiveManager cb) {
        super();
        if (cb == null) {
            return;
        }
        listeners = cb;
    }


    /**
     * 判断输出目录是否存在
     */
    public final boolean fileExists(File desFile) {
        // Null-safe: a null file counts as absent.
        return desFile != null && desFile.exists();
    }

    /**
     * 取消解压
     *
     */
    public final boolean cancelExtract(File desFile) {
        // A stopped manager is treated as a cancel: the partial file is deleted and
        // onFileSaved(null) is sent. True is returned even when archiveThread is null, so the
        // caller skips its error handling.
        if (!listeners.isRunning()) {
            if (listeners.archiveThread != null) {
                FileDeleteUtil.deleteFile(desFile);
                listeners.archiveThread.onFileSaved(null);
            }
            return true;
        }

        return false;
    }

    /**
     * Wraps the file in a DataSource that reports to ExtractProgressListener. On any exception it
     * logs, closes, sends onCancelError and returns null, which makes extract stop at once.
     */
    public final DataSource createArchive(File srcFile) {
        DataSource source = null;
        try {
            RarFileSource rFileSource = new RarFileSource(srcFile);
            source = new DataSource(rFileSource, new ExtractProgressListener(), null);
            // The result is discarded, but the call sits inside the try, so anything it throws
            // takes the failure path below.
            source.isEncrypted();
            return source;
        } catch (Exception e) {
            FilesLogger.e("RarWorking", "createArchive Exception: " + e.toString());
            AppUtils.closeWithLog(source, "RarWorking", "createArchive");
            if (listeners.archiveThread != null) {
                listeners.archiveThread.onCancelError(e);
            }
            return null;
        }
    }

    /**
     * Used when the output folder did not exist before the run, so no overwrite check is needed. A
     * directory entry is created and counted, and false tells the caller there is nothing to
     * write. A file entry gets its parent folders and an empty file, and true tells the caller to
     * open a stream. Creation failures throw only when archiveThread is non-null.
     */
    public final boolean checkExtractFolder(ArchiveFileHeader header, File desFile) throws Exception{
        if (header.isDirectory()) {
            if (!desFile.exists() && !desFile.mkdirs()) {
                throwOnError(listeners.archiveThread, "create outFolder error");
            }

            dirCount++;
            return false;
        }

        File parentDir = FileUtils.parentOf(desFile);
        if (parentDir != null && !parentDir.exists()) {
            if (!parentDir.mkdirs()) {
                throwOnError(listeners.archiveThread,"create fileParentDir error");
            }
        }
        try {
            if (!desFile.createNewFile()) {
                // createNewFile returning false (file already present) is only logged; the stream
                // opened later still writes to it.
                FilesLogger.i("RarWorking", "checkExtractFolder create fail");
            }
        } catch (IOException exception) {
            throwOnError(listeners.archiveThread,"create desFile error");
        }

        return true;
    }

    /**
     * Runs only when archiveThread is non-null; otherwise it returns true and leaves totalBytes
     * unchanged. Example: totalBytes 500 MB and 400 MB free stops the manager, sends onPause and
     * returns false. A manager that stopped meanwhile gets onFileSaved(null) and false. Otherwise
     * onCancel is sent and extraction may proceed.
     */
    public final boolean checkDiskSpace(Context context, File desFile) {
        if (listeners.archiveThread != null) {
            listeners.archiveThread.onResume();
            totalBytes = calculateTotalSize(archive);
            listeners.archiveThread.onSizeKnown(totalBytes);

            long freeSize = FileHelper2.getAvailableSpace(context, desFile);
            if (freeSize < totalBytes) {
                listeners.setRunning(false);
                listeners.archiveThread.onPause();
                return false;
            }
            if (!listeners.isRunning()) {
                listeners.archiveThread.onFileSaved(null);
                return false;
            }
            listeners.archiveThread.onCancel();
        }
        return true;
    }

    /**
     *
     *
     * @param archiveFile compressed file
     * @param destFile    output dir
     */
    @Override
    public void extract(Context context, File archiveFile, File destFile, String pwd, String autoname) {
        // A null result was already reported inside createArchive.
        archive = createArchive(archiveFile);
        if (archive == null) return;
        if (destFile == null) {
            listeners.setExtractState(ArchiveManager.ExtractState.DEFAULT);
            AppUtils.closeWithLog(archive, "RarWorking", "extract");
            return;
        }
        BufferedOutputStream os = null;

        boolean hasUnextractFiles = false;
        // Captured before prepareOutFile creates the folder. It picks checkExtractFolder for a
        // fresh folder or prepareExtractFile, which may ask to overwrite, for an existing one.
        boolean exist = fileExists(destFile);
        if (!checkDiskSpace(context, destFile)) {
            listeners.setExtractState(ArchiveManager.ExtractState.DEFAULT);
            AppUtils.closeWithLog(archive, "RarWorking", "extract");
            return;
        }

        int fileCount = 0;
        File desFile = null;
        try {
            // Reset for every run so handleCrcError removes only a folder this run created.
            outFolderCreated = false;
            // If the folder cannot be created, the ProcessingException goes to the generic catch
            // clause below.
            prepareOutFile(destFile, true);
            String outFolder = AppUtils.getDisplayFolderName(destFile.getPath());
            for (ArchiveFileHeader header : archive.getFileHeaders()) {
                // Cancellation is checked before each entry. The early return skips notifyFinish,
                // but the finally block still resets state and closes streams.
                boolean isCanceljob = !listeners.isRunning() && listeners.archiveThread != null;
                if (isCanceljob) {
                    listeners.archiveThread.onFileSaved(null);
                    return;
                }

                String fileName = getEntryName(header);
                // Backslash separators become forward slashes before the path is joined and
                // checked.
                fileName = fileName.replace("\\", "/");
                String subDesPath = destFile.getPath() + File.separator + fileName;
                // The joined path is checked, not just the entry name. Example: entry "..\\x.txt"
                // becomes "../x.txt" and is skipped before it is counted or announced.
                if (subDesPath.contains("../") || subDesPath.contains("..\\")) {
                    continue;
                }

                // Held outside the loop so the catch clauses can delete the entry that was being
                // written.
                desFile = FileUtils.createFile(subDesPath);
                notifyFileStart(outFolder, fileName);
                // Directories are counted too, which lets notifyFinish compare fileCount with
                // dirCount.
                fileCount++;
                if (!exist) {
                    if (!checkExtractFolder(header, desFile)) continue;
                } else if (!prepareExtractFile(header, desFile)) {
                    continue;
                }

                os = new BufferedOutputStream(FileUtils.openOutputStream(desFile));
                // True means a CRC error on an unencrypted entry was tolerated. Both branches mark
                // that output was written and move on.
                if (procExtractFile(os, header, fileName)) {
                    os.close();
                    hasUnextractFiles = true;
                    continue;
                }

                // Each stream is closed before the next entry. The finally block closes the last
                // one if writing throws.
                os.close();
                hasUnextractFiles = true;
            }

            notifyFinish(hasUnextractFiles, fileCount, destFile);
            // Success reports the "false" flag. procRarException reports "true" for the same total
            // size.
            AppUtils.reportPasswordFile("false", ".rar", calculateTotalSize(archive));
        } catch (WrappedException rarEx) {
            FilesLogger.e("RarWorking", "extract RarException: " + rarEx.toString());
            procRarException(destFile, desFile, rarEx);
        } catch (OutOfMemoryError error) {
            FilesLogger.e("RarWorking", "extract OutOfMemoryError");
            notifyOutOfMemory(error);
        } catch (Exception iex) {
            FilesLogger.e("RarWorking", "extract RarException: " + iex.toString());
            notifyArchiveError(archiveFile, iex);
        } finally {
            // Runs on every exit, including the cancel return inside the loop.
            listeners.setExtractState(ArchiveManager.ExtractState.DEFAULT);
            AppUtils.closeWithLog(os, "RarWorking", "extract os");
            AppUtils.closeWithLog(archive, "RarWorking", "extract");
        }
    }

    /**
     * Called only from procRarException after archiveThread was checked non-null. It removes the
     * partial entry, and also the output folder when this run created it.
     */
    public final void handleCrcError(File destFile, File desFile, WrappedException rarEx) {
        FileDeleteUtil.deleteFile(desFile);
        if (outFolderCreated) {
            FileDeleteUtil.deleteFile(destFile);
        }
        listeners.archiveThread.onWarning(rarEx);
    }
    /**
     * Extracts one entry into os. Returns true only for a "crcError" when neither the archive nor
     * the entry is encrypted, so extraction continues. Other errors, including CRC errors on
     * encrypted data, are rethrown to extract. Returns false on success or when archive is null.
     */
    public final boolean procExtractFile(BufferedOutputStream os, ArchiveFileHeader header, String fileName) throws WrappedException {
        try {
            if (archive != null) {
                archive.extractTo(header, os);
            }
        } catch (WrappedException rarEx) {
            FilesLogger.e("RarWorking", "procExtractFile RarException: " + rarEx.toString());
            boolean isCrcError = TextUtils.equals("crcError", rarEx.getMessage());
            if (isCrcError && (!archive.isEncrypted() && !header.isEncrypted())) {
                FilesLogger.i("RarWorking", "procExtractFile crcError !mArchive.isEncrypted() name: " + fileName);
                return true;
            }
            throw rarEx;
        }

        return false;
    }


    public final void notifyFileStart(String outFolder, String fileName) {
        if (listeners.archiveThread != null) {
            // Example: outFolder "Photos" and fileName "a/b.jpg" send "Photos/a/b.jpg".
            String extractFile = outFolder + "/" + fileName;
            listeners.archiveThread.onMessage(extractFile);
        }
    }

    public final void notifyArchiveError(File archiveFile, Exception iex) {
        if (listeners.archiveThread != null) {
            // Archives larger than AppConfig.LARGE_FILE_SIZE are reported as too large rather than
            // as a plain error. A null archiveFile takes the error branch.
            if (archiveFile != null && archiveFile.length() > AppConfig.LARGE_FILE_SIZE) {
                listeners.archiveThread.onFileTooLarge();
            } else {
                listeners.archiveThread.onCancelError(iex);
            }
        }
    }

    public final void notifyFinish(boolean hasUnextractFiles, int fileCount, File outFolder) {
        if (listeners.archiveThread != null) {
            // onFinish is sent only when no stream was written and at least one counted entry was
            // not a directory, e.g. three files whose overwrite was declined. Otherwise
            // onFileReady is sent.
            if (!hasUnextractFiles && fileCount != dirCount) {
                listeners.archiveThread.onFinish();
            } else {
                listeners.archiveThread.onFileReady(outFolder);
            }
        }
    }

    public final void notifyOutOfMemory(OutOfMemoryError error) {
        FilesLogger.e("RarWorking", "Occur OutOfMemoryError");
        if (listeners.archiveThread != null) {
            listeners.archiveThread.onOutOfMemory(error);
        }
    }

    /**
     * Used when the output folder already existed. Directories behave as in checkExtractFolder. An
     * existing regular file needs confirmOverwrite. When it is declined, its size still advances
     * progress and false skips it: processedBytes 200 plus a skipped 300-byte entry reports 500.
     * An approved overwrite returns true without recreating the file.
     */
    public final boolean prepareExtractFile(ArchiveFileHeader header, File desFile) throws Exception{
        if (header.isDirectory()) {
            if (!desFile.exists() && !desFile.mkdirs()) {
                throwOnError(listeners.archiveThread,"create outFolder error");
            }

            dirCount++;
            return false;
        }

        if (desFile.exists() && desFile.isFile()) {
            if (!listeners.confirmOverwrite(desFile)) {
                unpackedBytes += header.getUnpackedSize();
                if (listeners.archiveThread != null) {
                    listeners.archiveThread.onProgress(processedBytes + unpackedBytes);
                }
                return false;
            }
        } else {
            File parentDir = FileUtils.parentOf(desFile);
            if (parentDir != null && !parentDir.exists()) {
                if (!parentDir.mkdirs()) {
                    throwOnError(listeners.archiveThread,"create fileParentDir error");
                }
            }
            try {
                if (!desFile.createNewFile()) {
                    FilesLogger.i("RarWorking", "checkDesFile create fail");
                }
            } catch (IOException exception) {
                throwOnError(listeners.archiveThread,"create desFile error");
            }
        }

        return true;
    }

    /**
     * Throws only when a listener is present. Without one, creation failures are ignored and
     * extraction continues.
     */
    public final void throwOnError(FileTaskListener l, String msg) throws Exception {
        if (l != null) {
            throw new ProcessingException(msg);
        }
    }


    public class ExtractProgressListener implements ProgressCallback2 {
        @Override
        public void onProgress(long mExtractSize, long arcInfoSize) {
            // Scales the source's progress to unpacked bytes with a fractional factor. Example:
            // totalBytes 800 and arcInfoSize 400 give a factor of 2, so 100 becomes 200.
            processedBytes = arcInfoSize > 0
                    ? (long) (mExtractSize * ((double) totalBytes / arcInfoSize)) : mExtractSize;
            // Reported progress is the scaled extracted bytes plus the bytes skipped by declined
            // overwrites.
            if (listeners.archiveThread != null) {
                listeners.archiveThread.onProgress(processedBytes + unpackedBytes);
            }
        }

        @Override
        public boolean onChunk(DataChunk dataChunk) {
            return false;
        }
    }

    /**
     * Sums header sizes. Example: entries of 100 and 250 bytes give 350. It re-reads the headers
     * on every call.
     */
    public long calculateTotalSize(DataSource archive) {
        long totalSize = 0;
        for (ArchiveFileHeader fh : archive.getFileHeaders()) {
            totalSize += fh.getUnpackedSize();
        }
        return totalSize;
    }

    @Override
    public void onEmpty(Context context, List<File> deleteFiles, File archiveFile, String charsetName) {
    }

    /**
     * Lists the archive without extracting. It uses its own local DataSource, with no progress
     * listener, so the archive field is untouched. Map keys are the stored folder paths plus the
     * archive file name for the root. Each list starts with a ".." node.
     */
    @Override
    public Map<String, ArrayList<ArchiveNode>> getArchiveFrame(File archiveFile, String pwd, String unicode) {
        FilesLogger.i("RarWorking", "getArchiveFrame begin");
        if (listeners.extractThread != null) {
            listeners.extractThread.onStart();
        }
        ArrayList<ArchiveNode> rootPathList = new ArrayList<>();
        Map<String, ArrayList<ArchiveNode>> frames = new HashMap<>();

        String sRootPath = archiveFile.getName();
        // An archive name containing a parent step returns an empty map when there is no listener.
        // Otherwise it reports onError(null) and still goes on listing.
        if (sRootPath.contains("../") || sRootPath.contains("..\\")) {
            if (listeners.extractThread == null) {
                return frames;
            }
            listeners.extractThread.onError(null);
        }

        DataSource archiveSrc = null;
        try {
            RarFileSource fileSource = new RarFileSource(archiveFile);
            archiveSrc = new DataSource(fileSource, null, null);
            List<ArchiveFileHeader> headers =  archiveSrc.getFileHeaders();
            // An empty archive reports an error but still reaches onResult with an empty map.
            if (headers.size() == 0 &&
                    listeners.extractThread != null) {
                listeners.extractThread.onError(new Exception());
            }

            for (ArchiveFileHeader header : headers) {
                // Stopping early still hands the partial map to onResult.
                if (!listeners.isRunning()) {
                    break;
                }
                buildFrameNode(header, sRootPath, rootPathList, frames);
            }

            if (listeners.extractThread != null) {
                listeners.extractThread.onResult(frames);
            }
        } catch (Exception iex) {
            FilesLogger.e("RarWorking", "getArchiveFrame Exception: " + iex.toString());
            notifyError(archiveFile, iex);
        } finally {
            AppUtils.closeWithLog(archiveSrc, "RarWorking", "getArchiveFrame");
        }

        FilesLogger.i("RarWorking", "getArchiveFrame end");
        return frames;
    }

    /**
     * Splits the raw name at its last backslash. Example: "docs\\a.txt" goes under key "docs",
     * whose list is created as ["..", a.txt] on first use. A name with no backslash goes into the
     * root list under sRootPath. The caller's rootPathList object becomes that root map value.
     */
    public final void buildFrameNode(ArchiveFileHeader header, String sRootPath,
                                ArrayList<ArchiveNode> rootPathList, Map<String, ArrayList<ArchiveNode>> currentMap) {
        String itemNameBuild = getEntryName(header);
        FileInfoFactory builder = new FileInfoFactory();
        ArchiveNode item = builder.buildFromBu(itemNameBuild, header);
        boolean isDirectory = header.isDirectory();
        int index = itemNameBuild.lastIndexOf("\\");
        if (index != -1) {
            String curPath = itemNameBuild.substring(0, index);//消除最后的"\"
            builder.fillSubName(item, itemNameBuild, index, isDirectory);
            if (currentMap.get(curPath) != null) {
                currentMap.get(curPath).add(item);
            } else {
                ArchiveNode itemDotBu = builder.buildSubPathInfo("..", curPath, sRootPath, true);
                ArrayList<ArchiveNode> subList = new ArrayList<>();
                subList.add(itemDotBu);
                subList.add(item);
                currentMap.put(curPath, subList);
            }
        } else {
            builder.fillName(item, itemNameBuild, isDirectory);
            if (currentMap.get(sRootPath) != null) {
                currentMap.get(sRootPath).add(item);
            } else {
                // The root ".." node takes its directory flag from the first root entry seen.
                ArchiveNode itemDotRoot = builder.buildOptionalInfo("..", isDirectory, sRootPath, true);
                rootPathList.add(itemDotRoot);
                rootPathList.add(item);
                currentMap.put(sRootPath, rootPathList);
            }
        }
    }

    public final void notifyError(File archiveFile, Exception iex) {
        if (listeners.extractThread != null) {
            // Same size rule as notifyArchiveError, sent to extractThread. Here archiveFile must
            // be non-null.
            if (archiveFile.length() > AppConfig.LARGE_FILE_SIZE) {
                listeners.extractThread.onFileTooLarge();
            } else {
                listeners.extractThread.onError(iex);
            }
        }
    }

    public final String getEntryName(ArchiveFileHeader headers) {
        // The Unicode name is preferred when the header flags it; either name is trimmed.
        return headers.isUnicode() ? headers.getUnicodeName().trim() : headers.getName().trim();
    }

    /**
     * No-op for a null or existing path. Creating a directory sets outFolderCreated. Creation
     * failures throw ProcessingException.
     */
    public final void prepareOutFile(File fileSrc, boolean isDir) throws Exception {
        if (fileSrc != null && !fileSrc.exists()) {
            if (isDir) {
                if (!fileSrc.mkdirs()) {
                    throw new ProcessingException("Create fileParentDir error");
                }
                outFolderCreated = true;
            } else if (!fileSrc.exists()) {
                if (!fileSrc.createNewFile()) {
                    throw new ProcessingException("Create out file error");
                }
            }
        }
    }

    /**
     * extractByName calls this with true before extracting, which sends onFinish, and with false
     * after a run that was not cancelled, which sends onCancel.
     */
    public final void notifyPreview(PreviewListener l, boolean success) {
        if (l != null) {
            if (success) {
                l.onFinish();
            } else {
                l.onCancel();
            }
        }
    }

    /**
     * Writes only the first entry whose trimmed name equals filenamePrefer to saveFName. It reuses
     * the archive field with PreviewProgressListener. saveFile is returned even when nothing
     * matched or an error was reported. null is returned only for an exception after cancellation.
     */
    @Override
    public File extractByName(File archiveFile, String saveFName, String filenamePrefer, String pwd, String autoname) {
        FilesLogger.i("RarWorking", "extractByName begin");
        BufferedOutputStream os = null;
        notifyPreview(listeners.extractThread, true);
        File saveFile = FileUtils.createFile(saveFName);
        try {
            RarFileSource fileSource = new RarFileSource(archiveFile);
            archive = new DataSource(fileSource, new PreviewProgressListener(), null);

            File outDir = FileUtils.parentOf(saveFile);
            // This creates the parent folder as a directory, so it can also set outFolderCreated.
            prepareOutFile(outDir, true);

            for (ArchiveFileHeader header : archive.getFileHeaders()) {
                if (!listeners.isRunning()) {
                    break;
                }

                // Compared against the raw entry name, whose backslashes are not normalized here,
                // so filenamePrefer must use the archive's own separators.
                if (getEntryName(header).equals(filenamePrefer)) {
                    prepareOutFile(saveFile, false);
                    os = new BufferedOutputStream(FileUtils.openOutputStream(saveFile));
                    archive.extractTo(header, os);
                    os.flush();
                    break;
                }
            }

            // A cancelled run sends no closing notification.
            if (listeners.isRunning()) {
                notifyPreview(listeners.extractThread, false);
            }
        } catch (Exception iex) {
            FilesLogger.e("RarWorking", "extractByName Exception: " + iex.toString());
            if (listeners.isRunning()) {
                procException4Preview(iex);
            } else {
                return null;
            }
        } finally {
            AppUtils.closeWithLog(os, "RarWorking", "extractByName");
            AppUtils.closeWithLog(archive, "RarWorking", "extractByName");
        }

        FilesLogger.i("RarWorking", "extractByName end");
        return saveFile;
    }

    public class PreviewProgressListener implements ProgressCallback2 {
        @Override
        public void onProgress(long extractedSize, long totalSize) {
            // Progress is suppressed after cancellation. The raw extracted size is forwarded, and
            // totalSize is ignored.
            if (!listeners.isRunning()) {
                return;
            }
            if (listeners.extractThread != null) {
                listeners.extractThread.onProgress(extractedSize);
            }
        }

        @Override
        public boolean onChunk(DataChunk dataChunk) {
            return false;
        }
    }

    /**
     * The failure report is sent first, then cancellation wins over any error message. A
     * missing-password message or a "crcError" leads to handleCrcError, which deletes partial
     * output and sends a warning. Any other exception goes to onCancelError.
     */
    public final void procRarException(File destFile, File desFile, WrappedException rarEx) {
        AppUtils.reportPasswordFile("true", ".rar", calculateTotalSize(archive));
        if (cancelExtract(desFile)) {
            FilesLogger.w("RarWorking", "execute cancel success");
            return;
        }
        if (listeners.archiveThread == null) {
            FilesLogger.w("RarWorking", "procRarException mOnExtractListener is null");
            return;
        }

        if (rarEx instanceof ApiException2) {
            String msg = ((ApiException2) rarEx).toString();
            if (!TextUtils.isEmpty(msg) && msg.contains("password should be specified")) {
                handleCrcError(destFile, desFile, rarEx);
                return;
            }
        }

        boolean isCrcError = TextUtils.equals("crcError", rarEx.getMessage());
        if (isCrcError) {
            handleCrcError(destFile, desFile, rarEx);
        } else {
            listeners.archiveThread.onCancelError(rarEx);
        }
    }

    /**
     * Sends onCancelError for missing-password messages and for WrappedException CRC errors, and
     * onError for everything else. Nothing is deleted because preview output is left to the
     * caller.
     */
    public final void procException4Preview(Exception iex) {
        if (listeners.extractThread == null) {
            FilesLogger.w("RarWorking", "procException4Preview mOnPreviewListener is null");
            return;
        }
        if (iex instanceof ApiException2) {
            String msg = ((ApiException2) iex).toString();
            if (!TextUtils.isEmpty(msg) && msg.contains("password should be specified")) {
                listeners.extractThread.onCancelError(iex);
                return;
            }
        }

        boolean isCrcError = iex instanceof WrappedException &&
                TextUtils.equals("crcError", iex.getMessage());
        if (isCrcError) {
            listeners.extractThread.onCancelError(iex);
        } else {
            listeners.extractThread.onError(iex);
        }
    }
}
