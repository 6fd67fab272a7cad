package unnamed;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventReporter {
    public static void reportEvent(String errCode, Map<String, String> extras) {
        ReportUtil.Request baseRequest = ReportUtil.buildRequest(ReportUtil.createTransactionId("07020"), errCode, AccountManager3.getInstance().getUserId());
        // The status code is always "0", and the error itself travels in errCode.
        baseRequest.setStatusCode("0");
        ReportUtil.report(AppContext2.getContext(), baseRequest, extras);
    }

    /** An event of the account session with its value. */
    public void recordEvent(Context context, String event, String value) {
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        values.put("value", value);
        ReportUtils.report(event, values);
    }

    /** An event of the given kind (such as "PVF") with its two values. */
    public void recordEvent(String kind, String event, String value, String extra) {
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        values.put("kind", kind);
        values.put("value", value);
        values.put("extra", extra);
        ReportUtils.report(event, values);
    }

    /** A notification of the account session was shown. */
    public void recordNotificationEvent(Context context, String event, String value) {
        recordEvent(context, event, value);
    }
}
