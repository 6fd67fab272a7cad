package unnamed;

/**
 * Whether native ads may load. No ad service is wired in, so ads stay off.
 */
public class AdConfig {
    private static final AdConfig INSTANCE = new AdConfig();

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public boolean isAdEnabled() {
        return false;
    }
}
