/*
 * Does the recent-items table work on RecentItemTableManager's singleton, setting its status to 2
 * for the duration and resetting it afterwards. If RecentFileUtil.isScanCountTwo() holds, it calls
 * updateRecentCards. Otherwise it runs initRecentCardList with the recent scan count, first taking
 * a screen-bright wake lock unless silentMode is set.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;

/**
 * Upgrades the recent items table, holding a wake lock while scanning unless silent.
 */
public class UpGradeRecentTableTask extends RemoteTask {
    private static final String TAG = "UpGradeRecentTableTask";
    public RecentItemTableManager tableManager;
    public Handler handler;
    public boolean notifyOnly = false;
    public PowerManager.WakeLock wakeLock;
    public boolean silentMode = false;

    /**
     * Defaults silentMode to false, so this form takes the wake lock on the initRecentCardList
     * path.
     */
    public UpGradeRecentTableTask(Handler handler, boolean notifyOnly) {
        this(handler, notifyOnly, false);
    }

    public UpGradeRecentTableTask(Handler handler, boolean notifyOnly, boolean silentMode) {
        this.handler = handler;
        this.notifyOnly = notifyOnly;
        this.silentMode = silentMode;
    }

    @Override
    public void onTaskCancelled() {
        // Has an effect only after execute has assigned tableManager.
        if (tableManager != null) {
            tableManager.stopScanning();
        }
    }

    @Override
    public void execute() {
        FilesLogger.i("UpGradeRecentTableTask", "doTask start");
        tableManager = RecentItemTableManager.getInstance();
        try {
            tableManager.setStatus(2);
            if (RecentFileUtil.isScanCountTwo()) {
                tableManager.updateRecentCards(handler, null, notifyOnly, silentMode);
            } else {
                if (!this.silentMode) {
                    wakeLock = ((PowerManager) AppManager.getInstance()
                        .getContext().getSystemService(Context.POWER_SERVICE))
                        .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
                    wakeLock.acquire();
                }
                tableManager.initRecentCardList(RecentFileUtil.getRecentScanCount(), handler, notifyOnly);
            }
        } catch (Throwable th) {
            FilesLogger.e(TAG, "doTask exception: " + th.toString());
        } finally {
            // Releases the wake lock even when the work throws. Because any Throwable is caught
            // and logged, execute does not throw and resetStatus still runs.
            releaseWakeLock();
        }

        FilesLogger.i(TAG, "doTask end");
        if (tableManager != null) {
            tableManager.resetStatus();
        }
    }


    /**
     * Skips a null lock, as on the silent and isScanCountTwo paths, and logs instead of throwing
     * if release fails.
     */
    public final void releaseWakeLock() {
        if (wakeLock != null) {
            try {
                wakeLock.release();
            } catch (Throwable th) {
                FilesLogger.e(TAG, "mWakeLock release error: " + th.getMessage());
            }
        }
    }
}
