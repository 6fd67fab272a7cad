/*
 * Opens the cloud disk's SQLite file and builds its whole schema from one array of statements. The
 * helper reports version 1 to SQLiteOpenHelper. onCreate runs every statement of TABLES in order,
 * and onUpgrade just runs onCreate again. Each statement is CREATE TABLE IF NOT EXISTS, so a rerun
 * only adds tables that are absent and leaves existing tables, their columns and their rows as
 * they are.
 */
package com.huawei.hidisk.cloud.presenter.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The cloud disk's database behind content://com.huawei.hidisk.provider.DBank: the mirror of the
 * drive (cloudFileInfo, whose flags store 0 for true, see CloudFileInfo), the upload and download
 * lists, folder queries, changes, the user's apps, the save-file tasks, the make-up list and the
 * search-index push queue (indexes_push_recording, full_index_push).
 */
public class DBankDBHelper extends SQLiteOpenHelper {
    /**
     * The file name under the app's database directory; SQLiteOpenHelper creates the file on the
     * first getReadableDatabase or getWritableDatabase call.
     */
    public static final String DB_NAME = "dbank.db";

    /**
     * SQLiteOpenHelper compares this with the version stored in the file: a higher value runs
     * onUpgrade on the next open, while a lower one fails the open with a downgrade error, since
     * onDowngrade is not overridden.
     */
    private static final int VERSION = 1;

