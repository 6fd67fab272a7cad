/*
 * Declares a Binder interface with three calls, one that creates an audio manager from a wrapped
 * object and a config and two that fetch a manager and a player manager, plus both sides that
 * carry them between processes. Stub is the receiving side: asInterface returns a same-process
 * object directly or wraps the binder in a Proxy, and onTransact decodes each call code, runs the
 * local method and writes the reply. Proxy is the calling side: it marshals arguments into a
 * Parcel and transacts with the matching code. When transact returns false and a static default
 * implementation has been set, Proxy falls back to that default; Default is an implementation
 * whose methods do nothing or return null.
 */
package com.huawei.hms.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hms.api.config.WiseAudioPlayerConfig;
import com.huawei.hms.api.manager.WiseAudioManagerImpl;
import com.huawei.hms.api.manager.WiseAudioPlayerManager;
import com.huawei.hms.feature.dynamic.IObjectWrapper;

/**
 * 定义接口
 */
public interface IRemoteCreator extends IInterface {
    /**
     * Sent as code 1; the config travels as a presence int followed by its parcel form, so a null
     * config is allowed and arrives as null.
     */
    void createHwAudioManager(IObjectWrapper iObjectWrapper, WiseAudioPlayerConfig wiseAudioPlayerConfig) throws RemoteException;

    /**
     * Sent as code 3; the result crosses as a binder, and a null manager reaches the caller as
     * null.
     */
    WiseAudioManagerImpl getManager() throws RemoteException;

    WiseAudioPlayerManager getPlayerManager() throws RemoteException;

    /**
     * class Stub
     */
    abstract class Stub extends Binder implements IRemoteCreator {
        /**
         * Interface token written by Proxy and checked by onTransact through enforceInterface; it
         * must equal the string returned by Proxy.getInterfaceDescriptor, or the receiving side
         * rejects every call.
         */
        private static final String DESCRIPTOR = "com.huawei.hms.api.IRemoteCreator";

        /**
         * onTransact and Proxy compare against the literal numbers 1, 2 and 3 rather than these
         * constants, so changing a code means changing it in all three places; note that
         * getManager is 3 and getPlayerManager is 2.
         */
        static final int TRANSACTION_createHwAudioManager = 1;

        static final int TRANSACTION_getManager = 3;

