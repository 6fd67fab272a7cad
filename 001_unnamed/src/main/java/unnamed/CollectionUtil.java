/*
 * Treats a null collection as empty, so callers need no separate null check.
 */
package unnamed;

import java.util.Collection;

/**
 * Collection checks.
 */
public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
