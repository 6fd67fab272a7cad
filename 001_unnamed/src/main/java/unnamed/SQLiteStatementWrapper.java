/*
 * Adapts an Android SQLiteStatement to the DbStatement interface by passing each call straight
 * through to the wrapped statement. getRawStatement hands back the statement itself for callers
 * that need the platform type.
 */
package unnamed;

import android.database.sqlite.SQLiteStatement;

public class SQLiteStatementWrapper implements DbStatement {
    public final SQLiteStatement statement;

    public SQLiteStatementWrapper(SQLiteStatement statement) {
        this.statement = statement;
    }

    @Override
    public void bindString(int index, String value) {
        this.statement.bindString(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        this.statement.bindLong(index, value);
    }

    @Override
    public void execute() {
        this.statement.execute();
    }

    @Override
    public long executeInsert() {
        return this.statement.executeInsert();
    }

    @Override
    public void close() {
        this.statement.close();
    }

    @Override
    public Object getRawStatement() {
        return this.statement;
    }

    @Override
    public void clearBindings() {
        this.statement.clearBindings();
    }

    @Override
    public long simpleQueryForLong() {
        return this.statement.simpleQueryForLong();
    }
}
