/*
 * Polls the drive service's about endpoint on a timer and acts on the "v2cut" entry of its status
 * map. run first calls CloudUtil.checkStStatusBackground and throws a CloudException when it
 * returns true. The closing catch logs that like any other Exception, so none escapes to the
 * Timer. A missing drive client or status map is logged and ends the run early.
 */
package unnamed;

import com.huawei.cloud.base.util.ArrayMap;
import com.huawei.cloud.services.drive.Drive;
import com.huawei.cloud.services.drive.model.About;
import com.huawei.hidisk.cloud.drive.DriveExpandBuilderManager;
import com.huawei.hidisk.cloud.drive.expand.SyncDriveRequest;

import java.math.BigDecimal;
import java.util.AbstractMap;
import java.util.Objects;
import java.util.TimerTask;

public class DetectMigrateTask extends TimerTask {
    private static final String TAG = "DetectMigrateTimerTask";

    @Override
    public void run() {
        FilesLogger.i(TAG, "task is running");
        try {
            if (CloudUtil.checkStStatusBackground("netDiskCloudOperator")) {
                throw new CloudException(1102, "DetectMigrateTimerTask st invalid.", "checkStStatusBackground");
            }
            Drive driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
            if (driveExpand == null) {
                FilesLogger.e(TAG, "get driveExpand null");
                return;
            }
            Drive.About about = driveExpand.about();
            // Three fields are requested: dataVersion, folderLevel and status. Only status is read
            // below.
            Drive.About.Get request =
                    about.get().setFields("dataVersion,folderLevel,status");
            About data = new SyncDriveRequest<About>(request).execute();
            AbstractMap status = (ArrayMap) data.get("status");
            if (status == null) {
                FilesLogger.e(TAG, "get status null");
                return;
            }
            // A missing v2cut key counts as 0. The value must be a BigDecimal, or the cast throws
            // into the catch below.
            int v2CutFlag = Objects.requireNonNull((BigDecimal) status.getOrDefault(
                    "v2cut", new BigDecimal(0))).intValue();
            FilesLogger.i(TAG, "v2cut is " + v2CutFlag);
            // Only the value 1 updates the cloud state and stops the periodic sync timer.
            if (v2CutFlag == 1) {
                CloudStateManager.updateState(4);
                CloudUtil.stopPeriodicTimer();
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "request about.get error: " + e.toString());
        }
    }
}
