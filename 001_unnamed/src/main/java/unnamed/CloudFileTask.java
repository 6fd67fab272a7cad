/*
 * Carries the data of one file to upload: its local path, size, name, type and category, and its
 * place in the cloud (parent folder, upload id, file id). The handler, callback, thumbnails and
 * drive file travel with it. Most members are plain getters and setters, and several getters are
 * second names for one field (getPath, getSize, getName, getAppName, getType). The one derived
 * value is the SHA-256 hash, computed from the file on first request and kept until setFilePath
 * changes the path.
 */
package unnamed;

import android.os.Handler;

import com.huawei.hidisk.cloud.drive.expand.media.HashFile;
import com.huawei.android.hicloud.cs.bean.Thumbnail;

import java.io.File;

/**
 * One file of an auto-upload batch (AutoUploadManager builds it from an Entry, AutoUploadTask
 * uploads it, FileUploadHandler and UploadDatabaseUtil record the result).
 */
public class CloudFileTask {
    private String userId;
    private String filePath;
    private long fileSize;
    private String fileName;
    private int fileType;
    private int category;
    private String parentFolderId;
    private String sourceTag;
    private String cloudUploadId;
    private String fileId;
    private String extra;
    private String summary;
    private long startTime;
    private int parentLocalId;
    /**
     * Cached SHA-256 of the file at filePath; it is null until getHash first computes it, and
     * setFilePath resets it to null.
     */
    private String hash;
    private Handler uploadHandler;
    private UploadCallback callback;
    private Thumbnail[] thumbnails;
    /**
     * Fully qualified because java.io.File is imported for hashing; this is the cloud drive's file
     * model, not a local file.
     */
    private com.huawei.cloud.services.drive.model.File driveFile;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getFilePath() { return filePath; }
    public String getPath() { return filePath; }
    /**
     * Clearing the hash makes the next getHash read the new file, instead of returning the digest
     * of the previous path.
     */
    public void setFilePath(String filePath) { this.filePath = filePath; this.hash = null; }
    public long getFileSize() { return fileSize; }
    public long getSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    public String getFileName() { return fileName; }
    public String getName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    /**
     * fileType is a separate field from category; getType returns category, not this value.
     */
    public int getFileType() { return fileType; }
    public void setFileType(int fileType) { this.fileType = fileType; }
    public int getCategory() { return category; }
    /** The file category, as generateLocalThumbnails takes it. */
    public int getType() { return category; }
    public void setCategory(int category) { this.category = category; }
    public String getParentFolderId() { return parentFolderId; }
    public void setParentFolderId(String parentFolderId) { this.parentFolderId = parentFolderId; }
    public void setSourceTag(String sourceTag) { this.sourceTag = sourceTag; }
    public String getSourceTag() { return sourceTag; }
    public void setCloudUploadId(String cloudUploadId) { this.cloudUploadId = cloudUploadId; }
    public String getCloudUploadId() { return cloudUploadId; }
    public void setFileId(String fileId) { this.fileId = fileId; }
    public String getFileId() { return fileId; }
    public void setExtra(String extra) { this.extra = extra; }
    public String getExtra() { return extra; }
    /** The app (package) the file comes from: AutoUploadManager hands the entry's package over as the user id. */
    public String getAppName() { return userId; }
    public String getSummary() { return summary; }
    public long getStartTime() { return startTime; }
    public int getParentLocalId() { return parentLocalId; }
    public Handler getTaskHandler() { return uploadHandler; }
    public void setUploadHandler(Handler uploadHandler) { this.uploadHandler = uploadHandler; }
    public UploadCallback getCallback() { return callback; }
    public void setCallback(UploadCallback callback) { this.callback = callback; }
    public Thumbnail[] getThumbnails() { return thumbnails; }
    public void setThumbnails(Thumbnail[] thumbnails) { this.thumbnails = thumbnails; }
    public com.huawei.cloud.services.drive.model.File getFile() { return driveFile; }
    public void setDriveFile(com.huawei.cloud.services.drive.model.File driveFile) { this.driveFile = driveFile; }

    /** SHA-256 of the local file, read once. */
    public String getHash() {
        // When filePath is null the hash stays null, and each call checks again.
        if (hash == null && filePath != null) {
            // HashFile yields both MD5 and SHA-256 of the file; only SHA-256 is kept.
            hash = HashFile.getMd5AndSha256(new File(filePath)).getSha256();
        }
        return hash;
    }
}
