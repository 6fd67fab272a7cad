package unnamed;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * File removal, space checks and name limits, and the shared background executor that file work
 * runs on.
 */
public class FileDeleter {
    private static final int MAX_NAME_LENGTH = 250;

    public static final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "FileDeleter");
        thread.setDaemon(true);
        return thread;
    });

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static Future<?> submit(Runnable runnable) {
        return executor.submit(runnable);
    }

    /**
     * Hands the callback, on the pool, whether link sharing is enabled for the user, as the last
     * ShareRightUtil.checkLinkShareEnabled stored it ("link_share_user_portrait" in init_client).
     */
    public static void executeCallback(java.util.function.Consumer<Boolean> callback) {
        executor.execute(() -> callback.accept(PrefsUtil.getBoolean(AppContext2.getContext(), "init_client",
                "link_share_user_portrait", false)));
    }

    /**
     * The user groups that link sharing is opened to, as the cloud's config names them; null
     * while no config names them, which keeps link sharing closed.
     */
    public static String[] getLinkShareUserGroupIds() {
        return null;
    }

    /**
     * The cloud config's shortest interval in seconds between status queries of saved shares;
     * null while no config names one, so the manager's default applies.
     */
    public static Integer getQueryLimit() {
        return null;
    }

    /** Task type 1 (a link saved by download) is open while the cloud config opens it: no config does. */
    public static boolean supportsTaskTypeOne() {
        return false;
    }

    /** Task type 2 (a share copied into my drive) is always open. */
    public static boolean supportsTaskTypeTwo() {
        return true;
    }

    /** Whether link sharing is open for the user, as ShareRightUtil.checkLinkShareEnabled last stored it. */
    public static boolean isLinkShareConfigOpen() {
        return PrefsUtil.getBoolean(AppContext2.getContext(), "init_client", "link_share_user_portrait", false);
    }

    // One queue per kind of list-row work, so slow Samba or remote loads do not hold up local icons.
    private static final ExecutorService ICON_POOL = pool("FileDeleter-icon", 4);
    private static final ExecutorService LOCAL_POOL = pool("FileDeleter-thumb", 4);
    private static final ExecutorService REMOTE_POOL = pool("FileDeleter-remote", 2);
    private static final ExecutorService SAMBA_POOL = pool("FileDeleter-samba", 2);
    private static final ExecutorService SAMBA_APK_POOL = pool("FileDeleter-samba-apk", 1);
    private static final ExecutorService MISC_POOL = pool("FileDeleter-misc", 2);

    private static ExecutorService pool(String name, int threads) {
        return Executors.newFixedThreadPool(threads, runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        });
    }

    /**
     * A list stopped scrolling: row tasks cancelled while it moved are dropped from the queues.
     */
    public static void onListScrollIdle() {
        for (ExecutorService pool : new ExecutorService[] {ICON_POOL, LOCAL_POOL, REMOTE_POOL, SAMBA_POOL,
                SAMBA_APK_POOL, MISC_POOL}) {
            if (pool instanceof ThreadPoolExecutor) {
                ((ThreadPoolExecutor) pool).purge();
            }
        }
    }

    public static void executeIcon(Runnable runnable) {
        ICON_POOL.execute(runnable);
    }

    /** Sub-folder counts for folder rows share the local pool. */
    public static void executeDirTask(Runnable runnable) {
        LOCAL_POOL.execute(runnable);
    }

    public static void executeLocal(Runnable runnable) {
        LOCAL_POOL.execute(runnable);
    }

    public static void executeRemote(Runnable runnable) {
        REMOTE_POOL.execute(runnable);
    }

    public static void executeSamba(Runnable runnable) {
        SAMBA_POOL.execute(runnable);
    }

    public static void executeSambaThumb(Runnable runnable) {
        SAMBA_POOL.execute(runnable);
    }

    public static void executeApk(Runnable runnable) {
        SAMBA_APK_POOL.execute(runnable);
    }

    public static void executeTag(Runnable runnable) {
        MISC_POOL.execute(runnable);
    }

    public static void executeDuration(Runnable runnable) {
        MISC_POOL.execute(runnable);
    }

    public static void submitScanTask(Runnable runnable) {
        SAMBA_POOL.execute(runnable);
    }

    public static void submitDetectTask(Runnable runnable) {
        SAMBA_POOL.execute(runnable);
    }

    public static void submitHistoryTask(Runnable runnable) {
        MISC_POOL.execute(runnable);
    }

    /**
     * Deletes a file, or a folder with everything in it. True when nothing is left.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(File file) {
        return delete(file);
    }

    public static long computeFileSize(File file) {
        return file == null ? 0 : file.length();
    }

    public static long computeSize(FileRedirector file) {
        return file == null ? 0 : file.length();
    }

    /**
     * Bytes free for the app on the volume that holds path; 0 when it cannot be read.
     */
    public static long getAvailableSize(String path) {
        try {
            return new StatFs(path).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            FilesLogger.w("FileDeleter", "getAvailableSize failed");
            return 0;
        }
    }

    public static long getFreeSpace(String path) {
        return getAvailableSize(path);
    }

    /**
     * Whether the internal storage has room for size more bytes.
     */
    public static boolean hasEnoughSpace(long size) {
        return getAvailableSize(Environment.getExternalStorageDirectory().getPath()) > size;
    }

    /** Restoring moves the items back onto the internal storage: with no byte free it is refused. */
    public static boolean isRestoreUnavailable() {
        return !hasEnoughSpace(0);
    }

    public static void reportRestoreUnavailable() {
        FilesLogger.i("FileDeleter", "restore refused: internal storage full");
    }

    /** "." and "..", which no file may be called. */
    public static boolean isTooLong(String name) {
        return FileNameUtil.isNameTooLong(name);
    }

    public static boolean isReservedName(String name) {
        return ".".equals(name) || "..".equals(name);
    }

    /** A path as shown in a details dialog: kept left to right in a right-to-left layout. */
    public static String formatDisplayPath(android.content.Context context, String path) {
        if (path == null) {
            return "";
        }
        return android.text.BidiFormatter.getInstance().unicodeWrap(path, android.text.TextDirectionHeuristics.LTR);
    }

    /** The cloud comparison runs on its period (getForceComparisonPeriod); no switch turns it off here. */
    public static boolean isForceComparisonEnabled() {
        return true;
    }

    /** Hours between two forced comparisons of the cloud disk, from the system parameters. */
    public static int getForceComparisonPeriod() {
        com.huawei.android.hicloud.commonlib.db.bean.HiCloudSysParamMap map = HiCloudConfig.getInstance().getSysParamMap();
        return map == null ? 168 : map.getDriveComparisonPeriod();
    }

    /** The office documents that the cloud disk opens for online editing (docx, xlsx, pptx). */
    public static boolean supportOnlineEdit(com.huawei.hidisk.common.model.been.CommonFileBean file) {
        String name = file == null ? null : file.getFileName();
        if (name == null) {
            return false;
        }
        String lower = name.toLowerCase(java.util.Locale.ROOT);
        return lower.endsWith(".docx") || lower.endsWith(".xlsx") || lower.endsWith(".pptx");
    }

    public static boolean isNameTooLong(String name) {
        return name != null && name.length() > MAX_NAME_LENGTH;
    }

    public static String truncateName(String name, int maxLength) {
        if (name == null || maxLength < 0 || name.length() <= maxLength) {
            return name;
        }
        return name.substring(0, maxLength);
    }

    /**
     * Audio formats that the cloud configuration adds to the player's own list. This build reaches
     * no configuration server, so the list is empty and the player keeps its own formats.
     */
    public static java.util.List<String> getSupportedAudioFormats() {
        return new java.util.ArrayList<>();
    }

    /**
     * CPU load reduction of the drive's transfers is switched on by the cloud config; without the
     * config server it stays off.
     */
    public static boolean isCpuLoadReductionEnabled() {
        return false;
    }

    /** The drive's pause for CPU load reduction, in ms: the config's default. */
    public static long getSleepDuration() {
        return new com.huawei.hidisk.common.model.been.CpuOffloadSleepDurationConfig().getDrive();
    }

    /** The same pool under the name the notifier code uses. */
    public static final ExecutorService EXECUTOR = executor;

    /** Sends a broadcast from the application context. */
    public static void sendBroadcast(android.content.Intent intent) {
        android.content.Context context = AppContext2.getContext();
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }

    /** The cloud config's valid-days choices of a new share link; none while no config names them, so the dialog's own apply. */
    public static java.util.ArrayList<String> getSupportedFileTypes() {
        return new java.util.ArrayList<>();
    }

    /** The cloud config's default valid days of a new share link; null while no config names one. */
    public static Integer getDefaultValidDays() {
        return null;
    }

    /** The page listing the file types a link may share; none while no config names it, so its entry stays hidden. */
    public static String getSupportShareFileTypesUrl() {
        return null;
    }

    /** The cloud config's page on link sharing rules; none while no config names it. */
    public static String getLinkShareUrl() {
        return null;
    }

    /** The file is hidden or lies below a hidden folder or one that holds a ".nomedia" file. */
    public static boolean isExcludedFromMedia(File file) {
        for (File f = file; f != null; f = f.getParentFile()) {
            if (f.getName().startsWith(".") || new File(f, ".nomedia").exists()) {
                return true;
            }
        }
        return false;
    }
}
