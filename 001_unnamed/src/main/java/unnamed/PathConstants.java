package unnamed;

/**
 * Storage root prefix and the drive folder that a "/Netdisk" path maps to.
 */
public final class PathConstants {
    public static final String STORAGE_ROOT = "/storage/emulated/";

    public static final String CLOUD_DISK_DIR = DrivePaths.DRIVE_DIR;
}
