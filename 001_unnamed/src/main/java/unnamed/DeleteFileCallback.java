/*
 * Handles the outcome of deleting one cloud file inside a batch request. On success the file's
 * local database row is removed, and if the periodic timer is running, a sync is started and the
 * timer stopped. On failure the error text is classified. Not-found errors remove the local row.
 * Conflicts query the cloud copy, then either add the file to the caller's pendingFiles list or,
 * if parent and content match, to filterFiles. Token errors start a service-token check. Both
 * lists belong to the caller and are filled in place from these callbacks.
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

public class DeleteFileCallback
        extends JsonBatchCallback<Void> {
    private static final String TAG = "BatchDeleteCallback";

    /**
     * current file model
     */
    public CloudFileInfo file;

    /**
     * retry list.
     */
    public ArrayList<CloudFileInfo> pendingFiles;

    /**
     * filter file array.
     */
    public ArrayList<CloudFileInfo> filterFiles;

    /**
     * Creates a callback for deleting one file in a batch.
     * @param file the file being deleted
     * @param pendingList list that receives files to delete again
     * @param filter list that receives files filtered out of the deletion, may be null
     */
    public DeleteFileCallback(CloudFileInfo file, ArrayList<CloudFileInfo> pendingList, ArrayList<CloudFileInfo> filter) {
        this.file = file;
        // The caller's lists are kept as given, so additions made here show up in the caller's
        // collections.
        pendingFiles = pendingList;
        filterFiles = filter;
    }

    @Override
    public void onSuccess(Void unused, HttpHeaders responseHeaders) {
        FilesLogger.logDebug(TAG, "onSuccess: " + file.getFileName());
        ArrayList<CloudFileInfo> successList = new ArrayList<>();
        successList.add(file);
        // Passes false here, whereas the not-found path passes true for the same call.
        DatabaseUtil.getInstance().deleteDataInDb(successList, false);
        if (CloudUtil.isTimerRunning()) {
            CloudDiskSyncManager.getInstance().startSync(4);
            CloudUtil.stopPeriodicTimer();
        }
    }

    @Override
    public void onFailure(JsonError jsonError, HttpHeaders responseHeaders) {
        // A null error is only logged; the file goes to neither list and its row stays.
        if (jsonError == null) {
            FilesLogger.logError(TAG, "onFailure with null JsonError");
            return;
        }
        FilesLogger.logError(TAG, "onFailure: " + jsonError.toString());

        // Codes 404/4041 or 400/4002 mean the cloud no longer has the file, so only the local row
        // is dropped.
        if (isNotFoundError(jsonError.toString())) {
            FilesLogger.logInfo(TAG, "needDelete");
            ArrayList<CloudFileInfo> delFileList = new ArrayList<>();
            delFileList.add(file);
            DatabaseUtil.getInstance().deleteDataInDb(delFileList, true);
            return;
        }
        if (CloudDiskUtil.isConflictMessage(jsonError.toString())) {
            FilesLogger.logDebug(TAG, "delete conflict.");
            resolveConflict();
            return;
        }
        // Reached by every error that is neither not-found nor conflict.
        CloudUtil.handleMigratedSync(jsonError.toString(), true);
        // The check runs when the JSON carries 401/0401 or the error code alone is 401.
        if (CloudUtil.isSpecifiedErrorJson(401, "0401", jsonError) || jsonError.getCode() == 401) {
            // A check already running, or a token already marked invalid, stops a second check
            // from starting.
            if (TokenManager.getInstance()
                    .isCheckingStInvalid()) {
                FilesLogger.logError(TAG, "BatchDeleteCallback checkStInvalid is processing, return");
                return;
            }
            if (CloudUtil.isStInvalidInBackground(false, "netDiskBatchDelete")) {
                FilesLogger.logError(TAG, "BatchDeleteCallback already st invalid, return ");
                return;
            }
            try {
                TokenManager.getInstance().checkStInvalid("netDiskBatchDelete");
            } catch (CloudException exception) {
                FilesLogger.logError(TAG, "BatchDeleteCallback checkStInvalid exception " + jsonError.getMessage());
            }
        }
    }

    public final boolean isNotFoundError(String string) {
        return CloudUtil.isErrorCodeMatchString(
                404, "4041", string) || CloudUtil.isErrorCodeMatchString(400, "4002", string);
    }

    /**
     * Resolves a delete conflict by checking the file's current state in the cloud.
     */
    public final void resolveConflict() {
        // Without a file id the cloud copy cannot be queried, so the file is left out of both
        // lists.
        if (TextUtils.isEmpty(file.getFileId())) {
            FilesLogger.logWarn(TAG, "get file model, fileId is empty");
            return;
        }
        try {
            Drive driveExpand = DriveExpandBuilderManager.getInstance()
                    .getDriveExpand();
            if (driveExpand == null) {
                FilesLogger.logError(TAG, "get drive expand is null!");
                return;
            }
            Drive.Files.Get queryFileRequest = driveExpand.files()
                    .get(file.getFileId()).setFields("id,fileName,editedTime,recycledTime,parentFolder,mimeType,recycled,version,contentVersion,size,sha256,md5,directlyRecycled,attributes,operatedByMe,isRiskFile");
            // The query runs synchronously and blocks the callback thread until the server
            // answers.
            File cFile = new SyncDriveRequest<>(queryFileRequest, true).execute();
            // A recycled flag that is null or true leads to the parent and content checks; an
            // explicit false queues the file for another delete.
            if (cFile.getRecycled() == null || cFile.getRecycled()) {
                // If the cloud copy has no version, the file is added to neither list.
                if (cFile.getVersion() != null) {
                    String cloudFileParent = "";
                    // The first parent folder counts, else the empty string; a local parent of
                    // null therefore never matches a cloud parent of "".
                    if (cFile.getParentFolder() != null && cFile.getParentFolder()
                            .size() > 0) {
                        cloudFileParent = cFile.getParentFolder()
                                .get(0);
                    }
                    boolean isInSameParent = Objects.equals(cloudFileParent, file.getFileParent());
                    boolean isContentSame = Objects.equals(cFile.getContentVersion(), file.getContentVersion());

                    // Example: cloud parent "A", local parent "A" and equal content versions give
                    // a filtered file; any difference queues it again.
                    boolean filterOwn = isInSameParent && isContentSame;
                    if (filterOwn) {
                        FilesLogger.logDebug(TAG, "hard delete conflict filter file: " + file.getFileId());
                        // The cloud version is saved in the database even when no filter list was
                        // passed.
                        if (filterFiles != null) {
                            file.setCloudVersion(cFile.getVersion());
                            filterFiles.add(file);
                        }
                        ContentValues values = new ContentValues();
                        values.put("version", cFile.getVersion());
                        DatabaseUtil.getInstance().updateDataInDb(file.getFileId(), file.getLocalId(), values);
                    } else {
                        FilesLogger.logDebug(TAG, "hard delete conflict add file after: " + file.getFileId());
                        pendingFiles.add(file);
                    }
                }
            } else {
                FilesLogger.logDebug(TAG, "hard delete conflict add file before: " + file.getFileId());
                pendingFiles.add(file);
            }
        } catch (CloudException exception) {
            // On any exception the file is only logged and added to neither list.
            FilesLogger.logError(TAG, "filter delete file CException: " + exception.toString());
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "filter delete file exception: " + exception.toString());
        }
    }
}
