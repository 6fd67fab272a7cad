/*
 * Decides whether a source file and a destination folder lie on the same storage, and builds root
 * and display path strings for paths. isSameStorage tries internal storage, the first SD card
 * path, the first USB disk path and finally cloud, returning true at the first match. Each of the
 * first three checks requires both paths to start with one shared root string. Exceptions while
 * reading the SD and USB path lists are logged and count as no match.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hidisk.filemanager.R;

import java.io.File;
import java.util.List;

/**
 * Storage path judgement Util
 */
public final class StoragePathChecker {

    /**
     * The constructor is public, so Holder's shared instance is a convention rather than enforced.
     */
    public StoragePathChecker() {
    }

    public static class Holder {
        /**
         * Created once, when Holder is first used by getInstance.
         */
        public static StoragePathChecker instance = new StoragePathChecker();

        public static StoragePathChecker getInstance() {
            return instance;
        }
    }

    public static StoragePathChecker getInstance() {
        return Holder.getInstance();
    }

    /**
     * Is the destination folder and the source file path are on the same storage
     *
     * @return true if the source file is on the same storage with the target path
     */
    public boolean isSameStorage(File srcFile, File destFolder) {
        boolean isSameStorage = isSameInternalStoragePath(srcFile, destFolder);
        if (isSameStorage) {
            return isSameStorage;
        }

        isSameStorage = isSameExternalStoragePath(srcFile, destFolder);
        if (isSameStorage) {
            return isSameStorage;
        }

        isSameStorage = isSameUdiskStoragePath(srcFile, destFolder);
        if (isSameStorage) {
            return isSameStorage;
        }

        return isSameCloudStoragePath(srcFile, destFolder);
    }

    private boolean isSameInternalStoragePath(File srcFile, File destFolder) {
        String sdRootPath = PathManager.getInstance().getInternalStoragePath();
        return isSameStoragePath(srcFile, destFolder, sdRootPath);
    }

    private boolean isSameExternalStoragePath(File srcFile, File destFolder) {
        boolean isSameSdPath = false;
        try {
            List<String> sdPaths = PathManager.getInstance().getSdPaths();
            // Only the first listed SD path is used as the root; paths under other entries never
            // match here.
            if (sdPaths != null && sdPaths.size() > 0) {
                isSameSdPath = isSameStoragePath(srcFile, destFolder, sdPaths.get(0));
            }
        } catch (Exception e) {
            FilesLogger.logError("PasteThread", "isSameExternalStoragePath: " + e.toString());
        }
        return isSameSdPath;
    }

    private boolean isSameUdiskStoragePath(File srcFile, File destFolder) {
        boolean isSameUdiskPath = false;
        try {
            List<String> udiskPaths = PathManager.getInstance().getUDiskPaths();
            // As with SD cards, only the first USB disk path is compared.
            if (udiskPaths != null && udiskPaths.size() > 0) {
                isSameUdiskPath = isSameStoragePath(srcFile, destFolder, udiskPaths.get(0));
            }
        } catch (Exception e) {
            FilesLogger.logError("PasteThread", "isSameUdiskStoragePath: " + e.toString());
        }
        return isSameUdiskPath;
    }

    /**
     * True when both paths are cloud paths by isCloudPath; no common root is compared.
     */
    private boolean isSameCloudStoragePath(File srcFile, File destFolder) {
        boolean isSrcRightPath = CacheManager.isCloudPath(PathUtils.getPath(srcFile));
        boolean isDestRightPath = CacheManager.isCloudPath(PathUtils.getPath(destFolder));
        return isSrcRightPath && isDestRightPath;
    }

    /**
     * Plain string prefix test: root "/storage/emulated/0" with "/storage/emulated/0/a.txt" and
     * "/storage/emulated/0/Docs" gives true. Returns false when rootPath, srcFile or either
     * resolved path is null.
     */
    public final boolean isSameStoragePath(File srcFile, File destFolder, String rootPath) {
        boolean isSrcInRightPath = false;
        boolean isDestInRightPath = false;
        if (rootPath != null && srcFile != null && PathUtils.getPath(srcFile) != null && PathUtils.getPath(destFolder) != null) {
            isSrcInRightPath = PathUtils.getPath(srcFile).startsWith(rootPath, 0);
            isDestInRightPath = PathUtils.getPath(destFolder).startsWith(rootPath, 0);
        }
        return isSrcInRightPath && isDestInRightPath;
    }

    /**
     * Special paths are shown as pathName wrapped left-to-right and formatted with
     * ltr_arab_escape; others use their display name, prefixed by the default path's display name
     * and a separator when pathName is a user storage path.
     */
    public String getDisplayPath(FileInfo2 fileInfo, Context context, String pathName) {
        String path;
        if (isSpecialPath(fileInfo, pathName)) {
            path = context.getString(R.string.ltr_arab_escape, CommonUtil.wrapLtr(pathName));
        } else {
            boolean isUserStorage = PathManager.getInstance().isUserStoragePath(pathName);
            path = PathManager.getInstance().getDisplayPathName(pathName);
            if (isUserStorage) {
                String userPath = ApkInfoReader.getDefaultPath();
                userPath = PathManager.getInstance().getDisplayPathName(userPath);
                path = userPath + File.separator + path;
            }
        }
        return path;
    }

    /**
     * Cloud destinations use the cloud root; others use the volume name of the destination path.
     */
    public String getRootPath(boolean isCloudPath, File destFolder) {
        String rootPath;
        if (isCloudPath) {
            rootPath = CacheManager.getCloudRootPath();
        } else {
            rootPath = PathManager.getInstance().getVolumeName(PathUtils.getPath(destFolder));
        }

        return rootPath;
    }

    public boolean isSpecialPath(FileInfo2 fileInfo, String pathName) {
        // Empty names return false before fileInfo is read. A Samba file is special regardless of
        // cloud settings; otherwise the path must start with a non-empty cloud root while cloud is
        // enabled.
        if (TextUtils.isEmpty(pathName)) {
            return false;
        }
        boolean flag = false;
        if (fileInfo.isSambaFile()) {
            flag = true;
        } else if (CacheManager.isCloudEnabled()) {
            String rootPath = CacheManager.getCloudRootPath();
            if (!TextUtils.isEmpty(rootPath)) {
                flag = pathName.startsWith(rootPath);
            }
        }
        return flag;
    }

}
