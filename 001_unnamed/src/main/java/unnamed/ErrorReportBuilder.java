/*
 * Collects error-report fields as string key/value pairs in a LinkedHashMap, through chainable put
 * methods that each return this. A free-text error detail is kept separately and read through
 * getErrorDetail.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedHashMap;

public class ErrorReportBuilder {
    public LinkedHashMap<String, String> params;
    public String errorDetail;

    public ErrorReportBuilder(Context context, String packageName, String versionName) {
        // A LinkedHashMap keeps insertion order, so packagename and versionname stay first;
        // putting an existing key again replaces the value but keeps its position.
        this.params = new LinkedHashMap<>();
        this.params.put("packagename", packageName);
        this.params.put("versionname", versionName);
    }

    public String getErrorDetail() {
        return this.errorDetail;
    }

    public LinkedHashMap<String, String> getParams() {
        return this.params;
    }

    public ErrorReportBuilder putAppId(String appId) {
        // Skips both null and empty ids, while the other optional putters skip only null.
        if (!TextUtils.isEmpty(appId)) {
            this.params.put("app_id", appId);
        }
        return this;
    }

    public ErrorReportBuilder putApiName(String apiName) {
        if (apiName != null) {
            this.params.put("apiName", apiName);
        }
        return this;
    }

    public ErrorReportBuilder putKeyProcess(String keyProcess) {
        if (keyProcess != null) {
            this.params.put("key_process", keyProcess);
        }
        return this;
    }

    public ErrorReportBuilder putTransId(String transId) {
        if (transId != null) {
            this.params.put("transId", transId);
        }
        return this;
    }

    public ErrorReportBuilder putErrorCode(int errorCode) {
        // Stored as decimal text, for example -3 becomes "-3".
        this.params.put("error_code", String.valueOf(errorCode));
        return this;
    }

    public ErrorReportBuilder setErrorDetail(String errorDetail) {
        // Kept outside params, so getParams never contains it.
        this.errorDetail = errorDetail;
        return this;
    }

    public ErrorReportBuilder putErrorReason(String errorReason) {
        // Stored even when null, since LinkedHashMap accepts null values.
        this.params.put("error_reason", errorReason);
        return this;
    }
}
