package unnamed;

import android.content.Context;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Switch and common fields of the analytics reports.
 */
public final class AnalyticsUtil {
    private static final String TAG = "AnalyticsUtil";

    private static final String PREFS = "analytics_config";

    public static void setEnabled(Context context, boolean enabled) {
        PrefsUtil.putBoolean(context, PREFS, "analytics_enabled", enabled);
    }

    public static void addCommonParams(LinkedHashMap<String, String> params, boolean withVersion, boolean withDevice) {
        if (params == null) {
            return;
        }
        if (withVersion) {
            params.put("appVersion", String.valueOf(HiDiskCommonUtil.getAppVersionCode("com.huawei.hidisk")));
        }
        if (withDevice) {
            params.put("deviceModel", android.os.Build.MODEL);
        }
    }

    public static void addCommonFields(LinkedHashMap<String, String> params, boolean withVersion, boolean withDevice) {
        addCommonParams(params, withVersion, withDevice);
    }

    public static void logParams(LinkedHashMap<String, String> params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            FilesLogger.d(TAG, entry.getKey() + " = " + entry.getValue());
        }
    }

    public static void printFields(LinkedHashMap<String, String> params) {
        logParams(params);
    }

    public static void prepareForLog(LinkedHashMap<String, String> params) {
        logParams(params);
    }
}
