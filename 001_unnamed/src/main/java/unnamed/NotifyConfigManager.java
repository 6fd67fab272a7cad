package unnamed;

import com.google.gson.Gson;
import com.huawei.android.hicloud.commonlib.db.bean.ForcedUpgradeNotifyConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Keeps the notify (forced upgrade) config that the server sent as a JSON file in the app files
 * directory, where CloudConfigStore reads it.
 */
public class NotifyConfigManager {
    public static final String CONFIG_FILE = "forced_upgrade_notify_config.json";

    private static final NotifyConfigManager INSTANCE = new NotifyConfigManager();

    public static NotifyConfigManager getInstance() {
        return INSTANCE;
    }

    public void saveConfig(ForcedUpgradeNotifyConfig config) {
        File dest = new File(AppContext2.getContext().getFilesDir(), CONFIG_FILE);
        try (FileOutputStream out = new FileOutputStream(dest)) {
            out.write(new Gson().toJson(config).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            FilesLogger.e("NotifyConfigManager", "saveConfig failed: " + e.getMessage());
        }
    }
}
