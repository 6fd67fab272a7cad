/*
 * Stores every field of the event as a string in one insertion-ordered map. Each setter writes
 * through put under a fixed key, so getFields and toString list the fields in the order they were
 * first set. The event id is the only field with a getter of its own.
 */
package unnamed;

import java.util.LinkedHashMap;

/**
 * One analytics report: its fields (event id, trace id, user, operation, result...) in the order
 * they were set, sent by AnalyticsReporter.
 */
public class ReportEvent {
    /**
     * A key set twice keeps its first position in the order but takes the newest value.
     */
    private final LinkedHashMap<String, String> fields = new LinkedHashMap<>();

    private void put(String key, Object value) {
        // Null is kept as a real null entry instead of becoming the text "null"; any other value
        // goes through String.valueOf, so an Integer 5 would be stored as "5".
        fields.put(key, value == null ? null : String.valueOf(value));
    }

    public LinkedHashMap<String, String> getFields() {
        // Returns the map itself, not a copy, so a caller that changes it changes this event's
        // fields.
        return fields;
    }

    public String getEventId() {
        // Gives null both when the event id was never set and when it was set to null.
        return fields.get("eventId");
    }

    public void setEventId(String value) {
        put("eventId", value);
    }

    public void setEventType(String value) {
        put("eventType", value);
    }

    public void setEventName(String value) {
        put("eventName", value);
    }

    public void setEventCode(String value) {
        put("eventCode", value);
    }

    public void setTraceId(String value) {
        put("traceId", value);
    }

    public void setReportCode(String value) {
        put("reportCode", value);
    }

    public void setAppId(String value) {
        put("appId", value);
    }

    public void setAppName(String value) {
        put("appName", value);
    }

    public void setAppPackage(String value) {
        put("appPackage", value);
    }

    public void setServiceName(String value) {
        put("serviceName", value);
    }

    public void setUserId(String value) {
        put("userId", value);
    }

    public void setAccountId(String value) {
        put("accountId", value);
    }

    public void setAccountName(String value) {
        put("accountName", value);
    }

    public void setPageName(String value) {
        put("pageName", value);
    }

    public void setOperation(String value) {
        put("operation", value);
    }

    public void setOperationType(String value) {
        put("operationType", value);
    }

    public void setOperationCode(String value) {
        put("operationCode", value);
    }

    public void setResult(String value) {
        put("result", value);
    }

    public void setResultCode(String value) {
        put("resultCode", value);
    }

    public void setReturnCode(String value) {
        put("returnCode", value);
    }

    public void setErrorCode(String value) {
        put("errorCode", value);
    }

    public void setErrorReason(String value) {
        put("errorReason", value);
    }

    public void setService(String value) {
        put("service", value);
    }

    public void setInterfaceName(String value) {
        put("interfaceName", value);
    }

    public void setErrorMessage(String value) {
        put("errorMessage", value);
    }

    public void setMessage(String value) {
        put("message", value);
    }

    public void setDescription(String value) {
        put("description", value);
    }

    @Override
    public String toString() {
        // Prints the map's form, for example {eventId=a, traceId=b}, in the order the fields were
        // set.
        return fields.toString();
    }
}
