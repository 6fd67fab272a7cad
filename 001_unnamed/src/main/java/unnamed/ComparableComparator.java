package unnamed;

import java.util.Comparator;

/**
 * Orders by natural compareTo. Both arguments must be non-null and Comparable, or compare throws.
 */
public final class ComparableComparator implements Comparator {
    public static final ComparableComparator INSTANCE = new ComparableComparator();

    public int compare(Comparable<Object> a, Comparable<Object> b) {
        NullCheck.checkParameterNotNull(a, "a");
        NullCheck.checkParameterNotNull(b, "b");
        return a.compareTo(b);
    }

    @Override
    public int compare(Object a, Object b) {
        return compare((Comparable) a, (Comparable) b);
    }

    @Override
    public final Comparator<Comparable<Object>> reversed() {
        // Returns the shared ReverseComparator instead of wrapping this instance.
        return (Comparator<Comparable<Object>>) (Comparator) ReverseComparator.INSTANCE;
    }
}
