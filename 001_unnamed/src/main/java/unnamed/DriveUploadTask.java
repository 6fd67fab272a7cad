package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.android.hicloud.cs.bean.Thumbnail;
import com.huawei.cloud.base.http.FileContent;
import com.huawei.cloud.base.http.HttpResponseException;
import com.huawei.cloud.base.util.DateTime;
import com.huawei.cloud.services.drive.Drive;
import com.huawei.hidisk.cloud.drive.DriveExpandBuilderManager;
import com.huawei.hidisk.cloud.drive.asset.AssetUploader;
import com.huawei.hidisk.cloud.drive.asset.AssetUploaderProgressListener;
import com.huawei.hidisk.cloud.drive.asset.db.AssetDBManager;
import com.huawei.hidisk.cloud.drive.expand.CloudDriveMediaUploader;
import com.huawei.hidisk.cloud.drive.expand.CloudDriveMediaUploaderInc;
import com.huawei.hidisk.cloud.drive.expand.DriveExpand;
import com.huawei.hidisk.cloud.drive.expand.MediaUploader;
import com.huawei.hidisk.cloud.drive.expand.MediaUploaderProgressListener;
import com.huawei.hidisk.cloud.drive.expand.SyncDriveRequest;
import com.huawei.hidisk.cloud.drive.expand.media.HashFile;
import com.huawei.hidisk.cloud.drive.expand.model.FileExpand;
import com.huawei.hidisk.cloud.drive.expand.util.DriveUtil;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

public class DriveUploadTask implements TaskObject, MediaUploaderProgressListener, AssetUploaderProgressListener {

    private static final String ATTRIBUTES_KEY = "attributes";

    private static final String NO_SPACE_LEFT_ON_DEVICE = "ENOSPC (No space left on device)";

    public FileUploadInfo uploadItem;

    public File uploadFile;

    public MediaUploader mediaUploader;

    public CloudDriveMediaUploaderInc incUploader;

    public CloudDriveMediaUploader cloudUploader;

    public UploadCallback uploadCallback;

    public long lastProgressTime = 0;

    public long lastProgress = 0;

    public boolean cancelled = false;

    public int reuploadCount = 0;

    public boolean versionConflict = false;

    public FileExpand existingFile = null;

    public String fileId;

    public long initialSize;

    public long uploadedSize;

    public int errorCode = 0;

    public String resultMessage = "success";

    public int retryCount = 0;

    @Override
    public void fileIdGenerated(String generatedFileId) {
        DatabaseUtil.getInstance().updateFileId(generatedFileId, this.uploadItem.getLocalId());
    }

    public DriveUploadTask(FileUploadInfo uploadItem) {
        this.uploadItem = uploadItem;
    }

