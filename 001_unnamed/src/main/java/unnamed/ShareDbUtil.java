/*
 * Keeps share-link data on the device in two ways. Share records go through the content provider
 * at ShareFileProvider.CONTENT_URI using the app context's ContentResolver. Shared files and
 * directories are read and written directly on a SQLite database held in a static field, which is
 * opened lazily through openDatabase. Direct writes run in a transaction, either through execSql
 * or through executeBatch, and executeBatch binds each value with bindValue, which picks a binder
 * from getBindType. Reads map cursor rows back into Share, ShareDirectory and CloudFileInfo
 * objects. Many methods log a failure and return 0, false or an empty result instead of throwing.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.cloud.base.util.DateTime;
import com.huawei.cloud.services.drive.model.File;
import com.huawei.hidisk.common.model.been.linkshare.Share;
import com.huawei.hidisk.common.model.been.linkshare.ShareDirectory;
import com.huawei.hidisk.common.model.db.share.ShareDBOpenHelper;
import com.huawei.hidisk.common.model.db.share.ShareFileProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class ShareDbUtil {
    private static final String TAG = "ShareDbUtil";

    /**
     * The connection used by the direct-SQL methods. It is volatile so that a reference assigned
     * under dbLock in openDatabase is seen by threads that read it without taking the lock.
     */
    public static volatile SQLiteDatabase database;

    /**
     * Guards only the creation of database inside openDatabase. Statements are not executed under
     * this lock.
     */
    public static final ReentrantLock dbLock = new ReentrantLock();

    /**
     * Runs one statement in its own transaction. If the statement throws, setTransactionSuccessful
     * is skipped, endTransaction rolls back, and the exception reaches the caller.
     */
    public static void execSql(String sql, Object[] args) {
        if (database == null) {
            openDatabase();
        }
        try {
            database.beginTransaction();
            // A null args array selects the overload with no arguments; clearFilesAndDirs relies
            // on this for its plain DELETE statements.
            if (args != null) {
                database.execSQL(sql, args);
            } else {
                database.execSQL(sql);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Issues one provider delete per non-null share, matched by shareId. A delete that throws is
     * logged and skipped, so the remaining shares are still processed. A null or empty list
     * returns 0 before the context is touched.
     */
    public static int deleteShareRecords(List<Share> shareList) {
        if (shareList == null || shareList.isEmpty()) {
            return 0;
        }
        Context context = AppContext2.getContext();
        if (context == null) {
            FilesLogger.e(TAG, "share link deleteShareRecord context is null");
            return 0;
        }
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            FilesLogger.e(TAG, "share link deleteShareRecord ContentResolver is null");
            return 0;
        }
        // The result counts shares, not rows. For example, a delete that removes two rows for one
        // shareId still adds only 1.
        int count = 0;
        for (Share share : shareList) {
            if (share == null) {
                continue;
            }
            try {
                int result = contentResolver.delete(ShareFileProvider.CONTENT_URI,
                    "shareId = ?",
                    new String[] {share.getId()});
                if (result > 0) {
                    count++;
                }
            } catch (Exception e) {
                FilesLogger.e(TAG, "share link delete ShareId: " + share.getId() + ", shareName: " + share.getName() + ", error: " + e.toString());
            }
        }
        FilesLogger.d(TAG, "share link deleteShare count:" + count);
        return count;
    }

    /**
     * Callers check database before calling, and the check is repeated here under dbLock. This way
     * two threads that race here create only one helper and one database.
     */
    public static void openDatabase() {
        try {
            dbLock.lock();
            if (database == null) {
                database = new ShareDBOpenHelper(AppContext2.getContext()).getWritableDatabase();
            }
        } finally {
            dbLock.unlock();
        }
    }

    /**
     * Turns each CloudFileInfo into a row of values and writes every row in one executeBatch
     * transaction. Returns false for null or empty input, or when any exception occurs; in that
     * case the whole batch is rolled back.
     */
    public static boolean insertOrUpdateFiles(List<CloudFileInfo> files) {
        if (files == null || files.isEmpty()) {
            FilesLogger.i(TAG, "share link insertOrUpdateFiles files is null");
            return false;
        }
        try {
            List<List<Object>> datas = new ArrayList<>(files.size());
            // Used only as the initial capacity of each row list.
            int size = ShareDBOpenHelper.ShareFilesColumns.COLUMNS.length;
            for (CloudFileInfo item : files) {
                // The order of the adds must match the column list in sql below. Reordering them
                // stores values in the wrong columns without any error.
                List<Object> data = new ArrayList<>(size);
                data.add(item.getFileId());
                data.add(item.getShareId());
                data.add(item.getShareCode());
                data.add(item.getFileParent());
                data.add(item.getFileName());
                data.add(item.getFileSize());
                data.add(item.getDateModify());
                data.add(item.getMimeType());
                // Boolean flags such as this one and isRiskFile are bound as 1 or 0 by the default
                // branch of bindValue.
                data.add(item.isCloudDirectory());
                data.add(item.getScaState());
                data.add(item.isRiskFile());
                data.add(item.getRiskType());
                data.add(item.getThumbnailDownloadLink());
                data.add(item.getSmallThumbnailDownloadLink());
                data.add(item.getSignedDownloadLink());
                data.add(item.getOnLineViewLink());
                data.add(item.getFileCategory());
                datas.add(data);
            }
            // INSERT OR REPLACE replaces a row that conflicts on a unique or primary key, so
            // writing the same file again updates it instead of failing.
            String sql = "INSERT OR REPLACE INTO shareFiles(fileId,shareId,shareCode,fileParentId,fileName,fileSize,editedTime,mimeType,isDirectory,scaState,isRiskFile,riskType,thumbnailDownloadLink,smallThumbnailDownloadLink,signedDownloadLink,onLineViewLink,fileCategory) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            executeBatch(sql, datas);
            return true;
        } catch (Exception e) {
            FilesLogger.e(TAG, "share link insertOrUpdateFiles error: " + e.toString());
        }
        return false;
    }

    /**
     * Compiles sql once and executes it once per inner list, binding values to placeholders in
     * list order, all inside one transaction. If any row fails, the exception propagates and
     * endTransaction rolls back every row. An empty datas list commits an empty transaction.
     */
    public static void executeBatch(String sql, List<List<Object>> datas) {
        if (database == null) {
            openDatabase();
        }
        SQLiteStatement statement = null;
        try {
            database.beginTransaction();
            statement = database.compileStatement(sql);
            for (List<Object> bindArgs : datas) {
                // Resets every placeholder to NULL. A row with fewer values than placeholders
                // therefore gets NULL for the rest, not the previous row's values.
                statement.clearBindings();
                // SQLite bind indexes start at 1.
                int index = 1;
                for (Object bindArg : bindArgs) {
                    bindValue(statement, index++, bindArg);
                }
                statement.execute();
            }
            database.setTransactionSuccessful();
        } finally {
            // statement stays null when compileStatement throws, for example on SQL that does not
            // parse.
            if (statement != null) {
                statement.close();
            }
            database.endTransaction();
        }
    }

    /**
     * A null selection deletes every row the provider exposes at CONTENT_URI. Returns the
     * provider's row count, or 0 when the context or resolver is missing or the delete throws.
     */
    public static int deleteAllShareRecords() {
        Context context = AppContext2.getContext();
        if (context == null) {
            FilesLogger.e(TAG, "share link deleteAllShareRecord context is null");
            return 0;
        }
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            FilesLogger.e(TAG, "share link deleteAllShareRecord resolver is null");
            return 0;
        }
        int rst = 0;
        try {
            rst = contentResolver.delete(ShareFileProvider.CONTENT_URI, null, null);
        } catch (Exception e) {
            FilesLogger.e(TAG, "share link deleteAllShareRecord error: " + e.toString());
        }
        FilesLogger.d(TAG, "share link deleteAllShareRecord count: " + rst);
        return rst;
    }

    /**
     * Flattens a Share into provider column values. share and its created time must be non-null,
     * because both are dereferenced without a check. The createdTime value is stored as RFC 3339
     * text.
     */
    public static ContentValues toContentValues(Share share) {
        ContentValues values = new ContentValues();
        values.put("shareId", share.getId());
        values.put("name", share.getName());
        values.put("createdTime", share.getCreatedTime().toStringRfc3339());
        values.put("shareStatus", share.getShareStatus());
        values.put("expirationDays", share.getExpirationDays());
        values.put("link", share.getLink());
        values.put("shareCode", share.getShareCode());
        values.put("isMultiShare", share.isMultiShare() ? 1 : 0);
        values.put("viewCount", share.getViewCount());
        File fileModel = share.getFile();
        // When getFile returns null, the file columns are left out of values entirely rather than
        // written as NULL.
        if (fileModel != null) {
            values.put("fileId", fileModel.getId());
            values.put("fileName", fileModel.getFileName());
            values.put("iconDownloadLink", fileModel.getIconDownloadLink());
            values.put("smallThumbnailDownloadLink", fileModel.getSmallThumbnailDownloadLink());
            values.put("mimeType", fileModel.getMimeType());
            // isDirectory is derived from the folder MIME type string. Any other MIME type,
            // including null, gives 0.
            values.put("isDirectory", "application/vnd.huawei-apps.folder".equals(fileModel.getMimeType()) ? 1 : 0);
        }
        // Gives 1 only for a single share with no file. A multi-share gives 0, a share with a file
        // gives 0, and a single share whose file is null gives 1.
        values.put("filesDeleted", share.isMultiShare() || share.getFile() != null ? 0 : 1);
        return values;
    }

    /**
     * Inserts all non-null shares in one bulkInsert call and returns the count reported by the
     * provider. Unlike the other provider methods it catches no exceptions, and shareList must be
     * non-null.
     */
    public static int bulkInsertFileRecords(List<Share> shareList) {
        Context context = AppContext2.getContext();
        if (context == null) {
            FilesLogger.e(TAG, "share link bulkInsertFileRecord context is null");
            return 0;
        }
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            FilesLogger.e(TAG, "share link bulkInsertFileRecord ContentResolver is null");
            return 0;
        }
        ContentValues[] contentValues = new ContentValues[shareList.size()];
        int i = 0;
        for (Share share : shareList) {
            if (share == null) {
                continue;
            }
            contentValues[i++] = toContentValues(share);
        }
        // The array is sized for every entry, but only the first i slots are filled. copyOf drops
        // the empty tail: 3 shares with one null give i = 2 and a 2-element array.
        return contentResolver.bulkInsert(ShareFileProvider.CONTENT_URI, Arrays.copyOf(contentValues, i));
    }

    /**
     * Applies values to the provider rows matching shareId. Returns true if at least one row
     * changed, and false for an empty shareId, a missing context or resolver, or any exception.
     */
    public static boolean updateShareRecord(String shareId, ContentValues values) {
        if (TextUtils.isEmpty(shareId)) {
            return false;
        }
        Context context = AppContext2.getContext();
        if (context == null) {
            FilesLogger.e(TAG, "share link updateShareRecord context is null");
            return false;
        }
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            FilesLogger.e(TAG, "share link updateShareRecord resolver is null");
            return false;
        }
        try {
            int result = contentResolver.update(ShareFileProvider.CONTENT_URI,
                values,
                "shareId = ?",
                new String[] {shareId});
            FilesLogger.d(TAG, "share link updateShareRecord shareId: " + shareId + ", result: " + result);
            return result > 0;
        } catch (RuntimeException re) {
            FilesLogger.e(TAG, "share link updateFileRecord runtime error: " + re.toString());
        } catch (Exception e) {
            FilesLogger.e(TAG, "share link updateFileRecord error: " + e.toString());
        }
        return false;
    }

    /**
     * Passes selection, selectionArgs and sortOrder straight to the provider, so a null selection
     * returns every row, and maps each row to a Share. Errors are logged, and the shares mapped
     * before the failure are still returned. A missing context or resolver yields an empty list.
     */
    public static List<Share> queryShareRecordList(String selection, String[] selectionArgs, String sortOrder) {
        List<Share> shares = new ArrayList<>();
        Context context = AppContext2.getContext();
        if (context == null) {
            FilesLogger.e(TAG, "share link queryShareRecordList context is null");
            return shares;
        }
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            FilesLogger.e(TAG, "share link queryShareRecordList resolver is null");
            return shares;
        }
        // try-with-resources skips close when query returns null, so the null check below is
        // enough.
        try (Cursor cursor = contentResolver.query(ShareFileProvider.CONTENT_URI,
            null,
            selection,
            selectionArgs,
            sortOrder)) {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Share share = new Share();
                    share.setId(cursor.getString(cursor.getColumnIndex("shareId")));
                    share.setName(cursor.getString(cursor.getColumnIndex("name")));
                    // Parses back the RFC 3339 text that toContentValues stored.
                    share.setCreatedTime(new DateTime(cursor.getString(cursor.getColumnIndex("createdTime"))));
                    share.setShareStatus(cursor.getInt(cursor.getColumnIndex("shareStatus")));
                    share.setExpirationDays(cursor.getInt(cursor.getColumnIndex("expirationDays")));
                    share.setLink(cursor.getString(cursor.getColumnIndex("link")));
                    share.setShareCode(cursor.getString(cursor.getColumnIndex("shareCode")));
                    share.setMultiShare(cursor.getInt(cursor.getColumnIndex("isMultiShare")) == 1);
                    share.setViewCount(cursor.getInt(cursor.getColumnIndex("viewCount")));
                    // A File model is rebuilt only for single shares; for multi-shares the stored
                    // file columns are ignored.
                    if (!share.isMultiShare()) {
                        File fileModel = new File();
                        fileModel.setId(cursor.getString(cursor.getColumnIndex("fileId")));
                        fileModel.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
                        fileModel.setIconDownloadLink(cursor.getString(cursor.getColumnIndex("iconDownloadLink")));
                        fileModel.setSmallThumbnailDownloadLink(cursor.getString(cursor.getColumnIndex("smallThumbnailDownloadLink")));
                        fileModel.setMimeType(cursor.getString(cursor.getColumnIndex("mimeType")));
                        share.setFile(fileModel);
                    }
                    share.setFilesDeleted(cursor.getInt(cursor.getColumnIndex("filesDeleted")) == 1);
                    // Reads the share-level flag that toContentValues derived from the MIME type.
                    // The flag is 0 when no file was attached.
                    share.setDirectory(cursor.getInt(cursor.getColumnIndex("isDirectory")) == 1);
                    shares.add(share);
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException runtimeException) {
            FilesLogger.e(TAG, "share link queryShareRecordList runtime error: " + runtimeException.toString());
        } catch (Exception e) {
            FilesLogger.e(TAG, "share link queryShareRecordList error: " + e.toString());
        }
        return shares;
    }

    /**
     * Stores the paging state of one directory in one share: next cursor, risk flag, share status
     * and cache status. Returns false for an empty id or any SQL error. Null boxed values bind as
     * SQL NULL. The Boolean binds as 1 or 0, which queryDirByShareIdAndDirId reads back with a 1
     * == comparison.
     */
    public static boolean insertOrUpdateDirectory(String shareId, String dirId, String nextCursor, Boolean existRiskFile, Integer shareStatus, Integer cacheStatus) {
        if (TextUtils.isEmpty(shareId)) {
            FilesLogger.i(TAG, "share link insertOrUpdateDirectory shareId is null");
            return false;
        }
        if (TextUtils.isEmpty(dirId)) {
            FilesLogger.i(TAG, "share link insertOrUpdateDirectory dirId is null");
            return false;
        }
        try {
            String sql = "INSERT OR REPLACE INTO shareDirectories(shareId,dirId,nextCursor,existRiskFile,shareStatus,cacheStatus) VALUES(?,?,?,?,?,?)";
            execSql(sql, new Object[] {shareId, dirId, nextCursor, existRiskFile, shareStatus, cacheStatus});
            return true;
        } catch (Exception e) {
            FilesLogger.e(TAG, "share link insertOrUpdateDirectory error: " + e.toString());
        }
        return false;
    }

    /**
     * Updates the row keyed by both ids directly on the database, without an explicit transaction.
     * Returns true if a row changed, and false for an empty id or an exception.
     */
    public static boolean updateDirByContentValues(String shareId, String dirId, ContentValues values) {
        if (TextUtils.isEmpty(shareId)) {
            FilesLogger.i(TAG, "share link updateDirByContentValues shareId is null");
            return false;
        }
        if (TextUtils.isEmpty(dirId)) {
            FilesLogger.i(TAG, "share link updateDirByContentValues dirId is null");
            return false;
        }
        if (database == null) {
            openDatabase();
        }
        try {
            int count = database.update("shareDirectories",
                values,
                "shareId = ? AND dirId = ?",
                new String[] {shareId, dirId});
            return count > 0;
        } catch (Exception e) {
            FilesLogger.e(TAG, "share link updateDirByContentValues error: " + e.toString());
            return false;
        }
    }

    /**
     * Empties both cache tables in two separate transactions. If the second delete fails,
     * shareFiles stays cleared while shareDirectories keeps its rows.
     */
    public static void clearFilesAndDirs() {
        try {
            FilesLogger.i(TAG, "share link clearFilesAndDirs start");
            execSql("DELETE FROM shareFiles", null);
            execSql("DELETE FROM shareDirectories", null);
            FilesLogger.i(TAG, "share link clearFilesAndDirs end");
        } catch (Exception e) {
            FilesLogger.e(TAG, "share link clearFilesAndDirs error: " + e.toString());
        }
    }

    /**
     * Always returns a ShareDirectory carrying the requested ids. Only the first matching row is
     * read; with no match or on error, the other fields keep the values set by the ShareDirectory
     * constructor.
     */
    public static ShareDirectory queryDirByShareIdAndDirId(String shareId, String dirId) {
        if (database == null) {
            openDatabase();
        }
        ShareDirectory directory = new ShareDirectory(shareId, dirId);
        try (Cursor cursor = database.query("shareDirectories",
            ShareDBOpenHelper.ShareDirectoriesColumns.COLUMNS,
            "shareId = ? AND dirId = ? ",
            new String[] {shareId, dirId},
            null,
            null,
            null,
            null)) {
            if (cursor != null && cursor.moveToFirst()) {
                directory.setNextCursor(cursor.getString(cursor.getColumnIndex("nextCursor")));
                directory.setExistRiskFile(1 == cursor.getInt(cursor.getColumnIndex("existRiskFile")));
                directory.setShareStatus(cursor.getInt(cursor.getColumnIndex("shareStatus")));
                directory.setCacheStatus(cursor.getInt(cursor.getColumnIndex("cacheStatus")));
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "share link queryDirByShareIdAndDirId error: " + e.toString());
        }
        return directory;
    }

    /**
     * Lists the children of dirId within shareId. Directories come first because isDirectory desc
     * puts 1 before 0, then entries are sorted by fileName. Any error yields an empty list.
     */
    public static List<CloudFileInfo> queryFilesByShareIdAndDirId(String shareId, String dirId, boolean isShareOwner) {
        if (database == null) {
            openDatabase();
        }
        List<CloudFileInfo> list = new ArrayList<>();
        try (Cursor cursor = database.query("shareFiles",
            ShareDBOpenHelper.ShareFilesColumns.COLUMNS,
            "shareId = ? AND fileParentId = ? ",
            new String[] {shareId, dirId},
            null,
            null,
            "isDirectory desc, fileName",
            null)) {
            list = getFileModels(shareId, dirId, cursor, isShareOwner);
        } catch (Exception e) {
            FilesLogger.e(TAG, "share link queryFilesByShareIdAndDirId error: " + e.toString());
        }
        return list;
    }

    /**
     * Maps every cursor row to a CloudFileInfo marked as coming from a share and from the cloud
     * disk. shareId and dirId come from the arguments, not the row. Column indexes are looked up
     * once before the loop. A null or empty cursor gives an empty list. The cursor is not closed
     * here; the caller owns it.
     */
    public static List<CloudFileInfo> getFileModels(String shareId, String dirId, Cursor cursor, boolean isShareOwner) {
        List<CloudFileInfo> list = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            list = new ArrayList<>(cursor.getCount());
            FilesLogger.i(TAG, "share link getFileModels start");
            int idxCursorId = cursor.getColumnIndex("fileId");
            int idxShareCode = cursor.getColumnIndex("shareCode");
            int idxName = cursor.getColumnIndex("fileName");
            int idxSize = cursor.getColumnIndex("fileSize");
            int idxEditedTime = cursor.getColumnIndex("editedTime");
            int idxMimeType = cursor.getColumnIndex("mimeType");
            int idxIsDirectory = cursor.getColumnIndex("isDirectory");
            int idxScaState = cursor.getColumnIndex("scaState");
            int idxIsRiskFile = cursor.getColumnIndex("isRiskFile");
            int idxRiskType = cursor.getColumnIndex("riskType");
            int idxThumbnailDownloadLink = cursor.getColumnIndex("thumbnailDownloadLink");
            int idxSmallThumbnailDownloadLink = cursor.getColumnIndex("smallThumbnailDownloadLink");
            int idxSignedDownloadLink = cursor.getColumnIndex("signedDownloadLink");
            int idxOnLineViewLink = cursor.getColumnIndex("onLineViewLink");
            int idxFileCategory = cursor.getColumnIndex("fileCategory");
            do {
                CloudFileInfo fileModel = new CloudFileInfo();
                fileModel.setFromShare(true);
                fileModel.setShareOwner(isShareOwner);
                fileModel.setFromCloudDisk(true);
                fileModel.setFileId(cursor.getString(idxCursorId));
                fileModel.setShareId(shareId);
                fileModel.setShareCode(cursor.getString(idxShareCode));
                fileModel.setFileParent(dirId);
                fileModel.setFileName(cursor.getString(idxName));
                fileModel.setFileSize(cursor.getLong(idxSize));
                fileModel.setDateModify(cursor.getLong(idxEditedTime));
                fileModel.setMimeType(cursor.getString(idxMimeType));
                fileModel.setCloudDirectory(cursor.getInt(idxIsDirectory) == 1);
                fileModel.setScaState(cursor.getInt(idxScaState));
                fileModel.setRiskFile(cursor.getInt(idxIsRiskFile) == 1);
                String riskType = cursor.getString(idxRiskType);
                // Parses the riskType column text as a JSON array of strings; Gson returns null
                // for a null column value.
                fileModel.setRiskType(new Gson().fromJson(riskType, new TypeToken<List<String>>() {}.getType()));
                fileModel.setThumbnailDownloadLink(cursor.getString(idxThumbnailDownloadLink));
                fileModel.setSmallThumbnailDownloadLink(cursor.getString(idxSmallThumbnailDownloadLink));
                fileModel.setSignedDownloadLink(cursor.getString(idxSignedDownloadLink));
                fileModel.setOnLineViewLink(cursor.getString(idxOnLineViewLink));
                fileModel.setFileCategory(cursor.getInt(idxFileCategory));
                list.add(fileModel);
            } while (cursor.moveToNext());
            FilesLogger.i(TAG, "share link getFileModels end, file size: " + list.size());
        }
        return list;
    }

    /**
     * Binds one value according to its getBindType code. Numbers keep their integer or
     * floating-point type, byte arrays become blobs, and a Boolean becomes 1 or 0. Any other
     * non-null object is bound as its toString text; for example, the String "a" binds as text and
     * Boolean true binds as 1.
     */
    public static void bindValue(SQLiteStatement statement, int index, Object value) {
        switch (getBindType(value)) {
            case 0:
                statement.bindNull(index);
                break;
            case 1:
                statement.bindLong(index, ((Number) value).longValue());
                break;
            case 2:
                statement.bindDouble(index, ((Number) value).doubleValue());
                break;
            case 4:
                statement.bindBlob(index, ((byte[]) value));
                break;
            // Code 3 lands here, so Boolean, String and every other type take this path.
            default:
                if (value instanceof Boolean) {
                    statement.bindLong(index, ((Boolean) value) ? 1 : 0);
                } else {
                    statement.bindString(index, value.toString());
                }
                break;
        }
    }

    /**
     * 0: null, 1: integer, 2: floating point, 3: other (bound as text), 4: blob
     */
    public static int getBindType(Object arg) {
        if (arg == null) {
            return 0;
        } else if (arg instanceof byte[]) {
            return 4;
        } else if ((arg instanceof Float) || (arg instanceof Double)) {
            return 2;
        } else if ((arg instanceof Long) || (arg instanceof Integer) || (arg instanceof Short) || (arg instanceof Byte)) {
            return 1;
        } else {
            return 3;
        }
    }
}
