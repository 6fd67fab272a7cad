/*
 * Defines a Binder contract with one call that sends a NotificationConfig and gets back an
 * IObjectWrapper binder. On the calling side, asInterface returns the local object when the binder
 * lives in the same process, and otherwise wraps it in a Proxy that writes the config into a
 * Parcel and transacts. On the receiving side, Stub.onTransact reads the same layout back and
 * calls the concrete createNotification. Both sides must agree on the descriptor, the transaction
 * code and the layout: an int presence flag followed by the config's own fields. The Proxy falls
 * back to a static implementation, which can be set only once, when the transaction returns false.
 */
package com.huawei.hms.api.config;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.IObjectWrapper;

/**
 * IWiseAudioNotificationFactory
 */
public interface IWiseAudioNotificationFactory extends IInterface {
    /**
     * Stub
     */
    abstract class Stub extends Binder implements IWiseAudioNotificationFactory {
        /**
         * Token the Proxy writes first and onTransact checks with enforceInterface; a mismatch
         * makes enforceInterface throw instead of reading the arguments.
         */
        private static final String DESCRIPTOR = "com.huawei.hms.api.config.IWiseAudioNotificationFactory";

        /**
         * Code shared by Proxy and Stub; both ends must use the same value, or the call falls
         * through to super.onTransact.
         */
        static final int TRANSACTION_createNotification = (Binder.FIRST_CALL_TRANSACTION + 0);

        /**
         * Stub
         */
        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface finds it in the
            // same process and asInterface can skip the Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * asInterface
         *
         * @param obj obj
         * @return IWiseAudioNotificationFactory
         */
        public static IWiseAudioNotificationFactory asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null result means the Stub is in this process, so calls go straight to it with
            // no parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && (iin instanceof IWiseAudioNotificationFactory)) {
                return (IWiseAudioNotificationFactory) iin;
            }
            // The binder belongs to another process, so every call is marshalled through the
            // Proxy.
            return new IWiseAudioNotificationFactory.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION : {
                    // Answers the framework's descriptor query with the same token the Proxy
                    // writes.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_createNotification : {
                    data.enforceInterface(DESCRIPTOR);
                    NotificationConfig _arg0;
                    // Presence flag mirroring the Proxy: 0 means a null config was sent, any other
                    // value means the config's fields follow.
                    if (data.readInt() != 0) {
                        _arg0 = NotificationConfig.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    IObjectWrapper objectWrapper = this.createNotification(_arg0);
                    // Writes the no-exception header that the Proxy's readException consumes
                    // before it reads the binder.
                    reply.writeNoException();
                    // A null result goes out as a null binder, so the caller's asInterface gets
                    // null back.
                    reply.writeStrongBinder((objectWrapper != null) ? objectWrapper.asBinder() : null);
                    return true;
                }
                default : {
                    // Unknown codes go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements IWiseAudioNotificationFactory {
            /**
             * Static fallback shared by all Proxy instances, set only through setDefaultImpl.
             */
            public static IWiseAudioNotificationFactory sDefaultImpl;

            private IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public IObjectWrapper createNotification(NotificationConfig notificationConfig) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IObjectWrapper _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (notificationConfig != null) {
                        _data.writeInt(1);
                        notificationConfig.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // transact returning false hands the call to the default implementation when
                    // one is set; if none is set, the reply is read as usual.
                    if (!mRemote.transact(Stub.TRANSACTION_createNotification, _data, _reply, 0)
                        && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().createNotification(notificationConfig);
                    }
                    // Rethrows any exception the remote side wrote, so it must come before reading
                    // the result binder.
                    _reply.readException();
                    _result = IObjectWrapper.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    // Runs on every exit, including the early fallback return and thrown
                    // exceptions, so both pooled parcels always go back.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * setDefaultImpl
         *
         * @param impl impl
         * @return boolean
         */
        public static boolean setDefaultImpl(IWiseAudioNotificationFactory impl) {
            // Any earlier non-null setting makes a second call throw, whatever impl is passed now.
            if (IWiseAudioNotificationFactory.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            // A null impl leaves the fallback unset and reports false.
            if (impl != null) {
                IWiseAudioNotificationFactory.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * getDefaultImpl
         *
         * @return IWiseAudioNotificationFactory IWiseAudioNotificationFactory
         */
        public static IWiseAudioNotificationFactory getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * createNotification
     *
     * @param notificationConfig notificationConfig
     * @return IObjectWrapper
     */
    IObjectWrapper createNotification(NotificationConfig notificationConfig) throws RemoteException;


    /**
     * Default
     */
    class Default implements IWiseAudioNotificationFactory {
        /**
         * No-op implementation: it has no binder, and it creates nothing.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public IObjectWrapper createNotification(NotificationConfig notificationConfig) throws RemoteException {
            return null;
        }
    }
}
