/*
 * Maps keys of three classes to lists of classes, with every map access locked on the map itself.
 * Lookups reuse one spare key held in an atomic slot instead of allocating a new key each time; if
 * another thread already holds the spare, a fresh key is built.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class TripleClassCache {

    public final androidx.collection.ArrayMap<TripleClassKey, List<Class<?>>> cache = new androidx.collection.ArrayMap<>();
    public final AtomicReference<TripleClassKey> cachedKey = new AtomicReference<>();

    public TripleClassCache() {
    }

    public List<Class<?>> getCached(Class<?> firstClass, Class<?> secondClass,
                             Class<?> thirdClass) {
        TripleClassKey key = cachedKey.getAndSet(null);
        if (key == null) {
            key = new TripleClassKey(firstClass, secondClass, thirdClass);
        } else {
            key.setClasses(firstClass, secondClass, thirdClass);
        }
        List<Class<?>> classes;
        synchronized (cache) {
            classes = cache.get(key);
        }
        // The key goes back into the slot for the next lookup. The map only ever stores keys built
        // in putCached.
        cachedKey.set(key);
        return classes;
    }

    public void putCached(Class<?> firstClass, Class<?> secondClass, Class<?> thirdClass, List<Class<?>> classes) {
        synchronized (cache) {
            cache.put(new TripleClassKey(firstClass, secondClass, thirdClass), classes);
        }
    }
}
