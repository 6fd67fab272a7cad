/*
 * Gathers device facts: the EMUI API level and version string, the product model, the e-ink screen
 * mode and the device kind. System properties are read by reflection on
 * android.os.SystemProperties, which returns the caller's default when the class or method cannot
 * be reached; the model is read first through a vendor extension class. The device kind is an int
 * from DeviceInfoUtil.getDeviceFeature, where -1 is treated as unknown. The isX checks turn that
 * int into a string and compare it with a fixed code. The static property fields are read once,
 * when their class is initialized.
 */
package com.huawei.hms.fwkcom.krcfs;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.fwkcom.eventlog.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * common utilities class
 */
public class HwBuildEx {
  /**
   * VERSION_CODES
   */
  public static class VersionCodes {
    public static final int CUR_DEVELOPMENT = 10000;
    public static final int EMUI_1_0 = 1;
    public static final int EMUI_1_5 = 2;
    public static final int EMUI_1_6 = 3;
    public static final int EMUI_2_0_JB = 4;
    public static final int EMUI_2_0_KK = 5;
    public static final int EMUI_2_3 = 6;
    public static final int EMUI_3_0 = 7;
    /**
     * Shares level 8 with EMUI_3_1, so the level alone cannot tell these two apart.
     */
    public static final int EMUI_3_0_5 = 8;
    public static final int EMUI_3_1 = 8;
    public static final int EMUI_4_0 = 9;
    public static final int EMUI_4_1 = 10;
    public static final int EMUI_5_0 = 11;
    public static final int EMUI_5_1 = 12;
    public static final int EMUI_5_1_B10X = 13;
    /**
     * Shares level 13 with EMUI_5_1_B10X.
     */
    public static final int EMUI_5_1_B200 = 13;
    public static final int EMUI_6_0 = 14;
    public static final int EMUI_8_0 = 15;
    /**
     * Equals the default that EMUI_SDK_INT takes when the API-level property cannot be read.
     */
    public static final int UNKNOWN_EMUI = 0;
  }

  /**
   * VERSION
   */
  public static class VERSION {
    public static final int EMUI_SDK_INT;

    static {
      // Evaluated once, on first use of VERSION; an unset property or a reflection failure leaves
      // it at 0.
      EMUI_SDK_INT = getSystemPropertiesInt("ro.build.hw_emui_api_level", 0);
    }
  }

  /** TAG */
  public static final String TAG = "breaker_buildex";

  /** SC_EINK_SUPPORT_MODE */
  public static final String HW_SC_EINK_SUPPORT_MODE = "hw_sc.eink.support.mode";

  /**
   * isBloom compares the device's userType property with this value.
   */
  public static final String BLOOM_USER_TYPE = "kid";

  /** EMUI_VERSION */
  public static final String EMUI_VERSION = getSystemProperties(
      "ro.build.version.emui", "");

  /** MODEL */
  public static final String MODEL = getHwSystemProperties("ro.product.model", "");

  /**
   * get current device type
   *
   * @param context
   *            App context
   * @return device type
   */
  public static String getDeviceType(Context context) {
    return getDeviceTypeForAdaptor(context);
  }

  public static String getDeviceTypeForAdaptor(Context context) {
    int type = DeviceInfoUtil.getDeviceFeature(context);
    // -1 means the feature is unknown and maps to ""; any other value becomes its decimal string,
    // for example 2 becomes "2".
    if (type != -1) {
      return String.valueOf(type);
    }
    return "";
  }

  /**
   * 获取系统EINK屏支持属性，大于0：电子墨水屏；其他：非电子墨水屏
   *
   * @return EINK屏支持属性
   */
  public static int getEinkScreenMode() {
    int einkMode = getSystemPropertiesInt(HW_SC_EINK_SUPPORT_MODE, 0);
    Logger.d(TAG, "getprop hw_sc.eink.support.mode : " + einkMode);
    return einkMode;
  }

