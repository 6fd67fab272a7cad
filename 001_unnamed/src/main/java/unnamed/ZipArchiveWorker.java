/*
 * Extracts, previews and creates ZIP archives for an archive manager. Encrypted archives go
 * through the zip4j library and plain ones through java.util.zip, with charset retries between
 * "gbk", a detected charset and "UTF_8". extract checks space and prepares the output folder,
 * tries the encrypted path, then falls back to the plain one. getArchiveFrame builds a map from
 * each directory path inside the archive (the root keyed by the archive name) to its node list,
 * which starts with a ".." node; extractByName writes one entry for preview. Compression writes a
 * hidden temp archive beside the target, then renames it. The inherited buffer, processedBytes,
 * totalSize and dirCount belong to one operation at a time, and cancellation is polled through
 * manager.isRunning().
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

import net.lingala.zip4j.model.AbstractFileHeader;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.enums.EncryptionMethod;
import net.lingala.zip4j.progress.ProgressMonitor;

@SuppressLint({"NewApi"})
public class ZipArchiveWorker extends ArchiveTask {
    // Extraction threshold and buffer size in bytes. An entry whose uncompressed size exceeds it
    // gets input and output streams buffered at this size; smaller entries use the default stream
    // buffers. extractByName always uses this size.
    private static final int BUFFER_ZIP_READ = 524288;
    // Size of the buffer under the ZipOutputStream in compressFiles, and the threshold above which
    // compressFile gives a source file's input stream a buffer of this size.
    private static final int BUFFER_ZIP_WRITE = 1048576;
    // Log tag for every message written by this class.
    private static final String LABEL = "ZipWorking";
    public boolean isPending;
    // Set by preExtract only when it had to create the output folder, and reset by extract. Every
    // error, no-space and missing-password path checks it before deleting the output folder, so a
    // folder that already existed is not removed.
    public boolean outFolderCreated;
    // True selects prepareEntryWithSize, which asks manager.confirmOverwrite about existing files.
    // preExtract clears it when it creates the folder, because nothing can already exist there and
    // prepareEntry skips the question.
    public boolean useExistingCheck;
    // Sum of uncompressed sizes of non-directory zip4j headers, filled by computeTotalSize. The
    // extract progress thread reads it through getTotalSize to turn a percentage into bytes.
    public long totalSize;
    // Incremented by prepareEntry and prepareEntryWithSize for each directory entry. It starts at
    // 0 here and no shown method resets it. notifyExtractResult compares it with the number of
    // entries that passed the path checks.
    public int dirCount;

    public ZipArchiveWorker(ArchiveManager manager, Context context) {
        super(manager, context);

        outFolderCreated = false;
        useExistingCheck = true;

        dirCount = 0;
        totalSize = 0;
        isPending = false;
    }

    // Closes the output stream first, then the input stream, then the zip file. Each close is
    // logged under its own label, so a failure names the stream that caused it.
    public static void closeAllStreams(InputStream bfin, OutputStream fout, ZipFile zipFile) {
        HiDiskCommonUtil.closeCloseable(fout, LABEL, "bufout");
        HiDiskCommonUtil.closeCloseable(bfin, LABEL, "bfin");
        closeZipFile(zipFile, "extractByName closeStream");
    }

    // A null zip file is skipped and a close failure is only logged, so the method can be called
    // from finally blocks without masking the real exception.
    public static void closeZipFile(ZipFile zipFile, String message) {
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (Exception e) {
                FilesLogger.logError(LABEL, message + " close zipFile exception: " + e.toString());
            }
        }
    }

    // Only "gbk" and "Auto" trigger detection on the archive's bytes. Any other name, such as
    // "UTF_8", is returned unchanged. If detection throws, the exception is logged and whatever
    // the detector then reports is still returned.
    public final String detectCharset(String zipFilePath, String charsetName) {
        if (TextUtils.equals(charsetName, "gbk") || TextUtils.equals(charsetName, "Auto")) {
            CharsetDetector charsetDetector = new CharsetDetector(zipFilePath);
            try {
                charsetDetector.detect();
            } catch (Exception exe) {
                FilesLogger.logInfo(LABEL, "setEncodingByDetection get Exception:" + exe.toString());
            }
            String charset = charsetDetector.getCharset();
            return charset;
        } else {
            return charsetName;
        }
    }

    // Runs from compressFiles' finally block on every exit. It drops the shared buffer so the next
    // operation allocates a fresh one, and flushes and closes the output, logging a flush failure.
    // Error, cancel and no-space paths have all stopped the manager by now, so the partially
    // written temp archive is deleted on those paths.
    public final void finishCompress(File tempArchive, ZipOutputStream out) {
        if (buffer != null) {
            buffer = null;
        }

        if (out != null) {
            try {
                out.flush();
            } catch (IOException e) {
                FilesLogger.logError(LABEL, "compress fail:zipout.flush(): " + e.toString());
            }
        }
        HiDiskCommonUtil.closeCloseable(out, LABEL, "compressFiles out");

        if (!manager.isRunning() && tempArchive.exists()) {
            FileDeleter.deleteFile(tempArchive);
        }
    }

    // Copies until end of stream or until the manager stops running, sending the running byte
    // count to the preview listener. processedSize is a parameter, so the count starts from the
    // value passed in and does not reach processedBytes. The buffer must already be allocated with
    // ensureBuffer.
    public final void copyStream(long processedSize, BufferedInputStream bufferIn, BufferedOutputStream bufferOut) throws IOException {
        while (manager.isRunning()) {
            int bytesRead = bufferIn.read(buffer);
            if (bytesRead <= 0) {
                break;
            }

            bufferOut.write(buffer, 0, bytesRead);

            processedSize += bytesRead;
            reportPreviewProgress(processedSize);
        }
    }

    // A message containing "Wrong Password for file" becomes onPasswordError, and anything else
    // becomes onError. True means the error was reported; false means there was no archive thread,
    // so the caller must decide what to do.
    public final boolean handleZipException(net.lingala.zip4j.exception.ZipException exception) {
        if (manager.archiveThread != null) {
            if (exception.getMessage().contains("Wrong Password for file")) {
                manager.archiveThread.onPasswordError(null);
            } else {
                manager.archiveThread.onError(null);
            }
            return true;
        }
        return false;
    }

    // Second attempt through zip4j, made by handleCloseError after java.util.zip failed to
    // extract. It returns false when the archive is valid and not encrypted, which sends the
    // caller on to report the original error; true means this method reported or started
    // something. With a real password the extraction runs on zip4j's own thread, and completion,
    // cancel and password errors are reported by the progress thread rather than here.
    public final boolean retryEncryptedExtract(File zipfile, File outFolder, String charsetName, String password) {
        try {
            net.lingala.zip4j.ZipFile zip4jFile = new net.lingala.zip4j.ZipFile(zipfile);
            zip4jFile.setCharset(Charset.forName(charsetName));

            // isEncryptedNoPassword is true for a valid archive that is not encrypted; such an
            // archive is left for the caller.
            if (isEncryptedNoPassword(zip4jFile)) {
                return false;
            }

            totalSize = 0;
            computeTotalSize(zip4jFile);

            // If there is not enough space and there is no archive thread, the method does not
            // return here and goes on to the password steps.
            if (FileHelper.getAvailableSpaceForFile(AppManager.getInstance().getContext(), outFolder) < totalSize) {
                manager.setRunning(false);
                if (outFolderCreated) {
                    FileDeleter.deleteFile(outFolder);
                }
                if (manager.archiveThread != null) {
                    manager.archiveThread.onNoSpace();
                    manager.archiveThread.onEncrypted(null);
                    return true;
                }
            }

            // "noEncrypt" is the password value that means no password has been given yet. It is
            // handled further down by asking for one.
            if (!"noEncrypt".equals(password)) {
                FilesLogger.logInfo(LABEL, "doEnryptExtract equals pw in");

                zip4jFile.setPassword(password.toCharArray());

                if (manager.archiveThread == null) {
                    return true;
                }

                manager.archiveThread.onStart();
                // The byte counter is reset before the monitor thread starts, so its percentages
                // refer to this run only.
                processedBytes = 0;

                ProgressMonitor progressMonitor = zip4jFile.getProgressMonitor();
                manager.archiveThread.onEncryptExtractStart();
                manager.archiveThread.setTotalSize(totalSize);

                // The monitor thread is started before extractAll, so it is already polling the
                // ProgressMonitor when zip4j begins. It turns an ERROR result into a password
                // prompt and a READY state after progress into onComplete.
                Thread ethread = createExtractProgressThread(zipfile, outFolder, progressMonitor);
                ethread.start();

                // In run-in-thread mode zip4j's extractAll returns as soon as its worker thread
                // starts. The true returned below therefore means only that extraction has
                // started.
                zip4jFile.setRunInThread(true);
                Thread.sleep(5);

                zip4jFile.extractAll(outFolder.getPath());
                return true;
            }

            if (outFolderCreated) {
                FileDeleter.deleteFile(outFolder);
            }

            // No password yet: the folder made for this run is removed and the user is asked for
            // one. The last argument is 1 here, while the monitor thread and handleExtractError
            // pass 0 after a wrong password.
            manager.archiveThread.onEncrypted(null);
            manager.archiveThread.onRequestPassword(zipfile, outFolder, null, 1);
            return true;
        } catch (net.lingala.zip4j.exception.ZipException exception) {
            FilesLogger.logError(LABEL, "doEnryptExtract ZipException zipex: " + exception.toString());
            // Zip4j failures are sorted into password and general errors; only when no archive
            // thread exists does the method fall through to return false.
            if (handleZipException(exception)) {
                return true;
            }
        } catch (Exception exception) {
            FilesLogger.logError(LABEL, "doEnryptExtract Exception e: " + exception.toString());
        }
        return false;
    }

    // Returns false only when zip4j does not see a valid encrypted archive, which tells
    // tryExtractEncrypted to use the plain path. Every other outcome returns true: access denied,
    // no space, a finished synchronous extraction, or a password request. The size is computed and
    // reported as a password-protected ".zip" before the space check.
    public final boolean extractEncryptedZip(File zipfile, File outFolder, String password, net.lingala.zip4j.ZipFile zip4jFile) throws net.lingala.zip4j.exception.ZipException, InterruptedException {
        if (!isEncrypted(zip4jFile)) {
            return false;
        }

        // The SD card and USB disk prefix check runs only when HiDiskCommonUtil.isFoldable is
        // false; on a match, isAccessDenied has already stopped the manager and reported it.
        if (!HiDiskCommonUtil.isFoldable && isAccessDenied(outFolder)) {
            return true;
        }

        FilesLogger.logInfo(LABEL, "extractEncrypted zip4jFile.isEncrypted(): true");

        totalSize = 0;
        computeTotalSize(zip4jFile);
        AppUtils.reportPasswordFile("true", ".zip", totalSize);

        if (FileHelper.getAvailableSpaceForFile(AppManager.getInstance().getContext(), outFolder) < totalSize) {
            manager.setRunning(false);
            if (manager.archiveThread != null) {
                manager.archiveThread.onNoSpace();
                manager.archiveThread.onEncrypted(null);
                return true;
            }
        }

        // With a real password, extraction runs synchronously in this thread through
        // extractEntries. The run-in-thread path is used only by retryEncryptedExtract.
        if (!"noEncrypt".equals(password)) {
            FilesLogger.logInfo(LABEL, "doExtractForEncrypt equals pw in");
            return extractWithPassword(zipfile, outFolder, password, zip4jFile);
        }

        // No password yet: remove the folder made for this run, report the archive as encrypted
        // and ask for a password with mode 1.
        if (outFolderCreated) {
            FileDeleter.deleteFile(outFolder);
        }

        manager.archiveThread.onEncrypted(null);
        manager.archiveThread.onRequestPassword(zipfile, outFolder, null, 1);
        return true;
    }

    // Sets the password, announces the start and the total size, and then checks for cancellation
    // once before copying any entry. Every exit returns true, because the archive is encrypted and
    // has been handled here either way. Without an archive thread nothing is reported and nothing
    // is extracted.
    public final boolean extractWithPassword(File zipfile, File outFolder, String password, net.lingala.zip4j.ZipFile zip4jFile) throws net.lingala.zip4j.exception.ZipException {
        if (manager.archiveThread == null) {
            return true;
        }

        zip4jFile.setPassword(password.toCharArray());
        manager.archiveThread.onStart();
        manager.archiveThread.onEncryptExtractStart();
        manager.archiveThread.setTotalSize(totalSize);

        if (!manager.isRunning()) {
            manager.archiveThread.onCancel(null);
            return true;
        }

        manager.archiveThread.onStart();
        processedBytes = 0;

        // Password errors surface inside extractEntries as exceptions while reading entries. They
        // are reported there through handleExtractError, not thrown from here.
        extractEntries(zipfile, outFolder, zip4jFile);
        return true;
    }

    // Writes each zip4j header to outFolder in this thread, one entry at a time. Progress goes
    // into processedBytes and out to the archive thread. A failure or cancel partway leaves
    // earlier entries on disk and deletes only the entry being written. tempFile keeps pointing at
    // the latest entry, so handleExtractError can delete that partial file.
    public final void extractEntries(File zipfile, File outFolder, net.lingala.zip4j.ZipFile zip4jFile) throws net.lingala.zip4j.exception.ZipException {
        File tempFile = null;
        InputStream bfin = null;
        FileOutputStream fout = null;
        BufferedOutputStream bufout = null;
        BufferedInputStream bufin = null;

        FileHeader header;
        int allFileCount = 0;
        boolean hasExtractedFile = false;

        List<FileHeader> fileHeaders = zip4jFile.getFileHeaders();
        try {
            for (int i = 0; i < fileHeaders.size(); i++) {
                header = fileHeaders.get(i);

                // Null headers are skipped before they are counted, so they affect neither
                // allFileCount nor the final completion result.
                if (header == null) {
                    continue;
                }

                tempFile = new File(outFolder.getPath() + "/" + header.getFileName());

                // Skip entries that would be written outside the output folder
                if (!isWithinFolder(tempFile, outFolder)) {
                    continue;
                }

                String filePath = tempFile.getPath();
                // Created on first use and kept in the inherited field, where it is passed to
                // replaceDisplayPrefix for each displayed path.
                if (pathMap == null) {
                    pathMap = new HashMap<>();
                }
                reportCurrentFile(PathManager.getInstance().replaceDisplayPrefix(filePath, pathMap));

                allFileCount++;

                boolean isDir = header.isDirectory();
                // False means a directory, already created and counted, or an existing file the
                // user chose to keep. Neither needs a data copy.
                if (!prepareEntryWithSize(isDir, header.getUncompressedSize(), tempFile)) {
                    continue;
                }

                bfin = zip4jFile.getInputStream(header);
                fout = FileUtils.openOutputStream(tempFile);

                if (header.getUncompressedSize() > BUFFER_ZIP_READ) {
                    bufin = new BufferedInputStream(bfin, BUFFER_ZIP_READ);
                    bufout = new BufferedOutputStream(fout, BUFFER_ZIP_READ);
                } else {
                    bufin = new BufferedInputStream(bfin);
                    bufout = new BufferedOutputStream(fout);
                }

                // Allocates the shared 2 MiB buffer only if an earlier entry has not already done
                // so; the finally block releases it.
                ensureBuffer();

                while (manager.isRunning()) {
                    int bytesRead = bufin.read(buffer);
                    if (bytesRead <= 0) {
                        break;
                    }

                    bufout.write(buffer, 0, bytesRead);

                    processedBytes += bytesRead;
                    // The count is cumulative over the whole archive, so the archive thread can
                    // compare it with the total size set in extractWithPassword.
                    reportProgress(processedBytes);
                }

                // The buffered wrappers are closed per entry so each file is complete on disk
                // before its attributes are set. Setting them to null keeps the finally block from
                // closing them a second time.
                bufout.close();
                bufout = null;
                bufin.close();
                bufin = null;

                ZipArchiveUtil.applyFileAttributes(header, tempFile);
                // The modification time is set after the attributes, so the file shows when it was
                // extracted rather than any time taken from the entry.
                if (!tempFile.setLastModified(System.currentTimeMillis())) {
                    FilesLogger.logInfo(LABEL, "doExtractWriteStream  setLastModified error");
                }

                // The cancel check comes after the file is written, so a cancelled entry is
                // deleted rather than left truncated. Files extracted before it stay.
                if (cleanupCancelledFile(tempFile)) {
                    return;
                }
                hasExtractedFile = true;
            }

            // Reached only when every header was processed without cancellation.
            notifyExtractResult(outFolder, hasExtractedFile, allFileCount);
        } catch (Exception e) {
            FilesLogger.logError(LABEL, "doExtractWriteStream  Exception: " + e.toString());
            // A password-like message becomes a password prompt, and an exception caused by
            // cancellation becomes onCancel.
            handleExtractError(tempFile, zipfile, outFolder, e);
        } finally {
            buffer = null;
            HiDiskCommonUtil.closeCloseable(bfin, LABEL, "doExtractWriteStream in1");
            HiDiskCommonUtil.closeCloseable(fout, LABEL, "doExtractWriteStream outtemp");
            HiDiskCommonUtil.closeCloseable(bufin, LABEL, "doExtractWriteStream in");
            HiDiskCommonUtil.closeCloseable(bufout, LABEL, "doExtractWriteStream out");
        }
    }

    // A failure under "gbk" is retried once by reloading the whole preview with "UTF_8". The retry
    // reports through the listener and its returned map is not used. A failure under any other
    // charset is reported through notifyError.
    public final void handleRuntimeError(File zipFile, String charsetName, String password, RuntimeException e) {
        if ("gbk".equals(charsetName)) {
            getArchiveFrame(zipFile, "UTF_8", password);
        } else {
            FilesLogger.logError(LABEL, "doRuntimeException: " + e.getMessage());
            notifyError(manager.progressListener, e);
        }
    }

    // Handles zip4j exceptions from extractByName. If the archive is valid and encrypted and a
    // listener exists, the error is shown as a password problem for this entry. If checking
    // encryption itself fails, that second exception is reported. False means nothing was
    // reported.
    public final boolean handleEncryptedError(File zipFile, String entryPath, File tempFile, net.lingala.zip4j.ZipFile zip4jFile, net.lingala.zip4j.exception.ZipException zipex) {
        try {
            boolean isEncryptError = zip4jFile != null && isEncrypted(zip4jFile) && manager.progressListener != null;
            if (isEncryptError) {
                FilesLogger.logInfo(LABEL, "extractByName onExtractEncrypt and  onExtractEncryptPsdError");
                manager.progressListener.onExtractEncrypt(zipFile, tempFile, entryPath, null);
                manager.progressListener.onPasswordError(zipex);
                return true;
            }
        } catch (net.lingala.zip4j.exception.ZipException zipe) {
            FilesLogger.logError(LABEL, "extractByName net.lingala.zip4j.exception.ZipException ex: " + zipe.toString());
            manager.progressListener.onError(zipe);
            return true;
        }
        return false;
    }

    // True means the zip4j path handled the archive. That covers a finished extraction, a password
    // request, a reported error, and also a generic exception such as a bad charset name. Only a
    // false result from extractEncryptedZip, or an unreported zip4j error, lets extract fall back
    // to the plain path.
    public final boolean tryExtractEncrypted(File zipFile, File outFolder, String charsetName, String password) {
        FilesLogger.logInfo(LABEL, "extractEncrypted begin");
        boolean hasEncrypted = true;

        try {
            net.lingala.zip4j.ZipFile zip4jFile = new net.lingala.zip4j.ZipFile(zipFile);
            FilesLogger.logInfo(LABEL, "extractEncrypted charset = " + charsetName);
            // Charset.forName throws a runtime exception for an unknown or unsupported name; it is
            // caught by the generic handler below and reported as onError.
            zip4jFile.setCharset(Charset.forName(charsetName));

            hasEncrypted = extractEncryptedZip(zipFile, outFolder, password, zip4jFile);
        } catch (net.lingala.zip4j.exception.ZipException zipex) {
            FilesLogger.logError(LABEL, "extractEncrypted ZipException zipex: " + zipex.toString());
            hasEncrypted = handleZipException(zipex);
        } catch (Exception e) {
            FilesLogger.logError(LABEL, "extractEncrypted Exception e: " + e.toString());
            if (manager.archiveThread != null) {
                manager.archiveThread.onError(e);
            }
        }

        FilesLogger.logInfo(LABEL, "extractEncrypted end " + hasEncrypted);
        return hasEncrypted;
    }

    // Extracts with java.util.zip in the calling thread, using the same buffer and progress
    // counters as the zip4j path. Any exception is passed to handleCloseError. That can rerun this
    // method with "gbk" when UTF-8 names are malformed, or retry through zip4j.
    public final void extractUnencrypted(File zipFile, File outFolder, String charsetName, String password) {
        InputStream bfin = null;
        FileOutputStream fout = null;
        BufferedOutputStream bufout = null;
        BufferedInputStream bufin = null;
        int allFileCount = 0;
        boolean hasExtractedFile = false;
        ZipFile zip = null;

        FilesLogger.logInfo(LABEL, "extractUnencrypted:extract begin," + charsetName);

        // Reports the archive as not password-protected, with its expanded size measured under
        // "gbk", which falls back to "UTF_8" inside getExpandSize.
        AppUtils.reportPasswordFile("false", ".zip", getExpandSize(zipFile, "gbk"));
        try {
            zip = new ZipFile(zipFile, Charset.forName(charsetName));
            ensureBuffer();

            Enumeration<?> entries = zip.entries();
            String outPath = outFolder.getPath();
            String outPathLog = HiDiskCommonUtil.getLogPath(outPath);

            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) entries.nextElement();
                String fileNameP = zipEntry.getName();
                String tempName = outPath + File.separator + fileNameP;

                File tempFile;
                // Names containing "../" or "..\\" are dropped before any file object is built.
                // The canonical check below also catches escapes that do not use these literal
                // sequences.
                boolean isPathInvalid = tempName.contains("../") || tempName.contains("..\\");
                if (isPathInvalid) {
                    continue;
                }

                tempFile = FileUtils.getFile(tempName);
                if (!isWithinFolder(tempFile, outFolder)) {
                    continue;
                }

                if (manager.archiveThread != null) {
                    // The name shown is the log form of the output path plus the raw entry name,
                    // not the canonical file path.
                    manager.archiveThread.onCurrentFile(outPathLog + "/" + fileNameP);
                }

                allFileCount++;

                boolean isPrepared;
                // An existing file in a folder that existed before the run needs an overwrite
                // decision. A freshly created folder cannot contain one.
                if (useExistingCheck) {
                    isPrepared = prepareEntryWithSize(zipEntry.isDirectory(), zipEntry.getSize(), tempFile);
                } else {
                    isPrepared = prepareEntry(zipEntry.isDirectory(), tempFile);
                }

                if (!isPrepared) {
                    continue;
                }

                bfin = zip.getInputStream(zipEntry);
                long zipEntrySize = zipEntry.getSize();
                fout = FileUtils.openOutputStream(tempFile);

                // getSize is the entry's uncompressed size from the archive, so only large entries
                // get the larger stream buffers.
                if (zipEntrySize > BUFFER_ZIP_READ) {
                    bufin = new BufferedInputStream(bfin, BUFFER_ZIP_READ);
                    bufout = new BufferedOutputStream(fout, BUFFER_ZIP_READ);
                } else {
                    bufin = new BufferedInputStream(bfin);
                    bufout = new BufferedOutputStream(fout);
                }

                while (manager.isRunning()) {
                    int bytesRead = bufin.read(buffer);
                    if (bytesRead <= 0) {
                        break;
                    }

                    bufout.write(buffer, 0, bytesRead);

                    processedBytes += bytesRead;
                    reportProgress(processedBytes);
                }

                bufin.close();
                bufout.close();

                // When the manager stops during an entry, the partial file is deleted and the loop
                // is left. With no archive thread, the loop instead continues with the next entry.
                if (!manager.isRunning() && manager.archiveThread != null) {
                    FileDeleter.deleteFile(tempFile);

                    manager.archiveThread.onCancel(null);
                    return;
                }
                hasExtractedFile = true;
            }

            notifyExtractResult(outFolder, hasExtractedFile, allFileCount);
        } catch (Exception e) {
            FilesLogger.logError(LABEL, "doEnryptExtract close zip error " + e.toString());
            // Also reached when the charset cannot decode an entry name while iterating, which is
            // how the "MALFORMED[1]" retry in handleCloseError is triggered.
            handleCloseError(zipFile, outFolder, charsetName, password, e);
        } finally {
            buffer = null;

            // Closes whatever the last entry left open and the zip file itself, on success, cancel
            // and error alike.
            closeExtractStreams(bufin, bufout, fout, zip, bfin);
        }
        FilesLogger.logInfo(LABEL, "extractUnencrypted:extract end,dirCount = " + dirCount + " ; allFileCount = " + allFileCount);
    }

    // For an encrypted archive, every header is passed through addEntry and the map is delivered
    // with onFrameLoaded. The result is true, so getArchiveFrame skips its java.util.zip pass.
    // False leaves the map untouched and lets the plain pass build it.
    public final boolean collectEncryptedEntries(String password, Map<String, ArrayList<ArchiveNode>> resultMap, String zipName, net.lingala.zip4j.ZipFile zip4jFile) throws net.lingala.zip4j.exception.ZipException {
        if (isEncrypted(zip4jFile)) {
            // The password is set before the headers are listed, so zip4j has it when it reads the
            // entries.
            zip4jFile.setPassword(password.toCharArray());
            List<FileHeader> fileHeaders = zip4jFile.getFileHeaders();
            for (int i = 0; i < fileHeaders.size(); i++) {
                addEntry(resultMap, zipName, null, fileHeaders.get(i));
            }
            if (manager.progressListener != null) {
                manager.progressListener.onFrameLoaded(resultMap);
            }
            FilesLogger.logInfo(LABEL, "getArchiveFrame ret: " + true);
            return true;
        } else {
            FilesLogger.logInfo(LABEL, "getArchiveFrame ret: " + false);
            return false;
        }
    }

    // Canonical paths resolve ".." segments and links before comparing, and the folder itself
    // counts as inside. Adding the separator stops sibling folders from matching: for folder
    // "/sd/out", the file "/sd/output/a" fails the prefix "/sd/out/", while "/sd/out/a" passes.
    private static boolean isWithinFolder(File file, File folder) throws IOException {
        String folderPath = folder.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (filePath.equals(folderPath)) {
            return true;
        }
        String prefix = folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;
        return filePath.startsWith(prefix);
    }

    // Allocates 2 MiB once and keeps it; every copy loop reads into this shared buffer. Each
    // operation sets it back to null when it ends, so the next operation allocates again.
    public final void ensureBuffer() {
        if (buffer == null) {
            buffer = new byte[1024 * 1024 * 2];
        }
    }

    // Sums uncompressed entry sizes. Returns 0 for null arguments, and the partial sum when
    // cancelled or when reading fails. Names that "gbk" cannot decode are summed again with
    // "UTF_8".
    public long getExpandSize(File zipFile, String charsetName) {
        if (zipFile == null || charsetName == null) {
            return 0;
        }

        long expendSize = 0;
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipFile, Charset.forName(charsetName));
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                // Checked before each entry, so a cancel during a large archive returns the sum so
                // far rather than waiting for the full count.
                if (!manager.isRunning()) {
                    return expendSize;
                }
                ZipEntry zipEntry = entries.nextElement();
                expendSize += zipEntry.getSize();
            }
        } catch (RuntimeException re) {
            if ("gbk".equals(charsetName)) {
                expendSize = getExpandSize(zipFile, "UTF_8");
            }
        } catch (IOException e) {
            FilesLogger.logError(LABEL, "getExpandSize error: " + e.toString());
        } finally {
            // Runs on the early cancel return as well, so the zip file is closed on every exit.
            closeZipFile(zip, "getExpandSize");
        }
        return expendSize;
    }

    // Directories are skipped, so only file data counts. For headers "a/" (directory), "a/x" of
    // 100 bytes and "b" of 50 bytes the total is 150. A cancel leaves the partial sum. The method
    // resets totalSize itself before adding.
    public final void computeTotalSize(net.lingala.zip4j.ZipFile zip4jFile) throws net.lingala.zip4j.exception.ZipException {
        totalSize = 0;

        List<FileHeader> headers = zip4jFile.getFileHeaders();
        for (int i = 0; i < headers.size(); i++) {
            AbstractFileHeader header = headers.get(i);
            if (!manager.isRunning()) {
                break;
            }
            if (!header.isDirectory()) {
                totalSize += header.getUncompressedSize();
            }
        }
    }

    // Reports whether the list stored under parentKey already has a node whose name equals
    // tempName, so directories are not listed twice. The caller must make sure the key exists, as
    // addDirectoryEntry does before calling. An empty name is logged and gives false.
    public final boolean containsEntry(Map<String, ArrayList<ArchiveNode>> resultMap, FileInfoFactory nodeFactory, String parentKey, String tempName) {
        ArrayList<ArchiveNode> fileNodes = resultMap.get(parentKey);
        boolean hasNode = false;

        if (TextUtils.isEmpty(tempName)) {
            FilesLogger.logInfo(LABEL, "getFlag tempName is null:");
        } else {
            for (ArchiveNode fileNode : fileNodes) {
                if (tempName.equals(nodeFactory.extractName(fileNode))) {
                    hasNode = true;
                    break;
                }
            }
        }
        return hasNode;
    }

    // "a/b/c.txt" gives "a/b/" with endWithSeparator and "a/b" without. "a/b/" gives "a/b/" or
    // "a/b". A path with no "/" gives "".
    public String getParentPath(String path, boolean endWithSeparator) {
        int index = path.lastIndexOf("/");
        if (index == -1) {
            return "";
        }

        return endWithSeparator ? path.substring(0, index + 1) : path.substring(0, index);
    }

    // Builds, but does not start, a thread that watches a zip4j extraction into otherDir for a
    // preview. Every 10 ms it checks for cancel, which it passes on to zip4j, and for an ERROR
    // result, which it reports as a password error for fileNameP. It stops when the percentage
    // reaches 99 or more. The finally block deletes otherDir on every exit, including the early
    // return when there is no preview listener.
    public final Thread createPreviewProgressThread(final File zipfile, String otherDir, final ProgressMonitor progressMonitor, final String fileNameP) {
        final int SLEEP_MS = 10;
        final int ONE_HUNDRED_PERCENT = 99;
        final File temp = new File(otherDir);

        return new Thread(new Runnable() {
            @Override
            public void run() {
                    try {
                        if (manager.progressListener == null) {
                            return;
                        }

                        int percentDone;
                        boolean flagbyte = false;
                        while (true) {
                            percentDone = progressMonitor.getPercentDone();
                            if (!manager.isRunning()) {
                                FilesLogger.logInfo(LABEL, "!mInstance.isRunning()");
                                progressMonitor.setCancelAllTasks(true);
                                return;
                            }
                            if (ProgressMonitor.Result.ERROR == progressMonitor.getResult()) {
                                FilesLogger.logInfo(LABEL, "getProgressThreadForPreview progressMonitor.getResult(): " + progressMonitor.getResult());
                                progressMonitor.setCancelAllTasks(true);
                                FileDeleter.deleteFile(temp);
                                manager.progressListener.onExtractEncrypt(zipfile, temp, fileNameP, null);
                                manager.progressListener.onPasswordError(null);
                                return;
                            }
                            // READY is counted as finished only after some nonzero percentage has
                            // been seen, since it is also the monitor's state before work begins.
                            if (percentDone != 0) {
                                flagbyte = true;
                            }
                            if (percentDone >= ONE_HUNDRED_PERCENT || (flagbyte == true && (progressMonitor.getState() == ProgressMonitor.State.READY))) {
                                FilesLogger.logInfo(LABEL, "getProgressThreadForPreview percentDone >= 99: ");
                                break;
                            }

                            Thread.sleep(SLEEP_MS);
                        }
                    } catch (Exception e) {
                        FilesLogger.logError(LABEL, "getProgressThreadForPreview e: " + e.toString());
                    } finally {
                        FileDeleter.deleteFile(temp);
                    }
            }
        });
    }

    // Finds the header whose name equals fileNameOrg exactly, ignoring names that contain "../" or
    // "..\\". The loop stops at the first match.
    public final FileHeader findFileHeader(String fileNameOrg, net.lingala.zip4j.ZipFile zip4jFile) throws net.lingala.zip4j.exception.ZipException {
        FileHeader header = null;
        List<FileHeader> fileHeaders = zip4jFile.getFileHeaders();
        for (int i = 0; i < fileHeaders.size(); i++) {
            header = fileHeaders.get(i);
            String name = header.getFileName();
            if (name != null && !name.contains("../") && !name.contains("..\\") && header.getFileName().equals(fileNameOrg)) {
                break;
            }
        }
        return header;
    }

    // The java.util.zip counterpart of findFileHeader: it stops at the first entry whose name
    // matches exactly and contains neither "../" nor "..\\".
    public final ZipEntry findZipEntry(String fileNameOrg, ZipFile zip) {
        ZipEntry zipEntry = null;
        Enumeration<?> entries = zip.entries();
        while (entries.hasMoreElements()) {
            zipEntry = (ZipEntry) entries.nextElement();
            String name = zipEntry.getName();
            if (name != null && !name.contains("../") && !name.contains("..\\") && zipEntry.getName().equals(fileNameOrg)) {
                break;
            }
        }
        return zipEntry;
    }

    // Null gives false. "wrong password" is matched in any case; "invalid CRC", "crc verification
    // failed" and "DataFormatException" must match exactly. A failed CRC or inflate on an
    // encrypted entry is therefore handled like a wrong password.
    public final boolean isPasswordError(String errorMsg) {
        return (errorMsg != null) && (errorMsg.toLowerCase(Locale.getDefault()).contains("wrong password") || errorMsg.contains("invalid CRC") || isCrcError(errorMsg));
    }

    // Needs a non-null message. isPasswordError checks for null before calling it.
    public final boolean isCrcError(String errorMsg) {
        return (errorMsg.contains("crc verification failed") || errorMsg.contains("DataFormatException"));
    }

    // Streams every source into ".~$temp$archive" in the target's folder, and only a finished
    // archive is renamed to the target name. An invalid name returns before the running flag is
    // set, and an invalid target returns after it. Cancel during sizing or compression reports
    // onSuccess and returns. The temp file is deleted in finishCompress because the manager is no
    // longer running.
    @Override
    public void compressFiles(Context context, List<File> sourceFiles, File zipfile, String password) {
        if (isInvalidName(zipfile.getName())) {
            return;
        }
        FilesLogger.logInfo(LABEL, "compressFiles:compressFile begin,setIsRunning:true");
        manager.setRunning(true);

        if (isTargetInvalid(zipfile)) {
            return;
        }

        File tempArchive = FileUtils.getFile(zipfile.getParent() + File.separator + ".~$temp$archive");
        ZipOutputStream zipOut = null;
        try {

            long totalLen = 0;
            if (manager.callback != null) {
                manager.callback.onFinish();
                // Without a callback, totalLen stays 0 and no progress total is announced. The
                // space check below then compares against 0.
                totalLen = getTotalLength(sourceFiles);
                manager.callback.onProgress(totalLen);
                // A cancel that arrives while the sources are being measured ends the run before
                // any file is opened.
                if (!manager.isRunning()) {
                    manager.callback.onSuccess();
                    return;
                }
                manager.callback.onStart();
                processedBytes = 0;
            }

            File tempDir = FileUtils.getParentFile(tempArchive);
            if (tempDir != null && !tempDir.exists()) {
                if (!tempDir.mkdirs()) {
                    FilesLogger.logError(LABEL, "isCreateDirError : true");
                    throw new net.lingala.zip4j.exception.ZipException("Create dir error");
                }
            }

            if (FileHelper.getAvailableSpaceForFile(context, tempArchive) < totalLen) {
                manager.setRunning(false);
                if (manager.callback != null) {
                    manager.callback.onNoSpace();
                }
                return;
            }

            zipOut = new ZipOutputStream(new BufferedOutputStream(FileUtils.openOutputStream(tempArchive), BUFFER_ZIP_WRITE));
            // compressEntries reads basePaths with the same index as sourceFiles, so there must be
            // one base path for each source file before compression starts.
            initCompress();
            initBasePaths(sourceFiles);

            // True means the run was cancelled and onSuccess has been reported; the temp archive
            // is not renamed.
            if (compressEntries(sourceFiles, tempArchive, zipOut)) {
                return;
            }

            // Closing finishes the archive (its central directory) before it takes the target name.
            zipOut.close();
            // The temp archive is in the target's parent folder, so only the target's file name is
            // needed for the rename.
            FileHelper.renameFile(tempArchive, zipfile.getName());

            if (manager.callback != null) {
                manager.callback.onFileCopied(zipfile);
            }
        } catch (RuntimeException e) {
            FilesLogger.logError(LABEL, "compressFiles RuntimeException: " + e.toString());

            manager.setRunning(false);
            if (manager.callback != null) {
                manager.callback.onError(e);
            }
        } catch (Exception e) {
            FilesLogger.logError(LABEL, "compressFiles Exception: " + e.toString());

            manager.setRunning(false);
            reportCompressError(e);
        } finally {
            finishCompress(tempArchive, zipOut);
        }
        FilesLogger.logInfo(LABEL, "compressFiles:compressFile End");
    }

    // Deletes the entry just written once the manager has stopped, and reports onCancel when an
    // archive thread exists. True tells the caller to leave its extraction loop.
    public final boolean cleanupCancelledFile(File extractedFile) {
        if (!manager.isRunning()) {
            FileDeleter.deleteFile(extractedFile);
            if (manager.archiveThread != null) {
                manager.archiveThread.onCancel(null);
            }
            return true;
        }
        return false;
    }

    @Override
    public void extract(Context context, File zipfile, File outFolder, String charsetName, String password) {
        FilesLogger.logInfo(LABEL, "extract: begin");
        if (TextUtils.equals(charsetName, "Auto") && zipfile != null && !TextUtils.isEmpty(zipfile.getPath())) {
            charsetName = detectCharset(zipfile.getPath(), charsetName);
        }
        // Reset on every run, so folder deletion on later errors depends only on whether this run
        // created the folder.
        outFolderCreated = false;

        try {
            // False means no space or a cancel, and it has already been reported to the archive
            // thread.
            if (!preExtract(context, zipfile, outFolder)) {
                return;
            }

            if (zipfile == null) {
                return;
            }

            if (tryExtractEncrypted(zipfile, outFolder, charsetName, password)) {
                return;
            }

            extractUnencrypted(zipfile, outFolder, charsetName, password);
        } catch (Exception e) {
            if (manager.archiveThread != null) {
                manager.archiveThread.onError(e);
                FilesLogger.logError(LABEL, "Extract failed, exception: " + e.toString());
            }
        } finally {
            // Any overwrite mode chosen through confirmOverwrite during this run is reset to
            // DEFAULT on every exit.
            manager.setOverwriteMode(ArchiveManager.OverwriteMode.DEFAULT);
        }
    }

    // While running, a password-like message produces encrypted, password request (mode 0),
    // password error and cancel in that order, and removes the partial file; any other message
    // becomes onError. After a cancel, the exception is treated as part of the cancel: the partial
    // file is deleted and onCancel is reported.
    public final void handleExtractError(File tempFile, File zipFile, File outFolder, Exception e) {
        if (manager.archiveThread != null) {
            if (manager.isRunning()) {
                if (isPasswordError(e.getMessage())) {
                    manager.archiveThread.onEncrypted(null);
                    manager.archiveThread.onRequestPassword(zipFile, outFolder, null, 0);
                    manager.archiveThread.onPasswordError(null);
                    manager.archiveThread.onCancel(null);
                    FileDeleter.deleteFile(tempFile);
                } else {
                    manager.archiveThread.onError(e);
                }
            } else {
                FileDeleter.deleteFile(tempFile);
                manager.archiveThread.onCancel(null);
            }
        }
    }

    @Override
    public File extractByName(File zipfile, String destPath, String fileNameP, String charsetName, String password) {
        FilesLogger.logInfo(LABEL, "extractByName begin");
        if (manager.progressListener != null) {
            manager.progressListener.onExtractStart();
        }
        File tempFile = FileUtils.getFile(destPath);
        net.lingala.zip4j.ZipFile zip4jFile = null;
        FileHeader header = null;
        InputStream in = null;
        BufferedInputStream bufin = null;
        ZipFile zip = null;
        BufferedOutputStream bufout = null;

        try {
            String zipFilePath = zipfile.getPath();
            // Unlike extract, this resolves both "gbk" and "Auto" through detection before opening
            // the archive.
            charsetName = detectCharset(zipFilePath, charsetName);
            zip4jFile = new net.lingala.zip4j.ZipFile(zipfile);

            zip4jFile.setCharset(Charset.forName(charsetName));

            if (isEncrypted(zip4jFile)) {
                if ("firstin".equals(password) && manager.progressListener != null) {
                    manager.progressListener.onExtractEncrypt(zipfile, tempFile, fileNameP, null);
                    return tempFile;
                }

                zip4jFile.setPassword(password.toCharArray());
                header = findFileHeader(fileNameP, zip4jFile);
                if (header != null) {
                    createParentDirs(FileUtils.getParentFile(tempFile));
                    boolean mkFile = false;
                    if (!tempFile.exists()) {
                        // mkFile is true only when the file was missing and createNewFile could
                        // not create it. An existing file is simply overwritten by the output
                        // stream.
                        mkFile = !tempFile.createNewFile();
                    }
                    if (mkFile) {
                        throw new net.lingala.zip4j.exception.ZipException("create desFile error");
                    }

                    bufout = new BufferedOutputStream(FileUtils.openOutputStream(tempFile), BUFFER_ZIP_READ);

                    net.lingala.zip4j.io.inputstream.ZipInputStream entryIn = zip4jFile.getInputStream(header);
                    bufin = new BufferedInputStream(entryIn, BUFFER_ZIP_READ);

                    ensureBuffer();
                    long progress = 0;

                    // Progress starts at 0 for this single entry. It is reported to the preview
                    // listener, not the archive thread.
                    copyStream(progress, bufin, bufout);
                }
            } else {
                zip = new ZipFile(zipfile, Charset.forName(charsetName));

                ZipEntry zipEntry = findZipEntry(fileNameP, zip);
                if (zipEntry != null) {
                    createParentDirs(FileUtils.getParentFile(tempFile));
                    boolean mkFile = false;
                    if (!tempFile.exists()) {
                        mkFile = !tempFile.createNewFile();
                    }
                    if (mkFile) {
                        throw new net.lingala.zip4j.exception.ZipException("create desFile error");
                    }

                    bufout = new BufferedOutputStream(FileUtils.openOutputStream(tempFile), BUFFER_ZIP_READ);
                    in = zip.getInputStream(zipEntry);
                    bufin = new BufferedInputStream(in, BUFFER_ZIP_READ);

                    ensureBuffer();
                    copyStream(0, bufin, bufout);
                }
            }

            if (manager.isRunning() && manager.progressListener != null) {
                // Runs only if the copy finished without a cancel. For ZipCrypto entries it first
                // does a full extraction into a scratch folder under the monitor thread, and then
                // onExtractFinish is reported.
                preprocessZipCrypto(zipfile, destPath, fileNameP, zip4jFile, header);
                manager.progressListener.onExtractFinish();
            }
        } catch (RuntimeException e) {
            FilesLogger.logError(LABEL, "extractByName RuntimeException e: " + e.toString());
            // A "gbk" failure is retried once with "UTF_8" and "firstin", so an encrypted archive
            // asks for the password again. Any other charset reports the error.
            if ("gbk".equals(charsetName)) {
                extractByName(zipfile, destPath, fileNameP, "UTF_8", "firstin");
                return tempFile;
            } else {
                reportError(e);
            }
        } catch (net.lingala.zip4j.exception.ZipException zipex) {
            FilesLogger.logInfo(LABEL, "extractByName net.lingala.zip4j.exception.ZipException e: " + zipex.toString());
            if (handleEncryptedError(zipfile, fileNameP, tempFile, zip4jFile, zipex)) {
                return tempFile;
            }
        } catch (Exception e) {
            onPreviewError(zipfile, fileNameP, tempFile, e);
            return tempFile;
        } finally {
            buffer = null;

            closeAllStreams(bufin, bufout, zip);
        }
        FilesLogger.logInfo(LABEL, "extractByName end");
        return tempFile;
    }

    // Progress during extraction goes to the archive thread; preview progress goes through
    // reportPreviewProgress instead.
    public final void reportProgress(long processedSize) {
        if (manager != null && manager.archiveThread != null) {
            manager.archiveThread.onProgress(processedSize);
        }
    }

    @Override
    public Map<String, ArrayList<ArchiveNode>> getArchiveFrame(File zipfile, String charsetName, String password) {
        FilesLogger.logInfo(LABEL, "getArchiveFrame in zipFile charset: " + zipfile + " " + charsetName);
        if (manager.progressListener != null) {
            manager.progressListener.onFrameStart();
        }

        // Only "gbk" triggers detection here; "Auto" is passed to Charset.forName as it stands.
        if (TextUtils.equals(charsetName, "gbk")) {
            charsetName = detectCharset(zipfile.getPath(), charsetName);
        }
        FilesLogger.logInfo(LABEL, "detect char set: " + charsetName);

        Map<String, ArrayList<ArchiveNode>> resultMap = new HashMap<>();
        Enumeration<?> enumeration;
        final String zipName = zipfile.getName();
        ZipFile zip = null;
        net.lingala.zip4j.ZipFile zip4jFile = null;

        try {
            zip4jFile = new net.lingala.zip4j.ZipFile(zipfile);
            zip4jFile.setCharset(Charset.forName(charsetName));

            if (collectEncryptedEntries(password, resultMap, zipName, zip4jFile)) {
                return resultMap;
            }
        } catch (RuntimeException e) {
            FilesLogger.logError(LABEL, "getArchiveFrame zip4jFile.isEncrypted()RuntimeException; " + e.toString());
            handleRuntimeError(zipfile, charsetName, password, e);
        } catch (net.lingala.zip4j.exception.ZipException zipex) {
            // An encrypted archive that zip4j cannot read reports onFrameEncrypted and returns the
            // empty map without the plain pass.
            if (handleArchiveException(zip4jFile, zipex)) {
                return resultMap;
            }
        } catch (Exception e) {
            FilesLogger.logError(LABEL, "zip4jFile.isEncrypted() processErrorMsg(mInstance.mOnPreviewListener, e); " + e.toString());
            notifyError(manager.progressListener, e);
        }

        try {
            zip = new ZipFile(zipfile, Charset.forName(charsetName));
            enumeration = zip.entries();
            while (enumeration.hasMoreElements()) {
                // addEntry calls nextElement itself, so each call consumes exactly one entry; the
                // loop depends on that to advance.
                addEntry(resultMap, zipName, enumeration, null);
            }

            if (manager.progressListener != null) {
                manager.progressListener.onFrameLoaded(resultMap);
            }
        } catch (RuntimeException e) {
            // Charset failures while reading entry names retry the whole preview with "UTF_8" when
            // the charset was "gbk".
            handleRuntimeError(zipfile, charsetName, password, e);
        } catch (Exception e) {
            FilesLogger.logError(LABEL, "zipfile processErrorMsg e:" + e.toString());
            notifyError(manager.progressListener, e);
        } finally {
            closeZipFile(zip, "getArchiveFrame");
        }
        return resultMap;
    }

    // Forwards the displayed path only when an archive thread is attached.
    public final void reportCurrentFile(String filePath) {
        if (manager.archiveThread != null) {
            manager.archiveThread.onCurrentFile(filePath);
        }
    }

    // Errors from the preview and single-entry paths go to the preview listener only when one is
    // set.
    public final void reportError(Exception e) {
        if (manager.progressListener != null) {
            manager.progressListener.onError(e);
        }
    }

    // Used by copyStream, so single-entry progress reaches the preview listener and not the
    // archive thread.
    public final void reportPreviewProgress(long processedSize) {
        if (manager.progressListener != null) {
            manager.progressListener.onProgress(processedSize);
        }
    }

    // Checks space and cancellation, and creates the output folder when it is missing. The space
    // and cancel checks run only when an archive thread exists. False means the run must stop and
    // has already been reported. The total size is measured with "gbk", falling back to "UTF_8",
    // and is given to the archive thread before comparing it with free space in outFolder.
    public final boolean preExtract(Context context, File zipfile, File outFolder) throws Exception {
        FilesLogger.logInfo(LABEL, "Enter preExtract");
        useExistingCheck = true;

        if (manager.archiveThread != null) {
            long diskSpace;
            diskSpace = getExpandSize(zipfile, "gbk");
            manager.archiveThread.setTotalSize(diskSpace);

            if (FileHelper.getAvailableSpaceForFile(context, outFolder) < diskSpace) {
                manager.setRunning(false);
                manager.archiveThread.onNoSpace();
                return false;
            }

            if (!manager.isRunning()) {
                manager.archiveThread.onCancel(null);
                return false;
            }

            manager.archiveThread.onStart();
            processedBytes = 0;
        }

        // A new folder is marked as created so error paths may delete it, and the overwrite check
        // is turned off because no entry can already exist there.
        if (!outFolder.exists()) {
            outFolderCreated = true;
            useExistingCheck = false;
            boolean mkfile = outFolder.mkdirs();
            if (!mkfile) {
                throw new net.lingala.zip4j.exception.ZipException("create outFolder error");
            }
        }
        return true;
    }

    // Handles zip4j exceptions from getArchiveFrame's first pass. A valid encrypted archive
    // reports onFrameEncrypted. If the encryption check throws, the original exception is
    // reported. True stops getArchiveFrame; false lets it try java.util.zip.
    public final boolean handleArchiveException(net.lingala.zip4j.ZipFile zip4jFile, net.lingala.zip4j.exception.ZipException zipex) {
        boolean isEncryptError;
        try {
            isEncryptError = zip4jFile != null && isEncrypted(zip4jFile);
            if (isEncryptError) {
                FilesLogger.logError(LABEL, "proArchiveFrameZipException zip4jFile.isEncrypted() e: " + zipex.toString());

                if (manager.progressListener != null) {
                    manager.progressListener.onFrameEncrypted();
                    return true;
                }
            }
        } catch (net.lingala.zip4j.exception.ZipException zipe) {
            FilesLogger.logError(LABEL, "proArchiveFrameZipException zip4jFile.isEncrypted() zipe: " + zipe.toString());
            if (manager.progressListener != null) {
                manager.progressListener.onError(zipex);
                return true;
            }
        }
        return false;
    }

    // Compares the canonical output path, by prefix, with only the first SD card path and the
    // first USB disk path. A match stops the manager and reports onAccessDenied, returning true
    // when an archive thread exists. If a lookup throws, the USB disk result is false and the SD
    // result keeps whatever was computed before the exception. Example: output "/storage/sd1/x"
    // with SD path "/storage/sd1" matches.
    public final boolean isAccessDenied(File outFolder) {
        boolean isWriteDenied = false;
        boolean isUDiskWriteDenied;

        try {
            List<String> paths = PathManager.getInstance().getSdPaths();
            if (paths != null && paths.size() > 0) {
                isWriteDenied = PathUtils.getCanonicalPath(outFolder).startsWith(paths.get(0), 0);
            }

            paths = PathManager.getInstance().getUDiskPaths();
            isUDiskWriteDenied = false;
            if (paths != null && paths.size() > 0) {
                isUDiskWriteDenied = PathUtils.getCanonicalPath(outFolder).startsWith(paths.get(0), 0);
            }
        } catch (Exception e) {
            FilesLogger.logError(LABEL, "proEACCES: " + e.toString());
            isUDiskWriteDenied = false;
        }

        if (isWriteDenied || isUDiskWriteDenied) {
            manager.setRunning(false);
            if (manager.archiveThread != null) {
                manager.archiveThread.onAccessDenied(null);
                return true;
            }
        }

        return false;
    }

    // Complete means at least one file was written, or every counted entry was a directory. On a
    // first run over an archive of only three directory entries, dirCount and allFileCount are
    // both 3. An archive whose files were all kept as existing files gives onPartialComplete.
    public final void notifyExtractResult(File outFolder, boolean hasExtractedFile, int allFileCount) {
        if (manager.archiveThread != null) {
            boolean isAllFileExtracted = (hasExtractedFile || (dirCount == allFileCount));
            if (isAllFileExtracted) {
                FilesLogger.logInfo(LABEL, "isAllFile");
                manager.archiveThread.onComplete(outFolder);
            } else {
                FilesLogger.logInfo(LABEL, "notAllFile");
                manager.archiveThread.onPartialComplete();
            }
        }
    }

    // A "MALFORMED[1]" failure under a "UTF_8" charset reruns the plain extraction with "gbk".
    // Because the rerun's charset is "gbk", this branch cannot repeat. Otherwise zip4j gets one
    // attempt. If that reports nothing, the folder made for this run is removed and the original
    // exception goes to onError.
    public final void handleCloseError(File zipFile, File outFolder, String charsetName, String password, Exception e) {
        String message = e.toString();
        boolean hasMalformedUtf8 = !TextUtils.isEmpty(message) && message.contains("MALFORMED[1]") && charsetName != null && charsetName.contains("UTF_8");
        if (hasMalformedUtf8) {
            FilesLogger.logInfo(LABEL, "has MALFORMED[1] and utf-8 try again");
            extractUnencrypted(zipFile, outFolder, "gbk", password);
        } else {
            if (manager.archiveThread != null) {
                if (retryEncryptedExtract(zipFile, outFolder, charsetName, password)) {
                    return;
                }

                if (outFolderCreated && outFolder != null && outFolder.exists()) {
                    FileDeleter.deleteFile(outFolder);
                }

                manager.archiveThread.onError(e);
            }
        }
    }

    // "wrong password" anywhere in the exception text, in any case, is reported as a password
    // error for this entry; everything else goes through reportError.
    public final void onPreviewError(File zipfile, String fileNameP, File tempFile, Exception e) {
        FilesLogger.logError(LABEL, "extractByName onPreviewError Exception e: " + e.toString());
        if (e.toString().toLowerCase(Locale.getDefault()).contains("wrong password") && manager.progressListener != null) {
            manager.progressListener.onExtractEncrypt(zipfile, tempFile, fileNameP, null);
            manager.progressListener.onPasswordError(e);
        } else {
            reportError(e);
        }
    }

    // An EACCES failure pauses the operation instead of failing it, but only when
    // DeviceUtils.shouldPauseOnAccessError allows it.
    public final void reportCompressError(Exception e) {
        if (DeviceUtils.shouldPauseOnAccessError() && e.toString().contains("EACCES")) {
            if (manager.callback != null) {
                manager.callback.onPause();
            }
        } else {
            if (manager.callback != null) {
                manager.callback.onError(e);
            }
        }
    }

    // Runs only for an encrypted archive whose selected header uses ZipCrypto (ZIP_STANDARD). It
    // starts a zip4j extractAll of the whole archive into a fixed scratch folder under internal
    // storage, watched by a preview progress thread. That thread reports an ERROR result as a
    // password error and deletes the scratch folder when it stops. The scratch folder is deleted
    // here too, right after extractAll returns.
    public final void preprocessZipCrypto(File zipFile, String tempFileName, String fileNameP, net.lingala.zip4j.ZipFile zip4jFile, FileHeader header) throws net.lingala.zip4j.exception.ZipException, InterruptedException {
        boolean isZipCrypto = header != null && header.getEncryptionMethod() == EncryptionMethod.ZIP_STANDARD;
        if (isEncrypted(zip4jFile) && isZipCrypto) {
            String zipFileTemp = PathManager.getInstance().getInternalStoragePath() + "/.archivetemp/.archivetemp/ZipCryptoZipFile";
            ProgressMonitor progressMonitor = zip4jFile.getProgressMonitor();
            if (progressMonitor == null) {
                FilesLogger.logInfo(LABEL, "procZipCryptoForPNG progressMonitor == null");
            } else {
                FilesLogger.logInfo(LABEL, "isPreviewListenerIsNoEmpty progressMonitor.getResult(): " + progressMonitor.getResult());
                Thread ethread = createPreviewProgressThread(zipFile, zipFileTemp, progressMonitor, fileNameP);
                ethread.start();

                zip4jFile.setRunInThread(true);
                Thread.sleep(5);

                zip4jFile.extractAll(zipFileTemp);
                FileDeleter.deleteFile(new File(zipFileTemp));
            }
        }
    }

    // Adds a directory node under its parent's key. For "a/b/" the parent key is "a" and the node
    // is named "b"; the node goes into "a"'s list unless a node named "b" is already there, and
    // otherwise a new list [.., node] is created. A top-level "a/" goes into the root list under
    // zipName. Plain entries first register their parent chain through addParentEntries; zip4j
    // headers do not.
    public final void addDirectoryEntry(Map<String, ArrayList<ArchiveNode>> resultMap, String zipName, ZipEntry zipEntry, FileInfoFactory nodeFactory, FileHeader header) {
        ArchiveNode dirNode;
        String fileNameP;
        boolean hasNode;
        boolean isEncrypted = (header != null);
        if (isEncrypted) {
            fileNameP = header.getFileName();
            dirNode = nodeFactory.buildZipEntryInfo(zipEntry, header);
        } else {
            fileNameP = zipEntry.getName();
            dirNode = nodeFactory.buildZipEntryInfo(zipEntry, null);
            addParentEntries(resultMap, nodeFactory, zipName, fileNameP);
        }

        // Directory names end with "/", so the last slash is the trailing one; titleFile is the
        // name without it, for example "a/b".
        int indexp = fileNameP.lastIndexOf("/");
        String titleFile = fileNameP.substring(0, indexp);
        int indexTitle = titleFile.lastIndexOf("/");
        if (indexTitle != -1 && titleFile.length() >= indexTitle + 1) {
            String fielNameTitle = titleFile.substring(indexTitle + 1);
            nodeFactory.fillNames(dirNode, fielNameTitle, titleFile);
            String zipNameTemp = titleFile.substring(0, indexTitle);


            if (resultMap.get(zipNameTemp) != null) {
                hasNode = containsEntry(resultMap, nodeFactory, zipNameTemp, fielNameTitle);
                if (!hasNode) {
                    resultMap.get(zipNameTemp).add(dirNode);
                }
            } else {
                ArchiveNode upNode = nodeFactory.buildSubPathInfo("..", zipNameTemp, zipName, true);
                ArrayList<ArchiveNode> fileNodes = new ArrayList<>();
                fileNodes.add(upNode);
                fileNodes.add(dirNode);
                resultMap.put(zipNameTemp, fileNodes);
            }
        } else {
            // A top-level directory is added to the root list unless a node with the same name is
            // already there. The root list is created with its ".." node if missing.
            ArchiveNode fNode = nodeFactory.fillInfo(titleFile, dirNode);

            if (resultMap.get(zipName) != null) {
                ArrayList<ArchiveNode> fileNodes = resultMap.get(zipName);
                boolean hasNodeEqualsTitle = false;
                for (ArchiveNode fileNode : fileNodes) {
                    if (titleFile.equals(nodeFactory.extractName(fileNode))) {
                        hasNodeEqualsTitle = true;
                        break;
                    }
                }
                if (!hasNodeEqualsTitle) {
                    resultMap.get(zipName).add(fNode);
                }

                return;
            }

            ArchiveNode node = nodeFactory.buildSubPathInfo("..", fileNameP, zipName, true);
            ArrayList<ArchiveNode> fileNodes = new ArrayList<>();
            fileNodes.add(node);
            fileNodes.add(fNode);
            resultMap.put(zipName, fileNodes);
        }
    }

    // Adds a file node under its directory's key, named by the part after the last "/". For
    // "a/b/c.txt" the key is "a/b" and the name is "c.txt"; a top-level "x.txt" goes into the root
    // list. Unlike directories, files are appended without a duplicate name check.
    public final void addFileEntry(Map<String, ArrayList<ArchiveNode>> resultMap, String zipName, ZipEntry zipEntry, FileInfoFactory nodeFactory, FileHeader header) {
        ArchiveNode entryNode;
        String fileNameP;
        if (header != null) {
            fileNameP = header.getFileName();
            entryNode = nodeFactory.buildZipEntryInfo(zipEntry, header);
        } else {
            fileNameP = zipEntry.getName();
            entryNode = nodeFactory.buildZipEntryInfo(zipEntry, null);
            addParentEntries(resultMap, nodeFactory, zipName, fileNameP);
        }
        int indexp = fileNameP.lastIndexOf("/");

        if (indexp != -1) {
            entryNode.setName(fileNameP.substring(indexp + 1));

            String titleFile = fileNameP.substring(0, indexp);
            // If the folder already has a list, its ancestors are assumed to be registered, and
            // the file is only appended.
            if (resultMap.get(titleFile) != null) {
                resultMap.get(titleFile).add(entryNode);
            } else {
                ArchiveNode node = nodeFactory.buildSubPathInfo("..", titleFile, zipName, true);
                ArrayList<ArchiveNode> fileNodes = new ArrayList<>();
                fileNodes.add(node);
                resultMap.put(titleFile, fileNodes);

                // Registers every missing ancestor of the new folder and returns its top-level
                // segment; for "a/b" that is "a".
                String fileNameTitle = ensureParentEntries(resultMap, zipName, nodeFactory, titleFile);

                FileInfoFactory fileNodeTitle = new FileInfoFactory();
                ArchiveNode titleNode = fileNodeTitle.buildNameInfo(fileNameTitle, true);

                boolean hasNodeEqualsTitle = false;
                if (resultMap.get(zipName) != null) {
                    ArrayList<ArchiveNode> rootNodes = resultMap.get(zipName);
                    for (ArchiveNode fileNode : rootNodes) {
                        if (fileNameTitle.equals(fileNodeTitle.extractName(fileNode))) {
                            hasNodeEqualsTitle = true;
                            break;
                        }
                    }
                    if (!hasNodeEqualsTitle) {
                        resultMap.get(zipName).add(titleNode);
                    }
                } else {
                    // The root list is created with a ".." node and the top-level folder node, and
                    // is later extended by other entries.
                    ArchiveNode upNode = fileNodeTitle.buildSubPathInfo("..", fileNameP, zipName, true);
                    ArrayList<ArchiveNode> rootNodes = new ArrayList<>();
                    rootNodes.add(upNode);
                    rootNodes.add(titleNode);
                    resultMap.put(zipName, rootNodes);
                }
                resultMap.get(titleFile).add(entryNode);
            }
        } else {
            entryNode.setName(fileNameP);
            if (resultMap.get(zipName) != null) {
                resultMap.get(zipName).add(entryNode);
            } else {
                // A top-level file that arrives before any other entry creates the root list,
                // whose ".." node is built from the archive name.
                ArchiveNode node = nodeFactory.buildPathInfo("..", zipName, null, true);
                ArrayList<ArchiveNode> fileNodes = new ArrayList<>();
                fileNodes.add(node);
                fileNodes.add(entryNode);
                resultMap.put(zipName, fileNodes);
            }
        }
    }

    // Walks up from titleFile, making sure each folder appears in its parent's list, and returns
    // the top-level segment. For "a/b/c": a node for "a/b/c" goes under "a/b", unless "c" is
    // already listed there, and a missing list is created as [.., node]. Then a node for "a/b"
    // goes under "a", and the walk returns "a". A name with no "/" is returned as it is.
    public final String ensureParentEntries(Map<String, ArrayList<ArchiveNode>> resultMap, String zipName, FileInfoFactory nodeFactory, String titleFile) {
        boolean hasNodeEqualsTitle;
        boolean isComplete = (titleFile.lastIndexOf("/") == -1);
        String fileNameTitle = titleFile;
        while (!isComplete) {
            String fileNameTitleLast = fileNameTitle.substring(0, fileNameTitle.lastIndexOf("/"));

            if (resultMap.get(fileNameTitleLast) != null) {
                String fileTitleNow = fileNameTitle.substring(fileNameTitle.lastIndexOf("/") + 1);
                ArrayList<ArchiveNode> fileNodes = resultMap.get(fileNameTitle.substring(0, fileNameTitle.lastIndexOf("/")));
                hasNodeEqualsTitle = false;
                for (ArchiveNode fnode : fileNodes) {
                    if (fileTitleNow.equals(nodeFactory.extractName(fnode))) {
                        hasNodeEqualsTitle = true;
                        break;
                    }
                }

                if (!hasNodeEqualsTitle) {
                    ArchiveNode fileTitle = nodeFactory.buildFromPath(fileNameTitle, true);
                    String titleShort = fileNameTitle.substring(0, fileNameTitle.lastIndexOf("/"));
                    resultMap.get(titleShort).add(fileTitle);
                }
            } else {
                ArchiveNode upNode = nodeFactory.buildSubPathInfo("..", fileNameTitleLast, zipName, true);
                ArchiveNode fileTemp = nodeFactory.buildFromPath(fileNameTitle, true);
                ArrayList<ArchiveNode> fileNodes = new ArrayList<>();
                fileNodes.add(upNode);
                fileNodes.add(fileTemp);
                resultMap.put(fileNameTitle.substring(0, fileNameTitle.lastIndexOf("/")), fileNodes);
            }

            fileNameTitle = fileNameTitleLast;
            isComplete = fileNameTitle.lastIndexOf("/") == -1;
        }
        return fileNameTitle;
    }

    // A ZipException with exactly the message "invalid CEN header (encrypted entry)" goes to
    // onEncryptedEntryError, so the preview can treat it as encryption rather than a generic
    // error. A null listener gets nothing.
    public final void notifyError(PreviewListener listener, Exception e) {
        if (listener != null) {
            if (e instanceof ZipException && TextUtils.equals("invalid CEN header (encrypted entry)", e.getMessage())) {
                listener.onEncryptedEntryError(e);
            } else {
                listener.onError(e);
            }
        }
    }

    // Returns true only when the caller should open the file and copy data into it. A directory is
    // created and counted, and returns false. A missing directory or file that cannot be created
    // throws only when an archive thread exists; otherwise the failure is ignored.
    public final boolean prepareEntryWithSize(boolean isDirectory, long entrySize, File file) throws Exception {
        if (isDirectory) {
            if (!file.exists() && !file.mkdirs() && manager.archiveThread != null) {
                throw new net.lingala.zip4j.exception.ZipException("create desDir error");
            }
            dirCount++;
            return false;
        }

        // A kept file's entry size is added to processedBytes, so progress still reaches the
        // total: keeping a 4096-byte entry advances the count by 4096 without copying.
        if (file.isFile() && file.exists()) {
            // An existing file that is kept counts as already processed
            if (!manager.confirmOverwrite(file)) {
                processedBytes += entrySize;
                if (manager.archiveThread != null) {
                    manager.archiveThread.onProgress(processedBytes);
                }
                return false;
            }
        } else {
            // A file that createNewFile reports as not created is still returned as ready; the
            // output stream opened by the caller creates or truncates it.
            ensureParentDir(FileUtils.getParentFile(file));
            try {
                if (!file.createNewFile()) {
                    FilesLogger.logInfo(LABEL, "create new file fail");
                }
            } catch (IOException e) {
                if (manager.archiveThread != null) {
                    throw new net.lingala.zip4j.exception.ZipException("create desFile error");
                }
            }
        }
        return true;
    }

    // A null parent is ignored. A failed mkdirs is raised as a zip4j exception only when an
    // archive thread is attached.
    public final void ensureParentDir(File parentDir) throws Exception {
        if (parentDir != null && !parentDir.exists() && !parentDir.mkdirs() && manager.archiveThread != null) {
            throw new net.lingala.zip4j.exception.ZipException("create fileParentDir error");
        }
    }

    // Same as prepareEntryWithSize but without the overwrite question or kept-file progress. It is
    // used when the output folder was created by this run.
    public final boolean prepareEntry(boolean isDirectory, File file) throws Exception {
        if (isDirectory) {
            if (!file.exists() && !file.mkdirs() && manager.archiveThread != null) {
                throw new net.lingala.zip4j.exception.ZipException("create desDir error");
            }
            dirCount++;
            return false;
        }

        ensureParentDir(FileUtils.getParentFile(file));
        try {
            if (!file.createNewFile()) {
                FilesLogger.logInfo(LABEL, "create new file fail");
            }
        } catch (IOException e) {
            if (manager.archiveThread != null) {
                throw new net.lingala.zip4j.exception.ZipException("create desFile error");
            }
        }
        return true;
    }

    // Compresses each source with the base path at the same index. True means the manager stopped
    // and onSuccess was reported, which makes compressFiles return before the rename.
    public final boolean compressEntries(List<File> sourceFiles, File tempArchive, ZipOutputStream zipOut) throws IOException {
        for (int i = 0; i < sourceFiles.size(); i++) {
            compressFile(sourceFiles.get(i), zipOut, basePaths.get(i), tempArchive, true);
            if (!manager.isRunning() && manager.callback != null) {
                manager.callback.onSuccess();
                return true;
            }
        }
        return false;
    }

    // Unlike ensureParentDir, a failed mkdirs always throws here, whether or not an archive thread
    // exists.
    public final void createParentDirs(File parentDir) throws Exception {
        if (parentDir != null && !parentDir.exists() && !parentDir.mkdirs()) {
            throw new net.lingala.zip4j.exception.ZipException("create fileParentDir error");
        }
    }

    // With an enumeration, exactly one element is consumed and the header argument is ignored.
    // Without one, the header is used. Names containing "../" or "..\\" are left out of the map.
    // True means nothing was added, and both callers in this class ignore the result.
    public final boolean addEntry(Map<String, ArrayList<ArchiveNode>> resultMap, String zipName, Enumeration<?> enumeration, FileHeader header) {
        FileInfoFactory nodeFactory = new FileInfoFactory();
        if (enumeration != null) {
            ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
            String name = zipEntry.getName();
            if (!name.contains("../") && !name.contains("..\\")) {
                if (zipEntry.isDirectory()) {
                    addDirectoryEntry(resultMap, zipName, zipEntry, nodeFactory, null);
                } else {
                    addFileEntry(resultMap, zipName, zipEntry, nodeFactory, null);
                }
                return false;
            }
            return true;
        }

        if (header != null) {
            String fileName = header.getFileName();
            if (!fileName.contains("../") && !fileName.contains("..\\")) {
                if (header.isDirectory()) {
                    addDirectoryEntry(resultMap, zipName, null, nodeFactory, header);
                } else {
                    addFileEntry(resultMap, zipName, null, nodeFactory, header);
                }
                return false;
            }
        }
        return true;
    }

    // Registers the folder that contains fileNameP as a directory entry, which recursively
    // registers its own parents. For "a/b/" this adds "a/", and for "a/b/c.txt" it adds "a/b/". A
    // top-level name has an empty parent and stops the recursion.
    public final void addParentEntries(Map<String, ArrayList<ArchiveNode>> resultMap, FileInfoFactory nodeFactory, String zipName, String fileNameP) {
        if (TextUtils.isEmpty(fileNameP)) {
            return;
        }

        String parentPath = getParentPath(fileNameP.endsWith("/") ? getParentPath(fileNameP, false) : fileNameP, true);
        if (TextUtils.isEmpty(parentPath)) {
            return;
        }

        addDirectoryEntry(resultMap, zipName, new ZipEntry(parentPath), nodeFactory, null);
    }

    // Closes the buffered wrappers before the raw streams they wrap, then the zip file; each close
    // failure is logged under its own label.
    public final void closeExtractStreams(BufferedInputStream bufin, BufferedOutputStream bufout, FileOutputStream fout, ZipFile zip, InputStream bfin) {
        HiDiskCommonUtil.closeCloseable(bufin, LABEL, "in");
        HiDiskCommonUtil.closeCloseable(bfin, LABEL, "in1");
        HiDiskCommonUtil.closeCloseable(bufout, LABEL, "out");
        HiDiskCommonUtil.closeCloseable(fout, LABEL, "temp");
        closeZipFile(zip, "extractUnencrypted closeStream");
    }

    // Flushes and closes the current entry, logging any IOException so that it cannot hide an
    // earlier exception from compressFile's try block.
    public final void closeZipEntry(ZipOutputStream zipOut) {
        if (zipOut != null) {
            try {
                zipOut.flush();
                zipOut.closeEntry();
            } catch (IOException e) {
                FilesLogger.logError(LABEL, "compressFile : zipout.close IOException: " + e.toString());
            }
        }
    }

    // Writes a file or directory tree as entries in zipOut, reading file data into the shared
    // buffer. A root source uses basePath as its entry name. Children get basePath, a separator
    // and their own name, or just their name when basePath is blank: root "docs" produces "docs/"
    // and then "docs/a.txt". A cancel stops the directory walk and file reads early.
    public final void compressFile(File tempSource, ZipOutputStream zipOut, String basePath, File tempArchive, boolean isRoot) throws IOException {

        String entityName;
        if (isRoot) {
            entityName = basePath;
        } else {
            boolean isOnlySlash = basePath.trim().length() == 0;
            entityName = basePath + (isOnlySlash ? "" : File.separator) + tempSource.getName();
        }

        String path = getFilePath(tempSource);

        if (manager.callback != null) {
            manager.callback.onCurrentPath(path);
        }

        if (tempSource.isDirectory()) {
            File[] listFiles = tempSource.listFiles();

            // A directory gets an empty entry ending in the separator before its children are
            // written, so empty folders survive the archive.
            ZipEntry zipEntry = new ZipEntry(entityName + File.separator);
            zipOut.putNextEntry(zipEntry);
            zipOut.flush();
            zipOut.closeEntry();

            if (listFiles != null && listFiles.length > 0) {
                for (File file : listFiles) {
                    if (!manager.isRunning()) {
                        return;
                    }
                    // The temp archive is skipped when it lies inside a source folder, so the
                    // archive being written is never added to itself.
                    if (tempArchive != null && tempArchive.equals(file)) {
                        continue;
                    }
                    compressFile(file, zipOut, entityName, tempArchive, false);
                }
            }
        } else {
            BufferedInputStream bufin = null;
            try {
                ZipEntry zipEntry = new ZipEntry(entityName);
                zipOut.putNextEntry(zipEntry);
                long fileSize = tempSource.length();
                if (fileSize > BUFFER_ZIP_WRITE) {
                    bufin = new BufferedInputStream(FileUtils.openInputStream(tempSource), BUFFER_ZIP_WRITE);
                } else {
                    bufin = new BufferedInputStream(FileUtils.openInputStream(tempSource));
                }

                while (manager.isRunning()) {
                    int bytesRead = bufin.read(buffer);
                    // Only -1 ends the file, and a cancel also ends the loop early, leaving a
                    // truncated entry that finishCompress removes with the temp archive.
                    if (bytesRead == -1) {
                        break;
                    }

                    zipOut.write(buffer, 0, bytesRead);

                    processedBytes += bytesRead;
                    updateProgress(processedBytes);
                }

                onFileCompressed(path);
            } finally {
                HiDiskCommonUtil.closeCloseable(bufin, LABEL, "compressFile in");
                // The entry is closed even after a read or write failure, before the exception
                // reaches compressFiles.
                closeZipEntry(zipOut);
            }
        }
    }

    // Gives the anonymous runnable in createExtractProgressThread the worker's current total size.
    public static long getTotalSize(ZipArchiveWorker zipArchiveWorker) {
        return zipArchiveWorker.totalSize;
    }

    // Lets the extract progress thread decide whether the output folder may be deleted after a
    // password error.
    public static boolean isOutFolderCreated(ZipArchiveWorker zipArchiveWorker) {
        return zipArchiveWorker.outFolderCreated;
    }

    // Builds, but does not start, a thread that watches a run-in-thread zip4j extraction every 10
    // ms. It reports the percentage, the bytes derived from it and the current file name. A cancel
    // is passed on to zip4j and reported. An ERROR result removes a folder created by this run and
    // goes through the password prompt sequence with mode 0. Exceptions are only logged.
    public final Thread createExtractProgressThread(final File zipfile, final File outFolder, final ProgressMonitor progressMonitor) {
        final int SLEEP_MS = 10;
        final int ONE_HUNDRED_PERCENT = 99;
        Thread progressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (manager.archiveThread == null) {
                        return;
                    }
                    String outFolderPath = outFolder.getPath();
                    String path = HiDiskCommonUtil.getLogPath(outFolderPath);
                    int percentDone;
                    boolean flagbyte = false;

                    while (true) {
                        percentDone = progressMonitor.getPercentDone();
                        String fileName = progressMonitor.getFileName();
                        // Bytes are estimated from the percentage: 40 percent of a totalSize of
                        // 2,000,000 gives 800,000.
                        long processedByteProgress = (long) (percentDone * 1.0 / 100.0 * ZipArchiveWorker.getTotalSize(ZipArchiveWorker.this));
                        manager.archiveThread.onPercentProgress(percentDone, processedByteProgress);

                        if (fileName != null) {
                            manager.archiveThread.onCurrentFile(path + "/" + fileName);
                        }

                        if (!manager.isRunning()) {
                            progressMonitor.setCancelAllTasks(true);
                            manager.archiveThread.onCancel(null);
                            return;
                        }
                        if (ProgressMonitor.Result.ERROR == progressMonitor.getResult()) {
                            progressMonitor.setCancelAllTasks(true);

                            if (ZipArchiveWorker.isOutFolderCreated(ZipArchiveWorker.this)) {
                                FileDeleter.deleteFile(outFolder);
                            }

                            manager.archiveThread.onEncrypted(null);
                            manager.archiveThread.onRequestPassword(zipfile, outFolder, null, 0);
                            manager.archiveThread.onPasswordError(null);
                            manager.archiveThread.onCancel(null);
                            return;
                        }
                        if (percentDone != 0) {
                            flagbyte = true;
                        }
                        // At 99 percent or more, or when the state is READY again after progress
                        // has been seen, a final 100 percent with the full total is sent before
                        // onComplete.
                        if (percentDone >= ONE_HUNDRED_PERCENT || (flagbyte == true && (progressMonitor.getState() == ProgressMonitor.State.READY))) {
                            manager.archiveThread.onPercentProgress(100L, ZipArchiveWorker.getTotalSize(ZipArchiveWorker.this));
                            manager.archiveThread.onComplete(outFolder);
                            break;
                        }

                        Thread.sleep(SLEEP_MS);
                    }
                } catch (Exception e) {
                    FilesLogger.logError(LABEL, "getProgressThread Exception ethread: " + e.toString());
                }
            }
        });
        return progressThread;
    }

    // An archive that zip4j does not consider valid counts as not encrypted, without asking
    // isEncrypted.
    public boolean isEncrypted(net.lingala.zip4j.ZipFile zip4jFile) throws net.lingala.zip4j.exception.ZipException {
        return zip4jFile.isValidZipFile() && zip4jFile.isEncrypted();
    }

    // True for a valid archive that is not encrypted; an invalid archive gives false.
    public final boolean isEncryptedNoPassword(net.lingala.zip4j.ZipFile zip4jFile) throws net.lingala.zip4j.exception.ZipException {
        return zip4jFile.isValidZipFile() && !(zip4jFile.isEncrypted());
    }
}
