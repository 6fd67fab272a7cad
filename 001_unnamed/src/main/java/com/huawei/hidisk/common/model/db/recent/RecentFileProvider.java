/*
 * Maps each content URI to a table through two parallel arrays indexed by the UriMatcher code,
 * then reads or writes one of two databases: the bookmark table lives in DatabaseOpenHelper's
 * database and every other table in RecentDbHelper's. Each database is opened on first use, and at
 * that point the recycle table is created once per provider instance. Writes that change rows
 * notify observers of the URI. An unknown URI throws IllegalArgumentException from each URI-taking
 * method, while a failed query is logged and returns null.
 */
package com.huawei.hidisk.common.model.db.recent;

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

import com.huawei.hidisk.common.model.db.DatabaseOpenHelper;

import java.util.ArrayList;

import unnamed.FilesLogger;
import unnamed.RecentDbHelper;

/**
 * Serves the tables of RecentAndSourceFile.db (RecentDbHelper) under
 * content://com.huawei.hidisk.filemanager.recentfileprovider/&lt;table&gt;, one URI per table that
 * AppConfig and MediaProjections name. table_app_name reads the app names (appid, name) of
 * table_recent_config, and table_quick_access_upload is the helper's quick_access_upload table.
 * table_bookmark is filemanager.db's tab_bookmark (DatabaseOpenHelper), where BookmarkDbManager
 * loads the favorites and the category counts read them.
 */
public class RecentFileProvider extends ContentProvider {
    public static final String AUTHORITY = "com.huawei.hidisk.filemanager.recentfileprovider";

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    // URI path of each table; the match code is the index.
    private static final String[] PATHS = {"table_recent_item", "table_recent_group", "table_recent_config",
        "table_source_bean", "table_custom_file_info", "table_app_name", "table_bookmark", "table_recycle",
        "table_quick_access_upload"};

    // The table in the database behind each path.
    private static final String[] TABLES = {"table_recent_item", "table_recent_group", "table_recent_config",
        "table_source_bean", "table_custom_file_info", "table_recent_config", "tab_bookmark", "table_recycle",
        "quick_access_upload"};

    static {
        // Registers each path with its index as the match code, so getTable can use the code
        // directly as an index into TABLES. PATHS and TABLES must therefore stay the same length
        // and in step; index 5, for example, maps table_app_name onto table_recent_config.
        for (int i = 0; i < PATHS.length; i++) {
            URI_MATCHER.addURI(AUTHORITY, PATHS[i], i);
        }
    }

    // The bookmarks as the category scan (tab 6) reads them, in the media store's columns; no size, date or
    // type is kept, so each file's are read from the file.
    private static final String BOOKMARK_FILES = "(SELECT *, file_path AS _data, file_name AS _display_name,"
        + " file_name AS title, 0 AS _size, 0 AS date_modified, NULL AS mime_type FROM tab_bookmark)";

    /**
     * Set in onCreate and null before it, so getDatabaseOrNull depends on onCreate having run.
     */
    public RecentDbHelper dbHelper = null;

    public DatabaseOpenHelper bookmarkHelper = null;

    /**
     * Lets createTables run its statement only once per provider instance; CREATE TABLE IF NOT
     * EXISTS keeps a second run harmless if two threads pass the check together.
     */
    private volatile boolean tablesCreated = false;

