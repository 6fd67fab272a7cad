package com.huawei.hms.audiokit.player.manager;

import android.os.RemoteException;

/**
 * Audio SDK HwAudioManager
 */
public interface HwAudioManager {

    /**
     * add player status listener
     */
    void addPlayerStatusListener(HwAudioStatusListener statusListener) throws RemoteException;

    /**
     * get HwAudioConfigManager
     */
    HwAudioConfigManager getConfigManager();

    /**
     * get HwAudioEffectManager
     */
    HwAudioEffectManager getEffectManager();

    /**
     * get HwAudioPlayerManager
     */
    HwAudioPlayerManager getPlayerManager();

    /**
     * get HwAudioQueueManager
     */
    HwAudioQueueManager getQueueManager();

    /**
     * remove player status listener
     */
    void removePlayerStatusListener(HwAudioStatusListener statusListener) throws RemoteException;
}
