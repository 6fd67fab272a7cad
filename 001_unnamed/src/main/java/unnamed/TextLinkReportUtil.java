/*
 * Sends text-link analytics events through two channels. Each report method builds an ordered map
 * of link id, entrance, notify type and, for a failed jump, the reason. It passes that map with a
 * fixed event name to sendReport, which calls the BI path and then the OM path. Both paths start
 * from common parameters built for the current user id and merge the extra parameters over them.
 */
package unnamed;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;

import java.util.AbstractMap;
import java.util.LinkedHashMap;

public class TextLinkReportUtil {

    private static final String TAG = "TextLinkReportUtil";

    public static void sendBiReport(String eventId, LinkedHashMap<String, String> extraParams) {
        // Every step runs inside the try, so a failure is only logged and sendReport still goes on
        // to the OM report.
        try {
            LinkedHashMap<String, String> params = ReportUtils.buildCommonParams(AccountManager3.getInstance().getUserId());
            if (extraParams != null) {
                // Put after the common parameters, so an extra key replaces a common one with the
                // same name.
                params.putAll(extraParams);
            }
            ReportUtils.reportEvent(eventId, params);
            UBAAnalyze.D("PVF", eventId, params);
        } catch (Exception e) {
            FilesLogger.e(TAG, "doBIReport exception: " + e.toString());
        }
    }

    public static void sendOmReport(String eventId, LinkedHashMap<String, String> extraParams) {
        // Parameters are built before the try, so only building and sending the request is
        // guarded; the event is sent with status code "0".
        AbstractMap params = ReportUtils.buildCommonParams(AccountManager3.getInstance().getUserId());
        if (params != null) {
            params.putAll(extraParams);
        }
        try {
            ReportUtil.Request event = ReportUtil.buildRequest(ReportUtil.createTransactionId("06011"), eventId, AccountManager3.getInstance().getUserId());
            event.setStatusCode("0");
            ReportUtil.report(AppContext2.getContext(), event, params);
        } catch (Exception e) {
            FilesLogger.e(TAG, "doOmReport exception: " + e.toString());
        }
    }

    public static void sendReport(String eventId, LinkedHashMap<String, String> extraParams) {
        sendBiReport(eventId, extraParams);
        sendOmReport(eventId, extraParams);
    }

    public static void reportClick(String entrance, String linkId, String notifyType) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("text_link_id", linkId);
        params.put("entrance", entrance);
        params.put("text_link_notify_type", notifyType);

        TextLinkReportUtil.sendReport("text_link_click", params);
    }

    public static void reportClose(String entrance, String linkId, String notifyType) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("text_link_id", linkId);
        params.put("entrance", entrance);
        params.put("text_link_notify_type", notifyType);

        TextLinkReportUtil.sendReport("text_link_close", params);
    }

    public static void reportGotoFailed(String entrance, String linkId, String failedReason, String notifyType) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("text_link_id", linkId);
        params.put("entrance", entrance);
        params.put("text_link_goto_failed_reason", failedReason);
        params.put("text_link_notify_type", notifyType);

        TextLinkReportUtil.sendReport("text_link_goto_failed", params);
    }

    public static void reportShow(String entrance, String linkId, String notifyType) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("text_link_id", linkId);
        params.put("entrance", entrance);
        params.put("text_link_notify_type", notifyType);
        TextLinkReportUtil.sendReport("text_link_show", params);
    }
}
