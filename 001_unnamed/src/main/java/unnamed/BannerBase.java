package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.hicloud.commonlib.db.bean.CommonLanguageDbString;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Rules shared by the banner and recommendation configs: time windows, version ranges, login
 * state, the localized texts and the logging of config failures. The managers use these under
 * several names.
 */
public class BannerBase {
    private static final String TAG = "BannerBase";
    private static final String FALLBACK_LANGUAGE = "en-US";

    // Login states of a banner: shown to everyone, only when logged in, only when logged out.
    private static final String LOGIN_ANY = "0";
    private static final String LOGIN_IN = "1";
    private static final String LOGIN_OUT = "2";

    protected BannerBase() {
    }

    public static void reportError(String configName, String message) {
        FilesLogger.e(TAG, configName + ": " + message);
    }

    public static void logMessage(String configName, String message) {
        reportError(configName, message);
    }

    public static void reportRetryError(String configName, String message, int retry) {
        FilesLogger.e(TAG, configName + ": " + message + " retry " + retry);
    }

    public static void logRetry(String configName, String message, int retry) {
        reportRetryError(configName, message, retry);
    }

    public static boolean isContextNull(Context context) {
        if (context == null) {
            FilesLogger.e(TAG, "context is null");
            return true;
        }
        return false;
    }

    /**
     * A config time: milliseconds, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss" or ISO 8601 with an
     * offset; -1 when empty or unreadable.
     */
    static long parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return -1L;
        }
        String value = time.trim();
        if (value.matches("\\d{13}")) {
            return Long.parseLong(value);
        }
        for (String pattern : new String[] {"yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
                format.setLenient(false);
                return format.parse(value).getTime();
            } catch (ParseException e) {
                // try the next form
            }
        }
        try {
            return java.time.OffsetDateTime.parse(value).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            FilesLogger.e(TAG, "unreadable time: " + value);
            return -1L;
        }
    }

    /** Now lies between begin and end; an empty bound is open, an unreadable one fails. */
    public static boolean isInTimeRange(String beginTime, String endTime) {
        long now = System.currentTimeMillis();
        long begin = parseTime(beginTime);
        long end = parseTime(endTime);
        if ((!TextUtils.isEmpty(beginTime) && begin < 0) || (!TextUtils.isEmpty(endTime) && end < 0)) {
            return false;
        }
        return (begin < 0 || now >= begin) && (end < 0 || now <= end);
    }

    public static boolean isCurrentTimeInRange(String beginTime, String endTime) {
        return isInTimeRange(beginTime, endTime);
    }

    public static boolean isInValidPeriod(String beginTime, String endTime) {
        return isInTimeRange(beginTime, endTime);
    }

    public static boolean checkValidTime(String beginTime, String endTime) {
        return isInTimeRange(beginTime, endTime) || isBeginTimeValid(beginTime);
    }

    /** The banner starts later: it is kept (and its pictures fetched) ahead of time. */
    public static boolean isBeginTimeValid(String beginTime) {
        long begin = parseTime(beginTime);
        return begin > System.currentTimeMillis();
    }

    public static boolean isBeforeStart(String beginTime) {
        return isBeginTimeValid(beginTime);
    }

    public static boolean isActive(String beginTime) {
        return isBeginTimeValid(beginTime);
    }

    /** This app's version lies in one of the ranges; no ranges allow every version. */
    public static boolean checkSupportedVersion(List<AppVersion> versions) {
        return isInRanges(DeviceUtils.getVersionName(AppContext2.getContext()), versions);
    }

    /** The system's version lies in one of the ranges; no ranges allow every version. */
    public static boolean checkRequiredVersion(List<AppVersion> versions) {
        String system = DeviceUtils.getSystemProperty("ro.build.version.emui", "");
        if (TextUtils.isEmpty(system)) {
            system = android.os.Build.VERSION.RELEASE;
        }
        return isInRanges(system, versions);
    }

    private static boolean isInRanges(String current, List<AppVersion> versions) {
        if (versions == null || versions.isEmpty()) {
            return true;
        }
        for (AppVersion range : versions) {
            if (range == null) {
                continue;
            }
            String min = range.getMinVersion();
            String max = range.getMaxVersion();
            boolean aboveMin = TextUtils.isEmpty(min) || DeviceUtils.compareVersion(current, min) >= 0;
            boolean belowMax = TextUtils.isEmpty(max) || DeviceUtils.compareVersion(current, max) <= 0;
            if (aboveMin && belowMax) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkLoginState(String loginState) {
        if (TextUtils.isEmpty(loginState) || LOGIN_ANY.equals(loginState)) {
            return true;
        }
        boolean loggedIn = AccountManager3.getInstance().isLoggedIn();
        if (LOGIN_IN.equals(loginState)) {
            return loggedIn;
        }
        if (LOGIN_OUT.equals(loginState)) {
            return !loggedIn;
        }
        return false;
    }

    /**
     * The texts of the banner config (brand banners when isBrand) by name, queried as
     * BannerUtil.getStringFromConfig does: the current language, its country and en-US. A text in
     * the current language wins, en-US is used last.
     */
    public static Map<String, String> getLanguageStrMap(boolean isBrand) {
        String language = LocaleUtil.getLanguage();
        String country = LocaleUtil.getCountry();
        List<CommonLanguageDbString> rows = isBrand
                ? new BrandBannerLanguageDao2().queryByLanguages(language, country, FALLBACK_LANGUAGE)
                : new FMBannersLanguageOperator().queryByLanguage(language, country, FALLBACK_LANGUAGE);
        Map<String, String> map = new HashMap<>();
        if (rows == null) {
            return map;
        }
        for (int rank = 2; rank >= 0; rank--) {
            for (CommonLanguageDbString row : rows) {
                if (row != null && row.getName() != null && rank(row.getLanguage(), language) == rank) {
                    map.put(row.getName(), row.getValue());
                }
            }
        }
        return map;
    }

    public static Map<String, String> getLanguageMap(boolean isBrand) {
        return getLanguageStrMap(isBrand);
    }

    // 0 the current language, 1 another row, 2 en-US; better ranks are written last and win.
    private static int rank(String rowLanguage, String language) {
        if (TextUtils.equals(rowLanguage, language)) {
            return 0;
        }
        return FALLBACK_LANGUAGE.equals(rowLanguage) ? 2 : 1;
    }
}
