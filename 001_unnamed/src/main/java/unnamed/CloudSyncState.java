/*
 * Reads the sync switch and sync-allowed flags from the cloud_sync_state preferences, passing the
 * caller's default through, and takes login state from AccountManager3.
 */
package unnamed;

/**
 * Cloud sync switch and login state.
 */
public final class CloudSyncState {
    private static final String PREFS = "cloud_sync_state";

    public static boolean isSyncOn(boolean defaultValue) {
        return PrefsUtil.getBoolean(AppContext2.getContext(), PREFS, "sync_switch", defaultValue);
    }

    public static boolean isLoggedIn() {
        return AccountManager3.getInstance().isLoggedIn();
    }

    public static boolean isSyncAllowed(boolean defaultValue) {
        return PrefsUtil.getBoolean(AppContext2.getContext(), PREFS, "sync_allowed", defaultValue);
    }
}
