/*
 * Gathers device and process facts for profiling and analytics. Memory figures come from the
 * runtime and ActivityManager, alongside charging and screen state, the system or privileged
 * status of the core app, and a persisted sampling flag and random id. The flag and id live in the
 * "hianalytics_constant" preferences of getProtectedContext, so createSampleStatus and createUUID
 * return the same values across calls and restarts. Several answers are cached in static fields
 * after the first successful lookup, while failure results such as "none" are not cached and are
 * retried next call. On older platform levels isScreenOff depends on registerScreenStatusReceiver
 * having been called, because ScreenOnOffReceiver then holds the state.
 */
package com.huawei.hms.trace;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.os.PowerManager;
import android.text.TextUtils;

import com.huawei.hms.env.HmsCoreApkInfoUtils;
import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.utils.CountryUtil;
import com.huawei.hms.fwkcom.utils.FrameworkExecutorsUtil;
import com.huawei.hms.fwkcom.utils.PresetUtil;
import com.huawei.hms.fwkcom.utils.PropertiesUtil;
import com.huawei.hms.fwkcom.utils.SettingsUtils;
import com.huawei.hms.fwkcom.utils.SpUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Helper methods for profiling: device state, memory usage and analytics settings.
 *
 */
public class ProfilerUtil {
    public static final String ANALYTICS_STATE = "hw_app_analytics_state";

    public static final int ANALYTICS_STATE_ON = 1;

    public static final String TAG = "profiler_util";

    public static final String THREAD_NAME_PREFIX = "GetCountryCode";

    public static final long WAIT_TIME_MILLISECONDS = 500L;

    /**
     * One worker thread, so every isChinaOrOverseasAllow lookup runs here in order, and a slow
     * lookup delays the ones queued behind it.
     */
    public static final ExecutorService EXECUTOR_SERVICE =
        FrameworkExecutorsUtil.newThreadExecutor(1, THREAD_NAME_PREFIX);

    public static final String IS_SYSTEM_APP = "1";

    public static final String NOT_SYSTEM_APP = "0";
    /**
     * Cache for getFwkUuid, filled on first use from the id stored by createUUID.
     */
    public static String mFwkUuid = null;

    /**
     * Cache of "1" or "0" set by isHmsSystemApp; null until a lookup with a valid context
     * succeeds.
     */
    public static String isHmsSystemAppFlag = null;
    // Sampling rate: 1 in RANDOM_SEED
    public static final int RANDOM_SEED = 1000;

    /**
     * Bit mask tested against ApplicationInfo.privateFlags, which isPrivilegedApp reads by
     * reflection.
     */
    public static final int PRIVATE_FLAG_PRIVILEGED = 8;

    /**
     * Cache holding "true" or "false" as text once isPrivilegedApp has read privateFlags.
     */
    public static String mIsPrivilegedApp = null;

    /**
     * Returns the stored "sample_state" flag, or draws it once and stores it, so later calls keep
     * the first draw; a null preference file gives false without drawing.
     */
    public static boolean createSampleStatus() {
        SharedPreferences shared = getHianalyticsSpref();
        if (shared == null) {
            return false;
        }
        boolean sampleState = false;
        boolean isStateExist = SpUtils.contains(shared, "sample_state");

        if (isStateExist) {
            sampleState = SpUtils.getValue(shared, "sample_state", false);
            Logger.i(TAG, "sample upload state has been exist:" + sampleState);
        } else {
            Logger.i(TAG, "sample upload state will be inited by random.");

            // nextInt(1000) yields 0 to 999, so only the value 0 enables sampling, a chance of 1
            // in 1000.
            int random = new Random().nextInt(RANDOM_SEED);
            if (random == 0) {
                sampleState = true;
            }

            // record sample state
            SpUtils.setValue(shared, "sample_state", sampleState);
            Logger.i(TAG, "sample upload state first be inited:" + sampleState);
        }

        return sampleState;
    }

