package unnamed;

import java.util.LinkedHashMap;

/**
 * Sends the analytics reports of the shared utilities: result reports go through ReportUtils,
 * event reports (ReportEvent) with their fields plus the caller's values.
 */
public final class AnalyticsReporter {
    private AnalyticsReporter() {
    }

    public static void report(ReportEvent event) {
        report(event, null);
    }

    public static void report(ReportEvent event, LinkedHashMap<String, String> values) {
        if (event == null) {
            return;
        }
        LinkedHashMap<String, String> all = new LinkedHashMap<>(event.getFields());
        if (values != null) {
            all.putAll(values);
        }
        ReportUtils.report(0, "", event.getEventId(), all.get("eventType") != null ? all.get("eventType")
                : String.valueOf(all.get("operationCode")), all);
    }

    public static void sendEvent(ReportEvent event) {
        report(event);
    }

    /** The flag (send at once) makes no difference here: every report is handed on directly. */
    public static void sendEventWithParams(ReportEvent event, LinkedHashMap<String, String> values, boolean immediately) {
        report(event, values);
    }

    public static void report(int code, String message, String traceId, String operation,
            LinkedHashMap<String, String> values) {
        reportWithCode(code, message, traceId, operation, values);
    }

    public static void reportWithCode(int code, String message, String traceId, String operation,
            LinkedHashMap<String, String> values) {
        ReportUtils.report(code, message, traceId, operation, values);
    }

    public static void reportEvent(int code, String message, String traceId, String operation,
            LinkedHashMap<String, String> values) {
        ReportUtils.reportEvent(code, message, traceId, operation, values);
    }
}
