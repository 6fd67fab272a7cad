package unnamed;

/**
 * Defaults of the packed sort settings: four bits per position, all positions starting at 0.
 */
public final class SortDefaults {
    public static final long DEFAULT_SORT_INFO = 0L;

    public static final long DEFAULT_SORT_INFO_EX = 0L;

    public static final Long INITIAL_VALUE = 0L;
}
