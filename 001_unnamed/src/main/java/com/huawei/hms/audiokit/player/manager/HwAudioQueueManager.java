/*
 * Wraps the Audio Kit's remote queue manager, which the constructor fetches through DynamicRemote,
 * and turns its Parcelable replies into HwAudioPlayItem values. Each query first checks that the
 * remote manager was obtained and catches RemoteException from the binder call. When either fails,
 * the query returns a neutral value instead of throwing: null for items, or true for emptiness.
 * toPlayItems is package-visible because PlayerStatusListenerAdapter uses it to convert queue
 * updates.
 */
package com.huawei.hms.audiokit.player.manager;

import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.hms.api.IRemoteCreator;
import com.huawei.hms.api.bean.HwAudioPlayItem;
import com.huawei.hms.api.manager.WiseAudioManagerImpl;
import com.huawei.hms.api.manager.WiseAudioQueueManager;
import com.huawei.hms.audiokit.DynamicRemote;
import com.huawei.hms.audiokit.LazyValue;

import java.util.ArrayList;
import java.util.List;

/**
 * HwAudioQueueManager: the Audio Kit's play queue, looked up once like HwAudioConfigManager.
 */
public final class HwAudioQueueManager {
    private static final String TAG = "HwAudioQueueManager";

    public static final LazyValue<HwAudioQueueManager> instance = new LazyValue<HwAudioQueueManager>() {
        @Override
        public HwAudioQueueManager create() {
            return new HwAudioQueueManager();
        }
    };

    /**
     * Stays null when there is no creator or manager, or when the lookup threw RemoteException;
     * every query checks it before calling.
     */
    public WiseAudioQueueManager wiseQueueManager;

    public HwAudioQueueManager() {
        try {
            IRemoteCreator creator = DynamicRemote.getRemoteCreator();
            if (creator != null) {
                WiseAudioManagerImpl wiseAudioManagerImpl = creator.getManager();
                if (wiseAudioManagerImpl != null) {
                    wiseQueueManager = wiseAudioManagerImpl.getQueueManager();
                }
            }
        } catch (RemoteException e) {
            // Only a RemoteException is caught here, so construction still finishes and the
            // queries return their neutral values.
            Log.e(TAG, "RemoteException");
        }
    }

    public static HwAudioQueueManager getInstance() {
        return instance.getValue();
    }

    /**
     * Keeps only the elements that are HwAudioPlayItem, and null elements fail instanceof, so the
     * result can be shorter than the input. For example, three elements with one of another type
     * give two items. A null list stays null, and an empty list gives an empty one.
     */
    static List<HwAudioPlayItem> toPlayItems(List<Parcelable> items) {
        if (items == null) {
            return null;
        }
        List<HwAudioPlayItem> playItems = new ArrayList<>();
        for (Parcelable item : items) {
            if (item instanceof HwAudioPlayItem) {
                playItems.add((HwAudioPlayItem) item);
            }
        }
        return playItems;
    }

    public List<HwAudioPlayItem> getAllPlaylist() {
        try {
            if (wiseQueueManager != null) {
                return toPlayItems(wiseQueueManager.getAllPlaylist());
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException");
        }
        // Null covers both a missing remote manager and a failed call, while an empty queue gives
        // an empty list.
        return null;
    }

    public HwAudioPlayItem getCurrentPlayItem() {
        try {
            if (wiseQueueManager != null) {
                Parcelable item = wiseQueueManager.getCurrentPlayItem();
                // A reply of any other Parcelable type is treated as having no current item.
                return item instanceof HwAudioPlayItem ? (HwAudioPlayItem) item : null;
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException");
        }
        return null;
    }

    public boolean isQueueEmpty() {
        try {
            if (wiseQueueManager != null) {
                return wiseQueueManager.isQueueEmpty();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException");
        }
        // When the state is unknown, the queue is reported as empty.
        return true;
    }
}
