/* Stand-in for HMS Core's measurement reporter (com.huawei.hms.commonkit.measurement): accepts events and drops them. */
package com.huawei.hms.commonkit.measurement;

import java.util.LinkedHashMap;

public final class Measurement {
    private Measurement() {
    }

    public static void onEvent(int keyId, String tag, LinkedHashMap<String, String> eventInfo) {
    }

    public static void onReport(int daySpan) {
    }

    public static void onStreamEvent(int keyId, String tag, LinkedHashMap<String, String> eventInfo) {
    }
}
