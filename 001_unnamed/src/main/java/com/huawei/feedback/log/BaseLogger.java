/*
 * Static logging wrappers over Android Log. The two-argument calls use "Sync" as the tag and pass
 * the caller's tag on as logTag. Debug output appears only when AppConfig.isDebug is set and goes
 * only to Logcat. Error, info and warning output goes to Logcat and is also appended as an AppLog
 * to the AppLogManager singleton. Empty or null messages are dropped.
 */
package com.huawei.feedback.log;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.feedback.mail.bean.AppLog;

import unnamed.AppConfig;
import unnamed.FileExLogger;

public class BaseLogger extends FileExLogger {
    private static final String TAG_PREFIX = "Sync";

    /**
     * Each two-argument overload forwards to its three-argument form with TAG_PREFIX as the tag.
     */
    public static void d(String tag, String msg) {
        d(TAG_PREFIX, tag, msg);
    }

    public static void e(String tag, String msg) {
        e(TAG_PREFIX, tag, msg);
    }

    public static void i(String tag, String msg) {
        i(TAG_PREFIX, tag, msg);
    }

    public static void w(String tag, String msg) {
        w(TAG_PREFIX, tag, msg);
    }

    public static void d(String tag, String logTag, String msg) {
        // The debug flag is checked before the tag is built. Debug messages are never added to
        // AppLogManager.
        if (AppConfig.isDebug) {
            String realTag = formatTag(tag, logTag);
            if (!(TextUtils.isEmpty(msg))) {
                Log.d(realTag, msg);
            }
        }
    }

    public static void e(String tag, String logTag, String msg) {
        String realTag = formatTag(tag, logTag);
        if (!(TextUtils.isEmpty(msg))) {
            Log.e(realTag, msg);
            // The AppLog stores logTag, not realTag, together with a one-letter level such as "E".
            AppLogManager.getInstance().appendLog(new AppLog("E", logTag,
                                                             msg));
        }
    }

    public static void i(String tag, String logTag, String msg) {
        String realTag = formatTag(tag, logTag);
        if (!(TextUtils.isEmpty(msg))) {
            Log.i(realTag, msg);
            AppLogManager.getInstance().appendLog(new AppLog("I", logTag,
                                                             msg));
        }
    }

    public static void w(String tag, String logTag, String msg) {
        String realTag = formatTag(tag, logTag);
        if (!(TextUtils.isEmpty(msg))) {
            Log.w(realTag, msg);
            AppLogManager.getInstance().appendLog(new AppLog("W", logTag,
                                                             msg));
        }
    }

    /**
     * Records at level "E" in AppLogManager without writing to Logcat, so the text reaches the
     * feedback log only.
     */
    public static void appendFeedBack(String logTag, String msg) {
        if (!(TextUtils.isEmpty(msg))) {
            AppLogManager.getInstance().appendLog(new AppLog("E", logTag,
                                                             msg));
        }
    }
}
