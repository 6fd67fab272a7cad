/*
 * Caches class lists under a key of three classes, reusing one lookup key so repeated reads
 * allocate nothing.
 */
package unnamed;

import androidx.collection.ArrayMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class LoadPathCache {
    private final AtomicReference<MultiClassKey> keyRef = new AtomicReference<>();
    private final ArrayMap<MultiClassKey, List<Class<?>>> cache =
            new ArrayMap<>();

    public List<Class<?>> getKeyedClasses(Class<?> dataClass, Class<?> parentClass,
                                  Class<?> target) {
        // getAndSet leaves null behind, so a concurrent caller builds its own key instead of
        // mutating this one. The key is put back after the lookup, and a miss returns null.
        MultiClassKey key = keyRef.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey(dataClass, parentClass, target);
        } else {
            key.set(dataClass, parentClass, target);
        }
        final List<Class<?>> cached;
        synchronized (cache) {
            cached = cache.get(key);
        }

        keyRef.set(key);

        return cached;
    }

    public void putClasses(Class<?> dataClass, Class<?> parentClass, Class<?> target,
                    List<Class<?>> classes) {
        synchronized (cache) {
            // Stored keys are new objects, because the reused lookup key changes on every read.
            cache.put(new MultiClassKey(dataClass, parentClass, target), classes);
        }
    }
}
