/*
 * runTask checks the item, renames it to a unique sibling name and validates the local file. It
 * then checks the st state, obtains a DriveExpand and builds an upload process plus a
 * CloudDriveMediaUploader. On success the thumbnails, file id and cloud file are stored on the
 * item before reportSuccess. Both progressChanged overloads stop the upload once the callback or
 * TaskStatusManager says it is no longer running, and otherwise throttle progress reports through
 * shared fields. handleUploadError maps a CloudException to a result code; a duplicate-name error
 * renames the item and calls runTask again.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.android.hicloud.cs.bean.Thumbnail;
import com.huawei.cloud.base.http.FileContent;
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
import unnamed.UploadTask.ProgressCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Uploads one UploadTask for a share link. Progress, errors and success go to the item's
 * callback, and task status goes to TaskStatusManager.
 */
public class ShareLinkUploadTask implements TaskObject,MediaUploaderProgressListener,AssetUploaderProgressListener{
    /**
     * Shared by both progressChanged overloads: the time and progress of the last forwarded
     * update, used for throttling.
     */
    private long lastUpdateTime =0L;

    private long lastUploadedBytes =0;

    private UploadTask uploadItem;

    /**
     * Null until uploadWithExpand builds it, so onCancelTask only cancels uploaders that exist.
     */
    private CloudDriveMediaUploader cloudUploader;

    private String itemPath;

    /**
     * Set by onCancelTask and read by isCancelled just before the upload executes.
     */
    private boolean cancelled =false;

    private ProgressCallback callback;

    private MediaUploader mediaUploader;

    /**
     * Assigned in runTask; until then both progress callbacks return without reporting.
     */
    private File uploadFile;

    private Thumbnail[] thumbnails;

    /**
     * The path and callback are read once here; later renames change the item's file name but not
     * itemPath.
     */
    public ShareLinkUploadTask(UploadTask item){
        uploadItem=item;
        itemPath=item.getPath();
        callback = uploadItem.getCallback();
    }

    @Override
    public void fileIdGenerated(String fileId) {
        // No action needed when the local file id is generated
    }

    /**
     * callback.onCancel fires only when a media uploader has already been created.
     */
    @Override
    public void onCancelTask() {
        FilesLogger.info("ShareUploadTask","share link onCancelTask");
        cancelled =true;
        if (mediaUploader!=null){
            mediaUploader.cancel();
            callback.onCancel();
        }
        if(cloudUploader!=null){
            cloudUploader.cancel();
        }
    }

    @Override
    public void progressChanged(AssetUploader assetUploader) {
        // Stops when the callback reports cancellation or TaskStatusManager no longer lists the
        // item as running, then cancels the uploaders.
        if((callback!=null && callback.isCancelled())||!TaskStatusManager.getInstance().isRunning(uploadItem)){
            FilesLogger.error("ShareUploadTask","share link stoped,progress changed return");
            onCancelTask();
            return;
        }
        if (assetUploader==null){
            FilesLogger.error("ShareUploadTask","share link progressChanged error, uploader is null");
            return;
        }
        if (uploadFile==null){
            FilesLogger.error("ShareUploadTask","share link progressChanged error, mUploadFile is null");
            return;
        }
        com.huawei.cloud.services.drive.model.File driveFile = assetUploader.getFileContent();
        // Progress comes from CloudUtil.calculateProgress using the uploader's progress and the
        // local file length.
        long progress= CloudUtil.calculateProgress(assetUploader.getProgress(),uploadFile.length());
        long currentTimeMillis = System.currentTimeMillis();
        // Forwards only if more than 800 ms have passed or progress rose by more than 10. Example:
        // last 40 at t=0, then 45 at t=500 is skipped and 51 at t=600 is sent.
        boolean sizeConditional = currentTimeMillis - lastUpdateTime > 800;
        boolean updateThreshold = progress-lastUploadedBytes>10;
        FilesLogger.debug("ShareUploadTask","share link progressChanged: "+driveFile.getFileName()+" : "+progress);
        if (sizeConditional|updateThreshold){
            lastUploadedBytes=progress;
            lastUpdateTime=currentTimeMillis;
            callback.updateProgress(progress,uploadFile.length(),false);
        }
    }

