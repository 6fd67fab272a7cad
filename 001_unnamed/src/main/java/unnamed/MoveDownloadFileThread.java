/*
 * Runs on its own thread to move the Netdisk folder under the cloud cache directory into the
 * download path, then reports the outcome to the given Handler. The source folder is deleted only
 * after a successful move. The Handler receives message 41 when the move succeeds or there is
 * nothing to move, and 48 when it fails.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * Moves files from the old Netdisk directory to the download directory.
 */
public class MoveDownloadFileThread extends Thread {
    private static final String TAG = "MoveDownloadFileThread";

    public Handler handler;

    public MoveDownloadFileThread(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        FilesLogger.i(TAG, "start move download files");
        File src = FileUtils.toFile(PathManager.getInstance().getCloudCacheDir() + "/Netdisk");
        boolean isMoveSucc = true;
        if (src.exists()) {
            FilesLogger.i(TAG, "netdisk directory exists");
            File dst = FileUtils.toFile((PathManager.getInstance().getDownloadPath(AppManager.getInstance().getContext())));
            // When the two paths are on different storage, nothing is moved and isMoveSucc stays
            // true, so the handler still receives 41.
            if (!CachePathProvider.isSameStorage(src, dst)) {
                FilesLogger.w(TAG, "download file dir is not same storage,do not move");
            } else {
                isMoveSucc = moveFileOrDirectory(src, dst);
                if (isMoveSucc) {
                    AppUtils.deleteDir(src);
                }
            }
        }

        Message message;
        if (isMoveSucc) {
            FilesLogger.i(TAG, "move download files success");
            message = handler.obtainMessage(41);
        } else {
            message = handler.obtainMessage(48);
        }
        handler.sendMessage(message);
        FilesLogger.i(TAG, "move download files end");
    }

    /**
     * Tries a single rename first. For a directory that cannot be renamed, it moves each child
     * recursively but still returns false, so the caller keeps src and sends 48. Null arguments
     * return true.
     */
    public final boolean moveFileOrDirectory(File src, File dst) {
        if (src != null && dst != null) {
            if (src.renameTo(dst)) {
                return true;
            }
            if (src.isFile()) {
                dst = FileUtils.toFile(TaskExecutor3.getPathWithDepth(dst, 1));
                return src.renameTo(dst);
            }
            File[] dirList = src.listFiles();
            if (dirList != null) {
                for (int i = 0; i < dirList.length; i++) {
                    File newSrc = FileUtils.toFile(src + File.separator + dirList[i].getName());
                    File newDst = FileUtils.toFile(dst + File.separator + dirList[i].getName());
                    moveFileOrDirectory(newSrc, newDst);
                }
            }
            return false;
        }
        return true;
    }
}
