/*
 * Collects the result of one finished upload through setters alone, one field at a time, and
 * passes it on as a whole. Nothing here checks or converts a value.
 */
package com.huawei.hidisk.common.model.been;

/** A finished upload as the upload listeners (search page) get it. */
public class UploadItemBean {
    private int localId;

    /**
     * There are two version values: contentVersion as text and cloudVersion as a long. They are
     * stored separately and never compared here.
     */
    private String contentVersion;

    private long cloudVersion;

    /**
     * These are two digests of the uploaded content, kept as strings with no format check.
     */
    private String fileMD5;

    private String fileSHA256;

    private String fileName;

    private long fileSize;

    private String fileId;

    /**
     * uploadStatus is an int code and uploadTime a string; neither one is parsed or validated
     * here.
     */
    private int uploadStatus;

    private String uploadTime;

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public void setContentVersion(String contentVersion) {
        this.contentVersion = contentVersion;
    }

    public void setCloudVersion(long cloudVersion) {
        this.cloudVersion = cloudVersion;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public void setFileSHA256(String fileSHA256) {
        this.fileSHA256 = fileSHA256;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }
}