    @Override
    public void runTask() {
        FilesLogger.i("UploadTask", "runTask start: " + this.uploadItem.getFileName() + " size: " + this.uploadItem.getFileSize());
        if (!checkArgs(this.uploadItem)) {
            FilesLogger.e("UploadTask", "Check Args Failed");
            failTask();
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        String cachePath = this.uploadItem.getCachePath();
        CachePathProvider.addUploadingPath(cachePath);
        this.uploadFile = FileUtils.getFile(cachePath);
        if (!canUpload(this.uploadFile)) {
            FilesLogger.e("UploadTask", "can not upload");
            CachePathProvider.removeUploadingPath(cachePath);
            return;
        }
        this.initialSize = this.uploadItem.getTransferredSize();
        this.uploadCallback.onStart();
        FileExpand fileExpand;
        try {
            reportUploadStart(this.uploadFile);
            fileExpand = doDriveUpload();
            if (fileExpand == null && isCancelled()) {
                FilesLogger.i("UploadTask", "upload task is cancel 1");
                CachePathProvider.removeUploadingPath(cachePath);
                failTask();
                return;
            }
            CachePathProvider.removeUploadingPath(cachePath);
        } catch (CloudException cException) {
            CachePathProvider.removeUploadingPath(cachePath);
            FilesLogger.e("UploadTask", "Drive Upload CException " + cException.getCode() + ": " + cException.getMessage());
            classifyError(cException);
            this.resultMessage = cException.toString();
            this.uploadedSize = this.uploadItem.getTransferredSize();
            reportUploadResult(currentTimeMillis);
            if (cException.getCode() == 1001 || this.uploadItem.getTaskState() == 6) {
                if (this.uploadItem.getTaskState() != 11) {
                    FilesLogger.i("UploadTask", "Drive Upload user cancel");
                    return;
                }
                cException = new CloudException(431, "Drive Upload cancel by st invalid");
            }
            CloudUtil.recordUploadError(cException.getMessage(), this.uploadItem.isUpdate());
            reportUploadMetrics(currentTimeMillis, "fail", cException.getMessage());
            handleUploadError(cException);
            return;
        } catch (Exception e) {
            CachePathProvider.removeUploadingPath(cachePath);
            handleUploadException(e, currentTimeMillis);
            return;
        }
        this.uploadedSize = this.uploadItem.getFileSize();
        this.uploadCallback.onSuccess(fileExpand);
        long endTime = System.currentTimeMillis();
        // No uploader is created when the file was already found on the cloud
        int channelType = this.mediaUploader == null ? 0 : this.mediaUploader.getChannelType();
        String duration = String.valueOf(endTime - currentTimeMillis);
        String size = String.valueOf(this.uploadFile.length());
        reportUploadMetrics(currentTimeMillis, "success", "");
        deleteLocalFileIfCached(cachePath);
        FilesLogger.d("UploadTask", "channelType: " + channelType + ", duration: " + duration + ", size: " + size);
        reportUploadResult(currentTimeMillis);
        FilesLogger.i("UploadTask", "runTask END");
    }

    public final void reportUploadStart(File file) {
        long length = file.length();
        AnalyticsReportUtil.reportFileDetail("netdisk_start_upload_file",
            HiDiskCommonUtil.getCategoryName(FileCategory.categoryOf(MimeTypeUtils.getFileTypeInfo(file).getFileType())),
            MimeTypeUtils.getFileTypeInfo(file).getFileType(), length);
    }

    public final void handleUploadError(CloudException cException) {
        FilesLogger.e("UploadTask", "Drive Upload proCException " + cException.getCode() + ": " + cException.getMessage());
        if (this.uploadFile != null && !this.uploadFile.exists()) {
            UploadManager.getInstance().removeFailTask(this.uploadItem, 3);
            this.uploadCallback.onError(1002, 102, null);
        } else if (CloudUtil.isErrorCodeMatch(403, "4936", cException)) {
            reportError(10114, 10114, null);
        } else if (CloudUtil.isErrorCodeMatch(403, "4932", cException)) {
            FilesLogger.w("UploadTask", "has same name file,rename and reupload");
            renameFile();
        } else if (CloudUtil.isErrorCodeMatch(404, "4041", cException) || CloudUtil.isErrorCodeMatch(400, "4009", cException)) {
            handleInvalidParent();
        } else if (CloudUtil.isErrorCodeMatch(403, "4039", cException)) {
            UploadManager.getInstance().removeFailTask(this.uploadItem, 312);
            this.uploadCallback.onError(10113, 10113, null);
        } else if (1109 == cException.getCode() && this.reuploadCount < 10) {
            FilesLogger.w("UploadTask", "file updated , reupload time : " + this.reuploadCount);
            if (this.uploadFile != null) {
                this.uploadItem.setFileSize(this.uploadFile.length());
                UploadDatabaseUtil.getInstance().updateItem(this.uploadItem);
                this.reuploadCount++;
                this.uploadItem.setFileUpdated(true);
                this.uploadCallback.onProgress(0L, this.uploadFile.length(), false);
            }
            runTask();
        } else {
            handleUploadFailure(cException);
        }
    }

    public final void handleUploadFailure(CloudException cException) {
        if (430 == cException.getCode()) {
            reportError(10, 10, null);
            return;
        }
        if (431 == cException.getCode() || cException.getCode() == 1102 || cException.getCode() == 1102 || cException.getCode() == 401) {
            reportError(11, 11, null);
        } else if (cException.getCode() == 4004 && !TextUtils.isEmpty(cException.getMessage()) && cException.getMessage().contains(NO_SPACE_LEFT_ON_DEVICE)) {
            FilesLogger.e("UploadTask", "no space left on device ,upload fail");
            UploadManager.getInstance().removeFailTask(this.uploadItem, 12);
            this.uploadCallback.onError(12, 0, null);
        } else if (CloudUtil.isErrorCodeMatch(403, "4949", cException)) {
            handleRestoreFailure();
        } else if (CloudUtil.isErrorCodeMatch(409, "4090", cException) && this.reuploadCount < 10) {
            this.versionConflict = true;
            this.reuploadCount++;
            runTask();
        } else {
            handleDriveError(cException);
        }
    }

    public final void handleRestoreFailure() {
        if (this.uploadItem.isUpdate() && !TextUtils.isEmpty(this.fileId)) {
            if (canRestore()) {
                UploadManager.getInstance().refreshCloudDiskUIFor(this.uploadItem.getFileParent(), this.uploadItem.getParentLocalId());
                runTask();
            } else {
                FilesLogger.w("UploadTask", "tryToRestore failed, wait to retry");
            }
        } else {
            UploadManager.getInstance().removeFailTask(this.uploadItem, 21014041);
            this.uploadCallback.onError(21014041, 21014041, null);
        }
    }

    public final void handleDriveError(CloudException cException) {
        boolean isServerError = CloudUtil.isErrorCodeMatch(401, "0401", cException) || CloudUtil.isErrorCodeMatch(403, "4038", cException)
            || (cException.getCode() == 1002 && cException.getSubCode() == 9008);
        if (isServerError) {
            CloudUtil.setStStatus(false, "netDiskDownloadTask");
        }
        reportError(3, 3, null);
    }

    public final void handleUploadException(Exception e, long startTime) {
        FilesLogger.e("UploadTask", "Drive Upload Exception" + e.toString());
        reportUploadMetrics(startTime, "fail", e.getMessage());
        reportError(3, 3, e.getMessage());
        this.errorCode = 3;
        this.resultMessage = e.toString();
        this.uploadedSize = this.uploadItem.getTransferredSize();
        reportUploadResult(startTime);
    }

    public final FileExpand doDriveUpload() throws CloudException, IOException {
        FilesLogger.i("UploadTask", "driveUpload START");
        FileExpand buildFileExpand = buildFileExpand();
        if (this.existingFile != null) {
            DriveUtil.clearAssetDb(getUploadTag(), getThumbnailTag(), AssetDBManager.getDB());
            return this.existingFile;
        }
        FileContent buildFileContent = buildFileContent();
        Thumbnail[] prepareThumbnails = prepareThumbnails();
        this.uploadItem.setThumbnails(prepareThumbnails);
        DriveExpand driveExpand;
        try {
            driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
        } catch (CloudException e) {
            FilesLogger.e("UploadTask", "driveUpload exception:" + e.getMessage());
            throw e;
        }
        if (driveExpand == null) {
            FilesLogger.e("UploadTask", "DriveExpand is NULL.");
            throw new CloudException(1002, 9008, "DriveExpand is NULL.");
        }
        DriveExpand.FilesExpand.UploadProcess uploadProcessExpand = driveExpand.filesExpand().uploadProcess(buildFileExpand, buildFileContent, prepareThumbnails, true);
        this.mediaUploader = uploadProcessExpand.getMediaUploader();
        this.mediaUploader.setProgressListener(this);
        if (this.uploadItem.isUpdate() && !TextUtils.isEmpty(this.fileId)) {
            this.mediaUploader.setUploadCompletedType(MediaUploader.UploadCompletedType.UPDATE);
            this.incUploader = new CloudDriveMediaUploaderInc(buildFileExpand, this.uploadFile, uploadProcessExpand, driveExpand, getUploadTag(), this, this.uploadItem.getLocalId(), true);
            if (isCancelled()) {
                FilesLogger.i("UploadTask", "upload task is cancel 2.");
                return null;
            }
            return this.incUploader.execute();
        }
        this.mediaUploader.setUploadCompletedType(MediaUploader.UploadCompletedType.CREATE);
        this.cloudUploader = new CloudDriveMediaUploader(buildFileExpand, this.uploadFile, uploadProcessExpand, driveExpand, getUploadTag(), this, this.uploadItem.getLocalId(), true);
        if (isCancelled()) {
            FilesLogger.i("UploadTask", "upload task is cancel 2.");
            return null;
        }
        return this.cloudUploader.execute();
    }

    public final FileExpand buildFileExpand() throws CloudException {
        String fileName = this.uploadItem.getFileName();
        FileExpand fileExpand = new FileExpand();
        fileExpand.setFileName(fileName);
        String mimeType = getMimeType(this.uploadItem.getFileName());
        if (!TextUtils.isEmpty(mimeType)) {
            fileExpand.setMimeType(mimeType);
        }
        DateTime dateTime = new DateTime(this.uploadItem.getEditedTime());
        fileExpand.setEditedTime(dateTime);
        CloudFileInfo fileModel = queryLocalFileModel();
        if (fileModel == null) {
            fileExpand.setParentFolder(Collections.singletonList(this.uploadItem.getFileParent()));
            return fileExpand;
        }
        String fileParent = fileModel.getFileParent();
        if (TextUtils.isEmpty(fileParent)) {
            fileParent = this.uploadItem.getFileParent();
        } else {
            this.uploadItem.setFileParent(fileParent);
            UploadDatabaseUtil.getInstance().updateItem(this.uploadItem);
        }
        fileExpand.setParentFolder(Collections.singletonList(fileParent));
        this.fileId = fileModel.getFileId();
        fillOperation(fileExpand);
        if (this.uploadItem.isUpdate() && !TextUtils.isEmpty(this.fileId)) {
            this.uploadCallback.setOperation("update");
            fillContentVersion(fileExpand, fileModel);
        } else {
            if (!TextUtils.isEmpty(fileModel.getPreFileId())) {
                compareContentVersion(fileExpand, fileModel);
            }
            fileExpand.setPreFileId(fileModel.getPreFileId());
            fileExpand.setCreatedTime(dateTime);
        }
        fileExpand.setRecycled(isRecycled(fileModel));
        return fileExpand;
    }

    public final Thumbnail[] prepareThumbnails() {
        if (CloudUtil.isThumbnailCategory(this.uploadItem.getCategory())) {
            FilesLogger.d("UploadTask", "getThumbnails: File Item Category is " + this.uploadItem.getCategory());
            Thumbnail[] thumbnails = CloudUtil.createThumbnails(this.uploadFile, stripExtension(this.uploadItem.getFileName()), this.uploadItem.getThumbnailParam());
            saveThumbnails(thumbnails);
            return thumbnails;
        }
        return null;
    }

    public final String stripExtension(String fileName) {
        return fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName;
    }

    public final FileContent buildFileContent() {
        return new FileContent(getMimeType(this.uploadItem.getFileName()), this.uploadFile);
    }

    public final void compareContentVersion(FileExpand fileExpand, CloudFileInfo cloudFileItem) throws CloudException {
        FilesLogger.i("UploadTask", "preFileId exist,compareContentVersion");
        try {
            if (CloudUtil.isStInvalid("netDiskCloudOperator")) {
                throw new CloudException(1102, "compareContentVersion st invalid.", "checkStStatusBackground");
            }
            DriveExpand driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
            if (driveExpand == null) {
                throw new CloudException(1002, 9008, "DriveExpand is NULL.");
            }
            DriveExpand.FilesExpand.GetEx getEx = driveExpand.filesExpand().getEx(cloudFileItem.getPreFileId());
            getEx.setFields("id,fileName,editedTime,recycledTime,parentFolder,mimeType,recycled,version,contentVersion,size,sha256,md5,directlyRecycled,attributes,operatedByMe,isRiskFile");
            FileExpand cloudFile = (FileExpand) new SyncDriveRequest(getEx).execute();
            String contentVersion = cloudFile.getContentVersion();
            FilesLogger.i("UploadTask", "compareContentVersion contentVersion = " + contentVersion);
            String sha256 = cloudFile.getSha256();
            FilesLogger.i("UploadTask", "compareContentVersion cloud sha256:" + sha256 + " local sha256 : " + cloudFileItem.getLocalSha256());
            if (!TextUtils.isEmpty(sha256) && !TextUtils.isEmpty(cloudFileItem.getLocalSha256()) && sha256.equals(cloudFileItem.getLocalSha256())) {
                FilesLogger.i("UploadTask", "compareContentVersion sha256 equal , continue upload");
                if (updateFileProperties(fileExpand, cloudFileItem, driveExpand, cloudFile)) {
                    FilesLogger.i("UploadTask", "compareContentVersion updateFileProperties");
                    return;
                }
                fileExpand.setPreFileId(cloudFileItem.getPreFileId());
                FilesLogger.i("UploadTask", "file already upload success");
                this.existingFile = cloudFile;
                return;
            }
            String preContentVersion = CacheRefresher.getStringMap().get(cloudFileItem.getFileId());
            FilesLogger.i("UploadTask", "compareContentVersion preContentVersion = " + preContentVersion);
            if (HiDiskCommonUtil.isBlank(preContentVersion)) {
                preContentVersion = cloudFileItem.getContentVersion();
            }
            if (!TextUtils.isEmpty(contentVersion) && !contentVersion.equals(preContentVersion)) {
                FilesLogger.e("UploadTask", "compareContentVersion content changed,need upload as a new file");
                String fileName = this.uploadItem.getFileName();
                String fileParent = this.uploadItem.getFileParent();
                String newName = HiDiskCommonUtil.getUniqueName(fileName, 1, DatabaseUtil.getInstance().queryFileNames("fileParent = ? And (isRecycled = 1 OR isRecycled = 0 AND isDirty = 0 )", new String[]{fileParent}));
                cloudFileItem.setFileName(newName);
                cloudFileItem.setPreFileId(null);
                DriveUtil.clearAssetDb(getUploadTag(), getThumbnailTag(), AssetDBManager.getDB());
                DatabaseUtil.getInstance().updateFile(cloudFileItem);
                this.uploadItem.setFileName(newName);
                UploadDatabaseUtil.getInstance().updateItem(this.uploadItem);
            }
        } catch (CloudException e) {
            FilesLogger.i("UploadTask", "compareContentVersion cexception " + e.getMessage());
            throw e;
        } catch (HttpResponseException e) {
            FilesLogger.i("UploadTask", "compareContentVersion exception " + e.getMessage());
            if (!CloudUtil.isErrorCodeMatch(404, "4041", new CloudException(4309, e.getStatusCode(), e.getContent(), null, CloudUtil.getErrorDetail(e)))) {
                FilesLogger.e("UploadTask", "compareContentVersion httpResEx : " + e.toString());
                throw new CloudException(4309, e.getStatusCode(), e.getContent(), null, CloudUtil.getErrorDetail(e));
            }
            FilesLogger.i("UploadTask", "have preFileId but file not exist ,continue upload");
            fileExpand.setPreFileId(cloudFileItem.getPreFileId());
        } catch (IOException e) {
            FilesLogger.e("UploadTask", "compareContentVersion error" + e.getMessage());
            checkNetwork(e);
        }
    }

    public final boolean updateFileProperties(FileExpand fileExpand, CloudFileInfo cloudFileItem, DriveExpand driveExpand, FileExpand cloudFile) throws IOException, CloudException {
        List parentFolder = fileExpand.getParentFolder();
        List cloudParentFolder = cloudFile.getParentFolder();
        if (HiDiskCommonUtil.isEmpty(parentFolder) || HiDiskCommonUtil.isEmpty(cloudParentFolder) || Objects.equals(parentFolder.get(0), cloudParentFolder.get(0))) {
            return false;
        }
        FilesLogger.d("UploadTask", "updateFileProperties fileId: " + cloudFileItem.getPreFileId() + ", fileName\uff1a" + cloudFileItem.getFileName() + ", localParentFolder: " + parentFolder + ", cloudParentFolder: " + cloudParentFolder);
        fileExpand.setDirectlyRecycled(false);
        fileExpand.setRecycled(false);
        FilesLogger.d("UploadTask", "updateFileProperties fileId: " + cloudFileItem.getPreFileId() + ", content: " + fileExpand);
        DriveExpand.FilesExpand.Update update = driveExpand.filesExpand().update(cloudFileItem.getPreFileId(), fileExpand);
        update.setFields("id,fileName,editedTime,recycledTime,parentFolder,mimeType,recycled,version,contentVersion,size,sha256,md5,directlyRecycled,attributes,operatedByMe,isRiskFile");
        this.existingFile = (FileExpand) new SyncDriveRequest(update).execute();
        cloudFileItem.setRecycled(false);
        cloudFileItem.setDirectlyRecycled(false);
        cloudFileItem.setFileParent((String) parentFolder.get(0));
        FilesLogger.d("UploadTask", "updateFileProperties success content: " + this.existingFile);
        return true;
    }

    public final void classifyError(CloudException cException) {
        if (1109 == cException.getCode()) {
            this.errorCode = 1011;
        } else if (cException.getCode() == 4004 && !TextUtils.isEmpty(cException.getMessage()) && cException.getMessage().contains(NO_SPACE_LEFT_ON_DEVICE)) {
            this.errorCode = 7;
        } else {
            this.errorCode = 3;
        }
    }

    public final void reportUploadResult(long startTime) {
        long currentTimeMillis = System.currentTimeMillis();
        LinkedHashMap<String, String> reportParams = new LinkedHashMap<>();
        reportParams.put("totalTime", String.valueOf(currentTimeMillis - startTime));
        reportParams.put("fileName", this.uploadItem.getFileName());
        long uploadedBytes = this.uploadedSize - this.initialSize;
        if (uploadedBytes <= 0) {
            uploadedBytes = 0;
        }
        reportParams.put("size_upload", String.valueOf(uploadedBytes));
        reportParams.put("fileSize", String.valueOf(this.uploadItem.getFileSize()));
        ReportUtils.reportEvent(this.errorCode, this.resultMessage, null, "upload_file", reportParams);
    }

    public final void reportUploadMetrics(long startTime, String result, String errMsg) {
        long endTime = System.currentTimeMillis();
        String fileTypeName = CloudUtil.getFileTypeName(this.uploadItem.getCategory());
        long duration = endTime - startTime;
        File file = this.uploadFile;
        if (file == null) {
            return;
        }
        String name = file.getName();
        String extension = name.lastIndexOf(".") != -1 ? name.substring(name.lastIndexOf(".")) : "";
        long speed = duration != 0L ? this.uploadFile.length() / duration : 0L;
        HiDiskCommonUtil.reportTransfer("upload", fileTypeName, extension, this.uploadFile.length(), result, String.valueOf(speed), errMsg);
    }

    public final String getMimeType(String fileName) {
        return fileName.contains(".") ? MimeTypeUtils.getMimeTypeByExtension(fileName.substring(fileName.lastIndexOf(".") + 1)) : null;
    }

    public final String getUploadTag() {
        return "CloudDisk_" + this.uploadItem.getLocalId();
    }

    public final String getThumbnailTag() {
        return getUploadTag() + "_thumbnail";
    }

    public final boolean isRecycled(CloudFileInfo cloudFileItem) {
        boolean recycled = false;

        if (cloudFileItem != null) {
            recycled = cloudFileItem.isRecycled() && cloudFileItem.isDirectlyRecycled();
        } else {
            FilesLogger.e("UploadTask", "Query Recycled Failed: FileModel is null");
        }
        return recycled;
    }

    public final void fillFromLocal(FileExpand fileExpand) {
        CloudFileInfo fileModel = queryLocalFileModel();
        if (fileModel != null) {
            fileExpand.setFileName(fileModel.getFileName());
            fileExpand.setRecycled(fileModel.isRecycled() && fileModel.isDirectlyRecycled());
            CloudUtil.updateFileTransferState(fileModel);
        }
    }

    public final CloudFileInfo queryLocalFileModel() {
        return DatabaseUtil.getInstance().queryFileById(Integer.toString(this.uploadItem.getLocalId()), false);
    }

    @Override
    public void onCancelTask() {
        FilesLogger.i("UploadTask", "onCancelTask: Cancel Task");
        this.cancelled = true;
        if (this.mediaUploader != null) {
            this.mediaUploader.cancel();
            this.uploadCallback.onCancel();
        } else if (this.uploadCallback != null) {
            FilesLogger.e("UploadTask", "onCancelTask: MediaUploader is NULL, can't cancel task");
            this.uploadCallback.onError(318, 318, null);
        }
        if (this.incUploader != null) {
            this.incUploader.cancel();
        }
        if (this.cloudUploader != null) {
            this.cloudUploader.cancel();
        }
    }

    public final boolean isCancelled() {
        return this.cancelled || (this.uploadCallback != null && this.uploadCallback.isCancelled());
    }

    public final void failTask() {
        if (UploadManager.getInstance().removeFailTask(this.uploadItem, 3)) {
            this.uploadCallback.onError(3, 3, null);
        }
    }

    public final void reportSpaceNotEnough() {
        ReportBuilder reportBuilder = new ReportBuilder();
        reportBuilder.setErrorMessage(EventCodeMapper.getEventCode("09001"));
        reportBuilder.setErrorCode("09001");
        reportBuilder.setAppId("com.huawei.hidisk\u0001_syncdisk");
        reportBuilder.setUserId(AccountManager2.getInstance().getUserId());
        reportBuilder.setOperation("check_upload");
        reportBuilder.setSubType(String.valueOf(4311));
        reportBuilder.setDescription("space not enough");
        ReportUtils.report(reportBuilder);
    }

    @Override
    public void progressChanged(MediaUploader mediaUploader) {
        if (this.uploadCallback != null && this.uploadCallback.isCancelled()) {
            FilesLogger.e("UploadTask", "ProgressChanged Error:user cancel");
            onCancelTask();
        } else if (mediaUploader == null) {
            FilesLogger.e("UploadTask", "ProgressChanged Error:mediaUploader is NULL");
        } else if (this.uploadFile == null) {
            FilesLogger.e("UploadTask", "ProgressChanged Error: mUploadFile is NULL");
        } else {
            FileExpand fileContent = mediaUploader.getFileContent();
            fillFromLocal(fileContent);
            reportProgress(fileContent, this.mediaUploader);
            DriveUniSchedulerManager.getInstance().notifyProgress();
        }
    }

    @Override
    public void progressChanged(AssetUploader assetUploader) {
        if (this.uploadCallback != null && this.uploadCallback.isCancelled()) {
            FilesLogger.e("UploadTask", "ProgressChanged Error:user cancel");
            onCancelTask();
        } else if (assetUploader == null) {
            FilesLogger.e("UploadTask", "ProgressChanged Error:uploader is NULL");
        } else if (this.uploadFile == null) {
            FilesLogger.e("UploadTask", "ProgressChanged Error:mUploadFile is NULL");
        } else {
            FileExpand fileContent = assetUploader.getFileContent();
            fillFromLocal(fileContent);
            reportAssetProgress(fileContent, assetUploader);
            DriveUniSchedulerManager.getInstance().notifyProgress();
        }
    }

    public final void renameFile() {
        if (this.retryCount > 10) {
            reportError(3, 3, null);
            return;
        }
        this.retryCount++;
        String fileName = this.uploadItem.getFileName();
        String fileParent = this.uploadItem.getFileParent();
        if (TextUtils.isEmpty(fileParent)) {
            int itemId = this.uploadItem.id;
            ArrayList<FileUploadInfo> items = UploadDatabaseUtil.getInstance().queryUploadItem("_id = ? ", new String[]{String.valueOf(itemId)});
            if (items.size() == 0) {
                reportError(3, 3, null);
                return;
            }
            FileUploadInfo reloadedItem = items.get(0);
            if (TextUtils.isEmpty(reloadedItem.getFileParent())) {
                reportError(3, 3, null);
                return;
            } else {
                this.uploadItem = reloadedItem;
                fileParent = reloadedItem.getFileParent();
            }
        }
        ArrayList<String> existingNames = DatabaseUtil.getInstance().queryFileNames("fileParent = ? And (isRecycled = 1 OR isRecycled = 0 AND isDirty = 0 )", new String[]{fileParent});
        String newName = this.retryCount == 10 ? HiDiskCommonUtil.getFallbackName(fileName) : HiDiskCommonUtil.getUniqueName(fileName, 1, existingNames);
        FilesLogger.d("UploadTask", "rename file name is:" + newName);
        DatabaseUtil.getInstance().updateFileName(this.uploadItem.getLocalId(), newName);
        UploadDatabaseUtil.getInstance().updateName(this.uploadItem.getLocalId(), newName);
        this.uploadItem.setFileName(newName);
        runTask();
    }

    public final void handleInvalidParent() {
        boolean parentMissing = false;
        if (!TextUtils.isEmpty(this.uploadItem.getFileParent()) && !this.uploadItem.getFileParent().equals(AccountManager4.getInstance().getRootId()) && DatabaseUtil.getInstance().queryFileById(this.uploadItem.getFileParent(), true) == null) {
            parentMissing = true;
        }
        if (!parentMissing) {
            reportError(21014041, 21014041, null);
            return;
        }
        CloudFileInfo localParent = DatabaseUtil.getInstance().queryFileById(String.valueOf(this.uploadItem.getParentLocalId()), false);
        if (localParent == null) {
            FilesLogger.w("UploadTask", "parentId is invalid, reset to root");
            resetFileParent(AccountManager4.getInstance().getRootId());
            Context context = AppContext2.getContext();
            if (context == null) {
                return;
            }
            Resources resources = context.getResources();
            if (resources == null) {
                return;
            }
            this.uploadItem.setParentName(resources.getString(R.string.hidisk_my_drive));
            runTask();
        } else if (TextUtils.isEmpty(localParent.getFileId())) {
            FilesLogger.w("UploadTask", "parentId is invalid, wait to create parent");
        } else {
            FilesLogger.w("UploadTask", "parentId is invalid, reset by localParent");
            resetFileParent(localParent.getFileId());
            runTask();
        }
    }

    public final void resetFileParent(String parentId) {
        CloudFileInfo fileModel = queryLocalFileModel();
        if (fileModel == null) {
            FilesLogger.i("UploadTask", "resetFileParent query fileModel is null");
            return;
        }
        fileModel.setFileParent(parentId);
        fileModel.setFileParentLocalId(-1);
        DatabaseUtil.getInstance().updateFile(fileModel);
        this.uploadItem.setFileParent(parentId);
        UploadDatabaseUtil.getInstance().updateItem(this.uploadItem);
    }

    public final CloudFileInfo queryParentFromCloud(String folderId) {
        if (AccountManager4.getInstance().getRootId().equals(folderId)) {
            CloudFileInfo cloudFileItem = new CloudFileInfo();
            cloudFileItem.setFileId(AccountManager4.getInstance().getRootId());
            return cloudFileItem;
        }
        try {
            if (CloudUtil.isStInvalid("netDiskCloudOperator")) {
                return null;
            }
            Drive driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
            if (driveExpand == null) {
                FilesLogger.i("UploadTask", "queryParentFromCloud drive expand is null");
                return null;
            }
            Drive.Files.Get readLock = driveExpand.files().get(folderId);
            readLock.setFields("id,parentFolder,recycled");
            com.huawei.cloud.services.drive.model.File file = (com.huawei.cloud.services.drive.model.File) new SyncDriveRequest(readLock).execute();
            CloudFileInfo parentItem = new CloudFileInfo();
            parentItem.setFileId(file.getId());
            if (file.getParentFolder() != null && file.getParentFolder().size() > 0) {
                parentItem.setFileParent(file.getParentFolder().get(0));
            } else {
                parentItem.setFileParent(AccountManager4.getInstance().getRootId());
            }
            // A recycled parent is skipped in favour of its own parent
            if (file.getRecycled() != null ? file.getRecycled().booleanValue() : true) {
                return queryParentFromCloud(parentItem.getFileParent());
            }
            return parentItem;
        } catch (Exception e) {
            FilesLogger.e("UploadTask", "queryParentFromCloud error : " + e.toString());
            return null;
        }
    }

    public final boolean canRestore() {
        CloudFileInfo fileModel = queryLocalFileModel();
        if (fileModel == null) {
            FilesLogger.i("UploadTask", "tryToRestore query fileModel is null");
            return false;
        } else if (!TextUtils.isEmpty(this.uploadItem.getFileParent()) && !this.uploadItem.getFileParent().equals(AccountManager4.getInstance().getRootId())) {
            CloudFileInfo cloudParent = queryParentFromCloud(this.uploadItem.getFileParent());
            if (cloudParent == null) {
                return false;
            }
            fileModel.setFileParent(cloudParent.getFileId());
            fileModel.setFileParentLocalId(-1);
            this.uploadItem.setFileParent(cloudParent.getFileId());
            return restoreCloudFile(fileModel);
        } else {
            fileModel.setFileParent(AccountManager4.getInstance().getRootId());
            fileModel.setFileParentLocalId(0);
            this.uploadItem.setFileParent(AccountManager4.getInstance().getRootId());
            return restoreCloudFile(fileModel);
        }
    }

    public final boolean restoreCloudFile(CloudFileInfo cloudFileItem) {
        if (CloudUtil.isStInvalid("netDiskCloudOperator")) {
            return false;
        }
        try {
            Drive driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
            if (driveExpand == null) {
                FilesLogger.i("UploadTask", "doRestore drive expand is null");
                return false;
            }
            com.huawei.cloud.services.drive.model.File file = new com.huawei.cloud.services.drive.model.File();
            file.setRecycled(false).setFileName(cloudFileItem.getFileName()).setDescription("restore updated");
            file.setEditedTime(new DateTime(cloudFileItem.getModifyTime()));
            Drive.Files.Update update = driveExpand.files().update(this.fileId, file).setFields("id,fileName,version");
            update.getHeaders().set("x-hw-options", "implicitlyRecycle");
            update.setAddParentFolder(cloudFileItem.getFileParent());
            update.setRemoveParentFolder("default");
            com.huawei.cloud.services.drive.model.File updatedFile = (com.huawei.cloud.services.drive.model.File) new SyncDriveRequest(update, true).execute();
            if (!TextUtils.isEmpty(updatedFile.getFileName())) {
                cloudFileItem.setFileName(updatedFile.getFileName());
            }
            if (updatedFile.getVersion() != null) {
                cloudFileItem.setCloudVersion(updatedFile.getVersion());
            }
            cloudFileItem.setNameForSort(AppUtils.getSortName(cloudFileItem.getFileName()));
            cloudFileItem.setDirectlyRecycled(false);
            cloudFileItem.setRecycled(false);
            DatabaseUtil.getInstance().updateFile(cloudFileItem);
            UploadDatabaseUtil.getInstance().updateItem(this.uploadItem);
            return true;
        } catch (Exception e) {
            FilesLogger.e("UploadTask", "doRestore error" + e.getMessage());
            return false;
        }
    }

    public final void fillOperation(FileExpand fileExpand) {
        if (this.uploadItem != null && fileExpand != null && AccountManager4.getInstance().isOperationSupported()) {
            if ("0".equals(this.uploadItem.getBatchOperTime())) {
                HashMap<String, Object> attributes = new HashMap<>();
                attributes.put("batchOperTime", this.uploadItem.getBatchOperTime());
                fileExpand.put(ATTRIBUTES_KEY, attributes);
            }
            HashMap<String, Object> operation = new HashMap<>();
            if (this.uploadItem.getOperateType() == 3) {
                operation.put("operateType", 3);
            } else if (this.uploadItem.isUpdate() && !TextUtils.isEmpty(this.fileId)) {
                operation.put("operateType", 2);
            } else {
                operation.put("operateType", 1);
            }
            fileExpand.put("operation", operation);
        }
    }

    public final void fillContentVersion(FileExpand fileExpand, CloudFileInfo cloudFileItem) throws CloudException {
        if (cloudFileItem == null) {
            FilesLogger.i("UploadTask", "dealContent query fileModel is null");
            return;
        }
        FilesLogger.i("UploadTask", "dealContent fileModel contentVersion = " + cloudFileItem.getContentVersion());
        if (TextUtils.isEmpty(this.fileId)) {
            fileExpand.setCreatedTime(new DateTime(this.uploadItem.getEditedTime()));
            FilesLogger.i("UploadTask", "dealContent file id is null,return");
            return;
        }
        com.huawei.cloud.services.drive.model.File file = null;
        try {
            if (CloudUtil.isStInvalid("netDiskCloudOperator")) {
                throw new CloudException(1102, "dealContent st invalid.", "checkStStatusBackground");
            }
            Drive driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
            if (driveExpand == null) {
                FilesLogger.i("UploadTask", "dealContent drive expand is null");
                throw new CloudException(1002, 9008, "DriveExpand is NULL.");
            }
            Drive.Files.Get get = driveExpand.files().get(this.fileId);
            get.setFields("contentVersion,sha256,version,editedTime");
            file = (com.huawei.cloud.services.drive.model.File) new SyncDriveRequest(get).execute();
            String contentVersion = file.getContentVersion();
            FilesLogger.i("UploadTask", "dealContent contentVersion = " + contentVersion);
            String sha256 = file.getSha256();
            if (!TextUtils.isEmpty(sha256) && !TextUtils.isEmpty(cloudFileItem.getLocalSha256()) && sha256.equals(cloudFileItem.getLocalSha256())) {
                FilesLogger.i("UploadTask", "sha256 equals, do updateComplete");
                fileExpand.setId(this.fileId);
                applyVersion(fileExpand, cloudFileItem, file);
                return;
            }
            String preContentVersion = CacheRefresher.getStringMap().get(cloudFileItem.getFileId());
            FilesLogger.i("UploadTask", "dealContent preContentVersion = " + preContentVersion);
            if (HiDiskCommonUtil.isBlank(preContentVersion)) {
                preContentVersion = cloudFileItem.getContentVersion();
            }
            if (!TextUtils.isEmpty(contentVersion) && !contentVersion.equals(preContentVersion)) {
                FilesLogger.i("UploadTask", "content change, upload as a new file");
                renameAndReupload(cloudFileItem, file);
                return;
            }
        } catch (CloudException e) {
            FilesLogger.e("UploadTask", "dealContent cxception error : " + e.toString());
            throw e;
        } catch (HttpResponseException e) {
            FilesLogger.e("UploadTask", "dealContent error : " + e.toString());
            if (CloudUtil.isErrorCodeMatch(404, "4041", new CloudException(4309, e.getStatusCode(), e.getContent(), null, CloudUtil.getErrorDetail(e)))) {
                FilesLogger.w("UploadTask", "server file deleted,upload as a new file");
                this.fileId = null;
                cloudFileItem.setFileId(null);
                DatabaseUtil.getInstance().updateFile(cloudFileItem);
                return;
            }
        } catch (IOException e) {
            FilesLogger.e("UploadTask", "dealContent error" + e.getMessage());
            checkNetwork(e);
        }
        fileExpand.setId(this.fileId);
        applyVersion(fileExpand, cloudFileItem, file);
    }

    public final void applyVersion(FileExpand fileExpand, CloudFileInfo cloudFileItem, com.huawei.cloud.services.drive.model.File file) {
        if (this.versionConflict) {
            fileExpand.setVersion(file == null ? null : file.getVersion());
            this.versionConflict = false;
            return;
        }
        fileExpand.setVersion(cloudFileItem.getCloudVersion());
    }

    public final void renameAndReupload(CloudFileInfo cloudFileItem, com.huawei.cloud.services.drive.model.File file) {
        String fileName = this.uploadItem.getFileName();
        String fileParent = this.uploadItem.getFileParent();
        String newName = HiDiskCommonUtil.getUniqueName(fileName, 1, DatabaseUtil.getInstance().queryFileNames("fileParent = ? And (isRecycled = 1 OR isRecycled = 0 AND isDirty = 0 )", new String[]{fileParent}));
        CloudFileInfo newItem = new CloudFileInfo().copyFrom(cloudFileItem);
        newItem.setFileId(null);
        newItem.setFileName(newName);
        newItem.setCachePath(cloudFileItem.getCachePath());
        Uri uri = DatabaseUtil.getInstance().insertFile(newItem);
        if (uri != null) {
            applyUploadedFile(newItem, cloudFileItem, uri.toString(), file);
        } else {
            cloudFileItem.setFileName(newName);
            cloudFileItem.setFileId(null);
        }
        DatabaseUtil.getInstance().updateFile(cloudFileItem);
        this.uploadItem.setNewFile(true);
        this.uploadItem.setFileName(newName);
        this.fileId = null;
        UploadDatabaseUtil.getInstance().updateItem(this.uploadItem);
    }

    public final void applyUploadedFile(CloudFileInfo newItem, CloudFileInfo cloudFileItem, String uriString, com.huawei.cloud.services.drive.model.File file) {
        int localId = NumberParser.parseInt(uriString.substring(uriString.lastIndexOf(File.separator) + 1));
        newItem.setLocalId(localId);
        this.uploadItem.setLocalId(localId);
        DatabaseUtil.getInstance().updateFile(newItem);
        cloudFileItem.setCachePath("");
        if (file != null) {
            cloudFileItem.setLocalSha256(file.getSha256());
            cloudFileItem.setFileSHA256(file.getSha256());
            cloudFileItem.setContentVersion(file.getContentVersion());
        }
        cloudFileItem.setFlags(cloudFileItem.getFlags() & -9);
        if (!ValueUtil.isSyncFlagSet(cloudFileItem.getFlags())) {
            return;
        }
        cloudFileItem.setDirty(false);
        cloudFileItem.clearSyncState();
        if (file != null && file.getEditedTime() != null) {
            cloudFileItem.setModifyTime(file.getEditedTime().toStringRfc3339());
            cloudFileItem.setDateModify(file.getEditedTime().getValue());
        }
    }

    public final void saveThumbnails(Thumbnail[] thumbnailArr) {
        if (thumbnailArr == null || thumbnailArr.length == 0) {
            FilesLogger.e("UploadTask", "Failed to insert thumbnails' path to database: No thumbnail");
            return;
        }
        try {
            CloudFileInfo fileModel = DatabaseUtil.getInstance().queryFileById(Integer.toString(this.uploadItem.getLocalId()), false);
            for (Thumbnail thumbnail : thumbnailArr) {
                if ("small".equalsIgnoreCase(thumbnail.getName())) {
                    fileModel.setThumbnailPath(thumbnail.getFile().getAbsolutePath());
                } else if ("large".equalsIgnoreCase(thumbnail.getName())) {
                    fileModel.setLargeThumbnailPath(thumbnail.getFile().getAbsolutePath());
                } else {
                    FilesLogger.e("UploadTask", "Failed to insert thumbnail path: No Thumbnail Name");
                }
            }
            DatabaseUtil.getInstance().updateThumbnails(fileModel);
        } catch (Exception e) {
            FilesLogger.e("UploadTask", "Failed to insert thumbnail path");
        }
    }

    public final void reportProgress(FileExpand fileExpand, MediaUploader mediaUploader) {
        long progress = CloudUtil.calculateProgress(mediaUploader.getProgress(), this.uploadFile.length());
        long currentTimeMillis = System.currentTimeMillis();
        // Progress is only forwarded after 800 ms or a step of more than 10
        boolean timeElapsed = currentTimeMillis - this.lastProgressTime > 800L;
        boolean progressAdvanced = progress - this.lastProgress > 10L;
        FilesLogger.d("UploadTask", "mediaUpload progressChanged: " + fileExpand.getFileName() + " : " + progress);
        if (timeElapsed || progressAdvanced) {
            this.lastProgress = progress;
            this.lastProgressTime = currentTimeMillis;
            this.uploadCallback.onProgress(progress, this.uploadFile.length(), true);
        }
    }

    public final void reportAssetProgress(FileExpand fileExpand, AssetUploader assetUploader) {
        long progress = CloudUtil.calculateProgress(assetUploader.getProgress(), this.uploadFile.length());
        long currentTimeMillis = System.currentTimeMillis();
        boolean timeElapsed = currentTimeMillis - this.lastProgressTime > 800L;
        boolean progressAdvanced = progress - this.lastProgress > 10L;
        FilesLogger.d("UploadTask", "progressChanged: " + fileExpand.getFileName() + " : " + progress);
        if (timeElapsed || progressAdvanced) {
            this.lastProgress = progress;
            this.lastProgressTime = currentTimeMillis;
            this.uploadCallback.onProgress(progress, this.uploadFile.length(), true);
        }
    }

    public final void checkNetwork(IOException ioException) throws CloudException {
        FilesLogger.e("UploadTask", "uploadTask procException :" + ioException.toString());
        NetworkChecker networkInfo = NetworkChecker.check();
        boolean available = networkInfo.isAvailable();
        String message = networkInfo.toString() + ioException.toString();
        if (!available) {
            FilesLogger.e("UploadTask", "uploadTask procException check net fail true");
            throw new CloudException(430, message);
        }
    }

    public final void deleteLocalFileIfCached(String cachePath) {
        if (cachePath != null && cachePath.startsWith(PathManager.getInstance().getMediaPathPrefix()) && this.uploadFile != null && this.uploadFile.exists() && this.uploadFile.isFile()) {
            boolean delete = this.uploadFile.delete();
            MediaScanner.scanFile(AppContext2.getContext(), cachePath, true);
            FilesLogger.i("UploadTask", "mUploadFile.delete(): " + delete + " mUploadFile.getPath(): " + this.uploadFile.getPath());
        }
    }

    public final boolean ensureFileHash() {
        CloudFileInfo fileModel = queryLocalFileModel();
        if (fileModel == null) {
            FilesLogger.i("UploadTask", "checkUploadFileHash fileModel is null.");
            return true;
        }
        if (!TextUtils.isEmpty(fileModel.getLocalSha256())) {
            return true;
        }
        if (TextUtils.isEmpty(this.uploadItem.getCachePath())) {
            FilesLogger.i("UploadTask", "checkUploadFileHash no path.");
            return false;
        }
        File file = new File(this.uploadItem.getCachePath());
        if (!file.exists()) {
            FilesLogger.i("UploadTask", "checkUploadFileHash file not exist.");
            return false;
        }
        try {
            fileModel.setLocalSha256(HashFile.getMd5AndSha256(file).getSha256());
            ContentValues contentValues = new ContentValues();
            contentValues.put("localSha256", fileModel.getLocalSha256());
            DatabaseUtil.getInstance().updateFileValues(fileModel.getFileId(), fileModel.getLocalId(), contentValues);
            return true;
        } catch (Exception e) {
            FilesLogger.e("UploadTask", "checkUploadFileHash error: " + e.toString());
            return false;
        }
    }

    public final Boolean checkArgs(FileUploadInfo item) {
        if (item == null) {
            FilesLogger.e("UploadTask", "UploadItem is null");
            return false;
        } else if (item.getCallback() == null) {
            FilesLogger.e("UploadTask", "FileUploadCallback is NULL");
            return false;
        } else {
            this.uploadCallback = this.uploadItem.getCallback();
            if (!TextUtils.isEmpty(item.getCachePath())) {
                return true;
            }
            FilesLogger.e("UploadTask", "File cache path is NOT exit");
            return false;
        }
    }

    public final boolean canUpload(File file) {
        String fileName = this.uploadItem.getFileName();
        if (SpUtil.isCloudClearLocalCache()) {
            FilesLogger.e("UploadTask", "clear local data not finish");
            reportError(3, 3, null);
            return false;
        } else if (!file.exists() || fileName.isEmpty()) {
            if (this.uploadItem.isDeleted()) {
                return false;
            }
            UploadManager.getInstance().removeFailTask(this.uploadItem, 102);
            this.uploadCallback.onError(1002, 102, null);
            return false;
        } else if (fileName.length() > 250) {
            UploadManager.getInstance().removeFailTask(this.uploadItem, 3);
            this.uploadCallback.onError(10112, 10112, null);
            return false;
        } else if (CacheFileUtil.isInvalidName(fileName) || CloudFileHelper.isIllegalFileName(fileName)) {
            UploadManager.getInstance().removeFailTask(this.uploadItem, 3);
            this.uploadCallback.onError(203, 203, null);
            return false;
        } else if (!ensureFileHash()) {
            FilesLogger.e("UploadTask", "isCanUpload check hash fail.");
            failTask();
            return false;
        } else if (TaskExecutor3.hasEnoughSpace(file.length())) {
            return true;
        } else {
            if (UpgradeDialogHelper.shouldShowUpgradeDialog()) {
                UpgradeDialogHelper.setUpgradeSpacePending(true);
            }
            UploadManager.getInstance().removeFailTask(this.uploadItem, 312);
            this.uploadCallback.onError(10113, 10113, null);
            reportSpaceNotEnough();
            return false;
        }
    }

    public void reportError(int code, int subCode, Object errorDetail) {
        String errMsg = errorDetail instanceof String ? (String) errorDetail : null;
        if (errMsg != null && (errMsg.contains("UnknownHostException") || errMsg.contains("HttpHostConnectException"))) {
            FilesLogger.e("UploadTask", "errMsg:" + code + ":" + subCode + ":isHostUnreachable");
            UploadManager.getInstance().removeFailTask(this.uploadItem, 10);
        } else {
            boolean updated = code == 10 ? UploadManager.getInstance().removeFailTask(this.uploadItem, 10)
                : code == 11 ? UploadManager.getInstance().removeFailTask(this.uploadItem, 11)
                : UploadManager.getInstance().removeFailTask(this.uploadItem, 3);
            if ((this.uploadItem == null || this.uploadItem.getTaskState() != 0) && updated) {
                this.uploadCallback.onError(code, subCode, errorDetail);
            }
            FilesLogger.e("UploadTask", "errMsg:" + code + ";arg1:" + subCode + ":" + errMsg);
        }
    }
}
