package unnamed;

import com.huawei.hidisk.common.model.cloud.AssetRefundDiskConfig;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The pool that runs the thumbnail and file-list background work.
 */
public final class TaskExecutor3 {
    public static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(4, 4, 30L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>());

    static {
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    private TaskExecutor3() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /** Saving a shared link into the cloud disk needs the cloud disk. */
    public static boolean isLinkDumpEnabled() {
        return HiDiskCommonUtil.isCloudAvailable();
    }

    /**
     * The drive has room for size bytes: its free space as the space service tells it now (the app
     * stores it, as a save from a link refreshes it); unknown, the drive decides.
     */
    public static boolean hasEnoughSpace(long size) {
        CloudOperate.getInstance().queryCloudSpaceInfo(null);
        long free = SpUtil.getFreeSpaceCapacity();
        return free < 0 || free >= size;
    }

    public static boolean isNameTooLong(String name) {
        return FileNameUtil.isNameTooLong(name);
    }

    public static String truncate(String name, int maxLength) {
        return FileNameUtil.truncateName(name, maxLength);
    }

    public static boolean hasInvalidChar(String path) {
        return CloudFileHelper.containsIllegalChar(path);
    }

    /** Some work is running on the pool. */
    public static boolean isRunning() {
        return !EXECUTOR.isShutdown() && EXECUTOR.getActiveCount() > 0;
    }

    /** The pool takes work and runs none right now. */
    public static boolean isIdle() {
        return !EXECUTOR.isShutdown() && EXECUTOR.getActiveCount() == 0;
    }

    /** Deletes the cached files at these paths on the calling thread. */
    public static void deleteFiles(java.util.List<String> paths) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            java.io.File file = path == null || path.isEmpty() ? null : new java.io.File(path);
            if (file != null && file.isFile() && !file.delete()) {
                FilesLogger.e("TaskExecutor3", "deleteFiles: a file could not be deleted");
            }
        }
    }

    public static void submit(Runnable task) {
        EXECUTOR.execute(task);
    }

    // The make-up of lost assets ("refund") follows the cloud's configuration, which this build
    // does not fetch: its switch stays closed, with no settings and no statuses to make up.

    public static boolean isRefundSwitchOpen() {
        return false;
    }

    public static AssetRefundDiskConfig getRefundDiskConfig() {
        return null;
    }

    /** The asset statuses to make up, comma-separated. */
    public static String getRefundStatuses() {
        return "";
    }

    /** The first free path beside file named "name(n).ext", counting n up from start. */
    public static String getPathWithDepth(java.io.File file, int start) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        java.io.File candidate;
        int n = start;
        do {
            candidate = new java.io.File(file.getParentFile(), base + "(" + n++ + ")" + ext);
        } while (candidate.exists());
        return candidate.getPath();
    }
}
