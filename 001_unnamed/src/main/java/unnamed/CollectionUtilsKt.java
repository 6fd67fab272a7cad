/*
 * Two small helpers: one wraps a single element in an immutable list, and one returns an array as
 * an Object[], reusing it only when allowed and when its runtime class is exactly Object[].
 */
package unnamed;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;
import java.util.Collections;
import java.util.List;

public class CollectionUtilsKt {
    public static final <T> List<T> toSingletonList(T element) {
        List list = Collections.singletonList(element);
        Intrinsics.checkNotNullExpressionValue(list, "singletonList(element)");
        return list;
    }

    /**
     * Returns the array itself when reuse is allowed and it is already an Object[], else an Object[] copy.
     */
    public static final <T> Object[] toObjectArray(T[] array, boolean mayReuse) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        Object[] result = array;
        // Example: a String[] is always copied, even with mayReuse true, because its class is not
        // Object[].class.
        if (!mayReuse || !Intrinsics.areEqual(array.getClass(), Object[].class)) {
            result = Arrays.copyOf(array, array.length, Object[].class);
            Intrinsics.checkNotNullExpressionValue(result, "copyOf(this, this.size, Array<Any?>::class.java)");
        }
        return result;
    }
}
