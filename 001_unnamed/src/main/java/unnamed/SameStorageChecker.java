/*
 * Decides whether a found file and a search folder sit on the same storage volume, and builds the
 * source label shown for a search result. isSameStorage tries the internal storage root, then the
 * first external path, then the first storage path. It returns true at the first root that both
 * paths start with, and errors from listing paths count as no match. If none match, both paths
 * must lie under the ArabicTextHelper special root. A single instance is reached through the
 * nested holder.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hidisk.filemanager.R;

import java.io.File;
import java.util.List;

public final class SameStorageChecker {
    private SameStorageChecker() {

    }

    public static SameStorageChecker getInstance() {
        return InstanceHolder.getInstance();
    }

    public boolean isSameStorage(File searchedFile, File searchPath) {
        boolean isSameDefaultStoragePath;
        // 是否同在默认存储下
        isSameDefaultStoragePath = isUnderSameRoot(searchedFile, searchPath, PathManager.getInstance().getInternalStoragePath());

        if (isSameDefaultStoragePath) {
            return isSameDefaultStoragePath;
        }

        boolean isSameExternalStoragePath;
        try {
            // Only the first listed external path is compared; a null or empty list, or any
            // exception, counts as false.
            List<String> list = PathManager.getInstance().listExternalPaths();
            if (list == null || list.size() <= 0) {
                isSameExternalStoragePath = false;
            } else
                isSameExternalStoragePath = isUnderSameRoot(searchedFile, searchPath, list.get(0));
        } catch (Exception e) {
            isSameExternalStoragePath = false;
            FilesLogger.e("PasteThread", "isSameExternalStoragePath: " + e.toString());
        }

        if (isSameExternalStoragePath) {
            return isSameExternalStoragePath;
        }

        // 检查是否相同的 USB 存储
        boolean isSameUdiskStoragePath;
        try {
            // The same pattern as the external check, using the first entry of listStoragePaths.
            List<String> list = PathManager.getInstance().listStoragePaths();
            if (list == null || list.size() <= 0) {
                isSameUdiskStoragePath = false;
            } else
                isSameUdiskStoragePath = isUnderSameRoot(searchedFile, searchPath, list.get(0));
        } catch (Exception e) {
            isSameUdiskStoragePath = false;
            FilesLogger.e("PasteThread", "isSameUdiskStoragePath: " + e.toString());
        }

        if (isSameUdiskStoragePath) {
            return isSameUdiskStoragePath;
        }

        // The last resort, true only when both paths are under the special root.
        boolean isArabFile = ArabicTextHelper.isUnderSpecialRoot(FilePathUtils.getPath(searchedFile));
        boolean isArabFolder = ArabicTextHelper.isUnderSpecialRoot(FilePathUtils.getPath(searchPath));

        return isArabFile && isArabFolder;

    }

    /**
     * Both resolved paths must start with the root as plain strings; a null root, a null
     * searchedFile or a null resolved path gives false.
     */
    public final boolean isUnderSameRoot(File searchedFile, File searchPath, String path) {
        boolean isSamePath = false;
        if (path != null && searchedFile != null && FilePathUtils.getPath(searchedFile) != null && FilePathUtils.getPath(searchPath) != null) {
            isSamePath = FilePathUtils.getPath(searchedFile).startsWith(path, 0) && FilePathUtils.getPath(searchPath).startsWith(path, 0);
        }
        return isSamePath;
    }

    /**
     * Right-to-left layouts use the special root; otherwise PathManager picks the default root for
     * the folder's path.
     */
    public String getStoragePath(boolean isRtl, File searchPath) {
        String storagePath;
        if (isRtl) {
            storagePath = ArabicTextHelper.getSpecialRoot();
        } else
            storagePath = PathManager.getInstance().getDefaultPathFor(FilePathUtils.getPath(searchPath));
        return storagePath;
    }


    /**
     * Network paths are labelled with the Samba detail path inside the ltr_arab_escape string.
     * Local paths use PathManager's display name, prefixed with the SD card root's name and a
     * separator when the path is on secondary storage.
     */
    public String getDisplayName(FileInfo2 searchedFile, Context context, String fileStoragePath) {

        String fileSourceName; // 来源目录
        if (isNetworkPath(searchedFile, fileStoragePath)) {
            // samba 相关路径
            fileSourceName = context.getString(R.string.ltr_arab_escape, SambaPathManager.getInstance().getDetailPath(fileStoragePath));
        } else {
            boolean isSdCardPath = PathManager.getInstance().isSecondaryStorage(fileStoragePath);
            fileSourceName = PathManager.getInstance().getFileDisplayName(fileStoragePath);
            if (isSdCardPath) // 判断是 sdCard 路径
            {
                String sCardPath = StorageFileHelper.getSdCardRoot();
                fileSourceName = PathManager.getInstance().getFileDisplayName(sCardPath) + File.separator + fileSourceName;
            }
        }
        return fileSourceName;
    }

    /**
     * An empty storage path never counts as network, even for a Samba file. Otherwise a Samba
     * file, or a path starting with a non-empty special root, counts as network.
     */
    public boolean isNetworkPath(FileInfo2 searchedFile, String fileStoragePath) {
        if (!TextUtils.isEmpty(fileStoragePath)) {
            // Samba 服务的文件
            if (searchedFile.isSambaFile()) {
                return true;
            }
            if (ArabicTextHelper.hasSpecialRoot()) {
                String arabicPath = ArabicTextHelper.getSpecialRoot();
                if (!TextUtils.isEmpty(arabicPath) && fileStoragePath.startsWith(arabicPath)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The instance is created when the holder class is first used, which is the first getInstance
     * call.
     */
    public static class InstanceHolder {
        public static SameStorageChecker INSTANCE = new SameStorageChecker();

        public static SameStorageChecker getInstance() {
            return INSTANCE;
        }
    }
}
