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

    // The signed-in cloud account's state in this process: its id, whether it is still to be told
    // about the cloud drive, and whether its file list has been loaded. Logout clears them.
    private static volatile String accountId = "";

    private static volatile boolean needNotify = true;

    private static volatile boolean dataLoaded;

    public static void setAccountId(String id) {
        accountId = id;
    }

    public static void setNeedNotify(boolean notify) {
        needNotify = notify;
    }

    public static boolean isNeedNotify() {
        return needNotify;
    }

    public static void setDataLoaded(boolean loaded) {
        dataLoaded = loaded;
    }
}
