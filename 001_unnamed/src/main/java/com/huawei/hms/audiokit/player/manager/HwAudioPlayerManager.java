/*
 * Forwards playback commands and queries to the Audio Kit's remote player manager. The remote
 * manager is fetched from DynamicRemote's creator in the constructor, and getInstance hands out
 * the value held by the LazyValue. Every method checks for a missing remote manager and catches
 * RemoteException, logging it; commands then do nothing and queries return false or 0. If the
 * creator was missing when the instance was built, wisePlayerManager stays null and later calls
 * stay no-ops, since nothing here fetches it again.
 */
package com.huawei.hms.audiokit.player.manager;

import android.os.RemoteException;
import android.util.Log;

import com.huawei.hms.api.IRemoteCreator;
import com.huawei.hms.api.bean.HwAudioPlayItem;
import com.huawei.hms.api.manager.WiseAudioPlayerManager;
import com.huawei.hms.audiokit.DynamicRemote;
import com.huawei.hms.audiokit.LazyValue;

import java.util.List;

/**
 * HwAudioPlayerManager: playback through the Audio Kit's remote player. Like HwAudioConfigManager,
 * the remote player is looked up once; without it every method does nothing or returns its fallback.
 */
public final class HwAudioPlayerManager {
    private static final String TAG = "HwAudioPlayerManager";

    /**
     * create runs the constructor, so the remote lookup happens when LazyValue builds the value.
     */
    public static final LazyValue<HwAudioPlayerManager> instance = new LazyValue<HwAudioPlayerManager>() {
        @Override
        public HwAudioPlayerManager create() {
            return new HwAudioPlayerManager();
        }
    };

    /**
     * Null when the creator was absent or getPlayerManager threw; every method checks it before a
     * remote call.
     */
    public WiseAudioPlayerManager wisePlayerManager;

    public HwAudioPlayerManager() {
        try {
            IRemoteCreator creator = DynamicRemote.getRemoteCreator();
            if (creator != null) {
                wisePlayerManager = creator.getPlayerManager();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException");
        }
    }

    public static HwAudioPlayerManager getInstance() {
        return instance.getValue();
    }

    /**
     * startIndex and startPosition go to the remote player unchanged; nothing here checks them
     * against the list.
     */
    public void playList(List<HwAudioPlayItem> items, int startIndex, int startPosition) {
        Log.i(TAG, "playList");
        try {
            if (wisePlayerManager != null) {
                wisePlayerManager.playList(items, startIndex, startPosition);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException");
        }
    }

    public void play() {
        try {
            if (wisePlayerManager != null) {
                wisePlayerManager.play();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException");
        }
    }

    public void pause() {
        try {
            if (wisePlayerManager != null) {
                wisePlayerManager.pause();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException");
        }
    }

    public void seekTo(int position) {
        try {
            if (wisePlayerManager != null) {
                wisePlayerManager.seekTo(position);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException");
        }
    }

    /**
     * false both when nothing is playing and when the remote player is absent or the call fails.
     */
    public boolean isPlaying() {
        try {
            if (wisePlayerManager != null) {
                return wisePlayerManager.isPlaying();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException");
        }
        return false;
    }

    public long getDuration() {
        try {
            if (wisePlayerManager != null) {
                return wisePlayerManager.getDuration();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException");
        }
        // 0 is also the result for an absent player or a failed call, so it does not prove a
        // zero-length item.
        return 0;
    }

    public long getOffsetTime() {
        try {
            if (wisePlayerManager != null) {
                return wisePlayerManager.getOffsetTime();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException");
        }
        return 0;
    }

    public int getBufferPercent() {
        try {
            if (wisePlayerManager != null) {
                return wisePlayerManager.getBufferPercent();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException");
        }
        // Same fallback: a failure reads as 0 percent buffered.
        return 0;
    }

    public void cancelNotification() {
        try {
            if (wisePlayerManager != null) {
                wisePlayerManager.cancelNotification();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException");
        }
    }
}
