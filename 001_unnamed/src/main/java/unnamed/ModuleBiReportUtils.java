/*
 * Sends one analytics event through StatisticsReporter after checking, by loading classes through
 * reflection, that two optional SDKs are present, and caches the device id, app id and language
 * list that each report carries. reportBiEvent first tries two analytics classes and then two GRS
 * classes, logging an error and returning if any fails to load. It then initialises ConfigProvider
 * and prefixes the message before choosing a branch by region. The three getCached methods fill
 * their static fields lazily and reuse them on later calls.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class ModuleBiReportUtils {

    private static final String RST_UI = "ModuleBiReportUtils";

    /**
     * This is the value of the secure setting hw_app_analytics_state that counts as consent.
     * Settings.Secure.getInt falls back to 0 when the setting is absent, so a missing setting
     * means no consent.
     */
    private static final int APP_ANALYTICS_STATE_AUTHORIZED = 1;

    /**
     * These fully qualified names are loaded only to test whether the optional SDKs are present;
     * nothing else is done with the loaded classes.
     */
    private static final String CLAZZ_HIANALYTICS_CONFIG = "com.huawei.hianalytics.process.HiAnalyticsConfig";

    private static final String CLAZZ_HIANALYTICS_INSTANCE = "com.huawei.hianalytics.process.HiAnalyticsInstance";

    private static final String CLAZZ_GRS_API = "com.huawei.hms.framework.network.grs.GrsApi";

    private static final String CLAZZ_GRS_APP = "com.huawei.hms.framework.network.grs.GrsApp";

    /**
     * Static caches shared by all callers. A null or empty value is treated as not yet fetched, so
     * a lookup that returned empty is retried on the next call.
     */
    public static String cachedDeviceId;

    public static String cachedAppId;

    public static String[] cachedLanguages;

    public static void reportBiEvent(final Context context,
            final int bi,
            final int errcode,
            final String msg,
            final String transID,
            final String apiName,
            final String serviceId) {
        // A ClassNotFoundException means the SDK is absent. Any other failure while loading also
        // ends the call, so in either case no report is sent.
        try {
            ReflectUtils.loadClass(CLAZZ_HIANALYTICS_CONFIG);
            ReflectUtils.loadClass(CLAZZ_HIANALYTICS_INSTANCE);
        } catch (ClassNotFoundException e) {
            AccountLog.logError(RST_UI, "HiAnalytics SDK is not dependent", true);
            return;
        } catch (Exception e) {
            AccountLog.logError(RST_UI, "HiAnalytics SDK Exception", true);
            return;
        }

        // Same presence test for the two GRS classes, reached only once both analytics classes
        // have loaded.
        try {
            ReflectUtils.loadClass(CLAZZ_GRS_API);
            ReflectUtils.loadClass(CLAZZ_GRS_APP);
        } catch (ClassNotFoundException e) {
            AccountLog.logError(RST_UI, "GRS SDK is not dependent", true);
            return;
        } catch (Exception e) {
            AccountLog.logError(RST_UI, "HiAnalytics SDK Exception", true);
            return;
        }

        // Runs on every call that passed both SDK checks, before either branch reports.
        ConfigProvider.getInstance().init(context);
        // Every reported message carries this prefix; for example, msg "timeout" is sent as
        // "AndroidLiteSdk msg:timeout".
        String reportMsg = "AndroidLiteSdk msg:" + msg;

        // In the China region the event is reported whatever the consent setting is. Consent only
        // decides whether the caller's transaction id is sent or replaced by an empty string.
        if (RegionUtils.isChinaRegion()) {
            String transId = "";
            int appAnalyticsState = Settings.Secure.getInt(
                    context.getContentResolver(), "hw_app_analytics_state", 0);
            if (APP_ANALYTICS_STATE_AUTHORIZED == appAnalyticsState) {
                transId = transID;
            }
            // The cached getters run here, so the first report also fills the static caches.
            StatisticsReporter.getInstance().report(context, bi, errcode, reportMsg, transId,
                    apiName, serviceId, ModuleBiReportUtils.getCachedDeviceId(context),
                    ModuleBiReportUtils.getCachedLanguages(context),
                    EmuiVersionUtil.getEmuiVersion(),
                    ModuleBiReportUtils.getCachedAppId(context));
            // Each report writes two log lines: a detailed one with the flag false, where the
            // device id follows the package name with no label, and a short one holding only the
            // event id with the flag true.
            AccountLog.logInfo(RST_UI, "ChinaROM report("
                    + "   eventId:" + bi
                    + "   error:" + errcode
                    + "   msg:" + reportMsg
                    + "   transId:" + transId
                    + "   apiName:" + apiName
                    + "   packageName:" + serviceId
                    + ModuleBiReportUtils.getCachedDeviceId(context)
                    + "   emuiVersion:" + EmuiVersionUtil.getEmuiVersion() + ")", false);
            AccountLog.logInfo(RST_UI, "ChinaROM report" + " eventId:" + bi, true);
        } else {
            // Outside China, consent gates the whole report: if the setting is anything but 1,
            // nothing is reported or logged.
            int appAnalyticsState = Settings.Secure.getInt(
                    context.getContentResolver(), "hw_app_analytics_state", 0);
            if (APP_ANALYTICS_STATE_AUTHORIZED == appAnalyticsState) {
                StatisticsReporter.getInstance().report(context, bi, errcode, reportMsg, transID,
                        apiName, serviceId, ModuleBiReportUtils.getCachedDeviceId(context),
                        ModuleBiReportUtils.getCachedLanguages(context),
                        EmuiVersionUtil.getEmuiVersion(),
                        ModuleBiReportUtils.getCachedAppId(context));
                AccountLog.logInfo(RST_UI, "report("
                        + "   eventId:" + bi
                        + "   error:" + errcode
                        + "   msg:" + reportMsg
                        + "   transId:" + transID
                        + "   apiName:" + apiName
                        + "   packageName:" + serviceId
                        + ModuleBiReportUtils.getCachedDeviceId(context)
                        + "   emuiVersion:" + EmuiVersionUtil.getEmuiVersion() + ")", false);
                AccountLog.logInfo(RST_UI, "report" + " eventId:" + bi, true);
            }
        }
    }

    /**
     * Calls DeviceInfo only while the cache is null or empty. Once a non-empty id is stored, it is
     * returned on every later call unless the public field is reassigned.
     */
    public static String getCachedDeviceId(Context context) {
        if (TextUtils.isEmpty(cachedDeviceId)) {
            cachedDeviceId = DeviceInfo.getDeviceId(context);
        }
        return cachedDeviceId;
    }

    /**
     * Follows the same lazy rule as getCachedDeviceId, but for the app id.
     */
    public static String getCachedAppId(Context context) {
        if (TextUtils.isEmpty(cachedAppId)) {
            cachedAppId = DeviceInfo.getAppId(context);
        }
        return cachedAppId;
    }

    public static String[] getCachedLanguages(Context context) {
        // An empty array counts as missing, just like null, so a zero-length result from
        // DeviceInfo is fetched again on the next call.
        if (null == cachedLanguages || cachedLanguages.length < 1) {
            cachedLanguages = DeviceInfo.getLanguages(context);
        }
        return cachedLanguages;
    }
}
