/*
 * Static helpers for a file browser that keeps a hidden ".File_SafeBox" area on each storage root.
 * They list storage volumes and directories, query MediaStore for audio, video, image buckets and
 * folder contents, and build, clear and re-mark the safe-box folder layout. Listing methods filter
 * entries with isPathOutsideSafeBox (directly or through isVisiblePath) and with startsWithAny
 * against PathManager's U-disk paths. listFilesByType dispatches on category to the listing and
 * query methods, and the query paths pair getMediaContentUri with buildMediaSelection for the same
 * category. No state is kept; each call reads PathManager, AppContextHolder and the display
 * settings afresh.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.huawei.hidisk.common.model.been.MimeType;
import com.huawei.hidisk.filemanager.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BoxFileHelper {

    /**
     * Builds one FileItem per storage volume reported by PathManager. It skips entries of type 2,
     * entries with an empty label and paths that isVisiblePath rejects. The list is empty when
     * nothing qualifies.
     */
    public static ArrayList<FileItem> listVolumeRoots() {
        ArrayList<FileItem> volumes = new ArrayList<FileItem>();

        for (StorageVolumes.StorageVolumeItem entry : PathManager.getInstance().getStorageVolumeInfos()) {
            if (entry.getType() == 2) {
                continue;
            }

            String name = entry.getLabel();
            String path = entry.getPath();

            boolean visible =
                    name.length() > 0 && isVisiblePath(path);

            if (visible) {
                volumes.add(
                        new FileItem(path, name, entry.getIconRes()));
            }
        }

        return volumes;
    }

    /**
     * Chooses the MediaStore table for a category. When the nomedia setting is on, audio, video
     * and images all read the generic Files table, so only the selection from buildMediaSelection
     * narrows the rows. Category 3 always uses Files, and any category outside 0 to 4 gives null.
     */
    public static Uri getMediaContentUri(int category) {
        boolean showSystem = GridDimenHelper.isShowNomediaFile();

        switch (category) {
            case 1:
                return showSystem
                        ? MediaStore.Files.getContentUri("external")
                        : MediaStore.Video.Media.getContentUri("external");

            case 0:
                return showSystem
                        ? MediaStore.Files.getContentUri("external")
                        : MediaStore.Audio.Media.getContentUri("external");

            case 2:
            case 4:
                return showSystem
                        ? MediaStore.Files.getContentUri("external")
                        : MediaStore.Images.Media.getContentUri("external");

            case 3:
                return MediaStore.Files.getContentUri("external");

            default:
                return null;
        }
    }

    /**
     * Classifies a path by the first prefix match, checked in this order: internal storage gives
     * 0, an SD path gives 1, a U-disk path gives 2, and a user storage path gives 4. For example,
     * if the internal path is /storage/emulated/0, then /storage/emulated/0/DCIM gives 0 before
     * the SD list is consulted. An empty path, no match or any exception (which is logged) gives
     * 3.
     */
    public static int getVolumeType(String rawPath) {
        if (TextUtils.isEmpty(rawPath)) {
            return 3;
        }

        try {
            String primary = PathManager.getInstance()
                    .getInternalStoragePath();

            // The null test keeps startsWith from throwing when PathManager reports no internal
            // storage path.
            if (primary != null && rawPath.startsWith(primary)) {
                return 0;
            }

            List<String> sd = PathManager.getInstance()
                    .getSdPaths();

            for (String p : sd) {
                if (rawPath.startsWith(p)) {
                    return 1;
                }
            }

            List<String> usb = PathManager.getInstance()
                    .getUDiskPaths();

            for (String p : usb) {
                if (rawPath.startsWith(p)) {
                    return 2;
                }
            }

            if (PathManager.getInstance().isUserStoragePath(rawPath)) {
                return 4;
            }
        } catch (RuntimeException e) {
            FilesLogger.e("BoxFileHelper", "volumelist is refreshin error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.e("BoxFileHelper", "volumelist is refreshing error: " + e.toString());
        }

        return 3;
    }

    /**
     * Returns null for an empty path, missing storage permission, a regular file or a nonexistent
     * path. An unreadable or empty directory gives an empty list, so callers can tell "cannot
     * list" from "nothing inside". The app's root directory is virtual and maps to the volume
     * list.
     */
    public static ArrayList<FileItem> listDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        if (!StoragePermissionChecker.getInstance().hasPermission(
                AppContextHolder.getInstance().getContext())) {
            return null;
        }

        // This must come before the file checks, because the root directory stands for the set of
        // volumes rather than a real folder.
        if (path.equals(AppConfig.getRootDir())) {
            return listVolumeRoots();
        }

        File root = FileUtils.createFile(path);

        if (root.isFile() || !root.exists()) {
            return null;
        }

        File[] children = root.listFiles();
        // listFiles returns null when the directory cannot be read; that case is treated like an
        // empty directory.
        if (children == null || children.length < 1) {
            return new ArrayList<>(1);
        }

        ArrayList<FileItem> out = new ArrayList<>(children.length);

        List<String> blocked = PathManager.getInstance()
                .getUDiskPaths();

        for (File f : children) {
            String p = f.getPath();

            MimeType mime = MimeTypeUtils.getMimeType(p, false);

            // Images, audio and video are left out of this listing. A file whose MIME type string
            // is null never counts as media and is kept.
            boolean skip =
                    mime.getMimeType() != null
                            && (mime.isImage()
                            || mime.isAudioOrVideo());

            // A child is kept only if it is not media, is not hidden (unless the show-system-files
            // setting is on), still exists, is outside its volume's safe box and is not under a
            // U-disk path.
            if (!skip
                    && (!f.isHidden()
                    || GridDimenHelper.isShowSystemFile())
                    && f.exists()
                    && isVisiblePath(p)
                    && !startsWithAny(p, blocked)) {

                FileItem it = new FileItem(f);
                it.setSelected(false);
                out.add(it);
            }
        }

        // This only has an effect when path is exactly /storage/emulated/0, and it then prepends
        // an entry.
        addAppTwinData(path, out);
        return out;
    }

    /**
     * Returns the isPathOutsideSafeBox result for a chosen root, so true means the path is outside
     * that root's .File_SafeBox. The root is the first protected root that prefixes the path.
     * Failing that, it is the top-level folder of the app cache dir if the path starts with it,
     * and otherwise "". For example, cache /data/user/0/pkg/cache gives base /data, so /data/x is
     * tested against /data/.File_SafeBox.
     */
    public static boolean isPathRestricted(String path,
                                           ArrayList<String> protectedRoots) {

        if (TextUtils.isEmpty(path)
                || protectedRoots == null
                || protectedRoots.isEmpty()) {
            // With no roots to match, the path is tested against /.File_SafeBox; a null path
            // yields false there.
            return isPathOutsideSafeBox(path, "");
        }

        String match = null;

        for (String root : protectedRoots) {
            if (path.startsWith(root)) {
                match = root;
                break;
            }
        }

        if (!TextUtils.isEmpty(match)) {
            return isPathOutsideSafeBox(path, match);
        }

        // Fall back to the top-level directory of the app's cache dir
        try {
            File cache = AppContextHolder.getInstance()
                    .getContext()
                    .getCacheDir();

            if (cache != null) {
                String s = cache.getPath();
                // Searching from index 1 skips the leading slash, so the first hit ends the
                // top-level component; a cache path with no second slash leaves match unset.
                int first = s.indexOf("/", 1);

                if (first > 0) {
                    String base = s.substring(0, first);
                    if (path.startsWith(base)) {
                        match = base;
                    }
                }
            } else {
                FilesLogger.e("BoxFileHelper",
                        "getCacheDir() == null");
            }
        } catch (Exception e) {
            FilesLogger.e("BoxFileHelper", e.toString());
        }

        // A null root would make isPathOutsideSafeBox return false, so no match is turned into ""
        // before the test.
        if (TextUtils.isEmpty(match)) {
            match = "";
        }

        return isPathOutsideSafeBox(path, match);
    }

    /**
     * Type 0 always gives the internal storage path. With no mount name, it gives the first SD
     * path (type 1) or U-disk path (type 2), or "" for any other type. Otherwise it takes the
     * first volume path containing the name. If none matches, it builds one under /storage, so
     * type 1 with mount name ABCD-1234 and no match gives /storage/ABCD-1234.
     */
    public static String getVolumePath(int type, String mountName) {

        if (type == 0) {
            return PathManager.getInstance()
                    .getInternalStoragePath();
        }

        if (TextUtils.isEmpty(mountName)) {
            return getFirstVolumePath(type);
        }

        String resolved =
                findVolumePathByName(type, mountName);

        if (TextUtils.isEmpty(resolved)) {
            resolved = "/storage/" + mountName;
        }

        return resolved;
    }

    /**
     * Folds MediaStore image rows into one folder FileItem per bucket. Rows of a bucket must be
     * contiguous, which the bucket-id sort guarantees. currentBucket, current, allowed, count and
     * defRoot carry state from row to row. A null context or cursor gives null, and missing
     * permission gives an empty list. An exception is logged and the buckets gathered so far are
     * still returned.
     */
    public static ArrayList<FileItem> listImageBuckets(Context ctx) {
        if (ctx == null) {
            return null;
        }

        ArrayList<FileItem> groups = new ArrayList<>();

        if (!StoragePermissionChecker.getInstance()
                .hasPermission(ctx)) {
            return groups;
        }

        Uri uri = getMediaContentUri(2);

        // For category 2 the path argument is not used, so passing "" here only fills the
        // parameter.
        String filter =
                buildMediaSelection(2, "");

        String[] columns = new String[]{
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns
                        .BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns
                        .DATE_MODIFIED
        };

        Cursor cursor = null;

        try {
            // Sorting by bucket id keeps each bucket's rows together. Sorting by date added
            // descending makes a bucket's first row its newest image, and that row supplies the
            // folder path, parent and sort key.
            String sort = MediaStore.Images.ImageColumns
                    .BUCKET_ID + " asc , "
                    + MediaStore.Images.ImageColumns
                    .BUCKET_DISPLAY_NAME + " asc, "
                    + MediaStore.Images.ImageColumns
                    .DATE_ADDED + " desc";

            cursor = ctx.getContentResolver()
                    .query(uri, columns,
                            filter, null, sort);

            if (cursor == null) {
                return null;
            }

            int dataCol = cursor.getColumnIndex(
                    MediaStore.Images.ImageColumns.DATA);
            int bucketCol = cursor.getColumnIndex(
                    MediaStore.Images.ImageColumns
                            .BUCKET_ID);
            int nameCol = cursor.getColumnIndex(
                    MediaStore.Images.ImageColumns
                            .BUCKET_DISPLAY_NAME);
            int idCol = cursor.getColumnIndex(
                    MediaStore.Images.ImageColumns._ID);
            int dateCol = cursor.getColumnIndex(
                    MediaStore.Images.ImageColumns
                            .DATE_MODIFIED);

            String currentBucket = "";
            String defRoot = "";
            FileItem current = null;

            boolean allowed = true;
            int count = 0;

            List<String> volumeRoots =
                    PathManager.getInstance()
                            .getUDiskPaths();

            while (cursor.moveToNext()) {

                String bucket = cursor.getString(bucketCol);
                String path = cursor.getString(dataCol);

                if (path == null) {
                    continue;
                }

                String name =
                        cursor.getString(nameCol);

                File file = FileUtils.createFile(path);

                if (TextUtils.isEmpty(name)) {
                    name = FileUtils.resolveFile(file).getName();
                }

                // Directories and zero-length files are dropped before grouping. Because they skip
                // the currentBucket update at the loop's end, they never start or end a bucket.
                boolean empty =
                        (file.isDirectory()
                                || file.length() == 0);

                if (empty) {
                    continue;
                }

                // allowed keeps the decision made on a bucket's first row. When that row lay under
                // a U-disk path, current still points at the previous bucket's item, and the
                // allowed test stops later rows from being counted into it.
                boolean sameBucket =
                        bucket.equals(currentBucket)
                                && current != null;

                if (sameBucket) {

                    if (!allowed
                            || !isPathOutsideSafeBox(
                            path, defRoot)) {
                        continue;
                    }
                    // count restarts at 1 for each accepted bucket and rises once per kept row, so
                    // three kept images give a child count of 3.
                    count++;
                    current.setChildCount(count);

                } else {

                    // defRoot is read once per bucket from its first row. It is reused as the
                    // safe-box root for the bucket's later rows and is also stored as the item's
                    // extension.
                    defRoot = PathManager
                            .getInstance()
                            .getVolumeName(path);

                    allowed =
                            !startsWithAny(
                                    path, volumeRoots);

                    if (allowed) {

                        count = 1;

                        current = new FileItem(
                                name, bucket);

                        current.setChildCount(1);
                        current.setFolderPath(path);
                        // The item's fields are filled as follows: setModifiedTime takes the row's
                        // _ID, setSortKey takes DATE_MODIFIED, and setSize takes a timestamp.
                        // queryMediaFiles uses the same field convention.
                        current.setModifiedTime(
                                cursor.getInt(idCol));

                        current.setParentPath(
                                file.getParent());

                        current.setSortKey(
                                cursor.getLong(dateCol));

                        File diskFile =
                                FileUtils.resolveFile(file);

                        // If the file cannot be resolved on disk, the current time is used in
                        // place of the last-modified time.
                        long size =
                                (diskFile == null)
                                        ? System.currentTimeMillis()
                                        : diskFile.lastModified();

                        current.setSize(size);

                        current.setKind(
                                FileItem.FileKind.FOLDER);

                        current.setExtension(defRoot);

                        groups.add(current);
                    }
                }

                // This runs for rows of rejected buckets too, so their later rows take the
                // same-bucket branch and are dropped by the allowed test.
                currentBucket = bucket;
            }

        } catch (Exception e) {
            FilesLogger.e("BoxFileHelper",
                    "getImageBuckets error: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The caller receives a copy made by ListUtils rather than the working list.
        return ListUtils.copyList(groups);
    }

    /**
     * Acts only when path is exactly /storage/emulated/0. It then inserts at index 0 a selected
     * item for the user storage path, labelled from a string resource, with that path as its own
     * parent. The insert is the last step, so an exception (which is logged) leaves the list
     * unchanged.
     */
    public static void addAppTwinData(String path,
                                      ArrayList<FileItem> list) {

        if (!"/storage/emulated/0".equals(path)) {
            return;
        }

        try {
            String twinPath = PathManager.getInstance()
                    .getUserStoragePath();

            if (twinPath != null) {

                File f = FileUtils.createFile(twinPath);

                FileItem item = new FileItem(f);

                item.setLabel(
                        AppContextHolder.getInstance()
                                .getContext()
                                .getString(
                                        R.string.hidisk_app_twin_data));

                item.setParentPath(twinPath);
                item.setSelected(true);

                list.add(0, item);
            }

        } catch (Exception e) {
            FilesLogger.e("BoxFileHelper",
                    "addAppTwinData has something wrong : " + e.toString());
        }
    }

    // 0: audio, 1: video, 2: image buckets, 3: documents, 4: contents of one folder
    public static ArrayList<FileItem> listFilesByType(
            int category, FileItem folder) {

        // out stays null for categories outside 0 to 4, and for category 4 when no folder is
        // given.
        ArrayList<FileItem> out = null;

        switch (category) {

            case 0:
            case 1:

                // queryMediaFiles always returns a list, so the sort never receives null. A sort
                // failure is logged and the list is returned in cursor order.
                out = queryMediaByType(category);

                try {
                    Collections.sort(out);
                } catch (Exception e) {
                    FilesLogger.e("BoxFileHelper",
                            "VIDEO CollectionsSort error: " + e.toString());
                }
                break;

            case 2:
                // Image buckets are not re-sorted here and keep the bucket-id order from the
                // query.
                out = listImageBuckets(
                        AppContextHolder.getInstance()
                                .getContext());
                break;

            case 4:
                if (folder != null) {
                    out = listFolderContents(folder);
                }
                break;

            case 3:

                // A document folder with a path is listed and sorted. Without one, the virtual
                // root gives the unsorted volume list.
                if (folder != null
                        && !TextUtils.isEmpty(
                        folder.getFolderPath())) {

                    out = listDirectory(
                            folder.getFolderPath());

                    if (out != null) {
                        try {
                            Collections.sort(out);
                        } catch (Exception e) {
                            FilesLogger.e("BoxFileHelper",
                                    "DOCUMENT CollectionsSort error: "
                                            + e.toString());
                        }
                    }

                } else {

                    out = listDirectory(
                            AppConfig.getRootDir());
                }
                break;
        }

        return out;
    }

    /**
     * Clearing runs before marker creation, so the .nomedia files and title markers are ensured
     * after the temp folder has been emptied.
     */
    public static void resetSafeBox(String folder, String policy) {
        clearSafeBoxFiles(folder, policy);
        createSafeBoxMarkers(folder, policy);
    }

    /**
     * Returns true for null or missing files, since there is nothing to delete. Directories are
     * never deleted and give false. After a file is deleted, the MediaStore Files row whose _data
     * equals its path is removed as well. An UnsupportedOperationException from the resolver is
     * only logged and the result stays true; other exceptions propagate.
     */
    public static boolean deleteFileAndMedia(File file) {

        if (file == null || !file.exists()) {
            return true;
        }

        boolean removed =
                file.isFile() && file.delete();

        if (removed) {

            ContentResolver resolver =
                    AppContextHolder.getInstance()
                            .getContext()
                            .getContentResolver();

            Uri uri =
                    MediaStore.Files.getContentUri(
                            "external");

            try {

                String selection =
                        MediaStore.MediaColumns.DATA
                                + " = ?";

                String[] args = new String[]{
                        PathUtils.getFilePath(file)
                };

                resolver.delete(uri, selection, args);

            } catch (UnsupportedOperationException e) {
                FilesLogger.e("BoxFileHelper",
                        "StrongBox Delete Media fail: " + e.toString());
            }
        }

        return removed;
    }

    public static String getSystemDefaultPath() {
        return AppConfig.getStorageRoot();
    }

    /**
     * Empties <root>/.File_SafeBox/<classification>/temp, except for a .nomedia file lying
     * directly in it, and then rescans that folder without recursion. A missing or empty temp
     * folder returns early without scanning.
     */
    public static void clearSafeBoxFiles(String root,
                                         String classification) {

        String path =
                buildSafeBoxTempPath(root, classification);

        File dir = FileUtils.createFile(path);

        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }

        File[] children = dir.listFiles();

        if (children == null || children.length <= 0) {
            return;
        }

        for (File f : children) {

            // The parent check keeps only the temp folder's own .nomedia file and compares path
            // strings, so path must match the form File.getParent returns.
            boolean isNoMedia =
                    f != null
                            && f.isFile()
                            && path.equals(f.getParent())
                            && ".nomedia".equals(f.getName());

            if (f != null && !isNoMedia) {
                ThreadPoolHelper.deleteFile(f);
            }
        }

        scanPath(path, false);
    }

    /**
     * Requires ActivityCallbacks to hold an activity, whose resources supply the two marker file
     * names. It targets five files: a .nomedia file in each of the user, file and temp folders,
     * and two marker files in the .File_SafeBox folder. ensureNoMediaFiles creates missing parents
     * and empty files.
     */
    public static void createSafeBoxMarkers(String root,
                                            String classification) {

        Resources res =
                ActivityCallbacks.getActivity()
                        .getResources();

        String marker1 =
                res.getString(
                        R.string.safeboxfile_title_tipinfo_cn_self);

        String marker2 =
                res.getString(
                        R.string.safeboxfile_title_tipinfo_en_self);

        String base = buildSafeBoxDir(root);

        String[] paths = new String[]{
                buildSafeBoxUserPath(root, classification)
                        + File.separator + ".nomedia",

                buildSafeBoxFilePath(root, classification)
                        + File.separator + ".nomedia",

                buildSafeBoxTempPath(root, classification)
                        + File.separator + ".nomedia",

                base + File.separator + marker1,

                base + File.separator + marker2
        };

        File[] targets = new File[paths.length];

        for (int i = 0; i < targets.length; i++) {
            targets[i] =
                    FileUtils.createFile(paths[i]);
        }

        ensureNoMediaFiles(targets);
    }

    /**
     * Does nothing when no application context is available; otherwise MediaScanner receives the
     * path and the recursive flag.
     */
    public static void scanPath(String path,
                                boolean recursive) {

        Context ctx =
                AppContextHolder.getInstance()
                        .getContext();

        if (ctx != null) {
            MediaScanner.scan(
                    ctx, path, recursive, true);
        }
    }

    /**
     * Substring match, not prefix: the first SD (category 1) or U-disk (category 2) path
     * containing the text wins, in list order. An empty search text matches the first non-null
     * path. Other categories give "".
     */
    public static String findVolumePathByName(
            int category, String nameContains) {

        String result = "";

        List<String> list;

        if (1 == category) {
            list = PathManager.getInstance()
                    .getSdPaths();

        } else if (2 == category) {
            list = PathManager.getInstance()
                    .getUDiskPaths();

        } else {
            return result;
        }

        for (String p : list) {

            if (p != null
                    && p.contains(nameContains)) {

                result = p;
                break;
            }
        }

        return result;
    }

    /**
     * Builds the WHERE clause for a category. Categories 1, 0, 3 and 2 ask MediaCategoryQuery for
     * codes 2, 1, 3 and 0. Category 4 adds a bucket filter with path inserted as given, so path
     * 12345 gives "<base> AND (bucket_id=12345)". Any other category gives null, which means no
     * filter.
     */
    public static String buildMediaSelection(
            int category, String path) {

        String base = null;

        switch (category) {

            case 1:
                base =
                        MediaCategoryQuery
                                .buildTypeAndPathSelection(2, null);
                break;

            case 0:
                base =
                        MediaCategoryQuery
                                .buildTypeAndPathSelection(1, null);
                break;

            case 3:
                base =
                        MediaCategoryQuery
                                .buildTypeAndPathSelection(3, null);
                break;

            case 2:
                base =
                        MediaCategoryQuery
                                .buildTypeAndPathSelection(0, null);
                break;

            case 4:

                base =
                        MediaCategoryQuery
                                .buildTypeAndPathSelection(0, null);

                // When the base selection is null or empty, the bucket condition alone becomes the
                // selection.
                if (base != null && !base.isEmpty()) {

                    StringBuilder sb =
                            new StringBuilder(base);

                    sb.append(" AND (")
                            .append(MediaStore
                                    .Images
                                    .ImageColumns
                                    .BUCKET_ID)
                            .append("=")
                            .append(path)
                            .append(")");

                    base = sb.toString();

                } else {

                    StringBuilder sb =
                            new StringBuilder(64);

                    sb.append(MediaStore
                            .Images
                            .ImageColumns
                            .BUCKET_ID)
                            .append("=")
                            .append(path);

                    base = sb.toString();
                }
                break;
        }

        return base;
    }

    /**
     * True only for folders whose path ends with /.File_SafeBox. Because of the short-circuit,
     * path is not read when folder is false, but it must be non-null otherwise.
     */
    public static boolean isSafeBoxRoot(boolean folder,
                                        String path) {

        return folder
                && path.endsWith("/.File_SafeBox");
    }

    /**
     * With no separator, lastIndexOf gives -1 and the whole string is returned; a trailing
     * separator gives "".
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }

        return path.substring(
                path.lastIndexOf(File.separator) + 1);
    }

    /**
     * A path without a separator gives null, and a path whose only separator is the leading one,
     * such as /a, gives "".
     */
    public static String getParentPath(String path) {
        if (path == null
                || !path.contains(File.separator)) {
            return null;
        }

        return path.substring(0,
                path.lastIndexOf(File.separator));
    }

    /**
     * The safe-box layout is <root>/.File_SafeBox/<mode> with file and temp subfolders. For
     * example, root /storage/emulated/0 with mode box gives
     * /storage/emulated/0/.File_SafeBox/box/temp.
     */
    public static String buildSafeBoxTempPath(String root,
                                              String mode) {

        StringBuilder sb = new StringBuilder(root);

        sb.append("/.File_SafeBox")
                .append("/")
                .append(mode)
                .append("/temp");

        return sb.toString();
    }

    /**
     * The per-mode folder itself, which is the parent of the file and temp folders.
     */
    public static String buildSafeBoxUserPath(String root,
                                              String mode) {

        StringBuilder sb = new StringBuilder(root);

        sb.append("/.File_SafeBox")
                .append("/")
                .append(mode);

        return sb.toString();
    }

    /**
     * True exactly when PathManager.isInternalPath accepts the path.
     */
    public static boolean isVolumeRoot(String path) {
        return PathManager.getInstance()
                .isInternalPath(path);
    }

    public static String buildSafeBoxFilePath(String root,
                                              String mode) {

        StringBuilder sb = new StringBuilder(root);

        sb.append("/.File_SafeBox")
                .append("/")
                .append(mode)
                .append("/file");

        return sb.toString();
    }

    /**
     * Compares folder, ignoring case, with <classification>/File_Restore/temp. Note that this
     * restore folder has no leading dot. A null classification gives false, and folder must be
     * non-null.
     */
    public static boolean isRestoreTempPath(String folder,
                                            String classification) {
        if (classification == null) {
            return false;
        }

        return folder.equalsIgnoreCase(
                getRestoreTempPath(classification));
    }

    public static String getRestoreTempPath(String root) {
        StringBuilder sb = new StringBuilder(root);

        sb.append("/File_Restore")
                .append("/temp");

        return sb.toString();
    }

    /**
     * No path filter and no sort order are given. The projection's column names match the literal
     * names that queryMediaFiles reads back.
     */
    public static ArrayList<FileItem>
    queryMediaByType(int category) {

        Uri uri = getMediaContentUri(category);

        String selection =
                buildMediaSelection(category, null);

        String[] projection = new String[]{
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns._ID,
                MediaStore.MediaColumns.DATE_MODIFIED
        };

        return queryMediaFiles(
                uri, projection, selection,
                null, null, category);
    }

    /**
     * Never returns null. The list is empty on missing permission, a null or empty cursor, or an
     * early exception, and rows gathered before an exception are kept. A row is kept only if its
     * path is non-null, outside its volume's safe box and not under a U-disk path, and it names an
     * existing regular file. The cursor is always closed.
     */
    public static ArrayList<FileItem> queryMediaFiles(
            Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, int category) {

        ArrayList<FileItem> files = new ArrayList<>();
        Cursor cursor = null;

        try {
            Context ctx = AppContextHolder.getInstance().getContext();

            if (!StoragePermissionChecker.getInstance().hasPermission(ctx)) {
                return files;
            }

            cursor = ctx.getContentResolver()
                    .query(uri, projection,
                            selection, selectionArgs, sortOrder);

            if (cursor != null && cursor.moveToFirst()) {

                // These names must be in the projection; otherwise getColumnIndex returns -1, the
                // reads throw, and the catch ends the scan.
                int dataCol = cursor.getColumnIndex("_data");
                int idCol = cursor.getColumnIndex("_id");
                int dateCol = cursor.getColumnIndex("date_modified");

                String defRoot = PathManager.getInstance()
                        .getVolumeName(cursor.getString(dataCol));

                List<String> blocked =
                        PathManager.getInstance()
                                .getUDiskPaths();

                // A do-while loop is used because moveToFirst has already placed the cursor on the
                // first row.
                do {
                    String path = cursor.getString(dataCol);

                    // With category -1 the root of the first row is used for all rows
                    if (-1 != category) {
                        defRoot = PathManager.getInstance()
                                .getVolumeName(path);
                    }

                    if (path != null
                            && isPathOutsideSafeBox(path, defRoot)
                            && !startsWithAny(path, blocked)) {

                        File file = FileUtils.createFile(path);

                        if (file.exists() && file.isFile()) {
                            FileItem item =
                                    new FileItem(file, category, true, true);

                            item.setModifiedTime(cursor.getInt(idCol));
                            item.setSortKey(cursor.getLong(dateCol));
                            files.add(item);
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            FilesLogger.e("BoxFileHelper",
                    "BoxFileHelper getMediaData error: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return files;
    }

    /**
     * The root is joined as given, so a root with a trailing slash yields a doubled separator,
     * such as /x//.File_SafeBox.
     */
    public static String buildSafeBoxDir(String root) {
        return root + "/.File_SafeBox";
    }

    /**
     * Paths on internal, external, storage or secondary volumes show PathManager's display name.
     * Secondary ones are prefixed with the default storage's name. Otherwise mountName is stripped
     * and the rest follows an SD card or USB label chosen by volumeType: 1234/DCIM with mountName
     * 1234 and type 1 gives <sdcard label>/DCIM.
     */
    public static String getDisplayPath(
            Context ctx, String rawPath,
            String mountName, int volumeType) {

        String mapped =
                PathManager.getInstance()
                        .getDisplayPathName(rawPath);

        if (PathManager.getInstance()
                .isInternalPath(rawPath)) {
            return mapped;
        }

        for (String p :
                PathManager.getInstance()
                        .getSdPaths()) {
            if (rawPath.startsWith(p)) {
                return mapped;
            }
        }

        for (String p :
                PathManager.getInstance()
                        .getUDiskPaths()) {
            if (rawPath.startsWith(p)) {
                return mapped;
            }
        }

        if (PathManager.getInstance()
                .isUserStoragePath(rawPath)) {

            String def =
                    StorageFileHelper
                            .getStoragePathOrDefault();

            String deviceName =
                    PathManager.getInstance()
                            .getDisplayPathName(def);

            return deviceName + File.separator + mapped;
        }

        String prefix = "";

        if (ctx != null) {
            if (volumeType == 1) {

                prefix =
                        ctx.getResources()
                                .getString(
                                        R.string.tab_item_sdcard_new);

            } else if (volumeType == 2) {

                prefix =
                        ctx.getResources()
                                .getString(
                                        R.string.tab_item_usb);
            }
        }

        // Without a context, or with a type other than 1 or 2, there is no label, and the result
        // begins with the separator.
        StringBuilder sb =
                new StringBuilder(
                        prefix == null ? "" : prefix);

        if (!TextUtils.isEmpty(rawPath)) {

            if (!TextUtils.isEmpty(mountName)) {
                // replace removes every occurrence of mountName, not just the leading one, so
                // 1234/a1234 with mountName 1234 becomes /a.
                rawPath = rawPath.replace(mountName, "");
            }

            if (rawPath.startsWith(File.separator)) {
                sb.append(rawPath);
            } else {
                sb.append(File.separator)
                        .append(rawPath);
            }
        }

        return sb.toString();
    }

    /**
     * A non-file item with a label is treated as an image bucket: the label goes into the
     * bucket_id condition and rows come newest first. Category -1 makes every row use the first
     * row's volume as its safe-box root. Otherwise an item with a folder path is listed from disk,
     * and anything else gives null.
     */
    public static ArrayList<FileItem> listFolderContents(
            FileItem folder) {

        if (folder == null) {
            return null;
        }

        if (!folder.isFile()
                && folder.getLabel() != null) {

            Uri uri =
                    getMediaContentUri(4);

            String selection =
                    buildMediaSelection(
                            4,
                            folder.getLabel());

            String[] projection = new String[]{
                    MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns._ID,
                    MediaStore.Images.ImageColumns
                            .DATE_MODIFIED
            };

            String sort =
                    MediaStore.Images.ImageColumns
                            .DATE_ADDED + " desc";

            return queryMediaFiles(
                    uri, projection, selection,
                    null, sort, -1);
        }

        if (!folder.isFile()
                && folder.getFolderPath() != null) {

            return listDirectory(
                    folder.getFolderPath());
        }

        return null;
    }

    /**
     * Tests the path against the safe box on its own volume, as named by
     * PathManager.getVolumeName.
     */
    public static boolean isVisiblePath(String path) {

        String def =
                PathManager.getInstance()
                        .getVolumeName(path);

        return isPathOutsideSafeBox(path, def);
    }

    /**
     * True only for an existing directory whose name does not start with a dot and that contains a
     * non-empty msb.db file.
     */
    public static boolean isSafeBoxFolder(
            File dir) {

        String name = dir.getName();

        if (!dir.isDirectory()
                || !dir.exists()
                || name.startsWith(".")) {
            return false;
        }

        File db =
                FileUtils.createFile(
                        PathUtils.getFilePath(dir)
                                + File.separator
                                + "msb.db");

        return db.exists() && db.length() > 0;
    }

    /**
     * For each file: a regular file where the parent folder should be is deleted, missing parents
     * are created, and a directory at the target path is deleted. The empty file is then created
     * if it is absent. Each failure is logged and the loop moves on to the next file. When
     * createNewFile reports false, the parent folder is rescanned.
     */
    public static void ensureNoMediaFiles(
            File[] files) {

        for (File f : files) {

            File parent =
                    FileUtils.createFile(
                            f.getParent());

            if (parent.isFile()
                    && !parent.delete()) {
                FilesLogger.e("BoxFileHelper",
                        "[createFolder] folder is file, delete failed");
            }

            if (!parent.exists()
                    && !parent.mkdirs()) {
                FilesLogger.e("BoxFileHelper",
                        "[createFolder] folder.mkdirs failed");
            }

            if (f.isDirectory()
                    && !ThreadPoolHelper.deleteFile(f)) {
                FilesLogger.e("BoxFileHelper",
                        "[createFolder] nomediaFile is directory, delete failed");
            }

            if (!f.exists()) {
                try {
                    if (!f.createNewFile()) {
                        scanPath(parent.getPath(), false);
                        FilesLogger.e("BoxFileHelper",
                                "[createFolder] nomediaFile.createNewFile failed");
                    }
                } catch (IOException e) {
                    FilesLogger.e("BoxFileHelper",
                            "[createFolder] error: " + e.toString());
                }
            }
        }
    }

    /**
     * Returns the first SD path (category 1) or U-disk path (category 2). It gives "" when that
     * list is null or empty, or for any other category.
     */
    public static String getFirstVolumePath(
            int category) {

        String out = "";
        List<String> list;

        if (1 == category) {

            list = PathManager.getInstance()
                    .getSdPaths();

            if (list != null && list.size() > 0) {
                out = list.get(0);
            }

        } else if (2 == category) {

            list = PathManager.getInstance()
                    .getUDiskPaths();

            if (list != null && list.size() > 0) {
                out = list.get(0);
            }
        }

        return out;
    }

    /**
     * A non-null device name is returned as is, even when empty. Categories 0 and 1 give the
     * not_selected string, 3 gives the categoryfile string, and others give "". ctx must be
     * non-null for 0, 1 and 3.
     */
    public static String getCategoryTitle(
            Context ctx,
            String deviceName,
            int category) {

        if (deviceName != null) {
            return deviceName;
        }

        if (category == 0
                || category == 1) {

            return ctx.getString(
                    R.string.not_selected);

        } else if (category == 3) {

            return ctx.getString(
                    R.string.categoryfile);
        }

        return "";
    }

    /**
     * False for a null path or root and for system paths (PathManager.isSystemPath).
     * Otherwise true unless path starts with <policyRoot>/.File_SafeBox.
     */
    public static boolean isPathOutsideSafeBox(
            String path, String policyRoot) {

        if (path == null || policyRoot == null) {
            return false;
        }

        if (PathManager.isSystemPath(path)) {
            return false;
        }

        // This is a plain prefix test, so /x/.File_SafeBox2/y also counts as inside the root /x.
        return !path.startsWith(
                buildSafeBoxDir(policyRoot));
    }

    /**
     * Returns false for an empty path or an empty or null prefix list. Matching is by string
     * prefix only, so /mnt/usb1 also matches /mnt/usb10/x.
     */
    public static boolean startsWithAny(
            String path, List<String> prefixes) {

        if (TextUtils.isEmpty(path)
                || prefixes == null
                || prefixes.size() == 0) {
            return false;
        }

        for (String p : prefixes) {
            if (path.startsWith(p)) {
                return true;
            }
        }

        return false;
    }

    // The safe engine's names for the layout above.

    public static String getSafeBoxDir(String root) {
        return buildSafeBoxDir(root);
    }

    public static String getRootPath(String root) {
        return buildSafeBoxDir(root);
    }

    public static String getDataPath(String root, String boxName) {
        return buildSafeBoxUserPath(root, boxName);
    }

    public static String getFilesPath(String root, String boxName) {
        return buildSafeBoxFilePath(root, boxName);
    }

    public static String getTempPath(String root, String boxName) {
        return buildSafeBoxTempPath(root, boxName);
    }

    /**
     * This gives <root>/File_Restore/temp, not the per-box temp folder from getTempPath.
     */
    public static String getBoxTempPath(String root) {
        return getRestoreTempPath(root);
    }

    public static void createFiles(File[] files) {
        ensureNoMediaFiles(files);
    }

    /**
     * Same result rules as deleteFileAndMedia: true when there is nothing to delete, false for
     * directories.
     */
    public static boolean deleteFile(File file) {
        return deleteFileAndMedia(file);
    }

    /** A new random name for an encrypted copy. */
    public static String generateFileName() {
        // Removing the dashes leaves 32 lowercase hexadecimal characters.
        return java.util.UUID.randomUUID().toString().replace("-", "");
    }

    /** Makes the safe's folder with its file and temp folders. */
    public static void createFolders(String root, String boxName) {
        String[] paths = {buildSafeBoxUserPath(root, boxName), buildSafeBoxFilePath(root, boxName),
            buildSafeBoxTempPath(root, boxName)};
        for (String path : paths) {
            File dir = FileUtils.createFile(path);
            // An existing directory is left alone. A regular file at the path makes mkdirs fail,
            // which is logged, and the remaining folders are still attempted.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                FilesLogger.e("BoxFileHelper", "[createFolders] mkdirs failed");
            }
        }
    }

    public static void initFolders(String root, String boxName) {
        createFolders(root, boxName);
    }

    /**
     * Checks only that the .File_SafeBox folder exists, not any per-box folder; a null root gives
     * false.
     */
    public static boolean isBoxExists(String root) {
        return root != null && FileUtils.createFile(buildSafeBoxDir(root)).isDirectory();
    }
}
