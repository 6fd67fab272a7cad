/*
 * Holds the state of one upload: file and parent identifiers, sizes, status, timing, UI references
 * and the callbacks used while it runs. Many accessors are second names over the same field, so
 * callers using either name read and write one value. This holds for status, uploaded length,
 * category, local parent, handler, callback, task handle, cache path and folder-upload value.
 * toContentValues writes a subset of the fields as a table row, and the view and button are held
 * weakly.
 */
package unnamed;

import android.content.ContentValues;
import android.widget.TextView;

import com.huawei.android.hicloud.cs.bean.Thumbnail;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskHandle;
import com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton;

import java.lang.ref.WeakReference;

public class FileUploadInfo extends BaseBean {

    /**
     * Read by getUploadStatus, getStatus and getTaskState, and written by setUploadStatus and
     * setStatus.
     */
    public int uploadStatus;

    /**
     * Returned by both getTransferredSize and getUploadedSize. getTotalSize returns fileSize
     * instead.
     */
    public long uploadLength;

    /**
     * Returned by getGroupId as well as getFileParent, and stored under the fileParent column.
     */
    public String fileParent;

    /**
     * Not written by toContentValues, so it lives only on the object.
     */
    public int retryCount;

    /**
     * Stays -1 until setErrorCode is called.
     */
    public int errorCode = -1;

    /**
     * Also returned by getEditedTime. It is not written by toContentValues.
     */
    public long modifyTime;

    public int uploadMobile;

    public String shareLink;

    /**
     * Written to the "folder_upload" column and also returned by getBatchOperTime.
     */
    public String folderUpload;

    public String parentPath;

    public String uploadTime;

    /**
     * Returned by getTotalSize too, and written to the fileSize column.
     */
    public long fileSize;

    public int localId;

    /**
     * Read by getLocalParent, getLocalParentId, getParentLocalId and getTaskId. It is written by
     * setLocalParent and setLocalParentId.
     */
    public int localParent;

    public String parentName;

    public String filePath;

    public String fileName;

    public int fileType;

    /**
     * Also exposed as getCategory and setCategory.
     */
    public int fileCategory;

    /**
     * Also read and written through getHandler and setHandler.
     */
    public UploadHandler fileSource;

    public boolean isAuto = false;

    /**
     * Returned by both getTaskHandle and getHandle.
     */
    public TaskHandle taskHandle;

    public Thumbnail[] thumbnails;

    /**
     * The same field serves getConflictInfo, getProgressCallback and getCallback. Both
     * setConflictInfo and setProgressCallback replace it.
     */
    public UploadCallback conflictInfo;

    /**
     * A separate callback from conflictInfo; only a setter is provided here.
     */
    public com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject callback;

    public String remotePath;

    /**
     * Written by both setLocalPath and setCachePath. When it is null, getCachePath falls back to
     * filePath.
     */
    public String localPath;

    public boolean queued = false;

    /**
     * Each setter wraps its argument in a new weak reference, even a null one. getProgressButton
     * yields null when none was set or the button was collected.
     */
    public WeakReference<HwProgressButton> progressButton = null;

    public WeakReference<TextView> infoView = null;

    /**
     * Stays -1 until setResumeOffset is called.
     */
    public long resumeOffset = -1;

    public boolean markedNew = false;

    public UploadSource owner;

    public boolean selected;

    public boolean hidden;

    public static FileUploadInfo create() {
        return new FileUploadInfo();
    }

