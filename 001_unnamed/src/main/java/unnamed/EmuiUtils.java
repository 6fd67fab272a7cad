/*
 * Reads Huawei system properties to tell whether the device runs EMUI or HarmonyOS, what its EMUI
 * API level is, and whether it is a demo unit.
 */
package unnamed;

import com.huawei.android.os.BuildEx;
import com.huawei.android.os.SystemPropertiesEx;

public class EmuiUtils {
    /**
     * Computed once when the class loads: true on HarmonyOS or when the EMUI SDK level is 17 or
     * more.
     */
    public static final boolean isEmui = (DeviceUtils.isHarmonyOs() || BuildEx.VERSION.EMUI_SDK_INT >= 17);

    public static int getEmuiApiLevel() {
        // Defaults to 0 when the property is not set.
        return SystemPropertiesEx.getInt(DeviceUtils.getSystemProperty("ro.build.hw_emui_api_level"), 0);
    }

    public static boolean isDemoVersion() {
        // Either property equal to demo, in any letter case, marks a demo build; a missing
        // property reads as empty and so counts as not demo.
        boolean isDemoVer = "demo".equalsIgnoreCase(SystemPropertiesEx.get(DeviceUtils.getSystemProperty("ro.hw.vendor"), ""));
        boolean isDemoCountry = "demo".equalsIgnoreCase(SystemPropertiesEx.get(DeviceUtils.getSystemProperty("ro.hw.country"), ""));
        if (isDemoVer || isDemoCountry) {
            return true;
        }
        return false;
    }
}
