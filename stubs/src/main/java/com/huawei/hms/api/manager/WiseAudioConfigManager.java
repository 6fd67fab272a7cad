/*
 * Stand-in for the HMS Audio Kit's remote settings (AIDL), served by the Audio Kit module of HMS
 * Core. The notification factory is the caller's binder.
 */
package com.huawei.hms.api.manager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface WiseAudioConfigManager extends IInterface {
    void clearPlayCache() throws RemoteException;

    void continueToDownloadIfNeed() throws RemoteException;

    long getPlayCacheSize() throws RemoteException;

    long getUsedCacheSize() throws RemoteException;

    void setNotificationFactory(IInterface notificationFactory) throws RemoteException;

    void setPlayCacheSize(long cacheSize) throws RemoteException;

    void setSaveQueue(boolean saveQueue) throws RemoteException;

    void setSessionState(boolean pause) throws RemoteException;

    void stopDownload() throws RemoteException;

    abstract class Stub extends Binder implements WiseAudioConfigManager {
        private static final String DESCRIPTOR = "com.huawei.hms.api.manager.WiseAudioConfigManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
