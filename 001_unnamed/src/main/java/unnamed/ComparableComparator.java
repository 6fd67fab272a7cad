/*
 * Orders any two Comparable values by their natural order, through a single shared INSTANCE. Its
 * reversed() returns Kotlin's shared reverse-order comparator.
 */
package unnamed;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ComparableComparator implements Comparator {
    public static final ComparableComparator INSTANCE = new ComparableComparator();

    /**
     * Rejects null for either argument through the Kotlin null check, then defers to
     * a.compareTo(b).
     */
    public int compare(Comparable<Object> a, Comparable<Object> b) {
        Intrinsics.checkNotNullParameter(a, "a");
        Intrinsics.checkNotNullParameter(b, "b");
        return a.compareTo(b);
    }

    @Override
    public int compare(Object a, Object b) {
        // Arguments that are not Comparable fail here with a ClassCastException.
        return compare((Comparable) a, (Comparable) b);
    }

    @Override
    public final Comparator<Comparable<Object>> reversed() {
        // Returns the shared reverse-order comparator instead of wrapping this instance.
        return (Comparator<Comparable<Object>>) (Comparator) ComparisonsKt.reverseOrder();
    }
}
