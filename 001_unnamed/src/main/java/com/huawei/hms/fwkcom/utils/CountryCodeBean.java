/*
 * Resolves the country code once, at construction. It tries the SIM's ISO code, then the
 * network's, then the default locale's country, moving on whenever a source gives null or an empty
 * string.
 */
package com.huawei.hms.fwkcom.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The country the device is in: from the SIM card, else the network, else the locale.
 */
public class CountryCodeBean {
    private final String countryCode;

    public CountryCodeBean(Context context) {
        String code = null;
        TelephonyManager tm = context == null ? null
            : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            code = tm.getSimCountryIso();
            if (TextUtils.isEmpty(code)) {
                code = tm.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(code)) {
            code = Locale.getDefault().getCountry();
        }
        // For example, "de" from the SIM becomes "DE"; when all three sources are empty, the code
        // is null rather than "".
        countryCode = TextUtils.isEmpty(code) ? null : code.toUpperCase(Locale.ENGLISH);
    }

    public String getCountryCode() {
        return countryCode;
    }
}
