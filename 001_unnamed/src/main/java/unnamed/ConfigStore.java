package unnamed;

import java.io.File;

/**
 * The configs kept from the server: the module config and the notify config.
 */
public class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    /**
     * Drops both, so the next check starts from the server again.
     */
    public void clear() {
        AppPreferences.getInstance().remove("module_config");
        new File(AppContext2.getContext().getFilesDir(), NotifyConfigManager.CONFIG_FILE).delete();
    }
}
