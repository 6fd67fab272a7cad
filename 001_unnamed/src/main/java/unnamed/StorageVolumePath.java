/*
 * Turns Android storage volumes into app-level entries, paths and display labels. Most methods get
 * a StorageManager from a Context and list volumes through getVolumes, which picks one of two
 * StorageManagerEx implementations based on a DeviceUtils check. Each volume is classified by its
 * primary, emulated and removable flags, and by getVolumeType (1 SD card, 2 USB, 0 otherwise).
 * Display helpers swap a volume's mount-path prefix for a localized label. refreshMainPath and
 * getMainPath share state through setExternalStoragePath and the DrivePaths enabled flag, and the
 * listing methods register volume roots with FileRedirector as they go.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;

import com.hihonor.android.os.storage.DiskInfoEx;
import com.hihonor.android.os.storage.StorageManagerEx;
import com.hihonor.android.os.storage.StorageVolumeEx;
import com.hihonor.android.os.storage.VolumeInfoEx;
import com.huawei.hidisk.common.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class StorageVolumePath extends StorageVolumes {
    private static final String TAG = "PStoragePath";

    /**
     * Adds at most one entry. Type 1 registers the root with code 1 and adds an SD card item. Type
     * 2 registers it with code 2 and adds a USB item labeled with the volume description. Type 0
     * adds nothing.
     */
    public final void addVolumeEntry(Context context, StorageManager storageManager,
                                StorageVolume volume, String path,
                                ArrayList<StorageVolumeItem> entries) {
        String volumeUuid = volume.getUuid();
        // getVolumeType needs a uuid, so a volume without one gets neither a root registration nor
        // an entry.
        if (volumeUuid == null) {
            return;
        }
        int volumeType = getVolumeType(storageManager, volumeUuid);
        if (volumeType == 1) {
            FileRedirector.registerRoot(path, 1);
            entries.add(createSdCardItem(context, path));
        } else if (volumeType == 2) {
            FileRedirector.registerRoot(path, 2);
            entries.add(createUsbItem(context, path, volume.getDescription(context)));
        }
    }

    @Override
    public ArrayList<StorageVolumeItem> getSortedVolumeInfos(Context context) {
        StorageManager storageManager = (StorageManager) context.getSystemService(
                Context.STORAGE_SERVICE);
        StorageVolume[] volumes = getVolumes(storageManager);
        ArrayList<StorageVolumeItem> entries = new ArrayList<>();
        for (StorageVolume volume : volumes) {
            String path = getVolumePath(storageManager, volume);
            if (!Environment.MEDIA_MOUNTED.equals(volume.getState())
                && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(volume.getState())) {
                continue;
            }
            if (volume.isPrimary() && volume.isEmulated()) {
                FileRedirector.registerRoot(path, 0);
                entries.add(createInternalItem(context, path));
            } else {
                addVolumeEntry(context, storageManager, volume, path, entries);
            }
        }
        // A failure while sorting is only logged, and the list is returned in volume order.
        try {
            Collections.sort(entries, new StorageVolumes.VolumeComparator());
        } catch (Exception ex) {
            FilesLogger.e(TAG, "CollectionsSort: " + ex.toString());
        }

        return entries;
    }

    /**
     * Label lookup goes in this order: primary volume gives the phone tab title, SD card gives the
     * SD card string, USB gives the volume description. Any other volume gives an empty string.
     */
    public final String getVolumeDisplayName(Context context, StorageVolume volume, StorageManager storageManager) {
        if (volume.isPrimary()) {
            return context.getResources().getString(UIUtil.getTabPhoneTitleRes());
        }
        Object diskInfo = getVolumeInfo(volume.getUuid(), storageManager);
        if (isSdCardObject(diskInfo)) {
            return context.getResources().getString(R.string.tab_item_sdcard_new);
        }
        if (isUsbObject(diskInfo)) {
            return volume.getDescription(context);
        }
        return "";
    }

    public final Object getVolumeInfo(String uuid, StorageManager storageManager) {
        // A null uuid skips the lookup and yields null.
        if (uuid != null) {
            return StorageHelper.getDiskInfo(StorageHelper.findVolume(storageManager, uuid));
        }
        return null;
    }

    public final boolean isSdCardObject(Object diskInfo) {
        return StorageHelper.isSdCardDisk(diskInfo);
    }

    public final boolean isUsbObject(Object diskInfo) {
        return StorageHelper.isUsbDisk(diskInfo);
    }

    /**
     * Only SD and USB volumes are rewritten. String.replace swaps every literal occurrence of
     * volumePath with the volume's internal path, not just the prefix. Any other type returns the
     * path unchanged.
     */
    public final String replaceWithInternalPath(String path, String volumePath,
                                           StorageManager storageManager,
                                           StorageVolume volume, String uuid) {
        int deviceType = getVolumeType(storageManager, uuid);
        if (deviceType == 2 || deviceType == 1) {
            String internalPath = DeviceUtils.isHonorDevice()
                    ? StorageVolumeEx.getInternalPath(volume)
                    : com.huawei.android.os.storage.StorageVolumeEx.getInternalPath(volume);
            path = path.replace(volumePath, internalPath);
            FilesLogger.i(TAG, "2Mnt path --> " + path);
        }
        return path;
    }

    // Returns 1 for an SD card, 2 for a USB disk, 0 otherwise.
    public final int getVolumeType(StorageManager storageManager, String uuid) {
        return DeviceUtils.isHonorDevice()
                ? getVolumeTypeNewApi(storageManager, uuid)
                : getVolumeTypeLegacy(storageManager, uuid);
    }

    /**
     * SD is tested before USB, so a disk that reports both yields 1. A missing volume or missing
     * disk yields 0.
     */
    public final int getVolumeTypeNewApi(StorageManager storageManager, String uuid) {
        VolumeInfoEx volume = StorageManagerEx.findVolumeByUuid(storageManager, uuid);
        if (volume != null) {
            DiskInfoEx disk = volume.getDisk();
            if (disk != null) {
                if (disk.isSd()) {
                    return 1;
                }
                if (disk.isUsb()) {
                    return 2;
                }
            }
        }
        return 0;
    }

    /**
     * Same mapping as getVolumeTypeNewApi, but through the other extension package's classes.
     */
    public final int getVolumeTypeLegacy(StorageManager storageManager, String uuid) {
        com.huawei.android.os.storage.VolumeInfoEx volume =
                com.huawei.android.os.storage.StorageManagerEx.findVolumeByUuid(storageManager, uuid);
        if (volume != null) {
            com.huawei.android.os.storage.DiskInfoEx disk = volume.getDisk();
            if (disk != null) {
                if (disk.isSd()) {
                    return 1;
                } else if (disk.isUsb()) {
                    return 2;
                }
            }
        }
        return 0;
    }

    public final String replaceWithDisplayName(Context context, String path, String dataPath,
                                          StorageManager storageManager,
                                          StorageVolume[] volumes) {
        // The user-storage prefix is checked before any volume, so a path under it always gets the
        // twin-data label.
        if (isPrefixMatch(dataPath, path)) {
            return path.replaceFirst(dataPath,
                    context.getResources().getString(R.string.hidisk_app_twin_data));
        }
        // The first volume whose mount path prefixes the path decides the label. A non-primary
        // volume that is neither SD nor USB falls through to the next volume. If nothing matches,
        // the path is returned unchanged.
        for (StorageVolume volume : volumes) {
            String volumePath = getVolumePath(storageManager, volume);
            if (path.startsWith(volumePath)) {
                if (volume.isPrimary()) {
                    return path.replaceFirst(volumePath,
                            context.getResources().getString(UIUtil.getTabPhoneTitleRes()));
                }
                Object diskInfo = getVolumeInfo(volume.getUuid(), storageManager);
                if (isSdCardObject(diskInfo)) {
                    return path.replaceFirst(volumePath,
                            context.getResources().getString(R.string.tab_item_sdcard_new));
                }
                if (isUsbObject(diskInfo)) {
                    return path.replaceFirst(volumePath, volume.getDescription(context));
                }
            }
        }
        return path;
    }

    @Override
    public ArrayList<String> getMountedPaths(Context context, boolean isHidden) {
        ArrayList<String> pathList = new ArrayList<>();
        if (context == null) {
            return pathList;
        }
        StorageManager storageManager =
             (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        for (StorageVolume volume : getVolumes(storageManager)) {
            String path = StorageHelper.getVolumeMountPath(volume);
            boolean isMounted = Environment.MEDIA_MOUNTED.equals(volume.getState());
            if (isMounted) {
                if (isHidden && volume.isPrimary() && volume.isEmulated()) {
                    pathList.add(path);
                }
                if (!volume.isPrimary() && volume.isRemovable()) {
                    pathList.add(path);
                }
            }
        }
        return pathList;
    }

    @Override
    public ArrayList<String> getRemovableVolumePaths(Context context, boolean wantSdcard) {
        ArrayList<String> pathList = new ArrayList<>();
        if (context == null) {
            return pathList;
        }
        StorageManager storageManager =
             (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        for (StorageVolume volume : getVolumes(storageManager)) {
            if (volume.isPrimary() || !volume.isRemovable()) {
                continue;
            }
            String uuid = volume.getUuid();
            if (uuid == null) {
                continue;
            }
            int deviceType = getVolumeType(storageManager, uuid);
            if (wantSdcard && deviceType == 1) {
                pathList.add(StorageHelper.getVolumeMountPath(volume));
            } else if (!wantSdcard && deviceType == 2) {
                pathList.add(StorageHelper.getVolumeMountPath(volume));
            }
        }
        return pathList;
    }

    @Override
    public ArrayList<StorageVolumeItem> getVolumeInfos(Context context, boolean wantSdcard) {
        ArrayList<StorageVolumeItem> entries = new ArrayList<>();
        if (context == null) {
            return entries;
        }
        StorageManager storageManager =
             (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        for (StorageVolume volume : getVolumes(storageManager)) {
            if (volume.isPrimary() || !volume.isRemovable()) {
                continue;
            }
            boolean isMounted = Environment.MEDIA_MOUNTED.equals(volume.getState());
            if (!isMounted) {
                continue;
            }
            String uuid = volume.getUuid();
            if (uuid == null) {
                continue;
            }
            addRemovableEntry(wantSdcard, getVolumeType(storageManager, uuid), entries, context, volume);
        }
        return entries;
    }

    /**
     * Every volume listing in this class goes through here, so switching extension APIs only
     * affects this one place.
     */
    public final StorageVolume[] getVolumes(StorageManager storageManager) {
        return DeviceUtils.isHonorDevice()
            ? StorageManagerEx.getVolumeList(storageManager)
            : com.huawei.android.os.storage.StorageManagerEx.getVolumeList(storageManager);
    }

    @Override
    public ArrayList<String> getRemovableUnmountedPaths(Context context) {
        ArrayList<String> pathList = new ArrayList<>();
        if (context == null) {
            return pathList;
        }
        StorageManager storageManager =
             (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        for (StorageVolume volume : getVolumes(storageManager)) {
            String path = getVolumePath(storageManager, volume);
            // A volume counts as unmounted when its state is removed, bad removal or unmounted.
            // Only non-primary removable volumes are added.
            boolean isUnmounted = Environment.MEDIA_REMOVED.equals(volume.getState())
                || Environment.MEDIA_BAD_REMOVAL.equals(volume.getState())
                || Environment.MEDIA_UNMOUNTED.equals(volume.getState());
            if (!volume.isPrimary() && volume.isRemovable() && isUnmounted) {
                pathList.add(path);
            }
        }
        return pathList;
    }

    @Override
    public String resolveMountedPath(String path) {
        if (DeviceUtils.isNoRemovableSupport()) {
            return path;
        }
        StorageManager storageManager =
            (StorageManager) AppManager.getInstance().getContext()
                           .getSystemService(Context.STORAGE_SERVICE);
        for (StorageVolume volume : getVolumes(storageManager)) {
            if (volume.isPrimary() || !volume.isRemovable()) {
                continue;
            }
            String uuid = volume.getUuid();
            String volumePath = StorageHelper.getVolumeMountPath(volume);
            // The loop stops at the first removable volume with a uuid whose mount path prefixes
            // the path. It stops even if replaceWithInternalPath leaves the path unchanged for a
            // type-0 volume.
            if (uuid != null && path.startsWith(volumePath)) {
                path = replaceWithInternalPath(path, volumePath, storageManager, volume, uuid);
                return path;
            }
        }
        return path;
    }

    @Override
    public String getDisplayPath(Context context, StorageManager storageManager,
                                           String path, StorageVolume[] storageVolumes,
                                           String userStoragePath) {
        // Returns an empty string for a null context or an empty path. Example:
        // "/storage/emulated/0/" is trimmed to "/storage/emulated/0" before the prefix is
        // replaced, using the volumes and user storage path the caller supplies.
        if (isInvalidArgs(context, path)) {
            return "";
        }
        String trimmedPath = trimTrailingSeparator(path);
        return replaceWithDisplayName(context, trimmedPath, userStoragePath, storageManager, storageVolumes);
    }

    @Override
    public String getDisplayName(Context context, File file) {
        if (isInvalidFile(context, file)) {
            return "";
        }
        // The canonical form is compared, so symlinked or relative File objects still match mount
        // paths.
        String filePath = PathUtils.canonicalPath(file);
        StorageManager storageManager =
           (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        StorageVolume[] volumes = getVolumes(storageManager);
        for (StorageVolume volume : volumes) {
            String volumePath = getVolumePath(storageManager, volume);
            if (filePath.startsWith(volumePath)) {
                // A file inside a volume just returns its own name. Only the volume root itself
                // gets the volume label.
                if (!filePath.equals(volumePath)) {
                    return file.getName();
                }
                if (volume.isPrimary()) {
                    return context.getResources().getString(UIUtil.getTabPhoneTitleRes());
                }
                Object diskInfo = getVolumeInfo(volume.getUuid(), storageManager);
                if (isSdCardObject(diskInfo)) {
                    return context.getResources().getString(R.string.tab_item_sdcard_new);
                }
                if (isUsbObject(diskInfo)) {
                    return volume.getDescription(context);
                }
            }
        }
        // Reached when no volume root matched, including non-primary roots that are neither SD nor
        // USB.
        return getTwinDisplayName(context, file, filePath);
    }

    @Override
    public String getDisplayPathOf(Context context, String path) {
        if (isInvalidArgs(context, path)) {
            return "";
        }
        String trimmedPath = trimTrailingSeparator(path);
        StorageManager storageManager =
            (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        StorageVolume[] volumes = getVolumes(storageManager);
        String displayName = replaceWithDisplayName(context, trimmedPath,
                PathManager.getInstance().getUserStoragePath(), storageManager, volumes);
        if (!TextUtils.isEmpty(displayName)) {
            return displayName;
        }
        return trimmedPath;
    }

    @Override
    public String replaceVolumeNames(Context context, String path,
                                         HashMap<String, String> map) {
        if (context == null) {
            return path;
        }
        StorageManager storageManager =
            (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        StorageVolume[] volumes = getVolumes(storageManager);
        for (StorageVolume volume : volumes) {
            String volumePath = getVolumePath(storageManager, volume);
            if (path.startsWith(volumePath)) {
                String volumeDisplayName = getVolumeDisplayName(context, volume, storageManager);
                map.put(volumePath, volumeDisplayName);
                path = path.replaceFirst(volumePath, volumeDisplayName);
                break;
            }
        }
        return path;
    }

    @Override
    public String getInternalPath(Context context) {
        if (context == null) {
            return "";
        }
        try {
            StorageManager sm =
                (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            StorageVolume[] volumes = getVolumes(sm);
            for (StorageVolume volume : volumes) {
                String volumePath = StorageHelper.getVolumeMountPath(volume);
                if (volume.isPrimary() && volume.isEmulated()) {
                    return volumePath;
                }
            }
            return "";
        } catch (Exception e) {
            FilesLogger.e(TAG, "getInternalStoragePath Exception: " + e.toString());
            return "";
        }
    }

    @Override
    public String getMainPath() {
        // When DrivePaths is already enabled or storage is not ready, this defers to the
        // superclass. The first successful check below enables DrivePaths, so later calls take
        // this early return.
        if (DrivePaths.isEnabled() || !DeviceUtils.isStorageReady(AppManager.getInstance().getContext())) {
            return super.getMainPath();
        }
        File mountedDir = Environment.getExternalStorageDirectory();
        if (mountedDir != null) {
            String canonaryPath = PathUtils.canonicalPath(mountedDir);
            FilesLogger.i(TAG, "getMainPath mainCardPath:" + canonaryPath);
            // Only a MEDIA_MOUNTED external directory is stored. Otherwise the superclass value is
            // used and DrivePaths stays as it was.
            if (isMounted(AppManager.getInstance().getContext(), canonaryPath)) {
                FilesLogger.i(TAG, "getMainPath mainCardPath: mounted");
                setExternalStoragePath(canonaryPath);
                DrivePaths.setEnabled(true);
                return canonaryPath;
            }
        }
        return super.getMainPath();
    }

    @Override
    public String getVolumeRootPath(String path) {
        // An empty or invalid path returns an empty string. Otherwise the lookup order is: volume
        // mount paths, then the user storage path, then the first segment of the cache directory.
        if (!TextUtils.isEmpty(path) && !FilePathUtils.isInvalidPath(path)) {
            Context context = AppManager.getInstance().getContext();
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            StorageVolume[] volumes = getVolumes(storageManager);
            for (StorageVolume volume : volumes) {
                String volumePath = StorageHelper.getVolumeMountPath(volume);
                if (path.startsWith(volumePath)) {
                    return volumePath;
                }
            }
            String userDataPath = PathManager.getInstance().getUserStoragePath();
            if (userDataPath != null && path.startsWith(userDataPath)) {
                return userDataPath;
            }
            try {
                File file = context.getCacheDir();
                if (file != null) {
                    String cachePath = file.getPath();
                    // The search starts at index 1 to skip the leading slash. Example: cache dir
                    // "/data/user/0/x/cache" gives index 5 and rootPath "/data".
                    int i = cachePath.indexOf("/", 1);
                    if (i > 0) {
                        String rootPath = cachePath.substring(0, i);
                        if (path.startsWith(rootPath)) {
                            return rootPath;
                        }
                    }
                }
            } catch (Exception e) {
                FilesLogger.e(TAG, e.toString());
            }
        }
        return "";
    }

    @Override
    public boolean isMounted(Context context, String path) {
        // Returns false for a null context or an empty path. A read-only state also yields false,
        // because only MEDIA_MOUNTED matches.
        if (context == null || TextUtils.isEmpty(path)) {
            return false;
        }
        StorageManager sm =
            (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        String stMountPath = StorageHelper.getVolumeState(sm, path);
        return Environment.MEDIA_MOUNTED.equals(stMountPath);
    }

    @Override
    public String getUuidOfPath(Context context, String fullPath) {
        if (context == null || TextUtils.isEmpty(fullPath)) {
                return "";
            }
        // If no primary emulated volume exists, getInternalPath returns an empty string, and every
        // path then starts with it, so the result is an empty string.
        if (!fullPath.startsWith(getInternalPath(context))) {
            StorageManager storageManager = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
            StorageVolume[] volumes = getVolumes(storageManager);
            for (StorageVolume volume : volumes) {
                String volumePath = StorageHelper.getVolumeMountPath(volume);
                // The uuid of the first non-primary removable volume containing the path is
                // returned, even when that uuid is null.
                if (!volume.isPrimary() && volume.isRemovable()) {
                    String uuid = volume.getUuid();
                    if (fullPath.startsWith(volumePath)) {
                        return uuid;
                    }
                }
            }
            // With no matching volume, the first "/storage/" is stripped. Example:
            // "/storage/abc/x" becomes "abc/x".
            return fullPath.replaceFirst("/storage/", "");
        } else {
            return "";
        }
    }

    @Override
    public void refreshMainPath(Context context) {
        // A null context or storage that is not ready disables DrivePaths and returns without
        // touching the stored path.
        if (context == null || !DeviceUtils.isStorageReady(context)) {
            FilesLogger.i(TAG, "initStoragePath mainCardPath user locked");
            DrivePaths.setEnabled(false);
            return;
        }
        File mountedDir = Environment.getExternalStorageDirectory();
        if (mountedDir != null) {
            String canonicalPath = PathUtils.canonicalPath(mountedDir);
            FilesLogger.i(TAG, "initStoragePath mainCardPath: " + canonicalPath);
            if (isMounted(context, canonicalPath)) {
                FilesLogger.i(TAG, "initStoragePath mainCardPath: mounted");
                setExternalStoragePath(canonicalPath);
                DrivePaths.setEnabled(true);
                return;
            }
        }
        // DrivePaths is disabled before the fallback search, so a temporary path chosen below does
        // not stop getMainPath from retrying the external directory.
        DrivePaths.setEnabled(false);
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        StorageVolume[] volumes = getVolumes(storageManager);
        // The first volume that reports MEDIA_MOUNTED becomes the temporary main path. If none
        // does, the literal "/storage/emulated/0" is used.
        for (int idx = 0; idx < volumes.length; idx++) {
            String volumePath = getVolumePath(storageManager, volumes[idx]);
            if (isMounted(context, volumePath)) {
                FilesLogger.i(TAG, "initStoragePath temp mainCardPath:" + volumePath);
                setExternalStoragePath(volumePath);
                return;
            }
        }
        setExternalStoragePath("/storage/emulated/0");
    }

    @Override
    public boolean isVolumePath(String file) {
        if (file == null) {
            return false;
        }
        StorageManager storageManager =
            (StorageManager) AppManager.getInstance().getContext().getSystemService(
                    Context.STORAGE_SERVICE);
        StorageVolume[] volumes = getVolumes(storageManager);
        for (StorageVolume volume : volumes) {
            String volumePath = getVolumePath(storageManager, volume);
            if (file.equals(volumePath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * storageManager is ignored. Because this method is non-final, overriding it changes the
     * listing, display-name, unmounted-path, main-path and isVolumePath lookups. Methods that call
     * StorageHelper.getVolumeMountPath directly are not affected.
     */
    public String getVolumePath(StorageManager storageManager, StorageVolume volume) {
        return StorageHelper.getVolumeMountPath(volume);
    }

    /**
     * Adds an item only when the type matches the request: 1 when wantSdcard is true, 2 when it is
     * false. Any other combination adds nothing.
     */
    public final void addRemovableEntry(boolean wantSdcard, int deviceType,
                                   ArrayList<StorageVolumeItem> entries,
                                   Context context, StorageVolume volume) {
        if (wantSdcard) {
            if (deviceType == 1) {
                entries.add(createSdCardItem(context, StorageHelper.getVolumeMountPath(volume)));
            }
        } else {
            if (deviceType == 2) {
                entries.add(createUsbItem(context, StorageHelper.getVolumeMountPath(volume),
                            volume.getDescription(context)));
            }
        }
    }

    /**
     * Requires an exact match with the user storage path to get the twin-data label; anything else
     * gets the file name.
     */
    public final String getTwinDisplayName(Context context, File file, String filePath) {
        String twinPath = PathManager.getInstance().getUserStoragePath();
        if (twinPath != null && twinPath.equals(filePath)) {
            return context.getResources().getString(R.string.hidisk_app_twin_data);
        }
        return file.getName();
    }

    public final boolean isInvalidArgs(Context context, String path) {
        return context == null || TextUtils.isEmpty(path);
    }

    /**
     * Reports the arguments as invalid when either the context or the file is null.
     */
    public final boolean isInvalidFile(Context context,File file) {
        return context == null || file == null;
    }

    public final boolean isPrefixMatch(String dataPath, String path) {
        return dataPath != null && path.startsWith(dataPath);
    }

    /**
     * Removes at most one trailing separator. Example: "a//" becomes "a/".
     */
    public final String trimTrailingSeparator(String path) {
        if (path.endsWith(File.separator)) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }
}
