/*
 * MemoryCache keyed by long that holds its values through WeakReference, so an entry whose value
 * has been garbage collected reads as null. A ReentrantLock guards clear, the removals, get and
 * put. peek and set skip it, so they are guarded only while the caller holds it through lock and
 * unlock. Because the lock is reentrant, removeIfMatches can call get and remove while holding it.
 */
package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantLock;

public class WeakMemoryCache<T> implements MemoryCache<Long, T> {
    public final LongHashMap<Reference<T>> refMap = new LongHashMap<>();
    public final ReentrantLock mutex = new ReentrantLock();

    @Override
    public void trimToSize(int capacity) {
        // Only grows the map's capacity; no entry is evicted.
        this.refMap.ensureCapacity(capacity);
    }

    @Override
    public void clear() {
        this.mutex.lock();
        try {
            this.refMap.clear();
        } finally {
            this.mutex.unlock();
        }
    }

    @Override
    public boolean removeIfMatches(Long key, T value) {
        this.mutex.lock();
        try {
            // Compares by reference. A null value never matches, so passing null cannot remove an
            // entry whose value has been collected.
            if (get(key) != value || value == null) {
                return false;
            }
            remove(key);
            return true;
        } finally {
            this.mutex.unlock();
        }
    }

    @Override
    public T peek(Long key) {
        return peekUnlocked(key.longValue());
    }

    public T peekLocked(long key) {
        this.mutex.lock();
        Reference<T> reference;
        try {
            reference = this.refMap.get(key);
        } finally {
            this.mutex.unlock();
        }
        // Reading the weak reference needs no lock; it may return null if the value was collected.
        if (reference != null) {
            return reference.get();
        }
        return null;
    }

    public T peekUnlocked(long key) {
        Reference<T> reference = this.refMap.get(key);
        return reference != null ? reference.get() : null;
    }

    @Override
    public void put(Long key, T value) {
        putLocked(key.longValue(), value);
    }

    public void putUnlocked(long key, T value) {
        // Each put wraps the value in a new WeakReference. Cleared references stay in the map
        // until they are removed or the map is cleared.
        this.refMap.put(key, new WeakReference(value));
    }

    public void putLocked(long key, T value) {
        this.mutex.lock();
        try {
            this.refMap.put(key, new WeakReference(value));
        } finally {
            this.mutex.unlock();
        }
    }

    @Override
    public void remove(Long key) {
        this.mutex.lock();
        try {
            this.refMap.remove(key.longValue());
        } finally {
            this.mutex.unlock();
        }
    }

    @Override
    public void removeAll(Iterable<Long> iterable) {
        this.mutex.lock();
        try {
            for (Long key : iterable) {
                this.refMap.remove(key.longValue());
            }
        } finally {
            this.mutex.unlock();
        }
    }

    @Override
    public void set(Long key, T value) {
        putUnlocked(key.longValue(), value);
    }

    @Override
    public T get(Long key) {
        return peekLocked(key.longValue());
    }

    @Override
    public void lock() {
        this.mutex.lock();
    }

    @Override
    public void unlock() {
        this.mutex.unlock();
    }
}
