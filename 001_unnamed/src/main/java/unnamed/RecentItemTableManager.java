/*
 * Keeps a table of recent files and its grouping into cards, fed from the media store and from
 * cloud entries. initRecentCardList does the full scan: it queries the media store in ten-day
 * windows back to 30 days, converts rows with convertToFileList, groups them with
 * generateRecentCards, writes rows and groups, and reports through sendResult.
 * updateRecentCardList does the incremental pass: it adds media-store rows newer than the recorded
 * range, deletes rows whose source is gone, merges cloud and white-listed entries with
 * collectChangedEntries and collectStaleOps, and posts a Message with what 32 through
 * RecentHandlerRegistry. The singleton's state is shared across threads: the volatile scanning
 * flag stops long loops, syncLock guards recentCache (up to five top files), and the static
 * ReentrantLock guards the list that parallel query tasks fill.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.huawei.cloud.base.util.DateTime;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.MediaStoreFileBean;
import com.huawei.hidisk.common.model.been.RecentFileBean;
import com.huawei.hidisk.common.presenter.manager.DistributedManager;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.ReentrantLock;

public class RecentItemTableManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built object.
     */
    public static volatile RecentItemTableManager instance = null;
    /**
     * Guards the LinkedList that the seven query tasks started by queryFilesByType fill at the
     * same time; addLocked and clearListLocked are the only writers that take it here.
     */
    public static final ReentrantLock lock = new ReentrantLock();
    /**
     * Monitor for every read and write of recentCache: clearCache, refreshCache,
     * queryRecentFileList, cacheTopFiles, updateFaCaches, and addToCache through cacheTopFiles.
     */
    public static final Object syncLock = new Object();
    /**
     * SQL fragment matching any path that ends in .apk; reused by buildRecentFileSelection and
     * buildApkSelection.
     */
    public static String apkSelection = new StringBuilder(32).append("_data")
            .append(" LIKE '%.apk'").toString();
    /**
     * Filled once by the static block below, before any selection builder can read it.
     */
    public static String compressSelection;

    /**
     * Zero means idle, any other value means an update is under way (see isActive); written only
     * while holding the singleton's own monitor.
     */
    public int status = 0;
    /**
     * Volatile because queryRecentFiles, generateRecentCards and initRecentCardList poll it inside
     * their loops while stopScan may clear it from another thread; initRecentCardList sets it to
     * true when it starts.
     */
    public volatile boolean scanning = false;
    public boolean isLoadFinished = false;
    /**
     * Cleared by sendResult just before it dispatches a result message.
     */
    public boolean isSendPending = false;
    /**
     * When true, needsRefresh returns true even with no counted change, so updateRecentCardList
     * posts a refreshed list.
     */
    public boolean isForceRefresh = false;
    /**
     * One-shot flag: getMessageType reads it, resets it to false and answers 19 instead of 7.
     */
    public boolean isNeedClean = false;
    /**
     * Up to five top files shown from the cache; null means no cache, and queryRecentFileList
     * serves it only while it still holds at least five entries.
     */
    public ArrayList<FileInfo2> recentCache = null;

    static {
        // Builds one OR-ed clause per compress mime type, then two path clauses for .rar and .7z,
        // all inside one pair of parentheses. With types a and b the result reads ((mime_type='a')
        // OR (mime_type='b') OR (_data LIKE '%.rar')OR (_data LIKE '%.7z') ); an empty type list
        // still yields valid SQL because the path clauses close the expression.
        int mimeTypeCount = RecentSourceCache.COMPRESS_MIME_TYPES.size();
        StringBuilder strBuilder = new StringBuilder(256);
        strBuilder.append("(");
        for (int i = 0; i < mimeTypeCount; i++) {
            strBuilder.append("(")
                    .append("mime_type")
                    .append("='")
                    .append(RecentSourceCache.COMPRESS_MIME_TYPES.get(i))
                    .append("') OR ");
        }

        compressSelection = strBuilder
            .append("(").append("_data").append(" LIKE '%.rar')")
            .append("OR (").append("_data").append(" LIKE '%.7z')")
            .append(" )").toString();
    }

    /**
     * Removes, in place, each group that has no package name and whose primary directory
     * PathManager reports as a system path. The iterator's remove is used so the list can shrink
     * during the walk without a ConcurrentModificationException; null or empty input returns at
     * once.
     */
    public static void removeUnknownBeans(ArrayList<RecentFileBean> totalGroupInfoList) {
        if (totalGroupInfoList == null || totalGroupInfoList.isEmpty()) {
            return;
        }

        Iterator<RecentFileBean> it = totalGroupInfoList.iterator();
        while (it.hasNext()) {
            RecentFileBean recentFileBean = it.next();
            if (TextUtils.isEmpty(recentFileBean.getPkgName()) &&
                    PathManager.isSystemPath(recentFileBean.getPrimaryDirectory())) {
                it.remove();
            }
        }
    }

    /**
     * Lazy singleton with double-checked locking on the class object; the volatile instance field
     * makes the second null check see a fully constructed manager.
     */
    public static RecentItemTableManager getInstance() {
        if (instance == null) {
            synchronized (RecentItemTableManager.class) {
                if (instance == null) {
                    instance = new RecentItemTableManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the base filter for the media-store query of updateRecentFileList's new rows: size
     * above zero, the excluded sources, then either real media (media_type 1, 2 or 3) or a known
     * mime type, a compress file or an apk, with the shielded paths removed and database files
     * excluded. The shape is (_size > 0 ) AND exclude AND (media excludePath OR (mimes OR compress
     * OR apk) shieldPath) shieldSubdirectory AND _data NOT LIKE '%.db'.
     */
    public static StringBuilder buildRecentFileSelection() {
        StringBuilder queryBuilder = new StringBuilder();

        queryBuilder.append("(");
        queryBuilder.append("_size").append(" > 0 ) AND ");
        queryBuilder.append(RecentFileUtil.buildExcludeSelection());
        queryBuilder.append(" AND ").append("(");
        queryBuilder.append("(media_type = 1 OR media_type = 2 OR media_type = 3)")
                .append(RecentFileUtil.getExcludePath());

        queryBuilder.append(" OR ").append("(");
        for (int i = 0; i < RecentSourceCache.getMimeTypes().length; i++) {
            String mimeType = RecentSourceCache.getMimeTypes()[i];
            // Plain text and HTML are left out of the mime list; isInMimeList treats the same two
            // types as not listed, so both paths agree.
            if ("text/html".equals(mimeType) || "text/plain".equals(mimeType)) {
                continue;
            }
            queryBuilder.append("(").append("mime_type").append("='").append(mimeType).append("') OR ");
        }
        // drop the trailing " OR" after the last mime type clause
        queryBuilder.delete(queryBuilder.lastIndexOf(")") + 1, queryBuilder.length() - 1);

        queryBuilder.append(" OR ").append(compressSelection);

        queryBuilder.append(" OR ");
        queryBuilder.append(apkSelection);
        queryBuilder.append(")");

        // Closes the parenthesis opened after the first AND; the subdirectory fragment on the next
        // line is appended with no connector of its own, as in the other selection builders.
        queryBuilder.append(RecentFileUtil.getShieldPath()).append(")");

        queryBuilder.append(RecentFileUtil.getShieldPathSubdirectory());
        queryBuilder.append(" AND _data NOT LIKE '%.db'");
        return queryBuilder;
    }

    /**
     * Selection for recent apk files outside the media tables: media_type 0, a path ending in
     * .apk, the chat-path and subdirectory exclusions, the excluded paths and a size above zero.
     * queryRecentApks appends the caller's date window to it with AND.
     */
    public static StringBuilder buildApkSelection() {
        StringBuilder selection = new StringBuilder();
        selection.append("media_type = 0")
                .append(" AND ").append(apkSelection).append(" AND ");
        RecentFileUtil.appendChatPathExclusion(selection);
        selection.append(RecentFileUtil.getShieldPathSubdirectory());
        selection.append(" AND ");
        RecentFileUtil.appendExcludedPaths(selection);

        selection.append(" AND ").append("_size").append(" > 0");
        return selection;
    }

    /**
     * Same filter chain as buildApkSelection but matching compressSelection (compress mime types,
     * .rar or .7z) instead of the apk pattern; queryRecentCompress appends the date window.
     */
    public static StringBuilder buildCompressSelection() {
        StringBuilder selection = new StringBuilder();
        selection.append("media_type = 0")
                .append(" AND ");
        RecentFileUtil.appendChatPathExclusion(selection);
        selection.append(RecentFileUtil.getShieldPathSubdirectory());
        selection.append(" AND ");
        RecentFileUtil.appendExcludedPaths(selection);

        selection.append(" AND ").append(compressSelection).append(" AND ").append("_size").append(" > 0");
        return selection;
    }

    /**
     * Documents may be stored with media_type 0 or 6, so both are accepted; the document mime
     * clause comes from RecentFileUtil.getMineType.
     */
    public static StringBuilder buildDocSelection() {
        StringBuilder selection = new StringBuilder();
        selection.append("(media_type = 0")
                .append(" or media_type = 6) AND ");
        RecentFileUtil.appendChatPathExclusion(selection);
        selection.append(RecentFileUtil.getShieldPathSubdirectory());
        selection.append(" AND ");
        RecentFileUtil.appendExcludedPaths(selection);

        selection.append(" AND ").append(RecentFileUtil.getMineType()).append(" AND ").append("_size").append(" > 0");
        return selection;
    }

    /**
     * Returns an empty builder when RecentFileUtil has no no-media clause for the given type; the
     * addRecentNoMedia* callers test for length zero and skip the query. Otherwise it adds a
     * filter on any path that has a component starting with a dot, the media-type clause and a
     * size above zero.
     */
    public static StringBuilder buildCardSelection(int type) {
        StringBuilder noMediaSelection = new StringBuilder();
        noMediaSelection.append(RecentFileUtil.buildNoMeadiaTypeSelection(type));
        if (noMediaSelection.length() > 0) {
            noMediaSelection.append(" AND ")
                    .append("_data not like '%/.%'").append(" AND ")
                    .append(RecentFileUtil.buildMeadiaTypeSelection(type)).append(" AND _size > 0");
        }
        return noMediaSelection;
    }

    /**
     * Selection for files that are neither images, audio nor video by mime type, stored with
     * media_type 0 or 6, excluding hidden path components and files of size zero.
     * queryRecentOthers then keeps only rows that isOtherFile accepts.
     */
    public static StringBuilder buildOthersSelection() {
        StringBuilder selection = new StringBuilder();
        selection.append("(media_type = 0")
                .append(" or media_type = 6)")
                .append("AND ")
                .append("mime_type")
                .append(" not like 'image/%' and ")
                .append("mime_type")
                .append(" not like 'audio/%' and ")
                .append("mime_type")
                .append(" not like 'video/%' and ")
                .append(RecentFileUtil.getExcludePathSelection())
                .append(" AND ");
        RecentFileUtil.appendChatPathExclusion(selection);
        selection.append(RecentFileUtil.getShieldPathSubdirectory());
        selection.append(" AND ");
        RecentFileUtil.appendExcludedPaths(selection);

        selection.append(" AND ").append("_data not like '%/.%'")
                .append(" AND ").append("_size").append(" > 0");
        return selection;
    }

    /**
     * Maps a media-store row to the card category used here: 0 image, 1 audio, 2 video, 5 apk, 4
     * document, 6 unknown mime, 3 anything else. An image mime wins over the media_type column:
     * media_type 2 with mime image/png gives 0. With media_type 0, path /a/b.apk and an unlisted
     * mime the result is 5, because the apk test runs before the document and unknown-mime tests.
     */
    public static int getMediaCategory(int mediaType, String data, String mimetype) {
        // The initial 1 is always replaced: every branch below assigns a category.
        int category = 1;
        if (mediaType == 1 || (!TextUtils.isEmpty(mimetype) && mimetype
                .toLowerCase(Locale.ENGLISH).startsWith("image/"))) {
            category = 0;
        } else if (mediaType == 2 || (!TextUtils.isEmpty(mimetype) && mimetype
                .toLowerCase(Locale.ENGLISH).startsWith("audio/"))) {
            category = 1;
        } else {
            category = 3;
            if (mediaType == 3 || (!TextUtils.isEmpty(mimetype) && mimetype
                    .toLowerCase(Locale.ENGLISH).startsWith("video/"))) {
                category = 2;
            } else if (data != null && data.endsWith(".apk")) {
                category = 5;
            } else if (data != null && RecentSourceCache.isDocumentFile(data, mimetype)) {
                category = 4;
            } else if (!RecentSourceCache.isKnownMime(mimetype)) {
                category = 6;
            }
        }
        return category;
    }

    /**
     * Reports whether the recent table has any row with exactly this file_path, using a bound
     * argument instead of string concatenation. A failed query is logged and reported as false,
     * and the cursor is closed in its own try so a close failure cannot escape.
     */
    public boolean isShareFileExist(String filePath) {
        FilesLogger.logInfo("RecentItemTableManager", "checkShareFileExist start");
        ContentResolver contentResolver = AppManager.getInstance().getContext().getContentResolver();
        Cursor cursor = null;
        boolean isExist = false;
        try {
            String selection = "file_path" + " = ?";
            String[] selectionArgs = new String[]{filePath};
            cursor = contentResolver.query(MediaProjections.RECENT_ITEMS_URI, null,
                    selection, selectionArgs, null);
            if (cursor != null && cursor.getCount() != 0) {
                isExist = true;
            }
        } catch (Exception ex) {
            FilesLogger.logError("RecentItemTableManager", "checkShareFileExist error: " + ex.toString());
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ex) {
                FilesLogger.logError("RecentItemTableManager", "checkShareFileExist close cursor error: " + ex.toString());
            }
        }

        return isExist;
    }

    /**
     * Runs seven RecentFirstQueryThread tasks on FileDeleter, one per type code 0, 1, 2, 3, 4, 5
     * and 11, all adding to the same list through addLocked, then blocks until the shared latch
     * reaches zero. The latch count of 7 must match the number of tasks handed the latch; a task
     * added here without raising the count lets await return before it finishes.
     */
    public final void queryFilesByType(ContentResolver resolver, String selection,
                                  String[] selectionArgs, LinkedList<MediaStoreFileBean> list) {
        CountDownLatch countDownLatch = new CountDownLatch(7);
        FileDeleter.execute(new RecentFirstQueryThread(resolver, selection, selectionArgs, list,
            0, countDownLatch));
        FileDeleter.execute(new RecentFirstQueryThread(resolver, selection, selectionArgs, list,
            1, countDownLatch));
        FileDeleter.execute(new RecentFirstQueryThread(resolver, selection, selectionArgs, list,
            2, countDownLatch));
        FileDeleter.execute(new RecentFirstQueryThread(resolver, selection, selectionArgs, list,
            3, countDownLatch));
        FileDeleter.execute(new RecentFirstQueryThread(resolver, selection, selectionArgs, list,
            4, countDownLatch));
        FileDeleter.execute(new RecentFirstQueryThread(resolver, selection, selectionArgs, list,
            5, countDownLatch));
        FileDeleter.execute(new RecentFirstQueryThread(resolver, selection, selectionArgs, list,
            11, countDownLatch));
        try {
            // If the wait is interrupted the method logs and returns with whatever rows the tasks
            // have added so far.
            countDownLatch.await();
        } catch (InterruptedException e) {
            FilesLogger.logError("RecentItemTableManager", "queryFileByType InterruptedException: " + e.getMessage());
        }
    }

    /**
     * Deletes recent rows older than endDateModified, limited to rows with _rid below startRid
     * when startRid is positive (see buildDeleteSelection). Returns the number of rows the
     * provider deleted, or -1 when the delete throws SQLException.
     */
    public final int cleanExpiredData(long endDateModified, long startRid) {
        ContentResolver resolver = AppManager.getInstance().getContext().getContentResolver();
        int cleanCount = -1;
        try {
            String deSelection = buildDeleteSelection(endDateModified, startRid);
            cleanCount = resolver.delete(MediaProjections.RECENT_ITEMS_URI, deSelection, null);
        } catch (SQLException e) {
            FilesLogger.logError("RecentItemTableManager", "cleanExpiredData SQLException");
        }
        return cleanCount;
    }

    /**
     * Reads up to five recent files for the cache: it asks the recent table for the 10 newest rows
     * of the last 30 days that are not deleted, not media_type 22 and not in a shielded group,
     * then keeps rows whose path is safe, is a file, exists and is not empty. It returns null when
     * the query gives no rows, and an empty list when there is no context or an exception is
     * caught; queryRecentFileList treats both as empty.
     */
    public final ArrayList<FileInfo2> queryMediaFileList(ContentResolver resolver) {
        FilesLogger.logInfo("RecentItemTableManager", "queryMediaFileList getRecentFile start");
        ArrayList<FileInfo2> openFileList = new ArrayList<FileInfo2>();
        Cursor cursor = null;
        try {
            Context context = AppManager.getInstance().getContext();
            if (context == null) {
                return openFileList;
            }
            String selection = buildDateSelection();
            String shieldSelection = buildShieldSelection(context);
            // deleted = 0 drops rows flagged as removed; buildShieldSelection's clause, when
            // present, drops every row of a shielded group.
            selection = selection + " AND deleted = 0 AND MEDIA_TYPE <> 22";
            if (shieldSelection.length() > 0) {
                selection = selection + " AND " + shieldSelection;
            }
            FilesLogger.logInfo("RecentItemTableManager", "getRecentItemFromDB query start: " + selection);

            Uri recentItemUri = MediaProjections.RECENT_ITEMS_URI;
            // Grants read and write access on the recent-items URI to another package before the
            // query, on every call.
            context.grantUriPermission("com.huawei.filemanager.fa",
                    recentItemUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cursor = resolver.query(recentItemUri, null, selection, null,
                    "date_modified DESC LIMIT 10");
            if (cursor != null && cursor.getCount() != 0) {
                int ridColumnIdx = cursor.getColumnIndex("_rid");
                int dataColumnIdx = cursor.getColumnIndex("file_path");
                int mimeColumnIdx = cursor.getColumnIndex("mime_type");
                int mediaColumnIdx = cursor.getColumnIndex("media_type");
                int durationColumnIdx = cursor.getColumnIndex("duration");
                while (cursor.moveToNext()) {
                    String filePath = cursor.getString(dataColumnIdx);
                    if (!HiDiskCommonUtil.isSafePath(filePath)) {
                        continue;
                    }
                    String mimeType = cursor.getString(mimeColumnIdx);
                    FileInfo2 fileInfo = FileBeanConverter.fromPath(filePath);

                    if (!fileInfo.isFile()) {
                        continue;
                    }

                    fileInfo.setRid(cursor.getInt(ridColumnIdx));
                    File file = fileInfo.getFile();
                    if (file != null) {
                        // A path that still resolves but points to nothing reports length 0, so
                        // missing and empty files are both dropped here and the loop moves to the
                        // next of the ten rows.
                        long fileSize = file.length();
                        if (!file.exists() || fileSize == 0) {
                            FilesLogger.logInfo("RecentItemTableManager", "queryMediaFileList path:  " + filePath);
                            continue;
                        }
                        fileInfo.setFileSize(fileSize);
                        // File.lastModified is in milliseconds; FileInfo2 stores seconds here, so
                        // 1500000 ms becomes 1500.
                        fileInfo.setLastModified(file.lastModified() / 1000L);
                        fileInfo.setModifyTime(getDateTimeString(file.lastModified()));
                    }
                    int type = cursor.getInt(mediaColumnIdx);
                    fileInfo.setMineType(mimeType);
                    // The recent table's media_type holds the card category written by
                    // fillContentValues, where 0 means image.
                    fileInfo.setPicture(type == 0);
                    fileInfo.setFileType((byte) type);
                    fileInfo.setSubFileInfo("");
                    fileInfo.setBig(false);
                    fileInfo.setFromRecent(true);
                    fileInfo.markHasCount();
                    fileInfo.setDuration(cursor.getLong(durationColumnIdx));
                    fileInfo.setThumbnailPath(DiskBitmapCache.getCacheFilePath(filePath, false, false));
                    DrmHelper.checkDrm(fileInfo);
                    openFileList.add(fileInfo);
                    // Stops after five kept files even if more of the ten rows would qualify.
                    if (openFileList.size() == 5) {
                        break;
                    }
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            FilesLogger.logError("RecentItemTableManager", "queryMediaFileList load ERROR --> " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        FilesLogger.logInfo("RecentItemTableManager", "queryMediaFileList getRecentFile end  " + openFileList.size());
        return openFileList;
    }

    /**
     * Empties both the group table and the recent-items table in one batch; initRecentCardList
     * calls it before it writes the rows of a fresh scan.
     */
    public final void cleanRecentData() {
        FilesLogger.logInfo("RecentItemTableManager", "cleanRecentData start");
        ArrayList<ContentProviderOperation> opsList = new ArrayList<ContentProviderOperation>();
        opsList.add(ContentProviderOperation.newDelete(AppConfig.GROUP_URI).build());
        opsList.add(ContentProviderOperation
                .newDelete(MediaProjections.RECENT_ITEMS_URI).build());
        syncMediaOperations(opsList);
        FilesLogger.logInfo("RecentItemTableManager", "cleanRecentData end");
    }

    /**
     * Returns the media-store ids between startId and endId inclusive that still have a size above
     * zero and pass the recycle, photo-share and exclusion filters. Only the keys matter. An empty
     * map, from no rows or a caught failure, makes buildDeleteOpsForMissing mark every rid of
     * sortList for deletion.
     */
    public final Map<Integer, String> queryMediaStoreId(ContentResolver resolver, long startId, long endId) {
        FilesLogger.logInfo("RecentItemTableManager", "queryMediaStoreId start");
        Cursor cursor = null;
        Map<Integer, String> result = new TreeMap<Integer, String>();
        try {
            String selection = " ( _id <= "
                    + endId + " AND _size > 0 AND _id >= " + startId + " and " + MediaQueryStrings.NOT_RECYCLE_FILTER
                    + " and " + MediaQueryStrings.NOT_PHOTOSHARE_FILTER + " and " + MediaQueryStrings.NOT_EXCLUDED_FILTER + ") ";
            String[] proCols = new String[]{
                    "_id"
            };
            cursor = resolver.query(MediaProjections.EXTERNAL_FILES_URI, proCols,
                    selection, null, "date_modified", null);
            if (!(cursor == null || cursor.getCount() == 0)) {
                FilesLogger.logInfo("RecentItemTableManager", "queryMediaStoreId query end: " + cursor.getCount());
                int idColumnIdx = cursor.getColumnIndex("_id");
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(idColumnIdx);
                    result.put(id, ""); // do not care about value
                }
            }
            FilesLogger.logInfo("RecentItemTableManager", "queryMediaStoreId end: " + result.size());
        } catch (Exception e) {
            FilesLogger.logError("RecentItemTableManager",
                    "queryMediaStoreData load ERROR --> " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return result;
    }

    /**
     * Drops the cached list under syncLock; the next queryRecentFileList call then queries the
     * table again.
     */
    public void clearCache() {
        synchronized (syncLock) {
            if (recentCache != null) {
                recentCache.clear();
                recentCache = null;
            }
        }
    }

    /**
     * Collects media-store rows that the recent table does not hold yet. updateRecentCardList
     * passes the highest recorded rid as startDate and the lowest as startId, so startDate is used
     * as an id here. The SQL keeps ids below startId or above startDate - 200, and the loop then
     * skips ids inside [startId, startDate] that ridList already holds. Example: startId 100,
     * startDate 1000 gives (_id < 100 OR _id > 800); id 900 in ridList is skipped, id 950 not in
     * it is kept.
     */
    public final ArrayList<MediaItem2> queryNewDataInMediaStore(
            ContentResolver resolver, long endDateModify, long startDate,
            long startId, TreeMap<Integer, Long> ridList) {
        ArrayList<MediaItem2> mediaItemList = new ArrayList<MediaItem2>();
        LinkedList<MediaStoreFileBean> mediaStoreList = new LinkedList<MediaStoreFileBean>();
        Cursor cursor = null;
        long middleDate = startDate - 200;
        try {
            String selection = buildMediaStoreSelection(endDateModify, middleDate, startId);
            FilesLogger.logInfo("RecentItemTableManager", "queryNewDataInMediaStore query cursor start");
            cursor = resolver.query(MediaProjections.EXTERNAL_FILES_URI, MediaProjections.MEDIA_PROJECTION,
                    selection, null, "date_modified", null);
            if (!(cursor == null || cursor.getCount() == 0)) {
                int idIndex = cursor.getColumnIndex("_id");
                int dataIndex = cursor.getColumnIndex("_data");
                int dateModifiedIndex = cursor.getColumnIndex("date_modified");
                int mineTypeIndex = cursor.getColumnIndex("mime_type");
                int mediaType = cursor.getColumnIndex("media_type");
                int durationIndex = cursor.getColumnIndex("duration");
                FilesLogger.logInfo("RecentItemTableManager", "queryNewDataInMediaStore cursor start: " + cursor.getCount());
                int id;
                while (cursor.moveToNext()) {
                    id = cursor.getInt(idIndex);
                    // Re-reading the last 200 ids catches rows that were added to the media store
                    // out of id order; the ridList check keeps rows already recorded from being
                    // added twice.
                    if (id >= startId && id <= startDate && ridList.get(id) != null) {
                        continue;
                    }
                    MediaStoreFileBean file = new MediaStoreFileBean();
                    file.setId(cursor.getInt(idIndex));
                    file.setData(cursor.getString(dataIndex));
                    file.setMimeType(cursor.getString(mineTypeIndex));
                    file.setDateModify(cursor.getLong(dateModifiedIndex));
                    file.setMimeType(cursor.getString(mineTypeIndex));
                    file.setMediaType(cursor.getInt(mediaType));
                    file.setDuration(cursor.getLong(durationIndex));
                    mediaStoreList.add(file);
                }
            }
        } catch (Exception e) {
            FilesLogger.logError("RecentItemTableManager", "queryMediaStoreData load ERROR --> " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        FilesLogger.logInfo("RecentItemTableManager", "queryNewDataInMediaStore cursor end");
        Iterator<MediaStoreFileBean> it = mediaStoreList.iterator();
        while (it.hasNext()) {
            MediaStoreFileBean mediaStoreFileBean = it.next();
            String path = mediaStoreFileBean.getData();
            String mimetype = mediaStoreFileBean.getMimeType();
            int mediaType = mediaStoreFileBean.getMediaType();
            int itemType = getMediaCategory(mediaType, path, mimetype);
            boolean haveInfo = false;
            // Only category 6 items with a file extension get a second look: the mime type guessed
            // from the extension replaces the stored one when it maps to a known category.
            if (itemType == 6) {
                haveInfo = !TextUtils.isEmpty(path) && path.lastIndexOf ('.') != -1;
            }
            if (haveInfo) {
                String mine = MimeTypeUtils.getFileInfo(path, false).getMimeType();
                int type = HiDiskCommonUtil.getFileCategory(mine);
                if (type != 6) {
                    itemType = type;
                    mimetype = mine;
                }
            }
            MediaItem2 mediaItemFile = new MediaItem2();
            // MediaItem2 fields are reused: sortOrder carries the media-store id that
            // fillContentValues writes as _rid when isSelected is true, and displayName carries
            // the mime type.
            mediaItemFile.sortOrder = mediaStoreFileBean.getId();
            mediaItemFile.path = path;
            mediaItemFile.modifyTime = mediaStoreFileBean.getDateModify();
            mediaItemFile.displayName = mimetype;
            mediaItemFile.mediaType = itemType;
            // size is written as 0 here; in rows read back by queryRecordsByRid the same field
            // holds the deleted flag.
            mediaItemFile.size = 0;
            mediaItemFile.duration = (int) mediaStoreFileBean.getDuration();
            mediaItemFile.isSelected = true;

            mediaItemList.add(mediaItemFile);
            // Removes each bean as it is converted so the temporary list drains while the result
            // grows.
            it.remove();
        }
        mediaStoreList.clear();
        return mediaItemList;
    }

    /**
     * Refreshes each cached file's modify-time string, size and flags; the first file that no
     * longer exists drops the whole cache and ends the loop, which makes queryRecentFileList query
     * again. recentCache must not be null on entry; the only caller checks this under the same
     * lock.
     */
    public final void refreshCache() {
        synchronized (syncLock) {
            for (FileInfo2 fileInfo : recentCache) {
                fileInfo.setModifyTime(getDateTimeString(getFileModifyTime(fileInfo)));
                fileInfo.setBig(false);
                fileInfo.markHasCount();
                // Files before the missing one have already been updated, but the cache is dropped
                // anyway, so no partial cache survives.
                if (!fileInfo.getFile().exists()) {
                    recentCache.clear();
                    recentCache = null;
                    break;
                }
                if (fileInfo.getThumbnailPath() == null) {
                    String thumbPath = DiskBitmapCache.getCacheFilePath(fileInfo.getFilePath(), false, false);
                    fileInfo.setThumbnailPath(thumbPath);
                }
            }
        }
    }

    /**
     * Loads recent rows with _rid below startRid, keyed by file_path. updateRecentCardList passes
     * 0, which selects rows with negative _rid, such as the -1 that fillContentValues writes for
     * items not marked isSelected. When two rows share a path, the later row replaces the earlier
     * one in the map.
     */
    public final Map<String, MediaItem2> queryRecordsByRid(ContentResolver resolver, long startRid) {
        Cursor cursor = null;
        Map<String, MediaItem2> filesMap = new HashMap<String, MediaItem2>();
        try {
            String selection = " ( _rid < " + startRid + ") ";
            cursor = resolver.query(MediaProjections.RECENT_ITEMS_URI, null,
                    selection, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                return filesMap;
            }
            int idColumnIdx = cursor.getColumnIndex("_id");
            int dataColumnIdx = cursor.getColumnIndex("file_path");
            int dateAddedColumnId = cursor.getColumnIndex("date_added");
            int dateTakenColumnId = cursor.getColumnIndex("datetaken");
            int dateModifiedColumnId = cursor.getColumnIndex("date_modified");
            int mediaColumnId = cursor.getColumnIndex("media_type");
            int mineTypeColumnId = cursor.getColumnIndex("mime_type");
            int deletedColumnId = cursor.getColumnIndex("deleted");
            int isCloudColumnId = cursor.getColumnIndex("is_cloud");
            int fileThumbnailPathColumnId = cursor.getColumnIndex("file_thumbnail_path");
            int cachePathColumnId = cursor.getColumnIndex("cache_path");
            int cloudFileIdColumnId = cursor.getColumnIndex("cloud_file_id");
            int cloudStatusColumnId = cursor.getColumnIndex("cloud_status");
            int durationColumnId = cursor.getColumnIndex("duration");
            int nameColumnId = cursor.getColumnIndex("file_name");
            while (cursor.moveToNext()) {
                MediaItem2 mediaItemFile = new MediaItem2();
                mediaItemFile.id = cursor.getInt(idColumnIdx);
                mediaItemFile.path = cursor.getString(dataColumnIdx);
                mediaItemFile.dateAdded = cursor.getLong(dateAddedColumnId);
                mediaItemFile.modifyTime = cursor.getLong(dateModifiedColumnId);
                mediaItemFile.displayName = cursor.getString(mineTypeColumnId);
                mediaItemFile.mediaType = cursor.getInt(mediaColumnId);
                mediaItemFile.dateTaken = cursor.getLong(dateTakenColumnId);
                // The field mapping mirrors fillContentValues: size holds the deleted flag,
                // isHidden the is_cloud flag, album the thumbnail path, artist the cache path,
                // mimeType the cloud file id and title the file name. collectChangedEntries
                // compares these fields.
                mediaItemFile.size = cursor.getInt(deletedColumnId);
                mediaItemFile.isHidden = cursor.getInt(isCloudColumnId) == 1;
                mediaItemFile.album = cursor.getString(fileThumbnailPathColumnId);
                mediaItemFile.artist = cursor.getString(cachePathColumnId);
                mediaItemFile.mimeType = cursor.getString(cloudFileIdColumnId);
                mediaItemFile.cloudStatus = cursor.getInt(cloudStatusColumnId);
                mediaItemFile.duration = cursor.getInt(durationColumnId);
                mediaItemFile.title = cursor.getString(nameColumnId);

                filesMap.put(mediaItemFile.path, mediaItemFile);
            }
        } catch (Exception e) {
            FilesLogger.logError("RecentItemTableManager", "queryRecentData load ERROR --> " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return filesMap;
    }

    /**
     * Serves the top recent files: when the cache survives refreshCache with at least five files
     * it is returned as is; otherwise the cache is dropped and queryMediaFileList is asked again.
     * The result is sorted with RecentFileComparator and becomes the new cache when it is not
     * empty, so the caller and the cache share one list object.
     */
    public ArrayList<FileInfo2> queryRecentFileList() {
        synchronized (syncLock) {
            FilesLogger.logInfo("RecentItemTableManager", "queryRecentFileList start ");
            if (recentCache != null) {
                refreshCache();
                if (recentCache != null) {
                    if (recentCache.size() >= 5) {
                        return recentCache;
                    }
                    recentCache.clear();
                    recentCache = null;
                }
            }
            ArrayList<FileInfo2> queryRetFileList = queryMediaFileList(AppManager.getInstance().getContext().getContentResolver());
            if (queryRetFileList == null) {
                queryRetFileList = new ArrayList<FileInfo2>();
            }
            if (queryRetFileList.size() > 1) {
                Collections.sort(queryRetFileList, new RecentFileComparator()); // sort the new list
            }
            FilesLogger.logInfo("RecentItemTableManager", "queryRecentFileList end queryRetFileList.size(): " + queryRetFileList.size());

            if (queryRetFileList.size() > 0) {
                if (recentCache == null) {
                    recentCache = queryRetFileList;
                }
            }
            return queryRetFileList;
        }
    }

    /**
     * Applies the whole list as one batch on the recent file provider and returns the number of
     * results, which is one per operation, not the number of rows affected. Any failure is logged
     * and gives 0. A non-empty list is always cleared afterwards, so the caller can reuse it.
     */
    public final int syncMediaOperations(ArrayList<ContentProviderOperation> opsList) {
        int count = 0;
        int size = opsList.size();
        if (size > 0) {
            try {
                ContentResolver resolver = AppManager.getInstance().getContext().getContentResolver();
                ContentProviderResult[] result = resolver.applyBatch(
                        "com.huawei.hidisk.filemanager.recentfileprovider", opsList);
                count += result.length;
            } catch (RemoteException e) {
                FilesLogger.logError("RecentItemTableManager", "sync Media  RemoteException --> " + e.toString());
            } catch (OperationApplicationException e) {
                FilesLogger.logError("RecentItemTableManager", "sync Media  OperationApplicationException --> " + e.toString());
            } catch (Exception e) {
                FilesLogger.logError("RecentItemTableManager", "sync Media  Exception --> " + e.toString());
            }
            opsList.clear();
        }
        return count;
    }

    /**
     * Reads matching rows in pages of 10000 via limit and offset in the sort-order string and
     * appends them to the shared list under lock. Example: 25000 matches load as 10000, 10000 and
     * 5000 rows, and the short last page ends the loop; with exactly 20000, the third query
     * returns nothing and the method returns. If scanning is cleared mid-read, the shared list is
     * emptied and the method returns.
     */
    public final void queryRecentFiles(ContentResolver resolver, Uri uri,
                                  String selection, String[] selectionArgs,
                                  LinkedList<MediaStoreFileBean> list,
                                  String[] columns, int type) {
        FilesLogger.logInfo("RecentItemTableManager", "initRecentCardList queryRecentFiles start");
        Cursor cursor = null;
        int queryOffset = 0;
        int queryLimt = 10000;
        try {
            while (true) {
                cursor = resolver.query(uri, columns, selection, selectionArgs,
                        "date_modified" + " limit "
                        + queryLimt + " offset " + queryOffset, null);
                // The count is taken before the null check so that an absent cursor counts as an
                // empty page.
                int queryCount = cursor != null ? cursor.getCount() : 0;
                if (cursor == null || cursor.getCount() == 0) {
                    return;
                }
                int dataColumnIdx;
                int idColumnIdx;
                int modifiedTimeColumnIdx;
                int mimeTypeColumnIdx;
                int mediaTypeIndex;
                int durationIndex;
                FilesLogger.logInfo("RecentItemTableManager", "initRecentCardList queryRecentFiles mid");
                idColumnIdx = cursor.getColumnIndex("_id");
                dataColumnIdx = cursor.getColumnIndex("_data");
                modifiedTimeColumnIdx = cursor.getColumnIndex("date_modified");
                mimeTypeColumnIdx = cursor.getColumnIndex("mime_type");
                mediaTypeIndex = getMediaTypeIndex(cursor);
                durationIndex = cursor.getColumnIndex("duration");
                FilesLogger.logInfo("RecentItemTableManager", "initRecentCardList queryRecentFiles cursor start");
                while (cursor.moveToNext()) {
                    if (!scanning) {
                        clearListLocked(list);
                        return;
                    }
                    MediaStoreFileBean file = new MediaStoreFileBean();
                    file.setId(cursor.getInt(idColumnIdx));
                    file.setData(cursor.getString(dataColumnIdx));
                    file.setDateModify(cursor.getLong(modifiedTimeColumnIdx));
                    file.setMimeType(cursor.getString(mimeTypeColumnIdx));
                    // type selects the media type: a value of 0 or more is stored as is (images
                    // pass 1, audio 2, video 3, apks and documents 0), -2 keeps only rows that
                    // isOtherFile accepts and stores 0, and any other value reads the media_type
                    // column. convertToFileList later turns these codes into card categories with
                    // getMediaCategory.
                    if (type >= 0) {
                        file.setMediaType(type);
                    } else if (type == -2) {
                        if (!isOtherFile(file.getMimeType(), file.getData())) {
                            continue;
                        }
                        file.setMediaType(0);
                    } else {
                        file.setMediaType(cursor.getInt(mediaTypeIndex));
                    }
                    // Projections without a duration column give index -1; such rows keep the
                    // bean's default duration.
                    if (durationIndex >= 0) {
                        file.setDuration(cursor.getLong(durationIndex));
                    }
                    addLocked(list, file);
                }
                cursor.close();
                cursor = null;
                queryOffset += queryCount;

                FilesLogger.logInfo("RecentItemTableManager", "initRecentCardList queryRecentFiles currentQueryCount: " + queryCount);
                if (queryCount < queryLimt) {
                    break;
                }
            }
        } catch (Exception e) {
            FilesLogger.logError("RecentItemTableManager", "initRecentCardList queryRecentFiles load ERROR --> " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        FilesLogger.logInfo("RecentItemTableManager", "initRecentCardList queryRecentFiles cursor end " + list.size());
    }

    /**
     * Builds the where clause for cleanExpiredData. With startRid 500 and endDate 9000 it gives (
     * _rid < 500 and date_modified < 9000 ); with startRid 0 or less it gives date_modified < 9000
     * alone.
     */
    public final String buildDeleteSelection(long endDate, long startRid) {
        StringBuilder selection = new StringBuilder();
        if (startRid > 0) {
            selection.append(" ( ")
                    .append("_rid")
                    .append(" < ")
                    .append(startRid)
                    .append(" and ")
                    .append("date_modified")
                    .append(" < ")
                    .append(endDate)
                    .append(" ) ");
        } else {
            selection.append("date_modified").append(" < ").append(endDate);
        }
        return selection.toString();
    }

    /**
     * Walks the recent rows in ascending _rid and starts recording at the first row whose
     * date_modified is at or after endDate; from then on every row is recorded, whatever its date.
     * Returns the last recorded rid, the highest, or -1 when nothing is recorded. Example: rids 1,
     * 2, 3 with dates 50, 120, 80 and endDate 100 give ridList {2:120, 3:80}, sortList [2, 3] and
     * the result 3.
     */
    public final long queryRidAndDateModified(ContentResolver resolver, TreeMap<Integer, Long> ridList,
                                         ArrayList<Integer> sortList, long endDate) {
        Cursor cursor = null;
        long startId = -1;
        try {
            String[] proCols = new String[]{
                    "_rid",
                    "date_modified"
            };
            String selection = "_rid > 0 ";
            cursor = resolver.query(MediaProjections.RECENT_ITEMS_URI, proCols,
                    selection, null, "_rid asc");
            if (cursor == null || cursor.getCount() == 0) {
                return startId;
            }
            int ridColumnIdx = cursor.getColumnIndex("_rid");
            int dateModifiedIdx = cursor.getColumnIndex("date_modified");
            boolean isStartAccounting = false;
            int rid;
            long dataModified;
            while (cursor.moveToNext()) {
                rid = cursor.getInt(ridColumnIdx);
                dataModified = cursor.getLong(dateModifiedIdx);
                if (!isStartAccounting && dataModified >= endDate) {
                    isStartAccounting = true;
                }
                if (isStartAccounting) {
                    startId = rid;
                    ridList.put(rid, dataModified);
                    // sortList keeps ascending rid order, so updateRecentCardList takes its first
                    // element as the lowest rid of the range.
                    sortList.add(rid);
                }
            }
        } catch (Exception e) {
            FilesLogger.logError("RecentItemTableManager", "queryRecentData load ERROR --> " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return startId;
    }

    /**
     * Returns delete operations, matched on _rid, for each recorded rid whose media-store id is no
     * longer in mediaStoreIdMaps. This works because the _rid of media-store rows is the
     * media-store _id (see sortOrder in queryNewDataInMediaStore and setRid in convertToFileList).
     */
    public final ArrayList<ContentProviderOperation> buildDeleteOpsForMissing(ArrayList<Integer> sortRid,
                                                            Map<Integer, String> mediaStoreIdMaps) {
        ArrayList<Integer> waitDeleteList = new ArrayList<Integer>();
        for (Integer id : sortRid) {
            if (!mediaStoreIdMaps.containsKey(id)) {
                waitDeleteList.add(id);
            }
        }
        return buildDeleteOps(waitDeleteList, "_rid");
    }

    /**
     * Queues one recent-table row for a file placed in a group during the full scan; remote files
     * are skipped, so they appear in groups but get no row. group_id ties the row to its group.
     */
    public final void buildRecentValues(ArrayList<ContentValues> valuesList, RecentFileBean groupBean,
                                   FileInfo2 fileInfo) {
        if (fileInfo.isRemote()) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("_rid", fileInfo.getRid());
        values.put("file_path", fileInfo.getFilePath());
        values.put("date_added", fileInfo.getAddedDate());
        values.put("date_modified", fileInfo.getDateModify());
        values.put("mime_type", fileInfo.getMineType());
        values.put("media_type", fileInfo.getFileType());
        values.put("parent_path", groupBean.getPrimaryDirectory());
        values.put("package", groupBean.getPkgName());
        values.put("datetaken", fileInfo.getDateTaken());
        values.put("deleted", 0);
        values.put("duration", fileInfo.getDuration());
        values.put("group_id", groupBean.getGroupId());
        valuesList.add(values);
    }

    /**
     * Returns delete operations, matched on _id, for each negative-rid row whose path is missing
     * from the current cloud and white map or whose current entry collectChangedEntries marked
     * with operation 2. A changed entry is therefore deleted by these operations and inserted
     * again by addRecentCards, and updateRecentCardList applies the deletes first.
     */
    public final ArrayList<ContentProviderOperation> collectStaleOps(
            Map<String, MediaItem2> recentRecordsMap, Map<String, MediaItem2> currentFilesMap) {
        ArrayList<Integer> waitDeleteList = new ArrayList<Integer>();
        for (Map.Entry<String, MediaItem2> entry : recentRecordsMap.entrySet()) {
            String path = entry.getKey();
            MediaItem2 currentFileBean = currentFilesMap.get(path);
            if (currentFileBean == null || currentFileBean.operation == 2) {
                MediaItem2 deleteBean = entry.getValue();
                if (deleteBean != null) {
                    waitDeleteList.add(deleteBean.id);
                }
            }
        }
        return buildDeleteOps(waitDeleteList, "_id");
    }

    /**
     * Turns one MediaItem2 into a recent-table row and a FileInfo2 added to the group's file list,
     * so the in-memory group and the stored row stay in step. modifyTime is in seconds;
     * lastModified becomes milliseconds, so 1500 becomes 1500000. An item with isSelected gets its
     * media-store id as _rid; otherwise _rid is -1, which queryRecordsByRid with startRid 0 later
     * selects.
     */
    public final void fillContentValues(ArrayList<ContentValues> contentValuesList,
                                   RecentFileBean groupInfoBean, MediaItem2 fileBean) {
        ContentValues values = new ContentValues();
        FileInfo2 fileInfo = FileBeanConverter.fromPathAndType(fileBean.path, false);
        DrmHelper.checkDrm(fileInfo);
        fileInfo.setId(fileBean.id);
        fileInfo.setBig(true);
        fileInfo.setFromRecent(true);
        fileInfo.setIsFile(true);
        values.put("file_path", fileBean.path);
        values.put("date_added", fileBean.dateAdded);
        values.put("date_modified", fileBean.modifyTime);
        fileInfo.setDateModify(fileBean.modifyTime);
        fileInfo.setLastModified(fileBean.modifyTime * 1000);
        values.put("mime_type", fileBean.displayName);
        values.put("media_type", Integer.valueOf(fileBean.mediaType));
        int mediaType = fileBean.mediaType;
        fileInfo.setPicture(mediaType == 0);
        fileInfo.setFileType((byte) mediaType);
        fileInfo.setFileCategory(mediaType);
        values.put("parent_path", groupInfoBean.getPrimaryDirectory());
        values.put("package", groupInfoBean.getPkgName());
        values.put("datetaken", fileBean.dateTaken);
        fileInfo.setDateTaken(fileBean.dateTaken);
        values.put("deleted", 0);
        values.put("is_cloud", fileBean.isHidden ? 1 : 0);
        values.put("file_size", fileBean.fileSize);
        values.put("file_name", fileBean.title);
        values.put("file_thumbnail_path", fileBean.album);
        values.put("cache_path", fileBean.artist);
        values.put("cloud_file_id", fileBean.mimeType);
        values.put("cloud_status", fileBean.cloudStatus);
        values.put("duration", fileBean.duration);
        fileInfo.setDuration(fileBean.duration);
        values.put("cloud_local_id", fileBean.width);
        if (fileBean.isSelected) {
            values.put("_rid", fileBean.sortOrder);
            fileInfo.setRid(fileBean.sortOrder);
        } else {
            values.put("_rid", -1);
            fileInfo.setRid(-1);
        }

        // A group created in addRecentCards has no file list yet; one is made and attached here
        // before the first file is added.
        ArrayList<FileInfo2> fileInfoList = groupInfoBean.getFileList();
        if (fileInfoList == null) {
            fileInfoList = new ArrayList<FileInfo2>();
            groupInfoBean.setFileList(fileInfoList);
        }
        fileInfoList.add(fileInfo);
        values.put("group_id", groupInfoBean.getGroupId());
        contentValuesList.add(values);
    }

    /**
     * Deletes the group-table rows for a path; returns -1 for an empty path, a null resolver or a
     * caught exception, otherwise the provider's count.
     */
    public int deleteShareFileCardInfo(String path) {
        int delLines = -1;
        if (TextUtils.isEmpty(path)) {
            return delLines;
        }
        try {
            ContentResolver resolver = AppManager.getInstance().getContext().getContentResolver();
            if (resolver == null) {
                FilesLogger.logError("RecentItemTableManager", "deleteShareFileCardInfo ContentResolver is null");
                return delLines;
            }
            delLines = resolver.delete(AppConfig.GROUP_URI,
                    "file_path = ?", new String[] {path});
        } catch (RuntimeException ex) {
            FilesLogger.logError("RecentItemTableManager", "deleteShareFileCardInfo runtime error: " + ex.toString());
        } catch (Exception ex) {
            FilesLogger.logError("RecentItemTableManager", "deleteShareFileCardInfo error: " + ex.toString());
        }
        return delLines;
    }

    /**
     * When any count is positive, drops the file cache and posts the recentfilechange notice; when
     * isFromFa is also true, sends a local broadcast to a fixed package. hasChanges only ORs its
     * three counts, so their order in the call does not matter.
     */
    public final void notifyFaChanged(int addCount, int cleanCount, int deleteCount, boolean isFromFa) {
        if (hasChanges(cleanCount, addCount, deleteCount)) {
            FilesLogger.logInfo("RecentItemTableManager", "refresh from FA ");
            clearCache();
            FaRefreshNotifier.getInstance().postNotify("recentfilechange");
            if (isFromFa) {
                FilesLogger.logInfo("RecentItemTableManager", "updateData from FA true");
                final String notice = "com.huawei.hidisk.local.file.change";
                Intent it = new SafeIntent(new Intent(notice));
                it.setPackage("com.huawei.filemanager");
                Context context = AppManager.getInstance().getContext();
                LocalBroadcastHelper.getInstance(context).sendBroadcast(it);
            }
        }
    }

    /**
     * Deletes the recent-table rows for a path; returns -1 for an empty path, a null resolver or a
     * caught exception, otherwise the provider's count.
     */
    public int deleteShareFileInfo(String path) {
        int delLines = -1;
        if (TextUtils.isEmpty(path)) {
            return delLines;
        }
        try {
            ContentResolver resolver = AppManager.getInstance().getContext().getContentResolver();
            if (resolver == null) {
                FilesLogger.logError("RecentItemTableManager", "deleteShareFileInfo ContentResolver is null");
                return delLines;
            }
            delLines = resolver.delete(MediaProjections.RECENT_ITEMS_URI,
                    "file_path = ?", new String[] {path});
        } catch (RuntimeException ex) {
            FilesLogger.logError("RecentItemTableManager", "deleteShareFileInfo runtime error: " + ex.toString());
        } catch (Exception ex) {
            FilesLogger.logError("RecentItemTableManager", "deleteShareFileInfo error: " + ex.toString());
        }
        return delLines;
    }

    public final void clearListLocked(LinkedList<MediaStoreFileBean> list) {
        lock.lock();
        try {
            list.clear();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Splits the items into two delete sets: items from the recent table that are not from quick
     * access are deleted by _id; all others are deleted by _rid, and only when their id is
     * positive. Items without a path are skipped, and an empty set makes applyDeleteBatch return
     * without a call.
     */
    public void deleteRecentItems(CopyOnWriteArrayList<FileInfo2> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        ArrayList<Integer> faRecentIds = new ArrayList<Integer>();
        ArrayList<Integer> recentIds = new ArrayList<Integer>();
        for (CommonFileBean info : items) {
            if (TextUtils.isEmpty(info.getFilePath())) {
                continue;
            }
            if (!info.isFromRecent() || info.isFromQuickAccess()) {
                if (info.getId() > 0) {
                    recentIds.add(info.getId());
                }
                continue;
            }
            faRecentIds.add(info.getId());
        }
        applyDeleteBatch(buildDeleteOps(faRecentIds, "_id"));
        applyDeleteBatch(buildDeleteOps(recentIds, "_rid"));
    }

    /**
     * For each group, sorts its files by FileInfo2's natural order and makes the first file's date
     * the group's last update time when it is positive and different. Groups with no files are
     * removed; type 22 groups keep their time unsorted.
     */
    public final void updateGroupTime(ArrayList<RecentFileBean> result) {
        Iterator<RecentFileBean> iterator = result.iterator();
        while (iterator.hasNext()) {
            RecentFileBean groupInfoBean = iterator.next();
            if (groupInfoBean.getFileList() == null || groupInfoBean.getFileList().size() == 0) {
                iterator.remove();
                continue;
            }
            if (groupInfoBean.getType() == 22 ||
                    groupInfoBean.getFileList() == null || groupInfoBean.getFileList().isEmpty()) {
                continue;
            }
            Collections.sort(groupInfoBean.getFileList());
            long lastUpdateTime = groupInfoBean.getFileList().get(0).getDateModify();
            if (lastUpdateTime > 0 && groupInfoBean.getLastUpdateTime() != lastUpdateTime) {
                FilesLogger.logInfo("RecentItemTableManager", "update group time");
                groupInfoBean.setLastUpdateTime(lastUpdateTime);
            }
        }
    }

    /**
     * Removes groups whose source is shielded: by package name when the group has one, otherwise
     * by primary directory, matched against the map's values. Each removed group lowers msg.arg2
     * by its file count, so 12 with a removed group of 3 files becomes 9. With nothing shielded
     * the input is returned as a shallow copy and left intact; otherwise the input list is cleared
     * after filtering.
     */
    public ArrayList<RecentFileBean> filterShieldedBeans(
            ArrayList<RecentFileBean> totalGroupInfoList, Message msg) {
        Map<String, String> shieldedSources = ShieldSourceHelper.getInstance(
            AppManager.getInstance().getContext()).getAllSources();
        if (shieldedSources == null || shieldedSources.isEmpty()) {
            return (ArrayList<RecentFileBean>) totalGroupInfoList.clone();
        }

        ArrayList<RecentFileBean> ret = new ArrayList<RecentFileBean>();
        for (RecentFileBean groupInfo : totalGroupInfoList) {
            if (groupInfo == null) {
                continue;
            }
            if (!TextUtils.isEmpty(groupInfo.getPkgName())) {
                if (shieldedSources.containsValue(groupInfo.getPkgName())) {
                    adjustMessageCount(msg, groupInfo);
                    continue;
                }
            } else if (shieldedSources.containsValue(groupInfo.getPrimaryDirectory())) {
                adjustMessageCount(msg, groupInfo);
                continue;
            }
            ret.add(groupInfo);
        }
        totalGroupInfoList.clear();
        return ret;
    }

    /**
     * Returns a new list holding each item that has isHidden set or for which
     * RecentFileUtil.shouldShowPath returns false; all other items are left out. The path settings
     * are read once before the loop instead of once per item.
     */
    public final ArrayList<MediaItem2> filterUnwanted(
            ArrayList<MediaItem2> mediaItem2ArrayList) {
        ArrayList<MediaItem2> lastResult = new ArrayList<MediaItem2>();
        if (mediaItem2ArrayList.size() > 0) {
            boolean isAssetMode = SpUtil.hasPathForClone();
            boolean hasUserPath = PathManager.getInstance().getUserStoragePath() != null;
            ProgressCallback pathConfig = PathManager.getInstance().getPathConfig();
            for (int i = 0; i < mediaItem2ArrayList.size(); i++) {
                MediaItem2 bean = mediaItem2ArrayList.get(i);
                if (bean.isHidden
                        || !RecentFileUtil.shouldShowPath(bean.path, bean.mediaType,
                                isAssetMode, hasUserPath, pathConfig)) {
                    lastResult.add(bean);
                }
            }
        }
        return lastResult;
    }

    /**
     * Appends at most the first five files (indexes 0 to 4) to the cache under syncLock; an
     * existing cache is extended, not replaced.
     */
    public final void cacheTopFiles(ArrayList<FileInfo2> fileInfoList) {
        synchronized (syncLock) {
            if (fileInfoList != null && !fileInfoList.isEmpty()) {
                for (int index = 0; index < fileInfoList.size(); index++) {
                    addToCache(fileInfoList.get(index));
                    if (index == 4) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Groups the files of one scan window into cards. A file joins an existing group when it falls
     * on the same day, has the same type, is close in time and has the same package or, when the
     * package is unknown, the same storage display path; otherwise it starts a new group at index
     * 0. Group ids continue from curGroupId. Each placement also queues a recent-table row through
     * buildRecentValues. The input list is cleared at the end.
     */
    public ArrayList<RecentFileBean> generateRecentCards(ArrayList<FileInfo2> onceList,
                                                         long curGroupId, ArrayList<ContentValues> values,
                                                         Map<String, String> folderCustomNameMap) {
        FilesLogger.logInfo("RecentItemTableManager", "initRecentCardList generateRecentCard start");
        ArrayList<RecentFileBean> groupList = new ArrayList<RecentFileBean>();
        boolean needScanExtSdcard = !RecentFileUtil.isRecentScanCountTwo();
        boolean isAssetMode = SpUtil.hasPathForClone();
        boolean hasUserPath = PathManager.getInstance().getUserStoragePath() != null;
        ProgressCallback pathConfig = PathManager.getInstance().getPathConfig();

        for (int i = 0; i < onceList.size(); i++) {
            FileInfo2 fileInfo = onceList.get(i);
            // A cleared scanning flag ends the loop and returns the groups built so far, but
            // remote files are still placed.
            if (!scanning && !fileInfo.isRemote()) {
                return groupList;
            }
            byte fileType = fileInfo.getFileType();
            String filePath = fileInfo.isRemote() ? fileInfo.getSrcPath2() : fileInfo.getFilePath();
            // Keeps everything up to and including the last slash: /a/b/c.jpg gives /a/b/.
            String primaryCurrentDirectory = filePath.substring(0, filePath.lastIndexOf("/") + 1);

            // Fills the package and storage-path caches for this directory first, so the two
            // lookups below find entries.
            updateFolderCache(primaryCurrentDirectory,
                    needScanExtSdcard, isAssetMode, hasUserPath, pathConfig);
            String parent = RecentFileUtil.getStoragePaths().get(primaryCurrentDirectory.toLowerCase(Locale.ENGLISH));
            String pkgName = RecentFileUtil.getPkg().get(primaryCurrentDirectory);
            if (RecentFileUtil.isShieldedPath(filePath, fileType, pkgName)) {
                continue;
            }
            long curModifyTime = fileInfo.getDateModify();

            boolean isAdd = false;
            for (int j = 0; j < groupList.size(); j++) {
                if (!scanning && !fileInfo.isRemote()) {
                    return groupList;
                }
                RecentFileBean groupInfo = groupList.get(j);
                long groupModifyTime = groupInfo.getDateModified();
                int groupType = groupInfo.getType();
                long groupLastUpdateTime = groupInfo.getLastUpdateTime();

                boolean isSameDay = groupInfo.isSameDay(curModifyTime);
                boolean isSameType = fileType == groupType;

                // The first group in the list, which holds the group created last, also accepts
                // files within 0 to 3600 seconds of its last update; any group accepts files
                // within 300 to 3600 seconds of its own date.
                boolean isInTop5List = (j == 0
                        && RecentFileUtil.isInRange(curModifyTime, groupLastUpdateTime, 0L, 3600L))
                        || RecentFileUtil.isInRange(curModifyTime, groupModifyTime, 300L, 3600L);
                boolean isInSameGroup = isSameDay && isSameType && isInTop5List;
                if (!isInSameGroup) {
                    continue;
                }

                if (pkgName != null) {
                    if (pkgName.equals(groupInfo.getPkgName())) {
                        groupInfo.setLastUpdateTime(fileInfo.getDateModify());
                        // Newer files go to the front of the group's file list; the group's last
                        // update time follows the file just added.
                        groupInfo.getFileList().add(0, fileInfo);
                        isAdd = true;
                        buildRecentValues(values, groupInfo, fileInfo);
                        break;
                    }
                } else {
                    if (equalsNonNull(parent, groupInfo.getPrimaryDirectory())) {
                        groupInfo.setLastUpdateTime(fileInfo.getDateModify());
                        groupInfo.getFileList().add(0, fileInfo);
                        isAdd = true;
                        buildRecentValues(values, groupInfo, fileInfo);
                        break;
                    }
                }
            }
            if (!isAdd) {
                ArrayList<FileInfo2> fileInfoList = new ArrayList<FileInfo2>();
                fileInfoList.add(fileInfo);
                RecentFileBean groupInfo = new RecentFileBean();
                ++curGroupId;
                groupInfo.setGroupId(curGroupId);
                groupInfo.setPrimaryDirectory(parent);
                groupInfo.setPath(primaryCurrentDirectory);
                groupInfo.setTitle(buildTitle(pkgName, parent, pathConfig, folderCustomNameMap, fileInfo));
                groupInfo.setFileList(fileInfoList);
                groupInfo.setType(fileType);
                groupInfo.setPkgName(pkgName);
                groupInfo.setLastUpdateTime(fileInfo.getDateModify());
                groupInfo.setDateModified(fileInfo.getDateModify());
                groupList.add(0, groupInfo);
                buildRecentValues(values, groupInfo, fileInfo);
            }
        }
        FilesLogger.logInfo("RecentItemTableManager", "initRecentCardList generateRecentCard end");
        onceList.clear();
        removeUnknownBeans(groupList);
        return groupList;
    }

    /**
     * Locks on the singleton itself, as setStatus does, not on syncLock; clearing scanning here
     * also stops a running scan.
     */
    public void resetStatus() {
        synchronized (RecentItemTableManager.getInstance()) {
            FilesLogger.logInfo("RecentItemTableManager", "resetStatus: " + scanning);
            status = 0;
            scanning = false;
        }
    }

    /**
     * A remote file whose parent is the primary storage root is titled with the remote device's
     * name; if that name is empty, or in any other case, the title comes from
     * RecentFileUtil.getSourceDisplayName.
     */
    public final String buildTitle(String pkgName, String parent, ProgressCallback pathConfig,
                              Map<String, String> folderCustomNameMap,
                              FileInfo2 fileInfo) {
        String title = null;
        if (fileInfo.isRemote()
                && "/storage/emulated/0/".equalsIgnoreCase(parent)) {
            title = DistributedManager.getInstance().getDeviceName(fileInfo.getRemotePath());
        }
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return RecentFileUtil.getSourceDisplayName(
                pkgName, parent, pathConfig, folderCustomNameMap);
    }

    /**
     * Sends a what 32 message whose arg1 is the caller's result type (18 for the early result, 7
     * for the full result in initRecentCardList) and whose arg2 is the file count less the files
     * of shielded groups. Operator and brand beans are added only when isFromFa is false.
     */
    public final void sendResult(Handler handler, int msgWhat, int addCount,
                            ArrayList<RecentFileBean> totalGroupList, boolean isFromFa) {
        Message msg = handler.obtainMessage();
        msg.what = 32;
        msg.arg1 = msgWhat;
        msg.arg2 = addCount;
        ArrayList<RecentFileBean> result = filterShieldedBeans(totalGroupList, msg);
        if (!isFromFa) {
            result.addAll(RecentBannerManager.getInstance().getOperatorBeanList(AppManager.getInstance().getContext(), false));
            result.addAll(BrandMarketBeanLoader.getInstance().loadBrandMarketBeans(AppManager.getInstance().getContext(), false));
        }
        // Newest group first, as ScanRecentFromDBTask orders the groups of the later loads.
        Collections.sort(result);
        msg.obj = result;
        setSendPending(false);
        RecentHandlerRegistry.getInstance().dispatchMessage(handler.hashCode(), msg);
    }

    /**
     * Expects the groups to be ordered by dateModified, newest first. Returns the first index
     * whose group is older than curModifyTime; if there is none it returns the last index, and 0
     * for an empty list. With dates [500, 300, 100], 400 gives 1 and 50 gives 2.
     */
    public final int findInsertIndex(ArrayList<RecentFileBean> groupList, long curModifyTime) {
        int extSdcardInsertIndex = 0;
        for (int j = 0; j < groupList.size(); j++) {
            RecentFileBean groupInfoBean = groupList.get(j);
            long groupModifyTime = groupInfoBean.getDateModified();
            if (curModifyTime > groupModifyTime) {
                return j;
            }
            extSdcardInsertIndex = j;
        }
        return extSdcardInsertIndex;
    }

    /**
     * Cloud items share the fixed key /Netdisk; local paths keep everything up to and including
     * the last slash.
     */
    public final String getPrimaryDirectory(String filePath, boolean isNetdisk) {
        return isNetdisk ? "/Netdisk"
                : filePath.substring(0, filePath.lastIndexOf("/") + 1);
    }

    /**
     * Formats the time in the default zone, parses the text back, which drops the milliseconds,
     * and renders the result as RFC 3339 with a UTC zone; any failure falls back to
     * TimeUtil.formatLocalTime. A new SimpleDateFormat is made on every call, which keeps
     * concurrent callers off a shared instance; the class is not thread-safe.
     */
    public final String getDateTimeString(long longTime) {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String retStr;
        try {
            Date date = new Date(longTime);
            String dateStr = formatter.format(date);
            Date newDate = formatter.parse(dateStr);
            TimeZone timeZone = TimeZone.getTimeZone("UTC");
            DateTime dateTime = new DateTime(newDate, timeZone);
            retStr = dateTime.toStringRfc3339();
        } catch (Exception e) {
            FilesLogger.logError("RecentItemTableManager", "queryRecentFileList getDateTimeString exception : "
                    + e.toString());
            retStr = TimeUtil.formatLocalTime(longTime);
        }
        return retStr;
    }

    /**
     * Creates and stores the File on first use and fills in the size when it is not known yet.
     * Returns milliseconds, or 0 when the file does not exist, as File.lastModified does.
     */
    public final long getFileModifyTime(FileInfo2 fileInfo) {
        File file = fileInfo.getFile();
        if (file == null) {
            file = new File(fileInfo.getFilePath());
            fileInfo.setFile(file);
        }
        if (fileInfo.getFileSize() <= 0) {
            fileInfo.setFileSize(file.length());
        }
        return file.lastModified();
    }

    /**
     * Gives date_modified > the start of the 30-day window in seconds, the value that
     * getTimeMillisBefore multiplies by 1000.
     */
    public final String buildDateSelection() {
        long startDate = RecentFileUtil.getDateOffsetSeconds(System.currentTimeMillis(), 30);
        StringBuilder buildBuilder = new StringBuilder(24);
        buildBuilder.append("date_modified")
                .append(" > ")
                .append(startDate);
        return buildBuilder.toString();
    }

    /**
     * Returns -1 when the column is missing or the lookup throws; queryRecentFiles only reads this
     * index when type is below 0 and not -2.
     */
    public final int getMediaTypeIndex(Cursor cursor) {
        int mediaTypeIndex = -1;
        try {
            mediaTypeIndex = cursor.getColumnIndex("media_type");
        } catch (Exception e) {
            FilesLogger.logError("RecentItemTableManager", "initRecentCardList get mediaTypeIndex error");
        }
        return mediaTypeIndex;
    }

    public void setStatus(int status) {
        synchronized (RecentItemTableManager.getInstance()) {
            FilesLogger.logInfo("RecentItemTableManager", "current status: " + this.status + ", setStatus: " + status);
            this.status = status;
        }
    }

    /**
     * True when neither the storage-path map nor the package map holds a value for the directory,
     * meaning it has not been resolved yet.
     */
    public final boolean updateFolderCacheFlag(String currentPkg, String zeroPkg) {
        return TextUtils.isEmpty(zeroPkg) && TextUtils.isEmpty(currentPkg);
    }

    /**
     * Resolves a directory at most once: if it has no package and no storage path, its folder name
     * is stored in the package map; if that is still empty, the display path is stored in the
     * storage-path map. The storage-path map is keyed by the lowercase path and the package map by
     * the path as given, so /A/B/ is stored under /a/b/ in the first and /A/B/ in the second.
     */
    public final void updateFolderCache(String primaryCurrentDirectory,
                                           boolean needScanExtSdcard,
                                           boolean isAssetMode, boolean hasUserPath,
                                           ProgressCallback pathConfig) {
        Map<String, String> storagePaths = RecentFileUtil.getStoragePaths();
        String storageKey = primaryCurrentDirectory.toLowerCase(Locale.ENGLISH);
        String zeroPkg = storagePaths.get(storageKey);
        String currentPkg = RecentFileUtil.getPkg().get(primaryCurrentDirectory);

        if (updateFolderCacheFlag(currentPkg, zeroPkg)) {
            currentPkg = RecentSourceCache.getFolderName(primaryCurrentDirectory,
                    needScanExtSdcard, isAssetMode, hasUserPath);
            RecentFileUtil.getPkg().put(primaryCurrentDirectory, currentPkg);
        }

        if (updateFolderCacheFlag(currentPkg, zeroPkg)) {
            String displayPath = PathManager.getInstance().getDisplayPath(
                    primaryCurrentDirectory, true, false, pathConfig);
            RecentFileUtil.getStoragePaths().put(storageKey, displayPath);
        }

    }

    /**
     * Apk rows are read with type 0, so convertToFileList derives their category from the path and
     * mime type.
     */
    public void queryRecentApks(ContentResolver resolver, String baseSelection, String[] selectionArgs,
                                LinkedList<MediaStoreFileBean> list) {
        FilesLogger.logInfo("RecentItemTableManager", "initRecentCardList getRecentApks start");
        String selection = buildApkSelection() + " AND " + baseSelection;
        queryRecentFiles(resolver, MediaProjections.EXTERNAL_FILES_URI.buildUpon().
                build(), selection, selectionArgs, list, MediaProjections.PATH_PROJECTION, 0);
        FilesLogger.logInfo("RecentItemTableManager", "initRecentCardList getRecentApks end " + list.size());
    }

    /**
     * Rows from the audio table are tagged 2, which getMediaCategory turns into category 1
     * (audio); then audio files outside the audio table are added with buildAudioSelection.
     */
    public void queryRecentAudios(ContentResolver resolver, String baseSelection, String[] selectionArgs,
                                  LinkedList<MediaStoreFileBean> list) {
        FilesLogger.logInfo("RecentItemTableManager", "initRecentCardList getRecentAudios start");
        String selection = baseSelection + " AND _size > 0";
        queryRecentFiles(resolver, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs, list,
                MediaProjections.FILE_PROJECTION, 2);
        addRecentNoMediaAudios(list, resolver, baseSelection, selectionArgs);
        FilesLogger.logInfo("RecentItemTableManager", "initRecentCardList getRecentAudios end " + list.size());
    }

    /**
     * Sets the thumbnail path on recent-table rows matching filePath exactly; returns the updated
     * row count, or -1 for a null resolver or a caught exception.
     */
    public int updateCloudThumbnailPath(String thumbnailPath, String filePath) {
        int updateLines = -1;
        try {
            ContentResolver resolver = AppManager.getInstance().getContext().getContentResolver();
            if (resolver == null) {
                FilesLogger.logError("RecentItemTableManager", "updateCloudFileThumbnailPath ContentResolver is null");
                return updateLines;
            }
            ContentValues fileInfoValue = new ContentValues();
            fileInfoValue.put("file_thumbnail_path", thumbnailPath);
            updateLines = resolver.update(MediaProjections.RECENT_ITEMS_URI, fileInfoValue,
                    "file_path = ?", new String[] {filePath});
        } catch (RuntimeException ex) {
            FilesLogger.logError("RecentItemTableManager", "updateCloudFileThumbnailPath runtime error: " + ex.toString());
        } catch (Exception ex) {
            FilesLogger.logError("RecentItemTableManager", "updateCloudFileThumbnailPath error: " + ex.toString());
        }
        return updateLines;
    }

    /**
     * Appends under the static lock because several query tasks may append to the same list at
     * once.
     */
    public final void addLocked(LinkedList<MediaStoreFileBean> list, MediaStoreFileBean mediaStoreFileBean) {
        lock.lock();
        try {
            list.add(mediaStoreFileBean);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Compress rows are read with type 0; getMediaCategory then derives their category from the
     * path and mime type.
     */
    public void queryRecentCompress(ContentResolver resolver, String baseSelection, String[] selectionArgs,
                                    LinkedList<MediaStoreFileBean> list) {
        FilesLogger.logInfo("RecentItemTableManager", "initRecentCardList getRecentCompress start");
        String selection = buildCompressSelection() + " AND " + baseSelection;
        queryRecentFiles(resolver, MediaProjections.EXTERNAL_FILES_URI.buildUpon().
                build(), selection, selectionArgs, list, MediaProjections.PATH_PROJECTION, 0);
        FilesLogger.logInfo("RecentItemTableManager", "initRecentCardList getRecentCompress end " + list.size());
    }

    /**
     * After a rename, points the first cached entry with the old path at the new file, updating
     * its path, name and File; nothing happens when there is no cache.
     */
    public void updateFaCaches(FileInfo2 old, File newFile) {
        synchronized (syncLock) {
            if (null == recentCache) {
                return;
            }
            try {
                for (CommonFileBean bean : recentCache) {
                    if (bean == null) {
                        continue;
                    }
                    if (TextUtils.equals(old.getFilePath(), bean.getFilePath())) {
                        bean.setFilePath(newFile.getPath());
                        bean.setFileName(newFile.getName());
                        bean.setFile(newFile);
                        break;
                    }
                }
            } catch (Exception e) {
                FilesLogger.logError("RecentItemTableManager", "updateFaCaches error: " + e.getMessage());
            }
        }
    }

    public final void addRecentNoMediaImages(LinkedList<MediaStoreFileBean> list, ContentResolver resolver,
                                        String baseSelection, String[] selectionArgs) {
        FilesLogger.logInfo("RecentItemTableManager", "initRecentCardList addRecentNoMediaImages start");
        StringBuilder cardSelection = buildNoMediaImageSelection();
        // No source keeps such files outside the media store: there is nothing to query.
        if (cardSelection.length() == 0) {
            return;
        }
        // The caller's date window is ANDed onto the no-media clause; type 0 lets
        // convertToFileList derive the category from the mime type.
        String selection = cardSelection + " AND " + baseSelection;
        queryRecentFiles(resolver, MediaProjections.EXTERNAL_FILES_URI.buildUpon().
                build(), selection, selectionArgs, list, MediaProjections.BASIC_PROJECTION, 0);
        FilesLogger.logInfo("RecentItemTableManager", "initRecentCardList addRecentNoMediaImages end");
    }

    /**
     * Document rows are read with type 0; convertToFileList then derives their category from the
     * path and mime type.
     */
    public void queryRecentDocs(ContentResolver resolver, String baseSelection, String[] selectionArgs,
                                LinkedList<MediaStoreFileBean> list) {
        FilesLogger.logInfo("RecentItemTableManager", "initRecentCardList getRecentDocs start");
        String selection = buildDocSelection() + " AND " + baseSelection;
        queryRecentFiles(resolver, MediaProjections.EXTERNAL_FILES_URI.buildUpon().
                build(), selection, selectionArgs, list, MediaProjections.PATH_PROJECTION, 0);
        FilesLogger.logInfo("RecentItemTableManager", "initRecentCardList getRecentDocs end " + list.size());
    }

    /**
     * Rebuilds the cache from the card groups: it skips types 20, 21, 22, 23 and 25 and empty
     * groups, takes up to five files from each of up to five groups, sorts them and caches the
     * first five. At most 25 files are gathered and 5 cached.
     */
    public void buildFaCache(ArrayList<RecentFileBean> recentGroup) {
        clearCache();
        if (recentGroup == null || recentGroup.isEmpty()) {
            return;
        }
        ArrayList<FileInfo2> fileInfoList = new ArrayList<FileInfo2>();
        int groupCount = 0;
        for (RecentFileBean group : recentGroup) {
            if (group == null || isIgnoredType(group.getType())) {
                continue;
            }
            ArrayList<FileInfo2> fileList = group.getFileList();
            if (fileList == null || fileList.isEmpty()) {
                continue;
            }
            groupCount++;
            int fileCount = 0;
            for (FileInfo2 file : fileList) {
                if (file == null) {
                    continue;
                }
                fileInfoList.add(file);
                fileCount++;
                if (fileCount == 5) {
                    break;
                }
            }
            if (groupCount == 5) {
                break;
            }
        }
        Collections.sort(fileInfoList);
        cacheTopFiles(fileInfoList);
    }

    public final void addRecentNoMediaVideos(LinkedList<MediaStoreFileBean> list, ContentResolver resolver,
                                        String baseSelection, String[] selectionArgs) {
        FilesLogger.logInfo("RecentItemTableManager", "initRecentCardList addRecentNoMediaVideos start");
        StringBuilder cardSelection = buildNoMediaVideoSelection();
        // No source keeps such files outside the media store: there is nothing to query.
        if (cardSelection.length() == 0) {
            return;
        }
        // Hidden paths and files of size zero are already excluded by the card selection; the date
        // window is ANDed on.
        String selection = cardSelection + " AND " + baseSelection;
        queryRecentFiles(resolver, MediaProjections.EXTERNAL_FILES_URI.buildUpon().
                build(), selection, selectionArgs, list, MediaProjections.DURATION_PROJECTION, 0);
        FilesLogger.logInfo("RecentItemTableManager", "initRecentCardList addRecentNoMediaVideos end");
    }

    /**
     * Drains the media list into FileInfo2 entries, dropping unsafe paths, entries that are not
     * regular files and ids in whiteSet. The rid is the media-store id, and date_modified in
     * seconds becomes lastModified in milliseconds.
     */
    public final ArrayList<FileInfo2> convertToFileList(LinkedList<MediaStoreFileBean> mediaList,
                                                Set<Integer> whiteSet) {
        FilesLogger.logInfo("RecentItemTableManager", "initRecentCardList getRecentFile start");
        ArrayList<FileInfo2> openFileList = new ArrayList<FileInfo2>();
        Iterator<MediaStoreFileBean> it = mediaList.iterator();
        while (it.hasNext()) {
            MediaStoreFileBean item = it.next();
            String path = item.getData();
            if (!HiDiskCommonUtil.isSafePath(path)) {
                it.remove();
                continue;
            }
            String mimeType = item.getMimeType();
            int mediaType = getMediaCategory(item.getMediaType(), path, mimeType);
            // For category 6 the converter is told to ignore the stored mime type, and further
            // down the type is taken from the mime guessed from the file extension.
            boolean ignoreMime = mediaType == 6;
            FileInfo2 fileInfo = FileBeanConverter.fromPathWithFlags(path, ignoreMime, false);

            if (!fileInfo.isFile()) { // recent file is just file, not folder
                it.remove();
                continue;
            }
            if (whiteSet.contains(item.getId())) {
                it.remove();
                continue;
            }

            fileInfo.setRid(item.getId());
            fileInfo.setDateModify(item.getDateModify());
            fileInfo.setLastModified(item.getDateModify() * 1000);
            fileInfo.setMineType(mimeType);
            fileInfo.setPicture(mediaType == 0);
            fileInfo.setFileType((byte) mediaType);
            fileInfo.setSubFileInfo("");
            fileInfo.setBig(true);
            fileInfo.setFromRecent(true);
            fileInfo.setDuration(item.getDuration());

            boolean shouldSetType = ignoreMime && !TextUtils.isEmpty(path) && path.lastIndexOf('.') != -1;
            if (shouldSetType) {
                String mimetype = MimeTypeUtils.getFileInfo(path, false).getMimeType();
                // When the guessed mime does not give a type, the type is set from the path
                // instead; only a successful mime match replaces the stored mime type.
                if (!HiDiskCommonUtil.setFileTypeFromMime(fileInfo, mimetype)) {
                    HiDiskCommonUtil.setFileType(fileInfo, fileInfo.getFilePath(), mimetype, false);
                } else {
                    fileInfo.setMineType(mimetype);
                }
            }
            DrmHelper.checkDrm(fileInfo);
            openFileList.add(fileInfo);
            it.remove();
        }
        mediaList.clear();
        FilesLogger.logInfo("RecentItemTableManager", "initRecentCardList getRecentFile end  " + openFileList.size());
        return openFileList;
    }

    /**
     * Lowers msg.arg2 by the group's file count; a group without a file list leaves it unchanged.
     */
    public final void adjustMessageCount(Message msg, RecentFileBean groupInfo) {
        if (groupInfo.getFileList() == null) {
            return;
        }
        msg.arg2 -= groupInfo.getFileList().size();
    }

    /**
     * buildAudioSelection asks buildCardSelection for type 1; an empty selection means there is no
     * no-media audio clause and nothing to query.
     */
    public final void addRecentNoMediaAudios(LinkedList<MediaStoreFileBean> list, ContentResolver resolver,
                                        String baseSelection, String[] selectionArgs) {
        FilesLogger.logInfo("RecentItemTableManager", "initRecentCardList addRecentNoMediagetRecentAudios start");
        StringBuilder cardSelection = buildAudioSelection();
        // No source keeps such files outside the media store: there is nothing to query.
        if (cardSelection.length() == 0) {
            return;
        }
        String selection = cardSelection + " AND " + baseSelection;
        queryRecentFiles(resolver, MediaProjections.EXTERNAL_FILES_URI.buildUpon().
                build(), selection, selectionArgs, list, MediaProjections.FILE_PROJECTION, 0);
        FilesLogger.logInfo("RecentItemTableManager", "initRecentCardList addRecentNoMediagetRecentAudios end");
    }

    /**
     * Rows from the images table are tagged 1, which getMediaCategory turns into category 0
     * (image); image files outside that table follow.
     */
    public void queryRecentImages(ContentResolver resolver, String baseSelection, String[] selectionArgs,
                                  LinkedList<MediaStoreFileBean> list) {
        FilesLogger.logInfo("RecentItemTableManager", "initRecentCardList getRecentImages start");
        String selection = baseSelection + " AND _size > 0";
        queryRecentFiles(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection,
                selectionArgs, list, MediaProjections.BASIC_PROJECTION, 1);
        addRecentNoMediaImages(list, resolver, baseSelection, selectionArgs);
        FilesLogger.logInfo("RecentItemTableManager", "initRecentCardList getRecentImages end " + list.size());
    }

    /**
     * Incremental update of the recent cards. It adds media-store rows newer than the recorded rid
     * range, removes rows that are expired or whose media-store source is gone, merges cloud and
     * white-listed entries, then posts one or two what 32 messages unless isFromFa is set. Each
     * addRecentCards call saves rows and group data as it goes.
     */
    public void updateRecentCardList(Handler handler, ArrayList<CloudFileInfo> fileInfos, boolean isFluency, boolean isFromFa) {

        FilesLogger.logInfo("RecentItemTableManager", "updateRecentCardList start , isFromFA = " + isFromFa);

        final ContentResolver resolver = AppManager.getInstance().getContext().getContentResolver();
        // endDate is the start of the 30-day window in seconds; rows modified before it count as
        // expired.
        final long endDate = RecentFileUtil.getDateOffsetSeconds(System.currentTimeMillis(), 30);
        int addCount = 0;
        int cleanCount = 0;
        int deleteCount = 0;
        ArrayList<MediaItem2> onceUpdateMediaList = new ArrayList<MediaItem2>();

        ArrayList<ContentProviderOperation> opsList = new ArrayList<ContentProviderOperation>();

        TreeMap<Integer, Long> ridList = new TreeMap<Integer, Long>();
        ArrayList<Integer> sortList = new ArrayList<Integer>();
        // endId is the highest recorded rid in the window, or -1 when none is recorded; startId is
        // the lowest, or -1 when sortList is empty.
        long endId = queryRidAndDateModified(resolver, ridList, sortList, endDate);
        long startId = -1L;
        if (sortList.size() > 0) {
            startId = sortList.get(0);
        }

        onceUpdateMediaList.addAll(queryNewDataInMediaStore(resolver, endDate, endId, startId, ridList));

        ArrayList<RecentFileBean> totalGroupInfoList = RecentGroupDbManager.getInstance().queryRecentCardList(resolver);
        ArrayList<MediaItem2> newUpdateMediaList = filterUnwanted(onceUpdateMediaList);
        // true makes addRecentCards check that each local file still exists before adding it.
        addCount += addRecentCards(newUpdateMediaList, totalGroupInfoList, true);
        onceUpdateMediaList.clear();
        FilesLogger.logInfo("RecentItemTableManager", "updateRecentCardList addCount:" + addCount);

        //fa Update The Cache First
        notifyFaChanged(addCount, 0, 0, isFromFa);

        // The first message is sent only for the UI path and only when something was added; until
        // the full scan has reached count two, the method returns here and skips the cleanup
        // below.
        boolean isNeedRefresh = addCount > 0 && !isFromFa;
        Message msg = handler.obtainMessage();
        msg.what = 32;
        if (isNeedRefresh) {
            msg.arg2 = addCount;
            prepareMessage(totalGroupInfoList, isFluency, msg);
            if (!RecentFileUtil.isRecentScanCountTwo()) {
                FilesLogger.logInfo("RecentItemTableManager", "first loading is not end, return");
                return;
            }
            RecentHandlerRegistry.getInstance().dispatchMessage(handler.hashCode(), msg);
        }

        // clean recent data
        cleanCount = cleanExpiredData(endDate, startId);

        // A positive endId means rids were recorded, so there is a range whose media-store ids can
        // be compared.
        if (endId > 0) {
            Map<Integer, String> mediaStoreIdMaps = queryMediaStoreId(resolver, startId, endId);

            FilesLogger.logInfo("RecentItemTableManager", "updateRecentCardList queryMediaStoreId end");

            opsList = buildDeleteOpsForMissing(sortList, mediaStoreIdMaps);

            FilesLogger.logInfo("RecentItemTableManager", "updateRecentCardList deleteRecentItem opsList end");
        }

        boolean isHasSpecialData = hasSpecialData(ridList, endDate, endId, startId);

        final HashMap<String, MediaItem2> faMap = buildMediaMap(fileInfos, endDate);

        // Startrid 0 selects the negative-rid rows: the cloud and white entries that
        // fillContentValues wrote without isSelected.
        final Map<String, MediaItem2> recentRecordsMap = queryRecordsByRid(resolver, 0);

        //add
        onceUpdateMediaList.addAll(collectChangedEntries(recentRecordsMap, faMap));

        //clean
        opsList.addAll(collectStaleOps(recentRecordsMap, faMap));

        // Deletes are applied before addRecentCards inserts, so an entry marked changed is first
        // removed and then written again.
        deleteCount += syncMediaOperations(opsList);

        newUpdateMediaList = filterUnwanted(onceUpdateMediaList);
        // false skips the existence check: cloud entries have no local file to test.
        final int whiteAddCount = addRecentCards(newUpdateMediaList, totalGroupInfoList, false);
        onceUpdateMediaList.clear();
        FilesLogger.logInfo("RecentItemTableManager", "updateRecentCardList whiteAddCount:"
                + whiteAddCount + " addCount: " + addCount + " deleteCount:"
                + deleteCount + " cleanCount:" + cleanCount + " mIsForceRefresh:"
                + isForceRefresh + " needRefresh = " + isHasSpecialData);

        notifyFaChanged(addCount, 0, 0, isFromFa);
        notifyFaChanged(whiteAddCount, cleanCount, deleteCount, isFromFa);

        if (isFromFa) {
            FilesLogger.logInfo("RecentItemTableManager", "updateData from FA ");
            return;
        }

        isNeedRefresh = needsRefresh(cleanCount, whiteAddCount, deleteCount, isHasSpecialData);
        msg = handler.obtainMessage();
        msg.what = 32;
        if (isNeedRefresh) {
            msg.arg2 = whiteAddCount;
            // When only additions happened, the in-memory groups are reused; any clean or delete
            // reloads all groups from the database via loadAllBeans.
            if (isOnlyAdded(whiteAddCount, cleanCount, deleteCount)) {
                prepareMessage(totalGroupInfoList, isFluency, msg);
            } else {
                loadAllBeans(handler, isFluency, msg);
            }
        } else if (addCount == 0) {
            loadOperatorBeans(totalGroupInfoList, isFluency, msg);
        }
        if (!RecentFileUtil.isRecentScanCountTwo()) {
            FilesLogger.logInfo("RecentItemTableManager", "first loading is not end 2, return");
            return;
        }
        RecentHandlerRegistry.getInstance().dispatchMessage(handler.hashCode(), msg);
        recentRecordsMap.clear();
        faMap.clear();
        FilesLogger.logInfo("RecentItemTableManager", "updateRecentCardList end");
    }

    /**
     * Creates the cache on first use; callers must hold syncLock, as cacheTopFiles does.
     */
    public final void addToCache(FileInfo2 fileInfo) {
        if (recentCache == null) {
            recentCache = new ArrayList<FileInfo2>();
        }
        recentCache.add(fileInfo);
    }

    public void queryRecentOthers(ContentResolver contentResolver, String baseSelection, String[] selectionArgs,
                                  LinkedList<MediaStoreFileBean> list) {
        FilesLogger.logInfo("RecentItemTableManager", "initRecentCardList getRecentOthers start");
        String selection = buildOthersSelection() + " AND " + baseSelection;
        // Type -2 keeps only rows that isOtherFile accepts and tags them with media type 0.
        queryRecentFiles(contentResolver, MediaProjections.EXTERNAL_FILES_URI.buildUpon().
                build(), selection, selectionArgs, list, MediaProjections.PATH_PROJECTION, -2);
        FilesLogger.logInfo("RecentItemTableManager", "initRecentCardList getRecentOthers end " + list.size());
    }

    /**
     * Compares the current cloud and white entries with the recent rows by path and marks what to
     * write: operation 1 for a path with no row, 2 when the details differ, 3 for a cloud entry
     * whose details match but whose cloud id, thumbnail or cache path differ. Rows whose size
     * field, the deleted flag, is not 0 are never compared, so their paths produce nothing.
     */
    public final ArrayList<MediaItem2> collectChangedEntries(Map<String, MediaItem2> recentFileMap,
                                             Map<String, MediaItem2> faRecentMap) {
        ArrayList<MediaItem2> updateList = new ArrayList<MediaItem2>();
        for (Map.Entry<String, MediaItem2> entry : faRecentMap.entrySet()) {
            String path = entry.getKey();
            MediaItem2 faFile = entry.getValue();
            if (recentFileMap.containsKey(path)) {
                MediaItem2 recentFile = recentFileMap.get(path);
                if (recentFile.size == 0) {
                    boolean isDetailMatch = false;
                    boolean isCloudFlagMatch = false;
                    if (faFile.isHidden == recentFile.isHidden) {
                        if (faFile.isHidden) {
                            // For cloud entries a null title or cloud id on the new side matches
                            // anything, while the cache paths must both be null or be equal.
                            isDetailMatch = (faFile.title == null || faFile.title.equals(recentFile.title))
                                    && faFile.modifyTime == recentFile.modifyTime;
                            boolean isCloudIdMatch = faFile.mimeType == null
                                    || faFile.mimeType.equals(recentFile.mimeType);
                            boolean isAlbumMatch = faFile.album == null
                                    || faFile.album.equals(recentFile.album);
                            boolean isCachePathMatch = (faFile.artist == null && recentFile.artist == null)
                                    || (faFile.artist != null && faFile.artist.equals(recentFile.artist));
                            isCloudFlagMatch = isCloudIdMatch && isAlbumMatch && isCachePathMatch;
                        } else {
                            isDetailMatch = faFile.path.equals(recentFile.path)
                                    && faFile.modifyTime == recentFile.modifyTime
                                    && faFile.mediaType == recentFile.mediaType;
                        }
                    }

                    // A cloud and local mismatch in isHidden leaves isDetailMatch false, so such a
                    // path is marked 2 even when nothing else differs.
                    boolean isDeleteWhiteFile = faFile.isHidden && !isCloudFlagMatch;
                    if (!isDetailMatch) {
                        faFile.operation = 2;
                        updateList.add(faFile);
                    } else if (isDeleteWhiteFile) {
                        faFile.operation = 3;
                        updateList.add(faFile);
                    }
                }
            } else {
                faFile.operation = 1;
                updateList.add(faFile);
            }
        }
        return updateList;
    }

    /**
     * Applies delete operations in batches of 1000; a failed batch is logged and cleared, and the
     * next batch still runs. The call after the loop applies the rest: 2500 operations go as 1000,
     * 1000 and 500, and exactly 2000 end with an empty batch.
     */
    public final void applyDeleteBatch(ArrayList<ContentProviderOperation> opsList) {
        FilesLogger.logInfo("RecentItemTableManager", "applyDelBatch");
        if (opsList == null || opsList.size() == 0) {
            return;
        }
        ContentResolver resolver = AppManager.getInstance().getContext().getContentResolver();
        ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
        for (ContentProviderOperation op : opsList) {
            batch.add(op);
            if (batch.size() >= 1000) {
                try {
                    resolver.applyBatch("com.huawei.hidisk.filemanager.recentfileprovider", batch);
                } catch (RemoteException e) {
                    FilesLogger.logError("RecentItemTableManager", "applyDelBatch RemoteException --> " + e.toString());
                } catch (OperationApplicationException e) {
                    FilesLogger.logError("RecentItemTableManager", "applyDelBatch  OperationApplicationException --> " + e.toString());
                } catch (Exception e) {
                    FilesLogger.logError("RecentItemTableManager", "applyDelBatch  Exception --> " + e.toString());
                } finally {
                    batch.clear();
                }
            }
        }
        try {
            resolver.applyBatch("com.huawei.hidisk.filemanager.recentfileprovider", batch);
        } catch (RemoteException e) {
            FilesLogger.logError("RecentItemTableManager", "applyDelBatch RemoteException --> " + e.toString());
        } catch (OperationApplicationException e) {
            FilesLogger.logError("RecentItemTableManager", "applyDelBatch  OperationApplicationException --> " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError("RecentItemTableManager", "applyDelBatch  Exception --> " + e.toString());
        } finally {
            batch.clear();
        }
        FilesLogger.logInfo("RecentItemTableManager", "applyDelBatch end");
    }

    /**
     * Places each item into a group and queues its recent-table row, then saves the groups and
     * rows. A match needs the same day, same type and time closeness from matchesGroup, plus the
     * same package or primary directory from matchesBean; otherwise a new group is inserted at the
     * index from findInsertIndex. Returns the rows saved less the items marked operation 3 and
     * those whose source maps into shieldedSources: 10 saved, 2 marked 3 and 1 mapped give 7.
     */
    public final int addRecentCards(ArrayList<MediaItem2> mediaItem2ArrayList,
                               ArrayList<RecentFileBean> groupList,
                               boolean isAddGroupData) {
        int addCount = 0;
        int size = mediaItem2ArrayList.size();
        int extSdcardInsertIndex = 0;
        int moveWhiteCount = 0;
        int clearShiledCount = 0;
        if (size > 0) {
            String homePrimaryDirectory = null;
            String humanPkg = null;
            ArrayList<ContentValues> values = new ArrayList<ContentValues>();
            long curGroupId = RecentFileUtil.getMaxGroupId(groupList);

            boolean needScanExtSdcard = false;
            boolean isAssetMode = SpUtil.hasPathForClone();
            boolean hasUserPath = PathManager.getInstance().getUserStoragePath() != null;
            ProgressCallback recentPathConfig = PathManager.getInstance().getPathConfig();

            Map<String, String> folderCustomNameMap = HiDiskCommonUtil.getFolderCustomNameMap();
            Map<String, String> shieldedSources = ShieldSourceHelper.getInstance(
                    AppManager.getInstance().getContext()).getAllSources();

            for (MediaItem2 fileBean : mediaItem2ArrayList) {
                String filePath = fileBean.path;
                boolean isNetdisk = fileBean.isHidden;
                int filetype = fileBean.mediaType;
                // Cloud items (isHidden) are never checked; local ones are checked only when
                // isAddGroupData is true, using the rule in fileExists.
                boolean isDeleted = !isNetdisk && !fileExists(filePath, filetype, isAddGroupData);
                if (isDeleted) {
                    continue;
                }

                String primaryCurrentDirectory = getPrimaryDirectory(filePath, isNetdisk);
                updateFolderCache(primaryCurrentDirectory, needScanExtSdcard,
                        isAssetMode, hasUserPath, recentPathConfig);
                homePrimaryDirectory = RecentFileUtil.getStoragePaths().get(
                        primaryCurrentDirectory.toLowerCase(Locale.ENGLISH));
                humanPkg = RecentFileUtil.getPkg().get(primaryCurrentDirectory);
                // An empty package falls back to the folder name, which is also cached, so
                // matchesBean usually compares package names first.
                if (TextUtils.isEmpty(humanPkg)) {
                    humanPkg = RecentSourceCache.getFolderName(
                            primaryCurrentDirectory,
                            needScanExtSdcard, isAssetMode, hasUserPath);
                    RecentFileUtil.getPkg().put(primaryCurrentDirectory, humanPkg);
                }

                long curModifyTime = fileBean.modifyTime;
                extSdcardInsertIndex = findInsertIndex(groupList, curModifyTime);

                int index = 0;
                boolean isAdd = false;
                for (; index < groupList.size(); index++) {
                    RecentFileBean groupInfoBean = groupList.get(index);
                    boolean isInSameGroup = matchesGroup(groupInfoBean.isSameDay(curModifyTime), filetype,
                            groupInfoBean, extSdcardInsertIndex, index, curModifyTime);
                    if (isInSameGroup) {
                        isAdd = matchesBean(humanPkg, groupInfoBean, homePrimaryDirectory);
                        if (isAdd) {
                            // The group's last update time only moves forward; an older file joins
                            // without changing it.
                            if (fileBean.modifyTime > groupInfoBean.getLastUpdateTime()) {
                                groupInfoBean.setLastUpdateTime(fileBean.modifyTime);
                            }
                            fillContentValues(values, groupInfoBean, fileBean);
                            break;
                        }
                    }
                }

                // shielded files
                if (HiDiskCommonUtil.containsEitherKey(shieldedSources, humanPkg, homePrimaryDirectory)) {
                    continue;
                }

                if (!isAdd) {
                    curGroupId++;
                    RecentFileBean groupInfoBean = new RecentFileBean();
                    groupInfoBean.setPrimaryDirectory(homePrimaryDirectory);
                    groupInfoBean.setType(filetype);
                    groupInfoBean.setPkgName(humanPkg);
                    groupInfoBean.setTitle(RecentFileUtil.getSourceDisplayName(
                            humanPkg, homePrimaryDirectory, recentPathConfig, folderCustomNameMap));
                    groupInfoBean.setLastUpdateTime(curModifyTime);
                    groupInfoBean.setDateModified(curModifyTime);
                    groupInfoBean.setGroupId(curGroupId);
                    groupInfoBean.setPath(primaryCurrentDirectory);
                    groupList.add(extSdcardInsertIndex, groupInfoBean);
                    fillContentValues(values, groupInfoBean, fileBean);
                }

                if (fileBean.operation == 3) {
                    clearShiledCount++;
                }
                if (RecentGroupDbManager.containsMappedValue(false, shieldedSources, humanPkg, homePrimaryDirectory)) {
                    moveWhiteCount++;
                }
            }
            // Group data is saved before the rows so each row's group_id refers to a stored group.
            RecentFileUtil.saveRecentGroupData(groupList);
            addCount = RecentFileUtil.saveRecentFilesToDb(values);
            addCount -= clearShiledCount;
            addCount -= moveWhiteCount;
            values.clear();
        }
        return addCount;
    }

    /**
     * Rows from the video table are tagged 3, which getMediaCategory turns into category 2
     * (video); video files outside that table follow.
     */
    public void queryRecentVideos(ContentResolver resolver, String baseSelection,
                                  String[] selectionArgs, LinkedList<MediaStoreFileBean> list) {
        FilesLogger.logInfo("RecentItemTableManager", "initRecentCardList getRecentVideos start");
        String selection = baseSelection + " AND _size > 0";
        queryRecentFiles(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, selection,
                selectionArgs, list, MediaProjections.DURATION_PROJECTION, 3);
        addRecentNoMediaVideos(list, resolver, baseSelection, selectionArgs);
        FilesLogger.logInfo("RecentItemTableManager", "initRecentCardList getRecentVideos end " + list.size());
    }

    /**
     * Updates group-table rows for filePath with the given values; returns the row count, or -1
     * for a null resolver or a caught exception.
     */
    public int updateShareFileCardInfo(String filePath, ContentValues values) {
        int updateLines = -1;
        try {
            ContentResolver resolver = AppManager.getInstance().getContext().getContentResolver();
            if (resolver == null) {
                FilesLogger.logError("RecentItemTableManager", "updateShareFileCardInfo ContentResolver is null");
                return updateLines;
            }
            updateLines = resolver.update(AppConfig.GROUP_URI,
                    values, "file_path = ?",
                    new String[] {filePath});
        } catch (RuntimeException ex) {
            FilesLogger.logError("RecentItemTableManager", "updateShareFileCardInfo runtime error: " + ex.toString());
        } catch (Exception ex) {
            FilesLogger.logError("RecentItemTableManager", "updateShareFileCardInfo error: " + ex.toString());
        }
        return updateLines;
    }

    /**
     * Makes one delete operation per IN clause from buildInClauses, so each operation lists at
     * most 1000 ids.
     */
    public final ArrayList<ContentProviderOperation> buildDeleteOpsForUri(Uri uri,
                                                                 ArrayList<Integer> sortedRidList,
                                                                 String itemRid) {
        ArrayList<ContentProviderOperation> opsList = new ArrayList<ContentProviderOperation>();
        ArrayList<String> inList = buildInClauses(sortedRidList, itemRid);
        for (int i = 0; i < inList.size(); i++) {
            ContentProviderOperation op = ContentProviderOperation.
                    newDelete(uri)
                    .withSelection(inList.get(i), null)
                    .build();
            opsList.add(op);
        }
        return opsList;
    }

    /**
     * Starts from the white files modified after endDate and adds the cloud entries from
     * buildCloudMap; a cloud entry replaces a white entry with the same key.
     */
    public final HashMap<String, MediaItem2> buildMediaMap(ArrayList<CloudFileInfo> fileInfos,
                                                    long endDate) {
        HashMap<String, MediaItem2> mNetMap =
                RecentFileUtil.getWhiteFilesModifiedAfter(endDate);
        if (mNetMap == null) {
            mNetMap = new HashMap<String, MediaItem2>();
        }
        mNetMap.putAll(buildCloudMap(fileInfos, endDate));
        return mNetMap;
    }

    /**
     * Updates recent-table rows for filePath with the given values; returns the row count, or -1
     * for a null resolver or a caught exception.
     */
    public int updateShareFileInfo(String filePath, ContentValues values) {
        int updateLines = -1;
        try {
            ContentResolver resolver = AppManager.getInstance().getContext().getContentResolver();
            if (resolver == null) {
                FilesLogger.logError("RecentItemTableManager", "updateShareFileInfo ContentResolver is null");
                return updateLines;
            }
            updateLines = resolver.update(MediaProjections.RECENT_ITEMS_URI,
                    values, "file_path = ?",
                    new String[] {filePath});
        } catch (RuntimeException ex) {
            FilesLogger.logError("RecentItemTableManager", "updateShareFileInfo runtime error: " + ex.toString());
        } catch (Exception ex) {
            FilesLogger.logError("RecentItemTableManager", "updateShareFileInfo error: " + ex.toString());
        }
        return updateLines;
    }

    /**
     * Full scan of the last 30 days in ten-day windows, newest first: each window runs the seven
     * typed queries, converts the rows and groups them. On the first scan (scanCount 0), an early
     * result with arg1 18 is sent once ten or more groups exist, and the tables are rewritten
     * right then. Clearing scanning stops the scan between steps. At the end the remaining rows
     * and groups are saved, the scan count becomes 2 and the full result is sent.
     */
    public void initRecentCardList(int scanCount, Handler handler, boolean isFromFa) {
        FilesLogger.logInfo("RecentItemTableManager", "initRecentCardList scanCount:" + scanCount);
        // Two placeholders: upper bound inclusive, lower bound exclusive, both in seconds.
        String selectionGroupMore = "(" + "date_modified" + " <= " + "?"
                + " AND " + "date_modified" + " > ?" + ")";
        String selectionGroupLess = "(" + "date_modified" + " > ?" + ")";

        ArrayList<RecentFileBean> totalGroupInfoList = new ArrayList<RecentFileBean>();
        ArrayList<RecentFileBean> onceList = new ArrayList<RecentFileBean>();
        ContentResolver resolver = AppManager.getInstance().getContext().getContentResolver();
        String[] selectionArgs = new String[2];
        Set<Integer> whiteSet = new HashSet<Integer>();

        int startSize = 0;
        int startScanCount = 0;
        long numberDay = System.currentTimeMillis();
        long endDay = getTimeMillisBefore(numberDay, 30);
        scanning = true;
        boolean isSend30Days = scanCount == 0;
        boolean isSendInTime = false;
        ArrayList<ContentValues> values = new ArrayList<ContentValues>();
        LinkedList<MediaStoreFileBean> list = new LinkedList<MediaStoreFileBean>();

        Map<String, String> folderCustomNameMap = HiDiskCommonUtil.getFolderCustomNameMap();

        while (numberDay > endDay) {
            // With ten-day steps against a 30-day limit the loop usually runs three windows: above
            // now minus 10 days, then the two older ten-day ranges.
            selectionArgs[0] = "" + numberDay / 1000L;
            numberDay = getTimeMillisBefore(numberDay, 10);
            selectionArgs[1] = "" + numberDay / 1000L;

            // the first window is open-ended towards now
            if (startScanCount == 0) {
                queryFilesByType(resolver, selectionGroupLess,
                        new String[] {selectionArgs[1]}, list);
            } else {
                queryFilesByType(resolver, selectionGroupMore, selectionArgs, list);
            }

            ArrayList<FileInfo2> fileInfos = convertToFileList(list, whiteSet);
            startScanCount++;

            if (!fileInfos.isEmpty()) {
                startSize += fileInfos.size();
                // Group ids continue from the highest id in the list so far, so ids stay unique
                // across windows.
                ArrayList<RecentFileBean> totalGroupList = generateRecentCards(fileInfos,
                        RecentFileUtil.getMaxGroupId(totalGroupInfoList), values, folderCustomNameMap);
                totalGroupInfoList.addAll(totalGroupList);
                onceList.addAll(totalGroupList);
                if (!scanning) {
                    fileInfos.clear();
                    return;
                }
                if (isSend30Days && totalGroupInfoList.size() >= 10) {
                    // A copy is sent because filterShieldedBeans may clear the list it receives,
                    // while totalGroupInfoList keeps growing in later windows.
                    sendResult(handler, 18,
                            startSize, new ArrayList<RecentFileBean>(totalGroupInfoList), isFromFa);
                    // The tables are emptied before the rows gathered so far are saved; the flags
                    // below keep the end of the method from emptying them a second time.
                    cleanRecentData();
                    getInstance().setLoadFinished(false);
                    RecentFileUtil.saveRecentFilesToDb(values);
                    RecentFileUtil.saveRecentGroupData(onceList);
                    onceList.clear();
                    if (!scanning) {
                        fileInfos.clear();
                        return;
                    }
                    RecentFileUtil.setRecentScanCount(1);
                    isSend30Days = false;
                    isSendInTime = true;
                }
            }
            if (!scanning) {
                return;
            }
        }
        // A first scan that sent nothing early but found more than 1000 files sends the full list
        // once before saving.
        boolean isSendTotal = isSend30Days && startSize > 1000;
        if (isSendTotal) {
            sendResult(handler, 7,
                    startSize, totalGroupInfoList, isFromFa);
        }
        if (!isSendInTime) {
            cleanRecentData();
        }
        RecentFileUtil.saveRecentFilesToDb(values);
        RecentFileUtil.saveRecentGroupData(onceList);
        getInstance().setLoadFinished(false);
        if (!scanning) {
            return;
        }
        RecentFileUtil.setRecentScanCount(2);
        sendResult(handler, 7,
                isSendTotal ? 0 : startSize, totalGroupInfoList, isFromFa);
        FilesLogger.logInfo("RecentItemTableManager", "initRecentCardList end");
    }

    /**
     * Splits ids into IN clauses of at most 1000, each closed at every 1000th id and at the last
     * one. With 2500 ids this gives itemRid in(ids 1 to 1000), in(1001 to 2000) and in(2001 to
     * 2500); an empty list gives no clauses. itemRid names the column, _rid or _id.
     */
    public final ArrayList<String> buildInClauses(ArrayList<Integer> sortedRidList,
                                             String itemRid) {
        ArrayList<String> inList = new ArrayList<String>();
        StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append(itemRid).append(" in(");
        int idx = 0;
        int listSize = sortedRidList.size();
        for (Integer rid : sortedRidList) {
            idx++;
            if (idx % 1000 != 0
                    && idx != listSize) {
                selectionBuilder.append(rid).append(",");
                continue;
            }

            selectionBuilder.append(rid).append(")");
            inList.add(selectionBuilder.toString());
            selectionBuilder = new StringBuilder();
            selectionBuilder.append(itemRid).append(" in(");
        }
        return inList;
    }

    /**
     * Inserts one group-table row; returns its URI, or null for a null resolver or a caught
     * exception.
     */
    public Uri insertShareFileCardInfo(ContentValues values) {
        Uri insertResult = null;
        try {
            ContentResolver resolver = AppManager.getInstance().getContext().getContentResolver();
            if (resolver == null) {
                FilesLogger.logError("RecentItemTableManager", "insertShareFileCardInfo ContentResolver is null");
                return insertResult;
            }
            insertResult = resolver.insert(AppConfig.GROUP_URI, values);
        } catch (RuntimeException ex) {
            FilesLogger.logError("RecentItemTableManager", "insertShareFileCardInfo runtime error: " + ex.toString());
        } catch (Exception ex) {
            FilesLogger.logError("RecentItemTableManager", "insertShareFileCardInfo error: " + ex.toString());
        }
        return insertResult;
    }

    /**
     * Reloads every group from the database and puts it into the message, adding operator and
     * brand beans unless isFluency is set, then sorts. arg1 ends as 19 when a clean was requested,
     * which also resets that flag, otherwise 7.
     */
    public final void loadAllBeans(Handler handler, boolean isFluency, Message msg) {
        msg.arg1 = 7;
        ArrayList result = RecentGroupDbManager.getInstance()
                .queryRecentGroups(handler, 0, true, false,
                        MediaProjections.CheckMode.NEED_CHECK, false, isFluency, null);
        msg.arg1 = getMessageType();

        if (!isFluency) {
            result.addAll(RecentBannerManager.getInstance().getOperatorBeanList(AppManager.getInstance().getContext(), false));
            ArrayList brandMarketsBeanList =
                    BrandMarketBeanLoader.getInstance().loadBrandMarketBeans(AppManager.getInstance().getContext(), false);
            FilesLogger.logInfo("RecentItemTableManager", "brandMarketsBeanList.size: "
                    + brandMarketsBeanList.size());
            result.addAll(brandMarketsBeanList);
        }
        Collections.sort(result);
        msg.obj = result;
    }

    /**
     * Inserts one recent-table row; returns its URI, or null for a null resolver or a caught
     * exception.
     */
    public Uri insertShareFileInfo(ContentValues values) {
        Uri insertResult = null;
        try {
            ContentResolver resolver = AppManager.getInstance().getContext().getContentResolver();
            if (resolver == null) {
                FilesLogger.logError("RecentItemTableManager", "insertShareFileInfo ContentResolver is null");
                return insertResult;
            }
            insertResult = resolver.insert(MediaProjections.RECENT_ITEMS_URI, values);
        } catch (RuntimeException ex) {
            FilesLogger.logError("RecentItemTableManager", "insertShareFileInfo runtime error: " + ex.toString());
        } catch (Exception ex) {
            FilesLogger.logError("RecentItemTableManager", "insertShareFileInfo error: " + ex.toString());
        }
        return insertResult;
    }

    /**
     * Replaces the group list with operator and brand beans only. When any exist, arg1 is 30 and
     * the list becomes msg.obj; otherwise arg1 is 19, the list is emptied and msg.obj is left as
     * it was. With isFluency set both lists stay empty, so the result is always 19.
     */
    public final void loadOperatorBeans(ArrayList<RecentFileBean> result, boolean isFluency, Message msg) {
        ArrayList operatorBeanList = new ArrayList<>();
        ArrayList brandMarketsBeanList = new ArrayList<>();
        if (!isFluency) {
            operatorBeanList = RecentBannerManager.getInstance().getRecentBeans(AppManager.getInstance().getContext());
            brandMarketsBeanList = BrandMarketBeanLoader.getInstance().loadBrandMarketBeans(AppManager.getInstance().getContext(), true);
            FilesLogger.logInfo("RecentItemTableManager", "brandMarketsBeanList.size: " + brandMarketsBeanList.size());
        }

        if (!operatorBeanList.isEmpty() || !brandMarketsBeanList.isEmpty()) {
            FilesLogger.logInfo("RecentItemTableManager", "operatorBeanList.size: " + operatorBeanList.size());
            FilesLogger.logInfo("RecentItemTableManager", "brandMarketsBeanList.size: " + brandMarketsBeanList.size());
            msg.arg1 = 30;
            result.clear();
            result.addAll(operatorBeanList);
            result.addAll(brandMarketsBeanList);
            msg.obj = result;
        } else {
            msg.arg1 = 19;
            result.clear();
        }
    }

    /**
     * A matching package wins; otherwise the primary directories must match. A null value on the
     * new item's side never matches.
     */
    public final boolean matchesBean(String humanPkg, RecentFileBean groupInfoBean,
                                String homePrimaryDirectory) {
        if (equalsNonNull(humanPkg, groupInfoBean.getPkgName())) {
            return true;
        }
        return equalsNonNull(homePrimaryDirectory, groupInfoBean.getPrimaryDirectory());
    }

    /**
     * Builds an arg1 29 message from in-memory groups: refreshes group times, drops unknown
     * system-path groups, adds operator and brand beans unless isFluency, then sorts.
     */
    public final void prepareMessage(ArrayList<RecentFileBean> result, boolean isFluency, Message msg) {
        msg.arg1 = 29;
        updateGroupTime(result);
        removeUnknownBeans(result);

        if (!isFluency) {
            ArrayList operatorBeanList = RecentBannerManager.getInstance().getRecentBeans(AppManager.getInstance().getContext());
            FilesLogger.logInfo("RecentItemTableManager", "operatorBeanList.size: " + operatorBeanList.size());
            result.addAll(operatorBeanList);
            ArrayList brandMarketsBeanList = BrandMarketBeanLoader.getInstance().loadBrandMarketBeans(AppManager.getInstance().getContext(), true);
            FilesLogger.logInfo("RecentItemTableManager", "brandMarketsBeanList.size: " + brandMarketsBeanList.size());
            result.addAll(brandMarketsBeanList);
        }
        Collections.sort(result);
        msg.obj = result;
    }

    /**
     * Despite the name, detects compress files: a path ending in .rar or .7z, or a mime type in
     * the compress list. Either argument being null gives false.
     */
    public final boolean isDocType(String mimetype, String filePath) {
        if (mimetype == null || filePath == null) {
            return false;
        }

        String selection = mimetype;
        if (filePath.endsWith(".rar") || filePath.endsWith(".7z")) {
            return true;
        } else {
            for (int i = 0; i < RecentSourceCache.COMPRESS_MIME_TYPES.size(); i++) {
                if (selection.equals(RecentSourceCache.COMPRESS_MIME_TYPES.get(i))) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Adds the id window and the date limit ahead of buildRecentFileSelection. With endDate 9000,
     * startDate 800 and middDate 100 it gives ((_id < 100 OR _id > 800) AND date_modified > 9000)
     * AND followed by the base filter. When middDate is 0 or less, or above startDate, the id part
     * is left out; when endDate is 0 or less, only the base filter remains.
     */
    public final String buildMediaStoreSelection(long endDate, long startDate, long middDate) {
        StringBuilder selection = new StringBuilder();

        if (endDate > 0) {
            selection.append("(");
            if (middDate > 0 && startDate >= middDate) {
                selection.append("(")
                        .append("_id")
                        .append(" < ")
                        .append(middDate)
                        .append(" OR ")
                        .append("_id")
                        .append(" > ")
                        .append(startDate)
                        .append(")")
                        .append(" AND ");
            }
            selection.append("date_modified")
                    .append(" > ")
                    .append(endDate)
                    .append(")  AND ");
        }

        selection.append(buildRecentFileSelection());
        return selection.toString();
    }

    /**
     * Text/plain, text/html and null are treated as not listed; any other mime type must match one
     * of RecentSourceCache's mime types exactly.
     */
    public final boolean isInMimeList(String mimeType) {
        if (mimeType == null || mimeType.equals("text/html")
                || mimeType.equals("text/plain")) {
            return false;
        } else {
            for (int i = 0; i < RecentSourceCache.getMimeTypes().length; i++) {
                if (mimeType.equals(RecentSourceCache.getMimeTypes()[i])) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Builds a clause that excludes every group whose resolved package or cached operator package
     * maps into the shielded sources, such as group_id not in (3,7). It returns an empty string
     * when nothing is shielded, when the group table is empty or when the query fails, and
     * queryMediaFileList then adds no clause.
     */
    public final String buildShieldSelection(Context context) {
        Map<String, String> shieldMap = ShieldSourceHelper.getInstance(
                context).getAllSources();
        if (shieldMap == null || shieldMap.isEmpty()) {
            return "";
        }

        Uri shieldUri = AppConfig.GROUP_URI;
        context.grantUriPermission("com.huawei.filemanager.fa", shieldUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Cursor cursor = null;
        StringBuilder buildBuilder = new StringBuilder();
        try {
            cursor = context.getContentResolver().query(shieldUri, null, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                return "";
            }
            boolean isAssetMode = SpUtil.hasPathForClone();
            boolean hasUserPath = PathManager.getInstance().getUserStoragePath() != null;
            int primaryDirIndex = cursor.getColumnIndex("primary_directory");
            int groupIdIndex = cursor.getColumnIndex("_id");
            int filePathIndex = cursor.getColumnIndex("file_path");

            // compose group ID not in (group ID,)
            while (cursor.moveToNext()) {
                int groupId = cursor.getInt(groupIdIndex);
                String filePath = cursor.getString(filePathIndex);
                String packageName = RecentGroupDbManager
                        .getInstance().resolvePkgName(filePath, isAssetMode, hasUserPath);
                String primaryDir = cursor.getString(primaryDirIndex);
                String operatorPkg = RecentGroupDbManager
                        .getInstance().cacheAppInfo(filePath, packageName, primaryDir);
                if (RecentGroupDbManager.containsMappedValue(false, shieldMap, packageName, operatorPkg)) {
                    if (buildBuilder.length() == 0) {
                        buildBuilder.append("group_id not in (");
                    }
                    buildBuilder.append(groupId).append(",");
                }
            }

            if (buildBuilder.length() > 0) {
                // Replaces the last comma with the closing parenthesis: group_id not in (3,7,
                // becomes group_id not in (3,7).
                buildBuilder.delete(buildBuilder.lastIndexOf(","), buildBuilder.length()).append(")");
            }
        } catch (Exception e) {
            FilesLogger.logError("RecentItemTableManager",
                "buildSelectWithoutShieldSource query group error: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return buildBuilder.toString();
    }

    /**
     * True when a recorded rid other than the lowest and highest has a date before endDate.
     * Example: ridList {2:120, 3:80, 4:150} with endDate 100, startId 2 and endId 4 gives true
     * because rid 3 has date 80.
     */
    public final boolean hasSpecialData(TreeMap<Integer, Long> ridList,
                                   long endDate, long endId, long startId) {
        boolean isHasSpecialData = false;
        for (Map.Entry<Integer, Long> entry : ridList.entrySet()) {
            int rid = entry.getKey();
            Long dateModifyValue = ridList.get(rid);
            if (rid != startId && rid != endId && dateModifyValue != null
                    && dateModifyValue < endDate) {
                isHasSpecialData = true;
                FilesLogger.logInfo("RecentItemTableManager", "updateRecentCardList isHasSpecialData  rid = " + rid);
                break;
            }
        }
        return isHasSpecialData;
    }

    /**
     * Accepts rows for the others card: null mime or path counts as other, while listed mime
     * types, compress files, apks and .db files do not. The path is lowercased first, so .APK and
     * .RAR are caught too.
     */
    public final boolean isOtherFile(String mimetype, String path) {
        if (mimetype == null || path == null) {
            return true;
        }
        if (isInMimeList(mimetype)) {
            return false;
        }
        String filePath = path.toLowerCase(Locale.ENGLISH);
        if (isDocType(mimetype, filePath)
                || filePath.endsWith(".apk")
                || filePath.endsWith(".db")) {
            return false;
        }

        return true;
    }

    /**
     * Matches when the day and type are the same and the time fits: within 0 to 3600 seconds of
     * the group's last update for a group at the insert index or one next to it, or within 300 to
     * 3600 seconds of the group's own date for any group. With insert index 2, groups 1, 2 and 3
     * qualify for the first test.
     */
    public final boolean matchesGroup(boolean isSameDay, int filetype, RecentFileBean groupInfoBean,
                                 int extSdcardInsertIndex, int index, long curModifyTime) {
        final int groupType = groupInfoBean.getType();
        final long groupLastUpdateTime = groupInfoBean.getLastUpdateTime();
        final long groupModifyTime = groupInfoBean.getDateModified();
        final boolean isSameType = filetype == groupType;
        final boolean isNearInsert = index == extSdcardInsertIndex
                || index == extSdcardInsertIndex - 1
                || index == extSdcardInsertIndex + 1;
        final boolean isWithinSameTime = isNearInsert && RecentFileUtil.isInRange(curModifyTime,
                groupLastUpdateTime, 0L, 3600L);
        final boolean isWithinGroupTime = RecentFileUtil.isInRange(curModifyTime,
                groupModifyTime, 300L, 3600L);

        final boolean isTimeMatched = isWithinSameTime || isWithinGroupTime;
        return isSameDay && isSameType && isTimeMatched;
    }

    /**
     * Consumes isNeedClean: the first call after it is set returns 19 and clears it; later calls
     * return 7.
     */
    public final int getMessageType() {
        int messageType;
        if (isNeedClean()) {
            setNeedClean(false);
            messageType = 19;
        } else {
            messageType = 7;
        }
        return messageType;
    }

    /**
     * With needCheck false every path counts as present. Category 6 items must be regular files;
     * any other category passes for any existing entry, including a directory.
     */
    public final boolean fileExists(String filePath, int filetype, boolean needCheck) {
        if (!needCheck) {
            return true;
        }

        File file = FileUtils.toFile(filePath);
        if (filetype != 6) {
            return file.exists();
        }
        return file.isFile();
    }

    /**
     * Turns cloud file infos into MediaItem2 entries keyed by file id, keeping only those modified
     * at or after both the cutoff and endDate, in seconds. Entries without a file id are skipped.
     * isHidden marks them as cloud, size 0 marks them not deleted, and width carries the local id
     * that fillContentValues writes as cloud_local_id.
     */
    public final Map<String, MediaItem2> buildCloudMap(ArrayList<CloudFileInfo> fileInfos,
                                                       long endDate) {
        Map<String, MediaItem2> mNetMap = new HashMap<String, MediaItem2>();
        long mCutOffMillis = AssetModeUtil.getCutoffMillis() / 1000L;
        if (fileInfos == null) {
            return mNetMap;
        }
        for (int i = 0; i < fileInfos.size(); ++i) {
            CloudFileInfo cloudFileInfo = fileInfos.get(i);
            long modifyTime = TimeUtil.parseCloudTime(cloudFileInfo.getModifyTime())
                    / 1000L;
            if (modifyTime >= mCutOffMillis && modifyTime >= endDate) {
                MediaItem2 mediaItemFile = new MediaItem2();
                if (cloudFileInfo.getFileId() == null) {
                    continue;
                }
                mediaItemFile.path = cloudFileInfo.getFileId();
                mediaItemFile.dateAdded = modifyTime;
                mediaItemFile.modifyTime = modifyTime;
                mediaItemFile.displayName = cloudFileInfo.getMineType();
                mediaItemFile.mediaType = cloudFileInfo.getFileCategory();
                mediaItemFile.dateTaken = modifyTime;
                mediaItemFile.size = 0;
                mediaItemFile.fileSize = cloudFileInfo.getFileSize();
                mediaItemFile.title = cloudFileInfo.getFileName();
                mediaItemFile.mimeType = cloudFileInfo.getFileId();
                mediaItemFile.isHidden =  true;
                mediaItemFile.album = cloudFileInfo.getThumbnailPath();
                mediaItemFile.artist = cloudFileInfo.getCachePath();
                mediaItemFile.width = cloudFileInfo.getLocalId();
                mNetMap.put(mediaItemFile.path, mediaItemFile);
            }
        }
        return mNetMap;
    }

    /**
     * Multiplies the seconds from RecentFileUtil.getDateOffsetSeconds by 1000 to give
     * milliseconds.
     */
    public static long getTimeMillisBefore(long time, int beforeDays) {
        return RecentFileUtil.getDateOffsetSeconds(time, beforeDays) * 1000L;
    }

    /**
     * buildCardSelection uses its own type codes: 1 for audio, 0 for images, 2 for video, unlike
     * the type codes of queryRecentFiles.
     */
    public static StringBuilder buildAudioSelection() {
        return buildCardSelection(1);
    }

    public static StringBuilder buildNoMediaImageSelection() {
        return buildCardSelection(0);
    }

    public static StringBuilder buildNoMediaVideoSelection() {
        return buildCardSelection(2);
    }

    /**
     * Any positive count, the force flag or special data asks for a refresh; the counts are only
     * ORed, so their order does not matter.
     */
    public final boolean needsRefresh(int addCount, int whiteAddCount, int deleteCount, boolean isHasSpecialData) {
        return hasChanges(addCount, whiteAddCount, deleteCount) || isForceRefresh || isHasSpecialData;
    }

    public void setForceRefresh(boolean isForceRefresh) {
        this.isForceRefresh = isForceRefresh;
    }

    public void setNeedClean(boolean isNeedClean) {
        this.isNeedClean = isNeedClean;
    }

    public void setLoadFinished(boolean isLoadFinished) {
        this.isLoadFinished = isLoadFinished;
    }

    public void setSendPending(boolean sendPending) {
        isSendPending = sendPending;
    }

    public void stopScan() {
        scanning = false;
    }

    public final boolean equalsNonNull(String str1, String str2) {
        return str1 != null && str1.equals(str2);
    }

    public final ArrayList<ContentProviderOperation> buildDeleteOps(ArrayList<Integer> sortedRidList, String itemRid) {
        return buildDeleteOpsForUri(MediaProjections.RECENT_ITEMS_URI, sortedRidList, itemRid);
    }

    /**
     * True when any of the three counts is positive; zero and negative counts, such as
     * cleanExpiredData's -1, count as no change.
     */
    public final boolean hasChanges(int addCount, int whiteAddCount, int deleteCount) {
        return addCount > 0 || whiteAddCount > 0 || deleteCount > 0;
    }

    public boolean isLoadFinished() {
        return isLoadFinished;
    }

    /**
     * Group types whose files buildFaCache never puts in the cache.
     */
    public final boolean isIgnoredType(int type) {
        return type == 20 || type == 23
                || type == 21 || type == 22 || type == 25;

    }

    /**
     * Only additions: some rows added and none cleaned or deleted, which lets updateRecentCardList
     * reuse the in-memory groups.
     */
    public final boolean isOnlyAdded(int addCount, int cleanCount, int deleteCount) {
        return addCount > 0 && cleanCount == 0 && deleteCount == 0;
    }

    public boolean isNeedClean() {
        return isNeedClean;
    }

    public boolean isSendPending() {
        return isSendPending;
    }

    /**
     * Any status other than 0 means active.
     */
    public boolean isActive() {
        return status != 0;
    }

    /**
     * Orders files by last modified time descending, then by rid, then by name.
     */
    public static class RecentFileComparator implements Comparator<FileInfo2>, Serializable {
        private static final long serialVersionUID = 2902329127356911540L;

        /**
         * Swapping the arguments of Long.compare gives newest first; ties fall back to ascending
         * rid, then to file name. With equal times, rid 3 sorts before rid 5. When both times and
         * rids are equal, getFileName must not return null.
         */
        @Override
        public int compare(FileInfo2 first, FileInfo2 second) {
            long firstModified = first.getLastModified();
            long secondModified = second.getLastModified();
            if (firstModified == secondModified) {
                int firstRid = first.getRid();
                int secondRid = second.getRid();
                if (firstRid == secondRid) {
                    return first.getFileName().compareTo(second.getFileName());
                }
                return Integer.compare(firstRid, secondRid);
            }
            return Long.compare(secondModified, firstModified);
        }

        public RecentFileComparator() {}
    }

    /*
     * The names that the scan tasks use for the members above.
     */

    /** An update of the recent table is under way. */
    public boolean hasStatus() {
        // Same as isActive: any status other than 0.
        return isActive();
    }

    /** The recent cards must be refreshed on the next scan. */
    public boolean isDirty() {
        // Reads isForceRefresh, which needsRefresh checks.
        return isForceRefresh;
    }

    /**
     * Writes isForceRefresh through setForceRefresh.
     */
    public void setDirty(boolean isDirty) {
        setForceRefresh(isDirty);
    }

    /**
     * Clears scanning, which running scan loops poll.
     */
    public void stopScanning() {
        stopScan();
    }

    /**
     * Same split delete by _id and _rid as deleteRecentItems.
     */
    public void removeItems(CopyOnWriteArrayList<FileInfo2> items) {
        deleteRecentItems(items);
    }

    public void updateRecentCards(Handler handler, ArrayList<CloudFileInfo> fileInfos, boolean isFluency,
                                  boolean isFromFa) {
        // Runs the whole incremental update on the calling thread, including provider queries and
        // batches.
        updateRecentCardList(handler, fileInfos, isFluency, isFromFa);
    }
}
