package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Package and device facts that the terms check asks for.
 */
public class PackageUtil {
    /**
     * The ISO country of the SIM, else of the network, else of the device locale; "" when none is
     * known.
     */
    public static String getIsoCountry(Context context) {
        String country = null;
        Object service = context == null ? null : context.getSystemService(Context.TELEPHONY_SERVICE);
        if (service instanceof TelephonyManager) {
            TelephonyManager telephonyManager = (TelephonyManager) service;
            country = telephonyManager.getSimCountryIso();
            if (TextUtils.isEmpty(country)) {
                country = telephonyManager.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country == null ? "" : country;
    }
}
