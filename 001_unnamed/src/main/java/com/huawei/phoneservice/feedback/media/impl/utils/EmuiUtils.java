/*
 * Compares a dotted version string against the one taken from the ro.build.version.emui system
 * property. getEmuiVersion extracts the version text, compareEmuiVersion compares it segment by
 * segment, and isEmui10OrAbove checks the result against 10.0.0.
 */
package com.huawei.phoneservice.feedback.media.impl.utils;

import unnamed.FilesLogger;
import android.text.TextUtils;


/**
 * EMUI工具类
 */
public class EmuiUtils {

    /**
     * EMUI版本比较器
     */
    public static int compareEmuiVersion(String emuiVersion) {
        // A positive result means the system version is higher than the argument, 0 means equal,
        // and -1 means lower. An empty argument or an unreadable system version also gives -1.
        if (TextUtils.isEmpty(emuiVersion)) {
            return -1;
        }
        String systemEmuiVersion = getEmuiVersion();
        if (TextUtils.isEmpty(systemEmuiVersion)) {
            return -1;
        }
        if (emuiVersion.equals(systemEmuiVersion)) {
            return 0;
        }
        String[] versionStrArray = emuiVersion.split("\\.");
        String[] sysVersionStrArray = systemEmuiVersion.split("\\.");
        int len1 = versionStrArray.length;
        int len2 = sysVersionStrArray.length;
        int len = Math.min(len1, len2);
        for (int i = 0; i < len; i++) {
            try {
                int v1 = Integer.parseInt(versionStrArray[i]);
                int v2 = Integer.parseInt(sysVersionStrArray[i]);
                if (v1 > v2) {
                    return -1;
                }
                if (v1 < v2) {
                    return 1;
                }
            } catch (NumberFormatException e) {
                FilesLogger.e("EmuiUtils", "NumberFormatException");
                // 解析失败时改为按段数比较
                break;
            }
        }
        return len2 <= len1 ? Integer.compare(len2, len1) : 1;
    }

    public static String getEmuiVersion() {
        String emuiVersion = "";
        try {
            emuiVersion = SystemPropertyUtils.get("ro.build.version.emui");
            if (emuiVersion == null) {
                return "";
            }
            // Takes the second underscore-separated part, as in name_10.0.0 giving 10.0.0, or
            // otherwise the second space-separated word. If that part is missing, the exception is
            // caught and the result is empty.
            if (emuiVersion.contains("_")) {
                return emuiVersion.split("_")[1];
            }
            return emuiVersion.split(" ")[1];
        } catch (Exception e) {
            FilesLogger.e("EmuiUtils", "getEmui()  Exception...");
        }
        return "";
    }

    public static boolean isEmui10OrAbove() {
        return compareEmuiVersion("10.0.0") >= 0;
    }
}
