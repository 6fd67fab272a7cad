/*
 * Queries the server for the latest agreement version and drives the dialogs that follow.
 * requestSignVersion builds a one-item request list, posts it through fetchTermsVersion and parses
 * the reply with Gson. fetchTermsVersion checks the reply's error code through handleResponse and
 * turns every failure into a CloudException through handleError. checkTermsVersion compares a
 * server version with the locally confirmed one and shows the update dialog when the server's is
 * newer. The TaskListener callbacks show a dialog, finish the activity, or post a message to the
 * handler from setHandler, which must be set before onPause runs.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hicloud.request.basic.bean.AgrV2Info;
import com.huawei.hidisk.common.agreement.request.BaseRsp;
import com.huawei.hidisk.common.agreement.request.QuerySignVersionReq;
import com.huawei.hidisk.common.agreement.request.QuerySignVersionRsp;

import java.util.ArrayList;
import java.util.List;

public class GetVersionService2 implements TaskListener {
    /**
     * One shared Gson instance serves every parseJson call.
     */
    public static final Gson GSON = new Gson();

    public UpdateDialog updateDialog = null;
    public DisagreeDialog disagreeDialog = null;
    public Handler handler = null;
    public Activity activity = null;

    public GetVersionService2() {

    }

    public GetVersionService2(final Activity activity) {
        this.activity = activity;
    }

    public static String getVersionUrl() throws CloudException {
        return CloudServerUrls.getInstance().getServerUrl() + "/agreementservice/common/user/getVersion";
    }

    /**
     * 设置获取协议版本服务Handler。
     *
     * @param handler 获取协议版本服务Handler
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 获取协议版本。
     *
     * @param uid uid
     * @return 最新版本
     * @throws CloudException 抛出的异常
     */
    public QuerySignVersionRsp requestSignVersion(final String uid) throws CloudException {
        int sdkFlag = getSdkFlag();
        AgrV2Info agrV2Info = new AgrV2Info(getServiceId(), uid, sdkFlag);
        List<AgrV2Info> agrV2InfoList = new ArrayList<>(1);
        agrV2InfoList.add(agrV2Info);
        String latestVersion = fetchTermsVersion(new QuerySignVersionReq(agrV2InfoList).toString());
        // A reply that is not valid JSON becomes CloudException 4003 here; this parse sits outside
        // fetchTermsVersion's catch blocks, so that code reaches the caller unchanged.
        return parseJson(latestVersion, QuerySignVersionRsp.class);
    }

    @Override
    public void onResume() {
        // Dialogs are shown only for a live activity; each dialog is created once and reused on
        // later calls.
        if (activity != null && !activity.isFinishing()) {
            if (updateDialog == null) {
                updateDialog = new UpdateDialog(activity, this, true);
            }
            try {
                FilesLogger.info("GetVersionService", "start show update dialog");
                updateDialog.show();
            } catch (Exception e) {
                FilesLogger.error("GetVersionService", "showUpdateUserAgreeDialog error: " + e.toString());
            }
        }
    }

    @Override
    public void onFinish() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onStart() {
        if (activity != null && !activity.isFinishing()) {
            if (disagreeDialog == null) {
                disagreeDialog = new DisagreeDialog(activity, this);
            }
            try {
                disagreeDialog.show();
            } catch (Exception e) {
                FilesLogger.error("GetVersionService", "showDisagreeDialog error: " + e.toString());
            }
        }
    }

    @Override
    public void onPause() {
        Message msg = Message.obtain();
        msg.what = 32000;
        // setHandler must have been called first; the receiver tells this message apart by its
        // what value.
        handler.sendMessage(msg);
    }

    public static int getServiceId(){
        return 10107;
    }
    public final int getSdkFlag() {
        // The flag is 1 when the EMUI API level is above 21, and 0 otherwise.
        return EmuiUtils.getEmuiApiLevel() > 21 ? 1 : 0;
    }

    public final String fetchTermsVersion(String queryJson) throws CloudException {
        StatusCallback<CloudException> statusCallback = new AppStatusCallback();
        statusCallback.reset();
        String result = null;
        statusCallback.begin();
        try {
            String url = getVersionUrl();
            String tag = "GetVersionService";
            FilesLogger.info(tag, formatLog(tag, "start to getVersion",
                    "x-hw-trace-id = ", EventCodeMapper.getEventCode("00000")));
            FilesLogger.debug(tag, formatLog(tag, "request: " + queryJson));
            result = HttpClientHolder.executeRequest(url, new VersionRequest(queryJson), null);
            FilesLogger.debug(tag, formatLog(tag, "terms latest version: " + result));
            // A null or empty body is reported as 3012, which handleError rethrows as it is.
            if (result == null || result.isEmpty()) {
                throw new CloudException(3012, "response is null", tag);
            }
            // The return value is unused; the call matters only because it throws when the reply's
            // error code is non-zero, and that exception lands in the catch below.
            handleResponse(result, null, tag);
        } catch (CloudException cloudException) {
            String tag = "GetVersionService";
            FilesLogger.error(tag, formatLog(tag, cloudException));
            // Codes 3012 and 39999 come out of handleError unchanged; any other code, such as a
            // server errorCode 5 raised by handleResponse or a 4003 from a malformed reply, is
            // wrapped as 9100 with the original code in the message.
            if (39999 == cloudException.getCode()) {
                FilesLogger.warn(tag, " [AT OPERATION] get terms info failed:" + cloudException.toString());
            }
            // always throws
            result = handleError(tag, cloudException);
        } catch (NullPointerException e) {
            String tag = "GetVersionService";
            FilesLogger.error(tag, formatLog(tag, e));
            // A NullPointerException anywhere in the request path is reported as CloudException
            // 4001.
            throw new CloudException(4001, e.getMessage(), tag);
        }
        // Reached only after a successful request with error code 0, since every catch branch
        // throws.
        return result;
    }

    public static <T> T parseJson(final String json, Class<T> type) throws CloudException {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException err) {
            throw new CloudException(4003, "json err = " + json, "AgreementService_fromJson");
        }
    }

    public final String handleResponse(final String result, RequestReport clientProxy, final String method)
            throws CloudException {
        BaseRsp response = parseJson(result, BaseRsp.class);
        int code = response.getErrorCode();
        if (clientProxy != null) {
            clientProxy.setResultCode("" + code);
            clientProxy.setResultMessage(response.toString());
        }
        String url = getVersionUrl();
        // A non-zero code from the reply body becomes the exception's code, and the response text
        // becomes its message.
        if (code != 0) {
            FilesLogger.error("GetVersionService", formatLog(url, "errorCode:" + code));
            throw new CloudException(code, code, response.toString(), method);
        }
        return result;
    }

    public final String handleError(final String methodName, final CloudException exception) throws CloudException {
        int responseCode = exception.getCode();
        // Only these two codes keep their identity; every other code is folded into 9100.
        if (responseCode == 3012 || responseCode == 39999) {
            throw exception;
        } else {
            throw new CloudException(9100,
                    formatLog("response code = ", exception.getCode(), exception.getMessage()), methodName);
        }
    }

    public static String formatLog(String message, Object... params) {
        StringBuilder sb = new StringBuilder();
        sb.append(message);
        if (params != null) {
            for (Object o : params) {
                // Each parameter is preceded by one space and a null becomes empty, so
                // formatLog("a", null, 3) gives "a  3", with two spaces.
                sb.append(" ").append(o == null ? "" : o.toString());
            }
        }
        return sb.toString();
    }

    /**
     * 处理协议版本更新逻辑。
     *
     * @param apiVersionCode apiVersionCode
     */
    public void checkTermsVersion(long apiVersionCode) {
        String version = AppManager.getInstance().getAgreementConfirmedVersion();
        long clientVersion = 0L;
        try {
            // An unparsable confirmed version leaves clientVersion at 0, so any positive server
            // version asks for re-signing.
            clientVersion = NumberParser.parseLong(version);
        } catch (NumberFormatException e) {
            FilesLogger.error("GetVersionService", "NumberFormatException: " + e.toString());
        }
        // Strictly greater: a stored "3" with server version 4 shows the update dialog, while
        // server version 3 only records the check time.
        if (apiVersionCode > clientVersion) {
            FilesLogger.info("GetVersionService", "Terms need to re-sign");
            AppManager.getInstance().setAgreementDialogShown(true);
            onResume();
        } else {
            AppManager.getInstance().saveAgreementCheckTime();
            FilesLogger.info("GetVersionService", "Terms no need to re-sign.");
        }
    }
}
