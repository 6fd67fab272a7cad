package com.huawei.hms.fwkcom.utils;

import unnamed.AppContext2;
import android.content.Context;
import android.util.Pair;

import com.huawei.hms.env.HmsCoreApkInfoUtils;
import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.krcfs.HwBuildEx;

/**
 * Helper for deciding whether network can be used.
 *
 */
public class NetworkControlHelper {
    public static final String TAG = "NetworkControlHelper";

    /**
     * This is a one-way cache. Once true, isAllowAccessNetwork() returns at once without
     * re-checking, while a false value is recomputed on every call. volatile makes a true value
     * written by one thread visible to the others.
     */
    public static volatile boolean isAllowAccessNetwork = false;

    /**
     * Get the current Country Code.
     *
     * @return String Country Code
     */
    public static String getCountryCode() {
        String countryCode = CountryUtil.getCountryCode();
        Logger.i(TAG, "GrsApp get countryCode is " + countryCode);
        return countryCode;
    }

    /**
     * Checks all declared bus interceptors; every one of them must pass.
     *
     * @return boolean true: agreed, false: not agreed
     */
    public static boolean isAgreedNestInterceptors() {
        // Interceptors are consulted only for the super app when interceptors are declared. In all
        // other cases this returns true.
        if (HmsCoreApkInfoUtils.isSuperApp(AppContext2.getContext())
                && HmsCoreApkInfoUtils.busInterceptorsDefined()) {
            // Stops at the first interceptor that fails. Status 0 is a pass; a null pair or a null
            // status counts as a failure.
            for (int interceptorIndex = 0;
                interceptorIndex < HmsCoreApkInfoUtils.getBusInterceptorCount();
                interceptorIndex++) {
                // The first element of the result is the status code.
                Pair interceptorResult = HmsCoreApkInfoUtils.invokeInterceptor(interceptorIndex);
                if ((interceptorResult != null)
                        && (interceptorResult.first != null)) {
                    // Assumes the status element is an Integer; any other type throws
                    // ClassCastException here.
                    if (((Integer) interceptorResult.first).intValue() == 0) {
                        Logger.d(TAG, "interceptors[" + interceptorIndex + "] pass.");
                    } else {
                        // the result is not pass, return false. And stop the following work,
                        Logger.e(TAG, "interceptors[" + interceptorIndex
                                + "] state:" + interceptorResult.first);
                        return false;
                    }
                } else {
                    Logger.e(TAG, "interceptors[" + interceptorIndex + "] return null.");
                    return false;
                }
            }
        }
        // All the declared interceptors passed, or no interceptors are declared.
        return true;
    }

    /**
     * Get the current approved values, agreed return true ,not agrreed return false.
     *
     * @return boolean true: agreed, false: not agreed
     */
    public static boolean isAllowAccessNetwork() {
        if (isAllowAccessNetwork) {
            return isAllowAccessNetwork;
        }

        Context context = AppContext2.getContext();
        // Order matters. Devices that need no check, or whose OOBE is completed, are allowed
        // outright. Otherwise the stored agreement for the current country code decides.
        if (!isNeedCheckOOBEAgree(context)) {
            isAllowAccessNetwork = true;
            Logger.d(TAG, "emui isAllowAccessNetwork:" + isAllowAccessNetwork);
            return isAllowAccessNetwork;
        }

        if (!OOBEUtil.isOOBENotCompleted(context)) {
            isAllowAccessNetwork = true;
            Logger.d(TAG, "completed isAllowAccessNetwork: " + isAllowAccessNetwork);
            return isAllowAccessNetwork;
        }

        if (!OOBEUtil.isAgreeAgreement(context, getCountryCode())) {
            isAllowAccessNetwork = false;
        } else {
            isAllowAccessNetwork = true;
        }

        Logger.d(TAG, "agree isAllowAccessNetwork:" + isAllowAccessNetwork);
        return isAllowAccessNetwork;
    }

    public static boolean isNeedCheckOOBEAgree(Context context) {
        if (HwBuildEx.isKidWatch(context)) {
            Logger.d(TAG, "is kid watch.");
            return true;
        }
        // Kid watches always need the check. Other devices need it only from EMUI SDK level 15,
        // the same threshold used in OOBEUtil.isStatementAgreed.
        return HwBuildEx.VERSION.EMUI_SDK_INT >= 15;
    }
}
