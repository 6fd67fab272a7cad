package com.huawei.hms.fwkcom.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Process, system property, debug flag, instruction set and preset path helpers of the framework.
 */
public final class CommonUtils {
    private static final String[] KIT_INFO_KEYS = {
        "kit_package_name", "kit_version", "kit_uid", "kpms_key_caller_packagename"
    };

    private CommonUtils() {
    }

    /**
     * The name of the calling process, or "" when it cannot be found.
     */
    public static String getProcessName(Context context) {
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        String name = Application.getProcessName();
        return name == null ? "" : name;
    }

    public static String getSystemProperties(String key, String defaultValue) {
        return SystemPropUtils.getProperty("get", key, "android.os.SystemProperties", defaultValue);
    }

    public static boolean isApkDebuggable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The instruction set of the device's preferred ABI, as the oat directories name it.
     */
    public static String getPreferredInstructionSet(Context context) {
        String abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        if (abi.startsWith("arm64")) {
            return "arm64";
        }
        if (abi.startsWith("armeabi")) {
            return "arm";
        }
        return abi.isEmpty() ? "arm" : abi;
    }

    /**
     * The directory of the preset properties that come with the framework; "" without a context.
     */
    public static String getPrecastConfigPath(Context context) {
        return context == null ? "" : new File(context.getFilesDir(), "precast" + File.separator + "config").getPath();
    }

    /**
     * The directory of the preset properties that come with the modules; "" without a context.
     */
    public static String getPrecastModulePath(Context context) {
        return context == null ? "" : new File(context.getFilesDir(), "precast" + File.separator + "module").getPath();
    }

    /**
     * The kit fields of a stub load record: package, version, uid and caller package, where present.
     */
    public static LinkedHashMap<String, String> getKitInfo(Bundle stubLoadInfo) {
        LinkedHashMap<String, String> kitInfo = new LinkedHashMap<>();
        for (String key : KIT_INFO_KEYS) {
            Object value = stubLoadInfo.get(key);
            if (value != null) {
                kitInfo.put(key, String.valueOf(value));
            }
        }
        return kitInfo;
    }
}
