/*
 * Wraps Collections.singleton, whose immutable one-element set is checked non-null through a
 * Kotlin intrinsic before return.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

public class SetUtils {
    public static final <T> Set<T> singleton(T t) {
        Set<T> singleton = Collections.singleton(t);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(singleton, "singleton(element)");
        return singleton;
    }
}
