/*
 * Builds the directory paths used for drive storage, thumbnails, caches, downloads, archives, logs
 * and samba sync. Each base path is chosen once, at class initialisation, by
 * Constants.USE_CLOUD_DRIVE: when it is true the path is prefixed with Constants.STORAGE_ROOT, and
 * otherwise a fixed root-relative path is used. DRIVE_DIR is the one value that never uses
 * STORAGE_ROOT. Derived constants join strings onto THUMBNAIL_DIR or DRIVE_DIR. For example, with
 * the flag true, DRIVE_THUMBNAIL_DIR is STORAGE_ROOT + "/CloudDrive/.thumbnail/Drive". LOG_DIR is
 * the only path that ends in a slash, so callers append file names to it directly. A separate
 * mutable enabled flag has a getter and a setter.
 */
package unnamed;

/**
 * 云空间使用的目录路径。
 */
public class DrivePaths {
    /**
     * drive文件夹路径.
     */
    public static final String DRIVE_DIR = Constants.USE_CLOUD_DRIVE ? "/Drive" : "/Huawei Drive";

    /**
     * drive缓存文件夹路径.
     */
    public static final String THUMBNAIL_DIR = Constants.USE_CLOUD_DRIVE
            ? Constants.STORAGE_ROOT + "/CloudDrive/.thumbnail" : "/Huawei/CloudDrive/.thumbnail";

    /**
     * 本地缓存图片路径
     */
    public static final String LOCAL_THUMBNAIL_DIR = THUMBNAIL_DIR + "/local";

    /**
     * category缓存文件夹路径.
     */
    public static final String CATEGORY_THUMBNAIL_DIR = THUMBNAIL_DIR + "/category";

    /**
     * drive缓存文件夹路径.
     */
    public static final String CACHE_DIR = Constants.USE_CLOUD_DRIVE
            ? Constants.STORAGE_ROOT + "/CloudDrive/.cache" : "/Huawei/CloudDrive/.cache";

    /**
     * drive缓存文件夹路径.
     */
    public static final String DRIVE_THUMBNAIL_DIR = THUMBNAIL_DIR + DRIVE_DIR;

    /**
     * drive回收站缓存路径.
     */
    public static final String RECYCLE_DIR = THUMBNAIL_DIR + "/Recycle";

    /**
     * nomedia文件.
     */
    public static final String NOMEDIA_FILE = THUMBNAIL_DIR + "/.nomedia";

    /**
     * downLoad文件夹。
     */
    public static final String DOWNLOAD_DIR = Constants.USE_CLOUD_DRIVE
            ? Constants.STORAGE_ROOT + "/CloudDrive/DownLoad" : "/Huawei/CloudDrive/DownLoad";

    /**
     * downLoader文件夹。
     */
    public static final String DOWNLOAD_DRIVE_DIR = (Constants.USE_CLOUD_DRIVE
            ? Constants.STORAGE_ROOT + "/CloudDrive/DownLoad" : "/Huawei/CloudDrive/DownLoad")
            + DRIVE_DIR;

    /**
     * archivefiles文件夹.
     */
    public static final String ARCHIVE_DIR = Constants.USE_CLOUD_DRIVE
            ? Constants.STORAGE_ROOT + "/CloudDrive/archivefiles" : "/Huawei/CloudDrive/archivefiles";

    /**
     * extractfiles文件夹.
     */
    public static final String EXTRACT_DIR = Constants.USE_CLOUD_DRIVE
            ? Constants.STORAGE_ROOT + "/CloudDrive/extractfiles"
            : "/Huawei/CloudDrive/extractfiles";

    /**
     * LOG_DIR文件夹(日志存放目录).
     */
    public static final String LOG_DIR = Constants.USE_CLOUD_DRIVE
            ? Constants.STORAGE_ROOT + "/CloudDrive/Log/" : "/Huawei/CloudDrive/Log/";

    /**
     * SAMBA_DIR文件夹(SAMBA同步文件夹目录).
     */
    public static final String SAMBA_DIR = Constants.USE_CLOUD_DRIVE
            ? Constants.STORAGE_ROOT + "/CloudDrive/samba" : "/Huawei/CloudDrive/samba";

    /**
     * UPLOAD_SAMBA_DIR文件夹(UPLOAD_SAMBA_DIR文件夹目录).
     */
    public static final String UPLOAD_SAMBA_DIR = Constants.USE_CLOUD_DRIVE
            ? Constants.STORAGE_ROOT + "/CloudDrive/UploadCloudDrive/samba"
            : "/Huawei/CloudDrive/UploadCloudDrive/samba";

    /**
     * Public, static and mutable, and true until setEnabled changes it. Writers can set it
     * directly or through the setter, and no synchronisation guards it.
     */
    public static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * The parameter shadows the field, so the class name is needed to assign the static.
     */
    public static void setEnabled(boolean enabled) {
        DrivePaths.enabled = enabled;
    }
}
