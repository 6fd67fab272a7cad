package unnamed;

import java.security.SecureRandom;

/**
 * Trace ids for the reports of an operation: the operation's event code (five digits, such as
 * "09004" for a sync), the device kind "02", the time in seconds and eight random digits, so that
 * the reports of one run can be found together.
 */
public final class EventCodeMapper {
    private static final SecureRandom RANDOM = new SecureRandom();

    private EventCodeMapper() {
    }

    public static String createTraceId(String eventCode) {
        return eventCode + "_02_" + (System.currentTimeMillis() / 1000L) + "_"
                + String.format(java.util.Locale.ROOT, "%08d", RANDOM.nextInt(100000000));
    }

    /** A new trace id for one report of the event. */
    public static String getEventCode(String eventCode) {
        return createTraceId(eventCode);
    }

    public static String getEventId(String eventCode) {
        return createTraceId(eventCode);
    }

    public static String getEventValue(String eventCode) {
        return createTraceId(eventCode);
    }

    /** The kind of operation an event code stands for: its first two digits ("07" of "07042"). */
    public static String getOperationType(String eventCode) {
        return eventCode == null || eventCode.length() < 2 ? "" : eventCode.substring(0, 2);
    }
    /** A report of the named interface call by the user, under a new trace id. */
    public static StatsEvent buildEvent(String interfaceName, String operationType, String userId) {
        return new StatsEvent(createTraceId(interfaceName), interfaceName, operationType, userId);
    }
    /** The report of a request to the named interface, under a new trace id. */
    public static RequestReport createRequestInfo(String interfaceName, String operation, String userId) {
        return createRequest(createTraceId(interfaceName), operation, userId);
    }

    /** The report of a request for the operation, under the given trace id. */
    public static RequestReport createRequest(String traceId, String operation, String userId) {
        RequestReport request = new RequestReport();
        request.setTraceId(traceId);
        request.setBusinessCode(operation);
        return request;
    }
}
