/*
 * Callbacks through which the Audio Kit's player status reaches the app.
 * PlayerStatusListenerAdapter converts the items first, so onSongChange may get null and
 * onQueueChanged a filtered or null list.
 */
package com.huawei.hms.audiokit.player.manager;

import com.huawei.hms.api.bean.HwAudioPlayItem;

import java.util.List;

/**
 * Player status reported by the Audio Kit.
 */
public interface HwAudioStatusListener {
    void onSongChange(HwAudioPlayItem item);

    void onQueueChanged(List<HwAudioPlayItem> items);

    void onBufferProgress(int percent);

    void onPlayProgress(long currentPosition, long duration);

    void onPlayCompleted(boolean isStopped);

    void onPlayError(int errorCode, boolean isUserForcePlay);

    void onPlayStateChange(boolean isPlaying, boolean isBuffering);
}
