/*
 * Video media entity that adds a duration and a cover path. MediaModel.create fills the duration
 * for video MIME types. getCoverPath returns an empty string rather than null when no cover was
 * set.
 */
package com.huawei.phoneservice.feedback.media.api.model;

/**
 * 视频数据实体类
 */
public class VideoModel extends MediaModel {

    public long duration;
    public String coverPath;

    @Override
    public void reset() {
        super.reset();
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setThumbnail(String thumbnail) {

    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public long getDuration() {
        return duration;
    }

    public String getCoverPath() {
        // An unset cover path comes back as "", so callers can test emptiness without a null
        // check.
        return coverPath == null ? "" : coverPath;
    }
}
