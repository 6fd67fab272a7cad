/*
 * Receiving side of the install service: onTransact maps transaction codes 1 to 4 onto doInstall,
 * doMultipleInstall, registerCallback and unregisterCallback, which the implementation supplies.
 * Every code first checks the interface token, then reads arguments in the order the caller wrote
 * them. Results are written only after writeNoException, so callers read the exception status
 * first.
 */
package com.huawei.hicloud;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IService extends IInterface {

    public static abstract class Stub extends Binder implements IService {

        public Stub() {
            attachInterface(this, "com.huawei.hicloud.IService");
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.huawei.hicloud.IService");
                    int _result = doInstall(data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case 2:
                    data.enforceInterface("com.huawei.hicloud.IService");
                    // The sender must have written the list as a string list for
                    // createStringArrayList to read it.
                    int _result2 = doMultipleInstall(data.createStringArrayList());
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                case 3:
                    data.enforceInterface("com.huawei.hicloud.IService");
                    // The callback arrives as a raw binder wrapped by asInterface; a null binder
                    // becomes a null callback.
                    boolean _result3 = registerCallback(com.huawei.hicloud.ICloudCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false.
                    reply.writeInt(_result3 ? 1 : 0);
                    return true;
                case 4:
                    data.enforceInterface("com.huawei.hicloud.IService");
                    // No value follows, so the reply holds only the exception status.
                    unregisterCallback(com.huawei.hicloud.ICloudCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.huawei.hicloud.IService");
                    return true;
                default:
                    // Unknown codes fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    int doInstall(String pkgName) throws RemoteException;

    int doMultipleInstall(List<String> list) throws RemoteException;

    boolean registerCallback(ICloudCallback iCloudCallback) throws RemoteException;

    void unregisterCallback(ICloudCallback iCloudCallback) throws RemoteException;
}
