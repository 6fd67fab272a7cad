package unnamed;

/**
 * A compiled statement of a DatabaseAdapter.
 */
public interface DbStatement {
    void bindString(int index, String value);

    void bindLong(int index, long value);

    void clearBindings();

    void execute();

    long executeInsert();

    long simpleQueryForLong();

    void close();

    /**
     * @return the wrapped statement object
     */
    Object getRawStatement();
}
