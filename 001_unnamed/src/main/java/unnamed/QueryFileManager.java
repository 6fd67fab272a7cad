/*
 * Turns MediaStore rows, remote media-library results and local SQLite tables into FileInfo2 lists
 * for category and recent views. For a category, getCategoryMediaData first runs
 * attachNoMediaFiles, which adds white-list cache items and rows from a files-table query. It then
 * either reads everything in one query or reads a 200-row first page and hands the rest to
 * queryOtherDataPaged. Every row becomes a bean in analyseMediaStoreBeans, which sends batches of
 * 200 to a FileListListener. The matcher methods read the FilterSwitchBits switches, and the
 * refresh flag in CategoryFileListFragment plus the task's cancel state are polled between rows
 * and pages. Recent and remote loading put per-kind lists into a map under fixed byte keys.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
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

/**
 * Static helpers that query MediaStore, the remote media library and local databases, and turn the
 * rows into FileInfo2 lists for the category and recent screens. Rows are filtered by the
 * FilterSwitchBits switches and by hidden-file and white-path rules.
 */
public class QueryFileManager {
    /**
     * Column lists for aggregate queries: COUNT_PROJECTION feeds queryItemsCount, DATA_PROJECTION
     * feeds queryItemsCount4Other and SUM_SIZE_PROJECTION feeds getFileTypeSize; each method reads
     * its answer from column 0.
     */
    public static final String[] COUNT_PROJECTION = { "COUNT(1)" };
    public static final String[] DATA_PROJECTION = { "_data" };
    public static final String[] SUM_SIZE_PROJECTION = { "sum(_size)" };
    /**
     * Fixed locale used to lowercase display names before the ".apk" test in
     * createFileBeanFromPath, so the result does not depend on the device locale.
     */
    public static final Locale ENGLISH_LOCALE = new Locale("en");

    private static final String TAG = "QueryFileManager";

    /**
     * Default root used by the Sounds-directory checks when no removable path list is given; the
     * directory constants are appended to it, or to each listed root, and lowercased before prefix
     * matching.
     */
    private static final String INTERNAL_STORAGE_ROOT = "/storage/emulated/0";
    private static final String SOUNDS_DIR = "/Sounds/";
    private static final String SOUNDS_DIR_CALL_RECORD = "/Sounds/CallRecord/";
    /**
     * A path containing this marker has a dot-prefixed segment; createFileBeanFromPath and
     * createFileBeanFull drop such paths unless no-media or system files are shown.
     */
    private static final String HIDDEN_FILE_PREFIX = "/.";

    /**
     * BATCH_SIZE is both the item count of each listener delivery in analyseMediaStoreBeans and
     * the offset at which queryOtherDataPaged resumes. QUERY_PAGE_SIZE is the LIMIT of each later
     * page. RECENT_PAGE_SIZE is the local-file count that triggers the early preview in
     * parseMediaCursor and bounds its existence checks.
     */
    private static final int BATCH_SIZE = 200;
    private static final int QUERY_PAGE_SIZE = 10000;
    private static final int RECENT_PAGE_SIZE = 500;

    /**
     * Category codes compared with the category argument throughout the class: pictures, music and
     * videos.
     */
    private static final int CUST_NEW_PICTURE = 0;
    private static final int CUST_NEW_MUSIC = 1;
    private static final int CUST_NEW_VIDEO = 2;

    /**
     * Values written through setFileType; the picture, music and video values mirror the category
     * codes, while classifyFileWithFlag also writes the literal types 3 and 4.
     */
    private static final byte PICTURE_TYPE = 0;
    private static final byte MUSIC_TYPE = 1;
    private static final byte VIDEO_TYPE = 2;
    private static final byte APK_TYPE = 5;
    private static final byte OTHER_TYPE = 6;

    /**
     * getFileListRefreshed
     *
     * @param fileType fileType
     * @return white list file items
     */
    public static ArrayList<FileInfo2> getFileListRefreshed(int fileType) {
        // Same as getFileList except that true is passed on as isNeedRefreshUI; there is no folder
        // filter and no folder-name map.
        return getWhiteFileCacheList(fileType, null, null, true);
    }

    /**
     * getFileList
     *
     * @param fileType fileType
     * @return white list file items
     */
    public static ArrayList<FileInfo2> getFileList(int fileType) {
        return getWhiteFileCacheList(fileType, null, null, false);
    }

    /**
     * Items whose mime code is unknown to MimeTypeUtils are dropped, as are items that fail
     * isFileMatchCategory. When folderNames is given, each kept item's title is recorded under its
     * file name, both in that map and through AppUtils.
     */
    public static ArrayList<FileInfo2> getWhiteFileCacheList(int fileType, String folderName,
        Map<String, String> folderNames, boolean isNeedRefreshUI) {
        FilesLogger.i(TAG, "getWhiteFileCacheList() start");
        // Fetches cached white-list items for the MIME codes of this type; each hit is then
        // checked with isFileMatchCategory before it is kept.
        ArrayList<FileInfo2> fileCacheList = RecentFileUtil.collectWhiteFileBeansByPath(null, null,
            MimeTypeUtils.getMimeCodesByType(fileType), false, isNeedRefreshUI);
        ArrayList<FileInfo2> filterList = new ArrayList<>();

        if (!fileCacheList.isEmpty()) {
            // Removable roots are read once and reused for every item's Sounds-directory test.
            List<String> externalPathList = PathManager.getInstance().listRemovablePaths();
            for (FileInfo2 fileItem : fileCacheList) {
                MimeType mime = MimeTypeUtils.findMimeType(fileItem.getMineType());
                if (mime != null) {
                    // isDoc is false here. An image or video item therefore passes on its own
                    // matcher only if its folder matches folderName, unless folderName is null or
                    // "all"; it can still pass through another category rule.
                    if (!isFileMatchCategory(fileType, mime, fileItem, folderName, externalPathList, false)) {
                        continue;
                    }
                    // Every kept item is marked big and gets the category as its sort position;
                    // APK items keep their own type and skip classifyFileType.
                    fileItem.setBig(true);
                    fileItem.setSortPosition(fileType);
                    fileItem.setSortName(AppUtils.getSortName(fileItem.getFileName()));
                    if (!fileItem.isApk()) {
                        classifyFileType(fileType, fileItem);
                    }

                    fileItem.setFileTypeForSort(mime.getFileType());
                    if (folderNames != null) {
                        String title = FileListAdapter.getItemTitle(fileItem);
                        folderNames.put(fileItem.getFileName(), title);
                        AppUtils.putFolderName(fileItem.getFileName(), title);
                    }
                    filterList.add(fileItem);
                }
            }
        }

        FilesLogger.i(TAG, "getWhiteFileCacheList() end");
        return filterList;
    }

