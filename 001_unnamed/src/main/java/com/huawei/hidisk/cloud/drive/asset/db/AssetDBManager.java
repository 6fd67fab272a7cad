package com.huawei.hidisk.cloud.drive.asset.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import unnamed.AppContext2;
import unnamed.FilesLogger;

/**
 * The asset database: t_asset_status keeps the state of uploads and downloads by assets per local
 * id (see AssetStatus), so that they can go on after a break.
 */
public final class AssetDBManager extends SQLiteOpenHelper {
    private static final String NAME = "asset.db";

    private static AssetDBManager helper;

    private AssetDBManager(Context context) {
        super(context, NAME, null, 1);
    }

    public static synchronized SQLiteDatabase getDB() {
        if (helper == null) {
            helper = new AssetDBManager(AppContext2.getContext());
        }
        return helper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS t_asset_status (localId TEXT PRIMARY KEY, assetId TEXT, "
                + "versionId TEXT, fileId TEXT, sha256 TEXT, uploadType TEXT, taskType TEXT, layerId TEXT, "
                + "data1 TEXT, data2 TEXT, data3 TEXT, tag TEXT, contentVersion TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /** Forgets the download-by-assets state of a file. */
    public static void clearFileAssetSliceCache(String fileId, String path) {
        try {
            getDB().delete("t_asset_status", "fileId = ?", new String[] {fileId});
        } catch (RuntimeException e) {
            FilesLogger.e("AssetDBManager", "clearFileAssetSliceCache: " + e.getMessage());
        }
    }
}