    @Override
    public void progressChanged(MediaUploader uploader) {
        // Same throttling as the asset overload, but it reads the mediaUploader field rather than
        // the uploader argument.
        if((callback!=null && callback.isCancelled())||!TaskStatusManager.getInstance().isRunning(uploadItem)){
            FilesLogger.error("ShareUploadTask","share link stoped,progress changed return");
            onCancelTask();
            return;
        }
        if (mediaUploader==null){
            FilesLogger.error("ShareUploadTask","share link progressChanged error, media uploader is null");
            return;
        }
        if (uploadFile==null){
            FilesLogger.error("ShareUploadTask","share link progressChanged error, uploadFile is null");
            return;
        }
        com.huawei.cloud.services.drive.model.File driveFile = mediaUploader.getFileContent();
        long progress= CloudUtil.calculateProgress(mediaUploader.getProgress(),uploadFile.length());
        long currentTimeMillis = System.currentTimeMillis();
        boolean sizeConditional = currentTimeMillis - lastUpdateTime > 800;
        boolean updateThreshold = progress-lastUploadedBytes>10;
        FilesLogger.debug("ShareUploadTask","share link progressChanged: "+driveFile.getFileName()+" : "+progress);
        if (sizeConditional|updateThreshold){
            lastUploadedBytes=progress;
            lastUpdateTime=currentTimeMillis;
            callback.updateProgress(progress,uploadFile.length(),false);
        }
    }

    @Override
    public void runTask() {
        FilesLogger.info("ShareUploadTask","share link runTask");
        // 1. 判空
        if(!checkUploadItem()){
            // The callback may be the missing piece here, so only the status is updated and
            // nothing is reported.
            TaskStatusManager.getInstance().updateStatus(uploadItem
                ,9008,true);
            return;
        }
        // 2. 重命名
        updateFileName();
        // 3. 文件基本校验(不存在、文件名为空、超出长度、不允许上传、大文件)
        uploadFile = FileUtils.create(itemPath);
        int validResult=validateFile(uploadFile);
        // A nonzero code is both stored as the status and reported through the callback.
        if (validResult!=0){
            TaskStatusManager.getInstance().updateStatus(uploadItem,
                validResult, true);
            callback.reportError(validResult,0,uploadItem);
            FilesLogger.info("ShareUploadTask","share link can upload return : "+validResult);
            return;
        }
        // 4. 判断st
        if (CloudUtil.checkStStatusBackground("createShareLinkOperator")){
            callback.reportError(11,0,uploadItem);
            FilesLogger.info("ShareUploadTask","share link st invalid before upload");
            return;
        }
        // 5. 分享上传
        try {
            DriveExpand driveExpand=null;
            try {
                driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
            } catch (CloudException vg) {
                FilesLogger.error("ShareUploadTask","share link DriveExpand is NULL:" + vg.toString());
                // Rethrown so the outer catch sends it through handleUploadError like an upload
                // failure.
                throw vg;
            }
            if (driveExpand == null) {
                FilesLogger.error("ShareUploadTask","share link DriveExpand is NULL.");
                TaskStatusManager.getInstance().updateStatus(uploadItem, 9008, false);
                callback.reportError(9008,0,uploadItem);
                return;
            }
            boolean uploadResult = uploadWithExpand(driveExpand, uploadFile);
            // False means the task was cancelled before execution; nothing is reported in that
            // case.
            if(uploadResult){
                callback.reportSuccess(uploadItem);
            }
            FilesLogger.info("ShareUploadTask","share link run task end");
        } catch (CloudException e){
            FilesLogger.error("ShareUploadTask","share link Drive Upload CException:" + e.toString());
            // The error message goes to CloudUtil.handleMigratedReset before being mapped to a
            // code.
            CloudUtil.handleMigratedReset(e.getMessage());
            handleUploadError(e);
        } catch (IOException e) {
            FilesLogger.error("ShareUploadTask","share link Drive Upload Process IOException:" + e.toString());
            TaskStatusManager.getInstance().updateStatus(uploadItem, 9008, false);
            callback.reportError(9008,0,uploadItem);
        }catch (Exception e) {
            FilesLogger.error("ShareUploadTask","share link Drive Upload Exception:" + e.toString());
            TaskStatusManager.getInstance().updateStatus(uploadItem, 9008, false);
            callback.reportError(9008,0,uploadItem);
        }
    }

