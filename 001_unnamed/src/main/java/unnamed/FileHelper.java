/*
 * Static helpers for a file manager: reading storage volumes and their sizes through StatFs,
 * turning those sizes into usage texts, building file names that do not collide, splitting paths
 * into breadcrumb segments, creating intents to open files and directories, checking DRM and
 * ringtone eligibility, and composing bitmaps. The storage-text methods share one pipeline: a
 * total from getTotalStorageSpace or from the parsed system total string, a free amount from
 * getAvailableStorageSpace, optional HiDiskCommonUtil.normalizeSize, then calculateUsagePercentage
 * and the CommonUtil size formatters. Both space queries return 0 when storage permission is
 * missing, the path is under the SMB root or StatFs rejects the path, so callers see zero rather
 * than an exception. The DRM checks all go through isAutoUseRightGranted. Apart from the static
 * selectedIndex, the class keeps no state between calls.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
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

/**
 * fileHelper
 * 
 */
public final class FileHelper {
    /**
     * Process-wide value written only by setSelectedIndex; no method in this class reads it.
     */
    public static int selectedIndex;

    /**
     * getAllStorageSpaceInfos
     * 
     * @return
     */
    public static ArrayList<StorageItem> getStorageSpaceInfos() {
        // Builds one StorageItem per volume through getStorageSpaceInfoList using the application
        // context from AppManager, then filters by the type ApkInfoReader reports; an empty volume
        // list is logged and returns an empty, non-null list.
        FilesLogger.logInfo("FileHelper", "getStorageSpaceInfos start");
        ApkInfoReader apkInfoReader = new ApkInfoReader();
        ArrayList<StorageItem> infoList = new ArrayList<StorageItem>();
        ArrayList<StorageItem> storageSpaceInfoList = getStorageSpaceInfoList(
                AppManager.getInstance().getContext());

        if (storageSpaceInfoList.size() == 0) {
            FilesLogger.logError("FileHelper", "StorageSpaceInfo not found");
            return infoList;
        }
        for (StorageItem storageSpaceInfo : storageSpaceInfoList) {
            // storage type 2 is left out of the list
            if (apkInfoReader.getStorageType(storageSpaceInfo) == 2) {
                continue;
            }
            infoList.add(storageSpaceInfo);
        }
        return infoList;
    }

    /**
     * getFolderItemCount: the number of files and folders in a folder
     * 
     * @param context
     * @param file
     * @return String
     */
    public static String getFolderItemCount(Context context, File file) {
        // countFolderItems returns "files:folders", so the two counts are parsed back and summed
        // before formatting; for example "3:2" gives 5.
        String[] counts = countFolderItems(file).split(":");
        return UnitFormatter.formatNumber(NumberParser.parseInt(counts[0]) + NumberParser.parseInt(counts[1]));
    }

    /**
     * countFolderItems
     * 
     * @param file
     * @return
     */
    public static String countFolderItems(File file) {
        // Counts only direct children and returns them as "fileCount:folderCount". A null argument
        // or a regular file throws IllegalArgumentException; a null listing from FileRedirector
        // yields "0:0".
        File[] files;
        int fileCount = 0;
        int folderCount = 0;
        if ((file == null) || (file.isFile())) {
            throw new IllegalArgumentException("The file is illegal argument,or it is not a folder:"
                    + file);
        }
        files = FileRedirector.listFilesOf(file);
        if (files != null) {
            for (File tempFile : files) {
                FileRedirector tempFileTemp = new FileRedirector(tempFile);
                // Hidden entries are skipped unless CacheUtil.isAccessAllowed() is true, so the
                // counts follow the hidden-file visibility setting.
                if (tempFileTemp.isHidden() && !CacheUtil.isAccessAllowed()) {
                    continue;
                }

                if (tempFileTemp.isFile()) {
                    fileCount++;
                    continue;
                }
                // Any entry that is not a regular file is counted as a folder.
                folderCount++;
            }
        }

        return fileCount + ":" + folderCount;
    }

    /**
     * get total space
     * 
     * @param storagePath
     *            the storage path
     * @return the total space
     */
    public static long getTotalStorageSpace(String storagePath) {
        FilesLogger.logInfo("FileHelper", "getTotalStorageSpace: storagePath = " + storagePath);
        long totalSpace = 0;
        // Zero is returned, not an error, for an empty path, a path under the SMB root, missing
        // storage permission or a path StatFs rejects.
        if (TextUtils.isEmpty(storagePath)) {
            return 0;
        }
        if (storagePath.startsWith("/ui_smb_root")) {
            return 0;
        }
        final ApkInfoReader apkInfoReader = new ApkInfoReader();
        if (!StoragePermissionChecker.getInstance().checkPermission(apkInfoReader.getContext())) {
            FilesLogger.logInfo("FileHelper", "getTotalStorageSpace: no Permission");
            return 0;
        }
        try {
            StatFs statFs = new StatFs(storagePath);
            long blockCount = statFs.getBlockCount();
            // getBlockSize returns an int but blockCount is a long, so the product is computed in
            // long: 4096 × 1,000,000 = 4,096,000,000, which would overflow an int.
            totalSpace = statFs.getBlockSize() * blockCount;
            FilesLogger.logWarn("FileHelper", "getTotalStorageSpace" + totalSpace);
        } catch (IllegalArgumentException iae) {
            FilesLogger.logError("FileHelper", "getTotalStorageSpace: " + iae.toString());
        }
        return totalSpace;
    }

