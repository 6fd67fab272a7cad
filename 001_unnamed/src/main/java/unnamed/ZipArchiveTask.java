/*
 * Compresses files into a ZIP archive, and extracts or previews ZIP archives: plain ones through
 * java.util.zip, encrypted ones through EncryptedZipFile. Progress and outcomes go to listeners
 * held by the manager. Compression writes every source into a hidden temporary archive beside the
 * target, closes it and renames it into place, and deletes it if the run has stopped. Extraction
 * runs preExtract and then tries the encrypted path; only when that path reports nothing handled
 * does extractUnencrypted run, which retries with gbk after a MALFORMED error under UTF_8. Preview
 * either builds a map from directory path to child nodes (getArchiveTree) or copies one entry out
 * (extractEntry). Copy loops poll manager.isRunning() between reads, and the shared buffer and
 * processedBytes counter are set up and cleared around each operation.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Uses the listeners on manager for three kinds of events: archiveThread for extraction,
 * deleteThread for compression progress and extractThread for preview. Most calls null-check the
 * listener first, so a missing listener mainly silences its events rather than stopping the work.
 * All progress and cancellation state shared between steps lives in the public fields below and in
 * manager's running flag.
 */
@SuppressLint("NewApi")
public class ZipArchiveTask extends BaseWorker {
    private static final String TAG = "ZipWorking";

    /**
     * Password value that makes extractEntry call onPasswordNeeded instead of extracting when the
     * archive is encrypted. extractEntry also passes it on its UTF_8 retry, so that retry asks for
     * a password rather than trying one.
     */
    private static final String DisZipCrypto = "firstin";

    /**
     * Set by preExtract only when it had to create the target folder in this run. Every failure
     * path that deletes targetDir checks this flag first, so a folder that already existed is left
     * in place.
     */
    public boolean outFolderCreated = false;

    /**
     * Chooses the preparer used per entry in extractUnencrypted: true selects prepareEntryFile,
     * which may ask before overwriting an existing file, and false selects prepareDirOrFile.
     * preExtract sets it false when it creates a fresh target folder, where no existing file can
     * clash.
     */
    public boolean checkEntrySize = true;

    /**
     * Counts directory entries met by the prepare methods. It is reset in extractArchive and
     * compared with the number of processed entries in reportDirProgress.
     */
    public int dirCount = 0;

    /**
     * Sum of the uncompressed sizes of the non-directory entries of an encrypted archive, filled
     * by computeTotalSize. The progress thread reads it to turn a percentage into a byte count.
     */
    public long totalSize = 0L;

    /**
     * Set by checkEntryPasswords on a user stop or a password error; checked at the end of that
     * method to decide whether to report onFileSaved(null).
     */
    public boolean cancelled = false;

    public ZipArchiveTask(ArchiveManager mgr, Context ctx) {
        super(mgr, ctx);
    }

    /**
     * extractWithPassword uses this to return false for a readable, unencrypted archive. A
     * CryptoException from either check propagates to the caller.
     */
    public final boolean isPlainArchive(EncryptedZipFile zipFile) throws CryptoException {
        return zipFile.isZipFile() && !zipFile.isEncrypted();
    }

    /**
     * Returns true and discards the given file when the run has been stopped, so a partly written
     * entry does not remain. The listener then gets onFileSaved(null).
     */
    public final boolean deleteIfCancelled(File file) {
        if (!manager.isRunning()) {
            TaskExecutor3.deleteFile(file);
            if (manager.archiveThread != null) manager.archiveThread.onFileSaved(null);
            return true;
        }
        return false;
    }

    public final void reportMessage(String msg) {
        if (manager.archiveThread != null) manager.archiveThread.onMessage(msg);
    }

    /**
     * Unlike ensureParentDir, a failed mkdirs throws only when an extraction listener is attached.
     * With no listener the caller continues, and the later createNewFile or open decides what
     * happens.
     */
    public final void createParentDir(File dir) throws Exception {
        if (dir != null && !dir.exists() && !dir.mkdirs()
                && manager.archiveThread != null) {
            throw new ProcessingException("create fileParentDir error");
        }
    }

    /**
     * Compresses the sources into targetFile by way of a temporary file in the same folder. The
     * order is: size the sources, check free space, write all entries, close, and rename.
     * Cancellation, errors and cleanup are reported through deleteThread, and the finally step
     * always runs finishCompress.
     */
    @Override
    public void compressFiles(Context context, List<File> sources, File targetFile, String fileName) {
        // Both early exits return before any stream is opened, so there is nothing to close. The
        // ignored-name check runs before the running flag is set.
        if (isIgnoredName(targetFile.getName())) {
            return;
        }
        FilesLogger.i(TAG, "compressFiles:compressFile begin");
        manager.setRunning(true);
        if (isSourceInvalid(targetFile)) {
            return;
        }
        long totalBytes = 0L;
        File parentDir;
        // The archive is built under a fixed hidden name in the target's folder. The target name
        // appears only after a complete archive has been closed and renamed.
        File tempFile = FileUtils.toFile(targetFile.getParent() + File.separator + ".~$temp$archive");
        ZipOutputStream zipOutputStream = null;
        try {
            // totalBytes is computed only when a compression listener exists. Without one it stays
            // 0, and the free-space check below then passes whenever the reported space is not
            // negative.
            if (manager.deleteThread != null) {
                manager.deleteThread.start();
                totalBytes = sumSizes(sources);
                manager.deleteThread.setTotal(totalBytes);
                if (!manager.isRunning()) {
                    manager.deleteThread.cancel();
                    return;
                } else {
                    manager.deleteThread.begin();
                    // The counter is reset after sizing, so progress counts bytes written into the
                    // archive starting from zero.
                    processedBytes = 0L;
                }
            }
            parentDir = FileUtils.getParentDir(tempFile);
            // True only when the folder is missing and mkdirs also fails; an existing folder skips
            // creation.
            boolean isCreateDirError = (parentDir != null && !parentDir.exists() && !parentDir.mkdirs());
            if (isCreateDirError) {
                FilesLogger.e(TAG, "isCreateDirError : " + true);
                throw new ProcessingException("Create dir error");
            }
            long availableSpace = StorageUtils.getAvailableSpace(context, tempFile);
            // For example, 10,000,000 bytes of sources with 8,000,000 bytes free stops the run
            // before any stream is opened. onStop is reported and nothing is written.
            if (availableSpace < totalBytes) {
                manager.setRunning(false);
                if (manager.deleteThread != null) {
                    manager.deleteThread.onStop();
                }
                return;
            }
            // The 1,048,576-byte (1 MiB) buffer on the output side groups many small entry writes
            // into fewer file writes.
            zipOutputStream = new ZipOutputStream(new BufferedOutputStream(FileUtils.openOutputStream(tempFile), 1048576));
            prepare();
            countEntries(sources);
            // compressEntries reads entryNames.get(i) for each source index, so entryNames must
            // hold at least one name per source by this point.
            boolean canceledInLoop = compressEntries(sources, tempFile, zipOutputStream);
            // On a stop, control skips the close and rename. finishCompress in the finally step
            // then closes the stream and deletes the temporary file, because the run is no longer
            // marked running.
            if (canceledInLoop) {
                return;
            }
            // Closing finishes the archive (its central directory) before it takes the target name.
            zipOutputStream.close();
            // Renames the temporary file to the target's name inside the same folder; onFileDone
            // then receives targetFile.
            StorageUtils.rename(tempFile, targetFile.getName());
            if (manager.deleteThread != null) {
                manager.deleteThread.onFileDone(targetFile);
            }
        } catch (RuntimeException re) {
            FilesLogger.e(TAG, "compressFiles RuntimeException: " + re.toString());
            manager.setRunning(false);
            if (manager.deleteThread != null) {
                manager.deleteThread.onError(re);
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "compressFiles Exception: " + e.toString());
            manager.setRunning(false);
            handleCompressError(e);
        } finally {
            finishCompress(tempFile, zipOutputStream);
        }
        FilesLogger.i(TAG, "compressFiles:compressFile End");
    }

    /**
     * Picks onAccessDenied when NetworkUtil reports a local network and the exception text
     * contains EACCES. Any other failure goes to onError. Both require a compression listener.
     */
    public final void handleCompressError(Exception e) {
        if (NetworkUtil.isLocalNetwork() && e.toString().contains("EACCES")) {
            if (manager.deleteThread != null) {
                manager.deleteThread.onAccessDenied();
            }
        } else {
            if (manager.deleteThread != null) {
                manager.deleteThread.onError(e);
            }
        }
    }

    /**
     * Forwards the running byte total from copyStream to the preview listener.
     */
    public final void reportArchiveSize(long archiveSize) {
        if (manager.extractThread != null) {
            manager.extractThread.onProgress(archiveSize);
        }
    }

    /**
     * Returns true only when the target path starts with the first external path or the first
     * storage path, and an extraction listener exists to receive onRetryError. Each path is
     * compared after FilePathUtils.normalizePath. When either prefix matches, the running flag is
     * cleared even if no listener is attached.
     */
    public final boolean checkAccessDenied(File file) {
        boolean isExternalSd = false;
        boolean isInternalSd = false;
        try {
            List<String> externalPaths = PathManager.getInstance().listExternalPaths();
            if (externalPaths != null && externalPaths.size() > 0) {
                String normalizedPath = FilePathUtils.normalizePath(file);
                String externalRoot = externalPaths.get(0);
                isExternalSd = normalizedPath.startsWith(externalRoot, 0);
            }
            List<String> storagePaths = PathManager.getInstance().listStoragePaths();
            if (storagePaths != null && storagePaths.size() > 0) {
                String normalizedPath = FilePathUtils.normalizePath(file);
                String storageRoot = storagePaths.get(0);
                isInternalSd = normalizedPath.startsWith(storageRoot, 0);
            }
        } catch (Exception ex) {
            // If the path lookup throws, both flags keep their false value and the method returns
            // false.
            FilesLogger.e(TAG, "proEACCES: " + ex.toString());
        }
        if (isExternalSd || isInternalSd) {
            manager.setRunning(false);
            if (manager.archiveThread != null) {
                manager.archiveThread.onRetryError((Exception) null);
                return true;
            }
        }
        return false;
    }

