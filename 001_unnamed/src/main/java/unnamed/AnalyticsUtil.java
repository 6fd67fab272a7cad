/*
 * Keeps the analytics switch in the "analytics_config" preferences file, and builds, logs and
 * sends report parameter maps. Callers start a map with buildBaseParams, may add the app version
 * and device model through addCommonParams, and send it with reportEvent or addEventParams;
 * reportEvent can add the common fields itself. The several logging and common-field methods all
 * lead into logParams and addCommonParams, and reset clears the whole preferences file.
 */
package unnamed;

import android.content.Context;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Switch and common fields of the analytics reports.
 */
public final class AnalyticsUtil {
    private static final String TAG = "AnalyticsUtil";

    /**
     * setEnabled and reset share this one preferences file, so reset also drops the enabled flag.
     */
    private static final String PREFS = "analytics_config";

    public static void setEnabled(Context context, boolean enabled) {
        PrefsUtil.putBoolean(context, PREFS, "analytics_enabled", enabled);
    }

    /**
     * Writes into the caller's map, replacing any earlier "appVersion" or "deviceModel" value; a
     * null map is left unchanged.
     */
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
        // Writes one debug line per entry, in the map's insertion order.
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
    /** The parameters every user report starts with: the user id, when there is one. */
    public static LinkedHashMap<String, String> buildBaseParams(String userId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        if (userId != null && !userId.isEmpty()) {
            params.put("userId", userId);
        }
        return params;
    }

    /** Reports the event with its parameters and the report info. */
    public static void addEventParams(String eventId, LinkedHashMap<String, String> params) {
        HiDiskCommonUtil.reportEventWithName(eventId, params);
    }

    public static void reportEvent(String eventId, LinkedHashMap<String, String> params, boolean withCommon) {
        // When withCommon is true, the caller's own map gains both common fields before it is
        // sent.
        if (withCommon) {
            addCommonParams(params, true, true);
        }
        com.huawei.hianalytics.v2.HiAnalytics.onEvent(0, eventId, params);
    }

    /** Forgets the analytics settings, as when the user leaves the cloud service. */
    public static void reset() {
        PrefsUtil.clear(AppContext2.getContext(), PREFS);
    }
}