    /**
     * Only these columns are written. The row id, localPath, remotePath, modifyTime, retry and
     * error state and the hashes stay out. Column names match the field names except folderUpload,
     * which is stored as "folder_upload".
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("localId", localId);
        cv.put("fileParent", fileParent);
        cv.put("localParent", localParent);
        cv.put("parentName", parentName);
        cv.put("filePath", filePath);
        cv.put("fileName", fileName);
        cv.put("fileType", fileType);
        cv.put("fileSize", fileSize);
        cv.put("fileCategory", fileCategory);
        cv.put("uploadTime", uploadTime);
        cv.put("uploadLength", uploadLength);
        cv.put("uploadStatus", uploadStatus);
        cv.put("isAuto", isAuto ? 0 : 1);
        cv.put("uploadMobile", uploadMobile);
        cv.put("folder_upload", folderUpload);
        return cv;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public HwProgressButton getProgressButton() {
        return progressButton == null ? null : progressButton.get();
    }

    public TaskHandle getTaskHandle() {
        return taskHandle;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setFolderUpload(String folderUpload) {
        this.folderUpload = folderUpload;
    }

    public void setResumeOffset(long resumeOffset) {
        this.resumeOffset = resumeOffset;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setCallback(com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject callback) {
        this.callback = callback;
    }

    public void setQueued(boolean queued) {
        this.queued = queued;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setFileCategory(int fileCategory) {
        this.fileCategory = fileCategory;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileParent(String fileParent) {
        this.fileParent = fileParent;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setAuto(boolean auto) {
        isAuto = auto;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public String getFolderUpload() {
        return folderUpload;
    }

    public void setLocalParent(int localParent) {
        this.localParent = localParent;
    }

    public long getResumeOffset() {
        return resumeOffset;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isQueued() {
        return queued;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setFileSource(UploadHandler fileSource) {
        this.fileSource = fileSource;
    }

    public int getFileCategory() {
        return fileCategory;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setOwner(UploadSource owner) {
        this.owner = owner;
    }

    public String getParentPath() {
        return parentPath;
    }

    public void setTaskHandle(TaskHandle taskHandle) {
        this.taskHandle = taskHandle;
    }

    public String getFileName() {
        return fileName;
    }

    public void setThumbnails(Thumbnail[] thumbnails) {
        this.thumbnails = thumbnails;
    }

    public String getFileParent() {
        return fileParent;
    }

    public void setInfoView(TextView infoView) {
        this.infoView = new WeakReference<TextView>(infoView);
    }

    public String getFilePath() {
        return filePath;
    }

    public void setProgressButton(HwProgressButton progressButton) {
        this.progressButton = new WeakReference<HwProgressButton>(progressButton);
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setConflictInfo(UploadCallback conflictInfo) {
        this.conflictInfo = conflictInfo;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setUploadLength(long uploadLength) {
        this.uploadLength = uploadLength;
    }

    public int getFileType() {
        return fileType;
    }

    public void setUploadMobile(int uploadMobile) {
        this.uploadMobile = uploadMobile;
    }

    public boolean isAuto() {
        return isAuto;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public int getLocalId() {
        return localId;
    }

    public int getLocalParent() {
        return localParent;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getParentName() {
        return parentName;
    }

    public UploadHandler getFileSource() {
        return fileSource;
    }

    public UploadSource getOwner() {
        return owner;
    }

    public Thumbnail[] getThumbnails() {
        return thumbnails;
    }

    public UploadCallback getConflictInfo() {
        return conflictInfo;
    }

    public long getUploadLength() {
        return uploadLength;
    }

    public int getUploadMobile() {
        return uploadMobile;
    }

    /** The row's _id in the upload table. */
    public int id;

    public boolean deleted;

    public String fileId;

    public int operateType;

    public long reportedLength;

    public boolean progressDirty;

    /**
     * Has the getter isUpdate but no setter in this class, so it stays false unless the public
     * field is assigned.
     */
    public boolean update;

    /**
     * fileUpdated and the newFile and removed fields below have setters but no getters in this
     * class.
     */
    public boolean fileUpdated;

    public boolean newFile;

    public boolean removed;

    /**
     * uploadType and thumbnailParam have getters only here, so they keep 0 and null unless the
     * public fields are assigned.
     */
    public int uploadType;

    public String thumbnailParam;

