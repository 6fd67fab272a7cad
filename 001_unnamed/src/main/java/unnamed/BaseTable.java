package unnamed;

/**
 * A table of int values (TableHolder sets it to 299 entries).
 */
public class BaseTable {
    public int[] table;
}
