// Stand-in for the maker's FAQ/feedback SDK (phoneservice) class NoDoubleClickUtil: ignores a second tap on the same view within 600 ms.
package com.huawei.phoneservice.faq.base.util;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public class NoDoubleClickUtil {
    private static final Map<View, Long> LAST_CLICK = new WeakHashMap<>();

    public static synchronized boolean isDoubleClick(View view) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_CLICK.put(view, now);
        return last != null && now - last < 600;
    }
}
