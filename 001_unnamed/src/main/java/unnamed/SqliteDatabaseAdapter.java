/*
 * Implements DatabaseAdapter over one SQLiteDatabase by passing each call straight through. Only
 * compileStatement adds anything: it wraps the compiled statement in SQLiteStatementWrapper.
 * Transactions follow the SQLiteDatabase order of beginTransaction, then setTransactionSuccessful,
 * then endTransaction on the same thread; ending without marking success rolls back.
 */
package unnamed;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * sqlite database adapter
 *
 */
public class SqliteDatabaseAdapter implements DatabaseAdapter {

    public final SQLiteDatabase db;

    public SqliteDatabaseAdapter(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public Cursor rawQuery(String sql, String[] params) {
        return db.rawQuery(sql, params);
    }

    @Override
    public DbStatement compileStatement(String sql) {
        SQLiteStatement statement = db.compileStatement(sql);
        return new SQLiteStatementWrapper(statement);
    }

    @Override
    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    @Override
    public boolean isLockedByCurrentThread() {
        // True only while the current thread holds the database lock, for example inside its own
        // transaction.
        return db.isDbLockedByCurrentThread();
    }

    @Override
    public void endTransaction() {
        db.endTransaction();
    }

    @Override
    public void execSQL(String sql) throws SQLException {
        db.execSQL(sql);
    }

    @Override
    public Object getRawDatabase() {
        // Hands back the wrapped SQLiteDatabase typed as Object, so callers must cast it.
        return this.db;
    }

    @Override
    public void beginTransaction() {
        db.beginTransaction();
    }

    @Override
    public void execSQL(String sql, Object[] args) throws SQLException {
        db.execSQL(sql, args);
    }
}