    public DriveUploadTask uploadTask;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /** The state of the task; the same as the upload status. */
    public int getStatus() {
        return uploadStatus;
    }

    public int getTaskState() {
        return uploadStatus;
    }

    public void setStatus(int status) {
        this.uploadStatus = status;
    }

    /** An automatic upload (the table stores isAuto as 0 for true). */
    public boolean isAutoTask() {
        return isAuto;
    }

    /**
     * Stores its argument in isAuto unchanged, the same as setAuto.
     */
    public void setManual(boolean auto) {
        this.isAuto = auto;
    }

    public long getTransferredSize() {
        return uploadLength;
    }

    public long getUploadedSize() {
        return uploadLength;
    }

    public long getTotalSize() {
        return fileSize;
    }

    public long getEditedTime() {
        return modifyTime;
    }

    public int getCategory() {
        return fileCategory;
    }

    public void setCategory(int category) {
        this.fileCategory = category;
    }

    public int getLocalParentId() {
        return localParent;
    }

    public int getParentLocalId() {
        return localParent;
    }

    public void setLocalParentId(int localParentId) {
        this.localParent = localParentId;
    }

    public String getBatchOperTime() {
        return folderUpload;
    }

    /** The file that goes up: the copy in the upload cache when there is one, else the file. */
    public String getCachePath() {
        return localPath != null ? localPath : filePath;
    }

    public void setCachePath(String cachePath) {
        this.localPath = cachePath;
    }

    /** The handler on the main thread that shows the task's progress. */
    public UploadHandler getHandler() {
        return fileSource;
    }

    public void setHandler(UploadHandler handler) {
        this.fileSource = handler;
    }

    public TaskHandle getHandle() {
        return taskHandle;
    }

    /** The callback that the running upload reports to. */
    public UploadCallback getProgressCallback() {
        return conflictInfo;
    }

    public UploadCallback getCallback() {
        return conflictInfo;
    }

    public void setProgressCallback(UploadCallback callback) {
        this.conflictInfo = callback;
    }

    public DriveUploadTask getUploadTask() {
        return uploadTask;
    }

    public void setUploadTask(DriveUploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperationType(int operateType) {
        this.operateType = operateType;
    }

    public long getReportedLength() {
        return reportedLength;
    }

    public void setReportedLength(long reportedLength) {
        this.reportedLength = reportedLength;
    }

    public boolean isProgressDirty() {
        return progressDirty;
    }

    public void setProgressDirty(boolean progressDirty) {
        this.progressDirty = progressDirty;
    }

    /** New content for a file that the drive already has (fileId). */
    public boolean isUpdate() {
        return update;
    }

    public void setFileUpdated(boolean fileUpdated) {
        this.fileUpdated = fileUpdated;
    }

    public void setNewFile(boolean newFile) {
        this.newFile = newFile;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public int getUploadType() {
        return uploadType;
    }

    public String getThumbnailParam() {
        return thumbnailParam;
    }

    /** The uploaded file's cloud version, content version and hashes, set when the upload ends. */
    public long cloudVersion;

    public String contentVersion;

    public String fileSHA256;

    public String fileMD5;

    public long getCloudVersion() {
        return cloudVersion;
    }

    public void setCloudVersion(long cloudVersion) {
        this.cloudVersion = cloudVersion;
    }

    public String getContentVersion() {
        return contentVersion;
    }

    public void setContentVersion(String contentVersion) {
        this.contentVersion = contentVersion;
    }

    /** The file id of the folder the upload goes into. */
    public String getGroupId() {
        return fileParent;
    }

    public String getFileSHA256() {
        return fileSHA256;
    }

    public void setFileSHA256(String fileSHA256) {
        this.fileSHA256 = fileSHA256;
    }

    public String getFileMD5() {
        return fileMD5;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    /**
     * The local id of the folder the upload goes into: with the folder's file id it names the
     * list that is refreshed when the upload ends.
     */
    public int getTaskId() {
        return localParent;
    }
}
