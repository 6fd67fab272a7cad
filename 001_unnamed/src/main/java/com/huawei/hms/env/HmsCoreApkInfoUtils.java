/*
 * Reaches a core application by reflection on CoreApplication, caches its context and interceptor
 * list in static fields, and answers package, installer and service queries with them.
 * getCoreAppContext feeds getPackageName, getInstallSource, getResolveInfoByAction and
 * invokeInterceptor. getBusInterceptors loads the list that invokeInterceptor and
 * getBusInterceptorCount only read, so it or busInterceptorsDefined must run first, or those see
 * null and 0. isSuperApp resolves services by action and parses a "priority=" entry from
 * meta-data, caching the Boolean. A failed reflective load leaves its cache null, so the next call
 * tries again.
 */
package com.huawei.hms.env;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Pair;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.utils.ReflectedException;
import com.huawei.hms.fwkcom.utils.Reflector;
import com.huawei.hms.fwkcom.utils.RomPropertiesReader;
import com.huawei.hms.fwkcom.utils.StringUtils;

import java.util.List;

public class HmsCoreApkInfoUtils {

    public static final String TAG = "coreapk_utils";

    /**
     * Null until getBusInterceptors loads the list successfully.
     */
    public static volatile List<Object> mBusInterceptors = null;
    /**
     * Cached core context; null until getCoreAppContext succeeds.
     */
    public static Context sCoreContext;
    /**
     * An empty string means the package name has not been resolved yet.
     */
    public static String sPkgName = "";
    /**
     * Null until isSuperApp computes an answer; after that the cached value is returned.
     */
    public static volatile Boolean isSuperHMSApp = null;
    /**
     * Once true, busInterceptorsDefined stops loading, even if the single attempt failed and left
     * the list null.
     */
    public static boolean mBusInterceptorsLoaded = false;

    public static final String DEFAULT_PKGNAME = "com.huawei.hwid";
    public static final String CORE_APPLICATION_CALSS = "com.huawei.hms.app.CoreApplication";
    public static final String BUS_INTERCEPTOR_CALSS = "com.huawei.hms.app.CoreApplication$Interceptor";

    public static final String SERVICES_ACTION = "com.huawei.hms.core";
    public static final String SERVICES_INTERNAL_ACTION = "com.huawei.hms.core.internal";

    public static final String META_DATA_HMSAPP_CHECKER_CONFIG = "hms_app_checker_config";
    public static final String IDENTIFIER = "priority=";
    public static final String DELIMITER = ",";

    public HmsCoreApkInfoUtils() {
    }

    /**
     * Prefers the core context's package over the caller's context. When both are null it returns
     * DEFAULT_PKGNAME without caching it, so a later call that has a context can still resolve and
     * cache a real name.
     */
    public static String getPackageName(Context context) {
        if (!TextUtils.isEmpty(sPkgName)) {
            Logger.d(TAG, "packageName: " + sPkgName);
            return sPkgName;
        }

        Context coreContext = getCoreAppContext();
        if (coreContext != null) {
            sPkgName = coreContext.getPackageName();
        } else if (context == null) {
            Logger.e(TAG, "context is null, use default: " + DEFAULT_PKGNAME);
            return DEFAULT_PKGNAME;
        } else {
            sPkgName = context.getPackageName();
        }

        Logger.i(TAG, "packageName: " + sPkgName);
        return sPkgName;
    }

    /**
     * Always asks about DEFAULT_PKGNAME, whatever getPackageName would return. Returns null when
     * there is no core context. "unsupported" survives only if the lookup throws; otherwise the
     * result is whatever the package manager reports, which can be null when no installer is
     * recorded.
     */
    public static String getInstallSource() {
        String source = "unsupported";
        Context context = getCoreAppContext();
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                source = packageManager.getInstallerPackageName(DEFAULT_PKGNAME);
            } catch (IllegalArgumentException e) {
                Logger.e(TAG, "getInstallSource: package " + DEFAULT_PKGNAME
                        + " does not exist");
            }
            Logger.i(TAG, "InstallSource for " + DEFAULT_PKGNAME
                    + " is " + source);

