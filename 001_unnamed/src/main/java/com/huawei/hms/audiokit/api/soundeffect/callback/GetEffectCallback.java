/*
 * Defines a Binder callback that reports the result of fetching one sound effect: either a
 * HwAudioEffectItem or an error code with a message. The receiving side extends Stub and
 * implements both methods. A sender gets a GetEffectCallback from asInterface, which returns the
 * local object when it is in the same process, or otherwise a Proxy that writes the arguments into
 * a Parcel and calls transact. Stub.onTransact reads the arguments back in the same order and
 * calls onSuccess or onError, so both ends must agree on the descriptor, the transaction codes and
 * the argument order.
 */
package com.huawei.hms.audiokit.api.soundeffect.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hms.audiokit.soundeffect.bean.HwAudioEffectItem;

/**
 * GetEffectCallback
 */
public interface GetEffectCallback extends IInterface {
    /**
     * onSuccess
     *
     * @param bean bean
     * @throws RemoteException RemoteException
     */
    void onSuccess(HwAudioEffectItem bean) throws RemoteException;

    /**
     * onError
     *
     * @param code error code
     * @param msg  error message
     * @throws RemoteException RemoteException
     */
    void onError(int code, String msg) throws RemoteException;

    /**
     * Stub
     */
    abstract class Stub extends Binder implements GetEffectCallback {
        /**
         * Each Proxy call writes this string as its interface token, and onTransact checks it with
         * enforceInterface, so both ends must use the identical value.
         */
        private static final String DESCRIPTOR = "com.huawei.hms.audiokit.api.soundeffect.callback.GetEffectCallback";

        /**
         * Each code pairs a Proxy method with a case in onTransact. Changing one without the other
         * sends the call to the wrong method or to super.onTransact.
         */
        static final int TRANSACTION_onSuccess = 1;

        static final int TRANSACTION_onError = 2;

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface return it directly
            // to callers in the same process, so no marshalling takes place.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * asInterface
         *
         * @param binder binder
         * @return GetEffectCallback
         */
        public static GetEffectCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A null result means the binder belongs to another process or to another interface,
            // so calls are wrapped in a Proxy instead.
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && iin instanceof GetEffectCallback) {
                return (GetEffectCallback) iin;
            }
            return new GetEffectCallback.Stub.Proxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * onTransact
         *
         * @param code  code
         * @param data  data
         * @param reply reply
         * @param flags flags
         * @return boolean
         * @throws RemoteException RemoteException
         */
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
            throws RemoteException {
            switch (code) {
                case TRANSACTION_onSuccess:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the presence flag written by Proxy.onSuccess. A value of 0 leads to
                    // onSuccess(null); any other value means an item follows, and the item is
                    // rebuilt through its CREATOR.
                    this.onSuccess(data.readInt() != 0 ? HwAudioEffectItem.CREATOR.createFromParcel(
                            data) : null);
                    // Records in the reply that no exception occurred; the Proxy reads this marker
                    // back with readException.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    this.onError(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements GetEffectCallback {
            /**
             * Shared by every Proxy of this interface and set at most once, through
             * Stub.setDefaultImpl.
             */
            public static GetEffectCallback sDefaultImpl;

            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            /**
             * onSuccess
             *
             * @param bean bean
             * @throws RemoteException RemoteException
             */
            public void onSuccess(HwAudioEffectItem bean) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bean != null) {
                        data.writeInt(1);
                        // Example: a non-null item is written as the int 1 followed by its own
                        // fields, while null is written as just 0.
                        bean.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flag 0 makes the caller wait for the reply. If transact returns false and a
                    // default implementation is registered, the call runs locally on that default.
                    // Otherwise readException rethrows any exception recorded in the reply.
                    if (mRemote.transact(TRANSACTION_onSuccess, data, reply, 0) || GetEffectCallback.Stub.getDefaultImpl()
                            == null) {
                        reply.readException();
                    } else {
                        GetEffectCallback.Stub.getDefaultImpl().onSuccess(bean);
                    }
                } finally {
                    // Parcels taken from obtain go back to the pool in finally, so they are
                    // released even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * onError
             *
             * @param code error code
             * @param msg  error message
             * @throws RemoteException RemoteException
             */
            @Override
            public void onError(int code, String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The code is written before msg, which matches the readInt-then-readString
                    // order in onTransact.
                    data.writeInt(code);
                    data.writeString(msg);
                    if (mRemote.transact(TRANSACTION_onError, data, reply, 0) ||
                            GetEffectCallback.Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        GetEffectCallback.Stub.getDefaultImpl().onError(code, msg);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * getInterfaceDescriptor
             *
             * @return String
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }

        public static boolean setDefaultImpl(GetEffectCallback getEffectCallback) {
            // Throws if a default is already set. A null argument sets nothing and returns false.
            if (GetEffectCallback.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (getEffectCallback != null) {
                GetEffectCallback.Stub.Proxy.sDefaultImpl = getEffectCallback;
                return true;
            }
            return false;
        }

        public static GetEffectCallback getDefaultImpl() {
            return GetEffectCallback.Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * A no-op implementation. Its asBinder returns null, so it has no binder that could be sent to
     * another process.
     */
    class Default implements GetEffectCallback {
        @Override
        public void onSuccess(HwAudioEffectItem bean) throws RemoteException {

        }

        @Override
        public void onError(int code, String msg) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
