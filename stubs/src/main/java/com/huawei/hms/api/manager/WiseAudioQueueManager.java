/* Stand-in for the HMS Audio Kit's remote play queue (AIDL), served by the Audio Kit module of HMS Core. */
package com.huawei.hms.api.manager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

public interface WiseAudioQueueManager extends IInterface {
    List<Parcelable> getAllPlaylist() throws RemoteException;

    Parcelable getCurrentPlayItem() throws RemoteException;

    boolean isQueueEmpty() throws RemoteException;

    abstract class Stub extends Binder implements WiseAudioQueueManager {
        private static final String DESCRIPTOR = "com.huawei.hms.api.manager.WiseAudioQueueManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
