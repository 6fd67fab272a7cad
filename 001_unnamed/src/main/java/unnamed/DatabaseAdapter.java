package unnamed;

import android.database.Cursor;
import android.database.SQLException;

/**
 * A database that the DAO code runs on, whether a plain SQLite one or an encrypted one.
 */
public interface DatabaseAdapter {
    Cursor rawQuery(String sql, String[] params);

    DbStatement compileStatement(String sql);

    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();

    boolean isLockedByCurrentThread();

    void execSQL(String sql) throws SQLException;

    void execSQL(String sql, Object[] args) throws SQLException;

    /**
     * @return the wrapped database object
     */
    Object getRawDatabase();
}
