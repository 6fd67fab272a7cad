/* Stand-in for HMS Core's timer monitor (com.huawei.hms.timermonitor): logs how long a named span took. */
package com.huawei.hms.timermonitor;

import android.os.SystemClock;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TickTimerMonitor {
    private static final Map<String, Long> STARTS = new ConcurrentHashMap<>();

    private TickTimerMonitor() {
    }

    public static void timerMonitorStart(String name) {
        STARTS.put(name, SystemClock.elapsedRealtime());
    }

    public static void timerMonitorEnd(String name) {
        Long start = STARTS.remove(name);
        if (start != null) {
            Log.d("TickTimerMonitor", name + " took " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
