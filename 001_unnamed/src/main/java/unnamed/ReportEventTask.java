/*
 * Keeps the event id and a reference to the caller's parameter map until call passes them to
 * HiAnalytics.onEvent, so changes made to the map before then are sent too.
 */
package unnamed;

import com.huawei.hianalytics.v2.HiAnalytics;
import java.util.LinkedHashMap;

/**
 * Sends one analytics event off the calling thread.
 */
public class ReportEventTask extends FixedModeItem {
    private final String eventId;

    private final LinkedHashMap<String, String> params;

    public ReportEventTask(String eventId, LinkedHashMap<String, String> params) {
        this.eventId = eventId;
        this.params = params;
    }

    @Override
    public void call() {
        HiAnalytics.onEvent(0, eventId, params);
    }
}