    /**
     * Checks in order the item, its path and the callback; the first failure logs and returns
     * false.
     */
    private boolean checkUploadItem(){
        if (uploadItem == null ) {
            FilesLogger.error("ShareUploadTask","share link upload item is null");
            return false;
        } else if (TextUtils.isEmpty(uploadItem.getPath())) {
            FilesLogger.error("ShareUploadTask","share link upload item path is null");
            return false;
        } else if (callback == null) {
            FilesLogger.error("ShareUploadTask","share link upload callback is null");
            return false;
        }
        return true;
    }

    private void updateFileName(){
        // Only names of recycled entries under the same parent are used here; renameAndRetry
        // checks a wider set.
        ArrayList<String> fileCloudNames = DatabaseUtil.getInstance().queryFileNames("fileParent = ? And isRecycled = 1",
            new String[]{uploadItem.getParentId()});
        String uniqueName = CloudUtil.getUniqueName(uploadItem.getFileName(), fileCloudNames);
        uploadItem.setFileName(uniqueName);
    }

    /**
     * The first failing check wins: 102 for a missing file or empty name, 10112 for a name over
     * 250 characters, 203 for illegal characters or a reserved name, 10113 when the drive has no room for it,
     * and 0 when the file passes.
     */
    private int validateFile(File f){
        String fileName=uploadItem.getFileName();
        if (!f.exists() || fileName.isEmpty()){
            return 102;
        }
        if (fileName.length()> 250L){
            return 10112;
        }
        if (CloudFileHelper.isIllegalFileName(fileName)||FileDeleter.isReservedName(fileName)){
            return 203;
        }
        if (!TaskExecutor3.hasEnoughSpace(f.length())){
            return 10113;
        }
        return 0;
    }

    private boolean uploadWithExpand(DriveExpand driveExpand, File uploadFile) throws Exception {
        // Kept in a field and stored on the item only after a successful execute.
        thumbnails = buildThumbnails();
        String mimetype = MimeTypeUtils.getMimeType(uploadFile);
        FileContent mediaContent = new FileContent(mimetype, uploadFile);

        FileExpand fileExpand = new FileExpand().setFileName(uploadItem.getFileName())
            .setParentFolder(Collections.singletonList(uploadItem.getParentId())).setMimeType(mimetype);

        DriveExpand.FilesExpand.UploadProcess uploadProcess = driveExpand.filesExpand().
            uploadProcess(fileExpand, mediaContent, thumbnails, true);
        mediaUploader = uploadProcess.getMediaUploader();
        mediaUploader.setProgressListener(this);
        // The media uploader reports progress to this task and is set to finish by creating the
        // file.
        mediaUploader.setUploadCompletedType(MediaUploader.UploadCompletedType.CREATE);

        // Receives this task as listener and a local id from DriveUtil.getShareUploadLocalId;
        // renameAndRetry clears asset records under that same id.
        cloudUploader = new CloudDriveMediaUploader(fileExpand, uploadFile, uploadProcess,
            driveExpand, DriveUtil.getShareUploadLocalId(uploadItem), this, -1, true);
        // Last cancellation check; a cancel after this point goes through onCancelTask, which
        // cancels both uploaders.
        if (isCancelled()) {
            FilesLogger.info("ShareUploadTask","share link upload task is cancel");
            return false;
        }
        // 上传执行
        com.huawei.cloud.services.drive.model.File cloudFile = cloudUploader.execute();

        FilesLogger.info("ShareUploadTask","share link file upload success");
        uploadItem.setThumbnails(thumbnails);
        uploadItem.setFileId(cloudFile.getId());
        uploadItem.setCloudFile(cloudFile);
        return true;
    }

    private Thumbnail[] buildThumbnails() {
        Thumbnail[] thumbnails = null;
        // Only preview categories get thumbnails; otherwise null is passed to uploadProcess.
        if (CloudUtil.isPreviewType(uploadItem.getCategory())) {
            FilesLogger.debug("ShareUploadTask","share link getThumbnails: File Item Category is " + uploadItem.getCategory());
            String fileName = stripExtension(uploadItem.getFileName());
            thumbnails = CloudUtil.createThumbnails(FileUtils.create(uploadItem.getPath()), fileName, uploadItem.getSourceTag());
        }
        return thumbnails;
    }

