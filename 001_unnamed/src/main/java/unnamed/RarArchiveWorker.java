/*
 * Extracts and previews RAR archives with junrar and reports each step to the ArchiveManager given
 * at construction. extractFiles opens the archive, compares free space with the summed unpacked
 * size, then walks the file headers, preparing each output path and streaming entries out while
 * ExtractProgressListener turns junrar volume progress into byte progress. extractByName writes a
 * single matching entry for preview, and getArchiveFrame builds a parent-path map of ArchiveNode
 * lists without extracting anything. The archive handle, size counters and directory counters are
 * fields shared by these calls, so operations on one worker must not overlap.
 */
package unnamed;

import com.github.junrar.UnrarCallback;
import com.github.junrar.exception.RarException;
import com.github.junrar.exception.UnsupportedRarEncryptedException;
import com.github.junrar.rarfile.FileHeader;
import com.github.junrar.volume.FileVolumeManager;
import com.github.junrar.volume.Volume;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RarArchiveWorker extends Archive {

    /**
     * Set by extractFiles or extractByName and closed in their finally blocks. extractEntry,
     * handleExtractError and calcTotalSize read it while it is open.
     */
    public com.github.junrar.Archive archive;
    /**
     * Unpacked bytes of entries skipped after a declined overwrite. It is added on top of
     * progressBase so reported progress can still reach the total.
     */
    public long extractedSize = 0;
    /**
     * Bytes estimated as done from junrar's volume progress, recomputed from totalSize on each
     * ExtractProgressListener callback.
     */
    public long progressBase= 0;
    /**
     * Sum of all entries' unpacked sizes. checkAvailableSpace sets it only when an archive thread
     * exists and leaves it unchanged otherwise.
     */
    public long totalSize = 0;
    public ArchiveManager listener = null;
    /**
     * True only when createOutput made the destination directory in this run, so
     * handlePasswordError removes the folder only in that case.
     */
    public boolean dirCreated = false;
    /**
     * Counts directory entries seen by prepareOutputFile and prepareNewFile. notifyExtractFinished
     * compares it with the number of processed entries.
     */
    public int dirCount = 0;

    /**
     * Methods below read listener without a null check, so a usable worker needs a non-null proxy.
     */
    public RarArchiveWorker(final ArchiveManager operationProxy) {
        if (operationProxy == null) {
            return;
        }
        this.listener = operationProxy;
    }

    @Override
    public void deleteFiles(Context context, List<File> sourceFiles, File archiveFile, String password) {
    }

    @Override
    public void extractFiles(Context context, File archiveFile, File outFolder, String charsetName, String password) {
        // createArchive has already reported its own failure, so this exit only closes the handle
        // and returns.
        if ((this.archive = createArchive(archiveFile)) == null ||outFolder==null) {
            HiDiskCommonUtil.closeCloseable(this.archive, "RarWorking", "extract");
            return;
        }
        // Captured before createOutput runs, so it records whether the destination existed
        // beforehand. An existing folder takes the prepareOutputFile path with overwrite prompts;
        // a new folder takes prepareNewFile, which has none.
        boolean checkDesFile = isValidFile(outFolder);
        // False means either too little space, already reported, or cancellation during
        // preparation.
        if (!checkAvailableSpace(context, outFolder)) {
            HiDiskCommonUtil.closeCloseable(this.archive, "RarWorking", "extract");
            return;
        }
        File outFile = null;
        int count = 0;
        boolean isSuccess = false;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            dirCreated = false;
            createOutput(outFolder, true);
            // The folder path passed through CommonUtil.stripExtension. It serves only as the
            // prefix of the path shown by onExtracting.
            String outFolderBase = CommonUtil.stripExtension(outFolder.getPath());
            Iterator entryIterator = this.archive.getFileHeaders().iterator();
            while (true) {
                // On normal completion the finish callback fires before the report. The finally
                // block still resets the overwrite mode and closes the streams.
                if (!entryIterator.hasNext()) {
                    notifyExtractFinished(isSuccess, count, outFolder);
                    AppUtils.reportPasswordFile("false", ".rar", calcTotalSize(this.archive));
                    return;
                } else {
                    FileHeader entry = (FileHeader) entryIterator.next();
                    boolean hasCancel;
                    // A cancellation is detected only when the manager has stopped running and an
                    // archive thread exists. The callback is then cleared and the method returns
                    // without a finish notification.
                    if (listener.isRunning() || listener.archiveThread == null) {
                        hasCancel = false;
                    } else {
                        hasCancel = true;
                    }
                    if (hasCancel) {
                        this.listener.archiveThread.setCallback(null);
                        return;
                    }
                    // Backslashes become slashes first, so the parent-directory check also catches
                    // names stored with backslash separators.
                    String entryName = getEntryName(entry).replace("\\", "/");
                    String outPath = outFolder.getPath() + File.separator + entryName;
                    // entries whose path climbs out of the target folder are skipped
                    boolean dirConfuse = outPath.contains("../") || outPath.contains("..\\");
                    if (!dirConfuse) {
                        outFile = FileUtils.getFile(outPath);
                        notifyExtracting(outFolderBase, entryName);
                        // count includes directory entries and entries later skipped by a declined
                        // overwrite, but not entries rejected by the path check.
                        // notifyExtractFinished relies on this.
                        count++;
                        if (!checkDesFile) {
                            if (!prepareNewFile(entry, outFile)) {
                                continue;
                            } else {
                                // Reached only after the prepare step returned true, that is, for
                                // a regular file entry whose target was created or approved for
                                // overwrite.
                                bufferedOutputStream = new BufferedOutputStream(FileUtils.openOutputStream(outFile));
                                if (extractEntry(bufferedOutputStream, entry, entryName)) {
                                    bufferedOutputStream.close();
                                }else{
                                    bufferedOutputStream.close();
                                }
                                // Set once any file entry has been streamed. A tolerated CRC error
                                // still counts, because extractEntry then returns without
                                // throwing.
                                isSuccess = true;
                            }
                        } else if (!prepareOutputFile(entry, outFile)) {
                            continue;
                        } else {
                            bufferedOutputStream = new BufferedOutputStream(FileUtils.openOutputStream(outFile));
                            if (extractEntry(bufferedOutputStream, entry, entryName)) {
                                bufferedOutputStream.close();
                            }else{
                                bufferedOutputStream.close();
                            }
                            isSuccess = true;
                        }
                    }
                }
            }
        } catch(RarException e){
            // RarException is caught ahead of the general Exception handler, so handleExtractError
            // can sort out the cancellation, password and CRC cases.
            FilesLogger.logError("RarWorking", "extract RarException: " + e.toString());
            handleExtractError(outFolder, outFile, e);
            return;
        }  catch(OutOfMemoryError e){
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to reach
            // the thread's onError.
            FilesLogger.logError("RarWorking", "extract OutOfMemoryError");
            notifyOutOfMemory(e);
            return;
        } catch(Exception e){
            FilesLogger.logError("RarWorking", "extract RarException: " + e.toString());
            notifyException(archiveFile, e);
            return;
        } finally{
            // Runs on every exit, including cancellation. The overwrite mode goes back to DEFAULT,
            // and the last opened stream and the archive are closed.
            this.listener.setOverwriteMode(ArchiveManager.OverwriteMode.DEFAULT);
            HiDiskCommonUtil.closeCloseable(bufferedOutputStream, "RarWorking", "extract os");
            HiDiskCommonUtil.closeCloseable(this.archive, "RarWorking", "extract");
        }
    }

    /**
     * Reports failure only when no file entry was written and the processed count in the dirCount
     * parameter differs from the dirCount field. Two directories plus one file whose overwrite was
     * declined give 3 against 2, so onExtractFailed is called. An archive holding only directories
     * gives equal counts, so onExtractSuccess receives destPath.
     */
    public final void notifyExtractFinished(final boolean isSuccess, final int dirCount,
                                       final File destPath) {
        if (this.listener.archiveThread != null) {
            if (!isSuccess && dirCount != this.dirCount) {
                this.listener.archiveThread.onExtractFailed();
            } else {
                this.listener.archiveThread.onExtractSuccess(destPath);
            }
        }
    }
    /**
     * With an archive thread present, an archive longer than AppConfig.LARGE_FILE_THRESHOLD turns
     * any exception into onFileTooLarge, and a smaller one passes the exception to onException.
     * Nothing is reported when there is no thread.
     */
    public final void notifyException(File archiveFile, Exception e) {
        if (this.listener.archiveThread != null) {
            if (archiveFile != null && archiveFile.length() > AppConfig.LARGE_FILE_THRESHOLD) {
                this.listener.archiveThread.onFileTooLarge();
            } else {
                this.listener.archiveThread.onException(e);
            }
        }
    }

    /**
     * Always logs, but forwards the error only when an archive thread exists.
     */
    public final void notifyOutOfMemory(OutOfMemoryError e) {
        FilesLogger.logError("RarWorking", "Occur OutOfMemoryError");
        if (this.listener.archiveThread != null) {
            this.listener.archiveThread.onError(e);
        }
    }

    /**
     * Returns true only when the caller should stream the entry into outFile. A directory entry
     * creates its folder, increments dirCount and returns false. An existing regular file is kept
     * when confirmOverwrite declines, and its unpacked size is added to extractedSize with a
     * progress update; otherwise missing parents and an empty file are created. throwError throws
     * only when an archive thread exists, so without one a failed mkdirs goes unreported.
     */
    public final boolean prepareOutputFile(FileHeader entry,File outFile) throws Exception{
        if (entry.isDirectory()) {
            if (!outFile.exists() && !outFile.mkdirs()) {
                throwError(this.listener.archiveThread, "create outFolder error");
            }
            this.dirCount++;
            return false;
        }
        if (outFile.exists() && outFile.isFile()) {
            if (!this.listener.confirmOverwrite(outFile)) {
                this.extractedSize += entry.getFullUnpackSize();
                if (this.listener.archiveThread != null) {
                    this.listener.archiveThread.onProgress(this.progressBase + this.extractedSize);
                }
                return false;
            }
        } else {
            File parentFile = FileUtils.getParentFile(outFile);
            if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
                throwError(this.listener.archiveThread, "create fileParentDir error");
            }
            try {
                // A false result from createNewFile is only logged, and the method still returns
                // true so the caller opens the stream.
                if (!outFile.createNewFile()) {
                    FilesLogger.logInfo("RarWorking", "checkDesFile create fail");
                }
            } catch (IOException ex) {
                throwError(this.listener.archiveThread, "create desFile error");
            }
        }
        return true;
    }

    /**
     * Computes totalSize and compares it with free space only when an archive thread exists;
     * without a thread it returns true unchecked. Callbacks run in order onPrepare, onTotalSize,
     * then onReady or onNoSpace. Enough space with a stopped manager clears the callback and
     * returns false. Too little space stops the manager before onNoSpace.
     */
    public final boolean checkAvailableSpace(final Context context, final File outFolder) {
        if (this.listener.archiveThread != null) {
            this.listener.archiveThread.onPrepare();
            this.totalSize = calcTotalSize(this.archive);
            this.listener.archiveThread.onTotalSize(this.totalSize);
            if (FileHelper.getAvailableSpaceForFile(context, outFolder) >= this.totalSize) {
                if (!this.listener.isRunning()) {
                    this.listener.archiveThread.setCallback(null);
                    return false;
                }
                this.listener.archiveThread.onReady();
            } else {
                this.listener.setRunning(false);
                this.listener.archiveThread.onNoSpace();
                return false;
            }
        }
        return true;
    }

    /**
     * Works like prepareOutputFile without the overwrite question. It is chosen when the
     * destination folder did not exist before extraction, and every file entry returns true.
     */
    public final boolean prepareNewFile(FileHeader entry,File outFile) throws  Exception{
        if (entry.isDirectory()) {
            if (!outFile.exists() && !outFile.mkdirs()) {
                throwError(this.listener.archiveThread, "create outFolder error");
            }
            this.dirCount++;
            return false;
        }
        File parentFile = FileUtils.getParentFile(outFile);
        if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
            throwError(this.listener.archiveThread, "create fileParentDir error");
        }
        try {
            if (!outFile.createNewFile()) {
                FilesLogger.logInfo("RarWorking", "checkExtractFolder create fail");
            }
        } catch (IOException ioException) {
            throwError(this.listener.archiveThread, "create desFile error");
        }
        return true;
    }

    /**
     * Creates file as a directory when isDir is set, or else as an empty file, only when it does
     * not yet exist. A null file is ignored, and a failure throws IOException. dirCreated is set
     * only when the directory was made here.
     */
    public final void createOutput(File file, boolean isDir) throws Exception {
        if(file!=null) {
            if (!file.exists()) {
                if (isDir) {
                    if (!file.mkdirs()) {
                        throw new IOException("Create fileParentDir error");
                    }
                    this.dirCreated = true;
                } else if (!file.exists() && !file.createNewFile()) {
                    throw new IOException("Create out file error");
                }
            }
        }
    }

    /**
     * Opens the archive with ExtractProgressListener as its callback. Any construction failure is
     * logged, passed to onException when an archive thread exists, and turned into a null return.
     */
    public final com.github.junrar.Archive createArchive(File archiveFile) {
        try {
            FileVolumeManager archiveVolume=new FileVolumeManager(archiveFile);
            com.github.junrar.Archive rarArchive = new com.github.junrar.Archive(archiveVolume, new ExtractProgressListener(), null);
            rarArchive.isEncrypted();
            return rarArchive;
        } catch (Exception e) {
            FilesLogger.logError("RarWorking", "createArchive Exception: " + e.toString());
            if (this.listener.archiveThread != null) {
                this.listener.archiveThread.onException(e);
            }
            return null;
        }
    }

    /**
     * Throws only when archiveThread is non-null. With no thread the call returns quietly and the
     * caller carries on.
     */
    public final void throwError(final ArchiveThread archiveThread, final String message)
            throws Exception {
        if (archiveThread != null) {
            throw new IOException(message);
        }
    }

    /**
     * Adds getFullUnpackSize over every header. For example, entries of 100 and 250 bytes sum to
     * 350.
     */
    public long calcTotalSize(com.github.junrar.Archive rarFile) {
        long sum = 0;
        Iterator entryIterator = rarFile.getFileHeaders().iterator();
        while (true) {
            if (!entryIterator.hasNext()) {
                return sum;
            }
            sum += ((FileHeader) entryIterator.next()).getFullUnpackSize();
        }
    }

    /**
     * Returns true only when junrar raises "crcError" while both the archive and the entry are
     * unencrypted; that case is logged and treated as done. A CRC error on encrypted data, or any
     * other RarException, is rethrown for handleExtractError. Normal completion, or a null
     * archive, returns false.
     */
    public final boolean extractEntry(BufferedOutputStream bufferedOutputStream, FileHeader entry,String entryName) throws RarException{
        try {
            if (this.archive != null) {
                this.archive.extractFile(entry, bufferedOutputStream);
            }
        } catch (RarException e) {
            FilesLogger.logError("RarWorking", "procExtractFile RarException: " + e.toString());
            if (!TextUtils.equals("crcError", e.getMessage()) || this.archive.isEncrypted() || entry.isEncrypted()) {
                throw e;
            } else {
                FilesLogger.logInfo("RarWorking", "procExtractFile crcError !mArchive.isEncrypted() name: " + entryName);
                return true;
            }
        }
        return false;

    }

    /**
     * The "true" report goes out first. Cancellation is checked next, so a stopped run is not
     * reported as an error. A missing-password message and a "crcError" message both go to
     * handlePasswordError; any other exception reaches onException.
     */
    public final void handleExtractError(File outFolder, File outFile, RarException exception) {
        AppUtils.reportPasswordFile("true", ".rar", calcTotalSize(this.archive));
        if (handleCancel(outFile)) {
            FilesLogger.logWarn("RarWorking", "execute cancel success");
            return;
        }
        if (this.listener.archiveThread == null) {
            FilesLogger.logWarn("RarWorking", "procRarException mOnExtractListener is null");
            return;
        }
        if (exception instanceof UnsupportedRarEncryptedException) {
            String message = exception.toString();
            if (!TextUtils.isEmpty(message) && message.contains("password should be specified")) {
                handlePasswordError(outFolder, outFile, exception);
                return;
            }
        }
        if (TextUtils.equals("crcError", exception.getMessage())) {
            handlePasswordError(outFolder, outFile, exception);
        } else {
            this.listener.archiveThread.onException(exception);
        }
    }

    /**
     * Returns true whenever the manager has stopped. The partial outFile is deleted and the
     * callback cleared only when an archive thread exists.
     */
    public final boolean handleCancel(File outFile) {
        if (!this.listener.isRunning()) {
            if (this.listener.archiveThread != null) {
                FileDeleter.delete(outFile);
                this.listener.archiveThread.setCallback(null);
            }
            return true;
        }
        return false;
    }

    /**
     * Needs a non-null archive thread, which handleExtractError checks first. It removes the
     * partly written file, and removes the output folder only when this run created it, so a
     * folder that existed beforehand is kept.
     */
    public final void handlePasswordError(final File outFolder, final File outFile,
                                     final RarException exception) {
        FileDeleter.delete(outFile);
        if (this.dirCreated) {
            FileDeleter.delete(outFolder);
        }
        this.listener.archiveThread.onPasswordError(exception);
    }

    /**
     * Uses the wide name for Unicode headers and the plain name otherwise, trimmed in both cases,
     * with separators left as stored.
     */
    public final String getEntryName(FileHeader entry) {
        return entry.isUnicode() ? entry.getFileNameW().trim()
                : entry.getFileName().trim();
    }

    /**
     * The shown path joins the stripped folder path and the slash-normalised entry name with "/".
     */
    public final void notifyExtracting(String outFolderBase,String entryName) {
        if (this.listener.archiveThread != null) {
            this.listener.archiveThread.onExtracting(outFolderBase + "/" + entryName);
        }
    }

    public final boolean isValidFile(File file) {
        return (file != null) && (file.exists());
    }

    /**
     * Writes the entry whose trimmed name equals destFolderPath to the file at sourceFilePath,
     * then stops scanning. The target file is returned even when no entry matched. Null is
     * returned only when an exception arrives after the manager has stopped. Loading is hidden
     * only while the manager is still running, and other errors go to procPreviewException.
     */
    @Override
    public File extractByName(File archiveFile, String sourceFilePath, String destFolderPath, String charsetName, String password) {
        FilesLogger.logInfo("RarWorking", "extractByName begin");
        toggleLoading(this.listener.progressListener, true);
        File targetFile = FileUtils.getFile(sourceFilePath);
        BufferedOutputStream os = null;
        try {
            FileVolumeManager archiveVolume=new FileVolumeManager(archiveFile);
            this.archive = new com.github.junrar.Archive(archiveVolume, new PreviewProgressListener(), null);
            File pFile = FileUtils.getParentFile(targetFile);
            // Only the parent folder is created up front. The target file itself is created when a
            // matching entry is found.
            createOutput(pFile,true);
            Iterator entryIterator = this.archive.getFileHeaders().iterator();
            while(true) {
                if (!entryIterator.hasNext()) {
                    break;
                }
                FileHeader archiveEntry = (FileHeader) entryIterator.next();
                if(!this.listener.isRunning()) {
                    break;
                }else{
                    if (getEntryName(archiveEntry).equals(destFolderPath)) {
                        createOutput(targetFile,false);
                        os = new BufferedOutputStream(FileUtils.openOutputStream(targetFile));
                        this.archive.extractFile(archiveEntry, os);
                        os.flush();
                        break;
                    }
                }
            }
            if (this.listener.isRunning()) {
                toggleLoading(this.listener.progressListener, false);
            }
        } catch (Exception e) {
            FilesLogger.logError("RarWorking", "extractByName Exception: " + e.toString());
            if (!this.listener.isRunning()) {
                return null;
            }
            procPreviewException(e);
        } finally {
            HiDiskCommonUtil.closeCloseable(os, "RarWorking", "extractByName");
            HiDiskCommonUtil.closeCloseable(this.archive, "RarWorking", "extractByName");
        }
        FilesLogger.logInfo("RarWorking", "extractByName end");
        return targetFile;
    }

    /**
     * Builds the preview tree without extracting: a map from each parent path, and from
     * archiveName for top-level entries, to its list of ArchiveNode items. The map is returned in
     * every case. Cancellation stops the walk, and the partial map still goes to onResult.
     */
    @Override
    public Map<String, ArrayList<ArchiveNode>> getArchiveFrame(File archiveFile, String charsetName, String password) {
        String archiveName = null;
        FilesLogger.logInfo("RarWorking", "getArchiveFrame begin");
        if (this.listener.progressListener != null) {
            this.listener.progressListener.onStart();
        }
        ArrayList rootList = new ArrayList();
        Object hashmap = new HashMap();
        archiveName = archiveFile.getName();
        // Without a preview listener, such a name returns the empty map at once. With a listener,
        // onError(null) is sent and processing goes on.
        if(archiveName.contains("../")||archiveName.contains("..\\")){
            if(this.listener.progressListener == null) {
                return (Map<String, ArrayList<ArchiveNode>>) hashmap;
            }else{
                this.listener.progressListener.onError(null);
            }
        }
        com.github.junrar.Archive rarArchive = null;
        try {
            FileVolumeManager archiveVolume=new FileVolumeManager(archiveFile);
            rarArchive = new com.github.junrar.Archive(archiveVolume,null,null);
            Iterator entryIterator = rarArchive.getFileHeaders().iterator();
            // An archive with no headers reports an error, and the empty map is then also passed
            // to onResult.
            if(entryIterator.hasNext()==false){
                if(this.listener.progressListener != null) {
                    this.listener.progressListener.onError(new Exception());
                }
            }
            while(true) {
                if (!entryIterator.hasNext()) {
                    break;
                }
                FileHeader archiveEntry = (FileHeader) entryIterator.next();
                if(!this.listener.isRunning()) {
                    break;
                }else{
                    addEntryToFrame(archiveEntry, archiveName, rootList, (Map)hashmap);
                }
            }
            if (this.listener.progressListener != null) {
                this.listener.progressListener.onResult((Map)hashmap);
            }
        } catch (Exception e) {
            FilesLogger.logError("RarWorking", "getArchiveFrame Exception: " + e.toString());
            // Preview failures are sorted by archive size, as notifyPreviewError does.
            notifyPreviewError(archiveFile, e);
        } finally {
            HiDiskCommonUtil.closeCloseable(rarArchive, "RarWorking", "getArchiveFrame");
        }
        FilesLogger.logInfo("RarWorking", "getArchiveFrame end");
        return (Map<String, ArrayList<ArchiveNode>>) hashmap;
    }

    /**
     * Does nothing when no preview listener is set.
     */
    public final void toggleLoading(PreviewListener onPreviewListener,boolean show) {
        if (onPreviewListener != null) {
            if (!show) {
                onPreviewListener.hideLoading();
            } else {
                onPreviewListener.showLoading();
            }
        }
    }

    /**
     * archiveFile must be non-null.
     */
    public final void notifyPreviewError(File archiveFile, Exception exception) {
        // Applies the same size rule as notifyException, but reports through the preview listener.
        if (this.listener.progressListener != null) {
            if (archiveFile.length() > AppConfig.LARGE_FILE_THRESHOLD) {
                this.listener.progressListener.onFileTooLarge();
            } else {
                this.listener.progressListener.onError(exception);
            }
        }
    }

    /**
     * Sends the missing-password message, and a RarException whose message is "crcError", to
     * onPasswordRequired. Everything else goes to onError. Without a preview listener it only
     * logs.
     */
    public final void procPreviewException(Exception exception) {
        if(this.listener.progressListener == null){
            FilesLogger.logWarn("RarWorking","procException4Preview mOnPreviewListener is null" );
            return;
        }
        if(exception instanceof UnsupportedRarEncryptedException){
            String message = exception.toString();
            if(!TextUtils.isEmpty(message) && message.contains("password should be specified")) {
                this.listener.progressListener.onPasswordRequired(exception);
                return;
            }
        }
        if(exception instanceof RarException && TextUtils.equals("crcError",exception.getMessage())){
            this.listener.progressListener.onPasswordRequired(exception);
        }else{
            this.listener.progressListener.onError(exception);
        }

    }

    /**
     * Files one entry under its parent path, split at the last backslash. "a\b\c.txt" goes into
     * the list keyed "a\b", and "c.txt" into the list keyed by archiveName. A key's list starts with a
     * ".." node when first created. Top-level entries share the rootList passed in, which becomes
     * the value for archiveName.
     */
    public final void addEntryToFrame(FileHeader entry, String archiveName, ArrayList<ArchiveNode> rootList, Map<String, ArrayList<ArchiveNode>> map) {
        ArrayList childList;
        String entryName = getEntryName(entry);
        FileInfoFactory factory=new FileInfoFactory();
        ArchiveNode node = factory.buildFromFileHeader(entryName, entry);
        boolean isDir = entry.isDirectory();
        int separatorIndex = entryName.lastIndexOf("\\");
        if (separatorIndex != -1) {
            String parentPath = entryName.substring(0, separatorIndex);
            ArchiveNode childNode = factory.fillSubName(node, entryName, separatorIndex, isDir);
            // Later entries under an existing parent only append, so the ".." node stays first and
            // appears once for each key.
            if (map.get(parentPath) != null) {
                ((ArrayList) map.get(parentPath)).add(childNode);
                return;
            }

            ArchiveNode parentNode = factory.buildSubPathInfo("..", parentPath, archiveName, true);
            childList = new ArrayList();
            childList.add(parentNode);
            childList.add(childNode);
            map.put(parentPath, childList);
            return;
        } else {
            ArchiveNode leafNode = factory.fillName(node, entryName, isDir);
            if (map.get(archiveName) != null) {
                ((ArrayList) map.get(archiveName)).add(leafNode);
                return;
            } else {
                // The top-level ".." node comes from buildOptionalInfo with the isDir flag of the
                // first top-level entry, unlike the buildSubPathInfo node used for nested parents.
                rootList.add(factory.buildOptionalInfo("..", isDir, archiveName, true));
                rootList.add(leafNode);
                map.put(archiveName, rootList);
                return;
            }
        }
    }

    /**
     * Forwards junrar's current byte count to the preview listener only while the manager is
     * running and a preview listener is set. It reports no next volume as ready.
     */
    public class PreviewProgressListener implements UnrarCallback {
        public PreviewProgressListener() {

        }

        @Override
        public void volumeProgressChanged(long current, long total) {
            if (RarArchiveWorker.this.listener.isRunning() && RarArchiveWorker.this.listener.progressListener != null) {
                RarArchiveWorker.this.listener.progressListener.onProgress(current);
            }
        }

        @Override
        public boolean isNextVolumeReady(Volume volume) {
            return false;
        }
    }

    /**
     * Extraction progress callback, attached to the archive by createArchive.
     */
    public class ExtractProgressListener implements UnrarCallback {
        public ExtractProgressListener() {

        }

        @Override
        public void volumeProgressChanged(long current, long total) {
            // Scales totalSize by current / total, multiplying first in floating point.
            // For example, totalSize 1000, total 400 and current 200 give 1000 * 200 / 400
            // = 500. total is expected to be non-zero.
            RarArchiveWorker.this.progressBase = (long) ((double) RarArchiveWorker.this.totalSize * current / total);
            // The reported value also includes extractedSize, the bytes of skipped entries. For
            // example, progressBase 500 and 200 skipped bytes give onProgress a value of 700.
            if (RarArchiveWorker.this.listener.archiveThread != null) {
                RarArchiveWorker.this.listener.archiveThread.onProgress(RarArchiveWorker.this.progressBase + RarArchiveWorker.this.extractedSize);
            }
        }

        @Override
        public boolean isNextVolumeReady(Volume volume) {
            return false;
        }
    }
}