            return source;
        } else {
            Logger.e(TAG, "getInstallSource: context is null");
            return null;
        }
    }


    @SuppressWarnings("unchecked")
    public static List<Object> getBusInterceptors() {
        // When the core kit is disabled this returns null without touching the cache.
        if (!RomPropertiesReader.isEnableCoreKit()) {
            return null;
        }

        if (mBusInterceptors != null) {
            Logger.d(TAG, "[getBusInterceptors] success, use exist.");
            return mBusInterceptors;
        }

        try {
            // Static reflective call of getBusInterceptors on CoreApplication; the result is cast
            // to a list without element checks.
            mBusInterceptors = (List<Object>) Reflector.on(CORE_APPLICATION_CALSS)
                    .method("getBusInterceptors")
                    .call();
            Logger.d(TAG, "[getBusInterceptors] success, CoreApplication pkg :"
                    + (sCoreContext == null ? "NULL" : sCoreContext.getPackageName()));

        } catch (ReflectedException e) {
            Logger.w(TAG, "[getBusInterceptors] failed. " + StringUtils.getExceptionMsg(e));
            mBusInterceptors = null;
        }

        return mBusInterceptors;
    }

    public static Context getCoreAppContext() {
        if (sCoreContext != null) {
            Logger.d(TAG, "[getCoreAppContext] success. use exist.");
            return sCoreContext;
        }

        try {
            // Static reflective call of getCoreBaseContext; the cast fails if something other than
            // a Context comes back.
            sCoreContext = (Context) Reflector.on(CORE_APPLICATION_CALSS)
                    .method("getCoreBaseContext").call();
            Logger.d(TAG, "[getCoreAppContext] success." + "CoreApplication pkg :"
                    + (sCoreContext == null ? "NULL" : sCoreContext.getPackageName()));

        } catch (ReflectedException e) {
            Logger.w(TAG, "[getCoreAppContext] failed. " + StringUtils.getExceptionMsg(e));
            sCoreContext = null;
        }

        return sCoreContext;
    }

    public static ResolveInfo getResolveInfoByAction(Context context, String action) {
        if (context == null) {
            Logger.e(TAG, "getResolveInfoByAction: context is null");
            return null;
        }

        Intent intent = new Intent(action);
        // With no core context this passes null, so getPackageName falls back to any cached name
        // or to DEFAULT_PKGNAME. Either way the intent is limited to that one package.
        intent.setPackage(getPackageName(getCoreAppContext()));
        PackageManager packageManager = context.getPackageManager();
        // GET_META_DATA fills serviceInfo.metaData, which isSuperApp reads; resolveService returns
        // null when no service in the package handles the action.
        return packageManager.resolveService(intent, PackageManager.GET_META_DATA);
    }

    @SuppressWarnings("unchecked")
    public static Pair<Integer, Intent> invokeInterceptor(int index) {
        // Reads the cached list without loading it, so it returns null until getBusInterceptors
        // has succeeded. The valid range is 0 to size minus one.
        if (index < 0 || mBusInterceptors == null || index >= mBusInterceptors.size()) {
            Logger.e(TAG, "[invokeInterceptor] failed, illegal index " + index);
            return null;
        }

        Pair<Integer, Intent> result = null;
        try {
            Object interceptor = mBusInterceptors.get(index);

            Reflector reflector = Reflector.on(BUS_INTERCEPTOR_CALSS);
            if (reflector == null) {
                Logger.w(TAG, "[invokeInterceptor] run ClassLoader failed.");
            } else {
                // Calls check(Context) on the chosen interceptor with the core context. The result
                // stays null when the reflector is null or the call throws ReflectedException.
                result = (Pair<Integer, Intent>) reflector.method("check", Context.class)
                        .bind(interceptor)
                        .call(getCoreAppContext());

                Logger.d(TAG, "[invokeInterceptor] success, CoreApplication pkg :"
                        + (sCoreContext == null ? "NULL" : sCoreContext.getPackageName()));
            }

        } catch (ReflectedException e) {
            Logger.w(TAG, "[invokeInterceptor] failed. " + StringUtils.getExceptionMsg(e));
        }

        return result;
    }

    public static boolean busInterceptorsDefined() {
        if (!mBusInterceptorsLoaded) {
            HmsCoreApkInfoUtils.getBusInterceptors();
            mBusInterceptorsLoaded = true;
        }

        // The list stays null when the single load attempt failed or the core kit is disabled.
        return mBusInterceptors != null;
    }

    /**
     * Returns 0 both before loading and after a failed load.
     */
    public static int getBusInterceptorCount() {
        return mBusInterceptors == null ? 0 : mBusInterceptors.size();
    }

    /**
     * Synchronized so that the first computation and the caching happen once. Example: for
     * meta-data "a=1,priority=5,b=2", "priority=" is found at index 4, so begin is 13, the next
     * comma is at 14, the value is "5" and the result is TRUE.
     */
    public static synchronized Boolean isSuperApp(Context context) {
        if (isSuperHMSApp != null) {
            return isSuperHMSApp;
        }

        // Setting FALSE first means every early return below caches FALSE.
        isSuperHMSApp = Boolean.FALSE;
        ResolveInfo resolveinfo;

        // If the primary action does not resolve, resolving only the internal action is enough for
        // TRUE; if neither resolves, FALSE is cached.
        resolveinfo = getResolveInfoByAction(context, SERVICES_ACTION);
        if (resolveinfo == null) {
            resolveinfo = getResolveInfoByAction(context, SERVICES_INTERNAL_ACTION);
            if (resolveinfo != null) {
                isSuperHMSApp = Boolean.TRUE;
                return isSuperHMSApp;
            }
            return isSuperHMSApp;
        }

        // a service declared without meta-data has no checker config
        String hmsCheckerCfg = resolveinfo.serviceInfo.metaData == null
                ? null : resolveinfo.serviceInfo.metaData.getString(META_DATA_HMSAPP_CHECKER_CONFIG);
        if (hmsCheckerCfg == null) {
            Logger.e(TAG, "get hmsCheckerCfg null ");
            return isSuperHMSApp;
        }

        int indexOfIdentifier = hmsCheckerCfg.indexOf(IDENTIFIER);
        if (indexOfIdentifier == -1) {
            Logger.e(TAG, "get indexOfIdentifier -1");
            return isSuperHMSApp;
        }

        int begin = indexOfIdentifier + IDENTIFIER.length();
        // With no comma after the value, the substring runs to the end: "priority=0" yields "0"
        // and so FALSE.
        int end = hmsCheckerCfg.indexOf(DELIMITER, begin);
        String value = hmsCheckerCfg.substring(begin, end == -1 ? hmsCheckerCfg.length() : end);
        // Only exactly "0" gives FALSE; any other text, even an empty value or "00", gives TRUE.
        if (value.equals("0")) {
            isSuperHMSApp = Boolean.FALSE;
        } else {
            isSuperHMSApp = Boolean.TRUE;
        }

        return isSuperHMSApp;
    }
}