    /**
     * Creates missing parent folders and throws on mkdirs failure whether or not a listener is
     * attached. extractEntry uses it before creating the destination file.
     */
    public final void ensureParentDir(File dir) throws Exception {
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new ProcessingException("create fileParentDir error");
        }
    }

    /**
     * Matches two substrings of an extraction error message. isPasswordError counts either one as
     * a password failure.
     */
    public final boolean isCrcError(String msg) {
        return msg.contains("crc verification failed") || msg.contains("DataFormatException");
    }

    /**
     * True only when the file parses as a ZIP and reports encryption. Either call may throw
     * CryptoException to the caller.
     */
    public boolean isEncryptedArchive(EncryptedZipFile zipFile) throws CryptoException {
        return zipFile.isZipFile() && zipFile.isEncrypted();
    }

    /**
     * Extracts every entry of an unencrypted archive into targetDir with java.util.zip. Each entry
     * is prepared by the checkEntrySize-selected preparer, then copied through the shared buffer
     * while processedBytes and progress are updated. It ends with reportDirProgress. Any exception
     * is sent to handleExtractError, which may retry with another charset or with the encrypted
     * path.
     */
    public final void extractUnencrypted(File sourceFile, File targetDir, String charset, String fileName) {
        FilesLogger.i(TAG, "extractUnencrypted:extract begin");
        // The expanded size reported here is always measured with gbk names. getExpandSize falls
        // back to UTF_8 by itself if gbk fails.
        AppUtils.reportPasswordFile("false", ".zip", getExpandSize(sourceFile, "gbk"));
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        ZipFile zipInFile = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        File outFile = null;
        try {
            // The charset decides how entry names are decoded; a wrong one can raise a MALFORMED
            // error, which handleExtractError catches.
            zipInFile = new ZipFile(sourceFile, Charset.forName(charset));
            // The 2 MiB buffer is allocated once before the loop and cleared in the finally step.
            allocateBuffer();
            Enumeration<?> zipEnum = zipInFile.entries();
            String targetPath = targetDir.getPath();
            String destFolderNameIfNeeded = AppUtils.getDisplayFolderName(targetPath);
            String tempName = null;
            int fileCount = 0;
            boolean isDir = false;
            String decompressFileName = "";
            while (zipEnum.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) zipEnum.nextElement();
                tempName = entry.getName();
                decompressFileName = targetPath + File.separator + tempName;
                // An entry named a/../../x produces a path containing ../ and is skipped before
                // any file is made. It is also left out of fileCount.
                if (decompressFileName.contains("../") || decompressFileName.contains("..\\")) {
                    continue;
                }
                outFile = FileUtils.toFile(decompressFileName);
                if (manager.archiveThread != null) {
                    manager.archiveThread.onMessage(destFolderNameIfNeeded + "/" + tempName);
                }
                // Counts directories as well as files. reportDirProgress compares this with
                // dirCount, so an archive of only directories gives equal counts.
                fileCount++;
                // Both preparers return false for directories (after creating them) and
                // prepareEntryFile also returns false for a declined overwrite. Such entries are
                // counted but not copied.
                if (!checkEntrySize) {
                    if (!prepareDirOrFile(entry.isDirectory(), outFile)) {
                        continue;
                    }
                } else {
                    if (!prepareEntryFile(entry.isDirectory(), entry.getSize(), outFile)) {
                        continue;
                    }
                }
                inputStream = zipInFile.getInputStream(entry);
                long entrySize = entry.getSize();
                fileOutputStream = FileUtils.openOutputStream(outFile);
                // Entries over 524,288 bytes (512 KiB) get 512 KiB stream buffers on both sides;
                // smaller ones use the default BufferedInputStream and BufferedOutputStream sizes.
                if (entrySize > 524288L) {
                    bis = new BufferedInputStream(inputStream, 524288);
                    bos = new BufferedOutputStream(fileOutputStream, 524288);
                } else {
                    bis = new BufferedInputStream(inputStream);
                    bos = new BufferedOutputStream(fileOutputStream);
                }
                int count;
                // Running is checked before each read, so a stop ends the copy between chunks and
                // leaves the output file partial.
                while (manager.isRunning() && (count = bis.read(buffer)) > 0) {
                    bos.write(buffer, 0, count);
                    processedBytes += count;
                    reportProgress(processedBytes);
                }
                bis.close();
                bos.close();
                // Becomes true once any non-directory entry has been copied. reportDirProgress
                // then reports onFileReady even when dirCount differs from fileCount.
                isDir = true;
                // After a stop the partial output file is deleted and onFileSaved(null) is
                // reported. The return still passes through the finally step, which closes the
                // streams and the ZipFile.
                if (!manager.isRunning() && manager.archiveThread != null) {
                    TaskExecutor3.deleteFile(outFile);
                    manager.archiveThread.onFileSaved(null);
                    return;
                }
            }
            reportDirProgress(targetDir, isDir, fileCount);
        } catch (Exception ex) {
            FilesLogger.e(TAG, "doEnryptExtract close zip error " + ex.toString());
            // handleExtractError may call this method again with gbk, or switch to
            // extractWithPassword.
            handleExtractError(sourceFile, targetDir, charset, fileName, ex);
        } finally {
            // Clearing buffer here makes the next operation's allocateBuffer create a new 2 MiB
            // array.
            buffer = null;
            closeExtractStreams(bis, bos, fileOutputStream, zipInFile, inputStream);
        }
        FilesLogger.i(TAG, "extractUnencrypted:extract end");
    }

    /**
     * Adds one file entry to the preview tree: a map whose keys are directory paths without a
     * trailing slash and the archive name (parentPath) for the root. Every list this class creates
     * begins with a ".." node. Missing ancestor lists and root placeholders are created along the
     * way.
     */
    public final void addEntryToTree(final Map<String, ArrayList<ArchiveNode>> tree, final String parentPath,
                ZipEntry zipEntry, FileInfoFactory fileInfoFactory, Frame zip4jEntry) {
        String name = null;
        ArchiveNode node = null;
        // Only the plain java.util.zip path calls addPathEntry, which walks up and adds directory
        // nodes for each ancestor. The EncryptedZipFile path relies on ensureParentNodes below
        // instead.
        if (zip4jEntry != null) {
            name = zip4jEntry.getName();
            node = fileInfoFactory.buildZipEntryInfo(zipEntry, zip4jEntry);
        } else {
            name = zipEntry.getName();
            node = fileInfoFactory.buildZipEntryInfo(zipEntry, null);
            addPathEntry(tree, fileInfoFactory, parentPath, name);
        }
        // For a/b/c.txt the last slash is at index 3, so the node is named c.txt and goes into the
        // list keyed a/b.
        int slashIndex = name.lastIndexOf("/");
        if (slashIndex != -1) {
            node.setName(name.substring(slashIndex + 1));
            String parentDir = name.substring(0, slashIndex);
            if (tree.get(parentDir) != null) {
                tree.get(parentDir).add(node);
            } else {
                // Creates the list for a directory seen for the first time, starting with a ".."
                // node that points back toward parentPath.
                ArchiveNode parentNode = fileInfoFactory.buildParentPathInfo("..", parentDir, parentPath, true);
                ArrayList<ArchiveNode> parentList = new ArrayList<ArchiveNode>();
                parentList.add(parentNode);
                tree.put(parentDir, parentList);
                // Creates or fills the lists of the ancestors. For a/b it makes sure list a holds
                // a node for b, and returns a, the top segment, which must appear under the root.
                String normalizedParent = ensureParentNodes(tree, parentPath, fileInfoFactory, parentDir);
                FileInfoFactory nameFactory = new FileInfoFactory();
                ArchiveNode placeholderNode = nameFactory.buildNameInfo(normalizedParent, true);
                // The top segment is added to the root list only if no node there already extracts
                // to the same name. This keeps one root node per top-level directory even when
                // many files share it.
                if (tree.get(parentPath) != null) {
                    boolean exists = false;
                    for (ArchiveNode existing : tree.get(parentPath)) {
                        if (normalizedParent.equals(nameFactory.extractName(existing))) {
                            exists = true;
                            break;
                        }
                    }
                    if (!exists) {
                        tree.get(parentPath).add(placeholderNode);
                    }
                } else {
                    // First time the root is touched: the root list is created with its ".." node
                    // and the top-segment placeholder together.
                    ArchiveNode upNode = nameFactory.buildParentPathInfo("..", name, parentPath, true);
                    ArrayList<ArchiveNode> parentListWithUp = new ArrayList<ArchiveNode>();
                    parentListWithUp.add(upNode);
                    parentListWithUp.add(placeholderNode);
                    tree.put(parentPath, parentListWithUp);
                }
                tree.get(parentDir).add(node);
            }
        } else {
            // A name with no slash is a top-level file and goes straight into the root list.
            node.setName(name);
            if (tree.get(parentPath) != null) {
                tree.get(parentPath).add(node);
            } else {
                // The root list is created here with its ".." node first, then this file.
                ArchiveNode upNode = fileInfoFactory.buildPathInfo("..", parentPath, null, true);
                ArrayList<ArchiveNode> newList = new ArrayList<ArchiveNode>();
                newList.add(upNode);
                newList.add(node);
                tree.put(parentPath, newList);
            }
        }
    }

    /**
     * Returns whether the list at parentPath already has a node whose extracted name equals
     * entryName. Callers must ensure the key exists, because the list is iterated without a null
     * check. An empty name returns false before the lookup.
     */
    public final boolean hasTreeNode(Map<String, ArrayList<ArchiveNode>> tree, FileInfoFactory fileInfoFactory,
                String parentPath, String entryName) {
        ArrayList<ArchiveNode> list = tree.get(parentPath);
        boolean result = false;
        if (TextUtils.isEmpty(entryName)) {
            FilesLogger.i(TAG, "getFlag tempName is null:");
            return false;
        }
        for (ArchiveNode node : list) {
            String curName = fileInfoFactory.extractName(node);
            if (entryName.equals(curName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Allocates a 2,097,152-byte (2 MiB) array only when none exists. Every operation that uses it
     * clears it afterwards, so each run starts with a new array.
     */
    public final void allocateBuffer() {
        if (buffer == null) {
            buffer = new byte[2097152];
        }
    }

    /**
     * Always runs after compression. It flushes and closes the output stream and logs any failure
     * instead of throwing. The temporary archive is deleted only when the run is no longer marked
     * running, so the finished file has already been renamed by the time this runs on success.
     */
    public final void finishCompress(File tempFile, ZipOutputStream zipout) {
        if (buffer != null) {
            buffer = null;
        }
        if (zipout != null) {
            try {
                zipout.flush();
            } catch (IOException ex) {
                FilesLogger.e(TAG, "compress fail:zipout.flush(): " + ex.toString());
            }
        }
        AppUtils.closeWithLog(zipout, TAG, "compressFiles out");
        if (!manager.isRunning() && tempFile.exists()) {
            TaskExecutor3.deleteFile(tempFile);
        }
    }

    /**
     * The return value means the encrypted path handled the request. extractArchive runs
     * extractUnencrypted only when it is false, which happens only when doExtractForEncrypt finds
     * the archive is not encrypted, or when a CryptoException arrives and no listener is attached.
     */
    public final boolean extractEncrypted(File sourceFile, File targetDir, String charset, String fileName) {
        FilesLogger.i(TAG, "extractEncrypted begin");
        boolean success = false;
        try {
            EncryptedZipFile zipFile = new EncryptedZipFile(sourceFile);
            FilesLogger.i(TAG, "extractEncrypted charset = " + charset);
            zipFile.setCharset(Charset.forName(charset));
            success = doExtractForEncrypt(sourceFile, targetDir, fileName, zipFile);
        } catch (CryptoException zipex) {
            FilesLogger.e(TAG, "extractEncrypted ZipException zipex: " + zipex.toString());
            // handleZipError returns true whenever an extraction listener exists, so a zip4j-side
            // error with a listener is never followed by the plain fallback.
            success = handleZipError(zipex);
        } catch (Exception e) {
            FilesLogger.e(TAG, "extractEncrypted Exception e: " + e.toString());
            if (manager.archiveThread != null) manager.archiveThread.onCancelError(e);
            // Any other failure is reported and counted as handled, which also blocks the plain
            // fallback.
            success = true;
        }
        FilesLogger.i(TAG, "extractEncrypted end " + success);
        return success;
    }

    /**
     * Checks the lower-cased message for wrong password, the original message for invalid CRC, and
     * the two CRC substrings. A null message is never treated as a password error.
     */
    public final boolean isPasswordError(String msg) {
        if (msg == null) return false;
        Locale locale = Locale.getDefault();
        String errMsg = msg.toLowerCase(locale);
        return errMsg.contains("wrong password") || msg.contains("invalid CRC") || isCrcError(msg);
    }

    /**
     * Compresses each top-level source under its matching name in entryNames. The running flag is
     * checked after each source finishes. The result is true only when a stop was seen and a
     * compression listener exists to receive cancel.
     */
    public final boolean compressEntries(List<File> sources, File tempFile, ZipOutputStream zipout) throws IOException {
        boolean canceledInLoop = false;
        for (int i = 0; i < sources.size(); i++) {
            compressFile(sources.get(i), zipout, entryNames.get(i), tempFile, true);
            if (!manager.isRunning() && manager.deleteThread != null) {
                manager.deleteThread.cancel();
                canceledInLoop = true;
                break;
            }
        }
        return canceledInLoop;
    }

    /**
     * Applies the password, test-extracts one entry through checkEntryPasswords, and only then
     * writes every entry with writeEntries. It always returns true, so callers treat the archive
     * as handled by the encrypted path.
     */
    public final boolean doEncryptedExtract(File sourceFile, File targetDir, String password, EncryptedZipFile zipFile) throws CryptoException {
        if (manager.archiveThread == null) {
            return true;
        }
        zipFile.setPassword(password.toCharArray());
        List<?> headerList = zipFile.getFileHeaders();
        // A true result means checkEntryPasswords already reported a stop, cancellation or
        // password error, so no files are written.
        boolean isRunning = checkEntryPasswords(sourceFile, targetDir, zipFile, headerList);
        if (isRunning) {
            return true;
        }
        manager.archiveThread.onCancel();
        manager.archiveThread.onResume();
        // Passes the totalSize that computeTotalSize filled to the listener before the final stop
        // check.
        manager.archiveThread.onSizeKnown(totalSize);
        if (!manager.isRunning()) {
            manager.archiveThread.onFileSaved((File) null);
            return true;
        }
        manager.archiveThread.onCancel();
        // Resets the byte counter so progress from the test extraction does not count toward the
        // real extraction.
        processedBytes = 0;
        writeEntries(sourceFile, targetDir, zipFile);
        return true;
    }

    /**
     * Writes one file, or one folder tree depth-first, into the archive. rootDir is the name
     * inside the archive: top-level calls use it as given, and nested calls append the child's
     * name. newFile is the archive being written and is never added to itself.
     */
    public final void compressFile(File file, ZipOutputStream zipout, String rootDir, File newFile, boolean isRoot) throws IOException {
        BufferedInputStream in = null;
        if (!isRoot) {
            StringBuilder nextRootDir = new StringBuilder(rootDir);
            // A blank rootDir adds no leading separator. For example, rootDir docs with child
            // a.txt gives docs/a.txt, while a blank rootDir gives just a.txt.
            String separator = rootDir.trim().length() == 0 ? "" : File.separator;
            rootDir = nextRootDir.append(separator).append(file.getName()).toString();
        }
        String parentPath = getDisplayPath(file);
        if (manager.deleteThread != null) manager.deleteThread.onEntry(parentPath);
        // A folder becomes an entry whose name ends with the separator and has no data, so empty
        // folders still appear in the archive.
        if (file.isDirectory()) {
            File[] fileList = file.listFiles();
            ZipEntry zipEntry = new ZipEntry(rootDir + File.separator);
            zipout.putNextEntry(zipEntry);
            zipout.flush();
            zipout.closeEntry();
            // listFiles returns null for unreadable folders; such a folder, like an empty one,
            // gets only its own entry.
            boolean hasFiles = fileList != null && fileList.length > 0;
            if (hasFiles) {
                for (File child : fileList) {
                    if (!manager.isRunning()) return;
                    // Skips the temporary archive when the walk reaches the folder it lives in;
                    // otherwise the archive would try to compress itself.
                    boolean couldBeDestinationFile = newFile != null && newFile.equals(child);
                    if (!couldBeDestinationFile) {
                        compressFile(child, zipout, rootDir, newFile, false);
                    }
                }
            }
        } else {
            try {
                zipout.putNextEntry(new ZipEntry(rootDir));
                in = file.length() > 1048576L ? new BufferedInputStream(FileUtils.openInputStream(file), 1048576) : new BufferedInputStream(FileUtils.openInputStream(file));
                int count = 0;
                // Running is checked before each read, so a stop leaves this entry truncated. The
                // finally step below still closes the entry.
                while (manager.isRunning() && (count = in.read(buffer)) != -1) {
                    zipout.write(buffer, 0, count);
                    processedBytes += count;
                    publishProgress(processedBytes);
                }
                reportFileDone(parentPath);
            } finally {
                AppUtils.closeWithLog(in, TAG, "compressFile in");
                closeEntryQuietly(zipout);
            }
        }
    }

    /**
     * Sends the cumulative byte count to the extraction listener; extraction loops call it after
     * each chunk.
     */
    public final void reportProgress(long processedBytes) {
        if (manager != null && manager.archiveThread != null) {
            manager.archiveThread.onProgress(processedBytes);
        }
    }

    /**
     * Flushes and closes the current entry and only logs an IOException. compressFile's finally
     * step can therefore never throw from cleanup.
     */
    public final void closeEntryQuietly(ZipOutputStream zipout) {
        if (zipout != null) {
            try {
                zipout.flush();
                zipout.closeEntry();
            } catch (IOException ex) {
                FilesLogger.e(TAG, "compressFile : zipout.close IOException: " + ex.toString());
            }
        }
    }

    /**
     * Sums the sizes of all entries listed by java.util.zip under the given charset. A null file
     * or charset gives 0, and a stop partway returns the partial sum. An IOException is logged and
     * the sum so far is returned.
     */
    public long getExpandSize(File mZipFile, String curCharset) {
        long fileSize = 0;
        if (mZipFile == null || curCharset == null) {
            return 0;
        }
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(mZipFile, Charset.forName(curCharset));
            Enumeration<?> enu = zipFile.entries();
            for (; enu.hasMoreElements(); ) {
                if (!manager.isRunning()) break;
                ZipEntry zipElement = (ZipEntry) enu.nextElement();
                fileSize += zipElement.getSize();
            }
        } catch (IOException e) {
            FilesLogger.e(TAG, "getExpandSize error: " + e.toString());
        } catch (RuntimeException re) {
            // A runtime failure while decoding names under gbk is retried once with UTF_8. Under
            // any other charset the result stays at whatever was summed before the failure.
            if ("gbk".equals(curCharset)) {
                fileSize = getExpandSize(mZipFile, "UTF_8");
            }
        } finally {
            closeZipFile(zipFile, "getExpandSize");
        }
        return fileSize;
    }

    /**
     * Builds the preview tree of an archive and passes it to onArchiveLoaded. It first tries
     * EncryptedZipFile and returns right away when the archive is encrypted. Otherwise it reads
     * the entries again with java.util.zip. The returned map is the one built in this call; a
     * charset retry builds and reports its own map.
     */
    @Override
    public Map<String, ArrayList<ArchiveNode>> getArchiveTree(File zipFile, String charset, String curDir) {
        FilesLogger.i(TAG, "getArchiveFrame in zipFile charset: " + zipFile + " " + charset);
        if (manager.extractThread != null) {
            manager.extractThread.onArchiveStart();
        }
        // Detection runs only for gbk here. Any other charset name, including Auto, is used as
        // given.
        if (TextUtils.equals(charset, "gbk")) {
            charset = detectCharset(zipFile.getPath(), charset);
        }
        FilesLogger.i(TAG, "detect char set: " + charset);
        Map<String, ArrayList<ArchiveNode>> tree = new HashMap<String, ArrayList<ArchiveNode>>();
        String zipName = zipFile.getName();
        ZipFile commonZipFile = null;
        EncryptedZipFile zip4jFile = null;
        try {
            zip4jFile = new EncryptedZipFile(zipFile);
            zip4jFile.setCharset(Charset.forName(charset));
            // collectEntries applies curDir as the password and builds the whole tree from zip4j
            // headers when the archive is encrypted.
            boolean isEncrypted = collectEntries(curDir, tree, zipName, zip4jFile);
            if (isEncrypted) return tree;
        } catch (RuntimeException re) {
            FilesLogger.e(TAG, "getArchiveFrame zip4jFile.isEncrypted()RuntimeException; " + re.toString());
            // After this handler, control still goes on to the java.util.zip attempt below with
            // the same charset.
            handlePreviewError(zipFile, charset, curDir, re);
        } catch (CryptoException ex) {
            // A true result means the preview listener was already told (password required or
            // failed), so the partly built tree is returned.
            boolean isEncrypted = handleZipException(zip4jFile, ex);
            if (isEncrypted) return tree;
        } catch (Exception ex) {
            FilesLogger.e(TAG, "zip4jFile.isEncrypted() processErrorMsg(mInstance.mOnPreviewListener, e); " + ex.toString());
            reportError(manager.extractThread, ex);
        }
        try {
            commonZipFile = new ZipFile(zipFile, Charset.forName(charset));
            Enumeration<?> enu = commonZipFile.entries();
            while (enu.hasMoreElements()) {
                // Each call consumes exactly one element from the enumeration, so the loop and
                // hasMoreElements stay in step.
                addTreeEntry(tree, zipName, enu, null);
            }
            if (manager.extractThread != null) {
                manager.extractThread.onArchiveLoaded(tree);
            }
        } catch (RuntimeException re) {
            handlePreviewError(zipFile, charset, curDir, re);
        } catch (Exception ex) {
            FilesLogger.e(TAG, "zipfile processErrorMsg e:" + ex.toString());
            reportError(manager.extractThread, ex);
        } finally {
            closeZipFile(commonZipFile, "getArchiveFrame");
        }
        return tree;
    }

    /**
     * Returns true after telling the preview listener: onPasswordRequired if the archive is
     * encrypted, or onFailed with the original exception if the encryption check itself throws. It
     * returns false, meaning go on to plain parsing, when the archive is not encrypted or no
     * listener is attached.
     */
    public final boolean handleZipException(EncryptedZipFile zip4jFile, CryptoException ex) {
        boolean isEncrypted = true;
        try {
            if (zip4jFile != null && isEncryptedArchive(zip4jFile)) {
                FilesLogger.e(TAG, "proArchiveFrameZipException zip4jFile.isEncrypted() e: " + ex.toString());
                if (manager.extractThread != null) {
                    manager.extractThread.onPasswordRequired();
                    return isEncrypted;
                }
            }
        } catch (CryptoException zipe) {
            FilesLogger.e(TAG, "proArchiveFrameZipException zip4jFile.isEncrypted() zipe: " + zipe.toString());
            if (manager.extractThread != null) {
                manager.extractThread.onFailed(ex);
                return isEncrypted;
            }
        }
        return false;
    }

    /**
     * A runtime failure under gbk reruns the whole preview with UTF_8. The nested call reports its
     * own tree to the listener, and its return value is dropped. Under UTF_8 the gbk test fails,
     * so a second failure is reported instead of looping.
     */
    public final void handlePreviewError(final File zipFile, String charset, String curDir, RuntimeException re) {
        if ("gbk".equals(charset)) {
            getArchiveTree(zipFile, "UTF_8", curDir);
        } else {
            FilesLogger.e(TAG, "doRuntimeException: " + re.getMessage());
            reportError(manager.extractThread, re);
        }
    }

    /**
     * When the archive is encrypted, adds a node for every file header to the tree and reports it,
     * using curDir's characters as the password. The returned flag tells getArchiveTree whether to
     * stop before plain parsing.
     */
    public final boolean collectEntries(String curDir, Map<String, ArrayList<ArchiveNode>> tree,
                String zipName, EncryptedZipFile zip4jFile) throws CryptoException {
        boolean isEncrypted = isEncryptedArchive(zip4jFile);
        if (isEncrypted) {
            zip4jFile.setPassword(curDir.toCharArray());
            List<?> fileHeaders = zip4jFile.getFileHeaders();
            for (int i = 0; i < fileHeaders.size(); i++) {
                Frame zip4jEntry = (Frame) fileHeaders.get(i);
                addTreeEntry(tree, zipName, null, zip4jEntry);
            }
            if (manager.extractThread != null) manager.extractThread.onArchiveLoaded(tree);
        }
        FilesLogger.i(TAG, "getArchiveFrame ret: " + isEncrypted);
        return isEncrypted;
    }

    /**
     * Takes exactly one entry, either the next element of enu or zip4jEntry, with enu checked
     * first. Directories go to addNestedEntry and files to addEntryToTree. It returns true when
     * nothing was added, because the name contains a parent-directory segment or both sources were
     * null.
     */
    public final boolean addTreeEntry(Map<String, ArrayList<ArchiveNode>> tree, String zipName,
                Enumeration<?> enu, Frame zip4jEntry) {
        ZipEntry entry = null;
        FileInfoFactory fileInfoFactory = new FileInfoFactory();
        if (enu != null) {
            entry = (ZipEntry) enu.nextElement();
            String entryName = entry.getName();
            if (entryName.contains("../") || entryName.contains("..\\")) {
                return true;
            }
            if (entry.isDirectory()) {
                addNestedEntry(tree, zipName, entry, fileInfoFactory, null);
            } else {
                addEntryToTree(tree, zipName, entry, fileInfoFactory, null);
            }
            return false;
        } else if (zip4jEntry != null) {
            String entryName = zip4jEntry.getName();
            if (entryName.contains("../") || entryName.contains("..\\")) {
                return true;
            }
            if (zip4jEntry.isDirectory()) {
                addNestedEntry(tree, zipName, null, fileInfoFactory, zip4jEntry);
            } else {
                addEntryToTree(tree, zipName, null, fileInfoFactory, zip4jEntry);
            }
            return false;
        }
        return true;
    }

    /**
     * Walks a directory path upward one segment at a time. It makes sure each parent list holds a
     * node for its child directory, creating missing lists with a ".." node first, and returns the
     * top segment. For a/b/c: list a/b gets c, then list a gets b, and a is returned.
     */
    public final String ensureParentNodes(Map<String, ArrayList<ArchiveNode>> tree, String zipName,
                FileInfoFactory fileInfoFactory, String parentDir) {
        while (parentDir.lastIndexOf("/") != -1) {
            boolean flag2 = false;
            int slashIndex = parentDir.lastIndexOf("/");
            String parentSub = parentDir.substring(0, slashIndex);
            // An existing parent list gets a node for the child only when no node there already
            // has the child's last segment as its name.
            if (tree.get(parentSub) != null) {
                int subSlashIndex = parentDir.lastIndexOf("/");
                String tempName = parentDir.substring(0, subSlashIndex);
                for (ArchiveNode node : tree.get(tempName)) {
                    String entryName = parentDir.substring(parentDir.lastIndexOf("/") + 1);
                    if (entryName.equals(fileInfoFactory.extractName(node))) {
                        flag2 = true;
                        break;
                    }
                }
                if (!flag2) {
                    int subSlashIndex2 = parentDir.lastIndexOf("/");
                    String tempName2 = parentDir.substring(0, subSlashIndex2);
                    ArchiveNode newNode = fileInfoFactory.buildFromPath(parentDir, true);
                    tree.get(tempName2).add(newNode);
                }
            } else {
                // A missing parent list is created holding the ".." node and the child node. It is
                // keyed by the path up to the last slash, which equals parentSub.
                ArchiveNode upNode = fileInfoFactory.buildParentPathInfo("..", parentSub, zipName, true);
                ArchiveNode newNode = fileInfoFactory.buildFromPath(parentDir, true);
                ArrayList<ArchiveNode> lists = new ArrayList<ArchiveNode>();
                lists.add(upNode);
                lists.add(newNode);
                String mapKey = parentDir.substring(0, parentDir.lastIndexOf("/"));
                tree.put(mapKey, lists);
            }
            parentDir = parentSub;
        }
        return parentDir;
    }

    /**
     * Adds one directory entry (name ending in a slash) to the tree. Nested directories go under
     * their upper directory and top-level ones under parentPath, with duplicates by name skipped.
     * On the plain path it first calls addPathEntry, which recurses upward so every ancestor also
     * gets a node.
     */
    public final void addNestedEntry(Map<String, ArrayList<ArchiveNode>> tree, String parentPath,
                ZipEntry zipEntry, FileInfoFactory fileInfoFactory, Frame zip4jEntry) {
        String name;
        ArchiveNode node;
        if (zip4jEntry != null) {
            name = zip4jEntry.getName();
            node = fileInfoFactory.buildZipEntryInfo(zipEntry, zip4jEntry);
        } else {
            name = zipEntry.getName();
            node = fileInfoFactory.buildZipEntryInfo(zipEntry, null);
            addPathEntry(tree, fileInfoFactory, parentPath, name);
        }
        // the part before the last "/" is the directory's own path
        int slashIndex = name.lastIndexOf("/");
        boolean exists = false;
        String dirPath = name.substring(0, slashIndex);
        // For a/b/ the directory path is a/b, its last slash is at index 1, its name is b and its
        // upper directory is a. For a/ there is no slash, so the top-level branch runs.
        int dirSlashIndex = dirPath.lastIndexOf("/");
        int dirNameStart = dirSlashIndex + 1;
        if (dirSlashIndex != -1 && dirPath.length() >= dirNameStart) {
            String dirName = dirPath.substring(dirNameStart);
            fileInfoFactory.fillDirInfo(node, dirName, dirPath);
            String upperDir = dirPath.substring(0, dirSlashIndex);
            // The node is added only if the upper list has no node named dirName, because
            // ancestors may already have been added by earlier entries.
            if (tree.get(upperDir) != null) {
                if (!hasTreeNode(tree, fileInfoFactory, upperDir, dirName)) {
                    tree.get(upperDir).add(node);
                }
            } else {
                // The upper directory's list does not exist yet, so it is created starting with
                // its ".." node.
                ArchiveNode upNode = fileInfoFactory.buildUpDirInfo("..", upperDir, parentPath, true);
                ArrayList<ArchiveNode> list = new ArrayList<ArchiveNode>();
                list.add(upNode);
                list.add(node);
                tree.put(upperDir, list);
            }
        } else {
            // A top-level directory is named by its full path (one segment) and is added to the
            // root list unless a node with that name is already there.
            fileInfoFactory.fillDirName(dirPath, node);
            if (tree.get(parentPath) != null) {
                for (ArchiveNode existing : tree.get(parentPath)) {
                    if (dirPath.equals(fileInfoFactory.extractName(existing))) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    tree.get(parentPath).add(node);
                }
                return;
            }
            // No root list exists yet, so one is created with the ".." node and this directory.
            ArchiveNode upNode = fileInfoFactory.buildParentPathInfo("..", name, parentPath, true);
            ArrayList<ArchiveNode> list = new ArrayList<ArchiveNode>();
            list.add(upNode);
            list.add(node);
            tree.put(parentPath, list);
        }
    }

    /**
     * Turns an entry name into its parent directory name with a trailing slash and adds that
     * directory through addNestedEntry. addNestedEntry calls back here, so the recursion climbs
     * until the name has no slash. For a/b/c.txt this adds a/b/, then a/, and stops when a gives
     * an empty string.
     */
    public final void addPathEntry(Map<String, ArrayList<ArchiveNode>> tree, FileInfoFactory fileInfoFactory,
                String parentPath, String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // A directory name first loses its trailing slash, so that the step below gives its parent
        // and not itself: a/b/ becomes a/b, then a/.
        if (name.endsWith("/")) {
            name = getParentPath(name, false);
        }
        name = getParentPath(name, true);
        if (TextUtils.isEmpty(name)) {
            return;
        }
        ZipEntry nested = new ZipEntry(name);
        addNestedEntry(tree, parentPath, nested, fileInfoFactory, null);
    }

    /**
     * Cuts a path at its last slash, keeping the slash when isFile is true. Examples: a/b/c.txt
     * with true gives a/b/, a/b/ with false gives a/b, and a path with no slash gives an empty
     * string.
     */
    public String getParentPath(String path, boolean isFile) {
        int slashIndex = path.lastIndexOf("/");
        if (slashIndex == -1) {
            return "";
        } else {
            int subLength = isFile ? slashIndex + 1 : slashIndex;
            return path.substring(0, subLength);
        }
    }

    /**
     * Sends the exact java.util.zip message for an encrypted central-directory entry to
     * onFormatError; every other error goes to onFailed. A null listener drops the error.
     */
    public final void reportError(PreviewListener listener, Exception e) {
        if (listener != null) {
            if ((e instanceof ZipException) && TextUtils.equals("invalid CEN header (encrypted entry)", e.getMessage())) {
                listener.onFormatError(e);
            } else {
                listener.onFailed(e);
            }
        }
    }

    /**
     * Copies the single entry whose name equals curDir to desFilePath for preview, using zip4j
     * with the password for encrypted archives and java.util.zip otherwise. It always returns
     * desFile, whether or not anything was written. cancelExtract only decides whether the end is
     * logged.
     */
    @Override
    public File extractEntry(File sourceFile, String desFilePath, String curDir, String charset, String password) {
        FilesLogger.i(TAG, "extractByName begin");
        boolean cancelExtract = false;
        if (manager.extractThread != null) {
            manager.extractThread.onStart();
        }
        File desFile = FileUtils.toFile(desFilePath);
        ZipFile zipFile = null;
        BufferedInputStream bufIn = null;
        BufferedOutputStream bufOut = null;
        EncryptedZipFile zip4jFile = null;
        try {
            try {
                String originalCharset = charset;
                // detectCharset replaces only gbk or Auto; any other charset passes through
                // unchanged.
                charset = detectCharset(sourceFile.getPath(), originalCharset);
                zip4jFile = new EncryptedZipFile(sourceFile);
                zip4jFile.setCharset(Charset.forName(charset));
                Frame zip4jEntry = null;
                // 判断是否是加密
                boolean isEncrypted = isEncryptedArchive(zip4jFile);
                if (isEncrypted) {
                    // The sentinel password gets a password prompt instead of an extraction
                    // attempt; nothing is written and desFile is returned as given.
                    boolean isCallEncryptListener = DisZipCrypto.equals(password) && manager.extractThread != null;
                    if (isCallEncryptListener) {
                        cancelExtract = true;
                        manager.extractThread.onPasswordNeeded(sourceFile, desFile, curDir, null);
                        return desFile;
                    }
                    zip4jFile.setPassword(password.toCharArray());
                    // 查找压缩包头
                    zip4jEntry = findHeader(curDir, zip4jFile);
                    if (zip4jEntry != null) {
                        File fileList = FileUtils.getParentDir(desFile);
                        ensureParentDir(fileList);
                        // Reuses an existing destination file or creates a new one. Only a failed
                        // createNewFile on a missing file throws.
                        boolean newFile = desFile.exists() || desFile.createNewFile();
                        if (!newFile) {
                            throw new ProcessingException("create desFile error");
                        }
                        // The output is opened before the entry's input. Both are closed by
                        // closeStreams in the outer finally step, even when a later step throws.
                        bufOut = new BufferedOutputStream(FileUtils.openOutputStream(desFile), 524288);
                        LocalFileInputStream localIn = zip4jFile.getInputStream(zip4jEntry);
                        bufIn = new BufferedInputStream(localIn, 524288);
                        allocateBuffer();
                        copyStream(0, bufIn, bufOut);
                    }
                } else {
                    zipFile = new ZipFile(sourceFile, Charset.forName(charset));
                    final ZipEntry zipEntry = findEntry(curDir, zipFile);
                    if (zipEntry != null) {
                        File fileList = FileUtils.getParentDir(desFile);
                        ensureParentDir(fileList);
                        boolean newFile = desFile.exists() || desFile.createNewFile();
                        if (!newFile) {
                            throw new ProcessingException("create desFile error");
                        }
                        bufOut = new BufferedOutputStream(FileUtils.openOutputStream(desFile), 524288);
                        InputStream bIn = zipFile.getInputStream(zipEntry);
                        bufIn = new BufferedInputStream(bIn, 524288);
                        allocateBuffer();
                        copyStream(0, bufIn, bufOut);
                    }
                }
                // Runs only if the copy finished without a stop and a preview listener exists.
                // prepareCryptoPreview returns at once for plain archives because its encryption
                // test fails.
                boolean extractingPw = this.manager.isRunning() && this.manager.extractThread != null;
                if (extractingPw) {
                    prepareCryptoPreview(sourceFile, desFilePath, curDir, zip4jFile, zip4jEntry);
                    manager.extractThread.onFinish();
                }
            } catch (RuntimeException re) {
                FilesLogger.e(TAG, "extractByName RuntimeException e: " + re.toString());
                // A runtime failure under the detected gbk charset restarts the whole call with
                // UTF_8 and the sentinel password, so an encrypted archive then asks for a
                // password.
                if ("gbk".equals(charset)) {
                    cancelExtract = true;
                    extractEntry(sourceFile, desFilePath, curDir, "UTF_8", DisZipCrypto);
                } else {
                    reportException(re);
                }
            } catch (CryptoException ex) {
                FilesLogger.i(TAG, "extractByName net.lingala.zip4j.exception.ZipException e: " + ex.toString());
                // handleEncryptedError decides whether the listener was already told, which
                // suppresses the end log.
                cancelExtract = handleEncryptedError(sourceFile, curDir, desFile, zip4jFile, ex);
            } catch (Exception e) {
                cancelExtract = true;
                onPreviewError(sourceFile, curDir, desFile, e);
            }
        } finally {
            // Clears the buffer and closes the streams and ZipFile for every outcome, including
            // the early sentinel return and the UTF_8 retry.
            buffer = null;
            closeStreams(bufIn, bufOut, zipFile);
        }
        if (!cancelExtract) {
            FilesLogger.i(TAG, "extractByName end");
        }
        return desFile;
    }

    /**
     * Runs only when the archive is encrypted and the chosen header's type is 0. A monitoring
     * thread is started first, then zip4j is switched to run in its own thread and extracts the
     * whole archive into a hidden temporary folder, which is then deleted. It returns early if
     * zip4j supplies no progress monitor.
     */
    public final void prepareCryptoPreview(File sourceFile, String desFilePath, String
                curDir, EncryptedZipFile zip4jFile, Frame zip4jEntry) throws CryptoException, InterruptedException {
        boolean isEncrypTypeEntry = zip4jEntry != null && zip4jEntry.getHeader() != null && zip4jEntry.getHeader().getType() == 0;
        boolean isEncryptedZipCrypto = isEncryptedArchive(zip4jFile) && isEncrypTypeEntry;
        if (isEncryptedZipCrypto) {
            // Internal-storage path used as the temporary extraction target for this check; it is
            // deleted afterwards by this method and by the monitoring thread.
            String temp = PathManager.getInstance().getInternalStoragePath() + "/.archivetemp" + "/.archivetemp" + "/.ZipCryptoZipFile";
            zh3 progressMonitor = zip4jFile.getProgressMonitor();
            if (progressMonitor == null) {
                FilesLogger.i(TAG, "procZipCryptoForPNG progressMonitor == null");
                return;
            }
            FilesLogger.i(TAG, "isPreviewListenerIsNoEmpty progressMonitor.getResult(): " + progressMonitor.f());
            // The monitor is started before extractAll and setRunInThread(true) comes before it
            // too. The 5 ms sleep gives the thread a moment to begin polling before extraction
            // starts.
            final Thread thread = startPreviewThread(sourceFile, temp, progressMonitor, curDir);
            thread.start();
            zip4jFile.setRunInThread(true);
            Thread.sleep(5);
            zip4jFile.extractAll(temp);
            TaskExecutor3.deleteFile(new File(temp));
        }
    }

    /**
     * Builds, but does not start, a thread that polls the zip4j monitor every 10 ms. It ends on a
     * stop, on an ERROR result (reporting a password error to the preview listener), or when the
     * polling reaches its end condition. The temporary folder is always deleted in its finally
     * step.
     */
    public final Thread startPreviewThread(final File sourceFile, String temp, final zh3
            progressMonitor, final String curDir) {
        final File tempFile = new File(temp);
        return new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // With no preview listener the thread ends at once; its finally step still
                    // deletes the temporary path.
                    if (manager.extractThread == null) {
                        return;
                    }
                    boolean hasStart = false;
                    while (true) {
                        int percentDone = progressMonitor.e();
                        if (!manager.isRunning()) {
                            FilesLogger.i(TAG, "!mInstance.isRunning()");
                            progressMonitor.a(true);
                            return;
                        }
                        // An ERROR result is reported as both onPasswordNeeded and
                        // onPasswordError, after the temporary output is removed.
                        if (zh3.a.ERROR == progressMonitor.f()) {
                            FilesLogger.i(TAG, "getProgressThreadForPreview progressMonitor.getResult(): " + progressMonitor.f());
                            progressMonitor.a(true);
                            TaskExecutor3.deleteFile(tempFile);
                            manager.extractThread.onPasswordNeeded(sourceFile, tempFile, curDir, null);
                            manager.extractThread.onPasswordError(null);
                            return;
                        }
                        // hasStart records that percentDone has been nonzero at least once, so the
                        // NONE check below cannot end the loop before the value has ever moved.
                        if (percentDone != 0) {
                            hasStart = true;
                        }
                        // Ends when percentDone reaches 99, or when, after a nonzero percentDone,
                        // the monitor's c() value equals zh3.c.NONE.
                        if (percentDone >= 99 || hasStart &&
                                progressMonitor.c() == zh3.c.NONE) {
                            FilesLogger.i(TAG, "getProgressThreadForPreview percentDone >= 99: ");
                            return;
                        }
                        // The 10 ms sleep throttles polling; an interrupt lands in the catch block
                        // and still runs the cleanup.
                        Thread.sleep(10);
                    }
                } catch (Exception e) {
                    FilesLogger.e(TAG, "getProgressThreadForPreview e: " + e.toString());
                } finally {
                    TaskExecutor3.deleteFile(tempFile);
                }
            }
        });
    }

    /**
     * A message containing wrong password in any case becomes a password prompt plus a password
     * error, when a preview listener exists. Everything else goes to onFailed through
     * reportException.
     */
    public final void onPreviewError(File zipFile, String curDir, File desFile, Exception e) {
        FilesLogger.e(TAG, "extractByName onPreviewError Exception e: " + e.toString());
        boolean isWrongPassword = e.toString().toLowerCase(Locale.getDefault()).contains("wrong password")
                && manager.extractThread != null;
        if (isWrongPassword) {
            manager.extractThread.onPasswordNeeded(zipFile, desFile, curDir, null);
            manager.extractThread.onPasswordError(e);
        } else {
            reportException(e);
        }
    }

    /**
     * Chooses a recovery for a failed plain extraction. A MALFORMED[1] error under a UTF_8 charset
     * reruns extraction with gbk. Otherwise, with a listener attached, it tries
     * extractWithPassword and reports onCancelError only if that path declines. The gbk retry
     * cannot trigger this branch again, because gbk does not contain UTF_8.
     */
    public final void handleExtractError(File zipFile, File desFile, String charset, String curDir, Exception e) {
        String eStr = e.toString();
        boolean isMALFORMED = !TextUtils.isEmpty(eStr) && eStr.contains("MALFORMED[1]") && charset != null && charset.contains("UTF_8");
        if (isMALFORMED) {
            FilesLogger.i(TAG, "has MALFORMED[1] and utf-8 try again");
            extractUnencrypted(zipFile, desFile, "gbk", curDir);
        } else if (manager.archiveThread != null) {
            if (extractWithPassword(zipFile, desFile, charset, curDir)) {
                return;
            }
            // The target folder is deleted only if this run created it; a folder that already
            // existed keeps its contents.
            if (outFolderCreated && desFile != null && desFile.exists()) {
                TaskExecutor3.deleteFile(desFile);
            }
            manager.archiveThread.onCancelError(e);
        }
    }

    /**
     * Copies with the shared buffer and reports a running total to the preview listener after each
     * chunk. For example, chunks of 4,096 and 100 bytes report 4,096 and then 4,196. A stop ends
     * the copy before the next read.
     */
    public final void copyStream(long tmpLen, BufferedInputStream bufIn, BufferedOutputStream bufOut) throws IOException {
        int count = 0;
        while (manager.isRunning() && (count = bufIn.read(buffer)) > 0) {
            bufOut.write(buffer, 0, count);
            tmpLen += count;
            reportArchiveSize(tmpLen);
        }
    }

    /**
     * Returns true when the preview listener has been told: a prompt plus a password error when
     * the archive is encrypted, or onFailed when the encryption check itself throws. It returns
     * false for an unencrypted archive or a missing listener.
     */
    public final boolean handleEncryptedError(File zipFile, String curDir, File desFile, EncryptedZipFile zip4jFile, CryptoException ex) {
        boolean cancelExtract = false;
        try {
            boolean isEncryPtedAndRequest = zip4jFile != null && isEncryptedArchive(zip4jFile) && manager.extractThread != null;
            if (isEncryPtedAndRequest) {
                cancelExtract = true;
                FilesLogger.i(TAG, "extractByName onExtractEncrypt and  onExtractEncryptPsdError");
                manager.extractThread.onPasswordNeeded(zipFile, desFile, curDir, null);
                manager.extractThread.onPasswordError(ex);
            }
        } catch (CryptoException zipex) {
            FilesLogger.e(TAG, "extractByName net.lingala.zip4j.exception.ZipException ex: " + zipex.toString());
            cancelExtract = true;
            manager.extractThread.onFailed(zipex);
        }
        return cancelExtract;
    }

    /**
     * Walks the entries in order and stops at the first one whose name equals curDir. Entries
     * whose names contain a parent-directory segment are never matched.
     */
    public final ZipEntry findEntry(String curDir, ZipFile zipFile) {
        ZipEntry zipEntry = null;
        Enumeration<?> enu = zipFile.entries();
        while (enu.hasMoreElements()) {
            zipEntry = (ZipEntry) enu.nextElement();
            String entryName = zipEntry.getName();
            if (entryName != null && !entryName.contains("../") && !entryName.contains("..\\")) {
                if (zipEntry.getName().equals(curDir)) {
                    break;
                }
            }
        }
        return zipEntry;
    }

    /**
     * Same search as findEntry over zip4j headers, matching curDir against each header name and
     * skipping names with a parent-directory segment.
     */
    public final Frame findHeader(String curDir, EncryptedZipFile zip4jFile) throws CryptoException {
        List<?> fileHeaders = zip4jFile.getFileHeaders();
        Frame zip4jEntry = null;
        for (int i = 0; i < fileHeaders.size(); i++) {
            zip4jEntry = (Frame) fileHeaders.get(i);
            String name = zip4jEntry.getName();
            if (name != null && !name.contains("../") && !name.contains("..\\")) {
                if (zip4jEntry.getName().equals(curDir)) {
                    break;
                }
            }
        }
        return zip4jEntry;
    }

    public final void reportException(Exception e) {
        if (manager.extractThread != null) {
            manager.extractThread.onFailed(e);
        }
    }

    /**
     * Closes the output before the input, so its buffered bytes are written out first. Each close
     * only logs failures.
     */
    public static void closeStreams(InputStream bufIn, OutputStream bufOut, ZipFile zipFile) {
        AppUtils.closeWithLog(bufOut, TAG, "bufout");
        AppUtils.closeWithLog(bufIn, TAG, "bfin");
        closeZipFile(zipFile, "extractByName closeStream");
    }

    /**
     * Runs before extraction: reports size and free space to the extraction listener, returns
     * false after a stop or when space is short, and creates the target folder if needed. A true
     * result means extraction may go ahead. Creating the folder sets outFolderCreated, and mkdirs
     * failure throws.
     */
    public final boolean preExtract(Context context, File sourceFile, File targetDir) throws Exception {
        FilesLogger.i(TAG, "Enter preExtract");
        checkEntrySize = true;
        FileTaskListener listener = this.manager.archiveThread;
        if (listener != null) {
            listener.onResume();
            long totalBytes = getExpandSize(sourceFile, "gbk");
            this.manager.archiveThread.onSizeKnown(totalBytes);
            long availableSpace = StorageUtils.getAvailableSpace(context, targetDir);
            // For example, 50,000,000 bytes expanded against 30,000,000 bytes free clears the
            // running flag, reports onPause and returns false before any folder is made.
            if (availableSpace < totalBytes) {
                this.manager.setRunning(false);
                this.manager.archiveThread.onPause();
                return false;
            }
            if (!this.manager.isRunning()) {
                this.manager.archiveThread.onFileSaved((File) null);
                return false;
            }
            this.manager.archiveThread.onCancel();
            this.processedBytes = 0;
        }
        // Only a folder made here is marked as created by this run. Such a fresh folder also
        // switches to the preparer that never asks about overwriting.
        if (!targetDir.exists()) {
            this.outFolderCreated = true;
            this.checkEntrySize = false;
            boolean newFile = targetDir.mkdirs();
            if (!newFile) {
                throw new ProcessingException("create outFolder error");
            }
        }
        return true;
    }

    /**
     * Prepares one destination without asking about overwrites. Directories are created and
     * counted, and return false, meaning nothing to copy. Files get their parent folders and an
     * empty file, and return true. A false createNewFile, as for an existing file, only logs and
     * the entry is still copied over it.
     */
    public final boolean prepareDirOrFile(boolean isDirectory, File desFile) throws Exception {
        if (isDirectory) {
            if (!desFile.exists()) {
                boolean newFile = desFile.mkdirs();
                if (!newFile && manager.archiveThread != null) {
                    throw new ProcessingException("create desDir error");
                }
            }
            dirCount++;
            return false;
        } else {
            File fileList = FileUtils.getParentDir(desFile);
            createParentDir(fileList);
            try {
                boolean newFile = desFile.createNewFile();
                if (!newFile) {
                    FilesLogger.i(TAG, "create new file fail");
                }
            } catch (IOException e) {
                if (manager.archiveThread != null) {
                    throw new ProcessingException("create desFile error");
                }
            }
            return true;
        }
    }

    /**
     * Like prepareDirOrFile, but an existing file goes through manager.confirmOverwrite. When that
     * returns false, the entry's size is added to processedBytes as if it had been copied, and
     * false is returned, so progress still reaches the total. For example, skipping a 1,000-byte
     * entry at 5,000 processed bytes reports 6,000.
     */
    public final boolean prepareEntryFile(boolean isDirectory, long entrySize, File desFile) throws Exception {
        if (isDirectory) {
            if (!desFile.exists()) {
                boolean newFile = desFile.mkdirs();
                if (!newFile && manager.archiveThread != null) {
                    throw new ProcessingException("create desDir error");
                }
            }
            dirCount++;
            return false;
        } else {
            boolean fileExist = desFile.isFile() && desFile.exists();
            if (fileExist) {
                boolean isCancel = manager.confirmOverwrite(desFile);
                if (!isCancel) {
                    this.processedBytes += entrySize;
                    if (manager.archiveThread != null) {
                        manager.archiveThread.onProgress(processedBytes);
                    }
                    return false;
                }
            } else {
                File fileList = FileUtils.getParentDir(desFile);
                createParentDir(fileList);
                try {
                    boolean newFile = desFile.createNewFile();
                    if (!newFile) {
                        FilesLogger.i(TAG, "create new file fail");
                    }
                } catch (IOException e) {
                    if (manager.archiveThread != null) {
                        throw new ProcessingException("create desFile error");
                    }
                }
            }
            return true;
        }
    }

    /**
     * Only gbk or Auto trigger detection; every other name is returned unchanged. A detection
     * exception is logged, and whatever encoding the helper then holds is used.
     */
    public final String detectCharset(String path, String charset) {
        if (TextUtils.equals(charset, "gbk") || TextUtils.equals(charset, "Auto")) {
            ZipEncodingHelper helper = new ZipEncodingHelper(path);
            try {
                helper.detectEncoding();
            } catch (Exception ex) {
                FilesLogger.i(TAG, "setEncodingByDetection get Exception:" + ex.toString());
            }
            charset = helper.getEncoding();
        }
        return charset;
    }

    /**
     * Entry point for full extraction. It resolves Auto, resets per-run state, runs preExtract,
     * tries the encrypted path and falls back to plain extraction. Any exception from preExtract
     * is reported as onCancelError when a listener exists.
     */
    @Override
    public void extractArchive(Context context, final File sourceFile, File targetDir, String charset, String password) {
        if (TextUtils.equals(charset, "Auto") && sourceFile != null && !TextUtils.isEmpty(sourceFile.getPath())) {
            charset = detectCharset(sourceFile.getPath(), charset);
        }
        // These fields belong to the instance, so each run resets them before preExtract sets them
        // again.
        outFolderCreated = false;
        dirCount = 0;
        try {
            boolean prepared = preExtract(context, sourceFile, targetDir);
            if (prepared && sourceFile != null) {
                boolean encrypted = extractEncrypted(sourceFile, targetDir, charset, password);
                if (!encrypted) {
                    extractUnencrypted(sourceFile, targetDir, charset, password);
                }
            }
        } catch (Exception ex) {
            if (manager.archiveThread != null) {
                manager.archiveThread.onCancelError(ex);
                FilesLogger.e(TAG, "Extract failed, exception: " + ex.toString());
            }
        } finally {
            // The overwrite mode is reset to DEFAULT in finally, so it is restored after success,
            // failure or an early return.
            manager.setOverwriteMode(ArchiveManager.OverwriteMode.DEFAULT);
        }
    }

    /**
     * Second try for an archive that failed plain extraction. It returns false for readable
     * unencrypted archives and for unhandled errors, and true after it has started or reported
     * something. With a real password it starts a progress thread and a background zip4j
     * extractAll into targetDir. The noEncrypt value reports a failure with code 1 instead.
     */
    public final boolean extractWithPassword(File zipFile, File targetDir, String charset, String password) {
        try {
            EncryptedZipFile zip4jFile = new EncryptedZipFile(zipFile);
            zip4jFile.setCharset(Charset.forName(charset));
            boolean isPlainFile = isPlainArchive(zip4jFile);
            if (isPlainFile) {
                return false;
            }
            // totalSize must be ready before startProgressThread runs, because that thread
            // multiplies by it.
            totalSize = 0;
            computeTotalSize(zip4jFile);
            long availableSpace = StorageUtils.getAvailableSpace(AppManager.getInstance().getContext(), targetDir);
            if (availableSpace < totalSize) {
                manager.setRunning(false);
                if (outFolderCreated) {
                    TaskExecutor3.deleteFile(targetDir);
                }
                if (manager.archiveThread != null) {
                    manager.archiveThread.onPause();
                    manager.archiveThread.onFinishError((Exception) null);
                    return true;
                }
            }
            // The noEncrypt password value means no password was supplied, which here is treated
            // as a failure.
            boolean dirPwEquals = "noEncrypt".equals(password);
            if (!dirPwEquals) {
                FilesLogger.i(TAG, "doEnryptExtract equals pw in");
                zip4jFile.setPassword(password.toCharArray());
                if (manager.archiveThread == null) {
                    return true;
                }
                manager.archiveThread.onCancel();
                processedBytes = 0;
                zh3 progressMonitor = zip4jFile.getProgressMonitor();
                manager.archiveThread.onResume();
                manager.archiveThread.onSizeKnown(totalSize);
                // The monitor thread starts before extraction, and setRunInThread(true) is set
                // before extractAll, so extractAll does not block this call; the 5 ms sleep lets
                // polling begin first.
                startProgressThread(zipFile, targetDir, progressMonitor).start();
                zip4jFile.setRunInThread(true);
                Thread.sleep(5);
                zip4jFile.extractAll(targetDir.getPath());
                return true;
            } else {
                if (outFolderCreated) {
                    TaskExecutor3.deleteFile(targetDir);
                }
                manager.archiveThread.onFinishError((Exception) null);
                manager.archiveThread.onFileFailed(zipFile, targetDir, null, 1);
                return true;
            }
        } catch (CryptoException zipex) {
            FilesLogger.e(TAG, "doEnryptExtract ZipException zipex: " + zipex.toString());
            // handleZipError is true whenever a listener exists; without one the method falls
            // through and returns false.
            boolean handled = handleZipError(zipex);
            if (handled) return true;
        } catch (Exception e) {
            FilesLogger.e(TAG, "doEnryptExtract Exception e: " + e.toString());
        }
        return false;
    }

    /**
     * Builds, but does not start, a thread that polls the zip4j monitor every 10 ms. On each pass
     * it reports progress in bytes and the current file name. It ends on a stop, on an ERROR
     * result (deleting a folder this run created and reporting failure with code 0), or on
     * completion, when it reports 100 percent and onFileReady.
     */
    public final Thread startProgressThread(final File sourceFile, final File targetDir, final zh3
            progressMonitor) {
        final Thread validThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (manager.archiveThread == null) {
                        return;
                    }
                    boolean hasStart = false;
                    String desFolderNameIfNeeded = AppUtils.getDisplayFolderName(targetDir.getPath());
                    while (true) {
                        int percentDone = progressMonitor.e();
                        if (percentDone != 0) {
                            hasStart = true;
                        }
                        String fileName = progressMonitor.d();
                        // percentDone is scaled into bytes: 40 with totalSize 5,000,000 gives 0.4
                        // × 5,000,000 = 2,000,000.
                        double currentFilePercent = percentDone * 1.0 / 100;
                        double totalProcessedSize = currentFilePercent * ZipArchiveTask.this.totalSize;
                        manager.archiveThread.onProgressTotal(percentDone, (long) totalProcessedSize);
                        if (fileName != null) {
                            manager.archiveThread.onMessage(desFolderNameIfNeeded + "/" + fileName);
                        }
                        // A stop is checked after progress is reported, so the last values reach
                        // the listener before onFileSaved(null).
                        if (!manager.isRunning()) {
                            progressMonitor.a(true);
                            manager.archiveThread.onFileSaved((File) null);
                            return;
                        }
                        if (zh3.a.ERROR == progressMonitor.f()) {
                            progressMonitor.a(true);
                            if (outFolderCreated) {
                                TaskExecutor3.deleteFile(targetDir);
                            }
                            manager.archiveThread.onFinishError((Exception) null);
                            manager.archiveThread.onFileFailed(sourceFile, targetDir, null, 0);
                            manager.archiveThread.onError((Exception) null);
                            manager.archiveThread.onFileSaved((File) null);
                            return;
                        }
                        // Ends when percentDone reaches 99, or when, after a nonzero percentDone,
                        // the monitor's c() value equals zh3.c.NONE. The final report always sends
                        // 100 and the full totalSize.
                        if (percentDone >= 99 || hasStart &&
                                progressMonitor.c() == zh3.c.NONE) {
                            manager.archiveThread.onProgressTotal(100L, ZipArchiveTask.this.totalSize);
                            manager.archiveThread.onFileReady(targetDir);
                            return;
                        }
                        Thread.sleep(10);
                    }
                } catch (Exception e) {
                    FilesLogger.e(TAG, "getProgressThread Exception ethread: " + e.toString());
                }
            }
        });
        return validThread;
    }

    /**
     * Returns true whenever an extraction listener exists. A message containing Wrong Password for
     * file goes to onError and anything else to onCancelError, both with a null exception. Without
     * a listener it returns false so callers may try another path.
     */
    public final boolean handleZipError(CryptoException zipex) {
        if (manager.archiveThread != null) {
            boolean isPWError = zipex.getMessage().contains("Wrong Password for file");
            if (isPWError) {
                manager.archiveThread.onError((Exception) null);
            } else {
                manager.archiveThread.onCancelError((Exception) null);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sums the sizes of non-directory headers into totalSize, restarting from zero. If the run
     * stops partway, the partial sum is kept.
     */
    public final void computeTotalSize(EncryptedZipFile zip4jFile) throws CryptoException {
        totalSize = 0;
        List<?> fileHeaders = zip4jFile.getFileHeaders();
        for (int i = 0; i < fileHeaders.size(); i++) {
            Frame zip4jEntry = (Frame) fileHeaders.get(i);
            if (!manager.isRunning()) {
                break;
            }
            if (!zip4jEntry.isDirectory()) {
                totalSize += zip4jEntry.getSize();
            }
        }
    }

    /**
     * Handles an archive only if zip4j reports it encrypted, and returns false otherwise so the
     * plain path runs. An access-check hit, a space shortage with a listener, a normal extraction
     * and the noEncrypt value all return true.
     */
    public final boolean doExtractForEncrypt(File sourceFile, File targetDir, String password, EncryptedZipFile zip4jFile)
            throws CryptoException, InterruptedException {
        if (isEncryptedArchive(zip4jFile)) {
            // The access check runs only when CommonUtil.skipAccessCheck is false; a true result
            // means checkAccessDenied already stopped the run and told the listener.
            if (!CommonUtil.skipAccessCheck && checkAccessDenied(targetDir)) {
                return true;
            }
            FilesLogger.i(TAG, "extractEncrypted zip4jFile.isEncrypted(): true");
            totalSize = 0L;
            computeTotalSize(zip4jFile);
            AppUtils.reportPasswordFile("true", ".zip", totalSize);
            // Free space is compared with the uncompressed total of non-directory entries. When a
            // listener exists, a shortage clears the running flag and returns before any password
            // use.
            if (StorageUtils.getAvailableSpace(AppManager.getInstance().getContext(), targetDir) < totalSize) {
                manager.setRunning(false);
                if (manager.archiveThread != null) {
                    manager.archiveThread.onPause();
                    manager.archiveThread.onFinishError((Exception) null);
                    return true;
                }
            }
            if (!"noEncrypt".equals(password)) {
                FilesLogger.i(TAG, "doExtractForEncrypt equals pw in");
                return doEncryptedExtract(sourceFile, targetDir, password, zip4jFile);
            }
            if (outFolderCreated) {
                TaskExecutor3.deleteFile(targetDir);
            }
            manager.archiveThread.onFinishError((Exception) null);
            manager.archiveThread.onFileFailed(sourceFile, targetDir, null, 1);
            return true;
        }
        return false;
    }

    /**
     * Writes every file header of an encrypted archive under targetDir, using the same
     * preparation, buffering and progress steps as plain extraction. It returns true after an
     * exception has been handed to handleWriteError, and false after a normal finish or a stop.
     */
    public final boolean writeEntries(File zipFile, File targetDir, EncryptedZipFile zip4jFile) throws CryptoException {
        boolean isPWError = false;
        List<?> fileHeaders = zip4jFile.getFileHeaders();
        LocalFileInputStream input = null;
        FileOutputStream temp = null;
        BufferedInputStream bufIn = null;
        BufferedOutputStream bufOut = null;
        File desFile = null;
        int fileCount = 0;
        try {
            for (int i = 0; i < fileHeaders.size(); i++) {
                Frame zip4jEntry = (Frame) fileHeaders.get(i);
                if (zip4jEntry != null) {
                    String PathName = targetDir.getPath() + "/" + zip4jEntry.getName();
                    desFile = new File(PathName);
                    // Entries whose canonical path falls outside targetDir are skipped before any
                    // file is created; isInsideDir shows the rule.
                    if (!isInsideDir(desFile, targetDir)) {
                        continue;
                    }
                    String localPathName = desFile.getPath();
                    // The path cache is created lazily and then kept in the field for later
                    // getPathName calls.
                    if (pathCache == null) pathCache = new HashMap<>();
                    reportMessage(PathManager.getInstance().getPathName(localPathName, pathCache));
                    fileCount++;
                    boolean isDirectory = zip4jEntry.isDirectory();
                    // false means a directory that was created or an existing file that was not
                    // overwritten; either way there is nothing to copy.
                    boolean prepared = prepareEntryFile(isDirectory, zip4jEntry.getSize(), desFile);
                    if (!prepared) continue;

                    input = zip4jFile.getInputStream(zip4jEntry);
                    temp = FileUtils.openOutputStream(desFile);
                    if (zip4jEntry.getSize() > 524288L) {
                        bufIn = new BufferedInputStream(input, 524288);
                        bufOut = new BufferedOutputStream(temp, 524288);
                    } else {
                        bufIn = new BufferedInputStream(input);
                        bufOut = new BufferedOutputStream(temp);
                    }

                    allocateBuffer();
                    int count = 0;
                    while (manager.isRunning() && (count = bufIn.read(buffer)) > 0) {
                        bufOut.write(buffer, 0, count);
                        processedBytes += count;
                        reportProgress(processedBytes);
                    }
                    bufOut.close();
                    bufIn.close();
                    // setLastModified runs after QuickFileAttributes.apply, so the file ends up
                    // with the current time as its modification time.
                    QuickFileAttributes.apply(zip4jEntry, desFile);
                    boolean setLastModified = desFile.setLastModified(System.currentTimeMillis());
                    if (!setLastModified) FilesLogger.i(TAG, "doExtractWriteStream  setLastModified error");
                    // After each file, a stop deletes that file and ends the loop.
                    // reportDirProgress still runs for the entries handled so far.
                    boolean stopped = deleteIfCancelled(desFile);
                    // Despite its name, this flag only records that at least one file was written;
                    // reportDirProgress then reports onFileReady.
                    isPWError = true;
                    if (stopped) {
                        break;
                    }
                }
            }
            reportDirProgress(targetDir, isPWError, fileCount);
        } catch (Exception e) {
            FilesLogger.e(TAG, "doExtractWriteStream  Exception: " + e.toString());
            handleWriteError(desFile, e);
            return true;
        } finally {
            buffer = null;
            AppUtils.closeWithLog(input, TAG, "doExtractWriteStream in1");
            AppUtils.closeWithLog(temp, TAG, "doExtractWriteStream outtemp");
            AppUtils.closeWithLog(bufIn, TAG, "doExtractWriteStream in");
            AppUtils.closeWithLog(bufOut, TAG, "doExtractWriteStream out");
        }
        return false;
    }

    /**
     * Compares canonical paths, so . and .. segments and symbolic links are resolved before the
     * prefix test. The separator added to the base keeps a sibling such as /sdcard/out2/x from
     * matching /sdcard/out, while /sdcard/out/../x resolves to /sdcard/x and fails.
     */
    private static boolean isInsideDir(File file, File dir) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    /**
     * A failure during a running extraction goes to onCancelError. After a stop, the file being
     * written is deleted instead and onFileSaved(null) is reported.
     */
    public final void handleWriteError(File desFile, Exception e) {
        if (manager.archiveThread != null) {
            if (manager.isRunning()) {
                manager.archiveThread.onCancelError(e);
            } else {
                TaskExecutor3.deleteFile(desFile);
                manager.archiveThread.onFileSaved((File) null);
            }
        }
    }

    /**
     * Tests the password by extracting the first suitable entry into a hidden temporary path.
     * Directories, null headers, names with parent-directory segments and headers with zero
     * compressed size and zero offset are skipped. It returns true when it has reported a stop or
     * a password error, meaning the caller must not go on, and false after a successful test or
     * when no entry could be tried.
     */
    public final boolean checkEntryPasswords(File zipFile, File desFolder, EncryptedZipFile zip4jFile, List<?> fileHeaders) {
        int i = 0;
        boolean isPWError = false;
        boolean isRunComplete = false;
        boolean exist = false;
        while (i < fileHeaders.size() && !isRunComplete) {
            Frame zip4jEntry = (Frame) fileHeaders.get(i);
            boolean isUserCancel = !manager.isRunning() && manager.archiveThread != null;
            if (isUserCancel) {
                manager.archiveThread.onFileSaved((File) null);
                cancelled = true;
                break;
            }
            boolean isUnsafe = isUnsafeEntry(zip4jEntry);
            if (isUnsafe) {
                i++;
                continue;
            }
            if (!manager.isRunning()) {
                if (manager.archiveThread != null) {
                    manager.archiveThread.onFileSaved((File) null);
                    return true;
                }
            }
            // A header with compressed size 0 and offset 0 is not test-extracted; the loop moves
            // on to the next header.
            boolean isOption = zip4jEntry.getCompressedSize() == 0 && zip4jEntry.getOffset() == 0;
            if (!isOption) {
                try {
                    String temp = PathManager.getInstance().getInternalStoragePath() + "/.archivetemp" + "/.archivetemp" + "/.ZipEncrypt";
                    File archiveTempFile = new File(temp);
                    // Remembers whether the temporary path existed before, so that only a path
                    // created by this test is deleted afterwards.
                    if (archiveTempFile.exists()) {
                        exist = true;
                    }
                    zip4jFile.extractFile(zip4jEntry, temp);
                    if (!exist) {
                        TaskExecutor3.deleteFile(archiveTempFile);
                    }
                    // One successful test extraction is enough; the loop ends and the method
                    // returns false so real extraction can start.
                    isRunComplete = true;
                } catch (Exception ex) {
                    FilesLogger.e(TAG, "procIsOrNotPwdErr Exception: " + ex.toString());
                    String msg = ex.getMessage();
                    // Only password-like failures stop here. Any other exception is logged and the
                    // loop moves on to test the next header.
                    isPWError = isPasswordError(msg);
                    if (isPWError) {
                        manager.archiveThread.onFinishError((Exception) null);
                        manager.archiveThread.onFileFailed(zipFile, desFolder, null, 0);
                        manager.archiveThread.onError((Exception) null);
                        manager.archiveThread.onFileSaved((File) null);
                        if (outFolderCreated) {
                            TaskExecutor3.deleteFile(desFolder);
                        }
                        cancelled = true;
                        return true;
                    }
                }
            }
            i++;
        }
        // Reached after a user stop broke the loop. onFileSaved(null) is reported a second time
        // here before returning true.
        if (cancelled) {
            manager.archiveThread.onFileSaved((File) null);
            return true;
        }
        return false;
    }

    /**
     * True for null or directory headers and for names containing a parent-directory segment; such
     * headers are never used for the password test.
     */
    public final boolean isUnsafeEntry(Frame zip4jEntry) {
        if (zip4jEntry == null || zip4jEntry.isDirectory()) {
            return true;
        }
        String entryName = zip4jEntry.getName();
        boolean isIllegalName = entryName != null &&
                (entryName.contains("/../") || entryName.contains("../") || entryName.contains("..\\"));
        if (isIllegalName) {
            FilesLogger.e(TAG, "illegal fileName");
            return true;
        }
        return false;
    }

    /**
     * onFileReady is reported when the flag is set or when every processed entry was a directory
     * (dirCount equals fileCount). Otherwise onFinish is reported. For example, 3 entries of which
     * 2 are directories and no file copied give onFinish.
     */
    public final void reportDirProgress(File targetDir, boolean isPWError, int fileCount) {
        if (manager.archiveThread != null) {
            boolean isDirStateInit = isPWError || dirCount == fileCount;
            if (isDirStateInit) {
                manager.archiveThread.onFileReady(targetDir);
            } else {
                manager.archiveThread.onFinish();
            }
        }
    }

    /**
     * Closes the buffered input before the raw entry stream, and the buffered output before the
     * raw file stream, then the ZipFile. Each step only logs failures, so all of them are
     * attempted.
     */
    public final void closeExtractStreams(BufferedInputStream bufIn, BufferedOutputStream out, FileOutputStream temp,
                ZipFile zipFile, InputStream in) {
        AppUtils.closeWithLog(bufIn, TAG, "in");
        AppUtils.closeWithLog(in, TAG, "in1");
        AppUtils.closeWithLog(out, TAG, "out");
        AppUtils.closeWithLog(temp, TAG, "temp");
        closeZipFile(zipFile, "extractUnencrypted closeStream");
    }

    /**
     * Null-tolerant close that logs failures with the caller's tag instead of throwing, so it can
     * be used in finally blocks.
     */
    public static void closeZipFile(ZipFile zipFile, String tag) {
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (Exception e) {
                FilesLogger.e(TAG, tag + " close zipFile exception: " + e.toString());
            }
        }
    }
}
