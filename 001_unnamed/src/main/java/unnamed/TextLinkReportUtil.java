package unnamed;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;

import java.util.AbstractMap;
import java.util.LinkedHashMap;

public class TextLinkReportUtil {

    private static final String TAG = "TextLinkReportUtil";

    /**
     * Caller params are added after the common params, so a caller key replaces a common key with
     * the same name. Failures are only logged, so reporting never throws to the caller.
     */
    public static void sendBiReport(String str, LinkedHashMap<String, String> linkedHashMap) {
        try {
            LinkedHashMap<String, String> params = ReportUtils.buildCommonParams(AccountManager3.getInstance().getUserId());
            if (linkedHashMap != null) {
                params.putAll(linkedHashMap);
            }
            ReportUtils.reportEvent(str, params);
            UBAAnalyze.D("PVF", str, params);
        } catch (Exception e) {
            FilesLogger.e(TAG, "doBIReport exception: " + e.toString());
        }
    }

    public static void sendOmReport(String str, LinkedHashMap<String, String> linkedHashMap) {
        // Common params are built again here rather than shared with the BI report.
        AbstractMap params = ReportUtils.buildCommonParams(AccountManager3.getInstance().getUserId());
        if (params != null) {
            params.putAll(linkedHashMap);
        }
        try {
            ReportUtil.Request event = ReportUtil.buildRequest(ReportUtil.createTransactionId("06011"), str, AccountManager3.getInstance().getUserId());
            event.setStatusCode("0");
            ReportUtil.report(AppContext2.getContext(), event, params);
        } catch (Exception e) {
            FilesLogger.e(TAG, "doOmReport exception: " + e.toString());
        }
    }

    /**
     * Sends the same event and params to both channels, BI first. A BI failure does not stop the
     * OM report.
     */
    public static void sendReport(String str, LinkedHashMap<String, String> linkedHashMap) {
        sendBiReport(str, linkedHashMap);
        sendOmReport(str, linkedHashMap);
    }

    /**
     * The first argument is the entrance and the second the link id. The map keeps insertion
     * order: id, entrance, notify type.
     */
    public static void reportClick(String str, String str2, String str3) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("text_link_id", str2);
        linkedHashMap.put("entrance", str);
        linkedHashMap.put("text_link_notify_type", str3);

        TextLinkReportUtil.sendReport("text_link_click", linkedHashMap);
    }

    public static void reportClose(String str, String str2, String str3) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("text_link_id", str2);
        linkedHashMap.put("entrance", str);
        linkedHashMap.put("text_link_notify_type", str3);

        TextLinkReportUtil.sendReport("text_link_close", linkedHashMap);
    }

    /**
     * The failure reason is inserted between entrance and notify type.
     */
    public static void reportGotoFailed(String str, String str2, String str3, String str4) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("text_link_id", str2);
        linkedHashMap.put("entrance", str);
        linkedHashMap.put("text_link_goto_failed_reason", str3);
        linkedHashMap.put("text_link_notify_type", str4);

        TextLinkReportUtil.sendReport("text_link_goto_failed", linkedHashMap);
    }

    public static void reportShow(String str, String str2, String str3) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("text_link_id", str2);
        linkedHashMap.put("entrance", str);
        linkedHashMap.put("text_link_notify_type", str3);
        TextLinkReportUtil.sendReport("text_link_show", linkedHashMap);
    }
}
