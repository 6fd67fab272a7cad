package unnamed;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;

import java.util.LinkedHashMap;

/**
 * Reports the outcome of an operation (result code, message, trace id or error detail, operation
 * name, plus the caller's values) to the analytics service. Nothing leaves the device unless the
 * user agreed to the terms; the outcome is logged either way.
 */
public final class ReportUtils {
    private static final String TAG = "ReportUtils";

    private ReportUtils() {
    }

    public static void report(int code, String message, String detail, String operation,
            LinkedHashMap<String, String> values) {
        reportWithCode(String.valueOf(code), message, detail, operation, values);
    }

    /** The same, with the operation's event code (such as "09016") among the values. */
    public static void report(int code, String message, String detail, String operation, String eventCode,
            LinkedHashMap<String, String> values) {
        LinkedHashMap<String, String> all = new LinkedHashMap<>();
        all.put("eventCode", eventCode);
        if (values != null) {
            all.putAll(values);
        }
        report(code, message, detail, operation, all);
    }

    /** The same, with the result code as the server gave it (such as "4041"). */
    public static void reportWithCode(String code, String message, String detail, String operation,
            LinkedHashMap<String, String> values) {
        LinkedHashMap<String, String> event = new LinkedHashMap<>();
        event.put("resultCode", code);
        event.put("resultMessage", message);
        event.put("traceId", detail);
        event.put("operationType", operation);
        if (values != null) {
            event.putAll(values);
        }
        FilesLogger.i(TAG, operation + ": " + event);
        if (UBAAnalyze.isAgreedFileManagerTerms()) {
            UBAAnalyze.onEventWithMap(operation, event);
        }
    }

    public static void reportEvent(int code, String message, String detail, String operation,
            LinkedHashMap<String, String> values) {
        report(code, message, detail, operation, values);
    }

    public static void reportResult(int code, String message, String detail, String operation,
            LinkedHashMap<String, String> values) {
        report(code, message, detail, operation, values);
    }

    public static void reportSyncEvent(int code, String message, String detail, String operation,
            LinkedHashMap<String, String> values) {
        report(code, message, detail, operation, values);
    }

    public static void reportCustom(int code, String message, String detail, String operation,
            LinkedHashMap<String, String> values) {
        report(code, message, detail, operation, values);
    }

    public static void reportHttpResult(String code, String message, String detail, String operation,
            LinkedHashMap<String, String> values) {
        reportWithCode(code, message, detail, operation, values);
    }

    /** A report built field by field; the description goes where the trace id would. */
    public static void report(ReportBuilder builder) {
        reportWithCode(builder.errorCode, builder.errorMessage, builder.description, builder.operation, builder.values);
    }

    /** The values every report of a user's action carries: the user it was done for. */
    public static LinkedHashMap<String, String> buildCommonParams(String userId) {
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        values.put("userId", userId == null ? "" : userId);
        return values;
    }

    /** A named event with its values, such as a click. */
    public static void report(String eventName, LinkedHashMap<String, String> values) {
        FilesLogger.i(TAG, eventName + ": " + values);
        if (UBAAnalyze.isAgreedFileManagerTerms()) {
            UBAAnalyze.onEventWithMap(eventName, values);
        }
    }

    public static void reportEvent(String eventName, LinkedHashMap<String, String> values) {
        report(eventName, values);
    }
}
