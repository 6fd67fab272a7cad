package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one entry to the safe. It finds the safe on the device's volumes, runs its engine
 * (SafeBoxManager), keeps the try counters of the unlock screen and forwards the engine's reports
 * to the screen that listens (setPendingHandler). Box state: -1 no safe, -2 the safe's folder is
 * gone, otherwise the engine's 0 (not set up), 1 (locked) or 2 (open).
 */
public class StrongBoxManager implements BoxMessageHandler {
    private static final String TAG = "StrongBoxManager";
    private static StrongBoxManager instance;
    public SafeBoxManager box;
    public BoxInfo currentBox;
    public Handler pendingHandler;
    public String openedFilePath;
    public LockTryCounter passwordLimiter;
    public LockTryCounter switchLimiter;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized StrongBoxManager getInstance() {
        if (instance == null) {
            instance = new StrongBoxManager();
        }
        return instance;
    }

    /** The volumes a safe may live on: internal storage first, then the others. */
    public static List<String> getBoxRoots() {
        List<String> roots = new ArrayList<>();
        String internal = PathManager.getInstance().getInternalStoragePath();
        if (!TextUtils.isEmpty(internal)) {
            roots.add(internal);
        }
        List<String> others = PathManager.getInstance().getExternalStoragePaths();
        if (others != null) {
            for (String root : others) {
                if (!TextUtils.isEmpty(root) && !roots.contains(root)) {
                    roots.add(root);
                }
            }
        }
        return roots;
    }

    /** Looks for a safe once and starts its engine. */
    public synchronized BoxInfo initCurrentBox() {
        if (currentBox == null) {
            for (String root : getBoxRoots()) {
                BoxInfo found = SafeBoxStateManager.parseBoxInfo(root);
                if (found != null) {
                    currentBox = found;
                    break;
                }
            }
        }
        if (currentBox != null && box == null) {
            box = new SafeBoxManager(this, currentBox);
            box.init();
        }
        return currentBox;
    }

    public synchronized void setCurrentBox(BoxInfo info) {
        if (box != null && info != currentBox) {
            box.close();
            box = null;
        }
        currentBox = info;
        initCurrentBox();
    }

    public BoxInfo getCurrentBox() {
        return initCurrentBox();
    }

    public BoxInfo getCurrentBoxInfo() {
        return getCurrentBox();
    }

    public BoxInfo getBoxInfo() {
        return getCurrentBox();
    }

    public BoxInfo getBoxAccount() {
        BoxInfo info = getCurrentBox();
        return info == null ? new BoxInfo() : info;
    }

    public String getStrongBoxId() {
        return getBoxId();
    }

    /** The open safe's binding key (its wrapped file key), or null. */
    public String getCredential() {
        return box == null ? null : box.getBoxToken();
    }

    public StrongBoxInfo getStrongBoxInfo() {
        String key = getCredential();
        return key == null ? null : new StrongBoxInfo(key);
    }

    /** Makes box the current safe; false when it is no safe. */
    public boolean selectBox(BoxInfo info) {
        if (info == null || info.isEmpty()) {
            return false;
        }
        setCurrentBox(info);
        return true;
    }

    /** Looks for the safe again, as after its folder was changed outside the app. */
    public synchronized void refreshBoxState() {
        if (currentBox != null && currentBox.isDeleted() && box != null) {
            box.close();
            box = null;
            currentBox = null;
        }
        initCurrentBox();
    }

    public BoxInfo getAccountInfo() {
        return getBoxAccount();
    }

    public boolean hasBoxData() {
        return getCurrentBox() != null;
    }

    public int getBoxState() {
        BoxInfo info = getCurrentBox();
        if (info == null) {
            return -1;
        }
        if (info.isDeleted()) {
            return -2;
        }
        return box == null ? 0 : box.getBoxState();
    }

    public int getState() {
        return getBoxState();
    }

    public String getBoxId() {
        BoxInfo info = getCurrentBox();
        return info == null ? null : info.getBoxId();
    }

    public String getCurrentUserId() {
        return getBoxId();
    }

    public String getBoxPath() {
        BoxInfo info = getCurrentBox();
        return info == null ? null : info.getPath();
    }

    public SafeBoxManager getBox() {
        return box;
    }

    /**
     * Creates a safe on the volume at rootPath, protected by password and a security question;
     * the safe is open (box state 2) when the engine has run the request. 0 when queued. A new
     * safe needs no init request: enabling sets up its folders.
     */
    public synchronized int createBox(String rootPath, FileSource protect) {
        if (box != null) {
            box.close();
        }
        currentBox = new BoxInfo(rootPath, true);
        box = new SafeBoxManager(this, currentBox);
        FileEntry2 entry = new FileEntry2();
        entry.path = rootPath;
        entry.entry = protect;
        return box.enableBox(entry);
    }

    /** Opens the safe with password on the engine's worker. */
    public void openBox(String password) {
        if (initCurrentBox() != null) {
            box.login(password);
        }
    }

    /** Locks an open safe: the file key is dropped and running work stops. */
    public void closeStrongBoxSession() {
        if (box != null && box.getBoxState() == 2) {
            box.lockBox();
            box.init();
            box.setKeyId(null);
        }
    }

    public boolean verifyPassword(String password) {
        return initCurrentBox() != null && box.verifyPassword(password);
    }

    /** The same check as verifyPassword, under the name the opened safe's screen uses. */
    public boolean checkPassword(String password) {
        return verifyPassword(password);
    }

    /** True when path lies in the current safe (SafeBoxManager.isInBox). */
    public boolean contains(String path) {
        return initCurrentBox() != null && box.isInBox(path);
    }