    /**
     * Get file list for get category media data.
     *
     * @param category category
     * @param uri uri
     * @param projection projection
     * @param selection selection
     * @param selectionArgs selectionArgs
     * @param sortKey sortKey
     * @param listener listener
     * @param info info
     * @param refreshTask refreshTask
     * @return file item list
     */
    public static ArrayList<FileInfo2> getCategoryMediaData(int category, Uri uri, String[] projection,
        String selection, String[] selectionArgs, String sortKey, FileListListener listener, String info,
        CategoryFileScanTask refreshTask) {
        // Row limit of the quick first page when a listener is present. queryOtherDataPaged starts
        // its offset at BATCH_SIZE, which holds the same value, so no row is skipped or read
        // twice.
        final int queryCount = 200;
        ArrayList<FileInfo2> fileItems = new ArrayList<FileInfo2>();
        Context context = AppManager.getInstance().getContext();
        if (uri == null) {
            return fileItems;
        }
        Map<String, String> folderNames = new HashMap<String, String>();
        // White-list and no-media items are collected into fileItems first, so in the listener
        // branch they can reach the listener before any row from uri.
        attachNoMediaFiles(fileItems, category, listener, selection, folderNames, info, refreshTask);
        Cursor cursor = null;
        LinkedList<MediaStoreFileBean> mediaBeen = new LinkedList<MediaStoreFileBean>();

        try {
            // Without a listener the whole result comes from one query. fillFileList passes no
            // listener, so analyseMediaStoreBeans appends directly into fileItems and its return
            // value is not needed.
            if (listener == null) {
                MediaFileBeanUtil.queryMediaFiles(context.getContentResolver(), uri, projection, selection,
                    selectionArgs, sortKey, mediaBeen, refreshTask);
                fillFileList(fileItems, mediaBeen, category, refreshTask);
            } else {
                // The limit is appended to the ORDER BY text; for example, a sortKey of
                // "date_modified DESC" becomes "date_modified DESC limit 200", so the first
                // screenful arrives before the rest is paged.
                String sortOrder = sortKey + " limit " + queryCount;
                cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
                MediaFileBeanUtil.buildMediaFileBeans(cursor, mediaBeen, refreshTask);
                analyseMediaStoreBeans(fileItems, mediaBeen, category, listener, false, true, refreshTask, true);
                // After the first page the list is sent once more with doc true and last false. A
                // fresh list is then started, so later pages never write into the list the
                // listener already holds.
                listener.onFilesLoaded(fileItems, true, false);
                fileItems = new ArrayList<FileInfo2>();
                mediaBeen.clear();
                queryOtherDataPaged(fileItems, context.getContentResolver(),
                    uri, projection, selection, selectionArgs, sortKey, category, listener, mediaBeen, refreshTask);
            }
            // A refresh requested during loading clears the flag before recursing, so the restart
            // runs once; the new call uses the category's default sort order and no folder name.
            if (CategoryFileListFragment.isRefreshRequired()) {
                CategoryFileListFragment.setRefreshRequired(false);
                return getCategoryMediaData(category, uri, projection, selection, selectionArgs,
                    MediaCategoryQuery.getSortOrder(category), listener, null, refreshTask);
            }
        } catch (Exception exception) {
            // Any failure is reported to the listener as a final delivery, with the last flag true
            // and whatever fileItems holds at that moment.
            FilesLogger.e(TAG, "Category getMediaData Exception: " + exception.toString());
            if (listener != null) {
                listener.onFilesLoaded(fileItems, true, true);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        FilesLogger.i(TAG, "list.size:" + fileItems.size());
        return fileItems;
    }

    public static void queryOtherDataPaged(ArrayList<FileInfo2> fileItems, ContentResolver contentResolver,
        Uri uri, String[] projection, String selection, String[] selectionArgs, String sortKey, int category,
        FileListListener listener, LinkedList<MediaStoreFileBean> mediaBeen, CategoryFileScanTask refreshTask) {
        Cursor cursor = null;
        // the first batch was already loaded by the caller
        int queryStartIndex = BATCH_SIZE;
        // Row count of the most recent page; a page shorter than QUERY_PAGE_SIZE ends the loop.
        int currentQueryCount = 0;
        try {
            do {
                // Checked before each page: a pending refresh or a cancelled task drops the items
                // not yet delivered and stops paging.
                if (isQueryCancelled(refreshTask)) {
                    fileItems.clear();
                    return;
                }
                // Example: with sortKey "_id" the first page asks for "_id limit 10000 offset
                // 200"; if it returns a full 10000 rows, the next page uses offset 10200.
                String sortOrder = sortKey + " limit " + QUERY_PAGE_SIZE + " offset " + queryStartIndex;
                cursor = contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
                currentQueryCount = cursor == null ? 0 : cursor.getCount();
                if (currentQueryCount > 0) {
                    MediaFileBeanUtil.buildMediaFileBeans(cursor, mediaBeen, refreshTask);
                }
                // isComplete is true only for a short page, so the last row of the last page goes
                // out with the last flag set. A full page returns its undelivered tail, always
                // fewer than 200 items, as pending.
                ArrayList<FileInfo2> pending = analyseMediaStoreBeans(fileItems, mediaBeen, category, listener,
                    false, true, refreshTask, currentQueryCount < QUERY_PAGE_SIZE);
                // Null means analyseMediaStoreBeans saw a cancellation and has already cleared its
                // lists.
                if (pending == null) {
                    return;
                }
                // Undelivered rows are carried over into the next page.
                fileItems = pending;
                closeCursor(cursor);
                // The offset grows by the rows actually returned. A page of exactly 10000 rows
                // triggers one more query; if that returns nothing, the empty-input branch of
                // analyseMediaStoreBeans delivers the carried-over items as final.
                queryStartIndex += currentQueryCount;
                FilesLogger.i(TAG, " queryOtherData currentQueryCount: " + currentQueryCount);
            } while (currentQueryCount >= QUERY_PAGE_SIZE);
        } catch (Exception exception) {
            FilesLogger.e(TAG, "queryOtherData exception: " + exception.getMessage());
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Get data for recent.
     *
     * @param uri uri
     * @param projection projection
     * @param selection selection
     * @param selectionArgs selectionArgs
     * @param sortKey sortKey
     * @param source source
     * @param fileUploadStatus fileUploadStatus
     * @param scan scan
     * @return file items
     */
    public static HashMap<Byte, ArrayList<FileInfo2>> getMediaDataForRecent(Uri uri, String[] projection,
        String selection, String[] selectionArgs, String sortKey, SourceBean source,
        HashMap<String, Integer> fileUploadStatus, PreviewCallback scan) {
        Context context = AppManager.getInstance().getContext();
        HashMap<Byte, ArrayList<FileInfo2>> fileItems = new HashMap<Byte, ArrayList<FileInfo2>>();
        Cursor cursor = null;
        try {
            // A null uri yields an empty map. A failed query or parse is logged and also returns
            // the empty map made above, because fileItems is only replaced on success.
            if (uri == null) {
                return new HashMap<Byte, ArrayList<FileInfo2>>();
            }

            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, sortKey);

            fileItems = parseMediaCursor(cursor, source, fileUploadStatus, scan);
        } catch (Exception exception) {
            FilesLogger.e(TAG, "get MediaData4Recent error: " + exception.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fileItems;
    }

    public static HashMap<Byte, ArrayList<FileInfo2>> getRemoteMediaData(SourceBean source, String mainCondition,
        LocalFileScanTask remoteFileScanTask) {
        // Without a media library, or without a selection, the returned map has no keys at all,
        // unlike parseMediaCursor, which always fills six keys.
        MediaLibrary mediaLibrary = DistributedManager.getInstance().getMediaLibrary(
            AppManager.getInstance().getContext());
        HashMap<Byte, ArrayList<FileInfo2>> fileItems = new HashMap<Byte, ArrayList<FileInfo2>>();

        if (mediaLibrary == null) {
            return fileItems;
        }
        ArrayList<FileInfo2> localList = new ArrayList<FileInfo2>();
        // remote pictures
        ArrayList<FileInfo2> picturesList = new ArrayList<FileInfo2>();

        // remote videos
        ArrayList<FileInfo2> videosList = new ArrayList<FileInfo2>();

        // remote musics
        ArrayList<FileInfo2> musicList = new ArrayList<FileInfo2>();

        ArrayList<FileInfo2> compressList = new ArrayList<FileInfo2>();

        ArrayList<FileInfo2> appList = new ArrayList<FileInfo2>();
        if (TextUtils.isEmpty(mainCondition)) {
            FilesLogger.i(TAG, "getRemoteMediaData selection is null");
            return fileItems;
        }
        // Queries the remote device's files that match mainCondition, ordered by date_modified;
        // the remaining arguments are passed through as given.
        ArrayList remoteFileList = RemoteFileQuery.queryFilesSimple(mediaLibrary, source.getRemoteDeviceId(),
            mainCondition, null, "date_modified", 7, false, false, remoteFileScanTask, null).getFileCacheList();
        // Uses the natural ordering of FileInfo2.
        Collections.sort(remoteFileList);
        FilesLogger.i(TAG, "getRemoteMediaData getRemoteFiles" + remoteFileList.size());
        for (int i = 0; i < remoteFileList.size(); i++) {
            FileInfo2 fileItem = (FileInfo2) remoteFileList.get(i);
            // A remote item's MIME type comes from its path extension rather than from the library
            // row. classifyFileWithFlag is told the item is remote, so it does not test the local
            // file system.
            MimeType mt = MimeTypeUtils.resolveMimeType(fileItem.getFilePath(), false);
            String type = mt.getMimeType();
            fileItem.setMineType(type);
            classifyFileWithFlag(fileItem, fileItem.getFilePath(), type, picturesList, musicList, videosList,
                compressList, appList, true);
            // Every remote item goes into the key-10 list, whereas parseMediaCursor adds only
            // items still flagged as files.
            localList.add(fileItem);
        }
        FilesLogger.i(TAG, "getRemoteMediaData add data");
        // Keys: 0 pictures, 1 music, 2 videos, 3 compress, 9 the app/other list and 10 all listed
        // items; parseMediaCursor uses the same keys.
        fileItems.put((byte) 0, picturesList);
        fileItems.put((byte) 1, musicList);
        fileItems.put((byte) 2, videosList);
        fileItems.put((byte) 3, compressList);
        fileItems.put((byte) 9, appList);
        fileItems.put((byte) 10, localList);
        return fileItems;
    }

    public static HashMap<Byte, ArrayList<FileInfo2>> parseMediaCursor(Cursor cursor, SourceBean source,
        HashMap<String, Integer> fileUploadStatus, PreviewCallback scan) {
        HashMap<Byte, ArrayList<FileInfo2>> fileItems = new HashMap<Byte, ArrayList<FileInfo2>>();
        ArrayList<FileInfo2> localList = new ArrayList<FileInfo2>();
        ArrayList<FileInfo2> picturesList = new ArrayList<FileInfo2>();
        ArrayList<FileInfo2> videosList = new ArrayList<FileInfo2>();
        ArrayList<FileInfo2> musicList = new ArrayList<FileInfo2>();
        ArrayList<FileInfo2> compressList = new ArrayList<FileInfo2>();
        ArrayList<FileInfo2> appList = new ArrayList<FileInfo2>();
        boolean isRefreshing = false;
        String pkgName = null;
        // A null source means no refresh mode and a null package name passed to the preview
        // callback.
        if (source != null) {
            isRefreshing = source.isIsRefreshing();
            pkgName = source.getPkgName();
        }
        if (cursor != null && cursor.moveToFirst()) {
            FilesLogger.i(TAG, "cursor.getCount:" + cursor.getCount());
            // Column indexes are resolved once per cursor. A missing duration column gives -1,
            // which fillDurationAndUploadStatus checks; the other columns are read with no such
            // check.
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
                long modifyTime = cursor.getLong(dateModifiedIndex);
                FileInfo2 fileItem = FileBeanConverter.createFileInfo(path, false);
                // In refresh mode every row must be an existing regular file. Otherwise only rows
                // seen while localList holds at most 500 items are checked for existence, and
                // later rows are kept without touching the disk.
                if (isRefreshing) {
                    File file = fileItem.getFile();
                    if (file == null || !file.isFile() || !file.exists()) {
                        continue;
                    }
                } else if (localList.size() <= RECENT_PAGE_SIZE) {
                    File file = fileItem.getFile();
                    if (file == null || !file.exists()) {
                        continue;
                    }
                }
                fileItem.setIsFile(true);
                // The id is also stored as rid. The taken date is read only for pictures, while
                // the recent and quick-access flags are set on every kept row.
                DrmHelper.applyDrmState(fileItem);
                fileItem.setId(cursor.getInt(idIndex));
                fileItem.setRid(fileItem.getId());
                fileItem.setDateModify(modifyTime);
                if (fileItem.isPicture()) {
                    fileItem.setDateTaken(cursor.getLong(dateTakenIndex));
                }
                fileItem.setAddedDate(cursor.getLong(dateAddedIndex));
                fileItem.setFromRecent(true);
                fillDurationAndUploadStatus(cursor, fileUploadStatus, durationIndex, path, fileItem);
                fileItem.setBig(true);
                fileItem.setFromQuickAccess(true);
                // classifyRecentFile puts the item into a per-kind list and may clear its file
                // flag; that flag decides below whether the item also enters localList.
                classifyRecentFile(fileItem, path, mimeType, picturesList, musicList, videosList, compressList,
                    appList);
                if (fileItem.isFile()) {
                    localList.add(fileItem);
                }
                // This check runs after every row. It fires once, when the 500th local file is added.
                if (fileItem.isFile() && localList.size() == RECENT_PAGE_SIZE) {
                    // The callback receives the same list objects that keep growing as later rows
                    // are added, so the map it holds changes in place afterwards.
                    fileItems.put((byte) 0, picturesList);
                    fileItems.put((byte) 1, musicList);
                    fileItems.put((byte) 2, videosList);
                    fileItems.put((byte) 3, compressList);
                    fileItems.put((byte) 9, appList);
                    fileItems.put((byte) 10, localList);
                    if (scan != null) {
                        scan.onPreviewResult(fileItems, pkgName);
                    }
                }
            } while (cursor.moveToNext());
        }
        fileItems.put((byte) 0, picturesList);
        fileItems.put((byte) 1, musicList);
        fileItems.put((byte) 2, videosList);
        fileItems.put((byte) 3, compressList);
        fileItems.put((byte) 9, appList);
        fileItems.put((byte) 10, localList);
        // The final callback fires only if the early one did not. Example: 30 local files give a
        // single callback here; 700 give one callback at the 500th file and none here, and the
        // complete map is only returned.
        if (localList.size() < RECENT_PAGE_SIZE && scan != null) {
            scan.onPreviewResult(fileItems, pkgName);
        }
        return fileItems;
    }

    public static void fillDurationAndUploadStatus(Cursor cursor, HashMap<String, Integer> fileUploadStatus,
        int durationIndex, String path, FileInfo2 fileItem) {
        // Duration is copied only when the projection included it. The upload-status key joins
        // path and modify time in the same form queryFileUploadStatus builds; for example,
        // "/sdcard/a.jpg" with 12345 looks up "/sdcard/a.jpg12345".
        if (durationIndex != -1) {
            fileItem.setDuration(cursor.getInt(durationIndex));
        }
        if (fileUploadStatus != null && fileUploadStatus.size() > 0) {
            Integer status = fileUploadStatus.get(path + fileItem.getDateModify());
            if (status != null) {
                fileItem.setUploadStatus(status.intValue());
            }
        }
    }

    public static int countInstalledPackages(Context context) {
        int count = 0;
        if (context == null) {
            return count;
        }

        // Flag 0 requests no extra package details; entries with no applicationInfo, or judged
        // system apps by FileHelper, are not counted.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);

        for (PackageInfo packageInfo : packageInfos) {
            ApplicationInfo info = packageInfo.applicationInfo;
            if (info != null && !FileHelper.isSystemApp(info)) {
                count++;
            }
        }

        return count;
    }

    public static File[] listFiles(File file) {
        // Delegates to File.listFiles, which returns null when the path is not a readable
        // directory.
        return file.listFiles();
    }

    /**
     * closeCursor
     *
     * @param cursor cursor
     */
    public static void closeCursor(Cursor cursor) {
        // Close failures are logged and swallowed so that a finally block can go on with the
        // remaining cleanup; the log text names queryItemsCount whichever caller used it.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                FilesLogger.e(TAG, "queryItemsCount cursor Exception: " + e.toString());
            }
        }
    }

    /**
     * closeDatabase
     *
     * @param db db
     */
    public static void closeDatabase(SQLiteDatabase db) {
        // Same swallow-and-log pattern as closeCursor, for a database handle.
        if (db != null) {
            try {
                db.close();
            } catch (Exception e) {
                FilesLogger.e(TAG, "queryItemsCount db Exception: " + e.toString());
            }
        }
    }

    /**
     * closeDbHelper
     *
     * @param dbHelper dbHelper
     */
    public static void closeDbHelper(DatabaseOpenHelper dbHelper) {
        // Same pattern for the helper; runtime and checked failures are logged separately but
        // handled alike.
        if (dbHelper != null) {
            try {
                dbHelper.close();
            } catch (RuntimeException e) {
                FilesLogger.e(TAG, "queryItemsCount dbHelper RuntimeException: " + e.toString());
            } catch (Exception e) {
                FilesLogger.e(TAG, "queryItemsCount dbHelper Exception: " + e.toString());
            }
        }
    }

    /**
     * queryFileUploadStatus
     *
     * @param packageName packageName
     * @return upload status keyed by local path and modify time
     */
    public static synchronized HashMap<String, Integer> queryFileUploadStatus(String packageName) {
        // Synchronized on the class, so only one thread runs this query at a time. Rows with an
        // empty local path are skipped, and a later row with the same path and time overwrites an
        // earlier one.
        HashMap<String, Integer> uploadStatus = new HashMap<>();
        SQLiteDatabase database = RecentDbHelper.getInstance(AppManager.getInstance().getContext())
            .getReadableDatabase();
        if (database == null) {
            return uploadStatus;
        }
        Cursor cursor = null;
        try {
            // Reads every column of this package's upload rows. The key is the local path followed
            // directly by the modify time, matching the lookup in fillDurationAndUploadStatus.
            cursor = database.query("quick_access_upload", null, "package_name = ?", new String[] { packageName },
                null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int statusIndex = cursor.getColumnIndex("status");
                int localPathIndex = cursor.getColumnIndex("local_path");
                int modifyTimeIndex = cursor.getColumnIndex("modify_time");
                do {
                    String localPath = cursor.getString(localPathIndex);
                    int status = cursor.getInt(statusIndex);
                    long modifyTime = cursor.getLong(modifyTimeIndex);
                    if (!TextUtils.isEmpty(localPath)) {
                        uploadStatus.put(localPath + modifyTime, status);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "queryFileUploadStatus Exception=" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uploadStatus;
    }

    /**
     * queryItemsCount
     *
     * @param tableName tableName
     * @return long
     */
    public static long queryItemsCount(String tableName) {
        if (TextUtils.isEmpty(tableName)) {
            return 0;
        }

        Cursor cursor = null;
        // A new helper is opened on every call, and cursor, helper and database are all closed in
        // the finally block. An empty result or a failed query counts as zero.
        DatabaseOpenHelper dbHelper = new DatabaseOpenHelper(AppManager.getInstance().getContext());
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        long counts;
        try {
            cursor = database.query(tableName, COUNT_PROJECTION, null, null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                counts = cursor.getLong(0);
            } else {
                counts = 0;
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "queryItemsCount Exception: " + e.toString());
            counts = 0;
        } finally {
            closeCursor(cursor);
            closeDbHelper(dbHelper);
            closeDatabase(database);
        }
        if (counts > 0) {
            FilesLogger.i(TAG, "queryItemsCount counts is:" + counts + ",table name :" + tableName);
        }
        return counts;
    }

    /**
     * getFileTypeSize
     *
     * @param context context
     * @param fileType fileType
     * @param uri uri
     * @param selection selection
     * @return long
     */
    public static long getFileTypeSize(Context context, int fileType, Uri uri, String selection) {
        // Types above 5 are not summed and yield 0. The aggregate normally returns one row, and
        // the loop keeps the last value read.
        if (uri == null || context == null || fileType > 5) {
            return 0;
        }
        long size = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, SUM_SIZE_PROJECTION, selection, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    size = cursor.getLong(0);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "getFileTypeSize Exception: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return size;
    }

    /**
     * queryItemsCount4Other
     *
     * @param context context
     * @param uri uri
     * @param selection selection
     * @return long
     */
    public static long queryItemsCount4Other(Context context, Uri uri, String selection) {
        Cursor cursor = null;
        long counts = 0;
        try {
            // Counts only rows whose _data path currently exists as a regular file, so MediaStore
            // rows for deleted files are excluded, at the cost of one file-system check per row.
            cursor = context.getContentResolver().query(uri, DATA_PROJECTION, selection, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String data = cursor.getString(0);
                    File file = new File(data);
                    if (file.exists() && file.isFile()) {
                        counts++;
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "queryItemsCount4Other Exception: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            FilesLogger.i(TAG, "queryItemsCount4Other end, counts is " + counts);
        }
        return counts;
    }

    public static boolean isFileMatchCategory(int category, MimeType mt, FileInfo2 fileItem, String fileName,
        List<String> pathFilterList, boolean isDoc) {
        // All matchers are evaluated before combining. The folder restriction, a fileName other
        // than null or "all", narrows only the image and video matches by comparing fileName with
        // the parent directory's name; the document-type and sort matches are not narrowed.
        int sortType = mt.getFileSortType();
        boolean isSpecialType = isSpecialCategoryFile(category, fileItem.getMineType());
        boolean isSoundInDir = isAudioInSoundsDir(category, fileItem, pathFilterList);
        boolean isImageMatch = isImageMatch(category, mt, fileItem, fileName, isDoc);
        boolean isVideoMatch = matchesVideoFilter(category, mt, fileItem, fileName, isDoc);
        boolean isSortTypeMatch = false;

        if (isImageMatch || isVideoMatch) {
            isSortTypeMatch = true;
        }

        if (fileName != null && !TextUtils.equals("all", fileName)) {
            if (isSortTypeMatch) {
                File file = FileUtils.getParentFile(fileItem.getFile());
                isSortTypeMatch = fileName.equals(file == null ? null : file.getName());
            }
        }
        return isSpecialType || isSortTypeMatch || isSortMatch(category, fileItem, sortType, isSoundInDir);
    }

    public static boolean matchesVideoFilter(int category, MimeType mt, FileInfo2 fileItem, String fileName,
        boolean isDoc) {
        // A video passes when the category is videos, its MIME type is video, and both the suffix
        // and duration filters allow it.
        return category == CUST_NEW_VIDEO && mt.isVideo() && isVideoMatch(category, fileItem, fileName, isDoc);
    }

    public static boolean isImageMatch(int category, MimeType mt, FileInfo2 fileItem, String fileName,
        boolean isDoc) {
        return category == CUST_NEW_PICTURE && mt.isImage()
            && isImageSuffixMatch(category, fileItem.getFileSuffix(fileItem.getFileName()), fileName, isDoc);
    }

    public static boolean isSortMatch(int category, FileInfo2 fileItem, int sortType, boolean isSoundInDir) {
        // Matches an audio item in an allowed Sounds area, a suffix allowed by the compress filter
        // (only category 4 with sort type 8), or any item with sort type 7 in category 5.
        return isSoundInDir || isSuffixInCategory(category, fileItem.getFileSuffix(fileItem.getFileName()), sortType)
            || 7 == sortType && category == 5;
    }

    public static boolean isAudioInSoundsDir(int category, FileInfo2 fileItem, List<String> externalPathList) {
        // Requires the music category, an allowed audio format and an allowed location, in that
        // order.
        return category == CUST_NEW_MUSIC
            && isAudioMimeMatch(category, fileItem.getFileSuffix(fileItem.getFileName()), fileItem.getMineType())
            && isPathInSoundsFilter(fileItem.getFilePath(), externalPathList);
    }

    public static boolean isPathInSoundsFilter(String filePath, List<String> pathFilterList) {
        // The sound switches select locations: index 1 is outside any Sounds directory, index 2 is
        // inside Sounds but not CallRecord, and higher indexes are CallRecord. The first index
        // whose location holds the path decides, by whether its bit is set. Example: a path under
        // Sounds/CallRecord fails indexes 1 and 2, matches 3 and passes only if bit 3 is on.
        int ignoreCheck = FilterSwitchBits.getSoundFlags(false);
        if (MediaCategoryQuery.isFilterAllowed(ignoreCheck, FilterSwitchBits.getSoundBits())) {
            return true;
        }
        int bitVar = FilterSwitchBits.getSoundBits().length;
        for (int i = 1; i < bitVar; i++) {
            if (isPathInCategoryDir(i, filePath, pathFilterList)) {
                return (FilterSwitchBits.getSoundBit(i) & ignoreCheck) == FilterSwitchBits.getSoundBit(i);
            }
        }
        return false;
    }

    public static boolean isPathInCategoryDir(int index, String filePath, List<String> pathFilterList) {
        if (filePath == null) {
            return false;
        }
        if (index == 1) {
            // Path and roots are both lowercased with the default locale, so these prefix tests
            // ignore case.
            return isOutsideSoundsDirs(pathFilterList, filePath.toLowerCase(Locale.getDefault()));
        } else if (index == 2) {
            return isInSoundsDirExcludingCallRecord(pathFilterList, filePath.toLowerCase(Locale.getDefault()));
        } else {
            return isInCallRecordDir(pathFilterList, filePath.toLowerCase(Locale.getDefault()));
        }
    }

    public static boolean isOutsideSoundsDirs(List<String> pathFilterList, String filePath) {
        // Without a root list only the internal root is checked. With a list, a path is outside if
        // it starts with no root's Sounds directory, so an empty list puts every path outside.
        if (pathFilterList == null) {
            return !filePath.startsWith((INTERNAL_STORAGE_ROOT + SOUNDS_DIR).toLowerCase(Locale.getDefault()));
        }
        for (String path : pathFilterList) {
            if (filePath.startsWith((path + SOUNDS_DIR).toLowerCase(Locale.getDefault()))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isInSoundsDirExcludingCallRecord(List<String> pathFilterList, String filePath) {
        if (pathFilterList == null) {
            // A CallRecord path also starts with the Sounds prefix, so it is excluded explicitly
            // to keep index 2 apart from index 3.
            return filePath.startsWith((INTERNAL_STORAGE_ROOT + SOUNDS_DIR).toLowerCase(Locale.getDefault()))
                && !filePath.startsWith(
                    (INTERNAL_STORAGE_ROOT + SOUNDS_DIR_CALL_RECORD).toLowerCase(Locale.getDefault()));
        }
        for (String path : pathFilterList) {
            if (filePath.startsWith((path + SOUNDS_DIR).toLowerCase(Locale.getDefault()))
                && !filePath.startsWith((path + SOUNDS_DIR_CALL_RECORD).toLowerCase(Locale.getDefault()))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInCallRecordDir(List<String> pathFilterList, String filePath) {
        // Example: with no root list, "/storage/emulated/0/sounds/callrecord/a.amr" (already
        // lowercased) matches.
        if (pathFilterList == null) {
            return filePath.startsWith(
                (INTERNAL_STORAGE_ROOT + SOUNDS_DIR_CALL_RECORD).toLowerCase(Locale.getDefault()));
        }
        for (String path : pathFilterList) {
            if (filePath.startsWith((path + SOUNDS_DIR_CALL_RECORD).toLowerCase(Locale.getDefault()))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVideoMatch(int category, FileInfo2 fileItem, String fileName, boolean isDoc) {
        if (category != CUST_NEW_VIDEO) {
            return false;
        }

        // A document-mode call without a folder name accepts any item in the video category,
        // skipping the suffix and duration checks.
        if (isDoc && fileName == null) {
            return true;
        }

        // The suffix filter runs first, so a duration load is only attempted for allowed suffixes.
        if (!isSuffixMatch(fileItem.getFileSuffix(fileItem.getFileName()))) {
            return false;
        }

        return isDurationMatch(fileItem);
    }

    public static boolean isDurationMatch(FileInfo2 fileItem) {
        int ignoreCheck = FilterSwitchBits.getDurationFlags(false);
        if (MediaCategoryQuery.isFilterAllowed(ignoreCheck, FilterSwitchBits.getDurationBits())) {
            return true;
        }
        // A zero duration is treated as unknown and loaded through ThreadPoolHelper before the
        // range test; a value still zero afterwards is tested as zero.
        if (fileItem.getDuration() == 0) {
            ThreadPoolHelper.loadDuration(fileItem);
        }
        long duration = fileItem.getDuration();
        int bitVarLength = FilterSwitchBits.getDurationBits().length;
        // The first index whose range holds the duration decides through its switch bit. A
        // duration below the first boundary matches no index and is rejected.
        for (int i = 1; i < bitVarLength; i++) {
            if (isDurationInRange(i, bitVarLength, duration)) {
                return (FilterSwitchBits.getDurationBit(i) & ignoreCheck) == FilterSwitchBits.getDurationBit(i);
            }
        }
        return false;
    }

    public static boolean isDurationInRange(int index, int bitVarLength, long duration) {
        // Index i spans getDurations()[i-1] to getDurations()[i] inclusive, and the last index has
        // no upper bound. A value equal to a shared boundary falls in the lower index because
        // indexes are tried in ascending order.
        if (index < bitVarLength - 1) {
            return duration >= FilterUtil.getDurations()[index - 1]
                && duration <= FilterUtil.getDurations()[index];
        } else {
            return duration >= FilterUtil.getDurations()[index - 1];
        }
    }

    public static boolean isSuffixMatch(String type) {
        if (type == null) {
            return false;
        }
        int filterChecker = FilterSwitchBits.getSpecialFlags(false);
        if (MediaCategoryQuery.isFilterAllowed(filterChecker, FilterSwitchBits.getSpecialBits())) {
            return true;
        }
        int bitVarLength = FilterSwitchBits.getSpecialBits().length;
        for (int i = 1; i < bitVarLength; i++) {
            // Index i pairs with getVideoTypes()[i], and the last index also catches any suffix
            // not matched earlier. Example: with four bits, a suffix equal to entry 2 is judged by
            // bit 2, and an unlisted suffix reaches index 3 and is judged by bit 3.
            if (type.equalsIgnoreCase(FilterUtil.getVideoTypes()[i]) || i == bitVarLength - 1) {
                int specialBit = FilterSwitchBits.getSpecialBit(i);
                return (specialBit & filterChecker) == FilterSwitchBits.getSpecialBit(i);
            }
        }
        return false;
    }

    public static boolean isSuffixInCategory(int category, String type, int sortType) {
        // Only category 4 with sort type 8 is filtered here; every other combination yields false.
        // The compress switches use the same last-slot catch-all as isSuffixMatch.
        if (category == 4 && 8 == sortType) {
            int filterChecker = FilterSwitchBits.getCompressFlags();
            if (MediaCategoryQuery.isFilterAllowed(filterChecker, FilterSwitchBits.getCompressBits())) {
                return true;
            }
            int bvLength = FilterSwitchBits.getCompressBits().length;
            for (int i = 1; i < bvLength; i++) {
                if (FilterUtil.getCompressTypes()[i].equalsIgnoreCase(type) || i == bvLength - 1) {
                    return ((filterChecker & FilterSwitchBits.getCompressBit(i))
                        == FilterSwitchBits.getCompressBit(i)) ? true : false;
                }
            }
        }
        return false;
    }

    public static boolean isImageSuffixMatch(int category, String type, String fileName, boolean isDoc) {
        if (category != CUST_NEW_PICTURE) {
            return false;
        }

        // As in isVideoMatch, a document-mode call without a folder name skips the format
        // switches.
        if (isDoc && fileName == null) {
            return true;
        }

        int ignoreCheck = FilterSwitchBits.getImageFlags(false);
        if (MediaCategoryQuery.isFilterAllowed(ignoreCheck, FilterSwitchBits.getImageBits())) {
            return true;
        }
        int ignoreCheckLength = FilterSwitchBits.getImageBits().length;
        for (int i = 1; i < ignoreCheckLength; i++) {
            // Index i pairs with getImageTypes()[i], and isNameOrAlias also accepts that type's
            // aliases. The last index catches suffixes not matched earlier.
            if (isNameOrAlias(FilterUtil.getImageTypes()[i], type) || i == ignoreCheckLength - 1) {
                return (ignoreCheck & FilterSwitchBits.getImageBit(i))
                    == FilterSwitchBits.getImageBit(i);
            }
        }
        return false;
    }

    public static boolean isAudioMimeMatch(int category, String type, String mimeType) {
        // Category and an "audio" MIME prefix are checked before the format switches, and a
        // missing suffix rejects the item.
        if (category != CUST_NEW_MUSIC || !mimeType.startsWith("audio")) {
            return false;
        }
        if (type == null) {
            return false;
        }
        int ignoreCheck = FilterSwitchBits.getFormatFlags(false);
        if (MediaCategoryQuery.isFilterAllowed(ignoreCheck, FilterSwitchBits.getFormatBits())) {
            return true;
        }
        int bitVarLength = FilterSwitchBits.getFormatBits().length;
        for (int i = 1; i < bitVarLength; i++) {
            // Same pairing as the other format filters: index i with getAudioFormats()[i], with
            // the last index as catch-all.
            if (type.equalsIgnoreCase(FilterUtil.getAudioFormats()[i])
                || i == bitVarLength - 1) {
                return (ignoreCheck & FilterSwitchBits.getFormatBit(i))
                    == FilterSwitchBits.getFormatBit(i);
            }
        }
        return false;
    }

    /**
     * attachNoMediaFiles
     *
     * @param fileItems fileItems
     * @param category category
     * @param listener listener
     * @param selection selection
     * @param folderNames folderNames
     * @param fileName fileName
     * @param refreshTask refreshTask
     */
    public static void attachNoMediaFiles(ArrayList<FileInfo2> fileItems, int category, FileListListener listener,
        String selection, Map<String, String> folderNames, String fileName, CategoryFileScanTask refreshTask) {
        FilesLogger.i(TAG, "attachNoMediaFile() start");
        // White-list cache items are added even when the context or the selection is missing; only
        // the files-table part needs both.
        fileItems.addAll(getWhiteFileCacheList(category, fileName, folderNames, false));
        Context context = AppManager.getInstance().getContext();
        if (context == null) {
            return;
        }
        String mediaSelection = buildMediaSelection(category, selection);
        // The selection is null when no-media files are shown, for categories other than pictures,
        // music and videos, or when neither the recent selection nor the white-path clause
        // applies.
        if (TextUtils.isEmpty(mediaSelection)) {
            FilesLogger.e(TAG, "attachNoMediaFile selection is empty.");
            return;
        }
        Cursor cur = null;
        final String[] fileProjection = {
            "mime_type", "media_type", "_data", "_id", "date_modified", "_display_name", "_size"
        };
        String[] projections = fileProjection;
        // Only the video category adds the duration column, which analyseMediaStoreBeans copies
        // through createFileBeanFromPath.
        if (category == CUST_NEW_VIDEO) {
            final String[] videoProjection = {
                "mime_type", "media_type", "_data", "_id", "date_modified", "_display_name", "_size", "duration"
            };
            projections = videoProjection;
        }
        try {
            cur = context.getContentResolver().query(MediaUriHelper.FILES_URI, projections,
                mediaSelection, null, null);
            LinkedList<MediaStoreFileBean> mediaStoreFileBeans = new LinkedList<MediaStoreFileBean>();
            MediaFileBeanUtil.buildMediaFileBeans(cur, mediaStoreFileBeans, refreshTask);
            // Rows are converted with isComplete true, so with a listener the last row here is
            // delivered with the last flag set.
            analyseMediaStoreBeans(fileItems, mediaStoreFileBeans, category, listener, false, true, refreshTask,
                true);
        } catch (Exception exception) {
            FilesLogger.e(TAG, "attachNoMediaFile  Exception: " + exception.toString());
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        FilesLogger.i(TAG, "attachNoMediaFile() end");
    }

    public static String buildMediaSelection(int category, String selection) {
        // A clause is built only when no-media files are hidden and the category is pictures,
        // music or videos; otherwise null is returned and attachNoMediaFiles skips its files
        // query.
        if (!MediaCategoryQuery.isShowNoMediaFiles() && (category == CUST_NEW_VIDEO
            || category == CUST_NEW_PICTURE || category == CUST_NEW_MUSIC)) {
            StringBuilder builder;
            String categorySelection = buildTypeSelectionClause(category);
            ArrayList<String> whitePath = RecentFileUtil.getWhitePaths(null);
            // Below API level 23, with white paths present, the recent selection is replaced by a
            // MIME prefix, an optional minimum image size, the caller's selection and one LIKE per
            // root and white path. Example: root "/storage/emulated/0" with white paths "/A" and
            // "/B" gives "... AND (((_data LIKE '/storage/emulated/0/A/%' OR _data LIKE
            // '/storage/emulated/0/B/%')))".
            if (!whitePath.isEmpty() && EmuiUtils.getEmuiApiLevel() < 23) {
                builder = new StringBuilder();
                final String categoryString = String.valueOf(category);
                if ("0".equals(categoryString)) {
                    builder.append("(mime_type LIKE 'image/%')");
                    // The image size floor is applied only once storage is ready.
                    if (GridDimenHelper.isStorageReady()) {
                        long filterSize = AppUtils.getImageFilterSize(AppContext2.getContext());
                        builder.append(" AND (").append("_size").append(">=").append(filterSize).append(" )");
                    }
                }
                if ("1".equals(categoryString)) {
                    builder.append("(mime_type LIKE 'audio/%')");
                }
                if ("2".equals(categoryString)) {
                    builder.append("(mime_type LIKE 'video/%')");
                }
                if (selection != null && !selection.isEmpty()) {
                    builder.append(" AND (").append(selection).append(")");
                }
                builder.append(" AND (");
                builder.append("((");
                List<String> externalPaths = PathManager.getInstance().listRemovablePaths();
                // The outer loop runs over white paths and the inner loop over removable roots.
                // Every LIKE term is joined with OR, so a file under any root and white-path pair
                // matches.
                for (int j = 0; j < whitePath.size(); j++) {
                    if (j > 0) {
                        builder.append(" OR ");
                    }
                    for (int i = 0; i < externalPaths.size(); i++) {
                        if (i > 0) {
                            builder.append(" OR ");
                        }
                        builder.append("_data LIKE '");
                        builder.append(externalPaths.get(i)).append(whitePath.get(j));
                        builder.append("/%'");
                    }
                }
                builder.append(")))");
                categorySelection = builder.toString();
            }
            return categorySelection;
        }
        return null;
    }

    public static String buildTypeSelectionClause(int category) {
        String whiteCategorySelection = null;
        if (EmuiUtils.getEmuiApiLevel() < 23) {
            // A leading " OR " is dropped so the fragment can stand alone; for example, " OR a=1"
            // becomes "(a=1)". An empty fragment, or an API level of 23 or higher, yields null.
            String recentSelection = RecentFileUtil.getRecentSelection(category);
            if (recentSelection.startsWith(" OR ")) {
                recentSelection = recentSelection.substring(recentSelection.indexOf(" OR ") + 4);
            }
            if (!recentSelection.isEmpty()) {
                whiteCategorySelection = "(" + recentSelection + ")";
            }
        }
        return whiteCategorySelection;
    }

    public static FileInfo2 createFileBeanFromPath(int category, int id, String path, long size,
        String name, long fileSizeData, long duration, String fileFormat) {
        File file = new File(path);
        // Hidden-path filtering runs before the regular-file test, which then drops deleted files
        // and directories.
        if (!MediaCategoryQuery.isShowNoMediaFiles() && !GridDimenHelper.isShowSystemFile()
            && path.contains(HIDDEN_FILE_PREFIX)) {
            // hide hidden file
            return null;
        }
        if (!file.isFile()) {
            return null;
        }
        FileInfo2 tmpFile = new FileInfo2();
        // analyseMediaStoreBeans passes the row's modify time as size. If that is zero, or the
        // display name is null, or the row size is zero, the bean is built from the file through
        // createFileBean; otherwise it is built from row values plus the file's lastModified.
        if (size == 0 || name == null || fileSizeData == 0) {
            tmpFile = createFileBean(category, id, size, path, duration, fileFormat);
        } else {
            tmpFile.setId(id);
            tmpFile.setIsFile(true);
            tmpFile.setSortPosition(category);
            tmpFile.setFileName(name);
            tmpFile.setDuration(duration);
            // APK detection lowercases the display name with the fixed English locale before the
            // suffix test.
            tmpFile.setAPK(name.toLowerCase(ENGLISH_LOCALE).endsWith(".apk"));
            tmpFile.setLastModified(file.lastModified());
            tmpFile.setMineType(fileFormat);
            // Picture items are marked not big and other categories big, as in createFileBeanFull.
            if (category == CUST_NEW_PICTURE) {
                tmpFile.setBig(false);
            } else {
                tmpFile.setBig(true);
            }
            // The sort type comes from the display name's extension, not from the row's MIME type.
            final int fileType = MimeTypeUtils.resolveMimeType(name, true).getFileType();
            tmpFile.setFileTypeForSort(fileType);
            tmpFile.setFileSize(fileSizeData);
        }
        return tmpFile;
    }

    public static FileInfo2 createFileBean(int category, int id, long size, String path, long duration,
        String fileFormat) {
        return createFileBeanFull(category, id, size, path, false, null, duration, fileFormat);
    }

    public static FileInfo2 createFileBeanFull(int category, int id, long size, String path,
        boolean isDoc, Map<String, String> folderNames, long duration, String fileFormat) {
        File file = new File(path);
        String name = file.getName();
        // The hidden-path rule is repeated here, so direct callers of createFileBean are filtered
        // as well.
        if (!MediaCategoryQuery.isShowNoMediaFiles() && !GridDimenHelper
            .isShowSystemFile() && path.contains(HIDDEN_FILE_PREFIX)) {
            // hide hidden file
            return null;
        }

        if (!file.exists() || !file.isFile()) {
            return null;
        }

        FileInfo2 fileItem = FileBeanConverter.createFileInfoFromFile(file, id, size, path);
        if (category == CUST_NEW_PICTURE) {
            fileItem.setBig(false);
        } else {
            fileItem.setBig(true);
        }
        fileItem.setSortPosition(category);
        String sortName = AppUtils.getSortName(name);
        fileItem.setSortName(sortName);
        DrmHelper.applyDrmState(fileItem);
        // APK items keep the type the converter gave them.
        if (!fileItem.isApk()) {
            classifyFileType(category, fileItem);
        }
        // Folder titles are recorded only in document mode when a map is supplied; createFileBean
        // never records them.
        if (isDoc && folderNames != null) {
            String title = FileListAdapter.getItemTitle(fileItem);
            folderNames.put(name, title);
            AppUtils.putFolderName(fileItem.getFileName(), title);
        }
        // Duration and MIME type from the caller are applied last and overwrite any converter
        // values.
        final int type = MimeTypeUtils.resolveMimeType(name, true).getFileType();
        fileItem.setFileTypeForSort(type);
        fileItem.setDuration(duration);
        fileItem.setMineType(fileFormat);
        return fileItem;
    }

    /**
     * analyseMediaStoreBeans
     *
     * @param fileItems fileItems
     * @param mediaStoreFileBeans mediaStoreFileBeans
     * @param category category
     * @param listener listener
     * @param doc doc
     * @param isNeedRefreshUI isNeedRefreshUI
     * @param refreshTask refreshTask
     * @param isComplete isComplete
     * @return ArrayList of FileItem
     */
    public static ArrayList<FileInfo2> analyseMediaStoreBeans(ArrayList<FileInfo2> fileItems,
        LinkedList<MediaStoreFileBean> mediaStoreFileBeans, int category, FileListListener listener, boolean doc,
        boolean isNeedRefreshUI, CategoryFileScanTask refreshTask, boolean isComplete) {
        ArrayList<FileInfo2> list;
        // A null list starts a new one. A given list is appended to in place and may be the first
        // list delivered to the listener.
        if (fileItems == null) {
            list = new ArrayList<FileInfo2>();
        } else {
            list = fileItems;
        }

        int size = mediaStoreFileBeans.size();
        if (size > 0) {
            FilesLogger.i(TAG, "mediaStoreFileBeans.size:" + mediaStoreFileBeans.size());
            FilesLogger.i(TAG, "getData() start analyse mediaStoreFileBeans, isNeedRefreshUI = "
                + isNeedRefreshUI);
            Iterator<MediaStoreFileBean> iterator = mediaStoreFileBeans.iterator();
            while (iterator.hasNext()) {
                MediaStoreFileBean oneRow = iterator.next();
                // Only the final row of the final batch gets the last flag, and only when the
                // caller says no more rows follow.
                boolean isLastDataSet = isComplete && !iterator.hasNext();
                String filePath = oneRow.getData();
                String mimeType = oneRow.getMimeType();
                int id = oneRow.getId();
                long modifyTime = oneRow.getDateModify();
                long duration = oneRow.getDuration();
                FileInfo2 bean = createFileBeanFromPath(category, id, filePath, modifyTime,
                    oneRow.getDisplayName(), oneRow.getSize(), duration, mimeType);
                // Cancellation is checked after each row is converted. It clears both the input
                // and the collected items and returns null, which callers treat as a stop signal.
                if (isQueryCancelled(refreshTask)) {
                    FilesLogger.i(TAG, "isNeedReturnNull");
                    mediaStoreFileBeans.clear();
                    list.clear();
                    return null;
                }
                if (bean != null) {
                    bean.setRid(id);
                    list.add(bean);
                }
                // Example with a listener, refresh on and isComplete true: 450 kept rows are
                // delivered as 200, 200 and 50 items, the last batch flagged final, and an empty
                // list is returned. With isComplete false the final 50 are returned undelivered.
                // Rows dropped by createFileBeanFromPath do not count toward the 200.
                boolean isMeetPageSize = list.size() == BATCH_SIZE || isLastDataSet;
                if (isMeetPageSize && listener != null && isNeedRefreshUI) {
                    listener.onFilesLoaded(list, doc, isLastDataSet);
                    list = new ArrayList<FileInfo2>();
                    // The doc flag accompanies only the first delivery.
                    doc = false;
                }
            }
            // Input beans are consumed, so the same LinkedList can be refilled by the next page.
            mediaStoreFileBeans.clear();
            FilesLogger.i(TAG, "getData() end analyse mediaStoreFileBeans: " + list.size());
        } else if (listener != null && isNeedRefreshUI) {
            listener.onFilesLoaded(list, doc, true);
        }
        return list;
    }

    public static boolean isQueryCancelled(CategoryFileScanTask refreshTask) {
        // True when the shared fragment refresh flag is raised or this task was cancelled; the
        // paging loop and the per-row loop both poll it.
        return CategoryFileListFragment.isRefreshRequired() || refreshTask.isCancelled();
    }

    /**
     * fillFileList
     *
     * @param fileCacheList fileCacheList
     * @param medias medias
     * @param category category
     * @param refreshTask refreshTask
     * @return list of fileItem.
     */
    public static ArrayList<FileInfo2> fillFileList(ArrayList<FileInfo2> fileCacheList,
        final LinkedList<MediaStoreFileBean> medias, int category, CategoryFileScanTask refreshTask) {
        // With no listener, doc true and isComplete true, all rows are appended to fileCacheList,
        // which is also returned unless the load was cancelled.
        return analyseMediaStoreBeans(fileCacheList, medias, category, null, true, true, refreshTask, true);
    }

    /**
     * classifyFileType
     *
     * @param category category
     * @param fileItem fileItem
     */
    public static void classifyFileType(int category, FileInfo2 fileItem) {
        String path = fileItem.getFilePath();
        // The MIME type is resolved from the path using the item's DRM state. An unresolved type
        // goes to setItemResourceForType. In the three media categories the file type follows the
        // category, and a fallback icon is set only when the resolved kind differs.
        MimeType mt = MimeTypeUtils.resolveMimeType(path, fileItem.isDrm());
        String type = mt.getMimeType();
        if (type == null) {
            setItemResourceForType(category, fileItem, mt);
        } else {
            if (category == CUST_NEW_VIDEO) {
                fileItem.setFileType(VIDEO_TYPE);
                if (!mt.isVideo()) {
                    // Video-category items of another MIME kind get the larger placeholder when
                    // the item is big.
                    if (fileItem.isBig()) {
                        fileItem.setItemResource(R.drawable.hidisk_ic_play_default_new);
                    } else {
                        fileItem.setItemResource(R.drawable.hidisk_icon_video);
                    }
                }
            } else if (category == CUST_NEW_MUSIC) {
                fileItem.setFileType(MUSIC_TYPE);
                if (!mt.isAudio()) {
                    fileItem.setItemResource(R.drawable.hidisk_icon_music);
                }
            } else if (category == CUST_NEW_PICTURE) {
                fileItem.setFileType(PICTURE_TYPE);
                if (!mt.isImage()) {
                    fileItem.setItemResource(R.drawable.hidisk_icon_picture_new);
                }
            } else {
                fileItem.setItemResource(mt.getResID());
            }
        }
    }

    public static void setItemResourceForType(int category, FileInfo2 fileItem, MimeType mt) {
        int resID = mt.getResID();
        // Only the unknown-type icon is replaced by a category icon; pictures get no icon here,
        // and any other icon is kept as resolved.
        switch (resID) {
            case R.drawable.hidisk_icon_unknown:
                if (category == CUST_NEW_VIDEO) {
                    fileItem.setItemResource(R.drawable.hidisk_icon_video);
                    fileItem.setFileType(VIDEO_TYPE);
                } else if (category == CUST_NEW_MUSIC) {
                    fileItem.setItemResource(R.drawable.hidisk_icon_music);
                    fileItem.setFileType(MUSIC_TYPE);
                } else if (category == CUST_NEW_PICTURE) {
                    fileItem.setFileType(PICTURE_TYPE);
                } else {
                    fileItem.setItemResource(resID);
                }
                break;
            default:
                fileItem.setItemResource(resID);
        }
    }

    public static void setFileTypeByIndex(int category, FileInfo2 fileItem) {
        // Categories other than pictures, music and videos leave the file type unchanged.
        if (category == CUST_NEW_PICTURE) {
            fileItem.setFileType(PICTURE_TYPE);
        } else if (category == CUST_NEW_MUSIC) {
            fileItem.setFileType(MUSIC_TYPE);
        } else if (category == CUST_NEW_VIDEO) {
            fileItem.setFileType(VIDEO_TYPE);
        }
    }

    public static void classifyRecentFile(FileInfo2 fileItem, String path, String type,
        ArrayList<FileInfo2> pictures, ArrayList<FileInfo2> music, ArrayList<FileInfo2> video,
        ArrayList<FileInfo2> compress, ArrayList<FileInfo2> app) {
        // Local recent items are classified with the local file check enabled.
        classifyFileWithFlag(fileItem, path, type, pictures, music, video, compress, app, false);
    }

    public static boolean classifyByMime(FileInfo2 fileItem, String type, ArrayList<FileInfo2> pictures,
        ArrayList<FileInfo2> music, ArrayList<FileInfo2> video) {
        // MIME prefixes decide first, and only images also get the picture flag. An empty type
        // returns false so the caller can try other rules.
        if (!TextUtils.isEmpty(type)) {
            if (type.startsWith("image")) {
                fileItem.setFileType(PICTURE_TYPE);
                fileItem.setPicture(true);
                pictures.add(fileItem);
                return true;
            } else if (type.startsWith("audio")) {
                fileItem.setFileType(MUSIC_TYPE);
                music.add(fileItem);
                return true;
            } else if (type.startsWith("video")) {
                fileItem.setFileType(VIDEO_TYPE);
                video.add(fileItem);
                return true;
            }
        }
        return false;
    }

    public static void classifyFileWithFlag(FileInfo2 fileItem, String path, String type,
        ArrayList<FileInfo2> pictures, ArrayList<FileInfo2> music, ArrayList<FileInfo2> video,
        ArrayList<FileInfo2> compress, ArrayList<FileInfo2> app, boolean isFolderRemote) {
        // Rules apply in order: MIME prefix, a case-sensitive ".apk" suffix, the folder-type match
        // (type 4, app list), a folder type name (type 3, compress list), then extension-based
        // detection.
        if (classifyByMime(fileItem, type, pictures, music, video)) {
            return;
        }
        if (path.endsWith(".apk")) {
            fileItem.setFileType(APK_TYPE);
            app.add(fileItem);
        } else if (RecentSourceCache.matchesFolderType(path, type)) {
            fileItem.setFileType((byte) 4);
            app.add(fileItem);
        } else if (RecentSourceCache.isFolderTypeName(type)) {
            fileItem.setFileType((byte) 3);
            compress.add(fileItem);
        } else {
            // Remote items cannot be checked on the local disk and are treated as files.
            boolean isFile = isFolderRemote ? true : fileItem.getFile().isFile();
            fileItem.setIsFile(isFile);
            fileItem.setFileType(OTHER_TYPE);
            boolean folderMatchFlag = false;
            boolean isResolved = false;
            // Only a path containing a dot gets a second pass: the extension's MIME type is tried
            // against the media lists, then AppUtils detection, where a resulting type 3 sends the
            // item to the compress list.
            int dotIndex = path.lastIndexOf(".");
            if (dotIndex != -1) {
                String srcFileType = MimeTypeUtils.resolveMimeType(path, false).getMimeType();
                isResolved = classifyByMime(fileItem, srcFileType, pictures, music, video);
                if (!isResolved) {
                    AppUtils.detectFileTypeWithOption(fileItem, fileItem.getFilePath(), srcFileType, false);
                    if (fileItem.getFileType() == 3) {
                        folderMatchFlag = true;
                        compress.add(fileItem);
                    }
                }
            }
            // Anything still unplaced joins the app list only if it is a regular file. Otherwise
            // it goes into no per-kind list, and parseMediaCursor also leaves it out of the local
            // list.
            if (isFile && !isResolved && !folderMatchFlag) {
                app.add(fileItem);
            }
        }
    }

    public static boolean isNameOrAlias(String cateName, String suffixName) {
        if (cateName == null || suffixName == null) {
            return false;
        }
        // Exact match ignoring case comes first, then the aliases FilterUtil lists for the type
        // name, also ignoring case. A type name without aliases yields false.
        if (cateName.equalsIgnoreCase(suffixName)) {
            return true;
        } else {
            String[] types = FilterUtil.getExtensionsByType(cateName);
            if (types == null) {
                return false;
            }
            for (int categoryIndex = 0; categoryIndex < types.length; categoryIndex++) {
                if (suffixName.equalsIgnoreCase(types[categoryIndex])) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isSpecialPackageMatch(String suffixName) {
        // Accepts everything when isFilterAllowed passes. Otherwise it returns true at the first
        // enabled format slot whose table row contains the suffix.
        int filterChecker = FilterSwitchBits.getDocumentFormatFlags(false);
        if (MediaCategoryQuery.isFilterAllowed(filterChecker, FilterSwitchBits.getDocumentFormatBits())) {
            return true;
        }
        // Index i of the switch bits is paired with row i - 1 of the document MIME types table.
        // Suffixes are compared with exact, case-sensitive equality.
        for (int selectedIndex = 1;
             selectedIndex < FilterSwitchBits.getDocumentFormatBits().length; selectedIndex++) {
            int type = FilterSwitchBits.getDocumentFormatBit(selectedIndex);
            int bitType = filterChecker & type;
            int length = FilterSwitchBits.getDocumentFormatBit(selectedIndex);
            if (bitType == length) {
                for (int j = 0; j < FilterUtil.getDocumentMimeTypes()[selectedIndex - 1].length;
                     j++) {
                    if (TextUtils.equals(FilterUtil.getDocumentMimeTypes()[selectedIndex - 1][j], suffixName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isSpecialCategoryFile(int category, String suffixName) {
        // Only category 3 is checked, and the value must pass both the document switches and the
        // document-format switches. isFileMatchCategory passes the item's MIME type string here.
        if (category != 3) {
            return false;
        }
        if (!isMatchingCategoryPackage(suffixName)) {
            return false;
        }
        return isSpecialPackageMatch(suffixName);
    }

    public static boolean isMatchingCategoryPackage(String suffixName) {
        int filterChecker = FilterSwitchBits.getDocumentFlags(false);

        // Index i of the document switches pairs with row i - 1 of
        // RecentSourceCache.getFolderTypeNames(), compared case-sensitively; any enabled slot
        // containing the value accepts it.
        if (MediaCategoryQuery.isFilterAllowed(filterChecker,
            FilterSwitchBits.getDocumentBits())) {
            return true;
        }

        for (int selectedIndex = 1;
             selectedIndex < FilterSwitchBits
                 .getDocumentBits().length; selectedIndex++) {
            int type = FilterSwitchBits.getDocumentBit(selectedIndex);
            int bitType = filterChecker & type;
            int length = FilterSwitchBits.getDocumentBit(selectedIndex);
            if (bitType == length) {
                for (int defaultIndex = 0;
                     defaultIndex
                         < RecentSourceCache
                         .getFolderTypeNames()[selectedIndex - 1].length; defaultIndex++) {
                    if (TextUtils.equals(RecentSourceCache.getFolderTypeNames()[selectedIndex - 1][defaultIndex],
                        suffixName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
