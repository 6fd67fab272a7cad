/*
 * Provides the SQLite helper for the search history: one shared instance opens SearchRecords.db at
 * schema version 1 and, when the file is first created, builds the search_history_record table, in
 * which each row holds one text value under an auto-numbered key.
 */
package com.huawei.hidisk.common.model.db.search;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Search for historical records and use db
 */
public class SearchHistoryDBOpenHelper extends SQLiteOpenHelper {
    private static SearchHistoryDBOpenHelper instance;

    // Singleton mode to get database objects
    public static synchronized SearchHistoryDBOpenHelper getInstance(Context context) {
        // Only the first caller's context builds the instance; contexts passed on later calls are
        // ignored.
        if (instance == null) {
            instance = new SearchHistoryDBOpenHelper(context);
        }
        return instance;
    }

    public SearchHistoryDBOpenHelper(Context context) {
        super(context, "SearchRecords.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    private void createTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        // AUTOINCREMENT keeps each new _id above every earlier one, so ordering by _id gives
        // insertion order; SQLite does not enforce the 20-character length of VARCHAR(20).
        sb.append("CREATE").append(" TABLE").append(" IF NOT EXISTS")
                .append(" search_history_record")
                .append(" (_id").append(" INTEGER PRIMARY KEY").append(" AUTOINCREMENT,")
                .append("value").append(" VARCHAR(20)").append(")");
        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
