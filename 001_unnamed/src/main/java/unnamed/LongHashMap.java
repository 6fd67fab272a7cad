/*
 * Hash map keyed by a primitive long, storing values in an array of singly linked bucket chains.
 * get, put and remove pick a bucket the same way: XOR the high and low 32 bits of the key, clear
 * the sign bit, then take the remainder by capacity. put prepends new entries and doubles the
 * table once size exceeds threshold, and resize relinks the existing entries into a new array. An
 * absent key and a stored null value both make get and remove return null.
 */
package unnamed;

import java.util.Arrays;

public final class LongHashMap<T> {
    public static final class Entry<T> {
        public final long key;

        public T value;

        public Entry<T> next;

        public Entry(long key, T value, Entry<T> next) {
            this.key = key;
            this.value = value;
            this.next = next;
        }
    }

    public Entry<T> buckets[];

    public int size;

    public int threshold;

    public int capacity;

    public LongHashMap() {
        this(16);
    }

    public LongHashMap(int capacity) {
        this.capacity = capacity;
        // With capacity 16 the threshold is 21, so the 22nd distinct key triggers a doubling to
        // 32.
        threshold = (capacity * 4) / 3;
        buckets = new Entry[capacity];
    }

    public T get(long key) {
        // For key -1 both halves are all ones, so the XOR is 0 and the entry lands in bucket 0.
        int index = ((((int) (key >>> 32)) ^ ((int) key)) & 0x7FFFFFFF) % capacity;

        Entry<T> entry = buckets[index];
        while (entry != null) {
            if (entry.key == key) {
                return entry.value;
            }
            entry = entry.next;
        }
        return null;
    }

    public T remove(long key) {
        int index = ((((int) (key >>> 32)) ^ ((int) key)) & 0x7FFFFFFF) % capacity;

        Entry<T> entry = buckets[index];
        Entry<T> prev = null;
        while (entry != null) {
            Entry<T> next = entry.next;
            if (entry.key == key) {
                if (prev == null) {
                    buckets[index] = next;
                } else {
                    prev.next = next;
                }
                size--;
                return entry.value;
            }
            prev = entry;
            entry = next;
        }
        return null;
    }

    public T put(long key, T value) {
        int index = ((((int) (key >>> 32)) ^ ((int) key)) & 0x7FFFFFFF) % capacity;

        Entry<T> oldEntry = buckets[index];
        Entry<T> entry = oldEntry;
        while (entry != null) {
            if (entry.key == key) {
                T v = entry.value;
                entry.value = value;
                return v;
            }
            entry = entry.next;
        }
        // New keys go at the head of the chain. An existing key only has its value replaced, and
        // size stays the same.
        buckets[index] = new Entry<>(key, value, oldEntry);
        size++;
        if (size > threshold) {
            resize(capacity * 2);
        }
        return null;
    }

    public void resize(int capacity) {
        Entry<T>[] buckets = new Entry[capacity];
        int len = this.buckets.length;
        for (int i = 0; i < len; i++) {
            Entry<T> entry = this.buckets[i];
            while (entry != null) {
                long key = entry.key;
                // The low 32 bits of this XOR equal the high-XOR-low fold used by get, so relinked
                // entries land where lookups expect them.
                long val = key ^ (key >>> 32);
                int index = ((((int) val) & 0x7FFFFFFF) % capacity);
                Entry<T> nextEntry = entry.next;
                entry.next = buckets[index];
                buckets[index] = entry;
                entry = nextEntry;
            }
        }
        this.buckets = buckets;
        this.capacity = capacity;
        threshold = (this.capacity * 4) / 3;
    }

    public void clear() {
        size = 0;
        Arrays.fill(buckets, null);
    }

    public void ensureCapacity(int expectedSize) {
        // Sets capacity to five thirds of the expected size, which can also shrink the table. For
        // example, 30 gives 50 buckets and threshold 66.
        resize((5 * expectedSize) / 3);
    }
}
