package unnamed;

/**
 * The base of the search tables (FrequencyTable, CloudSearchTask): an int table that each subclass
 * sizes for itself.
 */
public class BaseSearch {
    public int[] pair;
}
