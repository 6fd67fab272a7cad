/* Stand-in for the HMS upload SDK (com.huawei.hms.framework.network.upload): a byte range of a file to upload. */
package com.huawei.hms.framework.network.upload;

public class FileBean {
    private final String filePath;

    private final long starPosition;

    private final long uploadLength;

    public FileBean(String filePath, long starPosition, long uploadLength) {
        this.filePath = filePath;
        this.starPosition = starPosition;
        this.uploadLength = uploadLength;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getStarPosition() {
        return starPosition;
    }

    public long getUploadLength() {
        return uploadLength;
    }
}
