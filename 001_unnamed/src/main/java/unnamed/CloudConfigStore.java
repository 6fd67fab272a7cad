package unnamed;

import com.huawei.android.hicloud.commonlib.db.bean.ForcedUpgradeNotifyConfig;

import java.io.File;

/**
 * The notify config the server sent, as NotifyConfigManager saved it.
 */
public class CloudConfigStore extends BaseNotificationConfig {
    public boolean hasConfig() {
        return new File(AppContext2.getContext().getFilesDir(), NotifyConfigManager.CONFIG_FILE).exists();
    }

    public ForcedUpgradeNotifyConfig loadConfig() {
        return loadConfigFromFile(NotifyConfigManager.CONFIG_FILE);
    }

    @Override
    public ForcedUpgradeNotifyConfig buildFullConfig() {
        return loadConfig();
    }
}
