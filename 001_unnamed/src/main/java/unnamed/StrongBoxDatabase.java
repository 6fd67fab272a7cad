/*
 * Wraps the msb.db database kept for a volume and converts between FileInfo objects and
 * FileInfoEntity rows. Paths are stored in relative form: box paths lose a box root prefix, and
 * original paths lose their storage root. When rows are read back, the storage root is rebuilt
 * from storage type and volume name, using path lists that loadPathConfig loads into fields and
 * resetPaths clears. Instance methods use the helper made in the constructor, while readBoxInfo
 * and listAllFilePaths open and close a helper of their own. Every method that calls a DAO catches
 * and logs exceptions, returning false, null or an empty list instead.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StrongBoxDatabase {
    private static final String LOG_TAG = "StrongBoxDatabase";
    /**
     * Null when volumeId is null or PathManager gives no id for it; the helper is then built with
     * a null path, and dbFileExists reports false.
     */
    public final String dbPath;
    public final SBDatabaseHelper dbHelper;
    /**
     * This field and the three below are set only by loadPathConfig and cleared by resetPaths.
     * resolvePath and toFileInfo read them, so loadPathConfig must run first.
     */
    public String rootPath;
    public String externalRootPath;
    public List<String> internalPaths;
    public List<String> externalPaths;

    public StrongBoxDatabase(String volumeId) {
        String path = null;
        String tempPath = null;
        if (null != volumeId) {
            tempPath = PathManager.getInstance().getVolumeId(volumeId);
        }
        if (tempPath != null) {
            // The database file sits directly inside the path PathManager.getVolumeId returns.
            path = tempPath + File.separator + "msb.db";
        }
        this.dbPath = path;
        this.dbHelper = new SBDatabaseHelper(this.dbPath);
    }

    /**
     * Takes one snapshot of PathManager's storage paths, so every row converted in a batch uses
     * the same roots.
     */
    public final void loadPathConfig() {
        this.rootPath = PathManager.getInstance().getInternalStoragePath();
        this.externalRootPath = PathManager.getInstance().getUserStoragePath();
        this.internalPaths = PathManager.getInstance().getSdPaths();
        this.externalPaths = PathManager.getInstance().getUDiskPaths();
    }

    /**
     * Type 0 maps to the internal storage root and type 4 to the user storage path. With no volume
     * name, types 1 and 2 take the first entry of their list. Example: type 2 with an empty name
     * and externalPaths ["/mnt/a", "/mnt/b"] gives "/mnt/a". Any other type gives an empty string
     * without a name and "/storage/" plus the name with one.
     */
    public final String resolvePath(int storageType, String volumeName) {
        if (storageType == 0) {
            return this.rootPath;
        }
        if (4 == storageType) {
            return this.externalRootPath;
        }
        if (TextUtils.isEmpty(volumeName)) {
            return getDefaultPath(storageType);
        }
        return findPathContaining(storageType, volumeName);
    }

    /**
     * Returns an empty string when the matching list is null or empty, or when the type is neither
     * 1 nor 2.
     */
    public final String getDefaultPath(int storageType) {
        if (1 == storageType) {
            List<String> internalList = this.internalPaths;
            if (!(internalList != null && !internalList.isEmpty())) {
                return "";
            }
            return this.internalPaths.get(0);
        } else if (2 != storageType) {
            return "";
        } else {
            List<String> externalList = this.externalPaths;
            if (!(externalList != null && !externalList.isEmpty())) {
                return "";
            }
            return this.externalPaths.get(0);
        }
    }

    /**
     * The first path containing volumeName wins, not an exact match. Without a match, or for other types,
     * the result is "/storage/" + volumeName. Example: externalPaths ["/mnt/usb/X1"] gives "/mnt/usb/X1"
     * for "X1" and "/storage/Y2" for "Y2".
     */
    public final String findPathContaining(int storageType, String volumeName) {
        String matchedPath = "";
        if (1 == storageType) {
            // internalPaths must be non-null here, and externalPaths below; only loadPathConfig
            // sets them.
            Iterator<String> it = this.internalPaths.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                String path = it.next();
                if (path.contains(volumeName)) {
                    matchedPath = path;
                    break;
                }
            }
        } else if (2 == storageType) {
            Iterator<String> it = this.externalPaths.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                String path = it.next();
                if (path.contains(volumeName)) {
                    matchedPath = path;
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(matchedPath)) {
            return "/storage/" + volumeName;
        }
        return matchedPath;
    }

    /**
     * Builds a new row for insertion, with state 2 and the current time as add time. Returns null
     * when the file or the user id is null.
     */
    public static FileInfoEntity buildFileInfo(FileInfo file, int fileType, String boxRootPath, String userId) {
        if (file == null || userId == null) {
            return null;
        }
        FileInfoEntity entity = new FileInfoEntity();
        entity.setState(2);
        entity.setAddTime(System.currentTimeMillis());
        if (file.getBoxPath() != null) {
            String boxPath = file.getBoxPath();
            // boxRootPath is the box root prefix and must be non-null here. Example: box path "/box/abc"
            // with boxRootPath "/box" stores "/abc".
            entity.setBoxPath(boxPath.substring(boxRootPath.length()));
        }
        entity.setFileSize(file.getFileSize());
        if (file.getOriginalPath() != null) {
            entity.setFileName(BoxFileHelper.getFileName(file.getOriginalPath()));
            String originalPath = file.getOriginalPath();
            // Only the length of the root path is used, so it must be a prefix of the original
            // path. Example: "/storage/emulated/0/DCIM/a.jpg" with root "/storage/emulated/0"
            // stores "/DCIM/a.jpg".
            entity.setRelativePath(originalPath.substring(file.getRootPath().length()));
        }
        entity.setModifyTime(file.getModifyTime());
        entity.setMimeType(file.getMimeType());
        entity.setFileType(fileType);
        entity.setStorageType(file.getStorageType());
        entity.setVolumeName(file.getVolumeName());
        entity.setThumbnailName(file.getThumbnail());
        entity.setUserId(userId);
        entity.setEncryptVersion(file.getEncryptVersion());
        entity.setCreateTime(file.getCreateTime());
        return entity;
    }

    /**
     * Turns a row back into a FileInfo, taking the storage root from resolvePath. Returns null for
     * a null entity or a null box root.
     */
    public final FileInfo toFileInfo(FileInfoEntity fileInfoEntity, String boxRootPath, String userId) {
        if (fileInfoEntity == null || boxRootPath == null) {
            return null;
        }
        String storageRoot = resolvePath(fileInfoEntity.getStorageType(), fileInfoEntity.getVolumeName());
        FileInfo file = new FileInfo();
        file.setId(fileInfoEntity.getId());
        file.setState(fileInfoEntity.getState());
        StringBuilder sb = new StringBuilder();
        sb.append(boxRootPath);
        String separator = File.separator;
        sb.append(separator);
        // Only the file name of the stored box path is kept and re-rooted under boxRootPath.
        sb.append(BoxFileHelper.getFileName(fileInfoEntity.getBoxPath()));
        file.setBoxPath(sb.toString());
        file.setFileSize(fileInfoEntity.getFileSize());
        String relativePath = fileInfoEntity.getRelativePath();
        // A relative path that already starts with the separator is appended as it is; otherwise a
        // separator is inserted first. Example: root "/storage/sd1" and "DCIM/a.jpg" give
        // "/storage/sd1/DCIM/a.jpg". An empty relative path leaves the original path equal to the
        // root.
        if (!TextUtils.isEmpty(relativePath)) {
            if (relativePath.startsWith(separator)) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(storageRoot);
                sb2.append(relativePath);
                file.setOriginalPath(sb2.toString());
            } else {
                StringBuilder sb3 = new StringBuilder();
                sb3.append(storageRoot);
                sb3.append(separator);
                sb3.append(relativePath);
                file.setOriginalPath(sb3.toString());
            }
        } else {
            file.setOriginalPath(storageRoot);
        }
        file.setModifyTime(fileInfoEntity.getModifyTime());
        file.setRootPath(storageRoot);
        if (!TextUtils.isEmpty(fileInfoEntity.getThumbnailName())) {
            // The thumbnail is re-rooted under boxRootPath the same way as the box path, keeping
            // only its file name.
            file.setThumbnail(boxRootPath + separator + BoxFileHelper.getFileName(fileInfoEntity.getThumbnailName()));
        }
        file.setMimeType(fileInfoEntity.getMimeType());
        file.setUserId(userId);
        file.setEncryptVersion(fileInfoEntity.getEncryptVersion());
        // A stored state of 0 is read back as 1, and every other state passes through unchanged.
        if (file.getState() == 0) {
            file.setState(1);
        }
        file.setStorageType(fileInfoEntity.getStorageType());
        return file;
    }

    public final void resetPaths() {
        this.rootPath = null;
        this.externalRootPath = null;
        this.internalPaths = null;
        this.externalPaths = null;
    }

    public void closeDatabase() {
        SBDatabaseHelper databaseHelper = this.dbHelper;
        if (databaseHelper != null) {
            databaseHelper.close();
        }
    }

    public boolean isDatabaseOpen() {
        return this.dbHelper.isOpen();
    }

    /**
     * False when the constructor found no path, or when the path is missing or is not a regular
     * file.
     */
    public boolean dbFileExists() {
        if (this.dbPath == null) {
            return false;
        }
        File dbFile = new File(this.dbPath);
        return dbFile.isFile() && dbFile.exists();
    }

    public WorkInfoRecord getMyInfo() {
        WorkInfoRecord workInfoRecord = null;
        try {
            // Uses getWritableDb even for this read; the result is null when nothing is found or
            // any exception occurs.
            workInfoRecord = new MyInfoDao(this.dbHelper.getWritableDb()).query();
            return workInfoRecord;
        } catch (Exception e) {
            FilesLogger.logError(LOG_TAG, "[getMyInfo] error: " + e.toString());
            return workInfoRecord;
        }
    }

    public boolean setMyInfo(WorkInfoRecord workInfoRecord, String caller) {
        if (workInfoRecord == null) {
            return false;
        }
        try {
            // True only when MyInfoDao.update returns 0; any other value, or an exception, is
            // logged and gives false.
            if (new MyInfoDao(this.dbHelper.getWritableDb()).update(workInfoRecord, caller) == 0) {
                return true;
            }
        } catch (Exception e) {
            FilesLogger.logError(LOG_TAG, "[setMyInfo] error: " + e.toString());
        }
        FilesLogger.logError(LOG_TAG, "[setKeyInfo] failed");
        return false;
    }

    public void initMyInfo(WorkInfoRecord workInfoRecord) {
        if (workInfoRecord != null) {
            try {
                // The id returned by insert is written back into the record, and clearMyInfo later
                // deletes by that id. After an exception the id is left unchanged.
                workInfoRecord.setId(new MyInfoDao(this.dbHelper.getWritableDb()).insert(workInfoRecord));
            } catch (Exception e) {
                FilesLogger.logError(LOG_TAG, "[initMyInfo] error: " + e.toString());
            }
        }
    }

    public void clearMyInfo(WorkInfoRecord workInfoRecord) {
        if (workInfoRecord != null) {
            try {
                new MyInfoDao(this.dbHelper.getWritableDb()).delete(workInfoRecord.getId());
            } catch (Exception e) {
                FilesLogger.logError(LOG_TAG, "[clearMyInfo] error: " + e.toString());
            }
        }
    }

    public boolean addFileInfo(FileInfo fileInfo, int fileType, String boxRootPath, WorkInfoRecord workInfoRecord) {
        if (fileInfo == null) {
            return false;
        }
        if (workInfoRecord == null) {
            return false;
        }
        try {
            // The inserted id is stored on fileInfo, and an id of -1 counts as failure. A null
            // fileInfo or workInfoRecord returns false before the database is touched.
            fileInfo.setId(new FileInfoDao(this.dbHelper.getWritableDb()).insert(buildFileInfo(fileInfo, fileType, boxRootPath, workInfoRecord.getUserId())));
            if (-1 != fileInfo.getId()) {
                return true;
            }
        } catch (RuntimeException e) {
            AnalyticsReportUtil.reportSafeBox("[addOneFileInfo] RuntimeException: " + e.toString());
            FilesLogger.logError(LOG_TAG, "[addOneFileInfo] RuntimeException: " + e.toString());
        } catch (Exception e) {
            AnalyticsReportUtil.reportSafeBox("[addOneFileInfo] error: " + e.toString());
            FilesLogger.logError(LOG_TAG, "[addOneFileInfo] error: " + e.toString());
        }
        FilesLogger.logError(LOG_TAG, "[addOneFileInfo] failed");
        return false;
    }

    /**
     * Returns the rows of one file type for the record's user, each converted by toFileInfo. A
     * null boxRootPath makes every element null. Path lists are loaded only when rows exist and
     * are reset afterwards. If a conversion throws, resetPaths is skipped and the lists stay
     * loaded, and the items converted so far are returned.
     */
    public CopyOnWriteArrayList<FileInfo> getFileInfoByType(int fileType, String boxRootPath, WorkInfoRecord workInfoRecord) {
        CopyOnWriteArrayList<FileInfo> fileInfos = new CopyOnWriteArrayList<>();
        if (workInfoRecord == null) {
            return fileInfos;
        }
        try {
            FileInfoDao fileInfoDao = new FileInfoDao(this.dbHelper.getWritableDb());
            ArrayList<FileInfoEntity> entities = fileInfoDao.queryByType(fileType, workInfoRecord.getUserId());
            if (entities != null && !entities.isEmpty()) {
                loadPathConfig();
                for (FileInfoEntity fileInfoEntity : entities) {
                    fileInfos.add(toFileInfo(fileInfoEntity, boxRootPath, workInfoRecord.getUserId()));
                }
                resetPaths();
            }
        } catch (RuntimeException e) {
            AnalyticsReportUtil.reportSafeBox("[getFileInfoByType] RuntimeException error: " + e.toString());
            FilesLogger.logError(LOG_TAG, "[getFileInfoByType] RuntimeException error: " + e.toString());
        } catch (Exception e) {
            AnalyticsReportUtil.reportSafeBox("[getFileInfoByType] error: " + e.toString());
            FilesLogger.logError(LOG_TAG, "[getFileInfoByType] error: " + e.toString());
        }
        return fileInfos;
    }

    public boolean deleteFileInfoById(long id) {
        try {
            // True only when FileInfoDao.deleteById returns 0.
            if (new FileInfoDao(this.dbHelper.getWritableDb()).deleteById(id) == 0) {
                return true;
            }
        } catch (Exception e) {
            AnalyticsReportUtil.reportSafeBox("[deleteOneFileInfoById] error: " + e.toString());
            FilesLogger.logError(LOG_TAG, "[deleteOneFileInfoById] error: " + e.toString());
        }
        FilesLogger.logError(LOG_TAG, "[deleteOneFileInfoById] failed");
        return false;
    }

    /**
     * Reads a volume's box record through a helper of its own, which is closed in every case.
     * Returns null when no record is found or an exception occurs. databaseOpen is read before the
     * helper is closed.
     */
    public static BoxInfo readBoxInfo(String volume) {
        String volumeId = PathManager.getInstance().getVolumeId(volume);
        BoxInfo boxInfo = null;
        String dbPath = volumeId != null ? volumeId + File.separator + "msb.db" : null;

        SBDatabaseHelper dbHelper = new SBDatabaseHelper(dbPath);
        try {
            WorkInfoRecord workInfoRecord = new BoxInfoDao(dbHelper.getReadableDb()).queryBoxInfo();
            if (workInfoRecord != null) {
                boxInfo = new BoxInfo(volume, false);
                boxInfo.alias = workInfoRecord.getAlias();
                boxInfo.createTime = workInfoRecord.getCreateTime();
                boxInfo.createrId = workInfoRecord.getCreaterId();
                boxInfo.createrType = workInfoRecord.getCreaterType();
                boxInfo.databaseOpen = dbHelper.isOpen();
            }
        } catch (RuntimeException e) {
            FilesLogger.logError(LOG_TAG, "[readBoxInfo] RuntimeException error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(LOG_TAG, "[readBoxInfo] error: " + e.toString());
        } finally {
            dbHelper.close();
        }
        return boxInfo;
    }

    /**
     * Returns the DAO's list of stored file paths. Any exception gives an empty list, and a null
     * database from getReadableDb gives null. The helper is closed on every path, including the
     * return inside try.
     */
    public static ArrayList<String> listAllFilePaths(String volume) {
        ArrayList<String> emptyPaths = new ArrayList<>();
        String volumeId = PathManager.getInstance().getVolumeId(volume);
        String dbPath = volumeId != null ? volumeId + File.separator + "msb.db" : null;
        SBDatabaseHelper dbHelper = new SBDatabaseHelper(dbPath);
        try {
            SQLiteDatabase database = dbHelper.getReadableDb();
            if (database != null) {
                FileInfoDao fileInfoDao = new FileInfoDao(database);
                return fileInfoDao.queryAllFilePaths();
            }
        } catch (RuntimeException e) {
            FilesLogger.logError(LOG_TAG, "[readBoxAllFilePath] RuntimeException error: " + e.toString());
            return emptyPaths;
        } catch (Exception e) {
            FilesLogger.logError(LOG_TAG, "[readBoxAllFilePath] error: " + e.toString());
            return emptyPaths;
        } finally {
            dbHelper.close();
        }
        return null;
    }

    public boolean hasDatabase() {
        // Reports whether the helper currently holds a database object.
        return this.dbHelper.getDatabase() != null;
    }
}
