/*
 * Keeps two values for the disk search index in the preferences file named by FILE_NAME, always
 * read through the AppManager context. The maintain status is an int that reads 0 when unset. The
 * push-waiting flag reads false when unset.
 */
package unnamed;

public class DiskSearchSettings {
    private static final String FILE_NAME = "disk_hi_search";
    private static final String KEY_INDEX_MAINTAIN_STATUS = "hi_search_disk_index_maintain_status";
    private static final String KEY_INDEX_PUSH_WAITING = "hi_search_disk_index_push_waiting";

    public static void setMaintainStatus(int status) {
        PrefsUtil.putInt(AppManager.getInstance().getContext(), FILE_NAME, KEY_INDEX_MAINTAIN_STATUS, status);
    }

    public static boolean isPushWaiting() {
        return PrefsUtil.getBoolean(AppManager.getInstance().getContext(), FILE_NAME, KEY_INDEX_PUSH_WAITING, false);
    }

    public static int getMaintainStatus() {
        return PrefsUtil.getInt(AppManager.getInstance().getContext(), FILE_NAME, KEY_INDEX_MAINTAIN_STATUS, 0);
    }

    public static void setPushWaiting(boolean isWaiting) {
        PrefsUtil.putBoolean(AppManager.getInstance().getContext(), FILE_NAME, KEY_INDEX_PUSH_WAITING, isWaiting);
    }

    /**
     * Clearing the file returns both values to those defaults.
     */
    public static void clearSettings() {
        PrefsUtil.clear(AppManager.getInstance().getContext(), FILE_NAME);
    }
}
