/*
 * Binder interface for a one-method result callback, onResult(package name, code), with a stub for
 * the receiving side and a proxy for the sending side. The proxy writes the token, string and int
 * as transaction 1; Stub.onTransact reads them back in that same order. asInterface picks the
 * local object in-process, otherwise a Proxy.
 */
package com.huawei.hicloud;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICloudCallback extends IInterface {

    public static abstract class Stub extends Binder implements ICloudCallback {

        static class Proxy implements ICloudCallback {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * A blocking call with flags 0: it waits for the reply and rethrows any exception the
             * receiver reported through readException.
             */
            public void onResult(String pkgName, int resultCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hicloud.ICloudCallback");
                    data.writeString(pkgName);
                    data.writeInt(resultCode);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    // The parcels are recycled in finally, even when transact or readException
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, "com.huawei.hicloud.ICloudCallback");
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * A null binder gives null; an object in this process is returned as itself; anything else
         * is wrapped in a Proxy.
         */
        public static ICloudCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.huawei.hicloud.ICloudCallback");
            if (iin == null || !(iin instanceof ICloudCallback)) {
                return new Proxy(obj);
            }
            return (ICloudCallback) iin;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // Parcels whose token is not this descriptor are rejected before any field is
                    // read.
                    data.enforceInterface("com.huawei.hicloud.ICloudCallback");
                    onResult(data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                // Descriptor queries get the same string that the constructor attached.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.huawei.hicloud.ICloudCallback");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onResult(String pkgName, int resultCode) throws RemoteException;
}
