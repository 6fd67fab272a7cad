/*
 * Opens the SQLite database linkShare.db at schema version 2 and defines three tables:
 * shareManager for share records, shareDirectories for the listing state of each directory, and
 * shareFiles for file entries. SQLiteOpenHelper calls onCreate on a new database and onUpgrade or
 * onDowngrade when the stored version differs. The create paths reuse the create methods, whose IF
 * NOT EXISTS makes them harmless on tables that already exist.
 */
package com.huawei.hidisk.common.model.db.share;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import unnamed.FilesLogger;

public class ShareDBOpenHelper extends SQLiteOpenHelper {
    private static final int DB_VERSION = 2;

    private static final String DB_NAME = "linkShare.db";

    private static final String TAG = "ShareDBOpenHelper";

    public static class ShareDirectoriesColumns {
        /**
         * Names the same six columns as the shareDirectories table, but with shareId before dirId,
         * so the array order is not the column order of the table.
         */
        public static final String[] COLUMNS = new String[] { "shareId", "dirId", "nextCursor",
                "existRiskFile", "shareStatus", "cacheStatus" };
    }

    public static class ShareFilesColumns {
        /**
         * Lists the 17 shareFiles columns in the same order as the CREATE statement below.
         */
        public static final String[] COLUMNS = new String[] { "fileId", "shareId", "shareCode", "fileParentId",
                "fileName", "fileSize", "editedTime", "mimeType", "isDirectory", "scaState", "isRiskFile", "riskType",
                "thumbnailDownloadLink", "smallThumbnailDownloadLink", "signedDownloadLink", "onLineViewLink",
                "fileCategory" };
    }

    public ShareDBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public final void createShareManagerTable(SQLiteDatabase db) {
        // _id is an INTEGER PRIMARY KEY and so aliases the rowid, and shareId is UNIQUE, so
        // inserting a second row with the same shareId fails.
        String cmd = "CREATE TABLE IF NOT EXISTS shareManager (_id INTEGER PRIMARY KEY," + "shareId TEXT UNIQUE,"
                + "name TEXT," + "createdTime TEXT," + "shareStatus INTEGER," + "expirationDays INTEGER,"
                + "link TEXT," + "shareCode TEXT," + "isMultiShare INTEGER," + "viewCount INTEGER,"
                + "isDirectory INTEGER," + "fileId TEXT," + "fileName TEXT," + "iconDownloadLink TEXT,"
                + "smallThumbnailDownloadLink TEXT," + "filesDeleted INTEGER," + "mimeType TEXT" + ");";
        db.execSQL(cmd);
    }

    public final void createShareDirectoriesTable(SQLiteDatabase db) {
        // The key is the pair of dirId and shareId, so one directory id can be stored once for
        // each share.
        String cmd = "CREATE TABLE IF NOT EXISTS shareDirectories (" + "dirId TEXT," + "shareId TEXT,"
                + "nextCursor TEXT," + "existRiskFile INTEGER," + "shareStatus INTEGER," + "cacheStatus INTEGER, "
                + "PRIMARY KEY(dirId,shareId)" + ");";
        db.execSQL(cmd);
    }

    public final void createShareFilesTable(SQLiteDatabase db) {
        // Keyed by fileId, shareId and fileParentId together, so the same file can appear under
        // several shares or parents.
        String cmd = "CREATE TABLE IF NOT EXISTS shareFiles (" + "fileId TEXT," + "shareId TEXT,"
                + "shareCode TEXT," + "fileParentId TEXT," + "fileName TEXT," + "fileSize INT8," + "editedTime INTEGER,"
                + "mimeType TEXT," + "isDirectory INTEGER," + "scaState INTEGER," + "isRiskFile INTEGER,"
                + "riskType TEXT," + "thumbnailDownloadLink TEXT," + "smallThumbnailDownloadLink TEXT,"
                + "signedDownloadLink TEXT," + "onLineViewLink TEXT," + "fileCategory INTEGER, "
                + "PRIMARY KEY(fileId, shareId, fileParentId)" + ");";
        db.execSQL(cmd);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        FilesLogger.i(TAG, "share link onCreate");
        createShareManagerTable(db);
        createShareDirectoriesTable(db);
        createShareFilesTable(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        FilesLogger.i(TAG, "share link onDowngrade oldVersion: " + oldVersion + ", newVersion: " + newVersion);
        // Drops the two listing tables only when the target version is below 2, and does not
        // recreate them here. shareManager is kept in every case.
        dropShareDirectoriesTable(db, newVersion);
        dropShareFilesTable(db, newVersion);
    }

    public void dropShareDirectoriesTable(SQLiteDatabase db, int newVersion) {
        if (newVersion < 2) {
            db.execSQL("DROP TABLE IF EXISTS shareDirectories");
        }
    }

    public void dropShareFilesTable(SQLiteDatabase db, int newVersion) {
        if (newVersion < 2) {
            db.execSQL("DROP TABLE IF EXISTS shareFiles");
        }
    }

    // 升级版本时要删除旧版本的表,清空数据
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        FilesLogger.i(TAG, "share link onUpgrade oldVersion: " + oldVersion + ", newVersion: " + newVersion);
        // Only table_share_link_info is removed, and only when the new version is above 1. The
        // three create calls then leave the existing share tables and their rows in place because
        // of IF NOT EXISTS.
        dropLinkInfoTable(db, newVersion);
        createShareManagerTable(db);
        createShareDirectoriesTable(db);
        createShareFilesTable(db);
    }

    public void dropLinkInfoTable(SQLiteDatabase db, int newVersion) {
        if (newVersion > 1) {
            db.execSQL("DROP TABLE IF EXISTS table_share_link_info");
        }
    }
}
