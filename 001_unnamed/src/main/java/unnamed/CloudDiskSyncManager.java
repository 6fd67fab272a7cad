/*
 * Singleton that decides whether a cloud disk sync may start now, must wait, or is refused. It
 * keeps at most one waiting request, in pendingSync and pendingSyncType. The wrapped CloudDiskSync
 * reports its end through onSyncFinished, which replays that request. The start methods return 0
 * when started, 1 when queued and -1 when refused. The synchronized methods share the pending
 * state. isAutoSyncEnabled, hasChangeCursor and isSyncTypeTwoOrFourRunning only read, without the
 * lock.
 */
package unnamed;

public class CloudDiskSyncManager implements SyncCallback {

    public static class CloudDiskSyncManagerHolder {
        /**
         * The JVM builds the instance when the holder class is first used, and class
         * initialisation runs once across threads.
         */
        public static CloudDiskSyncManager INSTANCE = new CloudDiskSyncManager();

        public static CloudDiskSyncManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Only one waiting request is kept, so a second queued type overwrites the first. For example,
     * 3 then 5 leaves 5.
     */
    public boolean pendingSync;

    public int pendingSyncType;

    /**
     * The task gets this manager as its callback, which is how onSyncFinished is reached.
     */
    public CloudDiskSync syncTask = new CloudDiskSync(this);

    public CloudDiskSyncManager() {

    }

    public static CloudDiskSyncManager getInstance() {
        return CloudDiskSyncManagerHolder.getInstance();
    }

    @Override
    public synchronized void onSyncFinished() {
        if (pendingSync) {
            // The replay goes through startSync, so the login and full-sync checks run again. The
            // flag is cleared after the call, which also drops any request that call queued.
            startSync(pendingSyncType);
            pendingSync = false;
        }
    }

    public synchronized void endSync(int accountOpt) {
        // Codes 1, 2 and 3 are logged as logout and discard the waiting request; other codes keep
        // it.
        if (3 == accountOpt || 2 == accountOpt || 1 == accountOpt) {
            FilesLogger.logInfo("CloudDiskSyncManager", "logout, cancel pending sync task");
            pendingSync = false;
        }
        // A stop request reaches the task only while it runs; otherwise it is just logged.
        if (syncTask.isSyncing()) {
            FilesLogger.logInfo("CloudDiskSyncManager", "endSync, code: " + accountOpt);
            syncTask.endSync();
        } else {
            FilesLogger.logError("CloudDiskSyncManager", "CloudDisk syncTask is not running");
        }
    }

    /** Whether the user lets the net disk sync by itself (the setting AppManager holds). */
    public boolean isAutoSyncEnabled() {
        return AppManager.getInstance().isAutoSyncEnabled();
    }

    public boolean isSyncTypeTwoOrFourRunning() {
        // True only when both hold: the task is running and its type is 2 or 4.
        if ((syncTask.getSyncType() == 2 || syncTask.getSyncType() == 4) && syncTask.isSyncing()) {
            return true;
        }
        return false;
    }

    public boolean hasChangeCursor() {
        return syncTask.hasChangeCursor();
    }

    public synchronized boolean isSyncing() {
        if (syncTask.isSyncing()) {
            return true;
        }
        return false;
    }

    public synchronized int startSync(int type) {
        // A request is refused, not queued, without full login.
        if (!LoginStatusUtil.isAllLoggedIn()) {
            FilesLogger.logError("CloudDiskSyncManager", "account not login");
            return -1;
        }
        if (!syncTask.isSyncing()) {
            FilesLogger.logInfo("CloudDiskSyncManager", "startSync, type: " + type);
            // Every type except 6 first asks whether a full sync is needed. If so, the cloud disk
            // service is started in place of the task. Type 6 always goes straight to the task.
            if (6 != type) {
                boolean allSyncFlag = CloudSyncOperator.getInstance().checkIsNeedAllSync();
                if (allSyncFlag) {
                    CloudSyncOperator.getInstance().startCloudDiskService();
                } else {
                    syncTask.startSync(type);
                }
            } else {
                syncTask.startSync(type);
            }
            return 0;
        } else if (type == 1 || type == 4) {
            FilesLogger.logError("CloudDiskSyncManager", "CloudDisk syncTask is running");
            return -1;
        } else {
            // For example, startSync(3) while busy sets type 3 pending and returns 1. It runs once
            // the current sync ends.
            FilesLogger.logInfo("CloudDiskSyncManager", "add pending sync task, type: " + type);
            pendingSync = true;
            pendingSyncType = type;
            return 1;
        }
    }

    /**
     * Starts a sync without checking the login state or the need for a full sync.
     */
    public synchronized int startSyncForeground(int type) {
        FilesLogger.logInfo("CloudDiskSyncManager", "startSyncForeground");
        // Busy handling matches startSync, but login and full-sync checks are skipped.
        if (!syncTask.isSyncing()) {
            FilesLogger.logInfo("CloudDiskSyncManager", "startSyncForeground, type: " + type);
            syncTask.startSync(type);
            return 0;
        } else if (type == 1 || type == 4) {
            FilesLogger.logError("CloudDiskSyncManager", "CloudDisk syncTask is running");
            return -1;
        } else {
            FilesLogger.logInfo("CloudDiskSyncManager", "add pending sync task, type: " + type);
            pendingSync = true;
            pendingSyncType = type;
            return 1;
        }
    }

    public synchronized int startUploadSync(int type) {
        if (!LoginStatusUtil.isAllLoggedIn()) {
            FilesLogger.logError("CloudDiskSyncManager", "account not login");
            return -1;
        }
        // Only the upload-running flag is checked, not isSyncing. Upload requests are never
        // queued: they start (0) or are refused (-1).
        if (syncTask.getUploadRunning().get()) {
            FilesLogger.logInfo("CloudDiskSyncManager", "upload sync task running");
            return -1;
        }
        FilesLogger.logInfo("CloudDiskSyncManager", "syncHandler startUploadSync now");
        syncTask.onUploadRequested(type);
        return 0;
    }
}
