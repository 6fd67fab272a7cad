// Stand-in for the ROM's application info extension: an app carries none of the ROM's own flags
// (getHwFlags is 0).
package com.huawei.android.content.pm;

import android.content.pm.ApplicationInfo;

public class ApplicationInfoEx {
    public ApplicationInfoEx(ApplicationInfo info) {
    }

    public int getHwFlags() {
        return 0;
    }
}
