/*
 * Abstract base for storage-location logic. Subclasses supply the platform-specific lookups of
 * mounted, removable and internal paths and of display names. The base class builds the list items
 * for phone storage, SD card and USB, plans restore targets for backed-up paths, and finds the
 * volume root of a path. Some helpers call back into abstract methods: getStrongBoxBackups uses
 * getInternalPath, and isUnderVolume uses getRemovableUnmountedPaths. getVolumeRootPath and
 * isVolumePath instead query StorageManager directly, through the context that AppManager
 * provides.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;

import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.StrongBoxBackUpBean;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 存储路径抽象基类，派生类实现各自特有的方法。
 */
public abstract class StorageVolumes {
    /**
     * Root path set through setExternalStoragePath; the base class only stores it.
     */
    public String path;

    public abstract void refreshMainPath(Context context);

    public abstract List<String> getRemovableUnmountedPaths(Context context);

    public abstract List<String> getMountedPaths(Context context, boolean isExcludeRoot);

    public abstract List<String> getRemovableVolumePaths(Context context, boolean isExcludeRoot);

    public abstract String getInternalPath(Context context);

    /**
     * 默认直接返回原路径，派生类可按需转换
     */
    public String resolveMountedPath(String path) {
        return path;
    }

    public abstract List<StorageVolumeItem> getSortedVolumeInfos(Context context);

    public abstract List<StorageVolumeItem> getVolumeInfos(Context context, boolean isExcludeRoot);

    public abstract String replaceVolumeNames(Context context, String path, HashMap<String, String> pathIdToName);

    public abstract String getDisplayPathOf(Context context, String path);

    /**
     * Subclasses implement getDisplayPathOf; this overload only forwards to it.
     */
    public String getDisplayPath(Context context, String path) {
        return getDisplayPathOf(context, path);
    }

    public abstract String getDisplayName(Context context, File file);

    public abstract boolean isMounted(Context context, String path);

    public abstract String getUuidOfPath(Context context, String path);

    public abstract String getDisplayPath(Context context, StorageManager sm, String path, StorageVolume[] volumes, String driverDesRegex);

    /** 优先使用当前 Activity 作为上下文 */
    public final Context resolveActivityContext(Context context) {
        Activity top = ActivityCallbacks.getTopActivity();
        return top != null ? top : context;
    }

    public StorageVolumeItem createInternalItem(Context context, String path) {
        Context activity = resolveActivityContext(context);
        // Type and priority are 0 here, 1 for the SD card item and 2 for the USB item, so sorting
        // by type puts this item first.
        String title = activity.getResources().getString(UIUtil.getPhoneTabTitleId());
        return new StorageVolumeItem(path, title, UIUtil.getClassifyIconRes(), 0, 0);
    }

    public StorageVolumeItem createSdCardItem(Context context, String path) {
        Context activity = resolveActivityContext(context);
        String title = activity.getResources().getString(R.string.tab_item_sdcard_new);
        // E-ink devices get a separate icon, the same as in createUsbItem.
        int iconRes = AppUtils.isEInkSupported()
                ? R.drawable.hidisk_ic_classify_storage_ink_src
                : R.drawable.hidisk_ic_classify_storage;
        return new StorageVolumeItem(path, title, iconRes, 1, 1);
    }

    public StorageVolumeItem createUsbItem(Context context, String path, String label) {
        int iconRes = AppUtils.isEInkSupported()
                ? R.drawable.hidisk_ic_classify_usb_ink_src
                : R.drawable.hidisk_ic_classify_usb;
        // The caller's label is used as given and no resources are read, so this method needs no
        // activity context.
        return new StorageVolumeItem(path, label, iconRes, 2, 2);
    }

