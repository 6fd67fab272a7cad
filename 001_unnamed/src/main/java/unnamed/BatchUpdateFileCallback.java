/*
 * Handles the per-file response of a batch update to a cloud drive file and writes the returned
 * metadata back into the local record and database. On success it first notifies the
 * BatchUpdateCallback, then copies name, path, version, recycle flags, attributes and parent from
 * the server File into fileBean. It then tries a conditional database update and either falls back
 * to a plain version write or queues a sync task. On failure it passes the error to CloudOperate
 * and, for authorization errors, asks TokenManager to check the session token.
 */
package unnamed;

import android.content.ContentValues;
import android.text.TextUtils;

import com.huawei.cloud.base.batch.json.JsonBatchCallback;
import com.huawei.cloud.base.http.HttpHeaders;
import com.huawei.cloud.base.json.JsonError;
import com.huawei.cloud.services.drive.model.File;
import com.huawei.hidisk.common.model.been.CommonFileBean;

import java.util.ArrayList;
import java.util.List;

public class BatchUpdateFileCallback extends JsonBatchCallback<File> {

    public ArrayList<CloudFileInfo> batchFiles;

    public int operationType;

    public List<CloudFileInfo> updateFiles;

    public BatchUpdateCallback callback;
    public String batchTag;

    public CloudFileInfo fileBean;
    /**
     * Only the fallback branch of onSuccess writes into these values, by fileId and localId.
     */
    public ContentValues contentValues = new ContentValues();

    public List<CloudFileInfo> relatedFiles;

    public BatchUpdateFileCallback(CloudFileInfo fileBean, String batchTag, List<CloudFileInfo> updateFiles, List<CloudFileInfo> relatedFiles, ArrayList<CloudFileInfo> batchFiles, BatchUpdateCallback callback, int operationType) {
        this.fileBean = fileBean;
        this.batchTag = batchTag;
        this.updateFiles = updateFiles;
        this.relatedFiles = relatedFiles;
        this.callback = callback;
        this.batchFiles = batchFiles;
        this.operationType = operationType;
    }

    public final void updateRecycleState(File file) {
        if (isRecycleOperation()) {
            this.fileBean.setRecycled(file.getRecycled() == null ? false : file.getRecycled().booleanValue());
            this.fileBean.setDirectlyRecycled(file.getDirectlyRecycled() == null ? false : file.getDirectlyRecycled().booleanValue());
        }
    }

    @Override // com.huawei.cloud.base.batch.json.JsonBatchCallback
    public void onFailure(JsonError jsonError, HttpHeaders httpHeaders) {
        if (jsonError == null) {
            FilesLogger.e(BatchUpdateFileCallback.class.getSimpleName(), "onFailure with null JsonError");
            return;
        }
        FilesLogger.e(BatchUpdateFileCallback.class.getSimpleName(), "onFailure: " + jsonError.toString());
        // This bookkeeping runs for every non-null error, before the 401 check, so
        // non-authorization failures still reach CloudOperate.
        CloudOperate.getInstance().dealBatchModifiedFileAttr(jsonError, this.fileBean, this.batchTag, this.updateFiles, this.relatedFiles, this.batchFiles);
        // Continues only for an authorization failure, recognised either by CloudUtil matching 401
        // and "0401" in the error JSON or by a plain code of 401.
        if (!CloudUtil.isSpecifiedErrorJson(401, "0401", jsonError) && jsonError.getCode() != 401) {
            return;
        }
        // Skips the token check while one is already in progress, or when the token is already
        // flagged invalid in the background.
        if (TokenManager.getInstance().isProcessing()) {
            FilesLogger.e(BatchUpdateFileCallback.class.getSimpleName(), "BatchUpdateFileCallback checkStInvalid is processing, return");
            return;
        }
        if (CloudUtil.isStInvalidInBackground(false, "netDiskBatchUpdate")) {
            FilesLogger.e(BatchUpdateFileCallback.class.getSimpleName(), "BatchUpdateFileCallback already st invalid, return ");
            return;
        }
        try {
            TokenManager.getInstance().checkStInvalid("netDiskBatchUpdate");
        } catch (CloudException e) {
            FilesLogger.e(BatchUpdateFileCallback.class.getSimpleName(), "BatchUpdateFileCallback checkStInvalid exception " + e.getMessage());
        }
    }

