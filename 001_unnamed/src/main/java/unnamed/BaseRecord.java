package unnamed;

/**
 * A row of the ads recommendation database: how long it is kept and which rows count as aged.
 */
public abstract class BaseRecord {
    /**
     * How long a row is kept, in milliseconds.
     */
    public abstract long getExpireTime();

    /**
     * The WHERE clause, with one "?" for the time bound, that selects the aged rows.
     */
    public abstract String getAgingCondition();
}
