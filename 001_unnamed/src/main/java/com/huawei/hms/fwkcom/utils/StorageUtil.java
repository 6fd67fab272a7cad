/*
 * Decides whether storage is open for the HMS core app or the HSF package by reading an
 * app-data-isolation whitelist XML from one of two system config paths. Results are cached in
 * static fields: the nullable Boolean isOpenStorage, and two int flags where 0 means not yet
 * checked. isOpenStorage returns true below Android R and otherwise calls parseWhiteList once,
 * then returns the cached value. parseWhiteList uses the privileged-app checks, which fill their
 * own caches. Also offers a target SDK lookup through the app-wide context.
 */
package com.huawei.hms.fwkcom.utils;

import unnamed.AppContext2;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.huawei.hms.env.HmsCoreApkInfoUtils;
import com.huawei.hms.fwkcom.eventlog.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

@SuppressWarnings("checkstyle:HideUtilityClassConstructor")
public class StorageUtil {

    public static final String TAG = "StorageUtil";

    public static final String APP_DATA_ISO_WHITELIST = File.separator + "system" + File.separator + "etc"
        + File.separator + "sysconfig" + File.separator + "hms.xml";

    public static final String APP_DATA_ISO_WHITELIST_IN_HARMONY = File.separator + "system" + File.separator + "emui"
        + File.separator + "base" + File.separator + "sysconfig" + File.separator + "hms.xml";

    public static final String WHITE_LIST_KEY_WORD = "app-data-isolation-whitelisted-app";

    /**
     * Null means the whitelist has not been parsed yet; each normal exit of parseWhiteList leaves
     * it true or false.
     */
    public static Boolean isOpenStorage = null;

    /**
     * 0 means unchecked; after the first check it holds IS_PRIVAPP or NOT_PRIVAPP, so later calls
     * skip PresetUtil.
     */
    public static int isHsfPrivAppFlag = 0;

    public static int isHmsPrivAppFlag = 0;

    public static final int IS_PRIVAPP = 1;

    public static final int NOT_PRIVAPP = 2;

    public static final String HSF_PACKAGE_NAME = "com.huawei.android.hsf";

    /**
     * Returns 0 when the package is not installed, which callers cannot tell apart from a real
     * value of 0.
     */
    public static int getTargetSdkVersion(String strPackageName) {
        try {
            Context context = AppContext2.getContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(strPackageName, 0);
            return info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "NameNotFoundException.");
            return 0;
        }
    }

    public static boolean isHmsPrivApp(Context context) {
        if (isHmsPrivAppFlag != 0) {
            return isHmsPrivAppFlag == IS_PRIVAPP;
        }
        boolean bRet = PresetUtil.isPrivApp(context, HmsCoreApkInfoUtils.getPackageName(context));
        isHmsPrivAppFlag = bRet ? IS_PRIVAPP : NOT_PRIVAPP;
        return bRet;
    }

    public static boolean isHsfPrivApp(Context context) {
        if (isHsfPrivAppFlag != 0) {
            return isHsfPrivAppFlag == IS_PRIVAPP;
        }
        boolean bRet = PresetUtil.isPrivApp(context, HSF_PACKAGE_NAME);
        isHsfPrivAppFlag = bRet ? IS_PRIVAPP : NOT_PRIVAPP;
        return bRet;
    }

    public static boolean isOpenStorage(Context context) {
        // Below Android 11 (R) storage counts as open without reading any whitelist.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return true;
        }
        if (isOpenStorage != null) {
            return isOpenStorage;
        }
        parseWhiteList(context);
        return isOpenStorage;
    }

    public static void parseWhiteList(Context context) {
        String configPath;
        // The standard path wins if both files exist, and the Harmony path is tried only when it
        // is missing. With neither file, the result is false without parsing.
        if (new File(APP_DATA_ISO_WHITELIST).exists()) {
            configPath = APP_DATA_ISO_WHITELIST;
        } else if (new File(APP_DATA_ISO_WHITELIST_IN_HARMONY).exists()) {
            configPath = APP_DATA_ISO_WHITELIST_IN_HARMONY;
        } else {
            isOpenStorage = false;
            Logger.i(TAG, "isHmsOpenStorage=" + isOpenStorage);
            return;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(configPath);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(fis, StandardCharsets.UTF_8.name());
            // Walks every parser event; getName is null for non-tag events, which the
            // constant-first equals below tolerates.
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                String tag = parser.getName();
                if (parser.getEventType() == XmlPullParser.START_TAG && WHITE_LIST_KEY_WORD.equals(tag)) {
                    // Every attribute value of each whitelist element is compared and attribute
                    // names are ignored. A match counts only if that package is also privileged,
                    // and no branch resets to false, so a single match anywhere keeps the result
                    // true.
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        String appName = parser.getAttributeValue(i);
                        if (isHmsPrivApp(context) && appName.equals(HmsCoreApkInfoUtils.getPackageName(context))) {
                            isOpenStorage = true;
                        } else if (isHsfPrivApp(context) && appName.equals(HSF_PACKAGE_NAME)) {
                            isOpenStorage = true;
                        }
                    }
                }
                // Advancing here on every pass is what moves the loop toward END_DOCUMENT.
                parser.next();
            }
            // A whole document with no qualifying match yields false.
            if (isOpenStorage == null) {
                isOpenStorage = false;
            }
        } catch (XmlPullParserException | IOException e) {
            Logger.e(TAG, "parse xml error ", e.getMessage());
            // A parse or read error yields false even if a match was already found earlier in the
            // file.
            isOpenStorage = false;
        } finally {
            IOUtils.closeQuietly(fis);
        }
        Logger.i(TAG, "isHmsOpenStorage=" + isOpenStorage);
    }

}
