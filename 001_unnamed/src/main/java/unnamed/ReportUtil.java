package unnamed;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds and sends the app's statistics reports: a report names its transaction (event code and
 * trace), its result and the user, and carries extra values; ReportUtils sends it.
 */
public final class ReportUtil {
    private ReportUtil() {
    }

    /** One report before it is sent. */
    public static final class Request {
        private final String transactionId;

        private final String result;

        private final String userId;

        private String statusCode = "0";

        Request(String transactionId, String result, String userId) {
            this.transactionId = transactionId;
            this.result = result;
            this.userId = userId;
        }

        public void setStatusCode(String statusCode) {
            this.statusCode = statusCode;
        }
    }

    /** A new transaction id for the event code: its trace id. */
    public static String createTransactionId(String eventCode) {
        return EventCodeMapper.createTraceId(eventCode);
    }

    public static Request buildRequest(String transactionId, String result, String userId) {
        return new Request(transactionId, result, userId);
    }

    /** Sends the report under its event code (the transaction id's first part). */
    public static void report(Context context, Request request, Map<String, String> extras) {
        LinkedHashMap<String, String> values = ReportUtils.buildCommonParams(request.userId);
        if (extras != null) {
            values.putAll(extras);
        }
        String operation = request.transactionId == null ? "" : request.transactionId.split("_", 2)[0];
        ReportUtils.reportWithCode(request.statusCode, request.result, request.transactionId, operation, values);
    }
}
