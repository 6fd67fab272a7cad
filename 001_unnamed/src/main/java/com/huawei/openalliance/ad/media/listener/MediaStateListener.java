package com.huawei.openalliance.ad.media.listener;

import com.huawei.openalliance.ad.annotations.OuterVisible;
import com.huawei.openalliance.ad.media.MediaPlayerAgent;

/**
 * video play callback
 *
 */
@OuterVisible
public interface MediaStateListener {

    /**
     * called when video play complete
     *
     * @param mediaPlayerAgent video palys agent
     * @param position video play position
     */
    void onMediaCompletion(MediaPlayerAgent mediaPlayerAgent, int position);

    /**
     * called when video play start
     *
     * @param mediaPlayerAgent video palys agent
     * @param position video palys position
     */
    void onMediaStart(MediaPlayerAgent mediaPlayerAgent, int position);

    /**
     * called when video play stop
     *
     * @param mediaPlayerAgent video palys agent
     * @param position video play position
     */
    void onMediaStop(MediaPlayerAgent mediaPlayerAgent, int position);

    /**
     * called when video play pause
     *
     * @param mediaPlayerAgent video palys agent
     * @param position video play position
     */
    void onMediaPause(MediaPlayerAgent mediaPlayerAgent, int position);

    /**
     * called when video is palying
     *
     * @param position video play position
     * @param duration video duration
     */
    void onProgress(int position, int duration);
}
