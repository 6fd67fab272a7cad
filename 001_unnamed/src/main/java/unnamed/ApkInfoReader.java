package unnamed;

import android.content.Context;

import java.util.List;

/**
 * The storage and apk helper under the name that FileHelper and the paste, recent and cloud code
 * use; the helper itself is StorageFileHelper, so this only maps those names onto its members.
 */
public class ApkInfoReader extends StorageFileHelper {
    public static long getFreeSize(String path) {
        return getAvailableSpace(path);
    }

    public static String getDefaultPath() {
        return getStoragePathOrDefault();
    }

    public static String getSdCardPath() {
        List<String> sdPaths = PathManager.getInstance().getSdPaths();
        return (sdPaths == null || sdPaths.isEmpty()) ? null : sdPaths.get(0);
    }

    public static ApkInfo read(Context context, String apkFilePath) {
        return getApkInfo(context, apkFilePath);
    }

    public Context getContext() {
        return getCurrentActivity();
    }

    public int getStorageType(StorageItem storageItem) {
        return getProgress(storageItem);
    }

    public String getRightKey(FileInfo2 fileInfo) {
        return getFilePath(fileInfo);
    }

    public StorageItem buildStorageSpaceInfo(StorageVolumes.StorageVolumeItem entry, Context context) {
        return createStorageInfo(entry, context);
    }
}
