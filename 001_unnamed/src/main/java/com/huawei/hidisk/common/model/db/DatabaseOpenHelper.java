package com.huawei.hidisk.common.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The file manager's own database: bookmarks (tab_bookmark), the cached copies of opened Samba
 * files (tab_samba) and the recent documents (tab_recent_doc) that the category counts read.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "filemanager.db";

    public static final int DATABASE_VERSION = 1;

    public DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS tab_bookmark (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "file_name TEXT, file_path TEXT, file_type INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS tab_samba (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "samba_file_name TEXT, samba_file_path TEXT, samba_file_upload_time INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS tab_recent_doc (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "file_path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
