/*
 * Hands out one process-wide writable SQLite database, opened lazily from a DBankDBHelper; both
 * static methods synchronize on the class.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.huawei.hidisk.cloud.presenter.provider.DBankDBHelper;

/**
 * 搜索数据库管理类
 *
 */
public class SearchDbManager {
    public static volatile DBankDBHelper dbHelper = null;

    public static volatile SQLiteDatabase database = null;

    /**
     * 获取数据库
     *
     *
     */
    public static synchronized SQLiteDatabase getDatabase() {
        // On SQLiteException the error is logged and null is returned; the next call tries again
        // because database stays null.
        if (database == null) {
            try {
                // The helper is created here from the AppContext2 context only when initDatabase
                // was not called earlier.
                if (dbHelper == null) {
                    initDatabase(AppContext2.getContext());
                }
                database = dbHelper.getWritableDatabase();
            } catch (SQLiteException e) {
                FilesLogger.logError("HiSearchDbManager","getDb() error: " + e.toString());
            }
        }
        return database;
    }

    /**
     * 初始化数据库帮助类
     *
     *
     */
    public static synchronized void initDatabase(Context context) {
        FilesLogger.logDebug("HiSearchDbManager","initDataBase start!");
        if (dbHelper == null) {
            dbHelper = new DBankDBHelper(context);
        }
    }
}
