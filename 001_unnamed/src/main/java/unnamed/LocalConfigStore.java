package unnamed;

import com.huawei.android.hicloud.commonlib.db.bean.ForcedUpgradeNotifyConfig;

/**
 * The notify config shipped with the app, read when no server config was saved. This build ships
 * none, so it loads null unless the file is present.
 */
public class LocalConfigStore extends BaseNotificationConfig {
    public static final String CONFIG_FILE = "forced_upgrade_notify_config_local.json";

    public ForcedUpgradeNotifyConfig loadConfig() {
        return loadConfigFromFile(CONFIG_FILE);
    }

    @Override
    public ForcedUpgradeNotifyConfig buildFullConfig() {
        return loadConfig();
    }
}
