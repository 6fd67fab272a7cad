/*
 * Holds a file id, a progress value and a time, all as Strings, for one video's playback progress,
 * with plain accessors and a toString.
 */
package com.huawei.hidisk.common.model.been.onlineplay;

/**
 * 在线视频播放进度信息对象
 *
 */
public class VideoPlayProgressBean {
    /**
     * All three fields are Strings and are never parsed here, so no numeric range is checked.
     */
    public String currentTime;

    public String mFileId;

    public String playProgress;

    public String getCurrentTime() {
        return currentTime;
    }

    /**
     * The m prefix of the field carries over into the accessor names getMFileId and setMFileId.
     */
    public String getMFileId() {
        return mFileId;
    }

    public String getPlayProgress() {
        return playProgress;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setMFileId(String mFileId) {
        this.mFileId = mFileId;
    }

    public void setPlayProgress(String playProgress) {
        this.playProgress = playProgress;
    }

    /**
     * Quotes each field, so a null one prints as 'null'.
     */
    @Override
    public String toString() {
        return "VideoPlayProgressBean{" + "mFileId='" + mFileId + '\'' + ", playProgress='" + playProgress + '\''
                + ", currentTime='" + currentTime + '\'' + '}';
    }
}