    /**
     * Get unique file name
     * 
     * @param targetPath
     *            The destination path
     */
    public static String generateUniqueFileName(String targetPath, File sourceFile,
                                                String fileType) {
        // The base name is the source's display name with its extension dropped; fileType becomes
        // the new extension. A null target path or an empty display name returns null.
        String trueFileName = getDisplayName(sourceFile, "");
        if (null == targetPath || TextUtils.isEmpty(trueFileName)) {
            return null;
        }
        String newFileName = targetPath + File.separator + trueFileName + "." + fileType;
        File file = FileUtils.newFile(newFileName);
        // When the plain name is already taken, trailing "(digits)" groups are stripped repeatedly
        // so numbering restarts from the bare base: "report(2)" becomes "report", and "a(1)(3)"
        // becomes "a(1)" then "a". The digit pattern also matches an empty group, so "x()" loses
        // its "()".
        if (file.exists()) {
            while (true) {
                int startIndex = trueFileName.lastIndexOf("(");
                if (-1 != startIndex) {
                    int endIndex = trueFileName.lastIndexOf(")");
                    if (-1 != endIndex && endIndex > startIndex && endIndex == trueFileName
                            .length() - 1
                            && Pattern.matches("^[0-9]*$", trueFileName.substring(startIndex + 1,
                            endIndex))) {
                        trueFileName = trueFileName.substring(0, startIndex);
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
            newFileName = targetPath + File.separator + trueFileName
                    + "." + fileType;
        }

        // The bare name is tried first, then base(1), base(2) and so on until a free name is
        // found; if report.pdf and report(1).pdf both exist, the result is report(2).pdf.
        int i = 1;
        while (FileUtils.newFile(newFileName).exists()) {
            newFileName = targetPath + File.separator + trueFileName
                    + "(" + i + ")" + "." + fileType;
            i++;
        }
        return newFileName;
    }

    /**
     * Whether there exists the automatically Use right
     * 
     * @param fileInfo
     * @param alwaysAuto
     * @param apkInfoReader
     * @param file
     * @return
     */
    public static boolean isAutoUseRightGranted(FileInfo2 fileInfo, boolean alwaysAuto,
                                                ApkInfoReader apkInfoReader, File file) {
        // The incoming alwaysAuto value is returned unchanged only when DrmHelper has no right
        // info for the path. Otherwise the result is true only when the
        // "rightinfo.columns.is-auto-use" column holds the string "true" and the right key from
        // apkInfoReader is available. Any exception, including one from a null file, yields false.
        try {
            ContentValues rightInfo = DrmHelper.getInstance().getRightInfo(file.getPath());
            if (null != rightInfo) {
                alwaysAuto = "true".equals((String) rightInfo
                        .get("rightinfo.columns.is-auto-use"))
                        && (DrmHelper.getInstance().isRightAvailable(
                        apkInfoReader.getRightKey(fileInfo)));
            }
        } catch (Exception exception) {
            alwaysAuto = false;
        }

        return alwaysAuto;
    }

    /**
     * regExUtil
     * 
     * @param filename
     * @return boolean
     */
    public static boolean isValidFileName(String filename) {
        // Accepts any non-empty name that has no backslash, slash, colon, asterisk, question mark,
        // angle bracket, double quote or pipe; the empty string fails because of the + quantifier.
        String regex = "^[^\\\\/:*?<>\"|]+$";
        return Pattern.matches(regex, filename);
    }

    /**
     * change 'bitmap' to a new bitmap,which contained a add_to_shortcut icon
     * 
     * @param bitmap
     *            Thumbnail of file or folder
     * @return bitmap
     */
    public static Bitmap addShortcutIcon(Bitmap bitmap, boolean isFileExist, Context context) {
        // The output always takes the shortcut icon's size, not the thumbnail's; a null thumbnail
        // returns null before any resource is loaded.
        if (null == bitmap) {
            return null;
        }
        Bitmap newBitmap = null;
        Bitmap shortcutIcon = ((BitmapDrawable) context.getResources().getDrawable(
                R.drawable.hidisk_shortcut_icon_theam)).getBitmap();

        int width = shortcutIcon.getWidth();
        int height = shortcutIcon.getHeight();
        // The destination rectangle is the centred half-size square: for a 96×96 icon, left and
        // top are 24 and right and bottom are 72.
        int left = shortcutIcon.getWidth() / 4;
        int top = shortcutIcon.getHeight() / 4;
        int right = shortcutIcon.getWidth() / 2 + left;
        int bottom = shortcutIcon.getHeight() / 2 + top;

        try {
            newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            Rect rect_source = new Rect(0, 0, width, height);
            Rect rect_dest = new Rect(left, top, right, bottom);
            // Drawing order matters: background first, then the thumbnail, then the overlay last
            // so it stays on top. When the file is missing, the thumbnail is stretched over the
            // whole canvas and the overlay is drawn on it.
            if (isFileExist) {
                Bitmap bitmap_bottom = ((BitmapDrawable) context.getResources().getDrawable(
                        R.drawable.hidisk_shortcut_background)).getBitmap();
                canvas.drawBitmap(bitmap_bottom, null, rect_source, null);
                canvas.drawBitmap(bitmap, null, rect_dest, null);
                canvas.drawBitmap(shortcutIcon, null, rect_source, null);
            } else {
                canvas.drawBitmap(bitmap, null, rect_source, null);
                canvas.drawBitmap(shortcutIcon, null, rect_source, null);
            }

            canvas.save();
            canvas.restore();

        } catch (Exception e) {
            // After a failure the method still returns newBitmap as it stands, which is null when
            // createBitmap itself failed.
            FilesLogger.logError("FileHelper", "addShortCutIcon Exception: " + e.toString());
        }

        return newBitmap;
    }

    /**
     * Get traversal file name generation
     * 
     * @param file
     *            File or folder
     */
    public static File getNonConflictingFile(File file) {
        // A file that does not exist is returned unchanged. Otherwise "(i)" is appended after the
        // whole name, extension included, counting up from 1: "a.txt" becomes "a.txt(1)", then
        // "a.txt(2)". Each attempt is rebuilt from the original name, so suffixes never pile up.
        File fileTemp = file;
        // file's father
        String fatherPath = fileTemp.getParent();
        int i = 1;
        while (fileTemp.exists()) {
            String fileName = file.getName();
            fileTemp = FileUtils.newFile(fatherPath + File.separator
                    + fileName + "(" + i + ")");
            i++;
        }
        return fileTemp;
    }

    /**
     * should give rename newName
     * 
     * @param srcFile
     * @param newName
     * @return rename result
     */
    public static boolean renameFile(File srcFile, String newName) {
        // The target sits in the same parent directory and newName is used exactly as given; the
        // result is File.renameTo's boolean, false when the rename fails.
        File destFile = FileUtils.newFile(srcFile.getParent() + File.separator + newName);
        return srcFile.renameTo(destFile);
    }

    /**
     * getPathSegments
     * 
     * @param path
     * @return PathItem
     */
    public static ArrayList<PathPaneView.PathItem> getPathSegments(String path) {
        // /ui_smb_root means smb root path
        String rootPath = "/ui_smb_root";

        // Only the exact SMB root path keeps "/ui_smb_root" as its root; every other path uses the
        // volume name PathManager reports as the root.
        if (!rootPath.equals(path)) {
            rootPath = PathManager.getInstance().getVolumeName(path);
        }

        final ArrayList<PathPaneView.PathItem> segments = new ArrayList<PathPaneView.PathItem>();
        if (path.startsWith(rootPath)) {
            if (!path.equalsIgnoreCase(rootPath) && !rootPath.equals(AppConfig.getRootPath())) {
                // if they are the same not necessary add the root because it
                // will be shown twice
                // default rootPath will not be contained in segments.
                segments.add(new PathPaneView.PathItem(PathManager.getInstance().getDisplayPathName(rootPath),
                        rootPath));
            }
            // Removing the root leaves a slash-led remainder such as "/DCIM/Camera", which the
            // loop below splits.
            path = path.substring(rootPath.length());
        }
        // Trace with root "/vol" and remainder "/DCIM/Camera": the first pass finds a slash at 0
        // and the next at 5, adding "DCIM" with path "/vol/DCIM/"; the second finds the slash at 5
        // and no further slash, adding "Camera" with path "/vol/DCIM/Camera" and stopping. Middle
        // segments carry a trailing slash and the last does not; a remainder ending in a slash
        // yields a final segment with an empty name.
        int index = 0;
        int lastIndex = 0;
        while (index != -1) {
            index = path.indexOf("/", lastIndex);
            if (index != -1) {
                lastIndex = index + 1;
                int nextIndex = path.indexOf("/", lastIndex);
                if (nextIndex == -1) {
                    segments.add(new PathPaneView.PathItem(path.substring(lastIndex), rootPath + path));
                    break;
                } else {
                    segments.add(new PathPaneView.PathItem(path.substring(lastIndex, nextIndex), rootPath
                            + path.substring(0, nextIndex + 1)));
                }
            } else {
                break;
            }
        }
        return segments;
    }

    /**
     * canSetAsRingtone
     * 
     * @param fileInfo
     * @return boolean
     */
    public static boolean canSetAsRingtone(FileInfo2 fileInfo) {
        // A null info or file returns false, as does a file whose parent directory contains a
        // .nomedia file.
        final ApkInfoReader apkInfoReader = new ApkInfoReader();
        boolean canSetRingtone = true;
        if (fileInfo == null) {
            return false;
        }
        File file = fileInfo.getFile();
        if (file == null) {
            return false;
        }

        // nomedia do not scan
        File nomediafile = FileUtils.newFile(file.getParent() + "/.nomedia");

        if (nomediafile.exists()) {
            return false;
        }

        boolean isdr = false;
        // The DRM check runs only when DRM is enabled and the entry is a DRM regular file; because
        // canSetRingtone starts true, a file with no right info stays allowed.
        if (AppConfig.drmEnabled) {
            isdr = fileInfo.isDrm();

            if (isdr && file.isFile()) {
                canSetRingtone = isAutoUseRightGranted(fileInfo, canSetRingtone, apkInfoReader,
                        file);
            }
        }

        Long toneSize = 0L;
        // If reading the length throws, the error is logged and the size stays 0, which always
        // passes the size limit below.
        try {
            toneSize = file.length();
        } catch (Exception e) {
            FilesLogger.logError("FileHelper",
                    "registerContextMenu:Path=" + file.getPath() + " Exception: "
                            + e.toString());
        }
        final String headSet = "ro.config.hw_ringtoneonly";
        // The system property's value is parsed by configHelper with false as the default; when it
        // is true, files larger than 300 × 1024 = 307,200 bytes are refused.
        boolean btoneConfiged = ActivityUtils.configHelper.getBoolean(DeviceUtils.getProperty(
                headSet), false);
        FilesLogger.logInfo("FileHelper",
                "registerContextMenu toneSize-btoneConfiged-canSetRingtone:"
                        + toneSize + "-" + btoneConfiged + "-" + canSetRingtone);
        if (!canSetRingtone) {
            return false;
        } else if (btoneConfiged && toneSize > 300 * 1024) {
            return false;
        } else {
            return canSetRingtone;
        }
    }

    /**
     * isDrmPermitted
     * 
     * @param info
     * @return
     */
    public static boolean isDrmPermitted(FileInfo2 info) {
        // Defaults are the opposite of canSetAsRingtone: a null info or file counts as permitted.
        // Only DRM regular files are checked, and only when DRM is enabled; isPerSuccess starts
        // true, so a file with no right info is permitted.
        if (info == null) {
            return true;
        }
        boolean isdr = false;
        boolean isPerSuccess = true;
        File file = info.getFile();
        if (file == null) {
            return true;
        }
        isdr = info.isDrm();
        ApkInfoReader apkInfoReader = new ApkInfoReader();
        if (AppConfig.drmEnabled && isdr && file.isFile()) {
            isPerSuccess = isAutoUseRightGranted(info, isPerSuccess, apkInfoReader, file);
        }

        if (!isPerSuccess) {
            return false;
        }
        return isPerSuccess;
    }

    /**
     * getDisplayName
     * 
     * @param file
     * @param fileExtendsion
     * @return String
     */
    public static String getDisplayName(File file, String fileExtendsion) {
        // A null file gives "". Directories and files without an extension keep their full name.
        // fileExtendsion is appended in every case and the result is trimmed.
        if (file == null) {
            return "";
        }
        StringBuilder dispalyInfo = null;
        if (file.isFile()) {
            String fileextension = HiDiskCommonUtil.getFileExtension(file).trim();
            if (fileextension.equals("")) {
                dispalyInfo = new StringBuilder(file.getName());
                dispalyInfo.append(fileExtendsion);
            } else {
                // Trace for "Song.MP3" with extension "mp3": the lowercased name is "song.mp3",
                // lastIndexOf finds "mp3" at 5, and subtracting 1 for the dot gives length 4, so
                // "Song" is kept. The search is case-insensitive and assumes the character before
                // the extension is the dot.
                int fileLength = file.getName().substring(0,
                        (((file.getName()).toLowerCase(Locale.getDefault())).lastIndexOf(""
                                + fileextension.toLowerCase(Locale.getDefault()))) - 1).length();
                String drmfileName = file.getName().substring(0, fileLength);
                dispalyInfo = new StringBuilder(drmfileName);
                dispalyInfo.append(fileExtendsion);
            }
        } else {
            dispalyInfo = new StringBuilder(file.getName());
            dispalyInfo.append(fileExtendsion);
        }
        return dispalyInfo.toString().trim();
    }

    /**
     * get Intent of view
     * 
     * @param context
     * @param file
     * @return
     */
    public static Intent createViewIntent(Context context, File file) {

        File temp = file;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String filetype = MimeTypeUtils.getMimeType(file);
        if (filetype != null) {
            // For video types, the type from MediaUriHelper replaces the generic one when it
            // returns a value. Rar and zip types are routed to ArchivePreviewActivity inside this
            // app with the canFinishByFileManager extra; every other type stays an implicit
            // intent.
            if (filetype.startsWith("video")) {
                String mimeType = MediaUriHelper.getAudioOrVideoMimeType(temp);
                if (mimeType != null) {
                    filetype = mimeType;
                }
            } else if (filetype.contains("rar") || filetype.contains("zip")) {
                intent.setClass(context, ArchivePreviewActivity.class);
                intent.putExtra("canFinishByFileManager", true);
            }
        }
        // The share URI from MediaUriHelper is preferred; only when it is null is a FileProvider
        // URI built under the app's fixed authority, and getUriForFile throws
        // IllegalArgumentException for a file outside that provider's configured paths.
        Uri contentUri  = MediaUriHelper.getInfoWithShareUri(temp, true).getUri();
        Uri uri = null;
        if (contentUri == null) {
            uri = FileProvider.getUriForFile(context, "com.huawei.filemanager.share.fileprovider", file);
        } else {
            uri = contentUri;
        }

        // The grant flags let the receiving app read and write through the content URI without
        // holding storage permission itself. A null filetype leaves the intent with no MIME type.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, filetype);
        return intent;
    }

    /**
     * createOpenDirIntent
     * 
     * @param file
     * @return Intent
     */
    public static Intent createOpenDirIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(PathUtils.getPath(file)), "filemanager.dir/*");
        return intent;
    }

    /**
     * createDirectoryChecked
     * 
     * @param file
     * @return boolean
     * @throws NoSpaceException
     */
    public static boolean createDirectoryChecked(File file) throws NoSpaceException {
        // Internal paths skip the space check. Other paths need more than 2 × 1024 = 2048 bytes
        // free on their volume or NoSpaceException is thrown with the volume name; since
        // getAvailableStorageSpace returns 0 without permission, that case throws too. mkdirs
        // returns false when the directory already exists.
        if (PathManager.getInstance().isInternalPath(PathUtils.getPath(file))) {
            return file.mkdirs();
        } else {
            long spaceSize = 0;
            String storageName = PathManager.getInstance().getVolumeName(PathUtils.getPath(file));

            spaceSize = getAvailableStorageSpace(storageName);
            if (spaceSize <= 2 * 1024) {
                // space is not enough
                FilesLogger.logError("FileHelper", "NoSpace error!");
                throw new NoSpaceException(storageName);
            } else {
                return file.mkdirs();
            }
        }
    }

    /**
     * ensureParentDirectory
     * 
     * @param file
     * @return boolean
     */
    public static boolean ensureParentDirectory(File file) {
        // Returns true when there is no parent or the parent is already a directory; otherwise
        // returns mkdirs' result, which is false when a regular file occupies the parent path or
        // creation fails.
        if (file == null) {
            return false;
        }

        File parent = FileUtils.getParentDir(file);

        if (parent == null) {
            return true; // root directory
        } else if (parent.exists() && parent.isDirectory()) {
            return true; // directory existed
        } else {
            return parent.mkdirs(); // create
        }
    }

    /**
     * drawableToBitmap
     * 
     * @param drawable
     * @return
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = null;
        // Drawables without an intrinsic size, such as colours that report -1, yield null.
        // Non-opaque drawables use ARGB_8888 to keep alpha; opaque ones use RGB_565, which stores
        // 2 bytes per pixel instead of 4.
        if (width > 0 && height > 0) {
            Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE
                    ? Bitmap.Config.ARGB_8888
                    : Bitmap.Config.RGB_565;
            bitmap = Bitmap.createBitmap(width, height, config); // Get the corresponding image
            // Create canvas for use
            Canvas canvas = new Canvas(bitmap);
            // Drawable.draw paints into the drawable's bounds, so the bounds must cover the whole
            // bitmap before drawing.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * formatDuration
     * 
     * @param resources
     * @param duration
     * @return String
     */
    // the value of duration is milliseconds.
    public static String formatDuration(Resources resources, long duration) {
        long days;
        long hours;
        long minutes;
        long seconds;
        // Trace for 90,061,000 ms: 90,061 s gives 1 day (86,400 s) with 3,661 s left, which gives
        // 1 hour with 61 s left, then 1 minute and 1 second. Zero units are skipped, so anything
        // under one second returns an empty string; each number is followed directly by its unit
        // text.
        duration = duration / 1000;
        days = duration / (24 * 60 * 60);
        duration = duration % (24 * 60 * 60);
        hours = duration / (60 * 60);
        duration = duration % (60 * 60);
        minutes = duration / 60;
        duration = duration % 60;
        seconds = duration;

        StringBuilder builder = new StringBuilder();

        if (days > 0) {
            builder.append(days).append(resources.getString(R.string.drm_ro_interval_days));
        }
        if (hours > 0) {
            builder.append(hours).append(resources.getString(R.string.drm_ro_interval_hours));
        }
        if (minutes > 0) {
            builder.append(minutes).append(resources.getString(R.string.drm_ro_interval_minutes));
        }
        if (seconds > 0) {
            builder.append(seconds).append(resources.getString(R.string.drm_ro_interval_seconds));
        }
        return builder.toString();
    }

    /**
     * format utilization
     * 
     * @param n
     * @return StringBuilder
     */
    public static String formatPercent(int n) {
        int percent = n;
        final int maxDigit = 100;
        // Out-of-range values are reset to 0 rather than clamped, so 150 shows as "0%".
        if (percent > maxDigit || percent < 0) {
            percent = 0;
        }
        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        // The locale percent formatter multiplies by 100, so the value is divided first: 45
        // becomes 0.45 and is shown as "45%" in an English locale.
        BigDecimal division = (new BigDecimal(percent)).divide(new BigDecimal(100.0));
        return percentFormat.format(division);
    }

    /**
     * getStorageSpaceInfoList
     * 
     * @param context
     * @return ArrayList<StorageSpaceInfo>
     */
    public static ArrayList<StorageItem> getStorageSpaceInfoList(Context context) {
        ArrayList<StorageItem> storageItems = new ArrayList<StorageItem>();

        List<StorageVolumes.StorageVolumeItem> volumeList = PathManager.getInstance().getStorageVolumeInfos();
        // A null or empty volume list from PathManager gives an empty list; otherwise
        // ApkInfoReader builds one item per volume, keeping PathManager's order.
        if (volumeList != null && volumeList.size() > 0) {
            final ApkInfoReader apkInfoReader = new ApkInfoReader();
            for (StorageVolumes.StorageVolumeItem volumeItem : volumeList) {
                StorageItem info = apkInfoReader.buildStorageSpaceInfo(volumeItem, context);
                storageItems.add(info);
            }
        }
        return storageItems;
    }

    /**
     * get drawable for exe
     * 
     * @param context
     * @return BitmapDrawable
     */
    public static BitmapDrawable getExecutableIcon(Context context) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.hidisk_icon_exe);
        // Returns null instead of throwing when the resource does not load as a BitmapDrawable.
        return (BitmapDrawable) ((drawable instanceof BitmapDrawable) ? drawable : null);
    }

    /**
     * getAvailableSpaceForFile
     * 
     * @param context
     * @param destFile
     * @return long
     */
    public static long getAvailableSpaceForFile(Context context, File destFile) {
        // A null file gives 0. Otherwise the result is the free space on the file's volume minus a
        // 512 × 1024 = 524,288 byte reserve, and it can be negative: with 0 free, for example
        // without permission, the result is -524,288.
        if (destFile == null) {
            return 0;
        }

        long freeSpace;

        String storageDevice = PathManager.getInstance().getVolumeName(PathUtils.getPath(destFile));
        freeSpace = getAvailableStorageSpace(storageDevice);
        /* delete free space 512KB */
        return freeSpace - 512 * 1024;
    }

    /**
     * Gets the available Storage,from savedinstance
     * 
     * @return String
     */
    public static String getAvailableStorageText(FileInfo2 fileCache) {
        // An empty path returns null. Total and free are both passed through normalizeSize before
        // subtracting.
        String drivePath = fileCache.getFilePath();
        String spaceInfo = "";
        if (TextUtils.isEmpty(drivePath)) {
            FilesLogger.logInfo("FileHelper", "getAvailableStorage filePath is Empty");
            return null;
        }
        final ApkInfoReader apkInfoReader = new ApkInfoReader();
        long tSpace = getTotalStorageSpace(fileCache.getFilePath());
        long totalSpace = HiDiskCommonUtil.normalizeSize(tSpace);
        long aSpace = getAvailableStorageSpace(fileCache.getFilePath());
        long availableSpace = HiDiskCommonUtil.normalizeSize(aSpace);

        long usedSpace = totalSpace - availableSpace;
        int usagePercentage = calculateUsagePercentage(totalSpace, usedSpace);

        // The usage value is stored on the FileInfo2 before the low-space check, so it is set even
        // when only the full-storage text is returned.
        fileCache.setFileCategory(usagePercentage);
        FilesLogger.logInfo("FileHelper",
                "getAvailableStorage total = " + totalSpace + " used = " + usedSpace
                        + " usagePercentage = " + usagePercentage);
        // With less than 10,485,760 bytes (10 × 1024 × 1024) available, only the full-storage
        // string is returned.
        if (availableSpace < 10485760L) {
            spaceInfo += AppManager.getInstance().getContext().getResources().getString(
                    R.string.pie_cloud_space_full);
            return spaceInfo;
        }
        String dest = CommonUtil.formatFileSizeCompact(apkInfoReader.getContext(),
                HiDiskCommonUtil.normalizeSize(totalSpace));
        String tempASpace = CommonUtil.formatFileSizeCompact(apkInfoReader.getContext(), availableSpace);
        FilesLogger.logInfo("FileHelper", "getAvailableStorage totalSpace = " + dest + " aSpace = "
                + tempASpace);
        // The result reads as "<available> <available label>/<total>".
        StringBuilder builder = new StringBuilder(tempASpace);
        builder.append(" ")
                .append(apkInfoReader.getContext().getString(R.string.pie_available)).append("/")
                .append(dest);
        FilesLogger.logInfo("FileHelper", "getAvailableStorage spaceInfo = " + builder);
        return builder.toString();
    }

    /**
     * get available space
     * 
     * @param storagePath
     *            the storage path
     * @return the available space
     */
    public static long getAvailableStorageSpace(String storagePath) {
        FilesLogger.logInfo("FileHelper",
                "getAvailableStorageSpace: storagePath = " + storagePath);
        // Returns 0 when permission is missing, the path is null or under the SMB root, or StatFs
        // throws IllegalArgumentException; otherwise returns available blocks times block size,
        // for example 250,000 × 4096 = 1,024,000,000 bytes.
        long avaiableBlocks = 0;
        final ApkInfoReader apkInfoReader = new ApkInfoReader();
        boolean isPermissionGranted = StoragePermissionChecker.getInstance().checkPermission(
                apkInfoReader.getContext());

        if (!isPermissionGranted) {
            FilesLogger.logInfo("FileHelper", "getAvailableStorageSpace: no Permission");
        } else {
            if (storagePath != null && !storagePath.startsWith("/ui_smb_root")) {
                try {
                    StatFs statFs = new StatFs(storagePath);
                    // Total number of available disk space
                    long longAvailableblocks = statFs.getAvailableBlocks();
                    // Disk Cluster Size
                    long longblockSize = statFs.getBlockSize();
                    avaiableBlocks = longAvailableblocks * longblockSize;
                    FilesLogger.logWarn("FileHelper",
                            "getAvailableStorageSpace" + avaiableBlocks);
                } catch (IllegalArgumentException iae) {
                    FilesLogger.logError("FileHelper",
                            "getAvailableStorageSpace: " + iae.toString());
                    return avaiableBlocks;
                }
            }
        }

        return avaiableBlocks;
    }

    /**
     * get filecache's utilization,from savedinstance
     * 
     * @param fileCache
     * @return String
     */

    public static String getAvailableStorageWithSystem(FileInfo2 fileCache) {
        final ApkInfoReader apkInfoReader = new ApkInfoReader();
        String tSpaceString = HiDiskCommonUtil.getTotalStorageString();
        FilesLogger.logInfo("FileHelper", "getAvailableStorageWithSystem fileCache.getFilePath() = "
                + fileCache.getFilePath());
        // The total comes from the parsed system total string rather than StatFs, while the
        // available amount is StatFs' raw, unnormalized value for the path.
        long tSpace = HiDiskCommonUtil.parseStorageSize(tSpaceString);
        long aSpace = getAvailableStorageSpace(fileCache.getFilePath());

        long usedSpace = tSpace - aSpace;
        int usagePercentage = calculateUsagePercentage(tSpace, usedSpace);

        fileCache.setFileCategory(usagePercentage);
        FilesLogger.logInfo("FileHelper",
                "getAvailableStorageWithSystem total = " + tSpace + " usedSpace = " + usedSpace
                + " usagePercentage = " + usagePercentage);

        // The full-storage test uses the raw available bytes against the same 10 MiB threshold.
        if (aSpace < 10485760L) {
            return AppManager.getInstance().getContext().getResources().getString(
                    R.string.pie_cloud_space_full);
        }
        // The available text must be formatted before aSpace is reused to hold the normalized
        // total; swapping these steps would show the total as the available amount.
        String tempASpace = CommonUtil.formatFileSizeCompact(apkInfoReader.getContext(), aSpace);
        aSpace = HiDiskCommonUtil.normalizeSize(tSpace);
        // The total uses formatFileSizeRounded here, unlike the compact format the other summaries
        // use.
        String tempSSpace = CommonUtil.formatFileSizeRounded(apkInfoReader.getContext(),
                aSpace, false);
        Configuration config = AppManager.getInstance().getContext().getResources()
                .getConfiguration();
        Locale locale = config.locale;
        FilesLogger.logInfo("FileHelper", "getAvailableStorageWithSystem aSpace = " + tempASpace
                + " tSpace = " + tempSSpace);
        // The "available" label is lowercased when the configuration locale's language is "ru";
        // other languages use the resource string unchanged.
        String vailableString = TextUtils.equals("ru", locale.getLanguage()) ? apkInfoReader.
                getContext().getString(R.string.pie_available).toLowerCase() : apkInfoReader.
                getContext().getString(R.string.pie_available);
        StringBuilder builder = new StringBuilder(tempASpace);
        builder.append(" ").append(vailableString).append("/")
                .append(tempSSpace);
        FilesLogger.logInfo("FileHelper", "getAvailableStorageWithSystem spaceInfo = "
                + builder);
        return builder.toString();
    }

    /**
     * get CloudSpaceInfo
     * 
     * @param context
     * @return String
     */

    public static String getCloudStorageInfo(Context context) {
        // A null context returns "". Capacity and used values come from the "init_client"
        // preferences, with SizeLimitConfig defaults used when a key is absent or the preferences
        // object is null.
        if (context == null) {
            return "";
        }
        long spaceCapacity;
        long usedSpaceCapacity;
        SharedPreferences mSharedPreferences = PrefsUtil.getSharedPreferences(context,
                "init_client");
        if (mSharedPreferences == null) {
            FilesLogger.logError("FileHelper", "getCloudStorageInfo mSharedPreferences null.");
            spaceCapacity = SizeLimitConfig.getDefaultSpaceCapacity();
            usedSpaceCapacity = SizeLimitConfig.getDefaultUsedSpace();
        } else {
            spaceCapacity = mSharedPreferences.getLong("spacecapacity",
                    SizeLimitConfig.getDefaultSpaceCapacity());
            usedSpaceCapacity = mSharedPreferences.getLong("usedspacecapacity",
                    SizeLimitConfig.getDefaultUsedSpace());
        }
        // A value of -1 in either field marks the cloud data as unavailable and returns the error
        // string, unless compact mode is on, in which case formatting continues with the -1
        // values.
        if ((spaceCapacity == -1 || usedSpaceCapacity == -1) && !HiDiskCommonUtil.isCompact()) {
            FilesLogger.logInfo("FileHelper", "getCloudStorageInfo get_cloud_space_error");
            return AppContext2.getContext().getString(R.string.get_cloud_space_error);
        }
        FilesLogger.logInfo("FileHelper", "getCloudStorageInfo fomat data");
        // Only the used amount appears in the text: it is wrapped by the iw_ltr_arab_escape
        // resource and prefixed with the "using" label; capacity is used only in the -1 test.
        String usedSapce = CommonUtil.formatFileSizeWithPattern(context, usedSpaceCapacity, true,
                true);
        String message = context.getString(R.string.iw_ltr_arab_escape, usedSapce);
        StringBuilder cloudSapceInfoBuilder = new StringBuilder(context.getString(R.string.using));
        cloudSapceInfoBuilder.append(" ").append(message);
        return cloudSapceInfoBuilder.toString();
    }

    /**
     * getMountedVolumePaths
     * 
     * @param context
     * @return ArrayList<String>
     */
    public static ArrayList<String> getMountedVolumePaths(Context context) {
        final StorageManager storageManager = (StorageManager) context
                .getSystemService(Context.STORAGE_SERVICE);
        StorageVolume[] volumes = StorageHelper.getVolumes(storageManager);
        final ArrayList<String> mountedPaths = new ArrayList<String>();

        // Only volumes whose state equals MEDIA_MOUNTED are kept, so read-only mounted volumes and
        // unmounted ones are left out.
        for (int j = 0; j < volumes.length; j++) {
            String stateDescription = StorageHelper.getVolumeState(storageManager,
                    StorageHelper.getVolumePath(volumes[j]));
            if (stateDescription != null && stateDescription.equals(Environment.MEDIA_MOUNTED)) {
                mountedPaths.add(StorageHelper.getVolumePath(volumes[j]));
            }
        }
        return mountedPaths;
    }

    /**
     * paste file in destionpath,have two choices: 1. file same name is exist,
     * need all auto rename 2. destion folder has same name,and the named file's
     * folder isn't the same 3. destion folder hasn't same name
     * 
     * @param srcfile
     * @param destfile
     * @return File
     */
    public static File resolveTargetFile(File srcfile, File destfile) {
        File destFileTemp = destfile;
        // The branches reduce to this: a directory source whose destination already exists, as a
        // file or a directory, gets getNonConflictingFile's "(n)" suffix after the full name.
        // Every other case, including a directory source with a missing destination, goes through
        // HiDiskCommonUtil.getUniqueFile.
        if (srcfile.isFile() && destFileTemp.isDirectory()) {
            destFileTemp = HiDiskCommonUtil.getUniqueFile(destFileTemp);
        } else if (srcfile.isDirectory() && destFileTemp.isFile()) {
            destFileTemp = getNonConflictingFile(destFileTemp);
        } else if (srcfile.isFile() && destFileTemp.isFile()) {
            destFileTemp = HiDiskCommonUtil.getUniqueFile(destFileTemp);
        } else if (srcfile.isDirectory() && destFileTemp.isDirectory()) {
            destFileTemp = getNonConflictingFile(destFileTemp);
        } else {
            destFileTemp = HiDiskCommonUtil.getUniqueFile(destFileTemp);
        }
        return destFileTemp;
    }

    /**
     * getUsedStorageMessage
     * 
     * @param volumePath
     * @param itemCount
     * @return String
     */

    public static String getUsedStorageMessage(String volumePath, int itemCount) {
        final ApkInfoReader apkInfoReader = new ApkInfoReader();
        // The total comes from the system total string and the free amount is raw for volumePath.
        // The "using" label is lowercased with the default locale, then the plural resource is
        // chosen by itemCount and receives itemCount and that text as its arguments.
        long totalss = HiDiskCommonUtil.parseStorageSize(HiDiskCommonUtil.getTotalStorageString());
        long freess = getAvailableStorageSpace(volumePath);
        long usedss = totalss - freess;
        StringBuilder usedBuilder = new StringBuilder(apkInfoReader.getContext().getString(
                R.string.using).toLowerCase(Locale.getDefault()));
        usedBuilder.append(" ").append(CommonUtil.formatFileSizeCompact(
                apkInfoReader.getContext(), usedss));
        return apkInfoReader.getContext().getResources().getQuantityString(
                R.plurals.storage_info_msg, itemCount, itemCount, usedBuilder.toString());
    }

    /**
     * get used storage space message,from savedinstance
     * 
     * @param volumePath
     * @param itemCount
     * @return
     */
    public static String getStorageInfoMessage(String volumePath, int itemCount) {
        // Builds the same message as getUsedStorageMessage, but the total comes from StatFs for
        // volumePath and both sizes are normalized; an empty path returns null.
        if (TextUtils.isEmpty(volumePath)) {
            return null;
        }
        final ApkInfoReader apkInfoReader = new ApkInfoReader();
        long totalss = HiDiskCommonUtil.normalizeSize(getTotalStorageSpace(volumePath));
        long freess = getAvailableStorageSpace(volumePath);
        freess = HiDiskCommonUtil.normalizeSize(freess);
        long usedss = totalss - freess;
        StringBuilder usedBuilder = new StringBuilder(apkInfoReader.getContext().getString(
                R.string.using).toLowerCase(Locale.getDefault()));
        usedBuilder.append(" ").append(CommonUtil.formatFileSizeCompact(
                apkInfoReader.getContext(), usedss));
        return apkInfoReader.getContext().getResources().getQuantityString(
                R.plurals.storage_info_msg, itemCount, itemCount, usedBuilder.toString());
    }

    /**
     * UsedStorageSummery
     * 
     * @param fileInfo2
     * @return String
     */
    public static String getUsedStorageSummary(FileInfo2 fileInfo2) {
        // Produces "using used/total" from normalized StatFs sizes and also stores the usage value
        // on fileInfo2; an empty path returns null before anything is stored.
        if (TextUtils.isEmpty(fileInfo2.getFilePath())) {
            return null;
        }
        String usedTotalDesc = null;
        final ApkInfoReader apkInfoReader = new ApkInfoReader();
        long totalss = HiDiskCommonUtil.normalizeSize(getTotalStorageSpace(
                fileInfo2.getFilePath()));
        long freess = HiDiskCommonUtil.normalizeSize(getAvailableStorageSpace(
                fileInfo2.getFilePath()));
        long usedss = totalss - freess;
        fileInfo2.setFileCategory(calculateUsagePercentage(totalss, usedss));
        usedTotalDesc = CommonUtil.formatFileSizeCompact(apkInfoReader.getContext(), usedss);
        final StringBuilder spaceUsedBuilder = new StringBuilder(apkInfoReader.getContext()
                .getString(R.string.using));
        spaceUsedBuilder.append(" ").append(usedTotalDesc).append("/").append(CommonUtil
                .formatFileSizeCompact(apkInfoReader.getContext(),
                        HiDiskCommonUtil.normalizeSize(totalss)));

        return spaceUsedBuilder.toString();
    }

    /**
     * UsedStorage
     * 
     * @param volumePath
     * @return String
     */
    public static String getUsedStorageText(String volumePath) {
        // Builds the same text as getUsedStorageSummary from a bare path, without updating any
        // FileInfo2.
        if (TextUtils.isEmpty(volumePath)) {
            return null;
        }
        final ApkInfoReader apkInfoReader = new ApkInfoReader();
        long totalss = HiDiskCommonUtil.normalizeSize(getTotalStorageSpace(volumePath));
        long freess = HiDiskCommonUtil.normalizeSize(getAvailableStorageSpace(volumePath));
        long usedss = totalss - freess;
        String usedTotalDesc = CommonUtil.formatFileSizeCompact(apkInfoReader.getContext(), usedss);
        StringBuilder spaceUsedBuilder = new StringBuilder(apkInfoReader.getContext().getString(R.string.using));
        spaceUsedBuilder.append(" ")
                .append(usedTotalDesc).append("/").append(CommonUtil.formatFileSizeCompact(
                        apkInfoReader.getContext(), HiDiskCommonUtil.normalizeSize(totalss)));

        return spaceUsedBuilder.toString();
    }

    /**
     * get StorageUsageSummary
     * 
     * @param fileInfo2
     * @return String
     */

    public static String getStorageUsageSummary(FileInfo2 fileInfo2) {
        final ApkInfoReader apkInfoReader = new ApkInfoReader();
        // Uses the system total string and the raw available space, and stores the usage value on
        // fileInfo2.
        long totalss = HiDiskCommonUtil.parseStorageSize(HiDiskCommonUtil.getTotalStorageString());
        long usedss = totalss - getAvailableStorageSpace(fileInfo2.getFilePath());
        fileInfo2.setFileCategory(calculateUsagePercentage(totalss, usedss));
        String usedTotalDesc = CommonUtil.formatFileSizeCompact(apkInfoReader.getContext(), usedss);
        StringBuilder spaceUsedBuilder = new StringBuilder(apkInfoReader.getContext().getString(R.string.using));
        String tSpace = CommonUtil.formatFileSizeCompact(apkInfoReader.getContext(),
                HiDiskCommonUtil.normalizeSize(totalss));
        String lang = LocaleUtil.getLanguage();
        // For language "sw" the order becomes total/used; every other language gets used/total.
        if (!TextUtils.isEmpty(lang) && lang.equals("sw")) {
            spaceUsedBuilder.append(" ").append(tSpace).append("/").append(usedTotalDesc);
        } else {
            spaceUsedBuilder.append(" ").append(usedTotalDesc).append("/").append(tSpace);
        }

        return spaceUsedBuilder.toString();
    }

    /**
     * getStorageUsage
     * 
     * @param volumePath
     * @return String
     */

    public static String getStorageUsageText(String volumePath) {
        final ApkInfoReader apkInfoReader = new ApkInfoReader();
        // Builds the same text as getStorageUsageSummary from a bare path, without storing a usage
        // value.
        long totalss = HiDiskCommonUtil.parseStorageSize(HiDiskCommonUtil.getTotalStorageString());
        long freess = getAvailableStorageSpace(volumePath);
        long usedss = totalss - freess;
        String usedTotalDesc = CommonUtil.formatFileSizeCompact(apkInfoReader.getContext(), usedss);
        StringBuilder spaceUsedBuilder = new StringBuilder(apkInfoReader.getContext().getString(R.string.using));
        String tSpace = CommonUtil.formatFileSizeCompact(apkInfoReader.getContext(),
                HiDiskCommonUtil.normalizeSize(totalss));
        String lang = LocaleUtil.getLanguage();
        if (!TextUtils.isEmpty(lang) && lang.equals("sw")) {
            spaceUsedBuilder.append(" ").append(tSpace).append("/").append(usedTotalDesc);
        } else {
            spaceUsedBuilder.append(" ").append(usedTotalDesc).append("/").append(tSpace);
        }
        return spaceUsedBuilder.toString();
    }

    /**
     * is the system app or not
     * 
     * @param info
     * @return boolean
     */
    public static boolean isSystemApp(ApplicationInfo info) {
        // True only for preinstalled apps that have not been updated; an updated system app
        // carries FLAG_UPDATED_SYSTEM_APP and returns false.
        return ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) && (
                (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0);
    }
    /**
     * setSelectedIndex
     * 
     * @param selectedIndexTemp
     */
    public static void setSelectedIndex(int selectedIndexTemp) {
        selectedIndex = selectedIndexTemp;
    }

    /**
     * calculateUsagePercentage:<BR>
     * if' total - used < 10M ' means very little left free storage space ,here
     * return 10000000 fixed value ; <BR>
     * if ' usedpace == 0 ' means nothing be used at all,here return 0 fixed
     * value; <BR>
     * if percentage value calculated < 1%,here return 100000 value; <BR>
     * if percentage value calculated > 98%,here return 9800000 value; <BR>
     * otherwise return what is calculated; a total of 0 returns -1. <BR>
     * 
     * @param totalSpace
     * @param usedSpace
     * @return
     */
    public static int calculateUsagePercentage(long totalSpace, long usedSpace) {
        // The scale is 10,000,000 = 100%: a total of 100 GiB with 25 GiB used gives 0.25 ×
        // 10,000,000 = 2,500,000, floored to an int. The free-space test runs first, so a small
        // volume with under 10 MiB left reports 10,000,000 even when used is 0; 0.5% used is
        // raised to 100,000.
        int usagePercentage = -1;
        long leftSpace;
        if (totalSpace != 0) {
            leftSpace = totalSpace - usedSpace;
            if (leftSpace < 10485760L) {
                usagePercentage = 10000000;// leftFixedPer;
            } else {
                if (usedSpace == 0) {
                    return 0;
                }
                final long leftFixedPer = 10000000;
                final int minPer = 100000;
                final int maxPer = 9800000;
                double percentageOriginalValue = usedSpace * 1.0d / totalSpace * leftFixedPer;
                usagePercentage = (int)Math.floor(percentageOriginalValue);
                if (usagePercentage < minPer) {
                    usagePercentage = minPer;
                } else if (usagePercentage > maxPer) {
                    usagePercentage = maxPer;
                }
            }
        }
        return usagePercentage;
    }

    /** The key a path is looked up by: its canonical form. */
    public static String getFileKey(String path) {
        // A null path short-circuits to null instead of reaching new File, which throws on a null
        // string.
        return path == null ? null : PathUtils.getPathKey(new File(path));
    }
}
