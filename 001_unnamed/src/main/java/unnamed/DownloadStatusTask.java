/*
 * Marks a cloud file as downloaded and notifies a Handler, but only when the downloaded file sits
 * directly inside folderPath. run checks its inputs, compares the file's parent path with
 * folderPath, then updates the first list entry with the same path.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class DownloadStatusTask implements Runnable {

    private ArrayList<CloudFileInfo> files = new ArrayList<>();

    private String folderPath;

    private int taskId;

    private DownloadItem2 fileInfo;

    private Handler handler;

    public DownloadStatusTask(String folderPath, int taskId, Handler handler, DownloadItem2 fileInfo,
        ArrayList<CloudFileInfo> files) {
        this.folderPath = folderPath;
        this.taskId = taskId;
        if (files != null) {
            // Only the references are copied, so setDownloaded below changes objects the caller
            // also holds.
            this.files.addAll(files);
        }
        this.fileInfo = fileInfo;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (folderPath == null || handler == null || fileInfo == null) {
            return;
        }

        String filePath = fileInfo.filePath;

        if (filePath == null) {
            return;
        }
        if (!filePath.startsWith(folderPath)) {
            return;
        }
        if (filePath.lastIndexOf("/") == -1) {
            return;
        }
        // The parent keeps its trailing slash, so folderPath must end in "/" to match. For example
        // "/a/b/c.txt" gives "/a/b/", while "/a/b/d/c.txt" gives "/a/b/d/" and is skipped.
        String fileFolder = filePath.substring(0, filePath.lastIndexOf("/") + 1);
        if (!folderPath.equals(fileFolder)) {
            return;
        }

        for (CloudFileInfo item : files) {
            if (item == null) {
                continue;
            }
            if (filePath.equals(item.getFilePath())) {
                // An entry already marked downloaded sends no second what 24 message.
                if (!item.isDownloaded()) {
                    item.setDownloaded(true);
                    Message message = handler.obtainMessage(24, item);
                    message.arg1 = folderPath.hashCode();
                    message.arg2 = taskId;
                    handler.sendMessage(message);
                }
                break;
            }
        }
    }
}
