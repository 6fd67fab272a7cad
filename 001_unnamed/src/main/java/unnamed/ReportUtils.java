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
        LinkedHashMap<String, String> event = new LinkedHashMap<>();
        event.put("resultCode", String.valueOf(code));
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
}
