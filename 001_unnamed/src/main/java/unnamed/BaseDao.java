/*
 * Gives table classes a shared way to run SQL: a subclass supplies only fromCursor, and the query
 * helpers turn each cursor row into a T, a count or a string. getDatabase chooses the database on
 * every call, so an operator built without one uses whatever SearchDbManager returns at that
 * moment. The write methods pass failures on to the caller, while every query helper logs the
 * error and returns what it has gathered, so an empty result cannot be told apart from a failed
 * query.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the table operators: runs SQL with bound arguments on one database and maps rows
 * through fromCursor. Operators built without a database use the search database.
 */
public abstract class BaseDao<T> {
    public SQLiteDatabase database;

    public BaseDao() {
    }

    public BaseDao(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database != null ? database : SearchDbManager.getDatabase();
    }

    public abstract T fromCursor(Cursor cursor);

    public void execute(String sql, String[] args) throws Exception {
        // Null args go to the execSQL overload that has no bindings, because the bound overload
        // does not accept null.
        if (args == null) {
            getDatabase().execSQL(sql);
        } else {
            getDatabase().execSQL(sql, args);
        }
    }

    /**
     * Runs the statement once per argument row, all in one transaction.
     */
    public void executeBatch(String sql, List<String[]> argsList) throws Exception {
        SQLiteDatabase db = getDatabase();
        // If any row throws, setTransactionSuccessful is skipped and endTransaction in the finally
        // block rolls back the whole batch; with three rows and a failure on the second, none are
        // kept and the exception reaches the caller.
        db.beginTransaction();
        try {
            for (String[] args : argsList) {
                db.execSQL(sql, args);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<T> queryList(String sql, String[] args) {
        List<T> list = new ArrayList<>();
        // try-with-resources closes the cursor even when fromCursor throws; rows mapped before the
        // failure stay in the returned list.
        try (Cursor cursor = getDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        } catch (Exception e) {
            FilesLogger.e("BaseDao", "queryList error: " + e.toString());
        }
        return list;
    }

    /** queryList's rows as an ArrayList. */
    public ArrayList<T> rawQueryList(String sql, String[] args) {
        return new ArrayList<>(queryList(sql, args));
    }

    public int queryCount(String sql, String[] args) {
        try (Cursor cursor = getDatabase().rawQuery(sql, args)) {
            // Reads only column 0 of the first row, as a SELECT COUNT(*) gives; no row or any
            // error gives 0.
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            FilesLogger.e("BaseDao", "queryCount error: " + e.toString());
        }
        return 0;
    }

    public ArrayList<String> queryStringList(String sql, String[] args) {
        ArrayList<String> list = new ArrayList<>();
        try (Cursor cursor = getDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } catch (Exception e) {
            FilesLogger.e("BaseDao", "queryStringList error: " + e.toString());
        }
        return list;
    }
}
