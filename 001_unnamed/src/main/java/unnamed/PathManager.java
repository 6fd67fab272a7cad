/*
 * Resolves and creates the app's working folders on device storage and turns raw file paths into
 * the short names shown to users. A single shared PathManager picks a StorageVolumes
 * implementation when it is built and asks it for the main path once. Every folder getter builds
 * on that main path or on the internal storage path, creates the folder when it is missing, and
 * returns "" when that is not possible. The display-path methods match a path against the
 * internal, user, SD and USB roots in a fixed order and cut it down to the root plus one segment.
 * Callers can take a ProgressCallback snapshot of those roots once and pass it in, so the volumes
 * are not queried again for every path.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.UserManager;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;

import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.StrongBoxBackUpBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Most methods pass straight through to the storage field, so whatever the chosen StorageVolumes
 * returns for mount state, volume roots and display names is what callers get.
 */
public final class PathManager
{
    /**
     * Volatile so that a thread reading a non-null value in getInstance also sees the fully built
     * object, which the double-checked locking relies on.
     */
    public static volatile PathManager instance;

    /**
     * Set once in the constructor; every main-path, volume and display-name lookup goes through
     * it.
     */
    public StorageVolumes storage;

    /**
     * Cache for isSdPath, filled lazily with the user storage path; it starts empty so the first
     * call does the lookup.
     */
    public String sdPath = "";

    /**
     * The ROM flag in AppConfig picks the storage backend, and initStorage must run after that
     * choice so the main path is ready before any folder getter is called.
     */
    public PathManager()
    {
        if (AppConfig.isHuaweiRom)
        {
            FilesLogger.logError("PathManager", "mStoragePath = PStoragePath");
            storage = new StorageVolumePath();
        }
        else
        {
            storage = new SdCardPathProvider();
        }
        initStorage();
    }


