package unnamed;

import java.util.HashSet;

/** Base of the filters (BaseFilter): each adds what it matches to a result set. */
public abstract class BaseFilterBase {
    /** The flags a filter starts with: none set. */
    public static final int DEFAULT_FLAGS = 0;

    public abstract void collect(HashSet<String> resultSet);
}
