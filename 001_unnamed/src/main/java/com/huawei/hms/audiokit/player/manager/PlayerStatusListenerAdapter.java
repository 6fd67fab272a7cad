/*
 * Forwards each binder status callback to one HwAudioStatusListener. Play items are converted from
 * Parcelable to HwAudioPlayItem on the way, while progress, error and state values pass through
 * unchanged.
 */
package com.huawei.hms.audiokit.player.manager;

import android.os.Parcelable;

import com.huawei.hms.api.bean.HwAudioPlayItem;
import com.huawei.hms.api.listener.IWiseAudioStatusListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the Audio Kit's status calls over the binder and passes them to a HwAudioStatusListener.
 */
final class PlayerStatusListenerAdapter extends IWiseAudioStatusListener.Stub {
    private final HwAudioStatusListener listener;

    PlayerStatusListenerAdapter(HwAudioStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSongChange(Parcelable item) {
        // An item of any other type, or null, reaches the listener as null.
        listener.onSongChange(item instanceof HwAudioPlayItem ? (HwAudioPlayItem) item : null);
    }

    @Override
    public void onQueueChanged(List<Parcelable> items) {
        // Reuses the queue manager's conversion, so elements of other types are dropped and a null
        // list arrives as null.
        listener.onQueueChanged(HwAudioQueueManager.toPlayItems(items));
    }

    @Override
    public void onBufferProgress(int percent) {
        listener.onBufferProgress(percent);
    }

    @Override
    public void onPlayProgress(long currentPosition, long duration) {
        listener.onPlayProgress(currentPosition, duration);
    }

    @Override
    public void onPlayCompleted(boolean isStopped) {
        listener.onPlayCompleted(isStopped);
    }

    @Override
    public void onPlayError(int errorCode, boolean isUserForcePlay) {
        listener.onPlayError(errorCode, isUserForcePlay);
    }

    @Override
    public void onPlayStateChange(boolean isPlaying, boolean isBuffering) {
        listener.onPlayStateChange(isPlaying, isBuffering);
    }

    /**
     * Adapters of the same listener are equal, so a fresh adapter removes the one that was added.
     */
    @Override
    public boolean equals(Object other) {
        // Compares by reference rather than listener.equals, so two distinct listeners that are
        // equal by equals still give unequal adapters.
        return other instanceof PlayerStatusListenerAdapter
            && ((PlayerStatusListenerAdapter) other).listener == listener;
    }

    @Override
    public int hashCode() {
        // The identity hash matches the reference comparison in equals, which hashed collections
        // need in order to find an earlier adapter.
        return System.identityHashCode(listener);
    }
}
