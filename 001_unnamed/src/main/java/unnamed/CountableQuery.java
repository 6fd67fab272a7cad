/*
 * Holds a query whose result is a single number and reads it with count(); instances come from the
 * nested Builder, and copy hands the current query back to that builder.
 */
package unnamed;

import android.database.Cursor;

/**
 * A {@link ds3} which can perform {@link #count()} operations.
 *
 */
public class CountableQuery<T> extends ds3<T> {
    public final Builder<T> builder;

    public static <T2> CountableQuery<T2> createQuery(br3<T2, ?> dao, String sql, Object[] initialValues) {
        Builder<T2> builder = new Builder<T2>(dao, sql, ds3.a(initialValues));
        return builder.b();
    }

    /**
     *
     * @param builder Builder
     * @param dao br3
     * @param sql String
     * @param initialValues String array
     */
    public CountableQuery(Builder<T> builder, br3<T, ?> dao, String sql, String[] initialValues) {
        super(dao, sql, initialValues);
        this.builder = builder;
    }

    public CountableQuery<T> copy() {
        return builder.a((CountableQuery<T>) this);
    }

    /** Runs the query and returns the single value of its single result row. */
    public long count() {
        // Exactly one row with exactly one column is accepted; e.g. SELECT COUNT(*) returns its
        // value as a long, while an empty result, a second row or a second column throws
        // DatabaseException. The cursor is closed in finally on every path, including the throws.
        a();
        Cursor cursor = a.getDatabase().a(c, d);
        try {
            if (cursor.moveToNext()) {
                if (cursor.isLast()) {
                    if (cursor.getColumnCount() == 1) {
                        return cursor.getLong(0);
                    } else {
                        throw new DatabaseException("Unexpected column count: " + cursor.getColumnCount());
                    }
                } else {
                    throw new DatabaseException("Unexpected row count: " + cursor.getCount());
                }
            } else {
                throw new DatabaseException("No result for count");
            }
        } finally {
            cursor.close();
        }
    }

    public static final class Builder<T2> extends es3<T2, CountableQuery<T2>> {
        public Builder(br3<T2, ?> dao, String sql, String[] initialValues) {
            super(dao, sql, initialValues);
        }

        @Override
        public CountableQuery<T2> a() {
            // Each built query gets its own clone of the stored array, so changing it on one query
            // leaves the builder and other queries untouched.
            return new CountableQuery<T2>(this, b, a, c.clone());
        }
    }

}
