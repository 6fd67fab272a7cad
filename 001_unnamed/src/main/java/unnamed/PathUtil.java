/*
 * Builds and prepares locations under per-user cache folders. getBasePath picks internal or
 * external storage, and getCurrentUserPath adds a folder named from the current user id. The
 * cloud, upload and thumbnail helpers create subfolders beneath that and return unused names in
 * them, made unique by a millisecond timestamp that is bumped while the path exists. It also
 * copies and deletes template documents under the app cache folder, screens paths for traversal
 * sequences, and tests whether two files share a storage root. Most failures are logged and
 * reported as null or false instead of thrown.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PathUtil {

    /**
     * Limit on the name part before a timestamp or extension is added.
     */
    private static final int MAX_FILE_NAME_LENGTH = 30;

    private static final String THUMBNAIL_IMAGE_PREFIX = "thumbnail";

    private static final String LCD_IMAGE_PREFIX = "lcd";

    private static final String TAG = "PathUtil";

    /**
     * Acts only on paths containing the canonical cacheDir/defaultDocs folder, and only when the
     * file is not there yet. It then copies the bundled word, ppt or excel template chosen by
     * extension into defaultDir under the path's last segment. Copy failures and IOException are
     * logged, not thrown.
     */
    public static void createDefaultDocument(String cloudPath) {
        if (TextUtils.isEmpty(cloudPath)) {
            return;
        }
        try {
            // Canonical form, so the contains check matches paths built from the resolved cache
            // folder.
            String defaultDir = AppContext2.getContext().getCacheDir().getCanonicalPath() + "/defaultDocs";
            if (!cloudPath.contains(defaultDir)) {
                return;
            }

            File cloudFile = FileUtils.toFile(cloudPath);
            if (cloudFile.exists()) {
                return;
            }

            // For "/x/defaultDocs/a.docx", fileType is ".docx" with its dot and fileName is
            // "a.docx".
            String fileType = cloudPath.subSequence(cloudPath.lastIndexOf("."), cloudPath.length()).toString();
            String fileName = cloudPath.subSequence(cloudPath.lastIndexOf("/") + 1, cloudPath.length()).toString();
            if (TextUtils.isEmpty(fileType) || TextUtils.isEmpty(fileName)) {
                return;
            }

            String assetPath = "";
            if (fileType.equals(".docx")) {
                assetPath = "defaultDocs/word.docx";
            } else if (fileType.equals(".pptx")) {
                assetPath = "defaultDocs/ppt.pptx";
            } else if (fileType.equals(".xlsx")) {
                assetPath = "defaultDocs/excel.xlsx";
            }

            if (!FileUtil.copyAssetFile(AppContext2.getContext(), assetPath, defaultDir, fileName)) {
                FilesLogger.logError(TAG, "createCloudDocument copyAssetFile fail");
            }
        } catch (IOException e) {
            FilesLogger.logError(TAG, "createCloudDocument copyAssetFile fail: " + e.toString());
        }
    }

    /**
     * Rejects any path containing these sequences or ending in ".."; "../" is already caught by
     * "./", and "..\" by ".\". path must not be null.
     */
    public static boolean isSafePath(String path) {
        if (!path.contains("./")
                && !path.contains("../")
                && !path.contains(".\\")
                && !path.endsWith("..")
                && !path.contains("%00")) {
            return true;
        }
        FilesLogger.logWarn(TAG, "file path can't contains ./、../、.\\、%00 or end in .. !");
        return false;
    }

    /**
     * Deletes only when the path contains the default-documents folder; other paths are left
     * alone.
     */
    public static void deleteDefaultDocument(String cacheFile) {
        if (TextUtils.isEmpty(cacheFile)) {
            return;
        }
        try {
            String defaultDir = AppContext2.getContext().getCacheDir().getCanonicalPath() + "/defaultDocs";
            if (!cacheFile.contains(defaultDir)) {
                return;
            }

            File file = FileUtils.toFile(cacheFile);
            FileUtil.deleteLocalFile(file);
        }  catch (IOException e) {
            FilesLogger.logError(TAG, "create doc deleteCacheFile fail: " + e.toString());
        }
    }

    /**
     * Returns a free path in the .lcd folder, or null when the name is empty or the folder can't
     * be made; the path is only checked, not created.
     */
    public static synchronized String generateLcdName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            FilesLogger.logError(
                    TAG,
                    "Generate LCD Thumbnail Name Failed: " + "File Name is Empty");
            return null;
        }

        return generateUniqueFileName(fileName,
                getLcdFolder(), LCD_IMAGE_PREFIX);
    }

    /**
     * Same as generateLcdName, but in the .thumbnail folder with the "thumbnail" prefix.
     */
    public static synchronized String generateThumbnailName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            FilesLogger.logError(
                    TAG,
                    "Generate Small Thumbnail Name Failed: " + "File Name is Empty");
            return null;
        }

        return generateUniqueFileName(fileName,
                getSmallThumbFolder(), THUMBNAIL_IMAGE_PREFIX);
    }

    /**
     * Builds fileFolder/prefix_name_T, with the name cut to 30 characters and T the current
     * milliseconds, e.g. "lcd_photo.jpg_T". fileName must not be null. Existence is only checked,
     * so the name is not reserved until the caller writes the file.
     */
    public static String generateUniqueFileName(String fileName, String fileFolder, String filePrefix) {
        if (fileFolder == null) {
            return null;
        }
        if (fileName.length() > MAX_FILE_NAME_LENGTH) {
            fileName = fileName.substring(0, MAX_FILE_NAME_LENGTH);
        }
        String thumbnailPath;
        long timestamp = System.currentTimeMillis();
        int count = 0;
        StringBuilder originName;
        File file;
        StringBuilder builder;
        // try the next timestamp until the name is free
        do {
            originName = new StringBuilder();
            originName.append(filePrefix)
                    .append("_")
                    .append(fileName)
                    .append("_")
                    .append(timestamp);
            builder = new StringBuilder();
            builder.append(fileFolder)
                    .append(File.separator)
                    .append(originName);

            thumbnailPath = builder.toString();
            file = new File(thumbnailPath);
            timestamp++;
            count++;
        } while (file.exists() && count < 99);

        // Gives up with null when all 99 candidates are taken.
        if (file.exists()) {
            FilesLogger.logError(TAG, "Failed To Generate File Name: " + "Too Many Files With Same Name");
            return null;
        }
        return builder.toString();
    }

    /**
     * Makes a new folder under .file named from the truncated name plus the current milliseconds,
     * stepping the milliseconds while that folder exists, and returns a path inside it. For
     * "report.docx" at time T the result is .file/report.docxT/report.docx. Null means the cloud
     * directory is unavailable or fileName is empty.
     */
    public static synchronized String getCloudFilePath(String fileName) {
        String userCachePath = getCloudFileDir();
        if (userCachePath == null) {
            FilesLogger.logError(TAG, "getCloudFilePath usercache is null");
            return null;
        }

        String newName;
        String filePath;
        String[] filenameArray = new String[2];

        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        // When the name has a dot, this also fills filenameArray with base and extension, which
        // the retry loop below reuses.
        newName = PathUtil.truncateFileName(fileName, filenameArray);

        long t = System.currentTimeMillis();
        filePath = userCachePath + File.separator + newName + t;
        File fileFilder = FileUtils.toFile(filePath);
        if (!fileFilder.exists()) {
            if (!fileFilder.mkdirs()) {
                FilesLogger.logError(TAG, "getCloudFilePath mk folder fail");
                return filePath;
            }
        } else {
            while (fileFilder.exists()) {
                if (fileName.contains(".")) {
                    newName = filenameArray[0] + "." + filenameArray[1];
                } else {
                    newName = fileName;
                }
                t++;
                filePath = userCachePath + File.separator + newName + t;
                fileFilder = FileUtils.toFile(filePath);
            }
            if (!fileFilder.mkdirs()) {
                FilesLogger.logError(TAG, "getCloudFilePath mk folder fail");
            }
        }

        return filePath + File.separator + newName;
    }

    /**
     * Cache root on external or internal storage as reported by PathManager, plus
     * DrivePaths.CACHE_DIR.
     */
    public static String getBasePath(boolean external) {
        String basePath;
        if (external) {
            basePath = PathManager.getInstance().getStoragePath();
        } else {
            basePath = PathManager.getInstance().getInternalStoragePath();
        }
        return basePath + DrivePaths.CACHE_DIR;
    }

    /**
     * The .file folder under the user's external-storage path, created if needed; null if it can't
     * be made.
     */
    public static String getCloudFileDir() {
        String userCachePath = getCurrentUserPath(true);
        if (userCachePath == null) {
            FilesLogger.logError(TAG, "getCloudFilePath usercache is null");
            return null;
        }
        String cloudFilePath = userCachePath + "/.file";
        File cloudFileFilder = FileUtils.toFile(cloudFilePath);
        if (!cloudFileFilder.exists()) {
            if (!cloudFileFilder.mkdirs()) {
                return null;
            }
        }
        return cloudFilePath;
    }

    /**
     * Returns an unused path in the user's internal .upload folder: the SHA-256 of the file's
     * content, "_" and the current milliseconds, bumped while taken. Identical content shares the
     * prefix and differs only by suffix. Null if the folder can't be made or hashing throws
     * CloudException.
     */
    public static synchronized String getCloudSnapshotPath(String fileName) {
        String userCachePath = getCurrentUserPath(false);
        if (userCachePath == null) {
            FilesLogger.logError(TAG, "getCloudSnapshotPath usercache is null");
            return null;
        }
        String cacheFilePath = userCachePath + "/.upload";
        File fileRegularPath = FileUtils.toFile(cacheFilePath);
        if (!fileRegularPath.exists()) {
            if (!fileRegularPath.mkdirs()) {
                return null;
            }
        }

        String sha256;
        try {
            sha256 = HashUtils.computeFileHash(FileUtils.toFile(fileName)).getHash();
        } catch (CloudException e) {
            FilesLogger.logError(TAG, "getCloudSnapshotPath get file sha256 error " + e.toString());
            return null;
        }
        long t = System.currentTimeMillis();
        String filePath = cacheFilePath + File.separator + sha256 + "_" + t;
        File fileNamePathFilder = FileUtils.toFile(filePath);
        while (fileNamePathFilder.exists()) {
            t++;
            filePath = cacheFilePath + File.separator + sha256 + "_" + t;
            fileNamePathFilder = FileUtils.toFile(filePath);
        }
        return filePath;
    }

    /**
     * Base path plus a folder named from the user id by FilePathUtils.convertFileName, created if
     * missing; null if that name is empty or creation fails. Each call also ensures a .nomedia
     * file in the base path, which keeps Android's media scanner out of it. A failure there is
     * only logged.
     */
    public static String getCurrentUserPath(boolean external) {
        String basePath = getBasePath(external);
        String originName = FilePathUtils.convertFileName(AccountManager2.getInstance().getUserId(), false);
        if (TextUtils.isEmpty(originName)) {
            return null;
        }

        String userPath = basePath + File.separator + originName;
        File userPathFolder = FileUtils.toFile(userPath);
        if (!userPathFolder.exists()) {
            if (!userPathFolder.mkdirs()) {
                return null;
            }
        }

        String nomediaPath = basePath + File.separator + ".nomedia";
        File nomediaFile = FileUtils.toFile(nomediaPath);
        if (!nomediaFile.exists()) {
            try {
                if (!nomediaFile.createNewFile()) {
                    FilesLogger.logWarn(TAG, "create nomediaFile fail");
                }
            } catch (IOException e) {
                FilesLogger.logError(TAG, "getCurrentUserPath exception :" + e.toString());
            }
        }

        return userPath;
    }

    /**
     * Maps a drive path such as "/a/b/c.txt" to the internal store + "/Netdisk" + DRIVE_DIR +
     * "/a/b", followed by the converted last segment, which keeps its leading separator.
     * fileFullPath must contain File.separator. With isCreateFile, the parent folders are made,
     * not the file.
     */
    public static String getNetdiskLocalPath(String fileFullPath, boolean isAvatar, boolean isCreateFile) {
        if (fileFullPath == null) {
            return null;
        }
        String storePath = PathManager.getInstance().getInternalStoragePath();
        String relativePath = fileFullPath.substring(0, fileFullPath.lastIndexOf(File.separator));
        StringBuilder netdisk = new StringBuilder(storePath);
        netdisk.append("/Netdisk" + DrivePaths.DRIVE_DIR + relativePath)
                .append(FilePathUtils.convertFileName(fileFullPath.substring(fileFullPath.lastIndexOf(File.separator)), isAvatar));
        String filePath = netdisk.toString();
        if (isCreateFile) {
            File localFilePath = new File(filePath.substring(0, filePath.lastIndexOf(File.separator)));
            if (!localFilePath.exists()) {
                boolean mdOpt = localFilePath.mkdirs();
                if (!mdOpt) {
                    FilesLogger.logInfo(TAG, "mkdirs fail");
                }
            }
        }
        return filePath;
    }

    /**
     * true selects .thumbnail and false selects .lcd, under the user's external-storage path; null
     * if either can't be made.
     */
    public static String getThumbFolder(Boolean isSmallThumb) {
        String userCachePath = getCurrentUserPath(true);
        if (userCachePath == null) {
            FilesLogger.logError(TAG, "getCloudFilePath usercache is null");
            return null;
        }

        String thumbFolder;
        if (isSmallThumb) {
            thumbFolder = userCachePath + "/.thumbnail";
        } else {
            thumbFolder = userCachePath + "/.lcd";
        }

        File thumbFilder = FileUtils.toFile(thumbFolder);
        if (!thumbFilder.exists()) {
            if (!thumbFilder.mkdirs()) {
                FilesLogger.logError(
                        TAG,
                        "Create thumbnail folder Failed." + " Small Thumbnail Folder ?: " + isSmallThumb);
                return null;
            }
        }

        return thumbFolder;
    }

    /**
     * Tries the internal root, then the first SD root, then the first USB root, and returns true
     * as soon as both files fall under one of them. Exceptions while listing roots are logged and
     * count as no match.
     */
    public static boolean isSameStorage(File srcFile, File dstFile) {
        boolean isSameStorageFlag = isSameRoot(srcFile, dstFile, PathManager.getInstance().getInternalStoragePath());
        if (isSameStorageFlag) {
            return isSameStorageFlag;
        }
        try {
            List<String> externalRootList = PathManager.getInstance().getSdPaths();
            if (externalRootList != null && externalRootList.size() > 0) {
                isSameStorageFlag = isSameRoot(srcFile, dstFile, externalRootList.get(0));
            }
        } catch (Exception e) {
            FilesLogger.logError(TAG, "isSameExternalStoragePath: " + e.toString());
        }
        if (isSameStorageFlag) {
            return isSameStorageFlag;
        }
        try {
            List<String> usbRootList = PathManager.getInstance().getUDiskPaths();
            if (usbRootList != null && usbRootList.size() > 0) {
                isSameStorageFlag = isSameRoot(srcFile, dstFile, usbRootList.get(0));
            }
        } catch (Exception e) {
            FilesLogger.logError(TAG, "isSameUdiskStoragePath: " + e.toString());
        }
        return isSameStorageFlag;
    }

    /**
     * Compares canonical paths as strings, so both must start with storageRootPath; a null root
     * gives false.
     */
    public static boolean isSameRoot(File srcFile, File dstFile, String storageRootPath) {
        boolean isSameRootFlag = false;
        boolean isSrcSameRoot = false;
        boolean isDstSameRoot = false;
        if (storageRootPath != null) {
            isSrcSameRoot = PathUtils.getCanonicalPath(srcFile).startsWith(storageRootPath, 0);
            isDstSameRoot = PathUtils.getCanonicalPath(dstFile).startsWith(storageRootPath, 0);
        }
        if (isSrcSameRoot && isDstSameRoot) {
            isSameRootFlag = true;
        }
        return isSameRootFlag;
    }

    public static String getLcdFolder() {
        return getThumbFolder(false);
    }

    public static String getSmallThumbFolder() {
        return getThumbFolder(true);
    }

    /**
     * Cuts the part before the last dot to 30 characters and keeps the extension, so a
     * 40-character base with ".pdf" becomes its first 30 characters plus ".pdf". Without a dot,
     * the whole name is cut to 30 and filenameArray is untouched; otherwise the array needs two
     * slots.
     */
    public static String truncateFileName(String fileName, String[] filenameArray) {
        if (fileName.contains(".")) {
            filenameArray[0] = fileName.substring(0, fileName.lastIndexOf("."));
            filenameArray[1] = fileName.substring(fileName.lastIndexOf(".") + 1);
            if (filenameArray[0].length() > PathUtil.MAX_FILE_NAME_LENGTH) {
                filenameArray[0] = filenameArray[0].substring(0, PathUtil.MAX_FILE_NAME_LENGTH);
            }
            return filenameArray[0] + "." + filenameArray[1];
        } else {
            if (fileName.length() > PathUtil.MAX_FILE_NAME_LENGTH) {
                return fileName.substring(0, PathUtil.MAX_FILE_NAME_LENGTH);
            } else {
                return fileName;
            }
        }
    }
}
