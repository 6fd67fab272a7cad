/*
 * Implements HwAudioManager by holding the remote manager from DynamicRemote's creator. It uses
 * that manager for listener registration and returns the shared config, effect, player and queue
 * managers from their lazy holders. If construction hits a RemoteException, wiseManager stays null
 * and the listener methods do nothing.
 */
package com.huawei.hms.audiokit.player.manager;

import android.os.RemoteException;
import android.util.Log;

import com.huawei.hms.api.manager.WiseAudioManagerImpl;
import com.huawei.hms.audiokit.DynamicRemote;

public final class HwAudioManagerImpl implements HwAudioManager {
    public WiseAudioManagerImpl   wiseManager;

    /**
     * Fetches the remote manager once; later calls reuse this reference rather than asking the
     * creator again.
     */
    public HwAudioManagerImpl(){
        try {
            wiseManager = DynamicRemote.getRemoteCreator().getManager();
        } catch (RemoteException e) {
            Log.e("WiseAudioManagerImpl", "constructor RemoteException");
        }
    }

    @Override
    public void addPlayerStatusListener(HwAudioStatusListener statusListener) throws RemoteException {
        if (wiseManager != null) {
            // Each add or remove call builds a fresh PlayerStatusListenerAdapter around the
            // listener, and a null listener is forwarded as null.
            PlayerStatusListenerAdapter playerStatusListenerAdapter = statusListener == null ? null :
                new PlayerStatusListenerAdapter(statusListener);
            wiseManager.addPlayerStatusListener(playerStatusListenerAdapter);
        }
    }

    @Override
    public HwAudioConfigManager getConfigManager() {
        // The manager getters ignore wiseManager and go through each class's static lazy holder.
        HwAudioConfigManager configManager = HwAudioConfigManager.getInstance();
        return configManager;
    }

    @Override
    public HwAudioEffectManager getEffectManager() {
        HwAudioEffectManager effectManager = HwAudioEffectManager.getInstance();
        return effectManager;
    }

    @Override
    public HwAudioPlayerManager getPlayerManager() {
        HwAudioPlayerManager playerManager = HwAudioPlayerManager.getInstance();
        return playerManager;
    }

    @Override
    public HwAudioQueueManager getQueueManager() {
        HwAudioQueueManager queueManager = HwAudioQueueManager.getInstance();
        return queueManager;
    }

    @Override
    public void removePlayerStatusListener(HwAudioStatusListener statusListener) throws RemoteException {
        if (wiseManager != null) {
            PlayerStatusListenerAdapter playerStatusListenerAdapter = statusListener == null ? null :
                new PlayerStatusListenerAdapter(statusListener);
            wiseManager.removePlayerStatusListener(playerStatusListenerAdapter);
        }
    }
}
