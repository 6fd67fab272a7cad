/*
 * Stand-in for the HMS Audio Kit's remote player (AIDL), served by the Audio Kit module of HMS Core.
 * Play items are the caller's Parcelables.
 */
package com.huawei.hms.api.manager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

/**
 * Stub.asInterface gives null for a remote binder, unlike AIDL-generated code, which wraps it in a
 * proxy, and with no onTransact in Stub, incoming remote calls reach no method here.
 */
public interface WiseAudioPlayerManager extends IInterface {
    void playList(List<? extends Parcelable> items, int startIndex, int startPosition) throws RemoteException;

    void play() throws RemoteException;

    void pause() throws RemoteException;

    void seekTo(int position) throws RemoteException;

    boolean isPlaying() throws RemoteException;

    long getDuration() throws RemoteException;

    long getOffsetTime() throws RemoteException;

    int getBufferPercent() throws RemoteException;

    void cancelNotification() throws RemoteException;

    abstract class Stub extends Binder implements WiseAudioPlayerManager {
        private static final String DESCRIPTOR = "com.huawei.hms.api.manager.WiseAudioPlayerManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static WiseAudioPlayerManager asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof WiseAudioPlayerManager ? (WiseAudioPlayerManager) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
