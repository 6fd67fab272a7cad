/*
 * Builds the storage paths once, in the static initializer, when the class first loads.
 * AppConfig.useExternalStorage picks each path: either a path under AppConfig.cloudDriveSdCardDir
 * or a fixed absolute path. The initializer then raises the ready flag, which callers can read or
 * reset. Since every path is a static final set at load time, changing AppConfig afterwards does
 * not alter any of them.
 */
package unnamed;

/**
 * Directory paths for the clouddrive data storage.
 */
public class CloudDrivePaths {
    /**
     * DRIVE_DIR is only a segment that gets appended to other paths, here to THUMBNAIL_DIR and the
     * download path, rather than a directory of its own.
     */
    public static final String DRIVE_DIR = AppConfig.useExternalStorage ? "/Drive" : "/Acme Drive";

    public static final String THUMBNAIL_DIR = AppConfig.useExternalStorage
            ? AppConfig.cloudDriveSdCardDir + "/CloudDrive/.thumbnail"
            : "/Acme/CloudDrive/.thumbnail";

    public static final String CATEGORY_DIR;

    public static final String CACHE_DIR;

    public static final String NOMEDIA_FILE;

    public static final String DOWNLOAD_DIR;

    public static final String DOWNLOAD_DRIVE_DIR;
    public static final String ARCHIVE_DIR;
    public static final String EXTRACT_DIR;
    public static final String SAMBA_DIR;
    public static final String UPLOAD_SAMBA_DIR;

    public static boolean ready;

    static {
        String thumbnailLocalDir = THUMBNAIL_DIR + "/local";
        CATEGORY_DIR = THUMBNAIL_DIR + "/category";
        CACHE_DIR = AppConfig.useExternalStorage
                ? AppConfig.cloudDriveSdCardDir + "/CloudDrive/.cache"
                : "/Acme/CloudDrive/.cache";
        String thumbDriveDir = THUMBNAIL_DIR + DRIVE_DIR;
        String recycledThumbnailDir = THUMBNAIL_DIR + "/Recycle";
        NOMEDIA_FILE = THUMBNAIL_DIR + "/.nomedia";
        DOWNLOAD_DIR = AppConfig.useExternalStorage
                ? AppConfig.cloudDriveSdCardDir + "/CloudDrive/DownLoad"
                : "/Acme/CloudDrive/DownLoad";
        // The download base is appended with DRIVE_DIR. For example, with external storage on and
        // cloudDriveSdCardDir "/sdcard", the result is "/sdcard/CloudDrive/DownLoad/Drive".
        DOWNLOAD_DRIVE_DIR = new StringBuilder().append(AppConfig.useExternalStorage
                ? AppConfig.cloudDriveSdCardDir + "/CloudDrive/DownLoad"
                : "/Acme/CloudDrive/DownLoad").append(DRIVE_DIR).toString();
        ARCHIVE_DIR = AppConfig.useExternalStorage
                ? AppConfig.cloudDriveSdCardDir + "/CloudDrive/archivefiles"
                : "/Acme/CloudDrive/archivefiles";
        EXTRACT_DIR = AppConfig.useExternalStorage
                ? AppConfig.cloudDriveSdCardDir + "/CloudDrive/extractfiles"
                : "/Acme/CloudDrive/extractfiles";
        if (AppConfig.useExternalStorage) {
            String logDir = AppConfig.cloudDriveSdCardDir + "/CloudDrive/Log/";
        }
        SAMBA_DIR = AppConfig.useExternalStorage
                ? AppConfig.cloudDriveSdCardDir + "/CloudDrive/samba"
                : "/Acme/CloudDrive/samba";
        UPLOAD_SAMBA_DIR = AppConfig.useExternalStorage
                ? AppConfig.cloudDriveSdCardDir + "/CloudDrive/UploadCloudDrive/samba"
                : "/Acme/CloudDrive/UploadCloudDrive/samba";
        // ready is set last, after every final path has been assigned. Since setReady can later
        // change it, isReady reports the most recent setter call rather than just whether loading
        // finished.
        ready = true;
    }

    /**
     * Returns the ready flag.
     */
    public static boolean isReady() {
        return ready;
    }

    /**
     * Sets the ready flag.
     *
     * @param watching status
     */
    public static void setReady(boolean watching) {
        ready = watching;
    }
}
