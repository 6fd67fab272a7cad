/*
 * Loads the native library dex2oat-util when the class loads and records whether that worked.
 * Disabling dex2oat first installs a native hook, passing whether HwBuildEx reports a watch, and
 * then asks native code to turn the switch off. The hook counts as installed only when nativeHook
 * returns 0, so a failed hook is tried again on the next call. Disabling is synchronized; it
 * returns false when the library is missing, the hook fails or a native call throws.
 */
package com.huawei.hms.fwksdk;

import unnamed.AppContext2;
import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.krcfs.HwBuildEx;

/**
 * This class is used to control dex2oat switch.
 */
public class Dex2OatUtil {
    /**
     * Whether dex2oat has hooked
     */
    public static volatile boolean switchHooked = false;

    /**
     * Whether library loaded.
     */
    public static volatile boolean libraryLoaded = false;

    static {
        try {
            System.loadLibrary("dex2oat-util");
            libraryLoaded = true;
        } catch (Throwable e) {
            Logger.w("Dex2OatUtil", "loadLibrary dex2oat-util failed:" + e.getMessage());
        }
    }

    public static native boolean nativeSetDex2oatSwitch(boolean dex2oatFlag);

    public static native int nativeHook(boolean check_abi);

    /**
     * Disables the dex2oat switch through the native hook.
     */
    public static boolean disableDex2Oat() {
        Logger.i("Dex2OatUtil", "disable Dex2Oat");
        return disableDex2OatSwitch();
    }

    public static synchronized boolean disableDex2OatSwitch() {
        if (!libraryLoaded) {
            Logger.w("Dex2OatUtil", "dex2oat-util lib not loaded!!!");
            return false;
        }
        try {
            if (!switchHooked) {
                int hooked = nativeHook(HwBuildEx.isWatch(AppContext2.getContext()));
                switchHooked = hooked == 0;
            }
            if (switchHooked) {
                return nativeSetDex2oatSwitch(false);
            }
        } catch (Throwable e) {
            Logger.e("Dex2OatUtil", "setDex2oatSwitch failed", e);
        }
        return false;
    }
}
