package com.huawei.openalliance.ad.views.interfaces;

import com.huawei.openalliance.ad.annotations.OuterVisible;

/**
 * A callback interface for ad media play state.
 */
@OuterVisible
public interface IPlacementMediaStateListener {

    /**
     * When ad playback starts.
     *
     * @param width width of the current player.
     */
    void onMediaStart(int width);

    /**
     * When ad playback pauses.
     *
     * @param playTime time is currently played.
     */
    void onMediaPause(int playTime);

    /**
     * When ad playback stops.
     *
     * @param playTime time is currently played.
     */
    void onMediaStop(int playTime);

    /**
     * When ad playback error occurs.
     *
     * @param what   the type of error that has occurred.
     * @param extra  an extra code, specific to the error.
     * @param playTime time is currently played.
     */
    void onMediaError(int what, int extra, int playTime);

    /**
     * When ad playback completes.
     *
     * @param playTime time is currently played.
     */
    void onMediaCompletion(int playTime);

    /**
     *  When ad playback progress changed.
     * @param playTime play time of current video.
     * @param totalTime total Time of current video.
     */
    void onMediaProgress(int playTime, int totalTime);
}
