package com.huawei.hidisk.common.model.been;

/**
 * What a file name resolves to: its MIME type, its format code, its sort category (the codes of
 * FileCategory: 0 image, 1 audio, 2 video, 3 document, 4 compressed, 5 application, 6 other,
 * 7 directory) and the icons of the list, of the cloud grid and of the local grid.
 */
public class MimeType {
    private final String mimeType;

    private final int fileType;

    private final int fileSortType;

    private final int resID;

    private final int gridResID;

    private final int localGridResID;

    public MimeType(String mimeType, int fileType, int fileSortType, int resID, int gridResID, int localGridResID) {
        this.mimeType = mimeType;
        this.fileType = fileType;
        this.fileSortType = fileSortType;
        this.resID = resID;
        this.gridResID = gridResID;
        this.localGridResID = localGridResID;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getFileType() {
        return fileType;
    }

    public int getFileSortType() {
        return fileSortType;
    }

    public int getResID() {
        return resID;
    }

    public int getGridResID() {
        return gridResID;
    }

    public int getLocalGridResID() {
        return localGridResID;
    }

    public boolean isImage() {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public boolean isAudio() {
        return mimeType != null && mimeType.startsWith("audio/");
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }

    public boolean isAudioOrVideo() {
        return isAudio() || isVideo();
    }

    public boolean isMedia() {
        return isImage() || isAudioOrVideo();
    }

    public boolean isDoc() {
        return fileSortType == 3;
    }

    public boolean isZip() {
        return fileSortType == 4;
    }

    public boolean isApk() {
        return "application/vnd.android.package-archive".equals(mimeType);
    }
}
