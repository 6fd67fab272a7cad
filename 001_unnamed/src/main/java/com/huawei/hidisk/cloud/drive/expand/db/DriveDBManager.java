package com.huawei.hidisk.cloud.drive.expand.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import unnamed.AppContext2;
import unnamed.FilesLogger;

/**
 * The drive download database: t_file_slice keeps the parts of a download in parts per file and
 * local path, so that a broken download can go on.
 */
public final class DriveDBManager extends SQLiteOpenHelper {
    private static DriveDBManager helper;

    private DriveDBManager(Context context) {
        super(context, "drive.db", null, 1);
    }

    public static synchronized SQLiteDatabase getDB() {
        if (helper == null) {
            helper = new DriveDBManager(AppContext2.getContext());
        }
        return helper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS t_file_slice (fileId TEXT, path TEXT, sliceIndex INTEGER, "
                + "offset INTEGER, length INTEGER, done INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /** Forgets the parts of a download of file fileId into path. */
    public static void clearFileSliceCache(String fileId, String path) {
        try {
            getDB().delete("t_file_slice", "fileId = ? AND path = ?", new String[] {fileId, String.valueOf(path)});
        } catch (RuntimeException e) {
            FilesLogger.e("DriveDBManager", "clearFileSliceCache: " + e.getMessage());
        }
    }
}