    /**
     * Returns the backing table name, not the URI path: a URI ending in table_quick_access_upload
     * matches code 8 and gives quick_access_upload.
     */
    private static String getTable(Uri uri) {
        int match = URI_MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URL " + uri);
        }
        return TABLES[match];
    }

    /**
     * RecentDbHelper creates no recycle table; it is created here with the columns RecycleDbUtil
     * (FileInfo2.toContentValues) writes and reads.
     */
    private void createTables(SQLiteDatabase db) {
        if (tablesCreated) {
            return;
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS table_recycle (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "fileName TEXT,filePath TEXT,fileSize INTEGER,fileSha256 TEXT,modifyTime TEXT,fileParent TEXT,"
                + "isDirectory INTEGER,filetype INTEGER,dirCount INTEGER,fileCount INTEGER,fileCategory INTEGER,"
                + "srcpath TEXT,version TEXT,nameForSort TEXT,fileStatus INTEGER,device TEXT);");
        tablesCreated = true;
    }

    public final SQLiteDatabase getDatabaseOrNull() {
        SQLiteDatabase db = null;
        try {
            // getWritableDatabase opens or creates the file and can throw SQLiteException; that
            // exception is logged and null is returned, which each caller treats as a no-op.
            db = dbHelper.getWritableDatabase();
            createTables(db);
        } catch (SQLiteException e) {
            FilesLogger.e("RecentFileProvider", "getWritableDatabase error: " + e.getMessage());
        }
        return db;
    }

    private SQLiteDatabase getDatabaseOrNull(String table) {
        // Bookmarks go straight to the bookmark database, without the SQLiteException catch or the
        // recycle-table setup of the other path.
        return "tab_bookmark".equals(table) ? bookmarkHelper.getWritableDatabase() : getDatabaseOrNull();
    }

    @Override
    public boolean onCreate() {
        FilesLogger.i("RecentFileProvider", "onCreate");
        // The database file is opened on the first read or write.
        dbHelper = RecentDbHelper.getInstance(getContext());
        bookmarkHelper = new DatabaseOpenHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/recentfileprovider." + getTable(uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String table = getTable(uri);
        // For bookmarks the query runs over the BOOKMARK_FILES subquery, so projections naming
        // _data or _size work. Inserts, updates and deletes still target tab_bookmark itself.
        qb.setTables("tab_bookmark".equals(table) ? BOOKMARK_FILES : table);
        SQLiteDatabase db = getDatabaseOrNull(table);
        if (db == null) {
            return null;
        }
        Cursor ret = null;
        try {
            ret = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        } catch (Exception e) {
            FilesLogger.e("RecentFileProvider", "query failed: " + e.toString());
        }
        return ret;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = getTable(uri);
        SQLiteDatabase db = getDatabaseOrNull(table);
        if (db == null) {
            return null;
        }
        long rowId = db.insert(table, null, values);
        // SQLiteDatabase.insert returns -1 on failure, so no URI is built and no change is sent.
        if (rowId < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // Appends the new row id: inserting row 12 through a URI ending in table_recycle returns
        // that URI ending in table_recycle/12.
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String table = getTable(uri);
        SQLiteDatabase db = getDatabaseOrNull(table);
        if (db == null) {
            return 0;
        }
        int count = 0;
        // Runs all inserts in one transaction; a row that fails to insert is skipped and not
        // counted, while the rest still commit.
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                if (db.insert(table, null, value) >= 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Notifies even when no row was inserted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = getTable(uri);
        SQLiteDatabase db = getDatabaseOrNull(table);
        if (db == null) {
            return 0;
        }
        int count = db.update(table, values, selection, selectionArgs);
        // Observers hear of a change only when at least one row matched.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = getTable(uri);
        SQLiteDatabase db = getDatabaseOrNull(table);
        if (db == null) {
            return 0;
        }
        int count = db.delete(table, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        FilesLogger.i("RecentFileProvider", "applyBatch --> " + operations.size());
        // Opens the recent database only, so the transaction below spans work on that database and
        // not on the bookmark one.
        SQLiteDatabase db = getDatabaseOrNull();
        if (db == null) {
            return new ContentProviderResult[0];
        }
        // One transaction wraps the whole batch: all operations commit, or none.
        db.beginTransaction();
        try {
            // super.applyBatch calls this provider's insert, update and delete for each operation,
            // and their writes join the transaction opened above. An exception skips
            // setTransactionSuccessful, and endTransaction then rolls everything back.
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }
}
