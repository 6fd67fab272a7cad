package unnamed;

import com.huawei.hidisk.cloud.drive.DriveExpandBuilderManager;

/**
 * The account session that a sync pass or a transfer runs in. The checks stop a pass whose
 * service token is no longer valid; start/sync drop a drive client left from a session that
 * has ended, so the next one is built for the current account.
 */
public class SyncSession {

    /** Before the sync pass changes cloud files. */
    public void checkWritable() throws CloudException {
        check("checkWritable");
    }

    /** Before the sync pass reads the cloud file list. */
    public void checkReadable() throws CloudException {
        check("checkReadable");
    }

    private void check(String operation) throws CloudException {
        if (!AccountManager3.getInstance().isLogin()) {
            throw new CloudException(1102, operation + " not logged in.", "SyncSession");
        }
        if (CloudUtil.checkStStatusBackground("netDiskSyncTask")) {
            throw new CloudException(1102, operation + " st invalid.", "SyncSession");
        }
    }

    /** Before a transfer fetches the drive client. */
    public void start() {
        sync();
    }

    public void sync() {
        if (!AccountManager3.getInstance().isLogin()) {
            DriveExpandBuilderManager.getInstance().clearCacheDriveExpand();
        }
    }
}
