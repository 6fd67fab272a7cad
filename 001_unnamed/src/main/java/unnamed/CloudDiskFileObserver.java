/*
 * Watches a directory for attribute changes and finished writes, and acts only when an event names
 * the one cached file registered at construction. If that file exists, is non-empty and its
 * modification time differs from the recorded one, the code takes a lock shared by every instance,
 * computes a new hash and loads the file's database row. If HiDiskCommonUtil.isSameHashValue
 * reports a difference, the row is marked changed and its hash, time, size and path are updated.
 * The cached entry is then replaced, matching upload tasks are deleted and a sync upload starts.
 * Early returns and errors are only logged.
 */
package unnamed;

import android.os.FileObserver;
import android.text.TextUtils;

import com.huawei.cloud.base.util.DateTime;
import com.huawei.hidisk.common.model.been.CommonFileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.locks.ReentrantLock;

public class CloudDiskFileObserver extends FileObserver {
    private static final String FILE_TAG = "CloudDiskFileChangeListener";

    /**
     * Because the lock is static, hashing, database updates and upload scheduling are serialized
     * across all observers.
     */
    public static final ReentrantLock fileLock = new ReentrantLock();

    /**
     * Keyed by bare file name, because FileObserver reports event paths relative to the watched
     * directory.
     */
    public Map<String, CommonFileBean> cachedBeans = new HashMap<>();

    public String cachePath;

    public CloudDiskFileObserver(String path, CommonFileBean fileBean) {
        super(path, FileObserver.ATTRIB | FileObserver.CLOSE_WRITE);
        String key = fileBean.getCachePath();
        cachePath = fileBean.getCachePath();
        if (!TextUtils.isEmpty(key)) {
            // Example: "/data/cache/a.txt" gives the key "a.txt"; with no separator, lastIndexOf
            // returns -1 and the whole string is kept.
            key = key.substring(key.lastIndexOf(File.separator) + 1);
            this.cachedBeans.put(key, fileBean);
        }
    }

    @Override
    public void onEvent(int event, String path) {
        FilesLogger.logInfo(FILE_TAG, "onEvent event=" + event + ":" + path);
        // Only an exact ATTRIB or CLOSE_WRITE value passes; any other event is logged and dropped.
        if (event == ATTRIB || event == CLOSE_WRITE) {
            // Events for other files in the directory find no entry here and return.
            CommonFileBean fileBean = cachedBeans.get(path);
            if (fileBean == null) {
                FilesLogger.logInfo(FILE_TAG, "CloudDiskFileChangeListener.onEvent return for cacheFile does not exist!");
                return;
            }
            File cacheFile = FileUtils.getFile(cachePath);
            if (!cacheFile.exists() || cacheFile.length() == 0) {
                FilesLogger.logInfo(FILE_TAG, "CloudDiskFileChangeListener.onEvent return for cacheFile does not exist!");
                return;
            }
            long modifyTime = cacheFile.lastModified();
            // Equal values mean no change since the recorded time, so the hash is not computed.
            if (modifyTime == TimeUtil.parseCloudTime(fileBean.getModifyTime())) {
                FilesLogger.logInfo(FILE_TAG, "CloudDiskFileChangeListener.onEvent return for cacheFile is not modified!");
                return;
            }
            // The lock is taken only after the cheap checks, and every exit from the try,
            // including the early return, unlocks in finally.
            fileLock.lock();
            try {
                String newHash = HashUtils.computeFileHash(cacheFile).getHash();
                // Looks up the row by the bean's local id; only the first result is used.
                ArrayList<CloudFileInfo> fileModels = DatabaseUtil.getInstance().queryFilesInDefaultDir("_id = ?", new String[]{String.valueOf(fileBean.getLocalId())}, false);
                if (fileModels.isEmpty()) {
                    FilesLogger.logInfo(FILE_TAG, "fileModels is empty");
                    return;
                }
                CloudFileInfo fileModel = fileModels.get(0);
                FilesLogger.logInfo(FILE_TAG, "CloudDiskFileChangeListener fileModel contentVersion =" + fileModel.getContentVersion());
                boolean same = HiDiskCommonUtil.isSameHashValue(cacheFile, fileModel);
                if (!same) {
                    FilesLogger.logInfo(FILE_TAG, "CloudDiskFileChangeListener.onEvent" + " the file is change!");
                    fileModel.setChanged(true);
                    fileModel.setSyncStatus(8);
                    fileModel.setHash(newHash);
                    fileModel.setFileSHA256(newHash);
                    // The file's last-modified time is stored as an RFC 3339 string in UTC.
                    DateTime dateTime = new DateTime(new Date(modifyTime), TimeZone.getTimeZone("UTC"));
                    fileModel.setModifyTime(dateTime.toStringRfc3339());
                    fileModel.setCachePath(this.cachePath);
                    fileModel.setFileSize(cacheFile.length());
                    if (AccountManager4.getInstance().isLogin()) {
                        fileModel.setOperationType(2);
                        fileModel.setDeviceCategory(HiDiskCommonUtil.isPad() ? "pad" : "phone");
                    }
                    String currentContentVersion = fileModel.getContentVersion();
                    FilesLogger.logInfo(FILE_TAG, "CloudDiskFileChangeListener changeFileModel contentVersion ="
                        + currentContentVersion);
                    CacheManager.getInstance().put(fileModel.getFileId(), currentContentVersion);
                    // After this replacement, the next event compares the file against the newly
                    // stored modification time.
                    cachedBeans.put(path, fileModel);
                    DatabaseUtil.getInstance().updateFileModelByLocalId(fileModel);
                    HiDiskCommonUtil.setFullScreen(true);
                    // Selects this file's upload items whose isAuto is 0 and whose uploadStatus is
                    // neither 2 nor 1.
                    String whereClause = "localId = ? and isAuto = ? and (uploadStatus != ? and uploadStatus != ?)";
                    String[] args = new String[]{
                        String.valueOf(fileBean.getLocalId()),
                        String.valueOf(0),
                        String.valueOf(2),
                        String.valueOf(1)};
                    ArrayList<FileUploadInfo> haveAutoItems = UploadDatabaseUtil.getInstance().queryUploadItem(
                        whereClause, args);
                    if (haveAutoItems.size() >= 1) {
                        for (FileUploadInfo item : haveAutoItems) {
                            FilesLogger.logInfo(FILE_TAG, "already have auto upload items,delete:" + item.getFileName());
                            // These tasks are removed before syncUpload below, which receives the
                            // list holding the updated row.
                            UploadManager.getInstance().deleteTask(item, false);
                        }
                    }
                    UploadManager.getInstance().syncUpload(fileModels, true);
                }
            } catch (CloudException e) {
                FilesLogger.logError(FILE_TAG, "CloudDiskFileChangeListener.onEvent CException error = " + e.toString());
            } catch (Exception e) {
                FilesLogger.logError(FILE_TAG, "CloudDiskFileChangeListener.onEvent Exception error = " + e.toString());
            } finally {
                fileLock.unlock();
                FilesLogger.logInfo(FILE_TAG, "CloudDiskFileChangeListener.onEvent end.");
            }
        } else {
            FilesLogger.logInfo(FILE_TAG, "CloudDiskFileChangeListener.onEvent return for event is not ATTRIB or CLOSE_WRITE!");
        }
    }
}
