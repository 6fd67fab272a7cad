/*
 * Picks which banners to show and resolves their image URLs and localized strings.
 * getAvailableBanners passes each banner item through the version, login-state and time-window
 * checks in BannerBase, and drops and logs any item that fails. The URL helpers choose a type key,
 * either from the device form factor through getPrimarySize and getSecondarySize or from a width
 * code, and return the URL of the first picture or config entry whose type equals that key.
 * getStringFromConfig reads localized rows from one of two language stores and prefers an exact
 * language match, then any other row, then the en-US row; getLocalizedString tries a supplied map
 * first.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.android.hicloud.commonlib.db.bean.CommonLanguageDbString;
import com.huawei.android.hicloud.config.bean.ConfigBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds only static helpers, and no state is kept between calls.
 */
public class BannerUtil extends BannerBase {
    /**
     * Get available BannerCenterItem list after checking
     *
     * @param bannerCenter bannerCenter to check availability of BannerItem
     * @return The available BannerCenterItem list
     */
    public static ArrayList<Banner> getAvailableBanners(BannerCenter bannerCenter) {
        FilesLogger.i("FileManagerBannerUtil", "getAvaliableBanersList start");
        // A fresh list is returned every time, so a null bannerCenter gives an empty list rather
        // than null.
        ArrayList<Banner> availableBanerList = new ArrayList<Banner>();
        if (bannerCenter == null) {
            return availableBanerList;
        }
        // Null entries in the item list are logged and skipped below rather than failing the whole
        // call.
        List<Banner> bannerCenterItemList = bannerCenter.getBannerItems();
        for (Banner item : bannerCenterItemList) {
            if (item == null) {
                FilesLogger.e("FileManagerBannerUtil", "getAvaliableBanersList bannerCenterItem is null");
                continue;
            }
            // The checks run in a fixed order: supported versions, required versions, login state,
            // then the begin/end time window. The first failure logs the banner id and skips the
            // item, so later checks never run for it.
            boolean sVersion = BannerBase.checkSupportedVersion(item.getSupportedVersions());
            if (!sVersion) {
                FilesLogger.e("FileManagerBannerUtil",
                        "getAvaliableBanersList sVersion is not avaliable bannerId = " + item.getBannerId());
                continue;
            }
            boolean rVersion = BannerBase.checkRequiredVersion(item.getRequiredVersions());
            if (!rVersion) {
                FilesLogger.e("FileManagerBannerUtil",
                        "getAvaliableBanersList rVersion is not avaliable bannerId = " + item.getBannerId());
                continue;
            }
            boolean loginStatus = BannerBase.checkLoginState(item.getLoginState());
            if (!loginStatus) {
                FilesLogger.e("FileManagerBannerUtil",
                        "getAvaliableBanersList loginState is not avaliable bannerId = " + item.getBannerId());
                continue;
            }
            boolean beginTime = BannerBase.checkValidTime(item.getBeginTime(), item.getEndTime());
            if (!beginTime) {
                FilesLogger.e("FileManagerBannerUtil",
                        "getAvaliableBanersList time out of validity bannerId = " + item.getBannerId());
                continue;
            }
            // Only items that pass all four checks get here, and they keep their original relative
            // order.
            availableBanerList.add(item);
        }
        return availableBanerList;
    }

    public static String getPrimaryBannerUrl(ArrayList<BannerPicture> configList) {
        // Returns null when configList is null or empty, or when no picture has the primary type;
        // otherwise it returns that entry's URL, which may itself be null.
        BannerPicture config = findBannerByType(configList, getPrimarySize());
        if (config == null) {
            return null;
        }
        return config.getUrl();
    }

    public static String getPrimaryBannerUrlFromConfig(ArrayList<ConfigBean> configList) {
        // Same lookup as getPrimaryBannerUrl, run over ConfigBean entries instead of
        // BannerPicture.
        ConfigBean config = findConfigBeanByType(configList, getPrimarySize());
        if (config == null) {
            return null;
        }
        return config.getUrl();
    }