  public static String getHwSystemProperties(String key, String defaultValue) {
    try {
      Class<?> clz = Class.forName("com.huawei.android.os.SystemPropertiesEx");
      Method getMethod = clz.getDeclaredMethod("get", String.class, String.class);
      // get is static, so the receiver passed to invoke is ignored.
      Object systemProperty = getMethod.invoke(clz, key, defaultValue);
      if (systemProperty instanceof String) {
        return (String) systemProperty;
      }
    } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException
            | InvocationTargetException | ClassCastException e) {
      Log.e(TAG, "An exception occurred while reading SystemProperties: " + key);
    }
    // Reached both when reflection fails and when the call returns something other than a String.
    return getSystemProperties(key, defaultValue);
  }

  public static String getSystemProperties(String key, String defaultValue) {
    try {
      Class<?> clz = Class.forName("android.os.SystemProperties");
      Method getMethod = clz.getDeclaredMethod("get", String.class, String.class);
      Object systemProperty = getMethod.invoke(clz, key, defaultValue);
      if (systemProperty instanceof String) {
        Logger.d(TAG, "getSystemProperties, key: %s, value: %s.", key, systemProperty);
        return (String) systemProperty;
      }
    } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException
            | InvocationTargetException | ClassCastException e) {
      Log.e(TAG, "An exception occurred while reading SystemProperties: " + key, e);
    }
    Logger.d(TAG, "getSystemProperties, key: %s, default value: %s.", key, defaultValue);
    return defaultValue;
  }

  public static int getSystemPropertiesInt(String key, int defaultValue) {
    int value = defaultValue;
    try {
      Class<?> clz = Class.forName("android.os.SystemProperties");
      Method getMethod = clz.getDeclaredMethod("getInt", String.class, int.class);
      // SystemProperties.getInt itself returns defaultValue when the key is unset or not an
      // integer; a result that is not an Integer also keeps the default.
      Object systemProperty = getMethod.invoke(clz, key, defaultValue);
      if (systemProperty instanceof Integer) {
        value = (Integer) systemProperty;
      }
    } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException
            | InvocationTargetException | ClassCastException e) {
      Log.e(TAG, "An exception occurred while reading SystemProperties: " + key, e);
    }
    return value;
  }

  public static boolean isBloom(Context ctx) {
    if (ctx == null) {
      Logger.d(TAG, "isBloom false for context is null");
      return false;
    }
    String userType = null;

    int device = DeviceInfoUtil.getDeviceFeature(ctx);
    // Only feature 1, the code isPad also tests, reads userType; on any other device it stays null
    // and the result is false.
    if (device == 1) {
      try {
        userType = DeviceInfoUtil.getDeviceProperty("userType", ctx);
      } catch (Exception e) {
        // A failed property read is only logged, so userType stays null.
        Logger.w(TAG, "[isBloom] get device property :" + e.getMessage());
      }
    }
    Logger.d(TAG, "[isBloom] device feature :" + device + ", user type :" + userType);
    // Calling equals on the constant handles a null userType by returning false.
    return BLOOM_USER_TYPE.equals(userType);
  }

  public static boolean isCar(Context ctx) {
    return isDeviceType(ctx, 8);
  }

  public static boolean isDeviceType(Context ctx, int type) {
    String deviceType = getDeviceType(ctx);
    // For example, isCar passes 8 and a feature of 8 gives "8".equals("8"), which is true; an
    // unknown feature gives "" and so false.
    boolean result = String.valueOf(type).equals(deviceType);
    Logger.d(TAG, "is " + type + ":" + result);
    return result;
  }

  /**
   * check whether the device is einck screen
   *
   * @return Returns true if the EMUI API level is at least 25 and mode > 0
   */
  public static boolean isEinkScreen() {
    // Below API level 25 the e-ink property is not read at all.
    if (VERSION.EMUI_SDK_INT < 25) {
      return false;
    }

    if (getEinkScreenMode() > 0) {
      return true;
    }
    return false;
  }

  /**
   * whether is emulator product
   *
   * @return true is emulator
   */
  public static boolean isEmulator(Context context) {
    // parseBoolean is true only for "true" in any letter case; a null or any other value gives
    // false.
    return Boolean.parseBoolean(DeviceInfoUtil.getDeviceProperty("emulator", context));
  }

  /**
   * check whether the device is a handset
   *
   * @param context
   *            App context
   * @return True:is handset or type unknown;false:is not handset
   */
  public static boolean isHandSet(Context context) {
    boolean result = true;
    String deviceType = getDeviceType(context);
    // An unknown type (empty string) leaves the result true, so unknown devices count as handsets;
    // otherwise only feature 0 does.
    if (!TextUtils.isEmpty(deviceType)) {
      result = deviceType.equals(String.valueOf(0));
    }
    Logger.d(TAG, "isHandset: " + result);

    return result;
  }

  public static boolean isKidWatch(Context ctx) {
    return isDeviceType(ctx, 3);
  }

  /**
   * check whether the device is a pad
   *
   * @param ctx
   *            App context
   * @return True:is pad;false:is not pad
   */
  public static boolean isPad(Context ctx) {
    return isDeviceType(ctx, 1);
  }

  public static boolean isTV(Context ctx) {
    return isDeviceType(ctx, 4);
  }

  public static boolean isWatch(Context ctx) {
    return isDeviceType(ctx, 2);
  }

  public static int getDeviceType(Context context, int defaultType) {
    int type = DeviceInfoUtil.getDeviceFeature(context);
    // Unlike the String form, which returns "" when the feature is unknown, this form returns the
    // caller's defaultType.
    if (type == -1) {
      return defaultType;
    }
    return type;
  }
}
