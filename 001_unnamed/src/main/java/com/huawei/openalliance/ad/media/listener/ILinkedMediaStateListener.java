package com.huawei.openalliance.ad.media.listener;

import com.huawei.openalliance.ad.annotations.OuterVisible;

/**
 * video play state callback
 *
 */
@OuterVisible
public interface ILinkedMediaStateListener {
    /**
     * called when video play error
     *
     * @param position video palys position
     * @param whatError error code
     * @param extra error code
     */
    void onMediaError(int position, int whatError, int extra);

    /**
     * called when video play complete
     *
     * @param position video play position
     */
    void onMediaCompletion(int position);

    /**
     * called when video play start
     *
     * @param position video palys position
     */
    void onMediaStart(int position);

    /**
     * called when video play stop
     *
     * @param position video play position
     */
    void onMediaStop(int position);

    /**
     * called when video play pause
     *
     * @param position video play position
     */
    void onMediaPause(int position);

    /**
     * called when video play progress changes
     *
     * @param position video play position
     * @param duration video duration
     */
    void onMediaProgress(int position, int duration);
}
