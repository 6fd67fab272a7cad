/*
 * Opens a file on a Samba share by checking that it exists and then either reporting that result
 * at once or copying the file into a local cache and reporting the cached copy. doTask runs the
 * check and picks the path; downloadFile drives the copy, taking a temporary path from
 * getTempFile, filling it with copyFile and renaming it into place. Progress and outcomes go to
 * the Handler as messages told apart by their what code, with arg2 carrying getMode where a result
 * is sent. Cancellation is checked between copy chunks and before a finished copy is reported.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.hidisk.common.model.been.MimeType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.regex.Pattern;

public class OpenSambaFileTask extends BaseTask2 {
    public FileInfo2 fileItem;

    public boolean asyncMode;

    public Handler handler;

    /**
     * Set true once downloadFile reaches its cache hit or ends its copy attempt, even when that
     * copy failed; read through isOpened.
     */
    public boolean opened = false;

    public OpenSambaFileTask(Handler handler, FileInfo2 fileInfo, boolean asyncMode) {
        this.handler = handler;
        this.fileItem = fileInfo;
        this.asyncMode = asyncMode;
    }

    /** A cancelled open stops its copy between chunks and reports nothing more. */
    public boolean isAborted() {
        return isCancelled();
    }

    @Override
    public void doTask() {
        // With no handler nothing could be reported, so the task only logs and stops.
        if (handler == null || fileItem == null) {
            FilesLogger.logInfo("OpenSambaFile", "doTask-handler or filecache is null");
            return;
        }
        // Message 64 is due after one second and is removed when the existence check returns, so
        // it arrives only for checks slower than that; 65 is sent in every case after the check.
        handler.sendEmptyMessageDelayed(64, 1000);
        long start = System.currentTimeMillis();
        int ret = SambaFileManager.checkExistByPath(fileItem.getFilePath());
        handler.removeMessages(64);
        handler.sendEmptyMessage(65);

        // A check slower than five seconds is reported without any download; for example a 6200 ms
        // check gives a 71 message with arg1 of about 6200.
        int costTime = (int) (System.currentTimeMillis() - start);
        if (costTime > 5000) {
            FilesLogger.logInfo("OpenSambaFile", "doTask-timeout");
            OpenResult oResult = new OpenResult();
            oResult.setStatus(ret == 0 ? 0 : -1);
            oResult.setErrorCode(ret);
            oResult.setFileInfo(fileItem);
            Message msg = handler.obtainMessage(71);
            msg.arg1 = (int) (System.currentTimeMillis() - start);
            msg.arg2 = getMode();
            msg.obj = oResult;
            handler.sendMessage(msg);
        } else {
            MimeType mimeType = MimeTypeUtils.getMimeType(fileItem.getFile(), fileItem.isDirectory());
            // Only plain files that are not video go through the cache copy; directories and video
            // get the direct 71 result.
            boolean canDown = fileItem.isFile() && !mimeType.isVideo();
            if (canDown) {
                downloadFile(ret, start);
            } else {
                FilesLogger.logInfo("OpenSambaFile", "doTask-mimeTypeDefine:" + mimeType);
                OpenResult oResult = new OpenResult();
                oResult.setStatus(ret == 0 ? 0 : -1);
                oResult.setErrorCode(ret);
                oResult.setFileInfo(fileItem);
                Message msg = handler.obtainMessage(71);
                msg.arg1 = (int) (System.currentTimeMillis() - start);
                msg.obj = oResult;
                msg.arg2 = getMode();
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Reports the file from the cache folder, reusing a cached file of the same length as the
     * source and otherwise copying it there first.
     */
    public final void downloadFile(int result, long start) {
        String folderPath = SambaStorage.getCacheFolder();
        // With a null folderPath this call already sends the 71 result, so the check below only
        // logs and returns.
        createNoMediaFile(result, start, folderPath);
        if (folderPath == null) {
            FilesLogger.logInfo("OpenSambaFile", "downloadFile-folderpath is null");
            return;
        }
        File srcFile = fileItem.getFile();
        // A missing source file or path is reported as 76 with the existence check code in arg1.
        if (srcFile == null || fileItem.getFilePath() == null) {
            FilesLogger.logInfo("OpenSambaFile", "downloadFile-srcFile file empty!");
            Message msg = handler.obtainMessage(76);
            msg.arg1 = result;
            handler.sendMessage(msg);
            return;
        }
        handler.obtainMessage(74, Long.valueOf(fileItem.getSize())).sendToTarget();
        File destFile = FileUtils.toFile(folderPath + fileItem.getFilePath());
        long srcFileSize = srcFile.length();
        // A cached file of equal length is treated as current and reported without copying; a
        // different length leads to a fresh copy.
        if (destFile.exists() && destFile.length() == srcFileSize) {
            if (!isAborted()) {
                FilesLogger.logInfo("OpenSambaFile", "downloadFile-destFile open");
                opened = true;
                handler.obtainMessage(75).sendToTarget();
                Message message = handler.obtainMessage(80);
                message.arg1 = 0;
                message.obj = destFile;
                message.arg2 = getMode();
                // The 80 message carries the cached file with arg1 0 and is delayed 200 ms behind
                // the 75 message.
                handler.sendMessageDelayed(message, 200);
            }
            FilesLogger.logInfo("OpenSambaFile", "downloadFile-return");
            return;
        }
        boolean copySuccess = false;
        // The copy fills a temporary file first, so destFile only appears when a complete copy is
        // renamed onto it.
        File tempFile = getTempFile(folderPath);
        if (tempFile != null) {
            try {
                copySuccess = copyFile(srcFile, tempFile, srcFileSize);
            } catch (Exception e) {
                // On an exception the partial temp file is deleted and a 71 result is built from a
                // fresh existence check, with arg1 timing only that check.
                FilesLogger.logError("OpenSambaFile", "downloadFile Open error: " + e.toString());
                FileDeleter.deleteFile(tempFile);
                long start1 = System.currentTimeMillis();
                int ret = SambaFileManager.checkExistByPath(fileItem.getFilePath());
                OpenResult oResult = new OpenResult();
                oResult.setStatus(ret == 0 ? 0 : -1);
                oResult.setErrorCode(ret);
                oResult.setFileInfo(fileItem);
                Message msg = handler.obtainMessage(71);
                msg.arg1 = (int) (System.currentTimeMillis() - start1);
                msg.obj = oResult;
                msg.arg2 = getMode();
                handler.sendMessage(msg);
                return;
            } finally {
                // This also runs on the return above, so opened is set and 75 sent on every exit
                // from the copy attempt.
                opened = true;
                handler.obtainMessage(75).sendToTarget();
            }
        } else {
            // With no temp file nothing is copied, copySuccess stays false and, unless cancelled,
            // 76 is reported below.
            opened = true;
            handler.obtainMessage(75).sendToTarget();
        }
        // A cancelled task stops here with neither a 76 nor an 80 message.
        if (isAborted()) {
            return;
        }
        if (!copySuccess || tempFile == null) {
            FilesLogger.logInfo("OpenSambaFile", "downloadFile-SambaConstant.STATE_ERROR");
            Message msg = handler.obtainMessage(76);
            msg.arg1 = result;
            handler.sendMessage(msg);
            return;
        }
        if (!tempFile.renameTo(destFile)) {
            FilesLogger.logInfo("OpenSambaFile", "downloadFile-renameTo Fail!");
            FileDeleter.deleteFile(tempFile);
            Message msg = handler.obtainMessage(76);
            msg.arg1 = result;
            handler.sendMessage(msg);
            return;
        }
        Message message = handler.obtainMessage(80);
        message.arg1 = 0;
        message.obj = destFile;
        message.arg2 = getMode();
        handler.sendMessageDelayed(message, 200);
    }

    /**
     * Builds the temporary path under the cache folder; path is the part of the file path before
     * the first occurrence of the name, e.g. /dir/ for /dir/a.txt with name a.txt.
     */
    public final File getTempFile(String folderPath) {
        FilesLogger.logInfo("OpenSambaFile", "getTempFile-folderPath:" + folderPath + " getFilePath:" + fileItem.getFilePath());

        File tempFile;
        String fileName = fileItem.getFileName();
        String path = fileItem.getFilePath().split(Pattern.quote(fileName))[0];
        FilesLogger.logInfo("OpenSambaFile", "getTempFile-fileName:" + fileName + " length:" + fileName.length() + " path" + path);
        FilesLogger.logInfo("OpenSambaFile", "getTempFile- length:" + fileName.getBytes(Charset.defaultCharset()).length);
        // Overlong names are shortened so the temporary file name stays within file system limits
        if (fileName.length() >= 251) {
            // For example a 300-character name keeps its first 200 and last 49 characters, 249 in
            // all, before .tmp is added.
            tempFile = FileUtils.toFile(folderPath + path + File.separator + fileName.substring(0, 200) + fileName.substring(fileName.length() - 49) + ".tmp");
        } else if (fileName.getBytes(Charset.defaultCharset()).length >= 251) {
            // Names under 251 characters but of 251 bytes or more lose the five characters before
            // the last five until under 251 bytes, e.g. 100 three-byte characters become 80.
            String shortName = fileName;
            while (shortName.getBytes(Charset.defaultCharset()).length >= 251) {
                shortName = shortName.substring(0, shortName.length() - 10) + shortName.substring(shortName.length() - 5);
            }
            tempFile = FileUtils.toFile(folderPath + path + File.separator + shortName + ".tmp");
        } else {
            tempFile = FileUtils.toFile(folderPath + fileItem.getFilePath() + ".tmp");
        }

        return tempFile;
    }

    /**
     * Copies src to dest in chunks while reporting the source hash and progress, and returns true
     * only when the source was read to its end with no cancellation or failure.
     */
    public final boolean copyFile(File src, File dest, long size) throws CopyException {
        boolean isError = false;
        boolean copySuccess;
        FileInputStream input = null;
        FileOutputStream output = null;
        long readSize = 0;
        // Buffer size follows file size: 1 MiB above 50 MiB, 48 KiB below 1 MiB, otherwise 256
        // KiB, so a 10 MiB file uses 256 KiB.
        int bufSize = 262144;
        if (size > 52428800L) {
            bufSize = 1048576;
        } else if (size < 1048576L) {
            bufSize = 49152;
        }
        byte[] buff = new byte[bufSize];
        try {
            String key = PathUtils.toPathString(src);
            String oldHash = FileHashManager.getInstance().computeHash(key);
            handler.obtainMessage(77, oldHash).sendToTarget();
            input = FileUtils.openInputStream(src);
            output = FileUtils.openOutputStream(dest);

            int read;
            while (!isAborted() && (read = input.read(buff)) != -1) {
                output.write(buff, 0, read);
                readSize += read;
                // Message 78 carries the running total, e.g. 100000 after reads of 49152, 49152
                // and 1696 bytes.
                handler.obtainMessage(78, Long.valueOf(readSize)).sendToTarget();

                if (isAborted()) {
                    isError = true;
                    break;
                }
            }
            // One more read must return -1 after the loop, so a copy stopped by cancellation
            // before the end counts as failed.
            isError = isError || input.read(buff) != -1;
        } catch (Exception e) {
            isError = true;
            FilesLogger.logError("OpenSambaFile", "copyFileSream error: " + e.toString());
            // Exceptions and Errors both turn into a CopyException with the file name, message and
            // cause, and no value is returned.
            throw new CopyException(src.getName(), e.toString(), e.getCause());
        } catch (Error e) {
            isError = true;
            FilesLogger.logError("OpenSambaFile", "copyFileSream error: " + e.toString());
            throw new CopyException(src.getName(), e.toString(), e.getCause());
        } finally {
            // Both streams, which are still null if opening did not get that far, are handed to
            // SambaStorage for closing along with the copy result, and the buffer is zeroed.
            copySuccess = !isError;
            SambaStorage.addTask(new StreamCloseTask(input, output));
            SambaStorage.addTask(new CopyResultTask(copySuccess, src, dest));
            Arrays.fill(buff, (byte) 0);
        }
        return copySuccess;
    }

    /**
     * Makes sure a .nomedia file exists in the cache folder, or sends the 71 result when there is
     * no folder; a failed creation is only logged.
     */
    public final void createNoMediaFile(int result, long start, String folderPath) {
        if (folderPath == null) {
            FilesLogger.logInfo("OpenSambaFile", "createNoMedia-SMB cache path null");
            OpenResult oResult = new OpenResult();
            oResult.setStatus(result == 0 ? 0 : -1);
            oResult.setErrorCode(result);
            oResult.setFileInfo(fileItem);
            Message msg = handler.obtainMessage(71);
            msg.arg1 = (int) (System.currentTimeMillis() - start);
            msg.obj = oResult;
            msg.arg2 = getMode();
            handler.sendMessage(msg);
        } else {
            File nFile = FileUtils.toFile(folderPath + File.separator + ".nomedia");
            if (!nFile.exists()) {
                try {
                    if (!nFile.createNewFile()) {
                        FilesLogger.logInfo("OpenSambaFile", "createNoMedia-create .nomedia file error!");
                    }
                } catch (IOException e) {
                    FilesLogger.logError("OpenSambaFile", "createNoMedia-create .nomedia file error: " + e.toString());
                }
            }
        }
    }

    @Override
    public void sendCancelMessage() {
        handler.obtainMessage(79).sendToTarget();
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Mode sent as arg2 with results: 2 when asyncMode is set, 1 otherwise.
     */
    public final int getMode() {
        return asyncMode ? 2 : 1;
    }
}
