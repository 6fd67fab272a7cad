/*
 * Loads category file lists from the media store and the app's own databases, and decides through
 * user-set filter switches which files count as image, audio, video, document, compress or other
 * files. getMediaData first appends whitelisted cache files and media found under whitelisted
 * no-media paths. It then turns media store rows into MediaStoreFileBean objects, and
 * collectMediaStoreFiles converts those into FileInfo2 items. With a listener, the items are
 * delivered in batches of 200 while queryOtherData pages in the remaining rows. The image, video,
 * audio and compress filters share one pattern: a full switch mask accepts everything, otherwise
 * the first index from 1 whose entry matches decides by its bit. The recent and remote queries
 * sort files into lists keyed 0, 1, 2, 3, 9 and 10.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hidisk.common.model.been.MediaStoreFileBean;
import com.huawei.hidisk.common.model.been.MimeType;
import com.huawei.hidisk.common.model.been.recent.SourceBean;
import com.huawei.hidisk.common.model.db.DatabaseOpenHelper;
import com.huawei.hidisk.common.presenter.manager.DistributedManager;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.adapter.file.FileListAdapter;
import com.huawei.hidisk.view.fragment.category.other.CategoryFileListFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ohos.media.medialibrary.MediaLibrary;

public class FileQueryManager {
    private static final String TAG = "QueryFileManager";

    /**
     * Column read back as column 0 by queryItemsCount, giving the table's row count in a single
     * row.
     */
    public static final String[] COUNT_PROJECTION = new String[] {"COUNT(1)"};

    /**
     * Only the path column, used by countFilesFromUri to test each row against the file system.
     */
    public static final String[] DATA_PROJECTION = new String[] {"_data"};

    public static final String[] DATA_MODIFIED_PROJECTION = new String[] {"_data", "date_modified"};

    /**
     * Aggregate column read as column 0 by getFileTypeSize, so the provider returns the summed
     * size instead of one row per file.
     */
    public static final String[] SUM_SIZE_PROJECTION = new String[] {"sum(_size)"};

    /**
     * Fixed locale for lowercasing display names before the ".apk" test, so that locale-specific
     * case rules cannot change the result.
     */
    public static final Locale EN_LOCALE = new Locale("en");

    /**
     * Only category 4 with sort type 8 can pass. A full compress mask accepts any suffix.
     * Otherwise indices 1 to length - 1 are walked, and the first index whose compress type equals
     * the suffix, ignoring case, decides by its switch bit. Index 0 is never compared with a
     * suffix.
     */
    public static boolean matchesTypeSuffix(int category, String suffix, int sortType) {
        if (4 == category && 8 == sortType) {
            int compressSwitches = FilterSwitchUtil.getCompressSwitches();
            if (MediaCategoryHelper.isFullMask(compressSwitches, FilterSwitchUtil.getCompressMasks())) {
                return true;
            }
            int length = FilterSwitchUtil.getCompressMasks().length;
            int index = 1;
            while (index < length) {
                String[] compressSuffixes = FilterUtil.getCompressTypes();
                // the last entry stands for all remaining suffixes
                if (compressSuffixes[index].equalsIgnoreCase(suffix) || index == length - 1) {
                    // The result is true only when the bit for the chosen index is set in the
                    // switches, so an unmatched suffix is governed by the last index's bit.
                    return (compressSwitches & FilterSwitchUtil.getCompressBit(index)) == FilterSwitchUtil.getCompressBit(index);
                }
                index++;
            }
        }
        return false;
    }

    /**
     * mimeType is the mime type, not a suffix. It must pass both the archive and the document filter,
     * and it is compared case-sensitively.
     */
    public static boolean matchesDocumentType(int category, String mimeType) {
        if (3 != category) {
            return false;
        }
        if (!matchesArchiveSuffixes(mimeType)) {
            return false;
        }
        return matchesDocumentSuffixes(mimeType);
    }

    /**
     * True when the audio check already passed, when the compress filter accepts the file's
     * suffix, or for category 5 with sort type 7, which accepts every file of that kind.
     */
    public static boolean matchesCategory(int category, FileInfo2 fileInfo, int sortType, boolean matchesAudio) {
        return matchesAudio || matchesTypeSuffix(category, fileInfo.getFileSuffix(fileInfo.getFileName()), sortType) || (7 == sortType
                && 5 == category);
    }

    /**
     * suffix is the file suffix and folder the folder filter. With skipFilterIfNoFolder set and no folder filter, every
     * image passes. Suffixes are compared through matchesMimeAlias, so aliases count.
     */
    public static boolean matchesImageFilter(int category, String suffix, String folder, boolean skipFilterIfNoFolder) {
        if (category != 0) {
            return false;
        }
        if (skipFilterIfNoFolder && folder == null) {
            return true;
        }
        // With a full mask every image passes. Otherwise the suffix is tested against each image
        // type from index 1, and the first match, or the last index as a catch-all, decides by its
        // bit.
        int imageSwitches = FilterSwitchUtil.getImageSwitches(false);
        if (MediaCategoryHelper.isFullMask(imageSwitches, FilterSwitchUtil.getImageMasks())) {
            return true;
        }
        int length = FilterSwitchUtil.getImageMasks().length;
        int index = 1;
        while (index < length) {
            // Keeps walking while the type differs from the suffix and this is not the last index.
            // The else branch therefore handles both a real match and the catch-all.
            if (!matchesMimeAlias(FilterUtil.getImageTypes()[index], suffix) && index != length - 1) {
                index++;
            } else {
                return (imageSwitches & FilterSwitchUtil.getImageBit(index)) == FilterSwitchUtil.getImageBit(index);
            }
        }
        return false;
    }

    /**
     * True if any check passes: document, image or video within the filters and folder, audio,
     * compress, or category 5 with sort type 7. A null or "all" folder means any folder. Otherwise
     * the name of the file's top-level directory must equal folder exactly.
     */
    public static boolean matchesFileFilter(int category, MimeType mimeType, FileInfo2 fileInfo, String folder, List<String> externalPaths,
            boolean skipFilterIfNoFolder) {
        // Each check is computed up front. Only image or video results are then narrowed by the
        // folder, so audio, document and category matches ignore folder.
        int fileSortType = mimeType.getFileSortType();
        boolean matchesDocumentType = matchesDocumentType(category, fileInfo.getMineType());
        boolean matchesAudioFile = matchesAudioFile(category, fileInfo, externalPaths);
        boolean matches = false;
        boolean matchesMedia = isImageOfType(category, mimeType, fileInfo, folder, skipFilterIfNoFolder) || isVideoOfType(category, mimeType, fileInfo, folder, skipFilterIfNoFolder);
        // A null folder or "all" leaves matchesMedia as computed. Any other value also requires
        // the folder name to match.
        if (folder != null && !TextUtils.equals("all", folder) && matchesMedia) {
            File topLevelFile = FileUtils.getParentFile(fileInfo.getFile());
            // A file with no parent compares against null, and String.equals returns false, so it
            // is rejected.
            matchesMedia = folder.equals(topLevelFile != null ? topLevelFile.getName() : null);
        }
        if (matchesDocumentType || matchesMedia || matchesCategory(category, fileInfo, fileSortType, matchesAudioFile)) {
            matches = true;
        }
        return matches;
    }

    /**
     * Accepts every video when all duration switches are set. Otherwise the first duration bucket
     * from 1 that holds the video's length decides by its bit. A length below the first bound fits
     * no bucket and yields false.
     */
    public static boolean matchesVideoDuration(FileInfo2 fileInfo) {
        int videoDurationSwitches = FilterSwitchUtil.getVideoDurationSwitches(false);
        if (MediaCategoryHelper.isFullMask(videoDurationSwitches, FilterSwitchUtil.getVideoDurationMasks())) {
            return true;
        }
        // A stored duration of 0 is taken as not yet known. ThreadPoolHelper.loadDuration is asked
        // to fill it, and the value is read again on the next line.
        if (fileInfo.getDuration() == 0) {
            ThreadPoolHelper.loadDuration(fileInfo);
        }
        long duration = fileInfo.getDuration();
        int length = FilterSwitchUtil.getVideoDurationMasks().length;
        for (int i = 1; i < length; i++) {
            if (isInSizeRange(i, length, duration)) {
                return (FilterSwitchUtil.getVideoDurationBit(i) & videoDurationSwitches) == FilterSwitchUtil
                        .getVideoDurationBit(i);
            }
        }
        return false;
    }

    /**
     * Only category 2. With skipFilterIfNoFolder and no folder the filters are bypassed. Otherwise
     * both the suffix filter and the duration filter must accept the file, with suffix tested
     * first so the duration is not loaded for rejected suffixes.
     */
    public static boolean matchesVideoFilter(int category, FileInfo2 fileInfo, String folder, boolean skipFilterIfNoFolder) {
        if (category != 2) {
            return false;
        }
        if (skipFilterIfNoFolder && folder == null) {
            return true;
        }
        if (!matchesVideoSuffix(fileInfo.getFileSuffix(fileInfo.getFileName()))) {
            return false;
        }
        return matchesVideoDuration(fileInfo);
    }

    /**
     * A null suffix fails before the switches are read. The rest follows the same first-match
     * pattern as matchesImageFilter, but compares suffixes directly, ignoring case.
     */
    public static boolean matchesVideoSuffix(String suffix) {
        if (suffix == null) {
            return false;
        }
        int videoSuffixSwitches = FilterSwitchUtil.getVideoSuffixSwitches(false);
        if (MediaCategoryHelper.isFullMask(videoSuffixSwitches, FilterSwitchUtil.getVideoSuffixMasks())) {
            return true;
        }
        int length = FilterSwitchUtil.getVideoSuffixMasks().length;
        int index = 1;
        while (index < length) {
            if (!suffix.equalsIgnoreCase(FilterUtil.getVideoTypes()[index]) && index != length - 1) {
                index++;
            } else {
                return (videoSuffixSwitches & FilterSwitchUtil.getVideoSuffixBit(index)) == FilterSwitchUtil.getVideoSuffixBit(index);
            }
        }
        return false;
    }

    /**
     * Unlike the suffix filters, every enabled bit is checked: bit i enables mime group i - 1, and
     * the mime must equal one entry of that group. TextUtils.equals makes a null mime match only a
     * null entry.
     */
    public static boolean matchesDocumentSuffixes(String mimeType) {
        int documentSuffixSwitches = FilterSwitchUtil.getDocumentSuffixSwitches(false);
        if (MediaCategoryHelper.isFullMask(documentSuffixSwitches, FilterSwitchUtil.getDocumentSuffixMasks())) {
            return true;
        }
        // Disabled groups are skipped, so a mime that belongs only to a disabled group returns
        // false.
        for (int i = 1; i < FilterSwitchUtil.getDocumentSuffixMasks().length; i++) {
            if ((documentSuffixSwitches & FilterSwitchUtil.getDocumentSuffixBit(i)) == FilterSwitchUtil
                    .getDocumentSuffixBit(i)) {
                for (int k = 0; k < FilterUtil.getDocumentMimeTypes()[i - 1].length; k++) {
                    if (TextUtils.equals(FilterUtil.getDocumentMimeTypes()[i - 1][k], mimeType)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same scheme as matchesDocumentSuffixes, but the groups come from
     * RecentSourceCache.getArchiveSuffixGroups. Bit i enables group i - 1.
     */
    public static boolean matchesArchiveSuffixes(String mimeType) {
        int archiveSwitches = FilterSwitchUtil.getArchiveSwitches(false);
        if (MediaCategoryHelper.isFullMask(archiveSwitches, FilterSwitchUtil.getArchiveMasks())) {
            return true;
        }
        for (int i = 1; i < FilterSwitchUtil.getArchiveMasks().length; i++) {
            if ((archiveSwitches & FilterSwitchUtil.getArchiveBit(i)) == FilterSwitchUtil.getArchiveBit(i)) {
                for (int k = 0; k < RecentSourceCache.getArchiveSuffixGroups()[i - 1].length; k++) {
                    if (TextUtils.equals(RecentSourceCache.getArchiveSuffixGroups()[i - 1][k], mimeType)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Path type 1 means outside every Sounds folder, type 2 means inside Sounds but not
     * CallRecord, and any other type means inside Sounds/CallRecord. The path is lowercased here,
     * and the helpers lowercase their prefixes, so the test ignores case. A null path matches no
     * type.
     */
    public static boolean matchesPathByType(int pathType, String path, List<String> rootPaths) {
        if (path == null) {
            return false;
        }
        if (pathType == 1) {
            return isOutsideSoundsPaths(rootPaths, path.toLowerCase(Locale.getDefault()));
        }
        if (pathType == 2) {
            return isSoundsPath(rootPaths, path.toLowerCase(Locale.getDefault()));
        }
        return isCallRecordPath(rootPaths, path.toLowerCase(Locale.getDefault()));
    }

    /**
     * Expects path already lowercased. Without root paths it falls back to the
     * "/storage/emulated/0" root. For example "/storage/emulated/0/sounds/callrecord/a.amr"
     * matches, while ".../sounds/a.amr" does not.
     */
    public static boolean isCallRecordPath(List<String> rootPaths, String path) {
        if (rootPaths == null) {
            return path.startsWith(("/storage/emulated/0" + "/Sounds/CallRecord/").toLowerCase(Locale.getDefault()));
        }
        for (String rootPath : rootPaths) {
            if (path.startsWith((rootPath + "/Sounds/CallRecord/").toLowerCase(Locale.getDefault()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A type matches itself ignoring case, or any alias that FilterUtil.getExtensionsByType lists
     * for it. Null on either side, or no alias list, gives false.
     */
    public static boolean matchesMimeAlias(String type, String suffix) {
        if (type == null || suffix == null) {
            return false;
        }
        if (type.equalsIgnoreCase(suffix)) {
            return true;
        }
        String[] mimeAliases = FilterUtil.getExtensionsByType(type);
        if (mimeAliases == null) {
            return false;
        }
        for (int i = 0; i < mimeAliases.length; i++) {
            if (suffix.equalsIgnoreCase(mimeAliases[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the path is under the Sounds folder of any root but not under that root's
     * Sounds/CallRecord. An empty root list gives false, while a null list uses the default root.
     */
    public static boolean isSoundsPath(List<String> rootPaths, String path) {
        if (rootPaths == null) {
            return path.startsWith(("/storage/emulated/0" + "/Sounds/").toLowerCase(Locale.getDefault())) && !path.startsWith(("/storage/emulated/0" + "/Sounds/CallRecord/").toLowerCase(Locale.getDefault()));
        }
        for (String rootPath : rootPaths) {
            if (path.startsWith((rootPath + "/Sounds/").toLowerCase(Locale.getDefault()))
                    && !path.startsWith((rootPath + "/Sounds/CallRecord/").toLowerCase(Locale.getDefault()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bucket index, counted from 1, is the closed range ranges[index-1]..ranges[index], and the last bucket (index
     * == length - 1) has no upper bound. With ranges {0, 60, 300} and length = 4, bucket 1 is 0..60,
     * bucket 2 is 60..300 and bucket 3 is 300 and up. A shared bound like 60 falls into the lower
     * bucket when callers loop from 1.
     */
    public static boolean isInSizeRange(int index, int length, long duration) {
        // Bucket index, except the last, needs duration within both of its bounds. The last bucket
        // only needs the lower bound.
        if (index < length - 1) {
            if (duration >= FilterUtil.getDurations()[index - 1] && duration <= FilterUtil.getDurations()[index]) {
                return true;
            }
        } else if (duration >= FilterUtil.getDurations()[index - 1]) {
            return true;
        }
        return false;
    }

    /**
     * The opposite of being under any root's Sounds folder. An empty root list therefore gives
     * true, and a null list checks only the default root.
     */
    public static boolean isOutsideSoundsPaths(List<String> rootPaths, String path) {
        if (rootPaths == null) {
            return !path.startsWith(("/storage/emulated/0" + "/Sounds/").toLowerCase(Locale.getDefault()));
        }
        for (String rootPath : rootPaths) {
            if (path.startsWith((rootPath + "/Sounds/").toLowerCase(Locale.getDefault()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * A known icon from the MimeType always wins. Only for the unknown icon does the category pick
     * one: video and music get their own icons and file types, category 0 sets only the type and
     * keeps the current icon, and other categories get the unknown icon.
     */
    public static void applyTypeIcon(int category, FileInfo2 fileInfo, MimeType mimeType) {
        int resID = mimeType.getResID();
        if (resID != R.drawable.hidisk_icon_unknown) {
            fileInfo.setItemResource(resID);
        } else if (category == 2) {
            fileInfo.setItemResource(R.drawable.hidisk_icon_video);
            fileInfo.setFileType((byte) 2);
        } else if (category == 1) {
            fileInfo.setItemResource(R.drawable.hidisk_icon_music);
            fileInfo.setFileType((byte) 1);
        } else if (category == 0) {
            fileInfo.setFileType((byte) 0);
        } else {
            fileInfo.setItemResource(resID);
        }
    }

    /**
     * Returns a map keyed by local path followed directly by modify time, holding each row's
     * upload status. applyDurationAndStatus builds the same key. Synchronized, so concurrent calls
     * read the table one at a time.
     */
    public static synchronized HashMap<String, Integer> queryUploadStatus(String packageName) {
        HashMap<String, Integer> uploadStatus = new HashMap<>();
        SQLiteDatabase readableDatabase =
                RecentDbHelper.getInstance(AppManager.getInstance().getContext()).getReadableDatabase();
        // An unavailable database yields an empty map instead of an error.
        if (readableDatabase == null) {
            return uploadStatus;
        }
        Cursor cursor = null;
        try {
            cursor = readableDatabase.query("quick_access_upload", null, "package_name = ?", new String[] {packageName},
                    null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int statusIndex = cursor.getColumnIndex("status");
                int pathIndex = cursor.getColumnIndex("local_path");
                int modifyTimeIndex = cursor.getColumnIndex("modify_time");
                do {
                    String localPath = cursor.getString(pathIndex);
                    int status = cursor.getInt(statusIndex);
                    long modifyTime = cursor.getLong(modifyTimeIndex);
                    // Rows without a path are skipped. A repeated path and time key keeps the
                    // status of the later row.
                    if (!TextUtils.isEmpty(localPath)) {
                        uploadStatus.put(localPath + modifyTime, status);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any failure is only logged, and the rows read before it stay in the returned map.
            FilesLogger.e(TAG, "queryFileUploadStatus Exception=" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uploadStatus;
    }

    /**
     * Counts installed packages that have application info and that FileHelper.isSystemApp does
     * not class as system apps. A null context gives 0.
     */
    public static int countInstalledApps(Context context) {
        if (context == null) {
            return 0;
        }
        int count = 0;
        for (PackageInfo packageInfo : context.getPackageManager().getInstalledPackages(0)) {
            if (packageInfo.applicationInfo != null && !FileHelper.isSystemApp(packageInfo.applicationInfo)) {
                count++;
            }
        }
        return count;
    }

    /**
     * tableName is a table name. Each call opens its own helper and closes cursor, helper and database,
     * in that order.
     */
    public static long queryItemsCount(String tableName) {
        if (TextUtils.isEmpty(tableName)) {
            return 0;
        }
        DatabaseOpenHelper databaseOpenHelper = new DatabaseOpenHelper(AppManager.getInstance().getContext());
        SQLiteDatabase writableDatabase = databaseOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        long count;
        try {
            cursor = writableDatabase.query(tableName, COUNT_PROJECTION, null, null, null, null, null);
            // COUNT(1) yields one row, so the first row's column 0 is the count. A missing cursor
            // or row counts as 0.
            if (cursor != null && cursor.moveToNext()) {
                count = cursor.getLong(0);
            } else {
                count = 0;
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "queryItemsCount Exception: " + e.toString());
            count = 0;
        } finally {
            // Each closer catches its own exceptions, so a failure closing the cursor still lets
            // the helper and the database close.
            closeCursor(cursor);
            closeDatabaseHelper(databaseOpenHelper);
            closeDatabase(writableDatabase);
        }
        // Empty tables are not logged.
        if (count > 0) {
            FilesLogger.i(TAG, "queryItemsCount counts is:" + count + ",table name :" + tableName);
        }
        return count;
    }

    /**
     * Pages through the rows after the first 200 that getMediaData already delivered, 10000 rows
     * per query. The paging clause is appended to sortOrder, so sortOrder must be a sort term the provider
     * places into the SQL. For example, with 25000 matching rows the offsets 200, 10200 and 20200
     * return 10000, 10000 and 4800 rows, and the short last page ends the loop.
     */
    public static void queryOtherData(ArrayList<FileInfo2> list, ContentResolver contentResolver,
                                      Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, int category, FileListListener fileListListener,
                                      LinkedList<MediaStoreFileBean> mediaBeans, CategoryFileScanTask scanCategoryFileTask) {
        int offset = 200;
        Cursor cursor = null;
        try {
            int pageCount;
            // page through the remaining rows, 10000 at a time
            do {
                // Polled before each page. On cancel the carried-over list is cleared and nothing
                // more is delivered.
                if (isQueryCancelled(scanCategoryFileTask)) {
                    list.clear();
                    return;
                }
                // The provider gets the paging clause through the sort order argument, so offset
                // grows by the rows actually returned.
                cursor = contentResolver.query(uri, projection, selection, selectionArgs, sortOrder + " limit 10000 offset " + offset);
                if (cursor != null) {
                    pageCount = cursor.getCount();
                } else {
                    pageCount = 0;
                }
                if (pageCount > 0) {
                    MediaFileBeanUtil.buildMediaFileBeans(cursor, mediaBeans, scanCategoryFileTask);
                }
                // A page shorter than 10000 rows is passed as the last page, so its last bean is
                // delivered with isLast set. If the total ends exactly on a page boundary, the
                // next query returns 0 rows, and collectMediaStoreFiles then sends the
                // carried-over list as final. For example, with 10200 rows the offsets are 200 and
                // 10200.
                ArrayList<FileInfo2> pending = collectMediaStoreFiles(list, mediaBeans, category, fileListListener, true, false,
                        scanCategoryFileTask, pageCount < 10000);
                // Null means the scan was cancelled inside collectMediaStoreFiles, which has
                // already cleared both inputs.
                if (pending == null) {
                    return;
                }
                // Undelivered rows are carried over into the next page.
                list = pending;
                // Closed per page so that only one cursor is open at a time. The finally block
                // covers a cursor left open by an exception.
                closeCursor(cursor);
                offset += pageCount;
                FilesLogger.i(TAG, " queryOtherData currentQueryCount: " + pageCount);
            } while (pageCount >= 10000);
        } catch (Exception e) {
            // An exception ends paging with only a log entry, so the listener may not receive a
            // final batch.
            FilesLogger.e(TAG, "queryOtherData exception: " + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Puts one file into the image, audio, video, document (documents) or other (others) list
     * and sets its type. Order matters: the mime prefix wins, then a lowercase ".apk" name, then
     * archive, then document mime. Otherwise a mime derived from the extension is tried. With isRemote
     * true the entry counts as a file without touching the file system.
     */
    public static void classifyFile(FileInfo2 fileInfo, String path, String mimeType, ArrayList<FileInfo2> images,
                                     ArrayList<FileInfo2> audios, ArrayList<FileInfo2> videos, ArrayList<FileInfo2> documents,
                                     ArrayList<FileInfo2> others, boolean isRemote) {
        // A mime that starts with image, audio or video places the file at once. The later
        // branches run only when it does not.
        if (!classifyByMimePrefix(fileInfo, mimeType, images, audios, videos)) {
            if (path.endsWith(".apk")) {
                fileInfo.setFileType((byte) 5);
                others.add(fileInfo);
            } else if (RecentSourceCache.isArchiveFile(path, mimeType)) {
                fileInfo.setFileType((byte) 4);
                others.add(fileInfo);
            } else if (RecentSourceCache.isDocumentMime(mimeType)) {
                fileInfo.setFileType((byte) 3);
                documents.add(fileInfo);
            } else {
                // Remote entries are taken as files without a file system call. Local ones ask the
                // file system, so a missing path or a directory becomes a non-file.
                boolean isFile = true;
                if (!isRemote) {
                    isFile = fileInfo.getFile().isFile();
                }
                fileInfo.setIsFile(isFile);
                // Type 6 is the default for this branch. It stays unless the derived mime places
                // the file as media or HiDiskCommonUtil.setFileType changes it.
                fileInfo.setFileType((byte) 6);
                boolean isMedia = false;
                boolean isDocument = false;
                // A path with no dot gets no derived mime, so it can only land in others.
                if (path.lastIndexOf(".") != -1) {
                    String derivedMimeType = MimeTypeUtils.getMimeTypeOf(path, false).getMimeType();
                    isMedia = classifyByMimePrefix(fileInfo, derivedMimeType, images, audios, videos);
                    if (!isMedia) {
                        HiDiskCommonUtil.setFileType(fileInfo, fileInfo.getFilePath(), derivedMimeType, false);
                        // Only type 3 counts as a document here. Any other type set by
                        // HiDiskCommonUtil.setFileType still ends in others.
                        if (fileInfo.getFileType() == 3) {
                            documents.add(fileInfo);
                            isDocument = true;
                        }
                    }
                }
                // A non-file that is neither media nor document is put in no list.
                if (isFile && !isMedia && !isDocument) {
                    others.add(fileInfo);
                }
            }
        }
    }

    /**
     * Categories 0, 1 and 2 set the same number as file type. Any other category leaves the type
     * unchanged.
     */
    public static void setFileTypeFromCode(int category, FileInfo2 fileInfo) {
        if (category == 0) {
            fileInfo.setFileType((byte) 0);
        } else if (category == 1) {
            fileInfo.setFileType((byte) 1);
        } else if (category == 2) {
            fileInfo.setFileType((byte) 2);
        }
    }

    /**
     * durationIndex is the duration column index, or -1 when the cursor has no such column. The status key
     * must match queryUploadStatus: path then dateModify, with no separator.
     */
    public static void applyDurationAndStatus(Cursor cursor, HashMap<String, Integer> uploadStatus, int durationIndex, String path, FileInfo2 fileInfo) {
        // The duration column is read as an int.
        if (durationIndex != -1) {
            fileInfo.setDuration(cursor.getInt(durationIndex));
        }
        // An empty or null map skips the lookup, and an unmatched key leaves the current status.
        if (uploadStatus != null && uploadStatus.size() > 0) {
            Integer num = uploadStatus.get(path + fileInfo.getDateModify());
            if (num != null) {
                fileInfo.setStatus(num);
            }
        }
    }

    /**
     * Whitelisted cache files are appended before the selection is checked, so they stay in the
     * list even when the method returns early on an empty selection. The media beans are only
     * appended (isNeedRefreshUI is false), not sent to the listener.
     */
    public static void attachNoMediaFile(ArrayList<FileInfo2> list,
                                          int category,
                                          FileListListener fileListListener,
                                          String selection,
                                          Map<String, String> map,
                                          String folderName,
                                          CategoryFileScanTask scanCategoryFileTask) {
        FilesLogger.i(TAG, "attachNoMediaFile() start");
        // Appended first, so these files come before every media store row in the list.
        list.addAll(getWhiteFileCacheList(category, folderName, map, false));
        Context context = AppManager.getInstance().getContext();
        if (context != null) {
            String noMediaSelection = buildNoMediaSelection(category, selection);
            if (noMediaSelection == null || noMediaSelection.isEmpty()) {
                FilesLogger.e(TAG, "attachNoMediaFile selection is empty.");
                return;
            }
            Cursor cursor = null;
            String[] projection = new String[]{"mime_type", "media_type", "_data", "_id", "date_modified", "_display_name", "_size"};
            // Video rows need the extra duration column for the duration filter and display.
            if (category == 2) {
                projection = new String[]{"mime_type", "media_type", "_data", "_id", "date_modified", "_display_name", "_size", "duration"};
            }
            try {
                // Queries the external files table directly with the built selection and no
                // arguments or sort order.
                cursor = context.getContentResolver().query(MediaProjections.EXTERNAL_FILES_URI, projection, noMediaSelection,
                        null, null);
                LinkedList<MediaStoreFileBean> mediaBeans = new LinkedList<>();
                MediaFileBeanUtil.buildMediaFileBeans(cursor, mediaBeans, scanCategoryFileTask);
                // With isNeedRefreshUI false the batch is never swapped, so items land in list
                // itself and the return value is not needed. On cancel, collectMediaStoreFiles
                // clears list, including the whitelisted files added above.
                collectMediaStoreFiles(list, mediaBeans, category, fileListListener, false, true, scanCategoryFileTask, true);
            } catch (Exception e) {
                FilesLogger.e(TAG, "attachNoMediaFile  Exception: " + e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            FilesLogger.i(TAG, "attachNoMediaFile() end");
        }
    }

    /**
     * A path with no known mime falls back to applyTypeIcon. For categories 0 to 2 the file type
     * is set from the category, and the category icon is used only when the mime does not already
     * have that media kind. Other categories take the mime's own icon.
     */
    public static void applyIconResource(int category, FileInfo2 fileInfo) {
        MimeType mimeTypeOf = MimeTypeUtils.getMimeTypeOf(fileInfo.getFilePath(), fileInfo.isDrm());
        if (mimeTypeOf.getMimeType() == null) {
            applyTypeIcon(category, fileInfo, mimeTypeOf);
        } else if (category == 2) {
            fileInfo.setFileType((byte) 2);
            if (!mimeTypeOf.isVideo()) {
                // Big video items and small ones get different default icons.
                if (fileInfo.isBig()) {
                    fileInfo.setItemResource(R.drawable.hidisk_ic_play_default_new);
                } else {
                    fileInfo.setItemResource(R.drawable.hidisk_icon_video);
                }
            }
        } else if (category == 1) {
            fileInfo.setFileType((byte) 1);
            if (!mimeTypeOf.isAudio()) {
                fileInfo.setItemResource(R.drawable.hidisk_icon_music);
            }
        } else if (category == 0) {
            fileInfo.setFileType((byte) 0);
            if (!mimeTypeOf.isImage()) {
                fileInfo.setItemResource(R.drawable.hidisk_icon_picture_new);
            }
        } else {
            fileInfo.setItemResource(mimeTypeOf.getResID());
        }
    }

    /**
     * Counts rows whose path still exists as a regular file, so stale media store rows are not
     * counted. An exception stops counting, and the rows counted so far are returned.
     */
    public static long countFilesFromUri(Context context, Uri uri, String selection) {
        long count = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, DATA_PROJECTION, selection, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    File file = new File(cursor.getString(0));
                    if (file.exists() && file.isFile()) {
                        count++;
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "queryItemsCount4Other Exception: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            FilesLogger.i(TAG, "queryItemsCount4Other end, counts is " + count);
        }
        return count;
    }

    /**
     * Returns true and adds the file to exactly one list when the mime starts with image, audio or
     * video. Only image files are marked as pictures. Null or empty mimes return false and touch
     * nothing.
     */
    public static boolean classifyByMimePrefix(FileInfo2 fileInfo, String mimeType, ArrayList<FileInfo2> images,
                                                ArrayList<FileInfo2> audios, ArrayList<FileInfo2> videos) {
        if (!TextUtils.isEmpty(mimeType)) {
            if (mimeType.startsWith("image")) {
                fileInfo.setFileType((byte) 0);
                fileInfo.setPicture(true);
                images.add(fileInfo);
                return true;
            } else if (mimeType.startsWith("audio")) {
                fileInfo.setFileType((byte) 1);
                audios.add(fileInfo);
                return true;
            } else if (mimeType.startsWith("video")) {
                fileInfo.setFileType((byte) 2);
                videos.add(fileInfo);
                return true;
            }
        }
        return false;
    }

    /**
     * Requires category 0, an image MimeType and the image filter, with the suffix taken from the
     * file name.
     */
    public static boolean isImageOfType(int category, MimeType mimeType, FileInfo2 fileInfo, String folder, boolean skipFilterIfNoFolder) {
        return category == 0 && mimeType.isImage() && matchesImageFilter(category, fileInfo.getFileSuffix(fileInfo.getFileName()),
                folder, skipFilterIfNoFolder);
    }

    /**
     * Requires category 2, a video MimeType and the video filter, which may also load the
     * duration.
     */
    public static boolean isVideoOfType(int category, MimeType mimeType, FileInfo2 fileInfo, String folder, boolean skipFilterIfNoFolder) {
        return category == 2 && mimeType.isVideo() && matchesVideoFilter(category, fileInfo, folder, skipFilterIfNoFolder);
    }

    /**
     * Swallows close failures so callers in finally blocks can go on releasing other resources.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                FilesLogger.e(TAG, "queryItemsCount cursor Exception: " + e.toString());
            }
        }
    }

    public static void closeDatabase(SQLiteDatabase sQLiteDatabase) {
        if (sQLiteDatabase != null) {
            try {
                sQLiteDatabase.close();
            } catch (Exception e) {
                FilesLogger.e(TAG, "queryItemsCount db Exception: " + e.toString());
            }
        }
    }

    /**
     * RuntimeException and other exceptions are both only logged, so closing the helper never
     * throws.
     */
    public static void closeDatabaseHelper(DatabaseOpenHelper databaseOpenHelper) {
        if (databaseOpenHelper != null) {
            try {
                databaseOpenHelper.close();
            } catch (RuntimeException e) {
                FilesLogger.e(TAG, "queryItemsCount dbHelper RuntimeException: " + e.toString());
            } catch (Exception e) {
                FilesLogger.e(TAG, "queryItemsCount dbHelper Exception: " + e.toString());
            }
        }
    }

    /**
     * Turns media store beans into FileInfo2 items. isNeedRefreshUI enables delivery through the listener, and
     * isFirstBatch marks the first delivered batch and is cleared after the first call. isLastPage marks this as the
     * last page, so its last bean closes the stream. Each delivered batch is replaced by a new
     * list, so the returned list holds only what was not sent. On cancel both inputs are cleared
     * and null is returned. A null fileList starts a new list.
     */
    public static ArrayList<FileInfo2> collectMediaStoreFiles(ArrayList<FileInfo2> fileList,
                                                              LinkedList<MediaStoreFileBean> mediaBeans,
                                                              int category, FileListListener fileListListener,
                                                              boolean isNeedRefreshUI, boolean isFirstBatch, CategoryFileScanTask scanCategoryFileTask,
                                                              boolean isLastPage) {
        // When fileList is given, items are appended to the caller's own list until the first
        // delivery swaps in a new one.
        ArrayList<FileInfo2> batch;
        if (fileList == null) {
            batch = new ArrayList<>();
        } else {
            batch = fileList;
        }
        if (mediaBeans.size() > 0) {
            FilesLogger.i(TAG,
                    "mediaStoreFileBeans.size:" + mediaBeans.size());
            FilesLogger.i(TAG,
                    "getData() start analyse mediaStoreFileBeans, isNeedRefreshUI = " + isNeedRefreshUI);
            Iterator<MediaStoreFileBean> it = mediaBeans.iterator();
            while (it.hasNext()) {
                MediaStoreFileBean mediaStoreFileBean = it.next();
                boolean isLast;
                // Only the final bean of the last page is flagged as last, even if that bean
                // yields no item.
                if (isLastPage && !it.hasNext()) {
                    isLast = true;
                } else {
                    isLast = false;
                }
                String data = mediaStoreFileBean.getData();
                String mimeType = mediaStoreFileBean.getMimeType();
                int id = mediaStoreFileBean.getId();
                long dateModify = mediaStoreFileBean.getDateModify();
                long duration = mediaStoreFileBean.getDuration();
                // May return null for a path with a dot-prefixed component or a non-file. Such
                // beans are skipped, but their position still counts for isLast.
                FileInfo2 fileInfo = createMediaFileBean(category, id, data, dateModify, mediaStoreFileBean.getDisplayName(), mediaStoreFileBean.getSize(), duration, mimeType);
                // Checked after each bean. Cancelling clears the beans and the current batch and
                // returns null, which callers treat as a stop.
                if (isQueryCancelled(scanCategoryFileTask)) {
                    FilesLogger.i(TAG, "isNeedReturnNull");
                    mediaBeans.clear();
                    batch.clear();
                    return null;
                }
                if (fileInfo != null) {
                    fileInfo.setRid(id);
                    batch.add(fileInfo);
                }
                // hand over a page every 200 files and at the last file
                if ((batch.size() == 200 || isLast) && fileListListener != null && isNeedRefreshUI) {
                    fileListListener.onFilesLoaded(batch, isFirstBatch, isLast);
                    batch = new ArrayList<>();
                    isFirstBatch = false;
                }
            }
            // The beans are consumed, so the same LinkedList can be refilled for the next page.
            mediaBeans.clear();
            FilesLogger.i(TAG, "getData() end analyse mediaStoreFileBeans: " + batch.size());
        } else if (fileListListener != null && isNeedRefreshUI) {
            fileListListener.onFilesLoaded(batch, isFirstBatch, true);
        }
        return batch;
    }

    /**
     * Reads every cursor row into FileInfo2 items, sorts them with classifyFileNoCheck into image,
     * audio, video, document and other lists, and collects regular files in allFiles. The map
     * holds these lists under keys 0, 1, 2, 3, 9 and 10. The listener gets one preview: at the
     * 500th file, or at the end when fewer than 500 files were found.
     */
    public static HashMap<Byte, ArrayList<FileInfo2>> queryRecentMediaData(Cursor cursor, SourceBean sourceBean,
                                                                           HashMap<String, Integer> uploadStatus, PreviewCallback recentDataListener) {
        HashMap<Byte, ArrayList<FileInfo2>> result = new HashMap<>();
        ArrayList<FileInfo2> allFiles = new ArrayList<>();
        ArrayList<FileInfo2> images = new ArrayList<>();
        ArrayList<FileInfo2> audios = new ArrayList<>();
        ArrayList<FileInfo2> videos = new ArrayList<>();
        ArrayList<FileInfo2> documents = new ArrayList<>();
        ArrayList<FileInfo2> others = new ArrayList<>();
        String pkgName = null;
        boolean isRefreshing = false;
        // A null sourceBean means no refresh and no package name in the preview callback.
        if (sourceBean != null) {
            isRefreshing = sourceBean.isIsRefreshing();
            pkgName = sourceBean.getPkgName();
        }
        if (cursor != null && cursor.moveToFirst()) {
            FilesLogger.i(TAG, "cursor.getCount:" + cursor.getCount());
            int dataIndex = cursor.getColumnIndex("_data");
            int dateAddedIndex = cursor.getColumnIndex("date_added");
            int mimeTypeIndex = cursor.getColumnIndex("mime_type");
            int idIndex = cursor.getColumnIndex("_id");
            int dateModifiedIndex = cursor.getColumnIndex("date_modified");
            int dateTakenIndex = cursor.getColumnIndex("datetaken");
            int durationIndex = cursor.getColumnIndex("duration");
            do {
                String path = cursor.getString(dataIndex);
                String mimeType = cursor.getString(mimeTypeIndex);
                long dateModified = cursor.getLong(dateModifiedIndex);
                FileInfo2 fileInfo = FileBeanConverter.createFileInfo(path, false);
                // Outside a refresh, rows are checked for existence only while allFiles holds at
                // most 500 items. Later rows are taken without a file system check, which keeps
                // long lists quick. During a refresh every row must exist as a regular file.
                if (!isRefreshing) {
                    // existence is only checked for the first 500 files
                    if (allFiles.size() <= 500) {
                        File file = fileInfo.getFile();
                        if (file == null || !file.exists()) {
                            // Inside do-while, continue jumps to moveToNext, so a skipped row does
                            // not end the loop.
                            continue;
                        }
                    }
                } else {
                    File file = fileInfo.getFile();
                    if (file == null || !file.isFile() || !file.exists()) {
                        continue;
                    }
                }
                // Unless refreshing, this is set without an isFile check. The fallback branch of
                // classifyFileNoCheck may reset it from the file system.
                fileInfo.setIsFile(true);
                DrmHelper.applyDrmState(fileInfo);
                fileInfo.setId(cursor.getInt(idIndex));
                fileInfo.setRid(fileInfo.getId());
                fileInfo.setDateModify(dateModified);
                // The date taken is read only for items already flagged as pictures at this point.
                if (fileInfo.isPicture()) {
                    fileInfo.setDateTaken(cursor.getLong(dateTakenIndex));
                }
                fileInfo.setAddedDate(cursor.getLong(dateAddedIndex));
                fileInfo.setFromRecent(true);
                applyDurationAndStatus(cursor, uploadStatus, durationIndex, path, fileInfo);
                fileInfo.setBig(true);
                fileInfo.setFromQuickAccess(true);
                classifyFileNoCheck(fileInfo, path, mimeType, images, audios, videos, documents, others);
                if (fileInfo.isFile()) {
                    allFiles.add(fileInfo);
                }
                // The map holds the same list objects that keep growing, so the early preview at
                // 500 files sees later additions too. For example, 800 files give one callback at
                // the 500th file, and the returned map holds all 800.
                if (fileInfo.isFile() && allFiles.size() == 500) {
                    result.put(Byte.valueOf((byte) 0), images);
                    result.put(Byte.valueOf((byte) 1), audios);
                    result.put(Byte.valueOf((byte) 2), videos);
                    result.put(Byte.valueOf((byte) 3), documents);
                    result.put(Byte.valueOf((byte) 9), others);
                    result.put(Byte.valueOf((byte) 10), allFiles);
                    if (recentDataListener != null) {
                        recentDataListener.onPreviewResult(result, pkgName);
                    }
                }
            } while (cursor.moveToNext());
        }
        result.put(Byte.valueOf((byte) 0), images);
        result.put(Byte.valueOf((byte) 1), audios);
        result.put(Byte.valueOf((byte) 2), videos);
        result.put(Byte.valueOf((byte) 3), documents);
        result.put(Byte.valueOf((byte) 9), others);
        result.put(Byte.valueOf((byte) 10), allFiles);
        // Sends the single preview for short results. With 500 or more files it was already sent
        // inside the loop.
        if (allFiles.size() < 500 && recentDataListener != null) {
            recentDataListener.onPreviewResult(result, pkgName);
        }
        return result;
    }

    /**
     * Null in gives null out. For a Samba path the FileRedirector is built with false, otherwise
     * with true.
     */
    public static File[] listFilesFiltered(File file) {
        if (file == null) {
            return null;
        }
        return new FileRedirector(file, !SambaStorage.isSambaPath(file.getPath())).listFiles();
    }

    public static long getFileTypeSize(Context context, int category, Uri uri, String selection) {
        long size = 0;
        if (uri == null) {
            return 0;
        }
        // Categories above 5 and a missing context give 0 without querying.
        if (context == null || category > 5) {
            return 0;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, SUM_SIZE_PROJECTION, selection, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The sum is one aggregate row, and the last row read is what is returned.
                do {
                    size = cursor.getLong(0);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "getFileTypeSize Exception: " + e.toString());
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable e) {
            if (cursor != null) {
                cursor.close();
            }
            throw e;
        }
        return size;
    }

    /**
     * Loads one category. With no listener everything is returned in the list. With a listener,
     * results are delivered in batches, and the returned list is whatever was left after delivery.
     * A null uri returns an empty list before any whitelist or no-media files are added.
     */
    public static ArrayList<FileInfo2> getMediaData(int category, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder,
                                                    FileListListener fileListListener, String folderName, CategoryFileScanTask scanCategoryFileTask) {
        ArrayList<FileInfo2> fileList = new ArrayList<>();
        Cursor cursor = null;
        try {
            Context context = AppManager.getInstance().getContext();
            if (uri == null) {
                return fileList;
            }
            attachNoMediaFile(fileList, category, fileListListener, selection, new HashMap<>(), folderName, scanCategoryFileTask);
            LinkedList<MediaStoreFileBean> mediaBeans = new LinkedList<>();
            // Without a listener all rows are read in one query, and collectMediaStore appends
            // every item to fileList.
            if (fileListListener == null) {
                MediaFileBeanUtil.queryMediaFiles(context.getContentResolver(), uri, projection, selection, selectionArgs, sortOrder, mediaBeans, scanCategoryFileTask);
                collectMediaStore(fileList, mediaBeans, category, scanCategoryFileTask);
            } else {
                // the first 200 rows are delivered at once, the rest is paged
                cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder + " limit 200");
                MediaFileBeanUtil.buildMediaFileBeans(cursor, mediaBeans, scanCategoryFileTask);
                // isNeedRefreshUI is false here, so this call only fills the list. The call below sends it,
                // together with the files attached earlier, as the first non-final batch.
                collectMediaStoreFiles(fileList, mediaBeans, category, fileListListener, false, true, scanCategoryFileTask, true);
                // The first batch holds the attached files plus up to 200 media rows and is
                // flagged as first but not last, since queryOtherData continues from offset 200.
                fileListListener.onFilesLoaded(fileList, true, false);
                // A fresh list and an empty bean queue keep the delivered batch from being changed
                // by later pages.
                fileList = new ArrayList<>();
                mediaBeans.clear();
                queryOtherData(fileList, context.getContentResolver(), uri, projection, selection, selectionArgs, sortOrder, category, fileListListener, mediaBeans, scanCategoryFileTask);
            }
            // If a reload was requested during loading, the flag is cleared and loading restarts
            // with the category's default sort order and no folder name. Clearing it first stops
            // isQueryCancelled from cancelling the new run at once.
            if (CategoryFileListFragment.isNeedReload()) {
                CategoryFileListFragment.setNeedReload(false);
                return getMediaData(category, uri, projection, selection, selectionArgs, MediaCategoryHelper.getSortOrderFor(category), fileListListener, null, scanCategoryFileTask);
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "Category getMediaData Exception: " + e.toString());
            if (fileListListener != null) {
                // After a failure the listener gets what was collected, flagged as first and last,
                // so its loading state ends.
                fileListListener.onFilesLoaded(fileList, true, true);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        FilesLogger.i(TAG, "list.size:" + fileList.size());
        return fileList;
    }

    /**
     * Runs the query and hands the cursor to queryRecentMediaData. A null uri gives an empty map.
     * After an exception an empty map is returned, though the listener may already have had a
     * preview.
     */
    public static HashMap<Byte, ArrayList<FileInfo2>> getMediaData4Recent(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, SourceBean sourceBean, HashMap<String, Integer> uploadStatus,
            PreviewCallback recentDataListener) {
        Context context = AppManager.getInstance().getContext();
        HashMap<Byte, ArrayList<FileInfo2>> result = new HashMap<>();
        Cursor cursor = null;
        try {
            if (uri == null) {
                return new HashMap<>();
            }
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
            result = queryRecentMediaData(cursor, sourceBean, uploadStatus, recentDataListener);
        } catch (Exception e) {
            FilesLogger.e(TAG, "get MediaData4Recent error: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Below level 23 from EmuiUtils, the recent selection for the category is stripped of a
     * leading " OR " and put in parentheses. For example " OR a OR b" becomes "(a OR b)". An empty
     * selection stays empty, and from level 23 on the result is null.
     */
    public static String getMediaTypeSelection(int category) {
        String selection = null;
        if (EmuiUtils.getEmuiApiLevel() < 23) {
            String recentSelection = RecentFileUtil.getRecentSelection(category);
            if (recentSelection.startsWith(" OR ")) {
                int indexOf = recentSelection.indexOf(" OR ");
                recentSelection = recentSelection.substring(indexOf + 4);
            }
            if (!recentSelection.isEmpty()) {
                recentSelection = "(" + recentSelection + ")";
            }
            selection = recentSelection;
        }
        return selection;
    }

    /**
     * Returns null unless no-media files are hidden and the category is 0, 1 or 2. Below EMUI API
     * level 23 with a non-empty white path list, the selection combines a mime prefix, an optional
     * minimum image size, the caller's filter, and paths under every storage root joined with
     * every white path. Otherwise it returns getMediaTypeSelection, which is null from level 23
     * on.
     */
    public static String buildNoMediaSelection(int category, String filter) {
        // Continues only when no-media files are hidden and the category is 0, 1 or 2.
        if (!(!MediaCategoryHelper.showNoMediaFiles() && (category == 2 || category == 0 || category == 1))) {
            return null;
        }
        String mediaTypeSelection = getMediaTypeSelection(category);
        ArrayList<String> whitePathList = RecentFileUtil.getWhitePaths(null);
        if (!whitePathList.isEmpty() && EmuiUtils.getEmuiApiLevel() < 23) {
            StringBuilder stringBuilder = new StringBuilder();
            // The category is compared as text, so exactly one of the three mime clauses below is
            // appended.
            String categoryText = String.valueOf(category);
            if ("0".equals(categoryText)) {
                stringBuilder.append("(mime_type LIKE 'image/%')");
                // For images the clause may also require a minimum size, using
                // HiDiskCommonUtil.getImageFilterSize.
                if (CacheUtil.isMinSizeRequired()) {
                    long imageFilterSize = HiDiskCommonUtil.getImageFilterSize(AppContext2.getContext());
                    stringBuilder.append(" AND (");
                    stringBuilder.append("_size");
                    stringBuilder.append(">=");
                    stringBuilder.append(imageFilterSize);
                    stringBuilder.append(" )");
                }
            }
            if ("1".equals(categoryText)) {
                stringBuilder.append("(mime_type LIKE 'audio/%')");
            }
            if ("2".equals(categoryText)) {
                stringBuilder.append("(mime_type LIKE 'video/%')");
            }
            if (!(filter == null || filter.isEmpty())) {
                stringBuilder.append(" AND (");
                stringBuilder.append(filter);
                stringBuilder.append(")");
            }
            // Two more parentheses are opened here, and all three are closed by the final append.
            stringBuilder.append(" AND (");
            stringBuilder.append("((");
            List<String> externalStoragePaths = PathManager.getInstance().getExternalStoragePaths();
            // Every white path is combined with every storage root. For white paths W1 and W2 and
            // roots R1 and R2, the terms are R1W1, R2W1, R1W2 and R2W2, each as "_data LIKE
            // '<root><white>/%'" joined by OR.
            for (int whiteIndex = 0; whiteIndex < whitePathList.size(); whiteIndex++) {
                if (whiteIndex > 0) {
                    stringBuilder.append(" OR ");
                }
                for (int rootIndex = 0; rootIndex < externalStoragePaths.size(); rootIndex++) {
                    if (rootIndex > 0) {
                        stringBuilder.append(" OR ");
                    }
                    stringBuilder.append("_data LIKE '");
                    stringBuilder.append(externalStoragePaths.get(rootIndex));
                    stringBuilder.append(whitePathList.get(whiteIndex));
                    stringBuilder.append("/%'");
                }
            }
            mediaTypeSelection = stringBuilder.append(")))").toString();
        }

        return mediaTypeSelection;
    }

    /**
     * Queries a remote device's files through the distributed media library and sorts them into
     * the same keyed lists as queryRecentMediaData. No library gives an empty map. sourceBean must
     * be non-null, since its device id is read.
     */
    public static HashMap<Byte, ArrayList<FileInfo2>> getRemoteMediaData(SourceBean sourceBean, String selection, String[] args,
            SourceFileScanTask sourceFileScanTask) {
        MediaLibrary mediaLibrary = DistributedManager.getInstance().getMediaLibrary(AppManager.getInstance().getContext());
        HashMap<Byte, ArrayList<FileInfo2>> result = new HashMap<>();
        if (mediaLibrary != null) {
            ArrayList<FileInfo2> allFiles = new ArrayList<>();
            ArrayList<FileInfo2> images = new ArrayList<>();
            ArrayList<FileInfo2> audios = new ArrayList<>();
            ArrayList<FileInfo2> videos = new ArrayList<>();
            ArrayList<FileInfo2> documents = new ArrayList<>();
            ArrayList<FileInfo2> others = new ArrayList<>();
            // An empty selection returns a map with no lists in it, not a map of empty lists.
            if (TextUtils.isEmpty(selection)) {
                FilesLogger.i(TAG, "getRemoteMediaData selection is null");
                return result;
            }
            ArrayList fileCacheList = RemoteFileQuery.queryFilesSimple(mediaLibrary, sourceBean.getRemoteDeviceId(), selection, args,
                    "date_modified", 7,
                    false, false, sourceFileScanTask, null).getFileCacheList();
            // Sorted by FileInfo2's natural ordering before classification, so each list keeps
            // that order.
            Collections.sort(fileCacheList);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("getRemoteMediaData getRemoteFiles");
            stringBuilder.append(fileCacheList.size());
            FilesLogger.i(TAG, stringBuilder.toString());
            for (int i = 0; i < fileCacheList.size(); i++) {
                FileInfo2 fileInfo = (FileInfo2) fileCacheList.get(i);
                // Remote items carry no mime, so it is derived from the path. classifyFile runs
                // with isRemote true, so the local file system is not consulted.
                String mimeType = MimeTypeUtils.getMimeTypeOf(fileInfo.getFilePath(), false).getMimeType();
                fileInfo.setMineType(mimeType);
                classifyFile(fileInfo, fileInfo.getFilePath(), mimeType, images, audios, videos, documents, others, true);
                // Every remote item goes into allFiles, whichever list classifyFile chose.
                allFiles.add(fileInfo);
            }
            FilesLogger.i(TAG, "getRemoteMediaData add data");
            result.put(Byte.valueOf((byte) 0), images);
            result.put(Byte.valueOf((byte) 1), audios);
            result.put(Byte.valueOf((byte) 2), videos);
            result.put(Byte.valueOf((byte) 3), documents);
            result.put(Byte.valueOf((byte) 9), others);
            result.put(Byte.valueOf((byte) 10), allFiles);
        }
        return result;
    }

    /**
     * includeEmptyFiles is passed to getWhiteFileCachesFiltered, and getRefreshedWhiteFiles passes true. Entries
     * whose mime has no MimeType are dropped. The map is keyed by file name, so a repeated name
     * overwrites the earlier entry.
     */
    public static ArrayList<FileInfo2> getWhiteFileCacheList(int category, String folderName,
                                                              Map<String, String> map, boolean includeEmptyFiles) {

        FilesLogger.i(TAG, "getWhiteFileCacheList() start");
        List<FileInfo2> whiteFileCachesFiltered = RecentFileUtil.getWhiteFileCachesFiltered(null, null, MimeTypeUtils
                .getCategoryMimeTypes(category), false, includeEmptyFiles);
        ArrayList<FileInfo2> result = new ArrayList<>();
        if (!whiteFileCachesFiltered.isEmpty()) {
            List<String> externalStoragePaths = PathManager.getInstance().getExternalStoragePaths();
            for (FileInfo2 fileInfo : whiteFileCachesFiltered) {
                MimeType mimeTypeByMime = MimeTypeUtils.getMimeTypeByMime(fileInfo.getMineType());
                // Folder filtering applies to image and video entries here, with
                // skipFilterIfNoFolder false, so a null folder still applies the switch filters.
                if (mimeTypeByMime != null && matchesFileFilter(category, mimeTypeByMime, fileInfo, folderName, externalStoragePaths, false)) {
                    fileInfo.setBig(true);
                    fileInfo.setSortPosition(category);
                    fileInfo.setSortFileName(HiDiskCommonUtil.transliterateName(fileInfo.getFileName()));
                    // APK items keep the icon they already have.
                    if (!fileInfo.isApk()) {
                        applyIconResource(category, fileInfo);
                    }
                    fileInfo.setFileTypeForSort(mimeTypeByMime.getFileType());
                    if (map != null) {
                        String extraParam = FileListAdapter.getExtraParam(fileInfo);
                        map.put(fileInfo.getFileName(), extraParam);
                        // Each extra param is both stored in the caller's map and passed to
                        // HiDiskCommonUtil.putExtraParam under the same name.
                        HiDiskCommonUtil.putExtraParam(fileInfo.getFileName(), extraParam);
                    }
                    result.add(fileInfo);
                }
            }
        }
        FilesLogger.i(TAG, "getWhiteFileCacheList() end");
        return result;
    }

    /**
     * Builds the item from the file system. Returns null for a path with a dot-prefixed component
     * unless either setting allows it, and for a missing or non-regular file. Category 0 items are
     * not big. Extra params are stored only when storeExtraParam is set and map is non-null.
     */
    public static FileInfo2 createFileBean(int category, int id, long dateModify, String path, boolean storeExtraParam, Map<String, String> map, long duration, String mimeType) {
        File file = new File(path);
        String name = file.getName();
        // This is a substring test, so any path segment starting with a dot causes a skip.
        if (!MediaCategoryHelper.showNoMediaFiles() && !CacheUtil.isHiddenAllowed() && path.contains("/.")) {
            return null;
        }
        if (!file.exists() || !file.isFile()) {
            return null;
        }
        // Size, name and dates come from createFileInfoFromFile, not from the media store.
        FileInfo2 fileInfo = FileBeanConverter.createFileInfoFromFile(file, id, dateModify, path);
        if (category == 0) {
            fileInfo.setBig(false);
        } else {
            fileInfo.setBig(true);
        }
        fileInfo.setSortPosition(category);
        fileInfo.setSortFileName(HiDiskCommonUtil.transliterateName(name));
        DrmHelper.applyDrmState(fileInfo);
        if (!fileInfo.isApk()) {
            applyIconResource(category, fileInfo);
        }
        if (storeExtraParam && map != null) {
            String extraParam = FileListAdapter.getExtraParam(fileInfo);
            map.put(name, extraParam);
            HiDiskCommonUtil.putExtraParam(fileInfo.getFileName(), extraParam);
        }
        // The sort type is derived from the file name with the second argument true, separately
        // from the stored mime.
        fileInfo.setFileTypeForSort(MimeTypeUtils.getMimeTypeOf(name, true).getFileType());
        fileInfo.setDuration(duration);
        fileInfo.setMineType(mimeType);
        return fileInfo;
    }

    /**
     * Builds the item from media store metadata when it is complete, which avoids most file system
     * reads. It returns null in the same hidden-path and non-file cases as createFileBean.
     */
    public static FileInfo2 createMediaFileBean(int category, int id, String path, long dateModify, String displayName, long size, long duration, String mimeType) {
        File file = new File(path);
        if (!MediaCategoryHelper.showNoMediaFiles() && !CacheUtil.isHiddenAllowed() && path.contains("/.")) {
            return null;
        }
        if (!file.isFile()) {
            return null;
        }
        FileInfo2 fileInfo = new FileInfo2(file);
        // A zero date, a missing display name or a zero size means the row is incomplete, so the
        // item is rebuilt from the file system by createFileBean.
        if (dateModify == 0 || displayName == null || size == 0) {
            return createFileBean(category, id, dateModify, path, false, null, duration, mimeType);
        }
        fileInfo.setId(id);
        fileInfo.setIsFile(true);
        fileInfo.setSortPosition(category);
        fileInfo.setFileName(displayName);
        fileInfo.setDuration(duration);
        fileInfo.setAPK(displayName.toLowerCase(EN_LOCALE).endsWith(".apk"));
        // The modification time shown comes from the file system, not from the media store date.
        fileInfo.setLastModified(file.lastModified());
        fileInfo.setMineType(mimeType);

        // Category 0 items are not big, and every other category is.
        if (category == 0) {
            fileInfo.setBig(false);
        } else {
            fileInfo.setBig(true);
        }
        fileInfo.setFileTypeForSort(MimeTypeUtils.getMimeTypeOf(displayName, true).getFileType());
        fileInfo.setFileSize(size);
        return fileInfo;
    }

    /**
     * A full mask accepts every path. Otherwise the first path type from 1 that matches decides by
     * its bit. With four masks, a CallRecord path fails type 1, because it is under Sounds, and
     * type 2, so type 3's bit decides.
     */
    public static boolean matchesAudioPath(String path, List<String> rootPaths) {
        int audioPathSwitches = FilterSwitchUtil.getAudioPathSwitches(false);
        if (MediaCategoryHelper.isFullMask(audioPathSwitches, FilterSwitchUtil.getAudioPathMasks())) {
            return true;
        }
        int length = FilterSwitchUtil.getAudioPathMasks().length;
        for (int i = 1; i < length; i++) {
            if (matchesPathByType(i, path, rootPaths)) {
                return (FilterSwitchUtil.getAudioPathBit(i) & audioPathSwitches) == FilterSwitchUtil.getAudioPathBit(i);
            }
        }
        return false;
    }

    /**
     * Only category 1 is checked. The file must pass the audio suffix filter, with its mime, and
     * then the audio path filter against the given roots.
     */
    public static boolean matchesAudioFile(int category, FileInfo2 fileInfo, List<String> rootPaths) {
        if (category != 1) {
            return false;
        }
        if (!matchesAudioSuffix(category, fileInfo.getFileSuffix(fileInfo.getFileName()), fileInfo.getMineType())) {
            return false;
        }
        return matchesAudioPath(fileInfo.getFilePath(), rootPaths);
    }

    /**
     * mimeType must not be null when category is 1. Non-audio mimes are rejected before the switches are
     * read.
     */
    public static boolean matchesAudioSuffix(int category, String suffix, String mimeType) {
        if (category == 1 && mimeType.startsWith("audio")) {
            if (suffix == null) {
                return false;
            }
            int audioSuffixSwitches = FilterSwitchUtil.getAudioSuffixSwitches(false);
            if (MediaCategoryHelper.isFullMask(audioSuffixSwitches, FilterSwitchUtil.getAudioSuffixMasks())) {
                return true;
            }
            int length = FilterSwitchUtil.getAudioSuffixMasks().length;
            int index = 1;
            while (index < length) {
                if (!suffix.equalsIgnoreCase(FilterUtil.getAudioFormats()[index]) && index != length - 1) {
                    index++;
                } else {
                    return (audioSuffixSwitches & FilterSwitchUtil.getAudioSuffixBit(index)) == FilterSwitchUtil.getAudioSuffixBit(index);
                }
            }
        }
        return false;
    }

    /**
     * The reload flag is checked first, so while it is set a null task is never read.
     */
    public static boolean isQueryCancelled(CategoryFileScanTask scanCategoryFileTask) {
        return CategoryFileListFragment.isNeedReload() || scanCategoryFileTask.isCancelled();
    }

    /**
     * Passes isRemote false, so the fallback branch of classifyFile reads isFile from the file
     * system.
     */
    public static void classifyFileNoCheck(FileInfo2 fileInfo, String path, String mimeType, ArrayList<FileInfo2> images,
                                            ArrayList<FileInfo2> audios, ArrayList<FileInfo2> videos,
                                            ArrayList<FileInfo2> documents, ArrayList<FileInfo2> others) {
        classifyFile(fileInfo, path, mimeType, images, audios, videos, documents, others, false);
    }

    /**
     * With no listener nothing is delivered, so every item accumulates in fileList, or in a new
     * list when fileList is null, and is returned.
     */
    public static ArrayList<FileInfo2> collectMediaStore(ArrayList<FileInfo2> fileList,
                                                          LinkedList<MediaStoreFileBean> mediaBeans,
                                                          int category, CategoryFileScanTask scanCategoryFileTask) {
        return collectMediaStoreFiles(fileList, mediaBeans, category, null, true, true, scanCategoryFileTask, true);
    }

    /**
     * No folder filter and no extra-param map, with includeEmptyFiles false.
     */
    public static ArrayList<FileInfo2> getWhiteFiles(int category) {
        return getWhiteFileCacheList(category, null, null, false);
    }

    public static ArrayList<FileInfo2> getRefreshedWhiteFiles(int category) {
        return getWhiteFileCacheList(category, null, null, true);
    }

    /**
     * Like createFileBean, but no extra params are stored.
     */
    public static FileInfo2 createSimpleFileBean(int category, int id, long dateModify, String path, long duration, String mimeType) {
        return createFileBean(category, id, dateModify, path, false, null, duration, mimeType);
    }
}
