package unnamed;

import java.util.HashMap;

/**
 * Which way network shares are mounted on this device, and the shares mounted so far.
 */
public final class ArabicTextHelper {
    private ArabicTextHelper() {
    }

    /**
     * Shares go through the system's mount service when the device has it, else through the
     * native file-sharing library.
     */
    public static boolean useFrameworkMount() {
        return CifsMounter.getInstance().hwMountManagerClass != null;
    }

    /**
     * The mounted shares grouped under their servers, keyed by server name.
     */
    public static HashMap<String, MountNode> getMountedServers() {
        return CifsMounter.getInstance().buildServerTree();
    }
}
