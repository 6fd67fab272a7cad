/*
 * Holds shared constants: a table that translates flag values, two content URIs, and a list of
 * paths treated as protected, each exposed as a static field with an accessor.
 */
package unnamed;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class FileManagerConstants {
    public static final Map<Integer, Integer> flagMapping;

    static {
        // Keys 2, 4 and 16 all map to 2, so the table cannot be inverted; looking up any key other
        // than 0, 1, 2, 4, 8, 16 or 32 returns null.
        flagMapping = new HashMap<Integer, Integer>() {
            {
                put(0, 0);
                put(1, 1);
                put(2, 2);
                put(4, 2);
                put(8, 3);
                put(16, 2);
                put(32, 4);
            }
        };
    }

    public static final Uri driveAuthority = Uri.parse("content://com.huawei.hicloud.HwCloudDriveFADataAbility");

    /**
     * This must stay declared above FILE_MANAGER_AUTHORITY: static fields initialize in textual
     * order, and that field reads this one.
     */
    public static final Uri fileManagerAuthority = Uri.parse("content://com.huawei.filemanager.HwFileManagerFADataAbility");

    public static Map<Integer, Integer> getFlagMapping() { return flagMapping; }

    public static class ProtectedPaths {
        public static final String[] protectedPaths = {"/data/data",  "/data/user",  "/data/user_de",  "/data/misc",  "/proc"};

        /**
         * Returns a copy, so callers cannot alter the shared array.
         */
        public static final String[] getProtectedPaths() { return protectedPaths.clone(); }
    }

    /** The authority of the file manager's FA data ability (fileManagerAuthority). */
    public static final String FILE_MANAGER_AUTHORITY = fileManagerAuthority.getAuthority();
}