    /**
     * Returns the id under "uuid", creating one when it is absent or empty; removing the dashes
     * turns the 36-character UUID text into 32 hex characters.
     */
    public static String createUUID() {
        SharedPreferences shared = getHianalyticsSpref();
        String uuid = SpUtils.getValue(shared, "uuid", "");

        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replaceAll("-", "");
            // record uuid in sharePreference
            SpUtils.setValue(shared, "uuid", uuid);
            Logger.d(TAG, "[init] app random id is: " + uuid);
        } else {
            Logger.d(TAG, "[exsit] app random id is: " + uuid);
        }
        return uuid;
    }

    /**
     * Memory figures are in KB from the Java heap: with 4,194,304 bytes total and 1,048,576 free
     * the text starts "{used_total:3072_4096".
     */
    public static String dumpDeviceInfo() {
        long total = Runtime.getRuntime().totalMemory();
        long remain = Runtime.getRuntime().freeMemory();
        long used = total - remain;
        return "{used_total:" + (used / 1024) + "_" + (total / 1024) + ",screenOff:"
            + isScreenOff(HmsCoreApkInfoUtils.getCoreAppContext()) + ",charging:"
            + isCharging(HmsCoreApkInfoUtils.getCoreAppContext()) + "}";
    }

    /**
     * 获取设备状态<br>
     *
     * <pre>
     *     状态信息<br>
     *     -----------------------------------
     *     flag=1, ScreenOn和Charging都是true<br>
     *     flag=2, ScreenOn是true，Charging是false<br>
     *     flag=3, ScreenOn是false，Charging是true<br>
     *     flag=4, 其它情况<br>
     * </pre>
     *
     * @param context 获取设备状态，上下文
     * @return 状态标记
     */
    public static int getDeviceStatus(Context context) {
        boolean isChargingTemp = isCharging(context);
        int flag = 1;
        boolean isScreenOnTemp = false;

        String deviceStatus = "";

        if (isChargingTemp) {
            deviceStatus = deviceStatus + "Charging";
        } else {
            deviceStatus = deviceStatus + "NoCharging";
            flag = 0;
        }

        boolean isScreenOff = isScreenOff(context);
        if (isScreenOff) {
            deviceStatus = deviceStatus + "_ScreenOff";
        } else {
            deviceStatus = deviceStatus + "_ScreenOn";
            isScreenOnTemp = true;
        }

        // Only entered when not charging or screen off: not charging with screen on gives 2,
        // charging with screen off gives 3, both false gives 4; charging with screen on skips this
        // and keeps 1.
        if (flag == 0 || !isScreenOnTemp) {
            if (flag == 0 && isScreenOnTemp) {
                flag = 2;
            } else if (flag != 0 && !isScreenOnTemp) {
                flag = 3;
            } else {
                flag = 4;
            }
        }

        Logger.i(TAG, "getDeviceStatus deviceStatus: " + deviceStatus);
        Logger.d(TAG, "getDeviceStatus flag: " + flag);
        return flag;
    }

    /**
     * get uuid
     *
     * @return return uuid
     */
    public static String getFwkUuid() {
        // An empty cache is refilled from preferences, so every caller gets the same persisted id.
        if (TextUtils.isEmpty(mFwkUuid)) {
            mFwkUuid = createUUID();
        }
        return mFwkUuid;
    }

    public static SharedPreferences getHianalyticsSpref() {
        // The file sits in device-protected storage on N and later, and multi-process mode makes
        // writes from other processes get reread.
        return SpUtils.getSpref(getProtectedContext(), "hianalytics_constant", Context.MODE_MULTI_PROCESS);
    }

    public static Context getProtectedContext() {
        Context context = HmsCoreApkInfoUtils.getCoreAppContext();
        if (context == null) {
            Logger.w(TAG, "getProtectedContext failed for core Context is null.");
            return null;
        }
        // Device-protected storage is readable before the user unlocks the device, which lets
        // early-running code reach the same preference files.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.createDeviceProtectedStorageContext();
        } else {
            return context;
        }
    }

    /**
     * Sums total PSS, which Debug.MemoryInfo reports in KB, over all given pids; invalid input or
     * any exception gives 0.
     */
    public static int getPss(Context context, int[] pids) {
        try {
            if (context == null || pids == null || pids.length == 0) {
                return 0;
            }

            Object service = context.getSystemService(Context.ACTIVITY_SERVICE);
            if (!(service instanceof ActivityManager)) {
                return 0;
            }
            ActivityManager am = (ActivityManager) service;
            Debug.MemoryInfo[] mem = am.getProcessMemoryInfo(pids);
            int pss = 0;
            for (int i = 0; i < mem.length; ++i) {
                // Once the running int sum has wrapped negative, further entries are not added, so
                // the negative sum is returned.
                if (pss >= 0) {
                    pss += mem[i].getTotalPss();
                }
            }
            return pss;
        } catch (Exception ex) {
            Logger.w(TAG, "getMemInfoFromPid, exception:" + ex.getMessage());
        }

        return 0;
    }

    /**
     * Returns total and used RAM in MB as text; the map stays empty for a null context, a missing
     * ActivityManager or a thrown exception or error.
     */
    public static LinkedHashMap<String, String> getRAM(Context context) {
        LinkedHashMap<String, String> ramInfo = new LinkedHashMap<>();
        if (context == null) {
            return ramInfo;
        }
        try {
            Object object = context.getSystemService(Context.ACTIVITY_SERVICE);
            if (object != null && object instanceof ActivityManager) {
                ActivityManager am = (ActivityManager) object;
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(memoryInfo);
                // 获取总内存（MB）。
                long totalMem = memoryInfo.totalMem >> 20;
                ramInfo.put("total_ram", String.valueOf(totalMem));

                // 获取可用内存大小。
                long availMem = memoryInfo.availMem >> 20;
                // 已用内存大小。
                long usedMem = totalMem - availMem;
                ramInfo.put("used_ram", String.valueOf(usedMem));
            }
        } catch (Exception ex) {
            Logger.w(TAG, "getRAM exception ");
        } catch (Error err) {
            Logger.w(TAG, "getRAM Error");
        }
        return ramInfo;
    }

    /**
     * Returns the key itself, or "none" when it is null or empty.
     */
    public static String getSystemInfoByKey(String key) {
        String systemDeviceInfo;
        if (TextUtils.isEmpty(key)) {
            systemDeviceInfo = "none";
            return systemDeviceInfo;
        }

        systemDeviceInfo = key;
        Logger.d(TAG, "system_device_info: " + systemDeviceInfo);
        return systemDeviceInfo;
    }

    /**
     * 获取已用内存<br>
     * 单位：KB<br>
     *
     * @return usedMemory 获取已用内存大小
     */
    public static int getUsedMemory() {
        long totalMemory = Runtime.getRuntime().totalMemory();
        long freeMemory = Runtime.getRuntime().freeMemory();
        // Heap bytes in use divided by 1024 and narrowed to int.
        return (int) ((totalMemory - freeMemory) / 1024);
    }

    /**
     * 获取是否为充电状态
     *
     * @param context 获取充电状态，取决于输入的上下文
     * @return boolean
     */
    public static boolean isCharging(Context context) {
        if (context == null) {
            return false;
        }
        boolean isCharging = false;
        // A null receiver does not register anything; the call just returns the last sticky
        // battery broadcast, or null if none exists.
        Intent batteryStatus =
            context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatus != null) {
            int status = new SafeIntent(batteryStatus).getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // BatteryManager status 2 is charging and 5 is full, so a full battery still counts as
            // charging.
            isCharging = status == 2 || status == 5;
        }
        Logger.d(TAG, "isCharging: " + isCharging);
        return isCharging;
    }

    /**
     * Returns true when the country code is China. Otherwise, the analytics setting is used as the
     * switch. Returns false when the country code cannot be obtained in time.
     *
     * @return boolean
     */
    public static boolean isChinaOrOverseasAllow() {

        // The latch lets the caller wait for the worker, and the one-element array carries the
        // result out of the anonymous Runnable.
        final CountDownLatch latch = new CountDownLatch(1);
        final String[] countryCodeArray = {null};
        EXECUTOR_SERVICE.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    countryCodeArray[0] = CountryUtil.getCountryCode();
                } catch (Exception ex) {
                    Logger.e(TAG, "[isChinaOrOverseasAllow] exception: e:", ex);
                } catch (Error err) {
                    Logger.e(TAG, "[isChinaOrOverseasAllow] catch Error: e:", err);
                }
                // Placed after both catch blocks so the latch is released even when the lookup
                // throws.
                latch.countDown();
            }
        });

        boolean isOk;
        try {
            // Waits at most 500 ms; on timeout the task keeps running and its late result is
            // ignored.
            isOk = latch.await(WAIT_TIME_MILLISECONDS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ex) {
            Logger.e(TAG, "synchronize getCountryCode is error");
            return false;
        }

        if (!isOk) {
            Logger.i(TAG, "getCountryCode timeout");
            return false;
        }

        String countryCode = countryCodeArray[0];
        // No country code is treated as not allowed.
        if(TextUtils.isEmpty(countryCode)){
           return false;
        }
        boolean isChina = CountryUtil.isChina(countryCode);

        Logger.d(TAG, "[isChina] ? " + isChina);
        if (!isChina) {
            // Outside China the global setting decides, and only the value 1 allows; a missing
            // setting defaults to 0.
            int state = SettingsUtils.getValue(ANALYTICS_STATE, 0);
            isChina = state == ANALYTICS_STATE_ON;
            Logger.d(TAG, "[isChina] ? " + isChina);
        }

        Logger.d(TAG, "[isChinaOrOverseasAllow] ? " + isChina);
        return isChina;
    }

    public static boolean isHmsSysApp() {
        // True only when isHmsSystemApp returns "1"; "none" and "0" both give false.
        return TextUtils.equals(isHmsSystemApp(), IS_SYSTEM_APP);
    }

    public static String isHmsSystemApp() {
        if (!TextUtils.isEmpty(isHmsSystemAppFlag)) {
            return isHmsSystemAppFlag;
        }
        Context context = HmsCoreApkInfoUtils.getCoreAppContext();
        if (context == null) {
            Logger.e(TAG, "Invalid context.");
            return "none";
        }
        // The result is stored before returning, so later calls skip the context and package
        // lookup.
        if (PresetUtil.isSystemApp(context, HmsCoreApkInfoUtils.getPackageName(context))) {
            isHmsSystemAppFlag = IS_SYSTEM_APP;
        } else {
            isHmsSystemAppFlag = NOT_SYSTEM_APP;
        }
        Logger.d(TAG, "isHmsSystemAppFlag: " + isHmsSystemAppFlag);
        return isHmsSystemAppFlag;
    }

    /**
     * Returns "true" or "false" from the privileged bit of privateFlags, or "none" when the
     * context, info or field cannot be read.
     */
    public static String isPrivilegedApp() {
        if (!TextUtils.isEmpty(mIsPrivilegedApp)) {
            return mIsPrivilegedApp;
        }
        Context context = HmsCoreApkInfoUtils.getCoreAppContext();
        if (context == null) {
            Logger.e(TAG, "Invalid context.");
            return "none";
        }
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo == null) {
            Logger.e(TAG, "Invalid applicationInfo.");
            return "none";
        }
        Class clazz = applicationInfo.getClass();
        try {
            // privateFlags is not public on ApplicationInfo, so it is read by reflection after
            // lifting the access check.
            Field field = clazz.getDeclaredField("privateFlags");
            AccessibleObject.setAccessible(new Field[] {field}, true); // Suppress Java language access check
            Object flagsValue = field.get(applicationInfo);
            boolean isPrivilegedApp;
            if (flagsValue instanceof Integer) {
                int privateFlags = (Integer) flagsValue;
                // Only bit 8 matters: flags of 12 give "true" since 12 & 8 is 8, flags of 4 give
                // "false".
                isPrivilegedApp = ((privateFlags & PRIVATE_FLAG_PRIVILEGED) != 0);
                mIsPrivilegedApp = String.valueOf(isPrivilegedApp);
                Logger.d(TAG, "mIsPrivilegedApp: " + mIsPrivilegedApp);
                return mIsPrivilegedApp;
            }
        } catch (NoSuchFieldException | IllegalAccessException ex) {
            Logger.e(TAG, "get privateFlags failed: ", ex.getMessage());
        }
        return "none";
    }

    /**
     * 判断手机是否锁屏
     *
     * @param context 是否锁屏，定义输入的上下文
     * @return 如果锁屏返回 true
     */
    public static boolean isScreenOff(Context context) {
        // A null context, or a missing power service, reports the screen as on.
        if (context == null) {
            return false;
        }

        boolean isScreenOff = true;
        // From KITKAT_WATCH on, a non-interactive PowerManager state counts as screen off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            Object object = context.getSystemService(Context.POWER_SERVICE);
            if (object == null) {
                return false;
            }
            if (object instanceof PowerManager) {
                PowerManager powerManager = (PowerManager) object;
                // 在锁屏或系统休眠时返回false
                isScreenOff = !powerManager.isInteractive();
            }
        } else {
            // Below that level the flag kept by ScreenOnOffReceiver is used, which stays false
            // unless registerScreenStatusReceiver ran.
            isScreenOff = ScreenOnOffReceiver.isScreenOff();
        }
        return isScreenOff;
    }

    /**
     * Registers only on levels below KITKAT_WATCH, the same levels where isScreenOff reads the
     * receiver's flag.
     */
    public static void registerScreenStatusReceiver(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            Logger.i(TAG, "HmsProfiler registerScreenOnOffReceiver");
            BroadcastReceiver screenOnOffReceiver = new ScreenOnOffReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            // The application context keeps the receiver alive for the life of the process instead
            // of an activity's.
            context.getApplicationContext().registerReceiver(screenOnOffReceiver, filter);
        }
    }

    /**
     * Reports the statistics switch as read by PropertiesUtil.isEnableStat.
     */
    public static boolean romConfigEnable() {
        boolean isHa = PropertiesUtil.isEnableStat();
        Logger.d(TAG, "HA in rom.properties " + isHa);
        return isHa;
    }
}
