/*
 * Stand-in for the Audio Kit module of the HMS Core APK: the binder that HMS Core's dynamic module
 * hands out as "com.huawei.hms.audiokit.dynamic.Creator". It answers the calls of
 * com.huawei.hms.api.IRemoteCreator (1 create the manager, 2 the player, 3 the manager) and plays
 * through the platform MediaPlayer (AudioKitHost).
 */
package com.huawei.hms.audiokit.dynamic;

import android.content.Context;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.feature.dynamic.ObjectWrapper;

public class Creator extends Binder {
    private static final String DESCRIPTOR = "com.huawei.hms.api.IRemoteCreator";

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface(DESCRIPTOR);
                Object context = ObjectWrapper.unwrap(IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                if (context instanceof Context) {
                    AudioKitHost.getInstance().attach((Context) context);
                }
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeStrongBinder(AudioKitHost.getInstance().player);
                return true;
            case 3:
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeStrongBinder(AudioKitHost.getInstance().manager);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
