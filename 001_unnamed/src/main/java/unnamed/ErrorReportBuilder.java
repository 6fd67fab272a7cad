package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedHashMap;

/**
 * Collects report parameters. LinkedHashMap keeps insertion order, with packagename and
 * versionname always first.
 */
public class ErrorReportBuilder {
    public LinkedHashMap<String, String> params;
    public String errorDetail;

    public ErrorReportBuilder(Context context, String str, String str2) {
        this.params = new LinkedHashMap<>();
        this.params.put("packagename", str);
        this.params.put("versionname", str2);
    }

    public String getErrorDetail() {
        return this.errorDetail;
    }

    public LinkedHashMap<String, String> getParams() {
        return this.params;
    }

    public ErrorReportBuilder putAppId(String str) {
        // app_id is skipped when null or empty. apiName, key_process and transId are skipped only
        // when null, so an empty string is kept.
        if (!TextUtils.isEmpty(str)) {
            this.params.put("app_id", str);
        }
        return this;
    }

    public ErrorReportBuilder putApiName(String str) {
        if (str != null) {
            this.params.put("apiName", str);
        }
        return this;
    }

    public ErrorReportBuilder putKeyProcess(String str) {
        if (str != null) {
            this.params.put("key_process", str);
        }
        return this;
    }

    public ErrorReportBuilder putTransId(String str) {
        if (str != null) {
            this.params.put("transId", str);
        }
        return this;
    }

    public ErrorReportBuilder putErrorCode(int i) {
        this.params.put("error_code", String.valueOf(i));
        return this;
    }

    public ErrorReportBuilder setErrorDetail(String str) {
        this.errorDetail = str;
        return this;
    }

    public ErrorReportBuilder putErrorReason(String str) {
        // error_reason is put even when the value is null.
        this.params.put("error_reason", str);
        return this;
    }
}