    public static String getSecondaryBannerUrl(ArrayList<BannerPicture> configList) {
        // Uses the secondary type key; a missing match gives null, just as on the primary path.
        BannerPicture config = findBannerByType(configList, getSecondarySize());
        if (config == null) {
            return null;
        }
        return config.getUrl();
    }

    public static String getSecondaryBannerUrlFromConfig(ArrayList<ConfigBean> configList) {
        ConfigBean config = findConfigBeanByType(configList, getSecondarySize());
        if (config == null) {
            return null;
        }
        return config.getUrl();
    }

    /**
     * Scans the list in order and returns the first entry whose type equals type exactly, so with
     * duplicates the earliest one wins. Null entries and entries with a null type are skipped.
     * type must be non-null whenever the list has a usable entry, because type.equals is called on
     * it.
     */
    public static BannerPicture findBannerByType(ArrayList<BannerPicture> configList, String type) {

        if ((configList != null) && (configList.size() > 0)) {
            for (BannerPicture config : configList) {
                if (config == null || config.getType() == null) {
                    continue;
                }
                if (type.equals(config.getType())) {
                    return config;
                }
            }
        }
        return null;
    }

    /**
     * Mirror of findBannerByType for ConfigBean entries, with the same skipping and first-match
     * rules.
     */
    public static ConfigBean findConfigBeanByType(ArrayList<ConfigBean> configList, String type) {
        if ((configList != null) && (configList.size() > 0)) {
            for (ConfigBean config : configList) {
                if (config == null || config.getType() == null) {
                    continue;
                }
                if (type.equals(config.getType())) {
                    return config;
                }
            }
        }
        return null;
    }

    /**
     * Maps a width code to a type key: 0 gives "1314*438", 1 gives "2304*384", 3 gives "3713*412",
     * and any other value, such as 2 or -1, falls to "2340*390". These are the same four keys that
     * getPrimarySize and getSecondarySize return.
     */
    public static String getBannerUrlForSize(ArrayList<BannerPicture> configList, int bannerScreenWidth) {
        String queryString;
        switch (bannerScreenWidth) {
            case 0:
                queryString = "1314*438";
                break;
            case 1:
                queryString = "2304*384";
                break;
            case 3:
                queryString = "3713*412";
                break;
            default:
                queryString = "2340*390";
        }

        BannerPicture config = findBannerByType(configList, queryString);
        if (config == null) {
            return null;
        }
        return config.getUrl();
    }

    /**
     * Same code-to-key mapping as getBannerUrlForSize, applied to ConfigBean entries; the two
     * switches must be kept in step.
     */
    public static String getBannerUrlForSizeFromConfig(ArrayList<ConfigBean> configList, int bannerScreenWidth) {
        String queryString;
        switch (bannerScreenWidth) {
            case 0:
                queryString = "1314*438";
                break;
            case 1:
                queryString = "2304*384";
                break;
            case 3:
                queryString = "3713*412";
                break;
            default:
                queryString = "2340*390";
        }

        ConfigBean config = findConfigBeanByType(configList, queryString);
        if (config == null) {
            return null;
        }
        return config.getUrl();
    }