    /**
     * Types 5, 6 and 8 count as recycle operations, and only for them does updateRecycleState copy
     * the server's recycled and directlyRecycled flags, reading a null flag as false.
     */
    public final boolean isRecycleOperation() {
        int type = this.operationType;
        return type == 6 || type == 5 || type == 8;
    }

    @Override // com.huawei.cloud.base.batch.json.JsonBatchCallback
    public void onSuccess(File file, HttpHeaders httpHeaders) {
        // The caller is notified before the null check, so a success with no File body still
        // counts as updated but leaves the local record untouched.
        this.callback.onUpdateSuccess(this.fileBean);
        // The recycle flag and parent id are captured before the server data is applied, so the
        // selection below matches the row as stored before this update.
        int recycled = this.fileBean.isRecycled() ? 1 : 0;
        int fileParentLocalId = this.fileBean.getFileParentLocalId();
        if (file == null) {
            return;
        }
        FilesLogger.i(BatchUpdateFileCallback.class.getSimpleName(), "onSuccess, fileId: " + file.getId() + ", fileName :" + file.getFileName() + ",operationType:" + this.operationType + ",recycled: " + file.getRecycled() + ", directlyRecycled: " + file.getDirectlyRecycled() + ", modifyTime: " + file.getEditedTime());
        if (!TextUtils.isEmpty(file.getFileName())) {
            this.fileBean.setFileName(file.getFileName());
        }
        this.fileBean.setSrcPath(CloudDiskUtil.getSrcPath(file));
        // A missing server version is stored as -1.
        this.fileBean.setCloudVersion(file.getVersion() == null ? -1L : file.getVersion().longValue());
        CommonFileBean commonFileBean = this.fileBean;
        commonFileBean.setNameForSort(HiDiskCommonUtil.transliterateName(commonFileBean.getFileName()));
        updateRecycleState(file);
        CloudDiskUtil.fillAttributes(file, this.fileBean);
        CloudSyncOperator.getInstance().setParentFromFile(this.fileBean, file);
        // recycled ^ 1 flips the old flag: a bean that was recycled (1) matches rows with
        // isRecycled = 0, and a bean that was not recycled (0) matches rows with isRecycled = 1.
        // modifyTime is read after fillAttributes has run.
        String[] selectionArgs = {this.fileBean.getFileId(), String.valueOf(fileParentLocalId), String.valueOf(recycled ^ 1), this.fileBean.getModifyTime()};
        this.fileBean.setDirty(false);
        // The conditional update only hits a clean directory row with opType 2 whose parent,
        // flipped recycle flag and modify time all match. When no row matches, only the new
        // version is written.
        if (DatabaseUtil.getInstance().updateCloudFileInfo(this.fileBean, "fileId = ? and opType = 2 and isDirectory = 1 and isDirty = 0 and _fileParentId = ? and isRecycled = ? and modifyTime = ?", selectionArgs) <= 0) {
            this.contentValues.put("version", Long.valueOf(this.fileBean.getCloudVersion()));
            DatabaseUtil.getInstance().updateDataInDb(this.fileBean.getFileId(), this.fileBean.getLocalId(), this.contentValues);
        } else {
            // After a matched update, a sync task is queued unless the operation type is 5, the
            // bean's opType is 4, or its file status is 32 or 16.
            if (this.operationType == 5 || this.fileBean.getOpType() == 4 || this.fileBean.getFileStatus() == 32 || this.fileBean.getFileStatus() == 16) {
                return;
            }
            SyncManager.getInstance().addTask(this.fileBean, 1);
        }
    }
}
