/*
 * Adapts a SQLCipher SQLiteStatement to the DbStatement interface, forwarding each call unchanged
 * to the wrapped statement. Code written against DbStatement can run on this database without the
 * SQLCipher type. getRawStatement hands back the underlying statement to callers that need it
 * directly.
 */
package unnamed;

import net.sqlcipher.database.SQLiteStatement;

/**
 * Wraps SQLiteStatement class
 *
 */
public class SqlStatementWrapper implements DbStatement {
    /**
     * SQLiteStatement
     */
    private final SQLiteStatement statement;

    /**
     * construction method
     *
     * @param statement SQLiteStatement
     */
    public SqlStatementWrapper(SQLiteStatement statement) {
        // All methods delegate to this one statement; close closes the statement itself, not just
        // the wrapper.
        this.statement = statement;
    }

    @Override
    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }

    @Override
    public void clearBindings() {
        statement.clearBindings();
    }

    @Override
    public Object getRawStatement() {
        return statement;
    }

    @Override
    public void close() {
        statement.close();
    }

    @Override
    public long executeInsert() {
        return statement.executeInsert();
    }

    @Override
    public void execute() {
        statement.execute();
    }

    @Override
    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }
}
