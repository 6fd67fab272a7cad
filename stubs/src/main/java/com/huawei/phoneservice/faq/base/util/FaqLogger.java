// Stand-in for the maker's FAQ/feedback SDK (phoneservice) class FaqLogger: logs to logcat.
package com.huawei.phoneservice.faq.base.util;

import android.util.Log;

public class FaqLogger {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
