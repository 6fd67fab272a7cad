package unnamed;

import java.io.File;

/**
 * One file of an app folder waiting for quick-access upload: the local file, its hash and time,
 * the app it belongs to, the cloud folder (fileId, localId) it goes to and the name it gets there.
 */
public class Entry {
    private String packageName;

    private String localPath;

    private int fileType;

    private long modifyTime;

    private String cloudFileName;

    private String fileId;

    private int localId;

    private String hash;

    private int taskId;

    private String sourceTag;

    private String cloudUploadId;

    private String extra;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getCloudFileName() {
        return cloudFileName;
    }

    public void setCloudFileName(String cloudFileName) {
        this.cloudFileName = cloudFileName;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public int getTaskId() {
        return taskId;
    }

    /** The app's package, as AutoUploadManager hands it to the upload task (its user id there). */
    public String getUserId() {
        return packageName;
    }

    /** The cloud folder the file goes to (the scan stores its id as fileId). */
    public String getParentFolderId() {
        return fileId;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public String getCloudUploadId() {
        return cloudUploadId;
    }

    public String getExtra() {
        return extra;
    }

    /** The local path, as the upload manager names it. */
    public String getPath() {
        return localPath;
    }

    public String getFileName() {
        return localPath == null ? null : new File(localPath).getName();
    }

    public String getParentPath() {
        return localPath == null ? null : new File(localPath).getParent();
    }
}
