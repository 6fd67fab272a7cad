package unnamed;

import android.content.Context;
import android.content.Intent;

import com.huawei.android.hicloud.commonlib.db.bean.ForcedUpgradeNotifications;
import com.huawei.android.hicloud.ui.ForcedUpgradeActivity;
import com.huawei.android.hicloud.ui.UpgradePopNotificationActivity;
import com.huawei.hicloud.request.basic.bean.BasicModuleConfigV3Rsp;

public class SyncManager {
    private static final SyncManager INSTANCE = new SyncManager();

    public static SyncManager getInstance() {
        return INSTANCE;
    }

    /**
     * Acts on the stored module config: with forcedUpdate 0 nothing happens. Otherwise the notify
     * config entry matching (forcedUpdate, upgradeType) for this version decides: none shows
     * nothing, action 1 opens the forced-upgrade screen, any other action the optional notice.
     */
    public void forceUpgrade(Context context) {
        BasicModuleConfigV3Rsp config = AppPreferences.getInstance().getModuleConfig();
        if (config == null || config.getForcedUpdate() == 0) {
            FilesLogger.i("SyncManager", "forceUpgrade: no upgrade required");
            return;
        }
        ForcedUpgradeNotifications notification =
                new ForcedUpgradeManager().getUpgradeNotification(config.getForcedUpdate(), config.getUpgradeType());
        if (notification == null) {
            FilesLogger.i("SyncManager", "forceUpgrade: no notification for this version");
            return;
        }
        Class<?> screen = notification.getUpgradeAction() == 1
                ? ForcedUpgradeActivity.class : UpgradePopNotificationActivity.class;
        Intent intent = new Intent(context, screen);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** A folder changed on the cloud: a sync of the given type follows (type 1 starts at once). */
    public void addTask(CloudFileInfo file, int syncType) {
        CloudOperate.getInstance().startSync(syncType);
    }
}
