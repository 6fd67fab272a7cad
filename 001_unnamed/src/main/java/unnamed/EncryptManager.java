package unnamed;

/**
 * The app's protected settings store.
 */
public class EncryptManager {
    private static final EncryptManager INSTANCE = new EncryptManager();

    public static EncryptManager getInstance() {
        return INSTANCE;
    }

    /**
     * Called when no notify config could be read: logged, so the missing config can be told apart
     * from a config that has no matching notification.
     */
    public void handleConfigMissing() {
        FilesLogger.w("EncryptManager", "notify config missing");
    }

    private static final String PREFS = "encrypt_status";

    private volatile int encryptStatus = -1;

    /** The cloud's encryption status was read (it is -1 until then). */
    public boolean hasEncryptStatus() {
        return encryptStatus != -1;
    }

    public int getEncryptStatus() {
        return encryptStatus;
    }

    /** The cloud reported encryption as on (status 1). */
    public boolean isEncryptEnabled() {
        return encryptStatus == 1;
    }

    public void setEncryptStatus(int encryptStatus) {
        this.encryptStatus = encryptStatus;
    }

    /** Keeps the status for the next start. */
    public void persist() {
        android.content.Context context = AppContext2.getContext();
        if (context != null) {
            PrefsUtil.putInt(context, PREFS, "status", encryptStatus);
        }
    }

    /** Forgets the status read, so the next load asks the cloud again. */
    public void clearCache() {
        encryptStatus = -1;
    }

    // Plain values of the same protected store, by key.

    private static android.content.Context context() {
        return AppContext2.getContext();
    }

    public int getInt(String key) {
        return PrefsUtil.getInt(context(), PREFS, key, 0);
    }

    public boolean getBoolean(String key) {
        return PrefsUtil.getBoolean(context(), PREFS, key, false);
    }

    public void remove(String key) {
        PrefsUtil.remove(context(), PREFS, key);
    }

    public void removeKey(String key) {
        remove(key);
    }

    /** When the cloud files were last synced; 0 makes the next sync a full one. */
    public void setLastSyncTime(long time) {
        PrefsUtil.putLong(context(), PREFS, "last_sync_time", time);
    }

    public void putBoolean(String key, boolean value) {
        PrefsUtil.putBoolean(context(), PREFS, key, value);
    }

    public String getString(String key, String def) {
        return PrefsUtil.getString(context(), PREFS, key, def);
    }

    public void putString(String key, String value) {
        PrefsUtil.putString(context(), PREFS, key, value);
    }

    /** Empties the store and forgets the status read. */
    public void clearData() {
        PrefsUtil.clear(context(), PREFS);
        clearCache();
    }
}