    private String stripExtension(String fileName) {
        // Cuts at the last dot: "photo.tar.gz" gives "photo.tar", ".hidden" gives "", and "readme"
        // stays unchanged.
        return (fileName.contains("."))?fileName.substring(0, fileName.lastIndexOf(".")):fileName;
    }

    /**
     * The first matching branch wins. An unavailable network is checked first, so an offline
     * failure reports 430 whatever the server code was; a missing local file reports 102 with the
     * status flag set to true.
     */
    private void handleUploadError(CloudException e) {
        if(!DeviceUtils.isNetworkAvailable(AppContext2.getContext())){
            TaskStatusManager.getInstance().updateStatus(uploadItem, 430, false);
            callback.reportError(430,0,uploadItem);
        }else if (uploadFile != null && !uploadFile.exists()) {
            TaskStatusManager.getInstance().updateStatus(uploadItem, 102, true);
            callback.reportError(102,0,uploadItem);
        }else if (CloudUtil.isErrorCodeMatch(403, "4039", e)) {
            TaskStatusManager.getInstance().updateStatus(uploadItem, 10113, false);
            callback.reportError(10113,0,uploadItem);
        }else if(430 == e.getCode()){
            TaskStatusManager.getInstance().updateStatus(uploadItem, 430, false);
            callback.reportError(430,0,uploadItem);
        }else if (e.getCode() == 4004 && !TextUtils.isEmpty(e.getMessage())
            && e.getMessage().contains("ENOSPC (No space left on device)")) {
            TaskStatusManager.getInstance().updateStatus(uploadItem, 12, false);
            callback.reportError(12,0,uploadItem);
        } else if (CloudUtil.isErrorCodeMatch(403, "4932", e)) {
            // 上传文件名重复
            FilesLogger.warn("ShareUploadTask","share link has same name file,rename and reupload");
            renameAndRetry();
        } else if (431 == e.getCode()||1102 == e.getCode() ||
            401 == e.getCode()) {
            // st或access token失效
            callback.reportError(11,0,uploadItem);
            FilesLogger.error("ShareUploadTask","share link st invalid");
        } else{
            TaskStatusManager.getInstance().updateStatus(uploadItem, 9008, false);
            // Skips the report when the callback is already finished, so no error follows a
            // completed result.
            if(!this.callback.isFinished()){
                this.callback.reportError(9008,0,uploadItem);
            }
        }
    }

    private void renameAndRetry() {
        String fileName = uploadItem.getFileName();
        String parentFolder = uploadItem.getParentId();
        // Names of recycled entries, plus non-recycled entries that are not dirty, under the same
        // parent.
        ArrayList<String> fileNamesInRoot = DatabaseUtil.getInstance().queryFileNames(
            "fileParent = ? And (isRecycled = 1 OR isRecycled = 0 AND isDirty = 0 )",
            new String[]{parentFolder});
        String uniqueName = AppUtils.buildUniqueFileName(fileName, 1, fileNamesInRoot);
        FilesLogger.debug("ShareUploadTask","share link rename file name is:" + uniqueName);
        try {
            String shareUploadLocalId = DriveUtil.getShareUploadLocalId(uploadItem);
            // Removes the asset records for this item's local id and for the id with a
            // "_thumbnail" suffix; failure is only logged and the retry goes ahead.
            DriveUtil.clearAssetDb(shareUploadLocalId, shareUploadLocalId + "_thumbnail", AssetDBManager.getDB());
        } catch (CloudException vg) {
            FilesLogger.error("ShareUploadTask","share link renameUpload clearAssetDb error");
        }
        uploadItem.setFileName(uniqueName);
        // Repeats the whole flow, including updateFileName and validation, so each further
        // duplicate-name error adds one more level of recursion.
        runTask();
    }

    private boolean isCancelled(){
        if (cancelled||(callback!=null && callback.isCancelled())){
            return true;
        }
        return false;
    }
}
