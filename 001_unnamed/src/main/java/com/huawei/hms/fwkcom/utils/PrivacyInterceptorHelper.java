/*
 * Reports whether the privacy statement counts as agreed, and keeps a positive answer in a shared
 * static flag so later calls skip the lookups. The answer is true when PropertiesUtil reports
 * privacy as disabled, or when the privacy version cached under the CACHE namespace differs from
 * the default version. Otherwise the flag stays false, and every call repeats both checks.
 */
package com.huawei.hms.fwkcom.utils;

import android.text.TextUtils;

import com.huawei.hms.commonkit.config.Config;
import com.huawei.hms.fwkcom.eventlog.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Checks whether the user has agreed to the privacy statement.
 *
 */
public class PrivacyInterceptorHelper {
    public static final String TAG = "privacy_interceptor_helper";
    public static final String PRIVACY_KEY = "privacy.frameworkkit";
    public static final String CACHE_NAMESPACE = "CACHE";

    // Version used when no privacy version is cached.
    public static final int PRIVACY_VERSION_DEFAULT = 52000000;
    public static AtomicBoolean isFirstPrivacyAgreed = new AtomicBoolean();

    /**
     * Once the flag is true the method returns it at once and never clears it. Example: a cached
     * "52000000" or an empty value resolves to the default and gives false, while "53000000" gives
     * true. A cached value that is not a number makes Integer.parseInt throw NumberFormatException
     * out to the caller.
     */
    public static boolean isFirstPrivacyAgreed() {
        if (!isFirstPrivacyAgreed.get()) {
            if (!PropertiesUtil.isEnablePrivacy()) {
                Logger.w(TAG, "Privacy not enabled, first install is true.");
                isFirstPrivacyAgreed.set(true);
                return true;
            }
            // A cached version other than the default means the privacy was agreed.
            String privacyVersion = Config.getString(CACHE_NAMESPACE, PRIVACY_KEY);
            int privacy =
                    TextUtils.isEmpty(privacyVersion)
                            ? PRIVACY_VERSION_DEFAULT
                            : Integer.parseInt(privacyVersion);
            Logger.i(TAG, "privacyVersion:" + privacy);
            if (privacy != PRIVACY_VERSION_DEFAULT) {
                Logger.i(TAG, "Current version is not default privacy version.");
                isFirstPrivacyAgreed.set(true);
                return true;
            }
        }
        return isFirstPrivacyAgreed.get();
    }
}
