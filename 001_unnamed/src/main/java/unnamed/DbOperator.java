/*
 * Subclasses supply mapCursor, which BaseDao's row reading reaches through fromCursor.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The language-table operators' base: BaseDao's statements, with SQL failures reported as
 * CloudException 4007 and rows read through mapCursor.
 */
public abstract class DbOperator<T> extends BaseDao<T> {
    public abstract T mapCursor(Cursor cursor);

    @Override
    public T fromCursor(Cursor cursor) {
        return mapCursor(cursor);
    }

    public void batchExecute(String sql, ArrayList<String[]> rows) throws CloudException {
        try {
            executeBatch(sql, rows);
        } catch (Exception e) {
            // Any exception from the batch, checked or not, becomes CloudException 4007 with the
            // method name and the original message.
            throw new CloudException(4007, "execSQL error. " + e.getMessage(), "batchExecute");
        }
    }

    /**
     * Unlike the two write methods, a failure here is not wrapped; whatever queryList throws
     * reaches the caller.
     */
    public List<T> query(String sql, String[] args) {
        return queryList(sql, args);
    }

    public void execute(String sql) throws CloudException {
        try {
            // Runs the inherited two-argument execute with no bind arguments.
            execute(sql, null);
        } catch (Exception e) {
            throw new CloudException(4007, "execSQL error. " + e.getMessage(), "execute");
        }
    }
}
