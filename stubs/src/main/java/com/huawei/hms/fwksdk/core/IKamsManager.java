/* Stand-in for HMS Core's kit activity manager interface (com.huawei.hms.fwksdk.core): no kit manager runs outside HMS Core, so no binder becomes one. */
package com.huawei.hms.fwksdk.core;

import android.os.IBinder;
import android.os.RemoteException;

public interface IKamsManager {
    String getProcessNameByKitName(String kitName) throws RemoteException;

    abstract class Stub {
        public static IKamsManager asInterface(IBinder binder) {
            return null;
        }
    }
}
