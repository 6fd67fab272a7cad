/*
 * Stand-in for the HMS Audio Kit's player status callback (AIDL), called by the Audio Kit service of
 * HMS Core. The play items are the caller's own Parcelables, handed back as they were queued.
 */
package com.huawei.hms.api.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

public interface IWiseAudioStatusListener extends IInterface {
    void onSongChange(Parcelable item) throws RemoteException;

    void onQueueChanged(List<Parcelable> items) throws RemoteException;

    void onBufferProgress(int percent) throws RemoteException;

    void onPlayProgress(long currentPosition, long duration) throws RemoteException;

    void onPlayCompleted(boolean isStopped) throws RemoteException;

    void onPlayError(int errorCode, boolean isUserForcePlay) throws RemoteException;

    void onPlayStateChange(boolean isPlaying, boolean isBuffering) throws RemoteException;

    abstract class Stub extends Binder implements IWiseAudioStatusListener {
        private static final String DESCRIPTOR = "com.huawei.hms.api.listener.IWiseAudioStatusListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
