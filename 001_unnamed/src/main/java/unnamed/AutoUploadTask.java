/*
 * Uploads one local file, described by a CloudFileTask, into a cloud drive folder as a thread-pool
 * task, and reports each outcome to AutoUploadManager through removeTask with a result code.
 * runTask starts uploadWithRetry at attempt 0. uploadWithRetry checks the arguments, vets the file
 * in preUpload, obtains a DriveExpand and hands it to doDriveUpload, which builds the metadata and
 * thumbnails and runs the media uploader. When the server rejects the upload with the same-name
 * error, retryCheckExistingFile searches the folder. It either adopts the remote copy when its
 * hash matches, or renames the file with a timestamp and calls uploadWithRetry again with the next
 * attempt. The file, fileName and thumbnails fields carry state between these steps, so the
 * existing-file check depends on an earlier upload attempt having set them.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.android.hicloud.cs.bean.Thumbnail;
import com.huawei.cloud.base.http.FileContent;
import com.huawei.cloud.base.util.StringUtils;
import com.huawei.hidisk.cloud.drive.DriveExpandBuilderManager;
import com.huawei.hidisk.cloud.drive.asset.AssetUploader;
import com.huawei.hidisk.cloud.drive.asset.AssetUploaderProgressListener;
import com.huawei.hidisk.cloud.drive.expand.CloudDriveMediaUploader;
import com.huawei.hidisk.cloud.drive.expand.DriveExpand;
import com.huawei.hidisk.cloud.drive.expand.MediaUploader;
import com.huawei.hidisk.cloud.drive.expand.MediaUploaderProgressListener;
import com.huawei.hidisk.cloud.drive.expand.media.HashFile;
import com.huawei.hidisk.cloud.drive.expand.model.FileExpand;
import com.huawei.hidisk.cloud.drive.expand.util.DriveUtil;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AutoUploadTask implements TaskObject, MediaUploaderProgressListener, AssetUploaderProgressListener {

    /**
     * Set by getThumbnails at the start of each doDriveUpload; stored on the item on success and
     * reused as input to the HMAC comparison in retryCheckExistingFile.
     */
    public Thumbnail[] thumbnails;
    public CloudFileTask uploadItem;
    /**
     * Assigned in uploadWithRetry before preUpload; retryCheckExistingFile hashes this same File,
     * so it only holds a value after an upload attempt has started.
     */
    public File file;
    public String parentFolderId;
    /**
     * Starts as the item's name and is replaced by the timestamped name on a rename retry;
     * doDriveUpload sends this field, not the item's name.
     */
    public String fileName;
    public String filePath;
    public UploadCallback callback;

    /**
     * Copies the path, name, folder id and callback out of the item once, so cloudFileTask is
     * dereferenced here and must be non-null.
     */
    public AutoUploadTask(CloudFileTask cloudFileTask) {
        uploadItem = cloudFileTask;
        filePath = uploadItem.getFilePath();
        fileName = uploadItem.getFileName();
        parentFolderId = uploadItem.getParentFolderId();
        callback = uploadItem.getCallback();
    }

    /**
     * Returns FALSE at the first failing check, in the order item, empty path, missing callback,
     * and logs which one failed; TRUE only when all three pass.
     */
    public final Boolean checkArgs() {
        if (uploadItem == null) {
            FilesLogger.logError("AutoUploadTask", "UploadItem is Null");
            return Boolean.FALSE;
        } else if (TextUtils.isEmpty(uploadItem.getFilePath())) {
            FilesLogger.logError("AutoUploadTask", "File Path is Empty");
            return Boolean.FALSE;
        } else if (callback != null) {
            return Boolean.TRUE;
        } else {
            FilesLogger.logError("AutoUploadTask", "UploadCallBack is Null");
            return Boolean.FALSE;
        }
    }

    /**
     * Attempts are counted from 0, and each rename retry recurses with attempt + 1. A call with
     * attempt 3 gives up with 9008, so at most three uploads (attempts 0, 1 and 2) are tried.
     * Success reports 0 to removeTask before calling notifyFinish.
     */
    public final void uploadWithRetry(int attempt) {
        FilesLogger.logInfo("AutoUploadTask", "runTask start.");
        if (attempt > 2) {
            AutoUploadManager.getInstance().removeTask(uploadItem, 9008);
        } else if (!checkArgs().booleanValue()) {
            FilesLogger.logError("AutoUploadTask", "Check Args Failed");
        } else {
            FilesLogger.logInfo("AutoUploadTask", "fileName: " + uploadItem.getName() + " size: " + uploadItem.getSize());
            file = new File(filePath);
            // A nonzero code from preUpload goes straight to removeTask, and no upload is
            // attempted.
            int result = preUpload(file);
            if (result != 0) {
                AutoUploadManager.getInstance().removeTask(uploadItem, result);
                FilesLogger.logInfo("AutoUploadTask", "preUpload() return " + result);
                return;
            }
            CloudException cloudException;
            try {
                DriveExpand driveExpand;
                try {
                    // Failing to obtain the client, whether by exception or by a null result, is
                    // reported as 9008.
                    driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
                } catch (CloudException e) {
                    FilesLogger.logError("AutoUploadTask", "DriveExpand is NULL:" + e.getMessage());
                    AutoUploadManager.getInstance().removeTask(uploadItem, 9008);
                    return;
                }
                if (driveExpand == null) {
                    FilesLogger.logError("AutoUploadTask", "DriveExpand is NULL.");
                    AutoUploadManager.getInstance().removeTask(uploadItem, 9008);
                } else if (doDriveUpload(driveExpand, file)) {
                    AutoUploadManager.getInstance().removeTask(uploadItem, 0);
                    callback.notifyFinish(uploadItem);
                }
                return;
            } catch (CloudException e) {
                cloudException = e;
            } catch (IOException e) {
                FilesLogger.logError("AutoUploadTask", "Drive Upload Process IOException:" + e.toString());
                AutoUploadManager.getInstance().removeTask(uploadItem, 9008);
                return;
            } catch (Exception e) {
                FilesLogger.logError("AutoUploadTask", "Drive Upload Exception:" + e.toString());
                AutoUploadManager.getInstance().removeTask(uploadItem, 9008);
                return;
            }
            FilesLogger.logError("AutoUploadTask", "Drive Upload CException:" + cloudException.toString());
            // Only a 403 response carrying result 4932 leads to the existing-file check; any other
            // CloudException message goes to handleMigratedReset, and the task fails with 9008.
            if (CloudUtil.isErrorCodeMatchByResult(403, "4932", cloudException)) {
                retryCheckExistingFile(attempt);
            } else {
                CloudUtil.handleMigratedReset(cloudException.getMessage());
                AutoUploadManager.getInstance().removeTask(uploadItem, 9008);
            }
        }
    }

    /**
     * Returns true once the file is uploaded and recorded on the item, and false after reporting
     * 515 or 10115 itself; exceptions propagate to uploadWithRetry.
     */
    public final boolean doDriveUpload(DriveExpand driveExpand, File file) throws Exception {
        thumbnails = getThumbnails();
        String mimeType = MimeTypeUtils.getMimeType(file);
        FileContent fileContent = new FileContent(mimeType, file);
        FileExpand fileExpand = new FileExpand().setFileName(fileName).setParentFolder(Collections.singletonList(parentFolderId)).setMimeType(mimeType);
        // The autoUpload attribute and operateType 1 are added to the metadata only when
        // AccountManager4 reports auto upload as enabled.
        if (AccountManager4.getInstance().isAutoUploadEnabled()) {
            Map attributes = new HashMap<>();
            attributes.put("autoUpload", Boolean.TRUE);
            fileExpand.put("attributes", attributes);
            Map operation = new HashMap<>();
            operation.put("operateType", 1);
            fileExpand.put("operation", operation);
        }
        DriveExpand.FilesExpand.UploadProcess uploadProcess = driveExpand.filesExpand().uploadProcess(fileExpand, fileContent, this.thumbnails, false);
        MediaUploader mediaUploader = uploadProcess.getMediaUploader();
        // Registers this task as the progress listener, so upload progress events arrive at
        // progressChanged(MediaUploader).
        mediaUploader.setProgressListener(this);
        mediaUploader.setUploadCompletedType(MediaUploader.UploadCompletedType.CREATE);
        com.huawei.cloud.services.drive.model.File driveFile = new CloudDriveMediaUploader(fileExpand, file, uploadProcess, driveExpand, DriveUtil.getAutoUploadLocalId(uploadItem), this, -1, false, true).execute();
        // Checked only after execute() returns, so a stop request lets the transfer complete and
        // then reports 515 instead of success.
        if (callback.isStopped()) {
            FilesLogger.logInfo("AutoUploadTask", "file upload isStop");
            AutoUploadManager.getInstance().removeTask(uploadItem, 515);
            return false;
        }
        // A recycled result is rejected only when the local database holds exactly one row for the
        // parent folder id and that row is recycled; otherwise it counts as success.
        if (driveFile.getRecycled()) {
            ArrayList<CloudFileInfo> list = DatabaseUtil.getInstance().queryFilesInDefaultDir("fileId = ?", new String[]{parentFolderId}, false);
            if (list.size() == 1 && list.get(0).isRecycled()) {
                FilesLogger.logInfo("AutoUploadTask", "file upload but cloud and local both recycled");
                AutoUploadManager.getInstance().removeTask(uploadItem, 10115);
                return false;
            }
        }
        FilesLogger.logInfo("AutoUploadTask", "file upload success");
        uploadItem.setThumbnails(thumbnails);
        uploadItem.setDriveFile(driveFile);
        return true;
    }

    /**
     * Cuts at the last dot: "a.b.jpg" gives "a.b", ".hidden" gives an empty string, and a name
     * with no dot comes back unchanged.
     */
    public final String stripExtension(String name) {
        if (name.contains(".")) {
            return name.substring(0, name.lastIndexOf("."));
        }
        return name;
    }

    /**
     * Returns null for categories that CloudUtil does not treat as previewable, so the upload then
     * carries no thumbnails; otherwise they are built from the file's parent folder and its name
     * without the extension.
     */
    public final Thumbnail[] getThumbnails() {
        if (CloudUtil.isPreviewType(uploadItem.getCategory())) {
            FilesLogger.logDebug("AutoUploadTask", "getThumbnails: File Item Category is " + uploadItem.getCategory());
            return CloudUtil.generateLocalThumbnails(FileUtils.getParentFile(uploadItem.getFilePath()), stripExtension(uploadItem.getName()), uploadItem.getType());
        }
        return null;
    }

    // Returns 0 when the file may be uploaded, otherwise an error code
    public final int preUpload(File file) {
        // Checks run in order and the first failure wins: a missing file or empty name gives 102,
        // a name over 250 characters gives 10112 (251 fails, 250 passes), an illegal or reserved
        // name gives 203, and then space is checked. Because space comes last, the upgrade
        // broadcast is sent only for a file that is otherwise acceptable.
        String name = file.getName();
        if (!file.exists() || name.isEmpty()) {
            return 102;
        }
        if (name.length() > 250) {
            return 10112;
        }
        if (CloudFileHelper.isIllegalFileName(name) || FileDeleter.isReservedName(name)) {
            return 203;
        }
        if (TaskExecutor3.hasEnoughSpace(file.length())) {
            return 0;
        }
        // The drive is full: the main screen offers the space upgrade, as for an upload from the phone.
        if (UpgradeDialogHelper.shouldShowUpgradeDialog()) {
            UpgradeDialogHelper.setUpgradeSpacePending(true);
            LocalBroadcastManager.getInstance(AppContext2.getContext())
                    .sendBroadcast(new Intent("com.huawei.filemanager.action.SHOW_UPGRADE_DIALOG"));
        }
        return 10113;
    }

    // A file with the same name already exists in the folder: reuse it if the content matches,
    // otherwise retry the upload under a date-suffixed name
    public final void retryCheckExistingFile(int attempt) {
        // The name is escaped before it is quoted into the search, and folders are excluded, so
        // only a same-named file in the parent folder is looked up.
        String escapedName = DriveUtil.escapeQueryLiteral(fileName);
        String[] queries = {"'" + parentFolderId + "' in parentFolder", "fileName = '" + escapedName + "'",
                "mimeType != 'application/vnd.huawei-apps.folder'"};
        com.huawei.cloud.services.drive.model.File driveFile = DriveCloudRequest.getInstance().searchDriveFiles(queries);
        if (driveFile == null) {
            FilesLogger.logError("AutoUploadTask", "request files.list error");
            AutoUploadManager.getInstance().removeTask(uploadItem, 9008);
            return;
        }
        // The comparison prefers sha256 against the item's hash. Without it, a 32-character md5 is
        // compared to the local file's MD5, and a 64-character one to the HMAC key built from the
        // file and thumbnails. If local hashing fails, the local value stays empty and cannot
        // equal the non-empty remote one. With no usable remote hash, matches stays false, which
        // leads to a rename.
        String md5 = (String) driveFile.get("md5");
        String sha256 = driveFile.getSha256();
        boolean matches = false;
        if (!StringUtils.isNullOrEmpty(sha256)) {
            matches = sha256.equals(uploadItem.getHash());
        } else if (!StringUtils.isNullOrEmpty(md5)) {
            if (md5.length() == 32) {
                String localMd5 = "";
                try {
                    localMd5 = HashFile.getMd5AndSha256(file).getMD5();
                } catch (RuntimeException e) {
                    FilesLogger.logError("AutoUploadTask", "get MD5 error: " + e.toString());
                }
                matches = md5.equals(localMd5);
            } else if (md5.length() == 64) {
                String hashKey = "";
                try {
                    hashKey = Utils.getHMACKey(file, thumbnails);
                } catch (CloudException e) {
                    FilesLogger.logError("AutoUploadTask", "get HMAC error: " + e.toString());
                }
                matches = md5.equals(hashKey);
            }
        }
        // A match adopts the remote file, reports 0 and notifies the callback without uploading.
        if (matches) {
            uploadItem.setDriveFile(driveFile);
            AutoUploadManager.getInstance().removeTask(uploadItem, 0);
            callback.notifyFinishWithoutUpload(uploadItem);
        } else {
            // On a mismatch a yyyyMMddHHmmss timestamp is appended to the name, both fileName and
            // the item are updated, and the whole upload reruns with attempt + 1.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            // The rename recurses through uploadWithRetry, which stops at attempt 3: for example,
            // attempts 0, 1 and 2 that each clash lead to a call with 3 that ends with 9008.
            String newName = HiDiskCommonUtil.appendDateToName(uploadItem.getName(), simpleDateFormat);
            fileName = newName;
            uploadItem.setFileName(newName);
            uploadWithRetry(attempt + 1);
        }
    }

    @Override
    public void progressChanged(MediaUploader mediaUploader) {
        FilesLogger.logDebug("AutoUploadTask", "media progressChanged");
        EventBus2.getInstance().sleepForOffloadCpu();
    }

    @Override
    public void progressChanged(AssetUploader assetUploader) {
        FilesLogger.logDebug("AutoUploadTask", "asset progressChanged");
        EventBus2.getInstance().sleepForOffloadCpu();
    }

    @Override
    public void fileIdGenerated(String generatedFileId) {
    }

    @Override
    public void onCancelTask() {
    }

    @Override
    public void runTask() {
        uploadWithRetry(0);
    }
}
