/* Stand-in for the HMS SDK's kit logger (com.huawei.hms.support.log): writes to logcat under the tag given at init. */
package com.huawei.hms.support.log;

import android.content.Context;
import android.util.Log;

public class KitLog {
    private String prefix = "";

    public void init(Context context, int level, String tag) {
        prefix = tag == null ? "" : tag + "_";
    }

    public void d(String tag, String msg) {
        Log.d(prefix + tag, msg);
    }

    public void i(String tag, String msg) {
        Log.i(prefix + tag, msg);
    }

    public void w(String tag, String msg) {
        Log.w(prefix + tag, msg);
    }

    public void e(String tag, String msg) {
        Log.e(prefix + tag, msg);
    }
}
