package unnamed;

/**
 * ConfigManager
 *
 */
public class ConfigManager {
    public static ConfigManager instance;

    public PasteMessageHandler config = null;

    public BaseTask2 listener = null;

    /**
     * A null argument leaves config null until setConfig is called.
     */
    public ConfigManager(PasteMessageHandler configIn) {
        if (configIn == null) {
            return;
        }
        this.config = configIn;
    }

    /**
     * Get configuration instance
     *
     * @param config config
     * @return ConfigManager
     */
    public static ConfigManager getInstance(PasteMessageHandler config) {
        // The argument is used only on the first call; later calls return the existing instance
        // and ignore it.
        if (instance == null) {
            instance = new ConfigManager(config);
        }
        return instance;
    }

    /**
     * Set configuration
     *
     * @param config config
     */
    public void setConfig(PasteMessageHandler config) {
        this.config = config;
    }

    /**
     * Get listener
     *
     * @return BaseTask2
     */
    public BaseTask2 getListener() {
        return listener;
    }

    /**
     * setListener
     *
     * @param listener listener
     */
    public void setListener(BaseTask2 listener) {
        this.listener = listener;
    }

    /**
     * Get configuration
     *
     * @return PasteMessageHandler
     */
    public PasteMessageHandler getConfig() {
        return this.config;
    }

    /**
     * onEvent
     *
     * @param eventMessage eventMessage
     */
    public void onEvent(DismissHandler eventMessage) {
    }
}
