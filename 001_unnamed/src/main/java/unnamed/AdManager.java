/*
 * Stores two ad flags, the ad switch and personalisation, as booleans in the "ad_config"
 * preferences of the app context. Each getter reads false until its setter has saved a value.
 */
package unnamed;

/**
 * Personalised-ad switch. Without an ad service it stays off unless the user turns it on.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    private static final String PREFS = "ad_config";

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public boolean getSwitchState() {
        return PrefsUtil.getBoolean(AppContext2.getContext(), PREFS, "ad_switch_state", false);
    }

    public void saveSwitchState(boolean state) {
        PrefsUtil.putBoolean(AppContext2.getContext(), PREFS, "ad_switch_state", state);
    }

    /**
     * Read apart from getSwitchState: nothing here requires the switch to be on.
     */
    public boolean isPersonalizationEnabled() {
        return PrefsUtil.getBoolean(AppContext2.getContext(), PREFS, "ad_personalization", false);
    }

    public void setPersonalizationEnabled(boolean enabled) {
        PrefsUtil.putBoolean(AppContext2.getContext(), PREFS, "ad_personalization", enabled);
    }
}
