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
import java.util.Map;
import java.util.Objects;

public class UploadTask2 implements TaskObject,
    MediaUploaderProgressListener, AssetUploaderProgressListener {
    private static final String TAG = "UploadTask";

    public UploadCallback callback;
    public FileUploadInfo fileInfo;
    public File uploadFile;
    public long lastProgressTime = 0L;
    public long lastProgress = 0L;
    public long uploadedSize;
    public long startSize;

    public CloudDriveMediaUploader cloudUploader;
    public CloudDriveMediaUploaderInc incUploader;
    public MediaUploader mediaUploader;
    public boolean cancelled = false;
    public int reuploadCount = 0;
    private static final int MAX_UPLOAD_COUNT = 10;
    private static final String CLOUD_DISK_KEY = "CloudDisk_";
    private static final String THUMBNAIL_KEY_SUFFIX = "_thumbnail";
    private static final String THUMBNAIL_NAME_SMALL = "small";
    private static final String THUMBNAIL_NAME_LARGE = "large";

    public String fileId;
    public boolean versionPending = false;
    public FileExpand existingExpand = null;
    public int errorCode = 0;
    public String resultStatus = "success";

    public String errorDetail = null;
    public int renameCount = 0;

    public UploadTask2(FileUploadInfo fileInfo) {
        this.fileInfo = fileInfo;
    }
    @Override
    public void runTask() {
        FilesLogger.logInfo(TAG, "runTask start: " + fileInfo.getFileName() + " size: " + fileInfo.getFileSize());
        if (!checkUploadArgs(fileInfo)) {
            FilesLogger.logError(TAG, "Check Args Failed");
            failWithoutRetry();
            return;
        }
        long startTime = System.currentTimeMillis();
        String filePath = fileInfo.getFilePath();
        PathUtil.createDefaultDocument(filePath);
        uploadFile = FileUtils.getFile(filePath);
        if (!checkFileCanUpload(uploadFile)) {
            FilesLogger.logError(TAG, "can not upload");
            return;
        }
        startSize = fileInfo.getUploadLength();
        callback.notifyPrepare();
        FileExpand content = null;
        try {
            reportUploadStart(uploadFile);
            content = driveUpload();
            if (content == null && isCancelled()) {
                FilesLogger.logInfo(TAG, "upload task is cancel 1");
                failWithoutRetry();
                return;
            }
            PathUtil.deleteDefaultDocument(filePath);
        } catch (CloudException exception) {
            CloudException cloudExp = exception;
            FilesLogger.logError(TAG, "Drive Upload CException "
                + cloudExp.getErrorCode() + ": " + cloudExp.getMessage());
            setErrorCodeFrom(cloudExp);
            resultStatus = cloudExp.toString();
            uploadedSize = fileInfo.getUploadLength();
            reportUploadResult(startTime);
            if (cloudExp.getErrorCode() == 1001
                || fileInfo.getUploadStatus() == 6) {
                if (fileInfo.getUploadStatus() != 11) {
                    FilesLogger.logInfo(TAG, "Drive Upload user cancel");
                    return;
                } else {
                    cloudExp = new CloudException(431,
                        "Drive Upload cancel by st invalid");
                }
            }
            CloudUtil.handleMigratedSync(cloudExp.getMessage(), fileInfo.isUpdateUpload());
            reportUploadEnd(startTime, "fail", cloudExp.getMessage());
            handleUploadException(cloudExp);
            return;
        } catch (Exception exp) {
            handleUnknownException(exp, startTime);
            return;
        }
        uploadedSize = fileInfo.getFileSize();
        callback.notifyFinish(content);
        deleteLocalCache(filePath);
        long endTime = System.currentTimeMillis();
        int channelType = (mediaUploader == null) ? 0 : mediaUploader.getChannelType();
        String duration = String.valueOf(endTime - startTime);
        String fileSize = String.valueOf(uploadFile.length());
        reportUploadEnd(startTime, "success", "");
        FilesLogger.logDebug(TAG, "channelType: " + channelType + ", duration: "
            + duration + ", size: " + fileSize);
        reportUploadResult(startTime);
        FilesLogger.logInfo(TAG, "runTask END");
    }

    public final boolean checkFileCanUpload(File canUploadFile) {
        String fileName = fileInfo.getFileName();
        if (SpUtil.isCloudClearLocalCache()) {
            FilesLogger.logError(TAG, "clear local data not finish");
            notifyFail(3, 3, null);
            return false;
        }
        if (!canUploadFile.exists() || fileName.isEmpty()) {
            if (fileInfo.isDeleted()) {
                return false;
            }

            UploadManager.getInstance().removeFailTask(fileInfo, 102);
            callback.notifyError(1002, 102, null);
            return false;
        }
        if (fileName.length() > 250L) {
            UploadManager.getInstance().removeFailTask(fileInfo, 3);
            callback.notifyError(10112, 10112, null);
            return false;
        }

        if (CloudFileHelper.isIllegalFileName(fileName)
            || FileDeleter.isIllegalName(fileName)) {
            UploadManager.getInstance().removeFailTask(fileInfo, 3);
            callback.notifyError(203,
                203, null);
            return false;
        }
        if (!checkUploadFileHash()) {
            FilesLogger.logError(TAG, "isCanUpload check hash fail.");
            failWithoutRetry();
            return false;
        }
        if (AccountManager3.getInstance().isCloudSpaceFull()) {
            if (FeatureUtils.isSpaceFullTipEnabled()) {
                FeatureUtils.setSpaceFullTip(true);
            }
            UploadManager.getInstance().removeFailTask(fileInfo, 526);
            callback.notifyError(10117,
                10117, null);
            notifySpaceFull();
            return false;
        }
        if (!TaskExecutor3.hasEnoughSpace(canUploadFile.length())) {
            if (FeatureUtils.isSpaceFullTipEnabled()) {
                FeatureUtils.setSpaceFullTip(true);
            }
            UploadManager.getInstance().removeFailTask(fileInfo, 312);
            callback.notifyError(10113,
                10113, null);
            notifySpaceFull();
            return false;
        }
        return true;
    }

    public final void notifySpaceFull() {
        ReportEvent reportEvent = new ReportEvent();
        reportEvent.setReportCode(EventCodeMapper.toReportCode("09001"));
        reportEvent.setEventId("09001");
        reportEvent.setAppId("com.huawei.hidisk\u0001_syncdisk");
        reportEvent.setUserId(AccountManager3.getInstance().getUserId());
        reportEvent.setEventName("check_upload");
        reportEvent.setErrorCode(String.valueOf(4311));
        reportEvent.setErrorReason("space not enough");
        ReportUtils.reportEvent(reportEvent);

        reportUploadEnd(System.currentTimeMillis(), "fail", "SpaceFull");
    }

    public final void reportUploadResult(long startTime) {
        long endTime = System.currentTimeMillis();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("totalTime", String.valueOf(endTime - startTime));
        map.put("fileName", fileInfo.getFileName());
        long size = uploadedSize - startSize;
        map.put("size_upload", String.valueOf(size > 0 ? size : 0));
        map.put("fileSize", String.valueOf(fileInfo.getFileSize()));
        if (!TextUtils.isEmpty(errorDetail) && "26004002".equals(errorDetail)) {
            ReportUtils.reportOperationWithDetail(errorDetail, resultStatus, null, "upload_file", map);
        } else {
            ReportUtils.reportOperation(errorCode, resultStatus, null, "upload_file", map);
        }
    }

    public final void reportUploadStart(File file) {
        long size = file.length();
        AnalyticsReportUtil.reportFileDetail("netdisk_start_upload_file",
            FileCategory.nameOf(FileCategory.categoryOf(MimeTypeUtils.getFileTypeInfo(file).getFileType()))
            , MimeTypeUtils.getFileTypeInfo(file).getFileType(), size);
    }

    public final void reportUploadEnd(long startTime, String result, String failReason) {
        long endTime = System.currentTimeMillis();
        String category = CloudUtil.getFileTypeName(fileInfo.getFileCategory());
        long duration = endTime - startTime;
        String fileName = "";
        String fileFormat = "";
        if (uploadFile == null) {
            return;
        }
        fileName = uploadFile.getName();
        if (fileName.lastIndexOf(".") != -1) {
            fileFormat = fileName.substring(fileName.lastIndexOf("."));
        }
        long avgSpeed = (duration == 0 ? 0 : uploadFile.length() / duration);
        HiDiskCommonUtil.reportFileOperation("upload", category, fileFormat,
            uploadFile.length(), result, String.valueOf(avgSpeed), failReason);
    }

    public final void updateMediaProgress(FileExpand fileExpand, MediaUploader uploader) {
        long progress = CloudUtil.multiplyPercent(uploader.getProgress(), uploadFile.length());
        long current = System.currentTimeMillis();
        // notify only after 800 ms or more than 10 bytes of progress since the last notification
        boolean isProgressTimeout = ((current - lastProgressTime) > 800L ? true : false);
        boolean isProgressEnough = (progress - lastProgress <= 10 ? false : true);
        FilesLogger.logDebug(TAG, "mediaUpload progressChanged: " + fileExpand.getFileName() + " : " + progress);
        if (isProgressTimeout || isProgressEnough) {
            lastProgress = progress;
            lastProgressTime = current;
            callback.notifyProgress(progress, uploadFile.length(), true);
        }
    }

    public final void updateAssetProgress(FileExpand fileExpand, AssetUploader uploader) {
        long progress = CloudUtil.multiplyPercent(uploader.getProgress(), uploadFile.length());
        long current = System.currentTimeMillis();
        boolean isProgressTimeout = ((current - lastProgressTime) > 800L ? true : false);
        boolean isProgressEnough = (progress - lastProgress <= 10 ? false : true);
        FilesLogger.logDebug(TAG, "progressChanged: " + fileExpand.getFileName() + " : " + progress);
        if (isProgressTimeout || isProgressEnough) {
            lastProgress = progress;
            lastProgressTime = current;
            callback.notifyProgress(progress, uploadFile.length(), true);
        }
    }

    @Override
    public void progressChanged(MediaUploader uploader) {
        if ((callback != null) && (callback.isStopped())) {
            FilesLogger.logError(TAG, "ProgressChanged Error:user cancel");
            onCancelTask();
            return;
        }
        if (uploader == null) {
            FilesLogger.logError(TAG, "ProgressChanged Error:mediaUploader is NULL");
            return;
        }
        if (uploadFile == null) {
            FilesLogger.logError(TAG, "ProgressChanged Error: mUploadFile is NULL");
            return;
        }
        FileExpand fileExpand = uploader.getFileContent();
        fillFileName(fileExpand);
        updateMediaProgress(fileExpand, mediaUploader);
        DriveUniSchedulerManager.getInstance().sleepForOffloadCpu();
    }

    @Override
    public void progressChanged(AssetUploader uploader) {
        if ((callback != null) && (callback.isStopped())) {
            FilesLogger.logError(TAG, "ProgressChanged Error:user cancel");
            onCancelTask();
            return;
        }
        if (uploader == null) {
            FilesLogger.logError(TAG, "ProgressChanged Error:uploader is NULL");
            return;
        }
        if (uploadFile == null) {
            FilesLogger.logError(TAG, "ProgressChanged Error:mUploadFile is NULL");
            return;
        }
        FileExpand fileExpand = uploader.getFileContent();
        fillFileName(fileExpand);
        updateAssetProgress(fileExpand, uploader);
        DriveUniSchedulerManager.getInstance().sleepForOffloadCpu();
    }

    public final void fillFileName(FileExpand fileExpand) {
        CloudFileInfo fileModel = getFileModel();
        if (fileModel != null) {
            fileExpand.setFileName(fileModel.getFileName());
            CloudUtil.updateUploadingFile(fileModel);
        }
    }

    @Override
    public void fileIdGenerated(String fileId) {
        DatabaseUtil.getInstance().updatePreFileId(fileId, fileInfo.getLocalId());
    }

    @Override
    public void onCancelTask() {
        FilesLogger.logInfo(TAG, "onCancelTask: Cancel Task");
        cancelled = true;
        if (mediaUploader != null) {
            mediaUploader.cancel();
            callback.notifyStop();
        } else {
            if (callback != null) {
                FilesLogger.logError(TAG, "onCancelTask: MediaUploader is NULL, can't cancel task");
                callback.notifyError(318,
                    318, null);
            }
        }
        if (incUploader != null) {
            incUploader.cancel();
        }
        if (cloudUploader != null) {
            cloudUploader.cancel();
        }

    }

    public final boolean isCancelled() {
        return (cancelled || ((callback != null) && callback.isStopped()));
    }

    public final FileExpand driveUpload() throws CloudException, IOException {
        FilesLogger.logInfo(TAG, "driveUpload START");
        FileExpand fileExpand = buildExpand();
        if (existingExpand != null) {
            DriveUtil.clearAssetDb(getCloudDiskKey(), getThumbnailKey(),
                AssetDBManager.getDB());
            return existingExpand;
        }
        FileContent fileContent = buildFileContent();
        Thumbnail[] thumbnails = getThumbnails();
        fileInfo.setThumbnails(thumbnails);

        DriveExpand drive;
        try {
            drive = DriveExpandBuilderManager.getInstance().getDriveExpand();
        } catch (CloudException exception) {
            FilesLogger.logError(TAG, "driveUpload exception:" + exception.getMessage());

            throw exception;
        }

        if (drive == null) {
            FilesLogger.logError(TAG, "DriveExpand is NULL.");

            throw new CloudException(1002,
                9008, "DriveExpand is NULL.");
        }
        DriveExpand.FilesExpand.UploadProcess uploadProcess =
            drive.filesExpand().uploadProcess(fileExpand, fileContent,
                thumbnails, true);
        this.mediaUploader = uploadProcess.getMediaUploader();
        this.mediaUploader.setProgressListener(this);
        if (fileInfo.isUpdateUpload() &&
            !TextUtils.isEmpty(fileId)) {
            mediaUploader.setUploadCompletedType(MediaUploader.UploadCompletedType.UPDATE);
            incUploader = new CloudDriveMediaUploaderInc(
                fileExpand, uploadFile, uploadProcess, drive, getCloudDiskKey(), this,
                fileInfo.getLocalId(), true);
            if (isCancelled()) {
                FilesLogger.logInfo(TAG, "upload task is cancel 2.");
                return null;
            }
            return incUploader.execute();
        } else {
            mediaUploader.setUploadCompletedType(MediaUploader.UploadCompletedType.CREATE);
            cloudUploader = new CloudDriveMediaUploader(
                fileExpand, uploadFile, uploadProcess, drive, getCloudDiskKey(), this,
                fileInfo.getLocalId(), true);
            if (isCancelled()) {
                FilesLogger.logInfo(TAG, "upload task is cancel 2.");
                return null;
            }
            return cloudUploader.execute();
        }
    }

    public final FileExpand buildExpand() throws CloudException {
        String fileName = fileInfo.getFileName();
        String mimeType = getMimeType(fileInfo.getFileName());
        FileExpand expand = new FileExpand();
        expand.setFileName(fileName);

        if (!TextUtils.isEmpty(mimeType)) {
            expand.setMimeType(mimeType);
        }
        DateTime time = new DateTime(fileInfo.getUploadTime());
        expand.setEditedTime(time);

        CloudFileInfo fileModel = getFileModel();
        if (fileModel == null) {
            expand.setParentFolder(Collections.singletonList(fileInfo.getFileParent()));
            return expand;
        }

        String fileParent = fileModel.getFileParent();
        if (TextUtils.isEmpty(fileParent)) {
            fileParent = fileInfo.getFileParent();
        } else {
            fileInfo.setFileParent(fileParent);
            UploadDatabaseUtil.getInstance().updateItem(fileInfo);
        }
        expand.setParentFolder(Collections.singletonList(fileParent));
        fileId = fileModel.getFileId();
        fillOperation(expand);

        if (fileInfo.isUpdateUpload()
            && !TextUtils.isEmpty(fileId)) {
            callback.setUploadId("update");
            dealContent(expand, fileModel);
        } else {
            if (!TextUtils.isEmpty(fileModel.getPreFileId())) {
                compareContentVersion(expand, fileModel);
            }

            expand.setPreFileId(fileModel.getPreFileId());
            expand.setCreatedTime(time);
        }
        return expand;
    }

    public final void fillOperation(FileExpand fileExpand) {
        if ((this.fileInfo == null) || (fileExpand == null)
            || !AccountManager4.getInstance().isSupportOperation()) {
            return;
        }
        if ("0".equals(this.fileInfo.getBatchOperTime())) {
            Map<String, Object> nameAttribute = new HashMap<>();
            nameAttribute.put("batchOperTime", this.fileInfo.getBatchOperTime());
            fileExpand.put("attributes", nameAttribute);
        }

        Map<String, Object> operationAttribute = new HashMap<>();
        if (this.fileInfo.getUploadType() == 3) {
            operationAttribute.put("operateType", 3);
        } else if (this.fileInfo.isUpdateUpload()
            && (!TextUtils.isEmpty(fileId))) {
            operationAttribute.put("operateType", 2);
        } else {
            operationAttribute.put("operateType", 1);
        }

        fileExpand.put("operation", operationAttribute);
    }

    /**
     * 比较云上contentVersion
     *
     * @param fileExpand fileExpand
     * @param fileModel  fileModel
     */
    public final void compareContentVersion(FileExpand fileExpand, CloudFileInfo fileModel) throws CloudException {
        FilesLogger.logInfo(TAG, "preFileId exist,compareContentVersion");
        try {
            if (CloudUtil.checkStStatusBackground("netDiskCloudOperator")) {
                throw new CloudException(1102,
                    "compareContentVersion st invalid.", "checkStStatusBackground");
            }
            DriveExpand drive = DriveExpandBuilderManager
                .getInstance().getDriveExpand();
            if (drive == null) {
                throw new CloudException(1002, 9008, "DriveExpand is NULL.");
            }
            DriveExpand.FilesExpand.GetEx getEx = drive
                .filesExpand().getEx(fileModel.getPreFileId());
            getEx.setFields("id,fileName,editedTime,recycledTime,parentFolder,mimeType,recycled,version,contentVersion,size,sha256,md5,directlyRecycled,attributes,operatedByMe,isRiskFile");
            FileExpand cloudFile =
                (FileExpand) new SyncDriveRequest<>(getEx).execute();
            String cloudContentVersion = cloudFile.getContentVersion();
            FilesLogger.logInfo(TAG, "compareContentVersion contentVersion = " + cloudContentVersion);
            String cloudSha256 = cloudFile.getSha256();
            FilesLogger.logInfo(TAG, "compareContentVersion cloud sha256:"
                + cloudSha256 + " local sha256 : " + fileModel.getLocalSha256());

            if (!TextUtils.isEmpty(cloudSha256)
                && !TextUtils.isEmpty(fileModel.getLocalSha256())
                && cloudSha256.equals(fileModel.getLocalSha256())) {
                FilesLogger.logInfo(TAG, "compareContentVersion sha256 equal , continue upload");
                boolean isUpdate = updateFileProperties(fileExpand, fileModel, drive, cloudFile);
                if (isUpdate) {
                    FilesLogger.logInfo(TAG, "compareContentVersion updateFileProperties");
                    return;
                }
                fileExpand.setPreFileId(fileModel.getPreFileId());
                FilesLogger.logInfo(TAG, "file already upload success");
                existingExpand = cloudFile;
                return;
            }

            String preContentVersion = (String) CacheManager.getContentVersionCache().get(fileModel.getFileId());
            FilesLogger.logInfo(TAG, "compareContentVersion preContentVersion = " + preContentVersion);
            if (HiDiskCommonUtil.isEmptyText(preContentVersion)) {
                preContentVersion = fileModel.getContentVersion();
            }

            if ((!TextUtils.isEmpty(cloudContentVersion))
                && (!cloudContentVersion.equals(preContentVersion))) {
                FilesLogger.logError(TAG, "compareContentVersion content changed,need upload as a new file");

                String fileName = fileInfo.getFileName();
                String parentId = fileInfo.getFileParent();
                ArrayList<String> nameList = DatabaseUtil.getInstance()
                    .queryFileNames("fileParent = ? And (isRecycled = 1 OR isRecycled = 0 AND isDirty = 0 )",
                        new String[]{parentId});
                fileName = HiDiskCommonUtil.makeUniqueFileName(fileName, 1, nameList);
                fileModel.setFileName(fileName);
                fileModel.setPreFileId(null);
                DriveUtil.clearAssetDb(getCloudDiskKey(), getThumbnailKey(),
                    AssetDBManager.getDB());
                DatabaseUtil.getInstance().updateFileModel(fileModel);
                fileInfo.setFileName(fileName);
                UploadDatabaseUtil.getInstance().updateItem(fileInfo);
            }
        } catch (CloudException cloudExp) {
            FilesLogger.logInfo(TAG, "compareContentVersion cexception " + cloudExp.getMessage());

            throw cloudExp;
        } catch (HttpResponseException httpResEx) {
            FilesLogger.logInfo(TAG, "compareContentVersion exception " + httpResEx.getMessage());
            CloudException cloudExp = new CloudException(4309, httpResEx.getStatusCode(),
                httpResEx.getContent(), null, CloudUtil.parseErrorCodeFromHttp(httpResEx));
            if (CloudUtil.isErrorCodeMatchByResult(404, "4041", cloudExp)) {
                FilesLogger.logInfo(TAG, "have preFileId but file not exist ,continue upload");
                fileExpand.setPreFileId(fileModel.getPreFileId());

            } else {
                FilesLogger.logError(TAG, "compareContentVersion httpResEx : " + httpResEx.toString());

                throw new CloudException(4309, httpResEx.getStatusCode(),
                    httpResEx.getContent(), null, CloudUtil.parseErrorCodeFromHttp(httpResEx));
            }
        } catch (IOException ex) {
            FilesLogger.logError(TAG, "compareContentVersion error" + ex.getMessage());

            checkNetwork(ex);
        }
    }

    public final boolean updateFileProperties(FileExpand content, CloudFileInfo fileModel, DriveExpand drive, FileExpand cloudFile) throws IOException, CloudException {
        List<String> localParent = content.getParentFolder();
        List<String> cloudParent = cloudFile.getParentFolder();

        if (HiDiskCommonUtil.isEmpty(localParent)
            || HiDiskCommonUtil.isEmpty(cloudParent) || Objects.equals(localParent.get(0), cloudParent.get(0))) {
            return false;
        }
        FilesLogger.logDebug(TAG, "updateFileProperties fileId: " + fileModel.getPreFileId()
            + ", fileName：" + fileModel.getFileName()
            + ", localParentFolder: " + localParent + ", cloudParentFolder: " + cloudParent);

        content.setDirectlyRecycled(Boolean.FALSE);
        content.setRecycled(Boolean.FALSE);

        FilesLogger.logDebug(TAG, "updateFileProperties fileId: " + fileModel.getPreFileId() + ", content: " + content);
        DriveExpand.FilesExpand.Update update = drive.filesExpand()
            .update(fileModel.getPreFileId(), content);
        update.setFields("id,fileName,editedTime,recycledTime,parentFolder,mimeType,recycled,version,contentVersion,size,sha256,md5,directlyRecycled,attributes,operatedByMe,isRiskFile");
        existingExpand = ((FileExpand) new SyncDriveRequest(update).execute());
        fileModel.setRecycled(false);
        fileModel.setDirectlyRecycled(false);
        fileModel.setFileParent(localParent.get(0));
        FilesLogger.logDebug(TAG, "updateFileProperties success content: " + existingExpand);
        return true;
    }

    public final void dealContent(FileExpand content, CloudFileInfo fileModel) throws CloudException {
        if (fileModel == null) {
            FilesLogger.logInfo(TAG, "dealContent query fileModel is null");
            return;
        }
        FilesLogger.logInfo(TAG, "dealContent fileModel contentVersion = " + fileModel.getContentVersion());

        if (TextUtils.isEmpty(fileId)) {
            content.setCreatedTime(new DateTime(fileInfo.getUploadTime()));
            FilesLogger.logInfo(TAG, "dealContent file id is null,return");

            return;
        }

        String contentVersion = null;
        com.huawei.cloud.services.drive.model.File cloudFile = null;
        try {
            if (CloudUtil.checkStStatusBackground("netDiskCloudOperator")) {
                throw new CloudException(1102,
                    "dealContent st invalid.", "checkStStatusBackground");
            }
            Drive drive = DriveExpandBuilderManager.getInstance().getDriveExpand();
            if (drive == null) {
                FilesLogger.logInfo(TAG, "dealContent drive expand is null");
                throw new CloudException(1002, 9008, "DriveExpand is NULL.");
            }
            Drive.Files.Get get = drive.files().get(fileId);
            get.setFields("contentVersion,sha256,version,editedTime");
            cloudFile =
                (com.huawei.cloud.services.drive.model.File) new SyncDriveRequest(get).execute();
            contentVersion = cloudFile.getContentVersion();
            FilesLogger.logInfo(TAG, "dealContent contentVersion = " + contentVersion);
            String sha256 = cloudFile.getSha256();
            if (!TextUtils.isEmpty(sha256)
                && !TextUtils.isEmpty(fileModel.getLocalSha256())
                && sha256.equals(fileModel.getLocalSha256())) {
                FilesLogger.logInfo(TAG, "sha256 equals, do updateComplete");
                content.setId(fileId);
                setVersionForUpdate(content, fileModel, cloudFile);
                return;
            }

            String preContentVersion = (String) CacheManager.getContentVersionCache().get(fileModel.getFileId());
            FilesLogger.logInfo(TAG, "dealContent preContentVersion = " + preContentVersion);
            if (HiDiskCommonUtil.isEmptyText(preContentVersion)) {
                preContentVersion = fileModel.getContentVersion();
            }
            if ((!TextUtils.isEmpty(contentVersion))
                && (!contentVersion.equals(preContentVersion))) {
                FilesLogger.logInfo(TAG, "content change, upload as a new file");
                uploadAsNewFile(fileModel, cloudFile);

                return;
            }
        } catch (CloudException cloudExp) {
            FilesLogger.logError(TAG, "dealContent cxception error : " + cloudExp.toString());
            throw cloudExp;
        } catch (HttpResponseException httpResEx) {
            FilesLogger.logError(TAG, "dealContent error : " + httpResEx.toString());
            CloudException cloudExp = new CloudException(4309, httpResEx.getStatusCode(),
                httpResEx.getContent(), null, CloudUtil.parseErrorCodeFromHttp(httpResEx));

            if (CloudUtil.isErrorCodeMatchByResult(404, "4041", cloudExp)) {
                FilesLogger.logWarn(TAG, "server file deleted,upload as a new file");
                fileId = null;
                fileModel.setFileId(null);

                DatabaseUtil.getInstance().updateFileModel(fileModel);

                return;
            }
        } catch (IOException ex) {
            FilesLogger.logError(TAG, "dealContent error" + ex.getMessage());

            checkNetwork(ex);
        }

        content.setId(fileId);
        setVersionForUpdate(content, fileModel, cloudFile);
    }

    public final void uploadAsNewFile(CloudFileInfo fileModel, com.huawei.cloud.services.drive.model.File cloudFile) {
        String fileName = fileInfo.getFileName();
        String parentId = fileInfo.getFileParent();
        ArrayList<String> nameList = DatabaseUtil.getInstance()
            .queryFileNames("fileParent = ? And (isRecycled = 1 OR isRecycled = 0 AND isDirty = 0 )",
                new String[]{parentId});
        String newFileName = HiDiskCommonUtil.makeUniqueFileName(fileName, 1, nameList);
        CloudFileInfo newModel = new CloudFileInfo().copyFrom(fileModel);
        newModel.setFileId(null);
        newModel.setFileName(newFileName);
        newModel.setCachePath(fileModel.getCachePath());
        Uri uri = DatabaseUtil.getInstance().insertCloudFileInfo(newModel);
        if (uri != null) {
            updateLocalAfterCreate(newModel, fileModel, uri.toString(), cloudFile);
        } else {
            fileModel.setFileName(newFileName);
            fileModel.setFileId(null);
        }

        DatabaseUtil.getInstance().updateFileModel(fileModel);
        fileInfo.setUploadAsNew(true);
        fileInfo.setFileName(newFileName);
        fileId = null;
        UploadDatabaseUtil.getInstance().updateItem(fileInfo);
    }

    public final void updateLocalAfterCreate(CloudFileInfo uploadNewModel,
                                        CloudFileInfo preFileModel, String uri,
                                        com.huawei.cloud.services.drive.model.File cloudFile) {
        int uploadNewModelLocalId = NumberUtil.parseInt(uri.substring(uri.lastIndexOf(File.separator) + 1));
        uploadNewModel.setLocalId(uploadNewModelLocalId);
        fileInfo.setLocalId(uploadNewModelLocalId);
        DatabaseUtil.getInstance().updateFileModel(uploadNewModel);

        preFileModel.setCachePath("");
        if (cloudFile != null) {
            preFileModel.setLocalSha256(cloudFile.getSha256());
            preFileModel.setFileSHA256(cloudFile.getSha256());
            preFileModel.setContentVersion(cloudFile.getContentVersion());
        }
        // clear bit 8 of the sync flag
        preFileModel.setSyncFlag(preFileModel.getSyncFlag() & ~8);
        if (ConflictCommonUtil.isNoneFlag(preFileModel.getSyncFlag())) {
            preFileModel.setDirty(false);
            preFileModel.resetSyncState();
            if ((cloudFile != null) && (cloudFile.getEditedTime() != null)) {
                preFileModel.setModifyTime(cloudFile.getEditedTime().toStringRfc3339());
                preFileModel.setDateModify(cloudFile.getEditedTime().getValue());
            }
        }
    }

    public final void setVersionForUpdate(FileExpand fileExpand, CloudFileInfo fileModel, com.huawei.cloud.services.drive.model.File cloudFile) {
        if (versionPending) {
            fileExpand.setVersion(cloudFile == null ? null : cloudFile.getVersion());
            versionPending = false;
        } else {
            fileExpand.setVersion(fileModel.getCloudVersion());
        }
    }

    public final FileContent buildFileContent() {
        String mimeType = getMimeType(fileInfo.getFileName());
        return new FileContent(mimeType, uploadFile);
    }

    public final Thumbnail[] getThumbnails() {

        Thumbnail[] thumbnails = null;
        if (CloudUtil.isPreviewType(fileInfo.getFileCategory())) {
            FilesLogger.logDebug(TAG, "getThumbnails: File Item Category is " + fileInfo.getFileCategory());
            String fileBaseName = getBaseName(fileInfo.getFileName());
            thumbnails = CloudUtil.generateLocalThumbnails(uploadFile, fileBaseName, fileInfo.getFileType());
            saveThumbnailPaths(thumbnails);
        }
        return thumbnails;
    }

    public final String getMimeType(String fileName) {
        String mimeType = null;
        if (fileName.contains(".")) {
            mimeType = MimeTypeUtils.getMimeTypeByExtension(fileName.substring(fileName
                .lastIndexOf(".") + 1));
        }
        return mimeType;
    }

    public final String getBaseName(String filePath) {
        int lastPos = filePath.lastIndexOf(".");
        if (filePath.contains(".")) {
            return filePath.substring(0, lastPos);
        }
        return filePath;
    }

    public final String getCloudDiskKey() {
        return CLOUD_DISK_KEY + fileInfo.getLocalId();
    }

    public final String getThumbnailKey() {
        return getCloudDiskKey() + THUMBNAIL_KEY_SUFFIX;
    }

    public final void saveThumbnailPaths(Thumbnail[] thumbnails) {
        if ((thumbnails == null) || (thumbnails.length == 0)) {
            FilesLogger.logError(TAG, "Failed to insert thumbnails' path to database: No thumbnail");
            return;
        }

        try {
            int fileLocalId = fileInfo.getLocalId();
            CloudFileInfo model = DatabaseUtil.getInstance().queryFileById(Integer.toString(fileLocalId), false);
            for (Thumbnail thumbnail : thumbnails) {
                if (THUMBNAIL_NAME_SMALL.equalsIgnoreCase(thumbnail.getName())) {
                    model.setThumbnailPath(thumbnail.getFile().getAbsolutePath());
                } else if (THUMBNAIL_NAME_LARGE.equalsIgnoreCase(thumbnail.getName())) {
                    model.setLargeThumbnailPath(thumbnail.getFile().getAbsolutePath());
                } else {
                    FilesLogger.logError(TAG, "Failed to insert thumbnail path: No Thumbnail Name");
                }
            }
            DatabaseUtil.getInstance().updateFileModelByLocalId(model);
        } catch (Exception e) {
            FilesLogger.logError(TAG, "Failed to insert thumbnail path");
        }
    }

    public final void setErrorCodeFrom(CloudException cloudExp) {
        if ((1109 == cloudExp.getErrorCode())) {
            errorCode = 1011;
        } else if (cloudExp.getErrorCode() == 4004
            && !TextUtils.isEmpty(cloudExp.getMessage())
            && cloudExp.getMessage().contains("ENOSPC (No space left on device)")) {
            errorCode = 7;
        } else {
            errorCode = 3;
        }
    }

    public void notifyFail(int param1, int param2, Object param3) {
        boolean res = false;
        String errMsg = null;
        if (param3 instanceof String) {
            errMsg = (String) param3;
        }
        if (errMsg != null && (errMsg.contains("UnknownHostException") || errMsg.contains("HttpHostConnectException"))) {
            res = true;
        }
        if (res) {
            FilesLogger.logError(TAG, "errMsg:" + param1 + ":" + param2 + ":isHostUnreachable");
            UploadManager.getInstance().queueTaskForUpload(fileInfo);
        } else {
            boolean isNoRmClearTask = false;
            if (param1 == 10) {
                isNoRmClearTask = UploadManager.getInstance().removeFailTask(fileInfo, 10);
            } else if (param1 == 11) {
                isNoRmClearTask = UploadManager.getInstance().removeFailTask(fileInfo, 11);
            } else {
                isNoRmClearTask = UploadManager.getInstance().removeFailTask(fileInfo, 3);
            }
            if ((fileInfo == null || fileInfo.getUploadStatus() != 0) && isNoRmClearTask) {
                callback.notifyError(param1, param2, param3);
            }
            FilesLogger.logError(TAG, "errMsg:" + param1 + ";arg1:" + param2 + ":" + errMsg);
        }
    }

    public final void handleUploadException(CloudException cloudExp) {
        FilesLogger.logError(TAG, "Drive Upload proCException "
            + cloudExp.getErrorCode() + ": " + cloudExp.getMessage());

        if ((uploadFile != null) && (!uploadFile.exists())) {
            UploadManager.getInstance().removeFailTask(fileInfo, 3);
            callback.notifyError(1002,
                102, null);
        } else if (CloudUtil.isErrorCodeMatchByResult(403, "4936", cloudExp)) {
            notifyFail(10114,
                10114, null);
        } else if (CloudUtil.isErrorCodeMatchByResult(403, "4932", cloudExp)) {
            FilesLogger.logWarn(TAG, "has same name file,rename and reupload");
            renameAndRetry();
        } else if (CloudUtil.isErrorCodeMatchByResult(404, "4041", cloudExp)
            || CloudUtil.isErrorCodeMatchByResult(400, "4009", cloudExp)) {
            handleParentInvalid();
        } else if (CloudUtil.isErrorCodeMatchByResult(403, "4039", cloudExp)) {
            UploadManager.getInstance().removeFailTask(fileInfo,
                312);
            callback.notifyError(10113,
                10113, null);
        } else if (CloudUtil.isErrorCodeMatchByResult(403, "4988", cloudExp)) {
            UploadManager.getInstance()
                .removeFailTask(fileInfo, 10117);
            callback.notifyError(10117,
                10117, null);
        } else if (1109 == cloudExp.getErrorCode()
            && reuploadCount < MAX_UPLOAD_COUNT) {
            FilesLogger.logWarn(TAG, "file updated , reupload time : " + reuploadCount);
            if (uploadFile != null) {
                fileInfo.setFileSize(uploadFile.length());
                UploadDatabaseUtil.getInstance().updateItem(fileInfo);
                reuploadCount++;
                fileInfo.setFileChanged(true);
                callback.notifyProgress(0, uploadFile.length(), false);
            }
            runTask();
        } else {
            handleRetryError(cloudExp);
        }
    }

    public final void renameAndRetry() {
        if (renameCount > MAX_UPLOAD_COUNT) {
            notifyFail(3,
                3, null);
            return;
        }
        renameCount++;
        String fileName = fileInfo.getFileName();
        String parentId = fileInfo.getFileParent();
        if (TextUtils.isEmpty(parentId)) {
            int id = fileInfo.id;
            ArrayList<FileUploadInfo> items = UploadDatabaseUtil.getInstance().queryUploadItem(
                "_id = ? ", new String[]{String.valueOf(id)});
            if (items.size() == 0) {
                notifyFail(3,
                    3, null);
                return;
            }
            FileUploadInfo newFileInfo = items.get(0);
            if (TextUtils.isEmpty(newFileInfo.getFileParent())) {
                notifyFail(3,
                    3, null);
                return;
            }
            this.fileInfo = newFileInfo;
            parentId = newFileInfo.getFileParent();
        }
        ArrayList<String> nameList = DatabaseUtil.getInstance()
            .queryFileNames("fileParent = ? And (isRecycled = 1 OR isRecycled = 0 AND isDirty = 0 )",
                new String[]{parentId});
        if (renameCount == MAX_UPLOAD_COUNT) {
            fileName = HiDiskCommonUtil.addTimestampToName(fileName);
        } else {
            fileName = HiDiskCommonUtil.makeUniqueFileName(fileName, 1, nameList);
        }
        FilesLogger.logDebug(TAG, "rename file name is:" + fileName);
        DatabaseUtil.getInstance().updateNameByLocalId(fileInfo.getLocalId(), fileName);
        UploadDatabaseUtil.getInstance().updateName(fileInfo.getLocalId(), fileName);
        fileInfo.setFileName(fileName);
        runTask();
    }

    public final void handleParentInvalid() {
        boolean isParentInvalid = (!TextUtils.isEmpty(fileInfo.getFileParent())
            && !fileInfo.getFileParent().equals(AccountManager4.getInstance().getRootFolderId()))
            && (DatabaseUtil.getInstance().queryFileById(fileInfo.getFileParent(), true) == null);
        if (isParentInvalid) {
            CloudFileInfo newParentModel = DatabaseUtil.getInstance().queryFileById(String.valueOf(fileInfo.getLocalParent()), false);
            if (newParentModel == null) {
                FilesLogger.logWarn(TAG, "parentId is invalid, reset to root");
                resetFileParent(AccountManager4.getInstance().getRootFolderId());
                Context context = AppContext2.getContext();
                if (context == null) {
                    return;
                }
                Resources resources = context.getResources();
                if (resources == null) {
                    return;
                }
                fileInfo.setParentName(resources.getString(R.string.hidisk_my_drive));
                runTask();
            } else if (!TextUtils.isEmpty(newParentModel.getFileId())) {
                FilesLogger.logWarn(TAG, "parentId is invalid, reset by localParent");
                resetFileParent(newParentModel.getFileId());
                runTask();
            } else {
                FilesLogger.logWarn(TAG, "parentId is invalid, wait to create parent");
            }
        } else {
            notifyFail(21014041,
                21014041, null);
        }
    }

    public final void resetFileParent(String fileParent) {
        CloudFileInfo model = getFileModel();
        if (model == null) {
            FilesLogger.logInfo(TAG, "resetFileParent query fileModel is null");
            return;
        }
        model.setFileParent(fileParent);
        model.setFileParentLocalId(-1);
        DatabaseUtil.getInstance().updateFileModel(model);
        fileInfo.setFileParent(fileParent);
        UploadDatabaseUtil.getInstance().updateItem(fileInfo);
    }

    public final void handleRetryError(CloudException cloudExp) {
        if (430 == cloudExp.getErrorCode()) {
            notifyFail(10, 10, null);
        } else if (431 == cloudExp.getErrorCode()
            || 1102 == cloudExp.getErrorCode()
            || 1102 == cloudExp.getErrorCode()
            || 401 == cloudExp.getErrorCode()) {
            notifyFail(11, 11, null);
        } else if (4004 == cloudExp.getErrorCode()
            && !TextUtils.isEmpty(cloudExp.getMessage())
            && cloudExp.getMessage().contains("ENOSPC (No space left on device)")) {
            FilesLogger.logError(TAG, "no space left on device ,upload fail");
            UploadManager.getInstance()
                .removeFailTask(fileInfo, 12);
            callback.notifyError(12, 0, null);
        } else if (CloudUtil.isErrorCodeMatchByResult(403, "4949", cloudExp)) {
            handleRestoreFailure();
        } else if (CloudUtil.isErrorCodeMatchByResult(409, "4090", cloudExp)
            && reuploadCount < MAX_UPLOAD_COUNT) {
            versionPending = true;
            reuploadCount++;
            runTask();
        } else {
            handleCommonError(cloudExp);
        }
    }

    public final void handleRestoreFailure() {
        if (fileInfo.isUpdateUpload() &&
            !TextUtils.isEmpty(fileId)) {
            if (tryToRestore()) {
                UploadManager.getInstance().refreshFolderUi(fileInfo.getFileParent(), fileInfo.getLocalParent());
                runTask();
            } else {
                FilesLogger.logWarn(TAG, "tryToRestore failed, wait to retry");
            }

        } else {
            UploadManager.getInstance().removeFailTask(fileInfo,
                21014041);
            callback.notifyError(21014041,
                21014041, null);
        }
    }

    public final boolean tryToRestore() {
        CloudFileInfo model = getFileModel();
        if (model == null) {
            FilesLogger.logInfo(TAG, "tryToRestore query fileModel is null");
            return false;
        }
        if (TextUtils.isEmpty(fileInfo.getFileParent())
            || fileInfo.getFileParent().equals(AccountManager4.getInstance().getRootFolderId())) {
            model.setFileParent(AccountManager4.getInstance().getRootFolderId());
            model.setFileParentLocalId(0);
            fileInfo.setFileParent(AccountManager4.getInstance().getRootFolderId());

            return doRestore(model);
        }
        CloudFileInfo parent = queryParentFromCloud(fileInfo.getFileParent());
        if (parent == null) {
            return false;
        }
        model.setFileParent(parent.getFileId());
        model.setFileParentLocalId(-1);
        fileInfo.setFileParent(parent.getFileId());

        return doRestore(model);
    }

    public final boolean doRestore(CloudFileInfo model) {
        if (CloudUtil.checkStStatusBackground("netDiskCloudOperator")) {
            return false;
        }
        try {
            Drive drive = DriveExpandBuilderManager.getInstance().getDriveExpand();
            if (drive == null) {
                FilesLogger.logInfo(TAG, "doRestore drive expand is null");
                return false;
            }
            com.huawei.cloud.services.drive.model.File shareContent = new com.huawei.cloud.services.drive.model.File();
            shareContent.setRecycled(Boolean.FALSE).setFileName(model.getFileName())
                .setDescription("restore updated");
            shareContent.setEditedTime(new DateTime(model.getModifyTime()));

            Drive.Files.Update update = drive.files().update(fileId, shareContent)
                .setFields("id,fileName,version");
            update.getHeaders().set("x-hw-options", "implicitlyRecycle");
            update.setAddParentFolder(model.getFileParent());
            update.setRemoveParentFolder("default");
            com.huawei.cloud.services.drive.model.File restoreFile =
                (com.huawei.cloud.services.drive.model.File) new SyncDriveRequest(update,
                    true).execute();
            if (!TextUtils.isEmpty(restoreFile.getFileName())) {
                model.setFileName(restoreFile.getFileName());
            }
            if (restoreFile.getVersion() != null) {
                model.setCloudVersion(restoreFile.getVersion());
            }
            model.setNameForSort(HiDiskCommonUtil.transliterateName(model.getFileName()));
            model.setDirectlyRecycled(false);
            model.setRecycled(false);
            DatabaseUtil.getInstance().updateFileModel(model);
            UploadDatabaseUtil.getInstance().updateItem(fileInfo);
            return true;
        } catch (Exception e) {
            FilesLogger.logError(TAG, "doRestore error" + e.getMessage());

            return false;
        }
    }

    public final CloudFileInfo getFileModel() {
        int localId = fileInfo.getLocalId();
        return DatabaseUtil.getInstance().queryFileById(
            Integer.toString(localId), false);
    }

    public final CloudFileInfo queryParentFromCloud(String fileId) {
        if (AccountManager4.getInstance().getRootFolderId().equals(fileId)) {
            CloudFileInfo cloudFileInfo = new CloudFileInfo();
            cloudFileInfo.setFileId(AccountManager4.getInstance().getRootFolderId());
            return cloudFileInfo;
        }
        try {
            if (CloudUtil.checkStStatusBackground("netDiskCloudOperator")) {
                return null;
            }
            Drive drive = DriveExpandBuilderManager.getInstance().getDriveExpand();
            if (drive == null) {
                FilesLogger.logInfo(TAG, "queryParentFromCloud drive expand is null");
                return null;
            }

            Drive.Files.Get get = drive.files().get(fileId);
            get.setFields("id,parentFolder,recycled");

            com.huawei.cloud.services.drive.model.File cloudFile =
                (com.huawei.cloud.services.drive.model.File) new SyncDriveRequest(get).execute();
            CloudFileInfo model = new CloudFileInfo();
            model.setFileId(cloudFile.getId());
            if ((cloudFile.getParentFolder() != null)
                && (cloudFile.getParentFolder().size() > 0)) {
                model.setFileParent(cloudFile.getParentFolder().get(0));
            } else {
                model.setFileParent(AccountManager4.getInstance().getRootFolderId());
            }

            // a parent in the recycle bin (or of unknown state) is skipped for its own parent
            Boolean isRecycled = cloudFile.getRecycled();
            if ((isRecycled == null) || (isRecycled)) {
                return queryParentFromCloud(model.getFileParent());
            }
            return model;
        } catch (Exception e) {
            FilesLogger.logError(TAG, "queryParentFromCloud error : " + e.toString());
        }
        return null;
    }

    public final void deleteLocalCache(String path) {
        if ((path != null) && path.startsWith(PathManager.getInstance().getCacheRootPath())
            && (uploadFile != null) && uploadFile.exists()
            && uploadFile.isFile()) {
            boolean can = uploadFile.delete();
            SambaCacheDb.deleteByPath(path);
            FilesLogger.logInfo(TAG, "mUploadFile.delete(): " + can + " mUploadFile.getPath(): "
                + uploadFile.getPath());
        }
    }

    public final void failWithoutRetry() {
        if (UploadManager.getInstance().removeFailTask(fileInfo, 3)) {
            callback.notifyError(3, 3, null);
        }
    }

    public final Boolean checkUploadArgs(FileUploadInfo uploadInfo) {
        if (uploadInfo == null) {
            FilesLogger.logError(TAG, "UploadItem is null");
            return Boolean.FALSE;
        }
        if (uploadInfo.getCallback() == null) {
            FilesLogger.logError(TAG, "FileUploadCallback is NULL");
            return Boolean.FALSE;
        }
        this.callback = this.fileInfo.getCallback();
        String filePath = uploadInfo.getFilePath();

        if (TextUtils.isEmpty(filePath)) {
            FilesLogger.logError(TAG, "File cache path is NOT exit");
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    public final boolean checkUploadFileHash() {
        CloudFileInfo fileModel = getFileModel();
        if (fileModel == null) {
            FilesLogger.logInfo(TAG, "checkUploadFileHash query fileModel is null");
            return true;
        }

        if (!TextUtils.isEmpty(fileModel.getLocalSha256())) {
            return true;
        }
        if (TextUtils.isEmpty(fileInfo.getFilePath())) {
            FilesLogger.logInfo(TAG, "checkUploadFileHash no path.");
            return false;
        }

        File file = new File(fileInfo.getFilePath());
        if (!file.exists()) {
            FilesLogger.logInfo(TAG, "checkUploadFileHash file not exist.");
            return false;
        }

        try {
            fileModel.setLocalSha256(HashFile.getMd5AndSha256(file).getSha256());
            ContentValues contentValues = new ContentValues();
            contentValues.put("localSha256", fileModel.getLocalSha256());
            DatabaseUtil.getInstance().updateDataInDb(fileModel.getFileId(), fileModel.getLocalId(), contentValues);
            return true;
        } catch (Exception e) {
            FilesLogger.logError(TAG, "checkUploadFileHash error: " + e.toString());
        }
        return false;
    }

    public final void handleUnknownException(Exception e, long startTime) {
        FilesLogger.logError(TAG, "Drive Upload Exception" + e.toString());
        reportUploadEnd(startTime, "fail", e.getMessage());
        notifyFail(3, 3, e.getMessage());
        errorCode = 3;
        resultStatus = e.toString();
        uploadedSize = fileInfo.getUploadLength();
        errorDetail = CloudUtil.parseErrorCodeFromHttpEx(e);
        reportUploadResult(startTime);
    }

    public final void checkNetwork(IOException ex) throws CloudException {
        FilesLogger.logError(TAG, "uploadTask procException :" + ex.toString());
        NetworkChecker nc = NetworkChecker.getInstance();
        boolean check = nc.isNetworkAvailable();
        String host = nc.toString() + ex.toString();
        if (!check) {
            FilesLogger.logError(TAG, "uploadTask procException check net fail true");
            throw new CloudException(430, host);
        }
    }

    public final void handleCommonError(CloudException cloudExp) {
        if (CloudUtil.isErrorCodeMatchByResult(401, "0401", cloudExp)
            || CloudUtil.isErrorCodeMatchByResult(403, "4038", cloudExp)
            || (cloudExp.getErrorCode() == 1002
            && cloudExp.getSubErrorCode() == 9008)) {
            CloudUtil.isStInvalidInBackground(false, "netDiskDownloadTask");
        }
        notifyFail(3, 3, null);
    }
}