    /** True when answer is the safe's security answer. */
    public boolean checkAnswer(String answer) {
        return initCurrentBox() != null && box.checkPassword(answer);
    }

    public String getProtectQuestion() {
        return initCurrentBox() == null ? null : box.getProtectQuestion();
    }

    /** Sets newPassword on a locked safe, opened with the security answer. 0 when queued. */
    public int resetPasswordByAnswer(String answer, String newPassword) {
        if (initCurrentBox() == null) {
            return -3;
        }
        BannerLanguageInfo request = new BannerLanguageInfo();
        request.description = newPassword;
        request.url = answer;
        return box.setPassword(request);
    }

    /**
     * Changes the password of the open safe. The new password also goes as a binding token
     * (pictureName, salt in language) that the engine checks against the changed key.
     */
    public int changePassword(String oldPassword, String newPassword) {
        if (initCurrentBox() == null) {
            return -3;
        }
        String salt = CryptoUtils.randomHex(16);
        BannerLanguageInfo request = new BannerLanguageInfo();
        request.description = newPassword;
        request.title = oldPassword;
        request.pictureName = BindBoxUtil.buildBindingToken(newPassword, salt);
        request.language = salt;
        return box.changePassword(request);
    }

    /** True while the engine runs a request. */
    public boolean isBusy() {
        return box != null && (box.requestPending || box.getBoxConfig().state != 0);
    }

    /** A password of 4 to 16 characters. */
    public boolean isPasswdValid(String password) {
        return password != null && password.length() >= 4 && password.length() <= 16;
    }

    public boolean isPlaceholder(String password) {
        return password != null && password.isEmpty();
    }

    public boolean isVersionSupported() {
        return true;
    }

    public void onBoxInitialized() {
        FilesLogger.i(TAG, "box initialized");
    }

    public int addFiles(ArrayList<String> paths) {
        PathHolder holder = new PathHolder();
        holder.filePaths = paths;
        return box == null ? -3 : box.addFiles(holder);
    }

    public int recoverFiles(ArrayList<Long> ids, String destFolder) {
        return box == null ? -3 : box.recoverFiles(ids, destFolder);
    }

    public int openFile(long id) {
        return box == null ? -3 : box.openFile(id);
    }

    public int deleteFiles(ArrayList<Long> ids) {
        return box == null ? -3 : box.deleteFiles(ids);
    }

    public ArrayList<FileInfo> getAllFiles() {
        return box == null ? new ArrayList<>() : box.getAllFiles();
    }

    public TaskStatus getCurrentStatus() {
        return box == null ? null : box.getTaskStatus();
    }

    public BusinessStateInfo getBoxStatus() {
        return box == null ? new BusinessStateInfo() : box.getBoxConfig();
    }

    public String getOpenedFilePath() {
        return openedFilePath;
    }

    public synchronized LockTryCounter getPasswordLimiter() {
        if (passwordLimiter == null) {
            passwordLimiter = new LockTryCounter("password", LockTryCounter.DEFAULT_MAX_TRIES,
                    LockTryCounter.DEFAULT_LOCK_MILLIS);
        }
        return passwordLimiter;
    }

    public LockTryCounter getLockTryCounter() {
        return getPasswordLimiter();
    }

    public synchronized LockTryCounter getSwitchLimiter() {
        if (switchLimiter == null) {
            switchLimiter = new LockTryCounter("switch", LockTryCounter.DEFAULT_MAX_TRIES,
                    LockTryCounter.DEFAULT_LOCK_MILLIS);
        }
        return switchLimiter;
    }

    public Handler getHandler() {
        return pendingHandler;
    }

    public void setPendingHandler(Handler pendingHandler) {
        this.pendingHandler = pendingHandler;
    }

    /** Engine reports arrive on the engine's worker; they are handed on on the main thread. */
    @Override
    public void onBoxMessage(Message msg, SafeBoxManager source) {
        if (source != box) {
            return;
        }
        if (msg.what == 5) {
            openedFilePath = (String) msg.obj;
        }
        // The screens listen on the message bus under the same codes (1 also ends a login).
        MessageDispatcher.getInstance().dispatchMessage(Message.obtain(msg));
        final Message copy = Message.obtain(msg);
        handler.post(() -> {
            Handler target = pendingHandler;
            if (target != null) {
                target.sendMessage(copy);
            }
        });
    }

    // The file operations of the open safe, by the names its operation queue (FileOpManager2)
    // uses; -2 when no safe is open.

    public int submit(PathHolder holder) {
        return box == null ? -2 : box.addFiles(holder);
    }

    public int deleteByIds(java.util.ArrayList<Long> ids) {
        return box == null ? -2 : box.deleteFiles(ids);
    }

    public int deleteById(long id) {
        java.util.ArrayList<Long> ids = new java.util.ArrayList<>();
        ids.add(id);
        return deleteByIds(ids);
    }

    /** Moves the files out of the safe into destDir. */
    public int moveByIds(java.util.ArrayList<Long> ids, String destDir) {
        return box == null ? -2 : box.recoverFiles(ids, destDir);
    }

    /** Opens (decrypts for viewing) the file. */
    public int queryById(long id) {
        return box == null ? -2 : box.openFile(id);
    }

    /** Stops the safe's running operation; the engine then takes requests again. */
    public void reset() {
        if (box != null) {
            box.lockBox();
        }
    }

    /** Records path as the safe file now open, as a decrypt report (message 5) does. */
    public void openPath(String path) {
        openedFilePath = path;
    }
}
