/*
 * Keeps a capped search history on top of the shared SearchHistoryDBOpenHelper. insert moves a
 * text to the newest row and then trims the table to its 10 newest rows, queryAll reads the texts
 * newest first, and deleteAll empties the table. Each method opens the database from the helper
 * into the shared database field, runs its statement in a try block, logs and swallows any
 * exception from it, and closes the database in finally. Callers therefore get 0, or the rows read
 * so far, instead of an exception.
 */
package com.huawei.hidisk.presenter.file.logic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.hidisk.common.model.db.search.SearchHistoryDBOpenHelper;

import java.util.ArrayList;

import unnamed.FilesLogger;

/**
 * Search record database management
 */
public class SearchRecordsDBManager {
    private Context context;

    private SQLiteDatabase database;

    private SearchHistoryDBOpenHelper dbOpenHelper;

    private static SearchRecordsDBManager instance;

    private String[] projection = {"_id", "value"};

    private String orderBy = "_id" + " desc";

    private String valueSelection = "value" + " = ?";

    private String countQuery = "select count(" + "_id" + ") from "
            + "search_history_record";

    private String idQuery = "select " + "_id" + " from "
            + "search_history_record";

    /**
     * Lists ids newest first and skips the 10 newest, which leaves the older rows; the row count
     * is used as the limit, so it always covers them.
     */
    private String oldestIdsQuery =
            idQuery + " order by " + "_id" + " desc limit (" + countQuery + ") offset 10";

    /**
     * The count guard turns the delete into a no-op at 10 rows or fewer; with 12 rows, the 2 ids
     * after the 10 newest, which are the 2 oldest, are removed.
     */
    private String deleteBeyondTenSelection =
            "(" + countQuery + ") > " + "10" + " and " + "_id" + " in (" + oldestIdsQuery + ")";

    /**
     * Constructor class
     *
     * @param context Context
     */
    public SearchRecordsDBManager(Context context) {
        this.context = context;
        initOpenHelper();
    }

    /**
     * Singleton Mode Get Database Object Singleton Mode to Get Database Object
     *
     * @param context Context
     * @return instance
     */
    public static synchronized SearchRecordsDBManager getInstance(Context context) {
        if (null == instance) {
            // Only the first caller's context is kept.
            instance = new SearchRecordsDBManager(context);
        }
        return instance;
    }

    private void initOpenHelper() {
        dbOpenHelper = SearchHistoryDBOpenHelper.getInstance(context);
    }

    /**
     * Delete data beyond last 10 entries
     *
     * @return update
     */
    public int deleteGreaterThanTen() {
        int update = 0;
        database = dbOpenHelper.getWritableDatabase();
        try {
            // Returns the number of rows removed, or 0 if the statement throws.
            update = database.delete("search_history_record", deleteBeyondTenSelection, null);
        } catch (Exception e) {
            FilesLogger.error("SearchRecordsDBManager", "deleteGreaterThanTen Exception" + e.getMessage());
        } finally {
            if (database != null) {
                database.close();
            }
        }
        return update;
    }

    /**
     * Records a search text as the newest entry: an equal older entry is removed first, and only
     * the 10 newest entries are kept.
     *
     * @param value the search text
     */
    public void insert(String value) {
        database = dbOpenHelper.getWritableDatabase();
        try {
            // Removing an equal text first keeps each text once and gives the re-entered text a
            // new, highest _id, so it moves to the front of the list.
            database.delete("search_history_record", valueSelection, new String[] {value});
            ContentValues values = new ContentValues();
            values.put("value", value);
            database.insert("search_history_record", null, values);
        } catch (Exception e) {
            FilesLogger.error("SearchRecordsDBManager", "insert Exception" + e.getMessage());
        } finally {
            database.close();
        }
        // Trimming runs after this method's database is closed; deleteGreaterThanTen opens and
        // closes its own.
        deleteGreaterThanTen();
    }

    /**
     * The recorded search texts, newest first.
     *
     * @return the texts
     */
    public ArrayList<String> queryAll() {
        ArrayList<String> records = new ArrayList<>();
        database = dbOpenHelper.getReadableDatabase();
        // Ordering by _id descending returns the newest entries first.
        try (Cursor cursor = database.query("search_history_record", projection, null, null, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                // Index 1 is the value column, following the projection order.
                records.add(cursor.getString(1));
            }
        } catch (Exception e) {
            FilesLogger.error("SearchRecordsDBManager", "queryAll Exception" + e.getMessage());
        } finally {
            database.close();
        }
        return records;
    }

    /**
     * Clears the search history.
     *
     * @return the number of entries removed
     */
    public int deleteAll() {
        int deleted = 0;
        database = dbOpenHelper.getWritableDatabase();
        try {
            // A null where clause deletes every row and returns how many there were.
            deleted = database.delete("search_history_record", null, null);
        } catch (Exception e) {
            FilesLogger.error("SearchRecordsDBManager", "deleteAll Exception" + e.getMessage());
        } finally {
            database.close();
        }
        return deleted;
    }
}
