/*
 * Handles one file's result inside a batch delete against the cloud drive and keeps the local
 * database in step. On success, or when the server reports the file missing, the file's row is
 * removed through DatabaseUtil. On a delete conflict it fetches the cloud copy and appends
 * fileInfo to the caller's deleteList or filterList. On a 401 it may start a service-token check
 * through TokenManager.
 */
package unnamed;

import android.content.ContentValues;
import android.text.TextUtils;

import com.huawei.cloud.base.batch.json.JsonBatchCallback;
import com.huawei.cloud.base.http.HttpHeaders;
import com.huawei.cloud.base.json.JsonError;
import com.huawei.cloud.services.drive.Drive;
import com.huawei.cloud.services.drive.model.File;
import com.huawei.hidisk.cloud.drive.DriveExpandBuilderManager;
import com.huawei.hidisk.cloud.drive.expand.SyncDriveRequest;

import java.util.ArrayList;
import java.util.Objects;

public class BatchDeleteCallback extends JsonBatchCallback<Void> {
    private static final String TAG = "BatchDeleteCallback";
    public ArrayList<CloudFileInfo> deleteList;
    public CloudFileInfo fileInfo;
    public ArrayList<CloudFileInfo> filterList;

    /**
     * The lists are kept as given and only appended to; filterList may be null, while deleteList
     * is used without a null check.
     */
    public BatchDeleteCallback(CloudFileInfo fileInfo, ArrayList<CloudFileInfo> deleteList,
            ArrayList<CloudFileInfo> filterList) {
        this.fileInfo = fileInfo;
        this.deleteList = deleteList;
        this.filterList = filterList;
    }

    /**
     * Matches either a 404 with service code 4041 or a 400 with 4002 in the error text.
     */
    public final boolean isNotFound(String errorStr) {
        return CloudErrorUtil.isErrorCode(404, "4041", errorStr)
            || CloudErrorUtil.isErrorCode(400, "4002", errorStr);
    }

    /**
     * A null error is only logged. The branches are exclusive: missing file, delete conflict, or
     * anything else, which is reported and, for a 401, may start a token check.
     */
    @Override
    public void onFailure(JsonError error, HttpHeaders httpHeaders) {
        if (error == null) {
            FilesLogger.e(TAG, "onFailure with null JsonError");
            return;
        }
        FilesLogger.e(TAG, "onFailure: " + error.toString());
        if (isNotFound(error.toString())) {
            FilesLogger.i(TAG, "needDelete");
            ArrayList<CloudFileInfo> fileList = new ArrayList<>();
            fileList.add(fileInfo);
            // The local record is dropped even though the request failed, because the server no
            // longer has the file.
            DatabaseUtil.getInstance().removeFiles(fileList, true);
        } else if (CloudDiskUtil.isDeleteConflict(error.toString())) {
            // 删除冲突时，查询云端文件信息后再决定是否过滤
            FilesLogger.d(TAG, "delete conflict.");
            checkConflictFile();
        } else {
            CloudErrorUtil.reportError(error.toString(), true);
            // A 401 is recognised either by the JSON error code pair or by the raw HTTP code.
            if (CloudErrorUtil.isJsonErrorCode(401, "0401", error)
                || error.getCode() == 401) {
                // Returns when a check is already running or the token is already marked invalid,
                // so failing items in the same batch do not each start a new check.
                if (TokenManager.getInstance().isCheckingStInvalid()) {
                    FilesLogger.e(TAG, "BatchDeleteCallback checkStInvalid is processing, return");
                    return;
                }
                if (CloudErrorUtil.isStInvalid(false, "netDiskBatchDelete")) {
                    FilesLogger.e(TAG, "BatchDeleteCallback already st invalid, return ");
                    return;
                }
                try {
                    TokenManager.getInstance().checkStInvalid("netDiskBatchDelete");
                } catch (CloudException e) {
                    FilesLogger.e(TAG, "BatchDeleteCallback checkStInvalid exception "
                        + error.getMessage());
                    return;
                }
            }
        }
    }

