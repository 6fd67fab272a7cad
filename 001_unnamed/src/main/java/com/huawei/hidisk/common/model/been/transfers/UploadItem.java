/*
 * Holds the attributes of one upload task, set through setters, and converts them with
 * instanceToCV into ContentValues for storage. It tracks the local file and parent identifiers,
 * the remote parent, the name, size and progress. Flags such as auto backup and mobile-network
 * upload are int values. Unset ints and longs stay 0 and unset strings stay null.
 */
package com.huawei.hidisk.common.model.been.transfers;

import android.content.ContentValues;

public class UploadItem {
    // 是否自动备份
    private int isAuto;

    // 是否允许移动网络备份
    private int uploadMobile;

    // 上传本地文件标识
    private int localId;

    // 上传本地父路径标识
    private int localParent;

    // 上传父路径名称
    private String parentName;

    // 上传远程父路径标识
    private String fileParent;

    // 文件路径
    private String filePath;

    // 上传文件名称
    private String fileName;

    // 文件大小
    private long fileSize;

    // 文件类型
    private int fileType;

    // 文件分类类型
    private int fileCategory;

    // 上传时间
    private String uploadTime;

    // 已上传文件大小
    private long uploadLength;

    // 上传文件状态
    private int uploadStatus;

    /**
     * Returns a new ContentValues with all 14 fields, each under a key equal to its field name.
     * Long fields go in as Long values, ints as Integer values, and null strings as null entries
     * with the key still present.
     */
    public ContentValues instanceToCV() {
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
        cv.put("isAuto", isAuto);
        cv.put("uploadMobile", uploadMobile);
        return cv;
    }


    // getter
    public int getFileCategory() {
        return fileCategory;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileParent() {
        return fileParent;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getFileType() {
        return fileType;
    }

    public int getIsAuto() {
        return isAuto;
    }

    public int getLocalId() {
        return localId;
    }

    public int getLocalParent() {
        return localParent;
    }

    public String getParentName() {
        return parentName;
    }

    public long getUploadLength() {
        return uploadLength;
    }

    public int getUploadMobile() {
        return uploadMobile;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    // setter

    public void setFileCategory(int fileCategory) {
        this.fileCategory = fileCategory;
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

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setIsAuto(int isAuto) {
        this.isAuto = isAuto;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public void setLocalParent(int localParent) {
        this.localParent = localParent;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setUploadLength(long uploadLength) {
        this.uploadLength = uploadLength;
    }

    public void setUploadMobile(int uploadMobile) {
        this.uploadMobile = uploadMobile;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

}
