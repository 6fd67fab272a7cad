package com.huawei.openalliance.ad.media.listener;

import com.huawei.openalliance.ad.annotations.OuterVisible;

/**
 * video play state callback
 *
 */
@OuterVisible
public interface SegmentMediaStateListener {
    /**
     * called when video play error
     * @param videoUrl video url
     * @param segmentId video segmentId
     * @param position video palys position
     * @param whatError error code
     * @param extra error code
     */
    void onSegmentMediaError(String videoUrl, String segmentId,
        int position, int whatError, int extra);

    /**
     * called when video play complete
     * @param videoUrl video url
     * @param segmentId video segmentId
     * @param position video play position
     */
    void onSegmentMediaCompletion(String videoUrl, String segmentId,
        int position);

    /**
     * called when video play start
     * @param videoUrl video url
     * @param segmentId video segmentId
     * @param position video palys position
     */
    void onSegmentMediaStart(String videoUrl, String segmentId,
        int position);

    /**
     * called when video play stop
     * @param videoUrl video url
     * @param segmentId video segmentId
     * @param position video play position
     */
    void onSegmentMediaStop(String videoUrl, String segmentId,
        int position);

    /**
     * called when video play pause
     * @param videoUrl video url
     * @param segmentId video segmentId
     * @param position video play position
     */
    void onSegmentMediaPause(String videoUrl, String segmentId,
        int position);

    /**
     * called when video is palying
     * @param videoUrl video url
     * @param segmentId video segmentId
     * @param position video play position
     * @param duration video duration
     */
    void onSegmentProgress(String videoUrl, String segmentId,
        int position, int duration);
}
