/*
 * Runs as a pooled task that creates a default document at the item's path and uploads it to the
 * cloud drive as a new file. runTask drives the whole flow: it validates the item, creates and
 * checks the local file, builds the file metadata and content, and uploads them through
 * CloudDriveMediaUploader. On success it records the result locally, broadcasts the outcome and
 * starts a sync. Failures are mapped to a user-facing string id, stored on fileBean and broadcast
 * as errors. Cancellation arrives through onCancelTask or through the callback's stopped state, so
 * the uploaders are kept in fields where a running transfer can be cancelled. Diagnostic key-value
 * pairs collect in reportParams across all steps and are reported once when runTask exits.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.cloud.base.http.FileContent;
import com.huawei.cloud.base.util.DateTime;
import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.cloud.drive.DriveExpandBuilderManager;
import com.huawei.hidisk.cloud.drive.asset.AssetUploader;
import com.huawei.hidisk.cloud.drive.asset.AssetUploaderProgressListener;
import com.huawei.hidisk.cloud.drive.asset.db.AssetDBManager;
import com.huawei.hidisk.cloud.drive.expand.CloudDriveMediaUploader;
import com.huawei.hidisk.cloud.drive.expand.DriveExpand;
import com.huawei.hidisk.cloud.drive.expand.MediaUploader;
import com.huawei.hidisk.cloud.drive.expand.MediaUploaderProgressListener;
import com.huawei.hidisk.cloud.drive.expand.model.FileExpand;
import com.huawei.hidisk.cloud.drive.expand.util.DriveUtil;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CreateFileUploadTask implements TaskObject, MediaUploaderProgressListener, AssetUploaderProgressListener {

    /**
     * Set only by onCancelTask, and read through isCancelled together with the callback's stopped
     * state.
     */
    public boolean cancelled = false;

    /**
     * The item being uploaded. Its conflict info serves as the upload callback, and its path,
     * name, folder, parent and upload time feed the request.
     */
    public FileUploadInfo uploadItem;

    /**
     * Local record of the new file. It receives either the error string id or the online view
     * link, and after success it is passed to the local insert.
     */
    public CloudFileInfo fileBean;

    /**
     * Assigned in runTask from the item's path once the default document exists. It stays null
     * until then, which reportUploadResult checks for.
     */
    public File sourceFile;

    /**
     * Assigned in checkArgs, then used by isCancelled and onCancelTask.
     */
    public UploadCallback uploadCallback;

    /**
     * Kept in a field so onCancelTask can stop a transfer in progress; runTask also reads its
     * channel type after success.
     */
    public MediaUploader mediaUploader;

    public CloudDriveMediaUploader cloudUploader;

    /**
     * Insertion-ordered, so the final report lists keys in the order the steps added them; the
     * finally block of runTask sends it on every exit.
     */
    public LinkedHashMap<String, String> reportParams = new LinkedHashMap<>();

    public CreateFileUploadTask(FileUploadInfo itemInfo, CloudFileInfo cloudFileInfo) {
        this.uploadItem = itemInfo;
        this.fileBean = cloudFileInfo;
    }

    /**
     * Returns false at the first failing check and records a flag in reportParams; the checks run
     * in order: null item, null conflict info, then empty file path. The callback field is set as
     * soon as the second check passes, so a failure on the path still leaves uploadCallback
     * assigned.
     */
    public final Boolean checkArgs(FileUploadInfo itemInfo) {
        if (itemInfo == null) {
            FilesLogger.logError("CreateFileUploadTask", "create doc UploadItem is null");
            reportParams.put("upload_file_item_is_null", String.valueOf(true));
            return false;
        }
        if (itemInfo.getConflictInfo() == null) {
            FilesLogger.logError("CreateFileUploadTask", "create doc FileUploadCallback is NULL");
            reportParams.put("upload_callback_is_null", String.valueOf(true));
            return false;
        }
        this.uploadCallback = uploadItem.getConflictInfo();
        if (TextUtils.isEmpty(itemInfo.getFilePath())) {
            FilesLogger.logError("CreateFileUploadTask", "create doc File cache path is NOT exit");
            reportParams.put("upload_file_path_is_empty", String.valueOf(true));
            return false;
        }
        return true;
    }

    /**
     * Clears the asset database rows keyed by fileBean's local id and by the same id with
     * "_thumbnail" appended. A CloudException is logged and swallowed, so the error handling in
     * runTask carries on.
     */
    public final void clearAssetCache() {
        String createFileUploadLocalId = DriveUtil.getCreateFileUploadLocalId(fileBean);
        String itemLocalId = createFileUploadLocalId + "_thumbnail";
        try {
            DriveUtil.clearAssetDb(createFileUploadLocalId, itemLocalId, AssetDBManager.getDB());
        } catch (CloudException e) {
            FilesLogger.logError("CreateFileUploadTask", "create doc clearAssertDB error: " + e.toString());
        }
    }

    /**
     * Builds the metadata and content, obtains a DriveExpand, creates an upload process with no
     * thumbnail and runs CloudDriveMediaUploader. It returns null when cancellation is seen before
     * the transfer starts. It throws CloudException when no DriveExpand is available, and passes
     * on IO and cloud errors from the transfer.
     */
    public final FileExpand driveUpload()
            throws CloudException, IOException {
        FilesLogger.logInfo("CreateFileUploadTask", "create doc driveUpload START");
        FileExpand uploadFileExpand = buildFileExpand();
        FileContent uploadFileContent = buildFileContent();
        FileExpand resultFileExpand = null;
        FileExpand.FileExpandThumbnail fileExpandThumbnail = null;
        DriveExpand driveExpand = null;
        // The thumbnail is always null at this point, so the item's thumbnails are cleared before
        // the upload.
        uploadItem.setThumbnails(fileExpandThumbnail);
        try {
            driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
        } catch (CloudException e) {
            FilesLogger.logError("CreateFileUploadTask", "create doc driveUpload exception:" + e.getMessage());
            throw e;
        }
        if (driveExpand == null) {
            FilesLogger.logError("CreateFileUploadTask", "create doc DriveExpand is NULL.");
            throw new CloudException(1002, 9008, "DriveExpand is NULL.");
        }

        DriveExpand.FilesExpand.UploadProcess uploadProcess = driveExpand.filesExpand().uploadProcess(uploadFileExpand, uploadFileContent, fileExpandThumbnail, true);
        mediaUploader = uploadProcess.getMediaUploader();
        // Marks the upload as a create.
        mediaUploader.setUploadCompletedType(MediaUploader.UploadCompletedType.CREATE);
        // This task is passed in as the progress listener, but its progress callbacks do nothing.
        cloudUploader = new CloudDriveMediaUploader(uploadFileExpand, sourceFile,
                uploadProcess, driveExpand,
                DriveUtil.getCreateFileUploadLocalId(fileBean),
                this, -1,true);
        // Last check before the network transfer; runTask reads a null result together with
        // isCancelled as a cancellation.
        if (isCancelled()) {
            FilesLogger.logInfo("CreateFileUploadTask", "create doc upload task is cancel 2.");
            return null;
        }
        resultFileExpand = cloudUploader.execute();
        return resultFileExpand;
    }

    /**
     * Despite the name, returns the MIME type looked up from the text after the last dot, or null
     * when the name has no dot; for "report.docx" the lookup key is "docx".
     */
    public final String getFileExtension(String fileName) {
        String fileExtension = null;
        if (fileName.contains(".")) {
            String strExtension = fileName.substring(
                    fileName.lastIndexOf(".") + 1);
            fileExtension = MimeTypeUtils.getMimeTypeByExtension(strExtension);
        }
        return fileExtension;
    }

    /**
     * Picks a string resource id for the failure, stores it on fileBean and broadcasts it as an
     * error. Only CloudException is inspected: status 403 with result "4039" or "4988" gives
     * create_fail_space_full, "4936" gives cloud_disk_folder_limit_create, and code 430 gives the
     * net-disable string. Any other error keeps the default try-again-later message.
     */
    public final void handleUploadError(Exception e) {
        int errorDescId = R.string.cloudpay_server_error_later_try_again;
        if (e instanceof CloudException) {
            CloudException cloudException = (CloudException)e;
            if (CloudUtil.isErrorCodeMatchByResult(403, "4039", cloudException)) {
                errorDescId = R.string.create_fail_space_full;
            } else if (CloudUtil.isErrorCodeMatchByResult(403, "4988", cloudException)) {
                errorDescId = R.string.create_fail_space_full;
            } else if (CloudUtil.isErrorCodeMatchByResult(403, "4936", cloudException)) {
                errorDescId = R.string.cloud_disk_folder_limit_create;
            } else if (430 == cloudException.getCode()) {
                errorDescId = R.string.invite_family_member_failed_net_disable;
            }
        }
        this.fileBean.setErrorDescId(errorDescId);
        sendOnlineEditBroadcast(true, errorDescId);
    }

    /**
     * Fails when the file is missing or the item's name is empty, and records
     * upload_file_not_exist in that case.
     */
    public final boolean checkSourceFile(File sourceFile) {
        String fileName = uploadItem.getFileName();
        if (!sourceFile.exists() || fileName.isEmpty()) {
            FilesLogger.logError("CreateFileUploadTask", "create doc  source file not exist");
            reportParams.put("upload_file_not_exist", String.valueOf(true));
            return false;
        }
        return true;
    }

    /**
     * Builds the upload metadata: the name, the MIME type only when one was resolved, the edited
     * time from the item's upload time, and a single parent folder. When the account requires
     * operation attributes, an operation map with operateType 1 is added. An attributes map
     * holding the folder-upload value is also added, but only when that value is "0".
     */
    public final FileExpand buildFileExpand() {
        FileExpand mCloudIdFileExpand = new FileExpand();
        String fileName = uploadItem.getFileName();
        String mimeType = getFileExtension(uploadItem.getFileName());
        mCloudIdFileExpand.setFileName(fileName);
        if (!TextUtils.isEmpty(mimeType)) {
            mCloudIdFileExpand.setMimeType(mimeType);
        }
        String destFolderId = uploadItem.getFolderUpload();
        if (AccountManager4.getInstance().isOperationAttrRequired()) {
            if ("0".equals(destFolderId)) {
                Map<String, Object> map3 = new HashMap<>();
                map3.put("batchOperTime", uploadItem.getFolderUpload());
                mCloudIdFileExpand.set("attributes", map3);
            }
            Map<String, Object> operation = new HashMap<>();
            operation.put("operateType", 1);
            mCloudIdFileExpand.put("operation", operation);
        }
        mCloudIdFileExpand.setEditedTime(new DateTime(uploadItem.getUploadTime()));
        mCloudIdFileExpand.setParentFolder(Collections.singletonList(uploadItem.getFileParent()));
        return mCloudIdFileExpand;
    }

    /**
     * The MIME type passed here is null when the file name has no dot.
     */
    public final FileContent buildFileContent() {
        String mimeType = getFileExtension(uploadItem.getFileName());
        FileContent fileContent = new FileContent(mimeType, sourceFile);
        return fileContent;
    }

    /**
     * Sends the start event with the file's category name, its type and its length in bytes.
     */
    public final void reportUploadStart(File sourceFile) {
        long sourceFileSize = sourceFile.length();
        String fileCategoryName = FileCategory.nameOf(FileCategory.categoryOf(MimeTypeUtils.getFileTypeInfo(sourceFile).getFileType()));
        String fileType = MimeTypeUtils.getFileTypeInfo(sourceFile).getFileType();
        AnalyticsReportUtil.reportFileDetail("netdisk_start_upload_file", fileCategoryName, fileType, sourceFileSize);
    }

    /**
     * Reports the outcome with the file suffix and the average rate in bytes per millisecond. The
     * suffix keeps its dot: ".docx" for "a.docx", and empty when there is no dot. For the rate,
     * 2,000,000 bytes over 500 ms gives 4000. A zero duration leaves the rate at 0 rather than
     * dividing by zero, and nothing is reported while sourceFile is still null.
     */
    public final void reportUploadResult(long uploadStartTime, String result, String errorMsg) {
        long uploadEndTime = System.currentTimeMillis();
        String fileType = CloudUtil.getFileTypeName(uploadItem.getFileCategory());
        long totalTime = uploadEndTime - uploadStartTime;
        if (sourceFile == null) {
            return;
        }
        String filePath = sourceFile.getName();
        String fileSuffix = "";
        if (filePath.lastIndexOf(".") != -1) {
            fileSuffix = filePath.substring(filePath.lastIndexOf("."));
        }
        long averageRate = 0;
        if (totalTime != 0) {
            averageRate = sourceFile.length() / totalTime;
        }
        HiDiskCommonUtil.reportFileOperation("create_file_upload", fileType, fileSuffix, sourceFile.length(), result, String.valueOf(averageRate), errorMsg);
    }

    /**
     * Sends a local broadcast carrying the error flag and a status, which is -1 on success and the
     * error string id on failure. When no helper is available nothing is sent, and
     * send_broadcast_time is not recorded.
     */
    public final void sendOnlineEditBroadcast(boolean isError, int notifyViewStatus) {
        LocalBroadcastHelper helper = LocalBroadcastHelper.getInstance(AppContext2.getContext());
        if (helper != null) {
            FilesLogger.logInfo("CreateFileUploadTask", "create doc sendNotify2OnlineEdit: " + this.fileBean.getFileName());
            Intent onlineEditIntent = new Intent("create_doc_success_notify_online_edit");
            onlineEditIntent.putExtra("create_doc_is_error", isError);
            onlineEditIntent.putExtra("create_doc_error_msg", notifyViewStatus);
            helper.sendBroadcast(onlineEditIntent);
            reportParams.put("send_broadcast_time", HiDiskCommonUtil.getCurrentTimeText());
        }
    }

    /**
     * Every return, including the early ones, passes through the finally block, so the report is
     * sent once per run.
     */
    @Override
    public void runTask() {
        reportParams.put("startTime", HiDiskCommonUtil.getCurrentTimeText());
        try {
            FilesLogger.logInfo("CreateFileUploadTask", "create doc runTask START");
            Boolean checkArgs = checkArgs(uploadItem);
            if (!checkArgs) {
                FilesLogger.logError("CreateFileUploadTask", "create doc Check Args Failed");
                return;
            }

            long uploadStartTime = System.currentTimeMillis();
            String templateFile = uploadItem.getFilePath();
            // The default document is written at the item's path before being read back as the
            // file to upload.
            PathUtil.createDefaultDocument(templateFile);
            sourceFile = FileUtils.getFileByPath(templateFile);
            boolean checkSourceFile = checkSourceFile(sourceFile);
            if (!checkSourceFile) {
                FilesLogger.logError("CreateFileUploadTask", "create doc can not upload");
                return;
            }

            FileExpand resultFileExpand = null;
            try {
                reportUploadStart(sourceFile);
                resultFileExpand = driveUpload();
                // A null result with cancellation set returns without deleting the template file
                // and without removing the item from the manager.
                if (resultFileExpand == null && isCancelled()) {
                    FilesLogger.logInfo("CreateFileUploadTask", "create doc upload task is cancel 1.");
                    reportParams.put("create_doc_upload_task_canceled", String.valueOf(true));
                    return;
                }
                // The local template is deleted only after a successful transfer; on failure it is
                // kept.
                PathUtil.deleteDefaultDocument(templateFile);
            } catch (CloudException e) {
                FilesLogger.logError("CreateFileUploadTask", "create doc Drive Upload CException "+ e.getCode() + ": " + e.getMessage());
                reportParams.put("upload_request_execute_exception", e.toString());
                // Both catch blocks run the same cleanup in the same order: error broadcast, asset
                // cache clear, removal from the manager, then a fail report.
                handleUploadError(e);
                clearAssetCache();
                CreateFileUploadManager.getInstance().removeUploadItem(uploadItem);
                reportUploadResult(uploadStartTime, "fail", e.getMessage());
                return;
            } catch (Exception e) {
                FilesLogger.logError("CreateFileUploadTask", "create doc Drive Upload Exception" + e.toString());
                reportParams.put("upload_request_execute_exception", e.toString());
                handleUploadError(e);
                clearAssetCache();
                CreateFileUploadManager.getInstance().removeUploadItem(uploadItem);
                reportUploadResult(uploadStartTime, "fail", e.getMessage());
                return;
            }

            // The item is removed before the null-result check, so a null result from an
            // uncancelled upload also drops it, though no broadcast or local insert follows.
            CreateFileUploadManager.getInstance().removeUploadItem(uploadItem);
            if (resultFileExpand == null) {
                FilesLogger.logError("CreateFileUploadTask", "create doc Upload Exception resultFileExpand is null");
                reportParams.put("server_return_is_null", String.valueOf(true));
                return;
            }

            // A missing view link is only recorded; the file is still inserted locally and success
            // is still broadcast.
            if (TextUtils.isEmpty(resultFileExpand.getOnLineViewLink())) {
                FilesLogger.logInfo("CreateFileUploadTask", "create doc  OnLineViewLink is null fileName： " + this.fileBean.getFileName());
                reportParams.put("online_view_link_is_null", String.valueOf(true));
            }
            this.fileBean.setOnLineViewLink(resultFileExpand.getOnLineViewLink());
            CloudDiskUtil.insertForUploadFinish(this.fileBean, resultFileExpand, reportParams);
            sendOnlineEditBroadcast(false, -1);
            CreateFileUploadManager.getInstance().notifyUploadSuccess();
            // Starts a sync; on a mobile network a change notification is raised as well.
            CloudSyncOperator.getInstance().startSync(null);
            boolean isMobileNetwork = DeviceUtils.isMobileNetwork(AppContext2.getContext());
            if (isMobileNetwork) {
                SyncScheduler.getInstance().notifyChange("add", "content");
            }

            long uploadEndTime = System.currentTimeMillis();
            // mediaUploader is non-null here because driveUpload returned a result after assigning
            // it.
            int channelType = mediaUploader.getChannelType();
            String totalTime = String.valueOf(uploadEndTime - uploadStartTime);
            String fileSize = String.valueOf(sourceFile.length());
            reportUploadResult(uploadStartTime, "success", "");

            FilesLogger.logDebug("CreateFileUploadTask", "create doc channelType: " + channelType
                    + ", duration: " + totalTime + ", size: " + fileSize);
            FilesLogger.logInfo("CreateFileUploadTask", "create doc runTask END");
        } catch (Exception e) {
            FilesLogger.logError("CreateFileUploadTask", "create doc runTask error: " + e.toString());
            reportParams.put("upload_task_execute_exception", e.toString());
        } finally {
            reportParams.put("fileName", this.fileBean != null ? this.fileBean.getFileName() : "");
            reportParams.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
            ReportUtils.report(200, "success", EventCodeMapper.getEventCode("09015"), "create_doc_execute_task", reportParams);
        }
    }

    /**
     * Progress and file-id callbacks from the uploaders are ignored.
     */
    @Override
    public void progressChanged(MediaUploader mediaUploader) {
    }

    @Override
    public void progressChanged(AssetUploader assetUploader) {
    }

    @Override
    public void fileIdGenerated(String itemId) {
    }

    /**
     * Sets the flag and stops whichever uploaders exist. Before driveUpload creates them only the
     * flag takes effect, and it is noticed later through isCancelled. The error log is written
     * only when a callback is set but no media uploader exists yet.
     */
    @Override
    public void onCancelTask() {
        FilesLogger.logInfo("CreateFileUploadTask", "create doc onCancelTask: Cancel Task");
        cancelled = true;
        if (mediaUploader != null) {
            mediaUploader.cancel();
        } else if (uploadCallback != null) {
            FilesLogger.logError("CreateFileUploadTask", "create doc onCancelTask: MediaUploader is NULL, can't cancel task");
        }
        if (cloudUploader != null) {
            cloudUploader.cancel();
        }
    }

    /**
     * True once onCancelTask has run or the callback reports that it is stopped.
     */
    public final boolean isCancelled() {
        if (cancelled) {
            return true;
        }
        if (uploadCallback != null && uploadCallback.isStopped()) {
            return true;
        }
        return false;
    }

}
