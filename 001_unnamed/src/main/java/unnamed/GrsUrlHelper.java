/*
 * Looks up a service URL through the GrsApi SDK. buildServiceUrl fills a GrsBaseInfo from the
 * device build values and the caller's arguments. getServiceUrlForInfo validates and fills in that
 * info, and sanitizeBaseInfo copies it with all whitespace removed. fetchGrsUrl then initialises
 * the SDK with the copy and asks it for the URL. Both instance entry points throw when called on
 * the main looper's thread.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.GrsApi;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;

public class GrsUrlHelper {

    public static String fetchGrsUrl(Context ctx, GrsBaseInfo baseInfo, String service, String clientName) {
        // The SDK is initialised with the given info on every call, before the lookup.
        GrsApi.grsSdkInit(ctx, baseInfo);
        String grsUrl = GrsApi.synGetGrsUrl(service, clientName);
        // A null or empty result becomes "", so this method never returns null.
        return TextUtils.isEmpty(grsUrl) ? "" : grsUrl;
    }

    public String getServiceUrl(Context context, String serCountry, String service, String clientName,
                                String romVersion, String appVersion) {
        // Delegates with a fixed app name.
        return buildServiceUrl(context, "hms", serCountry, service, clientName, romVersion, appVersion);
    }

    public String buildServiceUrl(Context ctx, String appName, String serCountry, String service,
                                  String clientName, String romVersion, String versionName) {
        // Runs before anything is built, so a main-thread call fails at once with
        // IllegalThreadStateException.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalThreadStateException("must not be called on the UI thread");
        }
        if (service == null || clientName == null) {
            throw new IllegalArgumentException("service, key must not be null");
        }
        GrsBaseInfo baseInfo = new GrsBaseInfo();
        baseInfo.setAndroidVersion(Build.VERSION.RELEASE);
        baseInfo.setDeviceModel(Build.MODEL);
        baseInfo.setRomVersion(romVersion);
        baseInfo.setAppName(appName);
        // A null or empty serCountry falls back to "CN".
        baseInfo.setSerCountry(TextUtils.isEmpty(serCountry) ? "CN" : serCountry);
        baseInfo.setVersionName(versionName);
        // The same thread check runs again inside getServiceUrlForInfo.
        return getServiceUrlForInfo(ctx, baseInfo, service, clientName);
    }

    public String getServiceUrlForInfo(Context ctx, GrsBaseInfo params, String service, String clientName) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalThreadStateException("must not be called on the UI thread");
        }
        if (params == null || service == null || clientName == null) {
            throw new IllegalArgumentException("params, service, key must not be null");
        }
        // This changes the caller's own params object before the copy is made, so the default app
        // name stays in the object they passed in.
        if (TextUtils.isEmpty(params.getAppName())) {
            params.setAppName("hms");
        }
        // The SDK receives this fresh copy, so only the nine fields copied in sanitizeBaseInfo
        // carry over.
        params = sanitizeBaseInfo(params);
        return fetchGrsUrl(ctx, params, service, clientName);
    }

    public static GrsBaseInfo sanitizeBaseInfo(GrsBaseInfo params) {
        GrsBaseInfo sanitized = new GrsBaseInfo();
        sanitized.setAndroidVersion(stripWhitespace(params.getAndroidVersion()));
        sanitized.setAppName(stripWhitespace(params.getAppName()));
        sanitized.setDeviceModel(stripWhitespace(params.getDeviceModel()));
        sanitized.setIssueCountry(stripWhitespace(params.getIssueCountry()));
        sanitized.setRegCountry(stripWhitespace(params.getRegCountry()));
        sanitized.setRomVersion(stripWhitespace(params.getRomVersion()));
        sanitized.setSerCountry(stripWhitespace(params.getSerCountry()));
        sanitized.setUid(stripWhitespace(params.getUid()));
        sanitized.setVersionName(stripWhitespace(params.getVersionName()));
        return sanitized;
    }

    public static String stripWhitespace(String input) {
        // Removes every whitespace character, not just those at the ends, so " 10 .1" becomes
        // "10.1"; null becomes "".
        return input != null ? input.replaceAll("\\s", "") : "";
    }
}
