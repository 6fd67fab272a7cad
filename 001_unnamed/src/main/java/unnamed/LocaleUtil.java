package unnamed;

import java.util.Locale;

/**
 * The language of the device's current default locale.
 */
public final class LocaleUtil {
    private LocaleUtil() {
    }

    /**
     * The language code, for example "zh" or "en".
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * The full tag, for example "zh-CN".
     */
    public static String getLanguageTag() {
        return Locale.getDefault().toLanguageTag();
    }

    /**
     * The country code, for example "CN".
     */
    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }
}
