/*
 * Holds and changes the state of one safe and tells its owner through numbered events: setBoxState
 * sends 0, setRunningTask sends 1 and setTaskStatus sends 6. The database and the PasswordManager
 * are opened lazily by ensureLoaded, which the password and record methods call first; createIndex
 * instead builds both fresh for a new safe. Login and createIndex store the file key in keyId and
 * then read the file rows of the four media types into filesByType, which later adds and deletes
 * keep in step with the database. The class is also the PasswordManager's callback, storing and
 * fetching its key row through the database.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The state behind one safe: its box state (0 not set up, 1 locked, 2 open, -3 deleted), the
 * running task, the last task progress, msb.db with the key row and the file rows, and the file
 * key while the safe is open. Every change is reported to the owner's dispatchEvent.
 */
public class SafeBoxStateManager implements PasswordManager.PasswordCallback {
    private static final String TAG = "SafeBoxStateManager";
    /**
     * The media types loadFiles reads, one list each; the values are distinct powers of two.
     */
    private static final int[] MEDIA_TYPES = {1, 2, 4, 8};
    public final SafeBoxManager owner;
    public final BoxInfo boxInfo;
    /**
     * Volatile so a state set on one thread is seen by readers on others without taking the object
     * lock; starts at 0.
     */
    public volatile int boxState = 0;
    public final BusinessStateInfo businessState = new BusinessStateInfo();
    /**
     * Last progress given to setTaskStatus; null until the first call.
     */
    public TaskStatus taskStatus;
    /**
     * Null until ensureLoaded or createIndex opens msb.db under getDataPath().
     */
    public StrongBoxDatabase database;
    /**
     * Stays null while the key row cannot be loaded, so the next ensureLoaded tries again.
     */
    public PasswordManager passwordManager;
    /**
     * The file key; login and createIndex set it, setBoxState clears it.
     */
    public String keyId;
    /**
     * Media type to file records. The map is guarded by its own monitor, while each list is
     * copy-on-write so it can be iterated after the lock is released.
     */
    public final HashMap<Integer, CopyOnWriteArrayList<FileInfo>> filesByType = new HashMap<>();

    public SafeBoxStateManager(SafeBoxManager owner, BoxInfo boxInfo) {
        this.owner = owner;
        this.boxInfo = boxInfo;
    }

    /** The safe on the volume at path, or null when the volume holds none. */
    public static BoxInfo parseBoxInfo(String path) {
        // A null or empty path has no volume to search.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File[] folders = new File(BoxFileHelper.getSafeBoxDir(path)).listFiles();
        // listFiles gives null when the safe directory is missing or cannot be read.
        if (folders == null) {
            return null;
        }
        // The first safe folder whose database yields a BoxInfo wins; a folder whose read gives
        // null is skipped.
        for (File folder : folders) {
            if (BoxFileHelper.isSafeBoxFolder(folder)) {
                BoxInfo info = StrongBoxDatabase.readBoxInfo(folder.getPath());
                if (info != null) {
                    return info;
                }
            }
        }
        return null;
    }

    public final String getDataPath() {
        return BoxFileHelper.getDataPath(boxInfo.getPath(), boxInfo.boxName);
    }

    /** Opens msb.db and loads the key row once. */
    public final synchronized boolean ensureLoaded() {
        // The database is kept even if the key row fails below, so a retry reuses it.
        if (database == null) {
            database = new StrongBoxDatabase(getDataPath());
        }
        if (passwordManager == null) {
            passwordManager = new PasswordManager(boxInfo, this);
            // The manager is dropped on failure so the next call syncs again instead of working
            // with a record that did not load.
            if (!passwordManager.syncRecordFromSettings()) {
                passwordManager = null;
                return false;
            }
        }
        return true;
    }

    public BoxInfo getBoxInfo() {
        return boxInfo;
    }

    public int getBoxState() {
        return boxState;
    }

    /** Leaving the open state (a lock, a reset, a delete) drops the file key. */
    public void setBoxState(int state) {
        int previous = boxState;
        boxState = state;
        // Example: 2 to 1 clears the key, as do any move to 0 or -3; 1 to 2 and 2 to 2 leave it as
        // it is.
        if (state == 0 || state == -3 || (previous == 2 && state != 2)) {
            keyId = null;
        }
        // Sent after the field changes, so a listener calling getBoxState sees the new value.
        owner.dispatchEvent(0, state);
    }

