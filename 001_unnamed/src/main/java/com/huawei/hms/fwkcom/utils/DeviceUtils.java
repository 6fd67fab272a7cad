/*
 * Classifies the device as Eink, Eco, PhonePad, Watch, TV, Car or Unknown from system properties
 * and HwBuildEx. It then compares that kind with the kind the package declares through
 * PropertiesUtil. Car feature checks scan the system feature list only on EMUI car devices. Screen
 * orientation, diagonal size and width-to-height ratio are read from the default display's current
 * metrics. setCusctomNavigation switches navigation bar icon styling to match night mode.
 */
package com.huawei.hms.fwkcom.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.krcfs.DeviceInfoUtil;
import com.huawei.hms.fwkcom.krcfs.HwBuildEx;

/**
 * device utils judge the device is PHONE_PAD/TV/WATCH/CAR/ECO/EINK.
 *
 *
 */
public class DeviceUtils {
    public static final String TAG = "DeviceUtils";

    public static final String PHONE_PAD = "PhonePad";

    public static final String TV = "TV";

    public static final String WATCH = "Watch";

    public static final String CAR = "Car";

    public static final String ECO = "Eco";

    public static final String UNKNOWN = "Unknown";

    public static final String EINK = "Eink";

    /**
     * Feature names looked up by exact match among the system's available features.
     */
    public static final String HUAWEI_FEATURE_SWITCH = "com.huawei.software.features.car.ux.layout.switch_left";

    public static final String HUAWEI_FEATURE_DIALOG = "com.huawei.software.features.car.ux.activity.dialog";

    public static final String EINK_FEATURE = "com.huawei.hardware.screen.type.eink";

    /**
     * Check whether the car uses the dialog theme.
     *
     * @param context .
     * @return boolean.
     */
    public static boolean isDialogThemeForCar(Context context) {
        return isSupportFeatureForCar(context, HUAWEI_FEATURE_DIALOG);
    }

    public static boolean isLeftSwitchForCar(Context context) {
        return isSupportFeatureForCar(context, HUAWEI_FEATURE_SWITCH);
    }

