package com.huawei.hidisk.common.model.been.onlineplay;

/**
 * Play progress of one audio file: its file id and url, the duration, the offset reached (ms) and
 * how much of it is buffered (percent).
 */
public class AudioPlayInfo {
    private String fileId;

    private String url;

    private long duration;

    private long offset;

    private int bufferPercent;

    public AudioPlayInfo() {
    }

    public AudioPlayInfo(String fileId, String url, long duration, long offset, int bufferPercent) {
        this.fileId = fileId;
        this.url = url;
        this.duration = duration;
        this.offset = offset;
        this.bufferPercent = bufferPercent;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public long getDuration() {
        return duration;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }
}
