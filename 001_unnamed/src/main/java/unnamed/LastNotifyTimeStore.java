package unnamed;

/**
 * Keeps when the account notice (invalid sign-in) was last posted.
 */
public final class LastNotifyTimeStore {
    private static final String PREFS = "account_notify";
    private static final LastNotifyTimeStore INSTANCE = new LastNotifyTimeStore();

    private LastNotifyTimeStore() {
    }

    public static LastNotifyTimeStore getInstance() {
        return INSTANCE;
    }

    public void saveTime(long time) {
        PrefsUtil.putLong(AppContext2.getContext(), PREFS, "last_notify_time", time);
    }
}
