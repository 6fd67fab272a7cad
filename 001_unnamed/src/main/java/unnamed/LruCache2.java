/*
 * Size-bounded cache that evicts least recently used entries. The access-ordered map moves each
 * key read by get or rewritten by put to its tail, so its head is always the eldest. put adds the
 * item's sizeOf weight to size, replaces any old entry and then trims from the head until size is
 * within maxSize. sizeOf and entryRemoved are hooks for subclasses. With the default weight of 1,
 * maxSize is an entry count.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache2<T, Y> {
    /**
     * The third constructor argument, true, selects access order rather than insertion order;
     * trimToSize relies on this to find the least recently used key.
     */
    public final Map<T, Entry<Y>> map = new LinkedHashMap<>(100, 0.75f, true);
    public long maxSize;
    /**
     * Sum of the Entry.size weights of the entries now held; null entries add nothing.
     */
    public long size;

    public LruCache2(long maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized Y get(T key) {
        Entry<Y> entry = this.map.get(key);
        return entry != null ? entry.value : null;
    }

    public synchronized long getMaxSize() {
        return this.maxSize;
    }

    public synchronized Y remove(T key) {
        Entry<Y> entry = this.map.remove(key);
        if (entry == null) {
            return null;
        }
        this.size -= (long) entry.size;
        return entry.value;
    }

    public void clearMemory() {
        trimToSize(0L);
    }

    public synchronized Y put(T key, Y item) {
        int itemSize = sizeOf(item);
        // An item this heavy is never stored: entryRemoved is called for it and any existing entry
        // under the key stays. With the default weight of 1 this happens for every item only when
        // maxSize is 1 or less.
        if (((long) itemSize) >= this.maxSize) {
            entryRemoved(key, item);
            return null;
        }
        if (item != null) {
            this.size += (long) itemSize;
        }
        // A null item still keeps the key in the map, with a null Entry that trimToSize skips when
        // subtracting.
        Entry<Y> old = this.map.put(key, item == null ? null : new Entry<>(item, itemSize));
        if (old != null) {
            this.size -= (long) old.size;
            if (!old.value.equals(item)) {
                entryRemoved(key, old.value);
            }
        }
        trimToMaxSize();
        return old != null ? old.value : null;
    }

    public synchronized void trimToSize(long targetSize) {
        while (this.size > targetSize) {
            // the first entry of the access-ordered map is the least recently used
            Iterator<Map.Entry<T, Entry<Y>>> iterator = this.map.entrySet().iterator();
            Map.Entry<T, Entry<Y>> eldest = iterator.next();
            Entry<Y> value = eldest.getValue();
            T key = eldest.getKey();
            iterator.remove();
            if (value != null) {
                this.size -= (long) value.size;
                entryRemoved(key, value.value);
            }
        }
    }

    public final void trimToMaxSize() {
        trimToSize(this.maxSize);
    }

    public void entryRemoved(T key, Y item) {
    }

    public int sizeOf(Y item) {
        return 1;
    }

    /**
     * The weight is stored with the value so removal subtracts exactly what put added, even if
     * sizeOf would now answer differently.
     */
    public static final class Entry<Y> {
        public final Y value;
        public final int size;

        public Entry(Y value, int size) {
            this.value = value;
            this.size = size;
        }
    }
}