    /**
     * 构建恢复路径信息集合，重名时生成新的文件名
     */
    public HashMap<String, StrongBoxBackUpBean> getStrongBoxBackups(Context context, List<String> srcPaths) {
        // Maps each target file name to its source and target paths. A HashMap keeps no order, and
        // a duplicate name is renamed before it is inserted.
        HashMap<String, StrongBoxBackUpBean> map = new HashMap<>();
        String rootPath = getInternalPath(context);

        for (int i = 0; i < srcPaths.size(); i++) {
            String sourcePath = srcPaths.get(i);
            if (TextUtils.isEmpty(sourcePath)) {
                FilesLogger.info("StorageVolumes", "copyPath continue copyPath is " + sourcePath);
                continue;
            }

            String fileName = HiDiskCommonUtil.getFileName(sourcePath);
            String targetPath = sourcePath;

            // A source outside the internal root has the parent prefix from
            // AppUtils.getSafeBoxParentPath replaced with the internal root; replaceFirst reads
            // that prefix as a regular expression. When no such parent exists, the source path is
            // kept as the target.
            if (!sourcePath.startsWith(rootPath)) {
                String safeBoxPath = AppUtils.getSafeBoxParentPath(sourcePath);
                if (!TextUtils.isEmpty(safeBoxPath)) {
                    targetPath = sourcePath.replaceFirst(safeBoxPath, rootPath);
                    fileName = HiDiskCommonUtil.getFileName(targetPath);
                }
            }

            // Example: two sources both end in a.txt. The first is stored under a.txt; the second
            // gets DefaultPathProvider.randomName() followed by the current time in milliseconds,
            // in the same parent directory.
            if (map.containsKey(fileName)) {
                String parent = HiDiskCommonUtil.getParentPath(targetPath);
                fileName = DefaultPathProvider.randomName() + System.currentTimeMillis();
                targetPath = parent + File.separator + fileName;
            }

            // An entry whose name or target ends up empty is logged and left out.
            if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(targetPath)) {
                FilesLogger.info("StorageVolumes", "restore continue copyPath is " + sourcePath);
                continue;
            }

            map.put(fileName, new StrongBoxBackUpBean(sourcePath, targetPath));
        }
        return map;
    }

    public String getMainPath() {
        return path;
    }

    public void setExternalStoragePath(String path) {
        this.path = path;
    }

    /** 判断给定路径是否位于任一根目录之下。 */
    public boolean isUnderVolume(Context context, String path) {
        // A null path returns false. Otherwise the method returns true for the first root from
        // getRemovableUnmountedPaths that is a string prefix of the path, and false when the list
        // of roots is empty.
        if (path == null) {
            return false;
        }
        for (String root : getRemovableUnmountedPaths(context)) {
            if (path.startsWith(root)) {
                return true;
            }
        }
        return false;
    }

    /** 返回路径所在的存储根目录，找不到时返回空串 */
    public String getVolumeRootPath(String path) {
        if (TextUtils.isEmpty(path) || FilePathUtils.isInvalidPath(path)) {
            return "";
        }
        // Candidates are tried in order: each StorageManager volume path, then PathManager's user
        // storage path, then the first directory level of the app's cache path; the first prefix
        // match wins.
        Context context = AppManager.getInstance().getContext();
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        StorageVolume[] volumes = StorageHelper.getStorageVolumes(storageManager);
        for (StorageVolume volume : volumes) {
            String volumePath = StorageHelper.getVolumePath(volume);
            if (path.startsWith(volumePath)) {
                return volumePath;
            }
        }
        String secondaryRoot = PathManager.getInstance().getUserStoragePath();
        if (secondaryRoot != null && path.startsWith(secondaryRoot)) {
            return secondaryRoot;
        }
        try {
            File cacheDir = context.getCacheDir();
            if (cacheDir != null) {
                String cachePath = cacheDir.getPath();
                // Example: for the cache path /data/user/0/pkg/cache, the second slash is at index
                // 5, which gives the root /data.
                int endIndex = cachePath.indexOf("/", 1);
                if (endIndex > 0) {
                    String cacheRoot = cachePath.substring(0, endIndex);
                    if (path.startsWith(cacheRoot)) {
                        return cacheRoot;
                    }
                }
            } else {
                FilesLogger.error("StorageVolumes", "getCacheDir() == null");
            }
        } catch (Exception e) {
            FilesLogger.error("StorageVolumes", e.toString());
        }
        return "";
    }

    public boolean isVolumePath(String path) {
        if (path == null) {
            return false;
        }
        Context context = AppManager.getInstance().getContext();
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        StorageVolume[] volumes = StorageHelper.getStorageVolumes(sm);
        for (StorageVolume volume : volumes) {
            // Uses exact equality, unlike the prefix test in getVolumeRootPath: a volume's own
            // root returns true, and any path below it returns false.
            if (path.equals(StorageHelper.getVolumePath(volume))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 存储条目，不可变。
     */
    public static final class StorageVolumeItem {
        public final String path;
        public final String label;
        public final int iconRes;
        public final int type;
        public final int priority;

        /**
         * The no-argument form yields an empty path and label and zero for every number, so its
         * type equals that of the internal item.
         */
        public StorageVolumeItem() {
            this.path = "";
            this.label = "";
            this.iconRes = 0;
            this.type = 0;
            this.priority = 0;
        }

        public StorageVolumeItem(String path, String label, int iconRes, int type, int priority) {
            this.path = path;
            this.label = label;
            this.iconRes = iconRes;
            this.type = type;
            this.priority = priority;
        }

        public int getPriority() {
            return priority;
        }

        public String getLabel() {
            return label;
        }

        /**
         * getLabel, getDescription and getDisplayName all return the same label; getIconRes and
         * getIconResId, and getType and getStorageType, are likewise pairs of aliases.
         */
        public String getDescription() {
            return label;
        }

        public String getDisplayName() {
            return label;
        }

        public int getIconResId() {
            return iconRes;
        }

        public int getStorageType() {
            return type;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getPath() {
            return path;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * 按类型对存储条目排序的比较器。
     */
    public static class VolumeComparator implements Comparator<StorageVolumeItem>, Serializable {
        public static final long serialVersionUID = 1L;

        @Override
        public int compare(StorageVolumeItem o1, StorageVolumeItem o2) {
            // Types are compared as decimal strings. For the single-digit types 0, 1 and 2 that
            // the create methods use, this gives numeric order; for example, "0" sorts before "2".
            return String.valueOf(o1.getType()).compareTo(String.valueOf(o2.getType()));
        }
    }
}
