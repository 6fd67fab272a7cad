/*
 * Holds the attributes of one download task in plain fields set through setters, and flattens them
 * with instanceToCV into ContentValues for a database write. Flags such as the auto, favourite,
 * mobile-network and push markers are int values, not booleans. Sizes, lengths and times are kept
 * as strings. Nothing is validated: an unset int stays 0, an unset string stays null, and
 * instanceToCV copies them as they are.
 */
package com.huawei.hidisk.common.model.been.transfers;

import android.content.ContentValues;

public class DownloadItem {
    // 自动标记
    private int isAuto;

    // 操作类型
    private int operationType;

    // 是否收藏
    private int isFavorite;

    // 是否允许在移动网络下下载
    private int mobileDownload;

    // 下载文件名称
    private String itemName;

    // 下载地址URL
    private String downloadUrl;

    // 下载保存路径
    private String savePath;

    // 下载保存文件名称
    private String saveName;

    // 下载文件大小
    private String itemSize;

    // 下载文件路径
    private String filePath;

    // 下载文件来源位置
    private String fromWhere;

    // 下载文件MD5
    private String fileMD5;

    // 下载时间
    private String downloadTime;

    // 下载账户
    private String accountName;

    // 是否采用push传输
    private int bPush;

    // 当前任务状态
    private int itemStatus;

    // 文件ID
    private String fileId;

    // 文件类型
    private int fileType;

    // 文件分类类型
    private int fileCategory;

    // 文件已下载长度
    private String fileDownloadLength;

    // 实际文件大小
    private String actualSize;

    /**
     * Builds a new ContentValues on each call with all 21 fields under fixed keys. A null string
     * is stored as a null entry, so its key is still present. Most keys equal the field names, but
     * three do not: downloadUrl is written as downloadURL, fileType as filetype and
     * fileDownloadLength as fileDownlen, so code reading rows back must use these keys.
     */
    public ContentValues instanceToCV() {
        ContentValues cv = new ContentValues();
        cv.put("fileId", fileId);
        cv.put("isAuto", isAuto);
        cv.put("operationType", operationType);
        cv.put("mobileDownload", mobileDownload);

        cv.put("itemName", itemName);
        // The key has a capital URL, not the downloadUrl spelling of the field.
        cv.put("downloadURL", downloadUrl);
        cv.put("savePath", savePath);
        cv.put("saveName", saveName);
        cv.put("itemSize", itemSize);
        cv.put("filePath", filePath);
        cv.put("fromWhere", fromWhere);
        cv.put("fileMD5", fileMD5);
        cv.put("downloadTime", downloadTime);
        cv.put("accountName", accountName);
        cv.put("bPush", bPush);
        cv.put("itemStatus", itemStatus);

        cv.put("isFavorite", isFavorite);
        // The key is lowercase filetype, unlike the fileType key that UploadItem writes, so the
        // two kinds of rows do not share this column name.
        cv.put("filetype", fileType);
        cv.put("fileCategory", fileCategory);

        // fileDownloadLength goes in under the shorter key fileDownlen, and with actualSize it is
        // copied as a string, so an unset value gives a null entry rather than 0.
        cv.put("fileDownlen", fileDownloadLength);
        cv.put("actualSize", actualSize);
        return cv;
    }

    // getter
    public String getAccountName() {
        return accountName;
    }

    public String getActualSize() {
        return actualSize;
    }

    public String getDownloadTime() {
        return downloadTime;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getFileCategory() {
        return fileCategory;
    }

    public String getFileDownloadLength() {
        return fileDownloadLength;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileMD5() {
        return fileMD5;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getFileType() {
        return fileType;
    }

    public String getFromWhere() {
        return fromWhere;
    }

    public int getIsAuto() {
        return isAuto;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemSize() {
        return itemSize;
    }

    public int getItemStatus() {
        return itemStatus;
    }

    public int getMobileDownload() {
        return mobileDownload;
    }

    public int getOperationType() {
        return operationType;
    }

    public String getSaveName() {
        return saveName;
    }

    public String getSavePath() {
        return savePath;
    }

    /**
     * The accessor keeps the field name literally, so it is getbPush with a lowercase b, and
     * setbPush matches it.
     */
    public int getbPush() {
        return bPush;
    }

    // setter
    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setActualSize(String actualSize) {
        this.actualSize = actualSize;
    }

    public void setDownloadTime(String downloadTime) {
        this.downloadTime = downloadTime;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileCategory(int fileCategory) {
        this.fileCategory = fileCategory;
    }

    public void setFileDownloadLength(String fileDownloadLength) {
        this.fileDownloadLength = fileDownloadLength;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    public void setIsAuto(int isAuto) {
        this.isAuto = isAuto;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemSize(String itemSize) {
        this.itemSize = itemSize;
    }

    public void setItemStatus(int itemStatus) {
        this.itemStatus = itemStatus;
    }

    public void setMobileDownload(int mobileDownload) {
        this.mobileDownload = mobileDownload;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setbPush(int bPush) {
        this.bPush = bPush;
    }
}
