/*
 * Exposes the shareManager table of ShareDBOpenHelper through one content URI, CONTENT_URI, which
 * URI_MATCHER maps to code 1. onCreate only builds the helper, and the database is opened lazily
 * on the first call to a get...DatabaseOrNull method. An SQLiteException there yields null, which
 * each operation turns into an empty result instead of an error. applyBatch wraps the inherited
 * batch loop in one transaction, so the operations it dispatches back to this provider commit or
 * roll back together.
 */
package com.huawei.hidisk.common.model.db.share;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

import unnamed.FilesLogger;

public class ShareFileProvider extends ContentProvider {
    public static final Uri CONTENT_URI = Uri
            .parse("content://com.huawei.hidisk.filemanager.sharefileprovider/shareManager");

    // 管理匹配的资源文件，当URI匹配不到时返回NO_MATCH(-1)
    public static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    private static final int SHARE_MANAGER_INFO = 1;

    private static final String SHARE_MANAGER_TABLE = "shareManager";

    public ShareDBOpenHelper dbHelper = null;

    static {
        // Registers the same authority and path as CONTENT_URI, so only that exact URI matches. A
        // URI with a row id appended, like the one insert returns, is rejected.
        URI_MATCHER.addURI("com.huawei.hidisk.filemanager.sharefileprovider", SHARE_MANAGER_TABLE,
                SHARE_MANAGER_INFO);
    }

    /**
     * Returns null instead of throwing when opening fails with an SQLiteException. Every caller
     * checks for null.
     */
    public final SQLiteDatabase getReadableDatabaseOrNull() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
        } catch (SQLiteException e) {
            FilesLogger.e("ShareFileProvider", "getReadableDatabase error: " + e.getMessage());
        }
        return db;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        FilesLogger.i("ShareFileProvider", "applyBatch --> " + operations.size());
        // With no database, no operation runs and an empty result array is returned.
        SQLiteDatabase db = getWritableDatabaseOrNull();
        if (db == null) {
            return new ContentProviderResult[0];
        }
        db.beginTransaction();
        try {
            // The inherited applyBatch applies each operation through insert, update or delete
            // here. Those get the same database from dbHelper and so run inside this transaction.
            // If any of them throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back everything.
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    public final SQLiteDatabase getWritableDatabaseOrNull() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            FilesLogger.e("ShareFileProvider", "getWritableDatabase error: " + e.getMessage());
        }
        return db;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The database check comes before URI matching, so with no database even an unknown URI
        // returns 0 instead of throwing.
        SQLiteDatabase db = getWritableDatabaseOrNull();
        if (db == null) {
            return 0;
        }
        int count;
        int match = URI_MATCHER.match(uri); // 监测uri资源文件
        switch (match) {
            case SHARE_MANAGER_INFO:
                if (TextUtils.isEmpty(selection)) {
                    // 删除所有行场景，选择drop表方式
                    String dropTable = "DROP TABLE IF EXISTS shareManager;";
                    db.execSQL(dropTable);
                    // This schema repeats createShareManagerTable in ShareDBOpenHelper and has to
                    // stay identical to it, or a rebuilt table would differ from a newly created
                    // one.
                    String createTable =
                            "CREATE TABLE IF NOT EXISTS shareManager (_id INTEGER PRIMARY KEY,"
                                    + "shareId TEXT UNIQUE,"
                                    + "name TEXT,"
                                    + "createdTime TEXT,"
                                    + "shareStatus INTEGER,"
                                    + "expirationDays INTEGER,"
                                    + "link TEXT,"
                                    + "shareCode TEXT,"
                                    + "isMultiShare INTEGER,"
                                    + "viewCount INTEGER,"
                                    + "isDirectory INTEGER,"
                                    + "fileId TEXT,"
                                    + "fileName TEXT,"
                                    + "iconDownloadLink TEXT,"
                                    + "smallThumbnailDownloadLink TEXT,"
                                    + "filesDeleted INTEGER,"
                                    + "mimeType TEXT"
                                    + ");";
                    db.execSQL(createTable);
                    // Reports 1 whatever the number of rows was, even when the table was already
                    // empty.
                    count = 1;
                } else {
                    count = db.delete(SHARE_MANAGER_TABLE, selection, selectionArgs);
                }
                break;
            default:
                throw new IllegalArgumentException("Cannot delete from URL: " + uri);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        int match = URI_MATCHER.match(uri);
        switch (match) {
            case SHARE_MANAGER_INFO:
                return "vnd.android.cursor.item/" + "sharefileprovider" + "." + SHARE_MANAGER_TABLE;
            default:
                throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Here the URI is checked before the database, so an unknown URI always throws.
        int type = URI_MATCHER.match(uri);
        if (type != SHARE_MANAGER_INFO) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        SQLiteDatabase db = getWritableDatabaseOrNull();
        if (db == null) {
            return null;
        }
        Uri retUri = null;
        // insert returns -1 on failure, for example when a duplicate shareId breaks the UNIQUE
        // column, and retUri then stays null.
        long rowId = db.insert(SHARE_MANAGER_TABLE, null, values);
        if (rowId > 0) {
            // For rowId 5 the result is the given URI with /5 appended.
            retUri = ContentUris.withAppendedId(uri, rowId);
            FilesLogger.i("ShareFileProvider", "insert uri = " + retUri.toString());

            // Observers of the new row's URI are notified. Delete and update here send no
            // notification.
            getContext().getContentResolver().notifyChange(retUri, null);
        }
        return retUri;
    }

    @Override
    public boolean onCreate() {
        FilesLogger.i("ShareFileProvider", "onCreate");
        // Building the helper does not open the database, so a database that cannot be opened
        // shows up later as a null from the getters.
        dbHelper = new ShareDBOpenHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String groupBy = null;
        String having = null;
        Cursor ret = null;
        switch (URI_MATCHER.match(uri)) {
            case SHARE_MANAGER_INFO:
                qb.setTables(SHARE_MANAGER_TABLE);
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }

        SQLiteDatabase db = getReadableDatabaseOrNull();
        if (db == null) {
            // Returns null, as a failed query below does, so callers must handle a null cursor.
            return ret;
        }

        try {
            // groupBy and having are always null. Any exception from the query is logged and
            // swallowed, which leaves ret null.
            ret = qb.query(db, projection, selection, selectionArgs, groupBy, having, sortOrder);
        } catch (Exception e) {
            FilesLogger.e("ShareFileProvider", "Query failed in FileProvider" + " error: " + e.toString());
        }
        return ret;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        SQLiteDatabase db = getWritableDatabaseOrNull();
        if (db == null) {
            // -1 means no database was available, which is distinct from 0 rows updated.
            return -1;
        }
        switch (URI_MATCHER.match(uri)) {
            case SHARE_MANAGER_INFO:
                count = db.update(SHARE_MANAGER_TABLE, values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return count;
    }
}
