// Stand-in for the AGConnect SDK's com.huawei.agconnect.AGConnectInstance: null until
// initialize(Context), then one instance with empty options.
package com.huawei.agconnect;

import android.content.Context;

public class AGConnectInstance {
    private static AGConnectInstance instance;

    private final AGConnectOptions options = new AGConnectOptions();

    public static synchronized AGConnectInstance getInstance() {
        return instance;
    }

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new AGConnectInstance();
        }
    }

    public AGConnectOptions getOptions() {
        return options;
    }
}
