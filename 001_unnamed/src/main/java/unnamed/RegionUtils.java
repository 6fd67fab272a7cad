/*
 * Finds the device's country code from three sources in order: the region system property, then
 * the text after the last underscore of the locale property, then the default Locale's country. It
 * returns an empty string if all of them are empty. isChinaRegion compares the result with CN,
 * ignoring case.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.android.os.SystemPropertiesEx;

import java.util.Locale;

public class RegionUtils {
    private static final String PRODUCT_COUNTRY_PROPERTY = "ro.product.locale.region";

    /**
     * 获取当前地区信息
     *
     * @return 当前的地区，如CN表示中国等ISO国家码
     * @see java.util.Locale#getCountry()
     */
    public static String getProductCountry() {
        AccountLog.logInfo("RegionUtils", "getProductCountry start.", true);
        String country = SystemPropertiesEx.get(PRODUCT_COUNTRY_PROPERTY, "");
        if (!TextUtils.isEmpty(country)) {
            return country;
        }

        String defCountry = "ro.product.locale";
        country = SystemPropertiesEx.get(defCountry, "");
        if (!TextUtils.isEmpty(country)) {
            // For "zh_CN" this returns "CN"; a value with no underscore falls through to Locale,
            // while a trailing underscore returns an empty string.
            int countryIndex = country.lastIndexOf("_");
            if (countryIndex != -1) {
                return country.substring(countryIndex + 1);
            }
        }

        country = Locale.getDefault().getCountry();
        AccountLog.logInfo("RegionUtils", "productCountry is " + country, false);
        return TextUtils.isEmpty(country) ? "" : country;
    }

    /**
     * 判断系统地区是否为CN
     *
     * @return 是否是中国
     */
    public static boolean isChinaRegion() {
        String country = getProductCountry();
        return "CN".equalsIgnoreCase(country);
    }
}
