package com.huawei.hms.trace;

import com.huawei.hms.commonkit.measurement.Measurement;

import java.util.LinkedHashMap;

/**
 * A thin instance wrapper that passes each call to Measurement's static methods unchanged.
 */
public class MeasurementClient {

    /**
     * Measurement onEvent
     *
     * @param keyID     event key
     * @param tag       event type
     * @param eventInfo event info
     */
    public void onEvent(int keyID, String tag, LinkedHashMap<String, String> eventInfo) {
        // keyID, tag and eventInfo are passed through as given, with no copying or checks here.
        Measurement.onEvent(keyID, tag, eventInfo);
    }

    /**
     * Measurement onReport
     *
     * @param daySpan daySpan
     */
    public void onReport(int daySpan) {
        Measurement.onReport(daySpan);
    }

    /**
     * Measurement onStreamEvent
     *
     * @param keyID     event key
     * @param tag       event type
     * @param eventInfo event info
     */
    public void onStreamEvent(int keyID, String tag, LinkedHashMap<String, String> eventInfo) {
        Measurement.onStreamEvent(keyID, tag, eventInfo);
    }
}
