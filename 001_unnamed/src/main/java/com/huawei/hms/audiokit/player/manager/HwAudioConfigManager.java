/*
 * Wraps the remote configuration manager reached through DynamicRemote so callers can clear and
 * size the play cache, resume or stop downloads, and set the notification factory, queue saving
 * and session state. The constructor asks the remote creator for its manager and takes that
 * manager's config manager. A null at either step, or a RemoteException, leaves the delegate null.
 * Each public method logs its name, forwards only when the delegate exists, and logs and swallows
 * RemoteException, so callers get a no-op or a default value instead of an exception.
 */
package com.huawei.hms.audiokit.player.manager;

import android.os.RemoteException;
import android.util.Log;

import com.huawei.hms.api.IRemoteCreator;
import com.huawei.hms.api.manager.WiseAudioConfigManager;
import com.huawei.hms.api.manager.WiseAudioManagerImpl;
import com.huawei.hms.audiokit.DynamicRemote;
import com.huawei.hms.audiokit.LazyValue;

/**
 * HwAudioConfigManager
 */
public final class HwAudioConfigManager {
    private static final String TAG = "HwAudioConfigManager";
    /**
     * Shared lazy instance that getInstance reads through getValue;
     * HwAudioManagerImpl.getConfigManager hands out the same holder's value.
     */
    public static final LazyValue<HwAudioConfigManager> instance = new HwAudioConfigManagerHolder();

    /**
     * Remote delegate, assigned in this class only by the constructor; while it is null every
     * method below does nothing or returns its default.
     */
    public WiseAudioConfigManager wiseConfigManager;

    /**
     * Resolves creator, then manager, then config manager, null-checking each step so a missing
     * remote side leaves wiseConfigManager null rather than failing construction.
     */
    public HwAudioConfigManager() {
        try {
            IRemoteCreator creator = DynamicRemote.getRemoteCreator();
            if (creator != null) {
                com.huawei.hms.api.manager.WiseAudioManagerImpl wiseAudioManagerImpl = creator.getManager();
                if (wiseAudioManagerImpl != null) {
                    wiseConfigManager = wiseAudioManagerImpl.getConfigManager();
                }
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException");
        }
    }

    /**
     * get AudioConfigManager instance
     * @return return HwAudioConfigManager
     */
    public static HwAudioConfigManager getInstance() {
        return instance.getValue();
    }

    /**
     * clear cache
     */
    public void clearPlayCache() {
        Log.i(TAG, "clearPlayCache");
        try {
            // The null check comes before the call, so with no delegate the cache is left
            // untouched and nothing is logged beyond the name.
            if (wiseConfigManager != null) {
                wiseConfigManager.clearPlayCache();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException");
        }
    }

    /**
     * continue To Download If Need
     */
    public void continueToDownloadIfNeed() {
        Log.i(TAG, "continueToDownloadIfNeed");
        try {
            if (wiseConfigManager != null) {
                wiseConfigManager.continueToDownloadIfNeed();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException");
        }
    }

    /**
     * get play cache size
     * @return return cache size
     */
    public long getPlayCacheSize() {
        Log.i(TAG, "getPlayCacheSize");
        try {
            if (wiseConfigManager != null) {
                // The size comes from the remote manager unchanged, with no local caching or
                // conversion.
                return wiseConfigManager.getPlayCacheSize();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException");
        }
        // Reached both when there is no delegate and after a RemoteException, so a 0 result cannot
        // be told apart from a remote size of 0.
        return 0;
    }

    /**
     * get play used cache size
     * @return return used cache size
     */
    public long getUsedCacheSize() {
        Log.i(TAG, "getUsedCacheSize");
        try {
            if (wiseConfigManager != null) {
                return wiseConfigManager.getUsedCacheSize();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException");
        }
        // Same rule as getPlayCacheSize: 0 covers a missing delegate, a failed call and a real
        // zero.
        return 0;
    }

    /**
     * set notification factory
     * @param notificationFactory： INotificationFactory
     */
    public void setNotificationFactory(INotificationFactory notificationFactory) {
        Log.i(TAG, "setNotificationFactory");
        try {
            if (wiseConfigManager != null) {
                // Null is forwarded as null; a non-null factory is wrapped in a new
                // NotificationFactoryAdapter first, so the remote manager receives the adapter
                // rather than the caller's object.
                if (notificationFactory == null) {
                    wiseConfigManager.setNotificationFactory(null);
                } else {
                    wiseConfigManager.setNotificationFactory(new NotificationFactoryAdapter(notificationFactory));
                }
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException");
        }
    }

    /**
     * set play cache size
     * @param cacheSize： cache size
     */
    public void setPlayCacheSize(long cacheSize) {
        Log.i(TAG, "setPlayCacheSize");
        try {
            if (wiseConfigManager != null) {
                // cacheSize is passed on with no range check here; note this takes a long while
                // HwAudioPlayerConfig stores an int.
                wiseConfigManager.setPlayCacheSize(cacheSize);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException");
        }
    }

    /**
     * set if save queue
     * @param saveQueue： boolean
     */
    public void setSaveQueue(boolean saveQueue) {
        Log.i(TAG, "setSaveQueue");
        try {
            if (wiseConfigManager != null) {
                wiseConfigManager.setSaveQueue(saveQueue);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException");
        }
    }

    /**
     * set player session state
     * @param pause： boolean
     */
    public void setSessionState(boolean pause) {
        Log.i(TAG, "setSessionState");
        try {
            if (wiseConfigManager != null) {
                // The pause flag goes straight to the remote manager; this class keeps no local
                // copy of the session state.
                wiseConfigManager.setSessionState(pause);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException");
        }
    }

    /**
     * stop download
     */
    public void stopDownload() {
        Log.i(TAG, "stopDownload");
        try {
            if (wiseConfigManager != null) {
                wiseConfigManager.stopDownload();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException");
        }
    }

}