    /**
     * The first ten tables have _id INTEGER PRIMARY KEY AUTOINCREMENT, so rowid is that column and
     * ids of deleted rows are not reused. The two push tables key on fileId, so a second row for
     * the same file fails as a constraint violation. The three language tables have no key and
     * accept duplicate rows. In cloudFileInfo, isDirectory, isRecycled, directlyRecycled, isDirty
     * and isCloudExist default to 1, _fileParentId to -1 and sizes and statuses to 0.
     */
    private static final String[] TABLES = {
        "CREATE TABLE IF NOT EXISTS cloudFileInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, fileId TEXT, "
            + "preFileId TEXT, fileName TEXT, fileSize INTEGER DEFAULT 0, fileSha256 TEXT, fileMd5 TEXT, "
            + "modifyTime TEXT, fileParent TEXT, _fileParentId INTEGER DEFAULT -1, isDirectory INTEGER DEFAULT 1, "
            + "isRecycled INTEGER DEFAULT 1, directlyRecycled INTEGER DEFAULT 1, fileType INTEGER DEFAULT 0, "
            + "fileCategory INTEGER DEFAULT 0, srcPath TEXT, version INTEGER DEFAULT 0, contentVersion TEXT, "
            + "lastViewTime TEXT, cacheStatus INTEGER DEFAULT 0, uploadStatus INTEGER DEFAULT 0, cachePath TEXT, "
            + "localSha256 TEXT, lcdPath TEXT, thumbnailPath TEXT, opType INTEGER DEFAULT 0, "
            + "opTypeV2 INTEGER DEFAULT 0, isDirty INTEGER DEFAULT 1, isCloudExist INTEGER DEFAULT 1, "
            + "recycledTime TEXT, folder_upload TEXT, is_auto_upload INTEGER, nameForSort TEXT, "
            + "operation_type INTEGER, isRiskFile INTEGER, device_category TEXT, file_create_type INTEGER)",
        "CREATE TABLE IF NOT EXISTS cloudUpload (_id INTEGER PRIMARY KEY AUTOINCREMENT, localId INTEGER, "
            + "fileParent TEXT, localParent INTEGER, parentName TEXT, filePath TEXT, fileName TEXT, "
            + "fileType INTEGER, fileSize INTEGER, fileCategory INTEGER, uploadTime TEXT, uploadLength INTEGER, "
            + "uploadStatus INTEGER, isAuto INTEGER, uploadMobile INTEGER, is_auto_upload INTEGER, folder_upload TEXT)",
        "CREATE TABLE IF NOT EXISTS downloadlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, itemName TEXT, "
            + "itemSize INTEGER, filePath TEXT, savePath TEXT, saveName TEXT, itemStatus INTEGER, "
            + "downloadURL TEXT, downloadTime TEXT, fromWhere INTEGER, isFavorite INTEGER, filetype INTEGER, "
            + "fileCategory INTEGER, fileDownlen INTEGER, actualSize INTEGER, isAuto INTEGER, "
            + "operationType INTEGER, fileId TEXT, mobileDownload INTEGER, fileMD5 TEXT)",
        "CREATE TABLE IF NOT EXISTS cloudQueryTask (_id INTEGER PRIMARY KEY AUTOINCREMENT, folderId TEXT, "
            + "nextCursor TEXT, queryStatus INTEGER)",
        "CREATE TABLE IF NOT EXISTS changeInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, file_id TEXT, "
            + "change_type TEXT, change_time TEXT)",
        "CREATE TABLE IF NOT EXISTS userAppInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_app_id TEXT, "
            + "app_type TEXT, created_time TEXT, edited_time TEXT, description_name TEXT, description_code TEXT, "
            + "description_sketch TEXT, open_url TEXT, thumbnail_url TEXT, thumbnail_path TEXT, position TEXT, "
            + "status INTEGER, valid_time TEXT, category_id TEXT, category_priority INTEGER, "
            + "category_status INTEGER, app_exist INTEGER)",
        "CREATE TABLE IF NOT EXISTS typeWithAppInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_app_id TEXT, "
            + "file_extensions TEXT)",
        "CREATE TABLE IF NOT EXISTS saveFileTaskInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, taskId TEXT, "
            + "taskName TEXT, taskType INTEGER, status INTEGER, channel INTEGER, shareId TEXT, shareCode TEXT, "
            + "directoryId TEXT, directoryName TEXT, linkUrl TEXT, createTime TEXT, errorCode TEXT, "
            + "failCode TEXT, copyCount INTEGER, totalSize INTEGER, currentSize INTEGER, "
            + "refreshInterval INTEGER, operationType INTEGER, nextQueryTime INTEGER, user_app_id TEXT)",
        "CREATE TABLE IF NOT EXISTS saveFileInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, taskId TEXT, "
            + "taskLocalId INTEGER, fileId TEXT, fileLength INTEGER, fileName TEXT, sourceId TEXT, "
            + "fileStatus INTEGER, mimeType TEXT, thumbnailPath TEXT)",
        "CREATE TABLE IF NOT EXISTS makeUpInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, fileId TEXT, "
            + "filePath TEXT, contentPath TEXT, type INTEGER, thumbnailPath TEXT, smallThumbnailPath TEXT, "
            + "largeThumbnailPath TEXT, retryCount INTEGER, thumbnailRetryCount INTEGER, recordRetryCount INTEGER, "
            + "thumbnailStatus INTEGER, thumbnailGenerated INTEGER, contentMakeUpSize INTEGER, "
            + "thumbnailMakeUpSize INTEGER)",
        "CREATE TABLE IF NOT EXISTS indexes_push_recording (fileId TEXT PRIMARY KEY, operation TEXT, "
            + "retryTimes INTEGER)",
        "CREATE TABLE IF NOT EXISTS full_index_push (fileId TEXT PRIMARY KEY, modifyTime INTEGER)",
        // The banner texts by language (FMBannersLanguageOperator and the brand banner daos).
        "CREATE TABLE IF NOT EXISTS fm_banner_config_language (languageName TEXT, textName TEXT, textValue TEXT)",
        "CREATE TABLE IF NOT EXISTS fm_brand_banner_config_language (languageName TEXT, textName TEXT, "
            + "textValue TEXT)",
        "CREATE TABLE IF NOT EXISTS brand_banner_language (languageName TEXT, textName TEXT, textValue TEXT)",
    };

    public DBankDBHelper(Context context) {
        // No cursor factory is passed, and nothing is opened yet; the file is created or upgraded
        // lazily by the first database call.
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate inside its own transaction, so a failing statement rolls
        // back the tables created before it and the open fails.
        for (String sql : TABLES) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Because the statements only create missing tables, a column added to an existing
        // statement never reaches a table already on the device.
        onCreate(db);
    }
}
