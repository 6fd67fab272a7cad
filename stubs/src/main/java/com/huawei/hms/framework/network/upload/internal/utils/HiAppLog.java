/* Stand-in for the HMS upload SDK's logger (com.huawei.hms.framework.network.upload.internal.utils): writes to logcat. */
package com.huawei.hms.framework.network.upload.internal.utils;

import android.util.Log;

public final class HiAppLog {
    private HiAppLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