    public static PathManager getInstance() {
        // The first check skips the lock once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (PathManager.class) {
                if (instance == null) {
                    instance = new PathManager();
                }
            }
        }
        return instance;
    }


    /**
     * Returns the real path of the archive folder under the main path, or "" when there is no main
     * path or the folder cannot be made.
     */
    public String getSecretDirPath() {
        String stor = storage.getMainPath();

        if (TextUtils.isEmpty(stor)) return "";

        File F = new File(stor + DrivePaths.ARCHIVE_DIR);
        // The exists check comes first because mkdirs returns false for a folder that is already
        // there, which would otherwise look like a failure.
        if (!F.exists() && !F.mkdirs()) {
            return "";
        }
        return PathUtils.getRealPath(F);
    }


    public String getTempPath() {
        String sp = storage.getMainPath();
        if (TextUtils.isEmpty(sp)) {
            return "";
        }

        File p = new File(sp + DrivePaths.SAMBA_DIR);
        if (!p.exists() && !p.mkdirs()) {
            return "";
        }
        return PathUtils.getRealPath(p);
    }


    public String getBackupDirPath() {
        String sp = storage.getMainPath();
        if (TextUtils.isEmpty(sp)) {
            return "";
        }

        File B = new File(sp + DrivePaths.UPLOAD_SAMBA_DIR);
        if (!B.exists() && !B.mkdirs()) {
            return "";
        }
        return PathUtils.getRealPath(B);
    }

    /**
     * Builds the same string as getBackupDirPath but never touches the disk, so the folder may not
     * exist yet.
     */
    public String getBackupPathNoCreate() {
        String st = storage.getMainPath();
        if (TextUtils.isEmpty(st)) return "";
        return st + DrivePaths.UPLOAD_SAMBA_DIR; }


    /**
     * Unlike the other getters, this one starts from the internal storage path rather than the
     * main path, and it returns File.getPath instead of the real path.
     */
    public String getDownloadDirPath() {
        String st = getInternalStoragePath();
        if (TextUtils.isEmpty(st)) return "";

        File r = new File(st + DrivePaths.DOWNLOAD_DRIVE_DIR);
        if (!r.exists() && !r.mkdirs()) {
            return "";
        }
        return r.getPath();
    }

    /**
     * The caller supplies the base; "/File_Restore" is added to it and created as needed. An empty
     * or null base still yields a relative or "null"-prefixed folder name, because no check is
     * made.
     */
    public String getRestorePath(String st) {
        File R = new File(st + "/File_Restore");
        if (!R.exists() && !R.mkdirs()) {
            return "";
        }

        return PathUtils.getRealPath(R);
    }

    public String getAlbumPath() {
        String sp = storage.getMainPath();
        if (TextUtils.isEmpty(sp)) {
            return "";
        }

        File al = new File(sp + DrivePaths.DOWNLOAD_DIR);
        if (!al.exists() && !al.mkdirs()) {
            return "";
        }

        return PathUtils.getRealPath(al);
    }

    public String getLocalCacheDirPath() {
        String sp = storage.getMainPath();
        if (TextUtils.isEmpty(sp)) {
            return "";
        }

        File dir = new File(sp + DrivePaths.CACHE_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }

        return PathUtils.getRealPath(dir);
    }


    /**
     * Creation failure and IOException are only logged, so callers never learn whether the marker
     * file exists.
     */
    public void createNoMediaFile() {
        String sp = storage.getMainPath();
        if (TextUtils.isEmpty(sp)) {
            return;
        }
        File nm = FileUtils.getFile(sp + DrivePaths.NOMEDIA_FILE);
        if (!nm.exists()) {
            try {
                if (!nm.createNewFile()) {
                    FilesLogger.logError("PathManager", "createNoMedia fail");
                }
            } catch (IOException e) {
                FilesLogger.logError("PathManager", "createNoMedia fail " + e.toString());
            }
        }
    }


    /**
     * The .nomedia marker is created only in the call that makes the folder; a folder that already
     * exists is returned without checking for the marker.
     */
    public String getThumbnailPath() {
        String sp = storage.getMainPath();
        if (TextUtils.isEmpty(sp)) {
            return "";
        }

        File th = FileUtils.getFile(sp + DrivePaths.THUMBNAIL_DIR);
        if (!th.exists()) {
            if (!th.mkdirs()) {
                return "";
            }
            createNoMediaFile();
        }
        return PathUtils.getRealPath(th);
    }


    public String getCloudThumbnailPath() {
        String stor = storage.getMainPath();
        if (TextUtils.isEmpty(stor)) return "";
        return stor + "/CloudDrive/.thumbnail";
    }


    /**
     * With req false the category-thumbnail folder is used; with req true the
     * "/.File_Recycle/category" folder replaces it. Either one gets a .nomedia marker when it is
     * first created.
     */
    public String getRecycleBinPath(boolean req) {
        String st = storage.getMainPath();

        if (TextUtils.isEmpty(st)) return "";

        File r = FileUtils.getFile(st + DrivePaths.CATEGORY_THUMBNAIL_DIR);
        if (req) {
            r = FileUtils.getFile(st + "/.File_Recycle/category");
        }
        if (!r.exists()) {
            if (!r.mkdirs()) {
                return "";
            }
            createNoMediaFile();
        }

        return PathUtils.getRealPath(r);
    }


    /**
     * A null context falls back to the application context. The default download folder is
     * computed, and created on disk, on every call, even when a saved preference overrides it.
     */
    public String getDownloadPath(Context ctx) {
        String res;
        Context con = ctx;
        if (con == null) {
            FilesLogger.logError("PathManager", "getDownloadPath context is null");
            con = AppManager.getInstance().getContext();
        }
        res = getDownloadDirPath();
        // Reads key "download_path" from the "download_save_path" preferences and uses the
        // computed folder only when nothing is stored.
        return PrefsUtil.getString(con, "download_save_path", "download_path", res);
    }


    public String getStoragePath() {
        return storage.getMainPath();
    }


    /**
     * Mounted external paths with the secondary user's volume added at the end when one exists;
     * the list is the one getExternalStoragePaths returned, changed in place.
     */
    public List<String> getStoragePathList() {
        List<String> storagePathList = getExternalStoragePaths();
        String userPath = getUserStoragePath();
        if (userPath != null) {
            storagePathList.add(userPath);
        }
        return storagePathList;
    }

    public Context getAppContext()
    {
        return AppManager.getInstance().getContext();
    }


    /**
     * The internal cache dir is used only when external storage is both unmounted and removable;
     * in every other case the external cache dir is returned.
     */
    public File getCacheDirectory() {
        String current = Environment.getExternalStorageState();
        boolean mounted = Environment.MEDIA_MOUNTED.equals(current);
        boolean inRemovable = Environment.isExternalStorageRemovable();
        if (!mounted && inRemovable) {
            return getAppContext().getCacheDir();
        } else {
            return getAppContext().getExternalCacheDir();
        }
    }


    /**
     * The ".core" folder under the cache directory.
     */
    public File getCoreDir() {
        File parent = getCacheDirectory();
        File child = FileUtils.getChildFile(parent, ".core");
        if (!child.exists()) {
            boolean ret = child.mkdirs();
            if (ret) {
                FilesLogger.logInfo("PathManager", "external parent create success.");
            }
        }
        // The File is returned even when mkdirs failed, so callers have to check that it exists
        // before using it.
        return child;
    }


    /**
     * Returns the volume root of path rather than a file name, and falls back to AppConfig's
     * default path when the backend finds no root.
     */
    public String getFileName(String path) {
        String root = storage.getVolumeRootPath(path);
        if (TextUtils.equals(root, "")) {
            root = AppConfig.getDefaultPath();
        }
        return root;
    }


    /**
     * Codes: 0 for null or unknown, 1 internal, 2 first SD path (held in uDiskPath), 3 first USB
     * path (held in ePath). Only the first entry of each list is tested.
     */
    public int getStorageType(String filePath) {
        if (filePath == null) {
            FilesLogger.logError("PathManager", "filepath is null ");
            return 0;
        }

        String sInternalPath = getInstance().getInternalStoragePath();
        List<String> sdPathList = getInstance().getSdPaths();
        String uDiskPath = null;
        String ePath = null;

        if (sdPathList != null && sdPathList.size() > 0) {
            uDiskPath = sdPathList.get(0);
        }

        List<String> uDPathList = getInstance().getUDiskPaths();
        if (uDPathList != null && uDPathList.size() > 0) {
            ePath = uDPathList.get(0);
        }
        FilesLogger.logInfo("PathManager", "internalStoragePath:" + sInternalPath + ", sdStoragePath:" + uDiskPath
            + ",udiskStoragePath :" + ePath);
        // The order decides ties: internal is checked first, so a path that starts with both the
        // internal and the SD root gets 1.
        if (isSamePath(filePath, sInternalPath)) {
            return 1;
        }
        if (isSamePath(filePath, uDiskPath)) {
            return 2;
        }
        return isSamePath(filePath, ePath) ? 3 :0;
    }

    /**
     * A plain prefix test, not equality. For example "/storage/ABCD/x" against "/storage/ABCD"
     * gives true, and a null on either side gives false.
     */
    public boolean isSamePath(String filePath, String storagePath) {
        boolean result = false;
        if (storagePath != null && filePath != null) {
            result = filePath.startsWith(storagePath);
        } else {
            FilesLogger.logInfo("PathManager", "storagePath or filepath is null ");
        }
        FilesLogger.logInfo("PathManager",
            "'filePath :" + filePath + ",storagePath:" + storagePath + "is same path result \uff1a" + result);
        return result;
    }


    public String getPathDisplayName(String path) {
        if (TextUtils.isEmpty(path)) return "";
        return storage.getDisplayName(getAppContext(), new File(path));
    }

    public boolean isPathSupported(String path) {
        return storage.isUnderVolume(getAppContext(), path);
    }

    public String getDisplayPathName(String path) {
        String displayName = storage.getDisplayPath(getAppContext(), path);

        return HiDiskCommonUtil.toRtlPath(AppManager.getInstance().getContext(), displayName);
    }


    public String getPathDisplayNameOf(File f) {
        return storage.getDisplayName(getAppContext(), f);
    }


    /**
     * The same root lookup as getFileName; an empty root becomes AppConfig's default path.
     */
    public String getVolumeName(String path) {
        String volName = storage.getVolumeRootPath(path);
        if (volName.equals("")) {
            volName = AppConfig.getDefaultPath();
        }
        return volName;
    }


    public String getVolumeLabel(String path) {
        return storage.getUuidOfPath(getAppContext(), path);
    }


    public String getVolumeId(String path) {
        return storage.resolveMountedPath(path);
    }


    public String getFilePathOrDefault(File f) {
        return f == null ? getSecretDirPath() : f.getPath();
    }


    /**
     * Returns null for the default user, on devices without multi-user support, or when the
     * resolved user id is 0. Otherwise it asks StorageHelper for that user's volume path.
     */
    public String getUserStoragePath() {
        Context context = getAppContext();
        if (DeviceUtils.isDefaultUser(context) || !DeviceUtils.isSupportMultiUser()) {
            return null;
        }
        UserManager userManager = (UserManager)context.getSystemService(Context.USER_SERVICE);
        int userId = UserIdHelper.getUserId(context, userManager);
        if (userId == 0) {
            return null;
        }
        StorageManager storageManager = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
        return StorageHelper.getUserVolumePath(storageManager, userId);
    }


    /**
     * Prefix match against the user volume, so any file inside it counts; isSdCardPath, by
     * contrast, needs exact equality.
     */
    public boolean isUserStoragePath(String filePath) {
        boolean result = false;
        if (DeviceUtils.isDefaultUser(AppManager.getInstance().getContext())
            || !DeviceUtils.isSupportMultiUser()) {
            return result;
        }
        String userStoragePath = getUserStoragePath();
        if (userStoragePath != null && filePath != null) {
            result = filePath.startsWith(userStoragePath);
        }
        return result;
    }


    /**
     * "/Netdisk" is checked before the CIFS mount prefix. Everything else, including local paths,
     * goes to the backend's volume root lookup.
     */
    public String getRootPrefix(String filePath) {
        if (HiDiskCommonUtil.isBlank(filePath)) {
            return "";
        }
        if (filePath.startsWith("/Netdisk")) {
            return "/Netdisk";
        } else if (isCifsPath(filePath)) {
            return "/ui_smb_root";
        }

        return storage.getVolumeRootPath(filePath);
    }

    // Strips the prefix and keeps only the first path segment after it, optionally prefixed again.
    public String buildDisplayPath(String filePath, String prefix, boolean containPrefix) {
        // replaceFirst reads prefix as a regular expression. Example: "/storage/X/Music/a.mp3"
        // with prefix "/storage/X/" leaves "Music/a.mp3", then "Music", giving "/storage/X/Music"
        // with containPrefix or "Music" without.
        String rest = filePath.replaceFirst(prefix, "");
        return joinPath(containPrefix, prefix, substringBefore(rest, rest.indexOf(File.separator)));
    }


    /**
     * When the path is exactly the user-volume prefix and isOptional is set, the localized
     * twin-data label is returned instead. Otherwise the path is shortened through
     * buildDisplayPath.
     */
    public String getTwinDataDisplayPath(String abPath, String tdPrefix, boolean addTag,
                                         boolean isOptional) {
        Context context = getAppContext();
        if (tdPrefix.equals(abPath)) {
            if (isOptional && context != null) {
                return context.getResources().getString(R.string.hidisk_app_twin_data);
            } else {
                return abPath;
            }
        }

        return buildDisplayPath(abPath, tdPrefix, addTag);
    }

    public String joinPath(boolean addTag, String oldPrefix, String t) {
        return (addTag ? oldPrefix + t : t);
    }

    /**
     * Returns the whole string when idx is -1, which happens when there is no separator and the
     * rest is already one segment.
     */
    public String substringBefore(String f, int idx) {
        String res = f;
        if (idx != -1) {
            res = f.substring(0, idx);
        }
        return res;
    }


    /**
     * Same shortening as buildDisplayPath, but a path equal to the SD prefix becomes the localized
     * SD card label when needOptional is set and a context is present.
     */
    public String getExternalDisplayPath(String newFilePath, String s, boolean needRoot,
                                         boolean needOptional) {
        Context context = getAppContext();
        String path = s;

        if (path.equals(newFilePath)) {
            if (needOptional && context != null) {
                return context.getResources().getString(R.string.tab_item_sdcard_new);
            }
            return newFilePath;
        }
        // Here s is the SD prefix with a trailing separator, so s1 starts at the first folder name
        // below the card root.
        String s1 = newFilePath.replaceFirst(path, "");
        String first = substringBefore(s1, s1.indexOf(File.separator));
        return joinPath(needRoot, path, first);
    }


    /**
     * The context comes from HiDiskCommonUtil.getCurrentContext rather than the app context. An
     * exact prefix match gives the localized phone label when needOptional is set.
     */
    public String getInternalDisplayPath(String filePath, String prefix, boolean containPrefix,
                                         boolean needOptional) {
        Context context = HiDiskCommonUtil.getCurrentContext();
        if (prefix.equals(filePath)) {
            if (needOptional && context != null) {
                return context.getResources().getString(R.string.tab_item_phone);
            }
            return filePath;
        }
        String r = filePath.replaceFirst(prefix, "");
        int sep = r.indexOf(File.separator);
        String first = substringBefore(r, sep);
        return joinPath(containPrefix, prefix, first);
    }


    /**
     * Empty paths, paths holding "../" or "..\\" and paths the backend cannot place on a volume
     * are all rejected. Each rejection except the last is logged.
     */
    public boolean isValidPath(String path) {
        if (TextUtils.isEmpty(path)) {
            FilesLogger.logError("PathManager", "path is empty");
            return false;
        }
        if (path.contains("../") || path.contains("..\\")) {
            FilesLogger.logError("PathManager", "path contains ..");
            return false;
        }
        return !TextUtils.isEmpty(storage.getVolumeRootPath(path));
    }


    /**
     * True only when path equals the user volume path exactly, and always false for the default
     * user or without multi-user support.
     */
    public boolean isSdCardPath(String path) {
        if (DeviceUtils.isDefaultUser(AppManager.getInstance().getContext())
            || !DeviceUtils.isSupportMultiUser()) {
            return false;
        }
        String userStoragePath = getUserStoragePath();
        return userStoragePath != null && path != null && path.equals(userStoragePath);
    }


    public boolean isNetworkPath(String path) {
        return storage.isVolumePath(path);
    }

    /**
     * The callback's USB list is preferred and the live list is used only when it is null. An
     * empty or null result is logged but still returned, so the caller must handle null.
     */
    public List<String> getUDiskPathList(ProgressCallback progressCallback) {
        List<String> uDiskPathList = progressCallback.getUDiskPathList();
        if (uDiskPathList == null) {
            uDiskPathList = getInstance().getUDiskPaths();
        }
        if (uDiskPathList == null || uDiskPathList.isEmpty()) {
            FilesLogger.logError("PathManager", "uDiskPathList is null or empty");
        }
        return uDiskPathList;
    }

    public boolean isInternalMounted() {
        return storage.isMounted(getAppContext(), getInternalStoragePath());
    }


    /**
     * The false argument asks the backend for mounted paths of the other kind than
     * getExternalStoragePaths' true.
     */
    public boolean hasSdStorage() {
        return storage.getMountedPaths(getAppContext(), false).size() != 0;
    }


    /**
     * true selects the SD-card volumes and false (hasUDiskPaths) the USB ones, matching getSdPaths
     * and getUDiskPaths.
     */
    public boolean hasSdPaths() {
        List<StorageVolumes.StorageVolumeItem> paths = storage.getVolumeInfos(getAppContext(), true);
        return paths.size() != 0;
    }


    public boolean hasUDiskPaths() {
        List<StorageVolumes.StorageVolumeItem> paths = storage.getVolumeInfos(getAppContext(), false);
        return paths.size() != 0;
    }


    public boolean hasExternalStorage() {
        return getExternalStoragePaths().size() != 0;
    }

    public String getInternalStoragePath() {
        return storage.getInternalPath(getAppContext());
    }


    /**
     * Same result as getStoragePathList, except the user path is added only when the list itself
     * is non-null.
     */
    public List<String> getAllStoragePaths() {
        List<String> paths = getExternalStoragePaths();
        String user = getUserStoragePath();
        if (paths != null && user != null) {
            paths.add(user);
        }
        return paths;
    }


    public List<String> getExternalStoragePaths() {
        return storage.getMountedPaths(getAppContext(), true);
    }


    /**
     * A prefix test against the internal root; an empty argument gives false.
     */
    public boolean isInternalPath(String oPath) {
        if (TextUtils.isEmpty(oPath)) return false;
        if (oPath.startsWith(getInternalStoragePath())) {
            return true;
        }
        return false;
    }


    /**
     * Once sdPath holds a value, later calls compare against it without another lookup, so a later
     * change of the user volume is not seen.
     */
    public boolean isSdPath(String otherPath) {
        if (HiDiskCommonUtil.isBlank(sdPath)) {
            sdPath = getInstance().getUserStoragePath();
            if (HiDiskCommonUtil.isBlank(sdPath) || HiDiskCommonUtil.isBlank(otherPath)) {
                return false;
            }
        }
        return otherPath.equals(sdPath);
    }

    public HashMap<String, StrongBoxBackUpBean> getStrongBoxBackups(List<String> backupPathList) {
        return storage.getStrongBoxBackups(getAppContext(), backupPathList);
    }

    /**
     * Turns a path into its display form. Map keys are raw path prefixes and values are their
     * display names; the first key that matches is replaced and the result is made RTL-aware.
     */
    public String replaceDisplayPrefix(String oldPath, HashMap<String, String> map) {
        if (TextUtils.isEmpty(oldPath) || map == null) {
            FilesLogger.logError("PathManager", "Error in replaceDisplayPrefix");
            return oldPath;
        }
        String newPath;
        String trimmedPath = oldPath;
        // One trailing slash is dropped only for matching and volume-name replacement; a map match
        // still rewrites oldPath, with its slash kept.
        if (oldPath.endsWith("/")) {
            trimmedPath = oldPath.substring(0, oldPath.length() - 1);
        }
        if (!map.isEmpty()) {
            boolean matched = false;
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (trimmedPath.startsWith(entry.getKey())) {
                    matched = true;
                    newPath = oldPath.replaceFirst(entry.getKey(), entry.getValue());
                    oldPath = HiDiskCommonUtil.toRtlPath(AppManager.getInstance().getContext(),
                        newPath);
                    break;
                }
            }
            if (!matched) {
                String replaceVolumeNames = storage.replaceVolumeNames(getAppContext(), trimmedPath, map);
                oldPath = HiDiskCommonUtil.toRtlPath(AppManager.getInstance().getContext(),
                    replaceVolumeNames);
            }
        } else {
            // With an empty map, a path under the clone path is shown as the internal storage
            // display name, a separator, then the display name of the path itself.
            String assetModePath = SpUtil.getPathForClone();
            if (assetModePath != null && trimmedPath.startsWith(assetModePath)) {
                String displayName = getInstance().getDisplayPathName(trimmedPath);
                String dataPath = getInternalStoragePath();
                String dataDisplayName = getInstance().getDisplayPathName(dataPath);
                String sub = File.separator;
                oldPath = dataDisplayName + sub + displayName;
            } else {
                String replaceVolumeNames = storage.replaceVolumeNames(getAppContext(), trimmedPath, map);
                oldPath = HiDiskCommonUtil.toRtlPath(AppManager.getInstance().getContext(),
                    replaceVolumeNames);
            }
        }
        return oldPath;
    }

    public List<StorageVolumes.StorageVolumeItem> getStorageVolumeInfos() {
        return storage.getSortedVolumeInfos(getAppContext());
    }

    public List<StorageVolumes.StorageVolumeItem> getStorageEntries(boolean removable) {
        return storage.getVolumeInfos(getAppContext(), removable);
    }


    /**
     * A path counts as special when it is a backend volume path, the "/Netdisk" root, contains the
     * SMB root marker, or equals the user volume.
     */
    public boolean isSpecialPath(String path) {
        return isNetworkPath(path) || "/Netdisk".equals(path)
            || path.contains("/ui_smb_root") || isSdPath(path);
    }


    /**
     * A one-off snapshot of the internal, SD, USB and user roots. Passing it to getDisplayPath for
     * many paths avoids asking the backend again for each one.
     */
    public ProgressCallback getPathConfig() {
        ProgressCallback progressCallback = new ProgressCallback();
        progressCallback.setInternalPath(getInternalStoragePath());
        progressCallback.setSdPathList(getSdPaths());
        progressCallback.setUDiskPaths(getUDiskPaths());
        progressCallback.setUserPath(getUserStoragePath());
        return progressCallback;
    }

    public void initStorage() {
        storage.refreshMainPath(getAppContext());
    }

    /**
     * Example: "/storage/x/y" has its leading separator removed, giving "storage/x/y", and returns
     * "storage"; a path with no further separator is returned whole.
     */
    public String getRootSegment(String p) {
        // On a backslash platform the separator is doubled so that replaceFirst, which takes a
        // regex, matches one literal backslash.
        String pathSep = File.separatorChar == '\\' ? "\\\\" : File.separator;
        String s = p;
        if (s.startsWith(pathSep)) {
            s = s.replaceFirst(pathSep, "");
        }
        int sep = s.indexOf(File.separator);
        if (sep != -1) {
            return s.substring(0, sep);
        }
        return s;
    }


    /**
     * Tries roots in order: internal, user volume, each SD card, each USB disk. The first prefix
     * match decides the display form, and a path matching none is reduced to its first segment.
     */
    public String getDisplayPath(String filePath, boolean needRoot, boolean needOptional,
                                 ProgressCallback progressCallback) {
        String displayPath = "";
        if (TextUtils.isEmpty(filePath)) {
            return displayPath;
        }
        // A null callback becomes an empty one, so every root below is then looked up live.
        if (progressCallback == null) {
            progressCallback = new ProgressCallback();
        }
        String internal = progressCallback.getInternalPath();
        if (internal == null) {
            internal = getInstance().getInternalStoragePath();
        }
        String internalPrefix = internal + File.separator;
        // The separator is appended so that the root folder alone or a sibling like
        // "/storage/emulated/01" does not match. Example: "/storage/emulated/0/DCIM/a.jpg" with
        // internal "/storage/emulated/0" gives "DCIM", or "/storage/emulated/0/DCIM" with
        // needRoot.
        if (filePath.startsWith(internalPrefix)) {
            return getInternalDisplayPath(filePath, internalPrefix, needRoot, needOptional);
        }
        String userPath = progressCallback.getUserPath();
        if (userPath == null) {
            userPath = getInstance().getUserStoragePath();
        }
        String userPathPrefix = userPath + File.separator;
        if (filePath.startsWith(userPathPrefix)) {
            return getTwinDataDisplayPath(filePath, userPathPrefix, needRoot, needOptional);
        }
        List<String> sdPathList = progressCallback.getSdPathList();
        if (sdPathList == null) {
            sdPathList = getInstance().getSdPaths();
        }
        for (String sdpath : sdPathList) {
            String sdPrefixPath = sdpath + File.separator;
            if (filePath.startsWith(sdPrefixPath)) {
                return getExternalDisplayPath(filePath, sdPrefixPath, needRoot, needOptional);
            }
        }
        List<String> uDiskPathList = getUDiskPathList(progressCallback);
        if (uDiskPathList != null) {
            for (String uDiskPath : uDiskPathList) {
                String uDiskPrefixPath = uDiskPath + File.separator;
                // USB roots are compared without regard to case, using Locale.ENGLISH so that the
                // lowercasing does not depend on the device language.
                if (filePath.toLowerCase(Locale.ENGLISH)
                    .startsWith(uDiskPrefixPath.toLowerCase(Locale.ENGLISH))) {
                    // The prefix passed on is cut from filePath itself, not taken from the list,
                    // so its casing matches the path that replaceFirst will edit.
                    return getUDiskDisplayPath(filePath, filePath.substring(0, uDiskPrefixPath.length()),
                        needRoot, needOptional);
                } else {
                    FilesLogger.logInfo("PathManager", "uDiskPath not match filePath: " + filePath
                        + ", uDiskPath: " + uDiskPrefixPath);
                }
            }
        }
        return getRootSegment(filePath);
    }

    /**
     * An exact root match shows the volume's display name when needOptional is set; anything
     * deeper is shortened to root plus one segment.
     */
    public String getUDiskDisplayPath(String filePath, String prefix, boolean containPrefix,
                                      boolean needOptional) {
        if (prefix.equals(filePath)) {
            return needOptional ? getDisplayPathName(filePath) : filePath;
        } else {
            return buildDisplayPath(filePath, prefix, containPrefix);
        }
    }

    public StorageVolumes getStorageHelper()
    {
        return storage;
    }

    /**
     * The root, "/system" and anything under "/system/" show the localized system-file title.
     * Every other path gets its display path from the backend, and either result is made
     * RTL-aware.
     */
    public String getDisplayName(String path, StorageManager sm, StorageVolume[] volValueArray, String uri) {
        Context ctx = AppManager.getInstance().getContext();
        String dl = isSystemPath(path) ? ctx.getResources().getString(
            R.string.title_system_file) : storage.getDisplayPath(getAppContext(), sm, path, volValueArray, uri);
        return HiDiskCommonUtil.toRtlPath(ctx, dl);
    }

    /**
     * The device's own system area (the root or anything under /system), which no user storage
     * holds.
     */
    public static boolean isSystemPath(String path) {
        return path != null && (path.equals("/") || path.equals("/system") || path.startsWith("/system/"));
    }

    /**
     * The array is cloned, so reordering or replacing elements in the result does not touch
     * StorageHelper's array.
     */
    public StorageVolume[] getStorageVolumes(StorageManager storageManager) {
        return StorageHelper.getStorageVolumes(storageManager).clone();
    }

    public StorageManager getStorageManager() {
        return (StorageManager) getAppContext().getSystemService(Context.STORAGE_SERVICE);
    }

    public List<String> getUDiskPaths() {
        return storage.getRemovableVolumePaths(getAppContext(), false);
    }


    public List<String> getSdPathsList() {
        return getAllStoragePaths();
    }


    public boolean isVolumeMounted(String path) {
        return storage.isMounted(getAppContext(), path);
    }


    public boolean isCifsPath(String path) {
        return path.startsWith("/mnt/media_rw/cifs");
    }

    /**
     * true asks the backend for SD-card roots; getUDiskPaths passes false for USB roots.
     */
    public List<String> getSdPaths() {
        return storage.getRemovableVolumePaths(getAppContext(), true);
    }


    public boolean isUnderUDisk(String path) {
        if (TextUtils.isEmpty(path)) return false;
        for (String p : getUDiskPaths()) {
            if (path.startsWith(p)) {
                return true;
            }
        }
        return false;
    }


    public boolean isUnderExternalStorage(String p) {
        if (TextUtils.isEmpty(p)) return false;
        for (String sp : getSdPaths()) {
            if (p.startsWith(sp)) {
                return true;
            }
        }
        return false;
    }

    // The safe engine's names for the storage roots.

    public String getInternalPath() {
        return getInternalStoragePath();
    }

    /** SD cards and USB disks. */
    public List<String> getRemovablePaths() {
        // SD roots come before USB roots, and a null list from either source is skipped rather
        // than added.
        List<String> paths = new ArrayList<>();
        List<String> sd = getSdPaths();
        if (sd != null) {
            paths.addAll(sd);
        }
        List<String> usb = getUDiskPaths();
        if (usb != null) {
            paths.addAll(usb);
        }
        return paths;
    }

    /** Volumes whose files may not go into the safe; none are known here. */
    public List<String> getPrivatePaths() {
        return new ArrayList<>();
    }

    /**
     * Unlike getPathConfig, this fills the removable list with SD and USB roots together and sets
     * an empty private-path list.
     */
    public ProgressCallback getRootConfig() {
        ProgressCallback config = new ProgressCallback();
        config.internalPath = getInternalStoragePath();
        config.removablePaths = getRemovablePaths();
        config.uDiskPaths = getUDiskPaths();
        config.privatePaths = getPrivatePaths();
        config.extendedPath = getUserStoragePath();
        return config;
    }

    /** The storage root that path lies on, internal storage when none matches. */
    public String getRootPath(String path) {
        // The first removable root that prefixes path wins, SD roots before USB roots. A null path
        // or no match gives internal storage.
        if (path != null) {
            for (String root : getRemovablePaths()) {
                if (!TextUtils.isEmpty(root) && path.startsWith(root)) {
                    return root;
                }
            }
        }
        return getInternalStoragePath();
    }

    /** The volume of the current safe. */
    public String getSafeBoxRoot() {
        return StrongBoxManager.getInstance().getBoxPath();
    }

    public String getSourceId(String path) {
        return getVolumeLabel(path);
    }

    public String getSourceName(String path) {
        return getVolumeName(path);
    }

    public String resolvePath(String path) {
        return getVolumeId(path);
    }

    public String getDefaultPathFor(String path) {
        return getRootPath(path);
    }

    public String getFileDisplayName(String path) {
        return getPathDisplayName(path);
    }
    /*
     * The names that callers use for the paths above.
     */

    /** The folder that uploads copy media into before sending (getBackupPathNoCreate). */
    public String getMediaPathPrefix() {
        return getBackupPathNoCreate();
    }

    public String getPathOf(File f) {
        return getFilePathOrDefault(f);
    }

    /**
     * Same folder choice as getRecycleBinPath: req picks the "/.File_Recycle/category" folder.
     */
    public String getRecycleCategoryDir(boolean req) {
        return getRecycleBinPath(req);
    }

    public boolean isInternalStorage(String path) {
        return isInternalPath(path);
    }

    public List<String> listAllVolumes() {
        return getAllStoragePaths();
    }

    public List<String> listRemovablePaths() {
        return getRemovablePaths();
    }
    /** Under a USB disk. */
    public boolean isUnderRemovablePath(String path) {
        return isUnderUDisk(path);
    }

    /** Under an SD card. */
    public boolean isUnderLocalPath(String path) {
        return isUnderExternalStorage(path);
    }
    /**
     * The cache folder under the main path, created when it is missing.
     */
    public String getCloudCacheDir() {
        return getLocalCacheDirPath();
    }

    public List<StorageVolumes.StorageVolumeItem> getAllStorageItems() {
        return getStorageVolumeInfos();
    }

    public List<String> getAllVolumes() {
        return getAllStoragePaths();
    }

    public List<String> getStorageRoots() {
        return getStoragePathList();
    }

    /**
     * A null file gives "" here, while getPathOf falls back to the archive folder for null.
     */
    public String getFileDisplayPath(File f) {
        return f == null ? "" : getDisplayPathName(f.getPath());
    }

    /** Under a storage volume that the app knows. */
    public boolean isUnderStoragePath(String path) {
        return isPathSupported(path);
    }

    public boolean hasInternalItems(String path) {
        return isInternalPath(path);
    }

    /** Copies into internal storage check its free space first. */
    public boolean needCheckCapacity() {
        return true;
    }

    /** The recycle-bin cache folder that the big-image cache files of deleted items go to. */
    public String getCacheDir(boolean req) {
        return getRecycleBinPath(req);
    }

    /** The path as the user sees it (volume name in place of its root). */
    public String getShortPath(String path) {
        return getDisplayPathName(path);
    }

    /**
     * Mounted external roots plus the user volume, as in getStoragePathList.
     */
    public List<String> getStoragePaths() {
        return getStoragePathList();
    }
}
