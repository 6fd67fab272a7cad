package com.huawei.hms.fwkcom.utils;

import unnamed.AppContext2;
import android.text.TextUtils;

import com.huawei.hms.commonkit.config.Config;
import com.huawei.hms.fwkcom.eventlog.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The properties configuration parses the util.
 *
 */
public class PropertiesUtil {

    public static final String TAG = "PropertiesUtil";

    public static final String NAMESPACE_PRECFG = "PRECFG";

    /**
     * True means the properties is opened.
     */
    public static final String TRUE_CONFIG = "true";

    /**
     * When the value of a key is set to volatile, the value follows EmuiUtil.isEMUI().
     */
    public static final String VOLATILE_CONFIG = "volatile";

    /**
     * Intercept package name configuration.
     */
    public static final String BLOCK_PACKAGE_LIST = "framework.packageBlockList";

    /**
     * Product/Version Type Attribute, which is used to distinguish whether the type is
     * mobile phone/Pad
     */
    public static final String PACKAGE_CATEGORY = "framework.package_category";

    public static final String MUST_EXIST_FEATURES = "framework.must_exist_features";

    /**
     * Mobile phone/Pad
     */
    public static final String PHONE_OR_PAD_CATEGORY = "1";

    /**
     * whether enable privacy or not.
     */
    public static final String ENABLE_PRIVACY = "framework.enable_privacy";

    /**
     * whether enable statistic or not.
     */
    public static final String ENABLE_STAT = "framework.enable_stat";

    /**
     * whether display update menu or not.
     */
    public static final String DISPLAY_UPDATE_MENU = "framework.display_update_menu";

    /**
     * Whether to enable the independent upgrade of Kit.
     */
    public static final String ENABLE_KIT_INDEPENDENT_UPGRADE =
            "framework.enable_kit_independent_upgrade";

    /**
     * whether enable silent upgrade or not.
     */
    public static final String ENABLE_SILENT_UPGRADE = "framework.enable_silent_upgrade";

    public static final String ID = "framework.id";

    /**
     * Reads a value from the PRECFG config, falling back to the properties files.
     *
     */
    public static String getPropertiesValue(String key) {
        String propertiesValue = null;
        Logger.d(TAG, "get key :" + key);
        try {
            propertiesValue = Config.getString(NAMESPACE_PRECFG, key);
        } catch (Throwable e) {
            Logger.e(TAG, "Exception: ", e);
            propertiesValue = PropertiesReader.get(AppContext2.getContext(), key);
        }
        return propertiesValue;
    }

    /**
     * Read the list of blocked package names.
     *
     */
    public static List<String> getBlockedPkgs() {
        // For example, " a.b , c.d" gives ["a.b", "c.d"]. An inner empty entry is kept, so "a,,b"
        // gives ["a", "", "b"], while String.split drops trailing empties, so "a,b," gives ["a",
        // "b"].
        String propertiesValue = getPropertiesValue(BLOCK_PACKAGE_LIST);
        if (TextUtils.isEmpty(propertiesValue)) {
            Logger.w(TAG, "native block is empty, open all");
            return new ArrayList<>();
        }
        String[] blockArray = propertiesValue.split(",");
        List<String> blockedPkgs = new ArrayList<>();
        for (String pkg : blockArray) {
            blockedPkgs.add(pkg.trim());
        }
        return blockedPkgs;
    }

    /**
     * Read whether the package category is phone or pad.
     * phone and pad for 1
     *
     * @return true if the category is phone or pad
     */
    public static boolean isPhoneOrPadCategory() {
        // Only the exact value "1" is true. A missing or empty value gives false.
        String propertiesValue = getPropertiesValue(PACKAGE_CATEGORY);
        return readIntValue(propertiesValue, false);
    }

    /**
     * Read the value of MUST_EXIST_FEATURES Features
     *
     * @return String Features
     */
    public static String getMustExistFeatures() {
        String propertiesValue = getPropertiesValue(MUST_EXIST_FEATURES);
        return propertiesValue;
    }

    public static String getPackageCategory() {
        return getPropertiesValue(PACKAGE_CATEGORY);
    }

    /**
     * Read whether the kit has independent upgrade.
     *
     */
    public static boolean isEnableKitIndependentUpgrade() {
        String propertiesValue = getPropertiesValue(ENABLE_KIT_INDEPENDENT_UPGRADE);
        return readBooleanValue(propertiesValue, true);
    }

    /**
     * Read whether the enable privacy or not.
     *
     */
    public static boolean isEnablePrivacy() {
        // Privacy counts as enabled when the key is unset.
        String propertiesValue = getPropertiesValue(ENABLE_PRIVACY);
        return readBooleanValue(propertiesValue, true);
    }

    /**
     * Read whether the enable stat or not.
     *
     */
    public static boolean isEnableStat() {
        String propertiesValue = getPropertiesValue(ENABLE_STAT);
        return readBooleanValue(propertiesValue, true);
    }

    /**
     * Read whether the display update menu or not.
     *
     */
    public static boolean isDisplayUpdateMenu() {
        String propertiesValue = getPropertiesValue(DISPLAY_UPDATE_MENU);
        return readBooleanValue(propertiesValue, true);
    }

    /**
     * Read whether the silent upgrade or not.
     *
     */
    public static boolean isEnableSilentUpdate() {
        String propertiesValue = getPropertiesValue(ENABLE_SILENT_UPGRADE);
        return readBooleanValue(propertiesValue, true);
    }

    /**
     * Read boolean type value from String.
     *
     * @param propertiesValue real value
     * @param defValue default value
     * @return true/false
     */
    public static boolean readBooleanValue(String propertiesValue, boolean defValue) {
        // A null or empty value gives defValue. "volatile" in any case follows EmuiUtil.isEMUI().
        // Any other value is true only if it equals "true" ignoring case, so "yes" gives false.
        boolean result = defValue;
        if (!TextUtils.isEmpty(propertiesValue)) {
            Logger.d(TAG, "properties value:" + propertiesValue);
            if (VOLATILE_CONFIG.equalsIgnoreCase(propertiesValue)) {
                result = EmuiUtil.isEMUI();
            } else {
                result = TRUE_CONFIG.equalsIgnoreCase(propertiesValue);
            }
        }
        return result;
    }

    /**
     * Read int type value from String.
     *
     * @param propertiesValue real value
     * @param defValue default value
     * @return true/false
     */
    public static boolean readIntValue(String propertiesValue, boolean defValue) {
        // The value is compared as a string, not parsed, so " 1" or "01" gives false.
        boolean result = defValue;
        if (!TextUtils.isEmpty(propertiesValue)) {
            result = PHONE_OR_PAD_CATEGORY.equals(propertiesValue);
        }
        return result;
    }

    /**
     * Read the id value.
     *
     */
    public static String getId() {
        return getPropertiesValue(ID);
    }
}
