/*
 * Detects the system version and a few device modes by reading reflected build fields, system
 * properties and a settings value. On class load, initEmuiType reads the version code through
 * getEMUIVersionCode and maps it to a coarse type by threshold. When no threshold matches,
 * dealTypeUnknown parses the version property instead. isEMUI tests only the cached emuiType,
 * while isAboveEMUI10, isUpPVersion, isInBatterySaveMode and isInSleepMode re-read the version
 * code by reflection on every call.
 */
package com.huawei.hms.fwkcom.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.provider.SettingsEx;
import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.krcfs.HwBuildEx;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * EMUI version util
 */
public class EmuiUtil {
    public static final String TAG = "EmuiUtil";

    /**
     * emui 3.0
     */
    public static final int EMUI_3_0 = 7;

    /**
     * emui 3.1
     */
    public static final int EMUI_3_1 = 8;

    /**
     * emui 4.0
     */
    public static final int EMUI_4_0 = 9;

    /**
     * emui 4.1
     */
    public static final int EMUI_4_1 = 10;

    /**
     * emui 5.0
     */
    public static final int EMUI_5_0 = 11;

    /**
     * emui 6.0
     */
    public static final int EMUI_6_0 = 14;

    /**
     * emui 8.0.1
     */
    public static final int EMUI_8_0_1 = 15;

    /**
     * emui 9.0
     */
    public static final int EMUI_9_0 = 17;

    /**
     * emui 10.1
     */
    public static final int EMUI_10_1 = 23;

    /**
     * emui 11.0
     */
    public static final int EMUI_11_0 = 25;

    /**
     * battery save mode
     */
    public static final int BATTERY_SAVE_MODE = 4;

    /**
     * emui type version 9.0
     */
    public static final int TYPE_EMUI_90 = 90;

    /**
     * emui type version 8.0.1
     */
    public static final int TYPE_EMUI_801 = 81;

    /**
     * emui type version 6.0
     */
    public static final int TYPE_EMUI_60 = 60;

    /**
     * emui type version 5.0
     */
    public static final int TYPE_EMUI_50 = 50;

    /**
     * emui type version 4.1
     */
    public static final int TYPE_EMUI_41 = 41;

    /**
     * emui type version 4.0
     */
    public static final int TYPE_EMUI_40 = 40;

    /**
     * emui type version 3.1
     */
    public static final int TYPE_EMUI_31 = 31;

    /**
     * emui type version 3.0
     */
    public static final int TYPE_EMUI_30 = 30;

    /**
     * emui type unknown
     */
    public static final int EMUI_TYPE_UNKOWN = -1;

    public static final String IMMERSION_STYLE = "com.huawei.android.immersion.ImmersionStyle";

    public static final String GET_SUGGESTION_FOR_GROUND_COLOR_STYLE = "getSuggestionForgroundColorStyle";

    public static final String GET_PRIMARY_COLOR = "getPrimaryColor";

    /**
     * The key for settings, used for detecting {@link EmuiUtil#BATTERY_SAVE_MODE}
     */
    public static final String SMART_MODE_STATUS = "SmartModeStatus";

    public static final String BUILDEX_NAME = "com.huawei.android.os.BuildEx";

    public static final String BUILDEX_VERSION = "com.huawei.android.os.BuildEx$VERSION";

    public static final String EMUI_SDK_INT = "EMUI_SDK_INT";

    private static final String SYSTEM_PROPERTIES = "android.os.SystemProperties";

    public static final String USER_MODE_SLEEP = "sleep";

    /**
     * System properties key
     */
    private static final String SYSTEM_PROPERTIES_USER_MODE = "sys.hw_sc.pg.user_mode";

    /**
     * Public and mutable; each holds what the static initializer computed, and emuiVersionCode
     * stays 0 when the reflected field cannot be read.
     */
    public static int emuiVersionCode = 0;
    public static int emuiType = EMUI_TYPE_UNKOWN;

