/*
 * Static path and media helpers for a file manager that keeps a hidden ".File_SafeBox" tree under
 * a storage root, laid out as <root>/.File_SafeBox/<volumeID>/file and /temp. Listing and query
 * methods hide safe-box entries through isNotInSafeBox, and also drop hidden files, USB-volume
 * paths and (in folder listings) image, audio and video files. getItemsByType is the dispatcher:
 * it routes an integer type to a MediaStore query (getMediaItems, getImageBuckets, getFolderItems)
 * or to a plain directory listing (listFolderItems), and getMediaContentUri and getQuerySelection
 * turn the same type codes into a content URI and a WHERE clause. The class holds no state of its
 * own; volume lists come from the PathManager singleton and the context from AppManager on every
 * call.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.huawei.hidisk.common.model.been.MimeType;
import com.huawei.hidisk.filemanager.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Non-instantiable holder of static helpers; every method reads PathManager or the app context
 * afresh, so results follow the volumes mounted at call time.
 */
public final class PathUtils2 {
    private static final String TAG = "BoxFileHelper";

    public static boolean isInVolume(String path) {
        return PathManager.getInstance().isVolumeMounted(path);
    }

    /**
     * Returns true when fileName begins with any entry of rootPaths; the comparison is a plain
     * String.startsWith with no separator handling, and null or empty inputs give false.
     */
    public static boolean startsWithAny(String fileName, List<String> rootPaths) {
        if (TextUtils.isEmpty(fileName) || rootPaths == null || rootPaths.size() == 0) {
            return false;
        }

        boolean result = false;
        for (String pathTmp : rootPaths) {
            if (fileName.startsWith(pathTmp)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Chooses the root whose safe box must be excluded, then delegates to isNotInSafeBox; with an
     * empty path or no roots it checks against "" so the box dir becomes "/.File_SafeBox".
     */
    public static boolean isAllowedPath(String absolutePath, ArrayList<String> rootPaths) {
        String bucket = null;
        if (TextUtils.isEmpty(absolutePath) || rootPaths == null || rootPaths.isEmpty()) {
            return isNotInSafeBox(absolutePath, "");
        }

        for (String rootPath : rootPaths) {
            if (absolutePath.startsWith(rootPath)) {
                bucket = rootPath;
                break;
            }
        }

        // No listed root matched, so the first path segment of the app cache dir is tried as a
        // root instead.
        if (TextUtils.isEmpty(bucket)) {
            try {
                Context context = AppManager.getInstance().getContext();
                File cacheDir = context.getCacheDir();
                if (cacheDir == null) {
                    FilesLogger.logError(TAG, "getCacheDir() == null");
                } else {
                    // cache path, such as /data, /storage/{48C3-1B0C}...
                    String cachePath = cacheDir.getPath();

                    // Searching from index 1 skips the leading slash; e.g. "/data/user/0/x/cache"
                    // gives position 5 and prefix "/data", so "/data/.File_SafeBox" is the
                    // excluded dir.
                    int startPosition = cachePath.indexOf("/", 1);
                    if (startPosition > 0) {
                        String prefix = cachePath.substring(0, startPosition);
                        if (absolutePath.startsWith(prefix)) {
                            bucket = prefix;
                        }
                    }
                }
            } catch (Exception e) {
                FilesLogger.logError(TAG, e.toString());
            }
        }

        // If nothing matched, "" is passed so the path is only tested against "/.File_SafeBox".
        return isNotInSafeBox(absolutePath, TextUtils.isEmpty(bucket) ? "" : bucket);
    }

    /**
     * 保险箱路径
     * 
     * @param recyclePath
     *            存储根路径，比如/storage/usb0
     */
    public static String getSafeBoxDir(String recyclePath) {
        // Only appends the folder name; no separator is normalised, so a root ending in "/" yields
        // a double slash.
        return recyclePath + "/.File_SafeBox";
    }

    public static String getFileName(String absFileName) {
        if (absFileName == null) {
            return null;
        }
        // lastIndexOf gives -1 when there is no separator, so substring(0) returns the whole
        // input; "/a/b.txt" gives "b.txt".
        int index = absFileName.lastIndexOf(File.separator);
        return absFileName.substring(index + 1);
    }

    // refreshMediaFolder is called to update MediaDatabase
    public static void refreshMediaFolder(String path, boolean delete) {
        // No scan is started while the application context is still null.
        Context context = AppManager.getInstance().getContext();
        if (context != null) {
            MediaScanner.scanFolder(context, path, delete, true);
        }
    }

    public static boolean isShowable(String absolutePath) {
        // The path's volume name becomes the root; if it is null, isNotInSafeBox returns false and
        // the path is treated as not showable.
        String bucket = PathManager.getInstance().getVolumeName(absolutePath);
        return isNotInSafeBox(absolutePath, bucket);
    }

    public static String getDefaultRootPath() {
        return PathManager.getInstance().getInternalPath();
    }

    public static String getRestoreTempPath(String path) {
        // For "/storage/emulated/0" this yields "/storage/emulated/0/File_Restore/temp".
        return path + "/File_Restore" + "/temp";
    }

    public static String getSafeBoxPath(String path, String volumeID) {
        // Per-volume safe-box dir; the file and temp subfolders below extend this same string.
        return path + "/.File_SafeBox" + "/" + volumeID;
    }

    /**
     * Returns everything before the last separator: "/a/b" gives "/a", "/a" gives "", and a path
     * without any separator gives null.
     */
    public static String getParentPath(String path) {
        String ret = null;
        if (path != null) {
            if (path.contains(File.separator)) {
                ret = path.substring(0, path.lastIndexOf(File.separator));
            }
        }
        return ret;
    }

    // 清空保险箱临时文件夹、重建保险箱文件夹
    public static void clearSafeBox(String path, String volumeID) {
        // Clearing runs first so that createSafeBoxFolders then restores any .nomedia or tip file
        // that is missing.
        clearTempFolder(path, volumeID);
        createSafeBoxFolders(path, volumeID);
    }

    /**
     * Deletes each direct child of <root>/.File_SafeBox/<volumeID>/temp except its own .nomedia
     * file, then rescans that folder; nothing happens if the folder is absent or empty.
     */
    public static void clearTempFolder(String path, String volumeID) {
        String tempPath = getSafeBoxTempPath(path, volumeID);
        File tempFolder = FileUtils.toFile(tempPath);
        if (tempFolder.exists() && tempFolder.isDirectory()) {
            File[] files = tempFolder.listFiles();
            if (files != null && files.length > 0) {
                for (File item : files) {
                    if (item != null) {
                        // should not delete the .nomedia
                        if (item.isFile() && tempPath.equals(item.getParent()) && ".nomedia".equals(item.getName())) {
                            continue;
                        }
                        FileDeleter.delete(item);
                    }
                }
                // The rescan runs only when at least one entry was listed, even if every entry was
                // the kept .nomedia.
                refreshMediaFolder(tempPath, false);
            }
        }
    }

    public static String getSafeBoxFilePath(String path, String volumeID) {
        return path + "/.File_SafeBox" + "/" + volumeID + "/file";
    }

    public static String getSafeBoxTempPath(String path, String volumeID) {
        return path + "/.File_SafeBox" + "/" + volumeID + "/temp";
    }

    /**
     * Matches case-insensitively against restorePath + "/File_Restore/temp"; a null restorePath
     * always gives false.
     */
    public static boolean isRestoreTempPath(String fileName, String restorePath) {
        if (restorePath == null) {
            return false;
        }
        String tempPath = getRestoreTempPath(restorePath);
        return fileName.equalsIgnoreCase(tempPath);
    }

    /**
     * True only for a non-null path that AppContext.isExcluded does not reject and that does not
     * start with rootPath + "/.File_SafeBox"; null arguments give false, so callers hide the path.
     */
    public static boolean isNotInSafeBox(String path, String rootPath) {
        if (path == null || rootPath == null) {
            return false;
        }
        if (AppContext.isExcluded(path)) {
            return false;
        }
        if (!path.startsWith(getSafeBoxDir(rootPath))) {
            return true;
        }
        return false;
    }

    /**
     * The suffix check is made only for root-level entries; any other entry gives false whatever
     * its name.
     */
    public static boolean isSafeBoxPath(boolean isRootPath, String fileName) {
        if (!isRootPath) {
            return false;
        }
        return fileName.endsWith("/.File_SafeBox");
    }

    // 创建保险箱文件夹
    public static void createSafeBoxFolders(String path, String volumeID) {
        // The two tip file names are taken from string resources, so their names on disk follow
        // those resource values.
        Resources resource = AppContext2.getContext().getResources();
        String nomediaTipInfoCn = resource.getString(R.string.safeboxfile_title_tipinfo_cn_self);
        String nomediaTipInfoEn = resource.getString(R.string.safeboxfile_title_tipinfo_en_self);
        // 在保险箱文件夹、file文件夹、temp文件夹创建.nomedia，并在保险箱根目录创建提示文件
        File[] files = new File[] {FileUtils.toFile(getSafeBoxPath(path, volumeID) + File.separator + ".nomedia"),
                FileUtils.toFile(getSafeBoxFilePath(path, volumeID) + File.separator + ".nomedia"),
                FileUtils.toFile(getSafeBoxTempPath(path, volumeID) + File.separator + ".nomedia"),
                FileUtils.toFile(getSafeBoxDir(path) + File.separator + nomediaTipInfoCn),
                FileUtils.toFile(getSafeBoxDir(path) + File.separator + nomediaTipInfoEn)};
        createNomediaFiles(files);
    }

    /**
     * True only for an existing directory whose name does not start with "." and that holds a
     * non-empty msb.db; folder must be non-null because getName is called first.
     */
    public static boolean isSafeBoxFolder(File folder) {
        boolean isHasFile = false;
String filePath = folder.getName();
if (folder.isDirectory() && folder.exists()){
            if (!filePath.startsWith(".")) {
File file = FileUtils.toFile(PathUtils.getFilePath(folder) + File.separator + "msb.db");
if (file.exists() && file.length() > 0) {
isHasFile = true;
}
}
}
        return isHasFile;
    }

    /**
     * For each target, makes its parent a directory, removes a directory occupying the target
     * name, then creates an empty file; each failure is logged and the loop moves on.
     */
    public static void createNomediaFiles(File[] files) {
        for (File nomediaFile : files) {
            File folder = FileUtils.toFile(nomediaFile.getParent());
            // A plain file at the parent path is deleted first, because mkdirs cannot create a
            // directory where a file already sits.
            if (folder.isFile()) {
                if (!folder.delete()) {
                    FilesLogger.logError(TAG, "[createFolder] folder is file, delete failed");
                }
            }
            if (!folder.exists()) {
                if (!folder.mkdirs()) {
                    FilesLogger.logError(TAG, "[createFolder] folder.mkdirs failed");
                }
            }
            // A directory with the target name would keep exists() true and block createNewFile,
            // so it is deleted recursively first.
            if (nomediaFile.isDirectory()) {
                if (!FileDeleter.delete(nomediaFile)) {
                    FilesLogger.logError(TAG, "[createFolder] nomediaFile is directory, delete failed");
                }
            }
            if (!nomediaFile.exists()) {
                try {
                    boolean success = nomediaFile.createNewFile();
                    if (!success) {
                        // When createNewFile returns false the parent folder is rescanned before
                        // the failure is logged; an IOException, for example from a missing
                        // parent, is only logged.
                        refreshMediaFolder(folder.getPath(), false);
                        FilesLogger.logError(TAG, "[createFolder] nomediaFile.createNewFile failed");
                    }
                } catch (IOException e) {
                    FilesLogger.logError(TAG, "[createFolder] error: " + e.toString());
                }
            }
        }
    }

    // 获取文件夹下的直接子文件数组
    public static ArrayList<FileItem> listFolderItems(String folderPath) {
        // Returns null for an empty path, missing storage permission, a file or a missing path,
        // but an empty list for an empty or unreadable directory, so callers can tell the two
        // apart.
        if (TextUtils.isEmpty(folderPath)) {
            return null;
        }

        if (!StoragePermissionChecker.getInstance().hasPermission(AppManager.getInstance().getContext())) {
            return null;
        }

        // The storage root is not listed from disk; the mounted volumes are returned as items
        // instead.
        if (folderPath.equals(AppConfig.getStorageRoot())) {
            return getVolumeItems();
        }

        File file = FileUtils.toFile(folderPath);
        if (file.isFile() || !file.exists()) {
            return null;
        }

        File[] files = file.listFiles();
        if (files == null || files.length < 1) {
            return new ArrayList<FileItem>(1);
        }

        // audio、video、image 均需要排除
        ArrayList<FileItem> itemList = new ArrayList<FileItem>(files.length);
        List<String> uDiskPaths = PathManager.getInstance().getUDiskPaths();

        for (File subFile : files) {
            String filePath = subFile.getPath();
            // Each child's MIME type is detected and four hide rules are OR-ed; once needIgnore is
            // true the later checks are skipped by short-circuit.
            MimeType mimeType = MimeTypeUtils.detect(filePath, false);
            // [1] Hide audio, video and image files
            boolean needIgnore = mimeType.getMimeType() != null && (mimeType.isImage() || mimeType.isAudioOrVideo());
            // [2] Hide hidden items and non existing items
            needIgnore = needIgnore || (subFile.isHidden() && !CacheUtil.isHiddenAccessAllowed()) || !subFile.exists();
            // [3] Hide safe box items
            needIgnore = needIgnore || (!isShowable(filePath));
            // [4] Hide items on usb storage
            needIgnore = needIgnore || startsWithAny(filePath, uDiskPaths);
            if (!needIgnore) {
                FileItem fileItem = new FileItem(subFile);
                // Listed entries start unselected; only the twin-data item added below is marked
                // selected.
                fileItem.setSelected(false);
                itemList.add(fileItem);
            }
        }

        // add twin file folder for the internal storage root
        addAppTwinData(folderPath, itemList);
        return itemList;
    }

    public static void addAppTwinData(String folderPath, ArrayList<FileItem> itemList) {
        // Only an exact match of "/storage/emulated/0" qualifies; the same folder given with a
        // trailing slash gets no twin entry.
        if (!"/storage/emulated/0".equals(folderPath)) {
            return;
        }

        try {
            // Check if twin root folder path is available
            String twinRoot = PathManager.getInstance().getUserStoragePath();
            // A null user storage path means the twin entry is left out.
            if (twinRoot == null) {
                return;
            }

            File twinFile = FileUtils.toFile(twinRoot);
            FileItem twinItem = new FileItem(twinFile);
            Context context = AppManager.getInstance().getContext();
            // The item is labelled from a string resource and its path is set explicitly to
            // twinRoot.
            twinItem.setLabel(context.getString(R.string.hidisk_app_twin_data));
            twinItem.setPath(twinRoot);
            twinItem.setSelected(true);

            // put twin item as the first Item in the list
            itemList.add(0, twinItem);
        } catch (Exception e) {
            // Any failure, such as a null context, is logged and the list is left without the twin
            // entry.
            FilesLogger.logError(TAG, "addAppTwinData has something wrong : " + e.toString());
        }
    }

    /**
     * Groups image rows into one FileItem per bucket, counting the rows of each bucket; null
     * context or null cursor give null, missing permission gives an empty list.
     */
    public static ArrayList<FileItem> getImageBuckets(Context context) {
        if (context == null) {
            return null;
        }

        ArrayList<FileItem> list = new ArrayList<FileItem>();
        if (!StoragePermissionChecker.getInstance().hasPermission(context)) {
            return list;
        }

        Cursor cursor = null;
        try {
            // Type 2 resolves to the images URI (or the files URI) and to MediaCategoryHelper
            // selection type 0; the bucket id argument is unused for this type.
            Uri uri = PathUtils2.getMediaContentUri(2);
            String strSelection = PathUtils2.getQuerySelection(2, "");
            final String[] projection =
                    {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                            BaseColumns._ID, MediaStore.MediaColumns.DATE_MODIFIED};
            // Sorting by bucket id first keeps each bucket's rows adjacent, which the change-of-id
            // grouping below depends on; within a bucket the newest addition comes first and
            // supplies the folder's cover path.
            cursor = context.getContentResolver().query(uri, projection, strSelection, null,
                    MediaStore.Images.Media.BUCKET_ID
                            + " asc , " + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " asc, "
                            + MediaStore.MediaColumns.DATE_ADDED + " desc");
            if (cursor == null) {
                return null;
            }

            int bucketIdIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int nameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int fileId = cursor.getColumnIndex(BaseColumns._ID);
            int dateModifiedIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED);

            String bucketId = null;
            String newBucketId = "";
            // match holds the USB result for the current bucket's first row and is read again for
            // every later row of that bucket.
            boolean match = true;
            FileItem folder = null;
            int childCount = 0;
            List<String> uDiskPaths = PathManager.getInstance().getUDiskPaths();
            String rootPath = null;
            File file = null;
            String filePath = null;

            while (cursor.moveToNext()) {
                bucketId = cursor.getString(bucketIdIndex);
                filePath = cursor.getString(dataIndex);
                if (filePath == null) {
                    continue;
                }

                String name = cursor.getString(nameIndex);
                file = FileUtils.toFile(filePath);
                if (TextUtils.isEmpty(name)) {
                    // When the bucket display name is empty, the name of the file returned by
                    // FileUtils.resolveFile is used.
                    name = FileUtils.resolveFile(file).getName();
                }

                // skip directories and empty files
                if (file.isDirectory() || file.length() == 0) {
                    continue;
                }

                // A new folder starts whenever the bucket id differs from the previous one, or no
                // folder exists yet; e.g. rows A, A, B give folders A (count 2) and B (count 1).
                boolean sameBucket = bucketId.equals(newBucketId);
                if (!(sameBucket && folder != null)) {
                    newBucketId = bucketId;
                    rootPath = PathManager.getInstance().getVolumeName(filePath);
                    match = startsWithAny(filePath, uDiskPaths);

                    // Buckets on usb storage are not added.
                    if (match) {
                        continue;
                    }

                    folder = new FileItem(name, bucketId);
                    folder.setChildCount(1);
                    // The first file path serves as the bucket's category, its row id as sort
                    // rank, and its DATE_MODIFIED value is stored in the content size field.
                    folder.setCategory(filePath);
                    folder.setSortRank(cursor.getInt(fileId));
                    folder.setContentSize(cursor.getLong(dateModifiedIndex));
                    folder.setPath(file.getParent());
                    File parentFile = FileUtils.resolveFile(file);
                    // Falls back to the current time when FileUtils.resolveFile returns null.
                    folder.setLastModified(parentFile == null ? System.currentTimeMillis() : parentFile.lastModified());
                    folder.setKind(FileItem.FileKind.FOLDER);
                    folder.setTag(rootPath);
                    list.add(folder);
                    childCount = 1;
                } else {
                    // Rows after the first count only when the bucket is not on USB and the file
                    // lies outside the safe box of the root found for the first row.
                    if (!match && isNotInSafeBox(filePath, rootPath)) {
                        childCount = childCount + 1;
                        folder.setChildCount(childCount);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a null bucket id, ends the loop; buckets already built are
            // still returned.
            FilesLogger.logError(TAG, "getImageBuckets error: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Duplicate removal
        list = ListUtils.copyList(list);
        return list;
    }

    /**
     * Builds URI and selection for the type without a bucket id and reads path, id and
     * modification date for each row.
     */
    public static ArrayList<FileItem> getMediaItems(int type) {
        Uri uri = PathUtils2.getMediaContentUri(type);
        String strSelection = PathUtils2.getQuerySelection(type, null);
        String[] projection = {MediaStore.MediaColumns.DATA, BaseColumns._ID, MediaStore.MediaColumns.DATE_MODIFIED};
        return queryMediaItems(uri, projection, strSelection, null, null, type);
    }

    /**
     * Turns each cursor row into a FileItem, skipping safe-box paths, USB paths and files that no
     * longer exist; every failure path yields a list, possibly empty, never null.
     */
    public static ArrayList<FileItem> queryMediaItems(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, int type) {
        ArrayList<FileItem> list = new ArrayList<FileItem>();
        Cursor cursor = null;
        try {
            Context context = AppManager.getInstance().getContext();

            if (!StoragePermissionChecker.getInstance().hasPermission(context)) {
                return list;
            }
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
            // moveToFirst is needed before reading the first path, which seeds rootPath for the
            // loop.
            if (cursor == null || !cursor.moveToFirst()) {
                return list;
            }
            int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            int fileId = cursor.getColumnIndex(BaseColumns._ID);
            int dateModifiedIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED);

            FileItem fileItem = null;
            String filePath = cursor.getString(dataIndex);
            String rootPath = PathManager.getInstance().getVolumeName(filePath);
            List<String> uDiskPaths = PathManager.getInstance().getUDiskPaths();

            do {
                filePath = cursor.getString(dataIndex);
                // Type -1 is used by getFolderItems for a single bucket, so the root of the first
                // row is reused for every row; other types look the root up per row.
                if (-1 != type) {
                    rootPath = PathManager.getInstance().getVolumeName(filePath);
                }

                if (filePath != null) {
                    if (!isNotInSafeBox(filePath, rootPath) || startsWithAny(filePath, uDiskPaths)) {
                        // continue inside do-while still evaluates moveToNext, so skipped rows do
                        // not stop the loop.
                        continue;
                    }

                    File file = FileUtils.toFile(filePath);
                    // The file may no longer exist when the query returns,
                    // so it is excluded here before being shown on the UI side.
                    if (!file.exists() || !file.isFile()) {
                        continue;
                    }

                    fileItem = new FileItem(file, type, true, true);
                    fileItem.setSortRank(cursor.getInt(fileId));
                    // As in getImageBuckets, the DATE_MODIFIED value is stored in the content size
                    // field.
                    fileItem.setContentSize(cursor.getLong(dateModifiedIndex));
                    list.add(fileItem);
                }
            } while (cursor.moveToNext());
        } catch (Exception ex) {
            // An exception stops reading; items gathered so far are returned and the cursor is
            // closed in finally.
            FilesLogger.logError(TAG, "BoxFileHelper getMediaData error: " + ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Maps the caller's type to MediaCategoryHelper's own codes: 1 to 2, 0 to 1, 2 to 0, 3 to 3;
     * unknown types give null, which places no filter on the query.
     */
    public static String getQuerySelection(int type, String bucketId) {
        switch (type) {
            case 1:
                return MediaCategoryHelper.getSelectionByType(2, null);
            case 0:
                return MediaCategoryHelper.getSelectionByType(1, null);
            case 2:
                return MediaCategoryHelper.getSelectionByType(0, null);
            case 4:
                // Type 4 is the image selection narrowed to one bucket; bucketId is appended
                // unquoted, e.g. "123" gives "<base> AND (bucket_id=123)".
                String baseSelection = MediaCategoryHelper.getSelectionByType(0, null);
                if (baseSelection != null && !baseSelection.isEmpty()) {
                    StringBuilder sbFile = new StringBuilder(baseSelection);
                    sbFile.append(" AND (").append(MediaStore.Images.Media.BUCKET_ID).append("=").append(bucketId)
                            .append(")");
                    return sbFile.toString();
                } else {
                    // With no base selection the clause is only "bucket_id=<id>".
                    StringBuilder builder = new StringBuilder(64);
                    builder.append(MediaStore.Images.Media.BUCKET_ID).append("=").append(bucketId);
                    return builder.toString();
                }
            case 3:
                return MediaCategoryHelper.getSelectionByType(3, null);
            default:
                return null;
        }
    }

    public static Uri getMediaContentUri(int type) {
        Uri uri = null;
        // When the files URI is preferred, types 0, 1, 2 and 4 all query MediaStore.Files and
        // depend on the selection to pick the media kind.
        boolean filesUri = CacheUtil.shouldUseFilesUri();
        switch (type) {
            case 0:
                uri = filesUri ? MediaStore.Files.getContentUri("external") : MediaStore.Audio.Media.getContentUri("external");
                break;
            case 3:
                uri = MediaStore.Files.getContentUri("external");
                break;
            case 4:
                // folder uri is same with image uri.
            case 2:
                uri = filesUri ? MediaStore.Files.getContentUri("external") : MediaStore.Images.Media.getContentUri("external");
                break;
            case 1:
                uri = filesUri ? MediaStore.Files.getContentUri("external") : MediaStore.Video.Media.getContentUri("external");
                break;
            // Unknown types return null.
            default:
                return uri;
        }
        return uri;
    }

    public static ArrayList<FileItem> getFolderItems(FileItem item) {
        if (item == null) {
            return null;
        }
        ArrayList<FileItem> list = null;
        // A non-directory item is taken as an image bucket and its display name is passed as the
        // bucket id; a directory with a path is listed from disk; anything else gives null.
        if (!item.isDirectory() && item.getDisplayName() != null) {
            Uri uri = getMediaContentUri(4);
            String strSelection = getQuerySelection(4, item.getDisplayName());
            String[] projection = {MediaStore.MediaColumns.DATA, BaseColumns._ID, MediaStore.MediaColumns.DATE_MODIFIED};
            String strSortOrder = MediaStore.MediaColumns.DATE_ADDED + " desc";
            // Type -1 makes queryMediaItems reuse one root for the whole bucket.
            list = queryMediaItems(uri, projection, strSelection, null, strSortOrder, -1);
        } else if (item.isDirectory() && item.getPath() != null) {
            list = listFolderItems(item.getPath());
        }
        return list;
    }

    /**
     * Type 0 is internal storage; otherwise an empty label picks the first volume of that type,
     * and a label picks the volume whose path contains it, falling back to "/storage/" + label.
     */
    public static String getVolumePath(int volumeType, String volumeLabel) {
        String volumePath;
        if (volumeType == 0) {
            volumePath = PathManager.getInstance().getInternalStoragePath();
        } else if (TextUtils.isEmpty(volumeLabel)) {
            volumePath = getFirstVolumePath(volumeType);
        } else {
            volumePath = findVolumePath(volumeType, volumeLabel);
            if (TextUtils.isEmpty(volumePath)) {
                volumePath = "/storage/" + volumeLabel;
            }
        }
        return volumePath;
    }

    /**
     * 1 reads the SD list and 2 the USB list, taking the first entry; any other type or an empty
     * list gives "".
     */
    public static String getFirstVolumePath(int displayVolumeType) {
        String displayVolumePath = "";
        if (1 == displayVolumeType) {
            List<String> sdPaths = PathManager.getInstance().getSdPaths();
            if (sdPaths != null && sdPaths.size() > 0) {
                displayVolumePath = sdPaths.get(0);
            }
        } else if (2 == displayVolumeType) {
            List<String> udiskPaths = PathManager.getInstance().getUDiskPaths();
            if (udiskPaths != null && udiskPaths.size() > 0) {
                displayVolumePath = udiskPaths.get(0);
            }
        }
        return displayVolumePath;
    }

    /**
     * Returns the first path of the type's list that contains volumeName as a substring, or ""
     * when none does or the type is not 1 or 2.
     */
    public static String findVolumePath(int volumeType, String volumeName) {
        String displayVolumePath = "";
        boolean contains = false;

        List<String> volumePaths = null;
        if (1 == volumeType) {
            volumePaths = PathManager.getInstance().getSdPaths();
        } else if (2 == volumeType) {
            volumePaths = PathManager.getInstance().getUDiskPaths();
        } else {
            return displayVolumePath;
        }

        for (String volumePath : volumePaths) {
            contains = volumePath != null && volumePath.contains(volumeName);
            if (contains) {
                displayVolumePath = volumePath;
                break;
            }
        }

        return displayVolumePath;
    }

    /**
     * 0 and 1 give sorted media lists, 2 gives image buckets, 3 gives a sorted listing of the
     * item's folder or, without a path, the unsorted storage root, 4 gives one folder's contents;
     * other types give null.
     */
    public static ArrayList<FileItem> getItemsByType(int type, FileItem item) {
        ArrayList<FileItem> list = null;
        switch (type) {
            case 0:
            case 1:
                list = getMediaItems(type);
                try {
                    // getMediaItems never returns null, so sorting needs no null check here; a
                    // sort failure is logged and the list is still returned.
                    Collections.sort(list);
                } catch (Exception e) {
                    FilesLogger.logError(TAG, "VIDEO CollectionsSort error: " + e.toString());
                }
                break;
            case 2:
                list = getImageBuckets(AppManager.getInstance().getContext());
                break;
            case 3:
                if (item != null && !TextUtils.isEmpty(item.getPath())) {
                    list = listFolderItems(item.getPath());
                    if (list != null) {
                        try {
                            Collections.sort(list);
                        } catch (Exception e) {
                            FilesLogger.logError(TAG, "DOCUMENT CollectionsSort error: " + e.toString());
                        }
                    }
                } else {
                    list = listFolderItems(AppConfig.getStorageRoot());
                }
                break;
            case 4:
                if (item != null) {
                    list = getFolderItems(item);
                }
                break;
            default:
                break;
        }
        return list;
    }

    public static String getDisplayName(Context context, String volumeName, int volumeType) {
        // A non-null name is returned unchanged, even when empty; types 0 and 1 share the same
        // "not selected" string and unknown types give "".
        if (volumeName != null) {
            return volumeName;
        }
        String displayName = "";
        switch (volumeType) {
            case 0:
                displayName = context.getString(R.string.not_selected);
                break;
            case 1:
                displayName = context.getString(R.string.not_selected);
                break;
            case 3:
                displayName = context.getString(R.string.categoryfile);
                break;
            default:
                break;
        }
        return displayName;
    }

    public static ArrayList<FileItem> getVolumeItems() {
        // Builds one FileItem per volume, leaving out volumes of type 2, volumes with an empty
        // label and volumes whose path fails isShowable.
        List<StorageVolumes.StorageVolumeItem> volumes = PathManager.getInstance().getStorageVolumeInfos();
        StorageVolumes.StorageVolumeItem volume = null;

        ArrayList<FileItem> fileItem = new ArrayList<FileItem>();
        boolean showable = false;

        for (int i = 0; i < volumes.size(); i++) {
            volume = volumes.get(i);
            if (volume.getType() == 2) {
                continue;
            }
            String volumeName = volume.getLabel();
            String volumePath = volume.getPath();
            // check whether the path is in safebox or not
            showable = volumeName.length() > 0 && isShowable(volumePath);
            if (showable) {
                fileItem.add(new FileItem(volumePath, volumeName, volume.getIconRes()));
            }
        }
        return fileItem;
    }

    /**
     * Internal paths and paths under any listed SD or USB root get PathManager's display name;
     * user storage paths are shown below the default path's display name; others get a label
     * prefix.
     */
    public static String getVolumeDisplayPath(Context context, String path, String volumeLabel, int volumeType) {
        String newPath = PathManager.getInstance().getDisplayPathName(path);

        if (PathManager.getInstance().isInternalPath(path)) {
            return newPath;
        }

        List<String> uDiskPaths = PathManager.getInstance().getSdPaths();
        for (String upath : uDiskPaths) {
            if (path.startsWith(upath)) {
                return newPath;
            }
        }

        List<String> sdPaths = PathManager.getInstance().getUDiskPaths();
        for (String spath : sdPaths) {
            if (path.startsWith(spath)) {
                return newPath;
            }
        }

        if (PathManager.getInstance().isUserStoragePath(path)) {
            String internalDefaultPath = AppConfig.getDefaultPath();
            // E.g. a user storage path displays as "<display of default path>/<display of path>".
            newPath = PathManager.getInstance().getDisplayPathName(internalDefaultPath) + File.separator + newPath;
        } else {
            String volumeName;
            if (context != null) {
                if (volumeType == 1) {
                    // The prefix is the SD or USB tab label for types 1 and 2, and "" otherwise or
                    // without a context.
                    volumeName = context.getResources().getString(R.string.tab_item_sdcard_new);
                } else if (volumeType == 2) {
                    volumeName = context.getResources().getString(R.string.tab_item_usb);
                } else {
                    volumeName = "";
                }
            } else {
                volumeName = "";
            }

            StringBuilder sb = new StringBuilder(volumeName == null ? "" : volumeName);
            if (!TextUtils.isEmpty(path)) {
                if (!TextUtils.isEmpty(volumeLabel)) {
                    // String.replace removes every occurrence of the label, not only a leading
                    // one.
                    path = path.replace(volumeLabel, "");
                }
                // A separator is inserted only when the remaining path lacks one, so prefix and
                // path are always joined by a slash.
                if (path.startsWith(File.separator)) {
                    sb.append(path);
                } else {
                    sb.append(File.separator).append(path);
                }
            }

            newPath = sb.toString();
        }

        return newPath;
    }

    /**
     * Checks in a fixed order: internal storage gives 0, SD 1, USB 2, user storage 4, anything
     * else or an empty path 3; an earlier match wins when prefixes overlap.
     */
    public static int getVolumeType(String path) {
        int type = 3;

        if (TextUtils.isEmpty(path)) {
            return type;
        }

        try {
            PathManager manager = PathManager.getInstance();
            String internalPath = manager.getInternalStoragePath();
            if (null != internalPath && path.startsWith(internalPath)) {
                return 0;
            }

            List<String> sdPaths = manager.getSdPaths();
            for (String sdVolume : sdPaths) {
                if (path.startsWith(sdVolume)) {
                    return 1;
                }
            }

            List<String> uDiskPaths = manager.getUDiskPaths();
            for (String uDisk : uDiskPaths) {
                if (path.startsWith(uDisk)) {
                    return 2;
                }
            }

            if (PathManager.getInstance().isUserStoragePath(path)) {
                return 4;
            }
        } catch (RuntimeException e1) {
            // Errors while reading the volume lists are logged and the default 3 is returned.
            FilesLogger.logError(TAG, "volumelist is refreshin error: " + e1.toString());
        } catch (Exception e) {
            FilesLogger.logError(TAG, "volumelist is refreshing error: " + e.toString());
        }
        return type;
    }

    /**
     * Null or already missing files count as deleted; directories are not deleted and give false.
     */
    public static boolean deleteFile(File file) {
        if (file == null) {
            return true;
        }

        if (!file.exists()) {
            return true;
        }

        boolean ret = false;
        if (file.isFile()) {
            ret = file.delete();
        }

        // After a successful delete the MediaStore Files row with the same DATA path is removed so
        // the entry no longer appears in media queries.
        if (ret) {
            Context context = AppManager.getInstance().getContext();
            ContentResolver cr = context.getContentResolver();
            String where = MediaStore.MediaColumns.DATA + " = ?";
            String[] selectionArgs = new String[] {PathUtils.getFilePath(file)};
            try {
                // delete media provider
                cr.delete(MediaStore.Files.getContentUri("external"), where, selectionArgs);
            } catch (UnsupportedOperationException uOe) {
                // delete failed
                FilesLogger.logError(TAG, "StrongBox Delete Media fail: " + uOe.toString());
            }
        }
        return ret;
    }
}