    /**
     * isNewSapn selects the store: BrandBannerLanguageDao2 when true, FMBannersLanguageOperator
     * otherwise. Both are queried with the current language, the current country, the "en-US"
     * fallback and stringKey.
     */
    public static String getStringFromConfig(String stringKey, boolean isNewSapn) {
        String curLanguage = LocaleUtil.getLanguage();
        String curCountry = LocaleUtil.getCountry();

        List<CommonLanguageDbString> languageValueList;
        if (isNewSapn) {
            BrandBannerLanguageDao2 brandBannerLanguageDao = new BrandBannerLanguageDao2();
            languageValueList =
                    brandBannerLanguageDao.queryByLanguagesAndName(curLanguage, curCountry, "en-US", stringKey);
        } else {
            FMBannersLanguageOperator bannerDb = new FMBannersLanguageOperator();
            languageValueList = bannerDb.queryByLanguageAndName(curLanguage, curCountry, "en-US", stringKey);
        }
        if (languageValueList != null && languageValueList.size() > 0) {
            CommonLanguageDbString language_en_us = null;
            CommonLanguageDbString fullMatchString = null;

            // Rows with a null language are logged but stay in the list. A row whose language
            // equals curLanguage becomes the full match, and a row equal to "en-US" becomes the
            // fallback. When several rows fit the same rule, the last one wins. If curLanguage is
            // itself "en-US", the first branch catches it as a full match.
            for (CommonLanguageDbString language : languageValueList) {
                String tmpLanguageName = language.getLanguage();
                if (tmpLanguageName == null) {
                    FilesLogger.e("FileManagerBannerUtil", "tmpLanguageName null, stringId=" + stringKey);
                } else if (TextUtils.equals(tmpLanguageName, curLanguage)) {
                    fullMatchString = language;
                } else if (tmpLanguageName.equals("en-US")) {
                    language_en_us = language;
                }
            }

            // Removing the en-US row first means the size check below only counts the other rows,
            // so any remaining row is preferred over en-US. This mutates the list the query
            // returned.
            if (language_en_us != null) {
                languageValueList.remove(language_en_us);
            }

            CommonLanguageDbString returnString;
            // Selection order is: exact match, else the first remaining row (possibly one with a
            // null language), else en-US. Example: rows [en-US, fr] with curLanguage "de" leave
            // [fr], so "fr" is returned. Rows [en-US] alone leave an empty list, so en-US is
            // returned.
            if (fullMatchString != null) {
                FilesLogger.i("FileManagerBannerUtil", "fullMatchString stringId=" + stringKey);
                returnString = fullMatchString;
                languageValueList.remove(fullMatchString);
            } else {
                if (languageValueList.size() > 0) {
                    FilesLogger.i("FileManagerBannerUtil", "partMatch stringId=" + stringKey);
                    returnString = languageValueList.get(0);
                    if (returnString == null) {
                        returnString = null;
                    }
                } else {
                    FilesLogger.i("FileManagerBannerUtil", "no match, using default stringId=" + stringKey);
                    returnString = language_en_us;
                }
            }
            String configValue = null;
            // Stays null when no row was chosen; otherwise it is the chosen row's value.
            if (returnString != null) {
                configValue = returnString.getValue();
            }
            return configValue;
        } else {
            FilesLogger.e("FileManagerBannerUtil",
                    "getStringFromConfig no language configs,stringId=" + stringKey);
        }
        return null;
    }

    /**
     * A non-empty map is tried first, and a key that is missing or mapped to null falls back to
     * the language stores. A null id returns "" when the map has entries, but with a null or empty
     * map the null id is passed on to getStringFromConfig.
     */
    public static String getLocalizedString(Map<String, String> map, String id, boolean isFilemanagerNewSpan) {
        String ret;
        if ((map != null) && (map.size() > 0)) {
            if (id != null) {
                ret = map.get(id);
                if (ret == null) {
                    ret = getStringFromConfig(id, isFilemanagerNewSpan);
                }
            } else {
                ret = "";
            }
        } else {
            ret = getStringFromConfig(id, isFilemanagerNewSpan);
        }
        return ret;
    }

    /**
     * Tablets, and devices where DensityUtils reports travel mode, get "3713*412"; all others get
     * "2340*390". The application context is read on every call.
     */
    public static String getPrimarySize() {
        return (DensityUtils.isTablet() || DensityUtils.isHiCarTravelMode(AppContext2.getContext()))
                ? "3713*412" : "2340*390";
    }

    /**
     * Uses the same device test as getPrimarySize, choosing "2304*384" or "1314*438".
     */
    public static String getSecondarySize() {
        return (DensityUtils.isTablet() || DensityUtils.isHiCarTravelMode(AppContext2.getContext()))
                ? "2304*384" : "1314*438";
    }
}
