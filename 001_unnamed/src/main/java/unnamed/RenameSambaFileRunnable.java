/*
 * Renames a file on a worker thread and reports the outcome to a Handler. run checks that the
 * source path exists through SambaFileManager, treats a check that takes over five seconds as
 * failed with status -2, and refuses to overwrite an existing target; otherwise it renames the
 * file within the same parent directory. While it works, message 64 is scheduled one second ahead.
 * It is then removed, message 65 is sent, and message 72 follows with the request id, an outcome
 * code and an OpenResult.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.io.File;

public class RenameSambaFileRunnable implements Runnable {
    /**
     * The checkExistByPath result that means the source was found; any other value skips the
     * rename.
     */
    private static final int STATUS_EXIST = 0;

    private static final String RENAME_FILE_RUNABLE_TAG = "RenameSambaFileRunable";

    public int requestId;

    public String sourcePath;

    public String newName;

    public Handler handler;

    public RenameSambaFileRunnable(Handler handler, int requestId, String sourcePath, String newName) {
        this.requestId = requestId;
        this.sourcePath = sourcePath;
        this.newName = newName;
        this.handler = handler;
    }

    public void run() {
        // Without a handler, no work is done and no messages are sent.
        if (handler == null) {
            FilesLogger.logInfo(RENAME_FILE_RUNABLE_TAG, "run-handler is null:");
            return;
        }
        handler.sendEmptyMessageDelayed(64, 1000L);
        long startTime = System.currentTimeMillis();
        int status = SambaFileManager.checkExistByPath(sourcePath);
        long timePast = System.currentTimeMillis() - startTime;
        // Even a found file counts as failed when the check took over five seconds; for example,
        // 6000 ms turns status 0 into -2.
        if (timePast > 5000L) {
            FilesLogger.logInfo(RENAME_FILE_RUNABLE_TAG, "run-timeout");
            status = -2;
        }
        boolean isSuccess = false;
        // sent as arg2: 0 failed, 1 renamed, 2 target already exists
        int removeOldFileStatus = 0;
        String newFile = null;
        if (status == STATUS_EXIST) {
            File file = FileUtils.toFile(sourcePath);
            // The target path is built from the source's parent, so /a/b.txt with newName c.txt
            // gives /a/c.txt.
            newFile = file.getParent() + File.separator + newName;
            File newFileObject = new File(newFile);
            if (newFileObject.exists()) {
                isSuccess = false;
                removeOldFileStatus = 2;
            } else {
                if (FileHelper.renameFile(file, newName)) {
                    isSuccess = true;
                    removeOldFileStatus = 1;
                    // If the source still exists after a reported successful rename, it is
                    // deleted; a failed delete is only logged and leaves the success result
                    // unchanged.
                    if (file.exists() && !file.delete()) {
                        FilesLogger.logInfo(RENAME_FILE_RUNABLE_TAG, "run-renameFile fail!");
                    }
                } else {
                    isSuccess = false;
                    removeOldFileStatus = 0;
                }
            }
        }
        handler.removeMessages(64);
        handler.sendEmptyMessage(65);
        OpenResult openResult = new OpenResult();
        if (status != STATUS_EXIST) {
            openResult.setErrorCode(-1);
        } else {
            openResult.setErrorCode(0);
        }
        openResult.setStatus(status);
        // The result carries a file only on success and null otherwise.
        openResult.setFile(isSuccess ? FileUtils.toFile(newFile) : null);
        Message message = handler.obtainMessage(72);
        message.arg1 = requestId;
        message.arg2 = removeOldFileStatus;
        message.obj = openResult;
        handler.sendMessage(message);
    }
}
