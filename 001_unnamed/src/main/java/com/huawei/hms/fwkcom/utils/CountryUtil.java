/*
 * Supplies the device's country code, cached for a short window, and builds a language tag for
 * remote requests from the default locale. getLanguageForRemoteUri assembles script, language and
 * country values from getLocaleValue. The region checks pass either a given code or the cached one
 * to CountryConfig.
 */
package com.huawei.hms.fwkcom.utils;

import unnamed.AppContext2;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.huawei.hms.fwkcom.eventlog.Logger;

import java.util.Locale;

/**
 * countryutil
 *
 */
public class CountryUtil {
    /**
     * Milliseconds a cached country code stays valid before getCountryCode asks CountryCodeBean
     * again.
     */
    public static final long CACHE_TIME = 10000L;

    public static final String TAG = "CountryUtil";

    public static final String SCRIPT = "script";

    public static final String LANGUAGE = "language";

    public static final String COUNTRY = "country";

    public static String issueCountryCode;

    public static long lastCacheTime;

    /**
     * get country code
     *
     * @return String
     */
    public static String getCountryCode() {
        Logger.d(TAG, "getCountryCode start.");
        // Recomputes when nothing is cached or more than 10000 ms have passed; Math.abs also
        // forces a refresh when the clock has been set backwards.
        if(issueCountryCode == null || Math.abs(System.currentTimeMillis() - lastCacheTime) > CACHE_TIME){
            lastCacheTime = System.currentTimeMillis();
            issueCountryCode = new CountryCodeBean(AppContext2.getContext()).getCountryCode();
        }
        Logger.d(TAG, "getCountryCode end, issue_countrycode =  " + issueCountryCode);
        return issueCountryCode;
    }

    /**
     * get language for remote uri
     *
     * @return String
     */
    public static String getLanguageForRemoteUri() {
        String script = getLocaleValue(SCRIPT);
        String language = getLocaleValue(LANGUAGE);
        // The country is upper-cased with the default locale, and parts join with underscores: zh,
        // Hans and CN give "zh_Hans_CN", while en with no script and US give "en_US".
        String country = getLocaleValue(COUNTRY).toUpperCase(Locale.getDefault());
        String retLanguage = null;

        if (!TextUtils.isEmpty(script)) {
            retLanguage = language + "_" + script;
        } else {
            retLanguage = language;
        }
        if (!TextUtils.isEmpty(country)) {
            retLanguage = retLanguage + "_" + country;
        }
        if (TextUtils.isEmpty(retLanguage)) {
            Logger.i(TAG, "getLanguageForRemoteUri invalid, return default language:en-US");
            return "en-US";
        }
        // Only a bare "zh" is replaced; the two fallback values use a hyphen, whereas built tags
        // use underscores.
        if ("zh".equals(retLanguage)) {
            Logger.i(TAG, "getLanguageForRemoteUri script and country is empty , return default language(zh-CN)");
            return "zh-CN";
        }
        return retLanguage;
    }

    /**
     * On Android N and later the first entry of the user's locale list is used. Any type other
     * than SCRIPT or LANGUAGE returns the country, and the script is empty below Lollipop.
     */
    public static String getLocaleValue(String type) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        if (TextUtils.equals(type, SCRIPT)) {

            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? locale.getScript() : "";
        } else if (TextUtils.equals(type, LANGUAGE)) {
            return locale.getLanguage();
        }
        return locale.getCountry();
    }

    /**
     * isChina
     *
     * @param countryCode countryCode
     * @return boolean
     */
    public static boolean isChina(String countryCode) {
        return CountryConfig.isDR1(countryCode);
    }

    /**
     * isEU
     *
     * @param countrycode countrycode
     * @return boolean
     */
    public static boolean isEU(String countrycode) {
        return CountryConfig.isDR3(countrycode);
    }

    /**
     * isChina
     *
     * @return boolean
     */
    public static boolean isChina() {
        // Goes through getCountryCode, so the call may refresh the cache.
        return CountryConfig.isDR1(getCountryCode());
    }

    /**
     * isEU
     *
     * @return boolean
     */
    public static boolean isEU() {
        return CountryConfig.isDR3(getCountryCode());
    }
}
