package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.PowerManager;

/**
 * What the thumbnail loaders need to know about the device: whether the media-store thumbnail
 * query still works (it is switched off for the rest of the process after the first failed big
 * thumbnail query), whether the device is a low-memory one or runs in battery saver (then no
 * media-store queries are made), and whether the last grid or list video thumbnail came from the
 * media store (false once one had to be decoded from the file).
 */
public final class DeviceInfo {
    private static volatile boolean thumbnailQueryEnabled = true;

    private static volatile boolean gridDecodeFlag = true;

    private static volatile boolean listDecodeFlag = true;

    private DeviceInfo() {
    }

    public static boolean isKvdbDisabled() {
        return !thumbnailQueryEnabled;
    }

    public static void setDeviceFlag(boolean queryWorks) {
        thumbnailQueryEnabled = queryWorks;
    }

    public static boolean isLimitedDevice() {
        return ActivityManager.isLowRamDeviceStatic();
    }

    public static boolean isLimitedMode() {
        Context context = AppContext2.getContext();
        if (context == null) {
            return false;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isPowerSaveMode();
    }

    public static void setGridDecodeFlag(boolean fromMediaStore) {
        gridDecodeFlag = fromMediaStore;
    }

    public static void setListDecodeFlag(boolean fromMediaStore) {
        listDecodeFlag = fromMediaStore;
    }

    private static float density;

    public static float getDensity() {
        return density > 0 ? density : DisplayUtil.getDensity();
    }

    /** The density the screens were last laid out with; a later change of it is a config change. */
    public static void setDensity(float value) {
        density = value;
    }
}
