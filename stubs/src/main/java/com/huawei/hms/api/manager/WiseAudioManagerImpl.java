/* Stand-in for the HMS Audio Kit's remote manager (AIDL), served by the Audio Kit module of HMS Core. */
package com.huawei.hms.api.manager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.hms.api.listener.IWiseAudioStatusListener;
import com.huawei.hms.audiokit.manager.WiseAudioEffectManager;

/**
 * Stub.asInterface gives null for a binder from another process, where AIDL-generated code would
 * return a proxy, and Stub has no onTransact, so remote calls reach no method.
 */
public interface WiseAudioManagerImpl extends IInterface {
    void addPlayerStatusListener(IWiseAudioStatusListener listener) throws RemoteException;

    void removePlayerStatusListener(IWiseAudioStatusListener listener) throws RemoteException;

    WiseAudioPlayerManager getPlayerManager() throws RemoteException;

    WiseAudioQueueManager getQueueManager() throws RemoteException;

    WiseAudioConfigManager getConfigManager() throws RemoteException;

    WiseAudioEffectManager getEffectManager() throws RemoteException;

    abstract class Stub extends Binder implements WiseAudioManagerImpl {
        private static final String DESCRIPTOR = "com.huawei.hms.api.manager.WiseAudioManagerImpl";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static WiseAudioManagerImpl asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof WiseAudioManagerImpl ? (WiseAudioManagerImpl) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
