/* Stand-in for HMS Core's in-process kit service registry (com.huawei.hms.kit.server): outside HMS Core no kit service is registered, so every lookup answers null. */
package com.huawei.hms.kit.server;

import android.content.Context;
import android.os.IBinder;

public final class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();

    private ServiceManager() {
    }

    public static ServiceManager getInstance(Context context) {
        return INSTANCE;
    }

    public IBinder getService(String name) {
        return null;
    }
}
