/*
 * Adapts a SQLCipher database to DatabaseAdapter by forwarding each call unchanged. Compiled
 * statements are wrapped in SqlStatementWrapper, and getRawDatabase exposes the underlying object.
 */
package unnamed;

import android.database.Cursor;
import android.database.SQLException;

import net.sqlcipher.database.SQLiteDatabase;

public class SqlCipherDbWrapper implements DatabaseAdapter {


    public final SQLiteDatabase db;

    public SqlCipherDbWrapper(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public void beginTransaction() {
        db.beginTransaction();
    }

    /**
     * Under SQLite rules, endTransaction commits only if this was called after beginTransaction;
     * otherwise it rolls back.
     */
    @Override
    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    @Override
    public void execSQL(String sql) throws SQLException {
        db.execSQL(sql);
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) throws SQLException {
        db.execSQL(sql, bindArgs);
    }

    @Override
    public boolean isLockedByCurrentThread() {
        return db.isDbLockedByCurrentThread();
    }

    @Override
    public void endTransaction() {
        db.endTransaction();
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }

    @Override
    public DbStatement compileStatement(String sql) {
        return new SqlStatementWrapper(db.compileStatement(sql));
    }

    @Override
    public Object getRawDatabase() {
        return this.db;
    }
}
