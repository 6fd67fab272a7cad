/*
 * Copies upload, download and sync task state onto matching CloudFileInfo items in a list.
 * reflectUploadStatus matches items by local id, reflectDownloadStatus by file id, and
 * reflectSyncResult by file id, falling back to local id when that id is empty. reflectSyncResult
 * also records its input in the shared static pendingItems map. reflectCachedStatus later removes
 * that entry and reapplies its status to another item with the same local id. applyOperation and
 * reflectCachedStatus follow one rule: operation 7 sets status 7 on an idle download item, and any
 * other operation renames the item and clears its sync flag.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hidisk.common.model.been.CommonFileBean;

import java.util.ArrayList;
import java.util.HashMap;

public class FileStatusReflector {

    /**
     * Keyed by local id, so a second put with the same id replaces the first entry.
     * reflectCachedStatus consumes entries one at a time, and clearPending empties the map.
     */
    public static HashMap<Integer, CloudFileInfo> pendingItems = new HashMap<>();

    /**
     * Removes the pending entry for remoteFile's local id and reapplies it to remoteFile. Returns
     * true only when an entry was found, and false for null input or no entry. The entry is
     * removed, so a second call for the same id returns false.
     */
    public static boolean reflectCachedStatus(CloudFileInfo remoteFile) {
        if (remoteFile == null || pendingItems == null) {
            return false;
        }
        CommonFileBean cachedFile = pendingItems.remove(remoteFile.getLocalId());
        if (cachedFile == null) {
            return false;
        }
        // Status 7 is copied only onto a download item that is not transferring. Any other cached
        // status carries over the cached name instead.
        if (cachedFile.getUploadDownLoadStatus() == 7) {
            if (!remoteFile.isUpLoad() && !HiDiskCommonUtil.isTransferring(remoteFile)) {
                remoteFile.setUploadDownLoadStatus(7);
            }
        } else {
            remoteFile.setFileName(cachedFile.getFileName());
            remoteFile.setNeedSync(false);
            remoteFile.refreshStatus();
        }
        return true;
    }

    public static void clearPending() {
        if (pendingItems != null) {
            pendingItems.clear();
        }
    }

    public static void putPending(int localId, CloudFileInfo cloudFile) {
        pendingItems.put(localId, cloudFile);
    }

    /**
     * Drops targetFile when the incoming cloudFile, not targetFile, is deleted or recycled. A null
     * targetFile leaves the list unchanged.
     */
    public static void removeIfCompleted(CloudFileInfo cloudFile, ArrayList<CloudFileInfo> cloudFiles,
        CloudFileInfo targetFile) {
        boolean isNeedRemoved = targetFile != null && (cloudFile.isDeleted() || cloudFile.isRecycled());
        if (isNeedRemoved) {
            cloudFiles.remove(targetFile);
        }
    }

    /**
     * Same rule as reflectCachedStatus, but the caller supplies the name. For example,
     * operationType 3 renames the file to newName, clears its sync flag and refreshes its status.
     */
    public static void applyOperation(int operationType, CloudFileInfo file, String newName) {
        if (operationType == 7) {
            if (!file.isUpLoad() && !HiDiskCommonUtil.isTransferring(file)) {
                file.setUploadDownLoadStatus(7);
            }
        } else {
            file.setFileName(newName);
            file.setNeedSync(false);
            file.refreshStatus();
        }
    }

    /**
     * A null list is logged and ignored, and a null cloudFile does nothing. The branch taken in
     * applyOperation follows operationType, while the stored operation type comes from cloudFile.
     */
    public static void reflectSyncResult(CloudFileInfo cloudFile, int operationType, ArrayList<CloudFileInfo> files) {
        if (files == null) {
            FilesLogger.w("reflectUploadStatus", "reflectSyncResult arrayList is null");
            return;
        }
        if (cloudFile != null) {
            // Recorded before the search, so the entry is stored even when no list item matches.
            putPending(cloudFile.getLocalId(), cloudFile);

            CloudFileInfo targetFile = null;
            // An item without a server file id is looked up by local id instead. Only the first
            // match is updated.
            if (!TextUtils.isEmpty(cloudFile.getFileId())) {
                String fileId = cloudFile.getFileId();
                for (CloudFileInfo file : files) {
                    if (fileId.equals(file.getFileId())) {
                        targetFile = file;
                        break;
                    }
                }
                if (targetFile != null) {
                    applyOperation(operationType, targetFile, cloudFile.getFileName());
                    targetFile.setOperationType(cloudFile.getOperationType());
                    targetFile.setDeviceCategory(cloudFile.getDeviceCategory());
                }
            } else {
                int localId = cloudFile.getLocalId();
                for (CloudFileInfo file2 : files) {
                    if (file2.getLocalId() == localId) {
                        targetFile = file2;
                        break;
                    }
                }
                if (targetFile != null) {
                    applyOperation(operationType, targetFile, cloudFile.getFileName());
                    targetFile.setOperationType(cloudFile.getOperationType());
                    targetFile.setDeviceCategory(cloudFile.getDeviceCategory());
                }
            }
            // Runs after the update, so a deleted or recycled match is first updated and then
            // removed from the list.
            removeIfCompleted(cloudFile, files, targetFile);
        }
    }

    /**
     * Status 11 marks the item as a risk file, and any other status clears the flag. For a risk
     * file, the name, operation type, device category, size and modify time come from the task's
     * file bean when that bean is present.
     */
    public static void reflectRiskFlag(DownloadItem2 downloadTask, CloudFileInfo cloudFile) {
        boolean isRisk = 11 == downloadTask.getStatus();
        cloudFile.setRiskFile(isRisk);
        if (cloudFile.isRiskFile()) {
            CommonFileBean commonFileBean = downloadTask.getFileBean();
            if (commonFileBean != null) {
                cloudFile.setFileName(commonFileBean.getFileName());
                cloudFile.setOperationType(commonFileBean.getOperationType());
                cloudFile.setDeviceCategory(commonFileBean.getDeviceCategory());
                cloudFile.setFileSize(commonFileBean.getFileSize());
                cloudFile.setModifyTime(commonFileBean.getModifyTime());
            }
        }
    }

    /**
     * Updates only the first item whose non-null file id equals the task's. A null task or no
     * match leaves the list unchanged.
     */
    public static void reflectDownloadStatus(DownloadItem2 downloadTask, ArrayList<CloudFileInfo> fileItems) {
        if (fileItems == null) {
            FilesLogger.w("reflectUploadStatus", "reflectDownloadStatus arrayList is null");
            return;
        }
        if (downloadTask != null) {
            String downItemFileId = downloadTask.fileId;
            for (CloudFileInfo cloudFile : fileItems) {
                if (cloudFile.getFileId() != null && cloudFile.getFileId().equals(downItemFileId)) {
                    cloudFile.setUploadDownLoadStatus(downloadTask.getStatus());                 // 任务状态
                    cloudFile.setUploadOrDownloadLen(downloadTask.getDownloadedLen());           // 当前已经完成的量
                    cloudFile.setUpLoad(false);                                                  // 设置为下载item
                    cloudFile.setAuto(downloadTask.auto);                                        // 是否为自动任务
                    cloudFile.setFileSize(downloadTask.getFileSize());                           // 设置downloadTask中item的fileSize
                    reflectRiskFlag(downloadTask, cloudFile);                                    // 修改downloadTask中item的风险状态

                    // Status 2 counts as a finished download unless taskType is 7. The item is
                    // then marked downloaded, gets the cache path and loses the auto flag set just
                    // above.
                    boolean isDownloadSuccess = downloadTask.taskType != 7 && downloadTask.getStatus() == 2;
                    if (isDownloadSuccess) {
                        cloudFile.setDownloaded(true);
                        cloudFile.setCachePath(downloadTask.cachePath);
                        cloudFile.setAuto(false);
                        // Hash and tag values are copied only when non-empty, so existing values
                        // survive a task that lacks them.
                        if (!TextUtils.isEmpty(downloadTask.fileMD5)){
                            cloudFile.setFileMD5(downloadTask.fileMD5);
                        }
                        if (!TextUtils.isEmpty(downloadTask.getFileSHA256())){
                            cloudFile.setFileSHA256(downloadTask.getFileSHA256());
                        }
                        if (!TextUtils.isEmpty(downloadTask.getFileTag())){
                            cloudFile.setFileTag(downloadTask.getFileTag());
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Updates the first item whose local id matches and returns it. Returns null for a null list,
     * a null upload item or no match.
     */
    public static CloudFileInfo reflectUploadStatus(FileUploadInfo uploadItem2, ArrayList<CloudFileInfo> cloudFileList) {
        if (cloudFileList == null) {
            FilesLogger.w("reflectUploadStatus", "reflectUploadStatus arrayList is null");
            return null;
        }
        if (uploadItem2 == null) {
            return null;
        }
        int uploadItemLocalId = uploadItem2.getLocalId();
        for (CloudFileInfo cloudFile : cloudFileList) {
            if (cloudFile.getLocalId() == uploadItemLocalId) {
                FilesLogger.i("reflectUploadStatus", "reflectArrayList uploadItemFileId: " + uploadItem2.getFileId() +
                    ", uploadItemUploadStatus: " + uploadItem2.getUploadStatus());
                // Any status other than 5 keeps the item shown as an upload.
                if (uploadItem2.getUploadStatus() != 5) {
                    cloudFile.setUpLoad(true);                          // 上传状态为上传item
                } else if (!TextUtils.isEmpty(uploadItem2.getFileId())) { // 判断uploadItem是否有fileId
                    // Status 5 with a server file id: the item takes that id and becomes a
                    // download item.
                    cloudFile.setFileId(uploadItem2.getFileId());
                    cloudFile.refreshStatus();
                    cloudFile.setUpLoad(false);                         // 上传完成后变为下载item
                    cloudFile.setUploadDownLoadStatus(Integer.MAX_VALUE);
                } else {
                    // Status 5 without a file id: bit value 8 is cleared from the source flags, so
                    // flags 12 become 4. Sync stops only once ValueUtil reports the flags as
                    // cleared.
                    cloudFile.setSourceFlags(cloudFile.getSourceFlags() & ~8); // 置掉2^3位
                    if (ValueUtil.isFlagsCleared(cloudFile.getSourceFlags())) {
                        cloudFile.setNeedSync(false);
                        cloudFile.refreshStatus();
                    }
                }
                // Runs after all three branches. The matched item ends with the status, length,
                // hashes, tag, size and name from uploadItem2, copied even when empty, unlike in
                // reflectDownloadStatus.
                cloudFile.setUploadDownLoadStatus(uploadItem2.getUploadStatus());
                cloudFile.setUploadOrDownloadLen(uploadItem2.getUploadedLen());   // 已处理量（上传、下载）
                cloudFile.setAuto(uploadItem2.isAuto());                          // 是否为自动任务
                cloudFile.setFileTag(uploadItem2.getFileTag());


                cloudFile.setCloudVersion(uploadItem2.getCloudVersion());
                cloudFile.setFileSHA256(uploadItem2.getFileSHA256());       // 更新SHA256值
                cloudFile.setFileMD5(uploadItem2.getFileMD5());             // 更新MD5值
                cloudFile.setModifyTime(uploadItem2.getModifyTime());
                cloudFile.setFileSize(uploadItem2.getFileSize());
                cloudFile.setFileName(uploadItem2.getFileName()); // 更新文件名
                return cloudFile;
            }
        }
        return null;
    }
}
