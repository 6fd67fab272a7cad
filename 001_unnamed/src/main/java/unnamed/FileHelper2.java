/*
 * Static helpers that measure storage space and turn it into display text, pick unique names for
 * new files and folders, split paths into breadcrumb items, build view intents, check DRM rights
 * and compose icon bitmaps. Space figures come from getAvailableBytes and getTotalStorageSpace,
 * which query StatFs and fall back to 0 when storage permission is missing, the path is under the
 * SMB root prefix or StatFs rejects the path. The text builders subtract those figures from either
 * the device-wide total string or the per-path StatFs total. They format sizes against the current
 * activity, and several store the scaled result of getUsagePercent on the passed FileItem2. The
 * naming helpers share a "(n)" counter scheme and loop until a candidate path does not exist.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.activity.archive.ArchivePreviewActivity;

import java.io.File;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public final class FileHelper2 {

    /**
     * The plural form is chosen by quantity, which also fills the first format argument. Used space is
     * based on the device-wide total.
     */
    public static String getUsedSpaceMsg(String path, int quantity) {
        StorageFileHelper storageFileHelper = new StorageFileHelper();
        // Without storage permission the available figure is 0, so the used figure becomes the
        // whole device total.
        long usedBytes = HiDiskCommonUtil.parseStorageSize(HiDiskCommonUtil.getTotalStorageString()) - getAvailableBytes(path);
        StringBuilder append = new StringBuilder(storageFileHelper.getCurrentActivity().getString(R.string.using).toLowerCase(Locale.getDefault()))
                .append(" ").append(CommonUtil.formatSize(storageFileHelper.getCurrentActivity(), usedBytes));
        return storageFileHelper.getCurrentActivity().getResources().getQuantityString(R.plurals.storage_info_msg, quantity, Integer.valueOf(quantity), append.toString());
    }

    public static boolean createDirectory(File file) throws NoSpaceException {
        // Paths accepted by isSpecialPath skip the free-space check entirely.
        if (ActivityTracker2.isSpecialPath(FilePathUtils.getAbsolutePath(file))) {
            return file.mkdirs();
        }
        String defaultPathFor = PathManager.getInstance().getDefaultPathFor(FilePathUtils.getAbsolutePath(file));
        // Space is measured on the storage root for the file's path, not on the file itself. A
        // root reporting 2048 bytes or less, including 0 when permission is missing, raises
        // NoSpaceException instead of creating anything.
        if (getAvailableBytes(defaultPathFor) <= 2048) {
            FilesLogger.error("FileHelper", "NoSpace error!");
            throw new NoSpaceException(defaultPathFor);
        }
        return file.mkdirs();
    }

    /**
     * The total comes from the device-wide storage string, not from StatFs on path. Missing
     * permission makes the used size equal the whole total.
     */
    public static String getUsingSpaceText(String path) {
        StorageFileHelper storageFileHelper = new StorageFileHelper();
        long totalBytes = HiDiskCommonUtil.parseStorageSize(HiDiskCommonUtil.getTotalStorageString());
        long usedBytes = totalBytes - getAvailableBytes(path);
        String formatSize = CommonUtil.formatSize(storageFileHelper.getCurrentActivity(), usedBytes);
        Activity activity = storageFileHelper.getCurrentActivity();
        HiDiskCommonUtil.asLong(totalBytes);
        String formatSize2 = CommonUtil.formatSize(activity, totalBytes);
        String language = LocaleUtil.getLanguage();
        // When the language code is "sw" the two sizes swap, so the text reads total before used.
        if (!TextUtils.isEmpty(language) && language.equals("sw")) {
            String totalText = formatSize2;
            formatSize2 = formatSize;
            formatSize = totalText;
        }
        return new StringBuilder(storageFileHelper.getCurrentActivity().getString(R.string.using)).append(" ")
                .append(formatSize).append("/").append(formatSize2).toString();
    }

    public static String countFilesAndDirs(File file) {
        int dirCount;
        int fileCount = 0;
        // A path that does not exist is not a file, so it passes this check and falls through to
        // the empty-listing branch.
        if (file == null || file.isFile()) {
            throw new IllegalArgumentException("The file is illegal argument,or it is not a folder:" + file);
        }
        // listFiles returns null for an unreadable or non-directory path, which yields "0:0".
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            int length = listFiles.length;
            dirCount = 0;
            int filesSeen = 0;
            int index = 0;
            while (index < length) {
                File child = listFiles[index];
                // Hidden entries count only when the show-hidden setting is on. Anything that is
                // not a regular file is counted as a directory.
                if (!child.isHidden() || DirectoryFilter.isShowHidden()) {
                    if (child.isFile()) {
                        filesSeen++;
                    } else {
                        dirCount++;
                    }
                }
                index++;
            }
            fileCount = filesSeen;
        } else {
            dirCount = 0;
        }
        // The result has the form "files:dirs", for example "3:2". getFileCountText splits it on
        // the colon.
        return fileCount + ":" + dirCount;
    }

    public static boolean isValidFileName(String fileName) {
        // The name must be non-empty and contain none of the characters \ / : * ? < > " |.
        return Pattern.matches("^[^\\\\/:*?<>\"|]+$", fileName);
    }

    public static String getPhoneUsageText(FileItem2 fileItem) {
        StorageFileHelper storageFileHelper = new StorageFileHelper();
        long totalBytes = HiDiskCommonUtil.parseStorageSize(HiDiskCommonUtil.getTotalStorageString());
        // Uses the device-wide total string, as getUsingSpaceText does, and additionally records
        // the usage scale on the item.
        long usedBytes = totalBytes - getAvailableBytes(fileItem.getFilePath());
        fileItem.setUsagePercent(getUsagePercent(totalBytes, usedBytes));
        String formatSize = CommonUtil.formatSize(storageFileHelper.getCurrentActivity(), usedBytes);
        Activity activity = storageFileHelper.getCurrentActivity();
        HiDiskCommonUtil.asLong(totalBytes);
        String formatSize2 = CommonUtil.formatSize(activity, totalBytes);
        String language = LocaleUtil.getLanguage();
        if (!TextUtils.isEmpty(language) && language.equals("sw")) {
            String totalText = formatSize2;
            formatSize2 = formatSize;
            formatSize = totalText;
        }
        return new StringBuilder(storageFileHelper.getCurrentActivity().getString(R.string.using)).append(" ")
                .append(formatSize).append("/").append(formatSize2).toString();
    }

    public static String getUsedSpaceItemText(FileItem2 fileItem) {
        if (TextUtils.isEmpty(fileItem.getFilePath())) {
            return null;
        }
        StorageFileHelper storageFileHelper = new StorageFileHelper();
        // Unlike the device-total variants, the total comes from StatFs on the item's own path.
        long totalBytes = getTotalStorageSpace(fileItem.getFilePath());
        HiDiskCommonUtil.asLong(totalBytes);
        long availableBytes = getAvailableBytes(fileItem.getFilePath());
        HiDiskCommonUtil.asLong(availableBytes);
        long usedBytes = totalBytes - availableBytes;
        fileItem.setUsagePercent(getUsagePercent(totalBytes, usedBytes));
        String formatSize = CommonUtil.formatSize(storageFileHelper.getCurrentActivity(), usedBytes);
        StringBuilder append = new StringBuilder(storageFileHelper.getCurrentActivity().getString(R.string.using)).append(" ").append(formatSize).append("/");
        Activity activity = storageFileHelper.getCurrentActivity();
        HiDiskCommonUtil.asLong(totalBytes);
        return append.append(CommonUtil.formatSize(activity, totalBytes)).toString();
    }

    public static boolean renameFile(File file, String newName) {
        // The new name is placed in the same parent directory and is not validated here. The
        // result is File.renameTo's success flag.
        return file.renameTo(FileUtils.toFile(new StringBuilder(file.getParent()).append(File.separator).append(newName).toString()));
    }

    public static String getAvailableSpaceText(FileItem2 fileItem) {
        StorageFileHelper storageFileHelper = new StorageFileHelper();
        long parseStorageSize = HiDiskCommonUtil.parseStorageSize(HiDiskCommonUtil.getTotalStorageString());
        long availableBytes = getAvailableBytes(fileItem.getFilePath());
        long usedBytes = parseStorageSize - availableBytes;
        int usagePercent = getUsagePercent(parseStorageSize, usedBytes);
        fileItem.setUsagePercent(usagePercent);
        FilesLogger.info("FileHelper", "getAvailableStorageWithSystem total = " + parseStorageSize + " usedSpace = " + usedBytes + " usagePercentage = " + usagePercent);
        // Below 10,485,760 bytes (10 MiB) available, a fixed "full" string replaces the size text.
        if (availableBytes < 10485760) {
            return AppManager.getInstance().getContext().getResources().getString(R.string.pie_cloud_space_full);
        }
        String formatSize = CommonUtil.formatSize(storageFileHelper.getCurrentActivity(), availableBytes);
        Activity activity = storageFileHelper.getCurrentActivity();
        HiDiskCommonUtil.asLong(parseStorageSize);
        String formatSize2 = CommonUtil.formatSize(activity, parseStorageSize);
        // The locale check reads the app context configuration, not LocaleUtil. For language code
        // "ru" the "available" word is lower-cased.
        String available = TextUtils.equals("ru", AppManager.getInstance().getContext().getResources().getConfiguration().locale.getLanguage())
                ? storageFileHelper.getCurrentActivity().getString(R.string.pie_available).toLowerCase()
                : storageFileHelper.getCurrentActivity().getString(R.string.pie_available);
        // The result has the form "<available> <available word>/<total>".
        return new StringBuilder(formatSize).append(" ").append(available).append("/").append(formatSize2).toString();
    }

    /**
     * Returns usage on a scale where 10,000,000 means full. Total 0 gives -1, and free space under
     * 10 MiB gives 10,000,000. No usage gives 0; otherwise the value is clamped to 100,000 through
     * 9,800,000.
     */
    public static int getUsagePercent(long totalBytes, long usedBytes) {
        int percent;
        int result;
        if (totalBytes != 0) {
            long freeBytes = totalBytes - usedBytes;
            // The free-space test runs before the zero-usage test, so a total under 10 MiB reports
            // full even with nothing used.
            if (freeBytes < 10485760) {
                result = 10000000;
            } else if (usedBytes == 0) {
                return 0;
            } else {
                // Example: 32 GB used of 128 GB gives 0.25 × 10,000,000 = 2,500,000.
                percent = (int) Math.floor((((double) usedBytes) * 1.0d) / ((double) totalBytes) * 1.0E7d);
                if (percent < 100000) {
                    result = 100000;
                } else if (percent > 9800000) {
                    result = 9800000;
                } else {
                    result = percent;
                }
            }
            percent = result;
        } else {
            percent = -1;
        }
        return percent;
    }

    public static long getAvailableBytes(String storagePath) {
        StorageFileHelper storageFileHelper = new StorageFileHelper();
        long availableBytes = 0;
        // Missing permission short-circuits to 0 before any path checks, so callers see "no space"
        // rather than an error.
        if (!StoragePermissionChecker.getInstance().checkStoragePermission(storageFileHelper.getCurrentActivity())) {
            return 0;
        }
        if (storagePath != null) {
            if (storagePath.startsWith("/ui_smb_root")) {
                return 0;
            }
            try {
                StatFs statFs = new StatFs(storagePath);
                // The block count is widened to long before multiplying. For example, 30,000,000
                // blocks × 4096 bytes is about 1.2 × 10^11, which would overflow int.
                availableBytes = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
                FilesLogger.warn("FileHelper", "getAvailableStorageSpace" + availableBytes);
            } catch (IllegalArgumentException e) {
                FilesLogger.error("FileHelper", "getAvailableStorageSpace: " + e.toString());
            }
        }
        return availableBytes;
    }

    public static long getFreeSpaceBytes(Context context, File file) {
        if (file == null) {
            return 0;
        }
        // Keeps 524,288 bytes (512 KiB) in reserve. The result goes negative when less than that
        // is available, for example -524,288 when available is 0.
        return getAvailableBytes(PathManager.getInstance().getDefaultPathFor(FilePathUtils.getAbsolutePath(file))) - 524288;
    }

    public static String getUsedSpaceText(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        StorageFileHelper storageFileHelper = new StorageFileHelper();
        // The total comes from StatFs on this path, so both figures describe the same volume.
        long totalBytes = getTotalStorageSpace(path);
        HiDiskCommonUtil.asLong(totalBytes);
        long availableBytes = getAvailableBytes(path);
        HiDiskCommonUtil.asLong(availableBytes);
        String formatSize = CommonUtil.formatSize(storageFileHelper.getCurrentActivity(), totalBytes - availableBytes);
        StringBuilder append = new StringBuilder(storageFileHelper.getCurrentActivity().getString(R.string.using)).append(" ").append(formatSize).append("/");
        Activity activity = storageFileHelper.getCurrentActivity();
        HiDiskCommonUtil.asLong(totalBytes);
        return append.append(CommonUtil.formatSize(activity, totalBytes)).toString();
    }

    public static String getAvailableStorage(FileItem2 fileItem) {
        if (TextUtils.isEmpty(fileItem.getFilePath())) {
            FilesLogger.info("FileHelper", "getAvailableStorage filePath is Empty");
            return null;
        }
        StorageFileHelper storageFileHelper = new StorageFileHelper();
        long totalBytes = getTotalStorageSpace(fileItem.getFilePath());
        HiDiskCommonUtil.asLong(totalBytes);
        long availableBytes = getAvailableBytes(fileItem.getFilePath());
        HiDiskCommonUtil.asLong(availableBytes);
        long usedBytes = totalBytes - availableBytes;
        int usagePercent = getUsagePercent(totalBytes, usedBytes);
        fileItem.setUsagePercent(usagePercent);
        FilesLogger.info("FileHelper", "getAvailableStorage total = " + totalBytes + " used = " + usedBytes + " usagePercentage = " + usagePercent);
        // The full threshold matches getUsagePercent's 10 MiB cut-off, so the text and the stored
        // scale agree.
        if (availableBytes < 10485760) {
            return AppManager.getInstance().getContext().getResources().getString(R.string.pie_cloud_space_full);
        }
        Activity activity = storageFileHelper.getCurrentActivity();
        HiDiskCommonUtil.asLong(totalBytes);
        String formatSize = CommonUtil.formatSize(activity, totalBytes);
        String formatSize2 = CommonUtil.formatSize(storageFileHelper.getCurrentActivity(), availableBytes);
        // Result form: "<available> <available word>/<total>".
        return new StringBuilder(formatSize2).append(" ").append(storageFileHelper.getCurrentActivity().getString(R.string.pie_available))
                .append("/").append(formatSize).toString();
    }

    /**
     * Creates one StorageItem per volume, in PathManager's order. The list is empty when
     * PathManager reports none or null.
     */
    public static ArrayList<StorageItem> getStorageItems(Context context) {
        ArrayList<StorageItem> storageItems = new ArrayList<>();
        List<StorageVolumes.StorageVolumeItem> allStorageItems = PathManager.getInstance().getAllStorageItems();
        if (allStorageItems != null && allStorageItems.size() > 0) {
            StorageFileHelper storageFileHelper = new StorageFileHelper();
            for (StorageVolumes.StorageVolumeItem entry : allStorageItems) {
                storageItems.add(storageFileHelper.createStorageInfo(entry, context));
            }
        }
        return storageItems;
    }

    /**
     * Appends "(i)" after the whole name, extension included: an existing "a.txt" becomes
     * "a.txt(1)", then "a.txt(2)". A file that does not exist is returned unchanged.
     */
    public static File getUniqueFile(File file) {
        String parent = file.getParent();
        int i = 1;
        File file2 = file;
        while (file2.exists()) {
            file2 = FileUtils.toFile(new StringBuilder(parent).append(File.separator).append(file.getName() + "(" + i + ")").toString());
            i++;
        }
        return file2;
    }

    public static ArrayList<PathPaneView.PathItem> getPathItems(String path) {
        // The SMB root is its own root. Any other path takes the default storage root PathManager
        // maps it to.
        String defaultRoot = !"/ui_smb_root".equals(path) ? PathManager.getInstance().getDefaultPathFor(path) : "/ui_smb_root";
        ArrayList<PathPaneView.PathItem> pathItems = new ArrayList<>();
        if (path.startsWith(defaultRoot)) {
            // A leading item for the root itself is added only when the path is deeper than the
            // root and the root is not the app's default root.
            if (!path.equalsIgnoreCase(defaultRoot) && !defaultRoot.equals(AppConfig.getDefaultRoot())) {
                pathItems.add(new PathPaneView.PathItem(PathManager.getInstance().getFileDisplayName(defaultRoot), defaultRoot));
            }
            // From here on, path is relative to the root and starts with "/" for each segment.
            // Every item path re-attaches defaultRoot in front.
            path = path.substring(defaultRoot.length());
        }
        int start = 0;
        // Example: with root R and remaining path "/DCIM/Camera", the loop yields ("DCIM", R +
        // "/DCIM/") and then ("Camera", R + "/DCIM/Camera"). Inner items keep a trailing slash;
        // the last one does not.
        while (start != -1) {
            start = path.indexOf("/", start);
            if (start == -1) {
                break;
            }
            start++;
            int indexOf = path.indexOf("/", start);
            if (indexOf == -1) {
                pathItems.add(new PathPaneView.PathItem(path.substring(start), defaultRoot + path));
                break;
            }
            pathItems.add(new PathPaneView.PathItem(path.substring(start, indexOf), defaultRoot + path.substring(0, indexOf + 1)));
        }
        return pathItems;
    }

    public static String formatDurationText(Resources resources, long millis) {
        // Sub-second remainders are dropped. Example: 90,061,000 ms gives 1 day, 1 hour, 1 minute
        // and 1 second.
        long totalSeconds = millis / 1000;
        long days = totalSeconds / 86400;
        long dayRemainder = totalSeconds % 86400;
        long hours = dayRemainder / 3600;
        long hourRemainder = dayRemainder % 3600;
        long minutes = hourRemainder / 60;
        long seconds = hourRemainder % 60;
        StringBuilder sb = new StringBuilder();
        // Units equal to zero are omitted, so a duration under one second returns an empty string.
        if (days > 0) {
            sb.append(days);
            sb.append(resources.getString(R.string.drm_ro_interval_days));
        }
        if (hours > 0) {
            sb.append(hours);
            sb.append(resources.getString(R.string.drm_ro_interval_hours));
        }
        if (minutes > 0) {
            sb.append(minutes);
            sb.append(resources.getString(R.string.drm_ro_interval_minutes));
        }
        if (seconds > 0) {
            sb.append(seconds);
            sb.append(resources.getString(R.string.drm_ro_interval_seconds));
        }
        return sb.toString();
    }

    public static String getQuantityUsedText(String path, int quantity) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        StorageFileHelper storageFileHelper = new StorageFileHelper();
        // Same text as getUsedSpaceMsg, but the total comes from StatFs on the path rather than
        // the device-wide string. An empty path returns null.
        long totalBytes = getTotalStorageSpace(path);
        HiDiskCommonUtil.asLong(totalBytes);
        long availableBytes = getAvailableBytes(path);
        HiDiskCommonUtil.asLong(availableBytes);
        StringBuilder append = new StringBuilder(storageFileHelper.getCurrentActivity().getString(R.string.using).toLowerCase(Locale.getDefault()))
                .append(" ").append(CommonUtil.formatSize(storageFileHelper.getCurrentActivity(), totalBytes - availableBytes));
        return storageFileHelper.getCurrentActivity().getResources().getQuantityString(R.plurals.storage_info_msg, quantity, Integer.valueOf(quantity), append.toString());
    }

    public static long getTotalStorageSpace(String storagePath) {
        long totalBytes = 0;
        // The checks run in this order: empty path, SMB root prefix, permission, then StatFs. Each
        // early exit returns 0.
        if (TextUtils.isEmpty(storagePath)) {
            return 0;
        }
        if (storagePath.startsWith("/ui_smb_root")) {
            return 0;
        }
        StorageFileHelper storageFileHelper = new StorageFileHelper();
        if (!StoragePermissionChecker.getInstance().checkStoragePermission(storageFileHelper.getCurrentActivity())) {
            return 0;
        }
        try {
            StatFs statFs = new StatFs(storagePath);
            totalBytes = (long) statFs.getBlockCount() * statFs.getBlockSize();
            FilesLogger.warn("FileHelper", "getTotalStorageSpace" + totalBytes);
        } catch (IllegalArgumentException e) {
            FilesLogger.error("FileHelper", "getTotalStorageSpace: " + e.toString());
        }
        return totalBytes;
    }

    public static boolean ensureDirectory(File file) {
        boolean created = true;
        if (file == null) {
            return false;
        }
        File target = FileUtils.toFile(file);
        // A null conversion is treated as success.
        if (target == null) {
            return true;
        }
        if (target.exists() && target.isDirectory()) {
            return true;
        }
        // If a regular file already occupies the path, mkdirs fails and the result is false.
        if (!target.mkdirs()) {
            created = false;
        }
        return created;
    }

    public static String getFileCountText(Context context, File file) {
        // Files and folders are summed into one count. A null or regular-file argument throws
        // through countFilesAndDirs.
        String[] split = countFilesAndDirs(file).split(":");
        return CommonUtil.announceForAccessibility(NumberParser.parseNumber(split[0]) + NumberParser.parseNumber(split[1]));
    }

    public static String buildFileName(File file, String suffix) {
        String name;
        if (file == null) {
            return "";
        }
        if (file.isFile()) {
            String extension = HiDiskCommonUtil.getFileExtension(file).trim();
            // Without an extension, the suffix is appended to the full name.
            if (extension.equals("")) {
                name = new StringBuilder(file.getName()).append(suffix).toString();
            } else {
                // Cuts at the last case-insensitive match of the extension and drops the dot
                // before it. Example: "Photo.JPG" with extension "jpg" gives "Photo" followed by
                // the suffix.
                name = new StringBuilder(file.getName().substring(0, file.getName().toLowerCase(Locale.getDefault()).lastIndexOf(extension.toLowerCase(Locale.getDefault())) - 1)).append(suffix).toString();
            }
        } else {
            // Directories keep their full name, dots included.
            name = new StringBuilder(file.getName()).append(suffix).toString();
        }
        return name.trim();
    }

    public static ArrayList<String> getMountedVolumePaths(Context context) {
        // "storage" is the platform's storage service name.
        StorageManager storageManager = (StorageManager) context.getSystemService("storage");
        StorageVolume[] storageVolumes = StorageUtil.getStorageVolumes(storageManager);
        ArrayList<String> volumePaths = new ArrayList<>();
        for (int i = 0; i < storageVolumes.length; i++) {
            String volumeState = StorageUtil.getVolumeState(storageManager, StorageUtil.getVolumePath(storageVolumes[i]));
            // Only volumes whose state string is exactly "mounted" are kept.
            if (volumeState != null && volumeState.equals("mounted")) {
                volumePaths.add(StorageUtil.getVolumePath(storageVolumes[i]));
            }
        }
        return volumePaths;
    }

    public static BitmapDrawable getIconDrawable(Context context) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.hidisk_icon_exe);
        // Returns null when the resource is not a BitmapDrawable, for example a vector drawable.
        if (drawable instanceof BitmapDrawable) {
            return (BitmapDrawable) drawable;
        }
        return null;
    }

    public static boolean isRightValid(FileItem2 fileItem) {
        // A missing item or file counts as valid.
        if (fileItem == null) {
            return true;
        }
        File file = fileItem.getFile();
        if (file == null) {
            return true;
        }
        boolean drm = fileItem.isDrm();
        StorageFileHelper storageFileHelper = new StorageFileHelper();
        boolean rightValid = true;
        // Rights are checked only for regular DRM files while DRM support is on. With no right
        // info, the passed default true applies.
        if (AppConfig.drmEnabled && drm && file.isFile()) {
            rightValid = checkRightAvailable(fileItem, true, storageFileHelper, file);
        }
        if (!rightValid) {
            return false;
        }
        return rightValid;
    }

    public static String getCloudStorageInfo(Context context) {
        long usedSpace;
        long spaceCapacity;
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = PrefsUtil.getPrefs(context, "init_client");
        if (prefs == null) {
            FilesLogger.error("FileHelper", "getCloudStorageInfo mSharedPreferences null.");
            spaceCapacity = SizeLimitConfig.getDefaultSpaceCapacity();
            usedSpace = SizeLimitConfig.getDefaultUsedSpace();
        } else {
            // Missing keys fall back to the configured defaults. A value of -1 for either figure
            // means no usable cloud figure.
            spaceCapacity = prefs.getLong("spacecapacity", SizeLimitConfig.getDefaultSpaceCapacity());
            usedSpace = prefs.getLong("usedspacecapacity", SizeLimitConfig.getDefaultUsedSpace());
        }
        // In the locked state the used text is shown even when a figure is -1.
        if ((spaceCapacity != -1 && usedSpace != -1) || HiDiskCommonUtil.isLocked()) {
            FilesLogger.info("FileHelper", "getCloudStorageInfo fomat data");
            // The formatted size is wrapped in a direction-escape string resource before being
            // joined after the "using" word.
            String usedText = context.getString(R.string.iw_ltr_arab_escape, CommonUtil.formatSizeWithPattern(context, usedSpace, true, true));
            return context.getString(R.string.using) + " " + usedText;
        }
        FilesLogger.info("FileHelper", "getCloudStorageInfo get_cloud_space_error");
        return ActivityCallbacks.getTopContext().getString(R.string.get_cloud_space_error);
    }

    /**
     * targetDir is the target directory and extension the extension without its dot. Returns null for a null
     * directory or an empty base name. Otherwise returns the first free path among base.ext,
     * base(1).ext, base(2).ext and so on.
     */
    public static String getUniqueTargetPath(String targetDir, File file, String extension) {
        String buildFileName = buildFileName(file, "");
        if (targetDir == null || TextUtils.isEmpty(buildFileName)) {
            return null;
        }
        // Tries the plain name first. Counters are stripped only when that candidate already
        // exists.
        String targetPath = targetDir + File.separator + buildFileName + "." + extension;
        if (FileUtils.toFile(targetPath).exists()) {
            // strip trailing "(n)" counters before numbering again
            while (true) {
                // Repeatedly removes a trailing "(digits)" group: "report(2)(1)" becomes "report".
                // The pattern also accepts empty parentheses, so "a()" becomes "a".
                int lastIndexOf = buildFileName.lastIndexOf("(");
                if (lastIndexOf == -1) {
                    break;
                }
                int lastIndexOf2 = buildFileName.lastIndexOf(")");
                if (lastIndexOf2 == -1 || lastIndexOf2 <= lastIndexOf || lastIndexOf2 != buildFileName.length() - 1 || !Pattern.matches("^[0-9]*$", buildFileName.substring(lastIndexOf + 1, lastIndexOf2))) {
                    break;
                }
                buildFileName = buildFileName.substring(0, lastIndexOf);
            }
            targetPath = targetDir + File.separator + buildFileName + "." + extension;
        }
        int counter = 1;
        // Numbers upward from 1: base(1).ext, base(2).ext and so on, until a path is free.
        while (FileUtils.toFile(targetPath).exists()) {
            targetPath = targetDir + File.separator + buildFileName + "(" + counter + ")" + "." + extension;
            counter++;
        }
        return targetPath;
    }

    public static Intent buildViewIntent(Context context, File file) {
        Intent intent = new Intent("android.intent.action.VIEW");
        String resolveMimeType = MimeTypeUtils.resolveMimeType(file);
        if (resolveMimeType != null) {
            // Video types are replaced by a finer audio-or-video type when one can be resolved.
            if (resolveMimeType.startsWith("video")) {
                String audioOrVideoMimeType = MediaUriHelper.getAudioOrVideoMimeType(file);
                if (audioOrVideoMimeType != null) {
                    resolveMimeType = audioOrVideoMimeType;
                }
            } else if (resolveMimeType.contains("rar") || resolveMimeType.contains("zip")) {
                intent.setClass(context, ArchivePreviewActivity.class);
                intent.putExtra("canFinishByFileManager", true);
            }
        }
        // Prefers a media-store URI for the file. A content URI from the FileProvider authority is
        // used when that URI is null.
        Uri uri = MediaUriHelper.getOrCreateRecord(file, true).getUri();
        if (uri == null) {
            uri = FileProvider.getUriForFile(context, "com.huawei.filemanager.share.fileprovider", file);
        }
        // Flag value 3 combines the platform's grant-read and grant-write URI permission flags.
        intent.addFlags(3);
        intent.setDataAndType(uri, resolveMimeType);
        return intent;
    }

    public static Intent buildDirIntent(File file) {
        Intent intent = new Intent("android.intent.action.VIEW");
        // The data is the raw absolute path parsed as a URI, paired with a custom directory MIME
        // type.
        intent.setDataAndType(Uri.parse(FilePathUtils.getAbsolutePath(file)), "filemanager.dir/*");
        return intent;
    }

    public static boolean isSystemApp(ApplicationInfo applicationInfo) {
        int flags = applicationInfo.flags;
        // True only for system apps that have not received an update over the system image.
        return (flags & ApplicationInfo.FLAG_SYSTEM) != 0 && (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0;
    }

    public static void setFlag(int i) {
    }

    public static String formatPercent(int percent) {
        // Values outside 0 to 100 are shown as 0. For example, 45 becomes 0.45 and is formatted as
        // a locale percentage such as "45%".
        if (percent > 100 || percent < 0) {
            percent = 0;
        }
        return NumberFormat.getPercentInstance().format(new BigDecimal(percent).divide(new BigDecimal(100)));
    }

    public static Bitmap addShortcutIcon(Bitmap bitmap, boolean isFileExist, Context context) {
        if (bitmap == null) {
            return null;
        }
        Bitmap overlay = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.hidisk_shortcut_icon_theam)).getBitmap();
        int width = overlay.getWidth();
        int height = overlay.getHeight();
        // The inner rectangle covers the centre half. For a 96×96 overlay it spans (24,24) to
        // (72,72).
        int width2 = overlay.getWidth() / 4;
        int height2 = overlay.getHeight() / 4;
        int width3 = (overlay.getWidth() / 2) + width2;
        int height3 = (overlay.getHeight() / 2) + height2;
        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Rect rect = new Rect(0, 0, width, height);
            Rect rect2 = new Rect(width2, height2, width3, height3);
            // When the file exists, the bitmap is drawn shrunk onto a background with the overlay
            // on top. Otherwise it fills the whole canvas beneath the overlay.
            if (isFileExist) {
                canvas.drawBitmap(((BitmapDrawable) context.getResources().getDrawable(R.drawable.hidisk_shortcut_background)).getBitmap(), null, rect, null);
                canvas.drawBitmap(bitmap, null, rect2, null);
                canvas.drawBitmap(overlay, null, rect, null);
            } else {
                canvas.drawBitmap(bitmap, null, rect, null);
                canvas.drawBitmap(overlay, null, rect, null);
            }
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            FilesLogger.error("FileHelper", "addShortCutIcon Exception: " + e.toString());
        }
        return result;
    }

    public static boolean canSetRingtone(FileItem2 fileItem) {
        StorageFileHelper storageFileHelper = new StorageFileHelper();
        if (fileItem == null) {
            return false;
        }
        File file = fileItem.getFile();
        if (file == null) {
            return false;
        }
        // A ".nomedia" marker in the parent directory rules the file out before any other check.
        if (FileUtils.toFile(file.getParent() + "/.nomedia").exists()) {
            return false;
        }
        boolean rightValid = true;
        if (AppConfig.drmEnabled && fileItem.isDrm() && file.isFile()) {
            rightValid = checkRightAvailable(fileItem, true, storageFileHelper, file);
        }
        Long fileLength = 0L;
        try {
            fileLength = Long.valueOf(file.length());
        } catch (Exception e) {
            FilesLogger.error("FileHelper", "registerContextMenu:Path=" + file.getPath() + " Exception: " + e.toString());
        }
        // When the ringtone-only property is set, files over 307,200 bytes (300 KiB) are refused.
        // A failed length read leaves the length at 0.
        boolean ringtoneOnly = ConfigReader.reader.getBoolean(NetworkUtil.getProperty("ro.config.hw_ringtoneonly"), false);
        FilesLogger.info("FileHelper", "registerContextMenu toneSize-btoneConfiged-canSetRingtone:" + fileLength + "-" + ringtoneOnly + "-" + rightValid);
        // A failed DRM right check is tested before the size limit.
        if (!rightValid) {
            return false;
        }
        if (ringtoneOnly && fileLength.longValue() > 307200L) {
            return false;
        }
        return rightValid;
    }

    /**
     * Without right info, the result is the caller's defaultValue. With right info, both auto-use
     * "true" and an available right are required. Any exception gives false.
     */
    public static boolean checkRightAvailable(FileItem2 fileItem, boolean defaultValue, StorageFileHelper storageFileHelper, File file) {
        try {
            ContentValues rightInfo = DrmHelper.getInstance().getRightInfo(file.getPath());
            if (rightInfo != null) {
                // Right info is looked up by the file's path, while availability is checked by the
                // path StorageFileHelper reports for the item.
                if (!"true".equals((String) rightInfo.get("rightinfo.columns.is-auto-use")) || !DrmHelper.getInstance().isRightAvailable(storageFileHelper.getFilePath(fileItem))) {
                    return false;
                }
                return true;
            }
            return defaultValue;
        } catch (Exception e) {
            return false;
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // Returns null when either intrinsic size is not positive, as with drawables that report
        // -1. The drawable's bounds are left changed as a side effect.
        if (intrinsicWidth > 0 && intrinsicHeight > 0) {
            // getOpacity returning -1 is the platform's opaque value, which gets the smaller
            // RGB_565 format. Everything else gets ARGB_8888.
            bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * A directory source always gets a numbered unique
     * name. Every other case is passed to resolveFile.
     */
    public static File resolveTargetFile(File source, File target) {
        if (source.isFile() && target.isDirectory()) {
            return HiDiskCommonUtil.resolveFile(target);
        }
        if (source.isDirectory() && target.isFile()) {
            return getUniqueFile(target);
        }
        if (source.isFile() && target.isFile()) {
            return HiDiskCommonUtil.resolveFile(target);
        }
        if (source.isDirectory() && target.isDirectory()) {
            return getUniqueFile(target);
        }
        // Paths that are neither a file nor a directory, for example because they do not exist,
        // also go to resolveFile.
        return HiDiskCommonUtil.resolveFile(target);
    }

    public static ArrayList<StorageItem> getStorageSpaceInfos() {
        FilesLogger.info("FileHelper", "getStorageSpaceInfos start");
        StorageFileHelper storageFileHelper = new StorageFileHelper();
        ArrayList<StorageItem> result = new ArrayList<>();
        ArrayList<StorageItem> storageItems = getStorageItems(AppManager.getInstance().getContext());
        // An empty storage list returns the new empty result rather than null.
        if (storageItems.size() == 0) {
            FilesLogger.error("FileHelper", "StorageSpaceInfo not found");
            return result;
        }
        for (StorageItem next : storageItems) {
            // Items whose progress value is 2 are excluded; all others are kept in order.
            if (storageFileHelper.getProgress(next) != 2) {
                result.add(next);
            }
        }
        return result;
    }
}