    public BusinessStateInfo getBusinessState() {
        return businessState;
    }

    /** Going idle (0) keeps the finished task as step, which tells a login apart from others. */
    public void setRunningTask(int task) {
        // Example: state 3 then setRunningTask(0) leaves step 3 and state 0; a nonzero task leaves
        // step untouched.
        if (task == 0) {
            businessState.step = businessState.state;
        }
        businessState.state = task;
        owner.dispatchEvent(1, businessState);
    }

    public TaskStatus getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(TaskStatus status) {
        taskStatus = status;
        owner.dispatchEvent(6, status);
    }

    /**
     * Both need msb.db to exist; hasIndex also needs the key row to load and isIndexDamaged needs
     * it to fail, so a missing file counts as neither set up nor damaged.
     */
    public boolean hasIndex() {
        return new File(getDataPath(), "msb.db").isFile() && ensureLoaded();
    }

    public boolean isIndexDamaged() {
        return new File(getDataPath(), "msb.db").isFile() && !ensureLoaded();
    }

    public boolean isPasswordSet() {
        return hasIndex();
    }

    /** Creates msb.db with a new file key wrapped under password; the safe is then open. */
    public synchronized boolean createIndex(String password) {
        // The folders are made first so the data path exists when the database is opened there.
        BoxFileHelper.createFolders(boxInfo.getPath(), boxInfo.boxName);
        database = new StrongBoxDatabase(getDataPath());
        PasswordManager manager = new PasswordManager(boxInfo, this);
        // A key row id of 0 or less means the row was not stored, which fails like a failed
        // initPassword.
        if (!manager.initPassword(password) || manager.getSettings().getId() <= 0) {
            // On failure the new database is closed and dropped; passwordManager keeps whatever it
            // held before.
            database.closeDatabase();
            database = null;
            return false;
        }
        // The manager is kept only after the key row is stored.
        passwordManager = manager;
        keyId = manager.getStoredKey();
        loadFiles();
        // Success also needs a stored key; the file lists are loaded in both cases.
        return keyId != null;
    }

    public void saveProtectInfo(FileSource entry, String caller) {
        // If the key row cannot be loaded nothing is saved and nothing is logged; only a failed
        // verifyAndSave is logged.
        if (ensureLoaded() && !passwordManager.verifyAndSave(entry, caller)) {
            FilesLogger.e(TAG, "saveProtectInfo failed: " + caller);
        }
    }

    /** True when password opens the safe's key. */
    public boolean verifyPassword(String password) {
        return ensureLoaded() && passwordManager.checkPasswordWithRefresh(password);
    }

    /** True when answer is the security answer. */
    public boolean checkPassword(String answer) {
        return ensureLoaded() && passwordManager.verifyPassword(answer);
    }

    /** Opens the safe: older key versions are moved to the current one, then the files are read. */
    public synchronized void login(String password, String caller) {
        // A failed load or upgrade leaves keyId and the file lists as they were.
        if (!ensureLoaded() || !passwordManager.upgradeEncryption(password, caller)) {
            FilesLogger.e(TAG, "login failed: " + caller);
            return;
        }
        keyId = passwordManager.getStoredKey();
        loadFiles();
    }

    public String getKeyId() {
        return keyId;
    }

    /**
     * The same value as getKeyId.
     */
    public String getSessionKey() {
        return keyId;
    }

    public boolean setPassword(String password, String caller) {
        return ensureLoaded() && passwordManager.updatePassword(password, caller);
    }

    public boolean setPasswordByAnswer(String password, String answer, String caller) {
        return ensureLoaded() && passwordManager.migratePassword(password, answer, caller);
    }

    /**
     * The same path as setPasswordByAnswer, with the old password where the answer would go.
     */
    public boolean changePassword(String newPassword, String oldPassword, String caller) {
        return ensureLoaded() && passwordManager.migratePassword(newPassword, oldPassword, caller);
    }

    public String getEncryptedToken() {
        // These token getters return empty strings rather than loading the manager.
        return passwordManager == null ? "" : passwordManager.getCurrentKey();
    }

