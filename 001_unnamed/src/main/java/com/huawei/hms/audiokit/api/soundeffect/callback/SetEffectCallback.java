/*
 * Reports the outcome of applying a sound effect across a Binder: onSuccess carries only an int
 * result code, and onError carries a code and a message. The receiver extends Stub. Senders obtain
 * either that local object or a Proxy through asInterface. The Proxy writes the interface token
 * and the arguments into a Parcel and calls transact. Stub.onTransact checks the token, reads the
 * values in the same order and calls the matching method. A default implementation registered
 * through setDefaultImpl receives a call locally when the remote binder does not handle it.
 */
package com.huawei.hms.audiokit.api.soundeffect.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * SetEffectCallback
 */
public interface SetEffectCallback extends IInterface {
    /**
     * onSuccess
     *
     * @param code result code
     * @throws RemoteException RemoteException
     */
    void onSuccess(int code) throws RemoteException;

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
    abstract class Stub extends Binder implements SetEffectCallback {
        /**
         * Each Proxy writes this token, and onTransact verifies it with enforceInterface, so the
         * sender and receiver must use the same string.
         */
        private static final String DESCRIPTOR = "com.huawei.hms.audiokit.api.soundeffect.callback.SetEffectCallback";

        /**
         * These codes must stay aligned with the values the Proxy passes to transact; a mismatch
         * calls the wrong method.
         */
        static final int TRANSACTION_onSuccess = 1;

        static final int TRANSACTION_onError = 2;

        public Stub() {
            // Lets queryLocalInterface find this object, so that callers in the same process call
            // it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * asInterface
         *
         * @param binder binder
         * @return SetEffectCallback
         */
        public static SetEffectCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A remote binder, or one of a different interface, yields null here, and the caller
            // then gets a Proxy.
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && iin instanceof SetEffectCallback) {
                return (SetEffectCallback) iin;
            }
            return new SetEffectCallback.Stub.Proxy(binder);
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
                    // The single int read here is the code that Proxy.onSuccess wrote right after
                    // the token.
                    this.onSuccess(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    this.onError(data.readInt(), data.readString());
                    // Writes the marker that the Proxy's readException checks for; without it, the
                    // reply could not be read as a normal return.
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements SetEffectCallback {
            /**
             * Static and public, so all proxies of this interface share one default.
             */
            public static SetEffectCallback sDefaultImpl;

            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            /**
             * onSuccess
             *
             * @param code result code
             * @throws RemoteException RemoteException
             */
            @Override
            public void onSuccess(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The result code is the only argument.
                    data.writeInt(code);
                    // With flags 0, the caller waits for the reply. If the remote side returns
                    // false and a default exists, the default's onSuccess runs in this process.
                    // Otherwise readException rethrows any exception carried back in the reply.
                    if (mRemote.transact(TRANSACTION_onSuccess, data, reply, 0) ||
                            SetEffectCallback.Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        SetEffectCallback.Stub.getDefaultImpl().onSuccess(code);
                    }
                } finally {
                    // Recycling in finally returns both parcels to the pool even if the
                    // transaction fails.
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
                    // Written as code first, then msg, in the order onTransact reads them.
                    data.writeInt(code);
                    data.writeString(msg);
                    // The same fallback rule as onSuccess: the default runs only when transact
                    // returns false and a default has been set.
                    if (mRemote.transact(TRANSACTION_onError, data, reply, 0) ||
                            SetEffectCallback.Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        SetEffectCallback.Stub.getDefaultImpl().onError(code, msg);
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

        public static boolean setDefaultImpl(SetEffectCallback setEffectCallback) {
            // A second registration throws an IllegalStateException. A null argument changes
            // nothing and returns false.
            if (SetEffectCallback.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (setEffectCallback != null) {
                SetEffectCallback.Stub.Proxy.sDefaultImpl = setEffectCallback;
                return true;
            }
            return false;
        }

        public static SetEffectCallback getDefaultImpl() {
            return SetEffectCallback.Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * Every callback here does nothing, and asBinder returns null, so this object cannot be sent
     * to another process.
     */
    class Default implements SetEffectCallback {
        @Override
        public void onSuccess(int code) throws RemoteException {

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
