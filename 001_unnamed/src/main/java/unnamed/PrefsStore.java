/*
 * Singleton front over PrefsUtil that pins every read and write to the "banner_settings" file and
 * to AppContext2's context, so callers give only a key.
 */
package unnamed;

import android.content.Context;

/**
 * The banner code's settings: download state and times, and the home country, by key.
 */
public final class PrefsStore {
    private static final String PREFS = "banner_settings";
    private static final String HOME_COUNTRY = "home_country";
    private static final PrefsStore INSTANCE = new PrefsStore();

    private PrefsStore() {
    }

    public static PrefsStore getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return AppContext2.getContext();
    }

    public long getLong(String key) {
        // Reads 0 when the key is absent or there is no context.
        return PrefsUtil.getLong(context(), PREFS, key, 0L);
    }

    public void putLong(String key, long value) {
        PrefsUtil.putLong(context(), PREFS, key, value);
    }

    /**
     * Same effect as putLong.
     */
    public void setLong(String key, long value) {
        putLong(key, value);
    }

    public void putBoolean(String key, boolean value) {
        PrefsUtil.putBoolean(context(), PREFS, key, value);
    }

    public void remove(String key) {
        PrefsUtil.remove(context(), PREFS, key);
    }

    public boolean hasHomeCountry() {
        return !getHomeCountry().isEmpty();
    }

    public String getHomeCountry() {
        String country = PrefsUtil.getString(context(), PREFS, HOME_COUNTRY, "");
        // A stored null becomes "", so hasHomeCountry's isEmpty never meets null.
        return country == null ? "" : country;
    }
}