    static {
        // Runs once when the class is first used, so emuiType is set before isEMUI or any other
        // static method returns.
        initEmuiType();
    }

    /**
     * deal with the emui type unknown
     */
    public static void dealTypeUnknown() {
        try {
            Method getMethod;
            // Reads the version property through SystemProperties.get(String) by reflection; any
            // exception is logged and leaves emuiType unchanged.
            Class<?> c = Class.forName(SYSTEM_PROPERTIES);
            getMethod = c.getDeclaredMethod("get", String.class);
            String emuiVersion = (String) getMethod.invoke(c, "ro.build.version.emui");
            Logger.d(TAG, "isNeed2UseHwEmui :");
            if (emuiVersion != null) {
                // Substring checks run in ascending order; a value matching none of them leaves
                // emuiType at EMUI_TYPE_UNKOWN, so isEMUI stays false.
                if (emuiVersion.contains("EmotionUI_3.0")) {
                    emuiType = TYPE_EMUI_30;
                } else if (emuiVersion.contains("EmotionUI_3.1")) {
                    emuiType = TYPE_EMUI_31;
                } else if (emuiVersion.contains("EmotionUI_4.0")) {
                    emuiType = TYPE_EMUI_40;
                } else if (emuiVersion.contains("EmotionUI_4.1")) {
                    emuiType = TYPE_EMUI_41;
                } else if (emuiVersion.contains("EmotionUI_5.0")) {
                    emuiType = TYPE_EMUI_50;
                } else if (emuiVersion.contains("EmotionUI_6.0")) {
                    emuiType = TYPE_EMUI_60;
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "deal type unknown exception :" + StringUtils.getExceptionMsg(e));
        }
    }

    /**
     * Get emui version code
     *
     * @return int
     */
    public static int getEMUIVersionCode() {
        Field version;
        Object intSdk = null;
        try {
            // Reads the static EMUI_SDK_INT field of BuildEx$VERSION; a missing class or field, an
            // access failure or a non-Integer value each yield 0.
            Class<?> cl = Class.forName(BUILDEX_VERSION);
            version = cl.getDeclaredField(EMUI_SDK_INT);
            AccessibleObject.setAccessible(new Field[] {version}, true);
            intSdk = version.get(cl);
        } catch (Exception e) {
            Logger.w(TAG, "getEMUIVersionCode :" + StringUtils.getExceptionMsg(e));
        }
        if (!(intSdk instanceof Integer)) {
            return 0;
        }

        return (Integer) intSdk;
    }

    /**
     * EMUI version type
     */
    public static void initEmuiType() {
        emuiVersionCode = getEMUIVersionCode();
        Logger.d(TAG, "getEmuiType emuiVersionCode=" + emuiVersionCode);
        // Highest threshold first, so the first match wins: a code of 16 fails >= 17, passes >= 15
        // and gives TYPE_EMUI_801; a code below 7, including the 0 from a failed read, matches
        // none.
        if (emuiVersionCode >= EMUI_9_0) {
            emuiType = TYPE_EMUI_90;
        } else if (emuiVersionCode >= EMUI_8_0_1) {
            emuiType = TYPE_EMUI_801;
        } else if (emuiVersionCode >= EMUI_6_0) {
            emuiType = TYPE_EMUI_60;
        } else if (emuiVersionCode >= EMUI_5_0) {
            emuiType = TYPE_EMUI_50;
        } else if (emuiVersionCode >= EMUI_4_1) {
            emuiType = TYPE_EMUI_41;
        } else if (emuiVersionCode >= EMUI_4_0) {
            emuiType = TYPE_EMUI_40;
        } else if (emuiVersionCode >= EMUI_3_1) {
            emuiType = TYPE_EMUI_31;
        } else if (emuiVersionCode >= EMUI_3_0) {
            emuiType = TYPE_EMUI_30;
        }
        // The version string is consulted only when no threshold matched, and it can still set one
        // of the types from 30 to 60.
        if (emuiType == EMUI_TYPE_UNKOWN) {
            dealTypeUnknown();
        }
    }

    public static boolean isAboveEMUI10() {
        // Compares a freshly read code, not the cached emuiVersionCode.
        return getEMUIVersionCode() >= 21;
    }

    /**
     * check is huawei beta user
     *
     * @return true if is huawei beta user, false if not
     */
    public static boolean isBetaUser() {
        String brand = null;
        // Only the two brands accepted by isHuawei read the property; any other brand gets
        // "unknown", and the method returns false.
        if (isHuawei()) {
            brand = CommonUtils.getSystemProperties("ro.logsystem.usertype", "");
        } else {
            brand = "unknown";
        }
        return "3".equals(brand);
    }

    public static boolean isEMUI() {
        return EMUI_TYPE_UNKOWN != emuiType;
    }

    /**
     * 判断当前设备是否属于Huawei
     *
     * @return 如果品牌为HUAWEI或HONOR 则返回true 否则false
     */
    public static boolean isHuawei() {
        String brand = HwBuildEx.getSystemProperties("ro.product.brand", "unknown");
        Logger.d(TAG, "Brand: " + brand);
        // Case-insensitive, so either brand string matches in any letter case; an unreadable brand
        // falls back to "unknown" and fails both.
        return "HUAWEI".equalsIgnoreCase(brand) || "HONOR".equalsIgnoreCase(brand);
    }

    /**
     * 判断当前设备是否仅仅属于Huawei
     *
     * @return 如果是仅仅Huawei的手机 则返回true 否则false
     */
    public static boolean isHuaweiOnly() {
        String brand = HwBuildEx.getSystemProperties("ro.product.brand", "unknown");
        Logger.d(TAG, "Brand: " + brand);
        // Like isHuawei, but accepts only the first of its two brand strings.
        return "HUAWEI".equalsIgnoreCase(brand);
    }

    /**
     * back the true if device is in battery save mode. Only EMUI 6.0 above.
     *
     * @param context
     *            the context
     * @return true if device is in battery save mode. Only EMUI 6.0 above.
     */
    public static boolean isInBatterySaveMode(Context context) {
        // Needs both a known type and a freshly read code of at least EMUI_6_0 (14); otherwise it
        // returns false without touching settings.
        if (EmuiUtil.isEMUI() && (EmuiUtil.getEMUIVersionCode() >= EmuiUtil.EMUI_6_0)) {
            int smartMode;
            try {
                ContentResolver contentResolver = context.getContentResolver();
                // A SecurityException from this read counts as not in save mode; only a value
                // equal to BATTERY_SAVE_MODE (4) returns true.
                smartMode = SettingsEx.System.getIntForUser(contentResolver, SMART_MODE_STATUS, 1, 0);
            } catch (SecurityException e) {
                Logger.w(TAG, "isInBatterySaveMode :" + StringUtils.getExceptionMsg(e));
                return false;
            }

            return (smartMode == EmuiUtil.BATTERY_SAVE_MODE);
        } else {
            return false;
        }
    }

    public static boolean isInSleepMode() {

        // Requires a code of at least EMUI_11_0 (25); the property must equal "sleep" exactly, and
        // an empty or unset value means not sleeping.
        if (isEMUI() && (getEMUIVersionCode() >= EMUI_11_0)) {
            String mode = CommonUtils.getSystemProperties(SYSTEM_PROPERTIES_USER_MODE, "");
            Logger.d(TAG, "userSleepMode : " + mode);
            if (!TextUtils.isEmpty(mode) && mode.equals(USER_MODE_SLEEP)) {
                return true;
            }
        }
        return false;
    }

    /**
     * whether emui version is above p
     *
     * @return true if emui version is above p, false if not
     */
    public static boolean isUpPVersion() {
        // True for any code from EMUI_9_0 (17) up; the 0 from a failed read gives false.
        return getEMUIVersionCode() >= EMUI_9_0;
    }
}
