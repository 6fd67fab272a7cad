/*
 * Runnable that checks whether a download's save path lies directly in the given folder. If a
 * matching entry in its copied list is not yet marked downloaded, it marks that entry and posts
 * message code 24 to the handler, with the folder path's hash in arg1 and the position in arg2.
 * Any null input or mismatch sends nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class DownloadNotifyTask implements Runnable {
    public String filePath;

    public int position;

    // 存放返回的文件列表的集合类
    public ArrayList<CloudFileInfo> fileBeans = new ArrayList<>();

    public Handler handler;

    public DownloadItem2 downloadInfo;

    /**
     * 构造函数
     *
     * @param folderPath      文件夹路径
     * @param position        列表焦点
     * @param downloadingList 下载列表
     * @param downloadInfo    下载信息
     * @param uiHandler       通知UI的handler
     */
    public DownloadNotifyTask(String folderPath, int position, Handler uiHandler, DownloadItem2 downloadInfo, ArrayList<CloudFileInfo> downloadingList) {
        this.filePath = folderPath;
        this.position = position;
        if (downloadingList != null) {
            fileBeans.addAll(downloadingList);
        }
        this.downloadInfo = downloadInfo;
        this.handler = uiHandler;
    }

    @Override
    public void run() {
        if (filePath == null || handler == null || downloadInfo == null) {
            return;
        }
        String saveFileName = downloadInfo.savePath;
        if (saveFileName == null) {
            return;
        }
        // The save path's part up to and including its last slash must equal filePath, so filePath
        // must end with "/": "/a/b/" matches "/a/b/x.mp4" but not "/a/b/c/x.mp4".
        if (!saveFileName.startsWith(filePath) || saveFileName.lastIndexOf("/") == -1 || !filePath.equals(saveFileName.substring(0,
                saveFileName.lastIndexOf("/") + 1))) {
            return;
        }
        for (CloudFileInfo ci : fileBeans) {
            if (ci == null) {
                continue;
            }
            if (saveFileName.equals(ci.getFilePath())) {
                // An entry already marked stops the search, so a repeat run sends no second
                // message.
                if (ci.isDownloaded()) {
                    return;
                }
                ci.setDownloaded(true);
                Message message = handler.obtainMessage(24, ci);
                message.arg1 = filePath.hashCode();
                message.arg2 = position;
                handler.sendMessage(message);
                return;
            }
        }
    }
}
