package unnamed;

import java.util.Map;
import java.util.TreeMap;

/**
 * The fault-report (radar) channel: an event stream per event id collects numbered parameters and
 * is sent. No radar service runs here, so a sent event is only logged and dropped.
 */
public final class RadarReport {
    private RadarReport() {
    }

    /** The parameters of one event. */
    public static final class RadarReportBuilder {
        private final int eventId;

        private final Map<Short, String> params = new TreeMap<>();

        RadarReportBuilder(int eventId) {
            this.eventId = eventId;
        }

        public void setParam(short index, String value) {
            params.put(index, value);
        }
    }

    public static RadarReportBuilder openEventStream(int eventId) {
        return new RadarReportBuilder(eventId);
    }

    /** Accepts the event and drops it; 0 means accepted. */
    public static int sendEvent(RadarReportBuilder builder) {
        if (builder == null) {
            return -1;
        }
        FilesLogger.i("RadarReport", "event " + builder.eventId + " " + builder.params.size() + " params");
        return 0;
    }

    public static void closeEventStream(RadarReportBuilder builder) {
    }
}
