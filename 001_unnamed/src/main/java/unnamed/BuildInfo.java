package unnamed;

import android.os.Build;

/**
 * Facts about the device's build.
 */
public class BuildInfo {
    /** The hardware platform name, e.g. the chipset family. */
    public static String getPlatform() {
        return Build.HARDWARE;
    }
}