        static final int TRANSACTION_getPlayerManager = 2;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // can hand it back directly when caller and object share a process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * an internal extension interface
         *
         * @param binder binder the Binder to cast
         *
         * @return an internal extension interface
         */
        public static IRemoteCreator asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // In the same process the binder yields the local object and calls skip parceling;
            // otherwise each call goes through a new Proxy. The instanceof check also rejects a
            // local object registered under this descriptor that is not an IRemoteCreator.
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IRemoteCreator) {
                return (IRemoteCreator) iInterface;
            }
            return new Proxy(binder);
        }

        /**
         * get the cross-process interface of this object
         * <p>
         * get the cross-process interface of this {@link Binder}
         *
         * @return an {@link IBinder} or null if unspecified.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches by code: 1 creates the manager, 2 returns the player manager binder, 3
         * returns the manager binder, INTERFACE_TRANSACTION replies with the descriptor, and any
         * other code goes to Binder's own handling. Each handled call checks the token first and
         * writes the no-exception header before any result, which is what Proxy's readException
         * expects.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code != 2) {
                    if (code != 3) {
                        if (code == IBinder.INTERFACE_TRANSACTION) {
                            reply.writeString(DESCRIPTOR);
                            return true;
                        }
                        return super.onTransact(code, data, reply, flags);
                    }
                    data.enforceInterface(DESCRIPTOR);
                    WiseAudioManagerImpl manager = getManager();
                    reply.writeNoException();
                    // A null manager is written as a null binder, which Proxy turns back into
                    // null.
                    reply.writeStrongBinder(manager != null ? manager.asBinder() : null);
                    return true;
                }
                data.enforceInterface(DESCRIPTOR);
                WiseAudioPlayerManager playerManager = getPlayerManager();
                reply.writeNoException();
                reply.writeStrongBinder(playerManager != null ? playerManager.asBinder() : null);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            // Arguments are read in the order Proxy wrote them, binder first and then the presence
            // int; a non-zero int means a config parcel follows.
            createHwAudioManager(IObjectWrapper.Stub.asInterface(data.readStrongBinder()), data.readInt() != 0 ? WiseAudioPlayerConfig.CREATOR.createFromParcel(data) : null);
            reply.writeNoException();
            return true;
        }

        /**
         * class Proxy
         */
        public static class Proxy implements IRemoteCreator {
            /**
             * Process-wide fallback shared by every Proxy, used only when transact returns false;
             * it is set once through Stub.setDefaultImpl.
             */
            public static IRemoteCreator sDefaultImpl;

            /**
             * remote interface
             */
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            /**
             * get the cross-process interface of this object
             *
             * @return an {@link IBinder} or null if unspecified.
             */
            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * get interface description
             *
             * @return String descriptor
             */
            public String getInterfaceDescriptor() {
                return "com.huawei.hms.api.IRemoteCreator";
            }

            @Override
            public void createHwAudioManager(IObjectWrapper iObjectWrapper, WiseAudioPlayerConfig wiseAudioPlayerConfig) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(getInterfaceDescriptor());
                    data.writeStrongBinder(iObjectWrapper != null ? iObjectWrapper.asBinder() : null);
                    if (wiseAudioPlayerConfig != null) {
                        data.writeInt(1);
                        wiseAudioPlayerConfig.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // transact returns false when the remote side did not handle the code; only
                    // then, and only if a default is set, the call is redirected to it. Otherwise
                    // readException rethrows any exception the remote side wrote into the reply.
                    if (!this.mRemote.transact(1, data, reply, 0) && IRemoteCreator.Stub.getDefaultImpl() != null) {
                        IRemoteCreator.Stub.getDefaultImpl().createHwAudioManager(iObjectWrapper, wiseAudioPlayerConfig);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public WiseAudioPlayerManager getPlayerManager() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(getInterfaceDescriptor());
                    // Same fallback rule as createHwAudioManager; a null binder in the reply gives
                    // a null result.
                    if (!this.mRemote.transact(2, data, reply, 0) && IRemoteCreator.Stub.getDefaultImpl() != null) {
                        return IRemoteCreator.Stub.getDefaultImpl().getPlayerManager();
                    }
                    reply.readException();
                    return WiseAudioPlayerManager.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public WiseAudioManagerImpl getManager() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(getInterfaceDescriptor());
                    if (!this.mRemote.transact(3, data, reply, 0) && IRemoteCreator.Stub.getDefaultImpl() != null) {
                        return IRemoteCreator.Stub.getDefaultImpl().getManager();
                    }
                    reply.readException();
                    return WiseAudioManagerImpl.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * get the default implementation
         *
         * @return an implemented class
         */
        public static IRemoteCreator getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * set the default implementation
         *
         * @param iRemoteCreator to set an interface instance
         *
         * @return is iRemoteCreator set successfully
         */
        public static boolean setDefaultImpl(IRemoteCreator iRemoteCreator) {
            // Stores the default at most once per process: once one is stored, any further call
            // throws, even with a null argument. A null argument on the first call stores nothing
            // and returns false, so a later call can still succeed.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }

            if (iRemoteCreator != null) {
                Proxy.sDefaultImpl = iRemoteCreator;
                return true;
            }
            return false;
        }
    }

    /**
     * class Default
     */
    class Default implements IRemoteCreator {
        /**
         * Ignores both arguments; Default's asBinder also returns null, so it has no Binder to
         * transact with.
         */
        @Override
        public void createHwAudioManager(IObjectWrapper iObjectWrapper, WiseAudioPlayerConfig wiseAudioPlayerConfig) throws RemoteException {
        }

        @Override
        public WiseAudioPlayerManager getPlayerManager() throws RemoteException {
            return null;
        }

        @Override
        public WiseAudioManagerImpl getManager() throws RemoteException {
            return null;
        }

        /**
         * get the cross-process interface of this object
         *
         * @return an {@link IBinder} or null if unspecified.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
