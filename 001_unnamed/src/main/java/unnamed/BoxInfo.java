package unnamed;

import android.text.TextUtils;

import java.io.File;

/**
 * Where a safe lives and who made it. A safe's folder is <path>/.File_SafeBox/<boxName>; it holds
 * msb.db, the encrypted files under file/ and scratch files under temp/. The box id is the
 * creation time followed by the creator id, the same value msb.db keeps as the user id.
 */
public class BoxInfo {
    private static final String SAFE_BOX_DIR = "/.File_SafeBox";
    public String path;
    public String boxName;
    public String boxId;
    public String alias;
    public String createrType;
    public String createrId;
    public long createTime;
    public String boxFolder;
    public String rootPath;
    public boolean databaseOpen;
    public boolean isPopFace = true;
    public boolean isPopFingerprint = true;

    public BoxInfo() {
    }

    /** A new safe on the volume at path. */
    public BoxInfo(String path) {
        this(path, true);
    }

    /**
     * isNew: path is the volume root and a new safe identity is made. Otherwise path is an
     * existing safe folder, whose identity the caller reads from msb.db.
     */
    public BoxInfo(String path, boolean isNew) {
        if (isNew) {
            this.path = path;
            this.createTime = System.currentTimeMillis();
            this.createrId = String.valueOf(android.os.Process.myUid() / 100000);
            this.createrType = "0";
            this.boxName = getBoxId();
        } else if (path != null) {
            int index = path.lastIndexOf(SAFE_BOX_DIR + File.separator);
            this.path = index >= 0 ? path.substring(0, index) : path;
            this.boxName = path.substring(path.lastIndexOf(File.separator) + 1);
        }
        this.rootPath = this.path;
        this.boxFolder = this.boxName;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return boxName;
    }

    public String getBoxName() {
        return boxName;
    }

    public String getBoxId() {
        if (boxId != null) {
            return boxId;
        }
        return createrId == null ? null : createTime + createrId;
    }

    public String getId() {
        return getBoxId();
    }

    public String getUserId() {
        return getBoxId();
    }

    public String getAccountId() {
        return getBoxId();
    }

    public String getAccountName() {
        return getBoxId();
    }

    public String getDisplayName() {
        return alias == null ? "" : alias;
    }

    public String getDescription() {
        return getDisplayName();
    }

    /** No safe is described: no volume or no folder name. */
    public boolean isEmpty() {
        return TextUtils.isEmpty(path) || TextUtils.isEmpty(boxName);
    }

    public boolean needChoosePath() {
        return TextUtils.isEmpty(path);
    }

    public boolean isDeleted() {
        return !isEmpty() && !BoxFileHelper.isBoxExists(path);
    }

    /** The folder that files land in when a safe is deleted with its files restored. */
    public String getRestoreRoot() {
        return path + File.separator + "File_Restore";
    }

    private boolean readPop(String key) {
        return PrefsUtil.getBoolean(AppManager.getInstance().getContext(), "FileManager_SP", getBoxId() + key, true);
    }

    /** Whether the face bind prompt is still to be offered for this safe (once per safe). */
    public boolean isPopFace() {
        return readPop("_popFace") && isPopFace;
    }

    public void setPopFace(boolean popFace) {
        isPopFace = popFace;
    }

    public void savePopFace() {
        PrefsUtil.putBoolean(AppManager.getInstance().getContext(), "FileManager_SP", getBoxId() + "_popFace", isPopFace);
    }

    public boolean isPopFingerprint() {
        return readPop("_popFingerprint") && isPopFingerprint;
    }

    public void setPopFingerprint(boolean popFingerprint) {
        isPopFingerprint = popFingerprint;
    }

    public void savePopFingerprint() {
        PrefsUtil.putBoolean(AppManager.getInstance().getContext(), "FileManager_SP", getBoxId() + "_popFingerprint", isPopFingerprint);
    }
}
