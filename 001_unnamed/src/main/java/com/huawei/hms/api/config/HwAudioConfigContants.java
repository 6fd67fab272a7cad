/*
 * Holds one process-wide mutable int level, set and read through static accessors, beside a fixed
 * constant of 7.
 */
package com.huawei.hms.api.config;

public class HwAudioConfigContants {

    private static int sdkLevel;

    public static final int PLAY_ITEM_CHANGE_LEVEL = 7;

    public static int getSdkLevel() {
        return sdkLevel;
    }

    public static void setSdkLevel(int sdkLevel) {
        HwAudioConfigContants.sdkLevel = sdkLevel;
    }
}