    public String getTokenSalt() {
        return passwordManager == null ? "" : passwordManager.getCurrentIv();
    }

    public String getBoxToken() {
        return getEncryptedToken();
    }

    public int getPasswordType() {
        // 0 when the manager is not loaded; unlike getProtectQuestionType this does not call
        // ensureLoaded.
        return passwordManager == null ? 0 : passwordManager.info.getWorkType();
    }

    public int getProtectQuestionType() {
        return ensureLoaded() ? passwordManager.getQt() : 0;
    }

    public String getProtectQuestion() {
        return ensureLoaded() ? passwordManager.getCq() : null;
    }

    public int getErrorCount() {
        // The count comes from the shared lock-try counter, not from this safe's state.
        return StrongBoxManager.getInstance().getLockTryCounter().getFailCount();
    }

    public boolean isInBox(String path) {
        // A prefix test, so the data folder itself and anything under it count.
        return path != null && path.startsWith(getDataPath());
    }

    public final String getFilesPath() {
        return BoxFileHelper.getFilesPath(boxInfo.getPath(), boxInfo.boxName);
    }

    /**
     * Builds the new map outside the lock and swaps the contents under it, so readers see the old
     * set or the full new one. Needs database and passwordManager already set, as after
     * ensureLoaded, createIndex or login.
     */
    public final void loadFiles() {
        HashMap<Integer, CopyOnWriteArrayList<FileInfo>> loaded = new HashMap<>();
        for (int type : MEDIA_TYPES) {
            loaded.put(type, database.getFileInfoByType(type, getFilesPath(), passwordManager.getSettings()));
        }
        synchronized (filesByType) {
            filesByType.clear();
            filesByType.putAll(loaded);
        }
    }

    /**
     * A snapshot of the lists taken under the lock, so callers iterate without holding it.
     */
    private ArrayList<CopyOnWriteArrayList<FileInfo>> fileLists() {
        synchronized (filesByType) {
            return new ArrayList<>(filesByType.values());
        }
    }

    public CopyOnWriteArrayList<FileInfo> getFilesByType(int mediaType) {
        synchronized (filesByType) {
            // The live list, or null for a type that was not loaded.
            return filesByType.get(mediaType);
        }
    }

    /**
     * Scans every list; the first record with the id wins, null when none matches.
     */
    public FileInfo getFileInfo(long fileId) {
        for (CopyOnWriteArrayList<FileInfo> list : fileLists()) {
            for (FileInfo info : list) {
                if (info.getId() == fileId) {
                    return info;
                }
            }
        }
        return null;
    }

    public boolean addFileRecord(FileInfo info, int mediaType) {
        // The row is written first; the cached list changes only when the database accepts it, and
        // a list is created for a type not seen before.
        if (!ensureLoaded() || !database.addFileInfo(info, mediaType, getFilesPath(), passwordManager.getSettings())) {
            return false;
        }
        synchronized (filesByType) {
            filesByType.computeIfAbsent(mediaType, k -> new CopyOnWriteArrayList<>()).add(info);
        }
        return true;
    }

    public boolean deleteFileRecord(FileInfo info) {
        if (!ensureLoaded() || !database.deleteFileInfoById(info.getId())) {
            return false;
        }
        // Removed from every list, since the record's type is not known here; remove matches by
        // FileInfo equality.
        for (CopyOnWriteArrayList<FileInfo> list : fileLists()) {
            list.remove(info);
        }
        return true;
    }

    @Override
    public boolean applySettings(WorkInfoRecord newSettings) {
        // Reports success whatever clearMyInfo does.
        database.clearMyInfo(newSettings);
        return true;
    }

    @Override
    public WorkInfoRecord fetchSettings() {
        return database.getMyInfo();
    }

    @Override
    public boolean saveSettingsWithPassword(WorkInfoRecord newSettings, String caller) {
        return database.setMyInfo(newSettings, caller);
    }

    @Override
    public boolean storeSettings(WorkInfoRecord newSettings) {
        // Success is judged by the id the database gave the record, not by a return value.
        database.initMyInfo(newSettings);
        return newSettings.getId() > 0;
    }
}
