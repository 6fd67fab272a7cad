/*
 * Creates a named subfolder inside a folder off the main thread and reports the outcome to a
 * Handler. It posts message 64 with a one-second delay, checks the parent path through
 * SambaFileManager and creates the folder with mkdirs. It then cancels 64 and sends 65. Finally it
 * sends message 73, whose arg1 flags a new folder, whose arg2 flags an existing one and whose obj
 * is an OpenResult.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;

public class CreateFolderRunnable implements Runnable {
    public Handler handler;

    public String folderPath;

    public String fileName;

    public CreateFolderRunnable(Handler mHandler, String mFolderPath, String mFileName) {
        this.handler = mHandler;
        this.folderPath = mFolderPath;
        this.fileName = mFileName;
    }

    @Override
    public void run() {
        if (handler != null && !TextUtils.isEmpty(folderPath) && !TextUtils.isEmpty(fileName)) {
            // Message 64 is delivered only if the work below takes longer than one second, because
            // it is removed again after the folder step.
            handler.sendEmptyMessageDelayed(64, 1000);

            long startTime = System.currentTimeMillis();
            int smbResult = SambaFileManager.checkExistByPath(folderPath);
            long endTime = System.currentTimeMillis();
            // A check taking over 5000 ms is treated as -2 even if it succeeded, so no folder is
            // created in that case.
            if (endTime - startTime > 5000) {
                FilesLogger.logInfo("CreateFolderRunable", "run-timeout:");
                smbResult = -2;
            }

            boolean newFilecom = false;
            boolean isAlreadyExistCom = false;
            File srcFile = null;
            // Only a check result of 0 leads to folder creation; otherwise srcFile stays null and
            // both flags stay false.
            if (smbResult == 0) {
                File newFile = FileUtils.getFile(folderPath + File.separator + fileName);
                if (!newFile.exists()) {
                    if (newFile.mkdirs()) {
                        newFilecom = true;
                    }
                } else {
                    isAlreadyExistCom = true;
                }
                srcFile = newFile;
            }
            handler.removeMessages(64);
            handler.sendEmptyMessage(65);

            FileInfo2 fileInfo = new FileInfo2();
            if (srcFile != null) {
                fileInfo.setFile(srcFile);
                fileInfo.setSortModifyTime(srcFile.lastModified());
            }
            OpenResult result = new OpenResult();
            // Status collapses to 0 or -1, while errorCode keeps the raw check result, for example
            // -2 after a timeout.
            result.setStatus(smbResult == 0 ? 0 : -1);
            result.setErrorCode(smbResult);
            // File info is attached only for a newly created folder, not for one that already
            // existed or whose mkdirs failed.
            result.setFileInfo(newFilecom ? fileInfo : null);

            Message message = handler.obtainMessage(73);
            message.arg1 = newFilecom ? 1 : 0;
            message.arg2 = isAlreadyExistCom ? 1 : 0;
            message.obj = result;
            handler.sendMessage(message);
        } else {
            FilesLogger.logInfo("CreateFolderRunable", "run-handle or folderpath or newfilename is null:");
        }
    }
}