    @Override
    public void onSuccess(Void o, HttpHeaders httpHeaders) {
        FilesLogger.d(TAG, "onSuccess: " + fileInfo.getFileName());
        ArrayList<CloudFileInfo> fileList = new ArrayList<>();
        fileList.add(fileInfo);
        DatabaseUtil.getInstance().removeFiles(fileList, false);
        // The pending flag becomes one statistics report and is then cleared, so later successes
        // do not repeat it.
        if (CloudErrorUtil.isPendingNotify()) {
            StatisticsManager.getInstance().report(4);
            CloudErrorUtil.clearPendingNotify();
        }
    }

    /**
     删除文件时，文件冲突，查询文件id，并对父目录和内容版本号进行比较
     - 均相同，过滤掉此文件，并记录云端版本号
     - 有不同，加入删除列表
     **/
    public final void checkConflictFile() {
        // Without a file id the cloud copy cannot be fetched, so the file goes into neither list.
        if (TextUtils.isEmpty(fileInfo.getFileId())) {
            FilesLogger.w(TAG, "get file model, fileId is empty");
            return;
        }
        try {
            Drive driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
            if (driveExpand == null) {
                FilesLogger.e(TAG, "get drive expand is null!");
                return;
            }
            com.huawei.cloud.services.drive.Drive.Files.Get fileGet =
                driveExpand.files().get(fileInfo.getFileId());
            fileGet.setFields(
                "id,fileName,editedTime,recycledTime,parentFolder,mimeType,recycled,"
                    + "version,contentVersion,size,sha256,md5,directlyRecycled,attributes,"
                    + "operatedByMe,isRiskFile");

            // The get runs synchronously on this thread; a failed request lands in the catch
            // blocks below and leaves both lists unchanged.
            SyncDriveRequest<File> request = new SyncDriveRequest<>(fileGet, true);
            File file = (File) request.execute();
            // 硬删除文件判断
            if (file.getRecycled() != null && !file.getRecycled()) {
                // Only an explicit recycled=false sends the file straight to deleteList; a null
                // flag falls through to the version comparison.
                FilesLogger.d(TAG, "hard delete conflict add file before: " + fileInfo.getFileId());
                deleteList.add(fileInfo);
                return;
            }
            //检验版本号
            if (null == file.getVersion()) {
                // With no cloud version there is nothing to compare or record, so the file goes
                // into neither list.
                return;
            }
            // Only the first parent folder is compared; a missing or empty list compares as "",
            // which matches a local parent of "" but not null.
            String fileParent = "";
            if (file.getParentFolder() != null && file.getParentFolder().size() > 0) {
                fileParent = file.getParentFolder().get(0);
            }
            boolean isSameVersion = Objects.equals(fileParent, fileInfo.getFileParent())
                && Objects.equals(file.getContentVersion(), fileInfo.getLocalContentVersion());
            // When parent and content version both match, the cloud version goes onto fileInfo
            // only if filterList exists, and is always written to the version column of the local
            // row.
            if (isSameVersion) {
                FilesLogger.d(TAG, "hard delete conflict filter file: " + fileInfo.getFileId());
                if (null != filterList) {
                    fileInfo.setCloudVersion(file.getVersion());
                    filterList.add(fileInfo);
                }
                // 更新数据库
                ContentValues values = new ContentValues();
                values.put("version",
                    file.getVersion());
                DatabaseUtil.getInstance()
                    .updateFile(fileInfo.getFileId(), fileInfo.getLocalId(), values);
            } else {
                FilesLogger.d(TAG, "hard delete conflict add file after: " + fileInfo.getFileId());
                deleteList.add(fileInfo);
            }

        } catch (CloudException ex) {
            FilesLogger.e(TAG, "filter delete file CException: " + ex.toString());
        } catch (Exception e) {
            FilesLogger.e(TAG, "filter delete file exception: " + e.toString());
        }
    }
}