    /**
     * Returns false without querying the PackageManager unless isHwCar holds; only an exact name
     * match returns true.
     */
    public static boolean isSupportFeatureForCar(Context context, String feature) {
        if (isHwCar(context)) {
            FeatureInfo[] features = context.getPackageManager().getSystemAvailableFeatures();
            for (FeatureInfo featureInfo : features) {
                String featureName = featureInfo.name;
                if (!TextUtils.isEmpty(featureName) && TextUtils.equals(featureName, feature)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isHwCar(Context context) {
        return HwBuildEx.isCar(context) && EmuiUtil.isEMUI();
    }

    /**
     * Check whether the resource is vertical.
     *
     * @param context .
     * @return boolean.
     */
    public static boolean isVertical(Context context) {
        // Uses current metrics, so the result follows rotation; a square screen counts as not
        // vertical.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();

        display.getMetrics(dm);
        Logger.d(TAG, "widthPixels:" + dm.widthPixels);
        Logger.d(TAG, "heightPixels:" + dm.heightPixels);
        return dm.widthPixels < dm.heightPixels;
    }

    /**
     * Get device type.
     *
     * @param context .
     * @return String  Eink, Eco, PhonePad, Watch, TV, Car or Unknown.
     */
    public static String getDeviceType(Context context) {
        // The PropertiesUtil.getId value is checked first, and "1" or "1000" overrides whatever
        // HwBuildEx reports.
        String landScreenMode = PropertiesUtil.getId();
        if ("1".equalsIgnoreCase(landScreenMode)) {
            return EINK;
        } else if ("1000".equalsIgnoreCase(landScreenMode)) {
            return ECO;
        }
        String deviceType = HwBuildEx.getDeviceType(context);
        if (deviceType == null) {
            return UNKNOWN;
        }
        // Codes not listed here, such as "6" or "7", give Unknown.
        switch (deviceType) {
            case "0":
            case "1":
                return PHONE_PAD;
            case "2":
            case "3":
                return WATCH;
            case "4":
            case "5":
                return TV;
            case "8":
                return CAR;
            default:
                return UNKNOWN;
        }
    }

    /**
     * Get the device type supported by the package.
     *
     * @return String.
     */
    public static String getPkgSupportDeviceType() {
        // Package category codes follow a different mapping from device codes. Here "2" is TV and
        // "3" is Watch, whereas getDeviceType maps "2"/"3" to Watch and "4"/"5" to TV, so the two
        // must not be compared as raw codes.
        String type = PropertiesUtil.getPackageCategory();
        if (type == null) {
            return UNKNOWN;
        }
        switch (type) {
            case "1":
                // just exist one kind could support Eink, normal status is acceptable.
                String mustExistFeatures = PropertiesUtil.getMustExistFeatures();
                if (mustExistFeatures != null
                    && !mustExistFeatures.isEmpty()
                    && mustExistFeatures.contains(EINK_FEATURE)) {
                    return EINK;
                }
                return PHONE_PAD;
            case "2":
                return TV;
            case "3":
                return WATCH;
            case "4":
                return CAR;
            case "5":
                return ECO;
            default:
                return UNKNOWN;
        }
    }

    /**
     * Match device type.
     *
     * @param context .
     * @return boolean.
     */
    public static boolean isPkgDeviceMatch(Context context) {
        // Returns false when either side is Unknown; otherwise the two type names must be equal.
        String supportDeviceType = getPkgSupportDeviceType();
        Logger.d(TAG, "Support device type: " + supportDeviceType);
        if (supportDeviceType.equalsIgnoreCase(UNKNOWN)) {
            // HMS Package don's support device type.
            return false;
        }
        String deviceType = getDeviceType(context);
        Logger.d(TAG, "Device type: " + deviceType);
        if (deviceType.equalsIgnoreCase(UNKNOWN)) {
            return false;
        }
        return supportDeviceType.equals(deviceType);
    }

    /**
     * Match device type.
     *
     * @param context .
     * @return boolean.
     */
    public static boolean isPkgDeviceNotMatch(Context context) {
        // This is not the negation of isPkgDeviceMatch. Both return false when either side is
        // Unknown, so both methods can be false together.
        String supportDeviceType = getPkgSupportDeviceType();
        Logger.d(TAG, "Support device type: " + supportDeviceType);
        if (supportDeviceType.equalsIgnoreCase(UNKNOWN)) {
            // HMS Package don's support device type.
            return false;
        }
        String deviceType = getDeviceType(context);
        Logger.d(TAG, "Device type: " + deviceType);
        if (deviceType.equalsIgnoreCase(UNKNOWN)) {
            return false;
        }
        return !supportDeviceType.equals(deviceType);
    }

    /**
     * get screen size
     *
     * @param context the context
     * @return value
     */
    public static double getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        // widthPixels / xdpi divides an int by a float, giving inches, and the diagonal follows
        // Pythagoras. For example, 1080x2340 at 400 dpi gives sqrt(2.7² + 5.85²) ≈ 6.44.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        return screenInches;
    }

    /**
     * judge the device is PAD or not
     *
     * @param context context
     * @return boolean
     */
    public static boolean isPad(Context context) {
        // A result of -1 falls back to screen size; any other value means pad only when it equals
        // 1.
        int deviceType = DeviceInfoUtil.getDeviceFeature(context);
        if (deviceType != -1) {
            return deviceType == 1;
        }

        double screenSize = getScreenSize(context);
        // By that fallback, a 6.44-inch diagonal is not a pad, while 7.0 or more is.
        return screenSize >= 7.0;
    }

    /**
     * determine if the device is a foldable screen device
     *
     * @param context context
     * @return boolean
     */
    public static boolean isFoldPhoneScreen(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        // The float cast avoids integer division, which would give 0 for any portrait screen. For
        // example, 2200/2480 ≈ 0.89 returns true, while 1080/2340 ≈ 0.46 returns false.
        float widthHeightRatio = (float) dm.widthPixels / dm.heightPixels;
        Logger.d(TAG, " isFoldPhoneScreen() -> size:" + widthHeightRatio);
        // height and width ratio for judge fold screen device
        final double judgeRatio = 0.85;
        if (widthHeightRatio > judgeRatio) {
            return true;
        }
        return false;
    }

    /**
     * setCusctomNavigation
     *
     * @param context context
     */
    public static void setCusctomNavigation(Context context) {
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            int version = Build.VERSION.SDK_INT;
            // The mask keeps only the night bits; an undefined mode reaches the default branch and
            // changes nothing.
            int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            int flag = act.getWindow().getDecorView().getSystemUiVisibility();
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_YES:
                    // Above Q the insets controller is used, and its mask argument limits the
                    // change to the light navigation bar appearance.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        // In night mode the light-navigation appearance is cleared, so the bar is
                        // not styled for a light background.
                        act.getWindow().getInsetsController().setSystemBarsAppearance(0,
                            WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
                    } else {
                        // Clears only the light navigation bit, keeping the other visibility flags
                        // read earlier.
                        act.getWindow().getDecorView().setSystemUiVisibility(flag & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                    }
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        act.getWindow().getInsetsController().setSystemBarsAppearance(
                            WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                            WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
                    } else {
                        // Sets only the light navigation bit on top of the existing flags.
                        act.getWindow().getDecorView().setSystemUiVisibility(flag | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Only an Activity has a window to style, so any other context is just logged.
            Logger.e(TAG, "context is null or not activity");
        }
    }
}
