/*
 * Creates a directory named fileName inside folderPath on whatever thread runs the task, and
 * reports progress and outcome to a Handler. It schedules message 64 one second ahead and removes
 * it once the attempt ends, so 64 is delivered only if creation takes longer than a second. It
 * then sends 65 and a 1211 message whose arg1 is 1 on success and whose obj is an OpenResult.
 * Exceptions from the create call are caught and logged, never passed to the caller.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;

/**
 * Task that creates a folder
 */
public class CreateLocalFolderTask implements Runnable {
    /**
     * Handler
     */
    public Handler handler;

    /**
     * Folder path
     */
    public String folderPath;

    /**
     * Folder name
     */
    public String fileName;

    public CreateLocalFolderTask(Handler handler, String folderPath, String fileName) {
        this.handler = handler;
        this.folderPath = folderPath;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        // Nothing to do without a handler, a folder path and a folder name
        if (null == handler || TextUtils.isEmpty(folderPath) || TextUtils.isEmpty(fileName)) {
            FilesLogger.logInfo("CreateLocalFolderRunable", "run-handle or folderpath or newlocalfilename is null:");
            return;
        }
        // Post message 64 after one second unless it is removed before
        handler.sendEmptyMessageDelayed(64, 1000L);
        // Joined with the platform separator: folderPath "/sdcard/Docs" and fileName "New" give
        // "/sdcard/Docs/New".
        File file = FileUtils.resolveFile(folderPath + File.separator + fileName);
        boolean res = false;
        // Stays 0 unless a successful return took more than five seconds, in which case it becomes
        // -2.
        int errorCode = 0;
        boolean hasException = false;
        long beginTime = System.currentTimeMillis();
        try {
            res = FileHelper.createDirectoryChecked(file);
            FilesLogger.logInfo("CreateLocalFolderRunable", " createNewFolder() : " + file + "; isSuccess" + res);
            AnalyticsReportUtil.reportSensitiveOper(" createNewFolder() : " + file + "; isSuccess" + res,
                "100019");
            // Elapsed time is checked only after a normal return; a slow call that throws is
            // reported through hasException instead.
            if ((System.currentTimeMillis() - beginTime) > 5000L) {
                FilesLogger.logInfo("CreateLocalFolderRunable", "mkdirs-timeout:");
                errorCode = -2;
            }
        } catch (NoSpaceException e) {
            FilesLogger.logError("CreateLocalFolderRunable", " NoSpaceException:" + e.toString());
            hasException = true;
        } catch (Exception e) {
            FilesLogger.logError("CreateLocalFolderRunable", "Exception: " + e.toString());
            hasException = true;
        }
        // Remove the pending delayed message
        handler.removeMessages(64);
        handler.sendEmptyMessage(65);
        OpenResult openResult = new OpenResult();
        // -1 on timeout or exception, 0 otherwise; a create call that returns false without
        // throwing still yields result 0, with arg1 0 and a null file.
        openResult.setResult((errorCode != 0 || hasException) ? -1 : 0);
        openResult.setErrorCode(errorCode);
        // The file is attached only when creation succeeded, so receivers get null on failure.
        openResult.setFile(!res ? null : file);
        // Report the result of the folder creation
        Message msg = handler.obtainMessage(1211);
        msg.arg1 = res ? 1 : 0;
        msg.obj = openResult;
        handler.sendMessage(msg);
    }
}
