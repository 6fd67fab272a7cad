// Stand-in for the maker's analytics SDK (hianalytics): events are dropped, nothing is sent.
package com.huawei.hianalytics.v2;

import java.util.LinkedHashMap;

public final class HiAnalytics {
    private HiAnalytics() {
    }

    public static void onEvent(int type, String eventId, LinkedHashMap<String, String> values) {
    }

    public static void onReport() {
    }
}
