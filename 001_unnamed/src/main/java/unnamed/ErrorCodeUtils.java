package unnamed;

import android.text.TextUtils;

/**
 * Finds the mounted share a local path belongs to, and checks that a share path can still be
 * reached (0, else the samba error code).
 */
public final class ErrorCodeUtils {
    private static final ErrorCodeUtils INSTANCE = new ErrorCodeUtils();

    private ErrorCodeUtils() {
    }

    public static ErrorCodeUtils getInstance() {
        return INSTANCE;
    }

    /** 0 when the share file at path can be reached, else the scanner's error code. */
    public static int checkPath(String path) {
        return SambaFileManager.checkExistByPath(path);
    }

    /** The mounted share whose mount folder holds path, or null when path is on no share. */
    public MountNode getMountNode(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        for (MountNode server : ArabicTextHelper.getMountedServers().values()) {
            for (MountNode share : server.getChildren()) {
                String mountPath = share.getMountPath();
                if (!TextUtils.isEmpty(mountPath)
                        && (path.equals(mountPath) || path.startsWith(mountPath + "/"))) {
                    return share;
                }
            }
        }
        return null;
    }

    public MountNode getNodeByPath(String path) {
        return getMountNode(path);
    }
}
