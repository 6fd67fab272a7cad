/*
 * Builds lists of storage volumes and user-facing labels for paths from the platform
 * StorageManager. Each method fetches the volume array through StorageHelper, filters it by
 * primary, removable, emulated and mounted state, and for non-primary volumes looks up the volume
 * and disk by UUID to tell SD cards from USB disks. The display methods replace a volume's root in
 * a path with the phone title, the SD card string or the volume description, and the user storage
 * path with the twin-data string. refreshMainPath stores the main storage path through the
 * inherited setExternalStoragePath.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;

import com.huawei.hidisk.common.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class SdCardPathProvider extends StorageVolumes {


    @Override
    public ArrayList<String> getRemovableVolumePaths(Context context, boolean showUsb) {
        ArrayList<String> volumePaths = new ArrayList<>();
        if (context == null) {
            return volumePaths;
        }
        // "storage" is the value of Context.STORAGE_SERVICE.
        StorageManager storageManager = (StorageManager) context.getSystemService("storage");
        StorageVolume[] storageVolumes = StorageHelper.getStorageVolumes(storageManager);
        for (StorageVolume storageVolume : storageVolumes) {
            // Only non-primary removable volumes with a UUID are considered; a null volume or disk
            // lookup skips the volume.
            if (!storageVolume.isPrimary() && storageVolume.isRemovable()) {
                String volUuId = storageVolume.getUuid();
                if (volUuId != null) {
                    Object volumeInfo = StorageHelper.findVolumeByUuid(storageManager, volUuId);
                    Object diskInfo = StorageHelper.getDisk(volumeInfo);
                    // With showUsb true the volumes kept are those isSdDisk accepts; with false,
                    // those isUsbDisk accepts.
                    if (showUsb) {
                        if (volumeInfo != null && diskInfo != null && StorageHelper.isSdDisk(diskInfo)) {
                            volumePaths.add(StorageHelper.getPath(storageVolume));
                        }
                    } else {
                        if (volumeInfo != null && diskInfo != null && StorageHelper.isUsbDisk(diskInfo)) {
                            volumePaths.add(StorageHelper.getPath(storageVolume));
                        }
                    }
                }
            }
        }
        return volumePaths;
    }


    @Override
    public ArrayList<StorageVolumeItem> getVolumeInfos(Context context, boolean showUsb) {
        ArrayList<StorageVolumeItem> volumeItems = new ArrayList<>();
        if (context == null) {
            return volumeItems;
        }
        StorageManager storageManager = (StorageManager) context.getSystemService("storage");
        StorageVolume[] storageVolumes = StorageHelper.getStorageVolumes(storageManager);
        for (StorageVolume storageVolume : storageVolumes) {
            // Same filter as getRemovableVolumePaths plus a state of exactly "mounted", so
            // read-only volumes are left out.
            if (!storageVolume.isPrimary() && storageVolume.isRemovable() && "mounted".equals(storageVolume.getState())) {
                String volUuId = storageVolume.getUuid();
                if (volUuId != null) {
                    Object volumeInfo = StorageHelper.findVolumeByUuid(storageManager, volUuId);
                    Object diskInfo = StorageHelper.getDisk(volumeInfo);
                    if (showUsb) {
                        if (volumeInfo != null && diskInfo != null && StorageHelper.isSdDisk(diskInfo)) {
                            // SD-card items take only the path; USB items also carry the volume's
                            // description.
                            volumeItems.add(createSdCardItem(context, StorageHelper.getPath(storageVolume)));
                        }
                    } else {
                        if (volumeInfo != null && diskInfo != null && StorageHelper.isUsbDisk(diskInfo)) {
                            volumeItems.add(createUsbItem(context, StorageHelper.getPath(storageVolume), storageVolume.getDescription(context)));
                        }
                    }
                }
            }
        }
        return volumeItems;
    }

    // Replaces the root of a volume in the path with the label shown to the user.
    public final String replaceRootPrefix(Context context, String path, StorageManager storageManager, StorageVolume[] storageVolumes) {
        // Every volume is checked in turn against the path as rewritten so far, and each matching
        // root is replaced with its label.
        String returnPath = path;
        for (StorageVolume storageVolume : storageVolumes) {
            boolean isPrimaryVolume = storageVolume.isPrimary() && returnPath.startsWith(StorageHelper.getPath(storageVolume));
            boolean isSecondaryVolume = !storageVolume.isPrimary() && returnPath.startsWith(StorageHelper.getPath(storageVolume));
            if (isPrimaryVolume) {
                if (CommonUtil.isRtlLanguage(context)) {
                    StringBuilder phoneTitle = new StringBuilder(context.getResources().getString(UIUtil.getTabPhoneTitleRes()));
                    returnPath = returnPath.replaceFirst(StorageHelper.getPath(storageVolume), phoneTitle.toString());
                } else {
                    returnPath = returnPath.replaceFirst(StorageHelper.getPath(storageVolume), context.getResources().getString(UIUtil.getTabPhoneTitleRes()));
                }
            } else if (isSecondaryVolume) {
                String volUuId = storageVolume.getUuid();
                if (volUuId != null) {
                    Object volumeInfo = StorageHelper.findVolumeByUuid(storageManager, volUuId);
                    Object diskInfo = StorageHelper.getDisk(volumeInfo);
                    // A secondary volume whose lookups fail, or whose disk is neither SD nor USB,
                    // leaves the path unchanged.
                    boolean isMounted = volumeInfo != null && diskInfo != null;
                    if (isMounted) {
                        if (StorageHelper.isSdDisk(diskInfo)) {
                            returnPath = returnPath.replaceFirst(StorageHelper.getPath(storageVolume), context.getResources().getString(R.string.tab_item_sdcard_new));
                        } else if (StorageHelper.isUsbDisk(diskInfo)) {
                            returnPath = returnPath.replaceFirst(StorageHelper.getPath(storageVolume), storageVolume.getDescription(context));
                        }
                    }
                }
            }
        }
        return returnPath;
    }

    @Override
    public ArrayList<String> getRemovableUnmountedPaths(Context context) {
        ArrayList<String> unmountedPaths = new ArrayList<>();
        if (context == null) {
            return unmountedPaths;
        }
        StorageManager storageManager = (StorageManager) context.getSystemService("storage");
        StorageVolume[] storageVolumes = StorageHelper.getStorageVolumes(storageManager);
        for (StorageVolume storageVolume : storageVolumes) {
            boolean isSecondaryVolume = !storageVolume.isPrimary();
            boolean isRemovable = storageVolume.isRemovable();
            // Removed, bad_removal and unmounted states count as unmounted; any other state is
            // left out.
            boolean isUnmounted = "removed".equals(storageVolume.getState())
                    || "bad_removal".equals(storageVolume.getState())
                    || "unmounted".equals(storageVolume.getState());
            if (isSecondaryVolume && isRemovable && isUnmounted) {
                unmountedPaths.add(StorageHelper.getPath(storageVolume));
            }
        }
        return unmountedPaths;
    }

    @Override
    public String getDisplayPath(Context context, StorageManager storageManager, String path, StorageVolume[] storageVolumes, String twinDataRoot) {
        if (context == null || TextUtils.isEmpty(path)) {
            return "";
        }
        String returnPath = path;
        // Drops one trailing separator, e.g. "/storage/emulated/0/" becomes "/storage/emulated/0",
        // so a bare root still matches.
        if (returnPath.endsWith(File.separator)) {
            returnPath = returnPath.substring(0, returnPath.length() - 1);
        }
        // Paths under twinDataRoot get the twin-data label and skip volume labelling; a null
        // twinDataRoot always takes the volume branch.
        boolean startsWithSandbox = twinDataRoot != null && returnPath.startsWith(twinDataRoot) ? true : false;
        if (startsWithSandbox) {
            returnPath = returnPath.replaceFirst(twinDataRoot, context.getResources().getString(R.string.hidisk_app_twin_data));
        } else {
            returnPath = replaceRootPrefix(context, returnPath, storageManager, storageVolumes);
        }
        return returnPath;
    }

    @Override
    public String getDisplayName(Context context, File file) {
        if (context == null || file == null) {
            return "";
        }
        String path = PathUtils.getFilePath(file);
        StorageManager storageManager = (StorageManager) context.getSystemService("storage");
        StorageVolume[] storageVolumes = StorageHelper.getStorageVolumes(storageManager);
        for (StorageVolume storageVolume : storageVolumes) {
            // The first volume that prefixes the path decides when the path lies below its root:
            // the file's own name is returned.
            if (path.startsWith(StorageHelper.getPath(storageVolume))) {
                if (!path.equals(StorageHelper.getPath(storageVolume))) {
                    return file.getName();
                } else if (storageVolume.isPrimary()) {
                    return context.getResources().getString(UIUtil.getTabPhoneTitleRes());
                } else if (!storageVolume.isPrimary()) {
                    String volUuId = storageVolume.getUuid();
                    if (volUuId != null) {
                        Object volumeInfo = StorageHelper.findVolumeByUuid(storageManager, volUuId);
                        Object diskInfo = StorageHelper.getDisk(volumeInfo);
                        boolean isMounted = volumeInfo != null && diskInfo != null;
                        if (isMounted) {
                            if (StorageHelper.isSdDisk(diskInfo)) {
                                return context.getResources().getString(R.string.tab_item_sdcard_new);
                            } else if (StorageHelper.isUsbDisk(diskInfo)) {
                                return storageVolume.getDescription(context);
                            }
                        }
                    }
                }
            }
        }
        // Reached when no volume label applied; the user storage path itself is named with the
        // twin-data string.
        String userStoragePath = PathManager.getInstance().getUserStoragePath();
        if (userStoragePath != null && userStoragePath.equals(path)) {
            return context.getResources().getString(R.string.hidisk_app_twin_data);
        }
        return file.getName();
    }


    @Override
    public String getDisplayPathOf(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return "";
        }
        String returnPath = path;
        if (returnPath.endsWith(File.separator)) {
            returnPath = returnPath.substring(0, returnPath.length() - 1);
        }
        String userStoragePath = PathManager.getInstance().getUserStoragePath();
        // Same steps as getDisplayPath, but the twin-data root comes from PathManager and the
        // volumes are fetched here.
        boolean startsWithSandbox = userStoragePath != null && returnPath.startsWith(userStoragePath) ? true : false;
        if (startsWithSandbox) {
            returnPath = returnPath.replaceFirst(userStoragePath, context.getResources().getString(R.string.hidisk_app_twin_data));
        } else {
            StorageManager storageManager = (StorageManager) context.getSystemService("storage");
            StorageVolume[] storageVolumes = StorageHelper.getStorageVolumes(storageManager);
            returnPath = replaceRootPrefix(context, returnPath, storageManager, storageVolumes);
        }
        return returnPath;
    }

    @Override
    public String replaceVolumeNames(Context context, String path, HashMap<String, String> replaceVolumePathMap) {
        // A null context returns the path unchanged; otherwise path must be non-null, since
        // startsWith is called on it.
        if (context == null) {
            return path;
        }
        StorageManager storageManager = (StorageManager) context.getSystemService("storage");
        StorageVolume[] storageVolumes = StorageHelper.getStorageVolumes(storageManager);
        String returnPath = path;
        for (StorageVolume storageVolume : storageVolumes) {
            String volumePath = StorageHelper.getPath(storageVolume);
            if (!returnPath.startsWith(volumePath)) {
                continue;
            }
            // Stays empty when a secondary volume cannot be identified, so its root is replaced
            // with the empty string.
            String volumeLabel = "";
            if (storageVolume.isPrimary()) {
                volumeLabel = context.getResources().getString(UIUtil.getTabPhoneTitleRes());
            } else {
                String volUuId = storageVolume.getUuid();
                if (volUuId != null) {
                    Object volumeInfo = StorageHelper.findVolumeByUuid(storageManager, volUuId);
                    Object diskInfo = StorageHelper.getDisk(volumeInfo);
                    boolean isMounted = volumeInfo != null && diskInfo != null;
                    if (isMounted) {
                        if (StorageHelper.isSdDisk(diskInfo)) {
                            volumeLabel = context.getResources().getString(R.string.tab_item_sdcard_new);
                        } else if (StorageHelper.isUsbDisk(diskInfo)) {
                            volumeLabel = storageVolume.getDescription(context);
                        }
                    }
                }
            }
            // The caller's map receives the root and the label used, and only the first matching
            // volume is replaced.
            replaceVolumePathMap.put(volumePath, volumeLabel);
            returnPath = returnPath.replaceFirst(volumePath, volumeLabel);
            break;
        }
        return returnPath;
    }

    @Override
    public String getInternalPath(Context context) {
        if (context == null) {
            return "";
        }
        String rootPath = "";
        StorageManager storageManager = (StorageManager) context.getSystemService("storage");
        StorageVolume[] storageVolumes = StorageHelper.getStorageVolumes(storageManager);
        for (StorageVolume storageVolume : storageVolumes) {
            // The first primary emulated volume counts as internal storage; none gives the empty
            // string.
            if (storageVolume.isPrimary() && storageVolume.isEmulated()) {
                rootPath = StorageHelper.getPath(storageVolume);
                break;
            }
        }
        return rootPath;
    }

    @Override
    public boolean isMounted(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return false;
        }
        StorageManager storageManager = (StorageManager) context.getSystemService("storage");
        // Only the exact state "mounted" counts; "mounted_ro" gives false.
        String state = StorageHelper.getVolumeState(storageManager, path);
        return "mounted".equals(state);
    }

    @Override
    public String getUuidOfPath(Context context, String path) {
        // Paths under internal storage give the empty string; if getInternalPath returns the empty
        // string, every path starts with it and this branch always returns.
        if (context == null || TextUtils.isEmpty(path) || path.startsWith(getInternalPath(context))) {
            return "";
        }
        StorageManager storageManager = (StorageManager) context.getSystemService("storage");
        StorageVolume[] storageVolumes = StorageHelper.getStorageVolumes(storageManager);
        for (StorageVolume storageVolume : storageVolumes) {
            if (!storageVolume.isPrimary() && storageVolume.isRemovable()) {
                String uuid = storageVolume.getUuid();
                // The first removable secondary volume prefixing the path gives its UUID, which
                // may be null.
                if (path.startsWith(StorageHelper.getPath(storageVolume))) {
                    return uuid;
                }
            }
        }
        // With no matching volume, the first "/storage/" is stripped, e.g.
        // "/storage/1234-ABCD/Music" becomes "1234-ABCD/Music".
        return path.replaceFirst("/storage/", "");
    }

    @Override
    public void refreshMainPath(Context context) {
        if (context == null) {
            return;
        }
        String mainCardPath = "";
        // The platform's external storage directory is stored first; if it is null, mainCardPath
        // stays empty and isMounted below returns false.
        File storagePath = Environment.getExternalStorageDirectory();
        if (storagePath != null) {
            mainCardPath = PathUtils.getFilePath(storagePath);
            FilesLogger.i("MStoragePath", "LmainCardPath1:" + mainCardPath);
            setExternalStoragePath(mainCardPath);
        }
        // When the main path is not mounted, the first mounted volume in StorageHelper's order
        // replaces it; the log line prints the old path.
        if (!isMounted(context, mainCardPath)) {
            // Fall back to the first mounted volume
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            StorageVolume[] sVolume = StorageHelper.getStorageVolumes(sm);
            for (int i = 0; i < sVolume.length; i++) {
                if (isMounted(context, StorageHelper.getPath(sVolume[i]))) {
                    FilesLogger.i("MStoragePath", "LmainCardPath2:" + mainCardPath);
                    setExternalStoragePath(StorageHelper.getPath(sVolume[i]));
                    break;
                }
            }
        }
    }

    @Override
    public ArrayList<StorageVolumeItem> getSortedVolumeInfos(Context context) {
        StorageManager storageManager = (StorageManager) context.getSystemService("storage");
        StorageVolume[] storageVolumes = StorageHelper.getStorageVolumes(storageManager);
        ArrayList<StorageVolumeItem> items = new ArrayList<>();
        for (StorageVolume storageVolume : storageVolumes) {
            // Both mounted and read-only mounted volumes are listed, unlike the removable-volume
            // methods.
            if ("mounted".equals(storageVolume.getState()) || "mounted_ro".equals(storageVolume.getState())) {
                if (storageVolume.isPrimary() && storageVolume.isEmulated()) {
                    items.add(createInternalItem(context, StorageHelper.getPath(storageVolume)));
                } else {
                    String volUuId = storageVolume.getUuid();
                    if (volUuId != null) {
                        Object volumeInfo = StorageHelper.findVolumeByUuid(storageManager, volUuId);
                        Object diskInfo = StorageHelper.getDisk(volumeInfo);
                        // Non-primary volumes need a UUID and an SD or USB disk; others are
                        // dropped.
                        if (diskInfo != null && StorageHelper.isSdDisk(diskInfo)) {
                            items.add(createSdCardItem(context, StorageHelper.getPath(storageVolume)));
                        } else if (diskInfo != null && StorageHelper.isUsbDisk(diskInfo)) {
                            items.add(createUsbItem(context, StorageHelper.getPath(storageVolume), storageVolume.getDescription(context)));
                        }
                    }
                }
            }
        }
        try {
            // A failing sort is logged and the list is returned as it stands.
            Collections.sort(items, new VolumeComparator());
        } catch (Exception e) {
            FilesLogger.e("MStoragePath", "CollectionsSort: " + e.toString());
        }
        return items;
    }

    @Override
    public ArrayList<String> getMountedPaths(Context context, boolean showEmmc) {
        ArrayList<String> mountedPaths = new ArrayList<>();
        if (context == null) {
            return mountedPaths;
        }
        StorageManager storageManager = (StorageManager) context.getSystemService("storage");
        StorageVolume[] storageVolumes = StorageHelper.getStorageVolumes(storageManager);
        for (StorageVolume storageVolume : storageVolumes) {
            // With showEmmc the mounted primary emulated volume is listed; mounted removable
            // secondary volumes are listed in every case, in StorageHelper's order.
            if (showEmmc && storageVolume.isPrimary() && storageVolume.isEmulated() && "mounted".equals(storageVolume.getState())) {
                mountedPaths.add(StorageHelper.getPath(storageVolume));
            }
            if (!storageVolume.isPrimary() && storageVolume.isRemovable() && "mounted".equals(storageVolume.getState())) {
                mountedPaths.add(StorageHelper.getPath(storageVolume));
            }
        }
        return mountedPaths;
    }
}
