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

    /** Some work is running on the pool. */
    public static boolean isRunning() {
        return !EXECUTOR.isShutdown() && EXECUTOR.getActiveCount() > 0;
    }

    /** The pool takes work and runs none right now. */
    public static boolean isIdle() {
        return !EXECUTOR.isShutdown() && EXECUTOR.getActiveCount() == 0;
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
}
