/*
 * Fetches one page of package names, bounded by offset and limit, from UserPackageManager and
 * records the outcome in a RequestReport. queryAdAppsJson returns the list as a JSON string, while
 * runTask passes the response or the exception to the handler through sendResult. Both paths mark
 * the report as success first and overwrite it on CloudException. A finally block then sends the
 * report to ExternalEventReporter whether the query succeeded or threw.
 */
package unnamed;

import android.os.Handler;

import com.google.gson.Gson;
import com.huawei.cloud.pay.model.AdAppsQueryResp;

public class AdAppsQueryTask extends BaseTask {

    /**
     * Start position and page size; both are passed unchanged to each queryAdApps call.
     */
    private int offset;

    private int limit;

    /**
     * Receives runTask results only; queryAdAppsJson returns its value directly and never posts
     * here.
     */
    private Handler handler;

    /**
     * 构造器
     *
     * @param handler 句柄
     * @param offset 开始的位置
     * @param limit 大小
     */
    public AdAppsQueryTask(Handler handler, int offset, int limit) {
        this.handler = handler;
        this.offset = offset;
        this.limit = limit;
    }

    /**
     * queryAdAppsJson
     *
     * @return resultJson
     */
    public String queryAdAppsJson() {
        String requestId = EventCodeMapper.getEventCode("07067");
        RequestReport downloadRequest = EventCodeMapper.createRequest(requestId,
            "queryAdApps",
            AccountManager2.getInstance().getUserId());
        // Stays empty when the query throws, so the caller gets "" rather than null on failure.
        String resultJson = "";
        try {
            // Pre-set to success so that only the catch block has to change it; for example, a
            // CloudException with code 500 leaves the code "114_500" and its message as the
            // description.
            downloadRequest.setCode(String.valueOf(0));
            downloadRequest.setDescription("success");
            AdAppsQueryResp resp = UserPackageManager
                .getInstance().queryAdApps(downloadRequest, offset, limit,
                2);
            // Only the package name list is serialized; the rest of the response is dropped.
            resultJson = new Gson().toJson(resp.getPackageNameList());
            FilesLogger.info("AdAppsQueryTask",
                "AdAppsQueryResp.packageNameList.size = " + resp.getPackageNameList().size());
        } catch (CloudException ve) {
            FilesLogger.warn("AdAppsQueryTask",
                "AdAppsReportTask err. " + ve.getCode() + " " + ve.getMessage());
            String errorCode = "114_" + ve.getCode();
            downloadRequest.setCode(errorCode);
            downloadRequest.setDescription(ve.getMessage());
        } finally {
            // Runs after both the success path and the catch, so exactly one report is sent per
            // call.
            ExternalEventReporter
                .report(AppContext2.getContext(), downloadRequest, null);
        }
        FilesLogger.info("AdAppsQueryTask", "result = " + resultJson);
        return resultJson;
    }

    @Override
    public void runTask() {
        FilesLogger.info("AdAppsQueryTask", "AdAppsQueryTask start");
        final String requestId = EventCodeMapper.getEventCode("07067");
        RequestReport downloadRequest = EventCodeMapper.createRequest(requestId,
            "queryAdApps",
            AccountManager2.getInstance().getUserId());
        try {
            downloadRequest.setCode(String.valueOf(0));
            downloadRequest.setDescription("success");
            AdAppsQueryResp resp = UserPackageManager
                .getInstance().queryAdApps(downloadRequest, offset, limit,
                2);
            FilesLogger.info("AdAppsQueryTask",
                "AdAppsQueryResp.packageNameList.size = " + resp.getPackageNameList().size());
            // The handler tells a response (7058) from a CloudException (7059) by the message
            // code, and the object it receives differs to match.
            sendResult(handler, 7058, resp);
        } catch (CloudException ve) {
            FilesLogger.warn("AdAppsQueryTask",
                "AdAppsReportTask err. " + ve.getCode() + " " + ve.getMessage());
            String errorCode = "114_" + ve.getCode();
            downloadRequest.setCode(errorCode);
            downloadRequest.setDescription(ve.getMessage());
            sendResult(handler, 7059, ve);
        } finally {
            ExternalEventReporter
                .report(AppContext2.getContext(), downloadRequest, null);
        }
    }
}
