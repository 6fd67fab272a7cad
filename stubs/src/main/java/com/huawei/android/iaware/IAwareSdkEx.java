// Stand-in for the device's IAware SDK (com.huawei.android.iaware.IAwareSdkEx), which only the
// maker's system has: registering a resource callback is accepted and the callback never fires.
package com.huawei.android.iaware;

import android.os.IBinder;

public class IAwareSdkEx {
    public static boolean registerCallback(int type, String params, IBinder callback) {
        return false;
    }
}
