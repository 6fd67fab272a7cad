package unnamed;

import android.os.Bundle;

import com.huawei.hidisk.cloud.drive.DriveExpandBuilderManager;

/**
 * Run when the drive turns a sync down because the cloud disk must be set up again (403/4933), or
 * because the local data must go (403/4977, after the caller has set the clear flag): the first
 * drops the drive client so the next sync starts a fresh session, the second clears the local
 * cloud data.
 */
public class CloudActivateTask {
    private static final String TAG = "CloudActivateTask";

    private final Bundle extras;

    private final boolean clearLocalData;

    public CloudActivateTask(Bundle extras, boolean clearLocalData) {
        this.extras = extras;
        this.clearLocalData = clearLocalData;
    }

    public void execute() {
        FilesLogger.logInfo(TAG, "execute from " + (extras == null ? null : extras.getString("taskStartChannel"))
                + ", clearLocalData: " + clearLocalData);
        if (clearLocalData) {
            TaskScheduler3.getInstance().submit(new ClearLocalDataTask(null));
        } else {
            DriveExpandBuilderManager.getInstance().clearCacheDriveExpand();
        }
    }
}
