package unnamed;

/**
 * Settings of the recent page: how many days back a file counts as recent (the same 30-day window
 * the recent scan walks).
 */
public class RecentConfig {
    private static final int RECENT_DAYS = 30;

    public static int getRecentDays() {
        return RECENT_DAYS;
    }
}
