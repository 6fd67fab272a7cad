package com.huawei.openalliance.ad.media;

import com.huawei.openalliance.ad.annotations.OuterVisible;

/**
 * mediaplayer caching unusable management
 *
 */
@OuterVisible
public interface IMultiMediaPlayingManager {

    /**
     * called when you want to play a media file which is to display automatically
     *
     * @param isOpen whether the switch of setting page is open
     * @param mediaPlayerAgent mediaPlayer
     */
    void autoPlay(String isOpen, MediaPlayerAgent mediaPlayerAgent);

    /**
     * called when you want to play a media file which is to display manually
     *
     * @param isOpen whether the switch of setting page is open
     * @param mediaPlayerAgent media play instance
     */
    void manualPlay(String isOpen, MediaPlayerAgent mediaPlayerAgent);

    /**
     * stop to play a media file
     *
     * @param isOpen whether the switch of setting page is open
     * @param mediaPlayerAgent mediaPlayer
     */
    void stop(String isOpen, MediaPlayerAgent mediaPlayerAgent);

    /**
     * pause to play a media file
     *
     * @param isOpen whether the switch of setting page is open
     * @param mediaPlayerAgent mediaPlayer
     */
    void pause(String isOpen, MediaPlayerAgent mediaPlayerAgent);

    /**
     * delete all listeners set of MediaPlayerAgent
     *
     * @param mediaPlayerAgent mediaPlayer
     */
    void removeListenersForMediaPlayerAgent(MediaPlayerAgent mediaPlayerAgent);

    /**
     * delete added MediaPlayerAgent Set
     *
     * @param mediaPlayerAgent mediaPlayer
     */
    void removeMediaPlayerAgent(MediaPlayerAgent mediaPlayerAgent);
}
