/*
 * Base for operators that run raw SQL on the SQLiteDatabase fetched from DBManager when each
 * instance is constructed.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.huawei.android.hicloud.cs.db.DBManager;

public abstract class DbOperator2<V> {
    public SQLiteDatabase database = DBManager.getDatabase();

    public void execSql(String sql) throws CloudException {
        SQLiteDatabase db = this.database;
        // A missing database is only logged and the SQL is skipped, so the caller gets no
        // exception.
        if (db == null) {
            FilesLogger.w("Operator", "db is null.");
            return;
        }
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            FilesLogger.e("Operator", "exec sql exception!" + e.getMessage());
            throw new CloudException(4007, "execSQL error. " + e.getMessage(), "execSQL");
        }
    }
}
