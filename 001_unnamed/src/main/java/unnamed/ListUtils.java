package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

public class ListUtils {
    /**
     * Null mapping results are dropped.
     */
    public static <T, U> List<U> mapList(List<T> list, Function<T, U> function) {
        return mapListSkipNull(list, function, true);
    }

    /**
     * Keeps input order. When skipNull is false, null results are kept too. A null list throws.
     */
    public static <T, U> List<U> mapListSkipNull(List<T> list, Function<T, U> function, boolean skipNull) {
        ArrayList<U> result = new ArrayList<>(list.size());
        Iterator<T> it = list.iterator();
        while (it.hasNext()) {
            U mapped = function.apply(it.next());
            if (mapped != null || !skipNull) {
                result.add(mapped);
            }
        }
        return result;
    }

    /**
     * A copy of the bucket list without empty (null) entries, so the list handed on is not the
     * one the loader keeps.
     */
    public static <T> ArrayList<T> filterBuckets(List<T> buckets) {
        return new ArrayList<>(mapList(buckets, bucket -> bucket));
    }

    /**
     * A copy without repeated entries (by equals), in first-seen order.
     */
    public static <T> ArrayList<T> copyList(List<T> list) {
        return new ArrayList<>(new java.util.LinkedHashSet<>(list));
    }
}
