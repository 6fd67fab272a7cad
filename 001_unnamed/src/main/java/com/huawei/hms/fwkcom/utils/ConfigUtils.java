package com.huawei.hms.fwkcom.utils;

/**
 * User switches of the framework.
 */
public final class ConfigUtils {
    private static final String WLAN_UPDATE_SWITCH = "hms_wlan_auto_update";

    private ConfigUtils() {
    }

    /**
     * Whether kits update themselves over WLAN; on unless the user turned it off.
     */
    public static boolean isWlanUpdateSwitchOn() {
        return SettingsUtils.getValue(WLAN_UPDATE_SWITCH, 1) == 1;
    }
}
